package annotation;

import com.briverex.core.remote.type.RemoteElement;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Links a local entity to the remote type it mirrors.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RemoteClass {

    /**
     * Retention is RUNTIME, so this is read by reflection while the app runs.
     */
    Class<? extends RemoteElement> value();
}
