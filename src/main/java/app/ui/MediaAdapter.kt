/*
 * Lists media strings with one MediaViewHolder per entry. The shared timestamp and both listeners
 * go unchanged to every holder at creation. Each bind supplies only the string and its position,
 * which the holder uses for its transition name and tap callback.
 */
package app.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import callbacks.ErrorListener
import callbacks.BarsToggleListener
import app.ui.binding.ImageViewerItemBinding

class MediaAdapter(
    private val imageData: Array<String>,
    private val timestamp: Long,
    private val listener: BarsToggleListener?,
    private val onReadyListener: ErrorListener<Unit>?,
) : RecyclerView.Adapter<MediaViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ImageViewerItemBinding.inflate(inflater, parent, false)
        return MediaViewHolder(binding, timestamp, listener, onReadyListener)
    }

    override fun onBindViewHolder(holder: MediaViewHolder, position: Int) {
        holder.bind(imageData[position], position)
    }

    override fun getItemCount(): Int = imageData.size
}
