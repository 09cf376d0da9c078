/*
 * Models one notification whose sender id, name and avatar lists may hold several entries;
 * isAvailable checks only msgType, which is mutable, so its answer can change after construction.
 */
package com.evsazo.lwblibrary.bean.user

data class SystemNotice(
     //这个地方是发送者的身份id，如果是系统通知则为0，才这个发送者身份id可能超过一个，因为多人评论点赞则是发送者身份id可能也是多个
     var senderIds: String?,
     var receiverId: String?,
     //发送者的身份id都放入这个集合当中,到时候判断这个集合元素大于1来判断是多人还是单人评论点赞
     var senderIdList: ArrayList<String>,
     //发送者的名字，也用集合来判断多个
     var senderNameList: ArrayList<String>,
     //发送者的头像，也用集合来判断多个
     var senderHeadImgList: ArrayList<String>,
     //这个便是通知显示的类型1=点赞，2=评论，3=@，4=关注，5=宣私信，6=浏览我的信息，7系统通知
     var msgType: Int,
     //通知内容，1=点赞："您收到了xx个赞"，7=系统通知：直接显示系统通知内容
     var msgBody:String? = "",
     //这个是动态的id，当是@或者评论的时候，会赋值
     var dynamicId: String?,
     //这个是动态的图片，当是@或者评论的时候，会赋值
     var dynamicUrl: String?,
     //创建的时间
     var createTime:String,
     //其实这个是关注了我就会=1
     var friendRelation: Int?,
){
     fun isAvailable():Boolean{
          // The range is 1 to 6 inclusive: msgType 6 passes, but 7 (system notice) and 0 fail.
          return 1 <= msgType && msgType < 7
     }
}
