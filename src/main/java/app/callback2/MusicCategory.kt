package app.callback2

/**
 * 音乐分类
 */
data class MusicCategory(val id: Int?, val categoryName: String?,val imgUrl:String?)
