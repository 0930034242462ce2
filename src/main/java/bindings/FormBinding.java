/*
 * Ties the form layout to typed view fields. inflate builds the tree from LayoutIds.form,
 * optionally adds it to a parent, then passes it to bind. bind looks up eight child views by id
 * and hands them to the constructor, together with the root cast to LinearLayout. Callers then use
 * the public final fields, and getRoot returns that same root. A view absent from the layout makes
 * bind throw, so the layout and this class must change together.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.ids.LayoutIds;
import app.res.ids.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FormBinding implements ViewBinding {
	public final LinearLayout rootView;

	public final ImageView icon;

	public final LinearLayout container;

	public final TextView title;

	public final EditText input;

	public final FrameLayout frameA;

	public final TextView label;

	public final FrameLayout frameB;

	public final TextView caption;

	public FormBinding(
		LinearLayout rootView,
		ImageView icon,
		LinearLayout container,
		TextView title,
		EditText input,
		FrameLayout frameA,
		TextView label,
		FrameLayout frameB,
		TextView caption
	) {
		this.rootView = rootView;
		this.icon = icon;
		this.container = container;
		this.title = title;
		this.input = input;
		this.frameA = frameA;
		this.label = label;
		this.frameB = frameB;
		this.caption = caption;
	}

	@Override
	public LinearLayout getRoot() {
		return rootView;
	}

	/**
	 * Inflates with no parent, so no container supplies layout params for the root and it is left
	 * unattached.
	 */
	public static FormBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static FormBinding inflate(
		LayoutInflater inflater, ViewGroup parent, boolean attachToParent
	) {
		// Inflating unattached and calling addView afterwards still lets parent supply layout
		// params; with attachToParent true, a null parent makes addView throw
		// NullPointerException.
		View root = inflater.inflate(LayoutIds.form, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static FormBinding bind(View rootView) {
		int id;
		// Every step writes id before its lookup, and break missingId skips the return, so the
		// throw below names the first view that ViewBindings.findChildViewById did not find among
		// the root's children.
		missingId: {
			id = ViewIds.form_icon;
			ImageView icon = ViewBindings.findChildViewById(rootView, id);
			if (icon == null) {
				break missingId;
			}

			id = ViewIds.form_container;
			LinearLayout container = ViewBindings.findChildViewById(rootView, id);
			if (container == null) {
				break missingId;
			}

			id = ViewIds.form_title;
			TextView title = ViewBindings.findChildViewById(rootView, id);
			if (title == null) {
				break missingId;
			}

			id = ViewIds.form_input;
			EditText input = ViewBindings.findChildViewById(rootView, id);
			if (input == null) {
				break missingId;
			}

			id = ViewIds.frame_a;
			FrameLayout frameA = ViewBindings.findChildViewById(rootView, id);
			if (frameA == null) {
				break missingId;
			}

			id = ViewIds.form_label;
			TextView label = ViewBindings.findChildViewById(rootView, id);
			if (label == null) {
				break missingId;
			}

			id = ViewIds.frame_b;
			FrameLayout frameB = ViewBindings.findChildViewById(rootView, id);
			if (frameB == null) {
				break missingId;
			}

			id = ViewIds.caption;
			TextView caption = ViewBindings.findChildViewById(rootView, id);
			if (caption == null) {
				break missingId;
			}

			return new FormBinding((LinearLayout) rootView, icon, container, title, input, frameA,
					label, frameB, caption);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
