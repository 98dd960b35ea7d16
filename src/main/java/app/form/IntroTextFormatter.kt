/*
 * Builds intro text in which a phone number is shown in the accent color and in bold.
 */
package app.form

import android.text.SpannableStringBuilder
import android.text.SpannedString
import androidx.core.text.bold
import androidx.core.text.color
import androidx.lifecycle.ViewModel

class IntroTextFormatter: ViewModel() {

    /** Fetch the formatted intro text */
    fun highlightNumber(introBody: String, formattedNumber: String, themeAccentColor: Int): SpannedString {
        // Only the first occurrence is styled; if the number is not found, the text is returned
        // with no styling.
        val numStartIdx = introBody.indexOf(formattedNumber)
        if (numStartIdx == -1)
            return SpannedString(introBody)

        val spannableIntroText = SpannableStringBuilder()
        spannableIntroText.append(introBody.substring(0, numStartIdx))
        // The number is shown once, both in the accent color and bold
        spannableIntroText.color(themeAccentColor) {
            bold { append(formattedNumber) }
        }
        // With body "Call 555 now" and number "555", the result is "Call " plus a styled "555"
        // plus " now".
        spannableIntroText.append(introBody.substring(numStartIdx + formattedNumber.length))
        return SpannedString(spannableIntroText)
    }
}
