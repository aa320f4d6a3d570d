package util;

import com.briverex.core.persistency.types.NumberNCN;

import java.lang.reflect.InvocationTargetException;

/**
 * Turns the text of an input field into a value of the field's type. A value that does not
 * parse gives an IllegalArgumentException.
 */
public class ValueConverter {

    public ValueConverter() {
    }

    /**
     * Null gives null, and so does a blank text for any type but String.
     */
    public Object convert(String value, Class<?> targetType) {
        // String is checked first, so null or blank text is passed through unchanged.
        if (String.class.equals(targetType)) {
            return value;
        }
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        if (Long.class.equals(targetType)) {
            // The text is trimmed first. A non-number throws NumberFormatException, which is an
            // IllegalArgumentException.
            return Long.valueOf(value.trim());
        }
        if (NumberNCN.class.isAssignableFrom(targetType)) {
            try {
                // The subclass needs a public constructor that takes a String; it receives the
                // untrimmed text.
                return targetType.getConstructor(String.class).newInstance(value);
            } catch (InvocationTargetException e) {
                // The constructor's own IllegalArgumentException is unwrapped, so a parse failure
                // surfaces as the class promises.
                if (e.getCause() instanceof IllegalArgumentException) {
                    throw (IllegalArgumentException) e.getCause();
                }
                throw new RuntimeException(e);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
        throw new RuntimeException("not supported " + targetType);
    }
}
