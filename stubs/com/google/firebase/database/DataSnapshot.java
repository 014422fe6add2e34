// Stand-in for the Firebase Realtime Database client: the node read at a reference's path.
package com.google.firebase.database;

import java.lang.reflect.Field;

import org.json.JSONObject;

public class DataSnapshot {
    private final Object node;

    DataSnapshot(Object node) {
        this.node = node;
    }

    /** Null for a missing node, else a new T with its public fields filled. */
    public <T> T getValue(Class<T> type) {
        if (node == null) {
            return null;
        }
        try {
            T value = type.getDeclaredConstructor().newInstance();
            // Only public fields are filled here, unlike Firebase, which also calls setter
            // methods.
            for (Field field : type.getFields()) {
                field.set(value, ((JSONObject) node).opt(field.getName()));
            }
            return value;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
