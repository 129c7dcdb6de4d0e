/*
 * Delegates the entry/undo/validate cycle to the segment consign node's own save and undo;
 * validate keeps edits as they stand, and isModified reports what the node reports.
 */
package fr.pelnenia.impact.context;

import fr.pelnenia.impact.core.node.model.SegmentConsignNode;

/**
 * Context associée à la {@link SegmentConsignNode segmentationNode}.
 */
public final class SegmentConsignContext implements IManageContext {
	
	private final SegmentConsignNode segmentationNode;

	public SegmentConsignContext(SegmentConsignNode segmentationNode) {
		this.segmentationNode = segmentationNode;
	}

	public SegmentConsignNode getSegmentationNode() {
		return segmentationNode;
	}

	@Override
	public void entry() {
		// The snapshot saved here is what undo returns to, so entry must run before undo.
		segmentationNode.save();
	}

	@Override
	public void undo() {
		segmentationNode.undo();
	}

    /**
     * valider, ne fait rien.
     */
	@Override
	public void validate() {
	}

	@Override
	public boolean isModified() {
		return segmentationNode.isModified();
	}

}
