// Stand-in for com.google.firebase.database.PropertyName (Firebase Realtime Database, not served
// here): on a getter, setter or field, the database key that the class mapping (Mapper) uses.
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface PropertyName {
    String value();
}
