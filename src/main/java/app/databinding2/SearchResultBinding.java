/*
 * Binds the search result layout: a ScrollView root holding a query EditText, two RecyclerViews
 * for results and history, and a TextView stored as tvPlaceholder. Both inflate overloads end in
 * bind, so its checks run however the view was created. bind looks up each child in order and
 * throws a NullPointerException naming the first absent id.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ids.LayoutIds;
import app.res.ids.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SearchResultBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final EditText etQuery;

  @NonNull
  public final RecyclerView rvResults;

  @NonNull
  public final RecyclerView rvHistory;

  @NonNull
  public final TextView tvPlaceholder;

  public SearchResultBinding(@NonNull ScrollView rootView, @NonNull EditText etQuery,
      @NonNull RecyclerView rvResults, @NonNull RecyclerView rvHistory,
      @NonNull TextView tvPlaceholder) {
    this.rootView = rootView;
    this.etQuery = etQuery;
    this.rvResults = rvResults;
    this.rvHistory = rvHistory;
    this.tvPlaceholder = tvPlaceholder;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, the layout's own root is returned; parent only supplies
    // layout params here and is added to explicitly when asked.
    View root = inflater.inflate(LayoutIds.search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchResultBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The query field is found by id et_input, which InputFormBinding also uses; each lookup
      // searches only under the given root.
      id = ViewIds.et_input;
      EditText etQuery = ViewBindings.findChildViewById(rootView, id);
      if (etQuery == null) {
        break missingId;
      }

      id = ViewIds.rv_results;
      RecyclerView rvResults = ViewBindings.findChildViewById(rootView, id);
      if (rvResults == null) {
        break missingId;
      }

      id = ViewIds.rv_history;
      RecyclerView rvHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvHistory == null) {
        break missingId;
      }

      // tvPlaceholder is bound to id tv_label.
      id = ViewIds.tv_label;
      TextView tvPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaceholder == null) {
        break missingId;
      }

      // Reached only after all four children were found; a root that is not a ScrollView throws
      // ClassCastException here.
      return new SearchResultBinding((ScrollView) rootView, etQuery, rvResults, rvHistory,
          tvPlaceholder);
    }
    // id is the one whose lookup returned null, such as ViewIds.rv_history when the results list
    // exists but the history list does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
