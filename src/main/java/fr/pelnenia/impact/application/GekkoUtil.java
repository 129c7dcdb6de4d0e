/*
 * Holds the application instance in a static field for global access, and offers shortcuts to its
 * frame, HCM protocol client, Bart server and command GUI server. initialize must run first: until
 * then getApplication returns null and each shortcut throws NullPointerException.
 */
package fr.pelnenia.impact.application;

import fr.pelnenia.impact.app.IBartServer;
import fr.pelnenia.impact.app.ICommandGuiServer;
import fr.pelnenia.impact.gui.main.IFrameImpact;
import fr.hcm.protocol.client.IProtocolClient;

import m2m.capture.application.IApplication;

public class GekkoUtil {
	
	private static IApplication application;
	
	public static void initialize(IApplication application)
	{
		// A later call replaces the instance that all getters return.
		GekkoUtil.application = application;
	}
	
	public static IApplication getApplication()
	{
		return GekkoUtil.application;
	}
	
	public static IFrameImpact getFrame()
	{
		return getApplication().getFrame();
	}
	
	public static IProtocolClient getHCMProtocolClient()
	{
		return getApplication().getHCMProtocolClient();
	}
	
	public static IBartServer getBartServer()
	{
		return getApplication().getBartServer();
	}

	public static ICommandGuiServer getCommandGuiServer()
	{
		return getApplication().getCommandGuiServer();
	}
}
