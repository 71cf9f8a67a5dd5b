/*
 * Drives whole account flows through the real screens under Robolectric, then checks both what the
 * screens show and what the portal's JSON data holds afterwards. Private helpers build the common
 * starting points: a drawer screen of the logged-in retailer, a sign-up form filled up to the
 * state choice, and a payment request with a picked slip. Assertions cover toasts, field errors,
 * dialogs and the request bodies the app sent.
 */
package com.ralnoLia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.google.android.material.button.MaterialButton;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.paysprint.onboardinglib.activities.HostActivity;
import com.ralnoLia.activitys.AllTransactionActivity;
import com.ralnoLia.activitys.ChangePasswordActivity;
import com.ralnoLia.activitys.ChangePinActivity;
import com.ralnoLia.activitys.FirstLoginActivity;
import com.ralnoLia.activitys.FundRequestActivity;
import com.ralnoLia.activitys.HistoryActivity;
import com.ralnoLia.activitys.LoginActivity;
import com.ralnoLia.activitys.ProfileActivity;
import com.ralnoLia.activitys.SignUpActivity;
import com.ralnoLia.activitys.SplashScreen;
import com.ralnoLia.appcontrol.AppController;
import com.ralnoLia.utilis.PrefManager;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

/** Sign-up, password and PIN changes, profile, session time-out, logout and payment requests. */
public class AccountSessionTest extends AppTestBase {

    private static final String NEW_NUMBER = "9000000001";

    /** Opens the main screen as the seeded retailer and the screen of its drawer row. */
    private <T extends Activity> T drawerScreen(int row, Class<T> type) throws Exception {
        MainActivity main = home();
        // Drawer rows as these tests use them: 1 payment request, 2 change PIN, 3 change password,
        // 4 profile, 5 logout.
        drawerRow(main, row);
        return follow(main, type);
    }

    private String message() {
        // Only valid while the latest dialog is an AlertDialog, since the cast fails otherwise.
        return shadowOf((AlertDialog) dialog()).getMessage().toString();
    }

    private JSONObject retailer() throws Exception {
        // Returns the portal's own record object, so edits made to it here, such as a password
        // changed elsewhere, are what the app then meets.
        return portal.data.getJSONObject("users").getJSONObject(RETAILER);
    }

    private PrefManager prefs() {
        // A fresh PrefManager over the same preferences file the app writes, so it sees the
        // session the screens left behind.
        return new PrefManager(RuntimeEnvironment.getApplication());
    }

    private String error(Activity activity, int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        // Null means the field shows no error.
        return error == null ? null : error.toString();
    }

    private void logIn(LoginActivity login, String password) throws Exception {
        type(login, R.id.input_username, RETAILER);
        type(login, R.id.input_pass, password);
        click(login, R.id.login);
    }

    private void yes() throws Exception {
        click(((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /** Sign-up of this number from the number check up to the filled form, as the retailer role. */
    private SignUpActivity signUpForm(String number, String sponsorId) throws Exception {
        FirstLoginActivity first = launch(FirstLoginActivity.class);
        type(first, R.id.input_username, number);
        click(first, R.id.login);
        // The number check asks for confirmation in a dialog before sign-up opens.
        yes();
        SignUpActivity signUp = follow(first, SignUpActivity.class);
        click(signUp, R.id.img_retailer);
        type(signUp, R.id.input_mobile_number, number);
        click(signUp, R.id.processed);
        assertEquals(View.VISIBLE, signUp.findViewById(R.id.bt_otp).getVisibility());
        // A wrong OTP is tried first, so every sign-up also checks the refusal toast.
        type(signUp, R.id.et_pin, "x");
        click(signUp, R.id.bt_otp);
        assertEquals("Your Pin is incorrect", toast());
        // The OTP the portal stored for this number is the one that passes.
        type(signUp, R.id.et_pin, portal.data.getJSONObject("signupOtps").getString(number));
        click(signUp, R.id.bt_otp);
        assertEquals(View.VISIBLE, signUp.findViewById(R.id.li_other).getVisibility());
        type(signUp, R.id.input_full_name, "Meena Shah");
        type(signUp, R.id.input_shop_name, "Meena Mobiles");
        type(signUp, R.id.input_emailId, "meena@shop.example");
        type(signUp, R.id.input_Aadharnumber, "234123412346");
        type(signUp, R.id.input_panNumber, "CDEFG3456H");
        type(signUp, R.id.input_addresss, "4 Lake Street");
        click(signUp, R.id.input_dob);
        // Answers the picker the dialog opened, found by its tag, instead of tapping through the
        // calendar.
        signUp.onDateSet((DatePickerDialog) signUp.getSupportFragmentManager()
                .findFragmentByTag(SignUpActivity.DATEPICKER_TAG), 1990, 2, 9);
        type(signUp, R.id.input_pin, "302001");
        type(signUp, R.id.input_city, "Jaipur");
        // The state is left unchosen, so each caller either picks one or checks the refusal.
        type(signUp, R.id.input_sponser_id, sponsorId);
        return signUp;
    }

    @Test
    public void signUpRegistersTheNumberAndHandsItToOnboarding() throws Exception {
        // Sponsor 1042 is the retailer's id, as the down-line test shows, which is why
        // sponsorMobile must come back as the retailer's number.
        SignUpActivity signUp = signUpForm(NEW_NUMBER, "1042");
        MaterialSpinner states = signUp.findViewById(R.id.spinstate);
        assertEquals(Arrays.asList("Select State", "Andhra Pradesh", "Delhi", "Karnataka", "Maharashtra",
                "Rajasthan", "Tamil Nadu", "Uttar Pradesh"), states.getItems());
        // Index 5 is Rajasthan in the list above, counting Select State as 0.
        states.setSelectedIndex(5);
        click(signUp, R.id.signup);
        JSONObject sent = request("signup");
        // The retailer icon chosen in signUpForm is expected to send RoleID 6, and state index 5
        // is expected to become StateID 22.
        assertEquals("6", sent.getString("RoleID"));
        assertEquals("22", sent.getString("StateID"));
        // onDateSet got month 2, counted from 0, and day 9, so the sent date reads month 3, day 9,
        // year 1990.
        assertEquals("3-9-1990", sent.getString("DOB"));
        assertEquals(portal.data.getJSONObject("signupOtps").getString(NEW_NUMBER), sent.getString("OTP"));
        // No log line may carry the Aadhaar or PAN number typed into the form.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("234123412346") || item.msg.contains("CDEFG3456H"));
        }

        JSONObject user = portal.data.getJSONObject("users").getJSONObject(NEW_NUMBER);
        assertEquals(RETAILER, user.getString("sponsorMobile"));
        // Sign-up is expected to start onboarding for a result, with the merchant code QUICK
        // followed by the new user's id.
        Intent onboarding = shadowOf(signUp).peekNextStartedActivityForResult().intent;
        assertEquals("QUICK" + user.getString("userId"), onboarding.getStringExtra("mCode"));
        // Feeds the onboarding screen's result back to sign-up, which then shows the onboarding
        // message.
        giveResult(signUp, launch(HostActivity.class, onboarding));
        assertEquals("Onboarding request received for Meena Shah (" + NEW_NUMBER + "), merchant code QUICK"
                + user.getString("userId"), message());

        // The new number now passes the number check straight to the password login.
        FirstLoginActivity first = launch(FirstLoginActivity.class);
        type(first, R.id.input_username, NEW_NUMBER);
        click(first, R.id.login);
        follow(first, LoginActivity.class);
    }

    @Test
    public void signUpsGetTheirOwnIdsInTheSponsorsDownLine() throws Exception {
        // Both numbers are sponsored by 1001, the distributor's id.
        for (String number : new String[] {NEW_NUMBER, "9000000002"}) {
            SignUpActivity signUp = signUpForm(number, "1001");
            ((MaterialSpinner) signUp.findViewById(R.id.spinstate)).setSelectedIndex(5);
            click(signUp, R.id.signup);
        }
        MainActivity main = homeAs(DISTRIBUTOR, "Dist@123");
        click(main, R.id.viewReportTV);
        AllTransactionActivity menu = follow(main, AllTransactionActivity.class);
        // Row 3 of the report menu is expected to open the DownLine list.
        tapRow((RecyclerView) menu.findViewById(R.id.recycler_view), 3);
        HistoryActivity history = follow(menu, HistoryActivity.class);
        assertEquals("DownLine", text(history, R.id.toolbar_title));
        RecyclerView list = history.findViewById(R.id.recharge_history_list);
        // Three rows: the seeded retailer, then the two new sign-ups in order.
        assertEquals(3, list.getAdapter().getItemCount());
        String[][] members = {{"Asha Verma", RETAILER}, {"Meena Shah", NEW_NUMBER}, {"Meena Shah", "9000000002"}};
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < members.length; i++) {
            View row = row(list, i);
            assertEquals(members[i][0], ((TextView) row.findViewById(R.id.beneficiaryName)).getText().toString());
            assertEquals(members[i][1], ((TextView) row.findViewById(R.id.mobile)).getText().toString());
            String id = ((TextView) row.findViewById(R.id.loginId)).getText().toString();
            assertEquals(portal.data.getJSONObject("users").getJSONObject(members[i][1]).getString("userId"), id);
            ids.add(id);
        }
        // The set size shows that the three ids are distinct, so the two sign-ups with the same
        // name did not share an id.
        assertEquals(3, ids.size());
        assertTrue(ids.contains("1042"));
        assertFalse(ids.contains("1001")); // the distributor's id
        // Only the first row's account field and status are checked.
        assertEquals("BC1042", ((TextView) row(list, 0).findViewById(R.id.beneficiaryAccountNo)).getText().toString());
        assertEquals("Active", ((TextView) row(list, 0).findViewById(R.id.netAmount)).getText().toString());
    }

    @Test
    public void signUpChecksStopTheFormAndAKnownNumberIsTurnedAway() throws Exception {
        SignUpActivity signUp = signUpForm(NEW_NUMBER, "1042");
        MaterialSpinner states = signUp.findViewById(R.id.spinstate);
        // Without a state, the form stops first at the state check.
        click(signUp, R.id.signup);
        assertEquals("Select state", toast());
        // Index 2 is Delhi; with a state chosen, each later check can be reached.
        states.setSelectedIndex(2);
        // The bad Aadhaar differs from the accepted one only in its last digit, and the bad PAN
        // has a digit where the accepted one has a letter.
        String[][] cases = {{"" + R.id.input_full_name, "", "Please enter valid full name"},
                {"" + R.id.input_Aadharnumber, "234123412345", "Please enter valid aadhaar number."},
                {"" + R.id.input_panNumber, "CDEFG34567", "Please enter Valid Pan Number"},
                {"" + R.id.input_pin, "", "Please enter Valid PIN"}};
        // Each case breaks one field, expects its toast, then restores the saved value so the next
        // case fails only on its own field.
        for (String[] c : cases) {
            String kept = text(signUp, Integer.parseInt(c[0]));
            type(signUp, Integer.parseInt(c[0]), c[1]);
            click(signUp, R.id.signup);
            assertEquals(c[2], toast());
            type(signUp, Integer.parseInt(c[0]), kept);
        }
        // None of the refused submits may reach the portal.
        assertNull(request("signup"));
        // Choosing female is expected to send Gender 0.
        click(signUp.findViewById(R.id.radiofemale));
        type(signUp, R.id.input_emailId, "not an e-mail");
        click(signUp, R.id.signup);
        assertEquals("Enter valid email Id", toast());
        assertNull(request("signup"));
        type(signUp, R.id.input_emailId, "meena@shop.example");
        click(signUp, R.id.signup);
        assertEquals("0", request("signup").getString("Gender"));

        // A new sign-up with an already registered number is turned away at the number step, and
        // confirming the dialog closes the screen.
        signUp = launch(SignUpActivity.class);
        click(signUp, R.id.img_distributor);
        type(signUp, R.id.input_mobile_number, RETAILER);
        click(signUp, R.id.processed);
        assertEquals("Mobile number already registered", message());
        yes();
        assertTrue(signUp.isFinishing());
    }

    @Test
    public void changePasswordKeepsTheNewOneForTheNextLogin() throws Exception {
        ChangePasswordActivity change = drawerScreen(3, ChangePasswordActivity.class);
        type(change, R.id.input_password, "Demo@124");
        type(change, R.id.input_new_password, "Fresh@9");
        type(change, R.id.input_c_password, "Fresh@8");
        click(change, R.id.submit);
        // Demo@124 is not the retailer's password, so the old-password error comes first.
        assertEquals("incorrect old password", error(change, R.id.input_password));
        type(change, R.id.input_password, RETAILER_PASSWORD);
        click(change, R.id.submit);
        assertEquals("incorrect Confirm password", error(change, R.id.input_c_password));
        // Neither failed check may send the change to the portal.
        assertNull(request("ChangedPassword"));

        type(change, R.id.input_c_password, "Fresh@9");
        click(change, R.id.submit);
        assertEquals("Password changed successfully", toast());
        // The portal now holds the new password, and the session has been logged out.
        assertEquals("Fresh@9", retailer().getString("password"));
        assertFalse(prefs().isLoggedIn());
        LoginActivity login = follow(change, LoginActivity.class);
        logIn(login, "Fresh@9");
        follow(login, MainActivity.class);
    }

    @Test
    public void changePinKeepsTheNewOneForTheLoginPinDialog() throws Exception {
        ChangePinActivity change = drawerScreen(2, ChangePinActivity.class);
        // 4321 is refused as the old PIN; 1234 is the one the portal holds, as the time-out test
        // confirms at its end.
        type(change, R.id.input_pin, "4321");
        click(change, R.id.submit);
        assertEquals("incorrect old PIN", error(change, R.id.input_pin));
        type(change, R.id.input_pin, "1234");
        type(change, R.id.input_new_pin, "5678");
        type(change, R.id.input_c_pin, "5687");
        click(change, R.id.submit);
        assertEquals("incorrect Confirm PIN", error(change, R.id.input_c_pin));
        // The mismatch is caught on the screen, so no changedpin call goes out.
        assertNull(request("changedpin"));

        type(change, R.id.input_c_pin, "5678");
        click(change, R.id.submit);
        assertEquals("PIN changed successfully", toast());
        LoginActivity login = follow(change, LoginActivity.class);

        AppController.deviceId = "0f0e0d0c0b0a0908"; // a new phone asks for the login PIN
        logIn(login, RETAILER_PASSWORD);
        int[] boxes = {R.id.ed_Pin1, R.id.ed_Pin2, R.id.ed_Pin3, R.id.ed_Pin4};
        for (int i = 0; i < 4; i++) {
            // The four boxes get 5, 6, 7 and 8 from 5 + i.
            type(login, boxes[i], String.valueOf(5 + i));
        }
        click(login, R.id.next_PIN);
        // After the boxes, a second PIN prompt appears as a dialog and is answered with the new
        // PIN.
        AlertDialog pin = (AlertDialog) dialog();
        ((EditText) pin.findViewById(R.id.alert_pin)).setText("5678");
        click(pin.findViewById(R.id.btn_send));
        follow(login, MainActivity.class);
    }

    @Test
    public void profileShowsTheStoredUser() throws Exception {
        // Row 4 opens the profile, which is expected to show the seeded retailer's stored details.
        ProfileActivity profile = drawerScreen(4, ProfileActivity.class);
        assertEquals(RETAILER, text(profile, R.id.input_mobile_number));
        assertEquals("asha@ralnolia.example", text(profile, R.id.input_email));
        assertEquals("Asha Verma", text(profile, R.id.input_user));
        assertEquals("Retailer", text(profile, R.id.type));
    }

    @Test
    public void aPasswordChangedElsewhereTimesTheSessionOut() throws Exception {
        MainActivity main = home();
        drawerRow(main, 3);
        ChangePasswordActivity password = follow(main, ChangePasswordActivity.class);
        // Both screens are opened from the same main screen before the password is changed
        // elsewhere.
        drawerRow(main, 2);
        ChangePinActivity pin = follow(main, ChangePinActivity.class);
        retailer().put("password", "Other@1"); // changed on another phone

        type(password, R.id.input_password, RETAILER_PASSWORD);
        type(password, R.id.input_new_password, "Fresh@9");
        type(password, R.id.input_c_password, "Fresh@9");
        type(pin, R.id.input_pin, "1234");
        type(pin, R.id.input_new_pin, "5678");
        type(pin, R.id.input_c_pin, "5678");
        // The same check runs on three screens. Each call carries the stale password and is
        // expected to raise Session Time out, whose confirmation logs out, returns to login and
        // finishes that screen.
        for (Activity screen : new Activity[]{password, pin, main}) {
            click(screen, screen == main ? R.id.referesh : R.id.submit);
            AlertDialog timeout = (AlertDialog) dialog();
            assertEquals("Session Time out", shadowOf(timeout).getTitle().toString());
            loggedInAsRetailer();
            yes();
            assertFalse(prefs().isLoggedIn());
            follow(screen, LoginActivity.class);
            assertTrue(screen.isFinishing());
        }
        // The PIN change was turned away too, so the portal keeps the old PIN.
        assertEquals("1234", retailer().getString("loginPin"));
    }

    @Test
    public void logoutKeepsTheLoginOnlyWhenRememberMeIsOn() throws Exception {
        // Runs once with remember me on and once with it off.
        for (boolean remember : new boolean[]{true, false}) {
            LoginActivity login = launch(LoginActivity.class);
            ((android.widget.CheckBox) login.findViewById(R.id.rememberCheckBox)).setChecked(remember);
            logIn(login, RETAILER_PASSWORD);
            MainActivity main = follow(login, MainActivity.class);
            // Row 5 asks for logout, and confirming it returns to login.
            drawerRow(main, 5);
            yes();
            login = follow(main, LoginActivity.class);
            // With remember me off, both fields come back empty.
            assertEquals(remember ? RETAILER : "", text(login, R.id.input_username));
            assertEquals(remember ? RETAILER_PASSWORD : "", text(login, R.id.input_pass));
        }
        SplashScreen splash = launch(SplashScreen.class);
        // After logout, the splash screen is expected to lead to the number check rather than the
        // main screen.
        elapse(Duration.ofSeconds(3));
        follow(splash, FirstLoginActivity.class);
    }

    /** Opens the payment request from the drawer and picks a slip the way the gallery hands one back. */
    private FundRequestActivity paymentRequestWithSlip(byte[] slip) throws Exception {
        FundRequestActivity request = drawerScreen(1, FundRequestActivity.class);
        click(request, R.id.btn_slip);
        ShadowActivity screen = shadowOf(request);
        // The slip button first asks for storage permissions, which the test grants and then
        // answers.
        assertNotNull(screen.getLastRequestedPermission());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Both results are 0, PackageManager.PERMISSION_GRANTED.
        request.onRequestPermissionsResult(screen.getLastRequestedPermission().requestCode,
                screen.getLastRequestedPermission().requestedPermissions, new int[]{0, 0});

        // The slip bytes are written to a temporary file, which is handed back as the picked
        // image.
        File file = File.createTempFile("slip", ".png");
        Files.write(file.toPath(), slip);
        answerPick(request, file);
        return request;
    }

    @Test
    public void paymentRequestSendsTheSlipAndShowsTheRecordedStatus() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 4 by 6 pixel PNG, so the preview and button icon have an image and the bytes can
        // be compared after the round trip.
        ImageIO.write(new BufferedImage(4, 6, BufferedImage.TYPE_INT_RGB), "png", png);
        byte[] slip = png.toByteArray();
        FundRequestActivity request = paymentRequestWithSlip(slip);
        assertEquals(View.VISIBLE, request.findViewById(R.id.li_slip).getVisibility());
        assertNotNull(((MaterialButton) request.findViewById(R.id.btn_slip)).getIcon());
        type(request, R.id.input_amount, "2500");
        type(request, R.id.input_reference, "UTR5566");
        type(request, R.id.input_remark, "Cash at branch");
        click(request, R.id.submit);

        JSONObject recorded = portal.records("paymentRequests").getJSONObject(0);
        assertEquals(RETAILER, recorded.getString("owner"));
        // The amount typed as 2500 is recorded with two decimals.
        assertEquals("2500.00", recorded.getString("Amount"));
        assertEquals("Cash at branch", recorded.getString("Remark"));
        // The slip travels as Base64 and must decode to exactly the PNG bytes.
        assertTrue(Arrays.equals(slip, Base64.decode(recorded.getString("SlipImage"), Base64.DEFAULT)));
        // The confirmation quotes the portal's request id, the amount and the Pending status.
        assertEquals("Payment request " + recorded.getString("RequestID") + " of Rs 2500.00 received, status Pending",
                message());
        yes();
        assertTrue(request.isFinishing());
    }

    @Test
    public void paymentRequestNeedsASlipAnAmountAndANewReference() throws Exception {
        FundRequestActivity bare = drawerScreen(1, FundRequestActivity.class);
        // With nothing filled in, the missing slip is reported first.
        click(bare, R.id.submit);
        assertEquals("Select the deposit slip", toast());
        assertNull(request("paymentrequest"));

        // Seeds a request with reference UTR5566 so that the later submit is a duplicate.
        portal.records("paymentRequests").put(new JSONObject().put("ReferenceNo", "UTR5566"));
        // Three bytes that are not an image still get past the slip check.
        FundRequestActivity request = paymentRequestWithSlip(new byte[]{1, 2, 3});
        type(request, R.id.input_reference, "UTR5566");
        click(request, R.id.submit);
        // An empty amount is caught before the reference is compared.
        assertEquals("Enter a valid amount", toast());
        type(request, R.id.input_amount, "100");
        click(request, R.id.submit);
        assertEquals("A request with reference UTR5566 exists already", toast());
        // Only the seeded record remains, so the duplicate was not stored.
        assertEquals(1, portal.records("paymentRequests").length());
    }
}
