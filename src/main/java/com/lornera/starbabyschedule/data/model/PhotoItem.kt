package com.lornera.starbabyschedule.data.model

import java.util.UUID

/** 相册照片；displayPath 与 caption 可能为空白。 */
data class PhotoItem(
    val id: String = UUID.randomUUID().toString(),
    val displayPath: String = "",
    val caption: String = "",
    val timestamp: Long = System.currentTimeMillis(),
)
