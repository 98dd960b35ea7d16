package util

import android.Manifest
import android.content.ContentUris
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import androidx.core.content.ContextCompat
import com.renrino.phoner.model.ContactDetail
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The device's contacts that have at least one phone number, one ContactDetail per contact with
 * its numbers in provider order; sorted by name (case-insensitive) when sortContacts is set.
 * Without the contacts permission, or when the query fails, the list is empty.
 */
suspend fun loadContactDetails(context: Context, sortContacts: Boolean = false): List<ContactDetail> =
    withContext(Dispatchers.IO) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
            != PackageManager.PERMISSION_GRANTED
        ) return@withContext emptyList()

        class Entry(val name: String, val photo: String?, val numbers: MutableList<ContactDetail.ContactNumber>)

        val entries = LinkedHashMap<Long, Entry>()
        val projection = arrayOf(
            Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.PHOTO_URI, Phone.NUMBER, Phone.TYPE, Phone.LABEL
        )
        try {
            context.contentResolver.query(Phone.CONTENT_URI, projection, null, null, null)?.use { c ->
                while (c.moveToNext()) {
                    val number = c.getString(3) ?: continue
                    val type = Phone.getTypeLabel(context.resources, c.getInt(4), c.getString(5)).toString()
                    val entry = entries.getOrPut(c.getLong(0)) {
                        Entry(c.getString(1) ?: number, c.getString(2), mutableListOf())
                    }
                    val contactNumber = ContactDetail.ContactNumber(number, type)
                    if (contactNumber !in entry.numbers) entry.numbers.add(contactNumber)
                }
            }
        } catch (e: Exception) {
            return@withContext emptyList()
        }

        val details = entries.map { (id, entry) ->
            ContactDetail(
                contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id),
                contactName = entry.name,
                avatarUri = entry.photo?.let(Uri::parse),
                numberInfo = entry.numbers
            )
        }
        if (sortContacts) details.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.contactName }) else details
    }
