/*
 * Stand-in for fr.m2m.commandtest.protocol.server.ProtocolServer, the server side of the
 * test-command protocol library, which is not to be had here. Written from the program's handler
 * (fr.pelnenia.impact.application.commandgui.CommandGuiServer). A small TCP server bound to this
 * machine's loopback address on the first free port of the range the program's settings give: one
 * client at a time, one request line per action (see fr.m2m.commandtest.actions.Action), each
 * parsed into its action and handed to the program's handler, whose answer is sent back.
 */
package fr.m2m.commandtest.protocol.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import fr.m2m.commandtest.actions.Action;
import fr.m2m.commandtest.actions.EnumActionErrCode;
import fr.m2m.commandtest.actions.EnumActionType;
import fr.m2m.commandtest.interfaces.IProtocolCommandGuiServerEvents;
import fr.m2m.commandtest.interfaces.IProtocolServer;

public class ProtocolServer implements IProtocolServer {

	private final IProtocolCommandGuiServerEvents events;
	private volatile boolean connected;

	public ProtocolServer(IProtocolCommandGuiServerEvents events) {
		this.events = events;
	}

	@Override
	public boolean isConnected() {
		return connected;
	}

	@Override
	public void connect(int portFirst, int portLast, IConnectionFinalizer finalizer) {
		Socket client;
		try (ServerSocket server = bind(portFirst, portLast)) {
			client = server.accept();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		if (!finalizer.run()) {
			close(client);
			return;
		}
		connected = true;
		Thread thread = new Thread(() -> serve(client), "Command GUI client");
		thread.setDaemon(true);
		thread.start();
	}

	private static ServerSocket bind(int portFirst, int portLast) throws IOException {
		for (int port = portFirst;; port++) {
			try {
				return new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
			} catch (IOException e) {
				if (port >= portLast)
					throw e;
			}
		}
	}

	/** Answers the client's requests until it disconnects or leaves. */
	private void serve(Socket client) {
		boolean disconnected = false;
		try (BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
				PrintWriter out = new PrintWriter(client.getOutputStream(), true, StandardCharsets.UTF_8)) {
			String line;
			while (!disconnected && (line = in.readLine()) != null) {
				if (line.isBlank())
					continue;
				String[] parts = line.trim().split("\\s+", 2);
				Action<?, ?> action;
				try {
					action = EnumActionType.valueOf(parts[0]).create();
					action.parseArguments(parts.length > 1 ? parts[1] : "");
				} catch (IllegalArgumentException e) {
					out.println(EnumActionErrCode.BAD_REQUEST);
					continue;
				}
				disconnected = action.getActionType() == EnumActionType.DISCONNECT;
				if (disconnected)
					connected = false; // the handler listens again for the next client
				EnumActionErrCode status = events.processAction(action);
				String result = action.formatResult();
				out.println(result.isEmpty() ? status.name() : status + " " + result);
			}
		} catch (IOException e) {
			// the client is gone
		} finally {
			close(client);
			if (!disconnected) {
				connected = false;
				events.connexionClosedByClient();
			}
		}
	}

	private static void close(Socket socket) {
		try {
			socket.close();
		} catch (IOException e) {
			// already closed
		}
	}
}
