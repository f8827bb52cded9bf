// Part of the stand-in for the Firebase Realtime Database (not served here): maps values between
// the app's objects and the in-memory tree, the way the database maps them.
// - Writing: String and Boolean stay; whole numbers become Long and other numbers Double; enums
//   their name; maps and lists become child nodes (list items under "0", "1", ...); any other
//   object becomes a node of its getters (getX and isX give "x") and public fields, @PropertyName
//   naming one otherwise. Nulls and empty maps are not stored.
// - Reading into a class: its no-argument constructor (a Kotlin class gets one when every
//   parameter has a default), then for each stored key a setter, else a field of a known property
//   (private fields too, so Kotlin vals get their values); unknown keys are skipped. Numbers convert
//   between Long, Int and Double; Map and List types take their element types from generics.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

final class Mapper {
    private static final Map<Class<?>, Bean> BEANS = new ConcurrentHashMap<>();

    private Mapper() {
    }

    /** The tree form of value; existing is the node it replaces (for ServerValue.increment). */
    static Object toTree(Object value, Object existing) {
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        // A Character is written as a one-letter String here; Firebase's mapper throws for
        // Characters instead.
        if (value instanceof Character || value instanceof Enum) {
            return value instanceof Enum ? ((Enum<?>) value).name() : value.toString();
        }
        // Short and Byte values are accepted here; Firebase's mapper rejects numbers other than
        // int, long, float and double.
        if (value instanceof Number) return number((Number) value);
        if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            if (map.size() == 1 && map.get(ServerValue.KEY) instanceof Map) {
                Number delta = (Number) ((Map<?, ?>) map.get(ServerValue.KEY)).get("increment");
                if (!(existing instanceof Number)) return number(delta);
                if (existing instanceof Long && delta instanceof Long) return (Long) existing + (Long) delta;
                return number(((Number) existing).doubleValue() + delta.doubleValue());
            }
            TreeMap<String, Object> node = new TreeMap<>(Repo.KEY_ORDER);
            for (Map.Entry<?, ?> e : map.entrySet()) {
                // A key that is not a String is stored as its string form here, where Firebase
                // throws.
                String key = String.valueOf(e.getKey());
                Object child = toTree(e.getValue(), existing instanceof Map ? ((Map<?, ?>) existing).get(key) : null);
                if (child != null) node.put(key, child);
            }
            return node.isEmpty() ? null : node;
        }
        if (value instanceof Collection) {
            Map<String, Object> indexed = new LinkedHashMap<>();
            for (Object item : (Collection<?>) value) indexed.put(String.valueOf(indexed.size()), item);
            return toTree(indexed, existing);
        }
        // An array also ends up here: it has no getters or fields, so it is stored as nothing and
        // the write removes the node. Firebase throws for arrays.
        Bean bean = bean(value.getClass());
        Map<String, Object> props = new LinkedHashMap<>();
        try {
            for (Map.Entry<String, Method> g : bean.getters.entrySet()) props.put(g.getKey(), g.getValue().invoke(value));
            for (Map.Entry<String, Field> f : bean.fields.entrySet()) {
                if (Modifier.isPublic(f.getValue().getModifiers()) && !props.containsKey(f.getKey())) {
                    props.put(f.getKey(), f.getValue().get(value));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Could not serialize " + value.getClass().getName() + ": " + e);
        }
        return toTree(props, existing);
    }

    private static Object number(Number n) {
        if (n instanceof Long || n instanceof Integer || n instanceof Short || n instanceof Byte) return n.longValue();
        double d = n.doubleValue();
        return d == Math.rint(d) && Math.abs(d) < 9.007199254740992E15 ? (Object) (long) d : (Object) d;
    }

    /** The node read as type (null stays null). */
    static Object convert(Object node, Type type) {
        if (node == null) return null;
        if (type instanceof WildcardType) return convert(node, ((WildcardType) type).getUpperBounds()[0]);
        if (type instanceof TypeVariable) return convert(node, ((TypeVariable<?>) type).getBounds()[0]);
        if (type instanceof GenericArrayType) throw new DatabaseException("Arrays are not supported; use a List");
        Type[] args = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments() : null;
        Class<?> raw = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        // A node with keys 0, 1, 2, ... stays a Map here, while Firebase returns a List for such
        // array-like nodes.
        if (raw == Object.class) return plain(node);
        if (raw == String.class || raw == Boolean.class || raw == boolean.class) {
            Class<?> want = raw == String.class ? String.class : Boolean.class;
            if (want.isInstance(node)) return node;
            throw mismatch(node, raw);
        }
        if (raw.isPrimitive() || Number.class.isAssignableFrom(raw)) {
            if (!(node instanceof Number)) throw mismatch(node, raw);
            Number n = (Number) node;
            // A number outside the int range wraps or truncates here; Firebase throws when the
            // value does not fit an int.
            if (raw == Integer.class || raw == int.class) return n.intValue();
            if (raw == Long.class || raw == long.class) return n.longValue();
            if (raw == Double.class || raw == double.class) return n.doubleValue();
            if (raw == Float.class || raw == float.class) return n.floatValue();
            if (raw == Number.class) return n;
            throw mismatch(node, raw);
        }
        if (raw.isEnum()) {
            for (Object constant : raw.getEnumConstants()) {
                if (((Enum<?>) constant).name().equals(node)) return constant;
            }
            throw mismatch(node, raw);
        }
        if (Map.class.isAssignableFrom(raw)) {
            if (!(node instanceof Map)) throw mismatch(node, raw);
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
                // The Map's key type is not checked here; Firebase accepts only String keys.
                out.put((String) e.getKey(), convert(e.getValue(), args == null ? Object.class : args[1]));
            }
            return out;
        }
        if (raw.isAssignableFrom(ArrayList.class)) {
            if (!(node instanceof Map)) throw mismatch(node, raw);
            List<Object> out = new ArrayList<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
                Long index = Repo.intKey((String) e.getKey());
                if (index == null || index < 0) throw mismatch(node, raw);
                while (out.size() <= index) out.add(null);
                out.set(index.intValue(), convert(e.getValue(), args == null ? Object.class : args[0]));
            }
            return out;
        }
        if (!(node instanceof Map)) throw mismatch(node, raw);
        return toBean((Map<?, ?>) node, raw);
    }

    /** The node as String, Boolean, Long, Double or nested Map<String, Object>, freshly copied. */
    private static Object plain(Object node) {
        if (!(node instanceof Map)) return node;
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) out.put((String) e.getKey(), plain(e.getValue()));
        return out;
    }

    private static Object toBean(Map<?, ?> node, Class<?> type) {
        Bean bean = bean(type);
        if (bean.constructor == null) {
            throw new DatabaseException("Class " + type.getName() + " has no no-argument constructor");
        }
        try {
            Object out = bean.constructor.newInstance();
            for (Map.Entry<?, ?> e : node.entrySet()) {
                Method setter = bean.setters.get(e.getKey());
                Field field = bean.fields.get(e.getKey());
                if (setter != null) {
                    setter.invoke(out, convert(e.getValue(), setter.getGenericParameterTypes()[0]));
                } else if (field != null) {
                    field.set(out, convert(e.getValue(), field.getGenericType()));
                }
            }
            return out;
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Could not deserialize " + type.getName() + ": " + e);
        }
    }

    private static DatabaseException mismatch(Object node, Class<?> type) {
        return new DatabaseException("Can't convert a value of type " + node.getClass().getName() + " to " + type.getName());
    }

    private static Bean bean(Class<?> type) {
        return BEANS.computeIfAbsent(type, Bean::new);
    }

    private static final class Bean {
        final Map<String, Method> getters = new LinkedHashMap<>();
        final Map<String, Method> setters = new LinkedHashMap<>();
        final Map<String, Field> fields = new LinkedHashMap<>();
        Constructor<?> constructor;

        Bean(Class<?> type) {
            try {
                constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
            } catch (NoSuchMethodException e) {
                constructor = null;
            }
            for (Method m : type.getMethods()) {
                if (Modifier.isStatic(m.getModifiers()) || m.isBridge() || m.isSynthetic()
                        || m.getDeclaringClass() == Object.class) continue;
                String n = m.getName();
                if (m.getParameterCount() == 0 && m.getReturnType() != void.class) {
                    int prefix = n.startsWith("get") ? 3 : n.startsWith("is") ? 2 : 0;
                    if (prefix > 0 && n.length() > prefix) getters.put(name(m.getAnnotation(PropertyName.class), n.substring(prefix)), m);
                } else if (m.getParameterCount() == 1 && n.startsWith("set") && n.length() > 3) {
                    setters.put(name(m.getAnnotation(PropertyName.class), n.substring(3)), m);
                }
            }
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) continue;
                    PropertyName annotation = f.getAnnotation(PropertyName.class);
                    String n = annotation != null ? annotation.value() : f.getName();
                    boolean known = getters.containsKey(n) || setters.containsKey(n);
                    if ((Modifier.isPublic(mod) || known) && !fields.containsKey(n)) {
                        f.setAccessible(true);
                        fields.put(n, f);
                    }
                }
            }
        }

        private static String name(PropertyName annotation, String stripped) {
            if (annotation != null) return annotation.value();
            return Character.toLowerCase(stripped.charAt(0)) + stripped.substring(1);
        }
    }
}
