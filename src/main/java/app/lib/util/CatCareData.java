/*
 * Supplies fixed cat-care reference data for display: brand lists, vaccine names, a lazily built
 * array of vaccine notes, and a weight-range text chosen by age. The list methods build a new
 * fixed-size list on every call. The notes array is created once and then shared through a static
 * field. The weight lookup turns a birthday timestamp into whole elapsed days and returns the text
 * for the first age bracket that matches. No method depends on another having been called first.
 */
package app.lib.util;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 猫护理数据工具类
 */
public class CatCareData {

    /**
     * Returns a new list on each call. Arrays.asList rejects add and remove, so a caller that
     * needs to edit the list must copy it first.
     */
    public static List<String> parasiteProductNames() {
        return Arrays.asList(
                "拜耳", "大宠爱", "海乐妙", "雷米高", "巴迪", "爱沃克", "其他");
    }

    /**
     * Brand options ending with a catch-all entry. Like the list above, it is fixed-size and
     * rebuilt on each call.
     */
    public static List<String> antiParasiteBrands() {
        return Arrays.asList(
                "福来恩", "大宠爱", "雷米高", "诺信", "爱沃克", "海乐妙", "其他");
    }

    /**
     * Cache for vaccineNotes. The field is public and non-final, so once it holds a non-null
     * array, vaccineNotes returns whatever was assigned.
     */
    public static String[] vaccineNotices;

    public static String[] vaccineNotes() {
        // Builds the seven-entry array only on first use. Later calls return the same array
        // instance, so a change to one of its elements is seen by every caller.
        if (vaccineNotices == null) {
            vaccineNotices = new String[]{"\u30108\u5468\u9f84\u4ee5\u4e0a\u5065\u5eb7\u732b\u53ef\u8fdb\u2f8f\u884c\ufa08\u2fb8\u9996\u6b21\u514d\u75ab\uff0c\u63a5\u79cd\u75ab\u82d7\u901a\u5e38 7-10\u5929\u624d\u4f1a\u2f63\u751f\u6548\uff0c\u2f00\u4e00\u5468\u5185\u4e0d\uf967\u8981\u7ed9\u732b\u54aa\u6d17\u6fa1\uff0c\u4ee5\u514d\u9020\u6210\u514d\u75ab\u2f12\u529b\uf98a\u4e0b\u964d\u3002\u6ce8\u5c04\u540e\u53ef\u80fd\u4f1a\u51fa\u73b0\u4f4e\u70e7\u3001\u2edd\u2fb7\u98df\u6b32\u4e0d\uf967\u632f\u7b49\u60c5\u51b5\uff0c\u94f2\u5c4e\u5b98\u8bf7\u591a\u6ce8\u610f\u89c2\u5bdf\u3002\u3011",
                    "\u3010\u8ddd\u79bb\u7b2c1\u5242\u63a5\u79cd\u65f6\u95f4\u6700\u597d\u95f4\u96943-4\u5468\uff0c\u63a5\u79cd\u75ab\u82d7\u901a\u5e38 7-10\u5929\u624d\u4f1a\u2f63\u751f\u6548\uff0c\u2f00\u4e00\u5468\u5185\u4e0d\uf967\u8981\u7ed9\u732b\u54aa\u6d17\u6fa1\uff0c\u4ee5\u514d\u9020\u6210\u514d\u75ab\u2f12\u529b\uf98a\u4e0b\u964d\u3002\u6ce8\u5c04\u540e\u53ef\u80fd\u4f1a\u51fa \u73b0\u4f4e\u70e7\u3001\u2edd\u2fb7\u98df\u6b32\u4e0d\uf967\u632f\u7b49\u60c5\u51b5\uff0c\u94f2\u5c4e\u5b98\u8bf7\u591a\u6ce8\u610f\u89c2\u5bdf\u3002\u3011",
                    "\u3010\u7b2c3\u5242\u63a5\u79cd\u5c5e\u4e8e\u53ef\u9009\u5242\uff0c\u4e0d\uf967\u662f\u5f3a\u5236\u63a5\u79cd\uff0c\u5982\u9700\u63a5\u79cd 12-16\u5468\u9f84\u8f83\u4e3a\u5408\u9002\uff0c\u75ab\u82d7\u901a\u5e387-10\u5929\u624d\u4f1a\u2f63\u751f\u6548\uff0c\u2f00\u4e00\u5468\u5185\u4e0d\uf967\u8981\u7ed9\u732b\u54aa\u6d17\u6fa1\uff0c\u4ee5\u514d\u9020\u6210 \u514d\u75ab\u2f12\u529b\uf98a\u4e0b\u964d\u3002\u6ce8\u5c04\u540e\u53ef\u80fd\u4f1a\u51fa\u73b0\u4f4e\u70e7\u3001\u2edd\u2fb7\u98df\u6b32\u4e0d\uf967\u632f\u7b49\u60c5\u51b5\uff0c\u94f2\u5c4e\u5b98\u8bf7\u591a\u6ce8\u610f\u89c2\u5bdf\u3002\u3011",
                    "\u30108\u5468\u9f84\u4ee5\u4e0a\u53ef\u4ee5\u5355\u6b21\u514d\u75ab\uff0c\u63a5\u79cd\u75ab\u82d7\u901a\u5e387-10\u5929\u624d\u4f1a\u2f63\u751f\u6548\uff0c \u2f00\u4e00\u5468\u5185\u4e0d\uf967\u8981\u7ed9\u732b\u54aa\u6d17\u6fa1\uff0c\u4ee5\u514d\u9020\u6210\u514d\u75ab\u2f12\u529b\uf98a\u4e0b\u964d\u3002\u6ce8\u5c04\u540e\u53ef\u80fd\u4f1a\u51fa\u73b0\u4f4e\u70e7\u3001\u2edd\u2fb7\u98df\u6b32\u4e0d\uf967\u632f \u7b49\u60c5\u51b5\uff0c\u94f2\u5c4e\u5b98\u8bf7\u591a\u6ce8\u610f\u89c2\u5bdf\u3002\u3011",
                    "\u3010\u2fb8\u9996\u6b21\u514d\u75ab\u540e\u7684\u2f00\u4e00\u5e74\uf98e\u8fdb\u2f8f\u884c\ufa08\u52a0\u5f3a\u514d\u75ab\uff0c\u53ef\u63d0\u524d1\u4e2a\u2f49\u6708\u8fdb \u2f8f\u884c\ufa08\u52a0\u5f3a\u63a5\u79cd\u3011",
                    "\u3010\u4ee5\u540e\u6bcf\u4e09\u5e74\uf98e\u8fdb\u2f8f\u884c\ufa08\u2f00\u4e00\u6b21\u514d\u75ab\u52a0\u5f3a\u3011",
                    "\u3010\u8bc4\u4f30\u514d\u75ab\u673a\u80fd\uff0c\u660e\u786e\u75ab\u82d7\u514d\u75ab\u6548\u679c\u3011"};
        }

        return vaccineNotices;
    }

    /**
     * Seven Chinese labels in this order: three doses of the feline trivalent vaccine, rabies, a
     * next-year booster, a three-year booster and an antibody test.
     */
    public static List<String> vaccineNames() {
        return Arrays.asList(
                "猫三联疫苗（第一剂）",
                "猫三联疫苗（第二剂）",
                "猫三联疫苗（第三剂）",
                "狂犬疫苗",
                "猫三联疫苗（次年加强）",
                "猫三联疫苗（3年加强）",
                "抗体检测"
        );
    }

    /**
     * Takes a birthday in epoch milliseconds and returns a Chinese text giving the normal weight
     * range for the cat's age bracket.
     */
    public static String expectedWeightRange(long birthday) {
        Calendar now = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(birthday);
        // Time from the birthday to now. A birthday in the future makes this negative, and a
        // negative value lands in the first bracket.
        long diff = now.getTimeInMillis() - birth.getTimeInMillis();
        // Integer division by 86,400,000 ms truncates to whole days. For example, 45.9 days
        // becomes 45, which selects the 1-2 month bracket.
        int day = (int) (diff / (24 * 60 * 60 * 1000));
        // Brackets are tested in ascending order and the first match wins. Only this test is
        // inclusive, so day 30 counts as 0-1 month, while day 60 already falls into 2-3 months.
        if (day <= 30) {
            return "0-1个月猫咪正常体重范围：0.1-0.5kg";
        } else if (day < 60) {
            return "1-2个月猫咪正常体重范围：0.4-1kg";
        } else if (day < 90) {
            return "2-3个月猫咪正常体重范围：0.6-1.5kg";
        } else if (day < 120) {
            return "3-4个月猫咪正常体重范围：1-2kg";
        } else if (day < 150) {
            return "4-5个月猫咪正常体重范围：1.5-2.5kg";
        } else if (day < 180) {
            return "5-6个月猫咪正常体重范围：1.8-3kg";
        } else if (day < 210) {
            return "6-7个月猫咪正常体重范围：2.3-3.5kg";
        } else if (day < 300) {
            return "7-10个月猫咪正常体重范围：2.5-5kg";
        } else if (day < 360) {
            return "10-12个月猫咪正常体重范围：3-5.5kg";
        } else {
            return "成年猫咪正常体重范围：3.5-6kg";
        }
    }
}
