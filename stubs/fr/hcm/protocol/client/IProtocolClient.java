/*
 * Stand-in for the client of the device's system service (HCM), which is not to be had here and has
 * no service to talk to on this machine. Written from the program's callers (CaptureApplication,
 * HCMProtocolClientWrapper, HCMProtocolClientWrapperRetry).
 */
package fr.hcm.protocol.client;

/** The program's connection to the system service. */
public interface IProtocolClient {

	boolean connect();

	boolean isConnected();

	ProtocolStatus ready();

	ProtocolStatus failure();

	ProtocolStatus shutdown();

	ProtocolStatus reboot();

	ProtocolStatus alive();

	/** How often, in milliseconds, the service expects alive(). */
	IntegerRequestStatus alivePeriod();

	ProtocolStatus startWatchdog();

	ProtocolStatus stopWatchdog();

	void disconnect();
}
