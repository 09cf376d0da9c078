package app.push;

import android.content.Context;

/**
 * push permission helpers
 * 1. generate and get access permissions
 */
public class PushPermissionHelper {

  /**
   * get receive permission
   *
   * @param context
   * @return
   */
  public static String getReceivePermission(Context context) {
    // Package-scoped name, e.g. com.example.app.permission.MIPUSH_RECEIVE for package
    // com.example.app.
    return context.getPackageName() + ".permission.MIPUSH_RECEIVE";
  }
}
