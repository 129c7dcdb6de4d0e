/*
 * Starts a BartServer on a free local port with faked event and application objects, then talks to
 * it over a UTF-8 line socket. A GET_SYSTEM_STATUS line must be answered with SUCCESS true and
 * DISCONNECT with SUCCESS. connect retries until the server accepts, and fake builds dynamic
 * proxies that answer from the method's return type alone.
 */
package fr.pelnenia.impact.application.bart;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import fr.pelnenia.impact.app.IBartServerEvents;
import m2m.capture.application.IApplication;

/** A client on this machine drives the BART server: its Get request is answered by BartServer. */
public class BartServerProtocolTest {

	@Test
	public void localClientGetsTheSystemStatus() throws Exception {
		int port;
		// Binding port 0 lets the system pick a free port, which is read and then released for the
		// server to take.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		BartServer server = new BartServer(fake(IBartServerEvents.class), fake(IApplication.class), port, 0, null);
		server.open();

		try (Socket client = connect(port);
				PrintWriter out = new PrintWriter(client.getOutputStream(), true, StandardCharsets.UTF_8);
				BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8))) {
			out.println("GET_SYSTEM_STATUS");
			assertEquals("SUCCESS true", in.readLine());
			out.println("DISCONNECT");
			assertEquals("SUCCESS", in.readLine());
		}
	}

	private static Socket connect(int port) throws Exception {
		// Up to 101 attempts, 50 ms apart (about 5 s), before the last ConnectException is
		// rethrown.
		for (int attempt = 0;; attempt++) {
			try {
				return new Socket(InetAddress.getLoopbackAddress(), port);
			} catch (ConnectException e) {
				if (attempt == 100)
					throw e;
				Thread.sleep(50);
			}
		}
	}

	/** An interface answering true, zero, or a further fake for interface results, else null. */
	@SuppressWarnings("unchecked")
	private static <T> T fake(Class<T> type) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			Class<?> r = method.getReturnType();
			// Object methods are handled apart: equals is identity, hashCode is the identity hash,
			// and toString gives the interface name.
			if (method.getDeclaringClass() == Object.class)
				return method.getName().equals("equals") ? proxy == args[0]
						: method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getName();
			if (r == boolean.class || r == Boolean.class)
				return true;
			// A one-element array of the primitive type yields that type's default value, e.g. 0
			// for int or 0.0 for double.
			if (r.isPrimitive() && r != void.class)
				return Array.get(Array.newInstance(r, 1), 0);
			// Interface results get a further fake, nested as deep as calls go; classes, arrays
			// and void get null.
			return r.isInterface() ? fake(r) : null;
		});
	}
}
