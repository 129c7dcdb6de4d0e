/*
 * Stand-in for the client of the device's system service (HCM), which is not to be had here and has
 * no service to talk to on this machine. Written from the program's callers (CaptureApplication,
 * HCMProtocolClientWrapper, HCMProtocolClientWrapperRetry).
 */
package fr.hcm.protocol.client;

/** Outcome of a request to the system service. */
public class ProtocolStatus {

	private final boolean error;

	public ProtocolStatus(boolean error) {
		this.error = error;
	}

	public boolean isError() {
		return error;
	}
}
