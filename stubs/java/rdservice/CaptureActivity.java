/*
 * Stand-in for the fingerprint device's RD service app, which the AEPS module's screens ask for a
 * capture with the action in.gov.uidai.rdservice.fp.CAPTURE and the extra PID_OPTIONS. The device
 * is not rebuilt: it answers RESULT_OK with a PID_DATA block holding the finger count asked for in
 * the options and a freshly drawn capture.
 */
package rdservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import java.security.SecureRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String options = getIntent().getStringExtra("PID_OPTIONS");
        Matcher fCount = Pattern.compile("fCount=\"(\\d+)\"").matcher(options == null ? "" : options);
        byte[] capture = new byte[32];
        new SecureRandom().nextBytes(capture);
        setResult(RESULT_OK, new Intent().putExtra("PID_DATA", "<PidData><Resp errCode=\"0\" errInfo=\"Capture Success\" fCount=\""
                + (fCount.find() ? fCount.group(1) : "1") + "\"/><Data type=\"X\">"
                + Base64.encodeToString(capture, Base64.NO_WRAP) + "</Data></PidData>"));
        finish();
    }
}
