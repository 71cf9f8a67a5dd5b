package com.ralnoLia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.ralnoLia.activitys.FirstLoginActivity;
import com.ralnoLia.activitys.LoginActivity;
import com.ralnoLia.activitys.SignUpActivity;
import com.ralnoLia.activitys.SplashScreen;
import com.ralnoLia.appcontrol.AppController;
import com.ralnoLia.utilis.PrefManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

import portal.PortalServer;

/** The start path: splash, number check, login, login from a new phone, the main screen. */
public class StartTest extends AppTestBase {

    @Test
    public void splashShowsTheCompanyThenLeadsANewUserToTheNumberCheck() throws Exception {
        SplashScreen splash = launch(SplashScreen.class);
        assertEquals("Copyright \u00A9 2026 Ralnolia Payments Pvt. Ltd. All rights reserved", text(splash, R.id.copyright));
        assertEquals("12 Market Road, Jaipur, Rajasthan 302001", text(splash, R.id.address));
        assertEquals("www.ralnolia.example", text(splash, R.id.url));
        // The splash moves on only after a pause, so the clock is advanced three seconds before
        // checking which screen it started.
        elapse(Duration.ofSeconds(3));
        follow(splash, FirstLoginActivity.class);
    }

    @Test
    public void splashLeadsALoggedInUserHomeAndARememberedOneToLogin() throws Exception {
        // The session is stored before the launch because the splash decides where to go from the
        // stored state when it starts.
        loggedInAsRetailer();
        SplashScreen splash = launch(SplashScreen.class);
        elapse(Duration.ofSeconds(3));
        follow(splash, MainActivity.class);

        PrefManager prefs = new PrefManager(RuntimeEnvironment.getApplication());
        // Remember-me is set and the session is then cleared. The stored username and password
        // must outlive clearSession, so the splash sends the user to login with both fields
        // already filled.
        prefs.setchecked(true);
        prefs.clearSession();
        splash = launch(SplashScreen.class);
        elapse(Duration.ofSeconds(3));
        LoginActivity login = follow(splash, LoginActivity.class);
        assertEquals(RETAILER, text(login, R.id.input_username));
        assertEquals(RETAILER_PASSWORD, text(login, R.id.input_pass));
    }

    @Test
    public void splashGoesOnWhenTheCompanyDetailsAreRefusedUnreadableOrFail() throws Exception {
        // Three ways the company details call can go wrong: a refusal built with err, a bare text
        // body, and a thrown exception.
        PortalServer.Method[] answers = {call -> PortalServer.err("Company not found"), call -> "Service Unavailable",
                call -> {
                    throw new IllegalStateException("portal down");
                }};
        for (PortalServer.Method answer : answers) {
            // Each answer is installed before a fresh splash is launched, so every pass tests one
            // failure on its own.
            portal.on(PortalServer.API, "getcompanydetails", answer);
            SplashScreen splash = launch(SplashScreen.class);
            elapse(Duration.ofSeconds(3));
            follow(splash, FirstLoginActivity.class);
        }
    }

    @Test
    public void numberCheckAndLoginLetGoOfTheSpinnerWhenTheRequestFails() throws Exception {
        // One throwing handler is used for both the number check and the login request, so each
        // screen sees its request fail.
        PortalServer.Method down = call -> {
            throw new IllegalStateException("portal down");
        };
        portal.on(PortalServer.API, "checknumber", down);
        portal.on(PortalServer.API, "getlogindetails", down);
        FirstLoginActivity first = launch(FirstLoginActivity.class);
        type(first, R.id.input_username, RETAILER);
        click(first, R.id.login);
        // dialog() gives the last dialog shown, which here is the progress spinner. It must be
        // gone after the failure, or the screen would stay blocked behind it.
        assertFalse(dialog().isShowing());

        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.input_username, RETAILER);
        type(login, R.id.input_pass, RETAILER_PASSWORD);
        click(login, R.id.login);
        assertFalse(dialog().isShowing());
    }

    @Test
    public void numberCheckSendsANewNumberToSignUpAndAKnownOneToLogin() throws Exception {
        FirstLoginActivity first = launch(FirstLoginActivity.class);
        // This number is treated as unknown, so the number check asks to confirm sign-up, and the
        // dialog's positive button leads to SignUpActivity.
        type(first, R.id.input_username, "9000000001");
        click(first, R.id.login);
        AlertDialog dialog = (AlertDialog) dialog();
        assertTrue(dialog.isShowing());
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        follow(first, SignUpActivity.class);

        first = launch(FirstLoginActivity.class);
        type(first, R.id.input_username, RETAILER);
        click(first, R.id.login);
        LoginActivity login = follow(first, LoginActivity.class);
        // A known number skips sign-up, and the number typed on the first screen is carried into
        // the login form.
        assertEquals(RETAILER, text(login, R.id.input_username));
    }

    @Test
    public void loginWithRememberMeOpensMainAndIsRememberedAfterLogout() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.login);
        // The fields are checked in order, username before password, and each blank field gets an
        // error on its own view.
        assertEquals("Register Mobile can't be blank", ((EditText) login.findViewById(R.id.input_username)).getError());
        type(login, R.id.input_username, RETAILER);
        click(login, R.id.login);
        assertEquals("Password can't be blank", ((EditText) login.findViewById(R.id.input_pass)).getError());
        // A null request means getlogindetails never reached the portal while a field was blank.
        assertNull(request("getlogindetails"));

        type(login, R.id.input_pass, "wrong");
        click(login, R.id.login);
        assertEquals("Invalid UserID or Password", toast());
        // With a wrong password, only a toast shows and no activity is started.
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.input_pass, RETAILER_PASSWORD);
        // The remember box is ticked before this login, so the credentials are kept.
        login.findViewById(R.id.rememberCheckBox).performClick();
        click(login, R.id.login);
        follow(login, MainActivity.class);
        PrefManager prefs = new PrefManager(RuntimeEnvironment.getApplication());
        assertTrue(prefs.isLoggedIn());
        assertEquals("1042", prefs.getUserDetails().get("userId"));

        prefs.clearSession();
        login = launch(LoginActivity.class);
        // After the session ends, a new login screen refills the password from the remembered
        // credentials.
        assertEquals(RETAILER_PASSWORD, text(login, R.id.input_pass));
    }

    @Test
    public void loginFromANewPhoneAsksForThePinAndBindsThePhone() throws Exception {
        // A device id that is not the one bound to RETAILER makes the login count as coming from a
        // new phone, which opens the PIN bottom sheet instead of going to the main screen.
        AppController.deviceId = "0f0e0d0c0b0a0908";
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.input_username, RETAILER);
        type(login, R.id.input_pass, RETAILER_PASSWORD);
        click(login, R.id.login);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(login.findViewById(R.id.sheet)).getState());

        for (int id : new int[]{R.id.ed_Pin1, R.id.ed_Pin2, R.id.ed_Pin3, R.id.ed_Pin4}) {
            // Each box gets its position in the list plus one, so ed_Pin1 to ed_Pin4 get 1, 2, 3
            // and 4.
            type(login, id, String.valueOf(Arrays.asList(R.id.ed_Pin1, R.id.ed_Pin2, R.id.ed_Pin3, R.id.ed_Pin4).indexOf(id) + 1));
        }
        click(login, R.id.next_PIN);
        // The four boxes are joined in order into the LoginPin "1234" sent with
        // verifyuserinotherphone.
        assertEquals("1234", request("verifyuserinotherphone").getString("LoginPin"));

        AlertDialog pinDialog = (AlertDialog) dialog();
        ((EditText) pinDialog.findViewById(R.id.alert_pin)).setText("9999");
        click(pinDialog.findViewById(R.id.btn_send));
        assertEquals("Your Pin is incorrect", toast());
        // A PIN that does not match gives a toast, and no setdeviceid request is sent, so the
        // phone stays unbound.
        assertNull(request("setdeviceid"));

        ((EditText) pinDialog.findViewById(R.id.alert_pin)).setText("1234");
        click(pinDialog.findViewById(R.id.btn_send));
        assertEquals("1234", request("setdeviceid").getString("LoginPin"));
        follow(login, MainActivity.class);
        // After the correct PIN, the portal's user record holds the new device id, which binds the
        // phone.
        assertEquals("0f0e0d0c0b0a0908", portal.data.getJSONObject("users").getJSONObject(RETAILER).getString("deviceId"));
    }

    @Test
    public void forgotPasswordSendsTheNumberAndShowsTheAnswer() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.forgot_pass);
        AlertDialog dialog = (AlertDialog) dialog();
        ((EditText) dialog.findViewById(R.id.alert_mobile)).setText(RETAILER);
        click(dialog.findViewById(R.id.btn_send));
        // The answer toast carries back the number typed in the dialog, and the dialog closes once
        // the request succeeds.
        assertEquals("Password sent to your registered mobile number " + RETAILER, toast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void mainShowsServicesCirclesAndBalancesAndLogsOut() throws Exception {
        MainActivity main = home();
        // The service names come in this fixed order, and the "\n" in a name splits its label over
        // two lines.
        assertEquals(Arrays.asList("Mobile\nPrepaid", "Mobile\nPostpaid", "DTH", "Datacard", "Electricity", "Gas",
                "Insurance", "Landline", "Water", "BBPS", "New Dmt", "Money\nTransfer", "AEPS", "Cash Deposit",
                "MicroATM", "Onboard", "Loan", "Upload KYC"), AppController.serviceNameFinal);
        // The grid has one item per service name, 18 in all.
        assertEquals(18, ((RecyclerView) main.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals(8, AppController.circlrList.size());
        // Both wallet balances are shown with two decimals.
        assertEquals("5000.00", text(main, R.id.tv_walletbal));
        assertEquals("2500.00", text(main, R.id.tv_walletAeps));

        ViewPager pages = main.findViewById(R.id.fragment_container);
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        // The navigation items do not map to pages in menu order: the report item opens page 3 and
        // the profile item opens page 2.
        navigation.setSelectedItemId(R.id.menu_report);
        assertEquals(3, pages.getCurrentItem());
        navigation.setSelectedItemId(R.id.menu_profile);
        assertEquals(2, pages.getCurrentItem());
        assertTrue(navigation.getMenu().findItem(R.id.menu_profile).isChecked());

        // Drawer row 5 asks for logout confirmation, and the drawer stays open while that dialog
        // shows.
        drawerRow(main, 5);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        assertTrue(drawer.isDrawerOpen(androidx.core.view.GravityCompat.START));
        click(((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        follow(main, LoginActivity.class);
        // Confirming the logout goes to login and clears the stored session.
        assertFalse(new PrefManager(RuntimeEnvironment.getApplication()).isLoggedIn());
    }
}
