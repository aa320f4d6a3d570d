/*
 * Renders a PDF document to a temporary file, then saves, shares or opens it according to the
 * download type, and logs a download event named after the document. The save case in a browser
 * points the window at a download URL; elsewhere it writes to storage, asking for storage
 * permission first when it is not yet held.
 */
package com.briverex.pdf.util;

import com.briverex.core.component.application.support.ApplicationSupport;
import com.briverex.core.component.application.ApplicationComponent;
import com.briverex.core.component.lib.dialog.MessageDialog;
import com.briverex.core.component.lib.dialog.PermissionDialog;
import com.briverex.core.framework.Framework;
import com.briverex.core.util.TempFiles;
import com.briverex.pdf.ViewMode;

import java.io.File;
import java.io.Serializable;

/** Holds the state needed to render a {@link PdfDocument} into a file
  * and hand it off to be printed, saved or shared.
  */
public class DocumentDownloadHelper implements Serializable {

  /** The type of download to perform. */
  public enum DownloadType {
    /**
     * PRINT has no branch of its own in download(), so it falls to the default case and opens the
     * file.
     */
    PRINT, SAVE, SHARE
  }

  private final PdfDocument document;
  private final DownloadType downloadType;
  /**
   * Handed as-is to document.render when the file is produced.
   */
  private final Object payload;


  public DocumentDownloadHelper(PdfDocument document, DownloadType downloadType, Object payload) {
    this.document = document;
    this.downloadType = downloadType;
    this.payload = payload;
  }


  public void download() {
    var fileName = document.getFileName();
    ApplicationSupport.prepareForDownload();
    // Rendering happens once, before the branch, so every download type works on the same file.
    var file = renderToFile();
    switch (downloadType) {
      case SAVE -> {
        if (Framework.isBrowser()) {
          Framework.getClient().executeScript(ApplicationComponent.getInstance().getRootElement(), "window.location = '" + Framework.getDownloadUrl(file, fileName) + "';");
        } else if (Framework.hasStoragePermission()) {
          saveToStorage(fileName, file);
        } else {
          // Ask for storage permission and save once it has been granted
          new PermissionDialog("entity.permission.storage") {
            @Override
            public void onResult(boolean allowed) {
              if (allowed) {
                // Saving runs asynchronously in the session, and permission is checked again
                // there; if it is still missing, nothing is saved and no message appears.
                Framework.runAsync(() ->
                    Framework.runInSession(() -> {
                      if (Framework.hasStoragePermission())
                        saveToStorage(fileName, file);
                    }));
              }
            }
          };
        }
      }
      case SHARE -> Framework.share(file, "application/pdf", fileName);
      default -> Framework.open(file, fileName);
    }
    Framework.logEvent("download_" + document.getName()); // Log the download event
  }


  private File renderToFile() {
    var file = TempFiles.create();
    document.render(file, payload, ViewMode.DOWNLOAD).finish();
    return file;
  }


  private void saveToStorage(String fileName, File file) {
    var savePath = Framework.saveFile(file, "application/pdf", fileName);
    // A null path means the save failed; on success the message shows the returned path.
    if (savePath == null)
      new MessageDialog("edit.save.failed");
    else
      new MessageDialog("edit.save.success", savePath);
  }

}
