package com.zalvafen.video.download;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Test helper: passes each connection through to the stand-in server, keeps the last Range header
 * asked for (or drops it), and can hold one answer after its first bytes until release() is called.
 */
class Relay implements Closeable {
	final String base;
	private final ServerSocket server;
	private volatile int holdAfter = -1;
	private volatile boolean holding;
	private volatile boolean released;
	volatile boolean dropRange;
	volatile String lastRange;

	Relay(String target) throws IOException {
		final URL to = new URL(target);
		server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		base = "http://127.0.0.1:" + server.getLocalPort();
		new Thread(() -> {
			while (!server.isClosed()) {
				try {
					Socket client = server.accept();
					Socket upstream = new Socket(to.getHost(), to.getPort());
					int hold = holdAfter;
					holdAfter = -1;
					pump(client.getInputStream(), upstream.getOutputStream(), -1, true);
					pump(upstream.getInputStream(), client.getOutputStream(), hold, false);
				} catch (IOException e) {
					// closed
				}
			}
		}).start();
	}

	void holdAfter(int bytes) {
		holdAfter = bytes;
	}

	boolean holding() {
		return holding;
	}

	synchronized void release() {
		released = true;
		notifyAll();
	}

	private void pump(final InputStream in, final OutputStream out, final int hold, final boolean request) {
		new Thread(() -> {
			byte[] buffer = new byte[4096];
			long sent = 0;
			int n;
			try {
				while ((n = in.read(buffer)) != -1) {
					if (request) {
						Matcher m = Pattern.compile("Range: (\\S+)").matcher(new String(buffer, 0, n, "ISO-8859-1"));
						if (m.find()) {
							lastRange = m.group(1);
						}
						if (dropRange) {
							byte[] plain = new String(buffer, 0, n, "ISO-8859-1").replaceAll("Range: \\S+\r\n", "")
									.getBytes("ISO-8859-1");
							out.write(plain);
							out.flush();
							continue;
						}
					}
					int first = hold >= 0 && sent < hold ? (int) Math.min(n, hold - sent) : n;
					out.write(buffer, 0, first);
					out.flush();
					sent += n;
					if (first < n || sent == hold) {
						holding = true;
						synchronized (this) {
							while (!released) {
								wait();
							}
						}
						out.write(buffer, first, n - first);
					}
				}
			} catch (Exception e) {
				// either side closed
			} finally {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}).start();
	}

	@Override
	public void close() throws IOException {
		release();
		server.close();
	}
}
