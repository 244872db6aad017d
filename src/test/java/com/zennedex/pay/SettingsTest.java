/*
 * Exercises the Settings screens for one freshly signed-in user: skills and portfolio images on
 * the account screen, changing the password, and verifying a mobile number with an SMS code.
 * setting reaches each screen by its row in the settings list. account and login read the outcome
 * on the server. code picks the latest verification code out of the outbox text, and enter types
 * it into the three code boxes. Two tests hold AsyncTasks in a queue so that requests overlap as
 * they would on a device.
 */
package com.zennedex.pay;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zennedex.Activity.Broswers.Confirm_activity;
import com.zennedex.Activity.Broswers.Mobile_verification;
import com.zennedex.Adapter.Protfoliyo_adpter;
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
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.zennedex.Flow.*;
import static org.junit.Assert.*;

/** Job 30: Settings: skills and portfolio, password change, mobile verification by SMS code. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    String[] user;

    @Before
    public void setUp() throws Exception {
        syncTasks();
        user = newUser("Sam", "Settle");
        signIn(user);
    }

    /** Taps the Settings row at position and opens the screen it starts. */
    static <T extends Activity> T setting(int position, Class<T> screen) throws Exception {
        // Positions used here are 0 for the account screen, 2 for the password and 3 for the
        // mobile number; the row is clicked and the screen it starts is opened and cast.
        Setting_list settings = open(Setting_list.class, null);
        ((ListView) settings.findViewById(R.id.list_setting_tab)).performItemClick(null, position, position);
        return screen.cast(openNext(settings));
    }

    /**
     * The stored account: the skill lists, the portfolio and the badges, each read again after
     * every change.
     */
    JSONObject account() throws Exception {
        return get("http://api.service.example/settings/getAccountData/" + user[1]).getJSONObject("data");
    }

    @Test
    public void skillAndPortfolioImageAreAddedAndRemoved() throws Exception {
        Edt_account_setting account = setting(0, Edt_account_setting.class);
        click(account, R.id.languages_skill);
        // The languages field opens the skill editor, titled for languages.
        Skill_add_remove_layout skills = open(Skill_add_remove_layout.class, next(account));
        assertEquals("What languages you're versed in?", text(skills, R.id.title_skill));
        type(skills, R.id.add_skill_ed, "Greek");
        click(skills, R.id.add_tv);
        RecyclerView list = skills.findViewById(R.id.skill_recycler);
        assertEquals(List.of("Greek"), rows(list, R.id.skill_add));
        // Each skill kind is stored as a JSON array of names.
        assertEquals("[\"Greek\"]", account().getJSONObject("skill").getJSONArray("languages").toString());
        click(row(list, 0).findViewById(R.id.remove_skill));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, account().getJSONObject("skill").getJSONArray("languages").length());

        picture("deck.png");
        RecyclerView portfolio = account.findViewById(R.id.portfolio_recycler);
        click(row(portfolio, 0));
        // The first portfolio tile adds a picture; after one is chosen there are two tiles, the
        // image and the add tile after it.
        standIn(account, "Done", "deck.png", "");
        assertEquals(2, portfolio.getAdapter().getItemCount());
        String url = account().getJSONArray("portfolio").getJSONObject(0).getString("portfolio_image");
        assertTrue(url, url.endsWith("/deck.png"));
        click(row(portfolio, 0).findViewById(R.id.remove_image));
        // Removing the image leaves only the add tile, and the server's portfolio is empty.
        assertEquals(1, portfolio.getAdapter().getItemCount());
        assertEquals(0, account().getJSONArray("portfolio").length());
    }

    @Test
    public void twoPortfolioImagesRemovedQuicklyAreBothRemoved() throws Exception {
        picture("roof.png");
        picture("shed.png");
        Edt_account_setting account = setting(0, Edt_account_setting.class);
        RecyclerView portfolio = account.findViewById(R.id.portfolio_recycler);
        click(row(portfolio, 0));
        // Two images are added, so the add tile moves to position 2.
        standIn(account, "Done", "roof.png", "", "shed.png", "");
        Protfoliyo_adpter ad = (Protfoliyo_adpter) portfolio.getAdapter();
        Protfoliyo_adpter.ViewHolder h = ad.createViewHolder(portfolio, 0);
        // The add tile's holder is bound to a picture next, so its remove button must show again.
        ad.bindViewHolder(h, 2); // the add tile's holder, used again for a picture
        ad.bindViewHolder(h, 0);
        assertEquals(View.VISIBLE, h.itemView.findViewById(R.id.remove_image).getVisibility());
        // The second remove button is taken before the first removal changes the list.
        View second = row(portfolio, 1).findViewById(R.id.remove_image);
        List<Runnable> queued = new ArrayList<>();
        // Both removal requests are queued, so the second is sent before the first is answered.
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        click(row(portfolio, 0).findViewById(R.id.remove_image));
        click(second); // before the first removal is answered
        for (Runnable q : queued) q.run();
        idle();
        // Only the add tile is left, and both images are gone from the server.
        assertEquals(1, portfolio.getAdapter().getItemCount());
        assertEquals(0, account().getJSONArray("portfolio").length());
    }

    /**
     * Returns the login status as text: "200" on success, "401" when the password is wrong.
     */
    static String login(String email, String password) throws Exception {
        return post("http://api.mendly.example/api/auth/login", "email", email, "password", password).getString("status");
    }

    @Test
    public void changedPasswordLogsInAndTheOldOneNoLongerDoes() throws Exception {
        Change_password change = setting(2, Change_password.class);
        type(change, R.id.cureent_password, "secret1");
        type(change, R.id.new_password_ed, "better22");
        type(change, R.id.confirm_password_ed, "better23");
        click(change, R.id.changepassword);
        assertEquals("Password not matched", ((EditText) change.findViewById(R.id.confirm_password_ed)).getError());
        // A confirmation that differs only in case does not change the password, as the old
        // password still logs in afterwards.
        type(change, R.id.confirm_password_ed, "Better22");
        click(change, R.id.changepassword);
        assertEquals("200", login(user[0], "secret1"));
        type(change, R.id.cureent_password, "secret2");
        type(change, R.id.confirm_password_ed, "better22");
        click(change, R.id.changepassword);
        // Both fields match now, but the wrong current password is refused.
        assertEquals("The current password is incorrect.", dialog(true));
        type(change, R.id.cureent_password, "secret1");
        click(change, R.id.changepassword);
        assertEquals("Your password has been changed.", dialog(true));
        assertTrue(change.isFinishing());
        assertEquals("200", login(user[0], "better22"));
        // After the change the new password works and the old one is refused.
        assertEquals("401", login(user[0], "secret1"));
    }

    @Test
    public void aSkillListThatFailsToLoadShowsNone() throws Exception {
        signIn(new String[]{"", "", ""}); // no user id: the stand-in answers 404
        Skill_add_remove_layout skills = open(Skill_add_remove_layout.class,
                new Intent().putExtra("Skill_value", "languages"));
        // The adapter is still set, with no rows.
        assertEquals(0, ((RecyclerView) skills.findViewById(R.id.skill_recycler)).getAdapter().getItemCount());
    }

    /** The latest SMS code sent to number, from the outbox. */
    static String code(String number) throws Exception {
        // The number is quoted so that "+" and the spaces match literally; the outbox text must
        // carry exactly this layout of lines.
        Matcher m = Pattern.compile("To: " + Pattern.quote(number) + "\nSubject: SMS\nYour verification code is (\\d+)")
                .matcher(outbox());
        String code = null;
        while (m.find()) code = m.group(1);
        return code;
    }

    /**
     * Splits the code into characters 0-1, 2-3 and the rest; a code shorter than four characters
     * makes substring throw.
     */
    static void enter(Activity otp, String code) {
        type(otp, R.id.otp_edit_text, code.substring(0, 2));
        type(otp, R.id.otp_edit_text2, code.substring(2, 4));
        type(otp, R.id.otp_edit_text3, code.substring(4));
        click(otp, R.id.otp_buton);
    }

    @Test
    public void smsCodeVerifiesTheMobileNumberAndAWrongCodeIsRefused() throws Exception {
        // The flag is static and survives from one test to the next, so it is reset before the
        // checks that read it.
        Confirm_activity.update_mobile = false;
        Mobile_verification mobile = setting(3, Mobile_verification.class);
        type(mobile, R.id.mobile_edit_text, "412");
        click(mobile, R.id.verdicaiotn_buton);
        assertEquals("Please enter a valid mobile number.", String.valueOf(((EditText) mobile.findViewById(R.id.mobile_edit_text)).getError()));
        // A rejected number starts no screen.
        assertNull(next(mobile));
        // A random middle group gives each run a new number, for example "+61 412 537 406".
        type(mobile, R.id.mobile_edit_text, "+61 412 " + (100 + new Random().nextInt(900)) + " 406");
        // The number is read back from the field so that the code lookup and the messages use the
        // text exactly as shown.
        String number = text(mobile, R.id.mobile_edit_text);
        click(mobile, R.id.verdicaiotn_buton);
        assertEquals("OTP sent successfully ", dialog(true));
        Activity otp = openNext(mobile);
        String first = code(number);
        // Picks a code that is sure to differ from the real one.
        enter(otp, first.equals("000000") ? "111111" : "000000");
        assertEquals("The code is not correct. Please try again.", dialog(true));
        // A wrong code leaves the number unverified.
        assertFalse(Confirm_activity.update_mobile);

        // Resending sends a new code, and code then returns the newest one.
        click(otp, R.id.resend_button);
        assertEquals("We have sent a verification code to " + number + ".", dialog(true));
        assertFalse(otp.isFinishing() || Confirm_activity.update_mobile);
        enter(otp, code(number));
        assertEquals("Your mobile number " + number + " has been verified.", dialog(true));
        assertTrue(otp.isFinishing() && Confirm_activity.update_mobile);
        JSONObject info = get("http://api.taskapp.example/checkfixerinfo/" + user[1]).getJSONObject("data");
        assertEquals("true", info.getJSONObject("mobile_number").getString("available"));
        // After verification the account's second badge is the mobile badge, with value 1.
        assertEquals("mobile 1", account().getJSONArray("badges").getJSONObject(1).getString("name") + " "
                + account().getJSONArray("badges").getJSONObject(1).getString("value"));
    }
}
