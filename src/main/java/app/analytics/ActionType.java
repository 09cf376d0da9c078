/*
 * Maps three action names to integer codes used as page event types; fromValue turns a code back
 * into its constant.
 */
package app.analytics;

public enum ActionType {
    VIEW(0),
//    浏览
    CLICK(1),
//    点击
    SHOW(2);
    //    展示
    public final int value;


    ActionType(int value) {
        this.value = value;
    }

    // 根据 value 获取对应的枚举常量
    public static ActionType fromValue(int value) {
        // Scans the constants in declaration order and returns the first one whose code matches.
        for (ActionType type : ActionType.values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null; // 找不到匹配的枚举常量，返回 null
    }
}
