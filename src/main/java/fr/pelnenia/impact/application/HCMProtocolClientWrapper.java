/*
 * Wraps an IProtocolClient so that calls are forwarded only while it reports a connection. When it
 * is not connected, each request logs "Not connected to HCM" and returns a new
 * ProtocolStatus(true) or IntegerRequestStatus(true, 0) instead of reaching the client. connect
 * and isConnected are always forwarded, and disconnect does nothing when not connected.
 */
package fr.pelnenia.impact.application;

import fr.pelnenia.impact.core.LogSettings;
import fr.hcm.protocol.client.IProtocolClient;
import fr.hcm.protocol.client.IntegerRequestStatus;
import fr.hcm.protocol.client.ProtocolStatus;

public class HCMProtocolClientWrapper implements IProtocolClient {

	private final IProtocolClient protocolClient;
	
	public HCMProtocolClientWrapper(IProtocolClient protocolClient) {
		this.protocolClient = protocolClient;
	}
	
	@Override
	public boolean connect()
	{
		return protocolClient.connect();
	}

	@Override
	public ProtocolStatus ready()
	{
		// The connection state is read again on each call through isConnected, so a lost
		// connection switches later calls to the fallback status.
		if (isConnected())
		{
			return protocolClient.ready();
		}
		else
		{
			LogSettings.printLn("Not connected to HCM");
			return new ProtocolStatus(true);
		}
	}

	@Override
	public ProtocolStatus alive()
	{
		if (isConnected())
		{
			return protocolClient.alive();
		}
		else
		{
			LogSettings.printLn("Not connected to HCM");
			return new ProtocolStatus(true);
		}
	}

	@Override
	public ProtocolStatus shutdown()
	{
		if (isConnected())
		{
			return protocolClient.shutdown();
		}
		else
		{
			LogSettings.printLn("Not connected to HCM");
			return new ProtocolStatus(true);
		}
	}

	@Override
	public ProtocolStatus reboot()
	{
		if (isConnected())
		{
			return protocolClient.reboot();
		}
		else
		{
			LogSettings.printLn("Not connected to HCM");
			return new ProtocolStatus(true);
		}
	}

	@Override
	public void disconnect()
	{
		// Skipping the call when not connected makes repeated disconnects harmless to the wrapped
		// client.
		if (isConnected())
		{
			protocolClient.disconnect();
		}
	}

	@Override
	public ProtocolStatus failure()
	{
		if (isConnected())
		{
			// The fallback status is kept if the forwarded call throws anything, so failure never
			// throws and only logs "HCM Protocol error".
			ProtocolStatus result = new ProtocolStatus(true);
			try
			{
				result = protocolClient.failure();
			}
			catch(Throwable t)
			{
				LogSettings.printLn("HCM Protocol error");
			}
			return result;
		}
		else
		{
			LogSettings.printLn("Not connected to HCM");
			return new ProtocolStatus(true);
		}
	}

	@Override
	public boolean isConnected()
	{
		return protocolClient.isConnected();
	}

	@Override
	public IntegerRequestStatus alivePeriod()
	{
		if (isConnected())
		{
			return protocolClient.alivePeriod();
		}
		else
		{
			LogSettings.printLn("Not connected to HCM");
			// When not connected the period is reported as 0, with the same true flag as the other
			// fallbacks.
			return new IntegerRequestStatus(true,0);
		}
	}

	@Override
	public ProtocolStatus startWatchdog()
	{
		if (isConnected())
		{
			return protocolClient.startWatchdog();
		}
		else
		{
			LogSettings.printLn("Not connected to HCM");
			return new ProtocolStatus(true);
		}
	}

	@Override
	public ProtocolStatus stopWatchdog()
	{
		if (isConnected())
		{
			return protocolClient.stopWatchdog();
		}
		else
		{
			LogSettings.printLn("Not connected to HCM");
			return new ProtocolStatus(true);
		}
	}

}
