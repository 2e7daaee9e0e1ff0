// Stand-in for Firebase Realtime Database's FirebaseDatabase: one in-memory tree for the process, with value listeners.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * The tree holds maps (children sorted by key), Strings, Booleans, Longs and Doubles. A stored map
 * is never changed: a write copies the maps along its path, so snapshots keep the tree they saw.
 */
public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private static final Gson GSON = new Gson();

    private Object root;
    private final List<Registration> registrations = new ArrayList<>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /**
     * Does nothing in this stub: the tree lives only in memory for the process, while Firebase
     * with persistence enabled keeps cached data on disk across app restarts.
     */
    public void setPersistenceEnabled(boolean isEnabled) {
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    /**
     * Writes at once; the listeners whose view of the data changed, then onDone, run on the main
     * looper.
     */
    void write(String path, Object value, Runnable onDone) {
        // Gson reads every non-transient field, private ones too, while Firebase maps a bean
        // through its public getters and public fields.
        Object stored = value == null ? null : fromJson(GSON.toJsonTree(value));
        List<Runnable> events = new ArrayList<>();
        synchronized (this) {
            Object before = root;
            root = withValue(root, segments(path), 0, stored);
            for (Registration registration : registrations) {
                Query query = registration.query;
                Object now = query.select(valueAt(root, query.path));
                if (!Objects.equals(query.select(valueAt(before, query.path)), now)) {
                    DataSnapshot snapshot = new DataSnapshot(keyOf(query.path), now);
                    events.add(() -> deliver(registration, snapshot));
                }
            }
        }
        for (Runnable event : events) {
            event.run();
        }
        if (onDone != null) {
            // onDone runs right after the local write here, while Firebase completes a write only
            // once its server has accepted it.
            new Handler(Looper.getMainLooper()).post(onDone);
        }
    }

    void listen(Query query, ValueEventListener listener, boolean keep) {
        Registration registration = new Registration(query, listener, keep);
        DataSnapshot snapshot;
        synchronized (this) {
            if (keep) {
                registrations.add(registration);
            }
            snapshot = new DataSnapshot(keyOf(query.path), query.select(valueAt(root, query.path)));
        }
        deliver(registration, snapshot);
    }

    synchronized void unlisten(ValueEventListener listener) {
        registrations.removeIf(registration -> registration.listener == listener);
    }

    private void deliver(Registration registration, DataSnapshot snapshot) {
        new Handler(Looper.getMainLooper()).post(() -> {
            boolean active;
            synchronized (this) {
                active = !registration.keep || registrations.contains(registration);
            }
            if (active) {
                registration.listener.onDataChange(snapshot);
            }
        });
    }

    /** Converts a value (via Gson: beans become maps of their fields) to the tree's types. */
    private static Object fromJson(JsonElement json) {
        if (json.isJsonObject()) {
            Map<String, Object> children = new TreeMap<>();
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                Object child = fromJson(entry.getValue());
                if (child != null) {
                    children.put(entry.getKey(), child);
                }
            }
            return children.isEmpty() ? null : children;
        }
        // JSON arrays and nulls become null here, so a List value is dropped, while Firebase
        // stores a list as children keyed 0, 1, 2 and so on.
        if (!json.isJsonPrimitive()) {
            return null;
        }
        JsonPrimitive primitive = json.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isString()) {
            return primitive.getAsString();
        }
        // Whole numbers are kept as Long and others as Double, as Firebase returns them.
        Number number = primitive.getAsNumber();
        double d = number.doubleValue();
        return d == Math.rint(d) && Math.abs(d) < 1e18 ? (Object) number.longValue() : (Object) d;
    }

    static <T> T toObject(Object value, Class<T> valueType) {
        return value == null ? null : GSON.fromJson(GSON.toJsonTree(value), valueType);
    }

    /** A copy of node with value at keys[i..]; maps left empty disappear. */
    @SuppressWarnings("unchecked")
    private static Object withValue(Object node, String[] keys, int i, Object value) {
        if (i == keys.length) {
            return value;
        }
        Map<String, Object> children = new TreeMap<>();
        if (node instanceof Map) {
            children.putAll((Map<String, Object>) node);
        }
        Object child = withValue(children.get(keys[i]), keys, i + 1, value);
        if (child == null) {
            children.remove(keys[i]);
        } else {
            children.put(keys[i], child);
        }
        return children.isEmpty() ? null : children;
    }

    static Object valueAt(Object node, String path) {
        for (String key : segments(path)) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    static String[] segments(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }

    static String keyOf(String path) {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    private static class Registration {
        final Query query;
        final ValueEventListener listener;
        final boolean keep;

        Registration(Query query, ValueEventListener listener, boolean keep) {
            this.query = query;
            this.listener = listener;
            this.keep = keep;
        }
    }
}
