package fr.pelnenia.impact.model.data.frame;

import static org.junit.Assert.assertArrayEquals;

import java.lang.reflect.Proxy;
import java.util.Collections;

import org.junit.Test;

import fr.m2m.hal.settings.data.interfaces.IGate;
import fr.pelnenia.impact.model.data.frame.data.DataAccessorProvider;
import fr.pelnenia.impact.model.data.frame.data.GateDataAccessor;
import fr.pelnenia.impact.model.data.frame.data.PeakGateData;
import fr.pelnenia.impact.model.data.frame.data.SignalGateData;
import fr.pelnenia.impact.util.ModelConstants;

/**
 * A gate synchronised on the synchro gate is cut out of the digitised signal from the synchro
 * gate's own start plus its peak.
 */
public class FrameReaderManagerTest {

	private static IGate gate(int synchroId, boolean synchronised, double start, double end) {
		return (IGate) Proxy.newProxyInstance(IGate.class.getClassLoader(), new Class<?>[] { IGate.class },
			(proxy, method, args) -> {
				switch (method.getName()) {
				case "getSynchroId": return synchroId;
				case "isSynchronized": return synchronised;
				case "getStart": return start;
				case "getEnd": return end;
				case "getLength": return end - start;
				case "isSignalEnabled": return false;
				default: throw new UnsupportedOperationException(method.getName());
				}
			});
	}

	private static PeakGateData peakAt(int sampleIndex) {
		PeakGateData peak = new PeakGateData(1);
		peak.setPeak(0, sampleIndex, 1f, true);
		return peak;
	}

	@Test
	public void gateSynchronisedOnGate31StartsFromGate31() {
		GateDataAccessor gates = new GateDataAccessor();
		// Digitisation from 0 to 10 over 11 samples: one sample per time unit, sample i holds i.
		SignalGateData digit = new SignalGateData(1, 11);
		for (int i = 0; i < 11; i++) {
			digit.getSamples(0)[i] = i;
		}
		gates.updateGateData(0, ModelConstants.NUMERIZATION_GATE_ID, gate(0, false, 0, 10), peakAt(0), Collections.singletonMap(1, digit));
		// Synchro gate from 2 with its peak 3 samples in: the synchro point is sample 5.
		gates.updateGateData(0, ModelConstants.SYNCHRO_GATE_ID, gate(0, false, 2, 6), peakAt(3), Collections.emptyMap());
		// Gate 0 runs from 1 to 3 after the synchro point: samples 6 and 7.
		SignalGateData gate0 = new SignalGateData(1, 2);
		gates.updateGateData(0, 0, gate(ModelConstants.SYNCHRO_GATE_ID, true, 1, 3), peakAt(0), Collections.singletonMap(1, gate0));

		FrameReaderManager manager = new FrameReaderManager(null, null);
		manager.setDataAccessorProvider(new DataAccessorProvider.Builder().setGateDataAccessor(gates).build());
		manager.computeAdditionnalGateData();

		assertArrayEquals(new float[] { 6f, 7f }, gate0.getSamples(0), 0f);
	}
}
