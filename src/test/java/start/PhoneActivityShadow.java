package start;

import android.app.Activity;
import android.view.Window;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * An activity object that was never started (the app makes such objects as page stand-ins for its analytics) has
 * no window on a phone: getWindow() answers null there, where Robolectric would try to make one and fail.
 */
@Implements(Activity.class)
public class PhoneActivityShadow extends ShadowActivity {
    @RealObject
    private Activity real;

    @Implementation
    @Override
    protected Window getWindow() {
        if (real.getBaseContext() == null) {
            return null;
        }
        return super.getWindow();
    }
}
