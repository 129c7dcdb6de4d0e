/*
 * Static helpers that turn an integer axis code into what a view needs for that axis: the
 * localized name key, whether the loaded source has a usable extent along it, its unit node, and
 * the matching values from max-amplitude measures and their limits. Every method switches on the
 * same codes, 0, 1, 2, 3, 6, 7, 10, 17, 18 and 19. Codes 0 and 6 act alike everywhere, as do 1 and
 * 7, and any other code throws UnsupportedOperationException. Codes 17 to 19 are the specimen-view
 * codes and use the XYZ limit overloads, while the rest use the IBST limit overloads. Only code 10
 * depends on the global A-scan unit preference and builds a new depth unit node.
 */
package fr.pelnenia.impact.imagerie;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.properties.IResourcePropertyKey;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.indicationsstatement.model.accessors.minusxdb.data.IIBSTLimitsForXDbMaxAmpMeasure;
import fr.pelnenia.civavisu.indicationsstatement.model.accessors.minusxdb.data.IXYZLimitsForXDbMaxAmpMeasure;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.us.ibst.data.axis.EIbstAxis;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.impact.access.raypath.IRaypathProvider;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ImpactRaypathTools;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.SwitchedNumberNode;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TofdToolsMapNode;
import fr.pelnenia.impact.core.node.model.TofdToolsNode;
import fr.pelnenia.impact.imagerie.ibst.unit.depth.node.DepthImpactUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.depth.node.TofdSpecimenSpeedNode;
import fr.pelnenia.impact.imagerie.ibst.unit.depth.node.TofdToolsDepthImpactUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.node.IImpactUnitNode;
import fr.pelnenia.impact.presenter.controle.RaypathInputNode;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureUnitNodeProvider;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.EnumAscanUnit;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.NativeRaypathTools;
import fr.pelnenia.visudck.us.ibst.oper.roi.max.data.IAmpMaxMeasure;
import fr.pelnenia.visudck.us.ibst.ui.support.NodesSupport;
import fr.pelnenia.visudck.us.ibst.ui.support.UnitNodeAccessor;

public class QtyAxisTools
{
    /**
     * Returns the resource key for an axis name; codes 2 and 3 share the shot key even though the
     * other methods treat them apart.
     */
    public static IResourcePropertyKey getNameKey(final int qty)
    {
        switch (qty)
        {
            case 0:
            case 6:
                return LocalizedResources.General.Cursors.Long.Increment;

            case 1:
            case 7:
                return LocalizedResources.General.Cursors.Long.Scan;

            case 2:
            case 3:
                return LocalizedResources.General.Cursors.Long.Shot;

            case 10:
                // The label for code 10 follows the A-scan unit preference read at call time, and
                // TRUEDEPTH, SOUNDPATH and TOF each select their own key.
                switch (DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode().getValue())
                {
                    case TRUEDEPTH:
                        return LocalizedResources.General.Cursors.Long.Depth;
                    case SOUNDPATH:
                        return LocalizedResources.Specific.Home.Preferences.UTParameters.ASCAN.TGLBTN_REPRESENTATION_SOUNDPATH;
                    case TOF:
                        return LocalizedResources.Specific.Home.Preferences.UTParameters.ASCAN.TGLBTN_REPRESENTATION_TOF;
                }
                // Reached when the preference holds any other constant, because the inner switch
                // has no default.
                throw new UnsupportedOperationException();
                
            case 17:
                return LocalizedResources.General.Cursors.Long.Specimen_X;
                
            case 18:
                return LocalizedResources.General.Cursors.Long.Specimen_Y;
                
            case 19:
                return LocalizedResources.General.Cursors.Long.Specimen_Z;

            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Tells whether the source behind the view context has more than one value along the axis, or,
     * for the specimen codes, a non-empty user range.
     */
    public static boolean isAxisAvailable(final IIbstViewContext viewContext, final int qty)
    {
        try
        {
            final IIBSTSrc ibstSrc = viewContext.getSourceNode().getInstance();
            switch (qty)
            {
                case 0:
                case 6:
                    // Counts must exceed 1, so a source with a single line reports the axis as
                    // unavailable.
                    return ibstSrc.getNbLigne() > 1;

                case 1:
                case 7:
                    // Only the count for index 0 is consulted.
                    return ibstSrc.getNbRafale(0) > 1;

                case 2:
                    return ibstSrc.getNbSequence() > 1;

                case 3:
                    return ibstSrc.getNbTir() > 1;

                case 10:
                    return ibstSrc.getNbEch() > 1;

                case 17:
                    // Specimen axes depend on the user bounds rather than a count and are
                    // available when the range along that direction is not empty.
                    return !ibstSrc.getUserBounds().getDx().isEmpty();

                case 18:
                    return !ibstSrc.getUserBounds().getDy().isEmpty();

                case 19:
                    return !ibstSrc.getUserBounds().getDz().isEmpty();

                default:
                    throw new UnsupportedOperationException();
            }
        }
        catch (final InterruptedException ex)
        {
            // Wrapped unchecked so the method keeps a plain boolean signature without a throws
            // clause.
            throw new RuntimeException(ex);
        }
    }

    /**
     * Returns the unit node for an axis. Codes 0 to 3, 6 and 7 come straight from the view
     * context, and 17 to 19 come from the view's node support for the matching axis. Code 10
     * builds a fresh depth node, and the rafale, salvo, shot, synchronisation, gate and
     * capture-provider arguments matter only for that code.
     */
    public static IUnitNode getUnitNode(final RafaleNode rafaleNode, int salvoId, int shotId, final IIbstViewContext viewContext, final int qty, final IRONode<EnumTypeSynchronisation> synchronisationGateNode, final int gateId, final ICaptureUnitNodeProvider captureUnitNodeProvider)
    {
        final NodesSupport nodesSupport = NodesSupport.build(viewContext);

        switch (qty)
        {
            case 0:
            case 6:
                return viewContext.getIncrementUnitNode();

            case 1:
            case 7:
                return viewContext.getBalayageUnitNode();

            case 2:
                return viewContext.getNumSequenceUnitNode();

            case 3:
                return viewContext.getNumTirUnitNode();

            case 10:
            {
                final IImpactUnitNode unitNode = getDepthUnitNode(rafaleNode, salvoId, shotId, DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode(), synchronisationGateNode, gateId);
                // The new node is handed to the provider before being returned, so the provider
                // and the caller hold the same instance.
                captureUnitNodeProvider.storeUnitNode(unitNode);
                return unitNode;
            }

            case 17:
                // The code is passed unchanged to EIbstAxis.convert to select the axis.
                return UnitNodeAccessor.getUnitNode(nodesSupport, EIbstAxis.convert(17));

            case 18:
                return UnitNodeAccessor.getUnitNode(nodesSupport, EIbstAxis.convert(18));

            case 19:
                return UnitNodeAccessor.getUnitNode(nodesSupport, EIbstAxis.convert(19));

            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Builds the depth unit node for one rafale, shot and gate, on one of two paths chosen by the
     * rafale's mode.
     */
    public static IImpactUnitNode getDepthUnitNode(final RafaleNode rafaleNode, int salvoId, int shotId, final INode<EnumAscanUnit> modeNode, final IRONode<EnumTypeSynchronisation> synchronisationGateNode, final int gateId)
    {
        final PieceParametriqueNode pieceParametriqueNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
        final BalayageNode<Balayage> balayageNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
        final INode<EnumUnit> distanceUnitNode = DefaultContext.getGlobalContext().getPreferencesNode().getDistanceUnitNode();

        // TOFD path: depth comes from the TOFD tools node for this rafale's property index and
        // gate, paired with a speed node built from the part and the emitting transducer, and no
        // raypath is built.
        if (ImpactTools.isTOFDMode(rafaleNode.getValue()))
        {
            final SwitchedNumberNode<EnumTypeOnde, Double> speedNode = new TofdSpecimenSpeedNode(pieceParametriqueNode, rafaleNode.getTransducerEmissionNode());
            final TofdToolsMapNode tofdToolsMapNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getTofdToolsMapNode();
            final TofdToolsNode tofdToolsNode = tofdToolsMapNode.getElementNodeAt(rafaleNode.getPropertyIndexNode().getValue(), gateId);
            return new TofdToolsDepthImpactUnitNode(DefaultContext.getGlobalContext().getPreferencesNode(), tofdToolsNode, speedNode);
        }

        // Non-TOFD path: the raypath provider comes from the review control of the given salvo for
        // this gate.
        final IRONode<IRaypathProvider> raypathProviderNode = RelectureViewProvider.getSingleton().getUtilities().getControl(salvoId).getRaypathProviderNode(gateId);

        // The raypath node is declared with the provider, the synchronisation mode and the part
        // thickness node as its inputs.
        final AComputeNode<RayPath3D> raypathNode = new AComputeNode<RayPath3D>(RayPath3D.class, raypathProviderNode, synchronisationGateNode, pieceParametriqueNode.getGeometrieNode().getEpaisseurNode())
        {
            @Override
            protected RayPath3D computePropertyValue()
            {
                // Without a balayage value the raypath is computed only for mono rafales; in every
                // other case null is returned.
                if (balayageNode.getValue() == null && !ImpactTools.isMono(rafaleNode.getValue()))
                    return null;

                final IRaypathProvider raypathProvider = raypathProviderNode.getValue();
                final int nbSkips = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getNbSkipsNode().getValue();
                // The local 3D raypath of the given shot is converted with the layout's skip
                // count, read at each computation, and then turned into a RayPath3D.
                final double[] trajet = raypathProvider.getRaypath3DLocal(shotId, null);
                final double[] trajetSkips = NativeRaypathTools.convertRaypath(trajet, nbSkips, true);
                final RayPath3D raypath = ImpactRaypathTools.convertTrajetToRayPath3D(trajetSkips);

                // A synchronised gate and a delta gate id get the same treatment, the raypath cut
                // with the provider's input segment, while any other gate keeps the full raypath.
                if (synchronisationGateNode.getValue() == EnumTypeSynchronisation.SYNCHRONISEE)
                {
                    return ImpactRaypathTools.getRayPathforSynchronizedGate(raypath, raypathProvider.getInputSegment());
                }
                if (ImpactTools.isDeltaGateId(gateId))
                {
                    return ImpactRaypathTools.getRayPathforSynchronizedGate(raypath, raypathProvider.getInputSegment());
                }

                return raypath;
            }
        };

        final RaypathInputNode raypathInputNode = new RaypathInputNode(rafaleNode);

        return new DepthImpactUnitNode(pieceParametriqueNode, modeNode, distanceUnitNode, raypathNode, raypathInputNode)
        {
            {
                // The initializer registers the raypath and input nodes created here as internal
                // nodes of the returned depth node.
                this.addToInternal(raypathNode);
                this.addToInternal(raypathInputNode);
            }
        };
    }

    /**
     * Reads the measure's value along the axis: code 10 reads its time value, and codes 17 to 19
     * read the getAmpMaxX, Y and Z values.
     */
    public static double getMeasure(final int qty, final IAmpMaxMeasure measure)
    {
        switch (qty)
        {
            case 0:
            case 6:
                return measure.getIncrement();

            case 1:
            case 7:
                return measure.getBalayage();

            case 2:
                return measure.getNumSequence();

            case 3:
                return measure.getNumTir();

            case 10:
                return measure.getTps();

            case 17:
                return measure.getAmpMaxX();

            case 18:
                return measure.getAmpMaxY();

            case 19:
                return measure.getAmpMaxZ();

            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Lower limit for IBST limits, where only the non-specimen codes are accepted, so a specimen
     * code such as 17 throws here and needs the XYZ overload.
     */
    public static double getMinMeasure(final int qty, final IIBSTLimitsForXDbMaxAmpMeasure measure)
    {
        switch (qty)
        {
            case 0:
            case 6:
                return measure.getMinIncr();

            case 1:
            case 7:
                return measure.getMinBal();

            case 2:
                return measure.getMinSeqNum();

            case 3:
                return measure.getMinTirNum();

            case 10:
                return measure.getMinTps();

            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * XYZ counterpart that accepts only codes 17 to 19.
     */
    public static double getMinMeasure(final int qty, final IXYZLimitsForXDbMaxAmpMeasure measure)
    {
        switch (qty)
        {
            case 17:
                return measure.getMinX();

            case 18:
                return measure.getMinY();

            case 19:
                return measure.getMinZ();

            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Upper limit for specimen codes 17 to 19; any other code throws.
     */
    public static double getMaxMeasure(final int qty, final IXYZLimitsForXDbMaxAmpMeasure measure)
    {
        switch (qty)
        {
            case 17:
                return measure.getMaxX();

            case 18:
                return measure.getMaxY();

            case 19:
                return measure.getMaxZ();

            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Upper limit for the non-specimen codes, mirroring getMinMeasure for IBST limits.
     */
    public static double getMaxMeasure(final int qty, final IIBSTLimitsForXDbMaxAmpMeasure measure)
    {
        switch (qty)
        {
            case 0:
            case 6:
                return measure.getMaxIncr();

            case 1:
            case 7:
                return measure.getMaxBal();

            case 2:
                return measure.getMaxSeqNum();

            case 3:
                return measure.getMaxTirNum();

            case 10:
                return measure.getMaxTps();

            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * True exactly for the codes the XYZ-limit overloads accept and false exactly for those the
     * IBST-limit overloads accept, so it tells which overload fits a code; unknown codes throw.
     */
    public static boolean isSpecimenView(final int qty)
    {
        switch (qty)
        {
            case 0:
            case 1:
            case 2:
            case 3:
            case 6:
            case 7:
            case 10:
                return false;

            case 17:
            case 18:
            case 19:
                return true;

            default:
                throw new UnsupportedOperationException();
        }
    }
}
