/*
 * Supplies ViewPager2 with a fixed list of pages. Each page is inflated from one hero layout, and
 * a holder's bind fills it with the page's image, title and subtitle resources. A holder looks up
 * its three views once when it is created, so rebinding a recycled holder only swaps the
 * resources.
 */
package com.lornera.starbabyschedule.ui.onboarding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lornera.starbabyschedule.R
import android.view.View

class OnboardingPagerAdapter(
    private val pages: List<OnboardingPage>,
) : RecyclerView.Adapter<OnboardingPagerAdapter.PageHolder>() {

    /**
     * All three fields are resource ids, resolved only when bind sets them on the views.
     */
    data class OnboardingPage(
        val imageRes: Int,
        val titleRes: Int,
        val subtitleRes: Int,
    )

    class PageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val imageView: ImageView = itemView.findViewById(R.id.iv_illustration)
        private val titleView: TextView = itemView.findViewById(R.id.tv_title)
        private val subtitleView: TextView = itemView.findViewById(R.id.tv_subtitle)

        fun bind(page: OnboardingPage) {
            imageView.setImageResource(page.imageRes)
            titleView.setText(page.titleRes)
            subtitleView.setText(page.subtitleRes)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_onboarding_hero, parent, false)
        return PageHolder(view)
    }

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        // Positions run from 0 to pages.size minus 1, the range that getItemCount reports.
        holder.bind(pages[position])
    }

    override fun getItemCount(): Int = pages.size
}
