/*
 * Builds a bare generic settings block for a single salvo. It fills in only the trigger, coder,
 * auto-stop flag and amplitude reference value, with saturation detection always off. No
 * transducer, sampling or gain data is set. createSafe is not supported and always throws.
 */
package fr.pelnenia.impact.presenter.tools;

import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.m2m.hal.settings.data.implementations.full.FullSettingsDataGeneric;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;

public class SettingsGeneratorDataProducerOnlyHeader
     implements ISettingsDataProducer< IFullSettingsData , IImmutableModelImpact[]>
{

	@Override
	public IFullSettingsData createSafe(IImmutableModelImpact[] inputData) {
		throw new UnsupportedOperationException();
	}

	@Override
	public IFullSettingsData create(IImmutableModelImpact[] modelStatic) {
		// Any salvo count other than one is rejected.
		if( modelStatic.length != 1 )
			throw new RuntimeException("SettingsGeneratorDataProducerOnlyHeader support only one salvo !");

		IImmutableModelImpact model = modelStatic[0];

		// Create the generic structure
		FullSettingsDataGeneric data = new FullSettingsDataGeneric();

		// Fill data
		data.trigger = SettingsGeneratorDataProducerTools.createTrigger(model);
		data.coder   = SettingsGeneratorDataProducerGeneric.createCoder(model);
		data.acquisitionAutoStop = model.isAcquisitionAutoStopped();
		// Forced off whatever the model holds.
		data.isSaturationDetectionEnabled = false;
		data.amplitudeRefValue = model.getAmplitudeRefValue();

		// Done
		return data;
	}

}
