/* Stand-in for Cloud Firestore's read document (see FirebaseFirestore in this folder). */
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

public class DocumentSnapshot {
    private final String id;
    private final Map<String, Object> data;

    DocumentSnapshot(String path, Map<String, Object> data) {
        this.id = path.substring(path.lastIndexOf('/') + 1);
        this.data = data == null ? new HashMap<>() : new HashMap<>(data);
    }

    public String getId() {
        return id;
    }

    /**
     * Package-private here, for Query; Firebase's get(String) is public.
     */
    Object get(String field) {
        return data.get(field);
    }

    public String getString(String field) {
        return (String) data.get(field);
    }

    public Long getLong(String field) {
        Number value = (Number) data.get(field);
        return value == null ? null : value.longValue();
    }
}
