/*
 * Binds a layout whose LinearLayoutCompat root holds a WebView. inflate builds it from
 * LayoutIds.web_view_layout, and bind finds the WebView by id. The root is exposed twice, as
 * rootView and as container, and both fields refer to the same object.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.widget.LinearLayoutCompat;

import app.res.ids.LayoutIds;
import app.res.ids.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WebViewBinding implements ViewBinding {
	public final LinearLayoutCompat rootView;

	public final LinearLayoutCompat container;

	public final WebView webView;

	public WebViewBinding(
		LinearLayoutCompat rootView,
		LinearLayoutCompat container,
		WebView webView
	) {
		this.rootView = rootView;
		this.container = container;
		this.webView = webView;
	}

	@Override
	public LinearLayoutCompat getRoot() {
		return rootView;
	}

	public static WebViewBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static WebViewBinding inflate(
		LayoutInflater inflater, ViewGroup parent, boolean attachToParent
	) {
		View root = inflater.inflate(LayoutIds.web_view_layout, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static WebViewBinding bind(View rootView) {
		// The root view doubles as the container
		LinearLayoutCompat container = (LinearLayoutCompat) rootView;

		// The root is cast before any lookup, so a wrong root class throws ClassCastException even
		// when the WebView is present.
		int id = ViewIds.web_view;
		WebView webView = ViewBindings.findChildViewById(rootView, id);
		// With a single required child there is no labeled block; the missing id is reported right
		// away.
		if (webView == null) {
			String missingId = rootView.getResources().getResourceName(id);
			throw new NullPointerException("Missing required view with ID: ".concat(missingId));
		}

		return new WebViewBinding((LinearLayoutCompat) rootView, container, webView);
	}
}
