/*
 * Lazily builds one CaptureApplication per factory and reuses it, choosing viewer mode from the
 * CaptureModeViewer system property. The static block switches the event-bus Logger to Java
 * logging when the class is loaded.
 */
package fr.pelnenia.impact.application;

import fr.pelnenia.impact.app.IAppFactory;
import fr.m2m.capture.application.CaptureApplication;

import m2m.capture.application.IApplication;

import org.bushe.swing.event.Logger;

public class CaptureAppFactory implements IAppFactory {

	static
	{
		Logger.LOGGER_TYPE = Logger.LoggerType.JAVA;
	}

	private CaptureApplication application;

	public IApplication getApplication() {
		if (application == null) {
    		boolean viewerMode;
    		final String captureModeViewer = System.getProperty("CaptureModeViewer");
    		// Matching ignores case, and a missing property means No. Any other value throws, and
    		// no application is stored.
    		if ((captureModeViewer == null) || captureModeViewer.equalsIgnoreCase("No")) {
    			viewerMode = false;
    		} else if (captureModeViewer.equalsIgnoreCase("Yes")){
    			viewerMode = true;
    		} else {
    			throw new UnsupportedOperationException("Invalid CaptureModeViewer value (No (default) or Yes)");
    		}
    		application = new CaptureApplication(viewerMode);
		}
		return application;
	}

}
