package start;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.os.MessageQueue;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowPausedMessageQueue;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The app starts in a new process of its own, as on a phone (Robolectric gives each test a new Application in one JVM):
 * no androidx.startup or WorkManager instance is left from an earlier test's app, and the content providers of the
 * app's manifest are made before the Application's onCreate (androidx.startup's starts WorkManager), and no late post
 * of the old app's threads runs while there is no app.
 */
@Implements(Instrumentation.class)
public class PhoneProcessShadow extends ShadowInstrumentation {
    @RealObject
    private Instrumentation real;
    /** The barrier that holds the old app's late posts until the new app is made (see __constructor__). */
    private static int heldBack = -1;

    /**
     * Robolectric makes the instrumentation as a test sets up, after it has emptied the main thread's queue and cleared
     * the old app, and then runs that queue. A thread of the old app that posts then (a request answered after its test
     * ended) would have its message run with no app at all. What it posted since the queue was emptied is dropped, as
     * Robolectric drops what came before; what it posts until the new app is made waits behind a barrier, then runs in
     * the new app, as a post a moment later does.
     */
    @Implementation
    protected void __constructor__() {
        MessageQueue queue = Looper.getMainLooper().getQueue();
        synchronized (queue) {
            ((ShadowPausedMessageQueue) Shadow.extract(queue)).reset();
            heldBack = queue.postSyncBarrier();
        }
        Shadow.invokeConstructor(Instrumentation.class, real);
    }

    @Implementation
    protected void callApplicationOnCreate(Application app) {
        if (heldBack >= 0) {
            Looper.getMainLooper().getQueue().removeSyncBarrier(heldBack);
            heldBack = -1;
        }
        ReflectionHelpers.setStaticField(androidx.startup.AppInitializer.class, "sInstance", null);
        ReflectionHelpers.setStaticField(androidx.work.impl.WorkManagerImpl.class, "sDefaultInstance", null);
        ReflectionHelpers.setStaticField(androidx.work.impl.WorkManagerImpl.class, "sDelegatedInstance", null);
        try {
            for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                ContentProvider provider = (ContentProvider) Class.forName(info.name).getDeclaredConstructor().newInstance();
                provider.attachInfo(app, info);
                ShadowContentResolver.registerProviderInternal(info.authority, provider);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        reflector(InstrumentationReflector.class, real).callApplicationOnCreate(app);
    }

    @ForType(Instrumentation.class)
    interface InstrumentationReflector {
        @Direct
        void callApplicationOnCreate(Application app);
    }
}
