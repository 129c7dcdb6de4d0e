/*
 * Builds a FrameModel value node from a frame node and a fixed color. It listens to the frame node
 * so that its changes reach this node. Each new instance pairs the frame's current value with the
 * color given at construction.
 */
package fr.pelnenia.v3d.data.frames;

import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.util.V3DColorRGB;
import fr.pelnenia.xtools.dn.AInstanceValueNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.IValuedInstance;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.ValuedInstance;

public final class FrameModelNode extends AInstanceValueNode<FrameModel> {

	private final IValueNode<Repere3D> frameNode;
	private final V3DColorRGB color;
	
	public FrameModelNode(IValueNode<Repere3D> frameNode, V3DColorRGB color) {
		this.frameNode = frameNode;
		this.color = color;
		listenTo(frameNode);
	}


	@Override
	protected IValuedInstance<FrameModel> newInstance() throws UnavailableInstanceException {
		// The frame is read at each build, while the color stays the one stored in the
		// constructor.
		FrameModel frameModel = new FrameModel(this.frameNode.getValue(), this.color);
		return new ValuedInstance<FrameModel>(frameModel);
	}
	
}
