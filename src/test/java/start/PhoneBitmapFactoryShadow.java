package start;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.BitmapFactory;

import java.io.FileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowNativeBitmapFactory;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * The phone decodes a picture from a file descriptor on any thread (Glide's workers read the covers back from their
 * disk cache so). Robolectric's native graphics set up their JNI constants (FileDescriptor, the java.nio buffers) at
 * the first native call that needs them, handing that thread's JNIEnv to the set-up through one shared field: two
 * threads making their first decode from a file descriptor at once left one of them using the other's JNIEnv, and the
 * JVM aborted ("Class not found: java/nio/ShortBuffer"). Every such decode asks first whether the descriptor is
 * seekable, so here one thread at a time asks, and the set-up runs on one thread, as a phone's runs before the app
 * does. Legacy graphics (the tests) keep Robolectric's own shadow.
 */
@Implements(value = BitmapFactory.class, shadowPicker = PhoneBitmapFactoryShadow.Picker.class,
        callNativeMethodsByDefault = true)
public class PhoneBitmapFactoryShadow extends ShadowNativeBitmapFactory {

    @Implementation
    protected static synchronized boolean nativeIsSeekable(FileDescriptor fd) {
        return reflector(BitmapFactoryReflector.class).nativeIsSeekable(fd);
    }

    @ForType(BitmapFactory.class)
    interface BitmapFactoryReflector {
        @Static
        @Direct(format = Direct.DirectFormat.NATIVE)
        boolean nativeIsSeekable(FileDescriptor fd);
    }

    public static final class Picker extends GraphicsShadowPicker<Object> {
        public Picker() {
            super(ShadowBitmapFactory.class, PhoneBitmapFactoryShadow.class);
        }
    }
}
