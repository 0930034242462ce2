package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prisavex.online.R;

/**
 * Holds the views of R.layout.dialog_detail_bid_success (the bid summary dialog); bind returns an instance only when every
 * one was found.
 */
public final class DialogDetailBidSuccessBinding implements ViewBinding {
  public final LinearLayout root;

  public final RecyclerView recyclerView;

  public final FrameLayout listContainer;

  public DialogDetailBidSuccessBinding(LinearLayout root, RecyclerView recyclerView, FrameLayout listContainer) {
    this.root = root;
    this.recyclerView = recyclerView;
    this.listContainer = listContainer;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static DialogDetailBidSuccessBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogDetailBidSuccessBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_detail_bid_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogDetailBidSuccessBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.listContainer;
      FrameLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      return new DialogDetailBidSuccessBinding((LinearLayout) rootView, recyclerView, listContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
