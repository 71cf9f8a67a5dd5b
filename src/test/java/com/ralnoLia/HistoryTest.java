/*
 * Drives the app's report screens under Robolectric against the in-process portal. The tests check
 * which screen each menu row starts, what rows each history list shows, and how the list pages,
 * searches and prints receipts. Each test seeds portal collections with record, then reaches a
 * screen through the History tab with historyTab or through the report menu. It then reads rows
 * from the recharge_history_list RecyclerView and inspects the requests the portal received. Lists
 * put the newest record first, ten to a page, and scrollDown loads the next page; lastReceiptUrl
 * is written by receipt and read right after it.
 */
package com.ralnoLia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.ralnoLia.activitys.Aadharpayhistory;
import com.ralnoLia.activitys.AepsReportHostoryActivity;
import com.ralnoLia.activitys.AepsWidthrawHistoryRequestActivity;
import com.ralnoLia.activitys.Aepswallethistory;
import com.ralnoLia.activitys.AllTransactionActivity;
import com.ralnoLia.activitys.CashDepositHostoryActivity;
import com.ralnoLia.activitys.HistoryActivity;
import com.ralnoLia.activitys.MAtmHistoryActivity;
import com.ralnoLia.activitys.MicroAtmActivity;
import com.ralnoLia.activitys.PayEmiListActivity;
import com.ralnoLia.appcontrol.AppController;
import com.ralnoLia.utilis.PrefManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import portal.PortalServer;

/** The report menus, HistoryActivity's lists and the AEPS, cash deposit and Micro ATM histories. */
public class HistoryTest extends AppTestBase {

    /**
     * Records dated with the portal's own today fall inside each history's default date range,
     * unlike the fixed older dates used to test searching.
     */
    private static final String TODAY = PortalServer.today();

    /**
     * The report menu's four rows send loadsPosition extras that are not their indices: row 2
     * opens HistoryActivity with 4 and row 3 with 3. Of the History tab's ten rows, rows 0 to 3
     * pass their own index, and rows 4 to 9 open their own screens with no extra, so the default
     * -1 is read back.
     */
    @Test
    public void reportMenusOpenEachRowsOwnList() throws Exception {
        MainActivity main = homeAs(DISTRIBUTOR, "Dist@123");
        click(main, R.id.viewReportTV);
        AllTransactionActivity menu = follow(main, AllTransactionActivity.class);
        RecyclerView rows = menu.findViewById(R.id.recycler_view);
        // Expected extra for each menu row in row order; its size is also the expected row count.
        List<Integer> opened = Arrays.asList(0, 1, 4, 3);
        assertEquals(opened.size(), rows.getAdapter().getItemCount());
        for (int i = 0; i < opened.size(); i++) {
            tapRow(rows, i);
            // getNextStartedActivity pops the started intent, so each tap's intent is read before
            // the next tap.
            Intent next = shadowOf(menu).getNextStartedActivity();
            assertEquals(HistoryActivity.class.getName(), next.getComponent().getClassName());
            assertEquals((int) opened.get(i), next.getIntExtra("loadsPosition", -1));
        }

        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.menu_report);
        settle();
        rows = main.findViewById(R.id.recycler_view);
        List<Class<?>> screens = Arrays.asList(AepsWidthrawHistoryRequestActivity.class, CashDepositHostoryActivity.class,
                Aadharpayhistory.class, Aepswallethistory.class, MAtmHistoryActivity.class, AepsReportHostoryActivity.class);
        for (int i = 0; i < 10; i++) {
            tapRow(rows, i);
            Intent next = shadowOf(main).getNextStartedActivity();
            // For i below 4 this expects HistoryActivity, otherwise screens.get(i - 4); for
            // example i = 6 expects Aadharpayhistory and i = 9 expects AepsReportHostoryActivity.
            assertEquals((i < 4 ? HistoryActivity.class : screens.get(i - 4)).getName(), next.getComponent().getClassName());
            assertEquals(i < 4 ? i : -1, next.getIntExtra("loadsPosition", -1));
        }
    }

    /**
     * Twelve retailer recharges and one distributor recharge: the first page holds ten of the
     * user's rows, newest first, and scrolling asks for page 2 and appends the last two. The
     * distributor's row stays out of the total of 12.
     */
    @Test
    public void rechargeHistoryShowsTheUsersRechargesTenAPage() throws Exception {
        for (int i = 1; i <= 12; i++) {
            // For i = 12 the number is "98100000" + 22, the first row's expected mobile number,
            // and amounts run from 10 to 120.
            record("recharges", RETAILER, TODAY, "Mobileno", "98100000" + (10 + i), "Amount", 10 * i, "TransID", "R" + i,
                    "Status", "Success", "SERVICENAME", "Mobile Prepaid", "OPERATORNAME", "Jio", "LOGINID", "1042");
        }
        record("recharges", DISTRIBUTOR, TODAY, "Mobileno", "9000000000", "Amount", 50, "TransID", "D1", "Status", "Success");
        HistoryActivity history = historyTab(0, HistoryActivity.class);
        assertEquals("Recharge History", text(history, R.id.toolbar_title));
        RecyclerView list = list(history);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("9810000022", rowText(list, 0, R.id.mobile_no));
        assertEquals("Transaction ID : R12", rowText(list, 0, R.id.transID));
        scrollDown(list);
        // The request sent on scrolling carries Page 2, and its reply brings the list to 12.
        assertEquals(2, request("rechargehistory").getInt("Page"));
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals("Transaction ID : R1", rowText(list, 11, R.id.transID));
    }

    /**
     * The loan history lists the one seeded application, and tapping it opens PayEmiListActivity
     * with a payemi request naming that application.
     */
    @Test
    public void loanHistoryOpensTheLoansEmiList() throws Exception {
        HistoryActivity history = historyTab(1, HistoryActivity.class);
        RecyclerView list = list(history);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("LN1042001", rowText(list, 0, R.id.textView_category));
        tapRow(list, 0);
        follow(history, PayEmiListActivity.class);
        assertEquals("LN1042001", request("payemi").getString("ApplicationNumber"));
    }

    /**
     * NetAmount is stored as the integer 1500 yet shown as 1500.0 after the rupee sign. The
     * receipt is loaded from the DMT receipt page keyed by the row's GUID.
     */
    @Test
    public void dmtTransactionsShowTheTransfersAndPrintTheirReceipt() throws Exception {
        record("dmtTransfers", RETAILER, TODAY, "Status", "Success", "BeneficiaryName", "Meena Gupta",
                "BeneficiaryAccountNo", "50100012345678", "TransID", "DMT7001", "AddDate", "12-18-2026 10:15",
                "Narration", "IMPS", "NetAmount", 1500, "GUID", "g-7001");
        HistoryActivity history = historyTab(2, HistoryActivity.class);
        RecyclerView list = list(history);
        assertEquals("Meena Gupta", rowText(list, 0, R.id.beneficiaryName));
        assertEquals("Bef No : 50100012345678", rowText(list, 0, R.id.beneficiaryAccountNo));
        assertEquals("\u20B9 1500.0", rowText(list, 0, R.id.netAmount));
        assertTrue(receipt(row(list, 0)).contains("Meena Gupta"));
        assertEquals(AppController.main_domain + "/DMTRecipt.aspx?GUID=g-7001", lastReceiptUrl);
    }

    /**
     * The retailer's older request shows and the distributor's request from today does not, so
     * this report filters by owner here, not by the default date.
     */
    @Test
    public void settlementReportShowsTheUsersRequests() throws Exception {
        record("settlements", RETAILER, "2025-03-02", "RequestID", 301, "Amount", "500.00", "RequestRemark", "rent",
                "RequestType", "Bank", "RequestStatus", "pending", "RequestDate", "03-02-2025", "Narration", "IMPS");
        record("settlements", DISTRIBUTOR, TODAY, "RequestID", 302, "Amount", "900.00", "RequestRemark", "x",
                "RequestType", "Wallet", "RequestStatus", "Approved", "RequestDate", "", "Narration", "");
        AepsWidthrawHistoryRequestActivity report = historyTab(4, AepsWidthrawHistoryRequestActivity.class);
        RecyclerView list = list(report);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("301", rowText(list, 0, R.id.request));
        assertEquals("pending", rowText(list, 0, R.id.status));
        assertEquals("rent", rowText(list, 0, R.id.remark));
    }

    /**
     * Three older deposits and twelve from today: the default range pages today's twelve as 10
     * then 12. The page 2 request reuses the FromDate shown in the field. A search over the older
     * month then lists only the three older deposits, newest first.
     */
    @Test
    public void cashDepositHistoryPagesWithinTheDatesAndSearchesAnotherRange() throws Exception {
        for (int i = 1; i <= 3; i++) {
            cashDeposit("2025-03-1" + i, "RRN-M" + i);
        }
        for (int i = 1; i <= 12; i++) {
            cashDeposit(TODAY, "RRN" + i);
        }
        CashDepositHostoryActivity history = historyTab(5, CashDepositHostoryActivity.class);
        RecyclerView list = list(history);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("RRN12", rowText(list, 0, R.id.bankrrn));
        scrollDown(list);
        JSONObject page2 = request("cashdeposit");
        assertEquals(2, page2.getInt("Page"));
        assertEquals(text(history, R.id.from_date1), page2.getString("FromDate"));
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals("RRN1", rowText(list, 11, R.id.bankrrn));

        // Dates are typed in month-day-year form without leading zeros.
        type(history, R.id.from_date1, "3-1-2025");
        type(history, R.id.to_date1, "3-31-2025");
        click(history, R.id.btnHistory);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("RRN-M3", rowText(list, 0, R.id.bankrrn));
        assertEquals("Approved", rowText(list, 0, R.id.status));
    }

    /**
     * The failed Aadhaar Pay row is dated earlier, so only today's row appears. The wallet history
     * shows that payment's balance and narration.
     */
    @Test
    public void aadhaarPayAndWalletHistoriesShowTheDaysRows() throws Exception {
        record("aadharPays", RETAILER, TODAY, "Status", "Success", "Amount", "700", "Aadharno", "XXXXXXXX2346",
                "Rrn", "AP1", "AddDate", "", "NAME", "Asha Verma", "RequestID", 9001, "TxnType", "Aadhaar Pay");
        record("aadharPays", RETAILER, "2025-03-02", "Status", "Failed", "Amount", "1", "Aadharno", "",
                "Rrn", "AP0", "AddDate", "", "NAME", "", "RequestID", 9000, "TxnType", "");
        record("aepsWallet", RETAILER, TODAY, "Amount", "700", "TransID", "W1", "BALANCE", "3200.00",
                "NARRATION", "Aadhaar Pay AP1", "AddDate", "", "NAME", "Asha Verma");

        RecyclerView list = list(historyTab(6, Aadharpayhistory.class));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("AP1", rowText(list, 0, R.id.rrn));
        assertEquals("Aadhaar Pay", rowText(list, 0, R.id.txntype));
        list = list(historyTab(7, Aepswallethistory.class));
        assertEquals("3200.00", rowText(list, 0, R.id.balance));
        assertEquals("Aadhaar Pay AP1", rowText(list, 0, R.id.narration));
    }

    /**
     * A balance enquiry and two cash withdrawals go through the card device screen, and the
     * history lists all three newest first. Balances trace back from the enquiry: 700 leaves
     * balance - 700, then 300 leaves balance - 1000. The enquiry row shows amount 0.00 with the
     * original balance.
     */
    @Test
    public void microAtmHistoryShowsWhatTheCardDeviceDidForEachReference() throws Exception {
        MicroAtmActivity atm = tapTile(home(), "MicroATM", MicroAtmActivity.class);
        click(atm, R.id.btn_Enquiry);
        // The card device screen reports the enquiry's balance in its tid field, which is the base
        // for every expected balance below.
        double balance = Double.parseDouble(text(cardDevice(atm), R.id.tid));
        click(atm, R.id.radioCash);
        for (String amount : new String[] {"700", "300"}) {
            type(atm, R.id.input_amount, amount);
            elapse(Duration.ofSeconds(2));
            click(atm, R.id.btn_Withdraw);
            // Each withdrawal passes through the card device screen before the next amount is
            // typed.
            cardDevice(atm);
        }
        RecyclerView list = list(historyTab(8, MAtmHistoryActivity.class));
        assertEquals(3, list.getAdapter().getItemCount());
        String[][] rows = {{"Cash Withdrawal", "300.00"}, {"Cash Withdrawal", "700.00"}, {"Balance Enquiry", "0.00"}};
        double[] balances = {balance - 1000, balance - 700, balance};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i][0], rowText(list, i, R.id.trans_type));
            assertEquals(rows[i][1], rowText(list, i, R.id.amount));
            assertEquals(balances[i], Double.parseDouble(rowText(list, i, R.id.balance)), 0.001);
            assertEquals("6521XXXXXXXX4417", rowText(list, i, R.id.card_no));
            assertEquals("State Bank of India", rowText(list, i, R.id.bank_name));
            // RRNs are checked only for length 12, not for value.
            assertEquals(12, rowText(list, i, R.id.rrn).length());
            assertEquals("Success", rowText(list, i, R.id.status));
        }
    }

    /**
     * Eleven transactions page as 10 then 11. The newest row's receipt is fetched by its
     * reference, so Member 11 prints with ID=AR11.
     */
    @Test
    public void aepsReportPagesAndPrintsTheReceipt() throws Exception {
        for (int i = 1; i <= 11; i++) {
            aepsTransaction(TODAY, "Success", "AR" + i, "Member " + i);
        }
        AepsReportHostoryActivity report = historyTab(9, AepsReportHostoryActivity.class);
        RecyclerView list = list(report);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("Member 11", rowText(list, 0, R.id.beneficiaryName));
        scrollDown(list);
        assertEquals(11, list.getAdapter().getItemCount());
        assertTrue(receipt(row(list, 0)).contains("Member 11"));
        assertEquals(AppController.main_domain + "/AepsReceipt.aspx?ID=AR11", lastReceiptUrl);
    }

    /**
     * Menu row 2 opens HistoryActivity with loadsPosition 4, whose fragment lists all three AEPS
     * transactions. Tapping done with no from date shows a toast and sends nothing, checked by the
     * unchanged received count. A range covering only the two older rows with status pending
     * leaves just T1, because T2 is Success and T3 falls outside the range.
     */
    @Test
    public void aepsTransactionsFilterByThePickedDatesAndStatus() throws Exception {
        aepsTransaction("2025-03-05", "pending", "T1", "Ravi Pending");
        aepsTransaction("2025-03-06", "Success", "T2", "Sita Success");
        aepsTransaction(TODAY, "pending", "T3", "Today Pending");
        MainActivity main = home();
        click(main, R.id.viewReportTV);
        AllTransactionActivity menu = follow(main, AllTransactionActivity.class);
        tapRow((RecyclerView) menu.findViewById(R.id.recycler_view), 2);
        HistoryActivity history = follow(menu, HistoryActivity.class);
        View fragment = history.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView list = fragment.findViewById(R.id.recharge_history_list);
        assertEquals(3, list.getAdapter().getItemCount());

        int sent = portal.received.size();
        click(fragment.findViewById(R.id.fab));
        click(dialog().findViewById(R.id.done));
        assertEquals("Please Select From Date", toast());
        assertEquals(sent, portal.received.size());

        click(fragment.findViewById(R.id.fab));
        ((TextView) dialog().findViewById(R.id.from_date)).setText("2025-03-01");
        ((TextView) dialog().findViewById(R.id.to_date)).setText("2025-03-31");
        MaterialSpinner status = dialog().findViewById(R.id.sp_status);
        // Clicks drop-down position 1 directly, which selects pending.
        status.getListView().performItemClick(null, 1, 1);
        assertEquals("pending", status.getText().toString());
        click(dialog().findViewById(R.id.done));
        // The search request carries the dates typed into the dialog and the chosen status.
        assertEquals("2025-03-01", request("aepsreport").getString("DateFrom"));
        assertEquals("pending", request("aepsreport").getString("Status"));
        list = fragment.findViewById(R.id.recharge_history_list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Ravi Pending", rowText(list, 0, R.id.beneficiaryName));
    }

    /**
     * An empty from date and a to date of a single space are both refused with snackbars, and
     * neither sends a request.
     */
    @Test
    public void historiesRefuseEmptyDatesAndAnEndedSession() throws Exception {
        Aadharpayhistory history = historyTab(6, Aadharpayhistory.class);
        int sent = portal.received.size();
        type(history, R.id.from_date1, "");
        click(history, R.id.btnHistory);
        assertEquals("Please Select From Date", text(history, R.id.snackbar_text));
        type(history, R.id.from_date1, "3-1-2025");
        type(history, R.id.to_date1, " ");
        click(history, R.id.btnHistory);
        assertEquals("Please Select To Date", text(history, R.id.snackbar_text));
        assertEquals(sent, portal.received.size());

        // Overwrites the saved user details with different values. Both screens launched
        // afterwards show UnAuthorized Person as a toast.
        new PrefManager(RuntimeEnvironment.getApplication()).createUserDetails("6", "", "6", "", true, RETAILER, "", "",
                "", true, "1042", "changed", "", "");
        launch(HistoryActivity.class);
        assertEquals("UnAuthorized Person", toast());
        launch(MAtmHistoryActivity.class);
        assertEquals("UnAuthorized Person", toast());
    }

    /**
     * For each of the five date-range screens, the test loads page 2, searches twice, then scrolls
     * again. The list must restart at 10 and reach exactly 12, so repeated searches neither
     * duplicate rows nor skip page 2.
     */
    @Test
    public void historiesAskForEachPageOnceHoweverOftenSearched() throws Exception {
        String[] collections = {"cashDeposits", "aadharPays", "aepsWallet", "matmTransactions", "aepsTransactions"};
        for (String collection : collections) {
            for (int i = 1; i <= 12; i++) {
                record(collection, RETAILER, TODAY, "Status", "Success", "TransID", "T" + i, "Referenceno", "T" + i);
            }
        }
        List<Class<? extends Activity>> screens = Arrays.asList(CashDepositHostoryActivity.class, Aadharpayhistory.class,
                Aepswallethistory.class, MAtmHistoryActivity.class, AepsReportHostoryActivity.class);
        for (int tab = 5; tab <= 9; tab++) {
            Activity history = historyTab(tab, screens.get(tab - 5));
            RecyclerView list = list(history);
            scrollDown(list);
            click(history, R.id.btnHistory);
            click(history, R.id.btnHistory);
            assertEquals(10, list.getAdapter().getItemCount());
            scrollDown(list);
            // The screen's class name is the failure message, so a failure names its tab.
            assertEquals(history.getClass().getSimpleName(), 12, list.getAdapter().getItemCount());
        }
    }

    /**
     * The aepsreport handler throws, and the progress dialog shown while the report loads must end
     * up dismissed rather than left open.
     */
    @Test
    public void aepsTransactionsCloseTheProgressWhenTheReportFails() throws Exception {
        portal.on(PortalServer.API, "aepsreport", call -> {
            throw new IllegalStateException("report down");
        });
        MainActivity main = home();
        click(main, R.id.viewReportTV);
        AllTransactionActivity menu = follow(main, AllTransactionActivity.class);
        tapRow((RecyclerView) menu.findViewById(R.id.recycler_view), 2);
        follow(menu, HistoryActivity.class);
        assertFalse(dialog().isShowing());
    }

    /**
     * The newest record comes first, so the Success and Approved rows lead both lists. Each screen
     * must give its first and second rows the two different badge colours, so one row's status
     * does not recolour the other.
     */
    @Test
    public void statusBadgesKeepEachRowsOwnColour() throws Exception {
        record("aadharPays", RETAILER, TODAY, "Status", "Failed", "Rrn", "AP1");
        record("aadharPays", RETAILER, TODAY, "Status", "Success", "Rrn", "AP2");
        record("settlements", RETAILER, TODAY, "RequestStatus", "Rejected", "RequestID", 1);
        record("settlements", RETAILER, TODAY, "RequestStatus", "Approved", "RequestID", 2);
        for (RecyclerView list : Arrays.asList(list(historyTab(6, Aadharpayhistory.class)),
                list(historyTab(4, AepsWidthrawHistoryRequestActivity.class)))) {
            View first = row(list, 0), second = row(list, 1);
            assertEquals(0xFF388E3C, badge(first));
            assertEquals(0xFFD32F2F, badge(second));
        }
    }

    // ---- helpers -----------------------------------------------------------------------------

    private String lastReceiptUrl;

    /** Appends a row to a record collection, as the jobs that write them do. */
    private void record(String collection, String owner, String date, Object... keysAndValues) throws Exception {
        // Every row gets owner and date before the pairs. An odd-length argument list throws
        // ArrayIndexOutOfBoundsException at i + 1, and a non-String key throws ClassCastException.
        JSONObject row = new JSONObject().put("owner", owner).put("date", date);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        // Appended to the portal's collection, so a screen opened after this call sees the row.
        portal.records(collection).put(row);
    }

    private void aepsTransaction(String date, String status, String id, String member) throws Exception {
        // TransID and Referenceno both take id, and Bankrrn and RRNBankreferno both take "B" + id;
        // for example "AR11" gives "BAR11".
        record("aepsTransactions", RETAILER, date, "Status", status, "Referenceno", id, "Member Name", member,
                "MemberID", "1042", "AddDate", date, "Bankrrn", "B" + id, "Amount", "1000", "Commission", "5",
                "RRNBankreferno", "B" + id, "Narration", "Cash Withdrawal", "NetAmount", "1000", "SurchargeAmount", "0",
                "TransID", id);
    }

    private void cashDeposit(String date, String rrn) throws Exception {
        // Every seeded deposit is Approved, for 1000, with the given RRN as its bank reference.
        record("cashDeposits", RETAILER, date, "Status", "Approved", "Amount", "1000", "Bankrrn", rrn,
                "Accountnumber", "1234567890", "AddDate", date, "NAME", "Asha Verma", "Mobilenumber", "9811111111");
    }

    /** Taps the History tab's row and opens the screen it starts. */
    private <T extends Activity> T historyTab(int position, Class<T> type) throws Exception {
        // Opens the home screen, switches to the History tab and lets it settle, so the tab's list
        // exists before a row is tapped.
        MainActivity main = home();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.menu_report);
        settle();
        tapRow((RecyclerView) main.findViewById(R.id.recycler_view), position);
        // follow checks the next started screen is of this type and returns it.
        return follow(main, type);
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recharge_history_list);
    }

    /**
     * Reads the default colour of the status view's GradientDrawable background; any other
     * background type throws ClassCastException.
     */
    private static int badge(View row) {
        return ((GradientDrawable) row.findViewById(R.id.status).getBackground()).getColor().getDefaultColor();
    }

    private String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** Scrolls a list to its end, as a finger would, and waits for the page that asks for. */
    private void scrollDown(RecyclerView list) throws InterruptedException {
        // Asks for row 0 first so the first page is in place. A 100000-pixel scroll then passes
        // the end of any list here, triggering the next page request.
        row(list, 0);
        list.scrollBy(0, 100_000);
        settle();
    }

    /** Taps a row's print button and reads the receipt page its dialog loads. */
    private String receipt(View row) throws Exception {
        click(row.findViewById(R.id.print));
        // The WebView shadow gives the URL the print dialog loaded. Fetching it with java.net.URL
        // returns the page body, and try-with-resources closes the stream.
        lastReceiptUrl = shadowOf((WebView) dialog().findViewById(R.id.webview)).getLastLoadedUrl();
        try (InputStream in = new URL(lastReceiptUrl).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
