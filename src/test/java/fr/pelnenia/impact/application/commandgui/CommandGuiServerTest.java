/*
 * Two checks of CommandGuiServer. In the first, a parsed GUI COMMAND action is run through
 * processAction, and its Integer payload must be published on the Swing event service under the
 * given topic. In the second, a DISCONNECT is served and then a GET_CAPTURE_PID arrives on a
 * second connection to the same port. The first check writes a settings file under GEK_CFG_HOME
 * and undoes afterwards the global state it touches: the subscriber, the root log handlers and the
 * request service.
 */
package fr.pelnenia.impact.application.commandgui;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Proxy;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.Logger;

import org.bushe.swing.event.EventServiceLocator;
import org.bushe.swing.event.EventTopicSubscriber;
import org.junit.Test;

import fr.m2m.commandtest.actions.Action;
import fr.m2m.commandtest.actions.EnumActionErrCode;
import fr.m2m.commandtest.actions.EnumActionType;
import fr.m2m.hal.IHAL;
import fr.pelnenia.impact.app.ICommandGuiServerEvents;
import fr.pelnenia.impact.swing.RequestServiceProvider;

/** A test client drives the command-test server (CommandGuiServer). */
public class CommandGuiServerTest {

	/** A GUI command is a line of the auto-test carnet (AGui): a COMMAND publishes its topic. */
	@Test
	public void guiCommandPublishesItsTopic() throws Exception {
		// GEK_CFG_HOME must be set; the file is written before the action is created and deleted
		// in the finally block.
		File settings = new File(System.getenv("GEK_CFG_HOME"), "test.properties");
		settings.getAbsoluteFile().getParentFile().mkdirs();
		Files.writeString(settings.toPath(), "synchroTimeoutMin=0\nwaitTimeMax=0\nwaitTimeMin=0\nsynchroTimeoutCoeff=1\n");
		// A thread-safe list, since the subscriber may run on another thread than the one doing
		// the asserts.
		List<Object> published = new CopyOnWriteArrayList<>();
		EventTopicSubscriber<Object> subscriber = (topic, data) -> published.add(data);
		// The subscription is strong, so the lambda, held nowhere else, stays subscribed until the
		// explicit unsubscribe.
		EventServiceLocator.getSwingEventService().subscribeStrongly("CommandGuiServerTest", subscriber);
		Logger root = Logger.getLogger(null);
		// A snapshot of the root handlers, so that only handlers added during the run are removed
		// afterwards.
		List<Handler> handlers = List.of(root.getHandlers());
		try {
			Action<?, ?> action = EnumActionType.SEND_COMMAND_GUI.create();
			action.parseArguments("COMMAND 0 CommandGuiServerTest java.lang.Integer 7");
			// This server is never opened and has null collaborators; only processAction is
			// exercised.
			assertEquals(EnumActionErrCode.SUCCESS, new CommandGuiServer(null, null, null, 0, 0).processAction(action));
			// List.of(7) compares by equals, so the published data must be the Integer 7, not its
			// text.
			assertEquals(List.of(7), published);
		} finally {
			// AGui installs the auto-test's request service and makes a logged WARNING fail: undone
			EventServiceLocator.getSwingEventService().unsubscribe("CommandGuiServerTest", subscriber);
			for (Handler handler : root.getHandlers())
				if (!handlers.contains(handler))
					root.removeHandler(handler);
			// The request service instance is reset to null.
			RequestServiceProvider.initInstance(null);
			settings.delete();
		}
	}

	/** After a client's DISCONNECT the server listens again (as CaptureApplication opens it) for the next client. */
	@Test
	public void nextClientIsServedAfterDisconnect() throws Exception {
		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		// A one-element array lets the anonymous listener reach the server, which is created after
		// the listener.
		CommandGuiServer[] server = new CommandGuiServer[1];
		ICommandGuiServerEvents events = new ICommandGuiServerEvents() {
			@Override
			public boolean acceptCommandGuiClientConnection() {
				return true;
			}

			@Override
			public void clientCommandGuiDisconnected() {
				// Reopening on disconnect is what lets the second connection be accepted after the
				// first client leaves.
				server[0].open();
			}
		};
		// An IHAL proxy answering null to every call.
		IHAL hal = (IHAL) Proxy.newProxyInstance(IHAL.class.getClassLoader(), new Class<?>[] { IHAL.class }, (p, m, a) -> null);
		server[0] = new CommandGuiServer(events, null, hal, port, port);
		server[0].open();

		assertEquals("SUCCESS", ask(port, "DISCONNECT"));
		// The server runs in this JVM, so the PID it reports is this process's own.
		assertEquals("SUCCESS " + ProcessHandle.current().pid(), ask(port, "GET_CAPTURE_PID"));
	}

	/** One client's request and its answer. */
	private static String ask(int port, String request) throws Exception {
		// Each request uses a fresh connection, retried up to 101 times 50 ms apart while the
		// server is not accepting yet; only the first answer line is returned.
		for (int attempt = 0;; attempt++) {
			try (Socket client = new Socket(InetAddress.getLoopbackAddress(), port);
					PrintWriter out = new PrintWriter(client.getOutputStream(), true, StandardCharsets.UTF_8);
					BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8))) {
				out.println(request);
				return in.readLine();
			} catch (ConnectException e) {
				if (attempt == 100)
					throw e;
				Thread.sleep(50);
			}
		}
	}
}
