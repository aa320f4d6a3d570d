package com.briverex.android.helper.pdf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import app.core.RenderedPage;

import com.briverex.android.AndroidPictureTool;

import java.io.File;
import java.io.IOException;

/**
 * Renders PDF pages with the platform's PdfRenderer (API 21).
 */
public class PdfPageRenderer {

    /**
     * Renders page pageIndex (counted from zero) of the file into a width x height PNG on white.
     */
    public static RenderedPage render(File file, int pageIndex, int width, int height) {
        // Closed in reverse order: page, renderer, then descriptor. PdfRenderer allows only one
        // open page at a time.
        try (ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                PdfRenderer renderer = new PdfRenderer(descriptor);
                PdfRenderer.Page page = renderer.openPage(pageIndex)) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The page is drawn over the bitmap, which starts transparent.
            bitmap.eraseColor(Color.WHITE);
            // With no clip and no transform the page is stretched to fill the whole bitmap,
            // whatever its aspect ratio.
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            byte[] png = AndroidPictureTool.png(bitmap);
            // Recycled only after the PNG is encoded from it.
            bitmap.recycle();
            return new RenderedPage(png, width, height);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
