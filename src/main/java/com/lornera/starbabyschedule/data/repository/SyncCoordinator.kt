/*
 * Keeps one sync-state flow per page scope and reloads the five repositories on demand. sync marks
 * a scope LOADING, reloads every repository in turn and ends at READY or FAILED; resetState first
 * returns all scopes to IDLE. Repositories compare cacheKey with the key they last loaded under to
 * decide when to reread, and wrap their writes in guardedWrite.
 */
package com.lornera.starbabyschedule.data.repository

import com.lornera.starbabyschedule.data.source.StoreKeys
import com.lornera.starbabyschedule.net.api.AuthRequiredException
import com.lornera.starbabyschedule.util.MMKVStore
import com.lornera.starbabyschedule.util.UserPrefs
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 各页面的数据同步状态。
 *
 * 数据都在本地：同步即按当前用户重新读取各仓库，结果经仓库的 Flow 发出。
 * 写操作统一经 [guardedWrite]：未登录时以 [AuthRequiredException] 失败。
 */
object SyncCoordinator {

    /** 同步作用域：每个页面的 ViewModel 对应一个。 */
    enum class SyncScope { HOME, RECORD, GROWTH, ALBUM, MINE }

    enum class SyncState { IDLE, LOADING, READY, FAILED }

    /**
     * Built from every enum value, so getValue in state and sync never misses.
     */
    private val states: Map<SyncScope, MutableStateFlow<SyncState>> =
        SyncScope.values().associateWith { MutableStateFlow(SyncState.IDLE) }

    fun state(scope: SyncScope): StateFlow<SyncState> = states.getValue(scope).asStateFlow()

    /**
     * 按当前用户重新加载本地数据；成功后该作用域为 READY，失败为 FAILED 并返回原因。
     */
    fun sync(scope: SyncScope): Result<Unit> {
        val state = states.getValue(scope)
        state.value = SyncState.LOADING
        // A throw from any repository skips the ones after it and is returned as the failure.
        return runCatching { reloadAll() }
            .onSuccess { state.value = SyncState.READY }
            .onFailure { state.value = SyncState.FAILED }
    }

    /** 退出登录后调用：各作用域回到 IDLE，仓库按新的（游客）命名空间重新加载。 */
    fun resetState() {
        states.values.forEach { it.value = SyncState.IDLE }
        // Not wrapped in runCatching, so a reload failure reaches the caller with every scope
        // already IDLE.
        reloadAll()
    }

    private fun reloadAll() {
        BabyRepository.reload()
        RecordRepository.reload()
        MilestoneRepository.reload()
        SpecialRepository.reload()
        AlbumRepository.reload()
    }

    /**
     * 仓库内存缓存的归属：当前用户的命名空间加存储代数。与仓库记下的值不同时，仓库从存储重新加载。
     */
    internal fun cacheKey(): String = "${StoreKeys.namespaceOf(UserPrefs.userId)}@${MMKVStore.generation}"

    /** 需要登录的写操作：未登录返回 AuthRequiredException，否则执行 block 并捕获其异常。 */
    internal inline fun <T> guardedWrite(block: () -> T): Result<T> {
        // Checked before block, so a logged-out caller runs none of it.
        if (!UserPrefs.isLoggedIn()) return Result.failure(AuthRequiredException())
        return runCatching(block)
    }
}
