/*
 * Opens a checkout web page for an eSIM plan and passes the purchase details to it as cookies.
 * createIntent stores the plan fields as string extras along with a fixed URL. The lazy properties
 * read those extras back, and loadPage turns them, the stored user credentials and the current
 * theme into cookies before the base class loads the page. The client mirrors the page title into
 * the app bar and finishes with RESULT_OK when the visited URL ends in "success". Configuration
 * changes refresh the theme cookie and notify the page with a JavaScript event.
 */
package com.renrino.phoner.web.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import app.util.ColorUtils
import app.util.ImageUtils
import api.core.ClientPreferences
import com.renrino.textvault.R
import java.net.HttpCookie

open class WebCheckoutWebViewerActivity : WebViewerActivity() {

    /**
     * Each property reads its extra on first access and falls back to an empty string, so a
     * missing extra still produces a cookie with an empty value. The key casing varies, for
     * example "eSimPlanRegion" and "esimPrice", and must match createIntent exactly.
     */
    private val platformClientSecret: String by lazy { intent.getStringExtra("platformClientSecret") ?: "" }
    private val platformCustomerId: String by lazy { intent.getStringExtra("platformCustomerId") ?: "" }
    private val platformPriceId: String by lazy { intent.getStringExtra("platformPriceId") ?: "" }
    private val isSubscription: String by lazy { intent.getStringExtra("esimIsSubscription") ?: "" }
    private val dataAmount: String by lazy { intent.getStringExtra("esimDataAmount") ?: "" }
    private val dataCoverage: String by lazy { intent.getStringExtra("esimDataCoverage") ?: "" }
    private val price: String by lazy { intent.getStringExtra("esimPrice") ?: "" }
    private val planRegion: String by lazy { intent.getStringExtra("eSimPlanRegion") ?: "" }
    private val currency: String by lazy { intent.getStringExtra("esimCurrency") ?: "" }
    private val duration: String by lazy { intent.getStringExtra("esimDuration") ?: "" }


    override val isCustomTitleBar: Boolean
        get() = true

    override fun shouldShowDismissButton() = true

    override fun finishWithResult() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Third-party cookies are enabled for this WebView. Each cookie is then written as a bare
     * "name=value" string against the page url that loadPage opens next.
     */
    private fun setCookies(cookies: List<HttpCookie>) {
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptThirdPartyCookies(binding.webview, true)
        for (cookie in cookies) {
            cookieManager.setCookie(
                url,
                "${cookie.name}=${cookie.value}"
            )
        }
    }

    private fun createCookie(uri: Uri, name: String, value: String): HttpCookie {
        return HttpCookie(name, value).apply {
            domain = uri.host
            path = uri.path
            secure = true
            maxAge = System.currentTimeMillis() + 86400 * 1000 // 1 day
        }
    }

    private fun buildCookies(): List<HttpCookie> {
        // The theme comes from the app's dark-mode state at load time; onConfigurationChanged
        // later rewrites only this one cookie.
        val theme = if (ImageUtils.isDarkMode(this)) "dark" else "light"
        val uri = Uri.parse(url)
        val cookies = listOf(
            createCookie(uri, "userId", ClientPreferences.userId.orEmpty()),
            createCookie(uri, "token", ClientPreferences.token.orEmpty()),
            createCookie(uri, "username", ClientPreferences.userName),
            createCookie(uri, "platformClientSecret", platformClientSecret),
            createCookie(uri, "platformCustomerId", platformCustomerId),
            createCookie(uri, "platformPriceId", platformPriceId),
            createCookie(uri, "eSimDataAmount", dataAmount),
            createCookie(uri, "eSimCoverage", dataCoverage),
            createCookie(uri, "eSimPrice", price),
            createCookie(uri, "eSimPlanRegion", planRegion),
            createCookie(uri, "eSimCurrency", currency),
            createCookie(uri, "eSimDuration", duration),
            createCookie(uri, "eSimIsSubscription", isSubscription),
            createCookie(uri, "eSimPlatform", "android"),
            createCookie(uri, "theme", theme),
        )
        return cookies
    }

    /**
     * Cookies must be set before super.loadPage() calls loadUrl, or the first request would be
     * sent without them. The cache is disabled and cleared so the page is fetched fresh.
     */
    override fun loadPage() {
        setCookies(buildCookies())
        title = planRegion
        binding.webview.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        binding.webview.clearCache(true)
        super.loadPage()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val textColor = ColorUtils.resolveColor(R.color.primary_text, this)
        val bgColor = ColorUtils.resolveColor(R.color.background, this)
        val uri = Uri.parse(url)
        // A new configuration with UI_MODE_NIGHT_YES gives "dark", and anything else gives
        // "light".
        val theme = if (newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES) "dark" else "light"
        val cookie = createCookie(uri, "theme", theme)
        CookieManager.getInstance().setCookie(url, "${cookie.name}=${cookie.value}")
        // The page is not reloaded. Only the onThemeChange event is dispatched on its document,
        // and the app bar colors are resolved again from resources for the new mode.
        binding.webview.loadUrl("javascript:document.dispatchEvent(new Event(\"onThemeChange\"));")
        setTitleColor(textColor)
        setAppbarBackground(ColorDrawable(bgColor))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideBackButton()
    }

    override val isForceDarkEnabled: Boolean
        get() = false

    override fun createWebViewClient(): WebViewClient {
        return object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                view?.let {
                    val title = it.title

                    if (title != null) {
                        // A title like "Plan | Europe" becomes title "Plan" and subtitle "Europe".
                        // Without a "|" the subtitle is cleared, and any parts after the second
                        // are ignored.
                        val index = title.split("|")
                        setTitle(index[0].trim())
                        if (index.size > 1) {
                            setSubtitle(index[1].trim())
                        } else {
                            setSubtitle("")

                        }

                    }
                    // The back arrow appears only once the WebView has history, so the first page
                    // shows just the dismiss button.
                    if (it.canGoBack()) {
                        showBackButton()
                    } else {
                        hideBackButton()
                    }
                }
            }

            override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
                super.doUpdateVisitedHistory(view, url, isReload)
                // The checkout page signals completion with a path ending in "success"
                if (url != null && url.split("/").lastOrNull() == "success") {
                    // A URL like ".../pay/success" matches. ".../success/" and ".../success?x=1"
                    // do not, because their last segment after splitting on "/" is "" or
                    // "success?x=1".
                    finishWithResult()
                }
            }
        }
    }

    companion object {
        /**
         * The fixed checkout URL goes under "url", which WebViewerActivity.onCreate reads, and
         * every plan field becomes its own string extra.
         */
        fun createIntent(
            packageContext: Context,
            platformClientSecret: String,
            platformCustomerId: String,
            platformPriceId: String,
            dataAmount: String,
            coverage: String,
            price: String,
            planRegion: String,
            currency: String,
            duration: String,
            isSubscription: Boolean
        ): Intent {
            return Intent(packageContext, WebCheckoutWebViewerActivity::class.java).apply {
                putExtra("url", "https://www.app.example/pay")
                putExtra("platformClientSecret", platformClientSecret)
                putExtra("platformCustomerId", platformCustomerId)
                putExtra("platformPriceId", platformPriceId)
                putExtra("esimDataAmount", dataAmount)
                putExtra("esimDataCoverage", coverage)
                putExtra("esimPrice", price)
                putExtra("eSimPlanRegion", planRegion)
                putExtra("esimCurrency", currency)
                putExtra("esimDuration", duration)
                putExtra("esimIsSubscription", isSubscription.toString())
            }
        }
    }
}
