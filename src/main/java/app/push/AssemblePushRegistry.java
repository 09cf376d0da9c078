package app.push;

import java.util.HashMap;

import qmyx.stats.ConfigKey;

/**
 * 1. configuration query class and relationship settings class
 */
public class AssemblePushRegistry {
  /**
   * Filled once by the static block below and only read afterward, so all four types resolve.
   */
  private static HashMap<AssemblePushType, AssemblePushSpec> assembleSpecs = new HashMap<>();

  /**
   * map assembPushType to AssemblePushSpec class name and method
   */
  static {
    // Each channel's class is created through a static newInstance method looked up by name at
    // runtime.
    putSpec(AssemblePushType.ASSEMBLE_PUSH_HUAWEI,
        new AssemblePushSpec("com.xiaomi.assemble.control.HmsPushManager",
            "newInstance"));
    putSpec(AssemblePushType.ASSEMBLE_PUSH_FCM,
        new AssemblePushSpec("com.xiaomi.assemble.control.FCMPushManager",
            "newInstance"));
    putSpec(AssemblePushType.ASSEMBLE_PUSH_COS,
        new AssemblePushSpec("com.xiaomi.assemble.control.COSPushManager",
            "newInstance"));
    putSpec(AssemblePushType.ASSEMBLE_PUSH_FTOS,
        new AssemblePushSpec("com.xiaomi.assemble.control.FTOSPushManager",
            "newInstance"));
  }

  /**
   * get the potential token type from AssemblePushType
   *
   * @param assemblePushType
   * @return
   */
  public static PushAction getUploadTokenType(AssemblePushType assemblePushType) {
    PushAction potentialTokenType = null;

    // A null type throws NullPointerException at the switch instead of reaching default.
    switch(assemblePushType) {
      case ASSEMBLE_PUSH_HUAWEI:
        potentialTokenType = PushAction.UPLOAD_HUAWEI_TOKEN;
        break;
      case ASSEMBLE_PUSH_FCM:
        potentialTokenType = PushAction.UPLOAD_FCM_TOKEN;
        break;
      case ASSEMBLE_PUSH_COS:
        potentialTokenType = PushAction.UPLOAD_COS_TOKEN;
        break;
      case ASSEMBLE_PUSH_FTOS:
        potentialTokenType = PushAction.UPLOAD_FTOS_TOKEN;
        break;
      // Reached only by a constant added to AssemblePushType without a case here.
      default:
        potentialTokenType = null;
        break;
    }

    return potentialTokenType;
  }

  /**
   * add assemblePushSpec class and configuration item
   *
   * @param assemblePushType
   * @param assemblePushSpec
   */
  private static void putSpec(AssemblePushType assemblePushType,
                              AssemblePushSpec assemblePushSpec) {
    // Null specs are skipped, leaving the type unmapped so getSpec returns null.
    if(assemblePushSpec != null) {
      assembleSpecs.put(assemblePushType, assemblePushSpec);
    }
  }

  /**
   * Get the corresponding AssemblePushSpec class and configuration item according to assemblePushType
   *
   * @param assemblePushType assemble push code
   * @return assemble push plugin parameters
   */
  public static AssemblePushSpec getSpec(AssemblePushType assemblePushType) {
    return assembleSpecs.get(assemblePushType);
  }

  /**
   * get switch type
   *
   * @param assemblePushType
   * @return
   */
  public static ConfigKey getSwitchType(AssemblePushType assemblePushType) {
    // Every type shares the same aggregate switch key, and the argument is ignored.
    return ConfigKey.AggregatePushSwitch;
  }

  /**
   * assemble push config
   */
  static class AssemblePushSpec {
    public String className;
    public String methodName;

    public AssemblePushSpec(String className, String methodName) {
      this.className = className;
      this.methodName = methodName;
    }
  }

}
