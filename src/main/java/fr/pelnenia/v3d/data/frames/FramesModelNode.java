/*
 * Gathers a changing list of FrameModel nodes into one FramesModel value. Adding or removing a
 * node updates the listening and, unless this node is closed, cancels the current instance. The
 * next build then reads every listed node in order.
 */
package fr.pelnenia.v3d.data.frames;

import fr.pelnenia.xtools.dn.AInstanceValueNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.IValuedInstance;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.ValuedInstance;

import java.util.ArrayList;
import java.util.List;

public final class FramesModelNode extends AInstanceValueNode<FramesModel> {

	private final List<IValueNode<FrameModel>> lsNodes = new ArrayList<>();

	public FramesModelNode() {
	}

	/**
	 * Nodes are appended in call order, which fixes their index in the built array; adding the
	 * same node twice keeps two entries.
	 */
	public void addFrameModelNode(IValueNode<FrameModel> node) {
		this.lsNodes.add(node);
		listenTo(node);
		if (!this.isClosed()) {
			cancelInstance();
		}
	}

	public void removeFrameModelNode(IValueNode<FrameModel> node) {
		stopListening(node);
		// ArrayList.remove(Object) drops only the first equal entry.
		this.lsNodes.remove(node);
		if (!this.isClosed()) {
			cancelInstance();
		}
	}

	@Override
	protected IValuedInstance<FramesModel> newInstance() throws UnavailableInstanceException {
		// Construction de la liste des FrameModel
		FrameModel[] lsModels = new FrameModel[this.lsNodes.size()];
		// Index i of the array holds the value of the i-th node still in the list.
		for (int i = 0; i < lsModels.length; i++) {
			lsModels[i] = this.lsNodes.get(i).getValue();
		}
		FramesModel framesModel = new FramesModel(lsModels);
		return new ValuedInstance<FramesModel>(framesModel);
	}

}
