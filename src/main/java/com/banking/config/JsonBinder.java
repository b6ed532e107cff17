/*
 * Builds a configuration object by reflection and fills it from a JSON object. bind creates the
 * instance and walks its fields, including inherited ones. convert turns each member into the
 * field's declared type, calling itself for list and map elements and calling bind again for
 * nested objects. A null from convert means the field keeps its initial value, so no conversion
 * failure stops the binding.
 */
package com.banking.config;

import com.banking.model.JSON.LocalizationLabel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Fills a configuration object from a JSON object: each instance field takes the member of the
 * same name. Supported field types: String, boolean, int, long, double, LocalizationLabel, enums,
 * List and Map (String keys) of these, and nested configuration classes (with a no-argument
 * constructor). A member that is absent, null or of the wrong kind leaves the field's default.
 */
final class JsonBinder {
    private JsonBinder() {
    }

    /**
     * The loop climbs from the given class through its superclasses, stopping before Object, so
     * inherited fields are filled from the same JSON object.
     */
    static <T> T bind(JSONObject json, Class<T> type) {
        T bean = newInstance(type);
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // isNull is true both for an absent member and for a JSON null, so either case
                // skips the field.
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || json.isNull(field.getName())) {
                    continue;
                }
                Object value = convert(json.opt(field.getName()), field.getGenericType());
                if (value != null) {
                    try {
                        // This is needed so private and protected fields can be written.
                        field.setAccessible(true);
                        field.set(bean, value);
                    } catch (IllegalAccessException | IllegalArgumentException e) {
                        // a field type the binder does not make (e.g. HashMap) keeps its default
                    }
                }
            }
        }
        return bean;
    }

    private static <T> T newInstance(Class<T> type) {
        try {
            // The constructor may be private, because it is made accessible on the next line. A
            // class without a no-argument constructor raises IllegalStateException. convert does
            // not catch that, so it leaves bind.
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("configuration class " + type.getName() + " needs a no-argument constructor", e);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object convert(Object value, Type type) {
        Class<?> raw = rawClass(type);
        try {
            if (raw == String.class) {
                // Any scalar becomes its text: 12 becomes "12" and true becomes "true". Objects
                // and arrays give null.
                return value instanceof JSONObject || value instanceof JSONArray ? null : String.valueOf(value);
            } else if (raw == boolean.class || raw == Boolean.class) {
                // Only a real Boolean or the text true or false, in any case, is accepted. Values
                // such as "yes" or 1 give null.
                return value instanceof Boolean ? value : "true".equalsIgnoreCase(String.valueOf(value)) ? Boolean.TRUE
                        : "false".equalsIgnoreCase(String.valueOf(value)) ? Boolean.FALSE : null;
            } else if (raw == int.class || raw == Integer.class) {
                // Fractions are truncated: "12.7" is parsed as 12.7, and intValue gives 12. Text
                // that is not a number throws NumberFormatException, which is an
                // IllegalArgumentException and is caught below.
                return number(value).intValue();
            } else if (raw == long.class || raw == Long.class) {
                return number(value).longValue();
            } else if (raw == double.class || raw == Double.class) {
                return number(value).doubleValue();
            } else if (raw == LocalizationLabel.class) {
                return label(value);
            } else if (raw.isEnum()) {
                // The text must match a constant's name exactly, including case. An unknown name
                // throws IllegalArgumentException, so the field keeps its default.
                return Enum.valueOf((Class<Enum>) raw, String.valueOf(value));
            } else if (List.class.isAssignableFrom(raw) && value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                List<Object> list = new ArrayList<Object>();
                for (int i = 0; i < array.length(); i++) {
                    // The element type is the list's type argument, or String for a raw List. Null
                    // and unconvertible items are dropped, so for List<Integer> the array [1,
                    // null, "x"] gives [1].
                    Object item = array.isNull(i) ? null : convert(array.opt(i), typeArgument(type, 0));
                    if (item != null) {
                        list.add(item);
                    }
                }
                return list;
            } else if (Map.class.isAssignableFrom(raw) && value instanceof JSONObject) {
                JSONObject object = (JSONObject) value;
                // LinkedHashMap keeps the keys in the order the JSONObject iterates them. Values
                // are converted to the map's second type argument.
                Map<String, Object> map = new LinkedHashMap<String, Object>();
                for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    Object item = object.isNull(key) ? null : convert(object.opt(key), typeArgument(type, 1));
                    if (item != null) {
                        map.put(key, item);
                    }
                }
                return map;
            } else if (value instanceof JSONObject && !raw.isInterface() && !raw.isPrimitive()) {
                return bind((JSONObject) value, raw);
            }
        } catch (IllegalArgumentException e) {
            // a value of the wrong kind (e.g. "abc" for a number) keeps the default
        }
        return null;
    }

    private static Number number(Object value) {
        // Non-Number values are parsed after trimming, so " 42 " gives 42.0.
        return value instanceof Number ? (Number) value : Double.valueOf(String.valueOf(value).trim());
    }

    private static LocalizationLabel label(Object value) {
        // With an object, each non-null member becomes one entry of the label. A scalar becomes a
        // single-text label, and an array gives null.
        if (value instanceof JSONObject) {
            JSONObject texts = (JSONObject) value;
            LocalizationLabel label = new LocalizationLabel();
            for (Iterator<String> keys = texts.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!texts.isNull(key)) {
                    label.put(key, String.valueOf(texts.opt(key)));
                }
            }
            return label;
        }
        return value instanceof JSONArray ? null : new LocalizationLabel(String.valueOf(value));
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        // Type variables, wildcards and array types all end up as Object.class here.
        return Object.class;
    }

    private static Type typeArgument(Type type, int index) {
        if (type instanceof ParameterizedType) {
            Type[] arguments = ((ParameterizedType) type).getActualTypeArguments();
            if (index < arguments.length) {
                return arguments[index];
            }
        }
        return String.class;
    }
}
