/*
 * Prints a single page showing a given view through Android's print framework. onLayout creates a
 * PrintedPdfDocument for the chosen print attributes and reports a one-page document. onWrite
 * draws the view onto that page, writes the PDF to the destination, then closes and clears the
 * document. myPdfDocument is the state shared between the two callbacks, so onWrite depends on an
 * onLayout having run before it.
 */
package com.ralnoLia.adpters;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.pdf.PrintedPdfDocument;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Prints one page: the given view, drawn scaled to fit the page.
 */
public class MyPrintDocumentAdapter extends PrintDocumentAdapter {
    Context context;
    View view;
    private PrintedPdfDocument myPdfDocument;

    public MyPrintDocumentAdapter(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                         CancellationSignal cancellationSignal, LayoutResultCallback callback,
                         Bundle metadata) {
        // A new document is made on every layout, so a change of paper size or margins gives a
        // page of the new size.
        myPdfDocument = new PrintedPdfDocument(context, newAttributes);

        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }

        // "receipt.pdf" is the name offered to the print service. The second argument, true,
        // reports that the layout changed.
        PrintDocumentInfo info = new PrintDocumentInfo.Builder("receipt.pdf")
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .setPageCount(1)
                .build();
        callback.onLayoutFinished(info, true);
    }

    @Override
    public void onWrite(PageRange[] pageRanges, ParcelFileDescriptor destination,
                        CancellationSignal cancellationSignal, WriteResultCallback callback) {
        // Index 0 is the only page, whatever pageRanges asks for.
        PdfDocument.Page page = myPdfDocument.startPage(0);

        if (cancellationSignal.isCanceled()) {
            callback.onWriteCancelled();
            myPdfDocument.close();
            myPdfDocument = null;
            return;
        }

        Canvas canvas = page.getCanvas();
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            // The smaller ratio keeps the aspect and fits the whole view. For example, a 595x842
            // page and a 1080x1920 view give 0.551 and 0.439, so the scale is 0.439 and height is
            // the limit. A view with zero width or height is drawn unscaled.
            float scale = Math.min((float) canvas.getWidth() / view.getWidth(),
                    (float) canvas.getHeight() / view.getHeight());
            canvas.scale(scale, scale);
        }
        view.draw(canvas);
        myPdfDocument.finishPage(page);

        try {
            myPdfDocument.writeTo(new FileOutputStream(destination.getFileDescriptor()));
        } catch (IOException e) {
            callback.onWriteFailed(e.toString());
            return;
        } finally {
            myPdfDocument.close();
            myPdfDocument = null;
        }
        // ALL_PAGES is reported as written, since the document has only the one page.
        callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
    }
}
