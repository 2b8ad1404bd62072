package media.ubique.tokyoheterotopiaen

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.net.Uri
import android.os.ParcelFileDescriptor

import java.io.File
import java.io.FileNotFoundException

/**
 * The device's media store, which the host lacks: each inserted image gets a file of its own,
 * written through openFile. Register it with Robolectric.setupContentProvider under "media".
 */
class MediaStoreProvider : ContentProvider() {
    val files = LinkedHashMap<Uri, File>()

    /** False as on a device where the app may not write to storage: an image can't be opened. */
    var writable = true

    override fun onCreate() = true

    override fun insert(uri: Uri, values: ContentValues?): Uri =
        ContentUris.withAppendedId(uri, files.size + 1L).also { files[it] = File.createTempFile("media", ".jpg") }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        if (writable) ParcelFileDescriptor.open(files.getValue(uri), ParcelFileDescriptor.parseMode(mode))
        else throw FileNotFoundException("$uri: permission denied")

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) =
        if (files.containsKey(uri)) 1 else 0

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) =
        if (files.remove(uri) != null) 1 else 0

    /**
     * Nothing can be read back by query; the files map is the only record.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?) = null

    override fun getType(uri: Uri) = "image/jpeg"
}
