/*
 * Confirms clearing a panel's picture; on yes it drops the panel's picture id and refreshes with
 * notification, otherwise nothing changes.
 */
package app.picture;

import dialog.ConfirmDialog;

class PictureDeleteDialog extends ConfirmDialog {

	final PictureUploadPanel panel;

	PictureDeleteDialog(PictureUploadPanel panel, final String message, final Object... messageArgs) {
		super(message, messageArgs);
		this.panel = panel;
	}

	@Override
	public void onAnswer(final boolean yes) {
		if (yes) {
			panel.pictureId = null;
			panel.refresh(true);
		}
	}
}
