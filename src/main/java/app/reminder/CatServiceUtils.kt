/*
 * Holds the fixed list of service-type templates, each a CatService with a type id, a display
 * name, an icon and a description hint. convertToCatService looks entries up by type and fills
 * them in place, so this list is shared mutable state for the whole process.
 */
package app.reminder

import app.core.common.ui.R
import com.tormeto.alnenor.model.mine.CatService

object CatServiceUtils {

    /**
     * Twelve entries cover type ids 1 to 12 with no repeats, and type 1 sits last, so lookups by
     * type do not depend on position.
     */
    private val sCatServiceItems by lazy {
        mutableListOf(
            CatService(
                2,
                "上门喂养",
                R.drawable.ic_fw_smwy
            ).descHint("描述服务人员养猫的经历、经验等，让猫友能快速了解你选择你。"),
            CatService(
                3,
                "家庭寄养",
                R.drawable.ic_fw_jtjy
            ).descHint("具体描述你的养猫经验、经历和寄养环境等"),
            CatService(
                4,
                "寄养中心",
                R.drawable.ic_fw_jyzx
            ).descHint("描述寄养环境以及服务经验等。"),
            CatService(
                5,
                "医疗",
                R.drawable.ic_fw_yl
            ).descHint("医院详细介绍。"),
            CatService(
                6,
                "护理",
                R.drawable.ic_fw_hl
            ).descHint("店铺详细介绍。"),
            CatService(
                7,
                "撸猫",
                R.drawable.ic_fw_lm
            ).descHint("店铺详细介绍。"),
            CatService(
                8,
                "出售",
                R.drawable.ic_fw_sm
            ).descHint("店铺详细介绍。"),
            CatService(
                9,
                "托运",
                R.drawable.ic_fw_ty
            ).descHint("公司业务介绍。"),
            CatService(
                10,
                "殡葬",
                R.drawable.ic_fw_bz
            ).descHint("店铺详细介绍。"),
            CatService(
                11,
                "配对",
                R.drawable.ic_pd
            ).descHint("店铺或个人信息、配对猫咪的介绍。"),
            CatService(
                12,
                "摄影",
                R.drawable.ic_fw_shoot
            ).descHint("店铺或个人信息、配对猫咪的介绍。"),
            CatService(
                1,
                "送养", R.drawable.ic_fw_sy
            ).descHint("")
        )
    }
    /**
     * This assignment reads the lazy value when the object is initialised, so the list is built on
     * first access to CatServiceUtils, and both names refer to the same mutable list.
     */
    val catServiceItems = sCatServiceItems
}
