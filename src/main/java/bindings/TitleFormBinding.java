/*
 * Binds the title form screen, whose root is a ConstraintLayout rather than a LinearLayout.
 * inflate creates it from LayoutIds.title_form, optionally attaches it, and passes it to bind.
 * bind looks up thirteen children, among them two EditText fields, a checkbox, a submit button and
 * a TitleBar, in declaration order. It builds the binding only when all of them are present; the
 * first missing one ends the lookup with a NullPointerException naming its id.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prisavex.online.base.view.TitleBar;

import app.res.ids.LayoutIds;
import app.res.ids.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TitleFormBinding implements ViewBinding {
	/**
	 * Typed as ConstraintLayout, as is getRoot's return, so a layout whose root changes class
	 * makes bind fail at its final cast.
	 */
	public final ConstraintLayout rootView;

	public final TextView label;

	public final LinearLayout section;

	public final Button submitButton;

	public final AppCompatCheckBox checkBox;

	/**
	 * input and confirmInput are both EditText, taken from ViewIds.input and
	 * ViewIds.confirm_input; because their types match, swapping the ids or the constructor
	 * arguments compiles but exchanges the fields.
	 */
	public final EditText input;

	public final EditText confirmInput;

	public final LinearLayout formSection;

	public final RelativeLayout panel;

	public final TitleBar titleBar;

	public final TextView valueOne;

	public final TextView valueTwo;

	public final TextView hint;

	public final TextView footer;

	public TitleFormBinding(
		ConstraintLayout rootView,
		TextView label,
		LinearLayout section,
		Button submitButton,
		AppCompatCheckBox checkBox,
		EditText input,
		EditText confirmInput,
		LinearLayout formSection,
		RelativeLayout panel,
		TitleBar titleBar,
		TextView valueOne,
		TextView valueTwo,
		TextView hint,
		TextView footer
	) {
		this.rootView = rootView;
		this.label = label;
		this.section = section;
		this.submitButton = submitButton;
		this.checkBox = checkBox;
		this.input = input;
		this.confirmInput = confirmInput;
		this.formSection = formSection;
		this.panel = panel;
		this.titleBar = titleBar;
		this.valueOne = valueOne;
		this.valueTwo = valueTwo;
		this.hint = hint;
		this.footer = footer;
	}

	@Override
	public ConstraintLayout getRoot() {
		return rootView;
	}

	public static TitleFormBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	/**
	 * The single-argument overload delegates here with null and false; passing attachToParent true
	 * requires a non-null parent.
	 */
	public static TitleFormBinding inflate(
		LayoutInflater inflater, ViewGroup parent, boolean attachToParent
	) {
		View root = inflater.inflate(LayoutIds.title_form, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static TitleFormBinding bind(View rootView) {
		int id;
		// A break from any of the thirteen checks skips the constructor call and leaves id set to
		// the lookup that returned null, for example ViewIds.check_box when the submit button was
		// found but the checkbox was not.
		missingId: {
			id = ViewIds.title_form_label;
			TextView label = ViewBindings.findChildViewById(rootView, id);
			if (label == null) {
				break missingId;
			}

			id = ViewIds.section;
			LinearLayout section = ViewBindings.findChildViewById(rootView, id);
			if (section == null) {
				break missingId;
			}

			id = ViewIds.submit_button;
			Button submitButton = ViewBindings.findChildViewById(rootView, id);
			if (submitButton == null) {
				break missingId;
			}

			id = ViewIds.check_box;
			AppCompatCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
			if (checkBox == null) {
				break missingId;
			}

			id = ViewIds.input;
			EditText input = ViewBindings.findChildViewById(rootView, id);
			if (input == null) {
				break missingId;
			}

			id = ViewIds.confirm_input;
			EditText confirmInput = ViewBindings.findChildViewById(rootView, id);
			if (confirmInput == null) {
				break missingId;
			}

			id = ViewIds.form_section;
			LinearLayout formSection = ViewBindings.findChildViewById(rootView, id);
			if (formSection == null) {
				break missingId;
			}

			id = ViewIds.panel;
			RelativeLayout panel = ViewBindings.findChildViewById(rootView, id);
			if (panel == null) {
				break missingId;
			}

			// Uses ViewIds.title_bar, the same id that StatusDetailBinding resolves to a TitleBar.
			id = ViewIds.title_bar;
			TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
			if (titleBar == null) {
				break missingId;
			}

			id = ViewIds.value_one;
			TextView valueOne = ViewBindings.findChildViewById(rootView, id);
			if (valueOne == null) {
				break missingId;
			}

			id = ViewIds.value_two;
			TextView valueTwo = ViewBindings.findChildViewById(rootView, id);
			if (valueTwo == null) {
				break missingId;
			}

			id = ViewIds.hint;
			TextView hint = ViewBindings.findChildViewById(rootView, id);
			if (hint == null) {
				break missingId;
			}

			id = ViewIds.footer;
			TextView footer = ViewBindings.findChildViewById(rootView, id);
			if (footer == null) {
				break missingId;
			}

			// The root is passed in by cast rather than looked up, so it is never checked by id.
			return new TitleFormBinding((ConstraintLayout) rootView, label, section, submitButton,
					checkBox, input, confirmInput, formSection, panel, titleBar, valueOne, valueTwo,
					hint, footer);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
