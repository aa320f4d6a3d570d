/*
 * Card that starts a picture upload from the camera or a file picker and reports the outcome to an
 * UploadListener. Native clients start on click. Web clients get a file input injected by script
 * and later receive a "web-ready-" event carrying the id of the stored bytes. Native callbacks are
 * wrapped in AppFacade.runInContext before they reach the listener.
 */
package app.picture;

import button.ConditionalCard;

import com.briverex.core.component.lib.misc.Icon;

import app.core.AppContext;
import app.core.AppFacade;

import java.io.Serializable;

/**
 * Button to support file upload.
 */
public class UploadButton extends ConditionalCard {

	/**
	 * Callbacks for one upload: start comes first, then one of onUploaded, onPicture, onCancel or
	 * onError; isCamera selects the source.
	 */
	public static interface UploadListener extends Serializable {

		public boolean isCamera();

		public void onPicture(byte[] picture);

		public void onUploaded(byte[] picture);

		public void onCancel();

		public void onError();

		public void start();
	}

	private final UploadListener listener;

	private final String accept;

	public UploadButton(final Icon icon, final UploadListener listener, final String accept) {
		super(icon, null);
		this.accept = accept;
		this.listener = listener;
	}

	public UploadButton(final String title, final UploadListener listener, final String accept) {
		super(title, null);
		this.accept = accept;
		this.listener = listener;
	}

	/**
	 * start is called before any source opens so the listener can switch to its busy state; the
	 * camera path returns early so only one source is used.
	 */
	private void startUpload() {
		listener.start();
		if (listener.isCamera()) {
			AppContext.takePicture(() -> AppFacade.runInContext(listener::onCancel), () -> AppFacade.runInContext(listener::onError),
			        (data) -> {
				        AppFacade.runInContext(() -> {
				        	listener.onUploaded((byte[]) data);
					        });
			        },(data)-> {
				        AppFacade.runInContext(() -> {
				        	listener.onPicture((byte[]) data);
					        });
			        });
			return;
		}
		AppContext.uploadFile(accept, () -> AppFacade.runInContext(listener::onCancel), () -> AppFacade.runInContext(listener::onError), (data) -> {
			AppFacade.runInContext(() -> listener.onUploaded((byte[]) data));
		}, (data) -> {
			AppFacade.runInContext(() -> listener.onPicture((byte[]) data));
		});
	}

	@Override
	public void onEvent(final String event) {
		if ("start".equals(event)) {
			startUpload();
		} else if (event != null && event.startsWith("web-ready-")) {
			// Ten is the length of "web-ready-", so "web-ready-42" yields id 42; a non-numeric
			// remainder throws NumberFormatException.
			final long id = Long.parseLong(event.substring(10));
			listener.onUploaded(AppContext.loadBytes(id));
		} else {
			super.onEvent(event);
		}
	}

	@Override
	public void attach() {
		super.attach();
		// On the web the injected input and script drive the upload, so no click listener is set.
		if (AppContext.isWebClient()) {

			executeScript(getSelector() + ".append(\"<input type='file' name='file'>\");");
			executeScript("wikit.web.initUpload('" + getId() + "');");
			addClass("wikit-upload-button");
			addClass("clickable");

		} else {
			setClickListener(this::startUpload);
		}
	}
}
