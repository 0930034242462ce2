package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisavex.online.R;

/** The views of LoginActivity (layout activity_login). */
public final class ActivityLoginBinding implements ViewBinding {
	public final LinearLayout rootView;
	public final LinearLayout root;
	public final EditText input;
	public final EditText etVerifyCode;
	public final TextView tvCounter;
	public final TextView tvGetCode;
	public final Button btnLogin;
	public final CheckBox checkBox;
	public final TextView label;

	private ActivityLoginBinding(LinearLayout rootView, EditText input, EditText etVerifyCode, TextView tvCounter,
			TextView tvGetCode, Button btnLogin, CheckBox checkBox, TextView label) {
		this.rootView = rootView;
		this.root = rootView;
		this.input = input;
		this.etVerifyCode = etVerifyCode;
		this.tvCounter = tvCounter;
		this.tvGetCode = tvGetCode;
		this.btnLogin = btnLogin;
		this.checkBox = checkBox;
		this.label = label;
	}

	@Override
	public LinearLayout getRoot() {
		return rootView;
	}

	public static ActivityLoginBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static ActivityLoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.activity_login, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static ActivityLoginBinding bind(View rootView) {
		int id;
		missingId: {
			id = R.id.login_input;
			EditText input = ViewBindings.findChildViewById(rootView, id);
			if (input == null) break missingId;
			id = R.id.login_verify_code;
			EditText etVerifyCode = ViewBindings.findChildViewById(rootView, id);
			if (etVerifyCode == null) break missingId;
			id = R.id.login_counter;
			TextView tvCounter = ViewBindings.findChildViewById(rootView, id);
			if (tvCounter == null) break missingId;
			id = R.id.login_get_code;
			TextView tvGetCode = ViewBindings.findChildViewById(rootView, id);
			if (tvGetCode == null) break missingId;
			id = R.id.login_button;
			Button btnLogin = ViewBindings.findChildViewById(rootView, id);
			if (btnLogin == null) break missingId;
			id = R.id.login_check_box;
			CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
			if (checkBox == null) break missingId;
			id = R.id.login_label;
			TextView label = ViewBindings.findChildViewById(rootView, id);
			if (label == null) break missingId;
			return new ActivityLoginBinding((LinearLayout) rootView, input, etVerifyCode, tvCounter, tvGetCode, btnLogin,
					checkBox, label);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
