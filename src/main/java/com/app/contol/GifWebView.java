/*
 * A WebView that immediately loads the URL or path given at construction.
 */
package com.app.contol;

import android.content.Context;
import android.webkit.WebView;

public class GifWebView extends WebView {

    public GifWebView(Context context, String path) {

        super(context);

        loadUrl(path);
    }
}
