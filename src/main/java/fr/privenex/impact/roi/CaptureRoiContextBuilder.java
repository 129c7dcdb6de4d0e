/*
 * Builds the model objects of a capture region of interest. A roi context holds an identity, flags
 * and a rectangle. A view context maps each dimension to an axis context, which carries validity,
 * interval, interval kind, two position nodes and the dimension itself. A roi context is created
 * empty, from a stored Indication, or from a view's user bounds; a view context is assembled from
 * a roi context plus a view's imaging context, or rebuilt from an Indication's stored quantities.
 * X and Y intervals are compute nodes over the roi rectangle, while other dimensions take their
 * interval from cursor limits, from stored quantities, or, in specimen views, from the raypaths
 * that cross the rectangle at each scan reference frame.
 */
package fr.privenex.impact.roi;

import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IAdjustableNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationManager;
import fr.pelnenia.impact.uimodel.Indication;
import fr.pelnenia.impact.uimodel.RoiQuantity;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;
import fr.privenex.impact.roi.instance.CaptureRoiRectangleInstance;
import fr.privenex.impact.roi.instance.ICaptureRoiInstance;
import fr.privenex.impact.roi.instance.ICaptureRoiRectangleInstance;
import fr.privenex.impact.roi.math.CaptureInterval1D;
import fr.privenex.impact.roi.math.CaptureMultiInterval1D;
import fr.privenex.impact.roi.projector.CaptureRoiXZProjector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class CaptureRoiContextBuilder
{
    
    /**
     * Private so the class cannot be instantiated; every entry point is static.
     */
    private CaptureRoiContextBuilder()
    {
    }
    
    /**
     * Produces a roi context with no indication data and leaves every default to
     * CaptureRoiContext.build().
     */
    public static ICaptureRoiContext buildRoiContext()
    {
        return CaptureRoiContext.build();
    }
    
    /**
     * Build All sub-part of CaptureRoi from Indication instance.
     * 
     * @param indication
     * @return CaptureRoi interface
     */
    public static ICaptureRoiContext buildRoiContext(Indication indication)
    {
        // Copies the indication's id, notes and visible, selected and locked flags, and rebuilds
        // the rectangle instance from the rectangle stored in the indication's roi definition.
        return
            CaptureRoiContext.build(
                indication.getId(),
                indication.getNotes(),
                indication.isVisible(),
                indication.isSelected(),
                indication.isLocked(),
                CaptureRoiRectangleInstance.build(indication.getRoiDefinition().getRoiRectInstance()));
    }
    
    /**
     * Build All sub-part of CaptureRoi from the user bounds of a View.
     * 
     * @param view
     * @return CaptureRoi interface
     */
    public static ICaptureRoiContext buildRoiContext(IView view)
    {
        // The rectangle is the current value of the view's user bound node, so the roi covers what
        // the view is bounded to at call time.
        RectangularArea area =
            view.getUserBoundNode().getValue();
        
        // Only the four coordinates are copied, so later changes to the user bounds do not move
        // this roi; corners are passed as xmin, ymin, xmax, ymax, the same order build() uses
        // further down.
        return
            CaptureRoiContext.build(
                CaptureRoiRectangleInstance.build(
                    area.getXmin(),
                    area.getYmin(),
                    area.getXmax(),
                    area.getYmax()));
    }
    
    /**
     * Build CaptureRoiView interface from View (IView)
     */
    public static ICaptureRoiViewContext buildRoiViewContext(ICaptureRoiContext captureRoiContext, IView view)
    {
        // Casts the view context to IIbstViewContextImpact, so a view whose context has another
        // type throws ClassCastException; the view type is converted with toViewType() before
        // delegating.
        return buildRoiViewContext(
                captureRoiContext,
                (IIbstViewContextImpact)view.getViewEssentials().getViewContext(),
                view.getViewEssentials().getViewType().toViewType());
    }
    
    /**
     * Build CaptureRoi based on the cursors of the view
     */
    public static ICaptureRoiViewContext buildRoiViewContext(ICaptureRoiContext captureRoiContext, IIbstViewContextImpact contextImpact, ViewType viewType)
    {
        // Shared cursor manager; the non-specimen branch looks cursors up in it by salvo, gate,
        // skew and dimension.
        CursorGrObjNodeManager cursorManager =
                RelectureViewProvider.getSingleton().getUtilities().getCursorNodeManager();
        
        // These three ids pick which cursors are read; the specimen branch does not use them.
        int gateId = contextImpact.getGateId();
        int salvoId = contextImpact.getSalvoId();
        int skewId = contextImpact.getSkewId();
        
        // Built from the same imaging context; it feeds build() for extensible specimen axes and
        // is also passed into the returned view context in both branches.
        ICaptureRoiRaypathContext raypathContext = CaptureRoiRaypathContext.build(contextImpact);
            
        // Keyed by dimension, so there is one axis context per dimension; if the same dimension is
        // put twice (for example a view X or Y type also listed as extensible), the later context
        // replaces the earlier one.
        HashMap<EnumDimension, ICaptureAxisContext> map = new HashMap<EnumDimension, ICaptureAxisContext>();
        // Candidate dimensions for extensible and fixed axes, scanned in this order; only those
        // the identification lists as extensible or fixed end up in the map.
        List<EnumDimension> cursorTypes = new ArrayList<EnumDimension>();
        cursorTypes.add(EnumDimension.Scan);
        cursorTypes.add(EnumDimension.Increment);
        cursorTypes.add(EnumDimension.Shot);
        cursorTypes.add(EnumDimension.Soundpath);
        cursorTypes.add(EnumDimension.Depth);
        cursorTypes.add(EnumDimension.Distance);
        cursorTypes.add(EnumDimension.X);
        cursorTypes.add(EnumDimension.Y);
        cursorTypes.add(EnumDimension.Z);
        
        // The identification decides the branch: a Specimen view gets NaN positions and
        // raypath-derived intervals, any other view binds its positions to live cursors.
        ICaptureRoiIdentifiant identificationView = CaptureRoiIdentification.build(contextImpact, viewType);
        
        // In the specimen branch each position is a fresh NaN external node, and the same node
        // fills both position arguments of the axis context.
        if (identificationView.getType() == ICaptureRoiIdentifiant.Type.Specimen)
        {
            // Create node of view axis Y
            IRONode<Double> positionNode =
                    NodeFactory.getInstance().createExternalNode(Double.NaN);

            // Y interval of the roi: the compute node is declared over the roi instance node and,
            // when evaluated, reads the rectangle's lower-left and upper-right Y; corners (2, 5)
            // and (8, 9) give [5, 9].
            INode<CaptureInterval1D> captureInterval1Dnode =
                    new AComputeNode<CaptureInterval1D>(CaptureInterval1D.class, captureRoiContext.getRoiInstanceNode())
                    {
                        @Override
                        protected CaptureInterval1D computePropertyValue()
                        {
                            // The cast requires the roi instance to be a rectangle; any other
                            // instance type throws ClassCastException when the value is computed.
                            ICaptureRoiRectangleInstance instance =
                                    (ICaptureRoiRectangleInstance) captureRoiContext.getRoiInstanceNode().getValue();
                            return new CaptureInterval1D(instance.getInfLeftPoint().getY(), instance.getSupRightPoint().getY());
                        }
                    };

            // Arguments are validity (true), the live Y interval, kind dimY, the NaN position
            // twice, and the identification's Y cursor dimension.
            ICaptureAxisContext captureAxisContext =
                    new CaptureAxisContext(
                            NodeFactory.getInstance().createExternalNode(true),
                            captureInterval1Dnode,
                            NodeFactory.getInstance().createExternalNode(ICaptureAxisContext.TypeInterval.dimY),
                            positionNode,
                            positionNode,
                            NodeFactory.getInstance().createExternalNode(identificationView.getCursorYType()));
            
            // Keyed by the same Y cursor type stored in the context, so the map key and the
            // context's dimension agree.
            map.put(identificationView.getCursorYType(), captureAxisContext);
            
            // Create node of view axis X
            IRONode<Double> positionNode2 =
                    NodeFactory.getInstance().createExternalNode(Double.NaN);

            // Same as the Y node but over X coordinates; with the corners above it gives [2, 8].
            INode<CaptureInterval1D> captureInterval1Dnode2 =
                    new AComputeNode<CaptureInterval1D>(CaptureInterval1D.class, captureRoiContext.getRoiInstanceNode())
                    {
                        @Override
                        protected CaptureInterval1D computePropertyValue()
                        {
                            ICaptureRoiRectangleInstance instance =
                                    (ICaptureRoiRectangleInstance) captureRoiContext.getRoiInstanceNode().getValue();
                            return new CaptureInterval1D(instance.getInfLeftPoint().getX(), instance.getSupRightPoint().getX());
                        }
                    };

            // Mirrors the Y context with kind dimX and the X cursor dimension.
            ICaptureAxisContext captureAxisContext2 =
                    new CaptureAxisContext(
                            NodeFactory.getInstance().createExternalNode(true),
                            captureInterval1Dnode2,
                            NodeFactory.getInstance().createExternalNode(ICaptureAxisContext.TypeInterval.dimX),
                            positionNode2,
                            positionNode2,
                            NodeFactory.getInstance().createExternalNode(identificationView.getCursorXType()));
            
            map.put(identificationView.getCursorXType(), captureAxisContext2);
            
            // Extensible axes, interval computed from the raypaths crossing the roi
            for (final EnumDimension cursorType : cursorTypes)
            {
                // Only dimensions declared extensible get an axis here; fixed dimensions are not
                // added in the specimen branch.
                if (identificationView.getCursorExtensible().contains(cursorType))
                {
                    // Extensible specimen axes also have a NaN position, shared by both position
                    // arguments.
                    IRONode<Double> node = NodeFactory.getInstance().
                        createExternalNode(Double.NaN);
                    
                    // Both intervals are read once, here; the interval computed from them sits in
                    // a plain external node, so this method does not recompute it when the
                    // rectangle changes.
                    final CaptureInterval1D interval1dX = captureInterval1Dnode2.getValue();
                    final CaptureInterval1D interval1dY = captureInterval1Dnode.getValue();
  
                    // The extensible interval comes from build(): the span along axis A of the
                    // raypath parts that lie inside the roi rectangle, over all scan reference
                    // frames.
                    ICaptureAxisContext context =
                        new CaptureAxisContext(
                                NodeFactory.getInstance().createExternalNode(true),
                                NodeFactory.getInstance().createExternalNode(
                                    build(raypathContext, identificationView, interval1dX, interval1dY)),
                                NodeFactory.getInstance().createExternalNode(
                                        ICaptureAxisContext.TypeInterval.Extensible),
                                node,
                                node,
                                NodeFactory.getInstance().createExternalNode(cursorType));

                    // A new context is created per extensible dimension, each with its own NaN
                    // position node.
                    map.put(cursorType, context);
                }
            }

            // Constructor takes the map, then the X context, then the Y context.
            ICaptureRoiAxisContext captureRoiAxiContext = new CaptureRoiAxisContext(map, captureAxisContext2, captureAxisContext);
            
            // Specimen views get the specimen-specific view context type.
            return CaptureRoiViewSpecimenContext.build(captureRoiContext, captureRoiAxiContext, identificationView, raypathContext);            
        }
        else
        {
            // CaptureRoiViewContext from CaptureRoiContext
            IRONode<Double> positionNode =
                cursorManager.getFirstCursorNodeProvider(salvoId, gateId, skewId, identificationView.getCursorYType())
                .getValueNode();
            
            // The position in this branch is the value node of the first cursor for these salvo,
            // gate and skew ids and the view's Y dimension, so the axis follows that live cursor;
            // the interval node is built as in the specimen branch.
            INode<CaptureInterval1D> captureInterval1Dnode =
                    new AComputeNode<CaptureInterval1D>(CaptureInterval1D.class, captureRoiContext.getRoiInstanceNode())
                    {
                        @Override
                        protected CaptureInterval1D computePropertyValue()
                        {
                            ICaptureRoiRectangleInstance instance =
                                    (ICaptureRoiRectangleInstance) captureRoiContext.getRoiInstanceNode().getValue();
                            return new CaptureInterval1D(instance.getInfLeftPoint().getY(), instance.getSupRightPoint().getY());
                        }
                    };
            
            // The cursor's value node fills both position arguments, unlike fixed axes further
            // down.
            ICaptureAxisContext captureAxisContext =
                    new CaptureAxisContext(
                            NodeFactory.getInstance().createExternalNode(true),
                            captureInterval1Dnode,
                            NodeFactory.getInstance().createExternalNode(ICaptureAxisContext.TypeInterval.dimY),
                            positionNode,
                            positionNode,
                            NodeFactory.getInstance().createExternalNode(identificationView.getCursorYType()));
            
            map.put(identificationView.getCursorYType(), captureAxisContext);
            
            //---- axis x
            IRONode<Double> positionNode2 =
                cursorManager.getFirstCursorNodeProvider(salvoId, gateId, skewId, identificationView.getCursorXType())
                .getValueNode();
            
            // X interval over the same roi instance node, reading the rectangle's X coordinates.
            INode<CaptureInterval1D> captureInterval1Dnode2 =
                    new AComputeNode<CaptureInterval1D>(CaptureInterval1D.class, captureRoiContext.getRoiInstanceNode())
                    {
                        @Override
                        protected CaptureInterval1D computePropertyValue()
                        {
                            ICaptureRoiRectangleInstance instance =
                                    (ICaptureRoiRectangleInstance) captureRoiContext.getRoiInstanceNode().getValue();
                            return new CaptureInterval1D(instance.getInfLeftPoint().getX(), instance.getSupRightPoint().getX());
                        }
                    };
            
            // Mirrors the Y context with kind dimX and the cursor found for the X dimension.
            ICaptureAxisContext captureAxisContext2 =
                    new CaptureAxisContext(
                            NodeFactory.getInstance().createExternalNode(true),
                            captureInterval1Dnode2,
                            NodeFactory.getInstance().createExternalNode(ICaptureAxisContext.TypeInterval.dimX),
                            positionNode2,
                            positionNode2,
                            NodeFactory.getInstance().createExternalNode(identificationView.getCursorXType()));
    
            map.put(identificationView.getCursorXType(), captureAxisContext2);
            
            //----- axis z
            for (final EnumDimension cursorType : cursorTypes)
            {
                if (identificationView.getCursorExtensible().contains(cursorType))
                {
                    // Outside specimen views an extensible axis takes its position from the
                    // matching cursor and its interval from the raw cursor's min and max, so a
                    // cursor ranging 0 to 120 gives [0, 120].
                    IRONode<Double> node = cursorManager.getFirstCursorNodeProvider(salvoId, gateId, skewId, cursorType)
                            .getValueNode();
                    
                    // Min and max are read once from the raw cursor, looked up with the same ids
                    // for each bound; the cast unboxes the node values into primitives.
                    double valMin =
                            (double) cursorManager.getFirstRawCursorNode(salvoId, gateId, skewId, cursorType).getMinValueNode()
                                    .getValue();
                    double valMax =
                            (double) cursorManager.getFirstRawCursorNode(salvoId, gateId, skewId, cursorType).getMaxValueNode()
                                    .getValue();

                    ICaptureAxisContext context =
                        new CaptureAxisContext(
                                NodeFactory.getInstance().createExternalNode(true),
                                NodeFactory.getInstance().createExternalNode(
                                    new CaptureInterval1D(valMin, valMax)),
                                NodeFactory.getInstance().createExternalNode(
                                        ICaptureAxisContext.TypeInterval.Extensible),
                                node,
                                node,
                                NodeFactory.getInstance().createExternalNode(cursorType));

                    map.put(cursorType, context);
                }
                
                // Checked after the extensible test, so a dimension listed as both extensible and
                // fixed ends up with the fixed context.
                if (identificationView.getCursorFixed().contains(cursorType))
                {
                    IRONode<Double> node = cursorManager.getFirstCursorNodeProvider(salvoId, gateId, skewId, cursorType)
                                .getValueNode();
                    // When the cursor has no value node, a constant 0.0 node is used so the fixed
                    // axis still has a position.
                    if (null == node)
                    {
                        node = NodeFactory.getInstance().createExternalNode(0.0);
                    }
                    
                    // Fixed axes are marked invalid with an invalid interval; the fourth argument
                    // keeps the live node while the fifth holds its value read now, so later
                    // cursor moves change only the fourth.
                    ICaptureAxisContext context =
                        new CaptureAxisContext(
                                NodeFactory.getInstance().createExternalNode(false),
                                NodeFactory.getInstance().createExternalNode(CaptureInterval1D.buildInvalid()),
                                NodeFactory.getInstance().createExternalNode(
                                        ICaptureAxisContext.TypeInterval.Fixed),
                                node,
                                NodeFactory.getInstance().createExternalNode(node.getValue()),
                                NodeFactory.getInstance().createExternalNode(cursorType));

                    map.put(cursorType, context);
                }
            }
            // X and Y contexts are always created in this branch, so neither is null here.
            ICaptureRoiAxisContext captureRoiAxiContext = new CaptureRoiAxisContext(map, captureAxisContext2, captureAxisContext);
            // Non-specimen views get the plain view context type.
            return CaptureRoiViewContext.build(captureRoiContext, captureRoiAxiContext, identificationView, raypathContext);
        }                
    }
    
    /**
     * Build CaptureRoiView interface from Indication instance
     */
    public static ICaptureRoiViewContext buildRoiViewContext(Indication indication, ICaptureIndicationManager indicationManager)
    {
        // Rebuilds a view context from stored data only: the roi context, imaging context, view
        // type and axes all come from the indication.
        ICaptureRoiContext captureRoiContext = buildRoiContext(indication);
        // The imaging context is found through the manager by the indication's source name id and
        // cast; a context of another type throws ClassCastException.
        IIbstViewContextImpact contextImpact =
            (IIbstViewContextImpact)indicationManager.getViewContextToSourceUniqueIdAccessor().getViewContext(indication.getSourceNameId());
        
        // The view type is parsed with ViewType.valueOf from the stored name, which throws
        // IllegalArgumentException for a name with no matching constant.
        ICaptureRoiIdentifiant identificationView =
                CaptureRoiIdentification.build(contextImpact,ViewType.valueOf(indication.getRoiDefinition().getRoiTypeView()));

        ICaptureRoiRaypathContext raypathContext = CaptureRoiRaypathContext.build(contextImpact);
        
        // Uses the indication's own salvo, gate and skew ids, not the imaging context's, so
        // cursors are read for the ids the indication carries.
        int gateId = indication.getGateId();
        int salvoId = indication.getSalvoId();
        int skewId = indication.getSkewId();
        
        CursorGrObjNodeManager cursorManager =
            RelectureViewProvider.getSingleton().getUtilities().getCursorNodeManager();
        
        // axis x and axis y
        ICaptureAxisContext captureAxisContextX = null;
        // X and Y contexts stay null when no stored quantity has kind dimX or dimY, and are passed
        // as they are to CaptureRoiAxisContext.
        ICaptureAxisContext captureAxisContextY = null;
        HashMap<EnumDimension, ICaptureAxisContext> map = new HashMap<EnumDimension, ICaptureAxisContext>();
        // One axis context per stored quantity, chosen by its interval kind; the four tests
        // compare against distinct kinds, so at most one matches.
        for (RoiQuantity quantity : indication.getRoiDefinition().getRoiQuantities().getRoiQuantity())
        {
            // The axis built from the quantity supplies the dimension, interval kind, validity,
            // stored interval and fixed position used below.
            ICaptureAxis captureAxis = CaptureAxis.build(quantity);

            IRONode<Double> positionNode;
            // The position is chosen first because every kind uses it: NaN in specimen views,
            // otherwise the live cursor value node for this dimension, or a constant 0.0 node when
            // that cursor has no value node.
            if (identificationView.getType() == ICaptureRoiIdentifiant.Type.Specimen)
            {   
                positionNode = NodeFactory.getInstance().createExternalNode(Double.NaN);
            }
            else
            {
                IAdjustableNode<Double> posNode = cursorManager.getFirstCursorNodeProvider(
                        salvoId, gateId, skewId, captureAxis.getType()).getValueNode();
                if(null == posNode)
                {
                    positionNode = NodeFactory.getInstance().createExternalNode(0.0);
                }
                else
                {
                    positionNode = posNode;
                }
            }
            
            if (captureAxis.getTypeInterval() == ICaptureAxisContext.TypeInterval.dimX)
            {
                // X interval stays live over the roi rectangle; validity comes from the stored
                // quantity instead of being forced true as in the view-based builder.
                INode<CaptureInterval1D> captureInterval1Dnode =
                        new AComputeNode<CaptureInterval1D>(CaptureInterval1D.class, captureRoiContext.getRoiInstanceNode())
                        {
                            @Override
                            protected CaptureInterval1D computePropertyValue()
                            {
                                ICaptureRoiRectangleInstance instance =
                                    (ICaptureRoiRectangleInstance) captureRoiContext.getRoiInstanceNode().getValue();
                                return
                                    new CaptureInterval1D(
                                        instance.getInfLeftPoint().getX(),
                                        instance.getSupRightPoint().getX());
                            }
                        };
            
                // Assigned to the X slot, so if several quantities are dimX the last one wins both
                // here and in the map.
                captureAxisContextX =
                    new CaptureAxisContext(
                        NodeFactory.getInstance().createExternalNode(captureAxis.isValid()),
                        captureInterval1Dnode,
                        NodeFactory.getInstance().createExternalNode(ICaptureAxisContext.TypeInterval.dimX),
                            positionNode,
                            positionNode,
                            NodeFactory.getInstance().createExternalNode(captureAxis.getType()));
    
                map.put(captureAxis.getType(), captureAxisContextX);                    
            }
            
            if (captureAxis.getTypeInterval() == ICaptureAxisContext.TypeInterval.dimY)
            {
                // Y interval computed the same way from the rectangle's Y coordinates.
                INode<CaptureInterval1D> captureInterval1Dnode =
                        new AComputeNode<CaptureInterval1D>(CaptureInterval1D.class, captureRoiContext.getRoiInstanceNode())
                        {
                            @Override
                            protected CaptureInterval1D computePropertyValue()
                            {
                                ICaptureRoiRectangleInstance instance =
                                    (ICaptureRoiRectangleInstance) captureRoiContext.getRoiInstanceNode().getValue();
                                return
                                    new CaptureInterval1D(
                                        instance.getInfLeftPoint().getY(),
                                        instance.getSupRightPoint().getY());
                            }
                        };
            
                // Assigned to the Y slot; as for X, a later dimY quantity replaces an earlier one.
                captureAxisContextY =
                    new CaptureAxisContext(
                        NodeFactory.getInstance().createExternalNode(captureAxis.isValid()),
                        captureInterval1Dnode,
                        NodeFactory.getInstance().createExternalNode(ICaptureAxisContext.TypeInterval.dimY),
                            positionNode,
                            positionNode,
                            NodeFactory.getInstance().createExternalNode(captureAxis.getType()));
    
                map.put(captureAxis.getType(), captureAxisContextY);
            }
            
            if (captureAxis.getTypeInterval() == ICaptureAxisContext.TypeInterval.Extensible)
            {  
                // Extensible axes reuse the stored interval instead of recomputing it from
                // raypaths or cursor limits.
                ICaptureAxisContext context =
                    new CaptureAxisContext(
                            NodeFactory.getInstance().createExternalNode(captureAxis.isValid()),
                            NodeFactory.getInstance().createExternalNode(captureAxis.getInterval()),
                            NodeFactory.getInstance().createExternalNode(ICaptureAxisContext.TypeInterval.Extensible),
                            positionNode,
                            positionNode,
                            NodeFactory.getInstance().createExternalNode(captureAxis.getType()));
    
                map.put(captureAxis.getType(), context);            
            }
            
            if (captureAxis.getTypeInterval() == ICaptureAxisContext.TypeInterval.Fixed)
            {  
                // Fixed axes: the live position goes in the fourth argument and the stored fixed
                // position in the fifth, with validity false and an invalid interval.
                ICaptureAxisContext context =
                    new CaptureAxisContext(
                            NodeFactory.getInstance().createExternalNode(false),
                            NodeFactory.getInstance().createExternalNode(CaptureInterval1D.buildInvalid()),
                            NodeFactory.getInstance().createExternalNode(ICaptureAxisContext.TypeInterval.Fixed),
                            positionNode,
                            NodeFactory.getInstance().createExternalNode(captureAxis.getFixedPosition()),
                            NodeFactory.getInstance().createExternalNode(captureAxis.getType()));
    
                map.put(captureAxis.getType(), context);            
            }
        }
        
        // Either context may be null here, see the declarations above the loop.
        ICaptureRoiAxisContext captureRoiAxiContext = new CaptureRoiAxisContext(map, captureAxisContextX, captureAxisContextY);
        return CaptureRoiViewContext.build(captureRoiContext, captureRoiAxiContext, identificationView, raypathContext);
    }        
    
    //--- TRANSFORMER

    private static RayPath3D transform(RayPath3D rayPath3D, Repere3D repere3D)
    {
        // clone copies both arrays, so applying the frame below leaves the listed ray unchanged;
        // the same ray is transformed again for every reference frame and in the second pass of
        // build().
        double[] trajectory = rayPath3D.trajectoires.clone();
        double[] time = rayPath3D.tps.clone();

        // The trajectory is passed as flat x, y, z triplets: trajectory.length / 3 points from
        // offset 0 with stride 3, so 12 values are 4 points; times are kept as they are.
        Transformation3D.repere(repere3D).applyOnPoints(trajectory, 0, trajectory.length / 3, 3);

        return new RayPath3D(trajectory, time);
    }
    
    /**
     * Computes the extent along axis A of the rays that cross the roi: a first pass records, per
     * scan frame and per ray, the time span inside the rectangle in the view projection, and a
     * second pass projects those spans with projector A and takes their bounding range.
     */
    private static CaptureInterval1D build(ICaptureRoiRaypathContext raypathContext, ICaptureRoiIdentifiant identification, CaptureInterval1D xInterval, CaptureInterval1D yInterval)
    {
        // Scan reperes
        List<Repere3D> reperes3Ds =
            raypathContext.getScanRepere3DNode().getValue();

        // Rectangle for roi
        ICaptureRoiInstance instanceXY =
            CaptureRoiRectangleInstance.build(xInterval.getMin(), yInterval.getMin(), xInterval.getMax(), yInterval.getMax());

        // One ScanSearch per reference frame, holding the frame index, one interval per ray, and
        // whether any ray of that frame hit the roi.
        List<CaptureRoiViewSpecimenUtil.ScanSearch> searchs = new ArrayList<CaptureRoiViewSpecimenUtil.ScanSearch>();
        
        //----- Rays 3D
        ObservableListCore<RayPath3D> ray3DListFull =
            raypathContext.getRaypathListNode().getValue();
        
        //----- List start ray
        ObservableListCore<Double> startFull =
            raypathContext.getStartListNode().getValue();
        
        //----- List end ray
        ObservableListCore<Double> endFull =
            raypathContext.getEndListNode().getValue();
            
        // Get points in roi for each ray -----------------------------------------------

        // Only ray for the selected skew
        int shotCount = ray3DListFull.size()/identification.getSkewCount();
        // Selects the rays of one skew: 120 rays and 3 skews give shotCount 40, and skewId 1 gives
        // indices 40 to 79; integer division drops leftover rays, and a skew count of zero throws
        // ArithmeticException.
        int fromIndexSk = identification.getSkewId() * shotCount;
        int toIndexSk = identification.getSkewId() * shotCount + shotCount;
        
        // The three subLists share the same bounds, so ray, start and end stay aligned by index.
        List<RayPath3D> subRayList = ray3DListFull.subList(fromIndexSk, toIndexSk);
        List<Double> subStartList = startFull.subList(fromIndexSk, toIndexSk);
        List<Double> subEndList = endFull.subList(fromIndexSk, toIndexSk);
        
        // Outer loop over scan reference frames; the frame index is stored so the second pass can
        // find the same frame.
        for (int rep = 0; rep < reperes3Ds.size(); rep++)
        {
            // Becomes true as soon as one ray of this frame crosses the roi.
            boolean valid = false;
            List<CaptureInterval1D> list = new ArrayList<CaptureInterval1D>();
            
            for (int ray = 0; ray < subRayList.size(); ray++)
            {
                // Each ray adds exactly one entry, invalid when it misses, so list position equals
                // ray index in the second pass.
                CaptureInterval1D captureInterval = CaptureInterval1D.buildInvalid();
                
                // Each ray is moved into the frame, clipped to its own start and end, then
                // projected into the view plane before being intersected with the rectangle.
                RayPath3D ray3D = transform(subRayList.get(ray), reperes3Ds.get(rep));
                
                ray3D = ray3D.limit(subStartList.get(ray), subEndList.get(ray));
                
                RayPath rayPathXY = identification.getProjector().project(ray3D);
                CaptureRoiXZProjector roiXZ = new CaptureRoiXZProjector(instanceXY, rayPathXY);
    
                List<Double> intersect = roiXZ.times();
                // At least two times are needed for an interval; the first and last entries give
                // the outer span, so times 3, 4, 7 and 8 give [3, 8].
                if(intersect.size() > 1)
                {
                    captureInterval = new CaptureInterval1D(intersect.get(0), intersect.get(intersect.size() - 1));
                    valid = true;
                }
                
                list.add(captureInterval);
            }
            
            CaptureRoiViewSpecimenUtil.ScanSearch scanSearch = new CaptureRoiViewSpecimenUtil.ScanSearch();
            
            scanSearch.index = rep;
            scanSearch.captureMultiInterval1D = new CaptureMultiInterval1D(list);
            scanSearch.valid = valid;
            searchs.add(scanSearch);
        }

        // Get minMax ------------------------------------------------------------------
        if(searchs.isEmpty())
        {
            // Only reached when there are no reference frames.
            return CaptureInterval1D.buildInvalid();
        }
        else
        {
            // Running bounds start at the infinities; when no frame is valid they are never
            // updated and the returned interval has min positive infinity and max negative
            // infinity.
            double xMinTmp = Double.POSITIVE_INFINITY;
            double xMaxTmp = Double.NEGATIVE_INFINITY;
            
            double yMinTmp = Double.POSITIVE_INFINITY;
            double yMaxTmp = Double.NEGATIVE_INFINITY;
     
            for (CaptureRoiViewSpecimenUtil.ScanSearch search : searchs)
            {
                if(!search.valid)
                {
                    // Frames where no ray crossed the roi contribute nothing.
                    continue;
                }
                
                Repere3D repere3d = reperes3Ds.get(search.index);
                
                // 1 - minMax in axis A ---------------------------------------------------
                int ray = 0;
                // The ray counter pairs each interval with the ray at the same index; it is
                // advanced both on the skip and at the end of each pass.
                for (CaptureInterval1D interval1d : search.captureMultiInterval1D)
                {
                    if(interval1d.isInvalid())
                    {
                        ray++;
                        continue;
                    }
                    
                    RayPath3D rayPath3D = subRayList.get(ray);
                    
                    // Only the time intervals were kept, so the ray is transformed again and
                    // clipped to its in-roi times, meaning only the part inside the roi is
                    // projected with projector A.
                    rayPath3D = transform(rayPath3D, repere3d);
                    rayPath3D = rayPath3D.limit(interval1d.getMin(), interval1d.getMax());

                    RayPath rayPath = identification.getProjectorA().project(rayPath3D);
                    
                    for (int segmentIndex = 0; segmentIndex < rayPath.getNbSegments(); segmentIndex++)
                    {
                        double startTime = rayPath.startTime(segmentIndex);
                        double endTime = rayPath.endTime(segmentIndex);
                        
                        // Segments with zero or negative duration are ignored.
                        if (startTime < endTime)
                        {
                            Point2d ptStart = rayPath.getPosition(startTime);
                            Point2d ptEnd = rayPath.getPosition(endTime);
                                
                            // Each segment adds the bounding box of its two endpoints to the
                            // running bounds, e.g. (1, 4) to (3, 2) spans X [1, 3] and Y [2, 4].
                            double xmin = Math.min(ptStart.getX(), ptEnd.getX());
                            double xmax = Math.max(ptStart.getX(), ptEnd.getX());
                            
                            double ymin = Math.min(ptStart.getY(), ptEnd.getY());
                            double ymax = Math.max(ptStart.getY(), ptEnd.getY());
                            
                            if (xmin < xMinTmp)
                            {
                                xMinTmp = xmin;
                            }
                            
                            if (xmax > xMaxTmp)
                            {
                                xMaxTmp = xmax;
                            }
                            
                            if (ymin < yMinTmp)
                            {
                                yMinTmp = ymin;
                            }
                            
                            if (ymax > yMaxTmp)
                            {
                                yMaxTmp = ymax;
                            }
                        }
                    }
                    
                    ray++;
                }
            }
            
            // A axis neither X nor Y of the view: use the X range of the projection
            if (identification.getCursorAType() != identification.getCursorXType()
                && identification.getCursorAType() != identification.getCursorYType())
            {
                // When axis A is neither the view's X nor its Y cursor dimension, the X range of
                // the projection is the result.
                return new CaptureInterval1D(xMinTmp, xMaxTmp);
            }
            else
            {
                // Otherwise the Y range of the projection is returned.
                return new CaptureInterval1D(yMinTmp, yMaxTmp);
            }
        }
    }
}
