/*
 * Drives the recharge and bill screens from the home grid against the portal test server. For each
 * screen it checks three things: what the screen shows, which request reached the portal with
 * which fields, and how the portal's balance and recharge records changed. Recharge screens pass
 * through a confirm dialog with a Yes button and end in a receipt dialog; receiptOf fetches that
 * dialog's web page from the portal. The plain bill screens instead end in an alert naming the
 * transaction, which billPaid checks. The seeded wallet holds 5000, so each balance follows from
 * its amount.
 */
package com.ralnoLia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.ralnoLia.activitys.AllPaybillActivity;
import com.ralnoLia.activitys.AllRechargeActivity;
import com.ralnoLia.activitys.DTHActivity;
import com.ralnoLia.activitys.DatacardActivity;
import com.ralnoLia.activitys.ElectricityActivity;
import com.ralnoLia.activitys.GASActivity;
import com.ralnoLia.activitys.InsuranceActivity;
import com.ralnoLia.activitys.LandlineActivity;
import com.ralnoLia.activitys.MobilePostpaidActivity;
import com.ralnoLia.activitys.MobilePrepaidActivity;
import com.ralnoLia.activitys.OperatorActivity;
import com.ralnoLia.activitys.StateActivity;
import com.ralnoLia.activitys.WaterActivity;
import com.ralnoLia.appcontrol.AppController;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import portal.PortalServer;

/** Recharges and bills from the Home grid: mobile, DTH, electricity and its kin, BBPS, Home offers. */
public class RechargeTest extends AppTestBase {

    /**
     * Checks the prepaid screen. A 9-digit number triggers no operator lookup, but the tenth digit
     * does, and the lookup fills in operator, circle and number. A 199 recharge is then stored for
     * the retailer, and the home wallet shows 5000 - 199 = 4801.00.
     */
    @Test
    public void prepaidLooksUpTheOperatorRechargesAndTheWalletShowsIt() throws Exception {
        MobilePrepaidActivity prepaid = tapTile(home(), "Mobile\nPrepaid", MobilePrepaidActivity.class);
        assertEquals("1", request("GetOperators").getString("ServiceTypeID"));
        type(prepaid, R.id.input_mobile_number, "987650123");
        // The lookup runs after typing rather than at once, so the test settles before checking
        // whether it reached the portal.
        settle();
        assertFalse(lookedUp());
        type(prepaid, R.id.input_mobile_number, "9876501234");
        settle();
        assertTrue(lookedUp());
        assertEquals("Airtel", text(prepaid, R.id.tvoperatorname));
        assertEquals("All India", text(prepaid, R.id.tv_circle));
        assertEquals("9876501234", text(prepaid, R.id.tvMobile));

        click(prepaid, R.id.mobilerecharge);
        assertEquals("Amount can't be blank", ((EditText) prepaid.findViewById(R.id.input_amount)).getError());
        type(prepaid, R.id.input_amount, "199");
        // Airtel goes out as operator 1, and the receipt page must name the number's service,
        // operator and amount.
        recharged(prepaid, R.id.mobilerecharge, "9876501234", "1", "Mobile Prepaid", "Airtel", "199.00");
        assertEquals("19", request("rechargerequest").getString("Circle"));
        JSONObject row = lastRecharge();
        assertEquals(RETAILER, row.getString("owner"));
        assertEquals("9876501234", row.getString("Mobileno"));

        assertEquals("4801.00", text(home(), R.id.tv_walletbal));
        // This replaces the portal's recharge answer, so it is the test's last step.
        unreadableReplyIsTold(prepaid, R.id.mobilerecharge);
    }

    /**
     * Checks the postpaid screen. A number with no lookup leads through the operator list and the
     * circle list, and their picks come back to a new postpaid screen. Row 1 there is Vi Postpaid,
     * sent as operator 12, and row 4 is Rajasthan.
     */
    @Test
    public void postpaidRechargesAfterTheOperatorAndCirclePickers() throws Exception {
        MobilePostpaidActivity postpaid = tapTile(home(), "Mobile\nPostpaid", MobilePostpaidActivity.class);
        type(postpaid, R.id.input_mobile_number, "9000000001");
        settle();
        OperatorActivity operators = follow(postpaid, OperatorActivity.class);
        assertEquals("4", request("GetOperators").getString("ServiceTypeID"));
        tapRow(operators.findViewById(R.id.operator_list), 1);
        StateActivity circles = follow(operators, StateActivity.class);
        tapRow(circles.findViewById(R.id.operator_list), 4);
        postpaid = follow(circles, MobilePostpaidActivity.class);
        assertEquals("Vi Postpaid", text(postpaid, R.id.tvoperatorname));
        assertEquals("Rajasthan", text(postpaid, R.id.tv_circle));
        assertEquals("PostPaid", text(postpaid, R.id.tvType));
        type(postpaid, R.id.input_amount, "499");
        recharged(postpaid, R.id.mobilerecharge, "9000000001", "12", "Mobile Postpaid", "499.00");
        unreadableReplyIsTold(postpaid, R.id.mobilerecharge);
    }

    /**
     * Checks DTH. The operator list comes first, and the chosen operator's screen shows its
     * customer-number rule.
     */
    @Test
    public void dthShowsTheOperatorsCustomerIdRuleAndRecharges() throws Exception {
        OperatorActivity operators = tapTile(home(), "DTH", OperatorActivity.class);
        assertEquals("3", request("GetOperators").getString("ServiceTypeID"));
        tapRow(operators.findViewById(R.id.operator_list), 1);
        DTHActivity dth = follow(operators, DTHActivity.class);
        assertEquals("Dish TV", text(dth, R.id.tvDth));
        assertTrue(text(dth, R.id.showcondtition).startsWith("Viewing card number is 11-digits"));

        click(dth, R.id.dthrecharge);
        assertEquals("please enter DTH Number", ((EditText) dth.findViewById(R.id.input_dth_number)).getError());
        ((EditText) dth.findViewById(R.id.input_dth_number)).getText().append("012345678901");
        assertEquals("01234567890", text(dth, R.id.input_dth_number));
        type(dth, R.id.input_amount, "350");
        recharged(dth, R.id.dthrecharge, "01234567890", "22", "DTH", "Dish TV", "350.00");

        // Status 1 with a pending message: the screen must toast that message instead of showing a
        // receipt.
        portal.on(PortalServer.API, "rechargerequest", call -> PortalServer.txn("Recharge pending",
                new JSONObject().put("Status", "1").put("TransactionID", "RC1").put("Message", "Recharge pending with operator")));
        click(dth, R.id.dthrecharge);
        click(dialog().findViewById(R.id.btn_yes));
        assertEquals("Recharge pending with operator", toast()); // not passed over in silence
    }

    /**
     * Checks the electricity screen. Its provider spinner holds a placeholder at index 0, followed
     * by the providers from the portal. Picking index 2, BSES Rajdhani, sends operator 42, and the
     * unit number goes out as Cycle.
     */
    @Test
    public void electricityPaysTheProvidersBillWithItsUnitNumber() throws Exception {
        ElectricityActivity electricity = tapTile(home(), "Electricity", ElectricityActivity.class);
        assertEquals("5", request("GetOperators").getString("ServiceTypeID"));
        MaterialSpinner providers = electricity.findViewById(R.id.electricity_provider);
        assertEquals(Arrays.asList("Select Operator", "Jaipur Vidyut Vitran Nigam", "BSES Rajdhani"), providers.getItems());

        click(electricity, R.id.electricityrecharge);
        assertEquals("CNo. can't be blank", ((EditText) electricity.findViewById(R.id.input_consumer_number)).getError());
        type(electricity, R.id.input_consumer_number, "210434567");
        type(electricity, R.id.input_bill_amount, "1200");
        // Number and amount are filled, but the spinner still sits on the placeholder, so no
        // recharge request may leave.
        click(electricity, R.id.electricityrecharge);
        assertNull(request("rechargerequest")); // no provider chosen
        providers.setSelectedIndex(2);
        type(electricity, R.id.input_unitno, "U7");
        billPaid(electricity, "210434567");
        JSONObject sent = request("rechargerequest");
        assertEquals("42", sent.getString("Operator"));
        assertEquals("U7", sent.getString("Cycle"));
        assertEquals("Electricity", lastRecharge().getString("SERVICENAME"));
        unreadableReplyIsTold(electricity, R.id.electricityrecharge);
    }

    /**
     * Each of these five screens is an ElectricityActivity for another service type. The parallel
     * arrays are read at the same index, so the tile, the ServiceTypeID asked for and the first
     * real operator must stay in the same order. Only the gas screen goes on to pay, and it is
     * stored under SERVICENAME Gas.
     */
    @Test
    public void datacardGasInsuranceLandlineAndWaterAreTheBillScreenForTheirOwnServices() throws Exception {
        MainActivity main = home();
        List<Class<? extends ElectricityActivity>> screens = Arrays.asList(DatacardActivity.class, GASActivity.class,
                InsuranceActivity.class, LandlineActivity.class, WaterActivity.class);
        String[] tiles = {"Datacard", "Gas", "Insurance", "Landline", "Water"};
        String[] ids = {"2", "6", "7", "10", "11"};
        String[] firstOperator = {"Jio Data Card", "Indraprastha Gas", "LIC of India", "BSNL Landline", "Delhi Jal Board"};
        for (int i = 0; i < tiles.length; i++) {
            ElectricityActivity screen = tapTile(main, tiles[i], screens.get(i));
            assertEquals(ids[i], request("GetOperators").getString("ServiceTypeID"));
            MaterialSpinner operators = screen.findViewById(R.id.electricity_provider);
            assertEquals(firstOperator[i], operators.getItems().get(1));
            if (screen instanceof GASActivity) {
                operators.setSelectedIndex(1);
                type(screen, R.id.input_consumer_number, "IGL0099");
                type(screen, R.id.input_bill_amount, "640");
                billPaid(screen, "IGL0099");
                assertEquals("Gas", lastRecharge().getString("SERVICENAME"));
            }
        }
    }

    /**
     * Checks BBPS. Row 0 of the two categories opens the bill screen for Electricity, and picking
     * a biller builds one input field, titled CA Number. A 10-digit CA number is refused without a
     * fetch, while 11 digits fetch a 845.00 bill that fills the amount. Paying sends the number as
     * Optional1 and the biller code, leaving 5000 - 845 = 4155.
     */
    @Test
    public void bbpsListsCategoriesBuildsTheBillersFieldsFetchesAndPaysTheBill() throws Exception {
        AllPaybillActivity categories = tapTile(home(), "BBPS", AllPaybillActivity.class);
        RecyclerView list = categories.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        tapRow(list, 0);
        AllRechargeActivity bill = follow(categories, AllRechargeActivity.class);
        assertEquals("Electricity", request("bbpsoperator").getString("ServiceName"));
        pickBiller(bill, "Tata Power - Delhi");
        LinearLayout fields = bill.findViewById(R.id.editTextContainer);
        assertEquals(1, fields.getChildCount());
        EditText caNumber = (EditText) fields.getChildAt(0);
        assertEquals("CA Number", caNumber.getHint().toString());

        caNumber.setText("6001234567");
        click(bill, R.id.txtbittfetch);
        assertEquals("Enter Valid CA Number", caNumber.getError());
        assertNull(request("elebill"));
        caNumber.setText("60012345678");
        click(bill, R.id.txtbittfetch);
        assertEquals("Customer Name : Mohan Lal", text(bill, R.id.customerName));
        assertEquals("Balance : 845.00", text(bill, R.id.balance));
        assertEquals("845.00", text(bill, R.id.input_amount));
        // Dismissing the fetched-bill dialog must leave the bill screen open.
        click(((androidx.appcompat.app.AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(bill.isFinishing()); // the fetched bill stays to be paid

        click(bill, R.id.dthrecharge);
        JSONObject sent = request("paybill");
        assertEquals("60012345678", sent.getString("Optional1"));
        assertEquals("TPDDL", sent.getString("OperatorID"));
        String receipt = receiptOf((AlertDialog) dialog());
        assertTrue(receipt, receipt.contains("Tata Power - Delhi") && receipt.contains("845.00"));
        assertEquals(4155.0, balance(), 0.001);

        // A second fetch of the same number finds no bill due, because the portal marked it paid.
        click(bill, R.id.txtbittfetch); // the bill is paid now
        assertEquals("No bill due for 60012345678", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
    }

    /**
     * Checks that the home screen asks for the retailer's offers, shows both offers, and requests
     * the cashback banner image.
     */
    @Test
    public void homeLoadsTheOffersAndTheirBanners() throws Exception {
        MainActivity main = home();
        assertEquals(RETAILER, request("getbcdeatils").getString("UserID"));
        ViewPager offers = main.findViewById(R.id.viewPager_offer);
        assertEquals(2, offers.getAdapter().getCount());
        long deadline = System.currentTimeMillis() + 10_000;
        // The banner request has not arrived after a single settle, so this keeps settling until
        // the portal logs it or 10 seconds pass; the assert after the loop then reports a timeout.
        while (!received("/images/Banner/cashback.png") && System.currentTimeMillis() < deadline) {
            settle();
        }
        assertTrue(received("/images/Banner/cashback.png"));
    }

    /**
     * 5000.01 is one paisa above the 5000 balance, so the portal refuses the recharge, the balance
     * is unchanged, and no recharge row is stored. The BBPS part then walks the bill screen's
     * checks in order: biller, the LIC fields CA number and date of birth, and then amount. No
     * paybill request goes out while any of them fails.
     */
    @Test
    public void theServerRefusesARechargeAboveTheBalanceAndTheScreensTheirEmptyFields() throws Exception {
        MobilePrepaidActivity prepaid = tapTile(home(), "Mobile\nPrepaid", MobilePrepaidActivity.class);
        type(prepaid, R.id.input_mobile_number, "7014012345");
        settle();
        assertEquals("Jio", text(prepaid, R.id.tvoperatorname));
        type(prepaid, R.id.input_amount, "5000.01");
        click(prepaid, R.id.mobilerecharge);
        click(dialog().findViewById(R.id.btn_yes));
        assertEquals("Insufficient Balance", toast());
        assertEquals(5000.0, balance(), 0.001);
        assertEquals(0, portal.records("recharges").length());

        AllPaybillActivity categories = tapTile(home(), "BBPS", AllPaybillActivity.class);
        tapRow((RecyclerView) categories.findViewById(R.id.recycler_view), 1);
        AllRechargeActivity bill = follow(categories, AllRechargeActivity.class);
        // No biller has been picked yet, so the first check is the biller toast.
        click(bill, R.id.dthrecharge);
        assertEquals("Select Operator", toast());
        pickBiller(bill, "LIC of India");
        LinearLayout fields = bill.findViewById(R.id.editTextContainer);
        ((EditText) fields.getChildAt(0)).setText("512345678");
        click(bill, R.id.dthrecharge);
        assertEquals("Enter Valid Date of Birth", ((EditText) fields.getChildAt(1)).getError());
        ((EditText) fields.getChildAt(1)).setText("1980-02-14");
        click(bill, R.id.dthrecharge);
        assertEquals("Amount can't be blank", ((EditText) bill.findViewById(R.id.input_amount)).getError());
        assertNull(request("paybill"));
    }

    /** Confirms the screen's recharge of this number with this operator; its receipt page shows these texts. */
    private void recharged(Activity screen, int button, String number, String operator, String... shown) throws Exception {
        // Opens the confirm dialog, checks it shows number, and presses Yes. Each text in shown
        // must then appear in the receipt page, and the assert message carries the whole page.
        click(screen, button);
        Dialog confirm = dialog();
        assertEquals(number, ((TextView) confirm.findViewById(R.id.alert_mobile_no)).getText().toString());
        click(confirm.findViewById(R.id.btn_yes));
        assertEquals(operator, request("rechargerequest").getString("Operator"));
        String receipt = receiptOf((AlertDialog) dialog());
        for (String text : shown) {
            assertTrue(receipt, receipt.contains(text));
        }
    }

    /** A recharge whose reply the screen cannot read: the screen says so. */
    private void unreadableReplyIsTold(Activity screen, int button) throws Exception {
        // The portal answers with text that is not JSON, and the screen is expected to toast the
        // JSONException's text; String.valueOf keeps a missing toast a plain assert failure.
        portal.on(PortalServer.API, "rechargerequest", call -> "Service unavailable");
        click(screen, button);
        click(dialog().findViewById(R.id.btn_yes));
        assertTrue(toast(), String.valueOf(toast()).startsWith("org.json.JSONException"));
    }

    /** The bill screen's confirm, Yes, and its result dialog naming the transaction. */
    private void billPaid(Activity screen, String number) throws Exception {
        // The bill screens confirm with a CA Number title. The resulting alert's message must end
        // with the TransID of the recharge row the portal just stored.
        click(screen, R.id.electricityrecharge);
        Dialog confirm = dialog();
        assertEquals("CA Number : ", ((TextView) confirm.findViewById(R.id.tv_titile)).getText().toString());
        assertEquals(number, ((TextView) confirm.findViewById(R.id.alert_mobile_no)).getText().toString());
        click(confirm.findViewById(R.id.btn_yes));
        ShadowAlertDialog result = shadowOf((AlertDialog) dialog());
        assertEquals("Alert Message", result.getTitle().toString());
        assertTrue(result.getMessage().toString().endsWith("TransactionID : " + lastRecharge().getString("TransID")));
    }

    /** The receipt dialog's page, as the portal serves the address its web view was given. */
    private String receiptOf(AlertDialog receipt) throws Exception {
        // The web view must load the portal's receipt address for the last stored transaction, and
        // the dialog title must be that row's apimessage. The page is then fetched over HTTP and
        // returned as UTF-8 text, with the stream closed by try-with-resources.
        String url = shadowOf((WebView) receipt.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(AppController.main_domain + "/BillReceipt.aspx?TransID=" + lastRecharge().getString("TransID"), url);
        assertEquals(lastRecharge().getString("apimessage"), shadowOf(receipt).getTitle().toString());
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Opens the biller list of the bill screen and taps the biller, which loads its fields. */
    private void pickBiller(AllRechargeActivity bill, String name) throws Exception {
        Spinner billers = bill.findViewById(R.id.operator_name);
        // The spinner shows its choices in a dialog, so the list is found inside that dialog's
        // view tree. Each item equal to name is clicked, and when no item matches nothing is
        // clicked. settle then lets the biller's fields load.
        billers.performClick();
        ListView shown = listIn(dialog().getWindow().getDecorView());
        for (int i = 0; i < shown.getCount(); i++) {
            if (name.equals(shown.getItemAtPosition(i))) {
                shown.performItemClick(null, i, i);
            }
        }
        settle();
    }

    /**
     * Depth-first search that returns the first ListView in the tree, checking view itself first,
     * or null when there is none. Views that are not groups skip the loop.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = listIn(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    private boolean lookedUp() {
        // True once the portal has logged a request to the operator-lookup path.
        return received("/API/CyrusOperatorFatchAPI.aspx");
    }

    private boolean received(String path) {
        // Only logged entries whose path matches exactly and which carry a query key count.
        for (JSONObject r : portal.received) {
            if (path.equals(r.optString("path")) && r.has("query")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the newest row in the portal's recharges; with no rows, getJSONObject(-1) throws
     * JSONException.
     */
    private JSONObject lastRecharge() throws Exception {
        JSONArray rows = portal.records("recharges");
        return rows.getJSONObject(rows.length() - 1);
    }

    private double balance() throws Exception {
        // Reads the retailer's mainBalance straight from the portal's data, not from the screen.
        return portal.data.getJSONObject("users").getJSONObject(RETAILER).getDouble("mainBalance");
    }
}
