/*
 * Binds a layout with two Switch widgets under a LinearLayout root, built from
 * LayoutIds.switch_pair. bind finds both switches by id and fails with a NullPointerException
 * naming the first one absent.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import app.res.ids.LayoutIds;
import app.res.ids.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SwitchPairBinding implements ViewBinding {
	public final LinearLayout rootView;

	/**
	 * Assigned from ViewIds.first_switch, while secondSwitch comes from ViewIds.second_switch;
	 * both fields are fixed once the binding is built.
	 */
	public final Switch firstSwitch;

	public final Switch secondSwitch;

	public SwitchPairBinding(
		LinearLayout rootView,
		Switch firstSwitch,
		Switch secondSwitch
	) {
		this.rootView = rootView;
		this.firstSwitch = firstSwitch;
		this.secondSwitch = secondSwitch;
	}

	@Override
	public LinearLayout getRoot() {
		return rootView;
	}

	public static SwitchPairBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static SwitchPairBinding inflate(
		LayoutInflater inflater, ViewGroup parent, boolean attachToParent
	) {
		View root = inflater.inflate(LayoutIds.switch_pair, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static SwitchPairBinding bind(View rootView) {
		int id;
		// If first_switch is missing the checks stop there, so second_switch is never looked up
		// and the message names only the first.
		missingId: {
			id = ViewIds.first_switch;
			Switch firstSwitch = ViewBindings.findChildViewById(rootView, id);
			if (firstSwitch == null) {
				break missingId;
			}

			id = ViewIds.second_switch;
			Switch secondSwitch = ViewBindings.findChildViewById(rootView, id);
			if (secondSwitch == null) {
				break missingId;
			}

			// The root must be a LinearLayout, or this cast throws.
			return new SwitchPairBinding((LinearLayout) rootView, firstSwitch, secondSwitch);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
