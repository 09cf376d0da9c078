package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The phone's camera app: a shot asked for (ACTION_IMAGE_CAPTURE) is the JPEG that PhoneCameraShadow's
 * shot is, written to the EXTRA_OUTPUT the caller gave (a content or file URI), and answers RESULT_OK.
 */
public class PhoneCameraApp extends Activity {

    /** Installs the camera app on the phone with the intent filter a camera declares for a shot. */
    static void present() {
        ComponentName camera = new ComponentName("com.android.camera", PhoneCameraApp.class.getName());
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter shot = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        shot.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, shot);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output != null) {
            try (OutputStream out = getContentResolver().openOutputStream(output)) {
                PhoneCameraShadow.shoot(out);
                setResult(RESULT_OK);
            } catch (IOException e) {
                // nowhere to save the shot: it answers cancelled
            }
        }
        finish();
    }
}
