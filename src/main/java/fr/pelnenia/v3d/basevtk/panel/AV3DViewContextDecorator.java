/*
 * Forwards every IV3DViewContext call unchanged to the context returned by getSource(). A subclass
 * supplies only that source and overrides the methods whose behaviour it wants to change. No state
 * is kept here, and each method calls getSource() afresh, so every call goes to whatever context
 * the subclass returns at that moment. The nodes, points and sizes handed back are exactly what
 * the source returns, so listeners added to a returned node observe the source's own node.
 */
package fr.pelnenia.v3d.basevtk.panel;

import fr.pelnenia.math.geom2d.Point2DImm;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.IV3DRendererContext;
import fr.pelnenia.v3d.base.IV3DViewContext;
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

/**
 * Contexte de vue déléguant tous les appels à un contexte source.
 */
public abstract class AV3DViewContextDecorator implements IV3DViewContext {
    /**
     * Gives the context that receives each forwarded call; it is queried on every call and never
     * cached, so a subclass can switch sources at runtime and later calls follow the new one.
     */
    protected abstract IV3DViewContext getSource();

    @Override
    public IValueNode<MousePositionModel> getMousePositionNode() {
        return getSource().getMousePositionNode();
    }

    @Override
    public void addCursor(Cursor cursor, CursorPriority p) {
        // Cursors are registered on the source, so a cursor added here is removed by passing the
        // same object to removeCursor, which reaches the same source.
        getSource().addCursor(cursor, p);
    }

    @Override
    public void removeCursor(Cursor cursor) {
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
     * Both coordinate conversions use the source's view geometry, so results match what the source
     * would return for the same point.
     */
    @Override
    public Point3D computeDisplayToWorld(Point3D displayPoint) {
        return getSource().computeDisplayToWorld(displayPoint);
    }

    @Override
    public Point3D computeWorldToDisplay(Point3D worldPoint) {
        return getSource().computeWorldToDisplay(worldPoint);
    }

    @Override
    public Point2DImm computeWorldToUV(Point3D worldPoint) {
        return getSource().computeWorldToUV(worldPoint);
    }

    @Override
    public IV3DRendererContext.PickedPoint getPickedPoint(Point2DImm displayPoint) {
        // Picking is done entirely by the source, and its PickedPoint type comes from
        // IV3DRendererContext.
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

    /**
     * The requested class is passed straight through, so the source's lookup for clazz alone
     * decides the result.
     */
    @Override
    public <T> T getGraphicContext(Class<T> clazz) {
        return getSource().getGraphicContext(clazz);
    }
}
