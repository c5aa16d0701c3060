/*
 * Wraps the fragment_growth layout so callers reach its widgets through typed final fields instead
 * of repeated findViewById calls. Both inflate overloads inflate the layout and hand the new tree
 * to bind, which looks up 50 required views one by one and passes them all to the private
 * constructor. The lookups stop at the first view that cannot be found, and bind then throws with
 * that view's resource name, so a caller never gets a partly filled object. The tab_promo_card
 * child is wrapped in its own ViewTabBannerBinding and is not stored as a plain view. No field
 * changes after construction.
 */
package com.lornera.starbabyschedule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.lornera.starbabyschedule.R;
import com.lornera.starbabyschedule.ui.widget.MonthCalendarView;
import com.lornera.starbabyschedule.ui.widget.SectionHeaderView;
import com.lornera.starbabyschedule.ui.widget.SegmentedControlView;

/**
 * Instances come only from bind or inflate because the constructor is private, so every object has
 * passed all the null checks in bind.
 */
public final class FragmentGrowthBinding implements ViewBinding {
    /**
     * Root of the inflated layout. bind casts whatever view it is given to FrameLayout before
     * storing it here, so the layout's top element must be a FrameLayout.
     */
    @NonNull
    private final android.widget.FrameLayout rootView;
    @NonNull
    public final TextView btnToggleChart;
    @NonNull
    public final TextView btnShareGrowth;
    @NonNull
    public final TextView btnSpecialScore;
    @NonNull
    public final TextView btnSpecialPiggy;
    @NonNull
    public final TextView btnSpecialPrepaid;
    @NonNull
    public final LinearLayout growthSummaryCard;
    @NonNull
    public final android.widget.FrameLayout boardSectionHost;
    @NonNull
    public final LinearLayout boardSectionContent;
    @NonNull
    public final LinearLayout llSpecialSection;
    /**
     * Like chartFeed and chartTemp, this is an MPAndroidChart LineChart, while chartSleep is a
     * BarChart. A layout element of another chart class fails at the cast inside bind, not at the
     * null check.
     */
    @NonNull
    public final LineChart chartGrowth;
    @NonNull
    public final TextView btnOpenCalendar;
    @NonNull
    public final LinearLayout llSuggestion;
    @NonNull
    public final SegmentedControlView segmentPeriod;
    @NonNull
    public final TextView tvPeriodRange;
    @NonNull
    public final LinearLayout llHwChartEmpty;
    @NonNull
    public final LineChart chartFeed;
    @NonNull
    public final BarChart chartSleep;
    @NonNull
    public final LineChart chartTemp;
    @NonNull
    public final LinearLayout llTimeline;
    @NonNull
    public final LinearLayout llScaleRows;
    @NonNull
    public final TextView tvScaleListEmpty;
    @NonNull
    public final MonthCalendarView calendar;
    @NonNull
    public final LinearLayout llSelectedDayRecords;
    @NonNull
    public final TextView tvSelectedDayTitle;
    @NonNull
    public final SectionHeaderView headerBoard;
    @NonNull
    public final SectionHeaderView headerSpecial;
    /**
     * A nested binding, not a view. Its own root is the view found under tab_promo_card, and its
     * fields are reached through this object.
     */
    @NonNull
    public final com.lornera.starbabyschedule.databinding.ViewTabBannerBinding tabPromoCard;
    @NonNull
    public final ImageView arrowFeed;
    @NonNull
    public final LinearLayout headerFeed;
    @NonNull
    public final ImageView arrowSleep;
    @NonNull
    public final LinearLayout headerSleep;
    @NonNull
    public final ImageView arrowHealth;
    @NonNull
    public final LinearLayout headerHealth;
    @NonNull
    public final TextView tvFeedCount;
    @NonNull
    public final TextView tvFeedDesc;
    @NonNull
    public final TextView tvHealthDesc;
    @NonNull
    public final TextView tvSleepHours;
    @NonNull
    public final TextView tvSleepDesc;
    @NonNull
    public final TextView tvGrowthCardAge;
    @NonNull
    public final TextView tvGrowthCardTitle;
    @NonNull
    public final TextView tvHwDesc;
    @NonNull
    public final ImageView arrowHw;
    @NonNull
    public final LinearLayout headerHw;
    @NonNull
    public final SectionHeaderView headerSuggestion;
    @NonNull
    public final SectionHeaderView headerTimeline;
    @NonNull
    public final TextView tvMilestoneCount;
    @NonNull
    public final LinearLayout llCalendarSection;
    @NonNull
    public final SectionHeaderView headerScaleList;
    @NonNull
    public final SectionHeaderView headerCalendar;
    @NonNull
    public final LinearProgressIndicator progressVaccine;

    /**
     * Many parameters share a type, such as the TextViews and SectionHeaderViews. If two of them
     * swap places here or in the call in bind, the code still compiles but the fields point at the
     * wrong widgets, so both lists must be kept in the same order.
     */
    private FragmentGrowthBinding(
            @NonNull android.widget.FrameLayout rootView,
            @NonNull TextView btnToggleChart,
            @NonNull TextView btnShareGrowth,
            @NonNull TextView btnSpecialScore,
            @NonNull TextView btnSpecialPiggy,
            @NonNull TextView btnSpecialPrepaid,
            @NonNull LinearLayout growthSummaryCard,
            @NonNull android.widget.FrameLayout boardSectionHost,
            @NonNull LinearLayout boardSectionContent,
            @NonNull LinearLayout llSpecialSection,
            @NonNull LineChart chartGrowth,
            @NonNull TextView btnOpenCalendar,
            @NonNull LinearLayout llSuggestion,
            @NonNull SegmentedControlView segmentPeriod,
            @NonNull TextView tvPeriodRange,
            @NonNull LinearLayout llHwChartEmpty,
            @NonNull LineChart chartFeed,
            @NonNull BarChart chartSleep,
            @NonNull LineChart chartTemp,
            @NonNull LinearLayout llTimeline,
            @NonNull LinearLayout llScaleRows,
            @NonNull TextView tvScaleListEmpty,
            @NonNull MonthCalendarView calendar,
            @NonNull LinearLayout llSelectedDayRecords,
            @NonNull TextView tvSelectedDayTitle,
            @NonNull SectionHeaderView headerBoard,
            @NonNull SectionHeaderView headerSpecial,
            @NonNull com.lornera.starbabyschedule.databinding.ViewTabBannerBinding tabPromoCard,
            @NonNull ImageView arrowFeed,
            @NonNull LinearLayout headerFeed,
            @NonNull ImageView arrowSleep,
            @NonNull LinearLayout headerSleep,
            @NonNull ImageView arrowHealth,
            @NonNull LinearLayout headerHealth,
            @NonNull TextView tvFeedCount,
            @NonNull TextView tvFeedDesc,
            @NonNull TextView tvHealthDesc,
            @NonNull TextView tvSleepHours,
            @NonNull TextView tvSleepDesc,
            @NonNull TextView tvGrowthCardAge,
            @NonNull TextView tvGrowthCardTitle,
            @NonNull TextView tvHwDesc,
            @NonNull ImageView arrowHw,
            @NonNull LinearLayout headerHw,
            @NonNull SectionHeaderView headerSuggestion,
            @NonNull SectionHeaderView headerTimeline,
            @NonNull TextView tvMilestoneCount,
            @NonNull LinearLayout llCalendarSection,
            @NonNull SectionHeaderView headerScaleList,
            @NonNull SectionHeaderView headerCalendar,
            @NonNull LinearProgressIndicator progressVaccine) {
        // Plain assignments with no checks. The @NonNull promise on each field holds only because
        // bind has already rejected every null before calling this constructor.
        this.rootView = rootView;
        this.btnToggleChart = btnToggleChart;
        this.btnShareGrowth = btnShareGrowth;
        this.btnSpecialScore = btnSpecialScore;
        this.btnSpecialPiggy = btnSpecialPiggy;
        this.btnSpecialPrepaid = btnSpecialPrepaid;
        this.growthSummaryCard = growthSummaryCard;
        this.boardSectionHost = boardSectionHost;
        this.boardSectionContent = boardSectionContent;
        this.llSpecialSection = llSpecialSection;
        this.chartGrowth = chartGrowth;
        this.btnOpenCalendar = btnOpenCalendar;
        this.llSuggestion = llSuggestion;
        this.segmentPeriod = segmentPeriod;
        this.tvPeriodRange = tvPeriodRange;
        this.llHwChartEmpty = llHwChartEmpty;
        this.chartFeed = chartFeed;
        this.chartSleep = chartSleep;
        this.chartTemp = chartTemp;
        this.llTimeline = llTimeline;
        this.llScaleRows = llScaleRows;
        this.tvScaleListEmpty = tvScaleListEmpty;
        this.calendar = calendar;
        this.llSelectedDayRecords = llSelectedDayRecords;
        this.tvSelectedDayTitle = tvSelectedDayTitle;
        this.headerBoard = headerBoard;
        this.headerSpecial = headerSpecial;
        this.tabPromoCard = tabPromoCard;
        this.arrowFeed = arrowFeed;
        this.headerFeed = headerFeed;
        this.arrowSleep = arrowSleep;
        this.headerSleep = headerSleep;
        this.arrowHealth = arrowHealth;
        this.headerHealth = headerHealth;
        this.tvFeedCount = tvFeedCount;
        this.tvFeedDesc = tvFeedDesc;
        this.tvHealthDesc = tvHealthDesc;
        this.tvSleepHours = tvSleepHours;
        this.tvSleepDesc = tvSleepDesc;
        this.tvGrowthCardAge = tvGrowthCardAge;
        this.tvGrowthCardTitle = tvGrowthCardTitle;
        this.tvHwDesc = tvHwDesc;
        this.arrowHw = arrowHw;
        this.headerHw = headerHw;
        this.headerSuggestion = headerSuggestion;
        this.headerTimeline = headerTimeline;
        this.tvMilestoneCount = tvMilestoneCount;
        this.llCalendarSection = llCalendarSection;
        this.headerScaleList = headerScaleList;
        this.headerCalendar = headerCalendar;
        this.progressVaccine = progressVaccine;
    }

    @NonNull
    @Override
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentGrowthBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and does not attach. With no parent, the layout parameters on the
        // layout's root element are not resolved, and the caller must add getRoot() to a container
        // itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentGrowthBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false to the inflater, even when attachToParent is true, so the result is
        // the layout's own root and not the parent. The parent is still passed so the root's
        // layout parameters are built for that container.
        View root = inflater.inflate(R.layout.fragment_growth, parent, false);
        // Attaching is done by hand after inflation. This needs a non-null parent whenever
        // attachToParent is true, or addView is called on null.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after the optional addView, so the returned object wraps the same root that
        // was attached.
        return bind(root);
    }

    @NonNull
    public static FragmentGrowthBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress. A failed check leaves it on the missing view,
        // which is the id the error message names.
        int id;
        // A labelled block used as a single exit for failures. Any break jumps past the return to
        // the error code below, and reaching the return means all 50 views were found.
        missingId:
        {
            // Lookups run in alphabetical order of id name, not in field order. So if both
            // arrow_feed and tv_sleep_hours are missing, the error names arrow_feed, the first one
            // checked.
            id = R.id.arrow_feed;
            // findChildViewById is generic, and its result is cast to the declared local type. A
            // view with the right id but a different class throws ClassCastException here and
            // never reaches the null check.
            ImageView arrowFeed = ViewBindings.findChildViewById(rootView, id);
            if (arrowFeed == null) {
                break missingId;
            }

            id = R.id.arrow_health;
            ImageView arrowHealth = ViewBindings.findChildViewById(rootView, id);
            if (arrowHealth == null) {
                break missingId;
            }

            id = R.id.arrow_hw;
            ImageView arrowHw = ViewBindings.findChildViewById(rootView, id);
            if (arrowHw == null) {
                break missingId;
            }

            id = R.id.arrow_sleep;
            ImageView arrowSleep = ViewBindings.findChildViewById(rootView, id);
            if (arrowSleep == null) {
                break missingId;
            }

            id = R.id.board_section_content;
            LinearLayout boardSectionContent = ViewBindings.findChildViewById(rootView, id);
            if (boardSectionContent == null) {
                break missingId;
            }

            id = R.id.board_section_host;
            // Declared with the imported FrameLayout, which is the same class as the fully
            // qualified android.widget.FrameLayout used for the field and constructor parameter.
            FrameLayout boardSectionHost = ViewBindings.findChildViewById(rootView, id);
            if (boardSectionHost == null) {
                break missingId;
            }

            id = R.id.btn_open_calendar;
            TextView btnOpenCalendar = ViewBindings.findChildViewById(rootView, id);
            if (btnOpenCalendar == null) {
                break missingId;
            }

            id = R.id.btn_share_growth;
            TextView btnShareGrowth = ViewBindings.findChildViewById(rootView, id);
            if (btnShareGrowth == null) {
                break missingId;
            }

            id = R.id.btn_special_piggy;
            TextView btnSpecialPiggy = ViewBindings.findChildViewById(rootView, id);
            if (btnSpecialPiggy == null) {
                break missingId;
            }

            id = R.id.btn_special_prepaid;
            TextView btnSpecialPrepaid = ViewBindings.findChildViewById(rootView, id);
            if (btnSpecialPrepaid == null) {
                break missingId;
            }

            id = R.id.btn_special_score;
            TextView btnSpecialScore = ViewBindings.findChildViewById(rootView, id);
            if (btnSpecialScore == null) {
                break missingId;
            }

            id = R.id.btn_toggle_chart;
            TextView btnToggleChart = ViewBindings.findChildViewById(rootView, id);
            if (btnToggleChart == null) {
                break missingId;
            }

            id = R.id.calendar;
            // MonthCalendarView is one of this app's own widgets. Only presence and class are
            // checked here, not its state.
            MonthCalendarView calendar = ViewBindings.findChildViewById(rootView, id);
            if (calendar == null) {
                break missingId;
            }

            id = R.id.chart_feed;
            LineChart chartFeed = ViewBindings.findChildViewById(rootView, id);
            if (chartFeed == null) {
                break missingId;
            }

            id = R.id.chart_growth;
            LineChart chartGrowth = ViewBindings.findChildViewById(rootView, id);
            if (chartGrowth == null) {
                break missingId;
            }

            id = R.id.chart_sleep;
            BarChart chartSleep = ViewBindings.findChildViewById(rootView, id);
            if (chartSleep == null) {
                break missingId;
            }

            id = R.id.chart_temp;
            LineChart chartTemp = ViewBindings.findChildViewById(rootView, id);
            if (chartTemp == null) {
                break missingId;
            }

            id = R.id.growth_summary_card;
            LinearLayout growthSummaryCard = ViewBindings.findChildViewById(rootView, id);
            if (growthSummaryCard == null) {
                break missingId;
            }

            id = R.id.header_board;
            SectionHeaderView headerBoard = ViewBindings.findChildViewById(rootView, id);
            if (headerBoard == null) {
                break missingId;
            }

            id = R.id.header_calendar;
            SectionHeaderView headerCalendar = ViewBindings.findChildViewById(rootView, id);
            if (headerCalendar == null) {
                break missingId;
            }

            id = R.id.header_feed;
            LinearLayout headerFeed = ViewBindings.findChildViewById(rootView, id);
            if (headerFeed == null) {
                break missingId;
            }

            id = R.id.header_health;
            LinearLayout headerHealth = ViewBindings.findChildViewById(rootView, id);
            if (headerHealth == null) {
                break missingId;
            }

            id = R.id.header_hw;
            LinearLayout headerHw = ViewBindings.findChildViewById(rootView, id);
            if (headerHw == null) {
                break missingId;
            }

            id = R.id.header_scale_list;
            SectionHeaderView headerScaleList = ViewBindings.findChildViewById(rootView, id);
            if (headerScaleList == null) {
                break missingId;
            }

            id = R.id.header_sleep;
            LinearLayout headerSleep = ViewBindings.findChildViewById(rootView, id);
            if (headerSleep == null) {
                break missingId;
            }

            id = R.id.header_special;
            SectionHeaderView headerSpecial = ViewBindings.findChildViewById(rootView, id);
            if (headerSpecial == null) {
                break missingId;
            }

            id = R.id.header_suggestion;
            SectionHeaderView headerSuggestion = ViewBindings.findChildViewById(rootView, id);
            if (headerSuggestion == null) {
                break missingId;
            }

            id = R.id.header_timeline;
            SectionHeaderView headerTimeline = ViewBindings.findChildViewById(rootView, id);
            if (headerTimeline == null) {
                break missingId;
            }

            id = R.id.ll_calendar_section;
            LinearLayout llCalendarSection = ViewBindings.findChildViewById(rootView, id);
            if (llCalendarSection == null) {
                break missingId;
            }

            id = R.id.ll_hw_chart_empty;
            LinearLayout llHwChartEmpty = ViewBindings.findChildViewById(rootView, id);
            if (llHwChartEmpty == null) {
                break missingId;
            }

            id = R.id.ll_scale_rows;
            LinearLayout llScaleRows = ViewBindings.findChildViewById(rootView, id);
            if (llScaleRows == null) {
                break missingId;
            }

            id = R.id.ll_selected_day_records;
            LinearLayout llSelectedDayRecords = ViewBindings.findChildViewById(rootView, id);
            if (llSelectedDayRecords == null) {
                break missingId;
            }

            id = R.id.ll_special_section;
            LinearLayout llSpecialSection = ViewBindings.findChildViewById(rootView, id);
            if (llSpecialSection == null) {
                break missingId;
            }

            id = R.id.ll_suggestion;
            LinearLayout llSuggestion = ViewBindings.findChildViewById(rootView, id);
            if (llSuggestion == null) {
                break missingId;
            }

            id = R.id.ll_timeline;
            LinearLayout llTimeline = ViewBindings.findChildViewById(rootView, id);
            if (llTimeline == null) {
                break missingId;
            }

            id = R.id.progress_vaccine;
            // A Material LinearProgressIndicator. As with every lookup, only presence is checked
            // here, and no progress value is set.
            LinearProgressIndicator progressVaccine = ViewBindings.findChildViewById(rootView, id);
            if (progressVaccine == null) {
                break missingId;
            }

            id = R.id.segment_period;
            SegmentedControlView segmentPeriod = ViewBindings.findChildViewById(rootView, id);
            if (segmentPeriod == null) {
                break missingId;
            }

            id = R.id.tab_promo_card;
            // Fetched as a plain View because it is not stored directly. It is the root that the
            // nested binding is built on.
            View tabPromoCard = ViewBindings.findChildViewById(rootView, id);
            // The null check comes before ViewTabBannerBinding.bind, so that call never gets null
            // from this method.
            if (tabPromoCard == null) {
                break missingId;
            }
            // Created in the middle of the lookup sequence. If a later lookup fails, this nested
            // object is dropped along with the partial results.
            ViewTabBannerBinding bindingTabPromoCard = ViewTabBannerBinding.bind(tabPromoCard);

            id = R.id.tv_feed_count;
            TextView tvFeedCount = ViewBindings.findChildViewById(rootView, id);
            if (tvFeedCount == null) {
                break missingId;
            }

            id = R.id.tv_feed_desc;
            TextView tvFeedDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvFeedDesc == null) {
                break missingId;
            }

            id = R.id.tv_growth_card_age;
            TextView tvGrowthCardAge = ViewBindings.findChildViewById(rootView, id);
            if (tvGrowthCardAge == null) {
                break missingId;
            }

            id = R.id.tv_growth_card_title;
            TextView tvGrowthCardTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvGrowthCardTitle == null) {
                break missingId;
            }

            id = R.id.tv_health_desc;
            TextView tvHealthDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvHealthDesc == null) {
                break missingId;
            }

            id = R.id.tv_hw_desc;
            TextView tvHwDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvHwDesc == null) {
                break missingId;
            }

            id = R.id.tv_milestone_count;
            TextView tvMilestoneCount = ViewBindings.findChildViewById(rootView, id);
            if (tvMilestoneCount == null) {
                break missingId;
            }

            id = R.id.tv_period_range;
            TextView tvPeriodRange = ViewBindings.findChildViewById(rootView, id);
            if (tvPeriodRange == null) {
                break missingId;
            }

            id = R.id.tv_scale_list_empty;
            TextView tvScaleListEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvScaleListEmpty == null) {
                break missingId;
            }

            id = R.id.tv_selected_day_title;
            TextView tvSelectedDayTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectedDayTitle == null) {
                break missingId;
            }

            id = R.id.tv_sleep_desc;
            TextView tvSleepDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvSleepDesc == null) {
                break missingId;
            }

            // Last of the 50 lookups. Any view added to the layout later needs its own lookup,
            // constructor parameter and field, kept in matching order.
            id = R.id.tv_sleep_hours;
            TextView tvSleepHours = ViewBindings.findChildViewById(rootView, id);
            if (tvSleepHours == null) {
                break missingId;
            }

            // The cast of rootView happens only after every lookup succeeded, so a root that is
            // not a FrameLayout is reported only once all child views are present. The arguments
            // follow the constructor's parameter order, not the order of the lookups above.
            return new FragmentGrowthBinding((FrameLayout) rootView, btnToggleChart, btnShareGrowth, btnSpecialScore, btnSpecialPiggy, btnSpecialPrepaid, growthSummaryCard, boardSectionHost, boardSectionContent, llSpecialSection, chartGrowth, btnOpenCalendar, llSuggestion, segmentPeriod, tvPeriodRange, llHwChartEmpty, chartFeed, chartSleep, chartTemp, llTimeline, llScaleRows, tvScaleListEmpty, calendar, llSelectedDayRecords, tvSelectedDayTitle, headerBoard, headerSpecial, bindingTabPromoCard, arrowFeed, headerFeed, arrowSleep, headerSleep, arrowHealth, headerHealth, tvFeedCount, tvFeedDesc, tvHealthDesc, tvSleepHours, tvSleepDesc, tvGrowthCardAge, tvGrowthCardTitle, tvHwDesc, arrowHw, headerHw, headerSuggestion, headerTimeline, tvMilestoneCount, llCalendarSection, headerScaleList, headerCalendar, progressVaccine);
        }
        // Reached only through a break. getResourceName turns the numeric id into its full
        // package:type/entry name, so a missing arrow_feed reads as something like
        // "<package>:id/arrow_feed", which is more useful than a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Fails hard instead of returning null, so callers of bind and inflate never need a null
        // check on the result. The message names only the first missing view, even if several are
        // absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
