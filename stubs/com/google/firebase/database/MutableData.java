// Stand-in for com.google.firebase.database.MutableData (Firebase Realtime Database, not served
// here): the value a transaction works on. child(path) edits the same value, which Repo stores
// when doTransaction returns Transaction.success.
package com.google.firebase.database;

import java.util.List;

public class MutableData {
    final Object[] holder;
    private final List<String> path;

    MutableData(Object[] holder, List<String> path) {
        this.holder = holder;
        this.path = path;
    }

    public MutableData child(String path) {
        return new MutableData(holder, Repo.join(this.path, path));
    }

    public Object getValue() {
        return Mapper.convert(Repo.at(holder[0], path), Object.class);
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        return (T) Mapper.convert(Repo.at(holder[0], path), valueType);
    }

    public void setValue(Object value) {
        holder[0] = Repo.with(holder[0], path, 0, Mapper.toTree(value, Repo.at(holder[0], path)));
    }
}
