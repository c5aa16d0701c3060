/*
 * Shows a grid of photos, loading each one's displayPath into its cell through Coil and passing
 * taps to onPhotoClick. submit replaces the whole list and redraws every cell.
 */
package com.lornera.starbabyschedule.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import coil.Coil
import coil.dispose
import coil.request.ImageRequest

import com.lornera.starbabyschedule.R
import com.lornera.starbabyschedule.data.model.PhotoItem
import com.lornera.starbabyschedule.util.DateUtils

class PhotoGridAdapter(
    private val onPhotoClick: (PhotoItem) -> Unit = {}
) : RecyclerView.Adapter<PhotoGridAdapter.PhotoHolder>() {

    private var photos: List<PhotoItem> = emptyList()

    fun submit(newPhotos: List<PhotoItem>) {
        photos = newPhotos
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = photos.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_photo_grid, parent, false)
        return PhotoHolder(view)
    }

    override fun onBindViewHolder(holder: PhotoHolder, position: Int) {
        holder.bind(photos[position])
    }

    // It is inner so that bind can reach the adapter's onPhotoClick.
    inner class PhotoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val imageView: ImageView = itemView.findViewById(R.id.iv_photo)

        fun bind(photo: PhotoItem) {
            val path = photo.displayPath
            if (path.isBlank()) {
                // Cancelling the pending load and clearing the image stop a recycled holder from
                // showing the previous photo when this item has no path.
                imageView.dispose()
                imageView.setImageDrawable(null)
            } else {
                val loader = Coil.imageLoader(imageView.context)
                val request = ImageRequest.Builder(imageView.context)
                    .data(path)
                    .target(imageView)
                    .crossfade(true)
                    .build()
                // Targeting the view lets Coil tie the load to this cell, and each bind with a
                // non-blank path starts a fresh load.
                loader.enqueue(request)
            }
            // Screen readers hear the caption, or the photo's formatted date and time when the
            // caption is blank.
            itemView.contentDescription = photo.caption.ifBlank { DateUtils.dateTimeText(photo.timestamp) }
            // The listener is set again on every bind, so a reused cell reports the photo it now
            // shows.
            itemView.setOnClickListener { onPhotoClick(photo) }
        }
    }
}
