package fr.pelnenia.impact.model.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import fr.m2m.hal.settings.data.implementations.Gate;
import fr.m2m.hal.settings.data.interfaces.EPeakDetectionMode;
import fr.m2m.hal.settings.data.interfaces.EThresholdType;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.application.IAppPropertyNodesProvider;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumThresholdType;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Portes;
import fr.pelnenia.impact.uimodel.SoundpathRange;
import fr.pelnenia.impact.uimodel.Threshold;
import m2m.capture.application.IApplication;

/**
 * The gate settings of a salvo (the gates screen's portes) as they become the device's gates for
 * a recording: the digitising gate, one measure gate per porte in list order, the synchro gate
 * when a porte follows it, each porte's range held inside the digitising window.
 */
public class AcquisitionGatesSettingsTest {

	@After
	public void forgetApplication() {
		// initialize sets application-wide state. Resetting it to null keeps the proxy application
		// out of other tests.
		GekkoUtil.initialize(null);
	}

	@Test
	public void portesBecomeDeviceGatesHeldInsideTheDigitisingWindow() {
		// The largest D-scan sample count the application allows: 1000 samples.
		IAppPropertyNodesProvider nodes = proxy(IAppPropertyNodesProvider.class, "getMaxDScanSampleCountNode", NodeFactory.getInstance().createExternalNode(1000));
		GekkoUtil.initialize(proxy(IApplication.class, "getAppPropertyNodesProvider", nodes));
		// Two timeslots, digitising from 10 us over 2000 samples of 0.01 us: the window ends at 30 us.
		IImmutableModelImpact model = (IImmutableModelImpact) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IImmutableModelImpact.class },
				(p, m, a) -> {
					switch (m.getName()) {
					case "getTimeslotCount": case "getShotCount": return 2;
					case "getDigitDelay": return 10.0;
					case "getSamplingPeriod": return 0.01;
					case "getDigitDepth": return 2000;
					// Every other getter answers its type's unset value.
					default: return defaultValue(m.getReturnType());
					}
				});

		Portes portes = new Portes();
		// The digitised signal is recorded.
		portes.setEnregistrementPorteNum(true);
		// A free porte starting before the window and ending inside it.
		portes.getPorte().add(porte(EnumTypeSynchronisation.NON, 5, 20, 0.25));
		// A porte synchronised on the synchro gate, its range counted from the synchro echo, ending past the window's length.
		portes.getPorte().add(porte(EnumTypeSynchronisation.SYNCHRONISEE, 15, 40, 0.5));
		portes.setPorteSynchro(porte(EnumTypeSynchronisation.SYNCHRONISANTE, 12, 14, 0.8));

		List<Gate> gates = new ArrayList<>();
		// The window passed here matches the model: it starts at 10 us and lasts 2000 × 0.01 = 20
		// us.
		ModelImpact.createAcquisitionGates(model, portes, 10.0, 20.0, 0.01, 1).forEach(gates::add);

		// There are four gates: digitising, one per porte, then the synchro gate, which is present
		// because a synchronised porte follows it.
		assertEquals(4, gates.size());
		Gate digit = gates.get(0), free = gates.get(1), synchronised = gates.get(2), synchro = gates.get(3);
		// The digitising gate is 0x20, measure gates count from 0 in porte order, and the synchro
		// gate is 0x1f.
		assertEquals(0x20, digit.getId());
		assertEquals(10.0, digit.getStart(1), 1e-9);
		assertEquals(20.0, digit.getLength(1), 1e-9);
		// 20 us is 2000 samples: twice the D-scan limit, so the digitising signal is also kept decimated by 2.
		assertTrue(digit.isSignalEnabled(1));
		assertTrue(digit.isSignalEnabled(2));

		assertEquals(0, free.getId());
		// The porte's 5 us start is raised to the window's 10 us start, leaving 10 us up to its 20
		// us end.
		assertEquals(10.0, free.getStart(0), 1e-9);
		assertEquals(10.0, free.getLength(1), 1e-9);
		assertEquals(EThresholdType.POSITIVE, free.getThresholdType());
		// The level 0.25 becomes a threshold of 25, a percentage.
		assertEquals(25.0, free.threshold, 1e-9);
		assertEquals(EPeakDetectionMode.PEAK_MAX, free.peakDetectionMode);
		assertTrue(free.isPeakEnabled());
		assertFalse(free.isSynchronized());

		assertEquals(1, synchronised.getId());
		assertTrue(synchronised.isSynchronized());
		assertEquals(15.0, synchronised.getStart(0), 1e-9);
		// Counted from the synchro echo, its end is held to the window's 20 us length: 20 - 15 =
		// 5.
		assertEquals(5.0, synchronised.getLength(0), 1e-9);

		// The synchro gate comes last, after the measure gates.
		assertEquals(0x1f, synchro.getId());
		assertTrue(synchro.isReferentGateForSynchro);
		assertEquals(12.0, synchro.getStart(0), 1e-9);
	}

	private static Porte porte(EnumTypeSynchronisation synchronisation, double start, double end, double level) {
		SoundpathRange range = new SoundpathRange();
		range.setStart(start);
		range.setEnd(end);
		Threshold threshold = new Threshold();
		threshold.setLevel(level);
		threshold.setType(EnumThresholdType.POSITIVE);
		Porte porte = new Porte();
		porte.setRange(range);
		porte.setThreshold(threshold);
		porte.setDetection(EnumModeDetection.PIC_MAX);
		porte.setSynchronisation(synchronisation);
		return porte;
	}

	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> type, String method, Object answer) {
		// Only the named method answers. Every other one, including equals, hashCode and toString,
		// gets its type's default.
		return (T) Proxy.newProxyInstance(AcquisitionGatesSettingsTest.class.getClassLoader(), new Class<?>[] { type },
				(p, m, a) -> m.getName().equals(method) ? answer : defaultValue(m.getReturnType()));
	}

	/** The value an unset field of that type holds. */
	private static Object defaultValue(Class<?> type) {
		// A one-element array of a primitive type holds that type's zero, which Array.get returns
		// boxed. void has no array type, so void and reference types answer null.
		return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
	}
}
