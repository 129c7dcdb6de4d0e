/*
 * Narrows the position indicator needs to the coder node, the indexed coder position and unit
 * nodes, and two separate extractor nodes, one for scanning and one for increment.
 */
package fr.pelnenia.impact.context;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.CodeurMecaNode;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.text.DecimalFormat;

import org.jdesktop.beansbinding.Converter;

public interface IScannerPositionIndicatorContext extends IManageContext {
	CodeurMecaNode getCodeurMecaNode();
	/**
	 * Takes a primitive int, so a null Integer from a caller fails on unboxing before the call.
	 */
	INode<Double> getCoderPositionNode(int idx);
	IRONode<EnumUnit> getAxisUnitNode(Integer idx);
	IRONode<DecimalFormat> getAxisUnitFormatNode(Integer idx);
	IRONode<? extends Converter<Double, Double>> getAxisUnitConverterNode(Integer idx);
	IRONode<IPositionExtractor> getScanningPositionExtractorNode();
	IRONode<IPositionExtractor> getIncrementPositionExtractorNode();
}
