/*
 * Lists four push channels, each tagged with a numeric code from 1 to 4.
 */
package app.push;

/**
 * assemble Push type enumeration
 */
public enum AssemblePushType {
  ASSEMBLE_PUSH_HUAWEI(1),
  ASSEMBLE_PUSH_FCM(2),
  ASSEMBLE_PUSH_COS(3),
  ASSEMBLE_PUSH_FTOS(4);

  private int code;

  AssemblePushType(int code) {
    this.code = code;
  }
}
