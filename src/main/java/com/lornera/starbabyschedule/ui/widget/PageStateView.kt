/*
 * Full-page overlay that switches between a loading, an error-with-retry and a not-logged-in
 * state. Each public method fills in the one private show with a title, an optional message and an
 * optional action, and hide sets the view to GONE. The four child views are looked up once in
 * onFinishInflate. The view must therefore be inflated from layout before any show call, or the
 * lateinit fields throw.
 */
package com.lornera.starbabyschedule.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible
import com.lornera.starbabyschedule.R

/**
 * 整页状态层（view_page_state 的根）：加载中、出错可重试、未登录可去登录。
 *
 * 显示时盖住下方内容并吞掉点击；[hide] 后让出页面。子视图来自 view_page_state，
 * 只能经该布局创建。
 */
class PageStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private lateinit var progressView: ProgressBar
    private lateinit var titleView: TextView
    private lateinit var messageView: TextView
    private lateinit var actionView: TextView

    override fun onFinishInflate() {
        super.onFinishInflate()
        progressView = findViewById(R.id.progress_bar)
        titleView = findViewById(R.id.tv_title)
        // The tv_error view serves as the message line for every state, including not-logged-in,
        // not only for errors.
        messageView = findViewById(R.id.tv_error)
        actionView = findViewById(R.id.btn_action)
    }

    /**
     * Loading passes no message or action, so show's defaults clear and hide both.
     */
    fun showLoading() {
        show(loading = true, title = context.getString(R.string.state_loading))
    }

    /** @param message 具体原因；为空时只显示通用标题 */
    fun showError(message: CharSequence?, onRetry: () -> Unit) {
        show(
            title = context.getString(R.string.state_error_title),
            message = message,
            action = context.getString(R.string.state_retry),
            onAction = onRetry,
        )
    }

    fun showNotLoggedIn(onLogin: () -> Unit) {
        show(
            title = context.getString(R.string.state_not_logged_in_title),
            message = context.getString(R.string.state_not_logged_in_message),
            action = context.getString(R.string.state_go_login),
            onAction = onLogin,
        )
    }

    fun hide() {
        visibility = View.GONE
    }

    /** 每次都重设全部子视图，切换状态不会残留上一状态的文字或按钮 */
    private fun show(
        loading: Boolean = false,
        title: CharSequence,
        message: CharSequence? = null,
        action: CharSequence? = null,
        onAction: (() -> Unit)? = null,
    ) {
        progressView.isVisible = loading
        titleView.text = title
        messageView.text = message
        // Hidden for null, empty or whitespace-only text. For example, showError(" ", retry) shows
        // just the error title and the retry button.
        messageView.isVisible = !message.isNullOrBlank()
        actionView.text = action
        // Button visibility follows the callback rather than the label, so action text passed
        // without onAction stays hidden.
        actionView.isVisible = onAction != null
        // Passing null drops the previous listener, so a retry or login callback cannot fire after
        // switching to loading.
        actionView.setOnClickListener(onAction?.let { callback -> OnClickListener { callback() } })
        visibility = View.VISIBLE
    }
}
