/*
 * Fills a caller-provided empty-state layout from a Content value. Views are looked up by id
 * inside root, so root must contain the illustration, title, message, hint and login views. The
 * hint is hidden when it is null or blank. The login button follows the showLoginButton flag.
 * Click handling is attached to the button, hint, title and message only when the flag is set and
 * a callback is given.
 */
package com.lornera.starbabyschedule.ui.widget

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.lornera.starbabyschedule.R

/** 内容区空态：插画 + 标题 + 正文 + 可选提示 + 可选登录按钮 */
object ContentEmptyPanel {

    /**
     * Holds what one empty state shows; hint and the login button are optional and default to
     * absent.
     */
    data class Content(
        @DrawableRes val illustrationRes: Int,
        val title: CharSequence,
        val message: CharSequence,
        val hint: CharSequence? = null,
        val showLoginButton: Boolean = false,
    )

    /**
     * Visibility and click listeners are set on both branches, so a reused root keeps no earlier
     * callback or visibility.
     */
    fun bind(root: View, content: Content, onLogin: (() -> Unit)? = null) {
        root.findViewById<ImageView>(R.id.iv_empty_illust).setImageResource(content.illustrationRes)
        root.findViewById<TextView>(R.id.tv_empty_title).text = content.title
        root.findViewById<TextView>(R.id.tv_empty_message).text = content.message

        val hintView = root.findViewById<TextView>(R.id.tv_empty_hint)
        /**
         * A whitespace-only hint such as "  " is treated like null and hidden.
         */
        if (content.hint.isNullOrBlank()) {
            hintView.visibility = View.GONE
        } else {
            hintView.visibility = View.VISIBLE
            hintView.text = content.hint
        }

        val loginBtn = root.findViewById<TextView>(R.id.btn_empty_login)
        /**
         * The button's visibility follows only the flag, so with the flag set and no callback it
         * shows but does nothing on tap.
         */
        loginBtn.visibility = if (content.showLoginButton) View.VISIBLE else View.GONE
        val loginListener = View.OnClickListener { onLogin?.invoke() }
        if (content.showLoginButton && onLogin != null) {
            loginBtn.setOnClickListener(loginListener)
            hintView.setOnClickListener(loginListener)
            root.findViewById<TextView>(R.id.tv_empty_title).setOnClickListener(loginListener)
            root.findViewById<TextView>(R.id.tv_empty_message).setOnClickListener(loginListener)
        } else {
            loginBtn.setOnClickListener(null)
            hintView.setOnClickListener(null)
            root.findViewById<TextView>(R.id.tv_empty_title).setOnClickListener(null)
            root.findViewById<TextView>(R.id.tv_empty_message).setOnClickListener(null)
        }
    }
}
