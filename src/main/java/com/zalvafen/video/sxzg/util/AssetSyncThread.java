/*
 * Background thread that keeps a copy of the bundled asset IDS.txt in the app's private files
 * directory. run hashes the asset and the existing copy with MD5, then rewrites the copy from the
 * asset when the copy is missing or the digests differ. Any failure is logged and run simply ends.
 */
package com.zalvafen.video.sxzg.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 内置文件同步
 * 
 *
 */
public class AssetSyncThread extends Thread {
	public static final String TAG = AssetSyncThread.class.getSimpleName();
	private Context context;

	public AssetSyncThread(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		String filesDirPath = context.getFilesDir() + "/IDS.txt";
		File assetFile = new File(filesDirPath);
		// The asset is opened a second time for copying because md5Of reads the first stream to
		// its end and closes it. If md5Of returns null for the asset, the equals call throws a
		// NullPointerException and the outer catch skips the copy.
		try {
			// 本地文件不存在或与assets中的内容不一致时重新拷贝
			if (!assetFile.exists()
					|| !md5Of(context.getResources().getAssets().open("IDS.txt"))
							.equals(md5Of(new FileInputStream(assetFile)))) {
				InputStream assetFileInputStream = context.getResources()
						.getAssets().open("IDS.txt");
				copyStreamToFile(assetFileInputStream, filesDirPath, null);
			}
		} catch (Exception e) {
			Logger.error(TAG, e.toString());
		}
	}

	/**
	 * 
	 * 生成指定内容流文件MD5校验码
	 * 
	 * @param dataStream
	 *            数据流
	 */
	private String md5Of(InputStream dataStream) {
		String md5 = null;
		if (dataStream != null) {
			byte[] buffer = new byte[1024];
			MessageDigest md5Digest = null;
			int length = 0;

			try {
				md5Digest = MessageDigest.getInstance("MD5");
				while (true) {
					length = dataStream.read(buffer, 0, 1024);
					if (length != -1)
						md5Digest.update(buffer, 0, length);
					else
						break;
				}
				dataStream.close();
				BigInteger bigInt = new BigInteger(1, md5Digest.digest());
				// BigInteger hex text drops leading zeros, so a digest can print shorter than 32
				// characters. Both sides are formatted the same way, so the comparison in run is
				// unaffected.
				md5 = bigInt.toString(16);
			} catch (Exception e) {
				Logger.error(TAG, e.toString());
			}
		}

		return md5;
	}

	private String copyStreamToFile(InputStream stream, String filePath,
			Context context) {
		try {
			// 创建一个空文件
			FileOutputStream out = new FileOutputStream(filePath);
			// 用1024个字节作为一次读取的数量
			byte[] buffer = new byte[1024];
			int read = stream.read(buffer);
			// 开始把流里面的内容读取出来
			while (read != -1) {
				// 写入文件中
				out.write(buffer, 0, read);
				// 继续读取流
				read = stream.read(buffer);
			}
			stream.close();
			out.close();

		} catch (Exception e) {
			Logger.error(TAG, e.toString());
		}
		// The path is returned whether or not the copy succeeded.
		return filePath;
	}
}
