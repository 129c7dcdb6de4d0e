/*
 * Declares the nodes a position indicator needs: per-axis position, specimen reference position,
 * coder position, extractor, unit, number format and unit converter, each chosen by an Integer
 * index, plus scanner setup nodes such as trajectory, trigger, both trajectory axes, group and
 * transducer references, inspection face, geometry, weld, coder and a Double node named prf.
 */
package fr.pelnenia.impact.context;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.ATransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.CodeurMecaNode;
import fr.pelnenia.impact.core.node.model.EnumInspectionFaceNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.GroupReferenceNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.MotionTriggerNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode;
import fr.pelnenia.impact.core.node.model.WeldSTSNode;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.TransducerReference;

import java.text.DecimalFormat;

import org.jdesktop.beansbinding.Converter;

public interface IPositionIndicatorContext extends IContext, IManageContext {
	// ImpactContext
	IRONode<IPositionExtractor> getPositionExtractorNode(Integer idx);
	INode<Double> getAxisPositionNode(Integer idx);
	INode<Double> getSpecimenReferenceAxisPositionNode(Integer idx);
	INode<Double> getCoderPositionNode(Integer idx);

	// UnitAxis ViewBean
	IRONode<EnumUnit> getAxisUnitNode(Integer idx);
	IRONode<DecimalFormat> getAxisUnitFormatNode(Integer idx);
	/**
	 * The converter comes from Beans Binding, whose Converter maps a value forward for display and
	 * back in reverse, here from Double to Double.
	 */
	IRONode<? extends Converter<Double, Double>> getAxisUnitConverterNode(Integer idx);

	// Scanner contexts
	MotionTrajectoryNode getTrajectoryNode();
	GroupReferenceNode getGroupReferenceNode();
	/**
	 * Unlike the other scanner getters, this one takes the RafaleNode whose transducer reference
	 * is wanted.
	 */
	ATransducerReferenceNode<? extends TransducerReference> getTransducerReferenceNode(RafaleNode rafale);
	EnumInspectionFaceNode getInspectionFaceNode();

	MotionTriggerNode getTriggerNode();
	TrajectoryAxisNode getFirstAxisNode();
	TrajectoryAxisNode getSecondAxisNode();
	GeometrieNode getGeometrieNode();
	WeldSTSNode getWeldNode();

	CodeurMecaNode getCodeurMecaNode();
	IRONode<Double> getPrfNode();
}
