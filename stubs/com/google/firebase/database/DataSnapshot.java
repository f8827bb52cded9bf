// Stand-in for com.google.firebase.database.DataSnapshot (Firebase Realtime Database, not served
// here): an immutable view of one node of the in-memory tree. getValue() gives String, Boolean,
// Long, Double or Map<String, Object> (lists are stored as maps with index keys); getValue(Class)
// and getValue(GenericTypeIndicator) map onto the app's classes (see Mapper).
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object node;

    DataSnapshot(String key, Object node) {
        this.key = key;
        this.node = node;
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return node != null;
    }

    public DataSnapshot child(String path) {
        List<String> parts = Repo.parsePath(path);
        return new DataSnapshot(parts.isEmpty() ? key : Repo.key(parts), Repo.at(node, parts));
    }

    public Iterable<DataSnapshot> getChildren() {
        // Children come in the stored map's own iteration order here, whereas Firebase Realtime
        // Database snapshots list them in the query's order, by key when none is set.
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
                children.add(new DataSnapshot((String) e.getKey(), e.getValue()));
            }
        }
        return children;
    }

    public long getChildrenCount() {
        return node instanceof Map ? ((Map<?, ?>) node).size() : 0;
    }

    public Object getValue() {
        return Mapper.convert(node, Object.class);
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        return (T) Mapper.convert(node, valueType);
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(GenericTypeIndicator<T> typeIndicator) {
        return (T) Mapper.convert(node, typeIndicator.type());
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + node + " }";
    }
}
