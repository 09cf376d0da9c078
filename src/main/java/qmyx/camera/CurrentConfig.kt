/*
 * Mutable holder for three CameraMode values, each with a default when omitted.
 */
package qmyx.camera

data class CurrentConfig(
    var type: CameraMode = CameraMode.TYPE_VIDEO_RECORD,
    /** 灯光当前模式 */
    var light: CameraMode = CameraMode.LIGHT_OFF,
    /** 摄像头当前模式 */
    var witch: CameraMode = CameraMode.CAMERA_BACKGROUND
)
