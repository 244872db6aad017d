/*
 * Fills in the card, billing address and bank account forms as a freshly signed-in user. After
 * saving, it checks that the server's fixer info reports all three and that reopening each form
 * prefills the stored values. fill and texts pair the field-id arrays with values by position. A
 * second test signs in with empty fields and checks that Payment_method stays open when its info
 * cannot be loaded.
 */
package com.zennedex.pay;

import android.app.Activity;

import com.zennedex.Activity.Broswers.Add_bank_account;
import com.zennedex.Activity.Broswers.Add_card_details;
import com.zennedex.Activity.Broswers.Billing_address;
import com.zennedex.More_tab.Payment_method;
import com.zennedex.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.zennedex.Flow.*;
import static org.junit.Assert.*;

/** Job 28: a card, a billing address and a bank account are stored, reported and prefilled next time. */
@RunWith(RobolectricTestRunner.class)
public class PaymentMethodsTest {
    String[] user;

    @Before
    public void setUp() throws Exception {
        syncTasks();
        user = newUser("Pia", "Payne");
        signIn(user);
    }

    /**
     * Values are matched to ids by index, so there must be at least as many values as ids.
     */
    static void fill(Activity a, int[] ids, String... values) {
        for (int i = 0; i < ids.length; i++) type(a, ids[i], values[i]);
    }

    /**
     * Field orders here fix the order of the values passed to fill and of the "|"-joined strings
     * that texts returns.
     */
    static final int[] CARD = {R.id.name_of_card, R.id.card_number, R.id.moonut_value, R.id.year_value, R.id.cvv_value},
            BILLING = {R.id.street_adres_edit, R.id.city_edit, R.id.state_edit, R.id.postcode_edit},
            BANK = {R.id.account_name_edit, R.id.bank_name_edit, R.id.account_number_edit, R.id.routing_number_edit};

    @Test
    public void cardBillingAddressAndBankAccountAreStoredAndPrefilled() throws Exception {
        Add_card_details card = open(Add_card_details.class, null);
        // The 11-digit number is rejected with a field error; the full 16 digits are accepted
        // next.
        fill(card, CARD, "Pia Payne", "4242 4242 424", "07", "2031", "123");
        click(card, R.id.add_card);
        assertEquals("Please enter a valid card number", ((android.widget.EditText) card.findViewById(R.id.card_number)).getError());
        type(card, R.id.card_number, "4242424242424242");
        click(card, R.id.add_card);
        // The confirmation names the card brand and the last four digits.
        assertEquals("Your Visa card ending in 4242 has been saved.", dialog(true));
        assertTrue(card.isFinishing());

        Billing_address billing = open(Billing_address.class, null);
        fill(billing, BILLING, "12 Swan St", "Richmond", "VIC", "3121");
        click(billing, R.id.submit_biiling);
        assertTrue(billing.isFinishing());

        Add_bank_account bank = open(Add_bank_account.class, null);
        fill(bank, BANK, "Pia Payne", "First Bank", "12345678", "063000");
        click(bank, R.id.add_bank_btn);
        assertEquals("Your bank account First Bank has been saved.", dialog(true));
        assertTrue(bank.isFinishing());

        JSONObject info = get("http://api.taskapp.example/checkfixerinfo/" + user[1]).getJSONObject("data");
        assertEquals("Richmond", info.getJSONObject("billing_address").getJSONObject("data").getString("city"));
        assertEquals("First Bank", info.getJSONObject("bank_details").getJSONObject("data").getString("bank_name"));
        // The card is reported only as available; its details are not part of this answer.
        assertEquals("true", info.getJSONObject("card_info").getString("available"));

        open(Payment_method.class, null);
        card = open(Add_card_details.class, null);
        // Every card field except the CVV is prefilled, which leaves an empty slot before the last
        // "|".
        assertEquals("Pia Payne|4242424242424242|07|2031||", texts(card, CARD));
        type(card, R.id.cvv_value, "123");
        click(card, R.id.add_card); // the prefilled card is taken as it stands
        assertEquals("Your Visa card ending in 4242 has been saved.", dialog(true));
        // The billing and bank forms prefill every field in their array order.
        assertEquals("12 Swan St|Richmond|VIC|3121|", texts(open(Billing_address.class, null), BILLING));
        assertEquals("Pia Payne|First Bank|12345678|063000|", texts(open(Add_bank_account.class, null), BANK));
    }

    @Test
    public void infoThatFailsToLoadLeavesTheTabsOpen() throws Exception {
        signIn(new String[]{"", "", ""}); // no user id: the stand-in answers 404
        // The screen must still be running after opening.
        assertFalse(open(Payment_method.class, null).isFinishing());
    }
}
