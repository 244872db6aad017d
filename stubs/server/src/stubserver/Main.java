// Server stand-in: a small working replacement for the app's back end, which can't be had.
// Main starts one Router on HTTP and HTTPS (127.0.0.1) and registers every route file.
// System properties: stub.http.port (80), stub.https.port (443), stub.keystore (JKS, password "changeit"),
// stub.outbox (see Outbox).
package stubserver;

import com.sun.net.httpserver.*;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.concurrent.Executors;
import javax.net.ssl.*;

public class Main {
    public static void main(String[] args) throws Exception {
        Router router = new Router();
        AccountRoutes.register(router);
        // one line per route file: XxxRoutes.register(router);
        MessageRoutes.register(router);
        MoreRoutes.register(router);
        SettingsRoutes.register(router);
        JobRoutes.register(router);
        BrowseRoutes.register(router);

        var pool = Executors.newCachedThreadPool();
        int http = Integer.getInteger("stub.http.port", 80), https = Integer.getInteger("stub.https.port", 443);
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", http), 64);
        s.createContext("/", router);
        s.setExecutor(pool);
        s.start();
        String ks = System.getProperty("stub.keystore");
        if (ks == null) {
            System.err.println("stub.keystore not set: HTTPS not started");
        } else {
            char[] pw = "changeit".toCharArray();
            KeyStore store = KeyStore.getInstance("JKS");
            try (var in = new FileInputStream(ks)) { store.load(in, pw); }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(store, pw);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer t = HttpsServer.create(new InetSocketAddress("127.0.0.1", https), 64);
            t.setHttpsConfigurator(new HttpsConfigurator(ssl));
            t.createContext("/", router);
            t.setExecutor(pool);
            t.start();
        }
        System.out.println("server stand-in listening on 127.0.0.1:" + http + (ks == null ? "" : " and :" + https));
    }
}
