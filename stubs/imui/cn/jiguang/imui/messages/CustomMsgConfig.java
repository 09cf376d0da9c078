// Stand-in for the IMUI message list (cn.jiguang.imui.messages.CustomMsgConfig): a message type the
// app adds, with its item layout and the holder class (constructor (View, boolean isSender)).
package cn.jiguang.imui.messages;

public class CustomMsgConfig {
    private final int viewType;
    private final int resourceId;
    private final boolean isSender;
    private final Class<? extends BaseMessageViewHolder> clazz;

    public CustomMsgConfig(int viewType, int resourceId, boolean isSender,
                           Class<? extends BaseMessageViewHolder> clazz) {
        this.viewType = viewType;
        this.resourceId = resourceId;
        this.isSender = isSender;
        this.clazz = clazz;
    }

    public int getViewType() {
        return viewType;
    }

    public int getResourceId() {
        return resourceId;
    }

    public boolean getIsSender() {
        return isSender;
    }

    public Class<? extends BaseMessageViewHolder> getClazz() {
        return clazz;
    }
}
