/*
 * Exposes a multi-segment region of interest as a small graph of computed nodes.
 * getRoiMultiSegmentInstanceNode narrows the context's generic instance node to the multi-segment
 * type. The segment count node and the segment list node both take that narrowed node as their
 * dependency, so they read the same instance. Each node is built on the first call to its getter
 * and cached in a field, so every caller receives the same node object.
 */
package fr.privenex.impact.roi.support;

import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.AComputeListNode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.privenex.impact.roi.ICaptureRoiContext;
import fr.privenex.impact.roi.instance.ICaptureRoiMultiSegmentInstance;
import fr.privenex.impact.roi.instance.ICaptureRoiSegmentInstance;

public class CaptureRoiMultiSegmentSupport extends CaptureRoiSupport implements ICaptureRoiMultiSegmentSupport {

	private IRONode<ICaptureRoiMultiSegmentInstance> instanceNode;
	private IRONode<Integer> sizeNode;
	private IListRONode<ICaptureRoiSegmentInstance> segmentsListNode;

	public CaptureRoiMultiSegmentSupport(ICaptureRoiContext captureRoiContext) {
		super(captureRoiContext);
	}

	@Override
	public IRONode<Integer> getSizeNode() {
		if (this.sizeNode == null) {
			// Counts the segments of the current instance, so an instance holding three segments
			// yields 3. The instance must not be null, because size is read on it directly.
			this.sizeNode = new AComputeNode<Integer>(Integer.class, getRoiMultiSegmentInstanceNode()) {
				@Override
				protected Integer computePropertyValue() {
					ICaptureRoiMultiSegmentInstance roiMultiSegmentInstance = CaptureRoiMultiSegmentSupport.this
							.getRoiMultiSegmentInstanceNode().getValue();
					return roiMultiSegmentInstance.getInstances().size();
				}
			};
		}
		return this.sizeNode;
	}

	@Override
	public IListRONode<ICaptureRoiSegmentInstance> getRoiSegmentsListNode() {
		if (this.segmentsListNode == null) {
			this.segmentsListNode = new AComputeListNode<ICaptureRoiSegmentInstance>() {
				{
					// The initializer registers the narrowed instance node as the list's
					// dependency at construction, before the list can ever be computed.
					this.addDependencies(new INodeBinding[] { CaptureRoiMultiSegmentSupport.this.getRoiMultiSegmentInstanceNode() });
				}

				@Override
				protected ObservableListCore<ICaptureRoiSegmentInstance> computePropertyValue() {
					// A fresh list is built on each computation rather than the previous one being
					// changed, and segments are copied in the instance's iteration order.
					ObservableListCore<ICaptureRoiSegmentInstance> observableListCore = new ObservableListCore<ICaptureRoiSegmentInstance>();
					ICaptureRoiMultiSegmentInstance roiMultiSegmentInstance = CaptureRoiMultiSegmentSupport.this
							.getRoiMultiSegmentInstanceNode().getValue();
					for (ICaptureRoiSegmentInstance segment : roiMultiSegmentInstance.getInstances()) {
						observableListCore.add(segment);
					}
					return observableListCore;
				}
			};
		}
		return this.segmentsListNode;
	}

	@Override
	public IRONode<ICaptureRoiMultiSegmentInstance> getRoiMultiSegmentInstanceNode() {
		if (this.instanceNode == null) {
			this.instanceNode = new AComputeNode<ICaptureRoiMultiSegmentInstance>(ICaptureRoiMultiSegmentInstance.class,
					getRoiContext().getRoiInstanceNode()) {
				@Override
				protected ICaptureRoiMultiSegmentInstance computePropertyValue() {
					// The cast throws ClassCastException at computation time if the context holds
					// an instance that is not a multi-segment one.
					return (ICaptureRoiMultiSegmentInstance) CaptureRoiMultiSegmentSupport.this.getRoiContext()
							.getRoiInstanceNode().getValue();
				}
			};
		}
		return this.instanceNode;
	}
}
