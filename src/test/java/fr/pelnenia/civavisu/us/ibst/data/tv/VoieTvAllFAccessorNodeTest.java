/*
 * Checks that, when asked for points, the accessor a VoieTvAllFAccessorNode builds over a proxied
 * IIBSTSrc passes the source's four getFirst... numbers, in order, to getNbVoies.
 */
package fr.pelnenia.civavisu.us.ibst.data.tv;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Assert;
import org.junit.Test;

import fr.pelnenia.civavisu.core.graph.curve.algo.PolyLineAlgo;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.parameters.SignalForm;
import fr.pelnenia.xtools.dn.ConstInstanceNode;
import fr.pelnenia.xtools.dn.ConstValueNode;

public class VoieTvAllFAccessorNodeTest {

	@Test
	public void withoutCursorsTheFirstLineBurstSequenceAndShotAreRead() throws Exception {
		final List<String> calls = new ArrayList<>();
		final IIBSTSrc src = (IIBSTSrc) Proxy.newProxyInstance(IIBSTSrc.class.getClassLoader(),
				new Class<?>[] {IIBSTSrc.class}, (proxy, method, args) -> {
					// Each call is logged as its name plus Arrays.toString of its arguments,
					// giving for example getNbVoies[1, 2, 3, 4].
					calls.add(method.getName() + Arrays.toString(args));
					switch (method.getName()) {
					case "getFirstLigneNum": return 1;
					case "getFirstRafaleNum": return 2;
					case "getFirstSequenceNum": return 3;
					case "getFirstTirNum": return 4;
					default: return 0;
					}
				});
		// A one-element array carries the accessor out of the lambda, because a lambda can only
		// capture effectively final locals.
		final Object[] accessor = new Object[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				accessor[0] = new VoieTvAllFAccessorNode(new ConstInstanceNode<>(src), null, null, null, null,
						new ConstValueNode<SignalForm>(null)).getInstance();
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});

		((PolyLineAlgo.Accessor) accessor[0]).getPoints(null);
		// Only the last logged call is checked, so the calls that come before it are free in
		// number and order.
		Assert.assertEquals("getNbVoies[1, 2, 3, 4]", calls.get(calls.size() - 1));
	}
}
