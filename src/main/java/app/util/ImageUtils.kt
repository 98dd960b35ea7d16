package app.util

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils as GraphicsColorUtils
import androidx.core.graphics.drawable.DrawableCompat
import app.ui2.UiTextStyle
import com.google.android.material.snackbar.Snackbar
import java.io.File
import java.io.FileOutputStream
import logging.Logger
import android.graphics.Canvas
import api.core.ApiException
import api.core.IdPrefix
import api.sim.ApiClients
import app.extensions.startsWithPrefix
import callbacks.ErrorListener
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Bitmap, drawable, keyboard and small view helpers, media loading and MIME types.
 */
object ImageUtils {

    /**
     * Decodes the file at path scaled down by a power of two so that its longer side is not much
     * larger than reqSize px. Gives null for a missing or unreadable file.
     */
    @JvmStatic
    fun decodeSampledBitmap(path: String?, reqSize: Int): Bitmap? {
        if (path == null) return null
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        var sample = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= reqSize) sample *= 2
        return BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
    }

    @JvmStatic
    fun rotate(bitmap: Bitmap?, degrees: Int): Bitmap? {
        if (bitmap == null || degrees % 360 == 0) return bitmap
        val matrix = Matrix().apply { postRotate(degrees.toFloat()) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * Rotates the image at path by degrees, scaled to at most maxSize px; with save the result
     * replaces the file.
     */
    @JvmStatic
    fun rotateImage(path: String, degrees: Int, maxSize: Int, save: Boolean): Bitmap? {
        val rotated = rotate(decodeSampledBitmap(path, maxSize), degrees) ?: return null
        if (save) writeJpeg(rotated, path, 90)
        return rotated
    }

    /**
     * Rewrites the image at path scaled to at most maxWidth px, lowering the JPEG quality until the
     * file is at most maxFileSizeKb KB (or the quality reaches 10).
     */
    @JvmStatic
    fun compressImage(path: String, maxWidth: Int, maxFileSizeKb: Int) {
        val bitmap = decodeSampledBitmap(path, maxWidth) ?: return
        var quality = 90
        writeJpeg(bitmap, path, quality)
        while (File(path).length() / 1024 > maxFileSizeKb && quality > 10) {
            quality -= 10
            writeJpeg(bitmap, path, quality)
        }
    }

    private fun writeJpeg(bitmap: Bitmap, path: String, quality: Int) {
        FileOutputStream(path).use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
    }

    /**
     * Shows the image at path, turned by rotation degrees, at about sizeDp dp.
     */
    @JvmStatic
    fun loadImage(imageView: ImageView, path: String, rotation: Int, sizeDp: Int) {
        imageView.setImageBitmap(rotate(decodeSampledBitmap(path, PhoneUtils.dpToPx(sizeDp)), rotation))
    }

    @JvmStatic
    fun createTintedDrawable(drawableRes: Int, color: Int): Drawable? {
        val drawable = ContextCompat.getDrawable(PhoneUtils.getApp(), drawableRes) ?: return null
        val wrapped = DrawableCompat.wrap(drawable.mutate())
        DrawableCompat.setTint(wrapped, color)
        return wrapped
    }

    /**
     * The colour at 20% opacity, as used for button ripples.
     */
    @JvmStatic
    fun rippleColorFor(color: Int): ColorStateList =
        ColorStateList.valueOf(GraphicsColorUtils.setAlphaComponent(color, 0x33))

    @JvmStatic
    fun buttonTextColor(color: Int): ColorStateList = ColorStateList.valueOf(color)

    @JvmStatic
    fun applyTextStyle(textView: TextView, style: UiTextStyle) {
        if (style.colorId != -1) textView.setTextColor(ContextCompat.getColor(textView.context, style.colorId))
        style.typeface?.let { textView.setTypeface(textView.typeface, it.intValue) }
    }

    @JvmStatic
    fun isDarkMode(context: Context): Boolean =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    @JvmStatic
    fun makeSnackbar(view: View, textRes: Int, duration: Int): Snackbar = Snackbar.make(view, textRes, duration)

    @JvmStatic
    @JvmOverloads
    fun showKeyboard(activity: Activity, view: View, flags: Int = InputMethodManager.SHOW_IMPLICIT) {
        view.requestFocus()
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, flags)
    }

    @JvmStatic
    fun hideKeyboard(activity: Activity) {
        val view = activity.currentFocus ?: View(activity)
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Enables or disables an icon button; a disabled one shows its icon at 40% opacity.
     */
    @JvmStatic
    fun setImageButtonEnabled(context: Context, button: ImageButton, enabled: Boolean, iconRes: Int) {
        button.isEnabled = enabled
        val icon = ContextCompat.getDrawable(context, iconRes)?.mutate() ?: return
        icon.alpha = if (enabled) 255 else 102
        button.setImageDrawable(icon)
    }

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
