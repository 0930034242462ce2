/*
 * Moves the indicator between the RectFs got for tab1 and tab2, weighting the left and right edges
 * by different curves; top and bottom stay as they were.
 */
package tabs.animation;

import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import animation.Interpolation;

import com.google.android.material.tabs.TabLayout;

public class StretchIndicatorAnimator extends com.google.android.material.tabs.a_2 {
	/**
	 * easeIn(0.5) is about 0.293 and easeOut(0.5) about 0.707; both map 0 to 0 and 1 to 1.
	 */
	public static float easeIn(float t) { return (float)(1 - Math.cos(t*Math.PI/2)); }
	public static float easeOut(float t) { return (float)(Math.sin(t*Math.PI/2)); }

	@Override
	public void d(TabLayout tabs, View tab1, View tab2, float fraction, Drawable i) {
		RectF r1 = com.google.android.material.tabs.a_2.a(tabs, tab1);
		RectF r2 = com.google.android.material.tabs.a_2.a(tabs, tab2);
		Rect iRect = i.getBounds();

		// The leading edge eases out and the trailing edge eases in, so the indicator stretches
		float f1, f2;
		// Direction is judged from the left edges only; equal left edges take the else branch.
		if (r1.left < r2.left) {
			f1 = easeIn(fraction);
			f2 = easeOut(fraction);
		} else {
			f1 = easeOut(fraction);
			f2 = easeIn(fraction);
		}

		i.setBounds(
			Interpolation.lerp((int)r1.left, (int)r2.left, f1),
			iRect.top,
			Interpolation.lerp((int)r1.right, (int)r2.right, f2),
			iRect.bottom
		);
	}
}
