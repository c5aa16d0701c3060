/*
 * Gives typed access to the views of the home screen layout, so callers read fields instead of
 * looking views up by id. Data and control run one way: inflate builds the view tree from
 * R.layout.fragment_home, bind searches that tree for each required id in a fixed order, and the
 * private constructor copies what it found into public final fields. Four of those fields are
 * nested binding objects, each built by passing a found container view to that type's own bind
 * method. The object holds only these references and never changes after construction; one missing
 * view makes bind throw instead of returning a partial binding.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;
import com.lornera.starbabyschedule.R;
import com.lornera.starbabyschedule.ui.widget.QuickRecordGridView;
import com.lornera.starbabyschedule.ui.widget.SectionHeaderView;
import com.lornera.starbabyschedule.ui.widget.WeekCalendarRowView;

/**
 * Instances exist only through inflate or bind, because the constructor is private, so every
 * instance has passed the full lookup in bind and every field refers to a view that was present at
 * that moment.
 */
public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot; it is the exact view passed to bind, cast to
   * FrameLayout, so it is not looked up by id like the other fields.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnFillPage;

  @NonNull
  public final TextView btnGoRecord;

  @NonNull
  public final TextView btnGoRecordProgress;

  @NonNull
  public final TextView btnNextTip;

  @NonNull
  public final TextView btnSwitchBaby;

  @NonNull
  public final TextView btnViewEarlier;

  @NonNull
  public final ChipGroup chipQuickTypes;

  /**
   * This field is a binding object, not a View, created from the view found under growth_latest;
   * reach the views inside that block through this object's own fields.
   */
  @NonNull
  public final ViewGrowthLatestBinding growthLatest;

  @NonNull
  public final SectionHeaderView headerKnowledge;

  @NonNull
  public final SectionHeaderView headerOverview;

  @NonNull
  public final SectionHeaderView headerQuick;

  @NonNull
  public final SectionHeaderView headerRecent;

  @NonNull
  public final SectionHeaderView headerStatus;

  @NonNull
  public final SectionHeaderView headerSuggestion;

  /**
   * Like growthLatest, this is a nested binding built in bind from the view found under
   * include_progress, not the view itself.
   */
  @NonNull
  public final ViewDayProgressRingBinding includeProgress;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivNotification;

  @NonNull
  public final LinearLayout llDaySummaryCards;

  @NonNull
  public final LinearLayout llLegacyBabyBar;

  @NonNull
  public final LinearLayout llOverview;

  @NonNull
  public final LinearLayout llSuggestion;

  @NonNull
  public final QuickRecordGridView quickGrid;

  @NonNull
  public final RecyclerView rvRecent;

  @NonNull
  public final NestedScrollView scrollHome;

  /**
   * Nested binding wrapping the view found under tab_promo_card; its fields, not this class, give
   * access to the views inside it.
   */
  @NonNull
  public final ViewTabBannerBinding tabPromoCard;

  @NonNull
  public final TextView tvAge;

  @NonNull
  public final TextView tvBirthDays;

  @NonNull
  public final TextView tvBirthdayCountdown;

  @NonNull
  public final TextView tvDailyTip;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvPageDate;

  @NonNull
  public final TextView tvPageSubtitle;

  @NonNull
  public final TextView tvRecentEmpty;

  @NonNull
  public final TextView tvSelectedDayTitle;

  @NonNull
  public final TextView tvStatusFeed;

  @NonNull
  public final TextView tvStatusReminder;

  @NonNull
  public final TextView tvStatusSleep;

  @NonNull
  public final TextView tvStatusVaccine;

  @NonNull
  public final TextView tvZodiac;

  /**
   * Nested binding wrapping the view found under vaccine_countdown, created after the null check
   * for that id.
   */
  @NonNull
  public final ViewVaccineCountdownBinding vaccineCountdown;

  @NonNull
  public final WeekCalendarRowView weekCalendar;

  /**
   * Takes one argument per field, in the same order as the fields are declared; bind is the only
   * caller and has already rejected null for each view, so no checks are repeated here.
   */
  private FragmentHomeBinding(@NonNull FrameLayout rootView, @NonNull TextView btnFillPage,
      @NonNull TextView btnGoRecord, @NonNull TextView btnGoRecordProgress,
      @NonNull TextView btnNextTip, @NonNull TextView btnSwitchBaby,
      @NonNull TextView btnViewEarlier, @NonNull ChipGroup chipQuickTypes,
      @NonNull ViewGrowthLatestBinding growthLatest, @NonNull SectionHeaderView headerKnowledge,
      @NonNull SectionHeaderView headerOverview, @NonNull SectionHeaderView headerQuick,
      @NonNull SectionHeaderView headerRecent, @NonNull SectionHeaderView headerStatus,
      @NonNull SectionHeaderView headerSuggestion,
      @NonNull ViewDayProgressRingBinding includeProgress, @NonNull ImageView ivAvatar,
      @NonNull ImageView ivNotification, @NonNull LinearLayout llDaySummaryCards,
      @NonNull LinearLayout llLegacyBabyBar, @NonNull LinearLayout llOverview,
      @NonNull LinearLayout llSuggestion, @NonNull QuickRecordGridView quickGrid,
      @NonNull RecyclerView rvRecent, @NonNull NestedScrollView scrollHome,
      @NonNull ViewTabBannerBinding tabPromoCard, @NonNull TextView tvAge,
      @NonNull TextView tvBirthDays, @NonNull TextView tvBirthdayCountdown,
      @NonNull TextView tvDailyTip, @NonNull TextView tvNickname, @NonNull TextView tvPageDate,
      @NonNull TextView tvPageSubtitle, @NonNull TextView tvRecentEmpty,
      @NonNull TextView tvSelectedDayTitle, @NonNull TextView tvStatusFeed,
      @NonNull TextView tvStatusReminder, @NonNull TextView tvStatusSleep,
      @NonNull TextView tvStatusVaccine, @NonNull TextView tvZodiac,
      @NonNull ViewVaccineCountdownBinding vaccineCountdown,
      @NonNull WeekCalendarRowView weekCalendar) {
    // Plain assignments with no copying or wrapping: the fields point at the live views in the
    // inflated tree, so changes made through them show on screen.
    this.rootView = rootView;
    this.btnFillPage = btnFillPage;
    this.btnGoRecord = btnGoRecord;
    this.btnGoRecordProgress = btnGoRecordProgress;
    this.btnNextTip = btnNextTip;
    this.btnSwitchBaby = btnSwitchBaby;
    this.btnViewEarlier = btnViewEarlier;
    this.chipQuickTypes = chipQuickTypes;
    this.growthLatest = growthLatest;
    this.headerKnowledge = headerKnowledge;
    this.headerOverview = headerOverview;
    this.headerQuick = headerQuick;
    this.headerRecent = headerRecent;
    this.headerStatus = headerStatus;
    this.headerSuggestion = headerSuggestion;
    this.includeProgress = includeProgress;
    this.ivAvatar = ivAvatar;
    this.ivNotification = ivNotification;
    this.llDaySummaryCards = llDaySummaryCards;
    this.llLegacyBabyBar = llLegacyBabyBar;
    this.llOverview = llOverview;
    this.llSuggestion = llSuggestion;
    this.quickGrid = quickGrid;
    this.rvRecent = rvRecent;
    this.scrollHome = scrollHome;
    this.tabPromoCard = tabPromoCard;
    this.tvAge = tvAge;
    this.tvBirthDays = tvBirthDays;
    this.tvBirthdayCountdown = tvBirthdayCountdown;
    this.tvDailyTip = tvDailyTip;
    this.tvNickname = tvNickname;
    this.tvPageDate = tvPageDate;
    this.tvPageSubtitle = tvPageSubtitle;
    this.tvRecentEmpty = tvRecentEmpty;
    this.tvSelectedDayTitle = tvSelectedDayTitle;
    this.tvStatusFeed = tvStatusFeed;
    this.tvStatusReminder = tvStatusReminder;
    this.tvStatusSleep = tvStatusSleep;
    this.tvStatusVaccine = tvStatusVaccine;
    this.tvZodiac = tvZodiac;
    this.vaccineCountdown = vaccineCountdown;
    this.weekCalendar = weekCalendar;
  }

  /**
   * Returns the same FrameLayout that bind received, which is the view a host attaches or hands
   * back to the framework.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root view's layout_* attributes have no parent to
   * resolve against and the caller must attach the root itself.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the code calls addView on it
   * directly.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, because LayoutInflater.inflate returns the parent
    // instead of the new view when it attaches; inflating first keeps the inflated root in hand
    // for bind, while parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // Attaching happens here, after inflation, so the returned binding still refers to the new
    // root rather than to the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach; a missing view therefore throws after the root has already
    // been added to parent.
    return bind(root);
  }

  /**
   * Requires rootView to be a FrameLayout that contains every listed id; a missing id throws
   * NullPointerException, and a root of another type throws ClassCastException at the final cast.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Set just before each lookup, so when a lookup fails it already holds the id that was not
    // found; the error message after the block depends on this.
    int id;
    // Every lookup sits inside this labeled block, so any failed check skips all later lookups and
    // the constructor call, landing at the error report that follows the block.
    missingId: {
      id = R.id.btn_fill_page;
      // findChildViewById searches the children of rootView and their subtrees, and returns null
      // when none has the id; each result is checked before the next lookup.
      TextView btnFillPage = ViewBindings.findChildViewById(rootView, id);
      if (btnFillPage == null) {
        break missingId;
      }

      id = R.id.btn_go_record;
      TextView btnGoRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnGoRecord == null) {
        break missingId;
      }

      id = R.id.btn_go_record_progress;
      TextView btnGoRecordProgress = ViewBindings.findChildViewById(rootView, id);
      if (btnGoRecordProgress == null) {
        break missingId;
      }

      id = R.id.btn_next_tip;
      TextView btnNextTip = ViewBindings.findChildViewById(rootView, id);
      if (btnNextTip == null) {
        break missingId;
      }

      id = R.id.btn_switch_baby;
      TextView btnSwitchBaby = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchBaby == null) {
        break missingId;
      }

      id = R.id.btn_view_earlier;
      TextView btnViewEarlier = ViewBindings.findChildViewById(rootView, id);
      if (btnViewEarlier == null) {
        break missingId;
      }

      id = R.id.chip_quick_types;
      ChipGroup chipQuickTypes = ViewBindings.findChildViewById(rootView, id);
      if (chipQuickTypes == null) {
        break missingId;
      }

      id = R.id.growth_latest;
      // Found as a plain View so it can be handed to the nested binding's bind; the same pattern
      // repeats for include_progress, tab_promo_card and vaccine_countdown.
      View growthLatest = ViewBindings.findChildViewById(rootView, id);
      if (growthLatest == null) {
        break missingId;
      }
      // The nested bind runs only after the null check, so it always receives a real view;
      // whatever it does on failure happens before the remaining ids are checked.
      ViewGrowthLatestBinding binding_growthLatest = ViewGrowthLatestBinding.bind(growthLatest);

      id = R.id.header_knowledge;
      SectionHeaderView headerKnowledge = ViewBindings.findChildViewById(rootView, id);
      if (headerKnowledge == null) {
        break missingId;
      }

      id = R.id.header_overview;
      SectionHeaderView headerOverview = ViewBindings.findChildViewById(rootView, id);
      if (headerOverview == null) {
        break missingId;
      }

      id = R.id.header_quick;
      SectionHeaderView headerQuick = ViewBindings.findChildViewById(rootView, id);
      if (headerQuick == null) {
        break missingId;
      }

      id = R.id.header_recent;
      SectionHeaderView headerRecent = ViewBindings.findChildViewById(rootView, id);
      if (headerRecent == null) {
        break missingId;
      }

      id = R.id.header_status;
      SectionHeaderView headerStatus = ViewBindings.findChildViewById(rootView, id);
      if (headerStatus == null) {
        break missingId;
      }

      id = R.id.header_suggestion;
      SectionHeaderView headerSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (headerSuggestion == null) {
        break missingId;
      }

      id = R.id.include_progress;
      View includeProgress = ViewBindings.findChildViewById(rootView, id);
      if (includeProgress == null) {
        break missingId;
      }
      ViewDayProgressRingBinding binding_includeProgress = ViewDayProgressRingBinding.bind(includeProgress);

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_notification;
      ImageView ivNotification = ViewBindings.findChildViewById(rootView, id);
      if (ivNotification == null) {
        break missingId;
      }

      id = R.id.ll_day_summary_cards;
      LinearLayout llDaySummaryCards = ViewBindings.findChildViewById(rootView, id);
      if (llDaySummaryCards == null) {
        break missingId;
      }

      id = R.id.ll_legacy_baby_bar;
      LinearLayout llLegacyBabyBar = ViewBindings.findChildViewById(rootView, id);
      if (llLegacyBabyBar == null) {
        break missingId;
      }

      id = R.id.ll_overview;
      LinearLayout llOverview = ViewBindings.findChildViewById(rootView, id);
      if (llOverview == null) {
        break missingId;
      }

      id = R.id.ll_suggestion;
      LinearLayout llSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (llSuggestion == null) {
        break missingId;
      }

      id = R.id.quick_grid;
      QuickRecordGridView quickGrid = ViewBindings.findChildViewById(rootView, id);
      if (quickGrid == null) {
        break missingId;
      }

      id = R.id.rv_recent;
      RecyclerView rvRecent = ViewBindings.findChildViewById(rootView, id);
      if (rvRecent == null) {
        break missingId;
      }

      id = R.id.scroll_home;
      NestedScrollView scrollHome = ViewBindings.findChildViewById(rootView, id);
      if (scrollHome == null) {
        break missingId;
      }

      id = R.id.tab_promo_card;
      View tabPromoCard = ViewBindings.findChildViewById(rootView, id);
      if (tabPromoCard == null) {
        break missingId;
      }
      ViewTabBannerBinding binding_tabPromoCard = ViewTabBannerBinding.bind(tabPromoCard);

      id = R.id.tv_age;
      TextView tvAge = ViewBindings.findChildViewById(rootView, id);
      if (tvAge == null) {
        break missingId;
      }

      id = R.id.tv_birth_days;
      TextView tvBirthDays = ViewBindings.findChildViewById(rootView, id);
      if (tvBirthDays == null) {
        break missingId;
      }

      id = R.id.tv_birthday_countdown;
      TextView tvBirthdayCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvBirthdayCountdown == null) {
        break missingId;
      }

      id = R.id.tv_daily_tip;
      TextView tvDailyTip = ViewBindings.findChildViewById(rootView, id);
      if (tvDailyTip == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tv_page_date;
      TextView tvPageDate = ViewBindings.findChildViewById(rootView, id);
      if (tvPageDate == null) {
        break missingId;
      }

      id = R.id.tv_page_subtitle;
      TextView tvPageSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPageSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_recent_empty;
      TextView tvRecentEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvRecentEmpty == null) {
        break missingId;
      }

      id = R.id.tv_selected_day_title;
      TextView tvSelectedDayTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedDayTitle == null) {
        break missingId;
      }

      id = R.id.tv_status_feed;
      TextView tvStatusFeed = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusFeed == null) {
        break missingId;
      }

      id = R.id.tv_status_reminder;
      TextView tvStatusReminder = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusReminder == null) {
        break missingId;
      }

      id = R.id.tv_status_sleep;
      TextView tvStatusSleep = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusSleep == null) {
        break missingId;
      }

      id = R.id.tv_status_vaccine;
      TextView tvStatusVaccine = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusVaccine == null) {
        break missingId;
      }

      id = R.id.tv_zodiac;
      TextView tvZodiac = ViewBindings.findChildViewById(rootView, id);
      if (tvZodiac == null) {
        break missingId;
      }

      id = R.id.vaccine_countdown;
      View vaccineCountdown = ViewBindings.findChildViewById(rootView, id);
      if (vaccineCountdown == null) {
        break missingId;
      }
      ViewVaccineCountdownBinding binding_vaccineCountdown = ViewVaccineCountdownBinding.bind(vaccineCountdown);

      id = R.id.week_calendar;
      WeekCalendarRowView weekCalendar = ViewBindings.findChildViewById(rootView, id);
      if (weekCalendar == null) {
        break missingId;
      }

      // Reached only when all lookups succeed; the cast is the last point that can fail, and the
      // three nested bindings pass in place of their raw views.
      return new FragmentHomeBinding((FrameLayout) rootView, btnFillPage, btnGoRecord,
          btnGoRecordProgress, btnNextTip, btnSwitchBaby, btnViewEarlier, chipQuickTypes,
          binding_growthLatest, headerKnowledge, headerOverview, headerQuick, headerRecent,
          headerStatus, headerSuggestion, binding_includeProgress, ivAvatar, ivNotification,
          llDaySummaryCards, llLegacyBabyBar, llOverview, llSuggestion, quickGrid, rvRecent,
          scrollHome, binding_tabPromoCard, tvAge, tvBirthDays, tvBirthdayCountdown, tvDailyTip,
          tvNickname, tvPageDate, tvPageSubtitle, tvRecentEmpty, tvSelectedDayTitle, tvStatusFeed,
          tvStatusReminder, tvStatusSleep, tvStatusVaccine, tvZodiac, binding_vaccineCountdown,
          weekCalendar);
    }
    // Only reached through a break, with id holding the first missing id in lookup order; for
    // example, if all views before tv_age exist and tv_age does not, id is R.id.tv_age and
    // getResourceName returns it in package:type/entry form,
    // com.lornera.starbabyschedule:id/tv_age.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never receive a binding with absent views; the
    // message names only the first missing id even when several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
