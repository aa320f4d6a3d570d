/*
 * Declares the serializable validation contract: validate signals a rejected value by throwing the
 * nested unchecked InvalidValueException, which carries a text source for the message.
 */
package com.briverex.core.persistency.validation;

import text.ComponentSource;

import java.io.Serializable;

public interface Validator extends Serializable {

	void validate(Object value);

	class InvalidValueException extends RuntimeException {

		private final ComponentSource textKey;

		public InvalidValueException(ComponentSource textKey) {
			this.textKey = textKey;
		}

		public ComponentSource getTextKey() {
			return this.textKey;
		}
	}
}
