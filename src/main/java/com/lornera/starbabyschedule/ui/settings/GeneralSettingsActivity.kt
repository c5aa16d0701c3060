/*
 * Builds the general settings screen from three setting groups. The default-tab row reads and
 * writes SettingsRepository, the theme and language rows only show a toast, and the version row is
 * read-only. bindDefaultTab sets the default-tab row's subtitle at creation and again after each
 * pick in the chooser dialog, so it always shows the label for the stored index.
 */
package com.lornera.starbabyschedule.ui.settings

import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.lornera.starbabyschedule.BuildConfig
import com.lornera.starbabyschedule.R
import com.lornera.starbabyschedule.data.repository.SettingsRepository
import com.lornera.starbabyschedule.databinding.ActivityGeneralSettingsBinding
import com.lornera.starbabyschedule.ui.widget.SettingRowView
import com.lornera.starbabyschedule.util.SystemBars

/**
 * 通用设置：默认打开页（存入 [SettingsRepository]，下次启动生效）、主题与语言、版本号。
 */
class GeneralSettingsActivity : AppCompatActivity() {

    private lateinit var binding: ActivityGeneralSettingsBinding
    /**
     * Kept as a field so that bindDefaultTab can rewrite its subtitle after a new choice.
     */
    private lateinit var defaultTabRow: SettingRowView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SystemBars.enableEdgeToEdge(this)
        binding = ActivityGeneralSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        SystemBars.applySystemBarInsets(binding.topBar, top = true)
        binding.tvTitle.setText(R.string.general_settings_title)
        binding.ivBack.setOnClickListener { finish() }

        binding.groupDefault.setTitle(getString(R.string.general_group_default))
        defaultTabRow = SettingRowView(this).also { it.showArrow() }
        defaultTabRow.setOnClickListener { showDefaultTabChooser() }
        binding.groupDefault.addRow(defaultTabRow)
        bindDefaultTab()

        binding.groupAppearance.setTitle(getString(R.string.general_group_appearance))
        binding.groupAppearance.addRow(comingSoonRow(R.drawable.ic_setting_theme, R.string.general_theme, R.string.general_theme_value))
        binding.groupAppearance.addRow(comingSoonRow(R.drawable.ic_setting_language, R.string.general_language, R.string.general_language_value))

        binding.groupAbout.setTitle(getString(R.string.general_group_about))
        binding.groupAbout.addRow(SettingRowView(this).also {
            // The version text comes from the build's version name. The row has no arrow and no
            // click action.
            it.bind(getString(R.string.general_version), getString(R.string.general_version_desc, BuildConfig.VERSION_NAME))
            it.hideArrow()
        })
    }

    /** 副标题显示当前默认页的名称。 */
    private fun bindDefaultTab() {
        defaultTabRow.bind(
            getString(R.string.general_default_tab),
            getString(TAB_LABELS[SettingsRepository.defaultTabIndex()])
        )
    }

    private fun showDefaultTabChooser() {
        val labels = TAB_LABELS.map { getString(it) }.toTypedArray()
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.general_default_tab)
            .setSingleChoiceItems(labels, SettingsRepository.defaultTabIndex()) { dialog, which ->
                SettingsRepository.setDefaultTabIndex(which)
                bindDefaultTab()
                dialog.dismiss()
            }
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }

    /** 主题与语言暂只有一种取值，点击提示敬请期待。 */
    private fun comingSoonRow(iconRes: Int, titleRes: Int, valueRes: Int): SettingRowView =
        SettingRowView(this).also {
            it.bindWithIcon(
                iconRes = iconRes,
                tintColorRes = R.color.brand_primary,
                title = getString(titleRes),
                subtitle = getString(valueRes)
            )
            it.showArrow()
            it.setOnClickListener {
                // The row keeps its fixed value and never changes any setting.
                Toast.makeText(this, R.string.common_coming_soon, Toast.LENGTH_SHORT).show()
            }
        }

    private companion object {
        /** 与主界面底部导航的顺序一致：首页、记录、成长、周报（tab_album）、我的。 */
        val TAB_LABELS = listOf(
            R.string.tab_home,
            R.string.tab_record,
            R.string.tab_growth,
            R.string.tab_album,
            R.string.tab_mine,
        )
    }
}
