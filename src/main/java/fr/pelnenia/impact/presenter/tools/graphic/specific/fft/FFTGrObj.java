/*
 * Overlays frequency-analysis markers on an FFT view from a single accessor node: an fmax label,
 * horizontal segments at the −3 dB and −6 dB amplitude levels, and for each level an fc label at
 * the segment's left end and a Bw label at its right end. Every text, position, bound and
 * threshold is its own compute node that depends on fftAccessorNode, so replacing the accessor
 * refreshes the whole overlay. A null accessor gives empty text and coordinates at negative
 * infinity instead of null. All pieces share one colour, font, dotted stroke and the
 * visibleFftInfoNode flag.
 */
package fr.pelnenia.impact.presenter.tools.graphic.specific.fft;

import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.lang.LocalizationResourceManager;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.imagerie.algo.fft.accessor.base.IFFTInfoAccessor;
import fr.pelnenia.impact.presenter.tools.graphic.Anchor;
import fr.pelnenia.impact.presenter.tools.graphic.StrokeFactory;
import fr.pelnenia.impact.presenter.tools.graphic.base.ACaptureGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.container.CaptureContainerGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.generic.LabelGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.generic.SegmentGrObj;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.pelnenia.xtools.geom.g2d.Segment2d;

import java.awt.Font;
import java.awt.Stroke;
import java.text.DecimalFormat;

public class FFTGrObj extends CaptureContainerGrObj{
	/**
	 * At most one decimal, with DecimalFormat's default HALF_EVEN rounding: 12.34 becomes "12.3",
	 * 5.25 becomes "5.2" and 3.0 becomes "3".
	 */
	private final DecimalFormat format = new DecimalFormat("0.#");
	
	public FFTGrObj(IRONode<IFFTInfoAccessor> fftAccessorNode, IRONode<Boolean> visibleFftInfoNode) {
		
		// One dotted-stroke node is shared by both segments.
		IRONode<Stroke> segmentStrokeNode = NodeFactory.getInstance().createExternalNode(StrokeFactory.createDottedStroke(0.5f));
		// The same font node is reused by all five labels.
		IRONode<Font> fontNode = NodeFactory.getInstance().createExternalNode(
				LocalizationResourceManager.getSingleton().getLangManager().getBundle().getFont(ICVFontBundle.EnumFontStyleProperty.Regular, 12));

		// FcMax label
		IRONode<String[]> labelFcmaxTextNode = new AComputeNode<String[]>(String[].class, fftAccessorNode) {

			@Override
			protected String[] computePropertyValue() {
				IFFTInfoAccessor ifftAccessor = fftAccessorNode.getValue();
					
				// For example, getFMax 12.34 gives the single line "fmax= 12.3 MHz".
				if(ifftAccessor != null) {
					return new String[] {"fmax= " + format.format(ifftAccessor.getFMax()) + " MHz"};
				}
				
				// A null accessor yields one empty line, not an empty array or null.
				return new String[]{""};
			}
		};
		
		IRONode<Point2d> labelFcmaxPositionNode = new AComputeNode<Point2d>(Point2d.class, fftAccessorNode) {
			@Override
			protected Point2d computePropertyValue() {
				IFFTInfoAccessor ifftAccessor = fftAccessorNode.getValue();
				
				if(ifftAccessor != null) {
					// Places the label at x 0 and the normalized amplitude height.
					return new Point2d(0.0, ifftAccessor.normalized());
				}
				
				// Both coordinates are negative infinity rather than null.
				return new Point2d(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY);
			}
		};
		
		addSubGrObj(new LabelGrObj(labelFcmaxPositionNode, labelFcmaxTextNode, 
				NodeFactory.getInstance().createExternalNode(UiColorFactory.General.View.Indicator.FFT_TOOLS), fontNode,
				NodeFactory.getInstance().createExternalNode(Anchor.TOP_LEFT), visibleFftInfoNode,
				NodeFactory.getInstance().createExternalNode(ACaptureGrObj.DrawingMode.OUTLINE),
				NodeFactory.getInstance().createExternalNode(false)));


		// 3dB separation segment and label
		IRONode<Double> start3dNode = new AComputeNode<Double>(Double.class, fftAccessorNode) {
			@Override
			protected Double computePropertyValue() {
				IFFTInfoAccessor ifftAccessor = fftAccessorNode.getValue();
				
				if(ifftAccessor != null) {
					// The segment starts at t0.
					return ifftAccessor.getT0();
				}
				
				return Double.NEGATIVE_INFINITY;
			}
		};
		
		IRONode<Double> end3dNode = new AComputeNode<Double>(Double.class, fftAccessorNode) {
			@Override
			protected Double computePropertyValue() {
				IFFTInfoAccessor ifftAccessor = fftAccessorNode.getValue();
				
				if(ifftAccessor != null) {
					// The end is t0 plus dt times the sample count: t0 0, dt 0.1 and 256 samples
					// give 25.6.
					return ifftAccessor.getT0() + ifftAccessor.getDt() * ifftAccessor.getCountSamples();
				}
				
				return Double.NEGATIVE_INFINITY;
			}
		};
		
		IRONode<Double> threshold3dNode = new AComputeNode<Double>(Double.class, fftAccessorNode) {
			@Override
			protected Double computePropertyValue() {
				IFFTInfoAccessor ifftAccessor = fftAccessorNode.getValue();
				
				if(ifftAccessor != null) {
					// Dividing by √2 gives the −3 dB level, since 20·log10(1/√2) ≈ −3.01;
					// normalized 1.0 gives a threshold of about 0.707.
					return ifftAccessor.normalized() / Math.sqrt(2.0);
				}
				
				return Double.NEGATIVE_INFINITY;
			}
		};
		
		// Joins the three nodes into a horizontal segment at the threshold height.
		SegmentNode segment3dBNode = new SegmentNode(start3dNode, end3dNode, threshold3dNode);
		SegmentGrObj segment3dBGrObj = new SegmentGrObj(segment3dBNode, 
				NodeFactory.getInstance().createExternalNode(UiColorFactory.General.View.Indicator.FFT_TOOLS), null, segmentStrokeNode, visibleFftInfoNode);
		
		addSubGrObj(segment3dBGrObj, NodeFactory.getInstance().createExternalNode(0));
		
		// Fc3dB label
		IRONode<String[]> labelFc3dbTextNode = new AComputeNode<String[]>(String[].class, fftAccessorNode) {

			@Override
			protected String[] computePropertyValue() {
				IFFTInfoAccessor ifftAccessor = fftAccessorNode.getValue();
					
				if(ifftAccessor != null) {
					return new String[] {"fc= " + format.format(ifftAccessor.getFc3dB()) + " MHz"};
				}
				
				return new String[]{""};
			}
		};
		
		IRONode<Point2d> labelFc3dbPositionNode = new AComputeNode<Point2d>(Point2d.class, fftAccessorNode) {
			@Override
			protected Point2d computePropertyValue() {
				IFFTInfoAccessor ifftAccessor = fftAccessorNode.getValue();
				
				if(ifftAccessor != null) {
					// The y value matches threshold3dNode, so this label sits at the left end of
					// the −3 dB segment.
					return new Point2d(0.0, ifftAccessor.normalized() / Math.sqrt(2.0));
				}
				
				return new Point2d(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY);
			}
		};
		
		addSubGrObj(new LabelGrObj(labelFc3dbPositionNode, labelFc3dbTextNode, 
				NodeFactory.getInstance().createExternalNode(UiColorFactory.General.View.Indicator.FFT_TOOLS), fontNode,
				NodeFactory.getInstance().createExternalNode(Anchor.TOP_LEFT), visibleFftInfoNode,
				NodeFactory.getInstance().createExternalNode(ACaptureGrObj.DrawingMode.OUTLINE),
				NodeFactory.getInstance().createExternalNode(false)));

		// Bw3dB label
		IRONode<String[]> labelBw3dbTextNode = new AComputeNode<String[]>(String[].class, fftAccessorNode) {

			@Override
			protected String[] computePropertyValue() {
				IFFTInfoAccessor ifftAccessor = fftAccessorNode.getValue();
					
				if(ifftAccessor != null) {
					return new String[] {"Bw= " + format.format(ifftAccessor.getBw3dB()) + " MHz"};
				}
				
				return new String[]{""};
			}
		};
		
		// Reads end3dNode as well, so that node is passed as an extra dependency. The x value is
		// the segment's end, which puts the Bw label at its right end.
		IRONode<Point2d> labelBw3dbPositionNode = new AComputeNode<Point2d>(Point2d.class, fftAccessorNode, end3dNode) {
			@Override
			protected Point2d computePropertyValue() {
				IFFTInfoAccessor ifftAccessor = fftAccessorNode.getValue();
				
				if(ifftAccessor != null) {
					return new Point2d(end3dNode.getValue(), ifftAccessor.normalized() / Math.sqrt(2.0));
				}
				
				return new Point2d(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY);
			}
		};
		
		addSubGrObj(new LabelGrObj(labelBw3dbPositionNode, labelBw3dbTextNode, 
				NodeFactory.getInstance().createExternalNode(UiColorFactory.General.View.Indicator.FFT_TOOLS), fontNode,
				NodeFactory.getInstance().createExternalNode(Anchor.TOP_LEFT), visibleFftInfoNode,
				NodeFactory.getInstance().createExternalNode(ACaptureGrObj.DrawingMode.OUTLINE),
				NodeFactory.getInstance().createExternalNode(false)));

		// 6dB separation segment
		IRONode<Double> start6dNode = new AComputeNode<Double>(Double.class, fftAccessorNode) {
			@Override
			protected Double computePropertyValue() {
				IFFTInfoAccessor ifftAccessor = fftAccessorNode.getValue();
				
				if(ifftAccessor != null) {
					// The 6 dB span is computed the same way as the 3 dB span, in separate node
					// instances.
					return ifftAccessor.getT0();
				}
				
				return Double.NEGATIVE_INFINITY;
			}
		};
		
		IRONode<Double> end6dNode = new AComputeNode<Double>(Double.class, fftAccessorNode) {
			@Override
			protected Double computePropertyValue() {
				IFFTInfoAccessor ifftAccessor = fftAccessorNode.getValue();
				
				if(ifftAccessor != null) {
					return ifftAccessor.getT0() + ifftAccessor.getDt() * ifftAccessor.getCountSamples();
				}
				
				return Double.NEGATIVE_INFINITY;
			}
		};
		
		IRONode<Double> threshold6dNode = new AComputeNode<Double>(Double.class, fftAccessorNode) {
			@Override
			protected Double computePropertyValue() {
				IFFTInfoAccessor ifftAccessor = fftAccessorNode.getValue();
				
				if(ifftAccessor != null) {
					// Halving gives the −6 dB level, since 20·log10(0.5) ≈ −6.02; normalized 1.0
					// gives 0.5.
					return ifftAccessor.normalized() / 2;
				}
				
				return Double.NEGATIVE_INFINITY;
			}
		};
		
		SegmentNode segment6dBNode = new SegmentNode(start6dNode, end6dNode, threshold6dNode);
		SegmentGrObj segment6dBGrObj = new SegmentGrObj(segment6dBNode, 
				NodeFactory.getInstance().createExternalNode(UiColorFactory.General.View.Indicator.FFT_TOOLS), null, segmentStrokeNode, visibleFftInfoNode);
		
		addSubGrObj(segment6dBGrObj, NodeFactory.getInstance().createExternalNode(0));
		
		// Fc6dB label
		IRONode<String[]> labelFc6dbTextNode = new AComputeNode<String[]>(String[].class, fftAccessorNode) {

			@Override
			protected String[] computePropertyValue() {
				IFFTInfoAccessor ifftAccessor = fftAccessorNode.getValue();
					
				if(ifftAccessor != null) {
					return new String[] {"fc= " + format.format(ifftAccessor.getFc6dB()) + " MHz"};
				}
				
				return new String[]{""};
			}
		};
		
		IRONode<Point2d> labelFc6dbPositionNode = new AComputeNode<Point2d>(Point2d.class, fftAccessorNode) {
			@Override
			protected Point2d computePropertyValue() {
				IFFTInfoAccessor ifftAccessor = fftAccessorNode.getValue();
				
				if(ifftAccessor != null) {
					// The y value equals threshold6dNode, so the label sits at the left end of the
					// −6 dB segment.
					return new Point2d(0.0, ifftAccessor.normalized() / 2);
				}
				
				return new Point2d(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY);
			}
		};
		
		addSubGrObj(new LabelGrObj(labelFc6dbPositionNode, labelFc6dbTextNode, 
				NodeFactory.getInstance().createExternalNode(UiColorFactory.General.View.Indicator.FFT_TOOLS), fontNode,
				NodeFactory.getInstance().createExternalNode(Anchor.TOP_LEFT), visibleFftInfoNode,
				NodeFactory.getInstance().createExternalNode(ACaptureGrObj.DrawingMode.OUTLINE),
				NodeFactory.getInstance().createExternalNode(false)));
		
		// Bw6dB label
		IRONode<String[]> labelBw6dbTextNode = new AComputeNode<String[]>(String[].class, fftAccessorNode) {

			@Override
			protected String[] computePropertyValue() {
				IFFTInfoAccessor ifftAccessor = fftAccessorNode.getValue();
					
				if(ifftAccessor != null) {
					return new String[] {"Bw= " + format.format(ifftAccessor.getBw6dB()) + " MHz"};
				}
				
				return new String[]{""};
			}
		};
		
		IRONode<Point2d> labelBw6dbPositionNode = new AComputeNode<Point2d>(Point2d.class, fftAccessorNode, end6dNode) {
			@Override
			protected Point2d computePropertyValue() {
				IFFTInfoAccessor ifftAccessor = fftAccessorNode.getValue();
				
				if(ifftAccessor != null) {
					// The x value comes from end6dNode, so the label sits at the right end of the
					// −6 dB segment.
					return new Point2d(end6dNode.getValue(), ifftAccessor.normalized() / 2);
				}
				
				return new Point2d(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY);
			}
		};
		
		addSubGrObj(new LabelGrObj(labelBw6dbPositionNode, labelBw6dbTextNode, 
				NodeFactory.getInstance().createExternalNode(UiColorFactory.General.View.Indicator.FFT_TOOLS), fontNode,
				NodeFactory.getInstance().createExternalNode(Anchor.TOP_LEFT), visibleFftInfoNode,
				NodeFactory.getInstance().createExternalNode(ACaptureGrObj.DrawingMode.OUTLINE),
				NodeFactory.getInstance().createExternalNode(false)));
	}
	/**
	 * Turns a start, an end and a height into a horizontal Segment2d. With no accessor, the FFT
	 * nodes feed negative infinity, which gives a segment from (−∞, −∞) to (−∞, −∞) rather than
	 * null.
	 */
	private static class SegmentNode extends AComputeNode<Segment2d> {
		private final IRONode<Double> startNode;
		private final IRONode<Double> endNode;
		private final IRONode<Double> thresholdNode;
		
		public SegmentNode(IRONode<Double> startNode, IRONode<Double> endNode, IRONode<Double> thresholdNode) {
			// Passing all three nodes to the parent constructor makes any one of them trigger a
			// recompute.
			super(Segment2d.class, startNode, endNode, thresholdNode);
			this.startNode = startNode;
			this.endNode = endNode;
			this.thresholdNode = thresholdNode;
		}

		@Override
		protected Segment2d computePropertyValue() {
			Double start = startNode.getValue();
			Double end = endNode.getValue();
			Double threshold = thresholdNode.getValue();
			// Returns null if any input has no value.
			if(start == null || end == null || threshold == null) {
				return null;
			}
			
			return new Segment2d(new Point2d(start, threshold), new Point2d(end, threshold));
		}
	}
}
