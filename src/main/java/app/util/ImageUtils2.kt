package app.util

import logging.Logger
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import api.core.ApiException
import api.core.IdPrefix
import api.sim.ApiClients
import app.extensions.startsWithPrefix
import callbacks.ErrorListener
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import java.io.File

object ImageUtils2 {

    @JvmStatic
    fun loadImage(
        context: Context,
        avmedia: String,
        listener: ErrorListener<Drawable>,
        errorListener: ErrorListener<ApiException>
    ) {
        // Ids without the AV_MEDIA prefix are dropped with no callback to either listener.
        if (!avmedia.startsWithPrefix(IdPrefix.AV_MEDIA)) {
            return
        }

        val savedFile = FileStorage.getMediaFile(avmedia)

        // A local copy is preferred. Only when none exists is the media fetched through the voice
        // API.
        if (savedFile != null && savedFile.exists()) {
            Glide.with(context)
                .load(savedFile)
                .into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        notifySuccess(listener, resource)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        notifyError(errorListener, ApiException("SYSTEM_ERROR", "Error processing image."))
                    }

                    // Nothing is kept from the drawable here, so nothing needs releasing on clear.
                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
        } else {
            ApiClients.voiceApi.loadMediaImage(
                context,
                avmedia,
                { notifySuccess(listener, it) },
                { notifyError(errorListener, it) })
        }
    }

    @JvmStatic
    fun loadFileInto(file: File, imageView: ImageView) {
        Glide.with(imageView)
            .load(file)
            .into(imageView)
    }

    @JvmStatic
    fun loadUrlInto(url: String?, imageView: ImageView) {
        Glide.with(imageView)
            .load(url)
            .into(imageView)
    }

    @JvmStatic
    fun renderViewInto(rootView: View, target: ImageView) {
        val b =
            Bitmap.createBitmap(rootView.width, rootView.height, Bitmap.Config.ARGB_8888)
        val c = Canvas(b)
        rootView.draw(c)

        Glide.with(target)
            .load(b)
            .into(target)
    }

    private fun notifySuccess(listener: ErrorListener<Drawable>, drawable: Drawable) {
        listener.onResult(drawable)
    }

    private fun notifyError(errorListener: ErrorListener<ApiException>, error: ApiException) {
        errorListener.onResult(error)
    }

    @JvmStatic
    fun extensionFromMimeType(mimeType: String?): String {
        if (mimeType == null) {
            return ""
        }

        // Exact, case-sensitive match. The result includes the leading dot, and unknown types give
        // "".
        return when (mimeType) {
            "image/jpeg" -> ".jpg"
            "image/jpg" -> ".jpg"
            "image/pjpeg" -> ".jpg"
            "image/png" -> ".png"
            "image/gif" -> ".gif"
            else -> ""
        }
    }

    @JvmStatic
    fun mimeTypeFromExtension(ext: String?): String {
        // Null, unknown or differently-cased extensions such as "PNG" all map to image/jpeg. A
        // leading dot is optional.
        if (ext == null) {
            return "image/jpeg"
        }

        var extension: String = ext

        if (extension.startsWith(".")) {
            extension = extension.substring(1)
        }

        return when (extension) {
            "png" -> "image/png"
            "gif" -> "image/gif"
            else -> "image/jpeg"
        }
    }

    @JvmStatic
    fun isImageMimeType(mimeType: String?): Boolean {
        if (mimeType == null) {
            return false
        }
        // Substring match ignoring case, so "IMAGE/PNG; x=y" also counts.
        return (mimeType.contains("image/jpeg", ignoreCase = true)
                || mimeType.contains("image/jpg", ignoreCase = true)
                || mimeType.contains("image/pjpeg", ignoreCase = true)
                || mimeType.contains("image/png", ignoreCase = true)
                || mimeType.contains("image/gif", ignoreCase = true)
                )
    }

    @JvmStatic
    fun isImageLargerThan(filePath: String?, minSizePx: Int): Boolean {
        val options = BitmapFactory.Options()
        // Reads only the header, so no pixel memory is allocated. If decoding fails, width and
        // height stay -1 and the result is false.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(filePath, options)
        val height = options.outHeight
        val width = options.outWidth
        Logger.debug("Image Dimensions: %d x %d", width, height)
        // Both sides must be strictly larger than minSizePx.
        return height > minSizePx && width > minSizePx
    }

    @JvmStatic
    fun isAspectRatioInRange(filePath: String?, min: Float, max: Float): Boolean {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(filePath, options)
        val height = options.outHeight
        val width = options.outWidth
        // The 1f forces float division: 1920x1080 gives about 1.78. Both bounds are inclusive.
        val ratio = 1f * width / height
        Logger.debug("Aspect Ratio: %f", ratio)
        return min <= ratio && ratio <= max
    }
}
