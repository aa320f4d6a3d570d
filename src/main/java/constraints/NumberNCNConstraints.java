package constraints;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Inclusive bounds of a NumberNCN field, written as the number type parses them.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface NumberNCNConstraints {

    /**
     * Neither bound has a default, so every use must supply both.
     */
    String maxValue();

    String minValue();
}
