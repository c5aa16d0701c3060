package com.lornera.starbabyschedule.data.model

import java.util.UUID

/**
 * 相册分类。数量取 [photoIds]；[coverPaths] 为最新几张照片的路径，可能少于照片数。
 * 系统相册不可删除。
 */
data class AlbumCategory(
    val id: String = UUID.randomUUID().toString(),
    val title: String = "",
    val photoIds: List<String> = emptyList(),
    val coverPaths: List<String> = emptyList(),
    val system: Boolean = false,
)
