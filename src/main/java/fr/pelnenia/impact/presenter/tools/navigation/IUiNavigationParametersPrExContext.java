/*
 * Gathers the nodes a navigation parameters presenter reads: read-only unit, DecimalFormat and
 * TOFD-flag nodes, the editable getDepartNode and Profondeur number nodes, the GainNode, and the
 * current RafaleNode.
 */
package fr.pelnenia.impact.presenter.tools.navigation;

import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.GainNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.text.DecimalFormat;

public interface IUiNavigationParametersPrExContext {
	
	IRONode<EnumUnit> getDistanceUnitNode();
	IRONode<EnumUnit> getEnumUnitNode();
	IRONode<DecimalFormat> getDistanceDFNode();
	IRONode<Boolean> getIsTofdNode();
	INumberNode<Double> getDepartNode();
	INumberNode<Double> getProfondeurNode();
	GainNode getGainNode();
	
	RafaleNode getCurrentRafaleNode();
}
