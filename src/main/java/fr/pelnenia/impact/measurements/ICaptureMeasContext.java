package fr.pelnenia.impact.measurements;

import priroVio.gui.properties.IResourcePropertyKey;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.uimodel.EnumUnit;

/**
 * The Interface ICaptureMeasContext.
 */
public interface ICaptureMeasContext {

	/**
	 * Returns the EditionInProgressNode.
	 *
	 * @return the editionInProgressNode
	 */
	INode<Boolean> getEditionInProgressNode();

	/**
	 * Returns the MeasureNode.
	 *
	 * @return the measureNode
	 */
	INode<CaptureMeasIdentite> getMeasureNode();

	/**
	 * Returns the SalvoNode.
	 *
	 * @return the salvoNode
	 */
	INode<Integer> getSalvoNode();

	/**
	 * Returns the Number of the selected gate
	 *
	 * @return the number of the selected gate
	 */
	INode<Integer> getGateNode();

	/**
	 * Returns the add mesure editor for unit node
	 *
	 * @return the unit type of the added mesure in progress
	 */
	INode<EnumUnit> getUnitNode();

	/**
	 * Returns the Label of the added mesure.
	 *
	 * @return the label node
	 */
	INode<IResourcePropertyKey> getLabelNode();

	/**
	 * Returns the CursorNode.
	 *
	 * @return the cursorNode
	 */
	INode<CaptureMeasCurseur> getCursorNode();

}
