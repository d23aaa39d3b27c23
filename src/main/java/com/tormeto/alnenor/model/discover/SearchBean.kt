package com.tormeto.alnenor.model.discover

/**
 * 搜索页“在某类中搜索”的一项：id 为搜索类型，key 为当前输入的关键字
 */
class SearchBean(val id: Int, val title: String, var key: String)
