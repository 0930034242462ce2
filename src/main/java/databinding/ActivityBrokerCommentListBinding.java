package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prisavex.online.R;

/**
 * Binds R.layout.activity_broker_comment_list: brokers' comments on a listing; the root is the list.
 */
public final class ActivityBrokerCommentListBinding implements ViewBinding {
  public final RecyclerView root;

  public final RecyclerView recyclerView;

  private ActivityBrokerCommentListBinding(RecyclerView root, RecyclerView recyclerView) {
    this.root = root;
    this.recyclerView = recyclerView;
  }

  @Override
  public RecyclerView getRoot() {
    return root;
  }

  public static ActivityBrokerCommentListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityBrokerCommentListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_broker_comment_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityBrokerCommentListBinding bind(View rootView) {
    if (rootView.getId() != R.id.recyclerView) {
      String missingId = rootView.getResources().getResourceName(R.id.recyclerView);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    RecyclerView recyclerView = (RecyclerView) rootView;
    return new ActivityBrokerCommentListBinding(recyclerView, recyclerView);
  }
}
