package app.api

/**
 * 切换主页面的 Tab：index 是底部 Tab，pageIndex 是该 Tab 里的子页，tabName 是 Tab 的名字。
 */
fun interface TabChangeListener {
    fun onTabChange(index: Int, pageIndex: Int, tabName: String)
}
