/*
 * Finds a field by name through a class hierarchy, opening access where needed, and writes it;
 * setField builds on getField, which calls makeAccessible.
 */
package app.telephony;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class ReflectionUtils {
    /**
     * Tries the runtime class, then each superclass short of Object; the first match wins, so a
     * subclass field hides a same-named one above it, and null means no class declares it.
     */
    public static Field getField(final Object object, final String fieldName) {
        if (object == null) {
            throw new IllegalArgumentException("object can't be null");
        }
        if (fieldName == null || fieldName.length() <= 0) {
            throw new IllegalArgumentException("fieldName can't be blank");
        }
        Field field = null;
        Class<?> klass = object.getClass();
        while (klass != Object.class) {
            try {
                field = klass.getDeclaredField(fieldName);
                makeAccessible(field);
                return field;
            } catch (final NoSuchFieldException e) { // NOSONAR
                // Field 不在当前类定义, 继续向上转型
            }
            klass = klass.getSuperclass();
        }
        return null;
    }

    public static void setField(final Object object, final String fieldName, final Object value) {
        Field field = getField(object, fieldName);
        if (field == null) {
            throw new IllegalArgumentException("Could not find field ["
                    + fieldName + "] on target [" + object + "]");
        }
        // An IllegalAccessException is only printed, so the caller cannot tell the value was not
        // written.
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls setAccessible only if the field or its declaring class is non-public or the field is
     * final, and access is not yet granted.
     */
    public static void makeAccessible(final Field field) {
        if ((!Modifier.isPublic(field.getModifiers()) || !Modifier.isPublic(field.getDeclaringClass().getModifiers()) || Modifier
                .isFinal(field.getModifiers())) && !field.isAccessible()) {
            field.setAccessible(true);
        }
    }
}
