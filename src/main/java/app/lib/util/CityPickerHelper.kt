package app.lib.util

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.tormeto.alnenor.model.mine.CityPickerBean
import io.reactivex.Observable

/**
 * 城市数据 (assets/city.json: 省 -> 市 -> 区县, 市带拼音)
 */
object CityPickerHelper {

    private class City {
        var name = ""
        var pinyin = ""
        var districts: List<String>? = null
    }

    private class Province {
        var name = ""
        var cities: List<City>? = null
    }

    private fun readProvinces(context: Context): List<Province> {
        val json = context.assets.open("city.json").bufferedReader(Charsets.UTF_8).use { it.readText() }
        return JsonUtils.fromJson<List<Province>>(json, object : TypeToken<List<Province>>() {}.type) ?: emptyList()
    }

    /**
     * 所有的市 (城市选择列表用)
     */
    fun obtainPrimaryCities(context: Context): Observable<List<CityPickerBean.PrimaryCityList>> {
        return Observable.fromCallable {
            readProvinces(context).flatMap { province ->
                province.cities.orEmpty().map { city ->
                    CityPickerBean.PrimaryCityList(city.name).apply { pinyin = city.pinyin }
                }
            }
        }
    }

    /**
     * 省、市、区县三级选项
     */
    fun getCityPickerList(context: Context): Observable<CityPickerBean> {
        return Observable.fromCallable {
            val provinces = readProvinces(context)
            CityPickerBean().apply {
                options1 = provinces.map { it.name }
                options2 = provinces.map { province -> province.cities.orEmpty().map { it.name } }
                options3 = provinces.map { province -> province.cities.orEmpty().map { it.districts.orEmpty() } }
            }
        }
    }
}
