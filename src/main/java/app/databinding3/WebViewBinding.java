/*
 * Binds the web view layout: a LinearLayout root with a progress bar, a status view, a title bar
 * and a DWebView. inflate hands off to inflateWithParent, which inflates the layout and passes the
 * root to bind. bind finds the four children in order. It then either returns a binding holding
 * fixed references to them or throws with the name of the first missing ID.
 */
package app.databinding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prisavex.online.base.view.StatusView;
import com.prisavex.online.base.view.TitleBar;

import app.res.ids.ViewIds;
import app.res.ids.LayoutIds;

import wendu.dsbridge.DWebView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * {@link ViewBinding} for the web view layout.
 */
public final class WebViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final StatusView statusView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final DWebView webView;

  public WebViewBinding(@NonNull LinearLayout root, @NonNull ProgressBar progressBar,
      @NonNull StatusView statusView, @NonNull TitleBar titleBar, @NonNull DWebView webView) {
    this.root = root;
    this.progressBar = progressBar;
    this.statusView = statusView;
    this.titleBar = titleBar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static WebViewBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // At this point the parent only lends layout params. Attaching is done by the explicit
    // addView, which requires a non-null parent when attachToParent is true.
    View view = inflater.inflate(LayoutIds.webView, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static WebViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first records its ID, so leaving the block by break keeps id on the missing
    // view. The order is progress bar, status view, title bar, web view.
    missingId: {
      id = ViewIds.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.statusView;
      StatusView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      id = ViewIds.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = ViewIds.webView;
      DWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The LinearLayout cast runs only once every child has been found.
      return new WebViewBinding((LinearLayout) rootView, progressBar, statusView, titleBar, webView);
    }
    // Converts the recorded numeric ID to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static WebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }
}
