/*
 * Drives the app from its Home screen through cash deposit, AEPS settlement, Micro ATM and
 * merchant onboarding under Robolectric, checking both what the screens show and what the test
 * portal stored. Each test opens a screen with the base-class helpers, fills and taps it, then
 * reads the portal's live data and records to confirm the requests the app made. The retailer
 * starts with a main balance of 5000.00 and an AEPS balance of 2500.00, and the expected amounts
 * follow from those. A shadow keeps what the app hands to the print service, and a @Before hook
 * resets the Micro ATM's static tap time so that each test's first tap counts.
 */
package com.ralnoLia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.SystemClock;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.View;
import android.widget.EditText;

import com.ralnoLia.activitys.AepsWithdrawActivity;
import com.ralnoLia.activitys.CashDepositActivity;
import com.ralnoLia.activitys.MicroAtmActivity;
import com.ralnoLia.activitys.ReceiptActivitymatm;
import com.ralnoLia.activitys.ReciptCashActivity;
import com.ralnoLia.adpters.MyPrintDocumentAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;


import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import portal.PortalServer;

/** Cash deposit, AEPS settlement, Micro ATM and merchant onboarding, from the Home screen. */
public class AepsAppTest extends AppTestBase {

    /** Keeps what the app hands to the print service, which Robolectric does not provide. */
    @Implements(PrintManager.class)
    public static class PrintRecorder {
        /**
         * Static so a test can read it after the app's call returns; it holds the adapter from the
         * latest print call and is replaced only by the next one.
         */
        static PrintDocumentAdapter adapter;

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
            // Keeps the adapter and returns null instead of a job, so nothing reaches a real print
            // service.
            adapter = documentAdapter;
            return null;
        }
    }

    /**
     * The Micro ATM screen drops a tap within 1.5 s of the last one, kept in a static; the test
     * clock restarts with each test, so each test starts it as a fresh app process would.
     */
    @Before
    public void freshTapWindow() throws Exception {
        // Reflection is needed because the field is private; setLong takes a null target because
        // the field is static.
        Field last = MicroAtmActivity.class.getDeclaredField("mLastClkTime");
        last.setAccessible(true);
        // Ten seconds before the current test clock is far outside the 1.5 s window, so the next
        // tap is accepted.
        last.setLong(null, SystemClock.elapsedRealtime() - 10_000);
    }

    private JSONObject retailer() throws Exception {
        // Reads the portal's live data, so the balances reflect every request the app has made so
        // far in the test.
        return portal.data.getJSONObject("users").getJSONObject(RETAILER);
    }

    /** The last record of a collection. */
    private JSONObject last(String collection) throws Exception {
        JSONArray rows = portal.records(collection);
        // On an empty collection the index is -1 and getJSONObject throws JSONException, so call
        // this only once a record is expected.
        return rows.getJSONObject(rows.length() - 1);
    }

    /** Taps the button with the field blank: the field shows the message; then the field gets its text. */
    private void blank(Activity screen, int button, int field, String message, String text) throws Exception {
        click(screen, button);
        // getError returns a CharSequence that may be null; String.valueOf turns it into a String,
        // or "null", so assertEquals compares text rather than object types.
        assertEquals(message, String.valueOf(((EditText) screen.findViewById(field)).getError()));
        type(screen, field, text);
    }

    // ---- cash deposit ------------------------------------------------------------------------

    @Test
    @Config(shadows = PrintRecorder.class)
    public void cashDepositSendsTheOtpDepositsAndPrintsTheReceipt() throws Exception {
        CashDepositActivity deposit = tapTile(home(), "Cash Deposit", CashDepositActivity.class);
        type(deposit, R.id.accountnumber, "50100012345678");
        type(deposit, R.id.mobilenumber, "9811122233");
        type(deposit, R.id.amount, "1500");
        click(deposit, R.id.btn_otp);
        // Once the OTP is sent, the submit button appears and the amount is locked, so the OTP
        // stays tied to 1500.
        assertEquals("OTP sent to 9811122233", toast());
        assertEquals(View.VISIBLE, deposit.findViewById(R.id.btn_submit).getVisibility());
        assertFalse(deposit.findViewById(R.id.amount).isEnabled());

        // The OTP comes from the portal's pending deposit, as the customer would read it from
        // their phone.
        type(deposit, R.id.otp, otpSent());
        click(deposit, R.id.btn_submit);
        ReciptCashActivity receipt = follow(deposit, ReciptCashActivity.class);
        // The deposit form finishes after opening the receipt, so Back does not return to a used
        // form.
        assertTrue(deposit.isFinishing());
        JSONObject row = last("cashDeposits");
        assertEquals("1500.00", text(receipt, R.id.balamt));
        assertEquals("9811122233", text(receipt, R.id.MobileNo));
        assertEquals(row.getString("Bankrrn"), text(receipt, R.id.tv_bankrrn));
        assertTrue(text(receipt, R.id.bank_name).startsWith("ACK"));
        assertEquals(row.getString("AddDate"), text(receipt, R.id.message));
        assertEquals("50100012345678", row.getString("Accountnumber"));
        // The deposit is paid from the main balance: 5000.00 - 1500.00 = 3500.00.
        assertEquals(3500.0, retailer().getDouble("mainBalance"), 0.001);

        click(receipt, R.id.btn_print);
        // Tapping print hides the back arrow and hands a MyPrintDocumentAdapter to the recorded
        // print call.
        assertEquals(View.GONE, receipt.findViewById(R.id.back_arrow).getVisibility());
        assertTrue(PrintRecorder.adapter instanceof MyPrintDocumentAdapter);
        // Robolectric has no PDF writer: the print service's first step, the layout, is as far as it goes
        final PrintDocumentInfo[] document = new PrintDocumentInfo[1];
        // oldAttributes is null, as on a first layout; A4 at 300 dpi with no margins is used, and
        // the one-element array lets the anonymous callback pass its result out, since it can only
        // capture effectively final locals.
        PrintRecorder.adapter.onLayout(null, new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new PrintAttributes.Resolution("r", "r", 300, 300))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build(), new CancellationSignal(),
                new PrintDocumentAdapter.LayoutResultCallback() {
                    @Override
                    public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                        document[0] = info;
                    }
                }, new Bundle());
        // The whole receipt fits on one page.
        assertEquals(1, document[0].getPageCount());
    }

    /** The OTP the portal sent to the customer for the deposit being made. */
    private String otpSent() throws Exception {
        JSONObject pending = portal.data.getJSONObject("cashDepositPending");
        // Takes the first key of the pending map; with one deposit initiated there is one entry,
        // and an empty map would make keys().next() throw NoSuchElementException.
        return pending.getJSONObject(pending.keys().next()).getString("otp");
    }

    @Test
    public void cashDepositChecksItsFieldsAndTheServerRefusesAWrongOtpAndTooLargeAnAmount() throws Exception {
        CashDepositActivity deposit = tapTile(home(), "Cash Deposit", CashDepositActivity.class);
        // Each blank() call fills the field it checks, so the fields are checked in the order
        // account, mobile, amount.
        blank(deposit, R.id.btn_otp, R.id.accountnumber, "Account can't be blank", "50100012345678");
        blank(deposit, R.id.btn_otp, R.id.mobilenumber, "Mobile No. can't be blank", "9811122233");
        // 6000 is left in the field because it exceeds the 5000.00 main balance.
        blank(deposit, R.id.btn_otp, R.id.amount, "Amount can't be blank", "6000");
        // No blank tap reached the server.
        assertNull(request("cashdepositinitiate"));
        click(deposit, R.id.btn_otp);
        // The server refuses 6000 against 5000.00, so the OTP field stays hidden.
        assertEquals("Insufficient Balance", toast());
        assertEquals(View.GONE, deposit.findViewById(R.id.otp).getVisibility());

        // 700 fits the balance, so this time the OTP is sent.
        type(deposit, R.id.amount, "700");
        click(deposit, R.id.btn_otp);
        // Picks a six-digit code that is sure to differ from the one sent: 000000, or 111111 when
        // 000000 was the OTP. The submit is then refused for the OTP alone.
        blank(deposit, R.id.btn_submit, R.id.otp, "OTP can't be blank", otpSent().equals("000000") ? "111111" : "000000");
        // A blank OTP sends no deposit request.
        assertNull(request("deposit"));
        click(deposit, R.id.btn_submit);
        // A wrong OTP opens no receipt, keeps the form open, leaves the balance at 5000.00 and
        // records no deposit.
        assertNull(shadowOf(deposit).getNextStartedActivity());
        assertFalse(deposit.isFinishing());
        assertEquals(5000.0, retailer().getDouble("mainBalance"), 0.001);
        assertFalse(portal.data.has("cashDeposits"));
    }

    @Test
    public void cashDepositMadeWithStatusTrueOpensTheReceiptAndARefusalShowsWhy() throws Exception {
        // Replaces the portal's deposit handler. OTP "1" gets an Invalid OTP error; any other OTP
        // gets a success reply whose status is the string "true" and whose ack number, ACK9, the
        // receipt shows.
        portal.on(PortalServer.AEPS, "deposit", call -> "1".equals(call.get("OTP")) ? PortalServer.err("Invalid OTP")
                : new JSONObject().put("statuscode", "TXN").put("status", "true").put("ackno", "ACK9")
                        .put("bankrrn", "000000009001").put("mobile", "9811122233").put("amount", "1500.00")
                        .put("datetime", "12-18-2026 10:15"));
        CashDepositActivity deposit = tapTile(home(), "Cash Deposit", CashDepositActivity.class);
        type(deposit, R.id.accountnumber, "50100012345678");
        type(deposit, R.id.mobilenumber, "9811122233");
        type(deposit, R.id.amount, "1500");
        click(deposit, R.id.btn_otp);
        type(deposit, R.id.otp, "1");
        click(deposit, R.id.btn_submit);
        assertEquals("Invalid OTP", toast());
        // After the refusal the same form is still usable, and a second submit with another OTP
        // opens the receipt.
        type(deposit, R.id.otp, "2");
        click(deposit, R.id.btn_submit);
        assertEquals("ACK9", text(follow(deposit, ReciptCashActivity.class), R.id.bank_name));
    }

    // ---- AEPS settlement ---------------------------------------------------------------------

    /** The retailer's bank account, as the banking methods keep it. */
    private void retailerHasABankAccount() throws Exception {
        // Stored under the retailer's id. Without it the settlement screen hides the bank layout
        // and the server refuses a bank settlement.
        portal.data.put("bankAccounts", new JSONObject().put(RETAILER, new JSONObject()
                .put("Name", "Punjab National Bank").put("AccountNumber", "3311000100045678").put("IFSCCode", "PUNB0331100")
                .put("AccountHolderName", "Asha Verma").put("BranchName", "Jaipur Main")));
    }

    @Test
    public void settlementSendsTheAepsBalanceToTheBankAndToTheMainWallet() throws Exception {
        retailerHasABankAccount();
        MainActivity main = home();
        click(main, R.id.li_intant_settle);
        AepsWithdrawActivity settle = follow(main, AepsWithdrawActivity.class);
        // The screen loads the 2500.00 AEPS balance and the stored account, and starts in bank
        // mode with its fixed remark.
        assertEquals("2500.00", text(settle, R.id.input_balance));
        assertEquals("3311000100045678", text(settle, R.id.account_number));
        assertEquals("PUNB0331100", text(settle, R.id.ifsc));
        assertEquals(View.VISIBLE, settle.findViewById(R.id.layout).getVisibility());
        assertEquals("SETTELMENT IN BANK", text(settle, R.id.input_remark));

        type(settle, R.id.input_amount, "500");
        click(settle, R.id.submit);
        // A bank settlement is recorded as pending, yet the AEPS wallet is debited at once:
        // 2500.00 - 500.00 = 2000.00.
        assertEquals(View.VISIBLE, settle.findViewById(R.id.success1).getVisibility());
        assertEquals("Settlement request of Rs 500.00 submitted", text(settle, R.id.errorMessage1));
        JSONObject request = last("settlements");
        assertEquals("Bank", request.getString("RequestType"));
        assertEquals("pending", request.getString("RequestStatus"));
        assertEquals("500.00", request.getString("Amount"));
        assertEquals("2000.00", last("aepsWallet").getString("BALANCE"));
        // OK on the success box finishes the screen.
        click(settle, R.id.okayTV1);
        assertTrue(settle.isFinishing());

        // A new MainActivity shows the updated AEPS wallet.
        main = launch(MainActivity.class);
        assertEquals("2000.00", text(main, R.id.tv_walletAeps));
        click(main, R.id.li_intant_settle);
        settle = follow(main, AepsWithdrawActivity.class);
        assertEquals("2000.00", text(settle, R.id.input_balance));
        // The wallet radio button switches the remark to MAIN WALLET.
        click(settle, R.id.radioWallet);
        assertEquals("MAIN WALLET", text(settle, R.id.input_remark));
        type(settle, R.id.input_amount, "300");
        click(settle, R.id.submit);
        assertEquals("Rs 300.00 moved to your main wallet", text(settle, R.id.errorMessage1));
        // A wallet move is approved at once: AEPS 2000.00 - 300.00 = 1700.00 and main 5000.00 +
        // 300.00 = 5300.00.
        assertEquals("Approved", last("settlements").getString("RequestStatus"));
        main = launch(MainActivity.class);
        assertEquals("1700.00", text(main, R.id.tv_walletAeps));
        assertEquals("5300.00", text(main, R.id.tv_walletbal));
    }

    @Test
    public void settlementIsRefusedBeyondTheBalanceWithoutABankAccountAndWithBlankFields() throws Exception {
        MainActivity main = home();
        click(main, R.id.li_intant_settle);
        AepsWithdrawActivity settle = follow(main, AepsWithdrawActivity.class);
        // No bank account is stored in this test, so the bank layout is hidden.
        assertEquals(View.GONE, settle.findViewById(R.id.layout).getVisibility());
        // Clears the prefilled remark so that the blank-remark check can be reached.
        type(settle, R.id.input_remark, "");
        blank(settle, R.id.submit, R.id.input_amount, "Amount can't be blank", "100");
        blank(settle, R.id.submit, R.id.input_remark, "Remark can't be blank", "SETTELMENT IN BANK");
        // Blank fields send no settlement request.
        assertNull(request("AEPSWithdrwalRequest"));
        // With every field filled the request goes out, and the server's refusal appears in the
        // error box.
        click(settle, R.id.submit);
        assertEquals(View.VISIBLE, settle.findViewById(R.id.error).getVisibility());
        assertEquals("Bank details not found", text(settle, R.id.errorMessage));

        click(settle, R.id.radioWallet);
        // One paisa over the 2500.00 AEPS balance.
        type(settle, R.id.input_amount, "2500.01");
        click(settle, R.id.submit);
        assertEquals("Insufficient AEPS Balance", text(settle, R.id.errorMessage));
        // Neither refusal changes the AEPS balance or records a settlement.
        assertEquals(2500.0, retailer().getDouble("aepsBalance"), 0.001);
        assertFalse(portal.data.has("settlements"));
    }

    @Test
    public void settlementShowsAnErrorWhenItsReplyCannotBeRead() throws Exception {
        retailerHasABankAccount();
        // The handler answers with plain text instead of JSON, so the reply cannot be parsed; the
        // test only requires that some error text is shown.
        portal.on(PortalServer.API, "AEPSWithdrwalRequest", call -> "Service Unavailable");
        MainActivity main = home();
        click(main, R.id.li_intant_settle);
        AepsWithdrawActivity settle = follow(main, AepsWithdrawActivity.class);
        type(settle, R.id.input_amount, "500");
        click(settle, R.id.submit);
        assertEquals(View.VISIBLE, settle.findViewById(R.id.error).getVisibility());
        assertFalse(text(settle, R.id.errorMessage).isEmpty());
    }

    // ---- Micro ATM ---------------------------------------------------------------------------

    @Test
    public void microAtmEnquiresTheBalanceThenWithdrawsAndConfirmsEachReference() throws Exception {
        MicroAtmActivity atm = tapTile(home(), "MicroATM", MicroAtmActivity.class);
        click(atm, R.id.btn_Enquiry);
        // An enquiry needs no amount; cardDevice gives back the receipt that follows the tap.
        ReceiptActivitymatm receipt = cardDevice(atm);
        assertEquals("Request Completed", shadowOf((AlertDialog) dialog()).getMessage().toString());
        // The reference the app confirms through checkstatusatm is the one printed on the receipt
        // and stored as the transaction's TransID.
        String reference = request("checkstatusatm").getString("RefID");
        assertEquals(reference, text(receipt, R.id.clientrefid));
        assertEquals("Transaction Success", text(receipt, R.id.vendorid));
        assertEquals("Balance Enquiry", text(receipt, R.id.date));
        assertEquals("0.00", text(receipt, R.id.txnamount));
        // Only the RRN's length is fixed; its digits vary from run to run.
        assertEquals(12, text(receipt, R.id.rrn).length());
        assertEquals("MT1042", text(receipt, R.id.invoicenumber));
        // The enquired balance is kept so the withdrawal can be checked against it.
        double balance = Double.parseDouble(text(receipt, R.id.tid));
        JSONObject row = last("matmTransactions");
        assertEquals(reference, row.getString("TransID"));
        assertEquals("Success", row.getString("Status"));

        click(atm, R.id.radioCash);
        type(atm, R.id.input_amount, "500");
        // Moves the clock past the 1.5 s window opened by the Enquiry tap, so the Withdraw tap is
        // not dropped.
        elapse(Duration.ofSeconds(2));
        click(atm, R.id.btn_Withdraw);
        receipt = cardDevice(atm);
        assertEquals("Cash Withdrawal", text(receipt, R.id.date));
        assertEquals("500.00", text(receipt, R.id.txnamount));
        // The balance after the withdrawal is the enquired balance less 500.
        assertEquals(balance - 500, Double.parseDouble(text(receipt, R.id.tid)), 0.001);
        assertEquals(text(receipt, R.id.clientrefid), request("checkstatusatm").getString("RefID"));
        // Each transaction adds one row, two in all.
        assertEquals(2, portal.records("matmTransactions").length());
    }

    @Test
    public void microAtmNeedsAnAmountAndADeclinedWithdrawalStaysUnconfirmed() throws Exception {
        MicroAtmActivity atm = tapTile(home(), "MicroATM", MicroAtmActivity.class);
        click(atm, R.id.radioCash);
        click(atm, R.id.btn_Withdraw);
        // With no amount the tap stops at a toast, before any reference id is requested.
        assertEquals("Amount is empty", toast());
        assertNull(request("getreferenceid"));

        // An amount beyond the balance gets a declined reply.
        type(atm, R.id.input_amount, "99999999");
        elapse(Duration.ofSeconds(2));
        click(atm, R.id.btn_Withdraw);
        ReceiptActivitymatm receipt = cardDevice(atm);
        assertEquals("Transaction Failed", text(receipt, R.id.vendorid));
        assertEquals("Insufficient funds", text(receipt, R.id.respcode));
        // A declined withdrawal sends no status check, so its row keeps the pending status.
        assertNull(request("checkstatusatm"));
        assertEquals("pending", last("matmTransactions").getString("Status"));
    }

    @Test
    public void microAtmEnquiryAndAWithdrawalTappedBeforeItsReplyEachLaunchTheirOwn() throws Exception {
        MicroAtmActivity atm = tapTile(home(), "MicroATM", MicroAtmActivity.class);
        // Both taps are made through performClick, and settle() then handles the replies to both.
        atm.findViewById(R.id.btn_Enquiry).performClick();
        freshTapWindow(); // the Withdraw tap comes over 1.5 s later, before the Enquiry's reply is handled
        atm.findViewById(R.id.radioCash).performClick();
        type(atm, R.id.input_amount, "500");
        atm.findViewById(R.id.btn_Withdraw).performClick();
        settle();
        Set<String> launched = new HashSet<>();
        // Takes the two activities started for result; the set lets the check pass in either
        // order, pairing each transactionType with its amount, BE with 0 and CW with 500.
        for (int i = 0; i < 2; i++) {
            Intent device = shadowOf(atm).getNextStartedActivityForResult().intent;
            launched.add(device.getStringExtra("transactionType") + " " + device.getStringExtra("amount"));
        }
        assertEquals(new HashSet<>(Arrays.asList("BE 0", "CW 500")), launched);
    }

    // ---- merchant onboarding -----------------------------------------------------------------

    @Test
    public void onboardingShowsTheServiceAnswerOnHome() throws Exception {
        MainActivity main = home();
        // The Onboard tile opens the onboarding library's HostActivity; once its result reaches
        // Home, a dialog shows the service's answer with the retailer's name, id and merchant
        // code.
        giveResult(main, tapTile(main, "Onboard", com.paysprint.onboardinglib.activities.HostActivity.class));
        AlertDialog dialog = (AlertDialog) dialog();
        assertTrue(dialog.isShowing());
        assertEquals("Onboarding request received for Asha Verma (" + RETAILER + "), merchant code QUICK1042",
                shadowOf(dialog).getMessage().toString());
    }
}
