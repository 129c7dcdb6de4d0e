/*
 * Drives the CaptureBartTableManager singleton over a TestExRyNode on the Swing thread. GekkoUtil
 * is given an application proxy: its language manager builds a DecimalFormat from the pattern
 * argument, and every other call returns a provider of false external nodes. One test applies a
 * state change to the selected channel 0 and checks that channel 1, on the same mux, still has
 * emission enabled. The other applies an operation with last argument 0 to a channel delayed by 2
 * and checks that the emission delay stays 2. Each test clears the application with
 * GekkoUtil.initialize(null) before asserting.
 */
package fr.privenex.impact.bart.table;

import java.lang.reflect.Proxy;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.SwingUtilities;

import org.junit.Assert;
import org.junit.Test;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.application.IAppPropertyNodesProvider;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.TestExRyNode;
import fr.pelnenia.impact.presenter.tools.IHALHelper;
import fr.pelnenia.impact.uimodel.TestExRy;
import m2m.capture.application.IApplication;
import priroVio.gui.lang.ILangManager;

public class CaptureBartTableManagerTest {

	/**
	 * Wraps a handler in a proxy of the single given interface, loaded by that interface's class
	 * loader.
	 */
	private static Object proxy(final Class<?> type, final java.lang.reflect.InvocationHandler handler) {
		return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, handler);
	}

	@Test
	public void disablingSelectedEmissionKeepsMuxNeighbour() throws Exception {
		// Node values are set on the EDT, as in the program.
		SwingUtilities.invokeAndWait(CaptureBartTableManagerTest::disableSelectedEmission);
	}

	private static void disableSelectedEmission() {
		final Object lang = proxy(ILangManager.class, (p, m, a) -> new DecimalFormat((String) a[0]));
		final Object nodes = proxy(IAppPropertyNodesProvider.class, (p, m, a) -> NodeFactory.getInstance().createExternalNode(false));
		GekkoUtil.initialize((IApplication) proxy(IApplication.class, (p, m, a) -> m.getName().equals("getLangManager") ? lang : nodes));
		// Channels 0 and 1 share one mux; Emission == Reception is on, only channel 1 emits.
		final TestExRy exRy = new TestExRy();
		exRy.setEmissionEqualReception(true);
		// Channel 0 is off and channel 1 on in both the emission and reception lists, each with
		// zero delay.
		exRy.getChannelEmission().addAll(Arrays.asList(false, true));
		exRy.getChannelReception().addAll(Arrays.asList(false, true));
		exRy.getDelayEmission().addAll(Arrays.asList(0f, 0f));
		exRy.getDelayReception().addAll(Arrays.asList(0f, 0f));
		final TestExRyNode node = new TestExRyNode(null, null, TestExRy.class);
		node.setValue(exRy);
		final CaptureBartTableManager manager = CaptureBartTableManager.getInstance();
		// Two lines; for channel n, the HAL helper proxy answers with the single channel 1 - n,
		// which pairs channels 0 and 1.
		manager.setContext(node, 2, (IHALHelper) proxy(IHALHelper.class, (p, m, a) -> Collections.singletonList(1 - (Integer) a[0])));
		manager.getContext().getLineAccessor().getCaptureLines(0).setSelected(true);

		manager.applyStateActivation(true, false, true);

		GekkoUtil.initialize(null);
		Assert.assertTrue(((CaptureBartChannel) manager.getContext().getLineAccessor().getCaptureLines(1).getCaptureLine()).isEnableEmission());
	}

	@Test
	public void dividingByZeroKeepsTheDelay() throws Exception {
		SwingUtilities.invokeAndWait(CaptureBartTableManagerTest::divideByZero);
	}

	private static void divideByZero() {
		final Object lang = proxy(ILangManager.class, (p, m, a) -> new DecimalFormat((String) a[0]));
		final Object nodes = proxy(IAppPropertyNodesProvider.class, (p, m, a) -> NodeFactory.getInstance().createExternalNode(false));
		GekkoUtil.initialize((IApplication) proxy(IApplication.class, (p, m, a) -> m.getName().equals("getLangManager") ? lang : nodes));
		final TestExRy exRy = new TestExRy();
		exRy.getChannelEmission().add(true);
		exRy.getChannelReception().add(true);
		exRy.getDelayEmission().add(2f);
		exRy.getDelayReception().add(2f);
		final TestExRyNode node = new TestExRyNode(null, null, TestExRy.class);
		node.setValue(exRy);
		final CaptureBartTableManager manager = CaptureBartTableManager.getInstance();
		// One line; the HAL helper proxy returns no related channels.
		manager.setContext(node, 1, (IHALHelper) proxy(IHALHelper.class, (p, m, a) -> Collections.emptyList()));
		manager.getContext().getLineAccessor().getCaptureLines(0).setSelected(true);

		// With a last argument of 0, this is the division by zero the test names; a delay of 2
		// must come back unchanged.
		manager.applyOperation(true, true, false, false, false, true, 0);

		GekkoUtil.initialize(null);
		Assert.assertEquals(2, ((CaptureBartChannel) manager.getContext().getLineAccessor().getCaptureLines(0).getCaptureLine()).getDelayEmission(), 0);
	}
}
