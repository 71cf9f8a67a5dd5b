package com.ralnoLia.fragments;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ralnoLia.R;
import com.ralnoLia.appcontrol.AppController;

/**
 * Second page of the main pager (bottom navigation "Scan"): the retailer's UPI collect code for
 * AppController.upi_url, with the UPI id under it. MainActivity sets both before the pages exist.
 */
public class QrCodeFragment extends Fragment {

    ImageView qr_image;
    TextView qr_upi_id;

    public QrCodeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qr_code, container, false);
        qr_image = view.findViewById(R.id.qr_image);
        qr_upi_id = view.findViewById(R.id.qr_upi_id);

        qr_image.setImageBitmap(getqrcode(AppController.upi_url));
        qr_upi_id.setText(AppController.upi_email);
        return view;
    }

    /** Draws the QR code of text, one bitmap pixel per cell of the encoder's matrix. */
    private Bitmap getqrcode(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 480, 480);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
