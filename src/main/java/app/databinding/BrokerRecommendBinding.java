/*
 * Gives typed access to the views of the brokerRecommend layout. inflate builds the layout and
 * hands its root to bind. bind looks up five views by id below that root in a fixed order and
 * passes them, with the root cast to FrameLayout, to the constructor. The first lookup that finds
 * nothing ends bind with a NullPointerException naming that id, so a returned binding has every
 * field set.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.res.ids.ViewIds;
import app.res.ids.LayoutIds;

import com.prisavex.online.base.view.StatusView;
import com.prisavex.online.base.view.refresh.KFRefreshLayout;
import com.prisavex.online.findhouse.view.BrokerView;
import com.prisavex.online.findhouse.view.CustomSolutionView;
import com.prisavex.online.findhouse.view.RecommendView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the five required views of LayoutIds.brokerRecommend under a FrameLayout root.
 */
public final class BrokerRecommendBinding implements ViewBinding {
  public final FrameLayout root;

  public final BrokerView brokerView;

  public final KFRefreshLayout refreshLayout;

  public final CustomSolutionView solutionView;

  public final RecommendView recommendView;

  public final StatusView statusView;

  public BrokerRecommendBinding(FrameLayout root, BrokerView brokerView,
      KFRefreshLayout refreshLayout, CustomSolutionView solutionView,
      RecommendView recommendView, StatusView statusView) {
    this.root = root;
    this.brokerView = brokerView;
    this.refreshLayout = refreshLayout;
    this.solutionView = solutionView;
    this.recommendView = recommendView;
    this.statusView = statusView;
  }

  @Override
  public FrameLayout getRoot() {
    return root;
  }

  /**
   * Passes a null parent and false, so the root is created detached and gets no layout params from
   * a parent; the caller must add getRoot() itself.
   */
  public static BrokerRecommendBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BrokerRecommendBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach: with a parent it still builds layout params for the
    // root and returns the root itself, and addView below attaches only on request, which needs a
    // non-null parent.
    View root = inflater.inflate(LayoutIds.brokerRecommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BrokerRecommendBinding bind(View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = ViewIds.brokerView;
      BrokerView brokerView = ViewBindings.findChildViewById(rootView, id);
      if (brokerView == null) {
        break missingId;
      }

      id = ViewIds.refreshLayout;
      KFRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = ViewIds.solutionView;
      CustomSolutionView solutionView = ViewBindings.findChildViewById(rootView, id);
      if (solutionView == null) {
        break missingId;
      }

      id = ViewIds.recommendView;
      RecommendView recommendView = ViewBindings.findChildViewById(rootView, id);
      if (recommendView == null) {
        break missingId;
      }

      id = ViewIds.statusView;
      StatusView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      return new BrokerRecommendBinding((FrameLayout) rootView, brokerView, refreshLayout,
          solutionView, recommendView, statusView);
    }
    // Example: if brokerView is found but no view has ViewIds.refreshLayout, id still holds that
    // value, and getResourceName turns it into the full package:type/entry name used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
