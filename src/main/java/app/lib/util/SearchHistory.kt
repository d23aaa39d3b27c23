/*
 * Keeps recent search terms in HistoryStore as a single string where each term is followed by '-'.
 * addHistory reads that string, splits it, moves the new term to the front, trims to MAX_HISTORY
 * and writes it back; getHistory splits it into a list, and clearHistory stores an empty string.
 */
package app.lib.util

import android.content.Context
import app.config.HistoryStore
import app.util.isNotNullOrEmpty

object SearchHistory {

    /**
     * addHistory drops at most one oldest term per call, so the list stays within this cap.
     */
    const val MAX_HISTORY = 10

    private fun readHistory(): String {
        return HistoryStore.getInstance().getSearchHistory()
    }

    fun addHistory(history: String) {
        // '-' separates stored terms, so it cannot appear inside a term.
        val history = history.replace("-", " ")
        var result = StringBuilder()
        val readHistory = readHistory()

        if (readHistory.isNotNullOrEmpty()) {
            result = StringBuilder(readHistory)

            // Cuts the trailing '-' before splitting, so "a-b-" yields [a, b].
            val sh =
                result.substring(0, result.length - 1).split("-".toRegex()).dropLastWhile { it.isEmpty() }
            val list = sh.toMutableList()
            if (list.size > 0) {
                for (i in 0 until list.size) {
                    // An equal older entry is removed so the term moves to the front instead of
                    // appearing twice.
                    if (history == list[i]) {
                        list.removeAt(i)
                        break
                    }
                }
                list.add(0, history)
                if (list.size > MAX_HISTORY) {
                    list.removeAt(list.size - 1)
                }
                // 重新拼接搜索词
                result = StringBuilder()
                for (i in 0 until list.size) {
                    result.append(list[i])
                    result.append("-")
                }
            }
        } else {
            result = StringBuilder("$history-")
        }
        val searchHistory = result.toString()

        HistoryStore.getInstance().setSearchHistory(searchHistory)
    }

    fun getHistory(): ArrayList<String>? {
        val hst = readHistory()
        // Returns null, not an empty list, when nothing is stored.
        return if (hst.isNotNullOrEmpty()) {
            val sh =
                hst.substring(0, hst.length - 1).split("-".toRegex()).dropLastWhile { it.isEmpty() }
            arrayListOf(*sh.toTypedArray())
        } else {
            null
        }
    }

    fun clearHistory(context: Context): Boolean {
        if (readHistory().isNotNullOrEmpty()) {
            HistoryStore.getInstance().setSearchHistory("")
        } else {
            return false
        }
        return true
    }
}
