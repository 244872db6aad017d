package com.zennedex.pay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.zennedex.Activity.Broswers.Mobile_verification;
import com.zennedex.Activity.Broswers.mobile_otp_screen;
import com.zennedex.Flow;
import com.zennedex.More_tab.Change_password;
import com.zennedex.More_tab.Edt_account_setting;
import com.zennedex.More_tab.Setting_list;
import com.zennedex.More_tab.Skill_add_remove_layout;
import com.zennedex.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.zennedex.pay.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 30: Settings: skills and portfolio, password change, mobile verification by SMS code. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    String[] user;

    @Before
    public void setUp() throws Exception {
        Flow.syncTasks();
        user = Flow.newUser("Sam", "Settle");
        Flow.signIn(RuntimeEnvironment.getApplication(), user);
    }

    /** Taps the Settings row at position and opens the screen it starts. */
    static <T extends Activity> T setting(int position, Class<T> screen) {
        Setting_list settings = open(Setting_list.class);
        ListView list = settings.findViewById(R.id.list_setting_tab);
        list.performItemClick(null, position, position);
        Intent next = next(settings);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return open(screen, next);
    }

    JSONObject account() throws Exception {
        return Flow.get("http://api.service.example/settings/getAccountData/" + user[1]).getJSONObject("data");
    }

    @Test
    public void skillAndPortfolioImageAreAddedAndRemoved() throws Exception {
        Edt_account_setting account = setting(0, Edt_account_setting.class);
        click(account, R.id.languages_skill);
        Skill_add_remove_layout skills = open(Skill_add_remove_layout.class, next(account));
        assertEquals("What languages you're versed in?", text(skills, R.id.title_skill));
        type(skills, R.id.add_skill_ed, "Greek");
        click(skills, R.id.add_tv);
        RecyclerView list = skills.findViewById(R.id.skill_recycler);
        assertEquals("Greek", ((TextView) row(list, 0).findViewById(R.id.skill_add)).getText().toString());
        assertEquals("[\"Greek\"]", account().getJSONObject("skill").getJSONArray("languages").toString());
        click(row(list, 0).findViewById(R.id.remove_skill));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, account().getJSONObject("skill").getJSONArray("languages").length());

        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "deck.png"))) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        RecyclerView portfolio = account.findViewById(R.id.portfolio_recycler);
        click(row(portfolio, 0));
        Intent pick = next(account);
        AlbumSelectActivity picker = open(AlbumSelectActivity.class, pick);
        ((CheckBox) picker.getWindow().getDecorView().findViewWithTag("deck.png")).setChecked(true);
        click(picker.getWindow().getDecorView().findViewWithTag("Done"));
        shadowOf(account).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        Flow.idle();
        Flow.idle();
        assertEquals(2, portfolio.getAdapter().getItemCount());
        String url = account().getJSONArray("portfolio").getJSONObject(0).getString("portfolio_image");
        assertTrue(url, url.endsWith("/deck.png"));
        click(row(portfolio, 0).findViewById(R.id.remove_image));
        assertEquals(1, portfolio.getAdapter().getItemCount());
        assertEquals(0, account().getJSONArray("portfolio").length());
    }

    static String login(String email, String password) throws Exception {
        return Flow.post("http://api.mendly.example/api/auth/login", "email", email, "password", password).getString("status");
    }

    @Test
    public void changedPasswordLogsInAndTheOldOneNoLongerDoes() throws Exception {
        Change_password change = setting(2, Change_password.class);
        type(change, R.id.cureent_password, "secret1");
        type(change, R.id.new_password_ed, "better22");
        type(change, R.id.confirm_password_ed, "better23");
        click(change, R.id.changepassword);
        assertEquals("Password not matched", ((EditText) change.findViewById(R.id.confirm_password_ed)).getError());
        type(change, R.id.confirm_password_ed, "better22");
        click(change, R.id.changepassword);
        assertEquals("Your password has been changed.", dialog(true));
        assertTrue(change.isFinishing());
        assertEquals("200", login(user[0], "better22"));
        assertEquals("401", login(user[0], "secret1"));
    }

    /** The latest SMS code sent to number, from the outbox. */
    static String code(String number) throws Exception {
        Matcher m = Pattern.compile("To: " + Pattern.quote(number) + "\nSubject: SMS\nYour verification code is (\\d+)")
                .matcher(new String(Files.readAllBytes(Paths.get("target/stubs/outbox.txt")), "UTF-8"));
        String code = null;
        while (m.find()) code = m.group(1);
        return code;
    }

    static void enter(Activity otp, String code) {
        type(otp, R.id.otp_edit_text, code.substring(0, 2));
        type(otp, R.id.otp_edit_text2, code.substring(2, 4));
        type(otp, R.id.otp_edit_text3, code.substring(4));
        click(otp, R.id.otp_buton);
    }

    @Test
    public void smsCodeVerifiesTheMobileNumberAndAWrongCodeIsRefused() throws Exception {
        Mobile_verification mobile = setting(3, Mobile_verification.class);
        type(mobile, R.id.mobile_edit_text, "+61 412 " + (100 + new Random().nextInt(900)) + " 406");
        String number = text(mobile, R.id.mobile_edit_text);
        click(mobile, R.id.verdicaiotn_buton);
        assertEquals("OTP sent successfully ", dialog(true));
        Intent next = next(mobile);
        mobile_otp_screen otp = open(mobile_otp_screen.class, next);
        String first = code(number);
        enter(otp, first.equals("000000") ? "111111" : "000000");
        assertEquals("The code is not correct. Please try again.", dialog(true));

        click(otp, R.id.resend_button);
        assertEquals("We have sent a verification code to " + number + ".", dialog(false));
        enter(otp, code(number));
        assertEquals("Your mobile number " + number + " has been verified.", dialog(true));
        assertTrue(otp.isFinishing());
        JSONObject info = Flow.get("http://api.taskapp.example/checkfixerinfo/" + user[1]).getJSONObject("data");
        assertEquals("true", info.getJSONObject("mobile_number").getString("available"));
        assertEquals("mobile 1", account().getJSONArray("badges").getJSONObject(1).getString("name") + " "
                + account().getJSONArray("badges").getJSONObject(1).getString("value"));
    }
}
