package fr.pelnenia.impact.presenter.controle.relecture;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;

import org.junit.Assert;
import org.junit.Test;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;

/**
 * The review's signal part over an inspection file that holds peaks only, with a software gain.
 */
public class IbstImpactSignalDataPartTest {

	@Test
	public void theMaximumComputedFromThePeaksCarriesTheSoftwareGain() throws Exception {
		// The file's peak for the shot is 0.25; the software gain doubles the amplitudes.
		IIBSTSrc src = (IIBSTSrc) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IIBSTSrc.class },
				(p, m, a) -> m.getName().equals("getAbsMaxTir") ? 0.25 : defaultValue(m.getReturnType()));
		// 2.0 is the software gain.
		IbstImpactSignalDataPart part = IbstImpactSignalDataPart.build(src, null, 2.0, 0.0);

		// 0.25 × 2.0 = 0.5. Both the direct maximum and the maximum computed from the peaks must
		// carry the gain.
		Assert.assertEquals(0.5, part.getAbsMaxTir(0, 0, 0, 0), 0);
		Assert.assertEquals(0.5, part.internalComputeMaxTirFromPeak(0, 0, 0, 0), 0);
	}

	/** The value an unset field of that type holds. */
	private static Object defaultValue(Class<?> type) {
		return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
	}
}
