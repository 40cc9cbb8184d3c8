/*
 * Stand-in for AndroidPdfViewer (com.github.barteksc:android-pdf-viewer), written for this project
 * because no registry serves it here: only the calls the app makes. It shows every page of a PDF
 * file one under another, rendered with the framework's PdfRenderer.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.io.File;
import java.io.IOException;

public class PDFView extends ScrollView {
    private final LinearLayout pages;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        addView(pages);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** Lets go of the rendered pages. */
    public void recycle() {
        // Only drops the page views; the library's recycle also frees its cached bitmaps and
        // closes the document.
        pages.removeAllViews();
    }

    public class Configurator {
        private final File file;
        private int spacing;

        Configurator(File file) {
            this.file = file;
        }

        /** Pages follow each other by scrolling; there is no page flipping to switch. */
        public Configurator enableSwipe(boolean enable) {
            return this;
        }

        /** Zoom is not offered, so a double tap does nothing either way. */
        public Configurator enableDoubletap(boolean enable) {
            return this;
        }

        /** The gap between pages, in dp. */
        public Configurator spacing(int dp) {
            spacing = Math.round(dp * getResources().getDisplayMetrics().density);
            return this;
        }

        /**
         * Opens and renders every page at once on the calling thread, each as a full-width bitmap;
         * AndroidPdfViewer decodes with Pdfium in the background and renders only the visible
         * parts.
         */
        public void load() {
            recycle();
            int width = Math.max(1, getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels);
            try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                 PdfRenderer renderer = new PdfRenderer(fd)) {
                for (int i = 0; i < renderer.getPageCount(); i++) {
                    try (PdfRenderer.Page page = renderer.openPage(i)) {
                        int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
                        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        bitmap.eraseColor(Color.WHITE);
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                        ImageView view = new ImageView(getContext());
                        view.setImageBitmap(bitmap);
                        view.setAdjustViewBounds(true);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.bottomMargin = spacing;
                        pages.addView(view, params);
                    }
                }
            } catch (IOException | RuntimeException | LinkageError e) {
                // LinkageError: on a JVM host PdfRenderer reaches libcore-only FileDescriptor methods
                Log.e("PDFView", "cannot show " + file, e);
            }
        }
    }
}
