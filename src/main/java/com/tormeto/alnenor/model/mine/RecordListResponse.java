/*
 * Holds a pet name and its record list; the name getter returns an empty string instead of null.
 * RecordBean exposes each record's fields and zero-pads the day for display. RecordSectionBean
 * wraps either a year header or one RecordBean as a row for the adapter library's
 * SectionMultiEntity, and picks the row layout type from the cover URL.
 */
package com.tormeto.alnenor.model.mine;

import com.chad.library.adapter.base.entity.SectionMultiEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 一只猫咪的成长记录：/publish/find_pet_record 返回，记录按时间从新到旧。
 */
public class RecordListResponse {

    private String petName;
    private List<RecordBean> list;

    public String getPetName() {
        return petName == null ? "" : petName;
    }

    /**
     * May return null; unlike the string getters, it has no fallback.
     */
    public List<RecordBean> getList() {
        return list;
    }

    /**
     * 一条记录。recordType：1 驱虫，2 随手记，3 就医，4 疫苗，5 体重，6 生日
     */
    public static class RecordBean implements Serializable {
        private int recordId;
        private int recordType;
        private String brief;
        private String coverUrl;
        private long createTime;
        private int year;
        private int month;
        private int day;
        private String petName;

        public int getRecordId() {
            return recordId;
        }

        public int getRecordType() {
            return recordType;
        }

        public String getBrief() {
            return brief == null ? "" : brief;
        }

        public String getCoverUrl() {
            return coverUrl == null ? "" : coverUrl;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getYear() {
            return year;
        }

        public int getMonth() {
            return month;
        }

        /**
         * 日，两位数字，如 "05"
         */
        public String getDay() {
            // Always pads to two digits: day 12 stays "12", and a day of 0 becomes "00".
            return String.format("%02d", day);
        }

        public String getPetName() {
            return petName == null ? "" : petName;
        }

        public void setPetName(String petName) {
            this.petName = petName;
        }
    }

    /**
     * 分组列表中的一行：年份标题，或一条记录（有封面的用带图的样式）
     */
    public static class RecordSectionBean extends SectionMultiEntity<RecordBean> {

        /**
         * A header row carries only the year text and no record, which is the case getItemType's
         * null check covers.
         */
        public RecordSectionBean(boolean isHeader, String header) {
            super(isHeader, header);
        }

        public RecordSectionBean(RecordBean recordBean) {
            super(recordBean);
        }

        /**
         * 0：文字记录，1：带图片的记录
         */
        @Override
        public int getItemType() {
            // Header rows, and records whose cover is empty, give 0; a record with any cover URL
            // gives 1. getCoverUrl maps null to empty, so a missing cover also gives 0.
            return t == null || t.getCoverUrl().isEmpty() ? 0 : 1;
        }
    }
}
