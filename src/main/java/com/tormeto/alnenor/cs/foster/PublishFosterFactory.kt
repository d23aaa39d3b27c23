package com.tormeto.alnenor.cs.foster

import com.tormeto.alnenor.model.mine.PublishFoster

/**
 * Supplier that creates a new PublishFoster each time it is invoked.
 */
object PublishFosterFactory : () -> PublishFoster {

    override fun invoke(): PublishFoster = PublishFoster()

}
