package priroVio.gui.tools;

import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.GainNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.text.DecimalFormat;

/**
 * This interface gathers the data needed in various navigation screen
 */
public interface INavigationContext
{
	/**
	 * Obtains the node of the unit of distance
	 */
	IRONode<EnumUnit> getDistanceUnitNode();

	/**
	 * Obtains the {@link IRONode} that holds a reference to the EnumUnit used for amplitude axis
	 */
	IRONode<EnumUnit> getEnumUnitNode();

	/**
	 * Obtains the node of the decimal format used for distances
	 */
	public IRONode<DecimalFormat> getDistanceDFNode();

	/**
	 * Obtains the node that indicates the current image is a TOFD image
	 */
	public IRONode<Boolean> getIsTofdNode();

	/**
	 * Obtains the {@link INumberNode} that holds a reference to the depth start offset
	 */
	public INumberNode<Double> getDepartNode();

	/**
	 * Obtains the {@link INumberNode} that holds a reference to the depth of the range displayed in the image
	 */
	public INumberNode<Double> getProfondeurNode();

	/**
	 * Obtains the gain node
	 */
	public GainNode getGainNode();

	/**
	 * Obtains the node that refers to the active {@link RafaleNode}
	 */
	public RafaleNode getCurrentRafaleNode();

	/**
	 * Obtains the {@link INumberNode} of the elementary analog gain
	 */
	public INumberNode<Double> getGainAnaElementaireNode();

	/**
	 * Obtains the {@link INumberNode} of the summed digital gain
	 */
	public INumberNode<Double> getGainNumSommeNode();

	/**
	 * Obtains the node for the sampling frequency
	 */
	public IRONode<Double> getSamplingFrequencyNode();
}
