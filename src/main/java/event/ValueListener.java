package event;

import java.io.Serializable;

/**
 * Gets a new value, for example a picture id or the bytes of an upload.
 */
@FunctionalInterface
public interface ValueListener extends Serializable {

    /**
     * The value's type depends on the source, so receivers must cast it.
     */
    void valueChanged(Object value);
}
