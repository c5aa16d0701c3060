/*
 * Holds the app's built-in content: growth suggestions keyed by a month range and a domain label,
 * a fixed list of rotating daily tips, milestone presets with an id and a month number, the
 * default tag set, and builders for the fallback text on chart pages. The two lists declared with
 * val are built once, while milestonePresets and defaultTags return a fresh list on every call.
 * SettingsRepository uses defaultTags when no saved tags exist and uses the size of dailyTips to
 * wrap the tip index.
 */
package com.lornera.starbabyschedule.data.repository

import com.lornera.starbabyschedule.data.model.GrowthSuggestion
import com.lornera.starbabyschedule.data.model.MilestonePreset

/**
 * 内置成长建议、每日小提醒、默认标签与里程碑预设。
 */
object SeedData {

    /** 成长建议 */
    val growthSuggestions: List<GrowthSuggestion> = listOf(
        GrowthSuggestion(
            ageMonthMin = 18, ageMonthMax = 24, domain = "小脑袋",
            title = "爱把东西放进盒子再倒出来，是在认识「里面」和「外面」。",
            suggestion = "准备套杯或积木，示范「放进去—倒出来」，让宝宝反复玩。",
            activityTip = "直径小于 3.2cm 的小物件请收好，避免误吞。"
        ),
        GrowthSuggestion(
            ageMonthMin = 18, ageMonthMax = 24, domain = "小嘴巴",
            title = "正从叠词走向短句，会模仿大人的语气。",
            suggestion = "每天固定读 10 分钟绘本，熟悉处停一停，等宝宝接话。",
            activityTip = "句子短、语速慢，一次不要给太多信息。"
        ),
        GrowthSuggestion(
            ageMonthMin = 18, ageMonthMax = 24, domain = "小手脚",
            title = "能扶走一段路，可以练习松手独站。",
            suggestion = "在沙发边放玩具，鼓励走过去；摔倒时先鼓励自己站起。",
            activityTip = "地面铺软垫，家长始终在伸手可及处。"
        ),
        GrowthSuggestion(
            ageMonthMin = 18, ageMonthMax = 24, domain = "小胃口",
            title = "三餐两点心，奶量大约每天 400–500ml。",
            suggestion = "固定进餐位置与时间，用敞口杯练喝水，每次不超过 10 分钟。",
            activityTip = "尽量不在吃饭时看视频，注意每日奶量上限。"
        )
    )

    /** 贴心小提醒（共 8 条） */
    val dailyTips: List<String> = listOf(
        "宝宝一天睡眠大约 11–14 小时，午睡尽量别拖过下午三点半。",
        "一岁半后可以用敞口杯练喝水，每次 10 分钟就够。",
        "体温 36.5–37.2℃ 都算常见范围，不必因 37℃ 就紧张。",
        "换片前后洗手，是预防红屁屁很有效的一小步。",
        "新辅食连续观察 3 天，无过敏再试下一种。",
        "拒吃某种食物很正常，有时要试十几次才会接受。",
        "维生素 D 每天 400IU，出生数天起可补到 2 岁。",
        "大动作有快有慢，只要每周都有新变化，就值得记一笔。"
    )

    /** 12 项里程碑预设 */
    fun milestonePresets(): List<MilestonePreset> = listOf(
        MilestonePreset("preset_head_up", "第一次稳稳抬头", 2),
        MilestonePreset("preset_roll_over", "翻身成功啦", 4),
        MilestonePreset("preset_sit_alone", "能独坐一小会儿", 6),
        MilestonePreset("preset_first_tooth", "冒出第一颗小牙", 6),
        MilestonePreset("preset_crawl", "开始到处爬", 8),
        MilestonePreset("preset_stand_with_support", "扶着站起来了", 9),
        MilestonePreset("preset_stand_alone", "松手也能站", 11),
        MilestonePreset("preset_first_step", "迈出人生第一步", 12),
        MilestonePreset("preset_call_mama", "开口叫妈妈", 12),
        MilestonePreset("preset_call_baba", "开口叫爸爸", 13),
        MilestonePreset("preset_walk_steady", "走路更稳当了", 15),
        MilestonePreset("preset_eat_by_self", "自己拿勺吃饭", 18)
    )

    /** 默认内置标签（可删除，可自定义新增） */
    fun defaultTags(): List<String> = listOf("记下了", "小进步", "不舒服", "出门玩", "睡香香")

    /** 图表页兜底文案 */
    object ChartInsights {
        // Only totalMl picks the branch, so a positive average with a total of 0 still gives the
        // empty-state text. For example, avgMlPerDay 650 and totalMl 4550 give "近阶段日均约 650ml，累计
        // 4550ml，…".
        fun feedInsight(avgMlPerDay: Int, totalMl: Int): String =
            if (totalMl <= 0) {
                "这一页还没有奶量记录，补一笔喂奶就能在这里看到走势。"
            } else {
                "近阶段日均约 ${avgMlPerDay}ml，累计 ${totalMl}ml，节奏可在曲线里一眼看清。"
            }

        // The branch depends only on avgHours, and nightWakes is ignored in the empty case. "%.1f"
        // formats with the default locale, so 12.0 prints as "12.0" here but may use a comma in
        // some locales.
        fun sleepInsight(avgHours: Float, nightWakes: Int): String =
            if (avgHours <= 0f) {
                "还没有睡眠记录，记一次小睡或夜觉，曲线会自动长出来。"
            } else {
                "日均安睡约 ${"%.1f".format(avgHours)} 小时，夜醒约 $nightWakes 次，可按周对比变化。"
            }

        // The empty text appears only when both values are at most 0. If just one is recorded, the
        // other prints as zero: height 80f with weight 0f gives "80.0cm · 0.0kg".
        fun heightWeightInsight(heightCm: Float, weightKg: Float): String =
            if (heightCm <= 0f && weightKg <= 0f) {
                "量一量身高体重后，这里会连成属于 ta 自己的成长线。"
            } else {
                "最新约 ${"%.1f".format(heightCm)}cm · ${"%.1f".format(weightKg)}kg，坚持记录更能看出趋势。"
            }

        // A negative count is treated like zero.
        fun tempInsight(count: Int): String =
            if (count <= 0) {
                "体温记录会帮助回顾宝宝是否反复发热，有需要时记一笔即可。"
            } else {
                "已记录 $count 次体温，配合疫苗进度一起回看更安心。"
            }
    }
}
