/*
 * Subclasses WebView without adding behaviour; its one constructor only passes the context on.
 */
package dk.alnerio.android.sologstrand;

import android.content.Context;
import android.webkit.WebView;

public class ZWebView extends WebView {


	public ZWebView (Context context) {
		super(context);
	}

}
