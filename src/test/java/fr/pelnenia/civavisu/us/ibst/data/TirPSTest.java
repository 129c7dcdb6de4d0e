/*
 * Wraps a dynamic proxy of IIBSTSrc in a TirPS built with 1, 2 and 3. It checks that each TirPS
 * call reaches the source with those three values followed by the call's own argument, and that
 * the source's results come back.
 */
package fr.pelnenia.civavisu.us.ibst.data;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

public class TirPSTest {

	@Test
	public void itemsAreTheShotsOfTheFixedLineBurstAndSequence() throws Exception {
		final List<Object> calls = new ArrayList<>();
		// The proxy records each call as its name plus its argument list. It answers 42.0 where a
		// double is returned, 9 where an int is returned, and null otherwise.
		final IIBSTSrc src = (IIBSTSrc) Proxy.newProxyInstance(IIBSTSrc.class.getClassLoader(),
				new Class<?>[] {IIBSTSrc.class}, (proxy, method, args) -> {
					calls.add(method.getName() + Arrays.toString(args));
					if (method.getReturnType() == double.class) {
						return 42.;
					}
					if (method.getReturnType() == int.class) {
						return 9;
					}
					return null;
				});
		final TirPS ps = new TirPS(src, 1, 2, 3);

		ps.getSignal(7);
		Assert.assertEquals("getSignal[1, 2, 3, 7]", calls.get(calls.size() - 1));
		Assert.assertEquals(42., ps.getMaxTir(5), 0.);
		Assert.assertEquals("getAbsMaxTir[1, 2, 3, 5]", calls.get(calls.size() - 1));
		Assert.assertEquals(9, ps.getNbTir());
		// Arrays.toString(null) gives "null", so a call with no arguments is recorded as
		// getNbTirnull.
		Assert.assertEquals("getNbTirnull", calls.get(calls.size() - 1));
	}
}
