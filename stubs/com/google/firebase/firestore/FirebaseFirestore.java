/*
 * Stand-in for Cloud Firestore, which no registry serves: a document store kept in memory. Each
 * document is kept under its full path ("posts/<id>/likes/<uid>"), so sub-collections come for
 * free; reads and writes answer with completed Tasks whose listeners run on the main thread, as
 * the real client's do. Only the members the app calls are here.
 */
package com.google.firebase.firestore;

import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    /** Fields of each document by its path; sorted, so a collection lists by document id. */
    final TreeMap<String, Map<String, Object>> documents = new TreeMap<>();

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null)
            instance = new FirebaseFirestore();
        return instance;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }
}
