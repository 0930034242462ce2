package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prisavex.online.R;

/**
 * Binding for R.layout.layout_find_house_custom_solution, the saved find-house plan, inflated into its parent view; holds only the views the code uses.
 */
public final class LayoutFindHouseCustomSolutionBinding implements ViewBinding {
  public final ViewGroup root;

  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  public final android.widget.TextView expand;

  public final android.widget.TextView edit;

  public final android.widget.TextView del;

  public LayoutFindHouseCustomSolutionBinding(ViewGroup root, androidx.recyclerview.widget.RecyclerView recyclerView, android.widget.TextView expand, android.widget.TextView edit, android.widget.TextView del) {
    this.root = root;
    this.recyclerView = recyclerView;
    this.expand = expand;
    this.edit = edit;
    this.del = del;
  }

  @Override
  public ViewGroup getRoot() {
    return root;
  }

  public static LayoutFindHouseCustomSolutionBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    inflater.inflate(R.layout.layout_find_house_custom_solution, parent, true);
    return bind(parent);
  }

  public static LayoutFindHouseCustomSolutionBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.recyclerView;
      androidx.recyclerview.widget.RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.expand;
      android.widget.TextView expand = ViewBindings.findChildViewById(rootView, id);
      if (expand == null) {
        break missingId;
      }

      id = R.id.edit;
      android.widget.TextView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.del;
      android.widget.TextView del = ViewBindings.findChildViewById(rootView, id);
      if (del == null) {
        break missingId;
      }

      return new LayoutFindHouseCustomSolutionBinding((ViewGroup) rootView, recyclerView, expand, edit, del);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
