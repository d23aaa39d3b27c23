package com.tormeto.alnenor.model.common

import androidx.annotation.DrawableRes

/**
 * 图标加文字的一项，如分享面板的一个按钮
 */
class IconTextBean(@DrawableRes val icon: Int, val text: String)
