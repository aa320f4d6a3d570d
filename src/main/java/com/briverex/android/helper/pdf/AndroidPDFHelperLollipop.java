/*
 * Overrides the base renderPDF and hands the file, zero-based page index and target size straight
 * to PdfPageRenderer.render.
 */
package com.briverex.android.helper.pdf;

import java.io.File;

import app.core.RenderedPage;

public class AndroidPDFHelperLollipop extends AndroidPDFHelper {

    @Override
    public RenderedPage renderPDF( File file, int pageNumber0Based, int width, int height ) {
        return PdfPageRenderer.render( file, pageNumber0Based, width, height );
    }

}
