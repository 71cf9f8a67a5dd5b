/*
 * Stand-in for the phone's launcher, the app's host here: starts the portal stand-in, then the
 * activity the manifest marks as the launcher, under Robolectric, and walks the screens a new user
 * sees, printing each one. Run with: mvn -B test -Dtest=Launcher
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnoLia.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class Launcher {

    private PortalServer portal;

    @Test
    public void start() throws Exception {
        portal = PortalServer.start();
        AppTestBase.pointAppAt(portal);
        System.out.println("Portal stand-in at " + portal.url());
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        main.setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name);
        Activity screen = show(main);
        // the splash screen moves on by itself after its pause
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next != null) {
            show(next);
        }
        portal.stop();
    }

    private Activity show(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        System.out.println();
        System.out.println("== " + type.getSimpleName());
        print(activity.getWindow().getDecorView());
        return activity;
    }

    private void settle() throws InterruptedException {
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (!portal.idle(200));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Prints the texts, hints and field contents that are shown on a screen, in layout order. */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                System.out.println("   " + (view instanceof EditText ? "[" + text.getText() + "]" : text.getText()));
            } else if (text.getHint() != null) {
                System.out.println("   [" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
