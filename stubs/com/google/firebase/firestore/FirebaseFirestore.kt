// Stand-in for Cloud Firestore (firebase-firestore and its server are not served): a small
// working replacement whose documents live in memory for the life of the process, keyed by their
// path. Each call answers with a completed Task, so its listeners run on the main looper.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseFirestore private constructor() {
    internal val documents = HashMap<String, Map<String, Any?>>()

    fun collection(collectionPath: String) = CollectionReference(this, collectionPath)

    companion object {
        private val instance = FirebaseFirestore()

        @JvmStatic
        fun getInstance() = instance
    }
}

class CollectionReference internal constructor(private val firestore: FirebaseFirestore, val path: String) {
    fun document(documentPath: String) = DocumentReference(firestore, "$path/$documentPath")
}

class DocumentReference internal constructor(private val firestore: FirebaseFirestore, val path: String) {
    fun set(data: Map<String, Any?>): Task<Void> {
        firestore.documents[path] = HashMap(data)
        return Tasks.forResult(null)
    }

    fun get(): Task<DocumentSnapshot> = Tasks.forResult(DocumentSnapshot(firestore.documents[path]))
}

class DocumentSnapshot internal constructor(private val data: Map<String, Any?>?) {
    /**
     * Dotted field paths are not followed into nested maps here, unlike Firestore.
     */
    fun get(field: String): Any? = data?.get(field)
}
