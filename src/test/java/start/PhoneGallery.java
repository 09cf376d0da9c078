package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;

/**
 * The phone's gallery app as a picker: a pick of images (ACTION_PICK, ACTION_GET_CONTENT) answers the gallery's first
 * picture, a pick of videos its first video, as a user who taps the first item does (the items are the Album's).
 */
public class PhoneGallery extends Activity {

    /** Installs the gallery app on the phone with the intent filters a gallery declares for picks. */
    static void present() {
        ComponentName gallery = new ComponentName("com.miui.gallery", PhoneGallery.class.getName());
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(gallery);
        IntentFilter pick = new IntentFilter(Intent.ACTION_PICK);
        IntentFilter getContent = new IntentFilter(Intent.ACTION_GET_CONTENT);
        getContent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            for (String type : new String[]{"image/*", "video/*", "vnd.android.cursor.dir/image", "vnd.android.cursor.dir/video"}) {
                pick.addDataType(type);
                if (!type.contains("cursor")) {
                    getContent.addDataType(type);
                }
            }
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
        for (IntentFilter filter : new IntentFilter[]{pick, getContent}) {
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(gallery, filter);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent asked = getIntent();
        String type = asked.getType() != null ? asked.getType() : String.valueOf(asked.getData());
        Uri media = type.contains("video") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor c = getContentResolver().query(media, new String[]{MediaStore.MediaColumns._ID}, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                setResult(RESULT_OK, new Intent().setData(ContentUris.withAppendedId(media, c.getLong(0))));
            }
        }
        finish();
    }
}
