/*
 * Binds the weekly report layout to typed fields. `inflate` builds
 * `R.layout.fragment_weekly_report` and hands its root to `bind`, which finds fifteen required
 * views by id and passes them to the private constructor. The promo card and the four metric tiles
 * are not stored as raw views: each is wrapped in its own binding class, so callers reach their
 * children through those objects. Callers either inflate a fresh tree or call `bind` on a view
 * they already hold, and in both cases the fields are set once and never reassigned. If any
 * required view is absent, `bind` throws instead of returning a partial binding, so every field
 * can be used without a null check.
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

import com.lornera.starbabyschedule.R;

public final class FragmentWeeklyReportBinding implements ViewBinding {
  /**
   * Kept private and exposed through `getRoot`, which narrows the `ViewBinding` return type to
   * `FrameLayout` so callers need no cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnHistory;

  @NonNull
  public final ImageView btnWeekNext;

  @NonNull
  public final ImageView btnWeekPrev;

  @NonNull
  public final TextView btnWriteReport;

  @NonNull
  public final LinearLayout cardPreview;

  /**
   * Holds a binding over the included view rather than the view itself; the banner's root and
   * children are reached through `ViewTabBannerBinding`.
   */
  @NonNull
  public final ViewTabBannerBinding tabPromoCard;

  /**
   * The four tiles share `ItemWeeklyMetricTileBinding`, so the same set of child fields exists
   * once per tile, each bound from its own tile view.
   */
  @NonNull
  public final ItemWeeklyMetricTileBinding tileFeed;

  @NonNull
  public final ItemWeeklyMetricTileBinding tilePhotos;

  @NonNull
  public final ItemWeeklyMetricTileBinding tileRecords;

  @NonNull
  public final ItemWeeklyMetricTileBinding tileSleep;

  @NonNull
  public final TextView tvSummaryDiet;

  @NonNull
  public final TextView tvSummaryHighlight;

  @NonNull
  public final TextView tvSummaryRest;

  @NonNull
  public final TextView tvWeekRange;

  @NonNull
  public final TextView tvWeekTitle;

  /**
   * Private, so instances come only from `bind`, which has already checked every argument for
   * null.
   */
  private FragmentWeeklyReportBinding(@NonNull FrameLayout rootView, @NonNull TextView btnHistory,
      @NonNull ImageView btnWeekNext, @NonNull ImageView btnWeekPrev,
      @NonNull TextView btnWriteReport, @NonNull LinearLayout cardPreview,
      @NonNull ViewTabBannerBinding tabPromoCard, @NonNull ItemWeeklyMetricTileBinding tileFeed,
      @NonNull ItemWeeklyMetricTileBinding tilePhotos,
      @NonNull ItemWeeklyMetricTileBinding tileRecords,
      @NonNull ItemWeeklyMetricTileBinding tileSleep, @NonNull TextView tvSummaryDiet,
      @NonNull TextView tvSummaryHighlight, @NonNull TextView tvSummaryRest,
      @NonNull TextView tvWeekRange, @NonNull TextView tvWeekTitle) {
    this.rootView = rootView;
    this.btnHistory = btnHistory;
    this.btnWeekNext = btnWeekNext;
    this.btnWeekPrev = btnWeekPrev;
    this.btnWriteReport = btnWriteReport;
    this.cardPreview = cardPreview;
    this.tabPromoCard = tabPromoCard;
    this.tileFeed = tileFeed;
    this.tilePhotos = tilePhotos;
    this.tileRecords = tileRecords;
    this.tileSleep = tileSleep;
    this.tvSummaryDiet = tvSummaryDiet;
    this.tvSummaryHighlight = tvSummaryHighlight;
    this.tvSummaryRest = tvSummaryRest;
    this.tvWeekRange = tvWeekRange;
    this.tvWeekTitle = tvWeekTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the caller places the returned root itself.
   */
  @NonNull
  public static FragmentWeeklyReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWeeklyReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params. Attaching is
    // left false so the call returns the layout root rather than the parent, which is the view
    // `bind` must receive.
    View root = inflater.inflate(R.layout.fragment_weekly_report, parent, false);
    // `attachToParent` set to true needs a non-null parent, since `addView` is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWeeklyReportBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id left in "id".
    int id;
    // Lookups run in field order and stop at the first absent id. For example, if both `tile_feed`
    // and `tv_week_title` are missing, only `tile_feed` is named in the exception and the later
    // ids are never looked up.
    missingId: {
      id = R.id.btn_history;
      TextView btnHistory = ViewBindings.findChildViewById(rootView, id);
      if (btnHistory == null) {
        break missingId;
      }

      id = R.id.btn_week_next;
      ImageView btnWeekNext = ViewBindings.findChildViewById(rootView, id);
      if (btnWeekNext == null) {
        break missingId;
      }

      id = R.id.btn_week_prev;
      ImageView btnWeekPrev = ViewBindings.findChildViewById(rootView, id);
      if (btnWeekPrev == null) {
        break missingId;
      }

      id = R.id.btn_write_report;
      TextView btnWriteReport = ViewBindings.findChildViewById(rootView, id);
      if (btnWriteReport == null) {
        break missingId;
      }

      id = R.id.card_preview;
      LinearLayout cardPreview = ViewBindings.findChildViewById(rootView, id);
      if (cardPreview == null) {
        break missingId;
      }

      id = R.id.tab_promo_card;
      // Held as a plain `View` because the included layout's root type is left to
      // `ViewTabBannerBinding`; only its presence is checked here.
      View tabPromoCard = ViewBindings.findChildViewById(rootView, id);
      if (tabPromoCard == null) {
        break missingId;
      }
      // Wrapping happens only after the null check, so the nested `bind` is never handed null.
      ViewTabBannerBinding binding_tabPromoCard = ViewTabBannerBinding.bind(tabPromoCard);

      id = R.id.tile_feed;
      View tileFeed = ViewBindings.findChildViewById(rootView, id);
      if (tileFeed == null) {
        break missingId;
      }
      ItemWeeklyMetricTileBinding binding_tileFeed = ItemWeeklyMetricTileBinding.bind(tileFeed);

      id = R.id.tile_photos;
      View tilePhotos = ViewBindings.findChildViewById(rootView, id);
      if (tilePhotos == null) {
        break missingId;
      }
      ItemWeeklyMetricTileBinding binding_tilePhotos = ItemWeeklyMetricTileBinding.bind(tilePhotos);

      id = R.id.tile_records;
      View tileRecords = ViewBindings.findChildViewById(rootView, id);
      if (tileRecords == null) {
        break missingId;
      }
      ItemWeeklyMetricTileBinding binding_tileRecords = ItemWeeklyMetricTileBinding.bind(tileRecords);

      id = R.id.tile_sleep;
      View tileSleep = ViewBindings.findChildViewById(rootView, id);
      if (tileSleep == null) {
        break missingId;
      }
      ItemWeeklyMetricTileBinding binding_tileSleep = ItemWeeklyMetricTileBinding.bind(tileSleep);

      id = R.id.tv_summary_diet;
      TextView tvSummaryDiet = ViewBindings.findChildViewById(rootView, id);
      if (tvSummaryDiet == null) {
        break missingId;
      }

      id = R.id.tv_summary_highlight;
      TextView tvSummaryHighlight = ViewBindings.findChildViewById(rootView, id);
      if (tvSummaryHighlight == null) {
        break missingId;
      }

      id = R.id.tv_summary_rest;
      TextView tvSummaryRest = ViewBindings.findChildViewById(rootView, id);
      if (tvSummaryRest == null) {
        break missingId;
      }

      id = R.id.tv_week_range;
      TextView tvWeekRange = ViewBindings.findChildViewById(rootView, id);
      if (tvWeekRange == null) {
        break missingId;
      }

      id = R.id.tv_week_title;
      TextView tvWeekTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWeekTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a `FrameLayout`; any other root type throws
      // `ClassCastException` here, even after all lookups succeeded.
      return new FragmentWeeklyReportBinding((FrameLayout) rootView, btnHistory, btnWeekNext,
          btnWeekPrev, btnWriteReport, cardPreview, binding_tabPromoCard, binding_tileFeed,
          binding_tilePhotos, binding_tileRecords, binding_tileSleep, tvSummaryDiet,
          tvSummaryHighlight, tvSummaryRest, tvWeekRange, tvWeekTitle);
    }
    // Turns the numeric id into its resource name, such as
    // "com.lornera.starbabyschedule:id/tv_week_title", so the message names the view rather than a
    // bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // This path returns nothing, so a layout missing even one required view never yields a
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
