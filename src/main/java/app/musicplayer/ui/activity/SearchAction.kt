/*
 * Rx completion action for SearchActivity: kind 0 replaces results with every song from
 * MediaRepository, and other kinds restart loader 8 with the activity as callbacks so the search
 * runs again.
 */
package app.musicplayer.ui.activity

import io.reactivex.functions.Action
import app.musicplayer.util.MediaRepository

/** SearchActivity 的 Rx 完成回调：刷新歌曲列表 / 重新加载搜索结果。 */
class SearchAction(
    val activity: SearchActivity,
    val kind: Int,
) : Action {
    override fun run() {
        when (kind) {
            0 -> {
                activity.results.clear()
                activity.results.addAll(MediaRepository.getSongs())
            }
            else -> {
                activity.keyword = activity.keyword
                activity.loaderManager.restartLoader(8, null, activity)
            }
        }
    }
}
