package com.tormeto.alnenor.model.mine

/**
 * 成长记录页的数据：猫咪信息和按年份分组的记录
 */
class PetRecordBean(val pet: Pet?, val dataList: List<RecordListResponse.RecordSectionBean>?)
