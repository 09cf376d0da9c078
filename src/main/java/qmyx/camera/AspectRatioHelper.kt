package qmyx.camera

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * 根据宽高比分类为 4:3 或 16:9
 */
class AspectRatioHelper {

    companion object {
        private const val RATIO_4_3 = 4.0 / 3.0
        private const val RATIO_16_9 = 16.0 / 9.0
    }

    /**
     * 分类宽高比
     *
     * @param width  视频宽度
     * @param height 视频高度
     *
     * @return 0 表示 4:3，1 表示 16:9
     */
    fun classifyAspectRatio(width: Int, height: Int): Int {
        // Long side over short side, so portrait and landscape match. For example, 1080x1920 gives
        // 1.78, nearest 16:9. Ties return 0.
        val ratio: Double = max(width, height).toDouble() / min(width, height)
        // 计算到 4:3 和 16:9 的绝对差值
        val distanceTo4_3: Double = abs(ratio - RATIO_4_3)
        val distanceTo16_9: Double = abs(ratio - RATIO_16_9)
        // 返回距离更近的比例
        return if (distanceTo4_3 <= distanceTo16_9) 0 else 1
    }
}
