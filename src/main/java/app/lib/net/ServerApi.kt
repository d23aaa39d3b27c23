/*
 * Supplies each API with a base URL defaulting to AppConstants.baseUrl.
 */
package app.lib.net

import app.config.AppConstants

/**
 * API服务层接口
 */
interface ServerApi {

    val baseUrl: String
        get() = AppConstants.baseUrl

}
