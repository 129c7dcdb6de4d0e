/*
 * Stand-in for the client of the device's system service (HCM), which is not to be had here and has
 * no service to talk to on this machine. Written from the program's callers (CaptureApplication,
 * HCMProtocolClientWrapper, HCMProtocolClientWrapperRetry).
 */
package fr.hcm.protocol.client;

/** What the system service asks of the program. */
public interface IProtocolClientEvents {

	/** The system asks the program to stop; answers whether it accepts. */
	boolean onStop();
}
