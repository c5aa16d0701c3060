/*
 * Binds the children of the fragment_album layout to typed fields so callers reach each view
 * without repeated lookups. Callers either use one of the two inflate methods, which create the
 * view tree and pass it to bind, or hand an existing tree to bind directly. bind finds every child
 * by ID and wraps the two included sub-layouts in their own binding classes. Only after all of
 * that succeeds does it build the instance through the private constructor, so every field is set
 * once and never null. A tree lacking any required ID yields a NullPointerException naming that
 * resource rather than a partial binding.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornera.starbabyschedule.R;
import com.lornera.starbabyschedule.ui.widget.LabeledFabView;
import com.lornera.starbabyschedule.ui.widget.SectionHeaderView;
import com.lornera.starbabyschedule.ui.widget.SegmentedControlView;

/**
 * Holds view references only: the fields are final and it keeps no other state, so the same views
 * are seen for the binding's whole lifetime.
 */
public final class FragmentAlbumBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * FrameLayout to match the cast done in bind.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout albumMonthToolbar;

  @NonNull
  public final TextView btnAddAlbum;

  @NonNull
  public final ImageView btnAlbumManage;

  @NonNull
  public final ImageView btnNextMonth;

  @NonNull
  public final ImageView btnPrevMonth;

  @NonNull
  public final ImageView btnUpload;

  @NonNull
  public final ImageView btnViewToggle;

  @NonNull
  public final LabeledFabView fabWriteDiary;

  @NonNull
  public final SectionHeaderView headerCategories;

  @NonNull
  public final SectionHeaderView headerContent;

  @NonNull
  public final LinearLayout llBackup;

  /**
   * Not a view itself but the binding of an included layout, built from the view found under
   * ll_empty; that layout's own children are reached through it.
   */
  @NonNull
  public final ViewContentEmptyBinding llEmpty;

  @NonNull
  public final RecyclerView rvCategories;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final SegmentedControlView segmentAlbum;

  /**
   * Like llEmpty, this is a nested binding, made from the view found under tab_promo_card.
   */
  @NonNull
  public final ViewTabBannerBinding tabPromoCard;

  @NonNull
  public final TextView tvBackupSetting;

  @NonNull
  public final TextView tvBackupStatus;

  @NonNull
  public final TextView tvYearMonth;

  /**
   * Only bind calls this. Several parameters share a type (five ImageViews, four TextViews), so a
   * swapped argument in the bind call would still compile and silently bind the wrong view.
   */
  private FragmentAlbumBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout albumMonthToolbar, @NonNull TextView btnAddAlbum,
      @NonNull ImageView btnAlbumManage, @NonNull ImageView btnNextMonth,
      @NonNull ImageView btnPrevMonth, @NonNull ImageView btnUpload,
      @NonNull ImageView btnViewToggle, @NonNull LabeledFabView fabWriteDiary,
      @NonNull SectionHeaderView headerCategories, @NonNull SectionHeaderView headerContent,
      @NonNull LinearLayout llBackup, @NonNull ViewContentEmptyBinding llEmpty,
      @NonNull RecyclerView rvCategories, @NonNull RecyclerView rvContent,
      @NonNull SegmentedControlView segmentAlbum, @NonNull ViewTabBannerBinding tabPromoCard,
      @NonNull TextView tvBackupSetting, @NonNull TextView tvBackupStatus,
      @NonNull TextView tvYearMonth) {
    this.rootView = rootView;
    this.albumMonthToolbar = albumMonthToolbar;
    this.btnAddAlbum = btnAddAlbum;
    this.btnAlbumManage = btnAlbumManage;
    this.btnNextMonth = btnNextMonth;
    this.btnPrevMonth = btnPrevMonth;
    this.btnUpload = btnUpload;
    this.btnViewToggle = btnViewToggle;
    this.fabWriteDiary = fabWriteDiary;
    this.headerCategories = headerCategories;
    this.headerContent = headerContent;
    this.llBackup = llBackup;
    this.llEmpty = llEmpty;
    this.rvCategories = rvCategories;
    this.rvContent = rvContent;
    this.segmentAlbum = segmentAlbum;
    this.tabPromoCard = tabPromoCard;
    this.tvBackupSetting = tvBackupSetting;
    this.tvBackupStatus = tvBackupStatus;
    this.tvYearMonth = tvYearMonth;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the layout's root is inflated without a container to resolve its layout
   * params against.
   */
  @NonNull
  public static FragmentAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; the parent only supplies layout params, and attaching is
    // a separate step. A caller passing attachToParent true must also pass a non-null parent,
    // since addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the view is added, so if a required child is missing the exception is
    // thrown with the view already attached to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentAlbumBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends in the exception below.
    int id;
    // The labelled block sends every failed lookup to the single throw below, with id still
    // holding the ID that failed; the return inside the block skips that throw on success.
    // Example: if btn_upload is absent, the first five lookups succeed, id equals R.id.btn_upload
    // at the break, and the message names that resource.
    missingId: {
      id = R.id.album_month_toolbar;
      LinearLayout albumMonthToolbar = ViewBindings.findChildViewById(rootView, id);
      if (albumMonthToolbar == null) {
        break missingId;
      }

      id = R.id.btn_add_album;
      TextView btnAddAlbum = ViewBindings.findChildViewById(rootView, id);
      if (btnAddAlbum == null) {
        break missingId;
      }

      id = R.id.btn_album_manage;
      ImageView btnAlbumManage = ViewBindings.findChildViewById(rootView, id);
      if (btnAlbumManage == null) {
        break missingId;
      }

      id = R.id.btn_next_month;
      ImageView btnNextMonth = ViewBindings.findChildViewById(rootView, id);
      if (btnNextMonth == null) {
        break missingId;
      }

      id = R.id.btn_prev_month;
      ImageView btnPrevMonth = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevMonth == null) {
        break missingId;
      }

      id = R.id.btn_upload;
      ImageView btnUpload = ViewBindings.findChildViewById(rootView, id);
      if (btnUpload == null) {
        break missingId;
      }

      id = R.id.btn_view_toggle;
      ImageView btnViewToggle = ViewBindings.findChildViewById(rootView, id);
      if (btnViewToggle == null) {
        break missingId;
      }

      id = R.id.fab_write_diary;
      LabeledFabView fabWriteDiary = ViewBindings.findChildViewById(rootView, id);
      if (fabWriteDiary == null) {
        break missingId;
      }

      id = R.id.header_categories;
      SectionHeaderView headerCategories = ViewBindings.findChildViewById(rootView, id);
      if (headerCategories == null) {
        break missingId;
      }

      id = R.id.header_content;
      SectionHeaderView headerContent = ViewBindings.findChildViewById(rootView, id);
      if (headerContent == null) {
        break missingId;
      }

      id = R.id.ll_backup;
      LinearLayout llBackup = ViewBindings.findChildViewById(rootView, id);
      if (llBackup == null) {
        break missingId;
      }

      id = R.id.ll_empty;
      // Fetched as a plain View because the include is wrapped by its own binding class. That bind
      // runs before the later lookups here, so anything it throws surfaces before the remaining
      // IDs are checked.
      View llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }
      ViewContentEmptyBinding binding_llEmpty = ViewContentEmptyBinding.bind(llEmpty);

      id = R.id.rv_categories;
      RecyclerView rvCategories = ViewBindings.findChildViewById(rootView, id);
      if (rvCategories == null) {
        break missingId;
      }

      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.segment_album;
      SegmentedControlView segmentAlbum = ViewBindings.findChildViewById(rootView, id);
      if (segmentAlbum == null) {
        break missingId;
      }

      id = R.id.tab_promo_card;
      // Handled the same way as ll_empty: found as a plain View, then wrapped through
      // ViewTabBannerBinding.bind.
      View tabPromoCard = ViewBindings.findChildViewById(rootView, id);
      if (tabPromoCard == null) {
        break missingId;
      }
      ViewTabBannerBinding binding_tabPromoCard = ViewTabBannerBinding.bind(tabPromoCard);

      id = R.id.tv_backup_setting;
      TextView tvBackupSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvBackupSetting == null) {
        break missingId;
      }

      id = R.id.tv_backup_status;
      TextView tvBackupStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvBackupStatus == null) {
        break missingId;
      }

      id = R.id.tv_year_month;
      TextView tvYearMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvYearMonth == null) {
        break missingId;
      }

      // The cast to FrameLayout comes after every lookup has succeeded, so a root of another type
      // fails here with a ClassCastException, not with the missing-view message.
      return new FragmentAlbumBinding((FrameLayout) rootView, albumMonthToolbar, btnAddAlbum,
          btnAlbumManage, btnNextMonth, btnPrevMonth, btnUpload, btnViewToggle, fabWriteDiary,
          headerCategories, headerContent, llBackup, binding_llEmpty, rvCategories, rvContent,
          segmentAlbum, binding_tabPromoCard, tvBackupSetting, tvBackupStatus, tvYearMonth);
    }
    // Turns the failing numeric ID into its resource name, so the message says which view the
    // layout lacks instead of giving a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
