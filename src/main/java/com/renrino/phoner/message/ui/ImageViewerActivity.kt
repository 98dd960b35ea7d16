/*
 * Shows one or more chat images in a swipeable pager, with a page counter, a sender and date
 * header, and an overflow menu to download or share the current image. createIntent packs the
 * files, sender, timestamp and start index as extras, which onCreate reads back, and an empty file
 * list finishes the screen at once. The shared-element enter transition is postponed until
 * MediaAdapter reports ready. currentIndex, kept in step by the page callback, picks the file and
 * name that the menu actions use.
 */
package com.renrino.phoner.message.ui

import app.util.formatDateLabel
import app.util.formatFileTimestamp
import app.util.formatTime12h
import app.util.isNotNullOrEmpty
import app.ui.IconTextItemAdapter
import app.ui.MediaAdapter
import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.transition.ChangeBounds
import android.view.View
import android.view.Window
import android.view.animation.OvershootInterpolator
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.viewpager2.widget.ViewPager2
import callbacks.BarsToggleListener
import listeners.CountrySelectCallback
import callbacks.ErrorListener
import com.renrino.phoner.ui.main.BaseActivity
import com.renrino.textvault.R
import app.ui.binding.ImageViewerBinding
import app.extensions.makeInvisible
import app.extensions.show
import app.extensions.startsWithPrefix
import api.core.IdPrefix
import app.util.FileStorage
import app.util.PhoneUtils
import app.util.AppUtils
import app.util.ShareUtils
import util.showAlertDialog
import util.showAlertResMessage
import util.showListDialogNoTitle

class ImageViewerActivity : BaseActivity(), BarsToggleListener, CountrySelectCallback {

    /**
     * Read lazily from the intent; 0 means no timestamp was passed, and bindHeader then leaves the
     * date line unset.
     */
    private val timestamp by lazy { intent.getLongExtra("imageTimestamp", 0L) }

    private lateinit var binding: ImageViewerBinding

    /**
     * imageFiles and imageNames are parallel arrays: imageNames[i] is the gallery file name used
     * when saving imageFiles[i].
     */
    private var imageFiles: Array<String> = emptyArray()
    private var imageNames: Array<String> = emptyArray()
    /**
     * Zero-based position of the shown page, updated on page selection and read by the counter,
     * share and save.
     */
    private var currentIndex: Int = 0
    /**
     * The last options dialog created, kept so it can be closed before a new one opens or once an
     * item is picked.
     */
    private var optionsDialog: Dialog? = null
    /**
     * Guards against starting the postponed enter transition more than once.
     */
    private var enterTransitionStarted: Boolean = false
    private var barsVisible: Boolean = true

    override fun onCreate(
        savedInstanceState: Bundle?
    ) {

        super.onCreate(savedInstanceState)

        // Window features must be requested before setContentView, so this runs ahead of the
        // inflate below.
        window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
        val transition = ChangeBounds().apply {
            duration = 150
            interpolator = OvershootInterpolator(1f)

        }
        window.sharedElementExitTransition = transition
        window.sharedElementEnterTransition = transition

        // Holds the shared-element animation until the pager has content; startEnterTransition
        // releases it.
        postponeEnterTransition()

        binding = ImageViewerBinding.inflate(
            layoutInflater
        )
        setContentView(
            binding.root
        )

        imageFiles = (intent.getStringArrayExtra(
            "imageFile"
        ) ?: emptyArray()).filterNotNull().toTypedArray()

        val formattedTime = formatFileTimestamp(
            intent.getLongExtra(
                "imageTimestamp",
                0
            )
        )

        // One file gets a plain name, and several get a 1-based suffix; for example, three files
        // give ChatImage_<time>_1, _2 and _3.
        imageNames = if (imageFiles.size == 1) {
            arrayOf(
                "ChatImage_$formattedTime"
            )
        } else {
            Array(
                size = imageFiles.size
            ) { index ->
                "ChatImage_${formattedTime}_${index + 1}"
            }
        }

        // Leaves before any view setup, so no later step runs against an empty or mismatched image
        // list.
        if (imageFiles.isEmpty() || imageNames.isEmpty() || imageFiles.size != imageNames.size) {
            finish()
            return
        }

        setupButtons()
        bindHeader()
        setupPager(
            onPagerLoaded = ::onPagerLoaded
        )
    }

    private fun onPagerLoaded(
        ctx: Unit
    ) {

        // Only the first ready report schedules the transition; later reports return here.
        if (enterTransitionStarted) {
            return
        }

        binding.imageCarousel.post(
            ::startEnterTransition
        )
    }

    private fun startEnterTransition() {

        startPostponedEnterTransition()

        enterTransitionStarted = true
    }

    private fun updateCounter() {

        // The counter is shown 1-based: with currentIndex 0 and three files, n_of_m is filled with
        // 1 and 3.
        val position = currentIndex + 1
        val total = imageFiles.size

        binding.title.text = getString(
            R.string.n_of_m,
            position.toString(),
            total.toString()
        )
    }

    private fun setupButtons() {

        updateCounter()

        binding.backButton.setOnClickListener(
            ::goBack
        )

        // Labels and icons come from the same enum order, so item i's text and icon belong to the
        // same action.
        val labels = ImageAction.values()
            .map { it.label }
            .toTypedArray()

        val icons = ImageAction.values()
            .map { it.iconResourceId }
            .toIntArray()

        // The activity is the callback, so a tapped item comes back through onCountrySelected with
        // its label.
        val adapter = IconTextItemAdapter(
            items = labels,
            icons = icons,
            callback = this
        )

        binding.overflowButton.setOnClickListener { view ->
            showOptionsDialog(
                adapter = adapter,
                view = view
            )
        }
    }

    private fun goBack(
        view: View
    ) {
        onBackPressed()
    }

    private fun showOptionsDialog(
        adapter: IconTextItemAdapter,
        view: View
    ) {

        // Any dialog that is still open is closed, so at most one options list is shown.
        optionsDialog?.let { dialog ->

            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }

        optionsDialog =
            showListDialogNoTitle(
                context = this,
                layoutInflater = layoutInflater,
                adapter = adapter
            )
    }

    private fun bindHeader() {

        // A zero timestamp means none was given, so the timestamp text stays as laid out.
        if (timestamp != 0L) {

            val date = formatDateLabel(
                timestamp
            )

            val time = formatTime12h(
                timestamp
            )

            binding.timestamp.text = getString(
                R.string.n_at_m,
                date,
                time
            )
        }

        val sender = intent.getStringExtra(
            "imageSender"
        )

        if (!sender.isNullOrEmpty()) {

            // A sender with the IdPrefix.NUMBER prefix is labelled with R.string.you rather than
            // with a name or number.
            if (sender.startsWithPrefix(IdPrefix.NUMBER)) {

                binding.senderText.setText(
                    R.string.you
                )

            } else {

                // Otherwise the contact name is preferred; with no match, the number formatted by
                // PhoneUtils.formatInternational is shown instead.
                val contactName = PhoneUtils.lookupContactName(
                    sender
                )

                if (contactName == null) {

                    val formatted =
                        PhoneUtils.formatInternational(
                            sender
                        )

                    binding.senderText.text = formatted

                } else {

                    binding.senderText.text =
                        contactName
                }
            }
        }
    }

    private fun setupPager(
        onPagerLoaded: ErrorListener<Unit>
    ) {

        // onPagerLoaded goes in as the adapter's ready listener, and that call is what ends the
        // postponed transition.
        val imageAdapter =
            MediaAdapter(
                imageData = imageFiles,
                timestamp = timestamp,
                listener = this,
                onReadyListener = onPagerLoaded
            )

        binding.imageCarousel.adapter = imageAdapter

        // Keeps currentIndex and the counter in step with swipes, since download and share act on
        // currentIndex.
        binding.imageCarousel.registerOnPageChangeCallback(

            object : ViewPager2.OnPageChangeCallback() {

                override fun onPageSelected(position: Int) {

                    super.onPageSelected(position)

                    currentIndex = position

                    updateCounter()
                }
            }
        )

        // Starts on the tapped image without animation; a missing extra opens the first image.
        val startIndex = intent.getIntExtra(
            "imageIndex",
            0
        )

        binding.imageCarousel.setCurrentItem(
            startIndex,
            false
        )
    }

    /**
     * Both bars hide or show together, and barsVisible flips after each call; the passed integers
     * are not used.
     */
    override fun toggleBars(vararg integers: Int) {

        if (barsVisible) {

            binding.appbar.makeInvisible()

            binding.bottomBar.makeInvisible()

        } else {

            binding.appbar.show()

            binding.bottomBar.show()
        }

        barsVisible = !barsVisible
    }

    override fun onCountrySelected(vararg strings: String) {

        // The menu is closed first, so it is gone whatever the choice turns out to be.
        optionsDialog?.let { dialog ->

            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }

        // Exactly one label is expected; any other count is ignored.
        if (strings.size != 1) {
            return
        }

        val selectedLabel = strings[0] ?: return

        // A label that matches no ImageAction maps to null and does nothing.
        when (ImageAction.fromLabel(selectedLabel)) {

            ImageAction.DOWNLOAD -> {
                saveImage(currentIndex)
            }

            ImageAction.SHARE -> {
                shareImageAt(currentIndex)
            }

            null -> {}
        }
    }

    private fun shareImageAt(
        position: Int
    ) {

        // A false result from ShareUtils shows the generic error alert.
        val success = ShareUtils.cacheAndShareImage(
            context = this,
            src = imageFiles[position]
        )

        if (!success) {
            showAlertResMessage(this, R.string.error_generic)
        }
    }

    private fun saveImage(
        position: Int
    ) {

        // Saves the chosen file under its generated name; a non-empty returned string is shown as
        // the alert title with an empty message, and otherwise a short toast confirms the save.
        val onPermissionGranted = {

            val exception = FileStorage.saveImageToGallery(
                context = this,
                fileName = imageNames[position],
                src = imageFiles[position]
            )

            if (isNotNullOrEmpty(exception)) {

                showAlertDialog(
                    context = this,
                    alertMessage = "",
                    alertTitle = exception,
                    positiveRunnable = null
                )

            } else {

                Toast.makeText(
                        this,
                        R.string.picture_saved,
                        Toast.LENGTH_SHORT
                    )
                    .show()
            }
        }

        // From Android 10 the save runs at once; older versions first ask for
        // WRITE_EXTERNAL_STORAGE through checkPermissions and save only in grantedAction.
        if (AppUtils.isAndroid10OrLater()) {

            onPermissionGranted.invoke()

        } else {

            checkPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                grantedAction = {
                    onPermissionGranted.invoke()
                }
            )
        }
    }

    /**
     * label is both the shown menu text and the key that fromLabel matches, so renaming a label
     * changes both.
     */
    private enum class ImageAction(
        val label: String,
        @param:DrawableRes val iconResourceId: Int
    ) {

        DOWNLOAD(
            "Download",
            R.drawable.ic_download_24px
        ),

        SHARE(
            "Share",
            R.drawable.ic_forward_24px
        );

        companion object ImageActionCompanion {

            /**
             * Built once from label to action, so fromLabel is a map lookup that returns null for
             * unknown labels.
             */
            private val valueMap = values()
                .associateBy {
                    it.label
                }

            fun fromLabel(
                strValue: String
            ): ImageAction? {
                return valueMap[strValue]
            }
        }
    }

    companion object IntentFactory {

        /**
         * The extra keys here must match the ones that onCreate, bindHeader and setupPager read;
         * position becomes the starting page.
         */
        fun createIntent(
            ctx: Context?,
            imageFiles: Array<String>,
            sender: String,
            time: Long,
            position: Int
        ): Intent {
            return Intent(ctx, ImageViewerActivity::class.java).apply {
                putExtra("imageFile", imageFiles)
                putExtra("imageSender", sender)
                putExtra("imageTimestamp", time)
                putExtra("imageIndex", position)
            }
        }
    }
}
