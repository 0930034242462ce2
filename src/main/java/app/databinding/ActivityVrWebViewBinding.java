package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisavex.online.R;
import com.prisavex.online.base.view.StatusView;

/**
 * The VR tour page (R.layout.activity_vr_web_view): the web view, its load progress, the share
 * icon and the status view over it.
 */
public final class ActivityVrWebViewBinding implements ViewBinding {
  public final FrameLayout root;

  public final ImageView icon;

  public final ProgressBar progress;

  public final StatusView status;

  public final WebView webView;

  public ActivityVrWebViewBinding(FrameLayout root, ImageView icon, ProgressBar progress,
      StatusView status, WebView webView) {
    this.root = root;
    this.icon = icon;
    this.progress = progress;
    this.status = status;
    this.webView = webView;
  }

  @Override
  public FrameLayout getRoot() {
    return root;
  }

  public static ActivityVrWebViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityVrWebViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_vr_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityVrWebViewBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.status;
      StatusView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new ActivityVrWebViewBinding((FrameLayout) rootView, icon, progress, status, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
