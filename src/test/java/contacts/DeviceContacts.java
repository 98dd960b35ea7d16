package contacts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's contacts for the tests: Robolectric has no contacts provider, so this small one
 * keeps the phone rows a test inserts (Phone.CONTENT_URI) and answers the queries the app makes
 * on them: the phone rows, and the lookup of a number's contact (PhoneLookup).
 */
public class DeviceContacts extends ContentProvider {
    private final List<ContentValues> phones = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        phones.add(new ContentValues(values));
        return Uri.withAppendedPath(uri, String.valueOf(phones.size()));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        boolean lookup = uri.getPathSegments().get(0).equals("phone_lookup");
        if (projection == null) projection = new String[] {ContactsContract.PhoneLookup.DISPLAY_NAME};
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues row : phones) {
            if (lookup && !digits(row.getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER)).endsWith(digits(uri.getLastPathSegment()))) continue;
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    private static String digits(String number) {
        return number == null ? "" : number.replaceAll("[^0-9]", "");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
