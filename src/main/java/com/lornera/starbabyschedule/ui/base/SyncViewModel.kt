package com.lornera.starbabyschedule.ui.base

import androidx.lifecycle.ViewModel
import com.lornera.starbabyschedule.data.repository.SyncCoordinator
import kotlinx.coroutines.flow.StateFlow

/**
 * 带数据同步的页面 ViewModel 基类。
 *
 * 子类以字段初始化覆盖 [syncScope]。基类构造时该字段尚未赋值，所以这里只在调用时才读取它。
 * 页面自己的 state / refresh 由子类声明，基类不占用这些名字。
 */
abstract class SyncViewModel : ViewModel() {

    /** 本页对应的同步作用域 */
    abstract val syncScope: SyncCoordinator.SyncScope

    /** 本页作用域的同步状态，[SyncFragment] 据此显示整页状态层 */
    val syncState: StateFlow<SyncCoordinator.SyncState>
        get() = SyncCoordinator.state(syncScope)

    /** 按当前用户重新同步本页数据；新数据经各仓库的 Flow 送达子类的 state。 */
    fun requestSync(): Result<Unit> = SyncCoordinator.sync(syncScope)
}
