/*
 * Banner page holder: initView finds the image view once, then updateUI loads each banner's URL
 * into it, using an empty string when bannerUrl is null.
 */
package com.tormeto.alnenor.discover.discover.adapter

import android.view.View
import com.bigkoo.convenientbanner.holder.Holder
import com.tormeto.alnenor.model.discover.IBanner
import app.discover.R
import me.panpf.sketch.SketchImageView

class DiscoverBannerHolder(itemView: View?) : Holder<IBanner>(itemView) {

    var bannerImage: SketchImageView? = null

    override fun initView(itemView: View?) {
        bannerImage = itemView?.findViewById(R.id.mIvBanner)
    }

    override fun updateUI(bean: IBanner?) {
        bean?.let { bannerImage?.displayImage(it.bannerUrl ?: "") }
    }
}
