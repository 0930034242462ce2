package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prisavex.online.R;

/**
 * Binding for R.layout.house_detail_get_discount; holds only the views the code uses.
 */
public final class HouseDetailGetDiscountBinding implements ViewBinding {
  public final LinearLayout root;

  public final TextView tvGardenName;

  public final TextView tvTitle;

  public final TextView tvValidity;

  public final TextView btnReceive;

  public final TextView btnCancel;

  public HouseDetailGetDiscountBinding(LinearLayout root, TextView tvGardenName, TextView tvTitle, TextView tvValidity, TextView btnReceive, TextView btnCancel) {
    this.root = root;
    this.tvGardenName = tvGardenName;
    this.tvTitle = tvTitle;
    this.tvValidity = tvValidity;
    this.btnReceive = btnReceive;
    this.btnCancel = btnCancel;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static HouseDetailGetDiscountBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static HouseDetailGetDiscountBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.house_detail_get_discount, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HouseDetailGetDiscountBinding bind(View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tvGardenName;
      TextView tvGardenName = ViewBindings.findChildViewById(rootView, id);
      if (tvGardenName == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvValidity;
      TextView tvValidity = ViewBindings.findChildViewById(rootView, id);
      if (tvValidity == null) {
        break missingId;
      }

      id = R.id.btnReceive;
      TextView btnReceive = ViewBindings.findChildViewById(rootView, id);
      if (btnReceive == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      return new HouseDetailGetDiscountBinding((LinearLayout) rootView, tvGardenName, tvTitle, tvValidity, btnReceive, btnCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
