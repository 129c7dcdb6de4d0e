/*
 * Stand-in for the client of the device's system service (HCM), which is not to be had here and has
 * no service to talk to on this machine. Written from the program's callers (CaptureApplication,
 * HCMProtocolClientWrapper, HCMProtocolClientWrapperRetry).
 */
package fr.hcm.protocol.client;

/**
 * On this machine there is no system service: connect() fails, as on a PC, and every request
 * answers an error status.
 */
public class ProtocolClient implements IProtocolClient {

	public ProtocolClient(IProtocolClientEvents events) {
	}

	@Override
	public boolean connect() {
		return false;
	}

	@Override
	public boolean isConnected() {
		return false;
	}

	@Override
	public ProtocolStatus ready() {
		return new ProtocolStatus(true);
	}

	@Override
	public ProtocolStatus failure() {
		return new ProtocolStatus(true);
	}

	@Override
	public ProtocolStatus shutdown() {
		return new ProtocolStatus(true);
	}

	@Override
	public ProtocolStatus reboot() {
		return new ProtocolStatus(true);
	}

	@Override
	public ProtocolStatus alive() {
		return new ProtocolStatus(true);
	}

	@Override
	public IntegerRequestStatus alivePeriod() {
		return new IntegerRequestStatus(true, 0);
	}

	@Override
	public ProtocolStatus startWatchdog() {
		return new ProtocolStatus(true);
	}

	@Override
	public ProtocolStatus stopWatchdog() {
		return new ProtocolStatus(true);
	}

	@Override
	public void disconnect() {
	}
}
