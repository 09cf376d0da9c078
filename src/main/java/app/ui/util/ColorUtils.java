/*
 * Blends two ARGB colors channel by channel.
 */
package app.ui.util;

public class ColorUtils {
    /**
     * Each channel becomes start + (int)(factor × (end − start)), truncated toward zero; 0.5
     * between 0xFF000000 and 0xFFFFFFFF gives 0xFF7F7F7F. Channels stay within 0 to 255 only while
     * factor is between 0 and 1.
     */
    public static int interpolateColor(float factor, int startColor, int endColor) {
        int startAlpha = startColor >> 24 & 0xFF;
        int endAlpha = endColor >> 24 & 0xFF;
        int startRed = startColor >> 16 & 0xFF;
        int endRed = endColor >> 16 & 0xFF;
        int startGreen = startColor >> 8 & 0xFF;
        int endGreen = endColor >> 8 & 0xFF;
        int startBlue = startColor & 0xFF;
        int endBlue = endColor & 0xFF;
        return (startAlpha + (int) (factor * (endAlpha - startAlpha))) << 24 |
                (startRed + (int) (factor * (endRed - startRed))) << 16 |
                (startGreen + (int) (factor * (endGreen - startGreen))) << 8 |
                (startBlue + (int) (factor * (endBlue - startBlue)));
    }
}
