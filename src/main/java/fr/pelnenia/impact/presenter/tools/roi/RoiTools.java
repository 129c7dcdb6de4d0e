/*
 * Builds two dashed rectangles on an A-scan view, one above and one below zero. Their horizontal
 * extent follows a start node and a range node, and their vertical band follows the gain threshold
 * and precision preferences as a percentage of the model's reference amplitude.
 * createArea80WithGrObj wires these nodes into two RectangularAreaNode instances, each of which
 * calls computeArea80 to turn the current values into corners.
 */
package fr.pelnenia.impact.presenter.tools.roi;

import fr.pelnenia.civa.dn.rect.Rect;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.presenter.tools.graphic.base.ACaptureGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.generic.RectangleGrObj;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;

import java.awt.BasicStroke;
import java.awt.Color;

public abstract class RoiTools {

	/**
	 * The band spans seuilGain ± precisionGain percent of amplitudeRef; with up it is clamped to
	 * [0, amplitudeRef], otherwise it is negated and not clamped. Example: seuil 80, precision 5,
	 * amplitudeRef 100, start 10, range 20 give (10,75)-(30,85) up and (10,-75)-(30,-85) down;
	 * seuil 98 would clamp the upper edge from 103 to 100.
	 */
	public static Rect computeArea80(IModelImpact model, DoublePropertyNode precisionGainNode,
			DoublePropertyNode seuilGainNode, double amplitudeRef, IRONode<Double> startNode, IRONode<Double> rangeNode,
			boolean up) {
		double precisionGain = precisionGainNode.getValue();
		double seuilGain = seuilGainNode.getValue();

		Point2d pt1 = Point2d.O;
		Point2d pt2 = Point2d.O;

		if (up) {
			pt1 = new Point2d(startNode.getValue(), Math.max(0, (seuilGain - precisionGain) / 100 * amplitudeRef));
			pt2 = new Point2d(startNode.getValue() + rangeNode.getValue(),
					Math.min(amplitudeRef, (seuilGain + precisionGain) / 100 * amplitudeRef));
		}
		else {
			// Negating amplitudeRef mirrors the band below zero, so pt1 holds the smaller
			// magnitude but the larger y.
			pt1 = new Point2d(startNode.getValue(), (seuilGain - precisionGain) / 100 * -amplitudeRef);
			pt2 = new Point2d(startNode.getValue() + rangeNode.getValue(),
					(seuilGain + precisionGain) / 100 * -amplitudeRef);
		}

		return new Rect(pt1, pt2);
	}

	/**
	 * amplitudeRef is read once here and passed as a plain double, so the rectangles follow later
	 * preference, start and range changes but not a later change of the model's reference
	 * amplitude.
	 */
	public static void createArea80WithGrObj(IView viewAScan, IModelImpact model, IActivity activity,
			IRONode<Double> startNode, IRONode<Double> rangeNode, IRONode<?>... nodes) {
		DoublePropertyNode precisionGainNode = DefaultContext.getGlobalContext().getPreferencesNode()
				.getPrecisionGainNode();
		DoublePropertyNode seuilGainNode = DefaultContext.getGlobalContext().getPreferencesNode().getSeuilGainNode();

		double amplitudeRef = model.getAmplitudeRefValue();

		// Both rectangles share this color node; the stroke is 2 wide with 10-unit dashes and
		// 10-unit gaps.
		IRONode<Color> colorNode = NodeFactory.getInstance().createExternalNode(UiColorFactory.General.View.Indicator.AREA_80);
		BasicStroke basicStroke = new BasicStroke(2f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f,
				new float[] { 10.0f }, 0.0f);

		RectangularAreaNode rectangularAreaUpNode = new RectangularAreaNode(model, activity, precisionGainNode,
				seuilGainNode, amplitudeRef, startNode, rangeNode, true);

		RectangleGrObj recGrObj = new RectangleGrObj(rectangularAreaUpNode, colorNode,
				NodeFactory.getInstance().createExternalNode(basicStroke),
				NodeFactory.getInstance().createExternalNode(ACaptureGrObj.DrawingMode.EDGED),
				NodeFactory.getInstance().getTrueConstNode());

		RectangularAreaNode rectangularAreaDownNode = new RectangularAreaNode(model, activity, precisionGainNode,
				seuilGainNode, amplitudeRef, startNode, rangeNode, false);

		RectangleGrObj recGrObj2 = new RectangleGrObj(rectangularAreaDownNode, colorNode,
				NodeFactory.getInstance().createExternalNode(basicStroke),
				NodeFactory.getInstance().createExternalNode(ACaptureGrObj.DrawingMode.EDGED),
				NodeFactory.getInstance().getTrueConstNode());

		viewAScan.addGrObj(recGrObj);
		viewAScan.addGrObj(recGrObj2);

	}

	/**
	 * Keeps its inputs as fields so each recompute reads the nodes' current values; only the four
	 * value nodes go to the base constructor with the activity, while amplitudeRef and up stay
	 * fixed.
	 */
	private static class RectangularAreaNode extends AComputeNode<RectangularArea> {
		private final IModelImpact model;
		private final DoublePropertyNode precisionGainNode;
		private final DoublePropertyNode seuilGainNode;
		private final double amplitudeRef;
		private final IRONode<Double> startNode;
		private final IRONode<Double> rangeNode;
		private final boolean up;

		public RectangularAreaNode(IModelImpact model, IActivity activity, DoublePropertyNode precisionGainNode,
				DoublePropertyNode seuilGainNode, double amplitudeRef, IRONode<Double> startNode,
				IRONode<Double> rangeNode, boolean up) {
			super(RectangularArea.class, activity, precisionGainNode, seuilGainNode, startNode, rangeNode);
			this.model = model;
			this.precisionGainNode = precisionGainNode;
			this.seuilGainNode = seuilGainNode;
			this.amplitudeRef = amplitudeRef;
			this.startNode = startNode;
			this.rangeNode = rangeNode;
			this.up = up;
		}

		@Override
		protected RectangularArea computePropertyValue() {
			Rect rectUp = RoiTools.computeArea80(model, precisionGainNode, seuilGainNode, amplitudeRef, startNode,
					rangeNode, up);
			// Converts the Rect corners into the RectangularArea type that the rectangle graphic
			// object is given.
			return new RectangularArea(rectUp.getPoint1(), rectUp.getPoint2());
		}
	}
}
