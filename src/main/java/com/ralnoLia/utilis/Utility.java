/*
 * Shared UI helper for activities. It asks for storage permissions and opens the gallery picker,
 * then reads the picked image's file path from the media store and shows it. It also shows toasts
 * and modal alert dialogs that report taps through a DialoInterfaceClickListner, shows and hides a
 * MultiplePulse loading spinner, and maps operator codes to logo drawables and DTH hint text with
 * input length limits. One instance is held in a static field and handed out by getInstance. Image
 * picking is a two-step flow: addrequestimage first, then getsaveimage with the Uri the picker
 * returns.
 */
package com.ralnoLia.utilis;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.ralnoLia.R;
import com.ralnoLia.activitys.DTHActivity;
import com.ralnoLia.activitys.LoginActivity;
import com.ralnoLia.appcontrol.AppController;

import java.util.Calendar;

public class Utility{
   /**
    * Assigned only inside the session-timeout dialog's button handler, which builds a new
    * PrefManager on each tap.
    */
   private PrefManager prefManager;
   private DialoInterfaceClickListner dialogInterfaceClickListner;
   /**
    * Passed to requestPermissions, so the grant result reaches the activity's
    * onRequestPermissionsResult with 100, separate from the requestCode used for the picker.
    */
   private static final int REQUEST_PERMISSIONS = 100;

    /**
     * Created when the class loads, so getInstance normally returns this object without building a
     * new one.
     */
    static Utility utility = new Utility();


    public Utility(Context context) {

    }

    public Utility() {
    }

    public void setDialogInterfaceClickListner(DialoInterfaceClickListner dialogInterfaceClickListner) {
        this.dialogInterfaceClickListner = dialogInterfaceClickListner;
    }

    /**
     * Returns the static instance and creates one only if the field has been set to null.
     */
    public static Utility getInstance() {
        if (utility == null)
           utility = new Utility();

        return utility;
    }

    public void addrequestimage(Activity activity, int requestCode) {

        // The request branch runs only when both permissions are denied. If either is granted the
        // picker opens, for example READ granted and WRITE denied.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            // Permissions are requested unless both rationales should be shown. In that case
            // neither a request nor the picker happens on this call.
            if (!(ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                    ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE))) {

                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSIONS);
            }

        } else {

            // ACTION_PICK on the external images content URI returns a content Uri in the result
            // Intent, which the caller hands to getsaveimage.
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // The picked image comes back to the activity's onActivityResult under requestCode,
            // not REQUEST_PERMISSIONS.
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Resolves the Uri to a file path through the DATA column, decodes that file into the
     * ImageView, reveals the layout and returns the path. It expects the query to yield at least
     * one row.
     */
    public String getsaveimage(Activity activity, Uri selectedImage, ImageView view, LinearLayout linearLayout) {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = activity.getContentResolver().query(selectedImage, filePathColumn,
                null, null, null);
        cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        String imgDecodableString = cursor.getString(columnIndex);
        // decodeFile reads the whole image at full size on the calling thread.
        view.setImageBitmap(BitmapFactory.decodeFile(imgDecodableString));
        cursor.close();
        // The layout is shown only after the bitmap has been set.
        linearLayout.setVisibility(View.VISIBLE);

        return imgDecodableString;
    }

    /**
     * Shows the check icon when checked is true and removes any icon otherwise.
     */
    public void setdrawableimagebtn(Activity activity, MaterialButton materialButton, Boolean checked) {

        // checked is unboxed, so a null Boolean throws.
        if (checked)
            materialButton.setIcon(activity.getResources().getDrawable(R.drawable.ic_check));
        else
            materialButton.setIcon(null);
    }

    public void showToast(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * One-button dialog. Because it is not cancelable, only the button closes it, and that tap
     * reports (true, "") to the listener passed in.
     */
    public void showDialogAlert(Context context, String title, String message, String ok, DialoInterfaceClickListner dialogClickListner) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, R.style.Theme_AppCompat_DayNight_Dialog);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);

        alertDialog.setNegativeButton(ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                dialogClickListner.onclick(true, "");
            }

        });
        alertDialog.show();
    }
    /**
     * Two-button variant. ok is the negative button and reports (false, ""). yes is the positive
     * button and only dismisses, without calling the listener.
     */
    public void showDialogAlert(Context context, String title, String message, String ok,String yes,  DialoInterfaceClickListner dialogClickListner) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, R.style.Theme_AppCompat_DayNight_Dialog);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);

        alertDialog.setNegativeButton(ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                dialogClickListner.onclick(false, "");
            }

        });
        alertDialog.setPositiveButton(yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }

        });
        alertDialog.show();
    }
    public Typeface getTypeFace(Context context) {
        // Loads the font file from assets on every call and returns a new Typeface each time.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
        return font;
    }

    public String getURL(String str) {

        // Strips leading and trailing whitespace only. A null argument throws.
        return str.trim();

    }
    public void checkLastActive() {

        // Stores the current moment in the shared static field on AppController.
        AppController.lstActiveDate = Calendar.getInstance().getTime();
    }

    /**
     * Session-timeout dialog with a single "yes" button. The builder keeps its default cancelable
     * setting, so back dismisses it without clearing the session or leaving the screen.
     */
    public void CallLoginIntent(Activity context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Session Time out");
        builder.setMessage("Your sesion is time out, Please open again. Thanks");
        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                prefManager = new PrefManager(context);
                prefManager.clearSession();
                Intent intent = new Intent(context, LoginActivity.class);
                // With CLEAR_TOP and SINGLE_TOP, an existing LoginActivity in the task has the
                // activities above it removed and receives the intent in onNewIntent instead of
                // being recreated. finish() then closes the calling activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);
                context.finish();
            }
        });
        builder.show();

    }



    /**
     * Installs a fresh MultiplePulse drawable as the indeterminate animation, then shows both the
     * bar and its container.
     */
    public void startspin(ProgressBar progressBar, LinearLayout linearLayout) {
        Sprite wave = new MultiplePulse();
        progressBar.setIndeterminateDrawable(wave);
        progressBar.setVisibility(View.VISIBLE);
        linearLayout.setVisibility(View.VISIBLE);

    }

    public void stopspin(ProgressBar progressBar, LinearLayout linearLayout) {

        // The Handler binds to the calling thread's Looper, so this must run on a thread with one,
        // normally the main thread. Both views stay visible for 2000 ms after the call before
        // being set to GONE.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                Sprite wave = new MultiplePulse();
                progressBar.setIndeterminateDrawable(wave);
                progressBar.setVisibility(View.GONE);
                linearLayout.setVisibility(View.GONE);
            }
        }, 2000);

    }

    public void upAnim(Context context,LinearLayout linearLayout) {

        // Runs the slide_up animation from res/anim on the layout. The view's own visibility is
        // left unchanged.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_up);
        linearLayout.startAnimation(animation);
    }

    public void bounce(Context context,ImageView im) {
        // Runs the bounce animation from res/anim once on the image view.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.bounce);
        im.startAnimation(animation);
    }


    @SuppressLint("SetTextI18n")
    public void getoperatorimage(Context context, String operatorcode, ImageView imageView) {
        // Matching ignores case and the first matching branch wins, so "atd" shows the airtel
        // drawable. An unknown code leaves the current image unchanged, and a null code throws.
        if (operatorcode.equalsIgnoreCase("AT") || operatorcode.equalsIgnoreCase("ATD"))
            imageView.setImageResource(R.drawable.airtel);
        else if (operatorcode.equalsIgnoreCase("VF"))
            imageView.setImageResource(R.drawable.vodaphone);
        else if (operatorcode.equalsIgnoreCase("BSG") || operatorcode.equalsIgnoreCase("BSP") || operatorcode.equalsIgnoreCase("BSNL") || operatorcode.equalsIgnoreCase("BSS") || operatorcode.equalsIgnoreCase("BSV"))
            imageView.setImageResource(R.drawable.bsnl);
        else if (operatorcode.equalsIgnoreCase("MD") || operatorcode.equalsIgnoreCase("MMS") || operatorcode.equalsIgnoreCase("MM") || operatorcode.equalsIgnoreCase("MDS"))
            imageView.setImageResource(R.drawable.mtnl);
        else if (operatorcode.equalsIgnoreCase("UN") || operatorcode.equalsIgnoreCase("UNS"))
            imageView.setImageResource(R.drawable.telenor);
        else if (operatorcode.equalsIgnoreCase("ID"))
            imageView.setImageResource(R.drawable.idea);
        else if (operatorcode.equalsIgnoreCase("JIO"))
            imageView.setImageResource(R.drawable.jio);
        else if (operatorcode.equalsIgnoreCase("TSP") || operatorcode.equalsIgnoreCase("TW") || operatorcode.equalsIgnoreCase("TD"))
            imageView.setImageResource(R.drawable.tata);
        else if (operatorcode.equalsIgnoreCase("VDD"))
            imageView.setImageResource(R.drawable.videocon);
        else if (operatorcode.equalsIgnoreCase("BTD"))
            imageView.setImageResource(R.drawable.relience);
        else if (operatorcode.equalsIgnoreCase("TSD") || operatorcode.equalsIgnoreCase("OTV"))
            imageView.setImageResource(R.drawable.tatasky);
        else if (operatorcode.equalsIgnoreCase("SD"))
            imageView.setImageResource(R.drawable.sun);
        else if (operatorcode.equalsIgnoreCase("DTD"))
            imageView.setImageResource(R.drawable.dishtv);

    }


    @SuppressLint("SetTextI18n")
    public void getoperatorsub(DTHActivity activity, String operatorcode, TextView message, TextInputEditText subscribeCustomerEdit) {
        // Sets the help text and a maximum length for the subscriber field. For example, "SD"
        // allows 11 characters. setFilters replaces the whole filter array, but "VDD" sets only
        // the text, so any earlier limit stays. Unknown codes change neither view.
        if (operatorcode.equalsIgnoreCase("ATD")) {
            message.setText("Customer ID is a 10-digit number that starts with the digit '3' To know your customer ID, press 'Menu' on your DTH remote and choose My account");
            subscribeCustomerEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

        } else if (operatorcode.equalsIgnoreCase("DTD")) {
            message.setText("Viewing card number is 11-digits long and starts with the digit '0' You can find this at the back of the card inserted in the set-top box");
            subscribeCustomerEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        } else if (operatorcode.equalsIgnoreCase("BTD")) {
            message.setText("Smartcard number is a 12-digit number that starts with the digit '2' Smart card number is printed at back of the card inserted in the set-top box");
            subscribeCustomerEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        } else if (operatorcode.equalsIgnoreCase("SD")) {
            message.setText("Smartcard number is printed at back of the card inserted in the set-top box.");
            subscribeCustomerEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        } else if (operatorcode.equalsIgnoreCase("TSD")) {
            message.setText("Subscriber ID is a 10-digit number that starts with the digit '1' To view the Subscriber ID, press home button on the DTH remote");
            subscribeCustomerEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        } else if (operatorcode.equalsIgnoreCase("VDD")) {
            message.setText("To find your subscriber ID, send SMS 'ID' to 566777 from your registered mobile number");
        }


    }

}
