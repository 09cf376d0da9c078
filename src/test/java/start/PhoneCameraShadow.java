package start;

import android.graphics.Bitmap;
import android.hardware.Camera;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

/**
 * The phone's camera hands its JPEG callback a picture, where Robolectric's hands it an empty array, which no phone
 * does (the camera page decodes the shot and saves it).
 */
@Implements(Camera.class)
public class PhoneCameraShadow extends ShadowCamera {
    @RealObject
    private Camera real;

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        super.takePicture(shutter, raw, null);
        if (jpeg != null) {
            ByteArrayOutputStream shot = new ByteArrayOutputStream();
            shoot(shot);
            jpeg.onPictureTaken(shot.toByteArray(), real);
        }
    }

    /** The phone camera's shot: a 400 x 400 JPEG, written to out. */
    static void shoot(OutputStream out) {
        Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
    }
}
