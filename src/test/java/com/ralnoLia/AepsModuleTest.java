/*
 * Exercises the AEPS module screens reached from Home's AEPS tile: the dashboard's icon list, the
 * customer transaction forms, device change, receipts and cash deposit. Most tests open a form by
 * its icon position on the dashboard; submit() then fills the form, answers the fingerprint
 * capture through the rdservice CaptureActivity and follows the form to the screen that the
 * server's reply leads to. The tests then check the portal's aepsModule accounts, the retailer's
 * balances and the transaction records. The customer holds 12000.00 at State Bank of India and
 * 800.00 at Punjab National Bank, and the retailer has a 2500.00 AEPS balance and a 5000.00 main
 * balance, from which the expected amounts follow.
 */
package com.ralnoLia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrotec.activities.AadharActivity;
import com.cyrotec.activities.AppController;
import com.cyrotec.activities.BalanceInquiryActivity;
import com.cyrotec.activities.CashDepositActivity;
import com.cyrotec.activities.CashWithdrawActivity;
import com.cyrotec.activities.ChangeDeviceActivity;
import com.cyrotec.activities.DeshboardActivity;
import com.cyrotec.activities.MiniActivity;
import com.cyrotec.activities.MiniStatementReceiptActivity;
import com.cyrotec.activities.ReciptActivity;
import com.cyrotec.activities.ReciptCashActivity;
import com.cyrotec.adpters.MyPrintDocumentAdapter;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;

import portal.PortalServer;

import rdservice.CaptureActivity;

/** The AEPS module (com.cyrotec): dashboard, customer transactions, device, receipts, cash deposit. */
public class AepsModuleTest extends AppTestBase {

    /** A customer with accounts at State Bank of India (12000.00) and Punjab National Bank (800.00). */
    private static final String CUSTOMER = "428719536108";
    /**
     * Bank names must match the list the dashboard loads, because submit() picks the spinner item
     * by its index in AppController.banknamelist.
     */
    private static final String SBI = "State Bank of India";

    @Test
    public void dashboardLoadsTheActiveBanksAndTheDeviceAndOpensEachIconsScreen() throws Exception {
        DeshboardActivity dashboard = dashboard();
        // Opening the dashboard loads the device, the active banks and the retailer's balance, and
        // keeps the banks and the balance in AppController's statics for the forms.
        assertEquals("Selected Device : Mantra MFS100", text(dashboard, R.id.tv_device));
        assertEquals(Arrays.asList(SBI, "Punjab National Bank", "HDFC Bank"), AppController.banknamelist);
        assertEquals("2500.00", AppController.balance);
        RecyclerView icons = dashboard.findViewById(R.id.recyclerView);
        // Icon positions 0 to 5 map to these screens in this order, and open() relies on the same
        // positions.
        Class<?>[] screens = {CashWithdrawActivity.class, MiniActivity.class, BalanceInquiryActivity.class,
                CashDepositActivity.class, AadharActivity.class, ChangeDeviceActivity.class};
        for (int i = 0; i < screens.length; i++) {
            tapRow(icons, i);
            assertEquals(screens[i].getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        }

        // Any method given this handler throws, so both of the dashboard's requests fail.
        PortalServer.Method down = call -> {
            throw new IllegalStateException("portal down");
        };
        portal.on(PortalServer.AEPS, "getbanklist", down);
        portal.on(PortalServer.AEPS, "aepsbalance", down);
        dashboard();
        assertFalse(dialog().isShowing()); // failed requests let go of the progress dialog
    }

    @Test
    public void cashWithdrawalMovesTheAmountToTheRetailersAepsBalance() throws Exception {
        CashWithdrawActivity form = open(dashboard(), 0, CashWithdrawActivity.class);
        assertEquals("2500.00", text(form, R.id.tv_balance));
        ReciptActivity receipt = submit(form, CUSTOMER, "9811122233", SBI, "1500", ReciptActivity.class);
        // 1500 is taken from the SBI account, leaving 12000.00 - 1500.00 = 10500.00.
        assertEquals("1500", text(receipt, R.id.tv_balamt1));
        assertEquals("Remaining Balance: \u20B910500.00", text(receipt, R.id.tv_balanceAmount));
        assertEquals("Transaction Successful", text(receipt, R.id.tv_message));
        // Only the last four Aadhaar digits are shown.
        assertEquals("********6108", text(receipt, R.id.tv_adhar));
        assertEquals(View.VISIBLE, receipt.findViewById(R.id.check).getVisibility());
        assertEquals("BC1042", text(receipt, R.id.tv_bCCode1));
        JSONObject module = portal.data.getJSONObject("aepsModule");
        assertEquals(10500.0, module.getJSONObject("accounts").getJSONObject(CUSTOMER).getJSONObject(SBI).getDouble("balance"), 0);
        // The withdrawn cash is added to the retailer's AEPS balance, 2500.00 + 1500.00 = 4000.00,
        // which the aepsWallet row also holds.
        assertEquals(4000.0, portal.data.getJSONObject("users").getJSONObject(RETAILER).getDouble("aepsBalance"), 0);
        JSONObject row = portal.records("aepsTransactions").getJSONObject(0);
        // Joins the row's fields into one string, so a single assertion checks the narration,
        // amount and member name and that the TransID matches the receipt.
        assertEquals("Cash Withdrawal 1500.00 Asha Verma " + text(receipt, R.id.tv_transactionID1),
                row.getString("Narration") + " " + row.getString("Amount") + " " + row.getString("Member Name") + " " + row.getString("TransID"));
        assertEquals("4000.00", portal.records("aepsWallet").getJSONObject(0).getString("BALANCE"));
    }

    @Test
    @Config(shadows = AepsAppTest.PrintRecorder.class)
    public void balanceEnquiryReceiptShowsTheBalanceAndPrintsAndSharesIt() throws Exception {
        BalanceInquiryActivity form = open(dashboard(), 2, BalanceInquiryActivity.class);
        // The enquiry form hides the amount field, so submit() is given a null amount.
        assertEquals(View.GONE, form.findViewById(R.id.textinput_amount).getVisibility());
        ReciptActivity receipt = submit(form, CUSTOMER, "9811122233", "Punjab National Bank", null, ReciptActivity.class);
        assertEquals("800.00", text(receipt, R.id.tv_balamt1));
        assertEquals(View.GONE, receipt.findViewById(R.id.tv_balanceAmount).getVisibility());
        assertEquals("Balance Enquiry", text(receipt, R.id.tvstatus));
        // An enquiry is recorded as a transaction but moves no money, so no wallet row is added.
        assertEquals(1, portal.records("aepsTransactions").length());
        assertEquals(0, portal.records("aepsWallet").length());

        click(receipt, R.id.btn_print);
        // Relies on the print recorder shadow declared in AepsAppTest.
        assertTrue(AepsAppTest.PrintRecorder.adapter instanceof MyPrintDocumentAdapter);

        // Share saves a screenshot under files/screenshots and sends it through a chooser titled
        // Share receipt, with a content URI from the app's file provider.
        click(receipt, R.id.iv_share);
        Intent chooser = shadowOf(receipt).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share receipt", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        assertEquals(Uri.parse("content://com.ralnoLia.provider/files/screenshots/screenshot.jpg"), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(new File(receipt.getFilesDir(), "screenshots/screenshot.jpg").length() > 0);
    }

    @Test
    public void miniStatementListsTheAccountsLatestEntriesFirst() throws Exception {
        MiniActivity form = open(dashboard(), 1, MiniActivity.class);
        MiniStatementReceiptActivity statement = submit(form, CUSTOMER, "9811122233", SBI, null, MiniStatementReceiptActivity.class);
        assertEquals("\u20B9 12000.00", text(statement, R.id.balamt));
        assertEquals("BCName : Asha Verma", text(statement, R.id.tv_bCName));
        RecyclerView rows = statement.findViewById(R.id.recyclerview);
        // Two entries, newest first: the first row is an ATM withdrawal debit of 3000.00.
        assertEquals(2, rows.getAdapter().getItemCount());
        View first = row(rows, 0);
        assertEquals("ATM WDL Dr 3000.00", ((TextView) first.findViewById(R.id.tv_narration)).getText() + " "
                + ((TextView) first.findViewById(R.id.tv_txntype)).getText() + " " + ((TextView) first.findViewById(R.id.tv_amount)).getText());
    }

    @Test
    public void aadhaarPayIsPaidToTheRetailerAndRecordedAsAnAadhaarPayment() throws Exception {
        AadharActivity form = open(dashboard(), 4, AadharActivity.class);
        ReciptActivity receipt = submit(form, CUSTOMER, "9811122233", SBI, "250", ReciptActivity.class);
        assertEquals("Aadhar Pay", text(form, R.id.tv_title));
        // Aadhaar Pay takes 250 from SBI, leaving 12000.00 - 250.00 = 11750.00, and raises the
        // retailer's AEPS balance to 2500.00 + 250.00 = 2750.00.
        assertEquals("Remaining Balance: \u20B911750.00", text(receipt, R.id.tv_balanceAmount));
        assertEquals(2750.0, portal.data.getJSONObject("users").getJSONObject(RETAILER).getDouble("aepsBalance"), 0);
        JSONObject row = portal.records("aadharPays").getJSONObject(0);
        // The stored Aadhaar number is masked down to its last four digits.
        assertEquals("250.00 XXXXXXXX6108 Success " + RETAILER,
                row.getString("Amount") + " " + row.getString("Aadharno") + " " + row.getString("Status") + " " + row.getString("owner"));
    }

    @Test
    public void changedDeviceIsKeptByTheServerAndShownOnTheDashboard() throws Exception {
        MainActivity main = home();
        // The same Home is reused so that the later tile tap reloads the dashboard with the new
        // device.
        DeshboardActivity dashboard = tapTile(main, "AEPS", DeshboardActivity.class);
        ChangeDeviceActivity change = open(dashboard, 5, ChangeDeviceActivity.class);
        Spinner devices = change.findViewById(R.id.sp_device);
        assertEquals("Mantra MFS100", devices.getSelectedItem());
        // Position 2 of the device list is Startek FM220.
        devices.setSelection(2);
        click(change, R.id.btn_submit);
        assertEquals("Device changed to Startek FM220", toast());
        // The change screen finishes once the server accepts the device.
        assertTrue(change.isFinishing());
        dashboard = tapTile(main, "AEPS", DeshboardActivity.class);
        assertEquals("Selected Device : Startek FM220", text(dashboard, R.id.tv_device));
    }

    @Test
    public void theFormChecksItsFieldsAndTheServerRefusesBadAadhaarUnlinkedBankAndShortBalance() throws Exception {
        DeshboardActivity dashboard = dashboard();
        CashWithdrawActivity form = open(dashboard, 0, CashWithdrawActivity.class);
        // Each submit stops at the first blank field, in the order Aadhaar, mobile, amount.
        click(form, R.id.btn_submit);
        assertEquals("Aadhaar No. can't be blank", ((EditText) form.findViewById(R.id.aadhar)).getError());
        type(form, R.id.aadhar, CUSTOMER);
        click(form, R.id.btn_submit);
        assertEquals("Mobile No. can't be blank", ((EditText) form.findViewById(R.id.mobilenumber)).getError());
        type(form, R.id.mobilenumber, "9811122233");
        click(form, R.id.btn_submit);
        assertEquals("Amount can't be blank", ((EditText) form.findViewById(R.id.amount)).getError());
        // the last screen asked for is still the form itself: no finger capture was asked for
        assertEquals(CashWithdrawActivity.class.getName(), shadowOf(form).peekNextStartedActivityForResult().intent.getComponent().getClassName());

        // Each row holds an Aadhaar number, a bank, an amount and the expected refusal: a wrong
        // Aadhaar, a bank the customer is not linked to, and 800.01 against the 800.00 PNB
        // balance.
        String[][] refused = {{"428719536107", SBI, "100", "Invalid Aadhaar number"},
                {CUSTOMER, "HDFC Bank", "100", "Aadhaar number is not linked to HDFC Bank"},
                {CUSTOMER, "Punjab National Bank", "800.01", "Insufficient balance in the customer's account"}};
        for (String[] c : refused) {
            form = open(dashboard, 0, CashWithdrawActivity.class);
            ReciptActivity receipt = submit(form, c[0], "9811122233", c[1], c[2], ReciptActivity.class);
            // A refusal still opens the receipt, with the cross shown and the tick hidden.
            assertEquals(c[3], text(receipt, R.id.tv_message));
            assertEquals(View.VISIBLE, receipt.findViewById(R.id.remove).getVisibility());
            assertEquals(View.GONE, receipt.findViewById(R.id.check).getVisibility());
        }
        // No refusal moves money or records a transaction.
        assertEquals(800.0, portal.data.getJSONObject("aepsModule").getJSONObject("accounts").getJSONObject(CUSTOMER)
                .getJSONObject("Punjab National Bank").getDouble("balance"), 0);
        assertEquals(2500.0, portal.data.getJSONObject("users").getJSONObject(RETAILER).getDouble("aepsBalance"), 0);
        assertEquals(0, portal.records("aepsTransactions").length());
    }

    @Test
    public void moduleCashDepositSendsTheOtpAndShowsTheReceipt() throws Exception {
        CashDepositActivity deposit = open(dashboard(), 3, CashDepositActivity.class);
        assertEquals("2500.00", text(deposit, R.id.tv_balance));
        type(deposit, R.id.accountnumber, "30012345678");
        type(deposit, R.id.mobilenumber, "9811122233");
        type(deposit, R.id.amount, "700");
        click(deposit, R.id.btn_otp);
        assertEquals("OTP sent to 9811122233", toast());
        // The initiate request carries the macaddess parameter with the value the test expects.
        assertEquals("1234567890", request("cashdepositinitiate").getString("macaddess"));
        type(deposit, R.id.otp, otp());
        click(deposit, R.id.btn_submit);
        ReciptCashActivity receipt = follow(deposit, ReciptCashActivity.class);
        assertEquals("700.00", text(receipt, R.id.balamt));
        assertEquals("9811122233", text(receipt, R.id.MobileNo));
        // The deposit is paid from the main balance: 5000.00 - 700.00 = 4300.00.
        assertEquals(4300.0, portal.data.getJSONObject("users").getJSONObject(RETAILER).getDouble("mainBalance"), 0);
    }

    @Test
    public void moduleCashDepositMadeWithStatusTrueShowsTheReceipt() throws Exception {
        // The handler echoes the form's MobileNo and Amount, so the receipt shows the amount as
        // typed, 700, rather than formatted.
        portal.on(PortalServer.AEPS, "deposit", call -> new JSONObject().put("statuscode", "TXN").put("status", "true")
                .put("ackno", "ACK7").put("bankrrn", "000000007001").put("mobile", call.get("MobileNo"))
                .put("amount", call.get("Amount")).put("datetime", "12-18-2026 11:40"));
        CashDepositActivity deposit = open(dashboard(), 3, CashDepositActivity.class);
        type(deposit, R.id.accountnumber, "30012345678");
        type(deposit, R.id.mobilenumber, "9811122233");
        type(deposit, R.id.amount, "700");
        click(deposit, R.id.btn_otp);
        type(deposit, R.id.otp, "123456");
        click(deposit, R.id.btn_submit);
        assertEquals("700", text(follow(deposit, ReciptCashActivity.class), R.id.balamt));
    }

    private DeshboardActivity dashboard() throws Exception {
        // Each call taps the AEPS tile on the Home returned by home(), so the dashboard loads its
        // banks and device again.
        return tapTile(home(), "AEPS", DeshboardActivity.class);
    }

    private <T extends Activity> T open(DeshboardActivity dashboard, int position, Class<T> type) throws Exception {
        // Positions follow the dashboard's icon order: 0 withdrawal, 1 mini statement, 2 enquiry,
        // 3 deposit, 4 Aadhaar Pay, 5 device.
        tapRow((RecyclerView) dashboard.findViewById(R.id.recyclerView), position);
        return follow(dashboard, type);
    }

    /** Fills the form, submits it, lets the device capture the finger and opens the screen the reply leads to. */
    private <T extends Activity> T submit(Activity form, String aadhaar, String mobile, String bank, String amount,
                                          Class<T> next) throws Exception {
        type(form, R.id.aadhar, aadhaar);
        type(form, R.id.mobilenumber, mobile);
        ((Spinner) form.findViewById(R.id.sp_bank)).setSelection(AppController.banknamelist.indexOf(bank));
        // A null amount is for screens that have no amount field.
        if (amount != null) {
            type(form, R.id.amount, amount);
        }
        click(form, R.id.btn_submit);
        // The submit must start the fingerprint capture for a result, using the RD service CAPTURE
        // action.
        Intent capture = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals("in.gov.uidai.rdservice.fp.CAPTURE", capture.getAction());
        // Builds the capture activity from a copy of that intent; create() is enough for it to
        // have set the result that is read next.
        CaptureActivity device = Robolectric.buildActivity(CaptureActivity.class, new Intent(capture)).create().get();
        // Passes the device's result code and data back to the form as the answer to its capture
        // request.
        shadowOf(form).receiveResult(capture, shadowOf(device).getResultCode(), shadowOf(device).getResultIntent());
        // Lets the form's server request and its reply run before the next screen is followed.
        settle();
        return follow(form, next);
    }

    /** The OTP the portal keeps with the deposit this screen initiated. */
    private String otp() throws Exception {
        JSONObject pending = portal.data.getJSONObject("cashDepositPending");
        // Takes the first pending entry; with one deposit initiated in the test there is exactly
        // one.
        return pending.getJSONObject(pending.keys().next()).getString("otp");
    }
}
