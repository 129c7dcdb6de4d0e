/*
 * Stand-in for fr.m2m.remote.RemoteServerProtocoleProvider of the remote acquisition protocol
 * library, which is not to be had here. Written from the program's caller (RemoteServerTask): small
 * TCP servers bound to this machine's loopback address on the ports the program's settings give.
 */
package fr.m2m.remote;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class RemoteServerProtocoleProvider implements IRemoteServerProvider {

	private static final RemoteServerProtocoleProvider INSTANCE = new RemoteServerProtocoleProvider();

	/** What cancel closes, by connection port. */
	private final Map<Integer, Closeable> open = new ConcurrentHashMap<>();

	private RemoteServerProtocoleProvider() {
	}

	public static IRemoteServerProvider getRemoteServerProvider() {
		return INSTANCE;
	}

	@Override
	public IRemoteServer accept(int portConnexion, int portAsk, int portStream, boolean udp) throws IOException {
		if (Thread.currentThread().isInterrupted())
			throw new InterruptedIOException("Remote server stopped");
		InetAddress loopback = InetAddress.getLoopbackAddress();
		try (ServerSocket connexion = new ServerSocket(portConnexion, 1, loopback);
				ServerSocket ask = new ServerSocket(portAsk, 1, loopback);
				ServerSocket stream = udp ? null : new ServerSocket(portStream, 1, loopback)) {
			open.put(portConnexion, () -> {
				connexion.close();
				ask.close();
				if (stream != null)
					stream.close();
			});
			Socket control = connexion.accept();
			Socket asking = ask.accept();
			RemoteServer server = udp ? new RemoteServer(control, asking, null, portStream)
					: new RemoteServer(control, asking, stream.accept(), portStream);
			open.put(portConnexion, server::close);
			return server;
		}
	}

	@Override
	public void cancel(int portConnexion) {
		Closeable closeable = open.remove(portConnexion);
		try {
			if (closeable != null)
				closeable.close();
		} catch (IOException e) {
			// already closed
		}
	}

	private static final class RemoteServer implements IRemoteServer {

		private final Socket control;
		private final Socket ask;
		private final Socket streamTcp;
		private final DatagramSocket streamUdp;
		private final int portStream;
		private final DataInputStream controlIn;
		private final DataInputStream askIn;

		RemoteServer(Socket control, Socket ask, Socket streamTcp, int portStream) throws IOException {
			this.control = control;
			this.ask = ask;
			this.streamTcp = streamTcp;
			this.streamUdp = streamTcp == null ? new DatagramSocket() : null;
			this.portStream = portStream;
			this.controlIn = new DataInputStream(control.getInputStream());
			this.askIn = new DataInputStream(ask.getInputStream());
		}

		/**
		 * A request with a negative byte count is malformed: it gets the empty answer the program
		 * gives a request it cannot serve, and the next request is read.
		 */
		@Override
		public Command waitAskRequest() throws IOException {
			while (true) {
				int id = Integer.reverseBytes(askIn.readInt());
				int byteCount = Integer.reverseBytes(askIn.readInt());
				if (byteCount >= 0)
					return Command.read(id, byteCount, askIn);
				answer(new Command(id, ByteBuffer.allocate(0)), ByteBuffer.allocate(0));
			}
		}

		@Override
		public synchronized void answer(Command request, ByteBuffer answer) throws IOException {
			OutputStream out = ask.getOutputStream();
			out.write(request.message(answer));
			out.flush();
		}

		@Override
		public Command waitStartStreamRequest() throws LostClientConnectionException, InterruptedException {
			return waitControl();
		}

		@Override
		public void waitEndStreamRequest() throws LostClientConnectionException, InterruptedException {
			waitControl();
		}

		private Command waitControl() throws LostClientConnectionException, InterruptedException {
			if (Thread.currentThread().isInterrupted())
				throw new InterruptedException();
			try {
				return Command.read(controlIn);
			} catch (IOException e) {
				throw new LostClientConnectionException("Remote client connection lost", e);
			}
		}

		@Override
		public synchronized void stream(Command command, ByteBuffer frame) {
			byte[] message = command.message(frame);
			try {
				if (streamTcp != null)
					streamTcp.getOutputStream().write(message);
				else
					streamUdp.send(new DatagramPacket(message, message.length, control.getInetAddress(), portStream));
			} catch (IOException e) {
				// dropped, like any lost frame
			}
		}

		@Override
		public void close() {
			for (Closeable closeable : new Closeable[] { control, ask, streamTcp, streamUdp }) {
				try {
					if (closeable != null)
						closeable.close();
				} catch (IOException e) {
					// already closed
				}
			}
		}
	}
}
