/*
 * Stand-in for the client of the device's system service (HCM), which is not to be had here and has
 * no service to talk to on this machine. Written from the program's callers (CaptureApplication,
 * HCMProtocolClientWrapper, HCMProtocolClientWrapperRetry).
 */
package fr.hcm.protocol.client;

/**
 * Sends alive() to the system service at the period it asks for, while connected. With no service
 * connected (as on this machine) there is nothing to watch and start() does nothing.
 */
public class ProtocolWatchdog implements IProtocolWatchdog {

	private final IProtocolClient client;

	public ProtocolWatchdog(IProtocolClient client) {
		this.client = client;
	}

	@Override
	public void start() {
		if (!client.isConnected())
			return;
		Thread thread = new Thread(() -> {
			try {
				while (client.isConnected()) {
					IntegerRequestStatus period = client.alivePeriod();
					client.alive();
					Thread.sleep(period.isError() || period.getValue() <= 0 ? 1000 : period.getValue());
				}
			} catch (InterruptedException e) {
				// stopped
			}
		}, "HCM watchdog");
		thread.setDaemon(true);
		thread.start();
	}
}
