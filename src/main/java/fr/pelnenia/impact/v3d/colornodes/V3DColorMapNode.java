/*
 * Builds a V3DColorMap node value from a UI color map plus minimum and maximum opacity nodes.
 * computePropertyValue reads the color map and both opacities, then maps the relative positions
 * onto the map's min-to-max range to get the steps. Each color gets an opacity between the two
 * opacities, taken from its own position (gradient) or its band middle (discrete). The below-min
 * color uses the minimum opacity and the above-max color the maximum one.
 */
package fr.pelnenia.impact.v3d.colornodes;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.ColorItem;
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.uimodel.EnumColorMode;
import fr.pelnenia.impact.v3d.color.V3DColorMap;
import fr.pelnenia.impact.v3d.color.V3DColorMap.V3DColorMapType;
import fr.pelnenia.v3d.util.V3DColorRGBA;

public class V3DColorMapNode extends AComputeNode<V3DColorMap> implements IV3DColorMapNode {
	
	private final ColorMapNode colorMapNode;
	
	private final IRONode<Double> minOpacityNode;
	private final IRONode<Double> maxOpacityNode;

	public V3DColorMapNode(
			ColorMapNode colorMapNode,
			IRONode<Double> minOpacityNode,
			IRONode<Double> maxOpacityNode) {
		
		super(V3DColorMap.class);

		this.colorMapNode = colorMapNode;
		
		this.minOpacityNode = minOpacityNode;
		this.maxOpacityNode = maxOpacityNode;
		
		// The color map's key, min and max nodes are registered as dependencies rather than
		// colorMapNode itself, along with both opacity nodes.
		super.addDependency(colorMapNode.getKeyNode());
		super.addDependency(colorMapNode.getMinNode());
		super.addDependency(colorMapNode.getMaxNode());
		super.addDependency(minOpacityNode);
		super.addDependency(maxOpacityNode);
	}

	@Override
	protected V3DColorMap computePropertyValue() {
		
		final ColorMap colorMap = this.colorMapNode.getValue();
		final double minOpacity = this.minOpacityNode.getValue();
		final double maxOpacity = this.maxOpacityNode.getValue();
		
		final V3DColorMapType type = V3DColorMapNode.convertType(colorMap.getColorMode());
		
		final V3DColorRGBA belowMinColor = V3DColorMapNode.convertColor(colorMap.getBelowMinColor(), minOpacity);
		final V3DColorRGBA aboveMaxColor = V3DColorMapNode.convertColor(colorMap.getAboveMaxColor(), maxOpacity);
		
		final float min = (float) colorMap.getMin();
		final float max = (float) colorMap.getMax();
		
		// Steps and colors are sized independently, from positions and from color items.
		// V3DColorMap expects one more step than color in discrete mode and at least as many
		// colors as steps in gradient mode.
		final float[] steps = new float[colorMap.getPositions().size()];
		
		for (int stepIndex : MathUtil.count(steps.length)) {
			steps[stepIndex] = (float) MathUtil.interpolate(min, max, colorMap.getPositions().get(stepIndex));
		}
		
		final V3DColorRGBA[] colors = new V3DColorRGBA[colorMap.getColorItems().size()];
		
		for (int colorIndex : MathUtil.count(colors.length)) {
			
			final double opacity;
			
			switch (type) {
			case Discrete:
				// Discrete colors fill the band between two steps, so opacity follows the band
				// middle; this reads the position at colorIndex + 1 and needs one more position than color
				// items.
				final double midStep = MathUtil.mean(new double[] { colorMap.getPositions().get(colorIndex), colorMap.getPositions().get(colorIndex + 1) });
				// The relative position of the band middle is the interpolation parameter
				// between the two opacities.
				opacity = MathUtil.interpolate(minOpacity, maxOpacity, midStep);
				break;
			case Lineaire:
				// Each gradient color sits exactly on its position, so its opacity uses that
				// position directly.
				opacity = MathUtil.interpolate(minOpacity, maxOpacity, colorMap.getPositions().get(colorIndex));
				break;
			default:
				throw new UnsupportedOperationException();
			}
			
			colors[colorIndex] = V3DColorMapNode.convertColor(colorMap.getColorItems().get(colorIndex), opacity);
		}
		
		return new V3DColorMap(type, colors, steps, belowMinColor, aboveMaxColor);
	}

	/**
	 * The item's alpha is scaled by the opacity, e.g. alpha 0.8 with opacity 0.5 gives 0.4; red,
	 * green and blue pass unchanged.
	 */
	private static V3DColorRGBA convertColor(ColorItem colorItem, double opacity) {
		
		return new V3DColorRGBA(
				colorItem.getRed(),
				colorItem.getGreen(),
				colorItem.getBlue(),
				colorItem.getAlpha() * opacity);
	}

	/**
	 * Only DISCRETE and GRADIENT are mapped; any other mode throws UnsupportedOperationException.
	 */
	private static V3DColorMapType convertType(EnumColorMode mode) {
		
		switch (mode) {
		case DISCRETE: return V3DColorMapType.Discrete;
		case GRADIENT: return V3DColorMapType.Lineaire;
		default: throw new UnsupportedOperationException();
		}
	}
}
