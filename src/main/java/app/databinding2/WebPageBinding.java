/*
 * Binds the web page screen: a ConstraintLayout root with a loading ImageView, a ProgressBar, a
 * StatusView, a TitleBar and a WebView. inflate always goes through bind, which looks up five
 * children by id in order and throws a NullPointerException naming the first one missing.
 * rootContainer is not looked up: it is the root cast again, so rootView and rootContainer are the
 * same object.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.ids.LayoutIds;
import app.res.ids.ViewIds;

import com.prisavex.online.base.view.StatusView;
import com.prisavex.online.base.view.TitleBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WebPageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivLoadingIcon;

  /**
   * The same instance as rootView, assigned from the root in bind rather than found by id.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final StatusView sv;

  @NonNull
  public final TitleBar tb;

  @NonNull
  public final WebView wv;

  public WebPageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivLoadingIcon,
      @NonNull ConstraintLayout rootContainer, @NonNull ProgressBar pbLoading,
      @NonNull StatusView sv, @NonNull TitleBar tb, @NonNull WebView wv) {
    this.rootView = rootView;
    this.ivLoadingIcon = ivLoadingIcon;
    this.rootContainer = rootContainer;
    this.pbLoading = pbLoading;
    this.sv = sv;
    this.tb = tb;
    this.wv = wv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.web_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebPageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.iv_loading_icon;
      ImageView ivLoadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivLoadingIcon == null) {
        break missingId;
      }

      // Not a lookup, so it cannot break out and leaves id unchanged; if the root is not a
      // ConstraintLayout, this cast throws ClassCastException before the later lookups run.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = ViewIds.pb_loading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      // This StatusView shares id sv with TagPanelBinding's SuperButton; each layout decides what
      // that id holds.
      id = ViewIds.sv;
      StatusView sv = ViewBindings.findChildViewById(rootView, id);
      if (sv == null) {
        break missingId;
      }

      id = ViewIds.title_bar;
      TitleBar tb = ViewBindings.findChildViewById(rootView, id);
      if (tb == null) {
        break missingId;
      }

      id = ViewIds.web_view;
      WebView wv = ViewBindings.findChildViewById(rootView, id);
      if (wv == null) {
        break missingId;
      }

      // The constructor receives the root twice, as rootView and as rootContainer.
      return new WebPageBinding((ConstraintLayout) rootView, ivLoadingIcon, rootContainer,
          pbLoading, sv, tb, wv);
    }
    // A layout without title_bar passes iv_loading_icon, pb_loading and sv, breaks with id =
    // ViewIds.title_bar, and that resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
