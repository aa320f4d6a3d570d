/*
 * Modal card that collects one email address and grants that person writer access to the company's
 * Google Drive folder. createContent lays out a label, a form bound to the person field, a submit
 * button and a cancel button. The submit button validates the form, shows a waiting modal and runs
 * client JavaScript that reports a 'start' user event for this card's id. submit does the actual
 * work: it pops the top modal, posts a Drive v2 permission request for the folder, and on HTTP 200
 * synchronizes and closes the modal. On any other status it shows an error modal.
 */
package com.briverex.core.component.application.people;

import com.briverex.core.component.application.Application;
import com.briverex.core.component.lib.button.Button;
import com.briverex.core.component.lib.button.PrimaryButton;
import com.briverex.core.component.lib.card.Card;
import com.briverex.core.component.lib.form.Form;
import com.briverex.core.component.lib.form.FormField;
import com.briverex.core.component.lib.form.TextField;
import com.briverex.core.component.lib.modal.ErrorModal;
import com.briverex.core.component.lib.modal.WaitingModal;
import com.briverex.core.component.lib.text.Label;
import com.briverex.core.framework.Framework;
import com.briverex.core.google.ExceptionForModal;
import com.briverex.core.google.GoogleClient;
import com.briverex.core.persistency.beans.GoogleFolder;
import com.briverex.core.persistency.types.Role;
import com.briverex.core.persistency.validation.annotations.EmailAddress;
import com.briverex.core.util.ExceptionHandler;
import com.briverex.core.util.FormData;
import com.briverex.core.util.NetworkException;

import thirdparty.json.c;
import thirdparty.scribe.model.Verb;
import thirdparty.scribe.model.a;

/**
 * creates a modal card to add a person to the company folder
 */
public class AddPersonCard extends Card {

	public static class Person implements FormData {

		@EmailAddress(required = true)
		public String emailaddress;
	}

	/**
	 * Form data bound to the form in createContent; submit reads its emailaddress, so both must
	 * use the same instance.
	 */
	Person person;

	@Override
	public void createContent() {
		super.createContent();
		add(new Label("company.add.person.text"));
		final Form fieldList = new Form(person);
		add(fieldList);
		fieldList.setFields(createFields());
		add(new PrimaryButton("company.add.person", () -> {
			if (fieldList.validate()) {
				new WaitingModal("waiting").show();
				// Nothing is sent to Google here; the waiting modal stays open until the later
				// work in submit pops it.
				executeJavaScript("wikit.handleUserEvent('" + getId() + "', 'start');");
			}
		}));
		add(new Button("buttons.cancel", () -> Application.getInstance().closeModal()));
	}


	@Override
	public void submit(String param) {
		try {
			// grant the person write access to the company folder
			Application.getInstance().getModalStack().pop();
			// The company folder is found by loading the platform's folder class with the session
			// company's id; its externalId is the Drive file id used in the URL.
			String folderId = ((GoogleFolder) Framework.getDatabase().load(Framework.getPlatformHelper().getSyncHelper().getFolderClass(), Framework.getSession().company.id)).externalId;
			// sendNotificationEmails=false asks Drive not to email the added person about the new
			// access.
			String url = "https://www.googleapis.com/drive/v2/files/" + folderId + "/permissions?sendNotificationEmails=false";
			a request = new a(Verb.POST, url);
			request.a("Content-Type", "application/json");
			c json = new c();
			json.put("role", Role.WRITER.toGoogleXml());
			json.put("type", "user");
			json.put("value", person.emailaddress);
			request.a(json.a());
			GoogleClient session = new GoogleClient();
			// Only status 200 counts as success; any other code, including other 2xx codes, shows
			// the error modal instead.
			if (session.send(request).getCode() == 200) {
				// synchronize after the permission was added
				try {
					Framework.getPlatformHelper().getSyncHelper().synchronize();
				} catch (NetworkException e) {
					// NetworkException is rethrown unchecked because the surrounding catch only
					// handles ExceptionForModal.
					throw new RuntimeException(e);
				}
				Application.getInstance().closeModal();
			} else {
				// The empty onClose means closing the error modal triggers no further action.
				new ErrorModal("company.add.person.error") {
					@Override
					public void onClose() {
					}
				}.show();
			}

		} catch (ExceptionForModal e) {
			new ExceptionHandler().handle(e);

		}

	}

	private FormField[] createFields() {
		return new FormField[]{new TextField("emailaddress", "emailaddress")};
	}

	@Override
	public int getType() {
		return 8;
	}

	@Override
	protected boolean isCloseable() {
		return true;
	}


	protected AddPersonCard() {
		super((String) null);
	}

}
