/*
 * Reads every phone row from the contacts provider on the IO dispatcher and folds the rows into
 * one ContactDetail per contact id. Each row carries a single number, so three maps keyed by
 * contact id gather the name, photo and numbers across rows. The name map's insertion order sets
 * the output order. A ContactDetail is then built for each id, with a contact Uri made from that
 * id, and the list is optionally sorted by lower-cased name.
 */
package util

import android.Manifest
import android.content.ContentUris
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.ContactsContract
import androidx.core.content.ContextCompat
import com.renrino.phoner.model.ContactDetail
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The device's contacts that have a phone number, each with all its numbers; an empty list
 * without the contacts permission. Sorted by name when asked, else in the provider's order.
 */
suspend fun loadContactDetails(context: Context, sortContacts: Boolean = false): List<ContactDetail> =
    withContext(Dispatchers.IO) {
        // Without READ_CONTACTS the provider is never queried.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return@withContext emptyList()
        }
        // Keeps each contact id in the order it first appears among the rows, which is the
        // result's order when sortContacts is false.
        val names = LinkedHashMap<Long, String>()
        val photos = HashMap<Long, Uri?>()
        val numbers = HashMap<Long, MutableList<ContactDetail.ContactNumber>>()
        // This order fixes the column indexes 0 to 5 read below.
        val projection = arrayOf(
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.TYPE,
            ContactsContract.CommonDataKinds.Phone.LABEL,
            ContactsContract.CommonDataKinds.Phone.PHOTO_URI,
        )
        // A null cursor skips the loop, leaving every map empty and the result an empty list.
        context.contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null)?.use { cursor ->
            while (cursor.moveToNext()) {
                val id = cursor.getLong(0)
                // A row with a null number is skipped before any map is touched, so a contact
                // whose every number is null is left out.
                val number = cursor.getString(2) ?: continue
                val type = ContactsContract.CommonDataKinds.Phone.getTypeLabel(context.resources, cursor.getInt(3), cursor.getString(4)).toString()
                // The name comes from the contact's first row; if that name is null, the number
                // stands as the name.
                names.getOrPut(id) { cursor.getString(1) ?: number }
                // Each row overwrites the photo, so the contact's last row decides it, including a
                // null.
                photos[id] = cursor.getString(5)?.let { Uri.parse(it) }
                val list = numbers.getOrPut(id) { ArrayList() }
                val contactNumber = ContactDetail.ContactNumber(number, type)
                // A number equal, by ContactNumber's equals, to one already listed for the contact
                // is added only once.
                if (!list.contains(contactNumber)) list.add(contactNumber)
            }
        }
        val contacts = names.map { (id, name) ->
            ContactDetail(
                contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id),
                contactName = name,
                avatarUri = photos[id],
                numberInfo = numbers[id] ?: listOf(),
            )
        }
        // sortedBy is stable, so names that differ only by case keep the provider's order; for
        // example "bob", "Alice" becomes "Alice", "bob".
        if (sortContacts) contacts.sortedBy { it.contactName.lowercase() } else contacts
    }
