/*
 * Sends share intents through the system chooser: plain text, an image file exposed through a
 * FileProvider, a copied media file, or a rendered view. Every path builds its message in
 * buildShareMessage, which picks one of three string templates by the kind of number and adds a
 * referral link from RemoteConfig. Image paths first write to a Pictures folder in the app cache,
 * then pass that file to shareImageFile, which turns it into a content URI before starting the
 * chooser.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.core.content.FileProvider
import api.core.IdPrefix
import app.activity.RemoteConfig
import app.extensions.startsWithPrefix
import app.view.AppFlags
import com.renrino.textvault.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object ShareUtils {
    private fun buildShareMessage(context: Context, number: String): String {
        // Only numbers carrying the ANONYMOUS or NUMBER prefix are put in international form; any
        // other number is shown as passed.
        val formattedNumber =
            if (number.startsWithPrefix(IdPrefix.ANONYMOUS) || number.startsWithPrefix(IdPrefix.NUMBER))
                PhoneUtils.formatInternational(number)
            else number
        val appName = context.getString(R.string.app_name)
        // An empty remote value falls back to a built-in link chosen by the AppFlags.isTextVault
        // flag.
        val referralLink = RemoteConfig.getString("referralLink").ifEmpty {
            if (AppFlags.isTextVault) "https://referral.example/share"
            else "https://play.google.com/store/apps/details?id=APP_PACKAGE_ID"
        }
        // An empty number selects the second-number template; an anonymous number uses a template
        // that leaves the number out; any other number is embedded as formattedNumber.
        val message = if (number.isEmpty()) {
            context.getString(
                com.renrino.textvault.R.string.share_message_second_number,
                appName,
                referralLink
            )
        } else if (number.startsWithPrefix(IdPrefix.ANONYMOUS)) {
            context.getString(
                com.renrino.textvault.R.string.share_message_share_number_anon,
                appName,
                referralLink
            )
        } else {
            context.getString(
                com.renrino.textvault.R.string.share_message_share_number,
                formattedNumber,
                appName,
                referralLink
            )
        }
        return message
    }

    fun shareText(
        context: Context,
        number: String = ""
    ) {
        val message = buildShareMessage(context, number)
        val intent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, message)
        }
        context.startActivity(
            Intent.createChooser(intent, context.getString(com.renrino.textvault.R.string.share))
        )
    }

    @Throws(IllegalAccessException::class)
    fun shareImageFile(
        context: Context,
        fileInCache: File,
        number: String = ""
    ) {
        // The authority must match a FileProvider declared in the manifest, and the file must sit
        // under a path that provider exposes, or getUriForFile throws IllegalArgumentException.
        val contentUri = FileProvider.getUriForFile(
            context,
            "com.renrino.textvault.fileprovider",
            fileInCache
        )

        val message = buildShareMessage(context, number)
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            // The MIME type comes from the file extension alone: png maps to image/png and any
            // other extension is sent as image/jpeg.
            type = if (fileInCache.extension.equals("png", ignoreCase = true)) "image/png" else "image/jpeg"
            putExtra(Intent.EXTRA_STREAM, contentUri)
            if (message.isNotEmpty()) {
                putExtra(Intent.EXTRA_TEXT, message)
            }
        }
        context.startActivity(
            Intent.createChooser(shareIntent, PhoneUtils.getStringRes(com.renrino.textvault.R.string.share))
        )
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun cacheAndShareImage(context: Context, src: String): Boolean {
        return try {
            val srcFile = FileStorage.getMediaFile(src)
            // The copy is written to image.jpg in a Pictures cache folder and shared with the
            // default empty number, so its message uses the second-number template.
            val cachePath = File(context.cacheDir, "Pictures")
            cachePath.mkdirs()
            val outFile = File("$cachePath/image.jpg")
            FileStorage.copyFile(srcFile, outFile)
            shareImageFile(
                context,
                File(cachePath, "image.jpg")
            )
            true
        } catch (e: Exception) {
            false
        }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun shareViewAsImage(context: Context, src: View, number: String) {

        // create a bitmap object
        val bitmap: Bitmap = Bitmap.createBitmap(
            src.width,
            src.height,
            Bitmap.Config.ARGB_8888
        )

        // create a canvas object and assign bitmap to it
        val canvas = Canvas(bitmap)
        // draw the view on the canvas
        src.draw(canvas)
        val cachePath = File(context.cacheDir, "Pictures")
        cachePath.mkdirs()

        // create a file object with the given path
        val file = File("$cachePath/image.png")

        // create a file output stream object
        val fileOutputStream = FileOutputStream(file)

        // compress the bitmap to the file output stream
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
        } catch (e: IOException) {
        } finally {
            fileOutputStream.flush()
            fileOutputStream.close()
        }

        // The file is shared only after the stream is flushed and closed, so the receiving app
        // reads the complete PNG.
        shareImageFile(context, file, number)
    }
}
