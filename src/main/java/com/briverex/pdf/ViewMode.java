package com.briverex.pdf;

/** Mode in which a PDF document is rendered. */
public enum ViewMode {

  /**
   * Passed to the renderer when producing a file for download.
   */
  DOWNLOAD,

  EDIT,

  PREVIEW,

  VIEW
}
