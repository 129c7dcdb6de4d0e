/*
 * Static helpers that move, swap or uninstall the services of scan panes, and that leave
 * full-screen mode by triggering the full-screen service of the main scan pane.
 */
package fr.pelnenia.impact.scanServices;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane;

import java.util.List;

public class ScanServiceUtils
{
	public static void moveServices(final IScanLayeredPane originalPane, final IScanLayeredPane newPane)
	{
		// Services are taken off the source pane and re-owned before the target is cleared and
		// given them, so any services the target held are removed and replaced.
		final List<ScanService> services = originalPane.removeServices();
		for(final ScanService service : services)
		{
			service.setOwner(newPane);
		}
		newPane.removeServices();
		newPane.addServices(services.toArray(new ScanService[services.size()]));
	}

	public static void swapServices(final IScanLayeredPane pane1, final IScanLayeredPane pane2)
	{
		// Both panes are emptied before either is refilled, so the services are exchanged
		// wholesale. Owners are reassigned after the panes are refilled.
		final List<ScanService> services1 = pane1.removeServices();
		final List<ScanService> services2 = pane2.removeServices();

		pane1.addServices(services2.toArray(new ScanService[services2.size()]));
		pane2.addServices(services1.toArray(new ScanService[services1.size()]));

		for(final ScanService service : services1)
		{
			service.setOwner(pane2);
		}
		for(final ScanService service : services2)
		{
			service.setOwner(pane1);
		}
	}

	public static void uninstallServices(final List<ScanService> services)
	{
		for(final ScanService service : services)
		{
			service.uninstall();
		}
	}

	public static void stopFullScreen()
	{
		final boolean isFullScreen = GekkoUtil.getFrame().isFullScreen();
		if(isFullScreen)
		{
			final ScanLayeredPane scanLayeredPane = GekkoUtil.getFrame().getUiImpact().getLayeredPane().getScanLayeredPane();
			for(final ScanService scanService : scanLayeredPane.getScanServices())
			{
				// The instanceof test also skips null entries in the array.
				if(scanService instanceof ScanService)
				{
					final ScanService fullScreenService = scanService;
					if(fullScreenService.getEnumServiceType().equals(ScanService.EnumServiceType.FullScreen))
					{
						// Leaving full screen is done by running the full-screen service's action
						// with a null event, and this happens only while the frame reports full
						// screen.
						fullScreenService.getServiceAction().actionPerformed(null);
					}
				}
			}
		}
	}

}
