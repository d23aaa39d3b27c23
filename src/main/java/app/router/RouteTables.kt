package app.router

import com.alibaba.android.arouter.core.LogisticsCenter

/**
 * ARouter finds its tables by scanning the APK's dex files or through its Gradle plugin; neither exists in this
 * build, so the start hands it the tables by name, the way that plugin's generated code does.
 */
object RouteTables {

    private const val PACKAGE = "com.alibaba.android.arouter.routes.ARouter$$"

    private val tables = listOf(
        "Root\$\$arouterapi", "Providers\$\$arouterapi",
        "Root\$\$app", "Root\$\$module_account", "Root\$\$module_home", "Root\$\$biz_web", "Root\$\$biz_cat_service", "Root\$\$biz_discover", "Root\$\$biz_map", "Root\$\$biz_qa",
        "Root\$\$module_mine",
        "Providers\$\$biz_cat_service", "Providers\$\$biz_map", "Providers\$\$biz_qa", "Providers\$\$biz_web",
        "Providers\$\$module_home", "Providers\$\$module_mine"
    )

    fun register() {
        val register = LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java)
        register.isAccessible = true
        tables.forEach { register.invoke(null, PACKAGE + it) }
    }
}
