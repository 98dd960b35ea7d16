/*
 * Base activity that shows a single URL in a WebView with a progress bar; subclasses customize it
 * through its open members. onCreate binds the layout, reads the "url" extra, hides the app bar
 * unless a subclass asks for a custom title bar, and calls loadPage only when a network is
 * connected. loadPage sets up zoom, JavaScript and optional force dark, installs the clients from
 * the factory methods, then loads the URL. Back presses move through WebView history before
 * leaving the activity.
 */
package com.renrino.phoner.web.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import app.activity2.AppbarActivity
import app.extensions.hide
import app.extensions.show
import app.ui.binding.WebViewProgressBinding
import app.util.AppUtils
import app.util.ImageUtils
import util.showAlertResMessage
import com.renrino.textvault.R

open class WebViewerActivity : AppbarActivity() {

    override fun getLayoutId(): Int = R.layout.activity_webviewer

    open val isCustomTitleBar: Boolean
        get() = false

    open val isForceDarkEnabled: Boolean
        get() = true

    /**
     * Both are assigned in onCreate before loadPage runs; reading them any earlier throws because
     * they are uninitialized lateinit properties.
     */
    protected lateinit var binding: WebViewProgressBinding
    protected lateinit var url: String

    open fun createWebChromeClient(): WebChromeClient {
        return object: WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                binding.progressBar.progress = newProgress
                // The bar hides at exactly 100 and reappears for any lower value, so every new
                // navigation shows it again.
                if (newProgress == 100) {
                    binding.progressBar.hide()
                } else {
                    binding.progressBar.show()
                }
            }

            override fun onConsoleMessage(message: ConsoleMessage): Boolean {
                return super.onConsoleMessage(message)
            }
        }
    }

    open fun createWebViewClient(): WebViewClient {
        return WebViewClient()
    }

    open fun loadPage() {
        val settings = binding.webview.settings
        settings.builtInZoomControls = true
        settings.displayZoomControls = false
        settings.javaScriptEnabled = true
        // Force dark needs Android 10 or later, the subclass opting in, and the app being in dark
        // mode; otherwise the setting is left unchanged.
        if (AppUtils.isAndroid10OrLater() && isForceDarkEnabled && ImageUtils.isDarkMode(this)) {
            settings.forceDark = WebSettings.FORCE_DARK_ON
        }
        binding.webview.apply {
            webChromeClient = createWebChromeClient()
            webViewClient = createWebViewClient()
        }
        binding.webview.loadUrl(url)
    }
    override fun onBackPressed() {
        if (binding.webview.canGoBack()) {
            binding.webview.goBack()
        } else {
            super.onBackPressed()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = WebViewProgressBinding.bind(innerView)

        url = intent.getStringExtra("url")?: "https://www.vendor.example/"
        if (!isCustomTitleBar) {
            hideAppbar()
        }
        // Without a network the page is never loaded, and the alert's callback finishes the
        // activity.
        if (!AppUtils.isNetworkConnected()) {
            showAlertResMessage(
                this,
                R.string.network_error_try_again
            ) {
                finish()
            }
            return
        }

        loadPage()
    }

    companion object {
        @JvmStatic
        fun newIntent(
            packageContext: Context,
            url: String
        ): Intent {
            return Intent(packageContext, WebViewerActivity::class.java).apply {
                putExtra("url", url)
            }
        }
    }
}
