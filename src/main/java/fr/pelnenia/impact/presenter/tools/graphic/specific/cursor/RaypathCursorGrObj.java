/*
 * Builds an interactive cursor that ties one raypath, chosen by shot and skew, to a depth along
 * it, all drawn in the projection of a coordinate system. The 3D raypath list goes through a
 * projector node, and the current raypath is picked from the projected list by a global index
 * built from the shot index, skew index and skew count. Depth lines, axes, labels and a cross
 * point are computed nodes derived from that raypath and the depth value, so they refresh when
 * their inputs change. Grab and click handlers write back the other way: they set the shot index
 * through the global index node and set or adjust the depth, and toggle shared adjusting flags
 * that feed the highlight nodes. The static pickRaypath search, shared by those handlers, returns
 * the nearest raypath and time within one skew's block of indices.
 */
package fr.pelnenia.impact.presenter.tools.graphic.specific.cursor;

import fr.pelnenia.civavisu.core.data.curseur.ICoordSystemNode;
import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.BooleanAndNode;
import fr.pelnenia.impact.core.node.BooleanOrNode;
import fr.pelnenia.impact.core.node.IAdjustableNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListElementRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.utils.IFontFactory;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.imagerie.ibst.unit.distance.node.DistanceImpactUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.node.IImpactUnitNode;
import fr.pelnenia.impact.presenter.tools.graphic.CaptureModifiersUtil;
import fr.pelnenia.impact.presenter.tools.graphic.StrokeFactory;
import fr.pelnenia.impact.presenter.tools.graphic.container.CaptureContainerGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.generic.AxisGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.generic.LabelGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.generic.MultiSegmentGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.handler.SelectionClickHandler;
import fr.pelnenia.impact.presenter.tools.graphic.handler.base.IGrObjClickHandler;
import fr.pelnenia.impact.presenter.tools.graphic.handler.base.IGrObjGrabHandler;
import fr.pelnenia.impact.presenter.tools.graphic.hidden.HiddenGlobalPointGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.hidden.HiddenPointGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.node.CoordSystemRaypathProjectorNode;
import fr.pelnenia.impact.presenter.tools.graphic.node.CursorLabelTextNode;
import fr.pelnenia.impact.presenter.tools.graphic.node.HorizontalCursorLabelPositionNode;
import fr.pelnenia.impact.presenter.tools.graphic.node.HorizontalDepthNode;
import fr.pelnenia.impact.presenter.tools.graphic.node.RaypathSegmentListNode;
import fr.pelnenia.impact.presenter.tools.graphic.node.VerticalCursorLabelPositionNode;
import fr.pelnenia.impact.presenter.tools.graphic.node.VerticalDepthNode;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.provider.ICursorGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.provider.IRaypathCursorGrObjNodeProvider;
import fr.pelnenia.impact.resources.FontManager;
import fr.pelnenia.impact.utils.raypath.ProjectedRaypathListNode;
import fr.pelnenia.impact.utils.raypath.projector.IRaypathProjector;
import fr.pelnenia.xtools.geom.g2d.Droite2d;
import fr.pelnenia.xtools.geom.g2d.GeomUtils;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.pelnenia.xtools.geom.g2d.Segment2d;
import fr.pelnenia.xtools.geom.g2d.Vector2d;

import java.awt.Color;
import java.awt.Font;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.util.List;

/**
 * Curseur actif définissant le couplage entre un @see Raypath et un @see Cursor dans le système de projection associé
 */
public class RaypathCursorGrObj extends CaptureContainerGrObj {
    
    /**
     * Projector computed from the coordinate system node; the projected raypath list depends on
     * it, so a change of coordinate system reprojects every raypath.
     */
    private final IRONode<IRaypathProjector> projectorNode;
    /**
     * Projected raypaths, indexed as consecutive blocks of raypathCount / skewCount entries, one
     * block per skew, which is the layout RaypathIndexNode and the handlers assume.
     */
    private final IListRONode<RayPath> projectedRaypathListNode;
    /**
     * Global index into the projected list; reading it combines skew and shot, writing it converts
     * back and stores only the shot index.
     */
    private final INode<Integer> raypathIndexNode;
    /**
     * The current projected raypath, the single source of geometry for the depth nodes, the
     * segment list, the shot label position and the cross point.
     */
    private final IRONode<RayPath> projectedRaypathNode;
    /**
     * Built from the current raypath and the depth value; a drag of the horizontal axis adjusts it
     * and release commits the adjustment.
     */
    private final IAdjustableNode<Double> horizontalDepthNode;
    private final IAdjustableNode<Double> verticalDepthNode;
    private final IRONode<Droite2d> horizontalAxisNode;
    private final IRONode<Droite2d> verticalAxisNode;
    private final IRONode<Point2d> horizontalLabelPositionNode;
    private final IRONode<String[]> horizontalLabelTextNode;
    private final IRONode<Point2d> verticalLabelPositionNode;
    private final IRONode<String[]> verticalLabelTextNode;
    private final IRONode<Point2d> shotLabelPositionNode;
    private final IRONode<String[]> shotLabelTextNode;
    private final IRONode<Font> shotFontNode;
    private final IRONode<Font> depthFontNode;
    /**
     * True while the shot is selected or while a shot or cross drag is in progress, since the
     * adjusting flag is set on grab and cleared on release.
     */
    private final IRONode<Boolean> raypathHighlightNode;
    private final IRONode<Boolean> depthHighlightNode;
    /**
     * Each visibility node requires both the provider's own visibility and the global visibleNode
     * passed to the constructor.
     */
    private final IRONode<Boolean> raypathVisibleNode;
    private final IRONode<Boolean> depthVisibleNode;
    /**
     * Point on the current raypath at the time given by the depth value, used as the hidden target
     * for cross drags and double-clicks.
     */
    private final IRONode<Point2d> crossPointNode;
    private final IListRONode<Segment2d> raypathSegmentListNode;

    /**
     * The build order matters: each computed node is made from nodes created above it, for
     * instance projectedRaypathNode needs both projectedRaypathListNode and raypathIndexNode. When
     * isFtp is true the shot label nodes are still built and later closed, but no LabelGrObj shows
     * them.
     */
    public RaypathCursorGrObj(IRaypathCursorGrObjNodeProvider raypathCursorNodeProvider,
                              ICursorGrObjNodeProvider shotCursorNodeProvider, ICursorGrObjNodeProvider depthCursorNodeProvider,
                              IRONode<Integer> skewIndexNode, IRONode<Integer> skewCountNode, ICoordSystemNode coordSystemNode, boolean isFtp, IRONode<Boolean> visibleNode) {

        INode<Integer> shotIndexNode = raypathCursorNodeProvider.getRaypathIndexNode();
        IListRONode<RayPath3D> raypathListNode = raypathCursorNodeProvider.getLimitedRaypathListNode();
        IRONode<Color> raypathColorNode = raypathCursorNodeProvider.getColorNode();
        IRONode<Color> raypathColorBisNode = raypathCursorNodeProvider.getColorBisNode();
        IAdjustableNode<Double> shotValueNode = shotCursorNodeProvider.getValueNode();
        INode<Boolean> shotSelectedNode = shotCursorNodeProvider.getSelectedNode();
        IRONode<Boolean> shotSelectableNode = shotCursorNodeProvider.getSelectableNode();
        IRONode<Boolean> shotEditableNode = shotCursorNodeProvider.getEditableNode();
        IImpactUnitNode shotUnitNode = shotCursorNodeProvider.getUnitNode();
        IAdjustableNode<Double> depthValueNode = depthCursorNodeProvider.getValueNode();
        INode<Boolean> depthSelectedNode = depthCursorNodeProvider.getSelectedNode();
        IRONode<Boolean> depthSelectableNode = depthCursorNodeProvider.getSelectableNode();
        IRONode<Boolean> depthEditableNode = depthCursorNodeProvider.getEditableNode();
        IRONode<Color> depthColorNode = depthCursorNodeProvider.getColorNode();
        IRONode<Color> depthColorBisNode = depthCursorNodeProvider.getColorBisNode();

        // Uses the size of the unprojected limited list as the raypath count, so the shot offset
        // follows that list's size.
        this.raypathIndexNode = new RaypathIndexNode(shotIndexNode, skewIndexNode, skewCountNode, raypathListNode.getSizeNode());
        this.raypathVisibleNode = new BooleanAndNode(raypathCursorNodeProvider.getVisibleNode(), visibleNode);
        this.depthVisibleNode = new BooleanAndNode(depthCursorNodeProvider.getVisibleNode(), visibleNode);

        // One stroke node shared by both axes and the raypath drawing.
        IRONode<Stroke> strokeNode = NodeFactory.getInstance().createExternalNode(StrokeFactory.createStroke(1f));
        // Adjusting flags start false; grab handlers raise them on grab and lower them on release,
        // which keeps the highlight on during a drag even when nothing is selected.
        INode<Boolean> depthAdjustingNode = NodeFactory.getInstance().createExternalNode(false);
        this.depthHighlightNode = new BooleanOrNode(depthSelectedNode, depthAdjustingNode);
        INode<Boolean> shotAdjustingNode = NodeFactory.getInstance().createExternalNode(false);
        this.raypathHighlightNode = new BooleanOrNode(shotSelectedNode, shotAdjustingNode);

        // Projection systems
        this.projectorNode = new CoordSystemRaypathProjectorNode(coordSystemNode);

        // Projected raypaths
        this.projectedRaypathListNode = new ProjectedRaypathListNode(raypathListNode, projectorNode);
        // The element node follows both the projected list and the index, so a change of either
        // one selects a new raypath.
        this.projectedRaypathNode = new ListElementRONode<>(RayPath.class, projectedRaypathListNode, raypathIndexNode);
        this.horizontalDepthNode = new HorizontalDepthNode(projectedRaypathNode, depthValueNode);
        this.verticalDepthNode = new VerticalDepthNode(projectedRaypathNode, depthValueNode);
        this.horizontalAxisNode = new HorizontalAxisNode(horizontalDepthNode);
        this.verticalAxisNode = new VerticalAxisNode(verticalDepthNode);
        this.raypathSegmentListNode = new RaypathSegmentListNode(projectedRaypathNode);

        AxisGrObj horizontalAxisGrObj = new AxisGrObj(horizontalAxisNode, depthColorNode, depthColorBisNode, strokeNode, depthHighlightNode, depthVisibleNode);
        // Clicking either axis toggles the depth cursor's selection, subject to its selectable
        // node.
        horizontalAxisGrObj.setClickHandler(new SelectionClickHandler(depthSelectedNode, depthSelectableNode));
        // Grabbing the horizontal line edits the horizontal depth from the mouse y coordinate.
        horizontalAxisGrObj.setGrabHandler(new HorizontalDepthGrabHandler(horizontalDepthNode, depthAdjustingNode, depthEditableNode));
        addSubGrObj(horizontalAxisGrObj, NodeFactory.getInstance().createExternalNode(2));

        AxisGrObj verticalAxisGrObj = new AxisGrObj(verticalAxisNode, depthColorNode, depthColorBisNode, strokeNode, depthHighlightNode, depthVisibleNode);
        verticalAxisGrObj.setClickHandler(new SelectionClickHandler(depthSelectedNode, depthSelectableNode));
        // Grabbing the vertical line edits the vertical depth from the mouse x coordinate; both
        // depth handlers share the same adjusting flag.
        verticalAxisGrObj.setGrabHandler(new VerticalDepthGrabHandler(verticalDepthNode, depthAdjustingNode, depthEditableNode));
        addSubGrObj(verticalAxisGrObj, NodeFactory.getInstance().createExternalNode(2));

        MultiSegmentGrObj raypathGrObj = new MultiSegmentGrObj(raypathSegmentListNode, raypathColorNode, raypathColorBisNode, strokeNode, raypathHighlightNode, raypathVisibleNode);
        raypathGrObj.setClickHandler(new SelectionClickHandler(shotSelectedNode, shotSelectableNode));
        // Dragging the raypath switches to the nearest raypath of the current skew without
        // touching the depth value.
        raypathGrObj.setGrabHandler(new ShotAngleGrabHandler(projectedRaypathListNode, raypathIndexNode, skewIndexNode, skewCountNode, shotAdjustingNode, shotEditableNode));
        addSubGrObj(raypathGrObj, NodeFactory.getInstance().createExternalNode(1));

        // Depth labels use the distance unit from the global preferences, while the shot label
        // uses the shot provider's unit.
        IImpactUnitNode distanceUnitNode = new DistanceImpactUnitNode(DefaultContext.getGlobalContext().getPreferencesNode());

        // The font is read once here from the current font factory and held in an external node;
        // both fonts use the same font type.
        shotFontNode = NodeFactory.getInstance().createExternalNode(FontManager.getSingleton().getCurrentFontFactory().getFontForType(IFontFactory.FontType.FONT_IMPACT_SCALE));
        depthFontNode = NodeFactory.getInstance().createExternalNode(FontManager.getSingleton().getCurrentFontFactory().getFontForType(IFontFactory.FontType.FONT_IMPACT_SCALE));

        //Libellé axe horizontal
        horizontalLabelPositionNode = new HorizontalCursorLabelPositionNode(horizontalDepthNode, getScanBoundsNode());
        // Text comes from the horizontal depth value formatted with the distance unit.
        horizontalLabelTextNode = new CursorLabelTextNode(horizontalDepthNode, distanceUnitNode);
        addSubGrObj(new LabelGrObj(horizontalLabelPositionNode, horizontalLabelTextNode, depthColorNode, depthFontNode, depthVisibleNode, depthHighlightNode));

        //Libellé axe vertical
        verticalLabelPositionNode = new VerticalCursorLabelPositionNode(verticalDepthNode, getScanBoundsNode());
        verticalLabelTextNode = new CursorLabelTextNode(verticalDepthNode, distanceUnitNode);
        addSubGrObj(new LabelGrObj(verticalLabelPositionNode, verticalLabelTextNode, depthColorNode, depthFontNode, depthVisibleNode, depthHighlightNode));

        //Libellé du tir
        shotLabelPositionNode = new RaypathLastPointNode(projectedRaypathNode);
        shotLabelTextNode = new CursorLabelTextNode(shotValueNode, shotUnitNode);
        //Sauf en FTP, on affiche le libellé du tir
        if (!isFtp) {
            // Uses the raypath colour and highlight, so the label follows the shot cursor's
            // selection and drag state.
            addSubGrObj(new LabelGrObj(shotLabelPositionNode, shotLabelTextNode, raypathColorNode, shotFontNode, raypathVisibleNode, raypathHighlightNode));
        }
        

        // Croix regroupant les instructions de curseur

        this.crossPointNode = new CrossPointNode(projectedRaypathNode, depthValueNode);

        HiddenPointGrObj hiddenCrossGrObj = new HiddenPointGrObj(crossPointNode, raypathVisibleNode);
        // A drag of the cross moves shot and depth together and is allowed only when both shot and
        // depth are editable.
        hiddenCrossGrObj.setGrabHandler(new CrossGrabHandler(projectedRaypathListNode, raypathIndexNode, skewIndexNode, skewCountNode, depthValueNode, shotAdjustingNode, depthAdjustingNode, shotEditableNode, depthEditableNode));
        addSubGrObj(hiddenCrossGrObj, NodeFactory.getInstance().createExternalNode(0));

        HiddenGlobalPointGrObj hiddenGlobalCrossGrObj = new HiddenGlobalPointGrObj(crossPointNode, raypathVisibleNode);
        // Double-click on the global hidden point jumps shot and depth to the nearest point of the
        // current skew in one step.
        hiddenGlobalCrossGrObj.setDoubleClickHandler(new CrossClickHandler(projectedRaypathListNode, raypathIndexNode, skewIndexNode, skewCountNode, depthValueNode, shotEditableNode, depthEditableNode));
        // A separate CrossGrabHandler instance sharing the same nodes, so double-grab behaves like
        // grabbing the hidden cross point.
        hiddenGlobalCrossGrObj.setDoubleGrabHandler(new CrossGrabHandler(projectedRaypathListNode, raypathIndexNode, skewIndexNode, skewCountNode, depthValueNode, shotAdjustingNode, depthAdjustingNode, shotEditableNode, depthEditableNode));
        addSubGrObj(hiddenGlobalCrossGrObj);
    }

    @Override
    public void releaseResources() {
        // Parent resources are released first, then each computed node built in the constructor is
        // closed so it stops listening to its dependencies.
        super.releaseResources();
        projectorNode.close();
        projectedRaypathListNode.close();
        projectedRaypathNode.close();
        horizontalDepthNode.close();
        verticalDepthNode.close();
        horizontalAxisNode.close();
        verticalAxisNode.close();
        horizontalLabelPositionNode.close();
        horizontalLabelTextNode.close();
        verticalLabelPositionNode.close();
        verticalLabelTextNode.close();
        shotLabelPositionNode.close();
        shotLabelTextNode.close();
        raypathHighlightNode.close();
        depthHighlightNode.close();
        shotFontNode.close();
        depthFontNode.close();
        crossPointNode.close();
        raypathSegmentListNode.close();
    }


    /** Noeud de l'axe horizontal */
    private static class HorizontalAxisNode extends AComputeNode<Droite2d> {
        private final IRONode<Double> horizontalDepthNode;

        public HorizontalAxisNode(IRONode<Double> horizontalDepthNode) {
            super(Droite2d.class);
            this.horizontalDepthNode = horizontalDepthNode;
            addDependency(horizontalDepthNode);
        }

        @Override
        protected Droite2d computePropertyValue() {
            // Line along the x direction through (0, depth), i.e. the horizontal line y = depth; a
            // depth of 12.5 gives y = 12.5.
            return new Droite2d(Vector2d.OX, new Point2d(0, horizontalDepthNode.getValue()));
        }
    }

    /** Noeud de l'axe vertical */
    private static class VerticalAxisNode extends AComputeNode<Droite2d> {
        private final IRONode<Double> verticalDepthNode;

        public VerticalAxisNode(IRONode<Double> verticalDepthNode) {
            super(Droite2d.class);
            this.verticalDepthNode = verticalDepthNode;
            addDependency(verticalDepthNode);
        }

        @Override
        protected Droite2d computePropertyValue() {
            // Line along the y direction through (depth, 0), i.e. the vertical line x = depth.
            return new Droite2d(Vector2d.OY, new Point2d(verticalDepthNode.getValue(), 0));
        }
    }


    /** Grab handler de la profondeur horizontale du curseur. Fournit la possibilité de modifier la profondeur du curseur en déplacant le "trait" horizontal */
    private static class HorizontalDepthGrabHandler implements IGrObjGrabHandler {

        private final IAdjustableNode<Double> horizontalDepthNode;
        private final INode<Boolean> depthAdjustingNode;
        private final IRONode<Boolean> editableNode;

        public HorizontalDepthGrabHandler(IAdjustableNode<Double> horizontalDepthNode, INode<Boolean> depthAdjustingNode, IRONode<Boolean> editableNode) {
            this.horizontalDepthNode = horizontalDepthNode;
            this.depthAdjustingNode = depthAdjustingNode;
            this.editableNode = editableNode;
        }

        @Override
        public boolean isGrabEnabled(CaptureModifiersUtil.ICaptureModifiers modifiers) {
            // Modifiers are ignored; grabbing depends only on the depth cursor being editable.
            return editableNode.getValue();
        }

        @Override
        public void grab(Point2d pos, AffineTransform transform) {
            // The grab position is not used; only subsequent drag positions move the depth.
            depthAdjustingNode.setValue(true);
        }

        @Override
        public void drag(Point2d pos) {
            // Only y matters for a horizontal line; each drag replaces the pending adjustment.
            horizontalDepthNode.adjust(pos.getY());
        }

        @Override
        public void release() {
            // Commits before lowering the adjusting flag, so the highlight stays on until the new
            // depth is stored.
            horizontalDepthNode.commitAdjustment();
            depthAdjustingNode.setValue(false);
        }

    }

    /** Grab handler de la profondeur verticale du curseur. Fournit la possibilité de modifier la profondeur du curseur en déplacant le "trait" vertical */
    private static class VerticalDepthGrabHandler implements IGrObjGrabHandler {

        private final IAdjustableNode<Double> verticalDepthNode;
        private final INode<Boolean> depthAdjustingNode;
        private final IRONode<Boolean> editableNode;

        public VerticalDepthGrabHandler(IAdjustableNode<Double> verticalDepthNode, INode<Boolean> depthAdjustingNode, IRONode<Boolean> editableNode) {
            this.verticalDepthNode = verticalDepthNode;
            this.depthAdjustingNode = depthAdjustingNode;
            this.editableNode = editableNode;
        }

        @Override
        public boolean isGrabEnabled(CaptureModifiersUtil.ICaptureModifiers modifiers) {
            return editableNode.getValue();
        }

        @Override
        public void grab(Point2d pos, AffineTransform transform) {
            depthAdjustingNode.setValue(true);
        }

        @Override
        public void drag(Point2d pos) {
            // Only x matters for a vertical line.
            verticalDepthNode.adjust(pos.getX());
        }

        @Override
        public void release() {
            // Commit precedes clearing the flag, as in the horizontal handler.
            verticalDepthNode.commitAdjustment();
            depthAdjustingNode.setValue(false);
        }

    }

    /** Grab handler du tir associé au curseur. Fournit la possibilité de changer le tir en déplaçant le rayon vers le rayon le plus proche du même skew */
    private static class ShotAngleGrabHandler implements IGrObjGrabHandler {

        private final IListRONode<RayPath> raypathListNode;
        private final IRONode<Integer> skewIndexNode;
        private final IRONode<Integer> skewCountNode;
        private final INode<Integer> raypathIndexNode;
        private final INode<Boolean> shotAdjustingNode;
        private final IRONode<Boolean> editableNode;

        public ShotAngleGrabHandler(IListRONode<RayPath> raypathListNode, INode<Integer> raypathIndexNode, IRONode<Integer> skewIndexNode, IRONode<Integer> skewCountNode, INode<Boolean> shotAdjustingNode, IRONode<Boolean> editableNode) {
            this.raypathListNode = raypathListNode;
            this.raypathIndexNode = raypathIndexNode;
            this.skewIndexNode = skewIndexNode;
            this.skewCountNode = skewCountNode;
            this.shotAdjustingNode = shotAdjustingNode;
            this.editableNode = editableNode;
        }

        @Override
        public boolean isGrabEnabled(CaptureModifiersUtil.ICaptureModifiers modifiers) {
            return editableNode.getValue();
        }

        @Override
        public void grab(Point2d pos, AffineTransform transform) {
            shotAdjustingNode.setValue(true);
        }

        @Override
        public void drag(Point2d pos) {

            // The current skew's block runs from skewIndex * shotCount to that plus shotCount - 1;
            // with 30 raypaths, 3 skews and skew 1, shotCount is 10 and the block is 10 to 19. A
            // skewCount of zero makes the integer division throw ArithmeticException.
            int raypathCount = raypathListNode.getSizeNode().getValue();
            int skewIndex = skewIndexNode.getValue();
            int skewCount = skewCountNode.getValue();
            int shotCount = raypathCount / skewCount;
            int firstRapathIndex = skewIndex * shotCount;
            int lastRaypathIndex = firstRapathIndex + (shotCount - 1);

            Match match = pickRaypath(raypathListNode.getValue(), firstRapathIndex, lastRaypathIndex, pos);

            // raypathIndex keeps Integer.MIN_VALUE when nothing was found, in which case the
            // current shot stays unchanged.
            if (match.raypathIndex >= 0) {
                // Goes through RaypathIndexNode.setValue, which turns the global index back into a
                // shot index.
                raypathIndexNode.setValue(match.raypathIndex);
            }
        }

        @Override
        public void release() {
            // Nothing to commit: the index was set directly on each drag, so release only lowers
            // the highlight flag.
            shotAdjustingNode.setValue(false);
        }
    }

    /** Noeud donnant la position du label du tir, à la fin du rinbalzant associé. */
    private static class RaypathLastPointNode extends AComputeNode<Point2d> {

        private final IRONode<RayPath> raypathNode;

        public RaypathLastPointNode(IRONode<RayPath> raypathNode) {
            // The raypath node is passed to the parent constructor as the dependency, so the
            // position recomputes when the current raypath changes.
            super(Point2d.class, raypathNode);
            this.raypathNode = raypathNode;
        }

        @Override
        protected Point2d computePropertyValue() {
            RayPath raypath = raypathNode.getValue();
            // No projected raypath, or one without segments, gives no label position.
            if (raypath == null || raypath.getNbSegments() <= 0) {
                return null;
            }
            int segCount = raypath.getNbSegments();
            // Label goes at the end time of the last segment.
            double endTime = raypath.endTime(segCount - 1);
            return raypath.getPosition(endTime);
        }


    }

    /**
     * Computes where the depth time falls on the current raypath, giving null when either input is
     * null.
     */
    private static class CrossPointNode extends AComputeNode<Point2d> {

        private final IRONode<RayPath> raypathNode;
        private final IRONode<Double> depthNode;

        public CrossPointNode(IRONode<RayPath> raypathNode, IRONode<Double> depthNode) {
            super(Point2d.class);
            this.raypathNode = raypathNode;
            this.depthNode = depthNode;
            addDependency(raypathNode);
            addDependency(depthNode);
        }

        @Override
        protected Point2d computePropertyValue() {
            RayPath raypath = raypathNode.getValue();
            Double depth = depthNode.getValue();
            if (raypath == null || depth == null) {
                return null;
            }
            // getPosition receives the depth as a time along the raypath, not as a coordinate.
            return raypath.getPosition(depth);
        }
    }

    /**
     * Double-click handler that moves both the shot and the depth to the point of the current skew
     * nearest the click.
     */
    private static class CrossClickHandler implements IGrObjClickHandler {

        private final IListRONode<RayPath> raypathListNode;
        private final INode<Integer> raypathIndexNode;
        private final IRONode<Integer> skewIndexNode;
        private final IRONode<Integer> skewCountNode;
        private final IAdjustableNode<Double> depthNode;
        private final IRONode<Boolean> horizontalEditableNode;
        private final IRONode<Boolean> verticalEditableNode;

        public CrossClickHandler(IListRONode<RayPath> raypathListNode, INode<Integer> raypathIndexNode, IRONode<Integer> skewIndexNode, IRONode<Integer> skewCountNode,
                                 IAdjustableNode<Double> depthNode, IRONode<Boolean> horizontalEditableNode, IRONode<Boolean> verticalEditableNode) {
            this.raypathListNode = raypathListNode;
            this.raypathIndexNode = raypathIndexNode;
            this.skewIndexNode = skewIndexNode;
            this.skewCountNode = skewCountNode;
            this.depthNode = depthNode;
            this.horizontalEditableNode = horizontalEditableNode;
            this.verticalEditableNode = verticalEditableNode;
        }

        @Override
        public boolean isClickEnabled(CaptureModifiersUtil.ICaptureModifiers modifiers) {
            // The caller passes the shot and depth editable nodes as these two parameters; both
            // must be true.
            return horizontalEditableNode.getValue() && verticalEditableNode.getValue();
        }

        @Override
        public void click(Point2d pos, AffineTransform transform) {
            int raypathCount = raypathListNode.getSizeNode().getValue();
            int skewIndex = skewIndexNode.getValue();
            int skewCount = skewCountNode.getValue();
            int shotCount = raypathCount / skewCount;
            int firstRapathIndex = skewIndex * shotCount;
            int lastRaypathIndex = firstRapathIndex + (shotCount - 1);

            // Same block computation as ShotAngleGrabHandler; with 12 raypaths, 2 skews and skew
            // 0, the candidates are 0 to 5.
            Match match = pickRaypath(raypathListNode.getValue(), firstRapathIndex, lastRaypathIndex, pos);

            if (match.raypathIndex >= 0) {
                raypathIndexNode.setValue(match.raypathIndex);
                // setValue rather than adjust, since a click is a single event with no release to
                // commit on.
                depthNode.setValue(match.time);
            }
        }

    }

    /**
     * Drags the shot and the depth together: each drag picks the nearest raypath of the skew and
     * the time on it.
     */
    private static class CrossGrabHandler implements IGrObjGrabHandler {

        private final IListRONode<RayPath> raypathListNode;
        private final INode<Integer> raypathIndexNode;
        private final IRONode<Integer> skewIndexNode;
        private final IRONode<Integer> skewCountNode;
        private final IAdjustableNode<Double> depthNode;
        private final INode<Boolean> shotAdjustingNode;
        private final INode<Boolean> depthAdjustingNode;
        private final IRONode<Boolean> shotEditableNode;
        private final IRONode<Boolean> depthEditableNode;

        public CrossGrabHandler(IListRONode<RayPath> raypathListNode, INode<Integer> raypathIndexNode, IRONode<Integer> skewIndexNode, IRONode<Integer> skewCountNode,
                                IAdjustableNode<Double> depthNode, INode<Boolean> shotAdjustingNode, INode<Boolean> depthAdjustingNode, IRONode<Boolean> shotEditableNode, IRONode<Boolean> depthEditableNode) {
            this.raypathListNode = raypathListNode;
            this.raypathIndexNode = raypathIndexNode;
            this.skewIndexNode = skewIndexNode;
            this.skewCountNode = skewCountNode;
            this.depthNode = depthNode;
            this.shotAdjustingNode = shotAdjustingNode;
            this.depthAdjustingNode = depthAdjustingNode;
            this.shotEditableNode = shotEditableNode;
            this.depthEditableNode = depthEditableNode;
        }

        @Override
        public boolean isGrabEnabled(CaptureModifiersUtil.ICaptureModifiers modifiers) {
            // Both shot and depth must be editable, since a drag changes both.
            return shotEditableNode.getValue() && depthEditableNode.getValue();
        }

        @Override
        public void grab(Point2d pos, AffineTransform transform) {
            // Raising both flags highlights the raypath and the depth axes together for the whole
            // drag.
            shotAdjustingNode.setValue(true);
            depthAdjustingNode.setValue(true);
        }

        @Override
        public void drag(Point2d pos) {
            int raypathCount = raypathListNode.getSizeNode().getValue();
            int skewIndex = skewIndexNode.getValue();
            int skewCount = skewCountNode.getValue();
            int shotCount = raypathCount / skewCount;
            int firstRapathIndex = skewIndex * shotCount;
            int lastRaypathIndex = firstRapathIndex + (shotCount - 1);

            Match match = pickRaypath(raypathListNode.getValue(), firstRapathIndex, lastRaypathIndex, pos);

            if (match.raypathIndex >= 0) {
                raypathIndexNode.setValue(match.raypathIndex);
                // The index is set directly while the depth is only adjusted, so the depth becomes
                // final only on release.
                depthNode.adjust(match.time);
            }
        }

        @Override
        public void release() {
            // Commits the depth before lowering both flags, so highlights end after the value is
            // stored.
            depthNode.commitAdjustment();
            shotAdjustingNode.setValue(false);
            depthAdjustingNode.setValue(false);
        }
    }

    /** Noeud retournant l'indice global du rayon, obtenu en ajoutant l'indice skew x nombre de shot à l'indice du shot */
    private static class RaypathIndexNode extends AComputeNode<Integer> {

        private final INode<Integer> shotIndexNode;
        private final IRONode<Integer> skewIndexNode;
        private final IRONode<Integer> skewCountNode;
        private final IRONode<Integer> raypathCountNode;

        public RaypathIndexNode(INode<Integer> shotIndexNode, IRONode<Integer> skewIndexNode, IRONode<Integer> skewCountNode, IRONode<Integer> raypathCountNode) {
            super(Integer.class);
            this.shotIndexNode = shotIndexNode;
            this.skewIndexNode = skewIndexNode;
            this.skewCountNode = skewCountNode;
            this.raypathCountNode = raypathCountNode;
            addDependency(shotIndexNode);
            addDependency(skewIndexNode);
            addDependency(skewCountNode);
            addDependency(raypathCountNode);
        }

        @Override
        protected Integer computePropertyValue() {
            // With 30 raypaths, 3 skews, skew 2 and shot 4, this yields 2 * 10 + 4 = 24. Integer
            // division drops a remainder: with 31 raypaths and 3 skews shotCount is 10, so index
            // 30 falls in no skew's block.
            int skewIndex = skewIndexNode.getValue();
            int skewCount = skewCountNode.getValue();
            int raypathCount = raypathCountNode.getValue();
            int shotIndex = shotIndexNode.getValue();
            return skewIndex * (raypathCount / skewCount) + shotIndex;
        }

        @Override
        public void setValue(Integer raypathIndex) {
            int skewIndex = skewIndexNode.getValue();
            int skewCount = skewCountNode.getValue();
            int raypathCount = raypathCountNode.getValue();
            // Inverse of the computation above: 24 with skew 2 and shotCount 10 stores shot 4. The
            // handlers in this file only pass indices from the current skew's block, so the stored
            // shot stays between 0 and shotCount - 1.
            shotIndexNode.setValue(raypathIndex - (skewIndex * (raypathCount / skewCount)));
        }

    }

    /** Trouve l'indice du @see RayPath et le temps dans celui-ci correspondant à la position la plus proche d'un clic utilisateur
     *
     * @param raypathList liste des rayons déterminant la courbe
     * @param firstRaypathIndex indice du premier rayon à prendre en compte dans la courbe
     * @param lastRaypathIndex indice du dernier rayon à prendre en compte dans la courbe
     * @param pos position à laquelle est cliquée la souris
     * @return indice du @see RayPath et temps associé correspondant à la position la plus proche du clic
     */
    public static Match pickRaypath(List<RayPath> raypathList, int firstRaypathIndex, int lastRaypathIndex, Point2d pos) {
        // Starting at infinity lets the first finite distance win; the returned Match is new on
        // every call.
        double minDistance = Double.POSITIVE_INFINITY;
        Match match = new Match();
        // Each index is read with List.get, so both bounds must lie inside the list.
        for (int shotIndex : MathUtil.range(firstRaypathIndex, lastRaypathIndex)) {

            RayPath raypath = raypathList.get(shotIndex);
            // Null raypaths are skipped rather than ending the search.
            if (raypath == null) {
                continue;
            }

            for (int segmentIndex : MathUtil.count(raypath.getNbSegments())) {
                double startTime = raypath.startTime(segmentIndex);
                double endTime = raypath.endTime(segmentIndex);
                Point2d origin = new Point2d(raypath.startX(segmentIndex), raypath.startY(segmentIndex));
                Point2d ext = new Point2d(raypath.endX(segmentIndex), raypath.endY(segmentIndex));
                Segment2d segment = new Segment2d(origin, ext);

                // Alpha gives the position of the nearest point along the segment, clamped so the
                // point stays between the segment's ends.
                double alpha = MathUtil.clamp(GeomUtils.getAplhaPos(segment, pos), 0, 1);
                // Distance from the click to that nearest point on the segment.
                double distance = GeomUtils.getDistance(segment.getBarycentre(1 - alpha), pos);

                // Strict comparison keeps the first of equal distances, so earlier raypaths and
                // segments win ties.
                if (distance < minDistance) {
                    minDistance = distance;
                    match.raypathIndex = shotIndex;
                    // Interpolates the time over the segment: times 2.0 to 4.0 with alpha 0.25
                    // give 2.5.
                    match.time = startTime + (alpha * (endTime - startTime));
                }
            }
        }
        // With an empty range, only null raypaths or no segments, raypathIndex stays
        // Integer.MIN_VALUE and time stays NaN; callers test raypathIndex >= 0.
        return match;
    }

    /**
     * Result of pickRaypath: the chosen global raypath index and the time on it, with
     * Integer.MIN_VALUE and NaN meaning no match.
     */
    public static class Match {
        public int raypathIndex = Integer.MIN_VALUE;
        public double time = Double.NaN;
    }
}
