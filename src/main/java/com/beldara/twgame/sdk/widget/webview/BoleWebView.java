/*
 * WebView subclass that adds nothing; it only passes the context and XML attributes on to WebView.
 */
package com.beldara.twgame.sdk.widget.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class BoleWebView extends WebView {

    public BoleWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
