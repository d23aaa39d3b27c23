package app.ui.dialog

import android.content.Context
import app.util.isSdkAtLeast
import com.amap.api.location.AMapLocation
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation

object PrimaryCityPicker {

    /**
     * Shows the picker sliding up from the bottom. The flag passed to dismissOnBackPressed is true only below API 23.
     */
    fun showPicker(
        context: Context,
        onCitySelected: (String) -> Unit,
        onLocationClick: (AMapLocation) -> Unit
    ) {
        XPopup.Builder(context)
            .popupAnimation(PopupAnimation.TranslateFromBottom)
            .hasShadowBg(false)
            .dismissOnBackPressed(isSdkAtLeast(23).not())
            .asCustom(
                PrimaryCityListDialog(context)
                    .onCitySelected(onCitySelected)
                    .onLocationClick(onLocationClick)
            )
            .show()
    }
}
