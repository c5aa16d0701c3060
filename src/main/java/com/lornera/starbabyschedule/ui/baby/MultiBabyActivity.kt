/*
 * Shows every baby from BabyRepository as rows in a LinearLayout and acts on them. onCreate
 * collects the repository's babies flow while the activity is started. Each emission makes render
 * drop and re-inflate every row, marking the one whose id equals currentId. Row taps switch the
 * current baby, the delete icon deletes after a dialog, and the add button opens
 * BabyProfileActivity. The rows are rebuilt only from the next emission of babies; none of these
 * actions edits a row directly.
 */
package com.lornera.starbabyschedule.ui.baby

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import coil.Coil
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.lornera.starbabyschedule.R
import com.lornera.starbabyschedule.data.model.BabyProfile
import com.lornera.starbabyschedule.data.repository.BabyRepository
import com.lornera.starbabyschedule.util.SystemBars
import kotlinx.coroutines.launch

/**
 * 多宝管理：列出全部宝宝并标出当前宝宝；点一个宝宝切换为当前，添加进入新建资料页，
 * 删除需确认且至少保留一个宝宝。
 */
class MultiBabyActivity : AppCompatActivity() {

    /**
     * Container that render fills with one inflated row per baby.
     */
    private lateinit var listView: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SystemBars.enableEdgeToEdge(this)
        setContentView(R.layout.activity_multi_baby)
        SystemBars.applySystemBarInsets(findViewById(R.id.top_bar), top = true)
        SystemBars.applySystemBarInsets(findViewById(R.id.bottom_bar), bottom = true)

        listView = findViewById(R.id.ll_baby_list)
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<View>(R.id.btn_add).setOnClickListener {
            // A null id opens the profile screen in new-baby mode.
            startActivity(BabyProfileActivity.createIntent(this, null))
        }
        // Collection stops when the activity is stopped and restarts when it starts again, so rows
        // are redrawn from the flow after returning from the profile screen.
        lifecycleScope.launch {
            // 新增、删除、切换都会让 babies 发出，列表随之重建
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                BabyRepository.babies.collect { render(it) }
            }
        }
    }

    private fun render(babies: List<BabyProfile>) {
        listView.removeAllViews()
        // The current id is read once per render, so the current mark is correct as of this
        // emission.
        val currentId = BabyRepository.currentId()
        // One clock reading serves all rows, so every age is computed against the same moment.
        val now = System.currentTimeMillis()
        babies.forEach { baby ->
            val row = layoutInflater.inflate(R.layout.item_multi_baby, listView, false)
            row.findViewById<TextView>(R.id.tv_nickname).text = baby.nickname
            val age = BabyRepository.ageText(baby.birthTimeMs, now)
            row.findViewById<TextView>(R.id.tv_birth_info).apply {
                text = age
                isVisible = age.isNotEmpty()
            }
            // Captured per row when the row is built; a later switch is reflected only after
            // render runs again.
            val isCurrent = baby.id == currentId
            row.findViewById<View>(R.id.tv_current).isVisible = isCurrent
            bindAvatar(row.findViewById(R.id.iv_baby_avatar), baby.avatarPath)
            // 点当前宝宝不必再切换
            row.setOnClickListener { if (!isCurrent) switchTo(baby) }
            row.findViewById<View>(R.id.iv_delete).setOnClickListener { confirmDelete(baby) }
            listView.addView(row)
        }
    }

    /**
     * Unlike the profile screen, this load has no listener: a failed load just shows the
     * placeholder.
     */
    private fun bindAvatar(view: ImageView, path: String) {
        if (path.isBlank()) {
            view.setImageResource(R.drawable.ic_baby_avatar_placeholder)
            return
        }
        Coil.imageLoader(this).enqueue(
            ImageRequest.Builder(this)
                .data(path)
                .target(view)
                .transformations(CircleCropTransformation())
                .error(R.drawable.ic_baby_avatar_placeholder)
                .build()
        )
    }

    /**
     * Only a toast is shown here; the current mark moves when babies emits again.
     */
    private fun switchTo(baby: BabyProfile) {
        lifecycleScope.launch {
            BabyRepository.switchTo(baby.id)
                .onSuccess {
                    Toast.makeText(
                        this@MultiBabyActivity,
                        getString(R.string.multi_baby_switched, baby.nickname),
                        Toast.LENGTH_SHORT,
                    ).show()
                }
                .onFailure {
                    Toast.makeText(this@MultiBabyActivity, R.string.multi_baby_switch_failed, Toast.LENGTH_SHORT).show()
                }
        }
    }

    private fun confirmDelete(baby: BabyProfile) {
        // 只剩一个宝宝时不允许删除，也不弹确认
        if (BabyRepository.all().size <= 1) {
            Toast.makeText(this, R.string.multi_baby_keep_one, Toast.LENGTH_SHORT).show()
            return
        }
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.multi_baby_delete_confirm_title)
            .setMessage(getString(R.string.multi_baby_delete_confirm_message, baby.nickname))
            .setPositiveButton(R.string.common_delete) { _, _ ->
                lifecycleScope.launch {
                    // Runs in lifecycleScope, so leaving the screen before the delete finishes
                    // cancels the wait for its result and its toast.
                    BabyRepository.delete(baby.id)
                        .onSuccess {
                            Toast.makeText(this@MultiBabyActivity, R.string.multi_baby_deleted, Toast.LENGTH_SHORT).show()
                        }
                        .onFailure {
                            Toast.makeText(this@MultiBabyActivity, R.string.multi_baby_delete_failed, Toast.LENGTH_SHORT).show()
                        }
                }
            }
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }
}
