package rating

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import com.renrino.phoner.dialogs.DialogRating
import android.net.Uri
import app.util.SupportIntents

/**
 * Asks for a store rating once: shouldAskForRating answers true the first time only.
 */
class RatingManager private constructor(context: Context) {
    private val prefs = context.applicationContext.getSharedPreferences("rating", Context.MODE_PRIVATE)

    fun shouldAskForRating(): Boolean {
        if (prefs.getBoolean(KEY_ASKED, false)) return false
        prefs.edit().putBoolean(KEY_ASKED, true).apply()
        return true
    }

    /**
     * Whether the rating is still to be asked for; unlike shouldAskForRating it does not use it up.
     */
    fun shouldCheckReview(): Boolean = !prefs.getBoolean(KEY_ASKED, false)

    /**
     * The five-star prompt (DialogRating): low ratings ask for feedback, high ones for a review.
     */
    fun openRating(context: Context) {
        context.startActivity(Intent(context, DialogRating::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /**
     * Opens the app's store page, in the store app when there is one.
     */
    fun requestReview(context: Context) {
        val packageName = context.packageName
        val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(market)
        } catch (e: ActivityNotFoundException) {
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }

    /**
     * Asks for feedback instead of a rating: an e-mail to support.
     */
    fun requestFeedback(context: Context) {
        context.startActivity(SupportIntents.createSupportEmailIntent(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    companion object {
        private const val KEY_ASKED = "ratingAsked"
        // Not kept: the state lives in the app's preferences, read through the caller's app.
        @JvmStatic
        fun getInstance(context: Context): RatingManager = RatingManager(context)
    }
}
