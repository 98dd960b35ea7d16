/*
 * Applies a theme in onCreate unless a subclass turns it off. The theme comes from the intent's
 * theme extra or, when that extra is absent or 0, from ColorUtils.
 */
package app.activity2

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.util.ColorUtils
import com.renrino.textvault.R

abstract class ThemedActivity : AppCompatActivity() {
    open fun shouldApplyTheme(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (shouldApplyTheme()) {
            applyThemeFromIntent()
        }
    }

    open fun applyThemeFromIntent() {
        // Without a theme in the intent the current style is used
        val style = intent.getIntExtra("theme", 0).let {
            if (it == 0) {
                ColorUtils.getCurrentNumberStyle(true)
            } else {
                it
            }
        }
        // A style of 0 maps to a fixed dialog theme; any other value is passed on directly as a
        // style resource id.
        setTheme(when (style) {
            0 -> R.style.NewAppTheme_Dialog_0
            else -> style
        })
    }
}
