/*
 * Lets a step get a document photo from the camera or the gallery as a local JPEG, checks its
 * shape and size, then rotates and compresses it before the document goes into the purchase form.
 * showSourceChooser leads to onSourceSelected, which either creates a target file and starts the
 * camera (request 6) or starts a content picker (request 5). onActivityResult sends those results
 * to onPhotoCaptured or onImagePicked, and both end in validateAndProcess. photoPath is the shared
 * state: createImageFile sets it, and validation, resizing and deletion all read it, so it must be
 * set before they run. It is saved and restored with document so a result arriving after
 * recreation still finds its file.
 */
package com.renrino.phoner.numberPurchase.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.renrino.phoner.numberPurchase.model.Document;
import com.renrino.textvault.R;

import logging.Logger;

import app.prefs.PrefsRegistry;

import app.util.ImageUtils;
import app.util.ImageUtils;
import util.DialogUtilsKt;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class DocumentPhotoActivity extends com.renrino.phoner.numberPurchase.ui.NumberPurchaseFlowActivity {

    /**
     * Document being edited on this step; saveDocument writes it into form.documents at index
     * documentCount.
     */
    protected Document document;
    /**
     * Absolute path of the working image file; set by createImageFile, set to null when a gallery
     * copy fails, and restored as "" when no path was saved.
     */
    protected String photoPath;
    private final String photoKey = "photo";
    private final String documentKey = "document";

    /**
     * Matches the chosen label against the string resources rather than the index, so the labels
     * must equal those strings but their order in showSourceChooser does not matter.
     */
    private void onSourceSelected(CharSequence[] options, DialogInterface dialog, int which) {
        if (options[which].equals(DocumentPhotoActivity.this.getString(R.string.take_photo))) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With no camera app to handle the intent, the tap does nothing and shows no message.
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                // Create the File where the photo should go.
                File photoFile = null;
                try {
                    // createImageFile also sets photoPath, so onPhotoCaptured later reads the same
                    // file the camera writes into.
                    photoFile = createImageFile();
                } catch (IOException e) {
                    Logger.error(e);
                    DialogUtilsKt.showAlertMessage(this, getString(R.string.error_generic), null);
                }
                // Continue only if the File was successfully created.
                if (photoFile != null) {
                    // The camera app runs in another process, so it gets a content URI;
                    // FileProvider throws IllegalArgumentException if no provider is declared
                    // under this authority for the file's directory.
                    Uri photoUri = FileProvider.getUriForFile(DocumentPhotoActivity.this, "com.renrino." +
                                    "textvault.fileprovider", photoFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    // With EXTRA_OUTPUT the image lands in photoFile, which is why the camera
                    // branch of onActivityResult does not need the result intent.
                    startActivityForResult(takePictureIntent, 6);
                }
            }
        }
        else if (options[which].equals(DocumentPhotoActivity.this.getString(R.string.choose_gallery))){
            Intent galleryIntent = new Intent();
            galleryIntent.setType("image/*");
            galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
            // The chosen image comes back as a content Uri in the result intent's data under
            // request 5.
            startActivityForResult(Intent.createChooser(galleryIntent, getString(R.string.choose_gallery)), 5);
        }
    }

    /**
     * Replaces the entry at documentCount only when that index already exists; e.g. with 3
     * documents, documentCount 1 swaps slot 1, while documentCount 3 leaves the list unchanged.
     * The form is persisted in both cases, and form must be non-null here.
     */
    protected void saveDocument() {
        if (documentCount < form.documents.size()) {
            Logger.info("Updating document %d.", documentCount);
            form.documents.remove(documentCount);
            form.documents.add(documentCount, document);
        }
        else {
            Logger.info("Saving all uploaded documents.");
        }
        PrefsRegistry.getPurchasePreferences().setRcForm(form);
    }

    public void removeDocumentsFrom(int index) {
        if (form == null) return;
        // Walks from the end so removals do not shift the indices still to visit; e.g. size 4 and
        // index 2 removes 3 then 2, keeping 0 and 1. Each removed document gets cleanup().
        for (int i = form.documents.size() - 1; i >= index; i--) {
            form.documents.remove(i).cleanup();
        }
        PrefsRegistry.getPurchasePreferences().setRcForm(form);
    }

    /**
     * Returns true only when a file existed at the path and was deleted.
     */
    protected boolean deletePhotoFile(String path) {
        if (path == null || path.isEmpty()) return false;
        File photoFile = new File(path);
        if (photoFile.exists()) {
            return photoFile.delete();
        }
        return false;
    }

    protected void resizePhoto(int degrees) {
        // Rotation runs before compression, and both rewrite the file at photoPath in place.
        if (degrees != 0) ImageUtils.rotateImage(photoPath, degrees, 2000, true);
        ImageUtils.compressImage(photoPath, 2000, 200);
    }

    protected void onImagePicked(Uri photoUri) {
        // The resolver may report no type; ImageUtils.isImageMimeType alone decides acceptance.
        String mimeType = getContentResolver().getType(photoUri);
        if (ImageUtils.isImageMimeType(mimeType)) {
            copyToTempFile(photoUri);
            // copyToTempFile sets photoPath to null on failure, so this check skips validation of
            // a file that was never written. Gallery images get 0 degrees, so no EXIF rotation is
            // applied to them.
            if (photoPath != null) validateAndProcess(0);
        }
        else {
            DialogUtilsKt.showAlertMessage(this, getString(R.string.unsupported_image), null);
        }
    }

    protected void onPhotoCaptured() {
        // Only the three rotate orientations change the angle; normal, undefined, flipped or
        // unreadable EXIF all leave 0, and processing goes on either way.
        int rotate = 0;
        try {
            ExifInterface exif = new ExifInterface(photoPath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90; break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180; break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270; break;
            }
        } catch (IOException ignored) {}
        validateAndProcess(rotate);
    }

    protected void copyToTempFile(Uri uri) {
        File temp = null;
        try (InputStream input = getContentResolver().openInputStream(uri)) {
            // Created inside the try so that, if the copy fails, the catch can delete this partial
            // file; when opening the stream fails, temp is still null and nothing is deleted.
            temp = createImageFile();
            try (FileOutputStream output = new FileOutputStream(temp)) {
                byte[] buffer = new byte[64 * 1024];
                int bytesRead;
                // read returns -1 at end of stream, ending the copy.
                while ((bytesRead = input.read(buffer)) > 0) {
                    output.write(buffer, 0, bytesRead);
                }
            }
        } catch (IOException e) {
            Logger.error(e);
            photoPath = null;
            DialogUtilsKt.showAlertMessage(this, getString(R.string.error_generic), null);
            if (temp != null) {
                try {
                    temp.delete();
                }
                catch (Exception ignored) {
                }
            }
        }
    }

    protected File createImageFile() throws IOException {
        // createTempFile adds random characters after the timestamp prefix, so two calls within
        // the same second still get distinct files in the app's own pictures directory.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(timeStamp, ".jpg", storageDir);
        // Callers rely on this side effect: the new file becomes the working photo.
        photoPath = image.getAbsolutePath();
        return image;
    }

    protected void showSourceChooser() {
        final CharSequence[] sources = new CharSequence[]{
                getString(R.string.take_photo),
                getString(R.string.choose_gallery)};
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        builder.setItems(sources, (DialogInterface dialog, int which) -> {
            onSourceSelected(sources, dialog, which);
        });
        builder.show();
    }

    private boolean isDimensionsValid() {
        boolean valid = ImageUtils.isImageLargerThan(photoPath, 400);
        if (!valid) {
            DialogUtilsKt.showAlertMessage(this, getString(R.string.unsupported_dimensions), null);
            deletePhotoFile(photoPath);
        }
        return valid;
    }

    private boolean isAspectRatioValid() {
        // Both orientations of one shape pass or fail together, since the range is symmetric:
        // 1000×4000 gives 0.25 or 4.0 and passes, while 500×3000 gives 6 or about 0.17 and fails.
        boolean valid = ImageUtils.isAspectRatioInRange(photoPath, 0.2f, 5.0f);
        if (!valid) {
            DialogUtilsKt.showAlertMessage(this, getString(R.string.unsupported_aspect_ratio), null);
            deletePhotoFile(photoPath);
        }
        return valid;
    }

    /**
     * Each failing check has already shown its message and deleted the file, so returning early
     * skips resizing. Aspect ratio is checked first, on the unrotated image.
     */
    protected void validateAndProcess(int degrees) {
        if (!isAspectRatioValid()) {
            return;
        }

        if (!isDimensionsValid()) {
            return;
        }

        resizePhoto(degrees);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 6: camera capture, 5: gallery pick.
        if (requestCode == 6) {
            if (resultCode == RESULT_OK) {
                onPhotoCaptured();
            }
        }
        else if (requestCode == 5) {
            // A cancelled pick or missing result intent is ignored, leaving photoPath as it was.
            if (resultCode == RESULT_OK && data != null) {
                onImagePicked(data.getData());
            }
        }
        else {
            // Every other request code, including the step flow's, is left to the base classes.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Brings back the document and path when the activity is recreated, for example while the
        // camera app was in front.
        document = savedInstanceState.getParcelable(documentKey);
        photoPath = savedInstanceState.getString(photoKey, "");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(documentKey, document);
        outState.putString(photoKey, photoPath);
    }
}
