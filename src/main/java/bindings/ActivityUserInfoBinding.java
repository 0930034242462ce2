package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisavex.online.R;

/** The views of UserInfoActivity (layout activity_user_info). */
public final class ActivityUserInfoBinding implements ViewBinding {
	public final LinearLayout rootView;
	public final LinearLayout iconLayout;
	public final ImageView icon;
	public final EditText nick;
	public final TextView save;
	public final TextView label;
	public final TextView logoutAccount;

	private ActivityUserInfoBinding(LinearLayout rootView, LinearLayout iconLayout, ImageView icon, EditText nick, TextView save, TextView label, TextView logoutAccount) {
		this.rootView = rootView;
		this.iconLayout = iconLayout;
		this.icon = icon;
		this.nick = nick;
		this.save = save;
		this.label = label;
		this.logoutAccount = logoutAccount;
	}

	@Override
	public LinearLayout getRoot() {
		return rootView;
	}

	public static ActivityUserInfoBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static ActivityUserInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.activity_user_info, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static ActivityUserInfoBinding bind(View rootView) {
		int id;
		missingId: {
			id = R.id.user_info_icon_layout;
			LinearLayout iconLayout = ViewBindings.findChildViewById(rootView, id);
			if (iconLayout == null) break missingId;
			id = R.id.user_info_icon;
			ImageView icon = ViewBindings.findChildViewById(rootView, id);
			if (icon == null) break missingId;
			id = R.id.user_info_nick;
			EditText nick = ViewBindings.findChildViewById(rootView, id);
			if (nick == null) break missingId;
			id = R.id.user_info_save;
			TextView save = ViewBindings.findChildViewById(rootView, id);
			if (save == null) break missingId;
			id = R.id.user_info_label;
			TextView label = ViewBindings.findChildViewById(rootView, id);
			if (label == null) break missingId;
			id = R.id.user_info_logout_account;
			TextView logoutAccount = ViewBindings.findChildViewById(rootView, id);
			if (logoutAccount == null) break missingId;
			return new ActivityUserInfoBinding((LinearLayout) rootView, iconLayout, icon, nick, save, label, logoutAccount);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
