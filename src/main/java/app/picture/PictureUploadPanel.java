/*
 * Shows a stored picture with upload, camera, delete, rotate and download actions, tracking the
 * displayed bytes by their stored id in pictureId. attach builds the children and action cards and
 * then calls refresh, so refresh depends on attach having run first. Upload and camera results
 * arrive through UploadCallback, which swaps the actions area for the progress indicator while
 * busy. The bytes are then prepared, validated and stored, and the new id either replaces
 * pictureId or goes to the upload listener. Rotating stores the rotated bytes under a new id and
 * switches to it.
 */
package app.picture;

import button.ConditionalCard;

import com.briverex.core.component.lib.misc.Icon;
import com.briverex.core.framework.OS;
import com.briverex.core.persistency.beans.Bytes;

import app.component.BaseComponent;

import app.core.AppContext;

import dialog.ErrorDialog;

import event.ValueListener;

import files.FileUtil;

import filter.IdFilter;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import com.itextpdf.text.Image;

import util.TempFiles;

import widget.PictureView;
import widget.ProgressIndicator;

public class PictureUploadPanel extends BaseComponent {

	private ConditionalCard rotateLeftItem;

	private ConditionalCard rotateRightItem;

	private ConditionalCard deleteItem;

	private ConditionalCard downloadItem;

	private final BaseComponent actions = new BaseComponent();

	private final ProgressIndicator progress = new ProgressIndicator();

	/**
	 * Id of the shown bytes, or null for no picture; package-private so the delete dialog can
	 * clear it.
	 */
	Long pictureId;

	private final boolean canDelete;

	private final ValueListener changeListener;

	private final ValueListener uploadListener;

	public PictureUploadPanel(final Long pictureId, final boolean canDelete, final ValueListener changeListener,
	        final ValueListener uploadListener) {
		this.pictureId = pictureId;
		this.canDelete = canDelete;
		this.changeListener = changeListener;
		this.uploadListener = uploadListener;
	}

	/**
	 * Rebuilds the preview from pictureId. An id whose bytes no longer exist in persistence is
	 * reset to null first, then the cards are shown or hidden to match. The cards are created in
	 * attach, so calling this earlier would hit null fields. With notify, the change listener
	 * receives the final id, which may be null.
	 */
	final void refresh(final boolean notify) {
		actions.detachChildren();
		if (pictureId != null && AppContext.getPersistency().count(Bytes.class, new IdFilter(pictureId)) == 0) {
			pictureId = null;
		}
		if (pictureId != null) {
			if (canDelete) {
				deleteItem.show();
			}
			rotateLeftItem.show();
			rotateRightItem.show();
			downloadItem.show();
			final BaseComponent picture = new PictureView(pictureId);
			actions.addChild(picture);
			picture.setMaxSize(100);
		} else {
			// deleteItem is only created when canDelete, hence the guard.
			if (canDelete) {
				deleteItem.hide();
			}
			rotateLeftItem.hide();
			rotateRightItem.hide();
			downloadItem.hide();
		}
		if (notify) {
			changeListener.valueChanged(pictureId);
		}
	}

	// parses the bytes as an image so that broken pictures are rejected
	private void validatePicture(final byte[] pictureData) throws Throwable {
		try {
			final Method getInstance = Image.class.getMethod("getInstance", new Class[] { byte[].class });
			getInstance.invoke(null, pictureData);
			AppContext.println("valid picture");
		} catch (final NoSuchMethodException e) {
		} catch (final IllegalAccessException e) {
		} catch (final InvocationTargetException e) {
			// rethrow what the image parser threw
			throw e.getTargetException();
		}
	}

	/**
	 * Handles one button's results; camera tells the button which source to open. start hides the
	 * actions and shows progress, while cancel, error and onUploaded reverse that.
	 */
	private class UploadCallback implements UploadButton.UploadListener {

		private final boolean camera;

		public UploadCallback(final boolean camera) {
			this.camera = camera;
		}

		@Override
		public void onError() {
			actions.show();
			progress.hide();
			new ErrorDialog("pictureUpload.upload.error");
		}

		@Override
		public void onCancel() {
			actions.show();
			progress.hide();
		}

		@Override
		public boolean isCamera() {
			return camera;
		}

		@Override
		public void onPicture(final byte[] picture) {
			// Only acts when an upload listener was given. The stored id goes to that listener
			// without touching pictureId or the preview, and failures are only logged and tracked.
			if (uploadListener != null) {
				try {
					byte[] pictureData = AppContext.getPictureTool().preparePicture(picture, 400000);
					validatePicture(pictureData);
					final Long id = AppContext.storeBytes(pictureData);
					uploadListener.valueChanged(id);
					AppContext.trackEvent("upload_app_killed_success_image");
				} catch (final Throwable e) {
					AppContext.logError(e);
					AppContext.trackEvent("upload_app_killed_failed_image");
					return;
				}
			}
		}

		@Override
		public void start() {
			actions.hide();
			progress.show();
		}

		@Override
		public void onUploaded(final byte[] picture) {
			// The UI is restored before processing, so a failure below goes to onError, which also
			// shows the error dialog.
			actions.show();
			progress.hide();
			try {
				byte[] pictureData = AppContext.getPictureTool().preparePicture(picture, 400000);
				validatePicture(pictureData);
				// Refresh then shows the new bytes and passes the new id to the change listener.
				pictureId = AppContext.storeBytes(pictureData);
				refresh(true);
				AppContext.trackEvent("upload_success_image");
			} catch (final Throwable e) {
				AppContext.trackEvent("upload_failed_image");
				onError();
				return;
			}
		}
	}

	@Override
	public void detach() {
		super.detach();
	}

	@Override
	public void attach() {
		super.attach();
		addChild(actions);
		addChild(progress);
		progress.hide();

		final BaseComponent menu = new BaseComponent();

		addChild(menu);
		// The camera button is offered only off the web platform and when a camera is present.
		if (AppContext.getOs() != OS.WEB && AppContext.hasCamera()) {
			menu.addChild(new UploadButton(Icon.CAMERA, new UploadCallback(true), null));
		}
		menu.addChild(new UploadButton(Icon.UPLOAD, new UploadCallback(false), "image/*"));
		if (canDelete) {
			menu.addChild(deleteItem = new ConditionalCard(Icon.DELETE, () -> new PictureDeleteDialog(PictureUploadPanel.this, "pictureUpload.delete.areyousure")));
		}
		// Stores the rotated bytes under a new id and switches the panel to it, notifying the
		// change listener.
		menu.addChild(rotateLeftItem = new ConditionalCard(Icon.ROTATE_LEFT, () -> {
			pictureId = AppContext.storeBytes(AppContext.getPictureTool().rotateLeft(
			        AppContext.loadBytes(pictureId)));
			refresh(true);
		}));
		menu.addChild(rotateRightItem = new ConditionalCard(Icon.ROTATE_RIGHT, () -> {
			pictureId = AppContext.storeBytes(AppContext.getPictureTool().rotateRight(
			        AppContext.loadBytes(pictureId)));
			refresh(true);
		}));

		// Writes the prepared bytes to a temp file and offers it as image.png; an IOException is
		// rethrown unchecked.
		menu.addChild(downloadItem = new ConditionalCard(Icon.DOWNLOAD, () -> {
			try {
				final File tmpFile = TempFiles.createTempFile();
				FileUtil.write(tmpFile,
					        AppContext.getPictureTool().preparePicture(AppContext.loadBytes(pictureId), 400000));
				AppContext.download(tmpFile, "image/png", "image.png");
			} catch (final IOException e) {
				throw new RuntimeException(e);
			}
		}));

		// No notification here, so attaching alone fires no change event.
		refresh(false);
	}

}
