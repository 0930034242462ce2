/*
 * Binds the web page layout: a ConstraintLayout root holding a progress bar, a status view and a
 * DWebView. inflate goes through inflateWithParent to bind. bind checks the three children by ID
 * and either builds the binding or throws with the first missing one. The root is stored twice, as
 * root and as contentLayout.
 */
package app.databinding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prisavex.online.base.view.StatusView;

import app.res.ids.ViewIds;
import app.res.ids.LayoutIds;

import wendu.dsbridge.DWebView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * {@link ViewBinding} for the web page layout.
 */
public final class WebPageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final StatusView statusView;

  @NonNull
  public final DWebView webView;

  public WebPageBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout contentLayout,
      @NonNull ProgressBar progressBar, @NonNull StatusView statusView,
      @NonNull DWebView webView) {
    this.root = root;
    this.contentLayout = contentLayout;
    this.progressBar = progressBar;
    this.statusView = statusView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static WebPageBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the view the parent's layout params. The
    // explicit addView follows only when attachToParent is true, and then it needs a non-null
    // parent.
    View view = inflater.inflate(LayoutIds.webPage, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static WebPageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Unlike the child lookups, this cast happens first, so a root that is not a
      // ConstraintLayout throws a ClassCastException before any child is checked. contentLayout
      // and root are the same object.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      // id is set before each lookup, so the throw after the block reports the ID that was not
      // found.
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

      id = ViewIds.webView;
      DWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new WebPageBinding((ConstraintLayout) rootView, contentLayout, progressBar, statusView,
          webView);
    }
    // getResourceName converts the numeric ID to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static WebPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }
}
