/*
 * Lists the selectable moods, each pairing an emoji with a label string resource; ORDER fixes the
 * picker order separately from declaration order.
 */
package com.lornera.starbabyschedule.data.model

import androidx.annotation.StringRes
import com.lornera.starbabyschedule.R

/** 记录时宝宝的心情。 */
enum class Mood(val emoji: String, @StringRes val labelRes: Int) {
    HAPPY("😄", R.string.mood_happy),
    CALM("😌", R.string.mood_calm),
    NORMAL("🙂", R.string.mood_normal),
    CRY("😢", R.string.mood_cry),
    ANGRY("😠", R.string.mood_angry);

    companion object {
        /** 心情选择器的展示顺序。 */
        val ORDER: List<Mood> = listOf(HAPPY, CALM, NORMAL, CRY, ANGRY)
    }
}
