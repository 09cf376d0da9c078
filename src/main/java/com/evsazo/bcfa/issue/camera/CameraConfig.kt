/*
 * Lists the camera actions, light modes and foreground or background switches as enum constants.
 */
package com.evsazo.bcfa.issue.camera

enum class CameraConfig {
    /**
     * 拍照
     */
    TYPE_TACK_PHOTO,

    /**
     * 拍摄短视频
     */
    TYPE_VIDEO_RECORD,

    /**
     * 开灯
     */
    LIGHT_ON,

    /**
     * 关灯
     */
    LIGHT_OFF,

    /**
     * 自动
     */
    LIGHT_AUTO,

    /**
     * 切后台
     */
    CAMERA_BACKGROUND,

    /**
     * 切前台
     */
    CAMERA_FOREGROUND
}
