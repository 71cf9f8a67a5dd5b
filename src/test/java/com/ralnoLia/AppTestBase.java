package com.ralnoLia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;

import com.ralnoLia.appcontrol.AppController;
import com.ralnoLia.ui.home.HomeFragment;
import com.ralnoLia.activitys.MicroAtmActivity;
import com.ralnoLia.activitys.ReceiptActivitymatm;
import com.ralnoLia.utilis.PrefManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import portal.PortalServer;

/**
 * Runs the app under Robolectric against a fresh portal stand-in on this machine: the app's URL
 * fields point at it, and the helpers wait for the portal's replies to reach the screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** The phone the seeded retailer's device is bound to. */
    protected static final String DEVICE = "a1b2c3d4e5f60718";
    protected static final String RETAILER = "9876543210";
    protected static final String RETAILER_PASSWORD = "Demo@123";
    protected static final String DISTRIBUTOR = "9123456780";

    protected PortalServer portal;
    private final Set<RequestQueue> trackedQueues = new HashSet<>();

    @Before
    public void startPortal() throws Exception {
        portal = PortalServer.start();
        pointAppAt(portal);
        AppController.deviceId = DEVICE;
        track(AppController.getInstance().getRequestQueue());
        // Material keeps the showing snackbar in a process-wide manager: start each test without one
        Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager")
                .getDeclaredField("snackbarManager");
        snackbars.setAccessible(true);
        snackbars.set(null, null);
    }

    @After
    public void stopPortal() {
        if (AppController.getInstance() != null) {
            AppController.getInstance().getRequestQueue().stop();
        }
        portal.stop();
    }

    /** Points both AppControllers' addresses at the portal, as a setting would on a device. */
    public static void pointAppAt(PortalServer portal) {
        String url = portal.url();
        AppController.main_domain = url;
        AppController.domain = url + PortalServer.API;
        AppController.domaindeposit = url + PortalServer.AEPS;
        AppController.dmtUrl = url + PortalServer.DMT;
        AppController.main_domainimage = url + "/images/KYC/";
        AppController.microatmUrl = url + "/api/api_matm.aspx";
        AppController.operatorLookupUrl = url + "/API/CyrusOperatorFatchAPI.aspx";
        com.cyrotec.activities.AppController.main_domain = url;
        com.cyrotec.activities.AppController.domain = url + PortalServer.AEPS;
        com.cyrotec.activities.AppController.domaindeposit = url + PortalServer.AEPS;
    }

    /** Stores the session that a login as the seeded retailer leaves behind. */
    protected void loggedInAsRetailer() throws Exception {
        JSONObject user = portal.data.getJSONObject("users").getJSONObject(RETAILER);
        new PrefManager(RuntimeEnvironment.getApplication()).createUserDetails(user.getString("roleId"),
                user.getString("name"), user.getString("packageId"), user.getString("loginPin"), true, RETAILER,
                user.getString("userType"), user.getString("mainBalance"), user.getString("email"), true,
                user.getString("userId"), RETAILER_PASSWORD, "127.0.0.1", "");
    }

    /** Runs the main looper until every request sent has been answered and its reply handled. */
    protected void settle() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15_000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
            assertTrue("requests still unanswered after 15 s", System.currentTimeMillis() < deadline);
        } while (outstanding() > 0 || retrofitBusy() || !portal.idle(20));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Counts the requests of the tracked Volley queues that are not yet answered and handled. */
    private int outstanding() {
        int count = 0;
        for (RequestQueue queue : trackedQueues) {
            try {
                Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
                current.setAccessible(true);
                Set<?> requests = (Set<?>) current.get(queue);
                synchronized (requests) {
                    count += requests.size();
                }
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        return count;
    }

    private void track(RequestQueue queue) {
        trackedQueues.add(queue);
    }

    /** The AEPS module's screens each send through their own AppController's queue. */
    private void trackModuleQueues(Activity activity) throws IllegalAccessException {
        for (Class<?> c = activity.getClass(); c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getType() == com.cyrotec.activities.AppController.class) {
                    field.setAccessible(true);
                    Object controller = field.get(activity);
                    if (controller != null) {
                        track(((com.cyrotec.activities.AppController) controller).getRequestQueue());
                    }
                }
            }
        }
    }

    /** True while Retrofit's HTTP client is working on a call. */
    private static boolean retrofitBusy() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("OkHttp") && thread.getState() == Thread.State.RUNNABLE) {
                return true;
            }
        }
        return false;
    }

    /** Lets the screens' timers run, as that much time passing would. */
    protected void elapse(Duration duration) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        settle();
    }

    protected <T extends Activity> T launch(Class<T> type) throws Exception {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) throws Exception {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).create();
        trackModuleQueues(controller.get());
        T activity = controller.start().postCreate(null).resume().visible().topActivityResumed(true).get();
        settle();
        return activity;
    }

    /** Starts the screen that {@code from} asked for, which must be of the given type. */
    protected <T extends Activity> T follow(Activity from, Class<T> type) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return launch(type, next);
    }

    /** Returns the result that a screen started for result gave back to {@code from}. */
    protected void giveResult(Activity from, Activity started) throws InterruptedException {
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(started.getClass().getName(), request.getComponent().getClassName());
        shadowOf(from).receiveResult(request, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
        settle();
    }

    /** Opens the main screen as the seeded retailer, as a login leaves it. */
    protected MainActivity home() throws Exception {
        loggedInAsRetailer();
        return launch(MainActivity.class);
    }

    /** Opens Home as this seeded user, as a login leaves it. */
    protected MainActivity homeAs(String mobile, String password) throws Exception {
        JSONObject user = portal.data.getJSONObject("users").getJSONObject(mobile);
        new PrefManager(RuntimeEnvironment.getApplication()).createUserDetails(user.getString("roleId"),
                user.getString("name"), user.getString("packageId"), user.getString("loginPin"), true, mobile,
                user.getString("userType"), user.getString("mainBalance"), user.getString("email"), true,
                user.getString("userId"), password, "127.0.0.1", "");
        return launch(MainActivity.class);
    }

    /** Runs the card device for the screen's pending request and opens the receipt it leads to. */
    protected ReceiptActivitymatm cardDevice(MicroAtmActivity atm) throws Exception {
        giveResult(atm, follow(atm, com.rnfi.microatmlib.activities.HostActivity.class));
        return follow(atm, ReceiptActivitymatm.class);
    }

    /** Taps the Home grid's tile with this label and opens the screen it starts. */
    protected <T extends Activity> T tapTile(MainActivity main, String label, Class<T> type) throws Exception {
        int position = AppController.serviceNameFinal.indexOf(label);
        assertTrue("no tile " + label + " in " + AppController.serviceNameFinal, position >= 0);
        // Home and the Micro ATM screen drop a tap within 1.5 s of the last one they took, kept in a static across tests
        for (Class<?> screen : new Class<?>[] {HomeFragment.class, type}) {
            try {
                Field lastTap = screen.getDeclaredField("mLastClkTime");
                lastTap.setAccessible(true);
                lastTap.setLong(null, SystemClock.elapsedRealtime() - 10_000);
            } catch (NoSuchFieldException e) {
                // this screen takes every tap
            }
        }
        tapRow((RecyclerView) main.findViewById(R.id.recyclerView), position);
        return follow(main, type);
    }

    /** Opens the main screen's drawer with the toolbar's button and touches its row. */
    protected void drawerRow(MainActivity main, int row) throws Exception {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                click(toolbar.getChildAt(i));
            }
        }
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        for (int frame = 0; frame < 30; frame++) { // the slide runs frame by frame
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        touchRow((RecyclerView) main.findViewById(R.id.nav_drawer_recycler_view), row);
    }

    /** Taps a list's row at this position, as a finger would. */
    protected void tapRow(RecyclerView list, int position) throws InterruptedException {
        click(row(list, position));
    }

    /** Touches a list's row, for lists that listen to touches (RecyclerTouchListener) rather than clicks. */
    protected void touchRow(RecyclerView list, int position) throws InterruptedException {
        View row = row(list, position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** A list's row at this position, scrolled to and laid out. */
    protected View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        if (row == null) { // a list that was never laid out on a screen
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            row = list.findViewHolderForAdapterPosition(position);
        }
        assertNotNull("no row " + position, row);
        return row.itemView;
    }

    /** Answers the gallery pick a screen started with this image file, as the gallery hands one back. */
    protected void answerPick(Activity screen, final File image) throws InterruptedException {
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        // not a content://media address: Robolectric keeps its own answers for those
        Uri picked = Uri.parse("content://gallery.test/images/" + image.getName());
        shadowOf(screen.getContentResolver()).setCursor(picked, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                return 0;
            }

            @Override
            public String getString(int column) {
                return image.getPath();
            }

            @Override
            public void close() {
            }
        });
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        settle();
    }

    protected void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected void click(Activity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        settle();
    }

    protected void click(View view) throws InterruptedException {
        view.performClick();
        settle();
    }

    protected String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The last request the portal received under this MethodName. */
    protected JSONObject request(String methodName) throws Exception {
        for (int i = portal.received.size() - 1; i >= 0; i--) {
            JSONObject received = portal.received.get(i);
            if (methodName.equals(received.optString("MethodName"))) {
                return received.getJSONObject("request");
            }
        }
        return null;
    }
}
