/*
 * Drives the profile page's bank, UPI and virtual-account screens, the scan page and the KYC
 * upload under Robolectric against the portal that AppTestBase starts fresh for each test. Every
 * test first stores the seeded retailer's session, through home() or loggedInAsRetailer(), then
 * types, clicks and follows screens with the base helpers; each of those settles the main looper,
 * so the next assertion already sees the portal's reply. Results are checked twice: on screen
 * (toasts, field errors, visibility, texts) and in the portal, either through its stored data or
 * through request(), which returns the last request sent under a MethodName.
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
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.ralnoLia.activitys.AddVirtualActivity;
import com.ralnoLia.activitys.AddbankActivity;
import com.ralnoLia.activitys.BankDetailsActivity;
import com.ralnoLia.activitys.CreateUPIActivity;
import com.ralnoLia.activitys.UPIDetailsActivity;
import com.ralnoLia.activitys.UploadKycActivity;
import com.ralnoLia.fragments.OtherFragment;
import com.ralnoLia.fragments.QrCodeFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import portal.PortalServer;

/** The profile page's account screens (bank, UPI, virtual account), the scan page and the KYC upload. */
public class BankingTest extends AppTestBase {

    @Test
    public void profileRowLeadsToBankDetailsWhereAnAddedAccountIsThenShown() throws Exception {
        MainActivity main = home();
        BankDetailsActivity details = fromProfile(main, 0, "Bank Details", BankDetailsActivity.class);
        // The toast is already there because launch() settles, so the screen's first lookup has
        // been answered; the seeded retailer starts without a bank account, which leaves only the
        // add button showing.
        assertEquals("Bank account not added", toast());
        assertEquals(View.VISIBLE, details.findViewById(R.id.fab).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.layout).getVisibility());

        click(details, R.id.fab);
        AddbankActivity add = follow(details, AddbankActivity.class);
        MaterialSpinner banks = add.findViewById(R.id.tv_bank_name);
        assertEquals(Arrays.asList("Select Bank", "State Bank of India", "HDFC Bank", "ICICI Bank", "Punjab National Bank"),
                banks.getItems());
        fillBankForm(add, "HDFC0001234");
        // Index 0 is the Select Bank prompt, so index 2 is HDFC Bank, and the assertion below
        // expects the portal to receive BankID 2.
        banks.setSelectedIndex(2);
        click(add, R.id.btn_submit);
        assertEquals("Bank account added", toast());
        assertEquals("2", request("AddBankDetails").getString("BankID"));
        assertTrue(add.isFinishing());

        // Hands the finished form's result code and intent back to the details screen, which then
        // shows the new account and hides its add button.
        giveResult(details, add);
        assertEquals(View.GONE, details.findViewById(R.id.fab).getVisibility());
        assertEquals("HDFC Bank", text(details, R.id.tv_bank_name));
        assertEquals("50100123456789", text(details, R.id.account_number));
        assertEquals("HDFC0001234", text(details, R.id.ifsc));
        assertEquals("Asha Verma", text(details, R.id.account_holder_name));
        assertEquals("MI Road", text(details, R.id.branch));
    }

    @Test
    public void bankFormRefusesBlankFieldsInOrderAndThePortalABadIfsc() throws Exception {
        loggedInAsRetailer();
        AddbankActivity add = launch(AddbankActivity.class);
        // Each entry holds a field's id name, the value to type, and the error expected while that
        // field is still blank.
        String[][] steps = {{"account_number", "50100123456789", "Account can't be blank"},
                {"ifsc", "HDFC01234", "Ifsc can't be blank"}, {"account_holder_name", "Asha Verma", "Holder Name can't be blank"},
                {"branch", "MI Road", "branch can't be blank"}};
        // Submits with the current field blank, checks its error, then fills it, so the next
        // submit gets past it to the next field; this proves the order of the checks.
        for (String[] step : steps) {
            // Turns the id name into its R.id value at run time, which lets the table hold names.
            int id = add.getResources().getIdentifier(step[0], "id", add.getPackageName());
            click(add, R.id.btn_submit);
            assertEquals(step[2], String.valueOf(((TextView) add.findViewById(id)).getError()));
            type(add, id, step[1]);
        }
        // Every field is filled but the spinner still shows its prompt, so the screen refuses the
        // form and no AddBankDetails request reaches the portal.
        click(add, R.id.btn_submit);
        assertEquals("Select Bank", toast());
        assertNull(request("AddBankDetails"));

        ((MaterialSpinner) add.findViewById(R.id.tv_bank_name)).setSelectedIndex(1);
        // With a bank chosen the request goes out, but HDFC01234 has nine characters against the
        // eleven of HDFC0001234, and the portal answers Invalid IFSC Code.
        click(add, R.id.btn_submit);
        assertEquals("Invalid IFSC Code", toast());
        assertFalse(add.isFinishing()); // a refusal keeps the form and what was typed
        assertEquals("50100123456789", text(add, R.id.account_number));
        // The && keeps has() from being called on a bankAccounts object the portal may never have
        // created.
        assertFalse(portal.data.has("bankAccounts") && portal.data.getJSONObject("bankAccounts").has(RETAILER));
    }

    @Test
    public void profileRowLeadsToUpiDetailsWhereACreatedUpiIdIsThenShown() throws Exception {
        MainActivity main = home();
        UPIDetailsActivity details = fromProfile(main, 1, "UPI Details", UPIDetailsActivity.class);
        assertEquals("UPI ID not created", toast());
        assertEquals(View.GONE, details.findViewById(R.id.layout).getVisibility());

        click(details, R.id.fab);
        CreateUPIActivity create = follow(details, CreateUPIActivity.class);
        fillUpiForm(create, "asha.telecom@icici");
        ((MaterialSpinner) create.findViewById(R.id.category_sp)).setSelectedIndex(4);
        click(create, R.id.btn_upi);
        assertEquals("UPI ID created", toast());
        assertTrue(create.isFinishing());

        giveResult(details, create);
        assertEquals(View.VISIBLE, details.findViewById(R.id.layout).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.fab).getVisibility());
        assertEquals(":  asha.telecom@icici", text(details, R.id.tv_upi_id));
        assertEquals(":  Asha Verma", text(details, R.id.tv_name));
        assertEquals(":  ABCDE1234F", text(details, R.id.tv_pan));
        assertEquals(":  Groceries", text(details, R.id.tv_category));
        assertEquals(":  12 Station Road, Jaipur", text(details, R.id.tv_address));
        assertEquals(":  " + PortalServer.today(), text(details, R.id.tv_date));
        assertEquals(":  Active", text(details, R.id.tv_status));
    }

    @Test
    public void upiFormNeedsACategoryAndThePortalRefusesBadOrTakenIds() throws Exception {
        loggedInAsRetailer();
        // Seeded before the launch so that the portal already holds another user's UPI id for the
        // duplicate check below.
        portal.data.put("upiIds", new JSONObject().put("9123456780", new JSONObject().put("UPIID", "ravi@icici")));
        CreateUPIActivity create = launch(CreateUPIActivity.class);
        fillUpiForm(create, "asha");
        click(create, R.id.btn_upi);
        // A missing category is reported in a snackbar, not a toast, and nothing is sent to the
        // portal.
        assertEquals("Select Category", text(create, R.id.snackbar_text));
        assertNull(request("CreateUPI"));

        ((MaterialSpinner) create.findViewById(R.id.category_sp)).setSelectedIndex(1);
        click(create, R.id.btn_upi);
        // A category is now chosen, so the request goes out; the portal refuses the bare name
        // asha.
        assertEquals("Invalid UPI ID", toast());
        // Differs from the seeded ravi@icici only in letter case, and the portal still reports it
        // taken, so its comparison ignores case.
        type(create, R.id.tv_upi, "Ravi@ICICI");
        click(create, R.id.btn_upi);
        assertEquals("UPI ID already in use", toast());
        assertFalse(create.isFinishing());
        assertFalse(portal.data.getJSONObject("upiIds").has(RETAILER));
    }

    @Test
    public void profileRowOpensVirtualAccountWhichTheServerCreatesOrRefuses() throws Exception {
        MainActivity main = home();
        AddVirtualActivity virtual = fromProfile(main, 2, "Virtual Account", AddVirtualActivity.class);
        // Submitting without a reference number gets a refusal, and the screen stays open.
        click(virtual, R.id.btn_add_acc);
        assertEquals("Reference number required", toast());
        assertFalse(virtual.isFinishing());

        type(virtual, R.id.tv_ref, "SHOP-77");
        type(virtual, R.id.tv_udf1, "counter 2");
        click(virtual, R.id.btn_add_acc);
        // The portal keeps each created account in a list, tagging it with the logged-in retailer
        // as owner; the toast quotes the account number the portal assigned.
        JSONArray accounts = portal.data.getJSONArray("virtualAccounts");
        assertEquals(1, accounts.length());
        JSONObject account = accounts.getJSONObject(0);
        assertEquals("SHOP-77", account.getString("reference_number"));
        assertEquals("counter 2", account.getString("udf1"));
        assertEquals(RETAILER, account.getString("owner"));
        assertEquals("Virtual account " + account.getString("accountNumber") + " created", toast());
        assertTrue(virtual.isFinishing());
    }

    @Test
    public void scanPageShowsTheUpiCollectCodeAndTheToolbarIconFindsNoUpiApp() throws Exception {
        MainActivity main = home();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.menu_scan);
        // The scan page is a fragment inside the main screen, found by its type, not a screen of
        // its own.
        View page = page(main, QrCodeFragment.class);
        assertEquals("BIZPAY." + RETAILER + "@icici", ((TextView) page.findViewById(R.id.qr_upi_id)).getText().toString());
        // Reads the QR image's pixels and decodes them with ZXing, proving the picture encodes the
        // same UPI address the text view shows, with amount 0.
        Bitmap qr = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.qr_image)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals("upi://pay?pa=BIZPAY." + RETAILER + "@icici&pn=bizpay&tr=&am=0&cu=INR&mc=5411", decoded);

        // The toolbar icon tries to open a UPI app; nothing installed here can answer it, so the
        // screen shows this toast.
        click(main, R.id.qrCodeImage);
        assertEquals("No UPI applications installed in this device.", toast());
    }

    @Test
    public void uploadKycSendsBothPickedDocumentsWhichThePortalKeeps() throws Exception {
        MainActivity main = home();
        UploadKycActivity kyc = tapTile(main, "Upload KYC", UploadKycActivity.class);
        click(kyc, R.id.btn_upload);
        // Uploading before any document is picked is refused on the screen.
        assertEquals("Select both documents", toast());

        // pick() expects each button tap to start a gallery pick, and the test grants storage
        // access before tapping.
        shadowOf(kyc.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File scan = pick(kyc, R.id.btn_scanner, "pan_card.png");
        assertEquals(View.GONE, kyc.findViewById(R.id.linear_id).getVisibility());
        File proof = pick(kyc, R.id.btn_id, "aadhaar_card.png");
        assertEquals(View.VISIBLE, kyc.findViewById(R.id.linear_scanner).getVisibility());
        assertNotNull(((ImageView) kyc.findViewById(R.id.image_id)).getDrawable());
        assertNotNull(((MaterialButton) kyc.findViewById(R.id.btn_scanner)).getIcon());

        click(kyc, R.id.btn_upload);
        assertEquals("KYC documents uploaded", toast());
        assertTrue(kyc.isFinishing());
        // Documents come back in upload order, the scanner image first; equal sizes show each
        // picked file reached the portal whole.
        JSONArray documents = portal.data.getJSONObject("kyc").getJSONObject(RETAILER).getJSONArray("documents");
        assertEquals("ScannerImage", documents.getJSONObject(0).getString("part"));
        assertEquals("pan_card.png", documents.getJSONObject(0).getString("fileName"));
        assertEquals(scan.length(), documents.getJSONObject(0).getLong("size"));
        assertEquals("aadhaar_card.png", documents.getJSONObject(1).getString("fileName"));
        assertEquals(proof.length(), documents.getJSONObject(1).getLong("size"));
        assertEquals(RETAILER, request("UploadKYC").getString("UserID"));
    }

    /** Opens the Profile page and taps its row with this label, which must open the given screen. */
    private <T extends Activity> T fromProfile(MainActivity main, int row, String label, Class<T> type) throws Exception {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.menu_profile);
        // The Profile page is the OtherFragment in the main screen's pager; its list holds the
        // rows.
        RecyclerView rows = page(main, OtherFragment.class).findViewById(R.id.recycler_view);
        // Exactly three rows: bank at 0, UPI at 1, virtual account at 2, the indexes the tests
        // pass in.
        assertEquals(3, rows.getAdapter().getItemCount());
        View tapped = row(rows, row);
        // Checking the label makes a change in row order fail here, not on a later screen.
        assertEquals(label, ((TextView) tapped.findViewById(R.id.textView_category)).getText().toString());
        click(tapped);
        return follow(main, type);
    }

    /** The view of the main pager's page of this type. */
    private View page(MainActivity main, Class<? extends Fragment> type) {
        // Returns the first attached fragment of this type; a page that was never attached fails
        // with the AssertionError below.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private void fillBankForm(Activity add, String ifsc) {
        type(add, R.id.account_number, "50100123456789");
        type(add, R.id.ifsc, ifsc);
        type(add, R.id.account_holder_name, "Asha Verma");
        type(add, R.id.branch, "MI Road");
    }

    private void fillUpiForm(Activity create, String upiId) {
        type(create, R.id.tv_upi, upiId);
        type(create, R.id.tv_name, "Asha Verma");
        type(create, R.id.tv_pan, "ABCDE1234F");
        type(create, R.id.tv_address, "12 Station Road, Jaipur");
    }

    /** Taps a document button and answers the gallery pick with a new image file of this name. */
    private File pick(Activity kyc, int button, String name) throws Exception {
        click(kyc, button);
        // A new temporary folder for each pick keeps the two documents' files apart.
        File file = new File(Files.createTempDirectory("kyc").toFile(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8 by 8 PNG is a real image the screen can load, and its byte length is what the
            // portal's stored size is later compared with.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // answerPick hands the screen a content address whose cursor returns this file's path.
        answerPick(kyc, file);
        return file;
    }
}
