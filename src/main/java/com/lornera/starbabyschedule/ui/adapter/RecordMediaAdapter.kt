/*
 * Shows a row of images from a list of URL strings, loading each one into its row with Coil and
 * reporting taps on a row's remove button to onRemove as that row's index. submit swaps in the
 * whole list and redraws every row. The adapter never removes anything itself, so a removal only
 * appears once the caller submits a new list.
 */
package com.lornera.starbabyschedule.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import coil.Coil
import coil.request.ImageRequest

import com.lornera.starbabyschedule.R

class RecordMediaAdapter(
    private val onRemove: (Int) -> Unit = {}
) : RecyclerView.Adapter<RecordMediaAdapter.MediaHolder>() {

    // Starts empty, so the list shows no rows until the first submit.
    private var urls: List<String> = emptyList()

    // Keeps the given list as it is, without copying it, and rebinds every row whether or not any
    // URL changed.
    fun submit(newUrls: List<String>) {
        urls = newUrls
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = urls.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_record_media, parent, false)
        return MediaHolder(view)
    }

    override fun onBindViewHolder(holder: MediaHolder, position: Int) {
        holder.bind(urls[position], position)
    }

    inner class MediaHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val imageView: ImageView = itemView.findViewById(R.id.iv_media)
        private val removeView: ImageView = itemView.findViewById(R.id.btn_remove_media)

        fun bind(url: String, position: Int) {
            // The load is queued and finishes later into imageView, fading in. If it fails, the
            // baby avatar placeholder is shown instead.
            Coil.imageLoader(imageView.context).enqueue(
                ImageRequest.Builder(imageView.context)
                    .data(url)
                    .target(imageView)
                    .crossfade(true)
                    .error(R.drawable.ic_baby_avatar_placeholder)
                    .build()
            )
            // Set again on each bind so that a recycled holder reports the index it was last bound
            // at, not the index of an earlier item.
            removeView.setOnClickListener {
                onRemove(position)
            }
        }
    }
}
