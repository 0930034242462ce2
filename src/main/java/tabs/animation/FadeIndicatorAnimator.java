/*
 * Sets the indicator's left and right from the RectF got for tab1 while fraction is below 0.5, and
 * for tab2 from 0.5 on, keeping top and bottom; alpha follows the fade.
 */
package tabs.animation;

import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import animation.Interpolation;

import com.google.android.material.tabs.TabLayout;

public class FadeIndicatorAnimator extends com.google.android.material.tabs.a_2 {
	@Override
	public void d(TabLayout tabs, View tab1, View tab2, float fraction, Drawable i) {
		RectF r1 = com.google.android.material.tabs.a_2.a(tabs, fraction < 0.5f ? tab1 : tab2);
		Rect iRect = i.getBounds();

		// Fades out over the first half and back in over the second half
		float f1;
		if (fraction < 0.5) {
			f1 = Interpolation.lerpInRange(1f, 0f, 0f, 0.5f, fraction);
		} else {
			f1 = Interpolation.lerpInRange(0f, 1f, 0.5f, 1f, fraction);
		}

		i.setBounds(
			(int)r1.left,
			iRect.top,
			(int)r1.right,
			iRect.bottom
		);
		// Alpha is f1 scaled to 0–255 and truncated, so f1 of 0.5 gives 127.
		i.setAlpha((int)(f1 * 255));
	}
}
