package com.lornera.starbabyschedule.ui.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.lornera.starbabyschedule.R
import com.lornera.starbabyschedule.data.repository.SyncCoordinator
import com.lornera.starbabyschedule.databinding.ViewPageStateBinding
import com.lornera.starbabyschedule.ui.login.AuthGuard
import com.lornera.starbabyschedule.ui.login.LoginActivity
import com.lornera.starbabyschedule.ui.widget.PageStateView
import kotlinx.coroutines.launch

/**
 * 带数据同步与登录拦截的 Tab 页基类。
 *
 * - 每次创建视图后，页面开始显示时按 [getSyncViewModel] 的作用域同步一次数据。
 * - [useBlockingStateOverlay] 为 true 时，在页面根布局（FrameLayout）上叠一层 [PageStateView]，
 *   跟随该作用域的同步状态显示加载中 / 出错重试；[showGuestContent] 为 false 时游客看到"去登录"。
 * - 需要登录的操作经 [requireLogin]：已登录立即执行，否则打开登录页，登录成功后再执行。
 */
abstract class SyncFragment : Fragment() {

    /** 子类返回页面自己持有的 ViewModel；只在视图创建之后调用。 */
    abstract fun getSyncViewModel(): SyncViewModel

    protected open val useBlockingStateOverlay: Boolean = true

    /** 为 false 时，游客在状态层上看到未登录提示，而不是页面内容 */
    protected open val showGuestContent: Boolean = true

    private var stateOverlay: PageStateView? = null

    /** 新视图首次开始显示时同步一次 */
    private var syncOnStart = false

    /** 最近一次同步失败的原因，出错状态层显示它 */
    private var lastSyncError: String? = null

    /** 登录成功后要继续的操作；登录取消即丢弃 */
    private var pendingAfterLogin: (() -> Unit)? = null

    private val loginLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val action = pendingAfterLogin
            pendingAfterLogin = null
            if (result.resultCode != Activity.RESULT_OK || !AuthGuard.isLoggedIn()) return@registerForActivityResult
            onLoginSucceeded()
            // Results arrive as the fragment starts again, so the retried action finds its view;
            // without one (the view was destroyed meanwhile) it is dropped.
            if (view != null) action?.invoke()
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read here rather than at construction, because subclasses override these with backing
        // fields.
        stateOverlay = if (useBlockingStateOverlay && view is ViewGroup) {
            ViewPageStateBinding.inflate(layoutInflater, view, true).root.also { it.hide() }
        } else {
            null
        }
        syncOnStart = true
        // Collection starts at STARTED, after the subclass's onViewCreated has bound its views.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                getSyncViewModel().syncState.collect { renderOverlay(it) }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Deferred to here, because the hooks it calls touch views a subclass binds after
        // super.onViewCreated.
        if (syncOnStart) {
            syncOnStart = false
            runSync()
        }
    }

    override fun onDestroyView() {
        stateOverlay = null
        super.onDestroyView()
    }

    private fun runSync() {
        val result = getSyncViewModel().requestSync()
        lastSyncError = result.exceptionOrNull()?.let { it.message ?: it.javaClass.simpleName }
        lastSyncError?.let { onRefreshError(it) }
        if (!AuthGuard.isLoggedIn()) onNotLoggedIn()
        // A state that did not change is not emitted again, so the overlay is redrawn here too.
        renderOverlay(getSyncViewModel().syncState.value)
    }

    private fun renderOverlay(state: SyncCoordinator.SyncState) {
        val overlay = stateOverlay ?: return
        when {
            state == SyncCoordinator.SyncState.LOADING -> overlay.showLoading()
            state == SyncCoordinator.SyncState.FAILED -> overlay.showError(lastSyncError) { runSync() }
            !showGuestContent && !AuthGuard.isLoggedIn() -> overlay.showNotLoggedIn { launchLogin() }
            else -> overlay.hide()
        }
    }

    /** 已登录立即执行 [action]；否则先登录，登录成功后再执行。 */
    protected fun requireLogin(action: () -> Unit) {
        if (AuthGuard.isLoggedIn()) action() else startLogin(action)
    }

    protected fun launchLogin() {
        startLogin(null)
    }

    /**
     * 写操作因未登录被拒时调用：先询问，用户同意则去登录，登录成功后执行 [onRetry]。
     * 页面外的扩展函数也会调用，所以不是 protected。
     */
    fun onAuthRequired(onRetry: () -> Unit) {
        if (!isAdded) return
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.auth_required_title)
            .setMessage(R.string.auth_required_message)
            .setPositiveButton(R.string.auth_required_go_login) { _, _ -> startLogin(onRetry) }
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }

    /** 打开记录编辑页，与其他写操作一样先过登录拦截。 */
    protected fun launchRecordEdit(intent: Intent) {
        requireLogin { startActivity(intent) }
    }

    /** 同步失败；带状态层的页面已在状态层上显示原因，子类可另行提示。 */
    protected open fun onRefreshError(message: String) {
    }

    /** 当前没有登录会话；页面据此改画游客内容。 */
    protected open fun onNotLoggedIn() {
    }

    /** 登录成功：按新用户重新同步本页数据。子类先调用 super 再刷新自己的界面。 */
    protected open fun onLoginSucceeded() {
        runSync()
    }

    private fun startLogin(after: (() -> Unit)?) {
        pendingAfterLogin = after
        loginLauncher.launch(Intent(requireContext(), LoginActivity::class.java))
    }
}
