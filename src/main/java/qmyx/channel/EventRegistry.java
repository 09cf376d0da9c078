package qmyx.channel;

import android.content.Context;

/**
 * Stand-in for the ad platform's channel SDK, which tells the channel of an install that came
 * through one of its ads. That SDK is not part of this build, so no install has such a channel.
 */
public class EventRegistry {

    public static String getChannel(Context context) {
        return null;
    }
}
