package fr.pelnenia.impact.uimodel.crapi;

import static org.junit.Assert.assertEquals;

import fr.m2m.capture.review.gate.IGate;
import fr.m2m.capture.review.salvo.IStandardSalvo;
import fr.pelnenia.impact.uimodel.Portes;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;

/**
 * A conventional salvo (no sweep, as for a single-element probe) with a synchro gate imports,
 * its synchro gate taking the id 31.
 */
public class ObjectFactoryFromCRAPITest {

	/**
	 * An object of the given interface whose sweep and synchronizing gate are absent, whose synchro
	 * gate is the one given, and whose other answers are defaults (false, 0, the first enum
	 * constant, an empty list, another such object).
	 */
	private static Object defaults(Class<?> type, IGate synchroGate) {
		return Proxy.newProxyInstance(ObjectFactoryFromCRAPITest.class.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
			final Class<?> r = m.getReturnType();
			switch (m.getName()) {
			// An absent sweep is what makes the salvo conventional.
			case "getSweep": case "getSynchronizingGate": return null;
			case "getSynchroGate": return synchroGate;
			case "equals": return p == a[0];
			// Identity hash, consistent with identity equals.
			case "hashCode": return System.identityHashCode(p);
			default:
			}
			// Primitive return types need a value: a null there makes the proxy call throw on
			// unboxing.
			if (r == boolean.class) return false;
			if (r == int.class) return 0;
			if (r == double.class) return 0d;
			if (r.isEnum()) return r.getEnumConstants()[0];
			// A fresh empty list on each call, for any return type an ArrayList fits.
			if (r.isAssignableFrom(ArrayList.class)) return new ArrayList<>();
			// Other interfaces get such an object in turn, with no synchro gate; classes get null.
			return r.isInterface() ? defaults(r, null) : null;
		});
	}

	@Test
	public void conventionalSalvoWithSynchroGateImports() throws Exception {
		final IGate synchro = (IGate) defaults(IGate.class, null);
		final IStandardSalvo salvo = (IStandardSalvo) defaults(IStandardSalvo.class, synchro);
		// The synchro gate is also the only gate given.
		final Portes portes = ObjectFactoryFromCRAPI.createPortes(salvo, Collections.singletonList(synchro), null);
		assertEquals(31, portes.getPorteSynchro().getId());
	}
}
