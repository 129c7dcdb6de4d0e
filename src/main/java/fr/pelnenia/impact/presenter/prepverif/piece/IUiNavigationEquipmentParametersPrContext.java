/*
 * Adds, on top of the navigation parameters context, two accessors that each return a
 * Double-valued number node for a gain value.
 */
package fr.pelnenia.impact.presenter.prepverif.piece;

import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.presenter.tools.navigation.IUiNavigationParametersPrExContext;

public interface IUiNavigationEquipmentParametersPrContext extends IUiNavigationParametersPrExContext {
     INumberNode<Double> getGainAnaElementaireNode();
     INumberNode<Double> getGainNumSommeNode();
}
