package util;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Questions about the generic type of a field.
 */
public final class FieldTypes {

    private FieldTypes() {
    }

    /**
     * True when the field's type is parameterized and its first type argument is a class
     * assignable to the given type, e.g. List&lt;SessionSetting&gt; and Enum.class.
     */
    public static boolean hasTypeArgument(Field field, Class<?> type) {
        Type genericType = field.getGenericType();
        // A raw or non-generic type gives false.
        if (!(genericType instanceof ParameterizedType)) {
            return false;
        }
        Type argument = ((ParameterizedType) genericType).getActualTypeArguments()[0];
        // A wildcard or type-variable argument, such as List<? extends Enum> or List<T>, is not a
        // Class and gives false.
        return argument instanceof Class && type.isAssignableFrom((Class<?>) argument);
    }
}
