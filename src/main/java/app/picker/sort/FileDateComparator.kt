/*
 * Orders FileBeans newest first by dateTaken, or by dateModified when dateTaken is null; equal
 * dates fall back to titles in reverse order.
 */
package app.picker.sort

import com.tormeto.alnenor.model.picker.FileBean

class FileDateComparator : Comparator<FileBean> {
    override fun compare(fileBean: FileBean, other: FileBean): Int {
        val t1 = getSortDate(fileBean)
        val t2 = getSortDate(other)
        val r = other.title.compareTo(fileBean.title)
        return when {
            t2 < t1 -> -1
            t2 == t1 -> r
            else -> 1
        }
    }

    private fun getSortDate(bean: FileBean): Long {
        var temp = bean.dateTaken
        if (temp == null) {
            temp = bean.dateModified
        }
        // If both dates are null, this throws.
        return temp!!
    }
}
