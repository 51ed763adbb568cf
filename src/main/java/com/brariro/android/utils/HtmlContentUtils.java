package com.brariro.android.utils;

import android.webkit.WebView;

import com.brariro.android.entity.club.HtmlContentEntity;

/**
 * Shows the club's HTML content in a web view.
 */
public final class HtmlContentUtils {

    private HtmlContentUtils() {
    }

    public static void setContentToWebView(HtmlContentEntity html, WebView webView) {
        webView.loadDataWithBaseURL(null, html.content, "text/html", "UTF-8", null);
    }
}
