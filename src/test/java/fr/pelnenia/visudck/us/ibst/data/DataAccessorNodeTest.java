/*
 * Checks that the node built by DataAccessorNode.buildAccessorNode yields a new accessor once its
 * source node holds a different source instance. The work runs on the Swing thread, and any
 * exception is rethrown as an assertion error so it fails the test.
 */
package fr.pelnenia.visudck.us.ibst.data;

import java.lang.reflect.Proxy;

import javax.swing.SwingUtilities;

import org.junit.Assert;
import org.junit.Test;

import fr.pelnenia.ceaaccess.us.IDomainDefinition;
import fr.pelnenia.civavisu.mt.common.algo.IAccessor;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.us.common.scan.cscan.DataAcquisition;
import fr.pelnenia.xtools.dn.AInstanceNode;
import fr.pelnenia.xtools.dn.ConstInstanceNode;
import fr.pelnenia.xtools.dn.SettableInstanceNode;

public class DataAccessorNodeTest {

	private static IIBSTSrc newSrc() {
		// equals compares by identity, so two proxies are never equal and the node sees a change;
		// every other call returns null.
		return (IIBSTSrc) Proxy.newProxyInstance(IIBSTSrc.class.getClassLoader(), new Class<?>[] {IIBSTSrc.class},
				(proxy, method, args) -> method.getName().equals("equals") ? proxy == args[0] : null);
	}

	@Test
	public void indexAccessorIsRebuiltWhenTheSourceInstanceChanges() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			try {
				final SettableInstanceNode<IIBSTSrc> src = new SettableInstanceNode<>();
				src.setInstance(newSrc());
				final AInstanceNode<IAccessor<DataAcquisition>> node = DataAccessorNode.buildAccessorNode(src,
						new ConstInstanceNode<IDomainDefinition>(null), null, null, null, null, null, null, null, true, null);
				final IAccessor<DataAcquisition> before = node.getInstance();

				// A second proxy, unequal to the first, replaces the source; the node must rebuild
				// rather than return the accessor read before.
				src.setInstance(newSrc());
				Assert.assertNotSame(before, node.getInstance());
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}
}
