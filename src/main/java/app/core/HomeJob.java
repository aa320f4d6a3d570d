/*
 * Message dialog for a given key that shows the home view once closed.
 */
package app.core;

import dialog.MessageDialog;

class HomeJob extends MessageDialog {
  HomeJob(String key) {
    super(key);
  }

  @Override
  public void onClose() {
    AppFacade.showHome();
  }
}
