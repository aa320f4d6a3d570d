/*
 * Modal search card with one text field and search and cancel buttons. The field is bound to a
 * SearchContainer, whose two variants share the 25-character limit and differ only in forbidden
 * characters. A valid search runs inside a waiting modal that first pops the top modal, then runs
 * the action from getSearchAction. Subclasses can replace the cancel behaviour, which closes the
 * modal by default.
 */
package com.briverex.core.component.application.search;

import com.briverex.core.component.application.Application;
import com.briverex.core.component.lib.action.Action;
import com.briverex.core.component.lib.button.Button;
import com.briverex.core.component.lib.button.PrimaryButton;
import com.briverex.core.component.lib.form.Form;
import com.briverex.core.component.lib.form.FormField;
import com.briverex.core.component.lib.form.TextField;
import com.briverex.core.persistency.validation.annotations.TextConstraint;
import com.briverex.core.util.FormData;

/**
 * creates a card with a search box
 */
public class SearchBoxSingleStringCard extends SearchCard {

	private interface SearchContainer extends FormData {

	}

	public static class SearchRestricted implements SearchContainer {
		/**
		 * Rejects spaces, single and double quotes, underscores and percent signs, besides capping
		 * length at 25.
		 */
		@TextConstraint(maxLength = 25, forbiddenCharacters = " '\"_%")
		public String string;
	}

	public static class SearchNonRestricted implements SearchContainer {
		@TextConstraint(maxLength = 25)
		public String string;
	}

	/**
	 * Bound to the form; its string field matches the "string" name given to the TextField, so the
	 * field name and this member must stay in step.
	 */
	private SearchContainer container;

	@Override
	protected void createContent() {
		super.createContent();
		final Form fieldList = new Form(container);
		add(fieldList);
		fieldList.setFields(new FormField[]{new TextField("string", "search")});
		add(new PrimaryButton("search", () -> {
			if (fieldList.validate()) {
				Application.getInstance().runWithWaitingModal("waiting", () -> {
					// Pops the top modal before the search action runs, so that action starts with
					// that modal already removed.
					Application.getInstance().getModalStack().pop();
					getSearchAction().execute();
				});
			}
		}));
		add(new Button("buttons.cancel", createCancelAction()));
	}

	/**
	 * Overridable so subclasses can change what cancel does; the default just closes the modal.
	 */
	protected Action createCancelAction() {
		return () -> Application.getInstance().closeModal();
	}

}
