/*
 * Keeps the current namespace's photos, album categories and a backup summary in three StateFlows,
 * loaded lazily from LocalJsonStore whenever SyncCoordinator.cacheKey() differs from the key last
 * loaded. Every public read and write first calls ensureLoaded, so a namespace change is picked up
 * on the next access. Writes run inside SyncCoordinator.guardedWrite and end in persistPhotos or
 * persistAlbums, which rebuild covers from the photo list, store the lists and recompute the
 * backup status. Any photo change also rewrites the album list, because album ids and covers are
 * filtered against the photos.
 */
package com.lornera.starbabyschedule.data.repository

import android.os.Environment
import com.lornera.starbabyschedule.data.model.AlbumCategory
import com.lornera.starbabyschedule.data.model.PhotoItem
import com.lornera.starbabyschedule.data.model.RecordType
import com.lornera.starbabyschedule.data.source.LocalJsonStore
import com.lornera.starbabyschedule.util.DateUtils
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 成长相册仓库：照片与相册分类（本地存储，按用户隔离）。
 *
 * 照片时间倒序；相册分类首次加载时带三个系统相册（生日 / 旅行 / 第一次），系统相册不可删除。
 * 相册封面取其中最新的三张照片。
 */
object AlbumRepository {

    private const val KEY_PHOTOS = "album_photos"
    private const val KEY_ALBUMS = "album_categories"
    private const val COVER_COUNT = 3

    /** 本地备份状态：已保存在本机的照片数、日记数，以及本机剩余空间文案。 */
    data class BackupStatus(
        val backedUpPhotos: Int = 0,
        val backedUpDiaries: Int = 0,
        val remainingText: String = "--",
    )

    /**
     * Namespace the in-memory state was loaded for; null forces a reload on the next access.
     */
    private var loadedNs: String? = null

    private val _photos = MutableStateFlow<List<PhotoItem>>(emptyList())
    private val _albums = MutableStateFlow<List<AlbumCategory>>(emptyList())
    private val _backup = MutableStateFlow(BackupStatus())
    private val photosFlow = _photos.asStateFlow()
    private val albumsFlow = _albums.asStateFlow()
    private val backupFlow = _backup.asStateFlow()

    /**
     * Each getter loads before handing out the flow, so the first collector sees stored data
     * rather than the empty initial list.
     */
    val photos: StateFlow<List<PhotoItem>>
        get() {
            ensureLoaded()
            return photosFlow
        }
    val albums: StateFlow<List<AlbumCategory>>
        get() {
            ensureLoaded()
            return albumsFlow
        }
    val backup: StateFlow<BackupStatus>
        get() {
            ensureLoaded()
            return backupFlow
        }

    /**
     * The ids are fixed strings, so the seeded albums have the same ids in every namespace.
     */
    private fun systemAlbums(): List<AlbumCategory> = listOf(
        AlbumCategory(id = "system_birthday", title = "生日", system = true),
        AlbumCategory(id = "system_travel", title = "旅行", system = true),
        AlbumCategory(id = "system_first_time", title = "第一次", system = true),
    )

    private fun ensureLoaded() {
        val ns = SyncCoordinator.cacheKey()
        if (ns == loadedNs) return
        // Marked before loading because backupStatus below calls ensureLoaded again; with the key
        // already set, that call returns at once.
        loadedNs = ns
        _photos.value = LocalJsonStore.readList<PhotoItem>(KEY_PHOTOS).sortedByDescending { it.timestamp }
        // Nothing stored yet (not even an empty list) means a first start: seed the system albums.
        val albums = if (LocalJsonStore.contains(KEY_ALBUMS)) LocalJsonStore.readList<AlbumCategory>(KEY_ALBUMS)
        else systemAlbums()
        // Photos must be assigned first, since withCovers reads _photos.value.
        _albums.value = withCovers(albums)
        // The diary count comes from RecordRepository.all(), which covers only the current baby's
        // records and unbound ones.
        _backup.value = backupStatus()
    }

    /** 封面按照片时间取最新几张；已删除的照片 id 不计入。 */
    private fun withCovers(albums: List<AlbumCategory>): List<AlbumCategory> {
        val byId = _photos.value.associateBy { it.id }
        return albums.map { album ->
            val photos = album.photoIds.mapNotNull { byId[it] }.sortedByDescending { it.timestamp }
            // Example: an album with ids p1, p2, gone, p3, p4, where gone was deleted, keeps four
            // ids ordered newest first, and its covers are the display paths of the three newest.
            album.copy(photoIds = photos.map { it.id }, coverPaths = photos.take(COVER_COUNT).map { it.displayPath })
        }
    }

    private fun persistPhotos(list: List<PhotoItem>) {
        // Sorted before storing, so both the stored and the emitted lists are newest first.
        _photos.value = list.sortedByDescending { it.timestamp }
        LocalJsonStore.writeList(KEY_PHOTOS, _photos.value)
        // Albums are persisted with every photo change because their ids and covers depend on this
        // list; this also refreshes the backup status.
        persistAlbums(_albums.value)
    }

    private fun persistAlbums(list: List<AlbumCategory>) {
        _albums.value = withCovers(list)
        // Covers are derived from the photos on every load, so they are not stored.
        LocalJsonStore.writeList(KEY_ALBUMS, _albums.value.map { it.copy(coverPaths = emptyList()) })
        // Recomputed here so the photo count and free space follow every album or photo write.
        _backup.value = backupStatus()
    }

    /**
     * Clearing loadedNs makes ensureLoaded reread storage even when the namespace is unchanged.
     */
    internal fun reload() {
        loadedNs = null
        ensureLoaded()
    }

    /** 重新从本地存储读取；结果通过 [photos] / [albums] / [backup] 发出。 */
    fun refresh() {
        reload()
    }

    fun allPhotos(): List<PhotoItem> {
        ensureLoaded()
        return _photos.value
    }

    fun allAlbums(): List<AlbumCategory> {
        ensureLoaded()
        return _albums.value
    }

    /** month 取 1..12；时间倒序。 */
    fun photosInYearMonth(year: Int, month: Int): List<PhotoItem> {
        val start = DateUtils.startOfYearMonth(year, month)
        // Month 12 of year Y ends at the start of January of Y+1; the end bound is exclusive.
        val end = DateUtils.startOfYearMonth(if (month == 12) year + 1 else year, if (month == 12) 1 else month + 1)
        return allPhotos().filter { it.timestamp in start until end }
    }

    fun backupStatus(): BackupStatus {
        ensureLoaded()
        val diaries = RecordRepository.all().count { it.type == RecordType.DIARY }
        return BackupStatus(
            backedUpPhotos = _photos.value.size,
            backedUpDiaries = diaries,
            remainingText = freeSpaceText(),
        )
    }

    /** 本机数据分区的剩余空间；读不到（为 0）时显示占位 "--"。 */
    private fun freeSpaceText(): String {
        val bytes = Environment.getDataDirectory().usableSpace
        if (bytes <= 0L) return "--"
        // Binary gigabytes with one decimal: 5,368,709,120 bytes gives 5.0GB; Locale.CHINA keeps
        // the decimal separator a dot.
        return String.format(Locale.CHINA, "%.1fGB", bytes / (1024.0 * 1024 * 1024))
    }

    /** 添加照片（每个路径一张），可同时放入某个相册。 */
    fun addPhotos(
        paths: List<String>,
        timestamp: Long = System.currentTimeMillis(),
        albumId: String? = null,
    ): Result<Unit> = SyncCoordinator.guardedWrite {
        ensureLoaded()
        // Blank paths are skipped, and every added photo shares the one timestamp.
        val added = paths.filter { it.isNotBlank() }.map { PhotoItem(displayPath = it, timestamp = timestamp) }
        // An albumId that matches no album adds the photos without changing any album.
        if (albumId != null) {
            // Albums are updated first so the single photo persist below also stores them.
            _albums.value = _albums.value.map { a ->
                if (a.id == albumId) a.copy(photoIds = a.photoIds + added.map { it.id }) else a
            }
        }
        // persistPhotos also stores _albums.value, which by now holds the new ids.
        persistPhotos(_photos.value + added)
    }

    /** 删除照片，并从所有相册中移除。 */
    fun deletePhoto(id: String): Result<Unit> = SyncCoordinator.guardedWrite {
        ensureLoaded()
        // An unknown id throws before anything changes.
        if (_photos.value.none { it.id == id }) throw NoSuchElementException("photo $id")
        // Removing the id from every album first lets persistPhotos store both lists in one pass.
        _albums.value = _albums.value.map { a -> a.copy(photoIds = a.photoIds - id) }
        persistPhotos(_photos.value.filterNot { it.id == id })
    }

    /** 新建自定义相册；标题空白时失败。 */
    fun createAlbum(title: String): Result<AlbumCategory> = SyncCoordinator.guardedWrite {
        ensureLoaded()
        // A blank title throws IllegalArgumentException from require; the title is stored trimmed,
        // and duplicate titles are not checked.
        require(title.isNotBlank()) { "album title is blank" }
        val album = AlbumCategory(title = title.trim())
        persistAlbums(_albums.value + album)
        album
    }

    /** 删除自定义相册（照片保留）；系统相册不可删除。 */
    fun deleteAlbum(id: String): Result<Unit> = SyncCoordinator.guardedWrite {
        ensureLoaded()
        val album = _albums.value.firstOrNull { it.id == id } ?: throw NoSuchElementException("album $id")
        // check throws IllegalStateException for a system album; only the album list is rewritten,
        // so the album's photos remain.
        check(!album.system) { "system album cannot be deleted" }
        persistAlbums(_albums.value.filterNot { it.id == id })
    }

    /** 只清内存，不动存储。 */
    fun clear() {
        // With loadedNs null, the next access reloads from storage.
        loadedNs = null
        _photos.value = emptyList()
        _albums.value = emptyList()
        _backup.value = BackupStatus()
    }
}
