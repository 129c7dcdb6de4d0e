/*
 * Builds a model around a probe whose filter is switched on and has parameters but no type, and
 * checks that the FIR settings made from it fall back to the default filter.
 */
package fr.pelnenia.impact.presenter.tools;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;

import fr.m2m.hal.settings.data.implementations.FIRDefault;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.uimodel.FirFilter;
import fr.pelnenia.impact.uimodel.FirParameters;
import fr.pelnenia.impact.uimodel.Sonde;
import fr.pelnenia.impact.uimodel.Transducer;

import org.junit.Test;

public class SettingsGeneratorDataProducerToolsTest {

	@Test
	public void filterWithoutTypeGivesTheDefaultFilter() {
		// The automatic filter of an Iguana whose band cannot be widened is left with no type.
		FirFilter filter = new FirFilter();
		filter.setParameters(new FirParameters());
		Sonde probe = new Sonde();
		probe.setFilterOn(true);
		probe.setFirFilter(filter);
		Transducer transducer = new Transducer();
		transducer.setSonde(probe);
		// The proxied model answers only these two calls and throws on any other, so the test also
		// fails if createFIR asks the model for anything more.
		IImmutableModelImpact model = (IImmutableModelImpact) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IImmutableModelImpact.class }, (p, m, a) -> switch (m.getName()) {
				case "getTransducer" -> transducer;
				case "isFIREnabled" -> true;
				default -> throw new UnsupportedOperationException(m.getName());
				});

		assertTrue(SettingsGeneratorDataProducerTools.createFIR(model) instanceof FIRDefault);
	}
}
