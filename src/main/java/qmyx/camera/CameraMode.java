/*
 * Constants for capture type, light on, off or auto, and camera foreground or background.
 */
package qmyx.camera;

public enum CameraMode {
    TYPE_TACK_PHOTO,

    TYPE_VIDEO_RECORD,

    LIGHT_ON,

    LIGHT_OFF,

    LIGHT_AUTO,

    CAMERA_BACKGROUND,

    CAMERA_FOREGROUND,
}
