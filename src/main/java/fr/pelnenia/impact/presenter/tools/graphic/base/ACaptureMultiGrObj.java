/*
 * Keeps the child list in step with an integer size node: updateList appends createSubGr(i) for
 * each missing index and removes and releases surplus children from the end. The list is re-synced
 * before each layered draw and each getLayers call. With postInit true the constructor skips the
 * first fill, leaving it to postInit() or the next draw or getLayers call.
 */
package fr.pelnenia.impact.presenter.tools.graphic.base;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.presenter.tools.graphic.container.CaptureContainerGrObj;

import java.awt.Graphics2D;
import java.util.EnumSet;
import java.util.Set;

/**
 * A special graphical object which encapsulates several sub graphical objects.
 * 
 * The number of sub graphical objects is given by a size node; missing ones are
 * created with createSubGr and surplus ones are removed and released.
 */
public abstract class ACaptureMultiGrObj extends CaptureContainerGrObj {

	// The number of sub graphical objects
	private final IRONode<Integer> sizeNode;
	
	public ACaptureMultiGrObj(IRONode<Integer> sizeNode) {
		this(sizeNode, NodeFactory.getInstance().createExternalNode(true), false);
	}

	public ACaptureMultiGrObj(IRONode<Integer> sizeNode, IRONode<Boolean> visibleNode) {
		this(sizeNode, visibleNode, false);
	}

	public ACaptureMultiGrObj(IRONode<Integer> sizeNode, boolean postInit) {
		this(sizeNode, NodeFactory.getInstance().createExternalNode(true), postInit);
	}
	
	public ACaptureMultiGrObj(IRONode<Integer> sizeNode, IRONode<Boolean> visibleNode, boolean postInit) {
		super(visibleNode);
		this.sizeNode = sizeNode;
		// A size change therefore fires a content notification.
		this.addDependency(this.sizeNode);
		if (!postInit) {
			this.updateList();
		}
	}
	
	protected void postInit() {
		this.updateList();
	}
	
	protected void updateList() {
		int oldSize = this.getSubGrList().size();
		int newSize = this.sizeNode.getValue();
		// Going from 3 to 5 creates indices 3 and 4; going from 5 to 2 the second loop removes 4,
		// 3, 2 in that order, so surviving children keep their indices.
		for (int i = oldSize; i < newSize; i++) {
			IGekkoGrObj subGrObj = this.createSubGr(i);
			this.addSubGrObj(subGrObj);
		}
		for (int i = oldSize - 1; i >= newSize; i--) {
			IGekkoGrObj subGrObj = this.getSubGrList().get(i);
			this.removeSubGrObj(subGrObj);
			subGrObj.releaseResources();
		}
	}
	
	@Override
	public void draw(Graphics2D gr, CoordContext ctx) {
        // Each layer pass re-runs updateList, so the list can change between layers if the size
        // node changes meanwhile.
        if (this.isVisible()) {
           for (EnumLayer layer : EnumLayer.values()) {
                this.draw(gr, ctx, layer);
            }
        }	
	}
	
	@Override
    public void draw(Graphics2D gr, CoordContext ctx, EnumLayer layer) {
		if (this.isVisible()) {
			this.updateList();
			for (IGekkoGrObj subGr : this.getSubGrList()) {
				// Children are drawn only in the layers they declare, so a child in two layers is
				// drawn twice, once per layer.
				if (subGr.getLayers().contains(layer)) {
					subGr.draw(gr, ctx, layer);
				}
			}
        }	
	}

	protected abstract IGekkoGrObj createSubGr(int index);

	@Override
	public Set<EnumLayer> getLayers() {
		Set<EnumLayer> layers = EnumSet.noneOf(EnumLayer.class);
		this.updateList();
		for (IGekkoGrObj subGr : this.getSubGrList()) {
			layers.addAll(subGr.getLayers());
		}
		return layers;
	}
	
	@Override
	public void releaseResources() {
		// Children are released but left in the list.
		super.releaseResources();
		for (IGekkoGrObj subGr : this.getSubGrList()) {
			subGr.releaseResources();
		}
	}
}
