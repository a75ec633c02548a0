/*
 * Keeps an Activity; get_webview builds a WebView on it whose postUrl override only delegates to
 * the superclass.
 */
package com.app.service;

import android.app.Activity;
import android.webkit.WebView;

public class Webview_service {
	private Activity _Activity;

	public Webview_service(Activity _aty) {
		_Activity = _aty;
	}

	public void get_webview() {
		new WebView(_Activity) {
			@Override
			public void postUrl(String url, byte[] postData) {
				super.postUrl(url, postData);
			}
		};
	}

}
