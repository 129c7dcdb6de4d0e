/*
 * Static helpers for reviewing indications, built around the global ImpactNode held by
 * DefaultContext. The gate helpers take a salvo id and a gate id, look up the matching soft-gate
 * node in the layout acquisition map and the gate node in the calibration salvo list, and return
 * values or AComputeNodes. These read the soft-gate setting first, then the salvo gate setting,
 * then a fixed default, and the nodes recompute when their dependencies change. Other helpers
 * convert between the UI and model enums for state and sizing, widen bounding boxes over a list of
 * indications, find the indication with the highest amplitude, and group a selection by salvo,
 * gate and skew. The class keeps no state of its own: every call reads the current global context.
 * buildIndicationsSpecimenBoundingBox blocks on the Swing event thread, so it has to be called
 * from another thread.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.properties.IResourcePropertyKey;

import fr.pelnenia.civa.util.IInterruptedIterator;
import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.us.common.scan.cscan.DataAcquisition;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.access.CaptureGateUtil;
import fr.pelnenia.impact.access.EmbeddedControlUS;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ImpactRaypathTools;
import fr.pelnenia.impact.core.MapKey3;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.SoftGateMapNode;
import fr.pelnenia.impact.core.node.model.SoftGateNode;
import fr.pelnenia.impact.imagerie.ibst.unit.node.IImpactUnitNode;
import fr.pelnenia.impact.measurements.table.impl.CaptureTableMeasureAmpPeak;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureIndicationSelected;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic.ICaptureCharacteristicAccessor;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureDoubleNode;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureGatePeakDetection;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureInterval;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.CaptureSrcNode;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.ICaptureGatePeakDetection;
import fr.pelnenia.impact.presenter.controle.relecture.operators.iter.ICaptureInterval;
import fr.pelnenia.impact.presenter.controle.relecture.operators.peak.CapturePeakMeasureContextBuilder;
import fr.pelnenia.impact.presenter.controle.relecture.operators.segmentation.CaptureSegmentationOperatorUtil;
import fr.pelnenia.impact.presenter.tools.graphic.node.CoordSystemRaypathProjectorNode;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.RaypathCursorGrObj2;
import fr.pelnenia.impact.segmentation.ellipse.CaptureEllipse2DFactory;
import fr.pelnenia.impact.uimodel.DepthRange;
import fr.pelnenia.impact.uimodel.EnumAscanUnit;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumSizingTypeIndication;
import fr.pelnenia.impact.uimodel.EnumStateIndication;
import fr.pelnenia.impact.uimodel.EnumThresholdType;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.OperatorSegmentationResult;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Range;
import fr.pelnenia.impact.uimodel.SoftGate;
import fr.pelnenia.impact.uimodel.SoundpathRange;
import fr.pelnenia.impact.uimodel.Threshold;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;
import fr.pelnenia.impact.utils.raypath.ProjectedRaypathListNode;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.visudck.us.ibst.data.iterators.IIbstAccessor;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.pelnenia.xtools.geom.g3d.Point3d;
import fr.privenex.impact.roi.ICaptureAxisContext;
import fr.privenex.impact.roi.ICaptureRoiIdentifiant;
import fr.privenex.impact.roi.instance.CaptureRoiRectangleInstance;
import fr.privenex.impact.roi.instance.ICaptureRoiInstance;
import fr.privenex.impact.roi.math.CaptureInterval1D;
import fr.privenex.impact.roi.projector.CaptureRoiXZProjector;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * Outils sur les indications.
 */
public final class CaptureIndicationTools
{

    /**
     * Constructeur prive.
     */
    private CaptureIndicationTools()
    {
    }

    /**
     * Construction de l'intervalle sur le temps pour une indication.
     *
     * @param indication
     *            l'indication
     * @return Noeud sur l'intervalle du temps
     */
    public static IRONode<ICaptureInterval> buildIndicationIntervalTimeNode(ICaptureIndication indication)
    {
        // Axis context for the soundpath dimension of the indication's ROI. It is null when the
        // ROI has no soundpath axis, which selects the unbounded interval below.
        final ICaptureAxisContext qtyTime = indication.getIndicationCtrlGrObj().getRoiViewContext()
                .getRoiAxisContext().getAxisContext(EnumDimension.Soundpath);
        // Filled in by one of three cases: a live interval, a fixed single point, or an interval
        // spanning all positive values.
        IRONode<ICaptureInterval> intervalTimeNode;
        if ( qtyTime != null )
        {
            // Validity is read only once, when the node is built. The kind of node chosen here is
            // not switched later if validity changes.
            if ( qtyTime.isValidNode().getValue() )
            {
                // The interval node is declared as the only dependency, so every change to the ROI
                // soundpath interval recomputes this node. The recompute wraps the current
                // CaptureInterval1D in a new CaptureInterval.
                intervalTimeNode = new AComputeNode<ICaptureInterval>(ICaptureInterval.class,
                        qtyTime.getIntervalNode())
                {

                    // Called by the node framework whenever the declared dependency changes, and
                    // not by code in this class.
                    @Override
                    protected ICaptureInterval computePropertyValue()
                    {
                        return new CaptureInterval(qtyTime.getIntervalNode().getValue());
                    }

                };
            }
            else
            {
                // The fixed position is read only once and stored in an external node, so later
                // moves of that position are not followed. For example, a fixed position of 12.5
                // gives the point interval [12.5, 12.5].
                final double value = qtyTime.getFixedPositionNode().getValue();
                intervalTimeNode = NodeFactory.getInstance()
                        .createExternalNode(new CaptureInterval(value, value));
            }
        }
        else
        {
            // With no soundpath axis, the interval runs from Double.MIN_VALUE, the smallest
            // positive double, to Double.MAX_VALUE. Any positive time of flight therefore falls
            // inside it.
            intervalTimeNode = NodeFactory.getInstance()
                    .createExternalNode(new CaptureInterval(Double.MIN_VALUE,
                            Double.MAX_VALUE));
        }

        return intervalTimeNode;
    }

    /**
     * Builds a node holding the peak-detection settings for the indication's gate: detection rule,
     * time interval, software gain and reference amplitude. Every input node is declared as a
     * dependency, so a change to the source, the gain, the soft gate, the salvo gate, the ROI time
     * interval, or the gate-0 mode or threshold recomputes the settings.
     */
    public static IRONode<ICaptureGatePeakDetection> buildIndicationGateNode(ICaptureIndication indication)
    {
        // The global impact node is the root from which both the soft-gate map and the calibration
        // salvo list are reached.
        final ImpactNode impactNode = DefaultContext.getGlobalContext().getImpactNode();

        // Source associee
        final IRONode<IIBSTSrc> srcNode = new CaptureSrcNode(
                indication.getIbstViewContext().getSourceNode());

        // Gain soft
        final IRONode<Double> gainSoftNode = new CaptureDoubleNode(
                (IROValueNode) indication.getIbstViewContext().getGainNode());

        // Noeuds de porte
        final ImpactNode node = impactNode;
        // Soft gates are stored per (salvo, gate) pair in the layout acquisition node, apart from
        // the calibration gates.
        final SoftGateMapNode softGateMapNode = node.getApplicationNode().getFamilleAppNode()
                .getLayoutAcquisitionNode().getSoftGateMapNode();
        // The soft-gate node for this indication's salvo and gate. Its value may be null, in which
        // case the salvo gate or the basic rule is used at compute time.
        final SoftGateNode softGateNode = softGateMapNode
                .getElementNodeAt(indication.getSalvoId(), indication.getGateId());

        PorteNode porteNode;
        RafaleNode rafaleNode;
        // The salvo list is indexed by salvo id, and the generic node is cast to RafaleNode to
        // reach its gates.
        final INode<Rafale> rafaleGeneriqueNode = (INode<Rafale>) node.getCalibrationNode().getRafalesNode()
                .getListRafaleNode().getNodeAt(Rafale.class, indication.getSalvoId());
        rafaleNode = (RafaleNode) rafaleGeneriqueNode;
        // The synchro gate id is not an index in the gate list, so its gate node comes from a
        // dedicated accessor instead.
        if ( indication.getGateId() == ModelConstants.SYNCHRO_GATE_ID )
        {
            porteNode = rafaleNode.getPortesNode().getPorteSynchroNode();
        }
        else
        {
            porteNode = (PorteNode) rafaleNode.getPortesNode().getListPorteNode()
                    .getNodeAt(Porte.class, indication.getGateId());
        }
        // Reuses the interval builder, so this node follows the same three interval cases.
        final IRONode<ICaptureInterval> intervalTimeNode = buildIndicationIntervalTimeNode(indication);

        // Mode de detection et seuil pour l'amplitude max
        IRONode<EnumModeDetection> modeDetectionNode;
        IRONode<Threshold> thresholdNode;

        // A numerization gate on a salvo that is not an FTP scan takes its detection mode and
        // threshold from gate 0 of the same salvo. In every other case these two inputs are null
        // constants and the gate's own settings are used.
        if ( indication.getGateId() == ModelConstants.NUMERIZATION_GATE_ID && !ImpactTools.isBalayageFTP(getRafaleNode(indication).getValue()) )
        {
            // Calls the private overloads directly with gate 0, which skips the redirect done by
            // the public overloads.
            modeDetectionNode = getModeDetectionNode( indication.getSalvoId(), 0 ) ;
            thresholdNode = getThresholdNode( indication.getSalvoId(), 0 ) ;
        }
        else
        {
            // Null external nodes keep the dependency list the same length in both branches. Their
            // values are read only in the numerization branch below.
            modeDetectionNode = NodeFactory.getInstance().createExternalNode(null);
            thresholdNode = NodeFactory.getInstance().createExternalNode(null);
        }

        // The seven nodes passed here are registered as dependencies, so any change in one of them
        // triggers computePropertyValue.
        return new AComputeNode<ICaptureGatePeakDetection>(ICaptureGatePeakDetection.class,
                softGateNode, porteNode, intervalTimeNode, srcNode, gainSoftNode,
                modeDetectionNode, thresholdNode)
        {

            @Override
            protected ICaptureGatePeakDetection computePropertyValue()
            {
                ICaptureGatePeakDetection ret;

                // The source is only passed to getAmplitudeRef, which does not read it.
                final IIBSTSrc iibstSrc = srcNode.getValue();
                final ICaptureInterval captureInterval = intervalTimeNode.getValue();
                // The current software gain for the indication's view. The checks below replace
                // unusable values.
                Double valueGain = gainSoftNode.getValue();

                // A missing, NaN or zero gain is replaced by 1.0, so the detection always gets a
                // usable multiplier. For example, a gain of 0.0 reaches build as 1.0.
                if ( valueGain == null || Double.isNaN(valueGain) || valueGain == 0.0 )
                {
                    valueGain = Double.valueOf(1.0);
                }

                // The rules are tried in this priority order: delta gate, then numerization gate
                // on a non-FTP salvo, then soft gate, then salvo gate, then the basic rule. A
                // delta gate always uses first-peak detection, whatever its configured settings
                // are.
                if ( ImpactTools.isDeltaGateId(indication.getGateId()) )
                {
                    ret = CaptureGatePeakDetection.build(
                            CaptureGatePeakDetection.ConsignDetection.buildCustom(EnumModeDetection.PREMIER_PIC),
                            captureInterval, valueGain, getAmplitudeRef(iibstSrc));
                }
                else
                {
                    // The same test as at build time, read again from the current salvo value.
                    // When it holds, the mode and threshold come from the gate-0 nodes chosen
                    // above.
                    if ( indication.getGateId() == ModelConstants.NUMERIZATION_GATE_ID
                            && !ImpactTools.isBalayageFTP(getRafaleNode(indication).getValue()) )
                    {
                        // Builds a custom rule from the gate-0 detection mode and threshold
                        // values.
                        ret = CaptureGatePeakDetection.build(
                                CaptureGatePeakDetection.ConsignDetection.buildCustom(modeDetectionNode.getValue(), thresholdNode.getValue()),
                                captureInterval, valueGain, getAmplitudeRef(iibstSrc));
                    }
                    else
                    {
                        // A configured soft gate takes precedence over the calibration gate of the
                        // salvo.
                        final SoftGate softGate = softGateNode.getValue();
                        if ( softGate != null)
                        {
                            ret = CaptureGatePeakDetection.build(
                                    CaptureGatePeakDetection.ConsignDetection.builfromSoftGate(softGate),
                                    captureInterval, valueGain, getAmplitudeRef(iibstSrc));
                        }
                        else
                        {
                            // Used only when the soft gate has no value. It reads the calibration
                            // gate of the salvo.
                            final Porte porte = porteNode.getValue();
                            if ( porte != null)
                            {
                                ret = CaptureGatePeakDetection.build(
                                        CaptureGatePeakDetection.ConsignDetection.builfromGate(porte),
                                        captureInterval, valueGain, getAmplitudeRef(iibstSrc));
                            }
                            else
                            {
                                // Used when neither a soft gate nor a salvo gate value exists.
                                ret = CaptureGatePeakDetection.build(
                                        CaptureGatePeakDetection.ConsignDetection.buildBasic(),
                                        captureInterval, valueGain, getAmplitudeRef(iibstSrc));
                            }
                        }
                    }
                }

                return ret;
            }

            // Returns 1.0 for any source, so every build call above receives a reference amplitude
            // of 1.0.
            private double getAmplitudeRef(IIBSTSrc iibstSrc)
            {
                return 1.0;
            }
        };
    }

    /**
     * Delegates with the indication's salvo and gate ids. The returned node follows the same
     * lookup order as the two-argument overload.
     */
    public static IRONode<EnumTypeSynchronisation> getSynchronisationGateNode(
            ICaptureIndication indication)
    {
        return getSynchronisationGateNode(indication.getSalvoId(), indication.getGateId());
    }

    /**
     * Returns a node holding the synchronisation type of a gate. It uses the soft-gate setting if
     * it is set, otherwise the salvo gate setting, otherwise NON. Both synchronisation nodes are
     * dependencies. Unlike getTypeSynchronisation, this node has no special case for delta gates.
     */
    public static IRONode<EnumTypeSynchronisation> getSynchronisationGateNode(int salvoId,
            int gateId)
    {
        final ImpactNode impactNode = DefaultContext.getGlobalContext().getImpactNode();

        // Noeuds de porte
        final ImpactNode node = impactNode;
        // Both lookups assume that the salvo and gate exist, because the resulting nodes are
        // dereferenced without checks when the compute node is built.
        final SoftGateMapNode softGateMapNode = node.getApplicationNode().getFamilleAppNode()
                .getLayoutAcquisitionNode().getSoftGateMapNode();
        final SoftGateNode softGateNode = softGateMapNode.getElementNodeAt(salvoId,
                gateId);

        PorteNode porteNode;
        RafaleNode rafaleNode;
        final INode<Rafale> rafaleGeneriqueNode = (INode<Rafale>) node.getCalibrationNode()
                .getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, salvoId);
        rafaleNode = (RafaleNode) rafaleGeneriqueNode;
        // The synchro gate is reached through its own accessor. All other gate ids index the gate
        // list.
        if ( gateId == ModelConstants.SYNCHRO_GATE_ID )
        {
            porteNode = rafaleNode.getPortesNode().getPorteSynchroNode();
        }
        else
        {
            porteNode = (PorteNode) rafaleNode.getPortesNode().getListPorteNode().getNodeAt(Porte.class,
                    gateId);
        }

        // Only the two synchronisation sub-nodes are watched, so changes to other gate properties
        // do not recompute this value.
        return new AComputeNode<EnumTypeSynchronisation>(EnumTypeSynchronisation.class,
                softGateNode.getSynchronizationNode(), porteNode.getSynchronizationNode())
        {

            @Override
            protected EnumTypeSynchronisation computePropertyValue()
            {
                // The soft-gate value wins when it is set. A null value falls through to the salvo
                // gate.
                EnumTypeSynchronisation modeDetection = softGateNode.getSynchronizationNode().getValue();
                if ( modeDetection != null )
                {
                    return modeDetection;
                }

                modeDetection = porteNode.getSynchronizationNode().getValue();
                if ( modeDetection != null )
                {
                    return modeDetection;
                }

                // Reached when neither node has a synchronisation value set.
                return EnumTypeSynchronisation.NON;
            }
        };
    }

    /**
     * Returns a node telling whether the analysis range of a salvo is expressed in true depth or
     * in soundpath. Every gate id reported by the salvo's embedded control is visited, and both
     * its soft-gate range and its calibration gate range are watched. A single DepthRange anywhere
     * gives TRUE_DEPTH.
     */
    public static IRONode<CaptureGateUtil.EGateRangeType> getAnalysisRangeGateNode(int salvoId)
    {
        final ImpactNode impactNode = DefaultContext.getGlobalContext().getImpactNode();
        final SoftGateMapNode softGateMapNode = impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getSoftGateMapNode();
        // The embedded control supplies the list of gate ids to inspect for this salvo. This list
        // is read once, so gates added later are not watched.
        final EmbeddedControlUS control = RelectureViewProvider.getSingleton().getUtilities().getControl(salvoId) ;
        // The salvo node whose gate ranges are collected below.
        final RafaleNode rafaleNode = getRafaleNode(salvoId);
        final List<IRONode<Range>> dependenciesOnSoftGate = new ArrayList<>();
        List<IRONode<Range>> dependenciesOnSalvo = new ArrayList<>();
        // One entry is added to dependenciesOnSalvo for every gate id, but one to
        // dependenciesOnSoftGate only when a soft-gate range exists. The two lists are read
        // separately below.
        for ( final int gateId : control.getGateIds())
        {
            // The soft-gate map may have no entry for a gate. In that case only the salvo gate
            // range is collected.
            final SoftGateNode softGateNode = softGateMapNode.getElementNodeAt(salvoId, gateId);
            if ( softGateNode != null )
            {
                if ( softGateNode.getRangeNode() != null )
                {
                    dependenciesOnSoftGate.add(softGateNode.getRangeNode());
                }
            }
            if ( gateId == ModelConstants.SYNCHRO_GATE_ID )
            {
                // The synchro gate range is taken from the dedicated synchro gate node, because
                // the synchro id is not a list index.
                dependenciesOnSalvo.add( rafaleNode.getPortesNode().getPorteSynchroNode().getRangeNode());
            }
            else
            {
                // Every other gate id is used as an index into the salvo gate list, and its range
                // node is collected.
                dependenciesOnSalvo.add(((PorteNode) rafaleNode.getPortesNode().getListPorteNode().getNodeAt(Porte.class, gateId)).getRangeNode());
            }
        }

        // The compute node is created with no dependency arguments, because their number is only
        // known at run time. They are registered in the instance initializer that follows.
        return new AComputeNode<CaptureGateUtil.EGateRangeType>(CaptureGateUtil.EGateRangeType.class)
        {
            {
                // The instance initializer runs after the AComputeNode constructor, so
                // addDependency is available here. It registers the salvo ranges first and then
                // the soft-gate ranges.
                for ( final IRONode<Range> rangeNode : dependenciesOnSalvo )
                {
                    addDependency(rangeNode);
                }
                for ( final IRONode<Range> rangeNode : dependenciesOnSoftGate )
                {
                    addDependency(rangeNode);
                }
            }

            @Override
            protected CaptureGateUtil.EGateRangeType computePropertyValue()
            {
                // Any soft-gate or salvo gate with a depth range gives TRUE_DEPTH.
                for ( int i = 0 ; i < dependenciesOnSoftGate.size(); ++i )
                {
                    // The null test is redundant with instanceof, which is false for null. Either
                    // way, a soft gate with no range does not count.
                    if ( dependenciesOnSoftGate.get(i).getValue() != null
                            && dependenciesOnSoftGate.get(i).getValue() instanceof DepthRange )
                    {
                        return CaptureGateUtil.EGateRangeType.TRUE_DEPTH;
                    }
                }
                // Salvo gate ranges are checked only when no soft-gate range is a DepthRange.
                for ( int i = 0 ; i < dependenciesOnSalvo.size(); ++i )
                {
                    if ( dependenciesOnSalvo.get(i).getValue() instanceof DepthRange )
                    {
                        return CaptureGateUtil.EGateRangeType.TRUE_DEPTH;
                    }
                }
                // The default when no range is a DepthRange, including when the control reports no
                // gates at all.
                return CaptureGateUtil.EGateRangeType.SOUNDPATH;
            }
        };

    }

    /**
     * Returns a node like getAnalysisRangeGateNode, but it looks only at the calibration gates of
     * the salvo, indexed 0 to size-1. Soft gates and the synchro gate are not consulted.
     */
    public static IRONode<CaptureGateUtil.EGateRangeType> getRangeGateNode(int salvoId)
    {
        final RafaleNode rafaleNode = getRafaleNode(salvoId);
        final List<IRONode<Range>> dependenciesOnSalvo = new ArrayList<>();
        // The gate count is read once, so the dependencies do not follow gates added to or removed
        // from the salvo later.
        final int count = rafaleNode.getPortesNode().getListPorteNode().getSizeNode().getValue();
        for ( int i = 0 ; i < count ; ++i )
        {
            // Each list element is cast to PorteNode to reach its range node.
            final PorteNode porteNode = (PorteNode) rafaleNode.getPortesNode().getListPorteNode().getNodeAt(Porte.class, i);
            dependenciesOnSalvo.add(porteNode.getRangeNode());
        }

        return new AComputeNode<CaptureGateUtil.EGateRangeType>(CaptureGateUtil.EGateRangeType.class)
        {
            {
                // Registers every collected range as a dependency, in the same way as in
                // getAnalysisRangeGateNode.
                for ( final IRONode<Range> rangeNode : dependenciesOnSalvo )
                {
                    addDependency(rangeNode);
                }
            }

            @Override
            protected CaptureGateUtil.EGateRangeType computePropertyValue()
            {
                for ( int i = 0 ; i < dependenciesOnSalvo.size(); ++i )
                {
                    // The first DepthRange found decides the result. Otherwise the loop ends and
                    // SOUNDPATH is returned.
                    if (  dependenciesOnSalvo.get(i).getValue() instanceof DepthRange )
                    {
                        return CaptureGateUtil.EGateRangeType.TRUE_DEPTH;
                    }
                }
                return CaptureGateUtil.EGateRangeType.SOUNDPATH;
            }
        };

    }


    /**
     * A numerization gate on a non-FTP salvo is redirected to gate 0 of the same salvo, which
     * matches the rule used by buildIndicationGateNode. Any other gate uses its own settings.
     */
    public static IRONode<EnumModeDetection> getModeDetectionNode(ICaptureIndication indication)
    {
        if ( indication.getGateId() == ModelConstants.NUMERIZATION_GATE_ID && !ImpactTools.isBalayageFTP(getRafaleNode(indication).getValue()) )
        {
            return getModeDetectionNode( indication.getSalvoId(), 0 ) ;
        }

        return getModeDetectionNode( indication.getSalvoId(), indication.getGateId());
    }

    /**
     * Builds a node holding the detection mode of a gate. The order is first-peak for delta gates,
     * then the soft-gate mode, then the salvo gate mode, then PIC_MAX. The soft-gate and gate
     * nodes are dereferenced at build time, so a node must exist for the pair.
     */
    private static IRONode<EnumModeDetection> getModeDetectionNode( int salvoId, int gateId ) 
    {
        final ImpactNode impactNode = DefaultContext.getGlobalContext().getImpactNode();

        // Noeuds de porte
        final ImpactNode node = impactNode;
        final SoftGateMapNode softGateMapNode = node.getApplicationNode().getFamilleAppNode()
                .getLayoutAcquisitionNode().getSoftGateMapNode();
        final SoftGateNode softGateNode = softGateMapNode.getElementNodeAt(salvoId,
                gateId);

        PorteNode porteNode;
        RafaleNode rafaleNode;
        final INode<Rafale> rafaleGeneriqueNode = (INode<Rafale>) node.getCalibrationNode()
                .getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, salvoId);
        rafaleNode = (RafaleNode) rafaleGeneriqueNode;
        if ( gateId == ModelConstants.SYNCHRO_GATE_ID )
        {
            porteNode = rafaleNode.getPortesNode().getPorteSynchroNode();
        }
        else
        {
            porteNode = (PorteNode) rafaleNode.getPortesNode().getListPorteNode().getNodeAt(Porte.class,
                    gateId);
        }

        // Only the two detection sub-nodes are dependencies, so changing a gate's range or
        // threshold does not recompute the mode.
        return new AComputeNode<EnumModeDetection>(EnumModeDetection.class, softGateNode.getDetectionNode(),
                porteNode.getDetectionNode())
        {

            @Override
            protected EnumModeDetection computePropertyValue()
            {
                // The delta-gate check comes before any configured value, so a mode set on a delta
                // gate is ignored here.
                if (ImpactTools.isDeltaGateId(gateId))
                {
                    return EnumModeDetection.PREMIER_PIC;
                }
                EnumModeDetection modeDetection = softGateNode.getDetectionNode().getValue();
                if ( modeDetection == null )
                {
                    modeDetection = porteNode.getDetectionNode().getValue();
                    if ( modeDetection == null )
                    {
                        // PIC_MAX is the fallback when neither the soft gate nor the salvo gate
                        // has a mode set.
                        return EnumModeDetection.PIC_MAX;
                    }
                }
                return modeDetection;
            }
        };
    }

    /**
     * Gives a one-off value with the same priority as the node returned by
     * getModeDetectionNode(int, int). The salvo gate is looked up only when the soft gate has no
     * mode, and the result does not follow later changes.
     */
    public static EnumModeDetection getModeDetection(int salvoId, int gateId)
    {
        if (ImpactTools.isDeltaGateId(gateId))
        {
            return EnumModeDetection.PREMIER_PIC;
        }
        final ImpactNode impactNode = DefaultContext.getGlobalContext().getImpactNode();

        // Noeuds de porte
        final ImpactNode node = impactNode;
        final SoftGateMapNode softGateMapNode = node.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getSoftGateMapNode();
        final SoftGateNode softGateNode = softGateMapNode.getElementNodeAt(salvoId,
                gateId);

        // The soft-gate node must exist for the pair, because it is dereferenced directly.
        EnumModeDetection modeDetection = softGateNode.getDetectionNode().getValue();
        if ( modeDetection != null )
        {
            return modeDetection;
        }

        PorteNode porteNode;
        RafaleNode rafaleNode;
        // This salvo lookup runs only when the soft gate has no mode set.
        final INode<Rafale> rafaleGeneriqueNode = (INode<Rafale>) node.getCalibrationNode()
                .getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, salvoId);
        rafaleNode = (RafaleNode) rafaleGeneriqueNode;
        if ( gateId == ModelConstants.SYNCHRO_GATE_ID )
        {
            porteNode = rafaleNode.getPortesNode().getPorteSynchroNode();
        }
        else
        {
            porteNode = (PorteNode) rafaleNode.getPortesNode().getListPorteNode().getNodeAt(Porte.class,
                    gateId);
        }

        // Null here leads to the PIC_MAX fallback.
        modeDetection = porteNode.getDetectionNode().getValue();
        if ( modeDetection != null )
        {
            return modeDetection;
        }

        return EnumModeDetection.PIC_MAX;
    }

    /**
     * Gives a one-off synchronisation value. Delta gates always return NON. Otherwise the
     * soft-gate setting is used, then the salvo gate setting, then NON. The gate is looked up only
     * when the soft gate has no value.
     */
    public static EnumTypeSynchronisation getTypeSynchronisation(int salvoId, int gateId)
    {
        if (ImpactTools.isDeltaGateId(gateId))
        {
            return EnumTypeSynchronisation.NON;
        }
        final ImpactNode impactNode = DefaultContext.getGlobalContext().getImpactNode();

        // Noeuds de porte
        final ImpactNode node = impactNode;
        final SoftGateMapNode softGateMapNode = node.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getSoftGateMapNode();
        final SoftGateNode softGateNode = softGateMapNode.getElementNodeAt(salvoId,
                gateId);

        // The soft-gate node must exist for the pair, because it is dereferenced without a null
        // check.
        EnumTypeSynchronisation enumTypeSynchronisation = softGateNode.getSynchronizationNode().getValue();
        if ( enumTypeSynchronisation != null )
        {
            return enumTypeSynchronisation;
        }

        PorteNode porteNode;
        RafaleNode rafaleNode;
        final INode<Rafale> rafaleGeneriqueNode = (INode<Rafale>) node.getCalibrationNode()
                .getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, salvoId);
        rafaleNode = (RafaleNode) rafaleGeneriqueNode;
        if ( gateId == ModelConstants.SYNCHRO_GATE_ID )
        {
            porteNode = rafaleNode.getPortesNode().getPorteSynchroNode();
        }
        else
        {
            porteNode = (PorteNode) rafaleNode.getPortesNode().getListPorteNode().getNodeAt(Porte.class,
                    gateId);
        }

        enumTypeSynchronisation = porteNode.getSynchronizationNode().getValue();
        if ( enumTypeSynchronisation != null )
        {
            return enumTypeSynchronisation;
        }

        // NON is returned when neither the soft gate nor the gate has a synchronisation type set.
        return EnumTypeSynchronisation.NON;
    }



    /**
     * Uses the same gate-0 redirect for numerization gates on non-FTP salvos as
     * getModeDetectionNode, so the detection mode and the threshold always come from the same
     * gate.
     */
    public static IRONode<Threshold> getThresholdNode(ICaptureIndication indication)
    {
        if ( indication.getGateId() == ModelConstants.NUMERIZATION_GATE_ID && !ImpactTools.isBalayageFTP(getRafaleNode(indication).getValue()) )
        {
            return getThresholdNode( indication.getSalvoId(), 0 ) ;
        }

        return getThresholdNode( indication.getSalvoId(), indication.getGateId());
    }

    /**
     * Builds a node holding the threshold of a gate, taken from the soft gate, then from the salvo
     * gate, then an absolute level of 0.0. Only the two threshold sub-nodes are dependencies.
     */
    private static IRONode<Threshold> getThresholdNode( int salvoId, int gateId ) 
    {
        final ImpactNode impactNode = DefaultContext.getGlobalContext().getImpactNode();

        // Noeuds de porte
        final ImpactNode node = impactNode;
        final SoftGateMapNode softGateMapNode = node.getApplicationNode().getFamilleAppNode()
                .getLayoutAcquisitionNode().getSoftGateMapNode();
        final SoftGateNode softGateNode = softGateMapNode.getElementNodeAt(salvoId,
                gateId);

        PorteNode porteNode;
        RafaleNode rafaleNode;
        final INode<Rafale> rafaleGeneriqueNode = (INode<Rafale>) node.getCalibrationNode()
                .getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, salvoId);
        rafaleNode = (RafaleNode) rafaleGeneriqueNode;
        if ( gateId == ModelConstants.SYNCHRO_GATE_ID )
        {
            porteNode = rafaleNode.getPortesNode().getPorteSynchroNode();
        }
        else
        {
            porteNode = (PorteNode) rafaleNode.getPortesNode().getListPorteNode().getNodeAt(Porte.class,
                    gateId);
        }

        return new AComputeNode<Threshold>(Threshold.class, softGateNode.getThresholdNode(),
                porteNode.getThresholdNode())
        {

            @Override
            protected Threshold computePropertyValue()
            {
                // A soft-gate threshold, when one is set, replaces the calibration gate threshold
                // completely.
                Threshold threshold = softGateNode.getThresholdNode().getValue();
                if ( threshold != null )
                {
                    return threshold;
                }

                threshold = porteNode.getThresholdNode().getValue();
                if ( threshold != null )
                {
                    return threshold;
                }

                // A new Threshold is created on each compute, so callers never share or modify one
                // default instance.
                threshold = new Threshold();
                threshold.setType(EnumThresholdType.ABSOLUTE);
                threshold.setLevel(0.0);

                return threshold;
            }
        };
    }


    /**
     * Returns a node holding the end of a gate's range as a raw value. A soundpath end is returned
     * unchanged, and a depth end is converted through the true-depth unit node. The soft-gate
     * range wins over the salvo gate range, and NaN is returned when neither has a range.
     */
    public static IRONode<Double> getGateEndMircoSecNode(int salvoId, int gateId, ICaptureUnitNodeProvider captureUnitNodeProvider)
    {
        final ImpactNode impactNode = DefaultContext.getGlobalContext().getImpactNode();

        // Noeuds de porte
        final ImpactNode node = impactNode;
        final SoftGateMapNode softGateMapNode = node.getApplicationNode().getFamilleAppNode()
                .getLayoutAcquisitionNode().getSoftGateMapNode();
        final SoftGateNode softGateNode = softGateMapNode.getElementNodeAt(salvoId,
                gateId);

        PorteNode porteNode;
        RafaleNode rafaleNode;
        final INode<Rafale> rafaleGeneriqueNode = (INode<Rafale>) node.getCalibrationNode()
                .getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, salvoId);
        rafaleNode = (RafaleNode) rafaleGeneriqueNode;
        if ( gateId == ModelConstants.SYNCHRO_GATE_ID )
        {
            porteNode = rafaleNode.getPortesNode().getPorteSynchroNode();
        }
        else
        {
            porteNode = (PorteNode) rafaleNode.getPortesNode().getListPorteNode().getNodeAt(Porte.class,
                    gateId);
        }

        // The unit node is read during compute but is not a dependency, so a unit change alone
        // does not recompute the end value. The third argument is 0 and the unit is TRUEDEPTH.
        final IImpactUnitNode unitNode = captureUnitNodeProvider.getDepthUnitNode(salvoId, gateId, 0, EnumAscanUnit.TRUEDEPTH);

        // Only the two range nodes are watched, so the value recomputes when either the soft-gate
        // range or the gate range changes.
        return new AComputeNode<Double>(Double.class, softGateNode.getRangeNode(),
                porteNode.getRangeNode())
        {

            @Override
            protected Double computePropertyValue()
            {
                // The soft-gate range is used first. The gate range is read only when the soft
                // gate has no range.
                Range range = softGateNode.getRangeNode().getValue();
                if ( range != null )
                {
                    // Soundpath ends need no conversion and are returned as stored.
                    if ( range instanceof SoundpathRange )
                    {
                        SoundpathRange soundpathRange = (SoundpathRange)range;
                        return soundpathRange.getEnd();
                    }
                    else if ( range instanceof DepthRange )
                    {
                        // A depth end is passed to getRaw of the current depth unit. For example,
                        // a DepthRange ending at 30 returns unitNode.getValue().getRaw(30).
                        DepthRange depthRange = (DepthRange)range;
                        double endMm = depthRange.getEnd();
                        return unitNode.getValue().getRaw(endMm);
                    }
                    else
                    {
                        // Any Range subtype other than soundpath or depth ends the compute with an
                        // unlabelled RuntimeException.
                        throw new RuntimeException();
                    }
                }

                // The salvo gate range, used with the same two conversions when the soft gate has
                // no range.
                range = porteNode.getRangeNode().getValue();
                if ( range != null )
                {
                    if ( range instanceof SoundpathRange )
                    {
                        SoundpathRange soundpathRange = (SoundpathRange)range;
                        return soundpathRange.getEnd();
                    }
                    else if ( range instanceof DepthRange )
                    {
                        DepthRange depthRange = (DepthRange)range;
                        double endMm = depthRange.getEnd();
                        return unitNode.getValue().getRaw(endMm);
                    }
                    else
                    {
                        throw new RuntimeException();
                    }
                }

                // NaN signals that neither the soft gate nor the gate defines a range.
                return Double.NaN;
            }
        };
    }

    /**
     * The indication's salvo id is used as an index into the calibration salvo list.
     */
    public static RafaleNode getRafaleNode(ICaptureIndication indication)
    {
        final ImpactNode impactNode = DefaultContext.getGlobalContext().getImpactNode();
        return (RafaleNode) impactNode.getCalibrationNode().getRafalesNode().getListRafaleNode()
                .getNodeAt(Rafale.class, indication.getSalvoId());
    }

    /**
     * The same lookup as the indication overload, for callers that have only a salvo id.
     */
    public static RafaleNode getRafaleNode(int salvoId)
    {
        final ImpactNode impactNode = DefaultContext.getGlobalContext().getImpactNode();
        return (RafaleNode) impactNode.getCalibrationNode().getRafalesNode().getListRafaleNode()
                .getNodeAt(Rafale.class, salvoId);
    }


    /**
     * Resolves the gate node the same way as the node builders above: synchro id through the
     * dedicated accessor, any other id as a list index. The salvo must exist.
     */
    public static PorteNode getPorteNode(int salvoId, int gateId)
    {
        final ImpactNode impactNode = DefaultContext.getGlobalContext().getImpactNode();

        // Noeuds de porte
        final ImpactNode node = impactNode;
        RafaleNode rafaleNode;
        final INode<Rafale> rafaleGeneriqueNode = (INode<Rafale>) node.getCalibrationNode()
                .getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, salvoId);
        rafaleNode = (RafaleNode) rafaleGeneriqueNode;

        PorteNode porteNode;
        if ( gateId == ModelConstants.SYNCHRO_GATE_ID )
        {
            porteNode = rafaleNode.getPortesNode().getPorteSynchroNode();
        }
        else
        {
            porteNode = (PorteNode) rafaleNode.getPortesNode().getListPorteNode().getNodeAt(Porte.class,
                    gateId);
        }
        return porteNode;
    }    

    /**
     * Returns the soft-gate node for the pair directly from the layout acquisition map, without
     * checking that it exists.
     */
    public static SoftGateNode getSoftGateNode(int salvoId, int gateId)
    {
        final ImpactNode impactNode = DefaultContext.getGlobalContext().getImpactNode();

        // Noeuds de porte
        final ImpactNode node = impactNode;
        final SoftGateMapNode softGateMapNode = node.getApplicationNode().getFamilleAppNode()
                .getLayoutAcquisitionNode().getSoftGateMapNode();
        return softGateMapNode.getElementNodeAt(salvoId,
                gateId);
    }    

    /**
     * Returns the dedicated synchro gate node of the salvo.
     */
    public static PorteNode getPorteSynchroNode(int salvoId)
    {
        final ImpactNode impactNode = DefaultContext.getGlobalContext().getImpactNode();

        // Noeuds de porte
        final ImpactNode node = impactNode;
        RafaleNode rafaleNode;
        final INode<Rafale> rafaleGeneriqueNode = (INode<Rafale>) node.getCalibrationNode()
                .getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, salvoId);
        rafaleNode = (RafaleNode) rafaleGeneriqueNode;

        return rafaleNode.getPortesNode().getPorteSynchroNode();
    }    

    /**
     * The linearize flag belongs to the salvo gate set, not to any single gate.
     */
    public static IRONode<Boolean> getLinearizeNode(int salvoId)
    {
        final ImpactNode impactNode = DefaultContext.getGlobalContext().getImpactNode();

        // Noeuds de porte
        final ImpactNode node = impactNode;
        RafaleNode rafaleNode;
        final INode<Rafale> rafaleGeneriqueNode = (INode<Rafale>) node.getCalibrationNode()
                .getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, salvoId);
        rafaleNode = (RafaleNode) rafaleGeneriqueNode;

        return rafaleNode.getPortesNode().getLinearizeNode();
    }    

    /**
     * The software gains are stored in a list indexed by salvo id in the layout acquisition node,
     * apart from the per-view gain node.
     */
    public static IRONode<Double> getGainSoftNode(ICaptureIndication indication)
    {
        final ImpactNode impactNode = DefaultContext.getGlobalContext().getImpactNode();
        final LayoutAcquisitionNode layoutAcquisitionNode = impactNode.getApplicationNode()
                .getFamilleAppNode().getLayoutAcquisitionNode();
        final ListPropertyNode<Double> gainSoftListNode = layoutAcquisitionNode.getGainSoftListNode();
        // Returns the existing list element node rather than a copy, so it follows later gain
        // edits.
        return gainSoftListNode.getNodeAt(Double.class, indication.getSalvoId());
    }

    /**
     * Statut des indications.
     */
    public static enum StateIndication
    {
        /**
         * next() cycles through the three states: Pending, then Accepted, then Rejected, then back
         * to Pending. Three calls return to the starting state.
         */
        Pending
        {
            @Override
            public StateIndication next()
            {
                return Accepted;
            }

        },
        Accepted
        {
            @Override
            public StateIndication next()
            {
                return Rejected;
            }
        },
        Rejected
        {
            @Override
            public StateIndication next()
            {
                return Pending;
            }
        };

        /**
         * Calcul du prochain statut pour une indication.
         *
         * @return prochain statut
         */
        public abstract StateIndication next();

        /**
         * The constant name is used as the display text, so renaming a constant changes what is
         * shown.
         */
        @Override
        public String toString()
        {
            return name();
        }

        /**
         * Conversion d'un @see {@link EnumStateIndication} en @see
         * {@link StateIndication}.
         *
         * @param stateIndication
         *            @see {@link EnumStateIndication}
         * @return le StateIndication
         */
        public static StateIndication buildFromEnumStateIndication(EnumStateIndication stateIndication)
        {
            // A missing model state is treated as Pending rather than as an error.
            if ( stateIndication == null )
            {
                return Pending;
            }
            switch (stateIndication)
            {
                case ACCEPT:
                    return Accepted;
                case PENDING:
                    return Pending;
                case REJECT:
                    return Rejected;
                default:
                    // Reached only by an EnumStateIndication constant that is not listed above.
                    // Each of the three listed constants has its own case.
                    throw new UnsupportedOperationException("");
            }
        }

        /**
         * Conversion d'un {@link StateIndication} en @see
         * {@link EnumStateIndication}.
         *
         * @param stateIndication
         *            @see {@link StateIndication}
         * @return le EnumStateIndication.
         */
        public static EnumStateIndication buildFromStateIndication(StateIndication stateIndication)
        {
            // A null argument fails with a NullPointerException in the switch, because Java
            // switches on an enum dereference it. Unlike the reverse conversion, this method does
            // not default null to Pending.
            switch (stateIndication)
            {
                case Accepted:
                    return EnumStateIndication.ACCEPT;
                case Pending:
                    return EnumStateIndication.PENDING;
                case Rejected:
                    return EnumStateIndication.REJECT;
                default:
                    throw new UnsupportedOperationException("");
            }
        }
    }

    /**
     * Enumeration de statut d'indication.
     */
    public static enum UIStateIndication
    {
        /**
         * The unknown entry carries a null state. getUIStateIndication(null) returns it, and
         * toString shows it as a blank.
         */
        STATE_UNKNOW(null),

        STATE_Pending(StateIndication.Pending),

        STATE_Accepted(StateIndication.Accepted),

        STATE_Rejected(StateIndication.Rejected);

        /**
         * The matching StateIndication, or null for STATE_UNKNOW.
         */
        private final StateIndication stateIndication;

        /**
         * Constructeur de l'enumeration.
         */
        private UIStateIndication(StateIndication stateIndication)
        {
            this.stateIndication = stateIndication;
        }

        /**
         * Getter sur l'etat de l'indication.
         *
         * @return etat de l'indication
         */
        public StateIndication getStateIndication()
        {
            return stateIndication;
        }

        @Override
        public String toString()
        {
            // Known states show the StateIndication name, for example STATE_Accepted shows as
            // Accepted.
            if ( stateIndication != null )
            {
                return stateIndication.toString();
            }

            // A single space is returned rather than an empty string for the unknown entry.
            return " ";
        }

        /**
         * Calcul du @see {@link UIStateIndication} a partir d'un @see
         * {@link StateIndication}.
         *
         * @param stateIndication
         *            etat de l'indication.
         * @return @see {@link UIStateIndication} correspondant
         */
        public static UIStateIndication getUIStateIndication(StateIndication stateIndication)
        {
            // A linear search that compares by identity. null matches STATE_UNKNOW, and each
            // StateIndication constant matches its own entry, so the exception is only reached by
            // a state with no entry here.
            for ( final UIStateIndication uisi : UIStateIndication.values() )
            {
                if ( uisi.getStateIndication() == stateIndication )
                {
                    return uisi;
                }
            }

            throw new RuntimeException();
        }
    }

    /**
     * Type de dimensionnement des indications.
     */
    public static enum SizingType
    {

        /**
         * The names are shown as text by toString. Each constant is mapped to a model value and to
         * a label key below.
         */
        Manual, AutoSizing, Manual_Merged, AA_Weld;

        @Override
        public String toString()
        {
            return name();
        }

        /**
         * Maps each sizing type to its localized label key. A null argument fails in the switch,
         * and the default case returns INVALID_KEY.
         */
        public static IResourcePropertyKey getBundleKey(SizingType sizingType)
        {
            switch (sizingType)
            {
                case AutoSizing:
                    return LocalizedResources.Specific.Analysis.PopUpIndications.LBL_AUTO;
                case Manual:
                    return LocalizedResources.Specific.Analysis.PopUpIndications.LBL_MANUAL;
                case Manual_Merged:
                    return LocalizedResources.Specific.Analysis.PopUpIndications.LBL_MANUAL_MERGED;
                case AA_Weld:
                    return LocalizedResources.Specific.Analysis.PopUpIndications.LBL_AA_WELD;
                default:
                    return IResourcePropertyKey.INVALID_KEY;
            }
        }

        /**
         * A missing model sizing type is treated as Manual. Unlisted constants throw.
         */
        public static SizingType buildFromEnumSizingTypeIndication(EnumSizingTypeIndication sizingType)
        {
            if ( sizingType == null )
            {
                return Manual;
            }

            switch (sizingType)
            {
                case MANUAL:
                    return Manual;
                case MANUAL_MERGED:
                    return Manual_Merged;
                case AUTO:
                    return AutoSizing;
                case AA_WELD:
                    return AA_Weld;
                default:
                    throw new UnsupportedOperationException("");
            }
        }

        /**
         * The reverse of buildFromEnumSizingTypeIndication, so converting a value one way and back
         * gives the same value. A null argument fails in the switch.
         */
        public static EnumSizingTypeIndication buildFromSizingType(SizingType sizingType)
        {
            switch (sizingType)
            {
                case AutoSizing:
                    return EnumSizingTypeIndication.AUTO;
                case Manual:
                    return EnumSizingTypeIndication.MANUAL;
                case Manual_Merged:
                    return EnumSizingTypeIndication.MANUAL_MERGED;
                case AA_Weld:
                    return EnumSizingTypeIndication.AA_WELD;
                default:
                    throw new UnsupportedOperationException("");
            }
        }
    }

    /**
     * Holds mutable bounds over acquisition axes: increment, scan, sequence, shot and time. Each
     * min starts at the largest value and each max at the smallest, so the first value widened in
     * sets both. A box no value touches keeps min greater than max.
     */
    public static class IndicationsBoundingBox
    {
        public double incMin = Double.POSITIVE_INFINITY;
        public double incMax = Double.NEGATIVE_INFINITY;
        public double scanMin = Double.POSITIVE_INFINITY;
        public double scanMax = Double.NEGATIVE_INFINITY;
        /**
         * Sequence bounds are set only by a specimen ROI in buildIndicationsBoundingBox. Otherwise
         * they keep their initial values.
         */
        public int seqMin = Integer.MAX_VALUE;
        public int seqMax = Integer.MIN_VALUE;
        public int shotMin = Integer.MAX_VALUE;
        public int shotMax = Integer.MIN_VALUE;
        public double tpsMin = Double.POSITIVE_INFINITY;
        public double tpsMax = Double.NEGATIVE_INFINITY;
    }

    /**
     * Holds 3D specimen bounds that start empty in the same way, with min at +infinity and max at
     * -infinity, until a point or interval widens them.
     */
    public static class IndicationsSpecimenBoundingBox
    {
        public double xMin = Double.POSITIVE_INFINITY;
        public double xMax = Double.NEGATIVE_INFINITY;
        public double yMin = Double.POSITIVE_INFINITY;
        public double yMax = Double.NEGATIVE_INFINITY;
        public double zMin = Double.POSITIVE_INFINITY;
        public double zMax = Double.NEGATIVE_INFINITY;
    }

    /**
     * Widens a box over every indication, one axis at a time. Each axis uses its ROI interval when
     * valid, or else its fixed position. A Vrai ROI with a distance axis has its shot and time
     * bounds derived from the raypaths that cross the ROI. A Specimen ROI sets time, shot and
     * sequence to the whole source extent.
     */
    public static IndicationsBoundingBox buildIndicationsBoundingBox(List<ICaptureIndication> indicationsCompatible) throws InterruptedException
    {
        final IndicationsBoundingBox boundingBox = new IndicationsBoundingBox();
        {
            for ( final ICaptureIndication indi : indicationsCompatible )
            {
                // The source instance is needed only by the Vrai and Specimen branches. Reading it
                // can throw InterruptedException, which the method declares.
                final IIBSTSrc src = indi.getIbstViewContext().getSourceNode().getInstance();
                // The ROI identifier type decides the branch at the end of the loop. Vrai and
                // Specimen are separate cases, so at most one of them applies to an indication.
                final boolean isTrue = indi.getIndicationCtrlGrObj().getRoiViewContext().getIdentifiantView().getType() == ICaptureRoiIdentifiant.Type.Vrai;
                final boolean isSpecimen = indi.getIndicationCtrlGrObj().getRoiViewContext().getIdentifiantView().getType() == ICaptureRoiIdentifiant.Type.Specimen;
                // On each axis, a valid non-null interval widens the bounds by its ends. Otherwise
                // the fixed position widens both bounds.
                ICaptureAxisContext axisContxt = indi.getIndicationCtrlGrObj().getRoiViewContext().getRoiAxisContext().getAxisContext(EnumDimension.Increment);
                if ( axisContxt != null )
                {
                    if ( axisContxt.isValidNode().getValue() && axisContxt.getIntervalNode() != null && axisContxt.getIntervalNode().getValue() != null )
                    {
                        final CaptureInterval1D inter = axisContxt.getIntervalNode().getValue();
                        if ( inter != null )
                        {
                            if ( inter.getMin() < boundingBox.incMin )
                            {
                                boundingBox.incMin = inter.getMin();
                            }
                            if ( inter.getMax() > boundingBox.incMax )
                            {
                                boundingBox.incMax = inter.getMax();
                            }
                        }
                    }
                    else
                    {
                        // A fixed position widens both ends. For example, 4.0 applied to an
                        // untouched box sets both incMin and incMax to 4.0.
                        if ( axisContxt.getFixedPositionNode().getValue() < boundingBox.incMin )
                        {
                            boundingBox.incMin = axisContxt.getFixedPositionNode().getValue();
                        }
                        if ( axisContxt.getFixedPositionNode().getValue() > boundingBox.incMax )
                        {
                            boundingBox.incMax = axisContxt.getFixedPositionNode().getValue();
                        }
                    }
                }
                axisContxt = indi.getIndicationCtrlGrObj().getRoiViewContext().getRoiAxisContext().getAxisContext(EnumDimension.Scan);
                if ( axisContxt != null )
                {
                    if ( axisContxt.isValidNode().getValue() && axisContxt.getIntervalNode() != null && axisContxt.getIntervalNode().getValue() != null )
                    {
                        final CaptureInterval1D inter = axisContxt.getIntervalNode().getValue();
                        if ( inter != null )
                        {
                            if ( inter.getMin() < boundingBox.scanMin )
                            {
                                boundingBox.scanMin = inter.getMin();
                            }
                            if ( inter.getMax() > boundingBox.scanMax )
                            {
                                boundingBox.scanMax = inter.getMax();
                            }
                        }
                    }
                    else
                    {
                        if ( axisContxt.getFixedPositionNode().getValue() < boundingBox.scanMin )
                        {
                            boundingBox.scanMin = axisContxt.getFixedPositionNode().getValue();
                        }
                        if ( axisContxt.getFixedPositionNode().getValue() > boundingBox.scanMax )
                        {
                            boundingBox.scanMax = axisContxt.getFixedPositionNode().getValue();
                        }
                    }
                }
                axisContxt = indi.getIndicationCtrlGrObj().getRoiViewContext().getRoiAxisContext().getAxisContext(EnumDimension.Shot);
                if ( axisContxt != null )
                {
                    if ( axisContxt.isValidNode().getValue() && axisContxt.getIntervalNode() != null && axisContxt.getIntervalNode().getValue() != null )
                    {
                        final CaptureInterval1D inter = axisContxt.getIntervalNode().getValue();
                        if ( inter != null )
                        {
                            if ( inter.getMin() < boundingBox.shotMin )
                            {
                                // The shot bounds are ints, so the double interval ends are
                                // truncated by the cast. For example, 3.7 becomes 3.
                                boundingBox.shotMin = (int) inter.getMin();
                            }
                            if ( inter.getMax() > boundingBox.shotMax )
                            {
                                boundingBox.shotMax = (int) inter.getMax();
                            }
                        }
                    }
                    else
                    {
                        if ( axisContxt.getFixedPositionNode().getValue() < boundingBox.shotMin )
                        {
                            // The fixed shot position is also truncated through intValue.
                            boundingBox.shotMin = axisContxt.getFixedPositionNode().getValue().intValue();
                        }
                        if ( axisContxt.getFixedPositionNode().getValue() > boundingBox.shotMax )
                        {
                            boundingBox.shotMax = axisContxt.getFixedPositionNode().getValue().intValue();
                        }
                    }
                }
                // The soundpath axis widens the time bounds, tpsMin and tpsMax.
                axisContxt = indi.getIndicationCtrlGrObj().getRoiViewContext().getRoiAxisContext().getAxisContext(EnumDimension.Soundpath);
                if ( axisContxt != null )
                {
                    if ( axisContxt.isValidNode().getValue() && axisContxt.getIntervalNode() != null && axisContxt.getIntervalNode().getValue() != null )
                    {
                        final CaptureInterval1D inter = axisContxt.getIntervalNode().getValue();
                        if ( inter != null )
                        {
                            if ( inter.getMin() < boundingBox.tpsMin )
                            {
                                boundingBox.tpsMin = inter.getMin();
                            }
                            if ( inter.getMax() > boundingBox.tpsMax )
                            {
                                boundingBox.tpsMax = inter.getMax();
                            }
                        }
                    }
                    else
                    {
                        if ( axisContxt.getFixedPositionNode().getValue() < boundingBox.tpsMin )
                        {
                            boundingBox.tpsMin = axisContxt.getFixedPositionNode().getValue();
                        }
                        if ( axisContxt.getFixedPositionNode().getValue() > boundingBox.tpsMax )
                        {
                            boundingBox.tpsMax = axisContxt.getFixedPositionNode().getValue();
                        }
                    }
                }

                // For a Vrai ROI with a valid distance interval, the shot and time bounds are
                // widened again from the raypaths that intersect the ROI.
                if ( isTrue )
                {
                    // The distance axis and its interval are checked in one condition. If any of
                    // them is missing, this indication adds nothing more.
                    axisContxt = indi.getIndicationCtrlGrObj().getRoiViewContext().getRoiAxisContext().getAxisContext(EnumDimension.Distance);
                    if ( axisContxt != null && axisContxt.isValidNode().getValue() && axisContxt.getIntervalNode() != null && axisContxt.getIntervalNode().getValue() != null )
                    {
                        CaptureInterval1D interShot = null;
                        CaptureInterval1D interTime = null;
                        int shotMin;
                        double tpsMin;

                        int shotMax = 0;
                        double tpsMax;
                        int nbIterations;

                        final int nbSequence = src.getNbSequence();
                        final int nbTir = src.getNbTir();

                        // The loop count follows the same rule as getShotId: shots when there are
                        // several sequences and several shots, sequences when only the sequence
                        // count exceeds 1, and shots otherwise. For example, 1 sequence with 64
                        // shots gives 64 iterations.
                        if ( nbSequence > 1 && nbTir > 1 )
                        {
                            // shotMin starts at the iteration count, above any loop index, and
                            // shotMax starts at 0, so the first intersecting ray sets them.
                            shotMin = src.getNbTir();
                            nbIterations = src.getNbTir();
                        }
                        else if ( nbSequence > 1 )
                        {
                            shotMin = src.getNbSequence();
                            nbIterations = src.getNbSequence();
                        }
                        else
                        {
                            shotMin = src.getNbTir();
                            nbIterations = src.getNbTir();
                        }
                        // The two time bounds start swapped, at the source's max and min, so the
                        // first intersecting ray replaces them.
                        tpsMin = src.getTpsMax();
                        tpsMax = src.getTpsMin();
                        // The stored ROI shape is used unless the scan axis is displayed, in which
                        // case a rectangle replaces it.
                        ICaptureRoiInstance roiInstance = indi.getIndicationCtrlGrObj().getRoiViewContext().getRoiInstanceNode().getValue();
                        // When scan is on either image axis, the ROI is rebuilt as a rectangle
                        // from the distance interval and the depth interval. The depth axis
                        // context is dereferenced without a null check.
                        if ( indi.getIndicationCtrlGrObj().getRoiViewContext().getAxisOnXContext().getTypeNode().getValue() == EnumDimension.Scan
                                || indi.getIndicationCtrlGrObj().getRoiViewContext().getAxisOnYContext().getTypeNode().getValue() == EnumDimension.Scan )
                        {
                            final CaptureInterval1D captureInterval1D = axisContxt.getIntervalNode().getValue();
                            final ICaptureAxisContext axisContxtDepth = indi.getIndicationCtrlGrObj().getRoiViewContext().getRoiAxisContext().getAxisContext(EnumDimension.Depth);
                            final CaptureInterval1D captureInterval1D2 = axisContxtDepth.getIntervalNode().getValue();
                            roiInstance = CaptureRoiRectangleInstance.build(captureInterval1D.getMin(), captureInterval1D2.getMin(), captureInterval1D.getMax(),
                                                                            captureInterval1D2.getMax());
                        }

                        // Projects the limited raypaths into the ROI coordinate system. The list
                        // node is closed once its value has been read, and the list itself is
                        // kept.
                        final CoordSystemRaypathProjectorNode coordSystemRaypathProjectorNode = new CoordSystemRaypathProjectorNode(
                                indi.getIndicationCtrlGrObj().getRoiViewContext().getRaypathContext().getCoordSystemNode());
                        final IListRONode<RayPath> raypathListNode = new ProjectedRaypathListNode(
                                indi.getIndicationCtrlGrObj().getRoiViewContext().getRaypathContext().getLimitedRaypathListNode(),
                                coordSystemRaypathProjectorNode);
                        final List<RayPath> raypathList = raypathListNode.getValue();
                        raypathListNode.close();

                        // raypathList.get(i) requires at least nbIterations raypaths in the
                        // projected list.
                        for ( int i = 0 ; i < nbIterations ; ++i )
                        {
                            final RayPath ray = raypathList.get(i);
                            final CaptureRoiXZProjector projector = new CaptureRoiXZProjector(roiInstance, ray);
                            // The projector gives the times at which this ray crosses the ROI
                            // outline.
                            final List<Double> ld = projector.times();
                            final int nbIntersections = ld.size();
                            // Le rayon traverse la zone : entree et sortie
                            if ( nbIntersections > 0 && nbIntersections % 2 == 0 )
                            {
                                // Only the first crossing pair is used. For example, times [10,
                                // 14, 20, 22] widen the time bounds with 10 and 14.
                                if ( i < shotMin )
                                {
                                    shotMin = i;
                                }
                                if ( i > shotMax )
                                {
                                    shotMax = i;
                                }
                                if ( ld.get(0) < tpsMin )
                                {
                                    tpsMin = ld.get(0);
                                }
                                if ( ld.get(1) > tpsMax )
                                {
                                    tpsMax = ld.get(1);
                                }
                            }
                        }

                        {
                            // The ends are ordered by min and max. If no ray crosses the ROI,
                            // shotMin stays at nbIterations and shotMax at 0, giving [0,
                            // nbIterations]. The swapped start times give the source's full time
                            // range.
                            interShot = new CaptureInterval1D(Math.min(shotMin, shotMax), Math.max(shotMin, shotMax));
                            interTime = new CaptureInterval1D(Math.min(tpsMin, tpsMax), Math.max(tpsMin, tpsMax));
                        }

                        if ( interShot != null )
                        {
                            // The derived shot interval is merged into the box with the same
                            // widen-only rule as the axis bounds.
                            if ( interShot.getMin() < boundingBox.shotMin )
                            {
                                boundingBox.shotMin = (int) interShot.getMin();
                            }
                            if ( interShot.getMax() > boundingBox.shotMax )
                            {
                                boundingBox.shotMax = (int) interShot.getMax();
                            }
                        }

                        if ( interTime != null )
                        {
                            // The derived time interval is merged in the same way.
                            if ( interTime.getMin() < boundingBox.tpsMin )
                            {
                                boundingBox.tpsMin = interTime.getMin();
                            }
                            if ( interTime.getMax() > boundingBox.tpsMax )
                            {
                                boundingBox.tpsMax = interTime.getMax();
                            }
                        }

                    }
                }
                // Assigned rather than widened, so a specimen ROI replaces earlier bounds with the
                // source's full extent. For example, 128 shots and 2 sequences give shots [0, 127]
                // and sequences [0, 1].
                if ( isSpecimen )
                {
                    boundingBox.tpsMin = src.getTpsMin();
                    boundingBox.tpsMax = src.getTpsMax();

                    boundingBox.shotMin = 0;
                    boundingBox.shotMax = src.getNbTir() - 1;

                    boundingBox.seqMin = 0;
                    boundingBox.seqMax = src.getNbSequence() - 1;
                }
            }
        }

        return boundingBox;
    }

    /**
     * Widens a 3D box over every indication. A specimen view contributes its X, Y and Z ROI
     * intervals, or its fixed positions. Any other view contributes the 3D positions of every
     * acquisition sample selected by the indication's peak-measure context.
     */
    public static IndicationsSpecimenBoundingBox buildIndicationsSpecimenBoundingBox(List<ICaptureIndication> indicationsCompatible) throws InterruptedException, InvocationTargetException
    {
        final IndicationsSpecimenBoundingBox boundingBox = new IndicationsSpecimenBoundingBox();
        {
            for ( final ICaptureIndication indi :  indicationsCompatible )
            {
                final boolean isSpecimen = indi.getIndicationCtrlGrObj().getIbstTypeView().isSpecimen();
                if ( isSpecimen )
                {
                    // Same pattern as the acquisition box: a valid interval widens both bounds,
                    // otherwise the fixed position does.
                    ICaptureAxisContext contxt = indi.getIndicationCtrlGrObj().getRoiViewContext().getRoiAxisContext().getAxisContext(EnumDimension.X);
                    if ( contxt != null )
                    {
                        if ( contxt.isValidNode().getValue() && contxt.getIntervalNode() != null && contxt.getIntervalNode().getValue() != null )
                        {
                            final CaptureInterval1D inter = contxt.getIntervalNode().getValue();
                            if ( inter != null )
                            {
                                if ( inter.getMin() < boundingBox.xMin )
                                {
                                    boundingBox.xMin = inter.getMin();
                                }
                                if ( inter.getMax() > boundingBox.xMax )
                                {
                                    boundingBox.xMax = inter.getMax();
                                }
                            }
                        }
                        else
                        {
                            if ( contxt.getFixedPositionNode().getValue() < boundingBox.xMin )
                            {
                                boundingBox.xMin = contxt.getFixedPositionNode().getValue();
                            }
                            if ( contxt.getFixedPositionNode().getValue() > boundingBox.xMax )
                            {
                                boundingBox.xMax = contxt.getFixedPositionNode().getValue();
                            }
                        }
                    }
                    contxt = indi.getIndicationCtrlGrObj().getRoiViewContext().getRoiAxisContext().getAxisContext(EnumDimension.Y);
                    if ( contxt != null )
                    {
                        if ( contxt.isValidNode().getValue() && contxt.getIntervalNode() != null && contxt.getIntervalNode().getValue() != null )
                        {
                            final CaptureInterval1D inter = contxt.getIntervalNode().getValue();
                            if ( inter != null )
                            {
                                if ( inter.getMin() < boundingBox.yMin )
                                {
                                    boundingBox.yMin = inter.getMin();
                                }
                                if ( inter.getMax() > boundingBox.yMax )
                                {
                                    boundingBox.yMax = inter.getMax();
                                }
                            }
                        }
                        else
                        {
                            if ( contxt.getFixedPositionNode().getValue() < boundingBox.yMin )
                            {
                                boundingBox.yMin = contxt.getFixedPositionNode().getValue();
                            }
                            if ( contxt.getFixedPositionNode().getValue() > boundingBox.yMax )
                            {
                                boundingBox.yMax = contxt.getFixedPositionNode().getValue();
                            }
                        }
                    }
                    contxt = indi.getIndicationCtrlGrObj().getRoiViewContext().getRoiAxisContext().getAxisContext(EnumDimension.Z);
                    if ( contxt != null )
                    {
                        if ( contxt.isValidNode().getValue() && contxt.getIntervalNode() != null && contxt.getIntervalNode().getValue() != null )
                        {
                            final CaptureInterval1D inter = contxt.getIntervalNode().getValue();
                            if ( inter != null )
                            {
                                if ( inter.getMin() < boundingBox.zMin )
                                {
                                    boundingBox.zMin = inter.getMin();
                                }
                                if ( inter.getMax() > boundingBox.zMax )
                                {
                                    boundingBox.zMax = inter.getMax();
                                }
                            }
                        }
                        else
                        {
                            if ( contxt.getFixedPositionNode().getValue() < boundingBox.zMin )
                            {
                                boundingBox.zMin = contxt.getFixedPositionNode().getValue();
                            }
                            if ( contxt.getFixedPositionNode().getValue() > boundingBox.zMax )
                            {
                                boundingBox.zMax = contxt.getFixedPositionNode().getValue();
                            }
                        }
                    }
                }
                else
                {
                    // A holder node carries the accessor out of the Runnable, because a local
                    // variable assigned inside it would have to be final.
                    final INode<IIbstAccessor<DataAcquisition>> dataAccessorNode = NodeFactory.getInstance().createExternalNode(null);
                    // The accessor is built on the Swing event thread while this thread waits.
                    // Callers must not be on the event dispatch thread, where invokeAndWait throws
                    // an Error. Failures inside surface as InvocationTargetException.
                    SwingUtilities.invokeAndWait(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Builds the default peak-measure context for the indication, passing
                            // a constant TRUE flag node, and keeps only its accessor value.
                            dataAccessorNode.setValue(CapturePeakMeasureContextBuilder.defaultBuild(indi, NodeFactory.getInstance().createExternalNode(Boolean.TRUE, false))
                                    .getValue());
                        }
                    });
                    final IIbstAccessor<DataAcquisition> datas = dataAccessorNode.getValue();

                    // An indication with no accessor or no data iterator adds nothing to the box.
                    if ( datas == null )
                    {
                        continue ;
                    }

                    final IInterruptedIterator<DataAcquisition> iterator = datas.getDataIterator();
                    if ( iterator == null )
                    {
                        continue ;
                    }

                    while (iterator.hasNext())
                    {
                        // Each sample's 3D position is its ray path evaluated at the sample's time
                        // of flight. All three axes are widened independently.
                        final DataAcquisition ech = iterator.next();
                        final RayPath3D rayPath = ech.trajet3D;
                        final Point3d position = rayPath.getPosition(ech.getTof());
                        if ( position.getX() < boundingBox.xMin )
                        {
                            boundingBox.xMin = position.getX();
                        }
                        if ( position.getX() > boundingBox.xMax )
                        {
                            boundingBox.xMax = position.getX();
                        }
                        if ( position.getY() < boundingBox.yMin )
                        {
                            boundingBox.yMin = position.getY();
                        }
                        if ( position.getY() > boundingBox.yMax )
                        {
                            boundingBox.yMax = position.getY();
                        }
                        if ( position.getZ() < boundingBox.zMin )
                        {
                            boundingBox.zMin = position.getZ();
                        }
                        if ( position.getZ() > boundingBox.zMax )
                        {
                            boundingBox.zMax = position.getZ();
                        }
                    }
                }
            }
        }
        return boundingBox;
    }

    /**
     * Retourne l'id de skew retenu pour l'indication.
     */
    public static int getSkewId(ICaptureIndication captureIndication)
    {
        // When the source name contains FDM, the name is split around it, and a result of exactly
        // two parts gives the skew as the integer after it. For example, XFDM3 gives 3, FDM2 gives
        // 2, and ABCFDM splits to one part and gives -1. A non-numeric suffix throws
        // NumberFormatException.
        final String sogo = captureIndication.getSourceNameId();
        if ( sogo.contains("FDM"))
        {
            final String[] split = sogo.split("FDM");
            if ( split != null && split.length == 2 )
            {
                return Integer.parseInt(split[1]);
            }
        }
        return -1;
    }

    /**
     * Chooses which index identifies the shot. It uses the shot number when there are several
     * sequences and several shots, the sequence number when only sequences vary, and the shot
     * number otherwise. An interrupt while reading the source is rethrown unchecked.
     */
    public static int getShotId(IIbstViewContext viewContext, int numSeq, int numShot)
    {
        final IIBSTSrc src = viewContext.getSourceNode().getInstance();
        try
        {
            if ( src.getNbSequence() > 1 && src.getNbTir() > 1 )
            {
                return numShot;
            }
            else if ( src.getNbSequence() > 1 )
            {
                return numSeq;
            }
            else
            {
                return numShot;
            }
        }
        catch (final InterruptedException e)
        {
            throw new RuntimeException(e);
        }
    }

    /**
     * Indique si l'indication est une indication de segmentation.
     */
    public static boolean isGSegmentIndication(ICaptureIndication indic)
    {
        // Compares the tag with the name of the GSegment constant. A null tag counts as not a
        // segmentation indication.
        if ( indic.getTag() != null && indic.getTag().equals(CaptureIndicationTypeUtil.CaptureIndicationType.GSegment.name()) )
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Indique si le tag est celui d'une indication de segmentation.
     */
    public static boolean isGSegmentIndication(String tag)
    {
        // The same test on a bare tag, for callers that have no indication object.
        if ( tag != null && tag.equals(CaptureIndicationTypeUtil.CaptureIndicationType.GSegment.name()) )
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Caches the projected raypath list per salvo id. One instance is created for each
     * findBoundingBox call, so each salvo is projected at most once during that call.
     */
    private static class RayPathUtil
    {

        /**
         * The key is the salvo id alone. A second indication of the same salvo reuses the first
         * one's projection.
         */
        final HashMap<Integer, List<RayPath>> map = new HashMap<Integer, List<RayPath>>();

        public List<RayPath> getRayPath( ICaptureIndication captureIndication)
        {
            // A cache hit returns the stored list without building the projector nodes.
            if ( map.containsKey(captureIndication.getSalvoId()))
            {
                return map.get(captureIndication.getSalvoId());
            }

            final CoordSystemRaypathProjectorNode coordSystemRaypathProjectorNode = new CoordSystemRaypathProjectorNode(
                    captureIndication.getIndicationCtrlGrObj().getRoiViewContext().getRaypathContext().getCoordSystemNode());
            final ProjectedRaypathListNode raypathListNode = new ProjectedRaypathListNode(
                    captureIndication.getIndicationCtrlGrObj().getRoiViewContext().getRaypathContext().getLimitedRaypathListNode(),
                    coordSystemRaypathProjectorNode);
            final List<RayPath> raypathlist = raypathListNode.getValue();
            // Both nodes are closed once the list has been read. The list itself stays in the
            // cache.
            raypathListNode.close();
            coordSystemRaypathProjectorNode.close();

            map.put(captureIndication.getSalvoId(), raypathlist);

            return raypathlist;
        }
    }

    /**
     * Builds a box from the increment and scan axes, and derives the shot and time bounds by
     * mapping each indication's corner points onto the raypaths of a base indication. Sequence
     * bounds are never set here. A null or empty list returns an untouched box.
     */
    public static IndicationsBoundingBox findBoundingBox(List<ICaptureIndication> indications)
    {
        final RayPathUtil rayPathUtil = new RayPathUtil();

        final IndicationsBoundingBox boundingBox = new IndicationsBoundingBox();
        if ( indications == null || indications.size() == 0 )
        {
            return boundingBox;
        }
        // Every indication is mapped onto the raypaths and skew of the one with the highest
        // amplitude. That indication's salvo sets the WCL positioning used for all of them. A null
        // result, when no indication has a usable amplitude, falls back to the first indication.
        ICaptureIndication captureIndicationBase = findIndicationWithAmpMax(indications);
        if ( captureIndicationBase == null )
        {
            captureIndicationBase = indications.get(0);
        }
        // WCL positioning is built for the base indication's salvo and converts each corner's WCL
        // into a distance.
        final CaptureEllipse2DFactory.WCLPositionning positionning = CaptureEllipse2DFactory.WCLPositionning.build(captureIndicationBase.getSalvoId());

        // The base raypath list is the one searched by pickRaypath for every indication.
        final List<RayPath3D> raypathlist = captureIndicationBase.getIndicationCtrlGrObj().getRoiViewContext().getRaypathContext()
                .getLimitedRaypathListNode().getValue();
        final int raypathCount = raypathlist.size();

        final int skewIndex = captureIndicationBase.getIndicationCtrlGrObj().getRoiViewContext().getIdentifiantView().getSkewId();
        final int skewCount = captureIndicationBase.getIndicationCtrlGrObj().getRoiViewContext().getIdentifiantView().getSkewCount();
        // Raypaths are stored in one block per skew. For example, 256 raypaths over 4 skews give
        // 64 shots per skew, and skew 2 covers indexes 128 to 191. A skew count of 0 fails with
        // integer division by zero.
        final int shotCount = raypathCount / skewCount;
        final int firstRaypathIndex = skewIndex * shotCount;
        final int lastRaypathIndex = firstRaypathIndex + (shotCount - 1);

        for ( final ICaptureIndication indication : indications )
        {

            // The increment and scan axes are widened exactly as in buildIndicationsBoundingBox.
            ICaptureAxisContext axisContxt = indication.getIndicationCtrlGrObj().getRoiViewContext().getRoiAxisContext().getAxisContext(EnumDimension.Increment);
            if ( axisContxt != null )
            {
                if ( axisContxt.isValidNode().getValue() && axisContxt.getIntervalNode() != null && axisContxt.getIntervalNode().getValue() != null )
                {
                    final CaptureInterval1D inter = axisContxt.getIntervalNode().getValue();
                    if ( inter != null )
                    {
                        if ( inter.getMin() < boundingBox.incMin )
                        {
                            boundingBox.incMin = inter.getMin();
                        }
                        if ( inter.getMax() > boundingBox.incMax )
                        {
                            boundingBox.incMax = inter.getMax();
                        }
                    }
                }
                else
                {
                    if ( axisContxt.getFixedPositionNode().getValue() < boundingBox.incMin )
                    {
                        boundingBox.incMin = axisContxt.getFixedPositionNode().getValue();
                    }
                    if ( axisContxt.getFixedPositionNode().getValue() > boundingBox.incMax )
                    {
                        boundingBox.incMax = axisContxt.getFixedPositionNode().getValue();
                    }
                }
            }

            axisContxt = indication.getIndicationCtrlGrObj().getRoiViewContext().getRoiAxisContext().getAxisContext(EnumDimension.Scan);
            if ( axisContxt != null )
            {
                if ( axisContxt.isValidNode().getValue() && axisContxt.getIntervalNode() != null && axisContxt.getIntervalNode().getValue() != null )
                {
                    final CaptureInterval1D inter = axisContxt.getIntervalNode().getValue();
                    if ( inter != null )
                    {
                        if ( inter.getMin() < boundingBox.scanMin )
                        {
                            boundingBox.scanMin = inter.getMin();
                        }
                        if ( inter.getMax() > boundingBox.scanMax )
                        {
                            boundingBox.scanMax = inter.getMax();
                        }
                    }
                }
                else
                {
                    if ( axisContxt.getFixedPositionNode().getValue() < boundingBox.scanMin )
                    {
                        boundingBox.scanMin = axisContxt.getFixedPositionNode().getValue();
                    }
                    if ( axisContxt.getFixedPositionNode().getValue() > boundingBox.scanMax )
                    {
                        boundingBox.scanMax = axisContxt.getFixedPositionNode().getValue();
                    }
                }
            }

            // The shot axis becomes an interval, and a fixed position becomes the single point [p,
            // p].
            CaptureInterval1D interShot = null;
            axisContxt = indication.getIndicationCtrlGrObj().getRoiViewContext().getRoiAxisContext().getAxisContext(EnumDimension.Shot);
            if ( axisContxt != null )
            {
                if ( axisContxt.isValidNode().getValue() && axisContxt.getIntervalNode() != null && axisContxt.getIntervalNode().getValue() != null )
                {
                    interShot = axisContxt.getIntervalNode().getValue();
                }
                else
                {
                    interShot = new CaptureInterval1D(axisContxt.getFixedPositionNode().getValue(), axisContxt.getFixedPositionNode().getValue());
                }
            }

            // The soundpath axis is turned into an interval of times of flight in the same way.
            CaptureInterval1D interTof = null;
            axisContxt = indication.getIndicationCtrlGrObj().getRoiViewContext().getRoiAxisContext().getAxisContext(EnumDimension.Soundpath);
            if ( axisContxt != null )
            {
                if ( axisContxt.isValidNode().getValue() && axisContxt.getIntervalNode() != null && axisContxt.getIntervalNode().getValue() != null )
                {
                    interTof = axisContxt.getIntervalNode().getValue();
                }
                else
                {
                    interTof = new CaptureInterval1D(axisContxt.getFixedPositionNode().getValue(), axisContxt.getFixedPositionNode().getValue());
                }
            }

            // An indication missing either the shot axis or the soundpath axis is skipped
            // entirely.
            if ( ! ( interShot != null && interTof != null ))
            {
                continue ;
            }

            // Projected raypaths of this indication's salvo, taken from the cache.
            final List<RayPath> rays = rayPathUtil.getRayPath(indication);
            final List<Integer> shots = new ArrayList<Integer>();
            final List<Double> tofs = new ArrayList<Double>();

            // The four corners are built from (min or max shot) with (min or max time of flight).
            // The shot ends are truncated to int.
            shots.add((int) interShot.getMin());
            shots.add((int) interShot.getMax());
            tofs.add(interTof.getMin());
            tofs.add(interTof.getMax());

            for ( final Integer shot : shots )
            {
                for ( final Double tof : tofs )
                {

                    double wcl;
                    try
                    {
                        // Computes the echo distance of this corner. It uses the base skew's local
                        // 3D raypath for the shot, the salvo's emission-transducer positioning,
                        // and the control frame at (0, 0). Unavailable or interrupted lookups are
                        // rethrown unchecked.
                        wcl = ImpactRaypathTools.computeEchoDistance(
                                DefaultContext.getGlobalContext().getImpactNode().getValue(),
                                computeRayPath3DLocal(indication, 0, 0, skewIndex, shot),
                                tof,
                                DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getMapTransducerPositionningNode().getElementNode(
                                        getRafaleNode(indication).getTransducerEmissionNode()).getValue(),
                                        Repere3D.fromArray(indication.getIbstViewContext().getSourceNode().getInstance().getRepereControle(0, 0)));
                    }
                    catch ( UnavailableInstanceException | InterruptedException e )
                    {
                        throw new RuntimeException(e);
                    }
                    // The WCL is converted into a distance along the base positioning, which is
                    // the x coordinate of the point picked below.
                    final double distance = positionning.fromWCL(wcl);

                    // The indication's own projected ray for this shot, offset into the base skew
                    // block, gives the depth at the corner's time. A null point skips the corner.
                    final Point2d pt2D = rays.get(firstRaypathIndex + shot).getPosition(tof);
                    if ( pt2D == null )
                    {
                        continue;
                    }
                    final double depth = pt2D.getY();

                    // Searches only the base skew block for the raypath and time nearest to
                    // (distance, depth). A negative raypathIndex means that nothing matched.
                    final RaypathCursorGrObj2.Match match = RaypathCursorGrObj2.pickRaypath(raypathlist, firstRaypathIndex, lastRaypathIndex, new Point2d(distance, depth));

                    if ( match.raypathIndex >= 0 )
                    {
                        // The matched raypathIndex is an absolute index into raypathlist; the
                        // skew block offset is removed so shot bounds are shot numbers.
                        final int shotIndex = match.raypathIndex - firstRaypathIndex;
                        if ( shotIndex < boundingBox.shotMin )
                        {
                            boundingBox.shotMin = shotIndex;
                        }
                        if ( shotIndex > boundingBox.shotMax )
                        {
                            boundingBox.shotMax = shotIndex;
                        }

                        // The matched time, not the corner's own time of flight, widens the time
                        // bounds.
                        if ( match.time < boundingBox.tpsMin )
                        {
                            boundingBox.tpsMin = match.time;
                        }
                        if ( match.time > boundingBox.tpsMax )
                        {
                            boundingBox.tpsMax = match.time;
                        }
                    }
                }
            }
        }

        return boundingBox;
    }

    /**
     * Returns the hull of the shot intervals of every indication in the given salvo. With no match
     * the result keeps +infinity as min and -infinity as max. The shot axis and its interval are
     * dereferenced without null checks.
     */
    public static CaptureInterval1D buildIntervalShot(int salvoId, List<ICaptureIndication> indications)
    {
        double min = Double.POSITIVE_INFINITY;
        double max = Double.NEGATIVE_INFINITY;

        for ( final ICaptureIndication indication : indications )
        {
            if ( indication.getSalvoId() != salvoId )
            {
                continue;
            }

            final ICaptureAxisContext axisContxt = indication.getIndicationCtrlGrObj().getRoiViewContext().getRoiAxisContext().getAxisContext(EnumDimension.Shot);
            {
                final CaptureInterval1D interShot = axisContxt.getIntervalNode().getValue();
                // Both ends are tested against both bounds, so a reversed interval still gives the
                // right hull. For example, [7, 3] yields min 3 and max 7.
                if ( interShot.getMin() < min )
                {
                    min = interShot.getMin();
                }
                if ( interShot.getMin() > max )
                {
                    max = interShot.getMin();
                }

                if ( interShot.getMax() < min )
                {
                    min = interShot.getMax();
                }
                if ( interShot.getMax() > max )
                {
                    max = interShot.getMax();
                }
            }
        }

        return new CaptureInterval1D(min, max);
    }

    /**
     * Returns the source raypath for (inc, bal, seq, shot) expressed in the control frame at (inc,
     * bal). It returns null when the source has no raypaths. An interrupt is rethrown unchecked.
     */
    private static RayPath3D computeRayPath3DLocal(ICaptureIndication indication, int inc, int bal, int seq, int shot)
    {
        try
        {
            final IIBSTSrc src = indication.getIbstViewContext().getSourceNode().getInstance();
            if ( !src.hasRayPath() )
            {
                return null;
            }
            final RayPath3D raypath = src.getRayPath3D(inc, bal, seq, shot);
            final Repere3D repere = Repere3D.fromArray(src.getRepereControle(inc, bal));
            // The trajectory array is cloned before the in-place transform, so the raypath read
            // from the source is left unchanged.
            final double[] localTrajectories = raypath.trajectoires.clone();
            // Trajectories are packed x, y, z triples, so length/3 points are transformed with a
            // stride of 3. For example, 30 doubles give 10 points.
            Transformation3D.repereInv(repere).applyOnPoints(localTrajectories, 0, localTrajectories.length / 3, 3);
            return new RayPath3D(localTrajectories, raypath.tps);
        }
        catch (final InterruptedException e)
        {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the indication with the highest amplitude. Segmentation indications use their
     * result's reference maximum, and the others use the amplitude-peak table characteristic.
     * Non-numeric or NaN amplitudes are skipped. Ties keep the earlier indication, and an empty
     * list or all-NaN amplitudes give null.
     */
    public static ICaptureIndication findIndicationWithAmpMax(List<ICaptureIndication> indications)
    {
        double max = Double.NEGATIVE_INFINITY;
        ICaptureIndication indic = null;
        for ( final ICaptureIndication indication : indications )
        {
            double amp = Double.NaN;
            if ( isGSegmentIndication(indication) )
            {
                // A segmentation indication with no result keeps NaN and cannot become the
                // maximum.
                final OperatorSegmentationResult result = CaptureSegmentationOperatorUtil.getSegmentationResult(indication);
                if ( result != null )
                {
                    amp = result.getAmpMaxRef();
                }
            }
            else
            {
                // The characteristic accessor is rebuilt for every indication that is not a
                // segmentation indication.
                final ICaptureCharacteristicAccessor accessor = CaptureTableMeasureAmpPeak.INSTANCE.buildDefaultCaptureCharacteristic().getCharacteristicAccessor();
                final ICaptureCharacteristicAccessor.Data data = accessor.getData(indication);
                if ( data.value instanceof Number )
                {
                    amp = ((Number) data.value).doubleValue();
                }
            }
            // The strict comparison keeps the first of equal amplitudes.
            if ( !Double.isNaN(amp) && amp > max )
            {
                indic = indication;
                max = amp;
            }
        }
        return indic;
    }

    /**
     * Returns true when any indication's tag equals the given tag. A null list gives false, and
     * indications with a null tag never match.
     */
    public static boolean existIndicationWithTag(List<ICaptureIndication> indications, String tag)
    {
        if ( indications == null )
        {
            return false;
        }

        for ( final ICaptureIndication indication : indications )
        {
            if ( indication.getTag() != null && indication.getTag().equals(tag) )
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Sizing types are enum constants, so identity comparison is enough. A null list gives false.
     */
    public static boolean existIndicationWithSizingType(List<ICaptureIndication> indications, SizingType sizingType)
    {
        if ( indications == null )
        {
            return false;
        }

        for ( final ICaptureIndication indication : indications )
        {
            if ( indication.getSizingType() == sizingType )
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns true when at least one (salvo, gate, skew) group holds more than one indication,
     * meaning something can be merged. A map with no entries gives false.
     */
    public static boolean hasGroupCompatible(Map<MapKey3<Integer, Integer, Integer>, List<ICaptureIndication>> map)
    {
        if ( map.isEmpty() )
        {
            return false;
        }

        for ( final List<ICaptureIndication> l : map.values() )
        {
            if ( l.size() > 1 )
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Groups the selected indications by (salvo, gate, skew) and skips any that already have a
     * parent in the manager's group. Selection order is kept within each list. Indications without
     * an FDM skew share skew -1, so they group by salvo and gate only.
     */
    public static Map<MapKey3<Integer, Integer, Integer>, List<ICaptureIndication>> fillGroup(
            ICaptureIndicationManager manager, ICaptureIndicationSelected selection)
    {
        final Map<MapKey3<Integer, Integer, Integer>, List<ICaptureIndication>> map = new HashMap<>();
        List<ICaptureIndication> listInternal;
        final List<ICaptureIndication> indications = selection.getAllSelectedIndications();
        for ( final ICaptureIndication captureIndication : indications )
        {
            if ( manager.getIndicationGroup().hasParent(captureIndication) )
            {
                continue;
            }

            // The skew comes from the source name, so two indications of the same gate on
            // different skews fall into different groups.
            final MapKey3<Integer, Integer, Integer> key3 = new MapKey3<>(captureIndication.getSalvoId(),
                    captureIndication.getGateId(), getSkewId(captureIndication));
            if ( map.containsKey(key3) )
            {
                listInternal = map.get(key3);
            }
            else
            {

                listInternal = new ArrayList<ICaptureIndication>();
                map.put(key3, listInternal);
            }
            listInternal.add(captureIndication);
        }

        return map;
    }

}
