package fr.pelnenia.impact.context;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.text.DecimalFormat;

import org.jdesktop.beansbinding.Converter;

/**
 * Contexte associé à la trajectoire avancée.
 */
public interface IAdvancedTrajectoryContext extends IManageContext {

	/**
	 * @return Noeud motion.
	 */
	MotionNode getMotionNode();

	/**
	 * @return Noeud codeur.
	 */
	CodeurNode getCodeurNode();

	/**
	 * @return Noeud portant l'indice de codeur sélectionné.
	 */
	INode<Integer> getAxisIndexNode();

	/**
	 * @return Noeud portant la conversion utilisée dans ce contexte.
	 */
	IRONode<? extends Converter<Double, Double>> getAxisUnitConverterNode(Integer axisIndex);

	/**
	 * @return Noeud portant l'unité utilisée dans ce contexte.
	 */
	IRONode<EnumUnit> getAxisUnitNode(Integer axisIndex);

	/**
	 * Each axis-dependent node is looked up by codeur index, the same index kind held by
	 * getAxisIndexNode().
	 */
	IRONode<DecimalFormat> getAxisUnitFormatNode(Integer axisIndex);

	/**
	 * The scan and index preset offsets are read-only to users of this context.
	 */
	IRONode<Double> getScanPresetOffsetNode();

	IRONode<Double> getIndexPresetOffsetNode();

}
