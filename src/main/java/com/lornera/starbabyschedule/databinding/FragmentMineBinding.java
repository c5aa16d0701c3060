/*
 * Binds the views of the fragment_mine layout to typed fields so callers can reach them without
 * their own findViewById calls. A caller either inflates the layout through one of the two inflate
 * methods, which both end in bind, or passes an already inflated root straight to bind. bind looks
 * up each required id below the root in a fixed order and wraps the four quick tiles and the promo
 * card in their own nested bindings. Only then does it call the private constructor, so an
 * instance exists only when every view was found. The first id not found stops the walk and is
 * reported in a NullPointerException.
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
import com.lornera.starbabyschedule.ui.widget.SectionHeaderView;

/**
 * {@linkplain #getRoot() root}: {@link FrameLayout}
 */
public final class FragmentMineBinding implements ViewBinding {
    /**
     * The layout's root, kept private and exposed only through getRoot; bind fills it by casting
     * the view it was given to FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * headerBaby, headerFamilyJournal, headerHelp, headerOther and headerTool are typed plain
     * View, so bind accepts any view class at those ids. headerQuick and headerSettingsFlat below
     * must be SectionHeaderView instances.
     */
    public final View headerBaby;
    public final View headerFamilyJournal;
    public final View headerHelp;
    public final View headerOther;
    public final SectionHeaderView headerQuick;
    public final SectionHeaderView headerSettingsFlat;
    public final View headerTool;
    @NonNull
    public final ImageView ivUserAvatar;
    public final LinearLayout llBabyGroup;
    public final LinearLayout llFamilyJournalGroup;
    public final LinearLayout llHelpGroup;
    /**
     * Declared as TextView, so the view at ll_logout must be a TextView or a subclass, or the
     * typed lookup in bind throws ClassCastException.
     */
    @NonNull
    public final TextView llLogout;
    public final LinearLayout llOtherGroup;
    public final LinearLayout llProfileBand;
    public final LinearLayout llQuickRow1;
    public final LinearLayout llQuickRow2;
    public final LinearLayout llQuickRow3;
    public final LinearLayout llToolGroup;
    @NonNull
    public final LinearLayout llUserInfo;
    /**
     * The four quick fields and tabPromoCard hold nested bindings built from included views, not
     * the views themselves; their inner views are reached through those bindings.
     */
    @NonNull
    public final ItemMineQuickTileBinding quickAlbum;
    public final ItemMineQuickTileBinding quickBabyProfile;
    @NonNull
    public final ItemMineQuickTileBinding quickSettings;
    @NonNull
    public final ItemMineQuickTileBinding quickWeekly;
    public final ViewTabBannerBinding tabPromoCard;
    public final TextView tvDaysWithBaby;
    @NonNull
    public final TextView tvIcp;
    @NonNull
    public final TextView tvLoginHint;
    @NonNull
    public final TextView tvPhotoTotal;
    @NonNull
    public final TextView tvRecordTotal;
    public final TextView tvUserInfo;

    private FragmentMineBinding(@NonNull FrameLayout rootView, View headerBaby,
            View headerFamilyJournal, View headerHelp, View headerOther,
            SectionHeaderView headerQuick, SectionHeaderView headerSettingsFlat, View headerTool,
            ImageView ivUserAvatar, LinearLayout llBabyGroup, LinearLayout llFamilyJournalGroup,
            LinearLayout llHelpGroup, TextView llLogout, LinearLayout llOtherGroup,
            LinearLayout llProfileBand, LinearLayout llQuickRow1, LinearLayout llQuickRow2,
            LinearLayout llQuickRow3, LinearLayout llToolGroup, LinearLayout llUserInfo,
            ItemMineQuickTileBinding quickAlbum, ItemMineQuickTileBinding quickBabyProfile,
            ItemMineQuickTileBinding quickSettings, ItemMineQuickTileBinding quickWeekly,
            ViewTabBannerBinding tabPromoCard, TextView tvDaysWithBaby, TextView tvIcp,
            TextView tvLoginHint, TextView tvPhotoTotal, TextView tvRecordTotal,
            TextView tvUserInfo) {
        this.rootView = rootView;
        this.headerBaby = headerBaby;
        this.headerFamilyJournal = headerFamilyJournal;
        this.headerHelp = headerHelp;
        this.headerOther = headerOther;
        this.headerQuick = headerQuick;
        this.headerSettingsFlat = headerSettingsFlat;
        this.headerTool = headerTool;
        this.ivUserAvatar = ivUserAvatar;
        this.llBabyGroup = llBabyGroup;
        this.llFamilyJournalGroup = llFamilyJournalGroup;
        this.llHelpGroup = llHelpGroup;
        this.llLogout = llLogout;
        this.llOtherGroup = llOtherGroup;
        this.llProfileBand = llProfileBand;
        this.llQuickRow1 = llQuickRow1;
        this.llQuickRow2 = llQuickRow2;
        this.llQuickRow3 = llQuickRow3;
        this.llToolGroup = llToolGroup;
        this.llUserInfo = llUserInfo;
        this.quickAlbum = quickAlbum;
        this.quickBabyProfile = quickBabyProfile;
        this.quickSettings = quickSettings;
        this.quickWeekly = quickWeekly;
        this.tabPromoCard = tabPromoCard;
        this.tvDaysWithBaby = tvDaysWithBaby;
        this.tvIcp = tvIcp;
        this.tvLoginHint = tvLoginHint;
        this.tvPhotoTotal = tvPhotoTotal;
        this.tvRecordTotal = tvRecordTotal;
        this.tvUserInfo = tvUserInfo;
    }

    /**
     * Returns the FrameLayout that bind received; every call gives the same instance.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching. With no parent, the inflater creates no
     * LayoutParams from the root's layout_ attributes, so whoever adds the root later supplies
     * them.
     */
    @NonNull
    public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed only so the inflater can build LayoutParams for the root; false keeps
        // the root detached, and the explicit addView below does the attaching. With
        // attachToParent true, parent must not be null, since addView is called on it.
        View root = inflater.inflate(R.layout.fragment_mine, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so a missing view throws while the root is already inside
        // parent.
        return bind(root);
    }

    /**
     * Looks each id up among rootView's descendants in a fixed order and stops at the first null.
     * Each step writes id before its lookup, so after a break id still holds the failing one. For
     * example, if header_baby is found but header_family_journal is not, the break at that step
     * leaves id as header_family_journal and the message names it. When several views are missing,
     * only the first in this order is reported.
     */
    @NonNull
    public static FragmentMineBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so its value survives the break and reaches the error
        // path.
        int id;
        // Leaving this block by break is the only way to reach the throw; a full pass returns from
        // inside it.
        missingId: {
            id = R.id.header_baby;
            View headerBaby = ViewBindings.findChildViewById(rootView, id);
            if (headerBaby == null) {
                break missingId;
            }

            id = R.id.header_family_journal;
            View headerFamilyJournal = ViewBindings.findChildViewById(rootView, id);
            if (headerFamilyJournal == null) {
                break missingId;
            }

            id = R.id.header_help;
            View headerHelp = ViewBindings.findChildViewById(rootView, id);
            if (headerHelp == null) {
                break missingId;
            }

            id = R.id.header_other;
            View headerOther = ViewBindings.findChildViewById(rootView, id);
            if (headerOther == null) {
                break missingId;
            }

            id = R.id.header_quick;
            // findChildViewById is generic, so this assignment casts to SectionHeaderView. A view
            // of another class at this id throws ClassCastException instead of taking the
            // missing-id path.
            SectionHeaderView headerQuick = ViewBindings.findChildViewById(rootView, id);
            if (headerQuick == null) {
                break missingId;
            }

            id = R.id.header_settings_flat;
            SectionHeaderView headerSettingsFlat = ViewBindings.findChildViewById(rootView, id);
            if (headerSettingsFlat == null) {
                break missingId;
            }

            id = R.id.header_tool;
            View headerTool = ViewBindings.findChildViewById(rootView, id);
            if (headerTool == null) {
                break missingId;
            }

            id = R.id.iv_user_avatar;
            ImageView ivUserAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivUserAvatar == null) {
                break missingId;
            }

            id = R.id.ll_baby_group;
            LinearLayout llBabyGroup = ViewBindings.findChildViewById(rootView, id);
            if (llBabyGroup == null) {
                break missingId;
            }

            id = R.id.ll_family_journal_group;
            LinearLayout llFamilyJournalGroup = ViewBindings.findChildViewById(rootView, id);
            if (llFamilyJournalGroup == null) {
                break missingId;
            }

            id = R.id.ll_help_group;
            LinearLayout llHelpGroup = ViewBindings.findChildViewById(rootView, id);
            if (llHelpGroup == null) {
                break missingId;
            }

            id = R.id.ll_logout;
            TextView llLogout = ViewBindings.findChildViewById(rootView, id);
            if (llLogout == null) {
                break missingId;
            }

            id = R.id.ll_other_group;
            LinearLayout llOtherGroup = ViewBindings.findChildViewById(rootView, id);
            if (llOtherGroup == null) {
                break missingId;
            }

            id = R.id.ll_profile_band;
            LinearLayout llProfileBand = ViewBindings.findChildViewById(rootView, id);
            if (llProfileBand == null) {
                break missingId;
            }

            id = R.id.ll_quick_row_1;
            LinearLayout llQuickRow1 = ViewBindings.findChildViewById(rootView, id);
            if (llQuickRow1 == null) {
                break missingId;
            }

            id = R.id.ll_quick_row_2;
            LinearLayout llQuickRow2 = ViewBindings.findChildViewById(rootView, id);
            if (llQuickRow2 == null) {
                break missingId;
            }

            id = R.id.ll_quick_row_3;
            LinearLayout llQuickRow3 = ViewBindings.findChildViewById(rootView, id);
            if (llQuickRow3 == null) {
                break missingId;
            }

            id = R.id.ll_tool_group;
            LinearLayout llToolGroup = ViewBindings.findChildViewById(rootView, id);
            if (llToolGroup == null) {
                break missingId;
            }

            id = R.id.ll_user_info;
            LinearLayout llUserInfo = ViewBindings.findChildViewById(rootView, id);
            if (llUserInfo == null) {
                break missingId;
            }

            // Included layouts are found as a plain View and then wrapped by
            // ItemMineQuickTileBinding.bind. Any exception thrown by that nested bind passes
            // through this method unchanged rather than being reported as a missing id of this
            // layout.
            id = R.id.quick_album;
            View quickAlbum = ViewBindings.findChildViewById(rootView, id);
            if (quickAlbum == null) {
                break missingId;
            }
            ItemMineQuickTileBinding binding_quickAlbum = ItemMineQuickTileBinding.bind(quickAlbum);

            id = R.id.quick_baby_profile;
            View quickBabyProfile = ViewBindings.findChildViewById(rootView, id);
            if (quickBabyProfile == null) {
                break missingId;
            }
            ItemMineQuickTileBinding binding_quickBabyProfile = ItemMineQuickTileBinding.bind(quickBabyProfile);

            id = R.id.quick_settings;
            View quickSettings = ViewBindings.findChildViewById(rootView, id);
            if (quickSettings == null) {
                break missingId;
            }
            ItemMineQuickTileBinding binding_quickSettings = ItemMineQuickTileBinding.bind(quickSettings);

            id = R.id.quick_weekly;
            View quickWeekly = ViewBindings.findChildViewById(rootView, id);
            if (quickWeekly == null) {
                break missingId;
            }
            ItemMineQuickTileBinding binding_quickWeekly = ItemMineQuickTileBinding.bind(quickWeekly);

            // tab_promo_card is wrapped in a ViewTabBannerBinding in the same way as the quick
            // tiles.
            id = R.id.tab_promo_card;
            View tabPromoCard = ViewBindings.findChildViewById(rootView, id);
            if (tabPromoCard == null) {
                break missingId;
            }
            ViewTabBannerBinding binding_tabPromoCard = ViewTabBannerBinding.bind(tabPromoCard);

            id = R.id.tv_days_with_baby;
            TextView tvDaysWithBaby = ViewBindings.findChildViewById(rootView, id);
            if (tvDaysWithBaby == null) {
                break missingId;
            }

            id = R.id.tv_icp;
            TextView tvIcp = ViewBindings.findChildViewById(rootView, id);
            if (tvIcp == null) {
                break missingId;
            }

            id = R.id.tv_login_hint;
            TextView tvLoginHint = ViewBindings.findChildViewById(rootView, id);
            if (tvLoginHint == null) {
                break missingId;
            }

            id = R.id.tv_photo_total;
            TextView tvPhotoTotal = ViewBindings.findChildViewById(rootView, id);
            if (tvPhotoTotal == null) {
                break missingId;
            }

            id = R.id.tv_record_total;
            TextView tvRecordTotal = ViewBindings.findChildViewById(rootView, id);
            if (tvRecordTotal == null) {
                break missingId;
            }

            id = R.id.tv_user_info;
            TextView tvUserInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvUserInfo == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded. The cast requires the layout root itself
            // to be a FrameLayout; any other root class throws ClassCastException here.
            return new FragmentMineBinding((FrameLayout) rootView, headerBaby, headerFamilyJournal,
                    headerHelp, headerOther, headerQuick, headerSettingsFlat, headerTool,
                    ivUserAvatar, llBabyGroup, llFamilyJournalGroup, llHelpGroup, llLogout,
                    llOtherGroup, llProfileBand, llQuickRow1, llQuickRow2, llQuickRow3, llToolGroup,
                    llUserInfo, binding_quickAlbum, binding_quickBabyProfile, binding_quickSettings,
                    binding_quickWeekly, binding_tabPromoCard, tvDaysWithBaby, tvIcp, tvLoginHint,
                    tvPhotoTotal, tvRecordTotal, tvUserInfo);
        }
        // getResourceName returns the full "package:type/name" form, for example
        // "com.lornera.starbabyschedule:id/tv_icp", so the message names the exact view. A missing
        // view therefore fails at bind time rather than on a later field access.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here instead of returning null keeps bind's @NonNull result.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
