package com.prisavex.online.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prisavex.online.R;

/** ViewBinding for activity_user_logout_account_verify.xml (deleting the account: phone, SMS code, confirm). */
public final class ActivityUserLogoutAccountVerifyBinding implements ViewBinding {
	public final LinearLayout rootView;

	public final EditText phone;

	public final EditText code;

	public final TextView genSms;

	public final TextView logoutAccount;

	public ActivityUserLogoutAccountVerifyBinding(LinearLayout rootView, EditText phone, EditText code, TextView genSms, TextView logoutAccount) {
		this.rootView = rootView;
		this.phone = phone;
		this.code = code;
		this.genSms = genSms;
		this.logoutAccount = logoutAccount;
	}

	@Override
	public LinearLayout getRoot() {
		return rootView;
	}

	public static ActivityUserLogoutAccountVerifyBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static ActivityUserLogoutAccountVerifyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.activity_user_logout_account_verify, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static ActivityUserLogoutAccountVerifyBinding bind(View rootView) {
		int id;
		missingId: {
			id = R.id.phone;
			EditText phone = ViewBindings.findChildViewById(rootView, id);
			if (phone == null) {
				break missingId;
			}
			id = R.id.code;
			EditText code = ViewBindings.findChildViewById(rootView, id);
			if (code == null) {
				break missingId;
			}
			id = R.id.gen_sms;
			TextView genSms = ViewBindings.findChildViewById(rootView, id);
			if (genSms == null) {
				break missingId;
			}
			id = R.id.logout_account;
			TextView logoutAccount = ViewBindings.findChildViewById(rootView, id);
			if (logoutAccount == null) {
				break missingId;
			}
			return new ActivityUserLogoutAccountVerifyBinding((LinearLayout) rootView, phone, code, genSms, logoutAccount);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
