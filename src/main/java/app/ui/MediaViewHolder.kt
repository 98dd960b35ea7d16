/*
 * Loads one media string into an image view through ImageUtils. On success it shows the loaded
 * drawable, and on error it shows the ic_eye_off placeholder, notifying the ready listener in both
 * cases. The transition name combines the adapter-wide timestamp with the position, and a tap
 * reports that position to the bars-toggle listener.
 */
package app.ui

import app.util.buildTimestampKey
import androidx.recyclerview.widget.RecyclerView
import callbacks.ErrorListener
import callbacks.BarsToggleListener
import app.ui.binding.ImageViewerItemBinding
import app.util.ImageUtils
import com.renrino.textvault.R

class MediaViewHolder(
    private val binding: ImageViewerItemBinding,
    private val timestamp: Long,
    private val listener: BarsToggleListener?,
    private val onImageReadyListener: ErrorListener<Unit>?,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(mediaString: String, position: Int) {
        // A recycled holder gets this name recomputed on every bind, so it always matches the
        // current position.
        binding.imageView.transitionName = buildTimestampKey(timestamp, position)
        val context = binding.imageView.context
        ImageUtils.loadImage(
            context = context,
            avmedia = mediaString,
            listener = {
                binding.imageView.setImageDrawable(it)
                onImageReadyListener?.onResult(Unit)
            },
            errorListener = {
                binding.imageView.setImageResource(R.drawable.ic_eye_off)
                onImageReadyListener?.onResult(Unit)
            },
        )
        // The click listener is replaced on each bind, so a tap reports the position from the
        // latest bind.
        binding.imageView.setOnClickListener { listener?.toggleBars(position) }
    }
}
