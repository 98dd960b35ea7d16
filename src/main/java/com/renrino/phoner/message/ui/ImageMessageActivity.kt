/*
 * Lets the user choose an image to send, either from the gallery or by taking a photo, and
 * prepares it as a temporary file in the cache directory along with a MIME type.
 * showImageSourceDialog lists the ImageSource labels, and the chosen label comes back through
 * onCountrySelected. That method launches the camera or the gallery with request code 31334 or
 * 31333. onActivityResult sends each code to onCameraPhotoTaken or onImagePicked, which fill
 * tempImageFile, undo EXIF rotation, may compress the image and set contentType. photoPath and
 * contentType are kept in the instance state, so a camera result can still find its file if the
 * activity was recreated.
 */
package com.renrino.phoner.message.ui

import app.ui.TextItemAdapter
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface
import listeners.CountrySelectCallback
import com.renrino.phoner.ui.main.BaseActivity
import com.renrino.textvault.R
import app.util.FileStorage
import app.util.ImageUtils
import util.showAlertResMessage
import util.showListDialog
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

open class ImageMessageActivity : BaseActivity(),
                                  CountrySelectCallback
{
    // Read lazily, so the intent is only touched on first use; an absent extra gives an empty
    // string.
    protected val myNumber : String by lazy {
        intent.getStringExtra("myNumber") ?: ""
    }
    protected var imageSelected = false
    // Set while a send is in flight, so a second tap does not send again.
    @JvmField
    protected var isSending = false
    // MIME type of the prepared image, derived from its file extension; empty until an image has
    // been prepared, and restored in onCreate.
    protected var contentType = ""
    private var dialog : Dialog? = null
    // Cache copy of the current image. A successful pick replaces it, and a failed copy leaves the
    // earlier one in place.
    protected var tempImageFile : File? = null
    // File the camera app writes into. It is set when the camera is launched and cleared once the
    // photo has been moved to the cache.
    private var photoPath = ""

    // Each entry pairs a label resource with an action; the dialog shows these labels and
    // fromLabel maps the clicked text back to an entry.
    private enum class ImageSource(private val stringResId : Int)
    {
        CAMERA(R.string.take_photo),
        GALLERY(R.string.choose_gallery);

        fun getStringResId() = stringResId

        companion object
        {
            // Matches on the localized text, so any label that matches neither entry falls back to
            // GALLERY.
            fun fromLabel(
                context : Context,
                label : String
            ) : ImageSource = entries.firstOrNull { context.getString(it.getStringResId()) == label } ?: GALLERY
        }
    }

    // The result arrives in onActivityResult under request code 31333.
    private fun launchGalleryPicker()
    {
        Intent().apply {
            type = "image/*"
            action = Intent.ACTION_GET_CONTENT
            startActivityForResult(
                Intent.createChooser(this, getString(R.string.select_image_to_send)),
                31333
            )
        }
    }

    private fun launchCamera()
    {
        Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
            // With no app able to take a photo, nothing is launched and the method returns without
            // any message.
            if (resolveActivity(packageManager) == null) { return }

            // createTempFile adds its own random part to the timestamp prefix, so two photos taken
            // in the same second still get distinct files.
            val photoFile =
                File.createTempFile(
                    SimpleDateFormat("yyyyMMdd_HHmmss").format(Date()),
                    ".jpg",
                    getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                )
            // The camera app gets a FileProvider content URI rather than a file path; the
            // authority string has to match a provider the app declares.
            putExtra(
                MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(
                    this@ImageMessageActivity,
                    "com.renrino.textvault.fileprovider",
                    photoFile
                )
            )
            startActivityForResult(this, 31334)
            // Saved so onCameraPhotoTaken knows which file the camera filled.
            photoPath = photoFile.absolutePath
        }
    }

    // Only the three pure rotations are undone: ORIENTATION_ROTATE_90 leads to rotateImage(path,
    // 90, ...). Mirrored orientations, a missing tag and unreadable EXIF all give 0, which leaves
    // the file untouched.
    private fun fixImageOrientation()
    {
        val path = tempImageFile?.absolutePath ?: return
        val degrees =
            try
            {
                val exif = ExifInterface(path)
                when (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL))
                {
                    ExifInterface.ORIENTATION_ROTATE_90 -> 90
                    ExifInterface.ORIENTATION_ROTATE_180 -> 180
                    ExifInterface.ORIENTATION_ROTATE_270 -> 270
                    else -> 0
                }
            }
            catch (e : IOException)
            {
                0
            }

        if (degrees != 0)
        {
            ImageUtils.rotateImage(
                path,
                degrees,
                8192,
                true
            )
        }
    }

    // Needs photoPath from launchCamera or from restored state. The photo is copied into a fresh
    // cache file and the camera's original is deleted.
    private fun moveCapturedPhotoToCache()
    {
        tempImageFile = File.createTempFile("tempimage", ".jpg", cacheDir)

        with (File(photoPath))
        {
            FileStorage.copyFile(this, tempImageFile)
            delete()
        }

        photoPath = ""
    }

    // Streams the URI's content into a new cache file in 64 KiB chunks. On IOException,
    // tempImageFile goes back to the previous object, and callers detect the failure by comparing
    // identities.
    private fun copyUriToTempFile(
        uri : Uri,
        extension : String
    )
    {
        val previous = tempImageFile
        try
        {
            val input = contentResolver.openInputStream(uri)
            try
            {
                tempImageFile = File.createTempFile("tempimage", extension, cacheDir)
                val output = FileOutputStream(tempImageFile)
                try
                {
                    val buffer = ByteArray(65536)
                    while (true)
                    {
                        val read = input!!.read(buffer)
                        // read returns -1 at end of stream, which ends the loop.
                        if (read <= 0) { break }
                        output.write(buffer, 0, read)
                    }
                }
                finally
                {
                    output.close()
                }
            }
            finally
            {
                input!!.close()
            }
        }
        catch (e : IOException)
        {
            // Drop the partially written copy and keep the earlier selection.
            if (tempImageFile !== previous) { try { tempImageFile?.delete() } catch (ignored : Exception) {} }
            tempImageFile = previous
        }
    }

    /**
     * Handles an image picked from the gallery.
     */
    open fun onImagePicked(data : Intent)
    {
        // A result without a URI is ignored.
        val uri = data.data ?: return

        // Inside this block `this` is the MIME type string, which is why the activity is referred
        // to as this@ImageMessageActivity.
        with (contentResolver.getType(uri))
        {
            if (!ImageUtils.isImageMimeType(this))
            {
                showAlertResMessage(this@ImageMessageActivity, R.string.unsupported_image, null)
                return
            }

            val extension = ImageUtils.extensionFromMimeType(this)
            // An unknown extension returns silently, keeping the earlier image and contentType.
            if (extension.isEmpty()) { return }
            val previous = tempImageFile
            copyUriToTempFile(uri, extension)
            // The same object as before means copyUriToTempFile restored it after a failed copy.
            if (tempImageFile === previous)
            {
                showAlertResMessage(this@ImageMessageActivity, R.string.unsupported_image, null)
                return
            }

            fixImageOrientation()
            // If compressIfImageTooLarge returns true, the content type becomes JPEG; otherwise it follows
            // the original extension.
            contentType =
                ImageUtils.mimeTypeFromExtension(if (FileStorage.compressIfImageTooLarge(tempImageFile)) ".jpg" else extension)
        }
    }

    // The order matters: the photo has to be in tempImageFile before it is rotated, and rotated
    // before it is compressed. The type stays JPEG whether or not compression happened.
    open fun onCameraPhotoTaken()
    {
        contentType = ImageUtils.mimeTypeFromExtension(".jpg")
        moveCapturedPhotoToCache()
        fixImageOrientation()
        FileStorage.compressIfImageTooLarge(tempImageFile)
        contentType = ImageUtils.mimeTypeFromExtension(".jpg")
    }

    // Callback from the image source list: it closes the dialog, ignores anything other than
    // exactly one option, and then launches the chosen source.
    override fun onCountrySelected(vararg pickerOptions : String)
    {
        dialog?.apply { if (isShowing) dismiss() }
        if (pickerOptions.size != 1) { return }
        val option = pickerOptions[0] ?: return
        when (ImageSource.fromLabel(this, option))
        {
            ImageSource.CAMERA -> launchCamera()
            ImageSource.GALLERY -> launchGalleryPicker()
        }
    }

    override fun onActivityResult(
        requestCode : Int,
        resultCode : Int,
        data : Intent?
    )
    {
        // Unrecognised request codes go to the base class.
        when (requestCode)
        {
            31333 ->
            {
                if (resultCode == Activity.RESULT_OK && data != null)
                {
                    onImagePicked(data)
                }
            }

            31334 ->
            {
                // The data intent is not used, because the camera wrote its photo into the file
                // passed as EXTRA_OUTPUT.
                if (resultCode == Activity.RESULT_OK)
                {
                    onCameraPhotoTaken()
                }
            }

            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState : Bundle?)
    {
        super.onCreate(savedInstanceState)
        // Brings back the camera file path and the type when the activity is recreated while
        // another app is in front.
        with (savedInstanceState)
        {
            if (this != null)
            {
                photoPath = getString("statePhotoPath") ?: ""
                contentType = getString("stateContentType") ?: ""
            }
        }
    }

    override fun onSaveInstanceState(outState : Bundle)
    {
        outState.putString("statePhotoPath", photoPath)
        outState.putString("stateContentType", contentType)
        super.onSaveInstanceState(outState)
    }

    // Labels follow the enum order, camera first and gallery second. The activity is the callback,
    // and the dialog is kept so it can be dismissed on selection.
    protected fun showImageSourceDialog()
    {
        dialog =
            showListDialog(
                this,
                layoutInflater,
                TextItemAdapter(
                    ImageSource.entries
                        .map { getString(it.getStringResId()) }
                        .toTypedArray(),
                    this
                )
            )
    }
}
