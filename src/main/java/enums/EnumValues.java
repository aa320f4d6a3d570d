package enums;

/**
 * Enum values are stored as their ordinal, so constants must keep their order.
 */
public final class EnumValues {

    private EnumValues() {
    }

    public static long toLong(Enum<?> value) {
        return value.ordinal();
    }

    public static Object fromLong(Class<?> enumClass, long value) {
        // There is no range check. A number past the last constant throws
        // ArrayIndexOutOfBoundsException, and the int cast cuts larger values.
        return enumClass.getEnumConstants()[(int) value];
    }
}
