/*
 * Gives a TirSeqPSSerie a proxy source with three sequences starting at 1 and two shots each. Each
 * signal carries its sequence number in t0, so reading signals back shows which sequence each
 * cache slot holds.
 */
package fr.pelnenia.civavisu.us.ibst.data;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.tdsalgo.Signal;

import java.lang.reflect.Proxy;

import org.junit.Assert;
import org.junit.Test;

public class TirSeqPSSerieTest {

	@Test
	public void lastSequenceIsCachedInItsOwnSlotWhenSequencesStartAtOne() throws Exception {
		final IIBSTSrc src = (IIBSTSrc) Proxy.newProxyInstance(IIBSTSrc.class.getClassLoader(),
				new Class<?>[] {IIBSTSrc.class}, (proxy, method, args) -> {
					switch (method.getName()) {
						case "getNbSequence":
							return 3;
						case "getFirstSequenceNum":
						case "getFirstTirNum":
							return 1;
						case "getNbTir":
							return 2;
						case "getSignal":
							// The sequence number goes into t0, so each signal tells its sequence.
							return new Signal(((Integer) args[2]).doubleValue(), 1., new double[] {0.}, null);
						default:
							return null;
					}
				});
		final TirSeqPSSerie serie = new TirSeqPSSerie(src, 1, 2);

		// Sequence 3 is the last one. Reading it first and then sequence 2, with each t0 matching
		// the sequence asked for, shows that the two do not share a slot.
		Assert.assertEquals(3., serie.getSignal(3, 1).getT0(), 0.);
		Assert.assertEquals(2., serie.getSignal(2, 1).getT0(), 0.);
	}
}
