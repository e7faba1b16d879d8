package com.belbetra.navimate;

import android.app.Activity;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric answers getParent and getCurrentFocus from fields of its own, which stay empty; the
 * phone answers with the ActivityGroup that embedded the activity and with the view focused in
 * its window.
 */
@Implements(Activity.class)
public class ShadowPhoneActivity extends ShadowActivity {
	@RealObject
	private Activity activity;

	@Implementation
	@Override
	protected Activity getParent() {
		Activity parent = super.getParent();
		return parent != null ? parent : (Activity) ReflectionHelpers.getField(activity, "mParent");
	}

	@Implementation
	@Override
	protected View getCurrentFocus() {
		View focus = super.getCurrentFocus();
		return focus != null ? focus : activity.getWindow().getDecorView().findFocus();
	}
}
