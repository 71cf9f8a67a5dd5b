/*
 * Drives both money-transfer flows through the real screens against the portal test server. Each
 * test then checks what the screens show, which requests reached the portal, and how the portal's
 * stored data changed. Each test starts on the home grid, taps a tile and steps from screen to
 * screen with follow; the MPIN screen hands its result back through pin. Balances, transfers and
 * beneficiary OTPs are read straight from portal.data and portal.records, so the wallet arithmetic
 * is checked on the portal's side. A test that replaces a portal answer with portal.on does so as
 * its last step.
 */
package com.ralnoLia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnoLia.activitys.MpinActivity;
import com.ralnoLia.appcontrol.AppController;
import com.ralnoLia.dmt.DmtHomeActivity;
import com.ralnoLia.dmt.DmtRegistrationActivity;
import com.ralnoLia.dmt.LoginDmtActivity;
import com.ralnoLia.newdmt.NewDmtLoginActivity;
import com.ralnoLia.newdmt.NewDmtRegistrationActivity;
import com.ralnoLia.newdmt.NewHomeActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import portal.PortalServer;


/** Money transfer: the new flow (tile "New Dmt") and the first flow (tile "Money Transfer"). */
public class MoneyTransferTest extends AppTestBase {

    /** The seeded sender: Vikram Joshi is a verified beneficiary, Kiran Joshi is not. */
    private static final String SENDER = "9812345678";

    /**
     * Checks the new flow's login. The slab row shows a surcharge of 10 for amounts up to 5000,
     * and a blank number is refused before any customer lookup reaches the portal. The seeded
     * sender opens the home screen, while an unknown number leads to registration, and the next
     * lookup then finds that new sender.
     */
    @Test
    public void newFlowLookupShowsTheSlabAndTheSenderOrLeadsToRegistration() throws Exception {
        NewDmtLoginActivity login = tapTile(home(), "New Dmt", NewDmtLoginActivity.class);
        assertEquals("10", text(login, R.id.surcharge));
        assertEquals("5000", text(login, R.id.endval));
        // Nothing is typed yet, so the screen must stop at the toast; the null request shows that
        // no lookup was sent.
        click(login, R.id.submit);
        assertEquals("Enter mobile No.", toast());
        assertNull(request("specialgetcustomerdetails"));

        type(login, R.id.input_username, SENDER);
        click(login, R.id.submit);
        assertEquals("Meena Joshi", text(follow(login, NewHomeActivity.class), R.id.name));

        // The portal has no sender with this number, so the screen opens registration instead of
        // the home screen.
        type(login, R.id.input_username, "9700000001");
        click(login, R.id.submit);
        assertEquals("Sender not registered", toast());
        NewDmtRegistrationActivity registration = follow(login, NewDmtRegistrationActivity.class);
        // Submitting the empty form only sets an error on the first-name field.
        click(registration, R.id.btn_submit);
        assertEquals("Not a Valid first Name", ((EditText) registration.findViewById(R.id.tv_firstname)).getError());
        type(registration, R.id.tv_firstname, "Ravi");
        type(registration, R.id.tv_lastname, "Sharma");
        type(registration, R.id.tv_mobileno, "9700000001");
        type(registration, R.id.tv_address, "9 Fort Road, Ajmer");
        click(registration, R.id.btn_submit);
        assertEquals("Sender registered", toast());
        // On success the registration screen closes itself, which returns to the login screen that
        // still holds 9700000001.
        assertTrue(registration.isFinishing());

        // a second lookup shows the second sender, not the first
        click(login, R.id.submit);
        NewHomeActivity home = follow(login, NewHomeActivity.class);
        assertEquals("Ravi Sharma", text(home, R.id.name));
        assertEquals("9 Fort Road, Ajmer", text(home, R.id.senderAddress));
    }

    /**
     * Checks adding and deleting a beneficiary on the new flow's home screen, whose list starts
     * with the two seeded beneficiaries.
     */
    @Test
    public void newFlowAddsACheckedBeneficiaryAndDeletesOne() throws Exception {
        NewHomeActivity home = newFlowHome();
        RecyclerView list = home.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());

        click(home, R.id.fab);
        Dialog add = dialog();
        // All three fields are still empty, so verification is refused with a toast.
        click(add.findViewById(R.id.verify));
        assertEquals("All Field Required", toast());
        put(add, R.id.alert_accountNo, "99999999");
        put(add, R.id.alert_ifsc, "ICIC0000099");
        put(add, R.id.alert_mobile, "9833333333");
        click(add.findViewById(R.id.verify));
        assertEquals("Account not found", toast());
        // Only the account number changes, and IFSC and mobile stay as typed; the portal now finds
        // the account and fills in the holder's name.
        put(add, R.id.alert_accountNo, "61234567890123");
        click(add.findViewById(R.id.verify));
        assertEquals("Suresh Rao", ((TextView) add.findViewById(R.id.alert_name)).getText().toString());
        click(add.findViewById(R.id.btn_add));
        list = home.findViewById(R.id.recycler_view);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Suresh Rao", ((TextView) row(list, 2).findViewById(R.id.name)).getText().toString());

        // Deleting needs the confirmation dialog's positive button; afterwards both the screen and
        // the portal's stored beneficiaries are back to two.
        click(row(list, 2).findViewById(R.id.delete));
        click(((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(2, ((RecyclerView) home.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals(2, portal.data.getJSONObject("dmt").getJSONArray("beneficiaries").length());
    }

    /**
     * Checks a send on the new flow. The wallet loses amount plus surcharge: 1000 + 10 = 1010, so
     * 5000 falls to 3990, and the stored transfer's NetAmount is that same 1010.
     */
    @Test
    public void newFlowSendTakesAmountAndSurchargeOffTheWalletAfterThePin() throws Exception {
        NewHomeActivity home = newFlowHome();
        RecyclerView list = home.findViewById(R.id.recycler_view);
        click(row(list, 0).findViewById(R.id.sentMoney));
        Dialog send = dialog();
        click(send.findViewById(R.id.send));
        assertEquals("Amount can't be blank", ((EditText) send.findViewById(R.id.alert_amount)).getError());
        put(send, R.id.alert_amount, "1000");
        click(send.findViewById(R.id.send));
        MpinActivity mpin = follow(home, MpinActivity.class);
        // A wrong PIN toasts and keeps the PIN screen open, so the transfer does not go out yet.
        type(mpin, R.id.txt_pin_entry, "9999");
        assertEquals("Incorrect", toast());
        assertFalse(mpin.isFinishing());
        pin(home, mpin);
        // The PIN the user typed travels in the transfer request as TransactionPassword.
        assertEquals("1234", request("sendmoneyspecial").getString("TransactionPassword"));
        assertTrue(message().startsWith("Rs 1000.00 sent to Vikram Joshi"));
        assertEquals(3990, balance(), 0.001);
        JSONObject transfer = portal.records("dmtTransfers").getJSONObject(0);
        assertEquals(RETAILER, transfer.getString("owner"));
        assertEquals(1010, transfer.getDouble("NetAmount"), 0.001);

        // 3985 plus the 10 surcharge is 3995, which is above the 3990 left, so the portal refuses
        // it: the balance stays and no second transfer is stored.
        click(row(list, 0).findViewById(R.id.sentMoney));
        put(dialog(), R.id.alert_amount, "3985");
        click(dialog().findViewById(R.id.send));
        pin(home, follow(home, MpinActivity.class));
        assertEquals("Insufficient Balance", message());
        assertEquals(3990, balance(), 0.001);
        assertEquals(1, portal.records("dmtTransfers").length());

        // From here the portal answers the send with plain text that is not JSON.
        portal.on(PortalServer.DMT, "sendmoneyspecial", call -> "Service Unavailable");
        click(row(list, 0).findViewById(R.id.sentMoney));
        put(dialog(), R.id.alert_amount, "100");
        click(dialog().findViewById(R.id.send));
        pin(home, follow(home, MpinActivity.class));
        assertTrue(toast().contains("JSONException")); // an unreadable answer is not passed over
    }

    /**
     * Checks the first flow. The slab section is hidden, and the seeded sender's home shows one
     * Verified and one Not Verified beneficiary. An unknown sender registers together with a first
     * beneficiary, which is confirmed by the OTP the portal stored.
     */
    @Test
    public void firstFlowShowsTheSenderTabsAndRegistersAnUnknownSenderByOtp() throws Exception {
        LoginDmtActivity login = tapTile(home(), "Money\nTransfer", LoginDmtActivity.class);
        assertEquals(View.GONE, login.findViewById(R.id.surcharge_section).getVisibility());
        DmtHomeActivity home = firstFlowHome(login);
        assertEquals("Meena Joshi", text(home, R.id.name));
        assertEquals(SENDER, text(home, R.id.senderMobileNo));
        RecyclerView list = home.findViewById(R.id.recycler_view);
        assertEquals("Verified", badge(list, 0));
        assertEquals("Not Verified", badge(list, 1));

        // Back on the login screen, which is still alive under the home screen, an unseeded number
        // leads to registration.
        type(login, R.id.input_username, "9700000002");
        click(login, R.id.submit);
        assertEquals("Sender not registered", toast());
        DmtRegistrationActivity registration = follow(login, DmtRegistrationActivity.class);
        int[] fields = {R.id.tv_firstname, R.id.tv_lastname, R.id.tv_mobileno, R.id.tv_benename, R.id.tv_bene_acc,
                R.id.tv_ifsc, R.id.tv_beneMobileno, R.id.tv_beneemail};
        String[] values = {"Anil", "Mehta", "9700000002", "Sunita Mehta", "40012345", "PUNB0012300", "9844444444",
                "sunita@mail.example"};
        for (int i = 0; i < fields.length; i++) {
            type(registration, fields[i], values[i]);
        }
        click(registration, R.id.btn_submit);
        type(registration, R.id.tv_mobileno, "9700000003"); // a second registration from the same form
        click(registration, R.id.btn_submit);
        // The OTP dialog follows the second submit; the resend toast and the OTP read from the
        // portal both use the changed number 9700000003.
        Dialog otp = dialog();
        click(otp.findViewById(R.id.resend));
        assertEquals("OTP sent to 9700000003", toast());
        put(otp, R.id.alert_otp, otp("9700000003"));
        click(otp.findViewById(R.id.send));
        home = follow(registration, DmtHomeActivity.class);
        assertEquals("Anil Mehta", text(home, R.id.name));
        assertEquals("Verified", badge((RecyclerView) home.findViewById(R.id.recycler_view), 0));
    }

    /**
     * Checks OTP verification of Kiran Joshi, the unverified row, and then a send to that
     * beneficiary. The balance is raised to 20000 first so a 10000 send fits: 10000 plus 1% makes
     * 10100, which leaves 9900.
     */
    @Test
    public void firstFlowVerifiesABeneficiaryByOtpAndSendsItMoney() throws Exception {
        portal.data.getJSONObject("users").getJSONObject(RETAILER).put("mainBalance", 20000);
        DmtHomeActivity home = firstFlowHome(tapTile(home(), "Money\nTransfer", LoginDmtActivity.class));
        RecyclerView list = home.findViewById(R.id.recycler_view);
        click(row(list, 1).findViewById(R.id.status));
        // A made-up OTP is refused, and the row stays unverified.
        put(dialog(), R.id.alert_otp, "000000");
        click(dialog().findViewById(R.id.send));
        assertEquals("Invalid OTP", toast());

        click(row(list, 1).findViewById(R.id.status));
        Dialog otp = dialog();
        click(otp.findViewById(R.id.resend));
        assertFalse("482913".equals(otp(SENDER)));
        // The OTP is read from the portal's data after the resend, so the test uses whatever value
        // the resend stored.
        put(otp, R.id.alert_otp, otp(SENDER));
        click(otp.findViewById(R.id.send));
        assertEquals("Verified", badge(list, 1));

        click(row(list, 1).findViewById(R.id.sentMoney));
        put(dialog(), R.id.alert_amount, "10000");
        click(dialog().findViewById(R.id.send));
        pin(home, follow(home, MpinActivity.class));
        assertTrue(message().startsWith("Rs 10000.00 sent to Kiran Joshi"));
        // The request names the beneficiary by its id, which is 602 for this seeded row.
        assertEquals("602", request("sendmoney").getString("beneficiaryId"));
        assertEquals(9900, balance(), 0.001); // 1% surcharge above 5000
    }

    private NewHomeActivity newFlowHome() throws Exception {
        NewDmtLoginActivity login = tapTile(home(), "New Dmt", NewDmtLoginActivity.class);
        type(login, R.id.input_username, SENDER);
        click(login, R.id.submit);
        return follow(login, NewHomeActivity.class);
    }

    /**
     * Looks up the seeded sender on the first flow; the lookup must also store the number in
     * AppController.DmtMobileNo before the home screen opens.
     */
    private DmtHomeActivity firstFlowHome(LoginDmtActivity login) throws Exception {
        type(login, R.id.input_username, SENDER);
        click(login, R.id.submit);
        assertEquals(SENDER, AppController.DmtMobileNo);
        return follow(login, DmtHomeActivity.class);
    }

    /** Types the right PIN into the PIN screen and hands its result back to the screen that asked. */
    private void pin(Activity host, MpinActivity mpin) throws Exception {
        type(mpin, R.id.txt_pin_entry, "1234");
        // The right PIN closes the PIN screen; giveResult then delivers its result to host, after
        // which host goes on with the send.
        assertTrue(mpin.isFinishing());
        giveResult(host, mpin);
    }

    /**
     * Sets a dialog field's text directly; id must name a TextView, or a subclass of it, inside
     * that dialog.
     */
    private void put(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    /**
     * Returns the text of the latest dialog's message view, which is where the send screens report
     * their result.
     */
    private String message() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Returns the text of the status view in the row at position, which reads Verified or Not
     * Verified.
     */
    private String badge(RecyclerView list, int position) {
        View row = row(list, position);
        return ((TextView) row.findViewById(R.id.status)).getText().toString();
    }

    private double balance() throws Exception {
        return portal.data.getJSONObject("users").getJSONObject(RETAILER).getDouble("mainBalance");
    }

    /** The OTP the portal last sent for the sender's beneficiary awaiting verification. */
    private String otp(String sender) throws Exception {
        // Returns the OTP of the first stored beneficiary of that sender that still has an otp
        // key, or null when none does; when several are pending, the earliest stored one wins.
        JSONArray benes = portal.data.getJSONObject("dmt").getJSONArray("beneficiaries");
        for (int i = 0; i < benes.length(); i++) {
            if (benes.getJSONObject(i).getString("sender").equals(sender) && benes.getJSONObject(i).has("otp")) {
                return benes.getJSONObject(i).getString("otp");
            }
        }
        return null;
    }
}
