package com.lornera.starbabyschedule.ui.adapter

import com.lornera.starbabyschedule.data.model.BabyRecord
import com.lornera.starbabyschedule.data.model.PhotoItem

/**
 * 成长相册信息流的展示项目
 */
sealed class AlbumItem {

    /** 日期分隔栏：标题及该组的照片数、日记数 */
    data class DateHeader(
        val title: String,
        val photoCount: Int,
        val diaryCount: Int
    ) : AlbumItem()

    /** 一行照片 */
    data class PhotoRow(
        val photos: List<PhotoItem>
    ) : AlbumItem()

    /** 单张日记卡片 */
    data class DiaryCard(
        val record: BabyRecord
    ) : AlbumItem()
}
