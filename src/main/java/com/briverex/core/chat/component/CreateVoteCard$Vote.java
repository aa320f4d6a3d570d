/*
 * Serializable holder for a question and six answer options, each a public String field annotated
 * with a 100-character maximum length.
 */
package com.briverex.core.chat.component;

import com.briverex.core.persistency.validation.e.StringValidation;

import java.io.Serializable;

public class CreateVoteCard$Vote implements Serializable {

        @StringValidation(maxLength = 100, required = true)
        public String question;

        /**
         * All six options carry required = true, the same as the question, not only the first two.
         */
        @StringValidation(maxLength = 100, required = true)
        public String optionA;
        @StringValidation(maxLength = 100, required = true)
        public String optionB;
        @StringValidation(maxLength = 100, required = true)
        public String optionC;
        @StringValidation(maxLength = 100, required = true)
        public String optionD;
        @StringValidation(maxLength = 100, required = true)
        public String optionE;
        @StringValidation(maxLength = 100, required = true)
        public String optionF;

    }
