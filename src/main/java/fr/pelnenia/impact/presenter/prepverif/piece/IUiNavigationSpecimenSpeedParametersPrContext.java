/*
 * Extends the equipment parameters context with one more accessor: an IRONode of Double for the
 * sampling frequency.
 */
package fr.pelnenia.impact.presenter.prepverif.piece;

import fr.pelnenia.impact.core.node.IRONode;

public interface IUiNavigationSpecimenSpeedParametersPrContext extends IUiNavigationEquipmentParametersPrContext{
     IRONode<Double> getSamplingFrequencyNode();
}
