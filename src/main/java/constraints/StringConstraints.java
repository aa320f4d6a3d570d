package constraints;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Rules for a text field. Lengths count code points; 0 means no limit. An empty
 * allowedCharacters allows every character.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface StringConstraints {

    int maxLength() default 0;

    int minLength() default 0;

    /**
     * The default empty string forbids no character.
     */
    String invalidCharacters() default "";

    String allowedCharacters() default "";
}
