/*
 * Turns MotionScene attribute names into TypedValues ids, and those ids into index 1 or 2, with -1
 * for anything unrecognized.
 */
package app.motion;

import androidx.constraintlayout.core.motion.utils.TypedValues;

public final class MotionSceneKeys {

    private static final String NAME = TypedValues.MotionScene.NAME;

    public static int parseMotionKey(String key) {
        int motionKey = -1;
        // Matching is exact and case-sensitive; a null key makes the string switch throw
        // NullPointerException.
        switch (key) {
            case "defaultDuration":
                motionKey = TypedValues.MotionScene.TYPE_DEFAULT_DURATION;
                break;
            case "layoutDuringTransition":
                motionKey = TypedValues.MotionScene.TYPE_LAYOUT_DURING_TRANSITION;
                break;
        }

        return motionKey;
    }

    public static int toMotionKeyIndex(int motionKey) {
        // Example: "defaultDuration" parses to TYPE_DEFAULT_DURATION, which this switch turns into
        // index 2.
        switch (motionKey) {
            case TypedValues.MotionScene.TYPE_LAYOUT_DURING_TRANSITION:
                return 1;
            case TypedValues.MotionScene.TYPE_DEFAULT_DURATION:
                return 2;
            default:
                return -1;
        }
    }
}
