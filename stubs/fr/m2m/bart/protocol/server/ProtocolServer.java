/*
 * Stand-in for fr.m2m.bart.protocol.server.ProtocolServer, the server side of the BART test-bench
 * protocol library, which is not to be had here. Written from the program's handler
 * (fr.pelnenia.impact.application.bart.BartServer). A small TCP server bound to this machine's
 * loopback address on the port the program's settings give: one client at a time, one request line
 * per action (see fr.m2m.bart.actions.Action), each parsed into its action and handed to the
 * program's handler, whose error code and result are sent back.
 */
package fr.m2m.bart.protocol.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import fr.m2m.bart.actions.Action;
import fr.m2m.bart.actions.EnumActionErrCode;
import fr.m2m.bart.actions.EnumActionType;
import fr.m2m.bart.interfaces.IBartProtocolServer;
import fr.m2m.bart.interfaces.IProtocolServerEvents;

public class ProtocolServer implements IBartProtocolServer {

	private final IProtocolServerEvents events;

	/**
	 * @param udpPort the bench's discovery port; this stand-in answers no discovery, the client
	 *                connects to the TCP port directly
	 */
	public ProtocolServer(IProtocolServerEvents events, int udpPort) {
		this.events = events;
	}

	@Override
	public void connect(int port, IConnectionFinalizer finalizer) {
		Socket client;
		try (ServerSocket server = new ServerSocket(port, 1, InetAddress.getLoopbackAddress())) {
			client = server.accept();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		boolean kept = false;
		try {
			kept = finalizer.run();
		} finally {
			if (!kept)
				close(client);
		}
		if (kept) {
			Thread thread = new Thread(() -> serve(client), "Bart client");
			thread.setDaemon(true);
			thread.start();
		}
	}

	/** Answers the client's requests until it disconnects; a client that leaves is disconnected. */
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
					action = (Action<?, ?>) EnumActionType.valueOf(parts[0]).create();
					action.parseArguments(parts.length > 1 ? parts[1] : "");
				} catch (IllegalArgumentException e) {
					out.println(EnumActionErrCode.BAD_REQUEST);
					continue;
				}
				EnumActionErrCode status = events.processAction(action);
				String result = status == EnumActionErrCode.SUCCESS ? action.formatResult() : "";
				out.println(result.isEmpty() ? status.name() : status + " " + result);
				disconnected = action.getActionType() == EnumActionType.DISCONNECT;
			}
		} catch (IOException e) {
			// the client is gone
		} finally {
			close(client);
			if (!disconnected)
				events.processAction(EnumActionType.DISCONNECT.create());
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
