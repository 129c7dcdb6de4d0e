/*
 * Stand-in for the client of the device's system service (HCM), which is not to be had here.
 * Written from the program's caller (CaptureFrontPanelEvents). A system with a front panel
 * implements it; the PC stand-in (HCMSystemPC) has no front panel and does not.
 */
package fr.hcm.client.services.frontPanel;

import java.util.function.IntConsumer;

/** Front panel keys and wheel of the system service. */
public interface IHCMFrontPanel {

	int KeyPlus = 0;
	int KeyMinus = 1;
	int KeyStep = 2;
	int KeyMode = 3;
	int KeyProgrammable = 4;
	int WheelPlus = 5;
	int WheelMinus = 6;
	int WheelOK = 7;

	/** Runs the action on each event of that kind, with its repeat count. */
	void registerOnFrontPanelEvent(int event, IntConsumer action);
}
