package fr.pelnenia.impact.context;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumDisplacement;

/**
 * Contexte associé à la calibration de codeur.
 *
 *
 */
public interface ICoderCalibrationContext extends IContext {

	/**
	 * @return Noeud résolution nominale.
	 */
	INumberNode<Double> getResolutionNode();

	/**
	 * @return Noeud résolution calibrée.
	 */
	INode<Boolean> getResolutionCalibratedNode();

	/**
	 * @return Noeud codeur inversé.
	 */
	INode<Boolean> getInvertedNode();

	/**
	 * @return Noeud entrée de codeur.
	 */
	IRONode<Integer> getInputNode();

	/**
	 * @return Noeud type de déplacement.
	 */
	IRONode<EnumDisplacement> getDisplacementTypeNode();

	/**
	 * @return Noeud distance calculée.
	 */
	INumberNode<Double> getDistanceNode();

}
