/*
 * Static helper that builds a new AccessibilityNodeInfo.TouchDelegateInfo from a raw, untyped Map
 * passed in unchanged.
 */
package app.touch;

import android.view.accessibility.AccessibilityNodeInfo;

import java.util.Map;

/**
 * 轻触委托，工厂
 */
public final class TouchDelegateInfoFactory {
    public static AccessibilityNodeInfo.TouchDelegateInfo createTouchDelegateInfo(Map targetMap) {
        return new AccessibilityNodeInfo.TouchDelegateInfo(targetMap);
    }
}
