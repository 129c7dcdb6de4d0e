/*
 * Extends the general measure context for table contexts: it fills itself from a characteristic
 * provider, builds one back from its state, exposes an IRONode of the edited provider and returns
 * the selected context.
 */
package fr.pelnenia.impact.measurements.table;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.measurements.ICaptureMeasGeneralContext;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicProvider;

public interface ICaptureTableMeasureGeneralContext extends ICaptureMeasGeneralContext<ICaptureTableMeasureContext> {

	void buildContextFromProvider(ICaptureCharacteristicProvider captureCharacteristicProvider);

	ICaptureCharacteristicProvider buildProviderFromContext();

	IRONode<ICaptureCharacteristicProvider> getCharacteristicProviderEditionNode();

	ICaptureTableMeasureContext getSelectedContext();

}
