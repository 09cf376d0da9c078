package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

/**
 * The phone's permission dialog (its permission controller), answered as a user who allows: every permission the app
 * asks for is granted and handed back granted to the activity that asked (its onRequestPermissionsResult).
 */
public final class PhonePermissionDialog extends Activity {

    /** Lists the dialog with the phone's package manager under the permission request's action. */
    static void present() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName dialog = new ComponentName(pm.getPermissionControllerPackageName(), PhonePermissionDialog.class.getName());
        shadowOf(pm).addActivityIfNotPresent(dialog);
        IntentFilter request = new IntentFilter(PackageManager.ACTION_REQUEST_PERMISSIONS);
        request.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(pm).addIntentFilterForActivity(dialog, request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] asked = getIntent().getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(getApplication()).grantPermissions(asked);
        int[] results = new int[asked.length]; // each PERMISSION_GRANTED (0)
        setResult(RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        finish();
    }
}
