package com.lornera.starbabyschedule.data.repository

/** 身高 / 体重相对参考区间的位置。 */
enum class GrowthBand { LOW, TYPICAL, HIGH }
