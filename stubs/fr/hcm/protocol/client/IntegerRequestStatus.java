/*
 * Stand-in for the client of the device's system service (HCM), which is not to be had here and has
 * no service to talk to on this machine. Written from the program's callers (CaptureApplication,
 * HCMProtocolClientWrapper, HCMProtocolClientWrapperRetry).
 */
package fr.hcm.protocol.client;

/** Outcome of a request to the system service that answers a number. */
public class IntegerRequestStatus extends ProtocolStatus {

	private final int value;

	public IntegerRequestStatus(boolean error, int value) {
		super(error);
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
