package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prisavex.online.R;

/**
 * Holds the views of R.layout.dialog_detail_supplement_price (the bid supplement dialog); bind returns an instance only when every
 * one was found.
 */
public final class DialogDetailSupplementPriceBinding implements ViewBinding {
  public final LinearLayout root;

  public final RecyclerView historyList;

  public final RecyclerView resultList;

  public final EditText input;

  public final TextView tips;

  public DialogDetailSupplementPriceBinding(LinearLayout root, RecyclerView historyList, RecyclerView resultList, EditText input, TextView tips) {
    this.root = root;
    this.historyList = historyList;
    this.resultList = resultList;
    this.input = input;
    this.tips = tips;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static DialogDetailSupplementPriceBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogDetailSupplementPriceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_detail_supplement_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogDetailSupplementPriceBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.historyList;
      RecyclerView historyList = ViewBindings.findChildViewById(rootView, id);
      if (historyList == null) {
        break missingId;
      }

      id = R.id.resultList;
      RecyclerView resultList = ViewBindings.findChildViewById(rootView, id);
      if (resultList == null) {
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

      return new DialogDetailSupplementPriceBinding((LinearLayout) rootView, historyList, resultList, input, tips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
