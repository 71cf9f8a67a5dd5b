package com.cyrotec.adpters;

import android.content.Context;
import android.view.View;

/**
 * The AEPS module's receipt printing: the app's adapter, which writes the given view to the PDF.
 */
public class MyPrintDocumentAdapter extends com.ralnoLia.adpters.MyPrintDocumentAdapter {

    public MyPrintDocumentAdapter(Context context, View view) {
        super(context, view);
    }
}
