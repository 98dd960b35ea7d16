/*
 * Maps user numbers to a color index, and that index to color and theme style resources; also
 * builds tint lists for switches and sliders. assignContactColors stores an index for each number
 * in userNumbersPrefs, and the getters read that index back, wrap it modulo 5 and look up a
 * resource named from the result. Tint lists blend the theme surface color with an activated or
 * on-surface color at fixed fractions.
 */
package app.util

import android.content.Context
import android.content.res.ColorStateList
import android.util.TypedValue
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import api.core.SettingKey
import app.prefs.PrefsRegistry
import app.view.AppFlags
import colors.ThemeColors
import com.renrino.phoner.PhonerApplication
import com.renrino.phonerengine.PhonerObject
import com.renrino.textvault.R

object ColorUtils {
    // Stores a color index for every user number, ordered by creation date
    fun assignContactColors(userNumbersObject: PhonerObject) {
        // A number list with no children has nothing to assign.
        if (userNumbersObject.childCount == 0) return

        val sortedUserNumbers = ArrayList<PhonerObject>()
        val iterator = userNumbersObject.iterator()
        while (iterator.hasNext()) {
            sortedUserNumbers.add(iterator.next())
        }
        // Sorting by createDate, with ties broken by number string, gives each number a stable
        // position, so the fallback index i stays the same across runs.
        sortedUserNumbers.sortWith(CreateDateComparator)
        sortedUserNumbers.forEachIndexed { i, userNumber ->
            val numberStr = userNumber.getString("number", "")
            val colorIndex = PrefsRegistry.userNumbersPrefs.getSettingValue(
                userNumber,
                SettingKey.COLOR
            )
            // A missing or empty COLOR setting becomes -1, meaning no color has been assigned for
            // that number.
            val cIndex = if (isNotNullOrEmpty(colorIndex)) colorIndex.toInt() else -1
            val localColor = PrefsRegistry.userNumbersPrefs.getNewColorIndex(
                numberStr,
                -1
            )
            // A stored setting wins and is copied into the local prefs only when it differs.
            // Without one, the number's sorted position is used, so the third-oldest number gets
            // index 2.
            if (cIndex != -1) {
                if (localColor != cIndex) {
                    PrefsRegistry.userNumbersPrefs.saveNewColorIndex(numberStr, cIndex)
                }
            } else {
                PrefsRegistry.userNumbersPrefs.saveNewColorIndex(numberStr, i)
            }
        }
    }

    fun resolveColor(@ColorRes colorResourceId: Int, context: Context? = null): Int {
        return ContextCompat.getColor(context ?: PhoneUtils.getApp(), colorResourceId)
    }

    fun getNumberColor(colorIndex: Int): Int {
        // Only five color resources are named, so the index wraps: index 7 reads number_color_2.
        val colorIndex1 = colorIndex % 5
        val app = PhonerApplication.instance
        val res = app.resources
        // The resource is found by name at run time, so renaming or removing a number_color_N
        // resource is not caught at compile time.
        val colorId = res.getIdentifier(
            "number_color_$colorIndex1",
            "color",
            app.packageName
        )
        return ResourcesCompat.getColor(res, colorId, null)
    }

    /**
     * A null number keeps index 0 and so gets the first color.
     */
    fun getColorForNumber(number: String?): Int {
        var colorIndex = 0
        if (number != null) {
            colorIndex = PrefsRegistry.userNumbersPrefs
                .getNewColorIndex(number)
        }
        return getNumberColor(colorIndex)
    }

    fun getStyleForNumber(number: String?, getDialogTheme: Boolean = false): Int {
        var colorIndex = 0
        if (number != null) {
            colorIndex = PrefsRegistry.userNumbersPrefs
                .getNewColorIndex(number)
        }
        // Uses the same modulo-5 wrap as getNumberColor; index 8 with the dialog variant names
        // NewAppTheme.Dialog.3. getIdentifier returns 0 when no style has that name.
        val colorIndex1 = colorIndex % 5
        val dt = if (getDialogTheme) "Dialog." else ""
        val app = PhonerApplication.instance
        val res = app.resources
        return res.getIdentifier(
            "NewAppTheme.$dt$colorIndex1",
            "style",
            app.packageName
        )
    }

    /**
     * Both current-number helpers apply the per-number lookups to the number PhoneUtils reports
     * for the user.
     */
    fun getCurrentNumberColor(): Int {
        return getColorForNumber(PhoneUtils.getUserNumber())
    }

    fun getCurrentNumberStyle(getDialogTheme: Boolean): Int {
        return getStyleForNumber(PhoneUtils.getUserNumber(), getDialogTheme)
    }

    fun getAccentColor(context: Context?): Int {
        return resolveThemeAttr(context, com.renrino.textvault.R.attr.colorAccent)
    }

    fun getBrandColor(context: Context? = null): Int {
        // The AppFlags.isTextVault flag chooses which of the two brand color resources is
        // resolved.
        return if (AppFlags.isTextVault) {
            resolveColor(R.color.textvault_blue, context)
        } else {
            resolveColor(R.color.phoner_orange, context)
        }
    }

    fun createSwitchTint(
        view: View,
        colorControlActivated: Int,
    ): ColorStateList {
        // ColorStateList takes the first row whose states match, and each row pairs with the color
        // at the same position in the colors array.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_enabled, android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_enabled, -android.R.attr.state_checked),
            intArrayOf(-android.R.attr.state_enabled, android.R.attr.state_checked),
            intArrayOf(-android.R.attr.state_enabled, -android.R.attr.state_checked)
        )

        val colorSurface = ThemeColors.getThemeColor(view, R.attr.colorSurface)

        // The two checked rows blend colorSurface with colorControlActivated at fractions 1f and
        // 0.38f; both unchecked rows use colorSurface unchanged.
        val colors = intArrayOf(
            ThemeColors.blend(colorSurface, colorControlActivated, 1f),
            colorSurface,
            ThemeColors.blend(colorSurface, colorControlActivated, 0.38f),
            colorSurface
        )
        return ColorStateList(states, colors)
    }

    fun createSliderTint(
        view: View,
        colorControlActivated: Int,
    ): ColorStateList {
        val states = arrayOf(
            intArrayOf(android.R.attr.state_enabled, android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_enabled, -android.R.attr.state_checked),
            intArrayOf(-android.R.attr.state_enabled, android.R.attr.state_checked),
            intArrayOf(-android.R.attr.state_enabled, -android.R.attr.state_checked),
        )

        val colorSurface = ThemeColors.getThemeColor(view, R.attr.colorSurface)
        val colorOnSurface = ThemeColors.getThemeColor(view, R.attr.colorOnSurface)

        // Checked rows blend toward colorControlActivated and unchecked rows toward
        // colorOnSurface; enabled rows use 0.54 and 0.32, disabled rows 0.12.
        val colors = intArrayOf(
            ThemeColors.blend(colorSurface, colorControlActivated, 0.54f),
            ThemeColors.blend(colorSurface, colorOnSurface, 0.32f),
            ThemeColors.blend(colorSurface, colorControlActivated, 0.12f),
            ThemeColors.blend(colorSurface, colorOnSurface, 0.12f)
        )
        return ColorStateList(states, colors)
    }

    private fun resolveThemeAttr(context: Context?, resId: Int): Int {
        if (context == null) {
            // Without a context there is no theme to read, so -1 is returned; as a color int that
            // is opaque white.
            return -1
        }
        val typedValue = TypedValue()
        val theme = context.theme
        // Passing true makes resolveAttribute follow references, so data holds the final value and
        // not a reference id.
        theme.resolveAttribute(resId, typedValue, true)
        return typedValue.data
    }

    /**
     * Puts older numbers first by createDate, treating a missing date as 0, and falls back to
     * comparing number strings.
     */
    private object CreateDateComparator : Comparator<PhonerObject> {
        override fun compare(lhs: PhonerObject, rhs: PhonerObject): Int {
            val lLong = lhs.getLong("createDate", 0L)
            val rLong = rhs.getLong("createDate", 0L)
            return if (lLong == rLong)
                lhs.getString("number", "")
                    .compareTo(rhs.getString("number", ""))
            else if (lLong < rLong) -1 else 1
        }
    }
}
