/*
 * Shows the help center site in a WebView and rewrites each loaded page with injected JavaScript.
 * After every page finishes, the client removes the elements listed in elementClasses, adds a
 * "Send Email" link to the article content and updates the back button. Tapped mailto links open a
 * support email chooser, tel: links place a call, and all other URLs load normally.
 */
package com.renrino.phoner.web.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.util.PhoneUtils
import app.util.SupportIntents
import app.view.AppFlags
import com.renrino.textvault.R

class WebHelpCenterWebViewerActivity : WebViewerActivity() {

    /**
     * Each constant maps to a CSS class name used in the help center pages. ARTICLE_CONTENT is
     * left out of elementClasses because it is where the email link is inserted.
     */
    enum class HelpCenterElement(val className: String) {
        ACTION_BUBBLE("action-bubble"),
        ARTICLE_CONTENT("article-content"),
        FOOTER("footer"),
        HEADER("header"),
        MORE_QUESTIONS("article-more-questions"),
        POWERED_BY_ZENDESK("powered-by-zendesk")
    }

    private val elementClasses = listOf(
        HelpCenterElement.ACTION_BUBBLE,
        HelpCenterElement.FOOTER,
        HelpCenterElement.HEADER,
        HelpCenterElement.MORE_QUESTIONS,
        HelpCenterElement.POWERED_BY_ZENDESK,
    )

    override val isCustomTitleBar: Boolean
        get() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        title = getString(R.string.help_center)
        hideBackButton()
    }

    override fun shouldShowDismissButton() = true

    private fun buildElementRemovalScript(element: HelpCenterElement): String {
        // For example, "article-more-questions" becomes "articlemorequestionsElement", so each
        // script declares its own variable.
        val varName = element.className.replace("-", "") + "Element"

        // getElementsByClassName returns a live collection, so removing index 0 shrinks it, and
        // the loop ends once nothing matches.
        return """
            var $varName = document.getElementsByClassName('${element.className}');
            while ($varName.length > 0) {
                $varName[0].remove();
            }
        """
    }

    private fun buildEmailLinkScript(): String {
        // The link uses the "action-bubble" class, which the removal scripts delete, so it must be
        // added after they run. appendChild moves the single element it creates, so with several
        // article-content blocks the link ends up only in the last one.
        return """
            var sendEmail = document.createElement("a");
            sendEmail.setAttribute('href', 'mailto:support@vendor.example');
            sendEmail.setAttribute('class', 'action-bubble');
            sendEmail.setAttribute('target', '_blank');
            sendEmail.innerHTML = 'Send Email';
            var articleContent = document.getElementsByClassName('${HelpCenterElement.ARTICLE_CONTENT.className}');
            for (let i = 0; i < articleContent.length; i++) {
                articleContent[i].appendChild(sendEmail);
            }
        """
    }

    override fun createWebViewClient(): WebViewClient {
        return object: WebViewClient() {

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                view?: return

                for (element in elementClasses) {
                    view.evaluateJavascript(buildElementRemovalScript(element), null)
                }
                view.evaluateJavascript(buildEmailLinkScript(), null)
                if (view.canGoBack()) {
                    showBackButton()
                } else {
                    hideBackButton()
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                request ?: return false
                with (this@WebHelpCenterWebViewerActivity) {
                    val requestUrl = request.url.toString()
                    // Any URL that contains "mailto" counts as an email link. The support intent
                    // is built in its place, with the viewed article's title in the subject.
                    if (requestUrl.contains("mailto")) {
                        val subject = view?.let{ "${getString(R.string.article_viewed)}: ${it.title}" }
                        startActivity(Intent.createChooser(
                            SupportIntents.createSupportEmailIntent(
                                this,
                                subject = subject),
                            getString(R.string.email_support)
                        ))
                        return true
                    } else if (request.url.toString().startsWith("tel:")) {
                        // Drops the four-character "tel:" prefix, so "tel:123" gives "123".
                        val phone = request.url.toString().substring(4)
                        PhoneUtils.placeCall(phone, this)
                        return true
                    }
                }

                return super.shouldOverrideUrlLoading(view, request)
            }
        }
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, WebHelpCenterWebViewerActivity::class.java).apply {
                // If neither flag is set, no "url" extra is added and WebViewerActivity falls back
                // to its default address.
                if (AppFlags.isPhoner) {
                    putExtra("url", "https://help.vendor.example/hc/en-us")
                } else if (AppFlags.isTextVault) {
                    putExtra(
                        "url",
                        "https://help.vendor.example/hc/en-us/categories/115000383253-Text-Vault"
                    )
                }
            }
        }
    }
}
