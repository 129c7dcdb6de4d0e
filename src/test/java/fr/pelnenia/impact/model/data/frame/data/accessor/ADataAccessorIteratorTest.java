package fr.pelnenia.impact.model.data.frame.data.accessor;

import static org.junit.Assert.assertEquals;

import fr.pelnenia.ceaaccess.us.IDomainDefinition;
import fr.pelnenia.civavisu.src.ibst.IIbstGridPart;
import fr.pelnenia.civavisu.src.ibst.dataaccessor.IDataAccessor;

import java.lang.reflect.Proxy;

import org.junit.Test;

/**
 * When the scanning range depends on the increment, the iterator moving on to the next increment
 * starts that increment at its own first scanning position.
 */
public class ADataAccessorIteratorTest {

	@Test
	public void nextIncrementStartsAtItsOwnScanningStart() throws Exception {
		// increments 0 and 1, one scanning position each: 0 for increment 0, 5 for increment 1
		IDomainDefinition domain = (IDomainDefinition) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IDomainDefinition.class },
				(p, m, a) -> {
					switch (m.getName()) {
						// a[0] is the increment: scanning starts at 0 for increment 0 and at 5 for
						// increment 1.
						case "getStartBalMec": return ((Integer) a[0]) == 0 ? 0 : 5;
						case "getNbIncMec": return 2;
						case "getNbBalMec":
						case "getNbBalElec":
						case "getNbTir": return 1;
						default: return 0;
					}
				});
		IIbstGridPart gridPart = (IIbstGridPart) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IIbstGridPart.class },
				(p, m, a) -> m.getName().equals("getNbRafaleMax") ? 10 : null);
		ADataAccessorIterator iterator = new ADataAccessorIterator(gridPart, null, domain) {
			@Override
			protected boolean hasPosition(int position) {
				// Every position counts as present, so none is skipped.
				return true;
			}

			@Override
			protected ANext buildNext() {
				return new ANext() {};
			}
		};

		assertEquals(0, iterator.next().getNumBalMec());
		// One scanning position per increment, so the second element moves to increment 1, which
		// must start at 5, not at 0 from increment 0.
		IDataAccessor second = iterator.next();
		assertEquals(1, second.getNumIncMec());
		assertEquals(5, second.getNumBalMec());
	}
}
