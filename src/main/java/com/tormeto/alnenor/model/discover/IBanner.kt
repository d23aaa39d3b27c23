package com.tormeto.alnenor.model.discover

/**
 * Offers an optional banner image URL, which is null unless an implementation overrides it.
 */
interface IBanner {
    val bannerUrl: String?
        get() = null
}
