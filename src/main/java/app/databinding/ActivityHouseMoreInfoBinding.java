package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisavex.online.R;
import com.prisavex.online.base.view.StatusView;
import com.prisavex.online.base.view.TitleBar;

/**
 * The more-info page (R.layout.activity_house_more_info): title bar, the list of groups and the
 * status view over it.
 */
public final class ActivityHouseMoreInfoBinding implements ViewBinding {
  public final LinearLayout root;

  public final RecyclerView recyclerView;

  public final StatusView statusView;

  public final TitleBar title;

  public ActivityHouseMoreInfoBinding(LinearLayout root, RecyclerView recyclerView,
      StatusView statusView, TitleBar title) {
    this.root = root;
    this.recyclerView = recyclerView;
    this.statusView = statusView;
    this.title = title;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static ActivityHouseMoreInfoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityHouseMoreInfoBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_house_more_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityHouseMoreInfoBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.statusView;
      StatusView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.title;
      TitleBar title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ActivityHouseMoreInfoBinding((LinearLayout) rootView, recyclerView, statusView,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
