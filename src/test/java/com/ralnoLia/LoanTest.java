/*
 * Drives the loan tile's screens under Robolectric against the portal's seeded loan data: the
 * application list, the EMI list of application LN1042001, the EMI calculator's checks and
 * schedule, and paying an instalment. Tests reach screens with tapTile and follow, read requests
 * the portal received, and check its stored applications through loans(). openEmiList keeps the
 * EMI list under an ActivityController, so a test can stop and restart it and see it reload after
 * a payment. pick and assertSnackbar deal with the spinner's shifted drop-down and with queued
 * snackbars.
 */
package com.ralnoLia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.ralnoLia.activitys.LoanActivity;
import com.ralnoLia.activitys.LoanApplicationActivity;
import com.ralnoLia.activitys.MemberActivity;
import com.ralnoLia.activitys.PayEmiActivity;
import com.ralnoLia.activitys.PayEmiListActivity;
import com.ralnoLia.activitys.ReferenceActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;

import portal.PortalServer;

/** The loan tile: the user's applications, the EMI calculator and application steps, the EMI list and paying an EMI. */
public class LoanTest extends AppTestBase {

    /**
     * Row 0 is already paid, so it shows its receipt number and no checkbox. Row 1 is due, and its
     * 1970.09 principal plus 100.49 interest make the 2070.58 instalment. Ticking row 1 reveals
     * its submit bar, and rebinding that holder to position 2 must hide the bar again.
     */
    @Test
    public void loanTileListsTheApplicationsAndOpensAnApplicationsEmiList() throws Exception {
        LoanActivity loan = tapTile(home(), "Loan", LoanActivity.class);
        ListView applications = loan.findViewById(R.id.list_applications);
        assertEquals(1, applications.getAdapter().getCount());
        assertEquals("LN1042001 - Shop Expansion", applications.getAdapter().getItem(0));

        PayEmiListActivity emis = openEmiList(loan).get();
        assertEquals("LN1042001", request("payemi").getString("ApplicationNumber"));
        RecyclerView list = emis.findViewById(R.id.recyclerView);
        assertEquals(6, list.getAdapter().getItemCount());
        View paid = row(list, 0);
        assertEquals(View.GONE, paid.findViewById(R.id.checkbox).getVisibility());
        assertEquals("R-77001", text(paid, R.id.receiptno));
        View due = row(list, 1);
        assertEquals(View.VISIBLE, due.findViewById(R.id.checkbox).getVisibility());
        assertEquals("\u20B9 2070.58", text(due, R.id.amount));
        assertEquals("\u20B9 1970.09", text(due, R.id.principal));
        assertEquals("\u20B9 100.49", text(due, R.id.interest));
        assertEquals("\u20B9 8079.33", text(due, R.id.osprincipal));

        click(due.findViewById(R.id.checkbox));
        assertEquals(View.VISIBLE, due.findViewById(R.id.linear_submit).getVisibility());
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(list.findContainingViewHolder(due), 2); // recycled
        assertEquals(View.GONE, due.findViewById(R.id.linear_submit).getVisibility());
    }

    /**
     * Choosing Business Loan fetches its sub categories. Working Capital paid quarterly on 40000
     * over 4 periods must give a four-row schedule whose figures add up. Next must lead through
     * the application form to the reference screen.
     */
    @Test
    public void emiCalculatorShowsAScheduleThatAddsUpAndLeadsToTheApplicationSteps() throws Exception {
        MemberActivity member = calculator();
        MaterialSpinner type = member.findViewById(R.id.loantype);
        MaterialSpinner installment = member.findViewById(R.id.installment_type);
        assertEquals(Arrays.asList("Select loan Name", "Business Loan", "Personal Loan"), type.getItems());
        assertEquals(Arrays.asList("Select installment type", "Monthly", "Quarterly", "Weekly"), installment.getItems());

        pick(type, 1);
        assertEquals("1", request("loansubcategory").getString("LoanTypeID"));
        assertEquals(View.VISIBLE, member.findViewById(R.id.r1_loan_sub_cate).getVisibility());
        MaterialSpinner sub = member.findViewById(R.id.loan_sub_cate);
        assertEquals(Arrays.asList("Select Loan sub Category", "Shop Expansion", "Working Capital"), sub.getItems());
        pick(sub, 2);
        pick(installment, 2);
        type(member, R.id.input_loan_amount, "40000");
        type(member, R.id.input_loan_tenure, "4");
        click(member, R.id.calculateemi);
        // Working Capital is sent as sub category 12 and Quarterly as installment type 2.
        JSONObject sent = request("calculateemi");
        assertEquals("12", sent.getString("loansubcat"));
        assertEquals("2", sent.getString("installmenttype"));

        // Working Capital is 15% a year, paid quarterly: 3.75% a period
        assertEquals(BottomSheetBehavior.STATE_HALF_EXPANDED,
                BottomSheetBehavior.from(member.findViewById(R.id.bottom_history_sheet)).getState());
        RecyclerView schedule = member.findViewById(R.id.recylerview);
        assertEquals(4, schedule.getAdapter().getItemCount());
        double r = 0.0375;
        // Annuity formula with r = 0.0375 and n = 4: 1.0375^4 is about 1.15865, so the instalment
        // is about 1500 × 1.15865 / 0.15865, roughly 10955.
        assertEquals(40000 * r * Math.pow(1 + r, 4) / (Math.pow(1 + r, 4) - 1), number(row(schedule, 0), R.id.installmentAmount), 0.01);
        // The first period's interest is 40000 × 0.0375 = 1500.
        assertEquals(1500.0, number(row(schedule, 0), R.id.interestAmount), 0.001);
        double balance = 40000;
        // Each row must split the instalment into principal plus interest and lower the balance by
        // that principal. It must fall due 3(i + 1) months after today, so the fourth row is
        // twelve months on.
        for (int i = 0; i < 4; i++) {
            View row = row(schedule, i);
            double principal = number(row, R.id.PrincipalTotal);
            assertEquals(number(row, R.id.installmentAmount), principal + number(row, R.id.interestAmount), 0.001);
            balance -= principal;
            assertEquals(balance, number(row, R.id.PrincipalAfterPay), 0.001);
            assertEquals(LocalDate.now().plusMonths(3 * (i + 1)).toString(), text(row, R.id.DueDate));
        }
        // After four principals the 40000 must be fully repaid.
        assertEquals(0, balance, 0.001);
        // An amount of 0 is refused with a toast, and after 100 ms none of the earlier schedule's
        // rows remain.
        type(member, R.id.input_loan_amount, "0");
        click(member, R.id.calculateemi);
        assertEquals("Invalid amount", toast());
        elapse(Duration.ofMillis(100));
        assertEquals(0, schedule.getChildCount()); // no rows of the earlier schedule stay

        click(member, R.id.m_next);
        LoanApplicationActivity application = follow(member, LoanApplicationActivity.class);
        click(application, R.id.a_next);
        follow(application, ReferenceActivity.class);
    }

    /**
     * Checks come in a fixed order: amount, tenure, sub category, installment type. Choosing the
     * placeholder loan type shows Select loan Name and hides the sub category row. A complete form
     * with a zero amount is refused by toast with the history hidden. A failed sub category fetch
     * leaves only the placeholder, and a failing calculateemi still closes the progress dialog.
     */
    @Test
    public void calculatorChecksTheFormAndShowsTheServersRefusal() throws Exception {
        MemberActivity member = calculator();
        MaterialSpinner type = member.findViewById(R.id.loantype);
        MaterialSpinner sub = member.findViewById(R.id.loan_sub_cate);
        click(member, R.id.calculateemi);
        assertEquals("Enter amount", ((EditText) member.findViewById(R.id.input_loan_amount)).getError());
        // "0" gets past the amount's empty check; the zero is refused later with the Invalid
        // amount toast.
        type(member, R.id.input_loan_amount, "0");
        click(member, R.id.calculateemi);
        assertEquals("Enter tenure", ((EditText) member.findViewById(R.id.input_loan_tenure)).getError());
        type(member, R.id.input_loan_tenure, "4");
        click(member, R.id.calculateemi);
        assertSnackbar("Select sub category", member);
        pick(type, 1);
        pick(sub, 1);
        click(member, R.id.calculateemi);
        assertSnackbar("Select installment type", member);
        // Every form check fails before anything is sent, so the portal has no calculateemi
        // request.
        assertNull(request("calculateemi"));
        pick(type, 0);
        assertSnackbar("Select loan Name", member);
        assertEquals(View.GONE, member.findViewById(R.id.r1_loan_sub_cate).getVisibility());

        pick(type, 1);
        pick(sub, 1);
        pick((MaterialSpinner) member.findViewById(R.id.installment_type), 1);
        click(member, R.id.calculateemi);
        assertEquals("Invalid amount", toast());
        assertEquals(View.GONE, member.findViewById(R.id.tv_emi_history).getVisibility());

        // Sub categories now come back as an error while switching to Personal Loan.
        portal.on(PortalServer.API, "loansubcategory", call -> PortalServer.err("No sub category"));
        pick(type, 2);
        assertEquals(Arrays.asList("Select Loan sub Category"), sub.getItems()); // no stale sub category to pick

        portal.on(PortalServer.API, "calculateemi", call -> {
            throw new IllegalStateException("portal down");
        });
        click(member, R.id.calculateemi);
        assertFalse(dialog().isShowing());
    }

    /**
     * Paying row 1 sends EmiID 501002, finishes the form and stores a paid entry under "2". The
     * date typed month-day-year is stored year-month-day.
     */
    @Test
    public void payingAnEmiMarksItPaidAndTheListShowsItPaid() throws Exception {
        ActivityController<PayEmiListActivity> list = openEmiList(tapTile(home(), "Loan", LoanActivity.class));
        PayEmiActivity pay = payForm(list.get(), 1);
        type(pay, R.id.tv_paid_date, "03-05-2026");
        type(pay, R.id.tv_receipt, "R-77002");
        type(pay, R.id.tv_rec_emi_amount, "2070.58");
        click(pay, R.id.btn_submit);
        assertEquals(501002, request("emipayment").getInt("EmiID"));
        assertEquals("EMI 2 of LN1042001 paid, receipt R-77002", toast());
        assertTrue(pay.isFinishing());
        JSONObject paid = loans().getJSONArray(RETAILER).getJSONObject(0).getJSONObject("paid").getJSONObject("2");
        assertEquals("2026-03-05", paid.getString("paid_date"));

        // Stopping and restarting the list makes it reload from the portal, so row 1 must now show
        // as paid with the new receipt.
        list.pause().stop().restart().resume();
        settle();
        View row = row((RecyclerView) list.get().findViewById(R.id.recyclerView), 1);
        assertEquals(View.GONE, row.findViewById(R.id.checkbox).getVisibility());
        assertEquals("R-77002", text(row, R.id.receiptno));
    }

    /**
     * An amount below the instalment is refused without storing anything. A form for an instalment
     * already paid is refused. With no applications left, the loan screen reports none on launch.
     */
    @Test
    public void paymentsAndTheApplicationListAreRefusedWhenTheyCannotBeServed() throws Exception {
        ActivityController<PayEmiListActivity> list = openEmiList(tapTile(home(), "Loan", LoanActivity.class));
        PayEmiActivity pay = payForm(list.get(), 1);
        type(pay, R.id.tv_rec_emi_amount, "2000");
        click(pay, R.id.btn_submit);
        // 2000 is below the 2070.58 instalment, so the form stays open and no "2" entry is stored.
        assertEquals("Received EMI amount is less than the EMI of 2070.58", toast());
        assertFalse(pay.isFinishing());
        assertFalse(loans().getJSONArray(RETAILER).getJSONObject(0).getJSONObject("paid").has("2"));

        // the first instalment was paid before: the form for it is refused
        pay = launch(PayEmiActivity.class, new Intent(RuntimeEnvironment.getApplication(), PayEmiActivity.class)
                .putExtra("emi_id", 501001));
        type(pay, R.id.tv_rec_emi_amount, "2070.58");
        click(pay, R.id.btn_submit);
        assertEquals("EMI already paid", toast());

        // Removing the retailer's applications from the portal data leaves LoanActivity nothing to
        // list.
        loans().remove(RETAILER);
        launch(LoanActivity.class);
        assertEquals("No loan application found", toast());
    }

    // ---- helpers ---------------------------------------------------------------------------

    private JSONObject loans() throws Exception {
        // Applications are keyed by user; each holds a paid object keyed by instalment number.
        return portal.data.getJSONObject("loans").getJSONObject("applications");
    }

    private MemberActivity calculator() throws Exception {
        LoanActivity loan = tapTile(home(), "Loan", LoanActivity.class);
        // The Apply button on the loan screen opens the calculator.
        click(loan, R.id.btn_apply);
        return follow(loan, MemberActivity.class);
    }

    /** Taps the first application; its EMI list is kept under a controller so it can be returned to. */
    private ActivityController<PayEmiListActivity> openEmiList(LoanActivity loan) throws Exception {
        ListView applications = loan.findViewById(R.id.list_applications);
        // Tapping the first application must start PayEmiListActivity. That intent is then built
        // under its own controller, whose setup runs the activity through create and resume.
        shadowOf(applications).performItemClick(0);
        Intent next = shadowOf(loan).getNextStartedActivity();
        assertEquals(PayEmiListActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<PayEmiListActivity> list = Robolectric.buildActivity(PayEmiListActivity.class, next).setup();
        // Waits for the EMI list's request to finish before the caller reads rows.
        settle();
        return list;
    }

    /** Ticks an instalment's box and taps its Pay button. */
    private PayEmiActivity payForm(PayEmiListActivity emis, int position) throws Exception {
        View row = row((RecyclerView) emis.findViewById(R.id.recyclerView), position);
        // The submit bar appears only after the box is ticked, so the Pay button is tapped after
        // that check.
        click(row.findViewById(R.id.checkbox));
        assertEquals(View.VISIBLE, row.findViewById(R.id.linear_submit).getVisibility());
        click(row.findViewById(R.id.btn_submit));
        return follow(emis, PayEmiActivity.class);
    }

    /** Chooses a spinner's item as a tap in its drop-down does (the drop-down leaves out the chosen one). */
    private void pick(MaterialSpinner spinner, int index) throws InterruptedException {
        // The drop-down omits the selected item, so indices after it shift down by one. With index
        // 0 selected, picking 2 clicks position 1; with 1 selected, picking 0 clicks position 0.
        spinner.getListView().performItemClick(null, index > spinner.getSelectedIndex() ? index - 1 : index, 0);
        settle();
    }

    /** Checks that the snackbar shown last says this, letting the one before it go first. */
    private void assertSnackbar(String expected, Activity activity) throws InterruptedException {
        String shown = null;
        // A new snackbar waits for the one before it to leave, so this polls up to four times, one
        // second apart, until the expected text shows.
        for (int i = 0; i < 4 && !expected.equals(shown); i++) {
            elapse(Duration.ofSeconds(1));
            TextView last = lastSnackbar(activity.getWindow().getDecorView());
            shown = last == null ? null : last.getText().toString();
        }
        assertEquals(expected, shown);
    }

    private TextView lastSnackbar(View view) {
        // Walks the view tree depth first, letting each later snackbar text replace the earlier
        // one; returns null when none is found.
        TextView last = view.getId() == com.google.android.material.R.id.snackbar_text ? (TextView) view : null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = lastSnackbar(((ViewGroup) view).getChildAt(i));
                last = found == null ? last : found;
            }
        }
        return last;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static double number(View row, int id) {
        // Parses plain numbers only; text with the rupee sign would throw NumberFormatException,
        // so it is used on schedule fields.
        return Double.parseDouble(text(row, id));
    }
}
