// Stand-in for com.google.firebase.database.GenericTypeIndicator (Firebase Realtime Database, not
// served here): subclass it with the wanted type, e.g. object : GenericTypeIndicator<Map<String,
// Boolean>>() {}; DataSnapshot.getValue reads the type from the subclass's generic superclass.
package com.google.firebase.database;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class GenericTypeIndicator<T> {
    Type type() {
        Class<?> c = getClass();
        while (c.getSuperclass() != GenericTypeIndicator.class) c = c.getSuperclass();
        Type t = c.getGenericSuperclass();
        if (!(t instanceof ParameterizedType)) throw new DatabaseException("GenericTypeIndicator needs a type argument");
        return ((ParameterizedType) t).getActualTypeArguments()[0];
    }
}
