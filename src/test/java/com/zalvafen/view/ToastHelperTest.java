package com.zalvafen.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ToastHelperTest {

	private final StringBuilder clicks = new StringBuilder();

	private ToastHelper.ButtonClickListener recorder() {
		return new ToastHelper.ButtonClickListener() {
			public void btnLeftClickListener(View v) { clicks.append("L"); }
			public void btnRightClickListener(View v) { clicks.append("R"); }
			public void btnNeutralClickListener(View v) { clicks.append("N"); }
			public void btnCloseClickListener(View v) { clicks.append("C"); }
		};
	}

	@Test
	public void flowWarningContinuesOrExitsThroughItsButtons() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ToastHelper helper = new ToastHelper(activity);
		helper.showFlowWarning(recorder());
		assertTrue(helper.isShowing());
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(helper.isShowing());

		helper.showFlowWarning(recorder());
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		helper.showFlowWarning(recorder());
		ShadowAlertDialog.getLatestDialog().cancel();
		ShadowLooper.idleMainLooper();
		assertEquals("LRC", clicks.toString());
	}
}
