/*
 * Shows a web page with a back card and a progress bar. setUrl turns on JavaScript and DOM
 * storage, turns caching off, loads the page, and registers a JavaScript bridge named
 * storeWebClient. The first finished load reveals the WebView and hides the progress bar. Back
 * requests come from the card click or from the page through the bridge, and both go to the
 * BackListener given to setListener. Bridge calls arrive off the main thread, so they are posted
 * to the main looper before they touch views or the listener.
 */
package co.garriren.city.presentation.interal_link.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import app.locale.ThemeManager
import co.garriren.city.R.id as ViewIds
import navigation.BackListener as InternalLinkListener

class InternalLinkLayout : ConstraintLayout {

    private lateinit var webView: WebView

    private lateinit var cardViewBack: CardView

    private lateinit var imageViewBack: ImageView

    private lateinit var progressBar: ProgressBar

    /**
     * Never reset, so if setUrl is called again, the reveal in onPageFinished does not run a
     * second time.
     */
    private var pageLoaded: Boolean = false

    /**
     * Stored so the JavaScript bridge can reach the listener; the card click below uses the
     * captured parameter instead.
     */
    private var listener: InternalLinkListener? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onFinishInflate() {
        super.onFinishInflate()
        setupViews()
    }

    private fun setupViews() {
        bindViews()
        applyCardCompatPadding()
        applyTheme()
    }

    private fun bindViews() {
        webView = findViewById(ViewIds.webView)
        cardViewBack = findViewById(ViewIds.cardViewBack)
        imageViewBack = findViewById(ViewIds.imageViewBack)
        progressBar = findViewById(ViewIds.progressBar)
    }

    fun setUrl(url: String) {
        loadWebPage(url)
    }

    fun setListener(listener: InternalLinkListener?) {
        this.listener = listener
        cardViewBack.setOnClickListener { listener?.onBack() }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadWebPage(url: String) {
        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // clearCache(false) below clears only the in-memory cache and keeps disk files, while
            // LOAD_NO_CACHE bypasses the cache for loads.
            webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        }
        webView.loadUrl(url)
        webView.addJavascriptInterface(WebAppInterface(), "storeWebClient")
        webView.canGoBackOrForward(10)
        webView.clearCache(false)
        webView.webViewClient =
            object : WebViewClient() {
                override fun onPageFinished(
                    view: WebView?,
                    url: String?,
                ) {
                    super.onPageFinished(view, url)
                    // Only the first finished load reveals the page.
                    if (!pageLoaded) {
                        pageLoaded = true
                        showWebView()
                        hideProgressBar()
                    }
                }

                override fun onReceivedError(
                    view: WebView?,
                    errorCode: Int,
                    description: String?,
                    failingUrl: String?,
                ) {
                    super.onReceivedError(view, errorCode, description, failingUrl)
                    // After an error, the progress bar ends up visible, because the show call runs
                    // after the hide.
                    hideProgressBarOnError()
                    showProgressBar()
                }
            }
    }

    private fun applyTheme() {
        val theme = ThemeManager.getTheme()
        setBackgroundColor(theme.color_background_primary_city)
        // SRC_IN tints the spinner fully in the theme's primary color. The safe call skips this
        // when there is no indeterminate drawable.
        progressBar.indeterminateDrawable?.setColorFilter(
            theme.color_primary_city,
            PorterDuff.Mode.SRC_IN,
        )
    }

    private fun applyCardCompatPadding() {
        // Compat padding is on only below Lollipop.
        cardViewBack.useCompatPadding = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
    }

    fun triggerWebBackPressed() {
        // Evaluates the global FuncBackPressed in the currently loaded page.
        webView.loadUrl("javascript:FuncBackPressed()")
    }

    private fun showProgressBar() {
        progressBar.visibility = VISIBLE
    }

    private fun showWebView() {
        webView.visibility = VISIBLE
    }

    private fun hideProgressBar() {
        progressBar.visibility = GONE
    }

    private fun hideProgressBarOnError() {
        progressBar.visibility = GONE
    }

    // Bridge exposed to the page's JavaScript.
    internal inner class WebAppInterface {
        private fun showBackButton(internalLinkLayout: InternalLinkLayout) {
            internalLinkLayout.imageViewBack.visibility = VISIBLE
        }

        private fun hideBackButton(internalLinkLayout: InternalLinkLayout) {
            internalLinkLayout.imageViewBack.visibility = GONE
        }

        @JavascriptInterface
        fun isHomePage(isHome: Boolean) {
            if (isHome) {
                // Bridge methods run on a WebView background thread, so view changes are posted to
                // the main looper.
                Handler(Looper.getMainLooper()).post {
                    showBackButton(this@InternalLinkLayout)
                }
            } else {
                Handler(Looper.getMainLooper()).post {
                    hideBackButton(this@InternalLinkLayout)
                }
            }
        }

        @JavascriptInterface
        fun onBackPressed() {
            // This runs on the bridge thread and posts the listener call to the main thread.
            Handler(Looper.getMainLooper()).post {
                // If setListener was never called, this does nothing.
                listener?.onBack()
            }
        }

        @JavascriptInterface
        fun onHomePressed() {
            // Does the same thing as onBackPressed; in InternalLinkFragment, both close the
            // screen.
            Handler(Looper.getMainLooper()).post {
                listener?.onBack()
            }
        }
    }
}
