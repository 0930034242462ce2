package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prisavex.online.R;

/**
 * Holds the views of R.layout.dialog_detail_input_price (the bid price dialog); bind returns an instance only when every
 * one was found.
 */
public final class DialogDetailInputPriceBinding implements ViewBinding {
  public final LinearLayout root;

  public final TextView titleText;

  public final EditText input;

  public final TextView tips;

  public final TextView cancelText;

  public DialogDetailInputPriceBinding(LinearLayout root, TextView titleText, EditText input, TextView tips, TextView cancelText) {
    this.root = root;
    this.titleText = titleText;
    this.input = input;
    this.tips = tips;
    this.cancelText = cancelText;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static DialogDetailInputPriceBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogDetailInputPriceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_detail_input_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogDetailInputPriceBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.input;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.tips;
      TextView tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      id = R.id.cancelText;
      TextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      return new DialogDetailInputPriceBinding((LinearLayout) rootView, titleText, input, tips, cancelText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
