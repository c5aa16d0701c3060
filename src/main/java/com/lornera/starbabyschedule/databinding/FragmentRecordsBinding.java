/*
 * Binds the views of the fragment_records layout to typed fields, following the same
 * inflate-then-bind path as FragmentMineBinding. Both inflate methods end in bind, and bind can
 * also be used on a root inflated elsewhere. bind finds each required id below the root in a fixed
 * order and wraps the view at ll_empty and the promo card in nested bindings. It constructs the
 * binding only once all thirteen lookups return non-null; otherwise it throws for the first id not
 * found.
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

import com.google.android.material.chip.ChipGroup;
import com.lornera.starbabyschedule.R;
import com.lornera.starbabyschedule.ui.widget.LabeledFabView;
import com.lornera.starbabyschedule.ui.widget.SegmentedControlView;

/**
 * {@linkplain #getRoot() root}: {@link FrameLayout}
 */
public final class FragmentRecordsBinding implements ViewBinding {
    /**
     * Returned by getRoot; filled by casting bind's argument to FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;

    public final ChipGroup chipGroupCategory;
    @NonNull
    public final LabeledFabView fabAdd;
    @NonNull
    public final ImageView ivFilter;
    @NonNull
    public final ImageView ivSearch;
    /**
     * A ViewContentEmptyBinding built from the included view at ll_empty; the view itself is
     * reached through this binding.
     */
    @NonNull
    public final ViewContentEmptyBinding llEmpty;
    @NonNull
    public final LinearLayout llFilterBar;
    public final LinearLayout llRecordsBottomBar;
    @NonNull
    public final RecyclerView rvRecords;
    /**
     * Both segment controls must be SegmentedControlView instances in the layout, since bind's
     * typed lookup casts to that class.
     */
    public final SegmentedControlView segmentLens;
    public final SegmentedControlView segmentViewMode;
    public final ViewTabBannerBinding tabPromoCard;
    @NonNull
    public final TextView tvClearFilter;
    @NonNull
    public final TextView tvFilterBar;

    /**
     * Only stores references; reached solely from bind.
     */
    private FragmentRecordsBinding(@NonNull FrameLayout rootView, ChipGroup chipGroupCategory,
            LabeledFabView fabAdd, ImageView ivFilter, ImageView ivSearch,
            ViewContentEmptyBinding llEmpty, LinearLayout llFilterBar,
            LinearLayout llRecordsBottomBar, RecyclerView rvRecords,
            SegmentedControlView segmentLens, SegmentedControlView segmentViewMode,
            ViewTabBannerBinding tabPromoCard, TextView tvClearFilter, TextView tvFilterBar) {
        this.rootView = rootView;
        this.chipGroupCategory = chipGroupCategory;
        this.fabAdd = fabAdd;
        this.ivFilter = ivFilter;
        this.ivSearch = ivSearch;
        this.llEmpty = llEmpty;
        this.llFilterBar = llFilterBar;
        this.llRecordsBottomBar = llRecordsBottomBar;
        this.rvRecords = rvRecords;
        this.segmentLens = segmentLens;
        this.segmentViewMode = segmentViewMode;
        this.tabPromoCard = tabPromoCard;
        this.tvClearFilter = tvClearFilter;
        this.tvFilterBar = tvFilterBar;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRecordsBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no LayoutParams from its layout_ attributes until it is
        // added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRecordsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only for LayoutParams. Attaching, when asked, is done by the addView
        // below and needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_records, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Uses the same labeled-block pattern as FragmentMineBinding.bind: id is set before each
     * lookup, so a break leaves it naming the missing view. For example, if chip_group_category
     * and fab_add resolve but iv_filter does not, id holds R.id.iv_filter and the message names
     * iv_filter. A later missing view such as rv_records is not reported in that pass.
     */
    @NonNull
    public static FragmentRecordsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.chip_group_category;
            // The generic lookup casts to ChipGroup on assignment. A view of another class here
            // throws ClassCastException rather than reaching the missing-id path.
            ChipGroup chipGroupCategory = ViewBindings.findChildViewById(rootView, id);
            if (chipGroupCategory == null) {
                break missingId;
            }

            id = R.id.fab_add;
            LabeledFabView fabAdd = ViewBindings.findChildViewById(rootView, id);
            if (fabAdd == null) {
                break missingId;
            }

            id = R.id.iv_filter;
            ImageView ivFilter = ViewBindings.findChildViewById(rootView, id);
            if (ivFilter == null) {
                break missingId;
            }

            id = R.id.iv_search;
            ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
            if (ivSearch == null) {
                break missingId;
            }

            id = R.id.ll_empty;
            // ll_empty is found as a plain View and then wrapped. Exceptions from
            // ViewContentEmptyBinding.bind pass through unchanged.
            View llEmpty = ViewBindings.findChildViewById(rootView, id);
            if (llEmpty == null) {
                break missingId;
            }
            ViewContentEmptyBinding binding_llEmpty = ViewContentEmptyBinding.bind(llEmpty);

            id = R.id.ll_filter_bar;
            LinearLayout llFilterBar = ViewBindings.findChildViewById(rootView, id);
            if (llFilterBar == null) {
                break missingId;
            }

            id = R.id.ll_records_bottom_bar;
            LinearLayout llRecordsBottomBar = ViewBindings.findChildViewById(rootView, id);
            if (llRecordsBottomBar == null) {
                break missingId;
            }

            id = R.id.rv_records;
            RecyclerView rvRecords = ViewBindings.findChildViewById(rootView, id);
            if (rvRecords == null) {
                break missingId;
            }

            id = R.id.segment_lens;
            SegmentedControlView segmentLens = ViewBindings.findChildViewById(rootView, id);
            if (segmentLens == null) {
                break missingId;
            }

            id = R.id.segment_view_mode;
            SegmentedControlView segmentViewMode = ViewBindings.findChildViewById(rootView, id);
            if (segmentViewMode == null) {
                break missingId;
            }

            // Same id name as in fragment_mine, wrapped in the same ViewTabBannerBinding type.
            id = R.id.tab_promo_card;
            View tabPromoCard = ViewBindings.findChildViewById(rootView, id);
            if (tabPromoCard == null) {
                break missingId;
            }
            ViewTabBannerBinding binding_tabPromoCard = ViewTabBannerBinding.bind(tabPromoCard);

            id = R.id.tv_clear_filter;
            TextView tvClearFilter = ViewBindings.findChildViewById(rootView, id);
            if (tvClearFilter == null) {
                break missingId;
            }

            id = R.id.tv_filter_bar;
            TextView tvFilterBar = ViewBindings.findChildViewById(rootView, id);
            if (tvFilterBar == null) {
                break missingId;
            }

            // The root cast needs the layout's top view to be a FrameLayout.
            return new FragmentRecordsBinding((FrameLayout) rootView, chipGroupCategory, fabAdd,
                    ivFilter, ivSearch, binding_llEmpty, llFilterBar, llRecordsBottomBar,
                    rvRecords, segmentLens, segmentViewMode, binding_tabPromoCard, tvClearFilter,
                    tvFilterBar);
        }
        // Reports the id in "package:type/name" form, for example
        // "com.lornera.starbabyschedule:id/rv_records".
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as NullPointerException so bind never returns null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
