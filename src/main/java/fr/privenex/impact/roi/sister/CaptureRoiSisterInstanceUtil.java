/*
 * Builds the nodes that derive a sister region of interest from the ROI of a master view.
 * buildFactory picks a factory for each sister mode, and that factory wires interval nodes into a
 * rectangle or segment instance node. The interval nodes read the master ROI's bounding box or
 * come from an axis context. Each node declares its input nodes as dependencies. Settable nodes
 * send edits back through those inputs: a rectangle or segment edit is split into X and Y
 * intervals, and an interval edit rebuilds the master as a rectangle with one range replaced. The
 * interval type of an axis context is read only when a node is built, so a later type change needs
 * a new build.
 */
package fr.privenex.impact.roi.sister;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IPropertyManager;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.privenex.impact.roi.ICaptureAxisContext;
import fr.privenex.impact.roi.ICaptureBoundingBox;
import fr.privenex.impact.roi.ICaptureRoiIdentifiant;
import fr.privenex.impact.roi.ICaptureRoiViewContext;
import fr.privenex.impact.roi.instance.CaptureRoiMultiSegmentInstance;
import fr.privenex.impact.roi.instance.CaptureRoiRectangleInstance;
import fr.privenex.impact.roi.instance.CaptureRoiSegmentInstance;
import fr.privenex.impact.roi.instance.ICaptureRoiInstance;
import fr.privenex.impact.roi.instance.ICaptureRoiRectangleInstance;
import fr.privenex.impact.roi.instance.ICaptureRoiSegmentInstance;
import fr.privenex.impact.roi.math.CaptureInterval1D;
import fr.privenex.impact.roi.math.CaptureMultiInterval1D;
import fr.privenex.impact.roi.math.CapturePoint2D;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static members; the private constructor prevents instances.
 */
public final class CaptureRoiSisterInstanceUtil
{
    /**
     * Strategy returned by buildFactory: from the master view context and the sister's
     * identification, it produces the node whose value is the sister ROI instance.
     */
    static public interface ICaptureRoiSisterInstanceFactory
    {
        public INode<ICaptureRoiInstance> buildInstance(ICaptureRoiViewContext masterViewContext, ICaptureRoiIdentifiant identification);
    }

    private CaptureRoiSisterInstanceUtil() {}

    /**
     * Each call returns a new factory object, and the switch runs once here, so a factory stays
     * tied to one sister mode. A null sister throws NullPointerException from the enum switch. A
     * constant without a case falls into default and throws UnsupportedOperationException.
     */
    static public ICaptureRoiSisterInstanceFactory buildFactory(CaptureRoiSisterBuilder.Sister sister)
    {
        switch (sister)
        {
            case sameAxis:
                return new ICaptureRoiSisterInstanceFactory()
                {
                    @Override
                    public INode<ICaptureRoiInstance> buildInstance(ICaptureRoiViewContext masterViewContext, ICaptureRoiIdentifiant identification)
                    {
                        // Both intervals are two-way views of the same master ROI node, so the
                        // sister rectangle spans the master's X and Y ranges. Writing to the
                        // sister goes back into the master through these views.
                        INode<CaptureInterval1D> intervalNodeOnX = new CaptureInterval1DFromXNode(masterViewContext.getRoiInstanceNode());
                        INode<CaptureInterval1D> intervalNodeOnY = new CaptureInterval1DFromYNode(masterViewContext.getRoiInstanceNode());
                        return new CaptureRoiRectangleInstanceNode(intervalNodeOnX, intervalNodeOnY);
                    }
                };
            case sameAxisInverted:
                return new ICaptureRoiSisterInstanceFactory()
                {
                    @Override
                    public INode<ICaptureRoiInstance> buildInstance(ICaptureRoiViewContext masterViewContext, ICaptureRoiIdentifiant identification)
                    {
                        // The axes are swapped: a master box with x in [0,10] and y in [2,5] gives
                        // a sister box with x in [2,5] and y in [0,10]. A sister edit is written
                        // to the master with the ranges swapped back.
                        INode<CaptureInterval1D> intervalNodeOnX = new CaptureInterval1DFromYNode(masterViewContext.getRoiInstanceNode());
                        INode<CaptureInterval1D> intervalNodeOnY = new CaptureInterval1DFromXNode(masterViewContext.getRoiInstanceNode());
                        return new CaptureRoiRectangleInstanceNode(intervalNodeOnX, intervalNodeOnY);
                    }
                };
            case xAxisExtensibleAndYaxisEqYaxis:
                return new ICaptureRoiSisterInstanceFactory()
                {
                    @Override
                    public INode<ICaptureRoiInstance> buildInstance(ICaptureRoiViewContext masterViewContext, ICaptureRoiIdentifiant identification)
                    {
                        // The X axis comes from the axis context that the sister's cursor X type
                        // selects. The Y range is copied from the master's Y extent.
                        ICaptureAxisContext axisContext = masterViewContext.getRoiAxisContext().getAxisContext(identification.getCursorXType());
                        INode<CaptureInterval1D> intervalNodeOnY = new CaptureInterval1DFromYNode(masterViewContext.getRoiInstanceNode());
                        // The interval type is checked once, here. Fixed gives a segment over the
                        // Y range at the axis's fixed X position. Any other type gives a rectangle
                        // that uses the axis context's own X interval node.
                        if (axisContext.getTypeIntervalNode().getValue() == ICaptureAxisContext.TypeInterval.Fixed)
                            return new CaptureRoiSegmentYInstanceNode(intervalNodeOnY, axisContext.getFixedPositionNode());
                        else
                            return new CaptureRoiRectangleInstanceNode(axisContext.getIntervalNode(), intervalNodeOnY);
                    }
                };
            case xAxisExtensibleAndYaxisEqXaxis:
                return new ICaptureRoiSisterInstanceFactory()
                {
                    @Override
                    public INode<ICaptureRoiInstance> buildInstance(ICaptureRoiViewContext masterViewContext, ICaptureRoiIdentifiant identification)
                    {
                        ICaptureAxisContext axisContext = masterViewContext.getRoiAxisContext().getAxisContext(identification.getCursorXType());
                        // This works like the previous mode, except that the sister's Y range is
                        // taken from the master's X extent. For example, a master x range of
                        // [0,10] becomes the sister's y range [0,10].
                        INode<CaptureInterval1D> intervalNodeOnY = new CaptureInterval1DFromXNode(masterViewContext.getRoiInstanceNode());
                        if (axisContext.getTypeIntervalNode().getValue() == ICaptureAxisContext.TypeInterval.Fixed)
                            return new CaptureRoiSegmentYInstanceNode(intervalNodeOnY, axisContext.getFixedPositionNode());
                        else
                            return new CaptureRoiRectangleInstanceNode(axisContext.getIntervalNode(), intervalNodeOnY);
                    }
                };
            case yAxisExtensibleAndXaxisEqXaxis:
                return new ICaptureRoiSisterInstanceFactory()
                {
                    @Override
                    public INode<ICaptureRoiInstance> buildInstance(ICaptureRoiViewContext masterViewContext, ICaptureRoiIdentifiant identification)
                    {
                        // This mirrors the X-extensible modes. The context for the sister's cursor
                        // Y type drives the Y axis, and the master's X extent is copied to X.
                        ICaptureAxisContext axisContext = masterViewContext.getRoiAxisContext().getAxisContext(identification.getCursorYType());
                        INode<CaptureInterval1D> intervalNodeOnX = new CaptureInterval1DFromXNode(masterViewContext.getRoiInstanceNode());
                        // Fixed gives a segment over the X range at the fixed Y position.
                        // Otherwise the axis context's Y interval node becomes the rectangle's Y
                        // side.
                        if (axisContext.getTypeIntervalNode().getValue() == ICaptureAxisContext.TypeInterval.Fixed)
                            return new CaptureRoiSegmentXInstanceNode(intervalNodeOnX, axisContext.getFixedPositionNode());
                        else
                            return new CaptureRoiRectangleInstanceNode(intervalNodeOnX, axisContext.getIntervalNode());
                    }
                };
            case yAxisExtensibleAndXaxisEqYaxis:
                return new ICaptureRoiSisterInstanceFactory()
                {
                    @Override
                    public INode<ICaptureRoiInstance> buildInstance(ICaptureRoiViewContext masterViewContext, ICaptureRoiIdentifiant identification)
                    {
                        ICaptureAxisContext axisContext = masterViewContext.getRoiAxisContext().getAxisContext(identification.getCursorYType());
                        // Here the sister's X range comes from the master's Y extent. For example,
                        // a master y range of [2,5] becomes the sister's x range [2,5].
                        INode<CaptureInterval1D> intervalNodeOnX = new CaptureInterval1DFromYNode(masterViewContext.getRoiInstanceNode());
                        if (axisContext.getTypeIntervalNode().getValue() == ICaptureAxisContext.TypeInterval.Fixed)
                            return new CaptureRoiSegmentXInstanceNode(intervalNodeOnX, axisContext.getFixedPositionNode());
                        else
                            return new CaptureRoiRectangleInstanceNode(intervalNodeOnX, axisContext.getIntervalNode());
                    }
                };
            case different:
                return new ICaptureRoiSisterInstanceFactory()
                {
                    // The seven delegate factories are created once for each returned factory and
                    // reused by every buildInstance call on it.
                    private final ICaptureRoiSisterInstanceFactory factoryFromIndexToVrai = new CaptureRoiSisterFromIndexToVraiUtil.CaptureRoiSisterFromIndexToVraiInstanceFactory();
                    private final ICaptureRoiSisterInstanceFactory factoryFromVraiToIndex = new CaptureRoiSisterFromVraiToIndexUtil.CaptureRoiSisterFromVraiToIndexInstanceFactory();
                    private final ICaptureRoiSisterInstanceFactory factoryFromIndexToSpecimen = new CaptureRoiSisterFromIndexToSpecimenUtil.CaptureRoiSisterFromIndexToSpecimenInstanceFactory();
                    private final ICaptureRoiSisterInstanceFactory factoryFromVraiToSpecimen = new CaptureRoiSisterFromVraiToSpecimenUtil.CaptureRoiSisterFromVraiToSpecimenInstanceFactory();
                    private final ICaptureRoiSisterInstanceFactory factoryFromSpecimenToIndex = new CaptureRoiSisterFromSpecimenToIndexUtil.CaptureRoiSisterFromSpecimenToIndexInstanceFactory();
                    private final ICaptureRoiSisterInstanceFactory factoryFromSpecimenToVrai = new CaptureRoiSisterFromSpecimenToVraiUtil.CaptureRoiSisterFromSpecimenToVraiInstanceFactory();
                    private final ICaptureRoiSisterInstanceFactory factoryFromSpecimenToSpecimen = new CaptureRoiSisterFromSpecimenToSpecimenUtil.CaptureRoiSisterFromSpecimenToSpecimenInstanceFactory();

                    @Override
                    public INode<ICaptureRoiInstance> buildInstance(ICaptureRoiViewContext masterViewContext, ICaptureRoiIdentifiant identification)
                    {
                        // Dispatches on the pair (master view type, sister identification type).
                        // Index to Index and Vrai to Vrai have no delegate and throw
                        // UnsupportedOperationException, while Specimen to Specimen has its own
                        // delegate.
                        switch (masterViewContext.getIdentifiantView().getType())
                        {
                            case Index:
                                switch (identification.getType())
                                {
                                    case Index:
                                        throw new UnsupportedOperationException();
                                    case Vrai:
                                        return factoryFromIndexToVrai.buildInstance(masterViewContext,identification);
                                    case Specimen:
                                        return factoryFromIndexToSpecimen.buildInstance(masterViewContext, identification);
                                    default:
                                        throw new UnsupportedOperationException();
                                }
                            case Vrai:
                                switch (identification.getType())
                                {
                                    case Index:
                                        return factoryFromVraiToIndex.buildInstance(masterViewContext, identification);
                                    case Vrai:
                                        throw new UnsupportedOperationException();
                                    case Specimen:
                                        return factoryFromVraiToSpecimen.buildInstance(masterViewContext, identification);
                                    default:
                                        throw new UnsupportedOperationException();
                                }
                            case Specimen:
                                switch (identification.getType())
                                {
                                    case Index:
                                        return factoryFromSpecimenToIndex.buildInstance(masterViewContext, identification);
                                    case Vrai:
                                        return factoryFromSpecimenToVrai.buildInstance(masterViewContext, identification);
                                    case Specimen:
                                        return factoryFromSpecimenToSpecimen.buildInstance(masterViewContext, identification);
                                    default:
                                        throw new UnsupportedOperationException();
                                }
                            // A master view type without a case throws before any delegate is
                            // called.
                            default:
                                throw new UnsupportedOperationException();

                        }
                    }
                };
            default:
                throw new UnsupportedOperationException();
        }
    }


    /**
     * Compute-only node: each value of ynode becomes a list of segments, one per contained
     * interval, all at the same X position. It overrides only computePropertyValue, so it has no
     * path to write an edit back.
     */
    static public class CaptureRoiMultiSegmentYInstanceNode extends AComputeNode<ICaptureRoiInstance>
    {
        private final IRONode<CaptureMultiInterval1D> ynode;
        private final IRONode<Double> xPositionNode;

        public CaptureRoiMultiSegmentYInstanceNode(IRONode<CaptureMultiInterval1D> ynode, IRONode<Double> xPositionNode)
        {
            super(ICaptureRoiInstance.class);
            this.ynode = ynode;
            this.xPositionNode = xPositionNode;
            addDependency(ynode);
            addDependency(xPositionNode);
        }

        @Override
        protected ICaptureRoiInstance computePropertyValue()
        {
            CaptureMultiInterval1D y = ynode.getValue();
            Double x = xPositionNode.getValue();
            // Segments keep the iteration order of the multi-interval. For example, intervals
            // [0,1] and [3,4] with x = 2 give two segments on Y at x = 2. An empty multi-interval
            // gives a multi-segment built from an empty list.
            List<ICaptureRoiSegmentInstance> list = new ArrayList<ICaptureRoiSegmentInstance>();
            for (CaptureInterval1D interval : y)
                list.add(CaptureRoiSegmentInstance.buildOnY(interval, x));
            return CaptureRoiMultiSegmentInstance.build(list);
        }
    }

    /**
     * Mirror of the Y variant: each interval of xnode becomes a segment on X at the shared Y
     * position.
     */
    static public class CaptureRoiMultiSegmentXInstanceNode extends AComputeNode<ICaptureRoiInstance>
    {
        private final IRONode<CaptureMultiInterval1D> xnode;
        private final IRONode<Double> yPositionNode;

        public CaptureRoiMultiSegmentXInstanceNode(IRONode<CaptureMultiInterval1D> xnode, IRONode<Double> yPositionNode)
        {
            super(ICaptureRoiInstance.class);
            this.xnode = xnode;
            this.yPositionNode = yPositionNode;
            addDependency(xnode);
            addDependency(yPositionNode);
        }

        @Override
        protected ICaptureRoiInstance computePropertyValue()
        {
            CaptureMultiInterval1D x = xnode.getValue();
            Double y = yPositionNode.getValue();
            List<ICaptureRoiSegmentInstance> list = new ArrayList<ICaptureRoiSegmentInstance>();
            // Same order rule as the Y variant: one segment per interval, in iteration order, and
            // none when the multi-interval is empty.
            for (CaptureInterval1D interval : x)
                list.add(CaptureRoiSegmentInstance.buildOnX(interval, y));
            return CaptureRoiMultiSegmentInstance.build(list);
        }
    }

    /**
     * Settable segment over a Y interval at a fixed X position. The getter reads both inputs, but
     * the setter writes only the Y range, because the position input is typed read-only.
     */
    static public class CaptureRoiSegmentYInstanceNode extends ANode<ICaptureRoiInstance>
    {
        private final INode<CaptureInterval1D> ynode;
        private final IRONode<Double> xPositionNode;

        public CaptureRoiSegmentYInstanceNode(INode<CaptureInterval1D> ynode, IRONode<Double> xPositionNode)
        {
            super(ICaptureRoiInstance.class);
            this.ynode = ynode;
            this.xPositionNode = xPositionNode;
            addDependency(ynode);
            addDependency(xPositionNode);
        }

        @Override
        protected IPropertyManager<ICaptureRoiInstance> createPropertyManager()
        {
            return new IPropertyManager<ICaptureRoiInstance>()
            {
                @Override
                public ICaptureRoiInstance getPropertyValue()
                {
                    CaptureInterval1D x = ynode.getValue();
                    Double y = xPositionNode.getValue();
                    // buildOnY takes the Y interval first and the X position second.
                    return CaptureRoiSegmentInstance.buildOnY(x, y);
                }

                @Override
                public void setPropertyValue(ICaptureRoiInstance value)
                {
                    // Only the bounding box of the new value is used, so any shape is reduced to
                    // its Y range. For example, a box with y in [1,4] sets ynode to [1,4], and the
                    // X position is left as it was.
                    ICaptureBoundingBox b = value.getBoundingBox();
                    ynode.setValue(new CaptureInterval1D(b.getYMin(), b.getYMax()));
                }
            };

        }
    }

    /**
     * Settable segment over an X interval at a fixed Y position. Edits change only the X interval,
     * since the Y position node is typed read-only.
     */
    static public class CaptureRoiSegmentXInstanceNode extends ANode<ICaptureRoiInstance>
    {
        private final INode<CaptureInterval1D> xnode;
        private final IRONode<Double> yPositionNode;

        public CaptureRoiSegmentXInstanceNode(INode<CaptureInterval1D> xnode, IRONode<Double> yPositionNode)
        {
            super(ICaptureRoiInstance.class);
            this.xnode = xnode;
            this.yPositionNode = yPositionNode;
            addDependency(xnode);
            addDependency(yPositionNode);
        }

        @Override
        protected IPropertyManager<ICaptureRoiInstance> createPropertyManager()
        {
            return new IPropertyManager<ICaptureRoiInstance>()
            {
                @Override
                public ICaptureRoiInstance getPropertyValue()
                {
                    CaptureInterval1D x = xnode.getValue();
                    Double y = yPositionNode.getValue();
                    return CaptureRoiSegmentInstance.buildOnX(x, y);
                }

                @Override
                public void setPropertyValue(ICaptureRoiInstance value)
                {
                    // Any incoming shape is reduced to its bounding-box X range. For example, a
                    // box with x in [2,9] sets xnode to [2,9] and leaves the Y position unchanged.
                    ICaptureBoundingBox b = value.getBoundingBox();
                    xnode.setValue(new CaptureInterval1D(b.getXMin(), b.getXMax()));
                }
            };

        }
    }

    /**
     * Segment between two point nodes. isSettable reports false and the setter ignores its
     * argument, so the value depends only on the two points.
     */
    static public class CaptureRoiROSegmentInstanceNode extends ANode<ICaptureRoiInstance>
    {
        private final IRONode<CapturePoint2D> ptNode1;
        private final IRONode<CapturePoint2D> ptNode2;

        public CaptureRoiROSegmentInstanceNode(IRONode<CapturePoint2D> ptNode1, IRONode<CapturePoint2D> ptNode2)
        {
            super(ICaptureRoiInstance.class);
            this.ptNode1 = ptNode1;
            this.ptNode2 = ptNode2;
            addDependency(ptNode1);
            addDependency(ptNode2);
        }

        @Override
        public boolean isSettable()
        {
            return false;
        }

        @Override
        protected IPropertyManager<ICaptureRoiInstance> createPropertyManager()
        {
            return new IPropertyManager<ICaptureRoiInstance>()
            {
                @Override
                public ICaptureRoiInstance getPropertyValue()
                {
                   // The points are passed in dependency order, ptNode1 and then ptNode2.
                   return CaptureRoiSegmentInstance.build(ptNode1.getValue(), ptNode2.getValue());
                }

                @Override
                public void setPropertyValue(ICaptureRoiInstance value)
                {
                    // read only
                }
            };

        }
    }

    /**
     * Editable rectangle made from an X and a Y interval node. The sameAxis, sameAxisInverted and
     * non-fixed axis modes return this node type.
     */
    static public class CaptureRoiRectangleInstanceNode extends ANode<ICaptureRoiInstance>
    {
        private final INode<CaptureInterval1D> xnode;
        private final INode<CaptureInterval1D> ynode;
        public CaptureRoiRectangleInstanceNode(INode<CaptureInterval1D> xnode, INode<CaptureInterval1D> ynode)
        {
            super(ICaptureRoiInstance.class);
            this.xnode = xnode;
            this.ynode = ynode;
            addDependency(xnode);
            addDependency(ynode);
        }

        @Override
        protected IPropertyManager<ICaptureRoiInstance> createPropertyManager()
        {
            return new IPropertyManager<ICaptureRoiInstance>()
            {
                @Override
                public ICaptureRoiInstance getPropertyValue()
                {
                    CaptureInterval1D x = xnode.getValue();
                    CaptureInterval1D y = ynode.getValue();
                    // build takes (xMin, yMin, xMax, yMax). For example, x = [0,10] and y = [2,5]
                    // give a rectangle from (0,2) to (10,5).
                    return CaptureRoiRectangleInstance.build(x.getMin(), y.getMin(), x.getMax(), y.getMax());
                }

                @Override
                public void setPropertyValue(ICaptureRoiInstance roiInstance)
                {
                    // The edit is reduced to its bounding box and split into two interval writes,
                    // X first and then Y. With the sameAxis factory, both writes go to the same
                    // master ROI node, one range per write.
                    ICaptureBoundingBox b = roiInstance.getBoundingBox();
                    xnode.setValue(new CaptureInterval1D(b.getXMin(), b.getXMax()));
                    ynode.setValue(new CaptureInterval1D(b.getYMin(), b.getYMax()));
                 }
            };
        }
    }

    /**
     * Read-only counterpart that takes IRONode intervals. It reports itself as not settable, and
     * its setter discards the value.
     */
    static public class CaptureRoiRORectangleInstanceNode extends ANode<ICaptureRoiInstance>
    {
        private final IRONode<CaptureInterval1D> xnode;
        private final IRONode<CaptureInterval1D> ynode;
        public CaptureRoiRORectangleInstanceNode(IRONode<CaptureInterval1D> xnode, IRONode<CaptureInterval1D> ynode)
        {
            super(ICaptureRoiInstance.class);
            this.xnode = xnode;
            this.ynode = ynode;
            addDependency(xnode);
            addDependency(ynode);
        }

        @Override
        public boolean isSettable()
        {
            return false;
        }

        @Override
        protected IPropertyManager<ICaptureRoiInstance> createPropertyManager()
        {
            return new IPropertyManager<ICaptureRoiInstance>()
            {
                @Override
                public ICaptureRoiInstance getPropertyValue()
                {
                    CaptureInterval1D x = xnode.getValue();
                    CaptureInterval1D y = ynode.getValue();
                    // Builds the same rectangle as the editable variant, using the same (xMin,
                    // yMin, xMax, yMax) order.
                    return CaptureRoiRectangleInstance.build(x.getMin(), y.getMin(), x.getMax(), y.getMax());
                }

                @Override
                public void setPropertyValue(ICaptureRoiInstance roiInstance)
                {
                    // read only
                }
            };
        }
    }




    /**
     * Two-way view of the master ROI's X range. Reads come from the bounding box of any instance,
     * and writes rebuild the master as a rectangle with the new X range.
     */
    static public class CaptureInterval1DFromXNode extends ANode<CaptureInterval1D>
    {
        private final INode<ICaptureRoiInstance> roiInstanceNode;

        /**
         * The constructor is protected, so only this class, code in the same package and
         * subclasses can create it.
         */
        protected CaptureInterval1DFromXNode(INode<ICaptureRoiInstance> roiInstanceNode)
        {
            super(CaptureInterval1D.class);
            this.roiInstanceNode = roiInstanceNode;
            addDependency(roiInstanceNode);
        }

        @Override
        protected IPropertyManager<CaptureInterval1D> createPropertyManager()
        {
            return new IPropertyManager<CaptureInterval1D>()
            {
                @Override
                public void setPropertyValue(CaptureInterval1D value)
                {
                    // The cast requires the master value to be an ICaptureRoiRectangleInstance. A
                    // segment or any other shape throws ClassCastException here, even though the
                    // getter accepts any shape.
                    ICaptureRoiRectangleInstance captureRoiInstance = (ICaptureRoiRectangleInstance) roiInstanceNode.getValue();
                    // The Y bounds are kept from the inf-left and sup-left points. For example, a
                    // master (0,2)-(10,5) with value [3,7] becomes (3,2)-(7,5).
                    roiInstanceNode.setValue(CaptureRoiRectangleInstance.build(value.getMin(), captureRoiInstance.getInfLeftPoint()
                            .getY(), value.getMax(), captureRoiInstance.getSupLeftPoint().getY()));
                }

                @Override
                public CaptureInterval1D getPropertyValue()
                {
                    // Uses only the bounding box, so it gives a range for a segment or
                    // multi-segment master as well as for a rectangle.
                    ICaptureBoundingBox boundingBox = roiInstanceNode.getValue().getBoundingBox();
                    return new CaptureInterval1D(boundingBox.getXMin(), boundingBox.getXMax());
                }
            };
        }
    }

    /**
     * Two-way view of the master ROI's Y range, built the same way as the X view with the axes
     * exchanged.
     */
    static public class CaptureInterval1DFromYNode extends ANode<CaptureInterval1D>
    {
        private final INode<ICaptureRoiInstance> roiInstanceNode;

        protected CaptureInterval1DFromYNode(INode<ICaptureRoiInstance> roiInstanceNode)
        {
            super(CaptureInterval1D.class);
            this.roiInstanceNode = roiInstanceNode;
            addDependency(roiInstanceNode);
        }

        @Override
        protected IPropertyManager<CaptureInterval1D> createPropertyManager()
        {
            return new IPropertyManager<CaptureInterval1D>()
            {
                @Override
                public void setPropertyValue(CaptureInterval1D value)
                {
                    // As in the X view, a master value that is not a rectangle instance fails at
                    // this cast.
                    ICaptureRoiRectangleInstance captureRoiInstance = (ICaptureRoiRectangleInstance) roiInstanceNode.getValue();
                    // The X bounds are kept from the inf-left and sup-right points. For example, a
                    // master (0,2)-(10,5) with value [1,8] becomes (0,1)-(10,8).
                    roiInstanceNode.setValue(CaptureRoiRectangleInstance.build(captureRoiInstance.getInfLeftPoint().getX(), value.getMin(), captureRoiInstance.getSupRightPoint().getX(), value.getMax()));
                }

                @Override
                public CaptureInterval1D getPropertyValue()
                {
                    ICaptureBoundingBox boundingBox = roiInstanceNode.getValue().getBoundingBox();
                    // Returns the bounding-box Y range whatever the shape of the master instance.
                    return new CaptureInterval1D(boundingBox.getYMin(), boundingBox.getYMax());
                }
            };
        }
    }

    /**
     * Picks the interval source for one axis from the axis context's interval type, which is read
     * once at build time. The result can be a view on the master ROI, the context's own node, or a
     * derived node.
     */
    static public INode<CaptureInterval1D> buildIntervalNode(
            final ICaptureRoiViewContext masterViewContext,
            final ICaptureAxisContext axisContext)
    {
        // With no axis context, the result is an external node holding an invalid interval, so
        // callers never receive null.
        if (axisContext == null)
            return NodeFactory.getInstance().createExternalNode(CaptureInterval1D.buildInvalid());
        INode<CaptureInterval1D> intervalNode;
        // dimX and dimY give writable views on the master ROI's X or Y range. Extensible returns
        // the axis context's own interval node as the same reference.
        if (axisContext.getTypeIntervalNode().getValue() == ICaptureAxisContext.TypeInterval.dimX)
            intervalNode = new CaptureRoiSisterInstanceUtil.CaptureInterval1DFromXNode(masterViewContext.getRoiInstanceNode());
        else if (axisContext.getTypeIntervalNode().getValue() == ICaptureAxisContext.TypeInterval.dimY)
            intervalNode = new CaptureRoiSisterInstanceUtil.CaptureInterval1DFromYNode(masterViewContext.getRoiInstanceNode());
        else if (axisContext.getTypeIntervalNode().getValue() == ICaptureAxisContext.TypeInterval.Extensible)
            intervalNode = axisContext.getIntervalNode();
        else
            intervalNode = new AComputeNode<CaptureInterval1D>(CaptureInterval1D.class, axisContext.getFixedPositionNode())
            {
                @Override
                protected CaptureInterval1D computePropertyValue()
                {
                    // Fixed, and any type not matched above, becomes a zero-width interval at the
                    // fixed position; for example, 3.5 gives [3.5, 3.5]. The position is unboxed
                    // to double, so a null position throws NullPointerException.
                    double value = axisContext.getFixedPositionNode().getValue();
                    return new CaptureInterval1D(value, value);
                }
            };
        return intervalNode;
    }
    /**
     * Returns the node from buildIntervalNode under the read-only type. Only the declared type
     * changes; the object and its behaviour are the same.
     */
    static public IRONode<CaptureInterval1D> buildROIntervalNode(
            final ICaptureRoiViewContext masterViewContext,
            final ICaptureAxisContext axisContext)
    {
        return CaptureRoiSisterInstanceUtil.buildIntervalNode(masterViewContext, axisContext);
    }
}
