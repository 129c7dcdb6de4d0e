/*
 * Stand-in for the Windows performance data provider, the native DP_Spy library behind
 * IDataProviderAPINative, which no registry serves and this machine cannot load. Where the library
 * is absent, the probes live in this program's memory: they can be registered, updated, found by
 * name ("location - description"), read and unregistered, but no other program sees them.
 */
package fr.pelnenia.impact.application;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import com.sun.jna.Native;
import com.sun.jna.platform.win32.WinDef.UINT;
import com.sun.jna.platform.win32.WinDef.UINTByReference;
import com.sun.jna.ptr.ByteByReference;
import com.sun.jna.ptr.FloatByReference;

public final class DPSpyStandIn implements IDataProviderAPINative {

	private static final class Probe {
		final String name;
		volatile float value = Float.NaN;
		volatile boolean valid;

		Probe(String name) {
			this.name = name;
		}
	}

	private final Map<Integer, Probe> probes = new ConcurrentHashMap<>();
	private final AtomicInteger nextId = new AtomicInteger(1);

	private DPSpyStandIn() {
	}

	/** The native provider through JNA where it loads, else the stand-in. */
	public static IDataProviderAPINative load(String library) {
		try {
			return Native.load(library, IDataProviderAPINative.class, IDataProviderAPINative.OPTIONS);
		} catch (UnsatisfiedLinkError e) {
			return new DPSpyStandIn();
		}
	}

	@Override
	public boolean DP_Spy_Initialize() {
		return true;
	}

	@Override
	public boolean DP_Spy_RegisterNewProbe(DPSpyProbeNative dpProbeNative, UINTByReference targetId) {
		int id = nextId.getAndIncrement();
		probes.put(id, new Probe(dpProbeNative.getName()));
		targetId.setValue(new UINT(id));
		return true;
	}

	@Override
	public boolean DP_Spy_UpdateProbe(UINT targetId, float value, boolean nowrite) {
		Probe probe = probes.get(targetId.intValue());
		if (probe == null)
			return false;
		probe.value = value;
		probe.valid = !nowrite;
		return true;
	}

	@Override
	public boolean DP_Spy_UnregisterProbe(UINT targetId) {
		return probes.remove(targetId.intValue()) != null;
	}

	@Override
	public boolean DP_Spy_FindProbe(String dpName, UINTByReference targetId) {
		for (Map.Entry<Integer, Probe> entry : probes.entrySet())
			if (entry.getValue().name.equals(dpName)) {
				targetId.setValue(new UINT(entry.getKey()));
				return true;
			}
		return false;
	}

	@Override
	public boolean DP_Spy_GetProbeValue(UINT targetId, FloatByReference targetValue, ByteByReference targetValid) {
		Probe probe = probes.get(targetId.intValue());
		if (probe == null)
			return false;
		targetValue.setValue(probe.value);
		targetValid.setValue((byte) (probe.valid ? 1 : 0));
		return true;
	}

	@Override
	public void DP_Spy_Terminate() {
		probes.clear();
	}
}
