// Stand-in for the Firebase Realtime Database server and client cache (no such library is served
// here): the whole database is one in-memory tree for the running process. It starts from
// database.json beside this file (a classpath resource com/google/firebase/database/database.json,
// else the file stubs/com/google/firebase/database/database.json under the working directory).
// Nodes are immutable once in the tree (each write copies the maps along its path), so a snapshot
// is a plain reference. Values are String, Boolean, Long, Double or a non-empty TreeMap; empty maps
// and nulls are absent. Value listeners get their first event at once and then one after every
// write that changes what they see; events run on the main thread. ".info/connected" reads true
// until FirebaseDatabase.goOffline(), which also runs the queued onDisconnect() writes.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.TreeMap;

final class Repo {
    static final String DATA_FILE = "database.json";
    private static Repo instance;

    /** Integer keys first in numeric order, then the other keys in string order. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Long x = intKey(a), y = intKey(b);
        if (x != null && y != null) return Long.compare(x, y);
        if (x != null) return -1;
        if (y != null) return 1;
        return a.compareTo(b);
    };

    private Object root;
    private final List<Registration> registrations = new ArrayList<>();
    private final Map<List<String>, Object> onDisconnectWrites = new LinkedHashMap<>();

    static synchronized Repo get() {
        if (instance == null) instance = new Repo();
        return instance;
    }

    private Repo() {
        root = Mapper.toTree(load(), null);
        // This is true from the start here; Firebase reports false until its first connection is
        // made.
        root = with(root, Arrays.asList(".info", "connected"), 0, Boolean.TRUE);
    }

    private static Object load() {
        try (InputStream in = open()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return fromJson(new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new DatabaseException("Cannot read the stand-in's " + DATA_FILE + ": " + e);
        }
    }

    private static InputStream open() throws Exception {
        InputStream in = Repo.class.getResourceAsStream(DATA_FILE);
        if (in != null) return in;
        return new FileInputStream(new File(System.getProperty("user.dir"),
                "stubs/com/google/firebase/database/" + DATA_FILE));
    }

    private static Object fromJson(Object json) throws Exception {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> it = ((JSONObject) json).keys(); it.hasNext(); ) {
                String k = it.next();
                map.put(k, fromJson(((JSONObject) json).get(k)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) list.add(fromJson(((JSONArray) json).get(i)));
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }

    static Long intKey(String key) {
        if (key.isEmpty() || (key.charAt(0) != '-' && !Character.isDigit(key.charAt(0)))) return null;
        if (!key.matches("-?(0|[1-9][0-9]{0,9})")) return null;
        long v = Long.parseLong(key);
        return v >= Integer.MIN_VALUE && v <= Integer.MAX_VALUE ? v : null;
    }

    static List<String> parsePath(String path) {
        List<String> out = new ArrayList<>();
        for (String s : path.split("/")) if (!s.isEmpty()) out.add(s);
        return out;
    }

    static List<String> join(List<String> base, String path) {
        List<String> out = new ArrayList<>(base);
        out.addAll(parsePath(path));
        return out;
    }

    static Object at(Object node, List<String> path) {
        for (String k : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(k);
        }
        return node;
    }

    /** A copy of node with value at path (null removes it; emptied maps go too). */
    static Object with(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) return value;
        TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (node instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) map.put((String) e.getKey(), e.getValue());
        }
        Object child = with(map.get(path.get(i)), path, i + 1, value);
        if (child == null) map.remove(path.get(i)); else map.put(path.get(i), child);
        return map.isEmpty() ? null : map;
    }

    synchronized DataSnapshot snapshot(Query query) {
        return new DataSnapshot(key(query.path), query.view(root));
    }

    /** Writes each path's value (ServerValue placeholders resolved against the stored value). */
    synchronized void write(Map<List<String>, Object> writes) {
        for (Map.Entry<List<String>, Object> w : writes.entrySet()) {
            Object value = Mapper.toTree(w.getValue(), at(root, w.getKey()));
            root = with(root, w.getKey(), 0, value);
        }
        notifyListeners();
    }

    synchronized void write(List<String> path, Object value) {
        Map<List<String>, Object> one = new LinkedHashMap<>();
        one.put(path, value);
        write(one);
    }

    synchronized void transaction(List<String> path, Transaction.Handler handler) {
        MutableData data = new MutableData(new Object[] {at(root, path)}, new ArrayList<>());
        DatabaseError error = null;
        boolean committed = false;
        try {
            // doTransaction runs once here, on the caller's thread and under this lock. Firebase
            // may call it several times, first with a cached or null value, until its result
            // matches the server.
            Transaction.Result result = handler.doTransaction(data);
            committed = result != null && result.success;
            if (result == null) error = new DatabaseError("Transaction returned null");
        } catch (RuntimeException e) {
            error = new DatabaseError("User code called from the database's run loop threw: " + e);
        }
        if (committed) write(path, data.holder[0]);
        final DatabaseError err = error;
        final boolean done = committed;
        final DataSnapshot snapshot = new DataSnapshot(key(path), at(root, path));
        post(() -> handler.onComplete(err, done, snapshot));
    }

    synchronized void addListener(Query query, ValueEventListener listener, boolean once) {
        Registration r = new Registration(query, listener, once);
        registrations.add(r);
        deliver(r, query.view(root));
    }

    synchronized void removeListener(Query query, ValueEventListener listener) {
        for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
            Registration r = it.next();
            if (r.listener == listener && r.query.sameAs(query)) {
                r.active = false;
                it.remove();
            }
        }
    }

    private synchronized void unregister(Registration r) {
        r.active = false;
        registrations.remove(r);
    }

    synchronized void onDisconnect(List<String> path, Object value) {
        onDisconnectWrites.put(path, Mapper.toTree(value, null));
    }

    synchronized void cancelOnDisconnect(List<String> path) {
        onDisconnectWrites.keySet().removeIf(p -> p.size() >= path.size() && p.subList(0, path.size()).equals(path));
    }

    synchronized void setConnected(boolean connected) {
        Map<List<String>, Object> writes = new LinkedHashMap<>();
        if (!connected) writes.putAll(onDisconnectWrites);
        onDisconnectWrites.clear();
        writes.put(Arrays.asList(".info", "connected"), connected);
        write(writes);
    }

    private void notifyListeners() {
        for (Registration r : new ArrayList<>(registrations)) {
            Object view = r.query.view(root);
            if (!Objects.equals(view, r.last)) deliver(r, view);
        }
    }

    private void deliver(Registration r, Object view) {
        r.last = view;
        DataSnapshot snapshot = new DataSnapshot(key(r.query.path), view);
        post(() -> {
            if (!r.active) return;
            if (r.once) unregister(r);
            r.listener.onDataChange(snapshot);
        });
    }

    static String key(List<String> path) {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final Random RANDOM = new Random();
    private static long lastPushTime = -1;
    private static final int[] lastRandom = new int[12];

    /** 8 characters of time, then 12 random ones, bumped by one when the time repeats. */
    static synchronized String pushId() {
        long now = System.currentTimeMillis();
        if (now == lastPushTime) {
            int i = lastRandom.length - 1;
            while (i >= 0 && lastRandom[i] == 63) lastRandom[i--] = 0;
            if (i >= 0) lastRandom[i]++;
        } else {
            for (int i = 0; i < lastRandom.length; i++) lastRandom[i] = RANDOM.nextInt(64);
        }
        lastPushTime = now;
        char[] id = new char[20];
        for (int i = 7; i >= 0; i--, now >>>= 6) id[i] = PUSH_CHARS.charAt((int) (now % 64));
        for (int i = 0; i < 12; i++) id[8 + i] = PUSH_CHARS.charAt(lastRandom[i]);
        return new String(id);
    }

    private static final class Registration {
        final Query query;
        final ValueEventListener listener;
        final boolean once;
        volatile boolean active = true;
        Object last;

        Registration(Query query, ValueEventListener listener, boolean once) {
            this.query = query;
            this.listener = listener;
            this.once = once;
        }
    }
}
