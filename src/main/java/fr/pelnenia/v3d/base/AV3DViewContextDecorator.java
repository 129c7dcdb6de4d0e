/*
 * Forwards every IV3DViewContext call it overrides to the context returned by getSource(), so a
 * subclass can wrap an existing view context and override only the calls it wants to change.
 * getSource() is called anew on each forwarded call and its result is not stored, so a subclass
 * may switch the wrapped context at any time and later calls follow it. Interface methods not
 * overridden here, such as getReferenceFrameNode, setCuttingFrameNode and the secondary frame add
 * and remove methods, stay abstract and must be written by each concrete subclass.
 */
package fr.pelnenia.v3d.base;

import fr.pelnenia.math.geom2d.Point2DImm;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.data.CoordDisplay;
import fr.pelnenia.v3d.data.MousePositionModel;
import fr.pelnenia.v3d.data.RenderingUpdateRate;
import fr.pelnenia.v3d.data.ViewType;
import fr.pelnenia.v3d.data.frames.FramesModel;
import fr.pelnenia.v3d.data.grid.RulerModel;
import fr.pelnenia.v3d.data.renderer.RendererModel;
import fr.pelnenia.v3d.objects.IV3DObject;
import fr.pelnenia.v3d.view.CursorPriority;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.bln.IBooleanNode;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;

import java.awt.Cursor;
import java.awt.Dimension;

public abstract class AV3DViewContextDecorator implements IV3DViewContext
{

	/**
	 * Supplies the wrapped context for each forwarded call; a null result makes any forwarded call
	 * throw NullPointerException.
	 */
	protected abstract IV3DViewContext getSource();



	@Override
	public IValueNode<MousePositionModel> getMousePositionNode() {
		return getSource().getMousePositionNode();
	}




	/**
	 * Cursor changes go to the wrapped view, so adding a cursor here and removing it later acts on
	 * the same source context as calling it directly.
	 */
	@Override
	public void addCursor(final Cursor cursor, final CursorPriority priority) {
		getSource().addCursor(cursor, priority);
	}




	@Override
	public void removeCursor(final Cursor cursor) {
		getSource().removeCursor(cursor);
	}

	
	
	
	@Override
	public IValueNode<ViewType> getViewTypeNode() {
		return getSource().getViewTypeNode();
	}




	@Override
	public IValueNode<Repere3D> getCuttingFrameNode() {
		return getSource().getCuttingFrameNode();
	}




	@Override
	public IValueNode<CoordDisplay> getCoordDisplayNode() {
		return getSource().getCoordDisplayNode();
	}




	@Override
	public IValueNode<FramesModel> getSecondaryFramesNode() {
		return getSource().getSecondaryFramesNode();
	}




	@Override
	public IValueNode<IV3DObject<?, ?>> getCurrentInteractiveObjectNode() {
		return getSource().getCurrentInteractiveObjectNode();
	}




	@Override
	public IDoubleNode getManipSizeRatioNode() {
		return getSource().getManipSizeRatioNode();
	}




	@Override
	public IValueNode<RendererModel> getRendererModelNode() {
		return getSource().getRendererModelNode();
	}




	/**
	 * Camera moves and the coordinate conversions below all act on the wrapped context, so
	 * conversions use the camera held there; this decorator keeps no state of its own.
	 */
	@Override
	public void setCameraPosition(final Repere3D position) {
		getSource().setCameraPosition(position);
	}




	@Override
	public Point3D computeDisplayToWorld(final Point3D displayPoint) {
		return getSource().computeDisplayToWorld(displayPoint);
	}




	@Override
	public Point3D computeWorldToDisplay(final Point3D worldPoint) {
		return getSource().computeWorldToDisplay(worldPoint);
	}




	@Override
	public Point2DImm computeWorldToUV(final Point3D worldPoint) {
		return getSource().computeWorldToUV(worldPoint);
	}




	@Override
	public PickedPoint getPickedPoint(final Point2DImm displayPoint) {
		return getSource().getPickedPoint(displayPoint);
	}




	@Override
	public Dimension getSize() {
		return getSource().getSize();
	}




	@Override
	public IBooleanNode getUsingRulerNode() {
		return getSource().getUsingRulerNode();
	}




	@Override
	public IValueNode<RulerModel> getRulerModelNode() {
		return getSource().getRulerModelNode();
	}




	@Override
	public IValueNode<Boolean> getEnvMapTextureAllowedNode() {
		return getSource().getEnvMapTextureAllowedNode();
	}




	@Override
	public IValueNode<RenderingUpdateRate> getRenderingUpdateRateNode() {
		return getSource().getRenderingUpdateRateNode();
	}




	@Override
	public <T> T getGraphicContext(final Class<T> c) {
		return getSource().getGraphicContext(c);
	}
}
