/*
 * Uploads a bitmap as JPEG in the body of an HTTP POST on a background thread and keeps the
 * server's reply in response. The caller sets url and bitmap, then calls startUpload, which starts
 * the thread made in the constructor, and run calls upload on that thread. Progress reaches the
 * caller only as Message.what codes sent through the handler, so the handler's own thread sees
 * them.
 */
package com.galtanor;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageUploader implements Runnable {
	Handler handler;
	Thread thread;
	public String response;
	public String url;
	public Bitmap bitmap;

	public ImageUploader(Handler handler) {
		this.handler = handler;
		thread = new Thread(this);
	}

	public void upload() {
		// State 1 goes out before url is checked, so a null url ends here with no 3 or 4 sent
		// after it.
		notifyState(1);

		URL serverUrl = null;
		try {
			if (null == url) {
				return;
			}
			serverUrl = new URL(url);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
			notifyState(4);
			return;
		}
		HttpURLConnection urlcon = null;
		try {
			urlcon = (HttpURLConnection) serverUrl.openConnection();
			urlcon.setRequestProperty("Accept", "*/*");
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			HttpURLConnection con = (HttpURLConnection) serverUrl
					.openConnection();
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			con.setRequestMethod("POST");
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Charset", "UTF-8");
			con.setRequestProperty("enctype", "multipart/form-data;boundary="
					+ "20");
			con.setRequestProperty("Accept", "*/*");

			// Getting the output stream starts the request; the body is only the JPEG bytes,
			// copied in 1024-byte chunks.
			DataOutputStream dosObj = new DataOutputStream(
					con.getOutputStream());

			if (null != bitmap && !bitmap.isRecycled()) {
				InputStream isObj = bitmapToStream(bitmap);

				byte[] br = new byte[1024];
				int intBuff = -1;
				while ((intBuff = isObj.read(br)) != -1) {
					dosObj.write(br, 0, intBuff);
				}
				isObj.close();
				dosObj.flush();
			} else {
				// A missing or recycled bitmap has nothing to compress, so the upload reports
				// failure.
				notifyState(4);
				return;
			}

			// Read the server response as a string
			try {
				// Reading the reply completes the request; each byte read is appended as one char
				// with the same value.
				InputStream is = con.getInputStream();
				int ch;
				StringBuffer b = new StringBuffer();
				while ((ch = is.read()) != -1) {
					b.append((char) ch);
				}
				if (null != b) {
					response = b.toString();
				}
				is.close();
			} catch (IOException e) {
				// Flow continues after this catch, so a failed read sends 4 and then 3.
				notifyState(4);
			}

			dosObj.close();
			con.disconnect();
			notifyState(3);
			return;
		} catch (IOException e) {
			e.printStackTrace();
			notifyState(4);
		}

	}

	@Override
	public void run() {
		upload();
	}

	// 1: started, 3: finished, 4: failed
	private void notifyState(int state) {
		Message msg = new Message();
		msg.what = state;
		handler.sendMessage(msg);
	}

	public void startUpload() {
		// A Thread starts only once, so a second call on the same instance throws
		// IllegalThreadStateException.
		thread.start();
	}

	/**
	 * Compresses the bitmap to JPEG and returns the data as a stream.
	 */
	private InputStream bitmapToStream(Bitmap bitmap) {
		if (null == bitmap || bitmap.isRecycled()) {
			return null;
		}

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
		InputStream inputStream = new ByteArrayInputStream(out.toByteArray());

		return inputStream;
	}
}
