// Stand-in for com.google.firebase.database.ServerValue (Firebase Realtime Database, not served
// here): increment(delta) is a placeholder that a write replaces with the stored number plus delta
// (delta alone when nothing numeric is stored).
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

public class ServerValue {
    static final String KEY = ".sv";

    private ServerValue() {
    }

    public static Object increment(long delta) {
        return placeholder(delta);
    }

    public static Object increment(double delta) {
        return placeholder(delta);
    }

    private static Map<String, Object> placeholder(Number delta) {
        return Collections.singletonMap(KEY, Collections.singletonMap("increment", delta));
    }
}
