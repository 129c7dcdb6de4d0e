/*
 * Builds and maintains the side views of a multi-view 2D scan display. An Up view and a Right view
 * show the displayed data kind (AMPLITUDE, PROFONDEUR or TEMPS_VOL) against the two scan axes, and
 * the bounds of a Corner view are also set here. The constructor wires reference nodes, unit nodes
 * and solid cursors, and starts the style, colour and displayed-data listeners. populate() must
 * then be called once: it creates the scales, colour tables, second cursor and dotted markers and
 * registers them with the host through ISpecimenScanAccessor. Listener callbacks then keep styles,
 * colours, markers, the colour map, axis labels and view bounds in step with node changes.
 */
package fr.pelnenia.visudck.us.ibst.ui_new;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMap;
import fr.pelnenia.civavisu.core.graph.curseur.AHVGraphCursor;
import fr.pelnenia.civavisu.core.graph.curseur.HGraphCursor;
import fr.pelnenia.civavisu.core.graph.curseur.VGraphCursor;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.civavisu.us.ibst.util.AmpUnitNodeBuilder;
import fr.pelnenia.common.util.units.AUnitNode;
import fr.pelnenia.common.util.units.UnitRefNode;
import fr.pelnenia.ui.GraphicTools;
import fr.pelnenia.visudck.core.data.CursorStateNode;
import fr.pelnenia.visudck.core.graph.scale.ABasicScaleGrObj;
import fr.pelnenia.visudck.core.graph.scale.BottomTitleScaleGrObj;
import fr.pelnenia.visudck.core.graph.scale.DynBottomSymScaleGrObj;
import fr.pelnenia.visudck.core.graph.scale.DynLeftSymScaleGrObj;
import fr.pelnenia.visudck.core.graph.scale.LeftTitleScaleGrObj;
import fr.pelnenia.visudck.core.graph.scale.ctbl.HScaleColTblGrObj;
import fr.pelnenia.visudck.core.graph.scale.ctbl.VScaleColTblGrObj;
import fr.pelnenia.visudck.core.ui.ACvMultiViewControl2D;
import fr.pelnenia.visudck.core.ui.serv.IDisplayedDataService;
import fr.pelnenia.visudck.core.ui.serv.IDisplayedDataService.DisplayedData;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.parameters.CursorState;
import fr.pelnenia.visudck.us.ibst.data.DisplayedDataUnitNode;
import fr.pelnenia.visudck.us.ibst.ui.AScan2D;
import fr.pelnenia.visudck.us.ibst.ui.BundleTool;
import fr.pelnenia.visudck.us.ibst.ui.support.INodesSupport;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.IDataNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.RefValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.geom.g1d.Interval;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.beans.PropertyChangeEvent;

/**
 * Final controller held by a host view. All access to views and data goes through the accessor
 * passed in, and the inner listeners read and write its fields directly.
 */
public final class MultiViewSpecimenScanController {
    
    /**
     * Shared graphics settings source. The controller reads the cursor colour and stroke nodes and
     * the scale colour node from it, once at setup and again in the listeners.
     */
    private static final GraphicTools graphicTools = GraphicTools.getInstance();
    
    /**
     * Reacts to colour, stroke and cursor-state changes by restyling, showing or hiding the solid
     * and dotted cursors. It is registered on its nodes in the constructor.
     */
    private final CursorStyleUpdater            cursorsUpdater                  = new CursorStyleUpdater();
    /**
     * Unit node that tracks the displayed data kind. The dynamic data scales and all dotted marker
     * cursors are built on it, so they follow the kind that is on screen.
     */
    private final DisplayedDataUnitNode         refDisplayedDataUnitNode;
    /**
     * Created last in the constructor because its own constructor calls resetFrom, which needs
     * refRampColorMapNode to exist already.
     */
    private final DisplayedDataListener         displayedDatalistener;
    /**
     * Reapplies the scale colour to the four axis scales after each change of colorScaleNode.
     */
    private final AdapterListener               adapter                         = new AdapterListener();
    /**
     * The controller's only route to the views and data. Every GrObj this class creates is handed
     * to it together with the view it belongs to.
     */
    private final ISpecimenScanAccessor         specimenScanAccessor;

    /**
     * Stays null until populate(), which creates it and registers it on the coordinate context,
     * dynamics and source nodes.
     */
    private EchoDynAlgoResultListener           echoDynAlgoResultListener       = null;
    /**
     * Reference node for the second cursor on the Up view's horizontal axis. It starts on axis
     * quantity 0 and is retargeted to quantity 1 when the listener sees swapped axes.
     */
    private final RefValueNode<Double>          refCursor2xNode;
    /**
     * Colour map shown by both colour tables. It starts with no target; resetFrom points it at the
     * getTablesCouleurs, getDepthColorMapNode or getTofColorMapNode node.
     */
    private final RefValueNode<IRampColorMap>   refRampColorMapNode;

    /**
     * Reference nodes for the first cursor's x and y and the second cursor's y. The cursors hold
     * these nodes, and the listener retargets the nodes instead of rebuilding the cursors, so x
     * and y can trade axis quantities.
     */
    private RefValueNode<Double>                refCursor1xNode                 = null;
    private RefValueNode<Double>                refCursor1yNode                 = null;
    private RefValueNode<Double>                refCursor2yNode                 = null;

    /**
     * Unit references for the Up view's horizontal title scale (refUnit0Node) and the Right view's
     * vertical one (refUnit1Node). They are swapped between axis quantities in the same way as the
     * cursor nodes.
     */
    private UnitRefNode                         refUnit0Node                    = null;
    private UnitRefNode                         refUnit1Node                    = null;

    /**
     * Style nodes taken from graphicTools. The cursor 1 colour also colours every dotted marker,
     * while the strokes apply to the solid cursors only.
     */
    private IValueNode<Color>                   colorCursor1Node                = null;
    private IValueNode<Color>                   colorCursor2Node                = null;
    private IValueNode<Stroke>                  strokeCursor1Node               = null;
    private IValueNode<Stroke>                  strokeCursor2Node               = null;
    /**
     * Axis scales. In the Up view, H is the titled axis for the horizontal quantity and V the
     * dynamic data scale. In the Right view, H is the dynamic data scale and V the titled axis.
     * The titled ones are replaced by the listener when the axes swap.
     */
    private ABasicScaleGrObj                    upScaleAxisH                    = null;
    private ABasicScaleGrObj                    upScaleAxisV                    = null;
    private ABasicScaleGrObj                    rightScaleAxisH                 = null;
    private ABasicScaleGrObj                    rightScaleAxisV                 = null;
    
    /**
     * Solid cursors. The right ones are horizontal lines on the y reference nodes; the up ones are
     * vertical lines on the x reference nodes. Which of them are visible follows cursorStateNode.
     */
    private AHVGraphCursor                      rightGraphCursor1               = null;
    private AHVGraphCursor                      rightGraphCursor2               = null;
    private AHVGraphCursor                      upGraphCursor1                  = null;
    private AHVGraphCursor                      upGraphCursor2                  = null;
    /**
     * Dotted marker cursors, one pair per displayed data kind; resetFrom shows only the pair that
     * matches the current kind. Each pair shares one value node, so both views mark the same
     * value.
     */
    private AHVGraphCursor                      rightAmpDottedGraphCursor       = null;
    private AHVGraphCursor                      upAmpDottedGraphCursor          = null;
    private AHVGraphCursor                      rightTofDottedGraphCursor       = null;
    private AHVGraphCursor                      upTofDottedGraphCursor          = null;
    private AHVGraphCursor                      rightDepthDottedGraphCursor     = null;
    private AHVGraphCursor                      upDepthDottedGraphCursor        = null;
    
    private final IValueNode<Color>             colorScaleNode;
    /**
     * Cursor-count state from the view context. NONE, ONE or TWO selects which solid cursors are
     * visible.
     */
    private final CursorStateNode               cursorStateNode;
    /**
     * Stroke of the dotted markers: width 0.5, round caps, miter joins with limit 10, and a
     * repeating dash of 5 drawn, 4 gap, 10 drawn, 4 gap, starting at phase 0.
     */
    private static final Stroke DOTTED_LINE = new BasicStroke(0.5f, BasicStroke.CAP_ROUND,
            BasicStroke.JOIN_MITER,
            10.0f, new float[] {5.0f, 4.0f, 10.0f, 4.0f}, 0.0f);

    /**
     * Everything the controller needs from its host: node support, the two axis quantities, the
     * view context, the coordinate context and displayed data nodes, value ranges by quantity
     * code, and ways to set bounds and to add or remove graphics per view.
     */
    public interface ISpecimenScanAccessor {
        INodesSupport getNodesSupport();
        /**
         * Index 0 feeds the horizontal and index 1 the vertical cursor and unit nodes in the
         * unswapped layout. The constructor reads both, so the array needs at least two entries.
         */
        int[] getAxisQuantities();
        IIbstViewContext getCurrentViewContext();
        IROValueNode<CoordContext> getCoordContextNode();
        IROValueNode<IDisplayedDataService.DisplayedData> getDisplayedDataNode();
        Interval getRange(final int typeQte);
        /**
         * The listener sets the external and zoomed bounds to the same area for each of the Up,
         * Right and Corner views.
         */
        void setExternalUserBounds(final RectangularArea d, final ACvMultiViewControl2D.ETypeView p);
        void setZoomedUserBounds(final RectangularArea d, final ACvMultiViewControl2D.ETypeView p);
        /**
         * Used for every object this class places. removeService undoes it when the listener
         * replaces the titled scales.
         */
        void addService(final GrObj g, final ACvMultiViewControl2D.ETypeView p);
        void addGraphic(final GrObj g, final ACvMultiViewControl2D.ETypeView p);
        void removeService(final GrObj g, final ACvMultiViewControl2D.ETypeView p);
    }
    
    /**
     * Sets up everything that does not need populate(): reference and unit nodes bound to the
     * unswapped axes, three solid cursors built on them, style nodes, and listeners.
     * upGraphCursor2 and all scales are made later, in populate().
     */
    public MultiViewSpecimenScanController(final ISpecimenScanAccessor accessor) {
        super();
        this.specimenScanAccessor   = accessor;
        // Each RefValueNode below gets this source node as its second constructor argument.
        IDataNode   ownerCloseableNode = accessor.getNodesSupport().getSourceNode();
        // Axis quantity 0 feeds the x cursor nodes and quantity 1 the y nodes, the layout for a
        // transform with no swap. The listener redoes this binding when it sees a swap.
        this.refCursor2xNode = new RefValueNode<>(accessor.getNodesSupport().getQte2Curseur(accessor.getAxisQuantities()[0]), ownerCloseableNode);
        this.refRampColorMapNode = new RefValueNode<>(null, ownerCloseableNode);

        this.refCursor1xNode = new RefValueNode<>(accessor.getNodesSupport().getQteCurseur(accessor.getAxisQuantities()[0]), ownerCloseableNode);
        this.refCursor1yNode = new RefValueNode<>(accessor.getNodesSupport().getQteCurseur(accessor.getAxisQuantities()[1]), ownerCloseableNode);
        this.refCursor1yNode = new RefValueNode<>(accessor.getNodesSupport().getQteCurseur(accessor.getAxisQuantities()[1]), ownerCloseableNode);
        this.refCursor2yNode = new RefValueNode<>(accessor.getNodesSupport().getQte2Curseur(accessor.getAxisQuantities()[1]), ownerCloseableNode);

        // Unit nodes for the two axis quantities, wrapped in UnitRefNode so the listener can
        // retarget them when the axes swap.
        this.refUnit0Node = new UnitRefNode(AScan2D.getUnitNode(accessor.getNodesSupport(), accessor.getAxisQuantities()[0]));
        this.refUnit1Node = new UnitRefNode(AScan2D.getUnitNode(accessor.getNodesSupport(), accessor.getAxisQuantities()[1]));

        // Combines the displayed data node with the amplitude, time and depth unit nodes of the
        // current view context into one unit source for the data scales and markers.
        this.refDisplayedDataUnitNode = new DisplayedDataUnitNode(accessor.getDisplayedDataNode(),
                accessor.getCurrentViewContext().getAmpUnitNode(),
                accessor.getCurrentViewContext().getTempsUnitNode(),
                accessor.getCurrentViewContext().getDepthUnitNode());
        
        // Style nodes are read once here. populate() applies their current values, and
        // cursorsUpdater applies later changes.
        this.colorCursor1Node = MultiViewSpecimenScanController.graphicTools.getColorCursor1Node();
        this.colorCursor2Node = MultiViewSpecimenScanController.graphicTools.getColorCursor2Node();
        this.strokeCursor1Node = MultiViewSpecimenScanController.graphicTools.getStrokeCursor1Node();
        this.strokeCursor2Node = MultiViewSpecimenScanController.graphicTools.getStrokeCursor2Node();
        // rightGraphCursor1 exists before cursorsUpdater starts listening, and the updater checks
        // it before acting.
        this.rightGraphCursor1 = new HGraphCursor(this.refCursor1yNode, true);
        this.rightGraphCursor2 = new HGraphCursor(this.refCursor2yNode, true);
        // upGraphCursor2 is not made here but in populate(), on refCursor2xNode.
        this.upGraphCursor1 = new VGraphCursor(this.refCursor1xNode, true);
        
        this.colorScaleNode = MultiViewSpecimenScanController.graphicTools.getColorScaleNode();
        this.cursorStateNode = accessor.getCurrentViewContext().getCursorStateNode();
        
        // From here on, a change to any of these five nodes reaches
        // CursorStyleUpdater.handlePropertyChangeEvent.
        this.cursorsUpdater.listenTo(this.colorCursor1Node);
        this.cursorsUpdater.listenTo(this.strokeCursor1Node);
        this.cursorsUpdater.listenTo(this.colorCursor2Node);
        this.cursorsUpdater.listenTo(this.strokeCursor2Node);
        this.cursorsUpdater.listenTo(this.cursorStateNode);

        // The scale colour node alone drives adapter. Its callback touches all four axis scales,
        // which populate() creates.
        this.adapter.listenTo(this.colorScaleNode);
        // Registers on the displayed data node and applies its current value at once. At this
        // point the dotted cursors are still null, so only the colour map target is set.
        this.displayedDatalistener = new DisplayedDataListener(accessor.getDisplayedDataNode());
    }

    /**
     * Must be called once after construction. It creates and registers the remaining graphics per
     * view, starts the coordinate-context listener before building the scales, and applies current
     * colours and cursor state. It ends with resetFrom so that the newly built dotted markers
     * match the displayed data.
     */
    public void populate() {
        // Built first because the cursor-state block further down sets its visibility. It starts
        // in the cursor 2 colour with no label.
        this.upGraphCursor2 = new VGraphCursor(this.refCursor2xNode, true);
        this.upGraphCursor2.setColor(this.colorCursor2Node.getValue());
        this.upGraphCursor2.setLabelVisible(false);
        this.specimenScanAccessor.addService(this.upGraphCursor2, ACvMultiViewControl2D.ETypeView.Up);
        
        
        // Listens from this point on. Its callback uses upScaleAxisH and rightScaleAxisV, which
        // are assigned a few lines below.
        this.echoDynAlgoResultListener = new EchoDynAlgoResultListener();
        this.echoDynAlgoResultListener.listenTo(this.specimenScanAccessor.getCoordContextNode());
        this.echoDynAlgoResultListener.listenTo(this.specimenScanAccessor.getNodesSupport().getDynamiqueNode());
        this.echoDynAlgoResultListener.listenTo(this.specimenScanAccessor.getCurrentViewContext().getSourceNode());

        // Data scales: vertical in the Up view and horizontal in the Right view. Both take their
        // units from refDisplayedDataUnitNode.
        this.upScaleAxisV = new DynLeftSymScaleGrObj(null, this.refDisplayedDataUnitNode);
        this.upScaleAxisV.setBackGroundVisible(false);
        this.rightScaleAxisH = new DynBottomSymScaleGrObj(null, this.refDisplayedDataUnitNode);
        this.rightScaleAxisH.setBackGroundVisible(false);
        
        // Axis names depend on whether the source is a concatenation. The listener reads the same
        // flag when it relabels.
        boolean isConc = this.specimenScanAccessor.getCurrentViewContext().getSourceNode().getInstance().isConcatenation();
        String labelH = BundleTool.getAxisName(this.specimenScanAccessor.getAxisQuantities()[0],isConc);
        final String labelV = BundleTool.getAxisName(this.specimenScanAccessor.getAxisQuantities()[1],isConc);
        // Titled scales start with quantity 0 on the Up view's horizontal axis and quantity 1 on
        // the Right view's vertical axis, the unswapped layout.
        this.upScaleAxisH = new BottomTitleScaleGrObj(labelH, this.refUnit0Node);
        this.upScaleAxisH.setUnitVisible(true);
        this.upScaleAxisH.setBackGroundVisible(false);
        this.rightScaleAxisV = new LeftTitleScaleGrObj(labelV, this.refUnit1Node);
        this.rightScaleAxisV.setUnitVisible(true);
        this.rightScaleAxisV.setBackGroundVisible(false);

        // The axis colour is read once here; adapter keeps it current afterwards.
        final Color axisColor = MultiViewSpecimenScanController.graphicTools.getColorScaleNode().getValue();
        if (null != this.upScaleAxisV) {
            // Each data scale is paired with a colour table on refRampColorMapNode, so the colour
            // bar changes along with resetFrom's choice of map.
            final VScaleColTblGrObj vScaleColTblGrObj = new VScaleColTblGrObj(this.refRampColorMapNode);
            this.specimenScanAccessor.addService(vScaleColTblGrObj, ACvMultiViewControl2D.ETypeView.Up);
            this.upScaleAxisV.setTextColor(axisColor);
            this.upScaleAxisV.setLabelColor(axisColor);
            this.specimenScanAccessor.addService(this.upScaleAxisV, ACvMultiViewControl2D.ETypeView.Up);
        }
        if (null != this.upScaleAxisH) {
            this.upScaleAxisH.setTextColor(axisColor);
            this.upScaleAxisH.setLabelColor(axisColor);
            this.specimenScanAccessor.addService(this.upScaleAxisH, ACvMultiViewControl2D.ETypeView.Up);
        }
        if (null != this.rightScaleAxisH) {
            final HScaleColTblGrObj hScaleColTblGrObj = new HScaleColTblGrObj(this.refRampColorMapNode);
            this.specimenScanAccessor.addService(hScaleColTblGrObj, ACvMultiViewControl2D.ETypeView.Right);
            this.rightScaleAxisH.setTextColor(axisColor);
            this.rightScaleAxisH.setLabelColor(axisColor);
            this.specimenScanAccessor.addService(this.rightScaleAxisH, ACvMultiViewControl2D.ETypeView.Right);
        }
        if (null != this.rightScaleAxisV) {
            this.rightScaleAxisV.setTextColor(axisColor);
            this.rightScaleAxisV.setLabelColor(axisColor);
            this.specimenScanAccessor.addService(this.rightScaleAxisV, ACvMultiViewControl2D.ETypeView.Right);
        }

        // Solid cursors take the current values of the cursor colour nodes and show no labels.
        // Stroke values are left to cursorsUpdater.
        this.upGraphCursor1.setColor(this.colorCursor1Node.getValue());
        this.upGraphCursor1.setLabelVisible(false);
        
        this.rightGraphCursor1.setColor(this.colorCursor1Node.getValue());
        this.rightGraphCursor1.setLabelVisible(false);
        this.rightGraphCursor2.setColor(this.colorCursor2Node.getValue());
        this.rightGraphCursor2.setLabelVisible(false);
        // The first cursor pair and the second right cursor are registered here; upGraphCursor2
        // was added at the start of this method.
        this.specimenScanAccessor.addService(this.upGraphCursor1, ACvMultiViewControl2D.ETypeView.Up);
        this.specimenScanAccessor.addService(this.rightGraphCursor1, ACvMultiViewControl2D.ETypeView.Right);
        this.specimenScanAccessor.addService(this.rightGraphCursor2, ACvMultiViewControl2D.ETypeView.Right);

        // Same mapping as the cursorStateNode branch of CursorStyleUpdater. NONE hides all four
        // solid cursors, ONE shows only cursor 1 in both views, and TWO shows both. Any other
        // value leaves visibility untouched.
        final CursorState cursorState = this.cursorStateNode.getValue();
        if (cursorState == CursorState.NONE) {
            this.upGraphCursor1.setVisible(false);
            this.rightGraphCursor1.setVisible(false);
            this.upGraphCursor2.setVisible(false);
            this.rightGraphCursor2.setVisible(false);
        } else if (cursorState == CursorState.ONE) {
            this.upGraphCursor1.setVisible(true);
            this.rightGraphCursor1.setVisible(true);
            this.upGraphCursor2.setVisible(false);
            this.rightGraphCursor2.setVisible(false);
        } else if (cursorState == CursorState.TWO) {
            this.upGraphCursor1.setVisible(true);
            this.rightGraphCursor1.setVisible(true);
            this.upGraphCursor2.setVisible(true);
            this.rightGraphCursor2.setVisible(true);
        }

        // Builds an amplitude unit node from the source and sets it to dB so that -6 dB can be
        // turned into a raw value with getRaw. The amplitude marker sits at that raw value.
        final AUnitNode unitNode =AmpUnitNodeBuilder.build(this.specimenScanAccessor.getNodesSupport().getSourceNode());
        unitNode.setUnit("dB");
        final IValueNode<Double> dottedValueNode = new ValueNode<>(unitNode.getValue().getRaw(-6.));
        // In the Up view the data runs vertically, so the marker there is a horizontal cursor. In
        // the Right view the data runs horizontally, so it is a vertical one. Both share
        // dottedValueNode and take units from refDisplayedDataUnitNode.
        this.upAmpDottedGraphCursor = new HGraphCursor(dottedValueNode, this.refDisplayedDataUnitNode, true);
        
        this.upAmpDottedGraphCursor.setColor(this.colorCursor1Node.getValue());
        this.upAmpDottedGraphCursor.setStroke(MultiViewSpecimenScanController.DOTTED_LINE);
        this.rightAmpDottedGraphCursor = new VGraphCursor(dottedValueNode, this.refDisplayedDataUnitNode, true);
        this.rightAmpDottedGraphCursor.setColor(this.colorCursor1Node.getValue());
        this.rightAmpDottedGraphCursor.setStroke(MultiViewSpecimenScanController.DOTTED_LINE);
        this.specimenScanAccessor.addService(this.upAmpDottedGraphCursor, ACvMultiViewControl2D.ETypeView.Up);
        this.specimenScanAccessor.addService(this.rightAmpDottedGraphCursor, ACvMultiViewControl2D.ETypeView.Right);
        
        // The tof and depth markers start at getCenterValue of the range the accessor returns for
        // codes 21 and 23. These are the same codes the listener uses for the data extent.
        final Interval tofRange = this.specimenScanAccessor.getRange(21);
        final IValueNode<Double> tofValueNode = new ValueNode<>(tofRange.getCenterValue());
        this.upTofDottedGraphCursor = new HGraphCursor(tofValueNode, this.refDisplayedDataUnitNode, true);
        this.upTofDottedGraphCursor.setColor(this.colorCursor1Node.getValue());
        this.upTofDottedGraphCursor.setStroke(MultiViewSpecimenScanController.DOTTED_LINE);
        this.rightTofDottedGraphCursor = new VGraphCursor(tofValueNode, this.refDisplayedDataUnitNode, true);
        this.rightTofDottedGraphCursor.setColor(this.colorCursor1Node.getValue());
        this.rightTofDottedGraphCursor.setStroke(MultiViewSpecimenScanController.DOTTED_LINE);
        this.specimenScanAccessor.addService(this.upTofDottedGraphCursor, ACvMultiViewControl2D.ETypeView.Up);
        this.specimenScanAccessor.addService(this.rightTofDottedGraphCursor, ACvMultiViewControl2D.ETypeView.Right);
        
        final Interval depthRange = this.specimenScanAccessor.getRange(23);
        final IValueNode<Double> depthValueNode = new ValueNode<>(depthRange.getCenterValue());
        this.upDepthDottedGraphCursor = new HGraphCursor(depthValueNode, this.refDisplayedDataUnitNode, true);
        this.upDepthDottedGraphCursor.setColor(this.colorCursor1Node.getValue());
        this.upDepthDottedGraphCursor.setStroke(MultiViewSpecimenScanController.DOTTED_LINE);
        this.rightDepthDottedGraphCursor = new VGraphCursor(depthValueNode, this.refDisplayedDataUnitNode, true);
        this.rightDepthDottedGraphCursor.setColor(this.colorCursor1Node.getValue());
        this.rightDepthDottedGraphCursor.setStroke(MultiViewSpecimenScanController.DOTTED_LINE);
        this.specimenScanAccessor.addService(this.upDepthDottedGraphCursor, ACvMultiViewControl2D.ETypeView.Up);
        this.specimenScanAccessor.addService(this.rightDepthDottedGraphCursor, ACvMultiViewControl2D.ETypeView.Right);
        // The constructor's earlier resetFrom ran while these markers were still null. This call
        // sets their visibility for the current displayed data.
        this.resetFrom(this.specimenScanAccessor.getDisplayedDataNode().getValue());
    }

    /**
     * Reacts to changes of the main coordinate context, the dynamics node and the source node.
     * When the axis layout changes, it rebinds cursors, units and titled scales. On every call it
     * recomputes the Up, Right and Corner bounds from the main view's extent and the data range.
     */
    private class EchoDynAlgoResultListener extends ANodeListener {
        /**
         * Shear values last applied. Both start at 0, the value for a transform without a swap.
         */
        private double xShear = 0;
        private double yShear = 0;

        public EchoDynAlgoResultListener() {
            super();
        }

        /**
         * Runs after each transaction on any of the three watched nodes.
         */
        @Override
        protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
            // Nothing is done until the main coordinate context has a value.
            final CoordContext mainCtx = MultiViewSpecimenScanController.this.specimenScanAccessor.getCoordContextNode().getValue();
            if (null == mainCtx) {
                return;
            }

            // Only the shear and scale terms are read. Shear decides whether the main axes are
            // swapped. A scale term equal to 1 keeps an axis in min-to-max order, and any other
            // value flips it.
            final AffineTransform tempTransfo = mainCtx.getLocalTransform();
            final double xShearTemp = tempTransfo.getShearX();
            final double yShearTemp = tempTransfo.getShearY();
            final double xScaleTemp = tempTransfo.getScaleX();
            final double yScaleTemp = tempTransfo.getScaleY();

            boolean isConc = MultiViewSpecimenScanController.this.specimenScanAccessor.getCurrentViewContext().getSourceNode().getInstance().isConcatenation();

            // Rebinding runs only when both stored shears differ from the new ones. Example:
            // stored 0 and 0, new shear x 1 and shear y -1. Both differ, so cursors, units and
            // titles move to the swapped quantities, and 1 and -1 are stored. A later call with
            // the same transform skips this block and only updates bounds.
            if (this.xShear != xShearTemp && this.yShear != yShearTemp) {

                String labelH;
                String labelV;

                // a shear of +/-1 means the axes are swapped
                if ((xShearTemp == 1) || (xShearTemp == -1)) {
                    // Swapped layout: the x cursor nodes and the horizontal title unit follow
                    // quantity 1, the y nodes and the vertical unit follow quantity 0, and the
                    // labels trade places to match.
                    MultiViewSpecimenScanController.this.refCursor1xNode.setReferenceNode(MultiViewSpecimenScanController.this.specimenScanAccessor.getNodesSupport().getQteCurseur(MultiViewSpecimenScanController.this.specimenScanAccessor.getAxisQuantities()[1]));
                    MultiViewSpecimenScanController.this.refCursor2xNode.setReferenceNode(MultiViewSpecimenScanController.this.specimenScanAccessor.getNodesSupport().getQte2Curseur(MultiViewSpecimenScanController.this.specimenScanAccessor.getAxisQuantities()[1]));

                    MultiViewSpecimenScanController.this.refCursor1yNode.setReferenceNode(MultiViewSpecimenScanController.this.specimenScanAccessor.getNodesSupport().getQteCurseur(MultiViewSpecimenScanController.this.specimenScanAccessor.getAxisQuantities()[0]));
                    MultiViewSpecimenScanController.this.refCursor2yNode.setReferenceNode(MultiViewSpecimenScanController.this.specimenScanAccessor.getNodesSupport().getQte2Curseur(MultiViewSpecimenScanController.this.specimenScanAccessor.getAxisQuantities()[0]));

                    MultiViewSpecimenScanController.this.refUnit0Node.setReferenceNode(AScan2D.getUnitNode(MultiViewSpecimenScanController.this.specimenScanAccessor.getNodesSupport(), MultiViewSpecimenScanController.this.specimenScanAccessor.getAxisQuantities()[1]));
                    MultiViewSpecimenScanController.this.refUnit1Node.setReferenceNode(AScan2D.getUnitNode(MultiViewSpecimenScanController.this.specimenScanAccessor.getNodesSupport(), MultiViewSpecimenScanController.this.specimenScanAccessor.getAxisQuantities()[0]));

                    labelH = BundleTool.getAxisName(MultiViewSpecimenScanController.this.specimenScanAccessor.getAxisQuantities()[1],isConc);
                    labelV = BundleTool.getAxisName(MultiViewSpecimenScanController.this.specimenScanAccessor.getAxisQuantities()[0],isConc);

                } else {
                    // Unswapped layout: the constructor's binding of quantity 0 to x and quantity
                    // 1 to y is restored.
                    MultiViewSpecimenScanController.this.refCursor1xNode.setReferenceNode(MultiViewSpecimenScanController.this.specimenScanAccessor.getNodesSupport().getQteCurseur(MultiViewSpecimenScanController.this.specimenScanAccessor.getAxisQuantities()[0]));
                    MultiViewSpecimenScanController.this.refCursor2xNode.setReferenceNode(MultiViewSpecimenScanController.this.specimenScanAccessor.getNodesSupport().getQte2Curseur(MultiViewSpecimenScanController.this.specimenScanAccessor.getAxisQuantities()[0]));

                    MultiViewSpecimenScanController.this.refCursor1yNode.setReferenceNode(MultiViewSpecimenScanController.this.specimenScanAccessor.getNodesSupport().getQteCurseur(MultiViewSpecimenScanController.this.specimenScanAccessor.getAxisQuantities()[1]));
                    MultiViewSpecimenScanController.this.refCursor2yNode.setReferenceNode(MultiViewSpecimenScanController.this.specimenScanAccessor.getNodesSupport().getQte2Curseur(MultiViewSpecimenScanController.this.specimenScanAccessor.getAxisQuantities()[1]));

                    MultiViewSpecimenScanController.this.refUnit0Node.setReferenceNode(AScan2D.getUnitNode(MultiViewSpecimenScanController.this.specimenScanAccessor.getNodesSupport(), MultiViewSpecimenScanController.this.specimenScanAccessor.getAxisQuantities()[0]));
                    MultiViewSpecimenScanController.this.refUnit1Node.setReferenceNode(AScan2D.getUnitNode(MultiViewSpecimenScanController.this.specimenScanAccessor.getNodesSupport(), MultiViewSpecimenScanController.this.specimenScanAccessor.getAxisQuantities()[1]));

                    labelH = BundleTool.getAxisName(MultiViewSpecimenScanController.this.specimenScanAccessor.getAxisQuantities()[0],isConc);
                    labelV = BundleTool.getAxisName(MultiViewSpecimenScanController.this.specimenScanAccessor.getAxisQuantities()[1],isConc);
                }

                // New labels need new scale objects here, so the old ones are removed from their
                // views first. The replacements reuse the retargeted unit reference nodes.
                MultiViewSpecimenScanController.this.specimenScanAccessor.removeService(MultiViewSpecimenScanController.this.upScaleAxisH, ACvMultiViewControl2D.ETypeView.Up);
                MultiViewSpecimenScanController.this.specimenScanAccessor.removeService(MultiViewSpecimenScanController.this.rightScaleAxisV, ACvMultiViewControl2D.ETypeView.Right);

                MultiViewSpecimenScanController.this.upScaleAxisH = new BottomTitleScaleGrObj(labelH,
                        MultiViewSpecimenScanController.this.refUnit0Node);
                MultiViewSpecimenScanController.this.upScaleAxisH.setUnitVisible(true);
                MultiViewSpecimenScanController.this.upScaleAxisH.setBackGroundVisible(false);
                MultiViewSpecimenScanController.this.rightScaleAxisV = new LeftTitleScaleGrObj(labelV,
                        MultiViewSpecimenScanController.this.refUnit1Node);
                MultiViewSpecimenScanController.this.rightScaleAxisV.setUnitVisible(true);
                MultiViewSpecimenScanController.this.rightScaleAxisV.setBackGroundVisible(false);

                
                // Fresh colour tables on the same colour map node are added to both views along
                // with the new scales.
                final HScaleColTblGrObj hScaleColTblGrObj = new HScaleColTblGrObj(MultiViewSpecimenScanController.this.refRampColorMapNode);
                final VScaleColTblGrObj vScaleColTblGrObj = new VScaleColTblGrObj(MultiViewSpecimenScanController.this.refRampColorMapNode);

                MultiViewSpecimenScanController.this.specimenScanAccessor.addService(vScaleColTblGrObj, ACvMultiViewControl2D.ETypeView.Up);
                MultiViewSpecimenScanController.this.specimenScanAccessor.addService(hScaleColTblGrObj, ACvMultiViewControl2D.ETypeView.Right);
                MultiViewSpecimenScanController.this.specimenScanAccessor.addService(MultiViewSpecimenScanController.this.upScaleAxisH, ACvMultiViewControl2D.ETypeView.Up);
                MultiViewSpecimenScanController.this.specimenScanAccessor.addService(MultiViewSpecimenScanController.this.rightScaleAxisV, ACvMultiViewControl2D.ETypeView.Right);
                
                // Stored only after the rebinding, so the next comparison is made against the
                // layout now on screen.
                this.xShear = xShearTemp;
                this.yShear = yShearTemp;
            }

            // Horizontal extent of the Up view, matching the main view's horizontal quantity. With
            // swapped axes it comes from the main Y bounds, otherwise from X. Example: shear x -1
            // with Ymin 0 and Ymax 50 gives (50, 0); shear x 0 with scale x -1 and X from 0 to 100
            // gives (100, 0).
            final Interval hRange;
            if (xShearTemp == 1.0) {
                hRange = new Interval(mainCtx.getYmin(), mainCtx.getYmax());
            } else if (xShearTemp == -1.0) {
                hRange = new Interval(mainCtx.getYmax(), mainCtx.getYmin());
            } else if (xScaleTemp == 1.0) {
                hRange = new Interval(mainCtx.getXmin(), mainCtx.getXmax());
            } else {
                hRange = new Interval(mainCtx.getXmax(), mainCtx.getXmin());
            }
            // Vertical extent of the Right view, built the same way. A shear y of 1 or -1 takes
            // the main X bounds, otherwise the Y bounds are used. The order follows the sign of
            // the shear, or whether scale y equals 1.
            final Interval vRange;
            if (yShearTemp == 1.0) {
                vRange = new Interval(mainCtx.getXmin(), mainCtx.getXmax());
            } else if (yShearTemp == -1.0) {
                vRange = new Interval(mainCtx.getXmax(), mainCtx.getXmin());
            } else if (yScaleTemp == 1.0) {
                vRange = new Interval(mainCtx.getYmin(), mainCtx.getYmax());
            } else {
                vRange = new Interval(mainCtx.getYmax(), mainCtx.getYmin());
            }
            // Data extent: code 13 as given for AMPLITUDE, code 23 in getInversed() form for
            // PROFONDEUR, and code 21 in getInversed() form for every other kind, including
            // TEMPS_VOL.
            final DisplayedData displayedData = MultiViewSpecimenScanController.this.specimenScanAccessor.getDisplayedDataNode().getValue();
            final Interval dataRange;
            if (displayedData == DisplayedData.AMPLITUDE) {
                dataRange = MultiViewSpecimenScanController.this.specimenScanAccessor.getRange(13);
            } else if (displayedData == DisplayedData.PROFONDEUR) {
                dataRange = MultiViewSpecimenScanController.this.specimenScanAccessor.getRange(23).getInversed();
            } else {
                dataRange = MultiViewSpecimenScanController.this.specimenScanAccessor.getRange(21).getInversed();
            }
            // The Up view puts the main horizontal extent across and the data up the side. The
            // Right view puts the data, in getInversed() form, across and the main vertical extent
            // down the side.
            final RectangularArea upArea = new RectangularArea(hRange, dataRange);
            final RectangularArea rightArea = new RectangularArea(dataRange.getInversed(), vRange);
            // Corner uses the data range on both axes, in getInversed() form on the vertical one.
            final RectangularArea cornerArea = new RectangularArea(dataRange, dataRange.getInversed());
            // External and zoomed bounds get the same area, so the zoomed bounds of each side view
            // are set back to the full area on every callback.
            MultiViewSpecimenScanController.this.specimenScanAccessor.setExternalUserBounds(upArea, ACvMultiViewControl2D.ETypeView.Up);
            MultiViewSpecimenScanController.this.specimenScanAccessor.setZoomedUserBounds(upArea, ACvMultiViewControl2D.ETypeView.Up);
            MultiViewSpecimenScanController.this.specimenScanAccessor.setExternalUserBounds(rightArea, ACvMultiViewControl2D.ETypeView.Right);
            MultiViewSpecimenScanController.this.specimenScanAccessor.setZoomedUserBounds(rightArea, ACvMultiViewControl2D.ETypeView.Right);

            MultiViewSpecimenScanController.this.specimenScanAccessor.setExternalUserBounds(cornerArea, ACvMultiViewControl2D.ETypeView.Corner);
            MultiViewSpecimenScanController.this.specimenScanAccessor.setZoomedUserBounds(cornerArea, ACvMultiViewControl2D.ETypeView.Corner);
        }
    }

    /**
     * Restyles cursors from property change events. Unlike the other listeners, it works per event
     * and checks which node fired.
     */
    private class CursorStyleUpdater extends ANodeListener {
        public CursorStyleUpdater() {
            super();
        }

        @Override
        protected void handlePropertyChangeEvent(final PropertyChangeEvent evt) {
            // Null events are ignored, as are events that arrive while rightGraphCursor1 is null.
            if (evt != null && MultiViewSpecimenScanController.this.rightGraphCursor1 != null) {
                final Object src = evt.getSource();
                // The cursor 1 colour also goes to all six dotted markers. Each branch compares
                // the event source by identity with one watched node.
                if (src == MultiViewSpecimenScanController.this.colorCursor1Node) {
                    MultiViewSpecimenScanController.this.rightGraphCursor1.setColor(MultiViewSpecimenScanController.this.colorCursor1Node.getValue());
                    MultiViewSpecimenScanController.this.upGraphCursor1.setColor(MultiViewSpecimenScanController.this.colorCursor1Node.getValue());
                    MultiViewSpecimenScanController.this.rightAmpDottedGraphCursor.setColor(MultiViewSpecimenScanController.this.colorCursor1Node.getValue());
                    MultiViewSpecimenScanController.this.rightTofDottedGraphCursor.setColor(MultiViewSpecimenScanController.this.colorCursor1Node.getValue());
                    MultiViewSpecimenScanController.this.rightDepthDottedGraphCursor.setColor(MultiViewSpecimenScanController.this.colorCursor1Node.getValue());
                    MultiViewSpecimenScanController.this.upAmpDottedGraphCursor.setColor(MultiViewSpecimenScanController.this.colorCursor1Node.getValue());
                    MultiViewSpecimenScanController.this.upTofDottedGraphCursor.setColor(MultiViewSpecimenScanController.this.colorCursor1Node.getValue());
                    MultiViewSpecimenScanController.this.upDepthDottedGraphCursor.setColor(MultiViewSpecimenScanController.this.colorCursor1Node.getValue());
                } else if (src == MultiViewSpecimenScanController.this.strokeCursor1Node) {
                    MultiViewSpecimenScanController.this.rightGraphCursor1.setStroke(MultiViewSpecimenScanController.this.strokeCursor1Node.getValue());
                    MultiViewSpecimenScanController.this.upGraphCursor1.setStroke(MultiViewSpecimenScanController.this.strokeCursor1Node.getValue());
                } else if (src == MultiViewSpecimenScanController.this.colorCursor2Node) {
                    MultiViewSpecimenScanController.this.rightGraphCursor2.setColor(MultiViewSpecimenScanController.this.colorCursor2Node.getValue());
                    MultiViewSpecimenScanController.this.upGraphCursor2.setColor(MultiViewSpecimenScanController.this.colorCursor2Node.getValue());
                } else if (src == MultiViewSpecimenScanController.this.strokeCursor2Node) {
                    MultiViewSpecimenScanController.this.rightGraphCursor2.setStroke(MultiViewSpecimenScanController.this.strokeCursor2Node.getValue());
                    MultiViewSpecimenScanController.this.upGraphCursor2.setStroke(MultiViewSpecimenScanController.this.strokeCursor2Node.getValue());
                } else if (src == MultiViewSpecimenScanController.this.cursorStateNode) {
                    final CursorState cursorState = MultiViewSpecimenScanController.this.cursorStateNode.getValue();
                    if (cursorState == CursorState.NONE) {
                        MultiViewSpecimenScanController.this.upGraphCursor1.setVisible(false);
                        MultiViewSpecimenScanController.this.rightGraphCursor1.setVisible(false);
                        MultiViewSpecimenScanController.this.upGraphCursor2.setVisible(false);
                        MultiViewSpecimenScanController.this.rightGraphCursor2.setVisible(false);
                    } else if (cursorState == CursorState.ONE) {
                        MultiViewSpecimenScanController.this.upGraphCursor1.setVisible(true);
                        MultiViewSpecimenScanController.this.rightGraphCursor1.setVisible(true);
                        MultiViewSpecimenScanController.this.upGraphCursor2.setVisible(false);
                        MultiViewSpecimenScanController.this.rightGraphCursor2.setVisible(false);
                    } else if (cursorState == CursorState.TWO) {
                        MultiViewSpecimenScanController.this.upGraphCursor1.setVisible(true);
                        MultiViewSpecimenScanController.this.rightGraphCursor1.setVisible(true);
                        MultiViewSpecimenScanController.this.upGraphCursor2.setVisible(true);
                        MultiViewSpecimenScanController.this.rightGraphCursor2.setVisible(true);
                    }
                }
            }
        }
    }

    /**
     * Keeps the four axis scales in the scale colour after each change to colorScaleNode.
     */
    private class AdapterListener extends ANodeListener {

        public AdapterListener() {
            super();
        }

        /**
         * The text and label of each scale get the same colour. The fields are read at call time,
         * so scales replaced by EchoDynAlgoResultListener are covered on the next change.
         */
        @Override
        protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
            MultiViewSpecimenScanController.this.upScaleAxisH.setTextColor(MultiViewSpecimenScanController.this.colorScaleNode.getValue());
            MultiViewSpecimenScanController.this.upScaleAxisH.setLabelColor(MultiViewSpecimenScanController.this.colorScaleNode.getValue());
            MultiViewSpecimenScanController.this.upScaleAxisV.setTextColor(MultiViewSpecimenScanController.this.colorScaleNode.getValue());
            MultiViewSpecimenScanController.this.upScaleAxisV.setLabelColor(MultiViewSpecimenScanController.this.colorScaleNode.getValue());
            MultiViewSpecimenScanController.this.rightScaleAxisH.setTextColor(MultiViewSpecimenScanController.this.colorScaleNode.getValue());
            MultiViewSpecimenScanController.this.rightScaleAxisH.setLabelColor(MultiViewSpecimenScanController.this.colorScaleNode.getValue());
            MultiViewSpecimenScanController.this.rightScaleAxisV.setTextColor(MultiViewSpecimenScanController.this.colorScaleNode.getValue());
            MultiViewSpecimenScanController.this.rightScaleAxisV.setLabelColor(MultiViewSpecimenScanController.this.colorScaleNode.getValue());
        }
    }
    
    /**
     * Follows the displayed data node and calls resetFrom with its value, once at construction and
     * after each change.
     */
    private class DisplayedDataListener extends ANodeListener {
        
        private final IROValueNode<DisplayedData> displayedDataNode;
        
        public DisplayedDataListener(final IROValueNode<DisplayedData> displayedDataNode) {
            super();
            this.displayedDataNode = displayedDataNode;
            this.listenTo(displayedDataNode);
            // Applies the current value immediately rather than waiting for a first change.
            MultiViewSpecimenScanController.this.resetFrom(displayedDataNode.getValue());
        }
        
        @Override
        protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
            MultiViewSpecimenScanController.this.resetFrom(this.displayedDataNode.getValue());
        }
    }

    /**
     * Shows only the dotted markers that match the displayed data kind and points the colour
     * tables at the matching colour map. The null checks let it run from the constructor, before
     * populate() builds the markers. displayedData itself must not be null, because the switch
     * dereferences it.
     */
    private void resetFrom(final DisplayedData displayedData) {
        if (null != this.upAmpDottedGraphCursor) {
            this.upAmpDottedGraphCursor.setVisible(displayedData == DisplayedData.AMPLITUDE);
        }
        if (null != this.rightAmpDottedGraphCursor) {
            this.rightAmpDottedGraphCursor.setVisible(displayedData == DisplayedData.AMPLITUDE);
        }
        if (null != this.upTofDottedGraphCursor) {
            this.upTofDottedGraphCursor.setVisible(displayedData == DisplayedData.TEMPS_VOL);
        }
        if (null != this.rightTofDottedGraphCursor) {
            this.rightTofDottedGraphCursor.setVisible(displayedData == DisplayedData.TEMPS_VOL);
        }
        if (null != this.upDepthDottedGraphCursor) {
            this.upDepthDottedGraphCursor.setVisible(displayedData == DisplayedData.PROFONDEUR);
        }
        if (null != this.rightDepthDottedGraphCursor) {
            this.rightDepthDottedGraphCursor.setVisible(displayedData == DisplayedData.PROFONDEUR);
        }
        // Example: PROFONDEUR shows the two depth markers, hides the other four, and targets
        // getDepthColorMapNode.
        switch (displayedData) {
            case AMPLITUDE:
                this.refRampColorMapNode.setReferenceNode(this.specimenScanAccessor.getNodesSupport().getTablesCouleurs());
                break;
            case PROFONDEUR:
                this.refRampColorMapNode.setReferenceNode(this.specimenScanAccessor.getNodesSupport().getDepthColorMapNode());
                break;
            case TEMPS_VOL:
                this.refRampColorMapNode.setReferenceNode(this.specimenScanAccessor.getNodesSupport().getTofColorMapNode());
                break;
            // Any other kind leaves the colour map target as it was.
            default:
                break;
        }
    }
    
    /**
     * Stops cursorsUpdater from listening to the cursor 1 colour and stroke nodes.
     */
    public void releaseResources() {
        this.cursorsUpdater.stopListening(this.colorCursor1Node);
        this.cursorsUpdater.stopListening(this.strokeCursor1Node);
    }
}
