package fr.pelnenia.impact.application;

import com.sun.jna.platform.win32.WinDef.UINT;
import com.sun.jna.platform.win32.WinDef.UINTByReference;
import com.sun.jna.ptr.ByteByReference;
import com.sun.jna.ptr.FloatByReference;

import fr.pelnenia.impact.application.DPSpyProbeNative.ProbeUnit;

/**
 * Publishes monitoring values as probes of the performance data provider (native DP_Spy API, or its
 * stand-in where the library is absent), and reads probes other programs publish. Probes that could
 * not be created or found are null, and every call accepts null and does nothing with it.
 */
public class DataProviderAPI {

	/** Native library of the performance data provider. */
	private static final String LIBRARY = "DataProvider";

	/** A registered probe. */
	public static class DPProbe {
		private final UINT id;

		private DPProbe(UINT id) {
			this.id = id;
		}
	}

	private final IDataProviderAPINative dataProvider = DPSpyStandIn.load(LIBRARY);
	/**
	 * Initialized once per instance. When it fails, createProbe and findProbe return null, so
	 * update and delete never reach the provider.
	 */
	private final boolean initialized = dataProvider.DP_Spy_Initialize();

	/** A new probe named "location - description", or null if the provider refuses it. */
	public DPProbe createProbe(String location, String description, ProbeUnit unit) {
		UINTByReference id = new UINTByReference();
		// Null when the provider failed to initialize or rejects the probe.
		if (!initialized || !dataProvider.DP_Spy_RegisterNewProbe(new DPSpyProbeNative(location, description, unit), id))
			return null;
		return new DPProbe(id.getValue());
	}

	/** The probe of that "location - description" name, or null. */
	public DPProbe findProbe(String name) {
		UINTByReference id = new UINTByReference();
		if (!initialized || !dataProvider.DP_Spy_FindProbe(name, id))
			return null;
		return new DPProbe(id.getValue());
	}

	/** Publishes a value; an invalid one is not written. */
	public void update(DPProbe probe, double value, boolean valid) {
		// The native flag is the negation of valid.
		if (probe != null)
			dataProvider.DP_Spy_UpdateProbe(probe.id, (float) value, !valid);
	}

	/** The probe's current value, NaN when it has none. */
	public float getProbeValue(DPProbe probe) {
		FloatByReference value = new FloatByReference();
		ByteByReference valid = new ByteByReference();
		// A failed call and a probe whose valid flag is 0 both read NaN.
		if (probe == null || !dataProvider.DP_Spy_GetProbeValue(probe.id, value, valid) || valid.getValue() == 0)
			return Float.NaN;
		return value.getValue();
	}

	public void deleteProbe(DPProbe probe) {
		if (probe != null)
			dataProvider.DP_Spy_UnregisterProbe(probe.id);
	}
}
