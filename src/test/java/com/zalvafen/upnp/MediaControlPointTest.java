package com.zalvafen.upnp;

import static org.junit.Assert.*;

import com.zalvafen.b.device.RemoteDevice;
import com.zalvafen.upnp.controller.AVTransportController;
import com.zalvafen.upnp.controller.ConnectionManagerController;
import com.zalvafen.upnp.controller.RenderingControlController;
import com.zalvafen.upnp.model.DidlItem;
import com.zalvafen.upnp.util.ActionFailedException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cybergarage.xml.Node;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Device search and remote control through the app's control point, against stubs/renderer. */
@RunWith(RobolectricTestRunner.class)
public class MediaControlPointTest {
	private Process renderer;
	private MediaControlPoint controlPoint;

	private String startRenderer(String... options) throws Exception {
		List<String> command = new ArrayList<String>(Arrays.asList("python3", "stubs/renderer/renderer.py",
				"--ssdp-port", "0", "--http-port", "0"));
		command.addAll(Arrays.asList(options));
		renderer = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
		String ready = new BufferedReader(new InputStreamReader(renderer.getInputStream())).readLine();
		Matcher m = Pattern.compile("ssdp=(\\S+)").matcher(String.valueOf(ready));
		assertTrue("renderer did not start: " + ready, m.find());
		return m.group(1);
	}

	private static String freeLocalPort() throws Exception {
		DatagramSocket s = new DatagramSocket(0);
		int port = s.getLocalPort();
		s.close();
		return "127.0.0.1:" + port;
	}

	private void search(String searchAddress, String notifyAddress) {
		System.setProperty("upnp.search.address", searchAddress);
		System.setProperty("upnp.notify.address", notifyAddress);
		controlPoint = new MediaControlPoint(RuntimeEnvironment.getApplication());
		controlPoint.startSearch();
	}

	private static void await(boolean found) throws InterruptedException {
		for (int i = 0; i < 100 && MediaControlPoint.getRenderers().isEmpty() == found; i++) {
			Thread.sleep(100);
		}
		assertEquals(found ? 1 : 0, MediaControlPoint.getRenderers().size());
	}

	private static int seconds(String hms) {
		String[] f = hms.split(":");
		return Integer.parseInt(f[0]) * 3600 + Integer.parseInt(f[1]) * 60 + Integer.parseInt(f[2]);
	}

	@After
	public void tearDown() throws Exception {
		if (controlPoint != null) controlPoint.stop();
		if (renderer != null) {
			renderer.destroy();
			renderer.waitFor();
		}
		System.clearProperty("upnp.search.address");
		System.clearProperty("upnp.notify.address");
	}

	@Test
	public void foundRendererIsPushedToAndControlled() throws Exception {
		search(startRenderer(), freeLocalPort());
		await(true);
		RemoteDevice tv = MediaControlPoint.getRenderer(0);
		assertEquals("Stand-in TV", tv.getFriendlyName());

		// the renderer refuses an unknown ConnectionID, so this needs the id sent under its name
		ConnectionManagerController connections = new ConnectionManagerController(tv);
		String ids = connections.getCurrentConnectionIds();
		assertEquals("0", connections.getCurrentConnectionInfo(ids).getArgument("AVTransportID").getValue());

		AVTransportController transport = new AVTransportController(tv);
		Node item = new Node("item");
		item.addAttribute("id", "42");
		Node title = new Node("dc:title");
		title.setValue("News & <Sport>");
		item.addNode(title);
		Node res = new Node("res");
		res.setValue("http://127.0.0.1:8080/video.mp4?a=1&b=2");
		item.addNode(res);
		transport.setAvTransportUri(new DidlItem(item));
		assertTrue(transport.playDefault());
		assertTrue(transport.seek(65, "0"));

		int position = seconds(transport.getPositionInfo("0").getArgument("RelTime").getValue());
		assertTrue("position " + position, position >= 65 && position < 70);
		assertEquals("PLAYING", transport.getTransportInfo("0").getArgument("CurrentTransportState").getValue());
		assertEquals("http://127.0.0.1:8080/video.mp4?a=1&b=2", transport.getMediaInfo("0").getArgument("CurrentURI").getValue());
		assertTrue(transport.getMediaInfo("0").getArgument("CurrentURIMetaData").getValue()
				.contains("<dc:title>News &amp; &lt;Sport&gt;</dc:title>"));

		RenderingControlController volume = new RenderingControlController(tv);
		assertTrue(volume.setVolume(30, "0"));
		assertEquals(30, volume.getVolume("0"));

		assertTrue(transport.pause("0"));
		assertEquals("PAUSED_PLAYBACK", transport.getTransportInfo("0").getArgument("CurrentTransportState").getValue());
		assertTrue(transport.stop("0"));
		try {
			transport.pause("0");
			fail("a stopped renderer can't pause");
		} catch (ActionFailedException expected) {
		}
	}

	@Test
	public void announcedRendererIsAddedRemovedOnByebyeAndFoundAgain() throws Exception {
		String notifyAddress = freeLocalPort();
		search(freeLocalPort(), notifyAddress);
		startRenderer("--notify", notifyAddress);
		await(true);
		assertEquals("Stand-in TV", MediaControlPoint.getRenderer(0).getFriendlyName());

		renderer.destroy();
		renderer.waitFor();
		renderer = null;
		await(false);

		// switched on again: announced anew, it is listed again
		startRenderer("--notify", notifyAddress);
		await(true);
	}
}
