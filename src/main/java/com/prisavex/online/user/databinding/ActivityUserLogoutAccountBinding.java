package com.prisavex.online.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prisavex.online.R;
import com.prisavex.online.base.view.StatusView;

/** ViewBinding for activity_user_logout_account.xml (deleting the account: the notice, the button, the check's status). */
public final class ActivityUserLogoutAccountBinding implements ViewBinding {
	public final LinearLayout rootView;

	public final TextView logoutAccount;

	public final StatusView statusView;

	public ActivityUserLogoutAccountBinding(LinearLayout rootView, TextView logoutAccount, StatusView statusView) {
		this.rootView = rootView;
		this.logoutAccount = logoutAccount;
		this.statusView = statusView;
	}

	@Override
	public LinearLayout getRoot() {
		return rootView;
	}

	public static ActivityUserLogoutAccountBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static ActivityUserLogoutAccountBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.activity_user_logout_account, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static ActivityUserLogoutAccountBinding bind(View rootView) {
		int id;
		missingId: {
			id = R.id.logout_account;
			TextView logoutAccount = ViewBindings.findChildViewById(rootView, id);
			if (logoutAccount == null) {
				break missingId;
			}
			id = R.id.status_view;
			StatusView statusView = ViewBindings.findChildViewById(rootView, id);
			if (statusView == null) {
				break missingId;
			}
			return new ActivityUserLogoutAccountBinding((LinearLayout) rootView, logoutAccount, statusView);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
