/*
 * Builds an AssemblePushClient for a push type by looking up the type's spec in
 * AssemblePushRegistry and reflectively calling the static method it names, passing the Context.
 * getPushClient only delegates to createPushClient. The result is null when the registry has no
 * spec for the type or when either name in the spec is empty.
 */
package app.push;

import android.content.Context;
import android.text.TextUtils;

import qmyx.stats.Reflect;

/**
 * assemble push factory
 * 1. create pushclient
 */
public class AssemblePushFactory {

  /**
   * Create push client
   *
   * @param context
   * @param assemblePushType
   * @return
   */
  private static AssemblePushClient createPushClient(Context context,
                                                     AssemblePushType assemblePushType) {
    // create pushclient
    AssemblePushRegistry.AssemblePushSpec spec = AssemblePushRegistry.getSpec(assemblePushType);
    if(spec != null && !TextUtils.isEmpty(spec.className) && !TextUtils.isEmpty(spec.methodName)) {
      // The cast expects the named method to return an AssemblePushClient; any other return type
      // throws ClassCastException here.
      return (AssemblePushClient) Reflect.callStaticMethod(spec.className, spec.methodName,
          context);
    }
    return null;
  }

  public static AssemblePushClient getPushClient(Context context,
                                                 AssemblePushType type) {
    return createPushClient(context, type);
  }
}
