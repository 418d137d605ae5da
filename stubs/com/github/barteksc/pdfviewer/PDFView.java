// Stand-in for com.github.barteksc.pdfviewer.PDFView (PDF viewer widget): a plain View that renders the chosen
// page of a PDF file with the platform's android.graphics.pdf.PdfRenderer, scaled to the view's width.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.io.File;

public class PDFView extends View {
    private Bitmap page;
    private int pageCount;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public int getPageCount() {
        return pageCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (page != null) {
            float scale = getWidth() > 0 ? (float) getWidth() / page.getWidth() : 1f;
            canvas.save();
            canvas.scale(scale, scale);
            canvas.drawBitmap(page, 0, 0, null);
            canvas.restore();
        }
    }

    /**
     * Opens, renders and closes the file synchronously on the calling thread and shows one page,
     * while the library decodes in the background and lets all pages scroll.
     */
    private void show(File file, int pageIndex) {
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            pageCount = renderer.getPageCount();
            if (pageCount > 0) {
                try (PdfRenderer.Page p = renderer.openPage(Math.max(0, Math.min(pageIndex, pageCount - 1)))) {
                    Bitmap bitmap = Bitmap.createBitmap(p.getWidth(), p.getHeight(), Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    p.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    page = bitmap;
                }
            }
        } catch (Exception | LinkageError e) {
            Log.w("PDFView", "cannot render " + file, e);
            page = null;
        }
        invalidate();
    }

    /** Collects the display options; load() shows the page. */
    public class Configurator {
        /**
         * Of these options only defaultPage is used; swipe, orientation, double-tap, annotations,
         * antialiasing and spacing have no effect here, unlike the library.
         */
        private final File file;
        private int defaultPage;
        private boolean swipe = true;
        private boolean horizontal;
        private boolean doubletap = true;
        private boolean annotations;
        private boolean antialiasing = true;
        private int spacing;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator enableSwipe(boolean enable) {
            this.swipe = enable;
            return this;
        }

        public Configurator swipeHorizontal(boolean horizontal) {
            this.horizontal = horizontal;
            return this;
        }

        public Configurator enableDoubletap(boolean enable) {
            this.doubletap = enable;
            return this;
        }

        public Configurator defaultPage(int page) {
            this.defaultPage = page;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean enable) {
            this.annotations = enable;
            return this;
        }

        public Configurator enableAntialiasing(boolean enable) {
            this.antialiasing = enable;
            return this;
        }

        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public void load() {
            show(file, defaultPage);
        }
    }
}
