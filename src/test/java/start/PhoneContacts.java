package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * The phone's contacts app: a pick of a phone number (ACTION_PICK on Phone.CONTENT_TYPE) answers at once with the
 * phone-number row of the one contact the phone holds, as a user who taps it would; and its contacts provider
 * ({@link Provider}), which lists that contact's name and number.
 */
public final class PhoneContacts extends Activity {
    private static final String NAME = "王五", NUMBER = "139-0000-0002";

    /** Lists the contacts provider and the picker with the phone. */
    static void present() {
        ProviderInfo info = new ProviderInfo();
        info.authority = ContactsContract.AUTHORITY;
        Provider provider = new Provider();
        provider.attachInfo(RuntimeEnvironment.getApplication(), info);
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, provider);
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName picker = new ComponentName("com.android.contacts", PhoneContacts.class.getName());
        shadowOf(pm).addActivityIfNotPresent(picker);
        IntentFilter pick = new IntentFilter(Intent.ACTION_PICK);
        pick.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            pick.addDataType(Phone.CONTENT_TYPE);
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(pm).addIntentFilterForActivity(picker, pick);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().setData(ContentUris.withAppendedId(Phone.CONTENT_URI, 1)));
        finish();
    }

    /** The contacts provider: one contact (id 1) with one mobile number (phone row 1). */
    public static final class Provider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            String[] columns = projection != null ? projection
                    : new String[]{Phone._ID, Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.TYPE};
            MatrixCursor c = new MatrixCursor(columns);
            String last = uri.getLastPathSegment();
            if (last != null && last.matches("\\d+") && !last.equals("1")) {
                return c;
            }
            Object[] row = new Object[columns.length];
            for (int k = 0; k < columns.length; k++) {
                switch (columns[k]) {
                    case Phone._ID: case Phone.CONTACT_ID: row[k] = 1; break;
                    case Phone.DISPLAY_NAME: row[k] = NAME; break;
                    case Phone.NUMBER: row[k] = NUMBER; break;
                    case Phone.TYPE: row[k] = Phone.TYPE_MOBILE; break;
                    case Phone.MIMETYPE: row[k] = Phone.CONTENT_ITEM_TYPE; break;
                    default: row[k] = null;
                }
            }
            c.addRow(row);
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return uri.getLastPathSegment() != null && uri.getLastPathSegment().matches("\\d+") ? Phone.CONTENT_ITEM_TYPE : Phone.CONTENT_TYPE;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
