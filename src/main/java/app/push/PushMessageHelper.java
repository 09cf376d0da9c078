/*
 * Converts between the SendMessage/ClickInfo types and MiPushMessage/MiPushCommandMessage. It
 * delivers command results and acks by building a RECEIVE_MESSAGE intent and calling
 * PushServiceReceiver.onReceive directly on a new instance, on the caller's thread, instead of
 * broadcasting the intent. It also checks whether this app declares the receiver and caches the
 * answer in a static field, so the package query runs only until a result is stored.
 */
package app.push;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushServiceReceiver;

import java.util.List;

import qmyx.stats.ClickInfo;
import qmyx.stats.SendMessage;

public class PushMessageHelper {
  public static final String ERROR_LACK_OF_PERMISSION = "error_lack_of_permission";
  /**
   * Used as the intent extra key for the message-type code: sendCommandToReceiver stores the
   * literal 3 under it, and sendCommandAck stores MESSAGE_TYPE_COMMAND_ACK (4).
   */
  public static final String ERROR_LACK_OF_PERMISSION_KEY = "message_type";

  public static final String KEY_COMMAND = "key_command";
  public static final String KEY_MESSAGE = "key_message";
  public static final String ERROR_MESSAGE = "error_message";
  public static final String ERROR_TYPE = "error_type";

  public static final int MESSAGE_TYPE_ALIAS = 1;
  public static final int MESSAGE_TYPE_TOPIC = 2;
  public static final int MESSAGE_TYPE_USER_ACCOUNT = 3;
  public static final int MESSAGE_TYPE_COMMAND_ACK = 4;
  public static final int MESSAGE_TYPE_COMMAND_RESULT = 5;

  // receiver status
  // receiver ok
  public static final int RECEIVER_OK = 1;
  // receiver missing
  public static final int RECEIVER_MISSING = 2;

  public static MiPushCommandMessage buildCommandMessage(String command,
                                                         List<String> arguments,
                                                         long resultCode,
                                                         String reason,
                                                         String category,
                                                         List<String> autoMarkPkgs) {
    MiPushCommandMessage commandMessage = new MiPushCommandMessage();
    commandMessage.setCommand(command);
    commandMessage.setCommandArguments(arguments);
    commandMessage.setResultCode(resultCode);
    commandMessage.setReason(reason);
    commandMessage.setCategory(category);
    commandMessage.setAutoMarkPkgs(autoMarkPkgs);
    return commandMessage;
  }

  public static MiPushMessage buildMessage(SendMessage sendMessage,
                                           ClickInfo pn,
                                           boolean isArrivedMessage) {

    MiPushMessage message = new MiPushMessage();
    message.setMessageId(sendMessage.getId());

    // Only one addressing field is kept, checked in the order alias, topic, user account. For
    // example, a message with both an alias and a topic becomes MESSAGE_TYPE_ALIAS with no topic
    // set yet, and one with none of the three gets type 0.
    if(!TextUtils.isEmpty(sendMessage.getAlias())) {
      message.setMessageType(MESSAGE_TYPE_ALIAS);
      message.setAlias(sendMessage.getAlias());
    } else if(!TextUtils.isEmpty(sendMessage.getTopic())) {
      message.setMessageType(MESSAGE_TYPE_TOPIC);
      message.setTopic(sendMessage.getTopic());
    } else if(!TextUtils.isEmpty(sendMessage.getUserAccount())) {
      message.setMessageType(MESSAGE_TYPE_USER_ACCOUNT);
      message.setUserAccount(sendMessage.getUserAccount());
    } else {
      message.setMessageType(0);
    }
    message.setCategory(sendMessage.getCategory());
    if(sendMessage.getBody() != null) {
      message.setContent(sendMessage.getBody().getContent());
    }

    // The click info fills the id and topic only when the send message left them empty, but it
    // always overwrites the title, description, notify fields, pass-through and extra.
    if(pn != null) {
      if(TextUtils.isEmpty(message.getMessageId())) {
        message.setMessageId(pn.getId());
      }
      if(TextUtils.isEmpty(message.getTopic())) {
        message.setTopic(pn.getTopic());
      }
      message.setDescription(pn.getDescription());
      message.setTitle(pn.getTitle());
      message.setNotifyType(pn.getNotifyType());
      message.setNotifyId(pn.getNotifyId());
      message.setPassThrough(pn.getPassThrough());
      message.setExtra(pn.getExtra());
    }

    message.setNotified(isArrivedMessage);

    return message;

  }

  /**
   * Copies the id, topic and notification fields into a new ClickInfo. Alias, user account,
   * category, content, message type and the notified flag are not carried over.
   */
  public static ClickInfo toPushNotification(MiPushMessage message) {
    ClickInfo pn = new ClickInfo();
    pn.setId(message.getMessageId());
    pn.setTopic(message.getTopic());
    pn.setDescription(message.getDescription());
    pn.setTitle(message.getTitle());
    pn.setNotifyId(message.getNotifyId());
    pn.setNotifyType(message.getNotifyType());
    pn.setPassThrough(message.getPassThrough());
    pn.setExtra(message.getExtra());
    return pn;

  }

  /**
   * 0 means not yet checked. The first getReceiverState call sets it to RECEIVER_OK or
   * RECEIVER_MISSING, and later calls return the stored value without querying again.
   */
  private static int receiverState = 0;

  public static int getReceiverState(Context context) {
    if(receiverState == 0) {
      if(hasPushReceiver(context)) {
        setReceiverState(RECEIVER_OK);
      } else {
        setReceiverState(RECEIVER_MISSING);
      }
    }
    return receiverState;
  }

  private static void setReceiverState(int state) {
    receiverState = state;
  }

  public static boolean hasPushReceiver(Context context) {
    Intent ii = new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE");
    // Names the receiver class explicitly inside this app's own package, so only a receiver
    // declared by this app can match.
    ii.setClassName(context.getPackageName(), "com.xiaomi.mipush.sdk.PushServiceReceiver");
    return canReceiveBroadcast(context, ii);
  }

  // a failing query is treated as if the receiver were present
  private static boolean canReceiveBroadcast(Context context, Intent i) {
    PackageManager localPackageManager = context.getPackageManager();
    boolean result = true;
    try {
      List<ResolveInfo> receivers = localPackageManager
          .queryBroadcastReceivers(i, PackageManager.GET_INTENT_FILTERS);
      // Only a null or empty result list sets the answer to false.
      if(receivers == null || receivers.isEmpty()) {
        result = false;
      }
    } catch(Exception e) {
    }

    return result;
  }

  public static void sendCommandToReceiver(Context context, MiPushCommandMessage commandMessage) {
    Intent intent = new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE");
    intent.setPackage(context.getPackageName());
    // The command travels under KEY_COMMAND. onReceive runs synchronously, so the receiver has
    // finished handling the command before this method returns.
    intent.putExtra(ERROR_LACK_OF_PERMISSION_KEY, 3);
    intent.putExtra(KEY_COMMAND, commandMessage);
    new PushServiceReceiver().onReceive(context, intent);
  }

  public static void sendCommandAck(Context context) {
    Intent intent = new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE");
    intent.setPackage(context.getPackageName());
    intent.putExtra(ERROR_LACK_OF_PERMISSION_KEY,
        MESSAGE_TYPE_COMMAND_ACK);
    new PushServiceReceiver().onReceive(context, intent);
  }

}
