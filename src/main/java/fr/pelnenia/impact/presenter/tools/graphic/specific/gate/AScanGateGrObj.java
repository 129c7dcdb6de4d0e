/*
 * Builds an interactive gate figure from provider nodes: a thick segment at the threshold height
 * spanning the start to end time, a second one at the negated threshold, dotted segments at the
 * floating threshold, and dotted axes used as drag handles. The constructor wraps the provider's
 * start, end and threshold in adjustable nodes, derives segments, points, lines, visibility and
 * color from them through computed nodes, and hands these to graphic sub-objects with click and
 * grab handlers. Each grab handler expects a grab, then drags, then a release: drags call adjust
 * on the shared adjustable nodes and release commits them. releaseResources closes the computed
 * nodes kept in fields.
 */
package fr.pelnenia.impact.presenter.tools.graphic.specific.gate;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.AdjustableNode;
import fr.pelnenia.impact.core.node.ConvertedAdjustableNode;
import fr.pelnenia.impact.core.node.ConvertedRONode;
import fr.pelnenia.impact.core.node.IAdjustableNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ITransactional;
import fr.pelnenia.impact.core.node.NodeBinding;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.OpacityColorNode;
import fr.pelnenia.impact.core.node.SwitchedNode;
import fr.pelnenia.impact.presenter.converter.NegationConverter;
import fr.pelnenia.impact.presenter.tools.graphic.CaptureModifiersUtil;
import fr.pelnenia.impact.presenter.tools.graphic.StrokeFactory;
import fr.pelnenia.impact.presenter.tools.graphic.container.CaptureContainerGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.generic.AxisGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.generic.SegmentGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.handler.SelectionClickHandler;
import fr.pelnenia.impact.presenter.tools.graphic.handler.base.IGrObjGrabHandler;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.IAScanGateGrObjNodeProvider;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.xtools.geom.g2d.Droite2d;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.pelnenia.xtools.geom.g2d.Segment2d;
import fr.pelnenia.xtools.geom.g2d.Vector2d;

import java.awt.Color;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;

import org.jdesktop.beansbinding.Converter;

/**
 * The constructor wires the whole node graph once; the fields below only hold the derived nodes
 * that releaseResources must close.
 */
public class AScanGateGrObj extends CaptureContainerGrObj
{
	/**
	 * Nœud de segment.
	 */
	private static class SegmentNode extends AComputeNode<Segment2d>
	{
		/**
		 * The three nodes are passed to super as dependencies and also kept here so
		 * computePropertyValue can read their values.
		 */
		private final IRONode<Double> startNode;
		private final IRONode<Double> endNode;
		private final IRONode<Double> thresholdNode;

		public SegmentNode(IRONode<Double> startNode, IRONode<Double> endNode,
				IRONode<Double> thresholdNode)
		{
			super(Segment2d.class, startNode, endNode, thresholdNode);

			this.startNode = startNode;
			this.endNode = endNode;
			this.thresholdNode = thresholdNode;
		}

		/**
		 * Builds a horizontal segment at height threshold from x = start to x = end, e.g. start
		 * 10, end 30 and threshold 40 give (10,40)-(30,40). Any null input, or a start greater
		 * than the end, yields null; a start equal to the end yields a zero-length segment.
		 */
		@Override
		protected Segment2d computePropertyValue()
		{
			Double start = this.startNode.getValue();
			Double end = this.endNode.getValue();
			Double threshold = this.thresholdNode.getValue();
			if ((start != null) && (end != null) && (threshold != null))
			{
				if (start > end)
				{
					return null;
				}

				return new Segment2d(new Point2d(start, threshold),
						new Point2d(end, threshold));
			}

			return null;
		}
	}

	/**
	 * Poignée sur segment.
	 */
	private static class SegmentGrabHandler implements IGrObjGrabHandler
	{
		/**
		 * The three adjustable nodes are moved by drag and committed by release; the read-only
		 * nodes give the clamping bounds and the flags that enable each direction of movement.
		 */
		private final IAdjustableNode<Double> startNode;
		private final IAdjustableNode<Double> endNode;
		private final IAdjustableNode<Double> thresholdNode;
		private final IRONode<Double> minTimeNode;
		private final IRONode<Double> maxTimeNode;
		private final IRONode<Double> minThresholdNode;
		private final IRONode<Double> maxThresholdNode;
		private final IRONode<Boolean> thresholdEditableNode;
		private final IRONode<Boolean> timeEditableNode;
		private final IRONode<Boolean> selectedNode;

		/**
		 * Tenue =&gt; début - origine des temps =&gt; longueur
		 */
		private double alphaCapture = Double.NaN;
		/**
		 * Both captures stay NaN outside a time-editable gesture; drag moves the times only when
		 * alphaCapture is a number, and release sets both back to NaN.
		 */
		private double lengthCapture = Double.NaN;

		/**
		 * Constructeur.
		 * 
		 * @param startNode noeud du début de porte
		 * @param endNode noeud de la fin de porte
		 * @param thresholdNode noeud du seuil de porte
		 * @param minTimeNode noeud de borne inférieure des temps
		 * @param maxTimeNode noeud de borne supérieure des temps
		 * @param minThresholdNode noeud de seuil minimum
		 * @param maxThresholdNode noeud de seuil maximum
		 * @param thresholdEditableNode noeud de validation de l'édition du
		 * seuil
		 * @param timeEditableNode noeud de validation de l'édition des temps
		 * @param selectedNode noeud de validation de la sélection
		 */
		public SegmentGrabHandler(IAdjustableNode<Double> startNode, IAdjustableNode<Double> endNode,
				IAdjustableNode<Double> thresholdNode, IRONode<Double> minTimeNode,
				IRONode<Double> maxTimeNode, IRONode<Double> minThresholdNode,
				IRONode<Double> maxThresholdNode, IRONode<Boolean> thresholdEditableNode,
				IRONode<Boolean> timeEditableNode, INode<Boolean> selectedNode)
		{
			this.startNode = startNode;
			this.endNode = endNode;
			this.thresholdNode = thresholdNode;
			this.minTimeNode = minTimeNode;
			this.maxTimeNode = maxTimeNode;
			this.minThresholdNode = minThresholdNode;
			this.maxThresholdNode = maxThresholdNode;
			this.thresholdEditableNode = thresholdEditableNode;
			this.timeEditableNode = timeEditableNode;
			this.selectedNode = selectedNode;
		}

		@Override
		public boolean isGrabEnabled(CaptureModifiersUtil.ICaptureModifiers modifiers)
		{
			// Grabbing needs the gate to be selected and at least one of threshold or time editing
			// to be on; the modifiers are not consulted, and the flags are unboxed, so each flag
			// node must hold a value.
			return (this.thresholdEditableNode.getValue() || this.timeEditableNode
					.getValue())
					&& this.selectedNode.getValue();
		}

		@Override
		public void grab(Point2d pos, AffineTransform transform)
		{
			// Time editing is sampled once, at grab time, so turning that flag on or off during a
			// gesture neither starts nor stops the time movement.
			if (this.timeEditableNode.getValue())
			{
				// tenue sur la largeur
				this.lengthCapture = this.endNode.getValue()
						- this.startNode.getValue();
				// The fraction of the width at which the segment was grabbed. Example: start 10,
				// end 30, click at x=15 gives length 20 and alpha 0.25. A zero-length gate takes 0.
				this.alphaCapture = this.lengthCapture == 0 ? 0 : (pos.getX() - this.startNode.getValue())
						/ this.lengthCapture;
			}
		}

		@Override
		public void drag(Point2d pos)
		{
			// Keeps the grabbed fraction under the cursor: start = x - alpha*length and end = x +
			// (1 - alpha)*length, so the width stays lengthCapture. With length 20, alpha 0.25 and
			// x = 50, start is 45 and end is 65.
			if (!Double.isNaN(this.alphaCapture))
			{
				// déplacement sur l'axe des x
				double minTime = this.minTimeNode.getValue();
				double maxTime = this.maxTimeNode.getValue();
				double start = pos.getX() - (this.alphaCapture
						* this.lengthCapture);
				double end = pos.getX() + ((1 - this.alphaCapture) * this.lengthCapture);
				// Clamping keeps the width: with minTime 0 and x = 3 the raw start is -2, so the
				// gate becomes 0 to 20; with maxTime 100 and x = 90 the raw end is 105, so the
				// gate becomes 80 to 100. The low bound is tested first, so it wins when the width
				// exceeds the whole time range.
				if (start < minTime)
				{
					// butée basse
					this.startNode.adjust(minTime);
					this.endNode.adjust(minTime + this.lengthCapture);
				}
				else if (end > maxTime)
				{
					// butée haute
					this.startNode.adjust(maxTime - this.lengthCapture);
					this.endNode.adjust(maxTime);
				}
				else
				{
					// mouvement normal
					this.startNode.adjust(start);
					this.endNode.adjust(end);
				}
			}

			// Unlike the times, threshold editing is read on every drag; the threshold goes
			// straight to the cursor height, clamped to the bounds given for this segment.
			if (this.thresholdEditableNode.getValue())
			{
				// déplacement sur l'axe des y
				double minThreshold = this.minThresholdNode.getValue();
				double maxThreshold = this.maxThresholdNode.getValue();
				double threshold = pos.getY();
				if (threshold < minThreshold)
				{
					// butée basse
					this.thresholdNode.adjust(minThreshold);
				}
				else if (threshold > maxThreshold)
				{
					// butée haute
					this.thresholdNode.adjust(maxThreshold);
				}
				else
				{
					// mouvement normal
					this.thresholdNode.adjust(threshold);
				}
			}
		}

		@Override
		public void release()
		{
			// When times were captured, start and end are committed in one transaction so they
			// change together, and the threshold joins it when editable. Without captured times
			// only the threshold is committed, and nothing happens when neither applies.
			if (!Double.isNaN(this.alphaCapture)
					&& this.thresholdEditableNode.getValue())
			{
				NodeBinding.runTransaction(
						() -> {
							this.startNode.commitAdjustment();
							this.endNode.commitAdjustment();
							if (this.thresholdEditableNode.getValue())
							{
								this.thresholdNode.commitAdjustment();
							}
						}, new ITransactional[] { this.startNode, this.endNode, this.thresholdNode });
			}
			else if (!Double.isNaN(this.alphaCapture))
			{
				NodeBinding.runTransaction(
						() -> {
							this.startNode.commitAdjustment();
							this.endNode.commitAdjustment();
						}, new ITransactional[] { this.startNode, this.endNode });
			}
			else if (this.thresholdEditableNode.getValue())
			{
				this.thresholdNode.commitAdjustment();
			}

			// Resetting ends the gesture, so a later drag without a new time-editable grab leaves
			// start and end alone.
			this.alphaCapture = Double.NaN;
			this.lengthCapture = Double.NaN;
		}
	}

	/**
	 * Poignée d'axe.
	 */
	private static class ThresholdGrabHandler implements IGrObjGrabHandler
	{
		/**
		 * Moves one threshold vertically between its bounds; isGrabEnabled below always returns
		 * true, so this handler checks neither selection nor editability itself.
		 */
		private final IAdjustableNode<Double> thresholdNode;
		private final IRONode<Double> minThresholdNode;
		private final IRONode<Double> maxThresholdNode;

		/**
		 * Constructeur.
		 * 
		 * @param thresholdNode noeud de seuil de porte
		 * @param min noeud de borne inférieure
		 * @param max noeud de borne supérieure
		 */
		public ThresholdGrabHandler(IAdjustableNode<Double> thresholdNode,
				IRONode<Double> min, IRONode<Double> max)
		{
			this.thresholdNode = thresholdNode;
			this.minThresholdNode = min;
			this.maxThresholdNode = max;
		}

		@Override
		public boolean isGrabEnabled(CaptureModifiersUtil.ICaptureModifiers modifiers)
		{
			return true;
		}

		@Override
		public void grab(Point2d pos, AffineTransform transform)
		{
		}

		@Override
		public void drag(Point2d pos)
		{
			// The locals hold the minimum and the maximum threshold: a height below the minimum
			// snaps to it and one above the maximum snaps to it, e.g. bounds 10 and 80 turn y = 95
			// into 80.
			double length = this.minThresholdNode.getValue();
			double width = this.maxThresholdNode.getValue();

			double threshold = pos.getY();
			if (threshold < length)
			{
				// butée basse
				this.thresholdNode.adjust(length);
			}
			else if (threshold > width)
			{
				// butée haute
				this.thresholdNode.adjust(width);
			}
			else
			{
				// mouvement normal
				this.thresholdNode.adjust(threshold);
			}
		}

		@Override
		public void release()
		{
			// Commits only the threshold, outside any transaction, since this handler adjusts no
			// other node.
			this.thresholdNode.commitAdjustment();
		}
	}

	/**
	 * Poignée de début de porte.
	 */
	private static class StartGrabHandler implements IGrObjGrabHandler
	{
		/**
		 * Moves only the start time; the end is read-only here and anchors both width limits.
		 */
		private final IAdjustableNode<Double> startNode;
		private final IRONode<Double> endNode;
		private final IRONode<Double> minTimeNode;
		private final IRONode<Double> minRangeNode;
		private final IRONode<Double> maxRangeNode;

		/**
		 * Constructeur.
		 * 
		 * @param startNode noeud du début de porte
		 * @param endNode noeud de la fin de porte
		 * @param minTimeNode noeud de borne inférieure des temps
		 * @param minRangeNode noeud de largeur minimale
		 * @param maxRangeNode noeud de largeur maximale
		 */
		public StartGrabHandler(IAdjustableNode<Double> startNode, IRONode<Double> endNode,
				IRONode<Double> minTimeNode, IRONode<Double> minRangeNode,
				IRONode<Double> maxRangeNode)
		{
			this.startNode = startNode;
			this.endNode = endNode;
			this.minTimeNode = minTimeNode;
			this.minRangeNode = minRangeNode;
			this.maxRangeNode = maxRangeNode;
		}

		@Override
		public boolean isGrabEnabled(CaptureModifiersUtil.ICaptureModifiers modifiers)
		{
			return true;
		}

		@Override
		public void grab(Point2d pos, AffineTransform transform)
		{
		}

		@Override
		public void drag(Point2d pos)
		{
			// When the end is at or before the lowest time there is no room for a start, so the
			// drag is ignored and the start keeps its last adjusted value.
			if (this.endNode.getValue() <= this.minTimeNode.getValue())
			{
				return;
			}

			// The start must keep the width between minRange and maxRange and stay at or after
			// minTime. With end 50, maxRange 30, minRange 5 and minTime 0 it is held between 20
			// and 45, so x = 10 gives 20 and x = 48 gives 45.
			double minStart = Math.max(this.endNode.getValue() - this.maxRangeNode.getValue(),
					this.minTimeNode.getValue());
			double maxStart = this.endNode.getValue() - this.minRangeNode.getValue();
			double start = pos.getX();
			// If minStart exceeds maxStart, this low bound is tested first and wins.
			if (start < minStart)
			{
				// butée basse
				this.startNode.adjust(minStart);
			}
			else if (start > maxStart)
			{
				// butée haute
				this.startNode.adjust(maxStart);
			}
			else
			{
				// mouvement normal
				this.startNode.adjust(start);
			}
		}

		@Override
		public void release()
		{
			// Commits only the start; this handler never adjusts the end node.
			this.startNode.commitAdjustment();
		}
	}

	/**
	 * Poignée de fin de porte.
	 */
	private static class EndGrabHandler implements IGrObjGrabHandler
	{
		/**
		 * Mirrors the start handler: moves only the end, bounded by the start, the width limits
		 * and maxTime.
		 */
		private final IAdjustableNode<Double> endNode;
		private final IRONode<Double> startNode;
		private final IRONode<Double> maxTimeNode;
		private final IRONode<Double> minRangeNode;
		private final IRONode<Double> maxRangeNode;

		/**
		 * Constructeur.
		 * 
		 * @param endNode noeud de la fin de porte
		 * @param startNode noeud du début de porte
		 * @param maxTimeNode noeud de borne supérieure des temps
		 * @param minRangeNode noeud de largeur minimale
		 * @param maxRangeNode noeud de largeur maximale
		 */
		public EndGrabHandler(IAdjustableNode<Double> endNode, IRONode<Double> startNode,
				IRONode<Double> maxTimeNode, IRONode<Double> minRangeNode,
				IRONode<Double> maxRangeNode)
		{
			this.endNode = endNode;
			this.startNode = startNode;
			this.maxTimeNode = maxTimeNode;
			this.minRangeNode = minRangeNode;
			this.maxRangeNode = maxRangeNode;
		}

		@Override
		public boolean isGrabEnabled(CaptureModifiersUtil.ICaptureModifiers modifiers)
		{
			return true;
		}

		@Override
		public void grab(Point2d pos, AffineTransform transform)
		{
		}

		@Override
		public void drag(Point2d pos)
		{
			// A start at or after maxTime leaves no room for an end, so the drag is ignored.
			if (this.startNode.getValue() >= this.maxTimeNode.getValue())
			{
				return;
			}

			// With start 20, minRange 5, maxRange 30 and maxTime 40, the end is held between 25
			// and min(50, 40) = 40, so x = 45 gives 40 and x = 22 gives 25; the low bound is
			// tested first if the two cross.
			double minEnd = this.startNode.getValue() + this.minRangeNode.getValue();
			double maxEnd = Math.min(this.startNode.getValue() + this.maxRangeNode.getValue(),
					this.maxTimeNode.getValue());
			double end = pos.getX();
			if (end < minEnd)
			{
				// butée basse
				this.endNode.adjust(minEnd);
			}
			else if (end > maxEnd)
			{
				// butée haute
				this.endNode.adjust(maxEnd);
			}
			else
			{
				// mouvement normal
				this.endNode.adjust(end);
			}
		}

		@Override
		public void release()
		{
			// Commits only the end; the start node is never adjusted here.
			this.endNode.commitAdjustment();
		}
	}

	/**
	 * Nœud de point de repère sur porte.
	 */
	private static class PointNode extends AComputeNode<Point2d>
	{
		/**
		 * The point is derived from the segment alone, so it is null whenever the segment is null.
		 */
		private final IRONode<Segment2d> segmentNode;
		private final double alpha;

		/**
		 * Constructeur.
		 * 
		 * @param segmentNode noeud de segment
		 * @param alpha la position sur le segment (0= début, 1= fin)
		 */
		public PointNode(IRONode<Segment2d> segmentNode, double alpha)
		{
			super(Point2d.class, segmentNode);

			this.segmentNode = segmentNode;
			this.alpha = alpha;
		}

		@Override
		protected Point2d computePropertyValue()
		{
			Segment2d segment = this.segmentNode.getValue();
			if (segment == null)
			{
				return null;
			}

			// Weights 1 - alpha and alpha on the two ends: alpha 0 gives the start point and 1 the
			// end point; for the segment (10,40)-(30,40) and alpha 0.25 the point is (15,40).
			return segment.getBarycentre(1 - this.alpha, this.alpha);
		}
	}

	/**
	 * Nœud d'axe de poignée sur porte.
	 */
	public static class AxisNode extends AComputeNode<Droite2d>
	{
		/**
		 * The line passes through the point given by pointNode, with vector (cos, 1 - cos) built
		 * from the stored cos.
		 */
		private final IRONode<Point2d> pointNode;
		private final double cos;

		/**
		 * Constructeur.
		 * 
		 * @param pointNode noeud du point de repère
		 * @param cos cosinus de l'angle de l'axe par rapport au déplacement
		 */
		public AxisNode(IRONode<Point2d> pointNode, double cos)
		{
			super(Droite2d.class, pointNode);

			this.pointNode = pointNode;
			this.cos = cos;
		}

		@Override
		protected Droite2d computePropertyValue()
		{
			Point2d point = this.pointNode.getValue();
			if (point == null)
			{
				return null;
			}

			// The constructor passes 1.0, giving vector (1, 0) along x for the threshold axes, and
			// 0.0, giving (0, 1) along y for the time axes. A null point gives a null line.
			return new Droite2d(new Vector2d(this.cos, 1 - this.cos), point);
		}
	}

	/**
	 * Gestion de la visibilité du seuil en bas de la forme d'onde.
	 */
	private static class ThresholdDownVisibilityNode extends AComputeNode<Boolean>
	{
		/**
		 * The lower segment appears only for the WAVE signal form, and only when the gate and the
		 * lower threshold are both visible.
		 */
		private final IRONode<Boolean> gateVisibilityNode;
		private final IRONode<Boolean> thresholdVisibilityNode;
		private final IRONode<EnumSignalForm> signalFormNode;

		public ThresholdDownVisibilityNode(IRONode<Boolean> gateVisibilityNode,
				IRONode<Boolean> thresholdVisibilityNode, IRONode<EnumSignalForm> signalFormNode)
		{
			super(Boolean.class, gateVisibilityNode, thresholdVisibilityNode,
					signalFormNode);

			this.gateVisibilityNode = gateVisibilityNode;
			this.thresholdVisibilityNode = thresholdVisibilityNode;
			this.signalFormNode = signalFormNode;
		}

		@Override
		protected Boolean computePropertyValue()
		{
			boolean gateVisibility = this.gateVisibilityNode.getValue();
			boolean thresholdVisibility = this.thresholdVisibilityNode.getValue();
			EnumSignalForm signalForm = this.signalFormNode.getValue();

			return gateVisibility && thresholdVisibility
				&& (signalForm == EnumSignalForm.WAVE);
		}
	}

	/**
	 * Gestion de la visibilité du seuil en haut de la forme d'onde.
	 */
	private static class ThresholdUpVisibilityNode extends AComputeNode<Boolean>
	{
		/**
		 * Also depends on the lower-threshold flag: outside WAVE form the lower segment is hidden,
		 * and that flag then shows the upper segment instead.
		 */
		private final IRONode<Boolean> gateVisibilityNode;
		private final IRONode<Boolean> thresholdUpVisibilityNode;
		private final IRONode<Boolean> thresholdDownVisibilityNode;
		private final IRONode<EnumSignalForm> signalFormNode;

		public ThresholdUpVisibilityNode(IRONode<Boolean> gateVisibilityNode,
				IRONode<Boolean> thresholdUpVisibilityNode,
				IRONode<Boolean> thresholdDownVisibilityNode,
				IRONode<EnumSignalForm> signalFormNode)
		{
			super(Boolean.class, gateVisibilityNode, thresholdUpVisibilityNode,
					thresholdDownVisibilityNode, signalFormNode);

			this.gateVisibilityNode = gateVisibilityNode;
			this.thresholdUpVisibilityNode = thresholdUpVisibilityNode;
			this.thresholdDownVisibilityNode = thresholdDownVisibilityNode;
			this.signalFormNode = signalFormNode;
		}

		@Override
		protected Boolean computePropertyValue()
		{
			boolean gateVisibility = this.gateVisibilityNode.getValue();
			boolean thresholdUpVisibility = this.thresholdUpVisibilityNode.getValue();
			boolean thresholdDownVisibility = this.thresholdDownVisibilityNode.getValue();
			EnumSignalForm signalForm = this.signalFormNode.getValue();

			// Example: with a form other than WAVE, upper flag false and lower flag true, the
			// upper segment is visible; with WAVE and the same flags it is not.
			return gateVisibility && (thresholdUpVisibility
				|| ((signalForm != EnumSignalForm.WAVE) && thresholdDownVisibility));
		}
	}

	/**
	 * Gestion de la visibilité des axes.
	 */
	private static class AxisVisibilityNode extends AComputeNode<Boolean>
	{
		/**
		 * An axis shows only when its base is visible, the gate is selected and the matching kind
		 * of editing is on; the constructor passes a segment's visibility for threshold axes and
		 * the gate visibility for time axes.
		 */
		private final IRONode<Boolean> visibleNode;
		private final IRONode<Boolean> selectedNode;
		private final IRONode<Boolean> editableNode;

		public AxisVisibilityNode(IRONode<Boolean> visibleNode,
				IRONode<Boolean> selectedNode, IRONode<Boolean> editableNode)
		{
			super(Boolean.class, visibleNode, selectedNode, editableNode);

			this.visibleNode = visibleNode;
			this.selectedNode = selectedNode;
			this.editableNode = editableNode;
		}

		@Override
		protected Boolean computePropertyValue()
		{
			return this.visibleNode.getValue() && this.selectedNode.getValue()
					&& this.editableNode.getValue();
		}
	}

	/**
	 * Calcul du seuil flottant (seuil positif multiplié par le seuil flottant
	 * minimum).
	 */
	private static class PositiveMinFloatingThresholdNode extends AComputeNode<Double>
	{
		private final IRONode<Double> positiveThresholdNode;
		private final IRONode<Double> minFloatingThresholdNode;

		public PositiveMinFloatingThresholdNode(IRONode<Double> positiveThresholdNode,
				IRONode<Double> minFloatingThresholdNode)
		{
			super(Double.class, positiveThresholdNode, minFloatingThresholdNode);

			this.positiveThresholdNode = positiveThresholdNode;
			this.minFloatingThresholdNode = minFloatingThresholdNode;
		}

		@Override
		protected Double computePropertyValue()
		{
			// Returns null when either factor is missing; otherwise threshold 40 and factor 0.5,
			// for instance, give 20.
			if ((this.positiveThresholdNode.getValue() == null)
					|| (this.minFloatingThresholdNode.getValue() == null))
			{
				return null;
			}

			return this.positiveThresholdNode.getValue()
					* this.minFloatingThresholdNode.getValue();
		}
	}

	/**
	 * Each derived node is held in a field so releaseResources can close it; nodes taken from the
	 * provider are read in the constructor and not kept.
	 */
	private final INode<Boolean> segmentDownVisibleNode;
	private final INode<Boolean> axisDownVisibleNode;
	private final INode<Boolean> segmentUpVisibleNode;
	private final INode<Boolean> axisUpVisibleNode;
	private final IRONode<Boolean> axisLeftVisibleNode;
	private final IRONode<Boolean> axisRightVisibleNode;
	private final IRONode<Double> segmentOpacityNode;
	private final IRONode<Color> segmentColorNode;
	private final IRONode<Segment2d> segmentDownNode;
	private final IRONode<Segment2d> segmentUpNode;
	private final PointNode pointDownLeftNode;
	private final PointNode pointDownRightNode;
	private final PointNode pointUpLeftNode;
	private final PointNode pointUpRightNode;
	private final AxisNode axisUpNode;
	private final AxisNode axisDownNode;
	private final AxisNode axisLeftNode;
	private final AxisNode axisRightNode;
	private final IRONode<Double> positiveFloatingThresholdNode;
	private final IRONode<Double> negativeFloatingThresholdNode;
	private final IRONode<Segment2d> segmentFloatingDownNode;
	private final IRONode<Segment2d> segmentFloatingUpNode;

	/**
	 * Construction des grObjs et de leur interaction.
	 * 
	 * @param gateNodeProvider fournisseur de noeuds
	 * @param signalFormNode noeud de forme d'onde
	 * @param visibleNode noeud de visibilité de la porte
	 */
	public AScanGateGrObj(IAScanGateGrObjNodeProvider gateNodeProvider,
			IRONode<EnumSignalForm> signalFormNode, IRONode<Boolean> visibleNode)
	{
		// converter de valeurs numériques
		IRONode<? extends Converter<Double, Double>> negativeConverterNode = NodeFactory
				.getInstance().createExternalNode(NegationConverter.get());

		// ajustables
		IAdjustableNode<Double> startTimeNode = new AdjustableNode<>(
				gateNodeProvider.getStartTimeNode());
		// Handlers move these wrappers with adjust and fix them with commitAdjustment; the
		// negative threshold is built from the positive one and the negation converter, so both
		// thresholds rest on the single provider threshold.
		IAdjustableNode<Double> endTimeNode = new AdjustableNode<>(
				gateNodeProvider.getEndTimeNode());
		IAdjustableNode<Double> positiveThresholdNode = new AdjustableNode<>(
				gateNodeProvider.getThresholdNode());
		IAdjustableNode<Double> negativeThresholdNode = new ConvertedAdjustableNode<>(Double.class,
				positiveThresholdNode, negativeConverterNode);

		// seuil flottant
		this.positiveFloatingThresholdNode = new PositiveMinFloatingThresholdNode(
				positiveThresholdNode, gateNodeProvider.getMinFloatingThresholdNode());
		// The floating threshold is the positive threshold times the provider's minimum factor,
		// and its negative counterpart goes through the same converter as the main threshold.
		this.negativeFloatingThresholdNode = new ConvertedRONode<>(
				Double.class, positiveFloatingThresholdNode, negativeConverterNode);

		// non ajustables
		IRONode<Double> minTimeNode = gateNodeProvider.getMinTimeNode();
		IRONode<Double> maxTimeNode = gateNodeProvider.getMaxTimeNode();
		IRONode<Double> minRangeNode = gateNodeProvider.getMinTimeRangeNode();
		IRONode<Double> maxRangeNode = gateNodeProvider.getMaxTimeRangeNode();
		IRONode<Double> positiveMinThresholdNode = gateNodeProvider.getMinThresholdNode();
		IRONode<Double> positiveMaxThresholdNode = gateNodeProvider.getMaxThresholdNode();
		// The bounds are crossed: the negative minimum comes from the positive maximum and the
		// negative maximum from the positive minimum, which keeps min below max under negation,
		// e.g. 10 to 80 becomes -80 to -10.
		IRONode<Double> negativeMinThresholdNode = new ConvertedRONode<>(
				Double.class, positiveMaxThresholdNode, negativeConverterNode);
		IRONode<Double> negativeMaxThresholdNode = new ConvertedRONode<>(
				Double.class, positiveMinThresholdNode, negativeConverterNode);
		IRONode<Boolean> positiveThresholdVisibilityNode = gateNodeProvider.getPositiveThresholdVisibilityNode();
		IRONode<Boolean> negativeThresholdVisibilityNode = gateNodeProvider.getNegativeThresholdVisibilityNode();
		IRONode<Boolean> timeEditableNode = gateNodeProvider.getTimeEditableNode();
		IRONode<Boolean> thresholdEditableNode = gateNodeProvider.getThresoldEditableNode();
		INode<Boolean> selectedNode = gateNodeProvider.getSelectedNode();
		IRONode<Boolean> selectableNode = gateNodeProvider.getSelectableNode();
		IRONode<Color> colorNode = gateNodeProvider.getColorNode();

		// visibilités
		this.segmentDownVisibleNode = new ThresholdDownVisibilityNode(
				visibleNode, negativeThresholdVisibilityNode, signalFormNode);
		// Threshold axes follow their segment's visibility and threshold editing; the left and
		// right time axes follow the gate visibility and time editing.
		this.axisDownVisibleNode = new AxisVisibilityNode(
				this.segmentDownVisibleNode, selectedNode, thresholdEditableNode);
		this.segmentUpVisibleNode = new ThresholdUpVisibilityNode(
				visibleNode, positiveThresholdVisibilityNode, negativeThresholdVisibilityNode, signalFormNode);
		this.axisUpVisibleNode = new AxisVisibilityNode(this.segmentUpVisibleNode,
				selectedNode, thresholdEditableNode);
		this.axisLeftVisibleNode = new AxisVisibilityNode(visibleNode,
				selectedNode, timeEditableNode);
		this.axisRightVisibleNode = new AxisVisibilityNode(visibleNode,
				selectedNode, timeEditableNode);

		// segments et points
		this.segmentUpNode = new SegmentNode(startTimeNode, endTimeNode,
				positiveThresholdNode);
		// Both main segments share the start and end times and differ only by threshold, so moving
		// the times moves both.
		this.segmentDownNode = new SegmentNode(startTimeNode, endTimeNode,
				negativeThresholdNode);
		// Alpha 0 and 1 give the segment ends; both time axes hang on the upper segment's points,
		// since the two segments span the same x range.
		this.pointUpLeftNode = new PointNode(this.segmentUpNode, 0);
		this.pointUpRightNode = new PointNode(this.segmentUpNode, 1);
		this.pointDownLeftNode = new PointNode(this.segmentDownNode, 0);
		this.pointDownRightNode = new PointNode(this.segmentDownNode, 1);
		// The value 1.0 gives horizontal threshold axes through the left ends; 0.0 gives vertical
		// time axes through the start and the end.
		this.axisUpNode = new AxisNode(this.pointUpLeftNode, 1.0);
		this.axisDownNode = new AxisNode(this.pointDownLeftNode, 1.0);
		this.axisLeftNode = new AxisNode(this.pointUpLeftNode, 0.0);
		this.axisRightNode = new AxisNode(this.pointUpRightNode, 0.0);

		// couleur des segments
		this.segmentOpacityNode = new SwitchedNode<Boolean, Double>(Double.class, selectedNode) {
			{
				// The instance initializer registers the choices: an unselected gate draws its
				// segments at opacity 0.5, a selected one at 1.0.
				addRefNode(false, NodeFactory.getInstance().createExternalNode(0.5));
				addRefNode(true, NodeFactory.getInstance().createExternalNode(1.0));
			}
		};
		// Segments use this faded color, while the axes below use the raw color.
		this.segmentColorNode = new OpacityColorNode(colorNode, this.segmentOpacityNode);

		// styles de tracé
		IRONode<Stroke> segmentStrokeNode = NodeFactory.getInstance()
				.createExternalNode(StrokeFactory.createStroke(3));
		// Main segments use a solid stroke of width 3, axes a dotted stroke of width 1 and
		// floating segments a dotted stroke of width 3.
		IRONode<Stroke> axisStrokeNode = NodeFactory.getInstance()
				.createExternalNode(StrokeFactory.createDottedStroke(1));
		IRONode<Stroke> segmentFloatingStrokeNode = NodeFactory.getInstance()
				.createExternalNode(StrokeFactory.createDottedStroke(3));

		// objets graphiques
		SegmentGrObj segmentDownGrObj = new SegmentGrObj(this.segmentDownNode, this.segmentColorNode, null,
				segmentStrokeNode, this.segmentDownVisibleNode);
		// Clicking either main segment goes through the selection handler, and selection in turn
		// enables segment grabbing and axis visibility.
		segmentDownGrObj.setClickHandler(new SelectionClickHandler(selectedNode, selectableNode));
		// The lower segment's handler moves the negative threshold within the crossed negative
		// bounds, while the times it moves are shared with the upper segment.
		segmentDownGrObj.setGrabHandler(new SegmentGrabHandler(startTimeNode,
				endTimeNode, negativeThresholdNode, minTimeNode, maxTimeNode,
				negativeMinThresholdNode, negativeMaxThresholdNode,
				thresholdEditableNode, timeEditableNode, selectedNode));
		// Only the two main segments are added with a second argument, an external node holding 0;
		// the floating segments and axes are added without it.
		this.addSubGrObj(segmentDownGrObj, NodeFactory.getInstance().createExternalNode(0));
		SegmentGrObj segmentUpGrObj = new SegmentGrObj(this.segmentUpNode, this.segmentColorNode, null,
				segmentStrokeNode, this.segmentUpVisibleNode);
		segmentUpGrObj.setClickHandler(new SelectionClickHandler(selectedNode, selectableNode));
		segmentUpGrObj.setGrabHandler(new SegmentGrabHandler(startTimeNode,
				endTimeNode, positiveThresholdNode, minTimeNode, maxTimeNode,
				positiveMinThresholdNode, positiveMaxThresholdNode,
				thresholdEditableNode, timeEditableNode, selectedNode));
		this.addSubGrObj(segmentUpGrObj, NodeFactory.getInstance().createExternalNode(0));

		// Floating segments share the gate times and the visibility of the matching main segment
		// but get no click or grab handler, so they only follow the threshold.
		this.segmentFloatingDownNode = new SegmentNode(startTimeNode,
				endTimeNode, negativeFloatingThresholdNode);
		SegmentGrObj segmentFloatingDownGrObj = new SegmentGrObj(segmentFloatingDownNode, this.segmentColorNode,
				null, segmentFloatingStrokeNode, this.segmentDownVisibleNode);
		this.addSubGrObj(segmentFloatingDownGrObj);
		this.segmentFloatingUpNode = new SegmentNode(startTimeNode,
				endTimeNode, positiveFloatingThresholdNode);
		SegmentGrObj segmentFloatingUpGrObj = new SegmentGrObj(segmentFloatingUpNode, this.segmentColorNode,
				null, segmentFloatingStrokeNode, this.segmentUpVisibleNode);
		this.addSubGrObj(segmentFloatingUpGrObj);

		AxisGrObj axisDownGrObj = new AxisGrObj(this.axisDownNode, colorNode,
				axisStrokeNode, this.axisDownVisibleNode);
		// Threshold axes reuse the segments' threshold nodes and bounds, so dragging an axis or a
		// segment acts on the same value.
		axisDownGrObj.setGrabHandler(new ThresholdGrabHandler(
				negativeThresholdNode, negativeMinThresholdNode,
				negativeMaxThresholdNode));
		this.addSubGrObj(axisDownGrObj);
		AxisGrObj axisUpGrObj = new AxisGrObj(this.axisUpNode, colorNode,
				axisStrokeNode, this.axisUpVisibleNode);
		axisUpGrObj.setGrabHandler(new ThresholdGrabHandler(
				positiveThresholdNode, positiveMinThresholdNode,
				positiveMaxThresholdNode));
		this.addSubGrObj(axisUpGrObj);
		AxisGrObj axisLeftGrObj = new AxisGrObj(this.axisLeftNode, colorNode,
				axisStrokeNode, this.axisLeftVisibleNode);
		// The left axis moves only the start and the right axis only the end, each within the
		// width limits from the provider.
		axisLeftGrObj.setGrabHandler(new StartGrabHandler(startTimeNode,
				endTimeNode, minTimeNode, minRangeNode, maxRangeNode));
		this.addSubGrObj(axisLeftGrObj);
		AxisGrObj axisRightGrObj = new AxisGrObj(this.axisRightNode, colorNode,
				axisStrokeNode, this.axisRightVisibleNode);
		axisRightGrObj.setGrabHandler(new EndGrabHandler(endTimeNode,
				startTimeNode, maxTimeNode, minRangeNode, maxRangeNode));
		this.addSubGrObj(axisRightGrObj);
	}

	@Override
	public void releaseResources()
	{
		// The superclass releases first, then every node field is closed.
		super.releaseResources();

		this.segmentDownVisibleNode.close();
		this.axisDownVisibleNode.close();
		this.segmentUpVisibleNode.close();
		this.axisUpVisibleNode.close();
		this.axisLeftVisibleNode.close();
		this.axisRightVisibleNode.close();
		this.segmentOpacityNode.close();
		this.segmentColorNode.close();
		this.segmentDownNode.close();
		this.segmentUpNode.close();
		this.pointDownLeftNode.close();
		this.pointDownRightNode.close();
		this.pointUpLeftNode.close();
		this.pointUpRightNode.close();
		this.axisUpNode.close();
		this.axisDownNode.close();
		this.axisLeftNode.close();
		this.axisRightNode.close();
		this.segmentFloatingDownNode.close();
		this.segmentFloatingUpNode.close();
		this.negativeFloatingThresholdNode.close();
		this.positiveFloatingThresholdNode.close();
	}
}
