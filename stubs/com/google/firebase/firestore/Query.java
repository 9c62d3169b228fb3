/*
 * Stand-in for Cloud Firestore's query (see FirebaseFirestore in this folder): the documents
 * directly in one collection, ordered by document id or by one field (documents without it left
 * out, ties broken by id in the same direction), read after a cursor value and cut to a limit.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore db;
    final String path;
    private final String field;
    private final Direction direction;
    private final Object cursor;
    private final long limit;

    Query(FirebaseFirestore db, String path, String field, Direction direction, Object cursor, long limit) {
        this.db = db;
        this.path = path;
        this.field = field;
        this.direction = direction;
        this.cursor = cursor;
        this.limit = limit;
    }

    public Query orderBy(String field, Direction direction) {
        return new Query(db, path, field, direction, cursor, limit);
    }

    /** Takes the value of the ordered field that the results must come after. */
    public Query startAfter(Object... fieldValues) {
        return new Query(db, path, field, direction, fieldValues[0], limit);
    }

    public Query limit(long limit) {
        return new Query(db, path, field, direction, cursor, limit);
    }

    public Task<QuerySnapshot> get() {
        List<DocumentSnapshot> found = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> doc : db.documents.subMap(path + "/", path + "0").entrySet()) {
            DocumentSnapshot snap = new DocumentSnapshot(doc.getKey(), doc.getValue());
            if (doc.getKey().indexOf('/', path.length() + 1) < 0 && (field == null || snap.get(field) != null))
                found.add(snap);
        }
        int sign = direction == Direction.DESCENDING ? -1 : 1;
        if (field != null)
            found.sort(Comparator.comparing((DocumentSnapshot s) -> s.get(field), Query::compare)
                    .thenComparing(DocumentSnapshot::getId));
        if (sign < 0)
            Collections.reverse(found);
        if (field != null && cursor != null)
            found.removeIf(s -> sign * compare(s.get(field), cursor) <= 0);
        return Tasks.forResult(new QuerySnapshot(new ArrayList<>(found.subList(0, (int) Math.min(limit, found.size())))));
    }

    /** Numbers compare by value whatever their type; other values by their natural order. */
    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number)
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        return ((Comparable<Object>) a).compareTo(b);
    }
}
