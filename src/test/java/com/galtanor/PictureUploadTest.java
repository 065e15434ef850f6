package com.galtanor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zalvafen.testsupport.StandInServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Job 20: a picture is picked from the gallery, cropped, named and uploaded; the stand-in stores the work. */
@RunWith(RobolectricTestRunner.class)
public class PictureUploadTest {

	private static void touch(View view, int action) {
		view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1, 1, 0));
	}

	@Test
	public void pickedPictureIsCroppedNamedAndUploaded() throws Exception {
		String server = StandInServer.start();
		Intent start = new Intent(RuntimeEnvironment.getApplication(), PictureGetActivity.class)
				.putExtra("tuid", "13300000001").putExtra("user_id", "mb-upload-test")
				.putExtra("template_id", "T1").putExtra("template_name", "生日快乐")
				.putExtra("email", "a@b.example").putExtra("username", "a@b.example");
		PictureGetActivity get = Robolectric.buildActivity(PictureGetActivity.class, start).setup().get();

		// The gallery option: the crop screen opens the picker once, and again after it was left.
		PictureGetActivity.pictureSource = 2;
		ActivityController<PictureProcessActivity> crop = Robolectric.buildActivity(PictureProcessActivity.class).setup();
		ShadowActivity shadowCrop = shadowOf(crop.get());
		ShadowActivity.IntentForResult picker = shadowCrop.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());

		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "png", png);
		final byte[] bytes = png.toByteArray();
		Uri uri = Uri.parse("content://media/external/images/media/1");
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri,
				() -> new ByteArrayInputStream(bytes));
		shadowCrop.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
		assertNotNull(crop.get().progressView.picture);

		touch(crop.get().confirmButton, MotionEvent.ACTION_UP);
		assertTrue(crop.get().isFinishing());
		assertNotNull(PictureGetActivity.cachedBitmap);
		assertEquals(640, PictureGetActivity.cachedBitmap.getWidth());
		crop.pause().stop().destroy();
		assertFalse(PictureProcessActivity.pictureLoaded);

		get.nameEdit.setText("小明");
		get.wordEdit.setText("生日快乐呀");
		touch(get.submitButton, MotionEvent.ACTION_DOWN);
		Intent next = shadowOf(get).getNextStartedActivity();
		assertEquals(ProgressActivity.class.getName(), next.getComponent().getClassName());
		ProgressActivity progress = Robolectric.buildActivity(ProgressActivity.class, next).setup().get();
		for (int i = 0; i < 100 && !progress.isFinishing(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
		}
		assertTrue(ProgressActivity.uploadDone);

		try (InputStream in = new URL(server + "/telecom/my-workorder-list?uid=mb-upload-test").openStream()) {
			String works = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			assertTrue(works, works.contains("\"work_order_name\": \"小明\"") && works.contains("\"tid\": \"T1\""));
		}
	}

	/** Registers a blank PNG of that size as a gallery picture and hands it to the crop screen's picker result. */
	private static void pick(ShadowActivity crop, int width, int height, int id) throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", png);
		final byte[] bytes = png.toByteArray();
		Uri uri = Uri.parse("content://media/external/images/media/" + id);
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri,
				() -> new ByteArrayInputStream(bytes));
		crop.receiveResult(crop.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(uri));
	}

	@Test
	public void aTooBigPictureOnRetakeKeepsTheShownOne() throws Exception {
		Robolectric.buildActivity(PictureGetActivity.class, new Intent().putExtra("tuid", "13300000001")
				.putExtra("user_id", "mb-retake").putExtra("template_id", "T1").putExtra("template_name", "生日快乐")).setup();
		PictureGetActivity.pictureSource = 2;
		ActivityController<PictureProcessActivity> crop = Robolectric.buildActivity(PictureProcessActivity.class).setup();
		pick(shadowOf(crop.get()), 800, 600, 11);
		android.graphics.Bitmap shown = crop.get().progressView.picture;
		touch(crop.get().retakeButton, MotionEvent.ACTION_UP);
		pick(shadowOf(crop.get()), 4200, 10, 12);
		android.graphics.Bitmap now = crop.get().progressView.picture;
		crop.get().finish();
		crop.pause().stop().destroy();
		assertSame(shown, now);
		assertFalse(shown.isRecycled());
	}
}
