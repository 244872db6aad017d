// Server stand-in (a small working replacement for the app's back end): the mail and SMS gateways. Nothing leaves
// the machine: each message is appended to the file named by system property stub.outbox
// (default target/stubs/outbox.txt), where a person or a test reads it.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.nio.file.*;

public final class Outbox {
    private Outbox() {}

    /** subject: a mail's subject, or e.g. "SMS" for a text message. */
    public static synchronized void send(String to, String subject, String text) {
        try {
            Path f = Paths.get(System.getProperty("stub.outbox", "target/stubs/outbox.txt"));
            if (f.toAbsolutePath().getParent() != null) Files.createDirectories(f.toAbsolutePath().getParent());
            String msg = "--- " + Store.now() + "\nTo: " + to + "\nSubject: " + subject + "\n" + text + "\n\n";
            Files.writeString(f, msg, StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
