/*
 * Keeps the current namespace's baby profiles and the chosen current baby id in memory, reloading
 * from LocalJsonStore whenever SyncCoordinator.cacheKey() changes. Every load and write ends in
 * publish, which emits the list and then tells RecordRepository and MilestoneRepository to
 * refilter for the current baby; those call back into currentId, which finds this repository
 * already loaded. The age, zodiac and birthday helpers all read the current baby's birth time
 * through currentBirth, and treat an unknown birth as zero or an empty string.
 */
package com.lornera.starbabyschedule.data.repository

import com.lornera.starbabyschedule.data.model.BabyProfile
import com.lornera.starbabyschedule.data.source.LocalJsonStore
import com.lornera.starbabyschedule.util.DateUtils
import java.util.Calendar
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * 宝宝档案仓库（本地存储，按用户隔离），并记录当前宝宝。
 *
 * [babies] 在档案变化和切换当前宝宝时都会发出（列表本身未变也会发出），
 * 因为首页 / 成长页只观察这一个信号。
 */
object BabyRepository {

    private const val KEY_BABIES = "babies"
    private const val KEY_CURRENT = "current_baby_id"

    private var loadedNs: String? = null
    private var list: List<BabyProfile> = emptyList()
    /**
     * May name a deleted or unknown baby; current() then falls back to the first profile.
     */
    private var currentBabyId: String = ""

    /**
     * replay = 1 gives each new collector the latest list, and DROP_OLDEST lets tryEmit always
     * succeed without suspending; unlike a StateFlow, an emission equal to the previous list is
     * still delivered.
     */
    private val _babies = MutableSharedFlow<List<BabyProfile>>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    private val babiesFlow = _babies.asSharedFlow()

    val babies: SharedFlow<List<BabyProfile>>
        get() {
            ensureLoaded()
            return babiesFlow
        }

    private fun ensureLoaded() {
        val ns = SyncCoordinator.cacheKey()
        if (ns == loadedNs) return
        // Marked before publish, so the callbacks into currentId do not start a second load.
        loadedNs = ns
        list = LocalJsonStore.readList<BabyProfile>(KEY_BABIES)
        currentBabyId = LocalJsonStore.readString(KEY_CURRENT)
        publish()
    }

    private fun publish() {
        _babies.tryEmit(list)
        // Records and milestones are shown per baby, so they follow the current baby too.
        RecordRepository.onBabyChanged()
        MilestoneRepository.onBabyChanged()
    }

    internal fun reload() {
        loadedNs = null
        ensureLoaded()
    }

    fun all(): List<BabyProfile> {
        ensureLoaded()
        return list
    }

    fun findById(id: String): BabyProfile? = all().firstOrNull { it.id == id }

    /** 当前宝宝；记录的当前 id 失效时取第一个宝宝，没有宝宝时为 null。 */
    fun current(): BabyProfile? {
        ensureLoaded()
        return list.firstOrNull { it.id == currentBabyId } ?: list.firstOrNull()
    }

    /** 当前宝宝 id，没有宝宝时为空串。 */
    fun currentId(): String = current()?.id.orEmpty()

    fun switchTo(id: String): Result<Unit> = SyncCoordinator.guardedWrite {
        ensureLoaded()
        // An unknown id throws before the stored current id changes.
        if (list.none { it.id == id }) throw NoSuchElementException("baby $id")
        currentBabyId = id
        LocalJsonStore.writeString(KEY_CURRENT, id)
        publish()
    }

    /** 新增或按 id 覆盖档案；新增的宝宝成为当前宝宝。 */
    fun save(profile: BabyProfile): Result<Unit> = SyncCoordinator.guardedWrite {
        ensureLoaded()
        val exists = list.any { it.id == profile.id }
        // An existing id keeps its position in the list; a new profile goes to the end.
        list = if (exists) list.map { if (it.id == profile.id) profile else it } else list + profile
        LocalJsonStore.writeList(KEY_BABIES, list)
        // Updating an existing profile leaves the current baby unchanged.
        if (!exists) {
            currentBabyId = profile.id
            LocalJsonStore.writeString(KEY_CURRENT, profile.id)
        }
        publish()
    }

    /** 删除档案；删除当前宝宝后第一个宝宝成为当前宝宝。 */
    fun delete(id: String): Result<Unit> = SyncCoordinator.guardedWrite {
        ensureLoaded()
        if (list.none { it.id == id }) throw NoSuchElementException("baby $id")
        list = list.filterNot { it.id == id }
        LocalJsonStore.writeList(KEY_BABIES, list)
        if (currentBabyId == id) {
            // With no babies left, the empty string is stored and current() returns null.
            currentBabyId = list.firstOrNull()?.id.orEmpty()
            LocalJsonStore.writeString(KEY_CURRENT, currentBabyId)
        }
        publish()
    }

    /**
     * Birth times of zero or below are normalized to 0, which every helper below treats as
     * unknown.
     */
    private fun currentBirth(): Long = current()?.birthTimeMs?.takeIf { it > 0L } ?: 0L

    /** 足月数（按日历月，未满一月的天数不计）；出生日期未知时为 0。 */
    fun currentAgeMonths(nowMs: Long): Int {
        val birth = currentBirth()
        // A now before birth also yields 0 months.
        if (birth <= 0L || nowMs < birth) return 0
        val (months, _) = monthsAndDays(birth, nowMs)
        return months
    }

    /** 月龄文案：如 "1岁2个月"、"3个月5天"、"12天"；出生日期未知时为空串。 */
    fun currentAgeText(nowMs: Long): String = ageText(currentBirth(), nowMs)

    /** 任一出生时刻的月龄文案，规则同 [currentAgeText]（资料页、多宝列表用）。 */
    fun ageText(birth: Long, nowMs: Long): String {
        if (birth <= 0L || nowMs < birth) return ""
        val (months, days) = monthsAndDays(birth, nowMs)
        return when {
            // From 12 months on, leftover days are dropped: 14 months 3 days gives 1岁2个月 and 24
            // months gives 2岁; below that, 3 months 5 days gives 3个月5天.
            months >= 12 -> if (months % 12 == 0) "${months / 12}岁" else "${months / 12}岁${months % 12}个月"
            months > 0 -> if (days == 0) "${months}个月" else "${months}个月${days}天"
            else -> "${days}天"
        }
    }

    /** 出生当天为第 1 天；出生日期未知或在未来时为 0。 */
    fun currentBirthDays(nowMs: Long): Int {
        val birth = currentBirth()
        if (birth <= 0L) return 0
        val days = DateUtils.daysBetween(birth, nowMs)
        // A birth earlier today gives 0 days between, so the result is 1; a birth after now gives
        // 0.
        return if (days < 0) 0 else days + 1
    }

    /** 出生日期对应的星座；未知时为空串。 */
    fun currentZodiac(): String {
        val birth = currentBirth()
        if (birth <= 0L) return ""
        val cal = Calendar.getInstance().apply { timeInMillis = birth }
        val month = cal.get(Calendar.MONTH) // 0..11
        val day = cal.get(Calendar.DAY_OF_MONTH)
        // Each sign starts on the day listed for its month; before that day the previous sign
        // still applies.
        val startDays = intArrayOf(20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22)
        val signs = arrayOf(
            "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座",
        )
        // Example: month index 0, day 25: 25 ≥ startDays[0] = 20, so signs[1]; on day 10 it stays
        // signs[0]. For index 11 the modulo wraps the next sign to signs[0].
        return if (day >= startDays[month]) signs[(month + 1) % 12] else signs[month]
    }

    /** 距下一个生日的天数（今天是生日为 0）；出生日期未知时为 0。 */
    fun currentBirthdayCountdown(nowMs: Long): Int {
        val birth = currentBirth()
        if (birth <= 0L) return 0
        val b = Calendar.getInstance().apply { timeInMillis = birth }
        val today = DateUtils.startOfDay(nowMs)
        val next = Calendar.getInstance().apply {
            timeInMillis = today
            // Feb 29 birthdays fall on Feb 28 in common years: set() with lenient day would roll
            // into March, so the day is clamped to the month's length.
            set(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.MONTH, b.get(Calendar.MONTH))
            set(Calendar.DAY_OF_MONTH, minOf(b.get(Calendar.DAY_OF_MONTH), getActualMaximum(Calendar.DAY_OF_MONTH)))
        }
        // A date this year that is already past moves to next year and is clamped again; a
        // birthday today leaves next equal to today and gives 0.
        if (next.timeInMillis < today) {
            next.set(Calendar.DAY_OF_MONTH, 1)
            next.add(Calendar.YEAR, 1)
            // Example: birth on Feb 29, today Mar 10 of a common year: this year's date is Feb 28,
            // already past, so the target becomes Feb 28 or Feb 29 of next year, depending on
            // whether that year is a leap year.
            next.set(Calendar.DAY_OF_MONTH, minOf(b.get(Calendar.DAY_OF_MONTH), next.getActualMaximum(Calendar.DAY_OF_MONTH)))
        }
        return DateUtils.daysBetween(today, next.timeInMillis)
    }

    /** 从 birth 到 now 的整月数与剩余天数（按日历）。 */
    private fun monthsAndDays(birth: Long, now: Long): Pair<Int, Int> {
        // Both ends are moved to start of day, so the time of day does not change the count.
        val b = Calendar.getInstance().apply { timeInMillis = DateUtils.startOfDay(birth) }
        val n = Calendar.getInstance().apply { timeInMillis = DateUtils.startOfDay(now) }
        // This raw calendar-month difference overshoots by one when the birth day of month has not
        // yet been reached.
        var months = (n.get(Calendar.YEAR) - b.get(Calendar.YEAR)) * 12 + (n.get(Calendar.MONTH) - b.get(Calendar.MONTH))
        val anchor = (b.clone() as Calendar).apply { add(Calendar.MONTH, months) }
        // Example: birth Jan 31, now Mar 1: months starts at 2, and the anchor Mar 31 is after
        // now, so months becomes 1 and the anchor is rebuilt from birth as Feb 28 or 29, because
        // Calendar.add clamps the day to the month's length.
        if (anchor.after(n)) {
            months -= 1
            anchor.timeInMillis = b.timeInMillis
            anchor.add(Calendar.MONTH, months)
        }
        // Days are counted from the anchor, the last month anniversary not after now.
        return months to DateUtils.daysBetween(anchor.timeInMillis, n.timeInMillis)
    }

    /** 只清内存，不动存储。 */
    fun clear() {
        list = emptyList()
        currentBabyId = ""
        loadedNs = null
        // Only the flow is reset; RecordRepository and MilestoneRepository are not notified here.
        _babies.tryEmit(emptyList())
    }
}
