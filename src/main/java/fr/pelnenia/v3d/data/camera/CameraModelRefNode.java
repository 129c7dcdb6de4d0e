/*
 * A camera value node that mirrors another camera node. Its own value is copied from the reference
 * at construction and in postProcessTransaction. Every setter and camera move is forwarded to the
 * reference, which holds the real state. Without a reference, all forwarding methods throw
 * IllegalStateException, so the no-argument constructor must be followed by setReferenceNode.
 */
package fr.pelnenia.v3d.data.camera;

import fr.pelnenia.math.geom3d.Direction3D;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.ValueNode;

public final class CameraModelRefNode extends ValueNode<CameraModel> implements ICameraModelNode {
	
	private ICameraModelNode ref;
	
	public CameraModelRefNode() {}
	
	public CameraModelRefNode(ICameraModelNode proxy) {
		this.ref = proxy;
		// The initial value is copied only when a reference is given; otherwise the node starts
		// without a copied value.
		this.listenTo(proxy);
		if (ref != null)
			super.changeCurrentValue(ref.getValue());
	}
	
	public void setReferenceNode(ICameraModelNode proxy) {
		// Passing the current reference again does nothing; otherwise listening moves to the new
		// node and the current instance is cancelled.
		if (ref != proxy) {
			this.stopListening(ref);
			ref = proxy;
			listenTo(proxy);
			cancelInstance();
		}
	}
	
	@Override
	protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
		// ref must be set by the time a transaction reaches this node, since its value is read
		// here without a null check.
		super.changeCurrentValue(ref.getValue());
	}

	@Override
	public boolean isSettable() {
		if (ref == null)
			throw new IllegalStateException();
		return ref.isSettable();
	}

	@Override
	public void setValue(CameraModel value) {
		if (ref == null)
			throw new IllegalStateException();
		ref.setValue(value);
	}

	@Override
	public void azimuth(double angle) {
		if (ref == null)
			throw new IllegalStateException();
		ref.azimuth(angle);
	}

	@Override
	public void elevation(double angle) {
		if (ref == null)
			throw new IllegalStateException();
		ref.elevation(angle);
	}

	@Override
	public void orthogonalizeViewUp() {
		if (ref == null)
			throw new IllegalStateException();
		ref.orthogonalizeViewUp();
	}

	@Override
	public void popCameraTransaction() {
		if (ref == null)
			throw new IllegalStateException();
		ref.popCameraTransaction();
	}

	@Override
	public void pushCameraTransaction() {
		if (ref == null)
			throw new IllegalStateException();
		ref.pushCameraTransaction();
	}

	@Override
	public void roll(double angle) {
		if (ref == null)
			throw new IllegalStateException();
		ref.roll(angle);
	}

	@Override
	public void setFocalPoint(Point3D focalPoint) {
		if (ref == null)
			throw new IllegalStateException();
		ref.setFocalPoint(focalPoint);
	}

	@Override
	public void setParallelScale(double scale) {
		if (ref == null)
			throw new IllegalStateException();
		ref.setParallelScale(scale);
	}

	@Override
	public void setPosition(Point3D position) {
		if (ref == null)
			throw new IllegalStateException();
		ref.setPosition(position);
	}

	@Override
	public void setPosition(Repere3D position) {
		if (ref == null)
			throw new IllegalStateException();
		ref.setPosition(position);
	}

	@Override
	public void setViewUp(Direction3D viewUp) {
		if (ref == null)
			throw new IllegalStateException();
		ref.setViewUp(viewUp);
	}

}
