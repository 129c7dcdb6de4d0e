/*
 * Builds and recomputes the domain definition of a capture view: the source plus the ranges
 * covered on the increment, scan, sequence and shot axes. Each static builder turns one kind of
 * ROI view context into a box node and four interval nodes, then passes them to the private
 * constructor. computePropertyValue combines their current values into a CaptureDomainDefinition.
 * Which interval follows a live node and which stays fixed is decided once, at build time, from
 * the axis validity flags and the source's sequence and shot counts. The three builders differ in
 * where the shot, increment and scan intervals come from.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.iter;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.privenex.impact.roi.ICaptureAxisContext;
import fr.privenex.impact.roi.ICaptureBoundingBox;
import fr.privenex.impact.roi.ICaptureRoiAxisContext;
import fr.privenex.impact.roi.ICaptureRoiViewContext;
import fr.privenex.impact.roi.ICaptureRoiViewSpecimenContext;
import fr.privenex.impact.roi.ICaptureRoiViewVraiContext;
import fr.privenex.impact.roi.instance.ICaptureRoiInstance;
import fr.privenex.impact.roi.math.CaptureInterval1D;
import fr.privenex.impact.roi.math.CaptureMultiInterval1D;

public class CaptureDomainDefNode extends AComputeNode<ICaptureDomainDefinition>
{

    /**
     * Builder for a plain ROI view context. Every axis comes from the context's per-dimension axis
     * contexts. The source instance is read once, so the sequence/shot layout is fixed by the
     * source present at build time.
     */
    public static CaptureDomainDefNode buildDomainDefNode( final ICaptureRoiViewContext roiContext, final CaptureSrcNode captureSrcNode )
    {

        // Box node computed from the ROI instance node it depends on. It copies the x and y
        // min/max of the instance's bounding box.
        final IRONode<ICaptureBox> captureBoxNode = new AComputeNode<ICaptureBox>( ICaptureBox.class, roiContext.getRoiInstanceNode() )
        {
            @Override
            protected ICaptureBox computePropertyValue()
            {
                final ICaptureBoundingBox boundingBox = roiContext.getRoiInstanceNode().getValue().getBoundingBox();
                return new CaptureBox( boundingBox.getXMin(), boundingBox.getXMax(), boundingBox.getYMin(), boundingBox.getYMax() );
            }
        };

        final ICaptureRoiAxisContext globalContext = roiContext.getRoiAxisContext();

        // ===== Increment =====
        final ICaptureAxisContext qtyIncMec = globalContext.getAxisContext( EnumDimension.Increment );
        final IRONode<ICaptureInterval> intervalIncNode;
        // Validity is read once. A valid axis gets a node computed from its interval node.
        // Otherwise it gets a constant degenerate interval at the fixed position, so fixed
        // position 12.0 gives [12.0, 12.0]. A later change of validity does not switch between the
        // two forms.
        if( qtyIncMec.isValidNode().getValue() )
        {
            intervalIncNode = new AComputeNode<ICaptureInterval>( ICaptureInterval.class, qtyIncMec.getIntervalNode() )
            {
                @Override
                protected ICaptureInterval computePropertyValue()
                {
                    // Copies the axis interval into a CaptureInterval each time this node is
                    // computed.
                    return new CaptureInterval( qtyIncMec.getIntervalNode().getValue() );
                }
            };
        }
        else
        {
            final double value = qtyIncMec.getFixedPositionNode().getValue();
            // External node holding a constant value; nothing in this builder updates it
            // afterwards.
            intervalIncNode = NodeFactory.getInstance().createExternalNode( new CaptureInterval( value, value ) );
        }

        // ===== Scan =====
        final ICaptureAxisContext qtyBalMec = globalContext.getAxisContext( EnumDimension.Scan );
        final IRONode<ICaptureInterval> intervalBalNode;
        // Same valid-or-fixed choice as the increment axis, applied to the scan axis.
        if( qtyBalMec.isValidNode().getValue() )
        {
            intervalBalNode = new AComputeNode<ICaptureInterval>( ICaptureInterval.class, qtyBalMec.getIntervalNode() )
            {
                @Override
                protected ICaptureInterval computePropertyValue()
                {
                    return new CaptureInterval( qtyBalMec.getIntervalNode().getValue() );
                }
            };
        }
        else
        {
            final double value = qtyBalMec.getFixedPositionNode().getValue();
            intervalBalNode = NodeFactory.getInstance().createExternalNode( new CaptureInterval( value, value ) );
        }

        // ===== Shot =====
        final ICaptureAxisContext qtyTir = globalContext.getAxisContext( EnumDimension.Shot );
        final IRONode<ICaptureInterval> intervalShotNodeFinal;
        // Shot axis node built the same way. The branch below decides whether it becomes the
        // sequence interval or the shot interval.
        if( qtyTir.isValidNode().getValue() )
        {
            intervalShotNodeFinal = new AComputeNode<ICaptureInterval>( ICaptureInterval.class, qtyTir.getIntervalNode() )
            {
                @Override
                protected ICaptureInterval computePropertyValue()
                {
                    return new CaptureInterval( qtyTir.getIntervalNode().getValue() );
                }
            };
        }
        else
        {
            final double value = qtyTir.getFixedPositionNode().getValue();
            intervalShotNodeFinal = NodeFactory.getInstance().createExternalNode( new CaptureInterval( value, value ) );
        }

        final IIBSTSrc src;
        // Source instance taken from the view's source node; the counts below are read from this
        // snapshot.
        src = roiContext.getIdentifiantView().getViewContextImpact().getSourceNode().getInstance();

        //ICaptureInterval = Sequence
        final IRONode<ICaptureInterval> intervalSeqNode;

        //ICaptureInterval = Shot
        final IRONode<ICaptureInterval> intervalShotNode;

        // getNbSequence and getNbTir can throw InterruptedException, which is rethrown as an
        // unchecked RuntimeException so the builder keeps a plain signature.
        try
        {
            // With several sequences and several shots, the sequence is pinned to the view's skew
            // id, so skew id 3 gives [3, 3]. The shot axis stays the shot interval.
            if ( src.getNbSequence()>1 && src.getNbTir()>1 )
            {
                intervalSeqNode = NodeFactory.getInstance().createExternalNode(new CaptureInterval(roiContext.getIdentifiantView().getSkewId(), roiContext.getIdentifiantView().getSkewId()));
                intervalShotNode = intervalShotNodeFinal;
            }
            else if ( src.getNbSequence()>1 )
            {
                // With several sequences but at most one shot, the shot-axis interval serves as
                // the sequence range and the shot interval is fixed at [0, 0].
                intervalSeqNode = intervalShotNodeFinal;
                intervalShotNode = NodeFactory.getInstance().createExternalNode(new CaptureInterval(0.0, 0.0));
            }
            else
            {
                // With at most one sequence, whatever the shot count, the layout matches the first
                // branch: skew id as sequence and shot axis as shot.
                intervalSeqNode = NodeFactory.getInstance().createExternalNode(new CaptureInterval(roiContext.getIdentifiantView().getSkewId(), roiContext.getIdentifiantView().getSkewId()));
                intervalShotNode = intervalShotNodeFinal;
            }
        }
        catch( InterruptedException e)
        {
            throw new RuntimeException( e );
        }

        return new CaptureDomainDefNode( captureSrcNode, captureBoxNode, intervalIncNode, intervalBalNode, intervalSeqNode, intervalShotNode);
    }


    /**
     * Builder for a true-view context. Increment and scan follow the same valid-or-fixed rule as
     * buildDomainDefNode. The shot range comes from the context's list of shot intervals instead
     * of a Shot axis context.
     */
    public static CaptureDomainDefNode buildDomainTrueDefNode( final ICaptureRoiViewVraiContext roiContext, final CaptureSrcNode captureSrcNode )
    {

        final IRONode<ICaptureBox> captureBoxNode = new AComputeNode<ICaptureBox>( ICaptureBox.class, roiContext.getRoiInstanceNode() )
        {
            @Override
            protected ICaptureBox computePropertyValue()
            {
                final ICaptureBoundingBox boundingBox = roiContext.getRoiInstanceNode().getValue().getBoundingBox();
                return new CaptureBox( boundingBox.getXMin(), boundingBox.getXMax(), boundingBox.getYMin(), boundingBox.getYMax() );
            }
        };

        final ICaptureRoiAxisContext globalContext = roiContext.getRoiAxisContext();

        // ===== Increment =====
        final ICaptureAxisContext qtyIncMec = globalContext.getAxisContext( EnumDimension.Increment );
        final IRONode<ICaptureInterval> intervalIncNode;
        // Validity read once at build time, as in buildDomainDefNode.
        if( qtyIncMec.isValidNode().getValue() )
        {
            intervalIncNode = new AComputeNode<ICaptureInterval>( ICaptureInterval.class, qtyIncMec.getIntervalNode() )
            {
                @Override
                protected ICaptureInterval computePropertyValue()
                {
                    return new CaptureInterval( qtyIncMec.getIntervalNode().getValue() );
                }
            };
        }
        else
        {
            final double value = qtyIncMec.getFixedPositionNode().getValue();
            intervalIncNode = NodeFactory.getInstance().createExternalNode( new CaptureInterval( value, value ) );
        }

        // ===== Scan =====
        final ICaptureAxisContext qtyBalMec = globalContext.getAxisContext( EnumDimension.Scan );
        final IRONode<ICaptureInterval> intervalBalNode;
        if( qtyBalMec.isValidNode().getValue() )
        {
            intervalBalNode = new AComputeNode<ICaptureInterval>( ICaptureInterval.class, qtyBalMec.getIntervalNode() )
            {
                @Override
                protected ICaptureInterval computePropertyValue()
                {
                    return new CaptureInterval( qtyBalMec.getIntervalNode().getValue() );
                }
            };
        }
        else
        {
            final double value = qtyBalMec.getFixedPositionNode().getValue();
            intervalBalNode = NodeFactory.getInstance().createExternalNode( new CaptureInterval( value, value ) );
        }

        final IIBSTSrc src;
        src = roiContext.getIdentifiantView().getViewContextImpact().getSourceNode().getInstance();

        //ICaptureInterval = Sequence
        final IRONode<ICaptureInterval> intervalSeqNode;

        //ICaptureInterval = Shot
        final IRONode<ICaptureInterval> intervalShotNode;

        try
        {

            // Collapses the list of shot intervals into one interval from the smallest min to the
            // largest max, so gaps are covered: [2, 5] and [8, 10] give [2, 10]. An empty list
            // leaves min at positive infinity and max at negative infinity.
            final IRONode<CaptureInterval1D> intervalShotAdapterNode = new AComputeNode<CaptureInterval1D>( CaptureInterval1D.class, roiContext.getShotIntervalNode() )
            {
                @Override
                protected CaptureInterval1D computePropertyValue()
                {
                    double minTmp = Double.POSITIVE_INFINITY;
                    double maxTmp = Double.NEGATIVE_INFINITY;
                    for( final CaptureInterval1D interv : roiContext.getShotIntervalNode().getValue() )
                    {
                        if ( interv.getMin()<minTmp )
                        {
                            minTmp = interv.getMin();
                        }
                        if ( interv.getMax()>maxTmp )
                        {
                            maxTmp = interv.getMax();
                        }
                    }
                    return new CaptureInterval1D( minTmp, maxTmp );
                }
            };

            // Same three-way layout as buildDomainDefNode, with the merged shot interval in place
            // of the shot axis interval. Each use wraps it in a node that converts the
            // CaptureInterval1D into a CaptureInterval.
            if ( src.getNbSequence()>1 && src.getNbTir()>1 )
            {
                intervalSeqNode = NodeFactory.getInstance().createExternalNode(new CaptureInterval(roiContext.getIdentifiantView().getSkewId(), roiContext.getIdentifiantView().getSkewId()));
                intervalShotNode = new AComputeNode<ICaptureInterval>( ICaptureInterval.class, intervalShotAdapterNode)
                {
                    @Override
                    protected ICaptureInterval computePropertyValue()
                    {
                        return new CaptureInterval( intervalShotAdapterNode.getValue() );
                    }
                };
            }
            else if ( src.getNbSequence()>1 )
            {
                intervalSeqNode = new AComputeNode<ICaptureInterval>( ICaptureInterval.class, intervalShotAdapterNode )
                {
                    @Override
                    protected ICaptureInterval computePropertyValue()
                    {
                        return new CaptureInterval( intervalShotAdapterNode.getValue() );
                    }
                };
                // Shot is fixed at [0, 0] because the merged shot range serves as the sequence
                // range here.
                intervalShotNode = NodeFactory.getInstance().createExternalNode(new CaptureInterval(0.0, 0.0));
            }
            else
            {
                // Skew id pinned as a one-point sequence interval, as in the first branch.
                intervalSeqNode = NodeFactory.getInstance().createExternalNode(new CaptureInterval(roiContext.getIdentifiantView().getSkewId(), roiContext.getIdentifiantView().getSkewId()));
                intervalShotNode = new AComputeNode<ICaptureInterval>( ICaptureInterval.class, intervalShotAdapterNode )
                {
                    @Override
                    protected ICaptureInterval computePropertyValue()
                    {
                        return new CaptureInterval( intervalShotAdapterNode.getValue() );
                    }
                };
            }
        }
        catch( InterruptedException e)
        {
            throw new RuntimeException( e );
        }

        return new CaptureDomainDefNode( captureSrcNode, captureBoxNode, intervalIncNode, intervalBalNode, intervalSeqNode, intervalShotNode);
    }


    /**
     * Builder for a specimen view context. The increment, scan and shot intervals come straight
     * from the context's own interval nodes, with no validity check and no fixed-position
     * fallback.
     */
    public static CaptureDomainDefNode buildDomainSpecimenDefNode( final ICaptureRoiViewSpecimenContext roiContext, final CaptureSrcNode captureSrcNode )
    {

        final IRONode<ICaptureBox> captureBoxNode = new AComputeNode<ICaptureBox>( ICaptureBox.class, roiContext.getRoiInstanceNode() )
        {
            @Override
            protected ICaptureBox computePropertyValue()
            {
                final ICaptureBoundingBox boundingBox = roiContext.getRoiInstanceNode().getValue().getBoundingBox();
                return new CaptureBox( boundingBox.getXMin(), boundingBox.getXMax(), boundingBox.getYMin(), boundingBox.getYMax() );
            }
        };

        // ===== Increment =====
        final IRONode<ICaptureInterval> intervalIncNode = new AComputeNode<ICaptureInterval>( ICaptureInterval.class, roiContext.getIncrementIntervalNode() )
        {
            @Override
            protected ICaptureInterval computePropertyValue()
            {
                // Copies the context's increment interval into a CaptureInterval each time this
                // node is computed.
                return new CaptureInterval( roiContext.getIncrementIntervalNode().getValue() );
            }
        };

        final IRONode<ICaptureInterval> intervalBalNode = new AComputeNode<ICaptureInterval>( ICaptureInterval.class, roiContext.getScanIntervalNode() )
        {
            @Override
            protected ICaptureInterval computePropertyValue()
            {
                return new CaptureInterval( roiContext.getScanIntervalNode().getValue() );
            }
        };

        final IIBSTSrc src;
        src = roiContext.getIdentifiantView().getViewContextImpact().getSourceNode().getInstance();

        //ICaptureInterval = Sequence
        final IRONode<ICaptureInterval> intervalSeqNode;

        //ICaptureInterval = Shot
        final IRONode<ICaptureInterval> intervalShotNode;

        try
        {
            // Same sequence/shot layout as the other builders, with the context's shot interval
            // node as the live interval.
            if ( src.getNbSequence()>1 && src.getNbTir()>1 )
            {
                intervalSeqNode = NodeFactory.getInstance().createExternalNode(new CaptureInterval(roiContext.getIdentifiantView().getSkewId(), roiContext.getIdentifiantView().getSkewId()));
                intervalShotNode = new AComputeNode<ICaptureInterval>( ICaptureInterval.class, roiContext.getShotIntervalNode() )
                {
                    @Override
                    protected ICaptureInterval computePropertyValue()
                    {
                        return new CaptureInterval( roiContext.getShotIntervalNode().getValue() );
                    }
                };
            }
            else if ( src.getNbSequence()>1 )
            {
                intervalSeqNode = new AComputeNode<ICaptureInterval>( ICaptureInterval.class, roiContext.getShotIntervalNode() )
                {
                    @Override
                    protected ICaptureInterval computePropertyValue()
                    {
                        return new CaptureInterval( roiContext.getShotIntervalNode().getValue() );
                    }
                };
                // Shot fixed at [0, 0] while the context's shot interval serves as the sequence
                // range.
                intervalShotNode = NodeFactory.getInstance().createExternalNode(new CaptureInterval(0.0, 0.0));
            }
            else
            {
                intervalSeqNode = NodeFactory.getInstance().createExternalNode(new CaptureInterval(roiContext.getIdentifiantView().getSkewId(), roiContext.getIdentifiantView().getSkewId()));
                intervalShotNode = new AComputeNode<ICaptureInterval>( ICaptureInterval.class, roiContext.getShotIntervalNode() )
                {
                    @Override
                    protected ICaptureInterval computePropertyValue()
                    {
                        return new CaptureInterval( roiContext.getShotIntervalNode().getValue() );
                    }
                };
            }
        }
        catch( InterruptedException e)
        {
            throw new RuntimeException( e );
        }

        return new CaptureDomainDefNode( captureSrcNode, captureBoxNode, intervalIncNode, intervalBalNode, intervalSeqNode, intervalShotNode);
    }


    /**
     * Inputs of the computation, kept so that computePropertyValue can read their current values.
     */
    final IRONode<IIBSTSrc> captureSrcNode;
    final IRONode<ICaptureInterval> intervalIncNode;
    final IRONode<ICaptureInterval> intervalBalNode;
    final IRONode<ICaptureInterval> intervalSeqNode;
    final IRONode<ICaptureInterval> intervalShotNode;
    final IRONode<ICaptureBox> captureBoxNode;

    /**
     * The constructor is private, so only the three static builders can create this node.
     */
    private CaptureDomainDefNode(
            IRONode<IIBSTSrc> captureSrcNode,
            IRONode<ICaptureBox> captureBoxNode,
            IRONode<ICaptureInterval> intervalIncNode,
            IRONode<ICaptureInterval> intervalBalNode,
            IRONode<ICaptureInterval> intervalSeqNode,
            IRONode<ICaptureInterval> intervalShotNode
    )
    {
        // All six nodes are passed to super as the nodes this one is computed from.
        super( ICaptureDomainDefinition.class, captureSrcNode, captureBoxNode, intervalIncNode, intervalBalNode, intervalSeqNode, intervalShotNode );
        this.captureSrcNode = captureSrcNode;
        this.captureBoxNode = captureBoxNode;
        this.intervalIncNode = intervalIncNode;
        this.intervalBalNode = intervalBalNode;
        this.intervalSeqNode = intervalSeqNode;
        this.intervalShotNode = intervalShotNode;
    }

    @Override
    protected ICaptureDomainDefinition computePropertyValue()
    {
        // Builds a new definition from the current source value and the four interval values, in
        // increment, scan, sequence, shot order.
        return new CaptureDomainDefinition(
                captureSrcNode.getValue(),
                intervalIncNode.getValue(),
                intervalBalNode.getValue(),
                intervalSeqNode.getValue(),
                intervalShotNode.getValue()
        );
    }

}
