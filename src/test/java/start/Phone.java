package start;

import android.os.Build;

import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The host as an ordinary phone: a phone's Build fields, a release (not debuggable) build, used by touch. */
public final class Phone {
    private Phone() {
    }

    public static void present() {
        ShadowBuild.setBrand("Xiaomi");
        ShadowBuild.setManufacturer("Xiaomi");
        ShadowBuild.setModel("M2102J2SC");
        ShadowBuild.setDevice("thyme");
        ShadowBuild.setProduct("thyme");
        ShadowBuild.setBoard("kona");
        ShadowBuild.setHardware("qcom");
        ShadowBuild.setFingerprint("Xiaomi/thyme/thyme:13/TKQ1.221114.001/V14.0.3.0.TGACNXM:user/release-keys");
        ShadowBuild.setTags("release-keys");
        ShadowBuild.setType("user");
        ShadowBuild.setSerial("unknown");
        // a phone's player plays any sound it is given (30 s each); one started before it has a sound plays nothing
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30_000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) ->
                shadow.doSetDataSource(org.robolectric.shadows.util.DataSource.toDataSource("silence")));
        ShadowBuild.setSupportedAbis(new String[]{"arm64-v8a", "armeabi-v7a", "armeabi"});
        ShadowBuild.setDebuggable(false);
        // Used with a finger, its windows are in touch mode: no list holds the focus to hand to its first row.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        android.content.pm.ApplicationInfo info = org.robolectric.RuntimeEnvironment.getApplication().getApplicationInfo();
        info.processName = info.packageName;
        // On Wi-Fi with internet access.
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment
                .getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkCapabilities nc = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        org.robolectric.Shadows.shadowOf(nc).addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI);
        org.robolectric.Shadows.shadowOf(nc).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        org.robolectric.Shadows.shadowOf(nc).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        org.robolectric.Shadows.shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), nc);
        // Its media player plays any source (the feed's videos): a 15 s clip, ready 100 ms after prepare.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(15000, 100));
        // A player used out of turn (started before it has a source) goes to its error state, as a phone's does.
        org.robolectric.shadows.ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(
                org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        // Its gallery holds a few photos and a short video.
        Album.present();
        // Its contacts app holds one contact, and its permission dialog is answered by a user who allows.
        PhoneContacts.present();
        PhonePermissionDialog.present();
        // Its gallery and camera apps answer a pick of a picture or a video and a shot.
        PhoneGallery.present();
        PhoneCameraApp.present();
    }
}
