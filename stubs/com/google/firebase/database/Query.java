// Stand-in for Firebase Realtime Database's Query: a path plus ordering, an equality filter and a limit, read from FirebaseDatabase's tree.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {

    final FirebaseDatabase database;
    final String path;
    private final String orderBy;
    private final Object equal;
    private final int limit;

    Query(FirebaseDatabase database, String path, String orderBy, Object equal, int limit) {
        this.database = database;
        this.path = path;
        this.orderBy = orderBy;
        this.equal = equal;
        this.limit = limit;
    }

    public Query orderByChild(String path) {
        return new Query(database, this.path, path, equal, limit);
    }

    public Query equalTo(String value) {
        return new Query(database, path, orderBy, value, limit);
    }

    public Query equalTo(double value) {
        return new Query(database, path, orderBy, value, limit);
    }

    /**
     * A limit of 0 means no limit in this stub, while Firebase throws IllegalArgumentException for
     * a limit that is not positive.
     */
    public Query limitToLast(int limit) {
        return new Query(database, path, orderBy, equal, limit);
    }

    /**
     * Does nothing here, while Firebase keeps this location's data fresh in its local cache even
     * with no listener attached.
     */
    public void keepSynced(boolean keepSynced) {
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.listen(this, listener, false);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener, true);
        return listener;
    }

    /**
     * Removes the listener from every query in the database, while Firebase removes it only from
     * this query.
     */
    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(listener);
    }

    /**
     * The node as this query sees it: the matching children in query order (by the orderBy
     * child: nulls, booleans, numbers, strings, maps; ties by key), the last `limit` of them.
     */
    @SuppressWarnings("unchecked")
    Object select(Object node) {
        if (!(node instanceof Map) || (orderBy == null && equal == null && limit == 0)) {
            return node;
        }
        List<Map.Entry<String, Object>> children = new ArrayList<>(((Map<String, Object>) node).entrySet());
        if (orderBy != null) {
            // Stable sort over the key-ordered entries, so ties stay in key order.
            children.sort((a, b) -> compare(FirebaseDatabase.valueAt(a.getValue(), orderBy),
                    FirebaseDatabase.valueAt(b.getValue(), orderBy)));
        }
        if (equal != null) {
            children.removeIf(child -> !matches(FirebaseDatabase.valueAt(child.getValue(), orderBy)));
        }
        if (limit > 0 && children.size() > limit) {
            children = children.subList(children.size() - limit, children.size());
        }
        Map<String, Object> selected = new LinkedHashMap<>();
        for (Map.Entry<String, Object> child : children) {
            selected.put(child.getKey(), child.getValue());
        }
        return selected.isEmpty() ? null : selected;
    }

    private boolean matches(Object value) {
        if (equal instanceof Double) {
            return value instanceof Number && ((Number) value).doubleValue() == (Double) equal;
        }
        return equal.equals(value);
    }

    private static int compare(Object a, Object b) {
        int rank = rank(a) - rank(b);
        if (rank != 0) {
            return rank;
        }
        if (a instanceof Boolean) {
            return ((Boolean) a).compareTo((Boolean) b);
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        return 0;
    }

    private static int rank(Object value) {
        if (value == null) return 0;
        if (value instanceof Boolean) return 1;
        if (value instanceof Number) return 2;
        if (value instanceof String) return 3;
        return 4;
    }
}
