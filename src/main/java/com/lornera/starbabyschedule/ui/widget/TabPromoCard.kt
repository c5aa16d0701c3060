/*
 * Fills an included banner layout through its generated binding and pads only the text container
 * for the status bar. It keeps no state, so it can be called again on the same view.
 */
package com.lornera.starbabyschedule.ui.widget

import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.lornera.starbabyschedule.databinding.ViewTabBannerBinding
import com.lornera.starbabyschedule.util.SystemBars

/** Tab 顶部横幅（view_tab_banner）：配图铺到状态栏下方，标题与副标题避开状态栏 */
object TabPromoCard {

    /** @param view 引入 view_tab_banner 的根视图（各页的 tab_promo_card） */
    fun bindImmersive(
        view: View,
        @DrawableRes imageRes: Int,
        @StringRes titleRes: Int,
        @StringRes subtitleRes: Int,
    ) {
        // bind looks up the banner's child views by id inside the given root.
        val binding = ViewTabBannerBinding.bind(view)
        binding.ivPromoImage.setImageResource(imageRes)
        binding.tvPromoTitle.setText(titleRes)
        binding.tvPromoSubtitle.setText(subtitleRes)
        // 页面绘制到状态栏下方时，只给文字区补上状态栏高度，配图与遮罩仍贴到屏幕顶边
        SystemBars.applySystemBarInsets(binding.promoTextContainer, top = true)
    }
}
