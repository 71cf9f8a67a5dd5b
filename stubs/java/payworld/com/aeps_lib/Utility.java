/*
 * Stand-in for the Utility class of the AEPS library payworld.com.aeps_lib, which is not
 * obtainable: only the timestamp the app puts into its AEPS request header.
 */
package payworld.com.aeps_lib;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utility {

    /**
     * The current local time as yyyy-MM-dd HH:mm:ss.
     */
    public static String getCurrentTimeStamp() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
