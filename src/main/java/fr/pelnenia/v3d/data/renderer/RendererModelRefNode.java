/*
 * Forwards to a reference renderer node that can be swapped at run time. It mirrors the
 * reference's value after each transaction and delegates settability, setValue and
 * world-to-display mapping to it. A CameraModelRefNode is kept pointing at the reference's camera
 * node, so getCameraModelNode stays the same object across swaps.
 */
package fr.pelnenia.v3d.data.renderer;

import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.v3d.data.camera.CameraModelRefNode;
import fr.pelnenia.v3d.data.camera.ICameraModelNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.ValueNode;

public final class RendererModelRefNode extends ValueNode<RendererModel>
		implements IRendererModelNode {

	private IRendererModelNode ref;
	private final CameraModelRefNode cameraRefNode;
	
	/**
	 * With no reference, isSettable, setValue and computeWorldToDisplay throw
	 * IllegalStateException until setReferenceNode is called.
	 */
	public RendererModelRefNode(){
		this.cameraRefNode = new CameraModelRefNode();
	}
	
	public RendererModelRefNode(IRendererModelNode proxy) {
		this.ref = proxy;
		listenTo(proxy);
		if (this.ref!=null) {
			this.changeCurrentValue(this.ref.getValue());
			this.cameraRefNode = new CameraModelRefNode(this.ref.getCameraModelNode());
		}
		else {
			this.cameraRefNode = new CameraModelRefNode();
		}
	}

	public void setReferenceNode(IRendererModelNode proxy) {
		// Passing the current reference again does nothing; any other proxy must be non-null,
		// since its camera node is read below.
		if (this.ref!=proxy) {
			stopListening(this.ref);
			this.ref = proxy;
			listenTo(proxy);
			cancelInstance();
			this.cameraRefNode.setReferenceNode(proxy.getCameraModelNode());
		}
	}
	
	@Override
	public boolean isSettable() {
		if (this.ref==null) {
			throw new IllegalStateException();
		}
		return this.ref.isSettable();
	}

	@Override
	public void setValue(RendererModel value) {
		if (this.ref==null) {
			throw new IllegalStateException();
		}
		this.ref.setValue(value);
	}

	@Override
	public ICameraModelNode getCameraModelNode() {
		return this.cameraRefNode;
	}
	
	@Override
	public Point3D computeWorldToDisplay(Point3D worldPoint) {
		if (this.ref==null) {
			throw new IllegalStateException();
		}
		return this.ref.computeWorldToDisplay(worldPoint);
	}
	
	@Override
	protected void postProcessTransaction()
			throws UnavailableInstanceException, InterruptedException {
		// Copies the reference's current value after each transaction.
		this.changeCurrentValue(this.ref.getValue());
	}

}
