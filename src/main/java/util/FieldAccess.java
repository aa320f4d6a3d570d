package util;

/**
 * Sets public fields by name.
 */
public final class FieldAccess {

    private FieldAccess() {
    }

    /**
     * Sets the public field, declared or inherited, of the target.
     */
    public static void set(Object target, String fieldName, Object value) {
        try {
            // getField sees only public fields. A value of the wrong type throws
            // IllegalArgumentException, which passes through unwrapped.
            target.getClass().getField(fieldName).set(target, value);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
