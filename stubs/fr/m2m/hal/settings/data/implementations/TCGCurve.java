/*
 * Stand-in for the device HAL library (fr.m2m.hal.settings.data.implementations.TCGCurve): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.settings.data.implementations;

import java.util.ArrayList;
import java.util.List;

public class TCGCurve implements java.io.Serializable {

	public double gainOffset;
	public boolean isSynchronized;
	public final List<TCGPoint> points = new ArrayList<>();
}
