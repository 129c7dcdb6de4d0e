/*
 * Groups the nodes behind a color scale: the color map, the min and max, the key text, the
 * dimension text and its colors, palette visibility, the TOFD flag, data type, dimension, external
 * bounds and unit. Because it extends IReleaseResources, every implementer must also release its
 * resources.
 */
package fr.pelnenia.impact.imagerie.vue.view2d;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.IReleaseResources;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.xtools.geom.g1d.Interval;

import java.awt.Color;

public interface IColorScaleGrObjNodeProvider extends IReleaseResources {

	IRONode<ColorMap> getColorMapNode();

	/**
	 * Min and max, like the palette-shown node, are writable INode, so callers can set the scale
	 * range. The other nodes are read-only IRONode.
	 */
	INode<Double> getMinNode();

	INode<Double> getMaxNode();

	IRONode<String> getKeyNode();

	IRONode<Color> getDimBackgroundColorNode();

	IRONode<Color> getDimForegroundColorNode();

	IRONode<String> getDimTextNode();

	INode<Boolean> getPaletteShowedNode();

	IRONode<Boolean> isTofdNode();

	IRONode<fr.pelnenia.impact.uimodel.EnumDataType> getDataTypeNode();

	IRONode<EnumDimension> getDimensionNode();

	IRONode<Interval> getExternalBoundsNode();

	IRONode<IUnit> getUnitNode();
}
