// Stand-in for the IMUI message list (cn.jiguang.imui.commons.models.IUser): who sent a message.
package cn.jiguang.imui.commons.models;

public interface IUser {
    String getId();

    String getDisplayName();

    String getAvatarFilePath();
}
