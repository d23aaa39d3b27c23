/*
 * Turns the server's flat record list into display rows. Each year gets a header row followed by
 * that year's records, with the newest year first, and every record is stamped with the response's
 * petName.
 */
package com.tormeto.alnenor.account.pet.record2

import android.util.SparseArray
import com.lzy.okgo.model.Response
import com.tormeto.alnenor.model.mine.RecordListResponse
import io.reactivex.functions.Function

/**
 * @Description 宠物记录转换，后台是一维数组，前台需要展示为分组形式，通过这个进行转换
 */
object RecordSectionMapper : Function<Response<RecordListResponse>, List<RecordListResponse.RecordSectionBean>> {

    override fun apply(httpResponse: Response<RecordListResponse>): List<RecordListResponse.RecordSectionBean> {
        val response = httpResponse.body()
        val petName = response.petName
        val records = response.list
        val result = mutableListOf<RecordListResponse.RecordSectionBean>()
        // A null list yields an empty result rather than an error.
        if (records != null) {
            // SparseArray keeps its keys in ascending order, and each year's list holds its
            // records in arrival order.
            val sparse = SparseArray<MutableList<RecordListResponse.RecordSectionBean>>()
            records.forEach {
                val year = it.year
                // get returns a new empty list when the year has no entry yet, and the put below
                // stores that list under the year.
                val months = sparse.get(year, mutableListOf())
                it.petName = petName
                months.add(RecordListResponse.RecordSectionBean(it))
                sparse.put(year, months)
            }
            // Walking the indices from the end reverses the ascending keys. For years 5, 7, 5 the
            // rows are the 7 header and its record, then the 5 header and both of its records in
            // arrival order.
            for (i in sparse.size() - 1 downTo 0) {
                val year = sparse.keyAt(i)
                result.add(RecordListResponse.RecordSectionBean(true, "$year" + "年"))
                val months = sparse.valueAt(i)
                result.addAll(months)
            }
        }
        return result
    }

}
