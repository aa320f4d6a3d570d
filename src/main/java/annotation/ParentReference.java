package annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Declares that rows of the annotated entity belong to a row of parentClass, whose id the field
 * named parentReference holds. Deleting the parent deletes them too.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ParentReference {

    /**
     * The entity type that owns the annotated rows.
     */
    Class<?> parentClass();

    /**
     * The name of a field of the annotated entity, not of parentClass.
     */
    String parentReference();
}
