package storage;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Finds the persisted fields of a class.
 */
public final class Reflection {

    private Reflection() {
    }

    /**
     * The public, non-static, non-transient fields, those of the superclasses first and each
     * class's in declaration order.
     */
    public static List<Field> getFields(Class<?> clazz) {
        LinkedList<Class<?>> hierarchy = new LinkedList<Class<?>>();
        // The walk stops before Object, and addFirst puts the top superclass first, so its fields
        // come ahead of a subclass's.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            hierarchy.addFirst(c);
        }
        List<Field> result = new ArrayList<Field>();
        for (Class<?> c : hierarchy) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Private, protected and package fields are never included, even when they are not
                // static.
                if (Modifier.isPublic(modifiers) && !Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)) {
                    result.add(field);
                }
            }
        }
        return result;
    }
}
