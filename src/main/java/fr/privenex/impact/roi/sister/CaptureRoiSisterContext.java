/*
 * Sister ROI context: wraps the master context through CaptureRoiContextProxy and replaces its
 * instance, visibility and locked nodes with ones built for the sister view.
 */
package fr.privenex.impact.roi.sister;

import fr.pelnenia.impact.core.node.INode;
import fr.privenex.impact.roi.CaptureRoiContextProxy;
import fr.privenex.impact.roi.ICaptureRoiContext;
import fr.privenex.impact.roi.instance.ICaptureRoiInstance;

public class CaptureRoiSisterContext extends CaptureRoiContextProxy implements ICaptureRoiSisterContext {
	
	private final INode<ICaptureRoiInstance> roiInstanceNode;
	private final INode<Boolean> visibilityNode;
	private final INode<Boolean> lockedNode;

	public CaptureRoiSisterContext(
			final ICaptureRoiContext base,
			final INode<ICaptureRoiInstance> roiInstanceNode,
			final INode<Boolean> visibilityNode, 
			final INode<Boolean> lockedNode) {
		super(base);

		this.roiInstanceNode = roiInstanceNode;
		this.visibilityNode = visibilityNode;
		this.lockedNode = lockedNode;
	}

	@Override
	public INode<Boolean> getLockedNode() {
		return lockedNode;
	}

	@Override
	public INode<ICaptureRoiInstance> getRoiInstanceNode() {
		return roiInstanceNode;
	}

	@Override
	public INode<Boolean> getVisibilityNode() {
		return visibilityNode;
	}

	/**
	 * Closes only the three nodes handed to this context; the base context's own releaseContext is
	 * not called here.
	 */
	@Override
	public void releaseContext() {
		roiInstanceNode.close();
		visibilityNode.close();
		lockedNode.close();
	}

}
