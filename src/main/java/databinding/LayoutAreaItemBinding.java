package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prisavex.online.R;

/**
 * Binding for R.layout.layout_area_item, the area question of a find-house form, inflated into its parent view; holds only the views the code uses.
 */
public final class LayoutAreaItemBinding implements ViewBinding {
  public final ViewGroup root;

  public final android.widget.TextView title;

  public final android.widget.TextView area;

  public LayoutAreaItemBinding(ViewGroup root, android.widget.TextView title, android.widget.TextView area) {
    this.root = root;
    this.title = title;
    this.area = area;
  }

  @Override
  public ViewGroup getRoot() {
    return root;
  }

  public static LayoutAreaItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    inflater.inflate(R.layout.layout_area_item, parent, true);
    return bind(parent);
  }

  public static LayoutAreaItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.title;
      android.widget.TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.area;
      android.widget.TextView area = ViewBindings.findChildViewById(rootView, id);
      if (area == null) {
        break missingId;
      }

      return new LayoutAreaItemBinding((ViewGroup) rootView, title, area);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
