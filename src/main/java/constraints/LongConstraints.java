/*
 * Runtime field annotation giving inclusive bounds for a whole number; an omitted bound stays at
 * the extreme long value and so never restricts.
 */
package constraints;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Inclusive bounds of a whole number field.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface LongConstraints {

    long max() default Long.MAX_VALUE;

    long min() default Long.MIN_VALUE;
}
