/*
 * Moves media files between the app's private storage and shared storage, and reports file sizes.
 * Caller-supplied media names resolve against the app's internal files directory through
 * getMediaFile. The save methods copy such a file into the public Pictures or Music area. On
 * Android 10 or later they go through MediaStore; on earlier releases they write a uniquely named
 * file and then run a media scan. copyStream does all the byte copying and closes the output it is
 * given. The save methods return an empty string on success and a localized error message
 * otherwise.
 */
package app.util

import android.content.ContentValues
import android.content.Context
import android.content.res.AssetManager
import android.media.MediaScannerConnection
import android.os.Environment
import android.provider.MediaStore
import com.renrino.phoner.PhonerApplication
import com.renrino.textvault.R
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.OutputStream

object FileStorage {

    /**
     * Only the fully mounted read-write state counts; read-only media reports false.
     */
    @JvmStatic
    val isExternalStorageMounted: Boolean
        get() = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED

    /**
     * The result is in kilobytes, and a null path or a missing file gives 0.
     */
    @JvmStatic
    fun getFileSize(path: String?): Long {
        if (path == null) {
            return 0
        }
        val file = File(path)
        return if (!file.exists()) {
            0
        } else fileSizeKb(file)
    }

    @JvmStatic
    fun fileSizeKb(file: File?): Long {
        // Integer division truncates, so a 1,500-byte file reports 1 and anything under 1,024
        // bytes reports 0.
        return if (file != null) file.length() / 1024 else 0L
    }

    @JvmStatic
    fun copyFile(src: File?, dest: File?) {
        // Missing arguments surface as FileNotFoundException, an IOException, so callers handle
        // them like any other I/O failure.
        if (src == null || dest == null) {
            throw FileNotFoundException()
        }
        // copyStream closes the output stream opened here.
        copyStream(src, FileOutputStream(dest))
    }

    @JvmStatic
    fun copyStream(src: File?, output: OutputStream?) {
        if (src == null || output == null) {
            throw FileNotFoundException()
        }
        // The output is flushed and closed even when reading fails, so callers must not reuse it;
        // use closes the input.
        try {
            FileInputStream(src).use { input ->
                val buf = ByteArray(64 * 1024)
                var n = 0
                // read returns -1 at end of stream, which ends the loop; a 0-byte read would also
                // stop it.
                while (input.read(buf).also { n = it } > 0) {
                    output.write(buf, 0, n)
                }
            }
        } finally {
            output.flush()
            output.close()
        }
    }

    // Deletes the files in the app's pictures folder whose path contains one of the given names, or all of them.
    @JvmStatic
    fun deletePictureFiles(fileNamesToDelete: Array<String>?, deleteAll: Boolean) {
        // If there is no external files directory or the listing fails, nothing is deleted.
        val picturesDir = PhonerApplication.instance.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: return
        val files = picturesDir.listFiles() ?: return
        for (i in files.size - 1 downTo 0) {
            // Matching is case-insensitive against the whole absolute path, so a name that also
            // occurs in a parent folder's path matches every file. A null name array deletes
            // everything, the same as deleteAll.
            if (!deleteAll && fileNamesToDelete != null) {
                val path = files[i].absolutePath
                for (name in fileNamesToDelete) {
                    if (path.contains(name, ignoreCase = true)) {
                        files[i].delete()
                        break
                    }
                }
            } else {
                files[i].delete()
            }
        }
    }

    @JvmStatic
    fun getMediaFile(media: String?): File? {
        if (media == null) {
            return null
        }

        // Media names are relative to internal files storage; the file is neither checked nor
        // created here.
        return File(PhonerApplication.instance.filesDir, media)
    }

    @JvmStatic
    fun mediaFileExists(mediaString: String?): Boolean {
        val file = getMediaFile(mediaString)
        return file != null && file.exists()
    }

    /**
     * Compresses an image if it is larger than the size limit
     * @param tempFile   new media file created
     * @return True if the image was compressed, false otherwise
     */
    @JvmStatic
    fun compressIfImageTooLarge(tempFile: File?): Boolean {
        if (tempFile == null) {
            return false
        }
        // A comm provider value of 0 turns compression off entirely.
        if (PhoneUtils.getCommProvider() == 0) {
            return false
        }
        PhoneUtils.getCommProvider()
        val maxWidth = 8192
        val maxFileSizeKb = 1000
        // For example, a 1,200 KB file is over the 1,000 KB limit and is compressed with a width
        // cap of 8192; true is returned once compressImage returns, without checking the size
        // again.
        if (fileSizeKb(tempFile) > maxFileSizeKb) {
            ImageUtils.compressImage(tempFile.absolutePath, maxWidth, maxFileSizeKb)
            return true
        }
        return false
    }

    @JvmStatic
    fun saveImageToGallery(context: Context, fileName: String, src: String): String {
        if (!isExternalStorageMounted) {
            return context.getString(R.string.storage_not_avail)
        }

        // MediaStore path: an entry is inserted into a Pictures subfolder named after the app with
        // its whitespace removed, and the stream opened on that URI receives the bytes.
        if (AppUtils.isAndroid10OrLater()) {
            val resolver = context.contentResolver
            val contentValues = ContentValues()
            val appNameFiltered = context.getString(R.string.app_name).filterNot { it.isWhitespace() }
            val folderName = "${Environment.DIRECTORY_PICTURES}/$appNameFiltered"
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, folderName)

            val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                ?: return context.getString(R.string.error_saving_pic)
            // openOutputStream may return null; copyStream then throws, and the catch below turns
            // that into the error message.
            val fos = resolver.openOutputStream(uri)
            val copyFileSrc: File? = getMediaFile(src)
            return try {
                copyStream(copyFileSrc, fos)
                ""
            } catch (e: Exception) {
                context.getString(R.string.error_saving_pic)
            }
        } else {
            // Before Android 10 the file is written straight into the public Pictures directory,
            // for example "photo.jpg", or "photo (1).jpg" if that name is taken.
            val destination = createUniqueFile(Environment.DIRECTORY_PICTURES, fileName, "jpg")
                ?: return context.getString(R.string.error_saving_pic_no_dest)
            // Copy the file to the gallery...
            val copyFileSrc = getMediaFile(src)
            try {
                copyFile(copyFileSrc, destination)
            } catch (e: Exception) {
                return context.getString(R.string.error_saving_pic)
            }
            // The scan makes the new file visible to gallery apps; it runs asynchronously and has
            // no completion callback.
            MediaScannerConnection.scanFile(context, arrayOf(destination.absolutePath), arrayOf("image/jpeg"), null)
            return ""
        }
    }

    /**
     * Follows the same flow as saveImageToGallery, but uses the Music folder, audio/mpeg, the
     * ".mp3" extension and file-specific error strings.
     */
    @JvmStatic
    fun saveAudioToMusic(context: Context, fileName: String, src: String): String {
        if (!isExternalStorageMounted) {
            return context.getString(R.string.storage_not_avail)
        }

        if (AppUtils.isAndroid10OrLater()) {
            val resolver = context.contentResolver
            val contentValues = ContentValues()
            val appNameFiltered = context.getString(R.string.app_name).filterNot { it.isWhitespace() }
            val folderName = "${Environment.DIRECTORY_MUSIC}/$appNameFiltered"
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg")
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, folderName)

            val uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues)
                ?: return context.getString(R.string.error_saving_file)
            val fos = resolver.openOutputStream(uri)
            val copyFileSrc: File? = getMediaFile(src)
            return try {
                copyStream(copyFileSrc, fos)
                ""
            } catch (e: Exception) {
                context.getString(R.string.error_saving_file)
            }
        } else {
            val destination = createUniqueFile(Environment.DIRECTORY_MUSIC, fileName, "mp3")
                ?: return context.getString(R.string.error_saving_file_no_dest)
            // Copy the file to the music folder...
            val copyFileSrc = getMediaFile(src)
            try {
                copyFile(copyFileSrc, destination)
            } catch (e: Exception) {
                return context.getString(R.string.error_saving_file)
            }
            MediaScannerConnection.scanFile(context, arrayOf(destination.absolutePath), arrayOf("audio/mpeg"), null)
            return ""
        }
    }

    @JvmStatic
    fun createUniqueFile(directoryType: String?, fileName: String?, extension: String): File? {
        val saveDir = Environment.getExternalStoragePublicDirectory(directoryType) ?: return null

        // Check if the file already exists...
        var i = 0
        // Tries "name.ext", then "name (1).ext", up to "name (99).ext", and returns null if all
        // 100 exist. It only checks existence, so nothing is created or reserved.
        while (i < 100) {
            val fileIteration = if (i == 0) "" else " ($i)"
            val currentFileName = "$fileName$fileIteration.$extension"
            val destination = File(saveDir, currentFileName)
            if (!destination.exists()) {
                return destination
            }
            i++
        }

        return null
    }

    @JvmStatic
    fun readAssetText(assetManager: AssetManager, filename: String?): String {
        // A null or empty name returns "" without touching assets; a missing asset makes open
        // throw.
        if (filename.isNullOrEmpty()) {
            return ""
        }
        val stream = assetManager.open(filename)

        // The reader reads the whole asset as UTF-8 and closes the stream afterwards.
        return stream.bufferedReader(Charsets.UTF_8).use {
            return@use it.readText()
        }
    }
}
