package app.config3;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.apk.AdIdProvider;
import app.apk.ChannelRecord;
import app.apk.Constants;
import app.apk.EnvProvider;
import app.apk.HostMatcher;
import app.apk.Logger;
import app.apk.SimChecker;

/**
 * Utility class for handling Intent-related operations.
 * This class is marked as final to prevent subclassing and
 * ensure that its utility methods cannot be overridden.
 */
public final class IntentUtils {

    /**
     * Private constructor to prevent the instantiation of this class.
     * Since this is a utility class, it should not be instantiated.
     */
    private IntentUtils() {
    }

    /**
     * Retrieves the identifier provided by AdIdProvider.
     * This method checks if it's called on the main thread and returns null if so.
     *
     * @param context The application context is used to access device-specific information.
     * @return The identifier as a String, or null if not retrievable or called on the main thread.
     */
    public static @Nullable String getAdId(@NonNull Context context) {
        // Check if the current method call is made on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Log a warning if in debug mode and the call is on the main thread.
            if (Logger.debug) {
                // Refused on the main thread, so a null result here does not mean the id is
                // unavailable; call this from a background thread.
                Logger.logWarn("不能在主线程调用");
            }
            return null; // Exit the method if on the main thread.
        }
        // Get AdIdInfo from AdIdProvider.
        AdIdProvider.AdIdInfo adIdInfo = AdIdProvider.getAdIdInfo(context.getApplicationContext());
        // A null from AdIdProvider is passed on as null.
        if (adIdInfo != null) {
            return adIdInfo.getId(); // If adIdInfo is not null, return the identifier.
        }
        return null; // Return null if the identifier could not be retrieved.
    }

    /**
     * Retrieves the information provided by EnvProvider.
     * This method checks if it's called on the main thread and returns null if so.
     *
     * @param context The context from which to get environment info.
     * @return The information as a String, or null if called on the main thread.
     */
    public static @Nullable String getEnvInfo(@NonNull Context context) {
        // Check if the current method call is made on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Log a warning if in debug mode and the call is on the main thread.
            if (Logger.debug) {
                Logger.logWarn("不能在主线程调用");
            }
            // Same main-thread rule as getAdId: null here means the call was refused, not that no
            // info exists.
            return null; // Exit the method if on the main thread.
        }
        // Create a new instance of EnvProvider.
        EnvProvider provider = new EnvProvider();
        // Load the EnvProvider with the application context.
        provider.init(context.getApplicationContext());
        // Return environment information as a string.
        return provider.getOaid();
    }

    /**
     * Checks if the device has a SIM card.
     * This method uses the SimChecker class to determine if a SIM card is present in the device.
     *
     * @param context The context used to access telephony services.
     * @return true if the device has a SIM card, false otherwise.
     */
    public static boolean hasSimCard(@NonNull Context context) {
        // Utilize SimChecker to check if a SIM card is present in the device.
        return SimChecker.getInstance().hasSimCard(context);
    }

    /**
     * Determines if the app was launched from one of the known referrers.
     * This method checks that the incoming intent is a MAIN/LAUNCHER intent and
     * that the activity's referrer authority matches one defined in Constants.
     *
     * @param activity The activity from which the app was launched.
     * @param intent   The intent that was received by the activity.
     * @return true if the app was launched from a known referrer, false otherwise.
     */
    public static boolean isLaunchFromReferrer(@NonNull Activity activity, @Nullable Intent intent) {
        // Both referrer groups can only set this to true, so the order of the two checks does not
        // change the result.
        boolean isValid = false; // Flag to track the validity of the intent.

        // Check that both activity and intent are not null.
        if (activity != null && intent != null) {
            // Check if the intent has an action and categories.
            if (!TextUtils.isEmpty(intent.getAction()) && intent.getCategories() != null) {
                // Check if the intent's action is MAIN and it includes the LAUNCHER category.
                if (intent.getAction().equals(Intent.ACTION_MAIN) && intent.getCategories().contains(Intent.CATEGORY_LAUNCHER)) {
                    // Retrieve the referrer URI from the activity.
                    Uri uri = activity.getReferrer();
                    // Activity.getReferrer returns null when no referrer is known, and that counts
                    // as not launched from a referrer.
                    if (uri == null) {
                        return false; // If URI is null, return invalid intent.
                    }
                    // Get the authority part of the URI.
                    String referrerUrl = uri.getAuthority();
                    if (TextUtils.isEmpty(referrerUrl)) {
                        return false; // If the authority is empty, return invalid intent.
                    }
                    // Check for specific authorities defined in Constants.
                    if (referrerUrl.equalsIgnoreCase(Constants.PRIMARY_REFERRER) || referrerUrl.equalsIgnoreCase(Constants.PRIMARY_REFERRER_ALT) || referrerUrl.equalsIgnoreCase(Constants.PRIMARY_REFERRER_EXTRA)) {
                        // Authorities are compared ignoring case against the fixed constants; the
                        // referrer's scheme and path play no part.
                        isValid = true; // If any match, mark the intent as valid.
                    }

                    if (referrerUrl.equalsIgnoreCase(Constants.SECONDARY_REFERRER) || referrerUrl.equalsIgnoreCase(Constants.SECONDARY_REFERRER_ALT) || referrerUrl.equalsIgnoreCase(Constants.SECONDARY_REFERRER_EXTRA)) {
                        isValid = true; // If any match, mark the intent as valid.
                    }

                }
            }
        }

        // Only MAIN intents with the LAUNCHER category can qualify, so a VIEW intent returns false
        // even when it comes from a listed referrer.
        return isValid; // Return whether the intent is considered valid.
    }

    /**
     * Checks if the provided clipboard data matches one of the known record types.
     * This method retrieves the channel record from clipboard data and checks
     * it against types 1 and 2.
     *
     * @param data The clipboard data to check.
     * @return true if the data matches either type, false otherwise.
     */
    public static boolean hasOpenInstallClip(@Nullable ClipData data) {
        // Retrieve the channel record from the clipboard data.
        ChannelRecord channelRecord = ChannelRecord.fromClipData(data);
        // Null clip data, or data that yields no record, gives false.
        if (channelRecord == null) {
            return false; // If the channel record is null, return false.
        }
        // Check for type 1.
        if (channelRecord.hasType(1)) {
            // Only record types 1 and 2 are accepted; any other type returns false.
            return true; // If matching, return true.
        }
        // Check for type 2.
        return channelRecord.hasType(2);
    }

    /**
     * Determines if the given intent is an OPENINSTALL intent.
     * This method checks if the intent contains a valid action and data,
     * ensuring it matches the expected format.
     *
     * @param intent The intent to check.
     * @return true if the intent is an OPENINSTALL intent, false otherwise.
     */
    public static boolean isOpenInstallIntent(@Nullable Intent intent) {
        // Check if the intent and its data are not null.
        if (intent != null && intent.getData() != null && intent.getAction() != null) {
            // The action was checked for null above, so the equals call below cannot throw.
            String action = intent.getAction(); // Get the action of the intent.
            Uri uri = intent.getData(); // Get the data URI from the intent.
            // Only the host decides the match; the scheme, path and query play no part in this
            // check.
            String host = uri.getHost(); // Extract the host part of the URI.
            // Check if the host is not empty and the action is ACTION_VIEW.
            if (!TextUtils.isEmpty(host) && action.equals(Intent.ACTION_VIEW)) {
                // Let HostMatcher decide whether the host is an OpenInstall host.
                return HostMatcher.isOpenInstallHost(host);
            }
        }
        // A null intent, missing data, an empty host, or an action other than VIEW all end here.
        return false; // Return false if any checks fail.
    }
}
