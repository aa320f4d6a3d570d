/*
 * Base PDF page renderer; its renderPDF throws IllegalStateException on every call, so rendering
 * only works through a subclass that overrides it.
 */
package com.briverex.android.helper.pdf;

import com.briverex.android.helper.AndroidHelper;

import java.io.File;

import app.core.RenderedPage;

public class AndroidPDFHelper extends AndroidHelper {

    public RenderedPage renderPDF( File file, int pageNumber0Based, int width, int height ) {
        throw new IllegalStateException();
    }

}
