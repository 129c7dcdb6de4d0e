/*
 * Binds the weld editing panel to the specimen context's node graph and builds the validator nodes
 * that check weld sizes against the piece geometry. The static builders work on any parametric
 * piece node and need no presenter instance. The instance getters lazily build and cache the gap
 * and HAZ-width validators from the context's piece, so the context must be available when they
 * first run. install registers two-way and one-way synchros that carry chamfer type, weld
 * presence, HAZ parameters, cylinder orientation and nozzle control between the nodes and the
 * widgets. Panel visibility follows which geometry node (parallelepiped, cylinder, nozzle, tee
 * weld piece) currently holds a value.
 */
package priroVio.presenter.panels.assistants.specimen;

import priroVio.gui.panels.assistants.specimen.UiWeld;
import priroVio.gui.panels.assistants.specimen.UiWeld.EnumCardChamfer;
import priroVio.gui.panels.assistants.specimen.UiWeld.EnumWeld;
import priroVio.gui.tools.ACVContextPresenter;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.context.SpecimenContext;
import fr.pelnenia.impact.core.ImpactDataModelServices;
import fr.pelnenia.impact.core.converter.ForwardConverter;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.ExternalValidatorNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.MmInchValidatedNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.WeldShapeValidator;
import fr.pelnenia.impact.core.node.model.Cao2D5Node;
import fr.pelnenia.impact.core.node.model.ChamferNode;
import fr.pelnenia.impact.core.node.model.CylindreExterneNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.HazNode;
import fr.pelnenia.impact.core.node.model.MateriauNode;
import fr.pelnenia.impact.core.node.model.NozzleNode;
import fr.pelnenia.impact.core.node.model.NozzleWeldNode;
import fr.pelnenia.impact.core.node.model.ParallelepipedeNode;
import fr.pelnenia.impact.core.node.model.PieceNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.WeldNode;
import fr.pelnenia.impact.core.node.model.WeldSTSNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.validator.BasicDoubleValidator;
import fr.pelnenia.impact.presenter.converter.AConverterWithNullSource;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.presenter.converter.ObjectExistenceConverter;
import fr.pelnenia.impact.presenter.prepverif.piece.UiPieceTeeWeldPr;
import fr.pelnenia.impact.presenter.prepverif.piece.UiTeeWeldParametersPr;
import fr.pelnenia.impact.presenter.prepverif.piece.nozzle.weld.NozzleWeldValidatorNode;
import fr.pelnenia.impact.presenter.prepverif.piece.nozzle.weld.UiNozzleWeldSetInKPr;
import fr.pelnenia.impact.presenter.prepverif.piece.teeweld.TeeWeldValidatorNode;
import fr.pelnenia.impact.uimodel.AsymmetricChamfer;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.Chamfer;
import fr.pelnenia.impact.uimodel.ChamferV;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.NozzleWeld;
import fr.pelnenia.impact.uimodel.NozzleWeldK;
import fr.pelnenia.impact.uimodel.NozzleWeldSetInK;
import fr.pelnenia.impact.uimodel.NozzleWeldSetInV;
import fr.pelnenia.impact.uimodel.NozzleWeldSetOnV;
import fr.pelnenia.impact.uimodel.NozzleWeldV;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.TeeWeld;
import fr.pelnenia.impact.uimodel.Weld;
import fr.pelnenia.impact.uimodel.WeldSTS;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ObjectFactoryEx;
import fr.pelnenia.impact.util.equals.EqualsTools;

import java.util.Set;

import org.jdesktop.beansbinding.Converter;

public class UiWeldPr extends ACVContextPresenter<UiWeld, SpecimenContext>
{
    /*
     * validatorNode
     */

    private IValidatorNode<Double> gapValidatorNode;
    /**
     * Cached HAZ width validator, null until getWidthHazValidatorNode first runs; install binds it
     * to the HAZ width field.
     */
    private IValidatorNode<Double> widthHazValidatorNode;

    /**
     * Cached computed node that drives the enabled state of the weld-presence selector; built on
     * first call of getSelectWithWeldOrNotEnabledNode.
     */
    private AComputeNode<Boolean> selectWithWeldOrNotEnabledNode;


    /**
     * Checks that the chamfer heel width of a straight weld fits within the specimen extent chosen
     * from the piece geometry.
     */
    public static class HeelWidthValidatorNode extends AValidatorNode<WeldSTS>
    {
        GeometrieNode geoNode;

        public HeelWidthValidatorNode(WeldSTSNode node, PieceParametriqueNode pieceNode)
        {
            super(node);
            geoNode = pieceNode.getGeometrieNode();
            // Registering the heel width and the piece data dependencies makes the check run again
            // when the heel or any geometry, weld or material data changes.
            addDependency(node.getChamferNode().getHeelWidthNode());

            Set<INodeBinding<?>> dependencies = ImpactDataModelServices.getDataPieceDependencies(pieceNode.getGeometrieNode(), pieceNode.getWeldNode(), pieceNode.getMateriauNode());
            for (INodeBinding<?> nodeBindingValueLess : dependencies) {
                addDependency(nodeBindingValueLess);
            }
        }

        @Override
        public boolean verify(WeldSTS value)
        {
            // A missing weld is accepted, so pieces without a weld never fail this check.
            if (value == null)
            {
                return true;
            }
            double h = value.getChamfer().getHeelWidth();
            // Width stays 0 when the geometry is neither a parallelepiped nor an external
            // cylinder, so there only a heel width of 0 or less passes.
            double width = 0;
            if (geoNode.getParallelepipedeNode().getValue() != null)
            {
                width = ImpactTools.getSpecimenLength(geoNode.getValue());
            }
            else if (geoNode.getCylindreExterneNode().getValue() != null)
            {
                // An ACROSS cylinder is limited by the specimen length, any other orientation by
                // the specimen width.
                if (geoNode.getCylindreExterneNode().getOrientationNode().getValue() == EnumOrientation.ACROSS)
                {
                    width = ImpactTools.getSpecimenLength(geoNode.getValue());
                }
                else
                {
                    width = ImpactTools.getSpecimenWidth(geoNode.getValue());
                }
            }
            // The bound is inclusive: with a specimen length of 100, a heel width of 100 passes
            // and 100.5 fails.
            return h <= width;
        }
    }

    /**
     * Gathers every weld-related validator for a piece into one multi-validator. checkLicense is
     * passed only to the tee weld piece validator, and activity only to the nozzle weld validator.
     */
    public static IMultiValidatorNode buildValidatorNode(PieceParametriqueNode pieceNode, boolean checkLicense, IActivity activity)
    {
        IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();

        GeometrieNode geometrieNode = pieceNode.getGeometrieNode();
        MateriauNode materiauNode = pieceNode.getMateriauNode();

        WeldNode<Weld> weldNode = pieceNode.getWeldNode();
        WeldSTSNode weldSTSNode = weldNode.getWeldSTSNode();
        ChamferNode<Chamfer> chamferNode = weldSTSNode.getChamferNode();

        // The heel width check here is the heel width node's own validator, taken from the node
        // tree.
        validatorNode.addValidatorNode(chamferNode.getHeelWidthNode().getValidatorNode());
        validatorNode.addValidatorNode(buildGapValidatorNode(weldSTSNode, pieceNode));
        validatorNode.addValidatorNode(buildWidthHazValidatorNode(weldSTSNode, pieceNode));

        //Validator Pr for NozzleWeld
        validatorNode.addValidatorNode(NozzleWeldValidatorNode.buildNozzleWeldValidatorNode(weldNode.getNozzleWeldNode(), geometrieNode.getNozzleNode(), materiauNode, activity));

        // Validator Pr for Weld Shape
        validatorNode.addValidatorNode(new WeldShapeValidator(weldNode, geometrieNode, materiauNode));

        //Validator Pr for TeeWeld
        IMultiValidatorNode teeWeldValidatorNode = UiTeeWeldParametersPr.buildValidatorNode(pieceNode);
        // The tee weld parameter validator and the tee weld piece validator are wrapped together
        // in a single TeeWeldValidatorNode, not added separately.
        IMultiValidatorNode pieceTeeweldValidatorNode = UiPieceTeeWeldPr.buildValidatorNode(pieceNode, checkLicense);
        validatorNode.addValidatorNode(new TeeWeldValidatorNode(pieceNode, teeWeldValidatorNode, pieceTeeweldValidatorNode));

        //Chamfer
        validatorNode.addValidatorNode(UiChamferYPr.buildValidatorNode(geometrieNode, chamferNode.getAsymmetricChamferNode().getChamferYNode()));
        // Each chamfer validator gets its own branch of the chamfer node tree, symmetric or
        // asymmetric. The straight chamfer validator is the only one built without the geometry
        // node.
        validatorNode.addValidatorNode(UiChamferDoubleVPr.buildValidatorNode(geometrieNode, chamferNode.getSymmetricChamferNode().getChamferNotStraightNode().getChamferDoubleVNode()));
        validatorNode.addValidatorNode(UiChamferJPr.buildValidatorNode(geometrieNode, chamferNode.getAsymmetricChamferNode().getChamferJNode()));
        validatorNode.addValidatorNode(UiChamferKPr.buildValidatorNode(geometrieNode, chamferNode.getAsymmetricChamferNode().getChamferKNode()));
        validatorNode.addValidatorNode(UiChamferStraightPr.buildValidatorNode(chamferNode.getSymmetricChamferNode().getChamferStraightNode()));
        validatorNode.addValidatorNode(UiChamferUPr.buildValidatorNode(geometrieNode, chamferNode.getSymmetricChamferNode().getChamferNotStraightNode().getChamferUNode()));
        validatorNode.addValidatorNode(UiChamferVPr.buildValidatorNode(geometrieNode, chamferNode.getSymmetricChamferNode().getChamferNotStraightNode().getChamferVNode()));
        validatorNode.addValidatorNode(UiChamferXVVPr.buildValidatorNode(geometrieNode, chamferNode.getSymmetricChamferNode().getChamferNotStraightNode().getChamferXNode().getChamferXVVNode()));

        // Set-in K nozzle welds get a further validator of their own, on top of the general nozzle
        // weld validator added above.
        validatorNode.addValidatorNode(UiNozzleWeldSetInKPr.buildValidatorNode(pieceNode.getWeldNode().getNozzleWeldNode(), geometrieNode.getNozzleNode()));

        return validatorNode;
    }

    /**
     * Builds the gap validator once from the context's straight weld node and parametric piece,
     * then returns the same instance on later calls.
     */
    public IValidatorNode<Double> getGapValidatorNode()
    {
        if (gapValidatorNode == null)
        {
            gapValidatorNode = buildGapValidatorNode(getWeldNode().getWeldSTSNode(), getPieceNode().getPieceParametriqueNode());
        }
        return gapValidatorNode;
    }

    /**
     * Checks that the chamfer heel size S of a nozzle weld stays strictly below a cylinder wall
     * thickness and that the matching chamfer S node's own validator holds. Set-in welds are
     * compared with the first cylinder's thickness and set-on welds with the second cylinder's
     * thickness. Nozzle weld kinds not listed pass.
     */
    public static IValidatorNode<NozzleWeld> buildNozzleWeldHeelValidatorNode(NozzleWeldNode<NozzleWeld> nozzleWeldNode, final NozzleNode nozzleNode)
    {
        final IRONode<Double> chamferVHeelNode = nozzleWeldNode.getNozzleWeldVNode().getChamferNode().getSNode();
        final IRONode<Double> chamferKHeelNode = nozzleWeldNode.getNozzleWeldKNode().getChamferNode().getSNode();
        final IRONode<Double> epaisseurPrincipalNode = nozzleNode.getFirstCylinderNode().getEpaisseurNode();
        final IRONode<Double> epaisseurSecondaireNode = nozzleNode.getSecondCylinderNode().getEpaisseurNode();

        return new ExternalValidatorNode<NozzleWeld>(nozzleWeldNode)
        {
            {
                // The dependencies cover the nozzle, both chamfer heel nodes and both thicknesses,
                // so the check runs again when any of them changes.
                addDependencies(nozzleNode, chamferVHeelNode, chamferKHeelNode);
                addDependencies(epaisseurPrincipalNode, epaisseurSecondaireNode);
            }

            @Override
            public boolean verify(NozzleWeld nozzleWeld)
            {
                boolean result = true;
                // Without a nozzle value the result stays true whatever the weld holds.
                if (nozzleNode.getValue() != null)
                {
                    if (nozzleWeld instanceof NozzleWeldSetInV)
                    {
                        // With S = 3 and a first-cylinder thickness of 10, 3 < 10 holds, so the
                        // result is whatever the V chamfer heel validator reports. S = 10 fails,
                        // because the comparison is strict.
                        result = (((NozzleWeldSetInV) nozzleWeld).getChamfer().getS() < epaisseurPrincipalNode.getValue()) && chamferVHeelNode.getValidatorNode().getValue();
                    }
                    else if (nozzleWeld instanceof NozzleWeldSetInK)
                    {
                        result = ((NozzleWeldSetInK) nozzleWeld).getChamfer().getS() < epaisseurPrincipalNode.getValue() && chamferKHeelNode.getValidatorNode().getValue();
                    }
                    else if (nozzleWeld instanceof NozzleWeldSetOnV)
                    {
                        // The set-on case uses the V chamfer heel validator, like set-in V, but
                        // compares against the second cylinder's thickness.
                        result = ((NozzleWeldSetOnV) nozzleWeld).getChamfer().getS() < epaisseurSecondaireNode.getValue() && chamferVHeelNode.getValidatorNode().getValue();
                    }

                }
                return result;
            }
        };

    }

    /**
     * Validates the chamfer spacing (gap). It must pass the default double check and, on a
     * cylinder welded ALONG its axis, it must also be smaller than the internal diameter.
     */
    public static IValidatorNode<Double> buildGapValidatorNode(WeldSTSNode weldNode, PieceParametriqueNode pieceNode)
    {
        return new ExternalValidatorNode<Double>(weldNode.getChamferNode().getSpacingNode())
        {
            {
                // Cylinder radius, thickness, orientation and the cylinder node itself are
                // dependencies, so changing the pipe geometry checks the gap again.
                addDependency(pieceNode.getGeometrieNode().getCylindreExterneNode().getRayonExterneNode());
                addDependency(pieceNode.getGeometrieNode().getCylindreExterneNode().getEpaisseurNode());
                addDependency(pieceNode.getGeometrieNode().getCylindreExterneNode().getOrientationNode());
                addDependency(pieceNode.getGeometrieNode().getCylindreExterneNode());
            }

            @Override
            public boolean verify(Double value)
            {
                // A null gap is accepted.
                if (value == null)
                {
                    return true;
                }
                CylindreExterneNode cylinderNode = pieceNode.getGeometrieNode().getCylindreExterneNode();
                boolean result = BasicDoubleValidator.defaultValidator.verify(value);

                // Parallelepipeds, ACROSS cylinders and other geometries get only the default
                // double check.
                if (cylinderNode.getValue() != null && cylinderNode.getOrientationNode().getValue() == EnumOrientation.ALONG)
                {
                    // Inner radius is the outer radius minus the thickness. With an outer radius
                    // of 50 and a thickness of 5, r = 45 and the internal diameter is 90, so a gap
                    // of 89 passes and 90 fails.
                    double r = cylinderNode.getRayonExterneNode().getValue() - cylinderNode.getEpaisseurNode().getValue();

                    double internalDiameter = 2 * r;
                    result = result & (value < internalDiameter);
                }
                return result;
            }
        };
    }


    /**
     * Lazily builds the HAZ width validator from the context's straight weld node and caches it
     * for the field binding in install.
     */
    public IValidatorNode<Double> getWidthHazValidatorNode()
    {
        if (widthHazValidatorNode == null)
        {
           widthHazValidatorNode = buildWidthHazValidatorNode(getWeldNode().getWeldSTSNode(), getPieceNode().getPieceParametriqueNode());
        }
        return widthHazValidatorNode;
    }

    /**
     * Validates the heat-affected-zone width so that the HAZ on both sides of the weld cap fits on
     * the specimen. The limit depends on the geometry, on the cylinder orientation and on whether
     * the chamfer is asymmetric.
     */
    public static IValidatorNode<Double> buildWidthHazValidatorNode(WeldSTSNode weldNode, PieceParametriqueNode pieceNode)
    {
        return new ExternalValidatorNode<Double>(weldNode.getHazNode().getWidthNode())
        {
            {
                // Specimen length, cylinder dimensions and sector, heel width and spacing all
                // enter the limit, so a change to any of them checks the width again.
                addDependency(pieceNode.getGeometrieNode().getParallelepipedeNode().getLongueurNode());
                addDependency(pieceNode.getWeldNode().getWeldSTSNode().getChamferNode().getHeelWidthNode());
                addDependency(pieceNode.getGeometrieNode().getCylindreExterneNode().getLongueurNode());
                addDependency(pieceNode.getGeometrieNode().getCylindreExterneNode().getSecteurAngulaireNode());
                addDependency(pieceNode.getGeometrieNode().getCylindreExterneNode().getRayonExterneNode());
                addDependency(pieceNode.getGeometrieNode().getCylindreExterneNode().getEpaisseurNode());
                addDependency(pieceNode.getWeldNode().getWeldSTSNode().getChamferNode().getSpacingNode());
            }

            @Override
            public boolean verify(Double value)
            {
                if (value == null)
                {
                    return true;
                }
                ParallelepipedeNode parallelePipedeNode = pieceNode.getGeometrieNode().getParallelepipedeNode();
                CylindreExterneNode cylindreExterneNode = pieceNode.getGeometrieNode().getCylindreExterneNode();
                ChamferNode<Chamfer> chamferNode = pieceNode.getWeldNode().getWeldSTSNode().getChamferNode();

                boolean result = BasicDoubleValidator.defaultValidator.verify(value);
                // With no chamfer there is no cap to place, so only the default double check
                // applies.
                if (chamferNode.getValue() == null)
                {
                    return result;
                }
                // The spacing value is unboxed here, so it must be set whenever a chamfer exists.
                double gap = chamferNode.getSpacingNode().getValue();
                if (parallelePipedeNode.getValue() != null)
                {
                    double largeur = parallelePipedeNode.getLongueurNode().getValue();
                    double capWidth = chamferNode.getHeelWidthNode().getValue();
                    double maxValueWidthHaz;
                    // Asymmetric chamfers measure the cap from one side. With length 100, cap 20
                    // and gap 4, the asymmetric limit is 50 - (20 - 2) = 32, while the symmetric
                    // limit (100 - 20) / 2 gives 40.
                    if (AsymmetricChamfer.class.isAssignableFrom(chamferNode.getValue().getClass()))
                        maxValueWidthHaz = largeur / 2 - (capWidth - gap / 2);
                    else
                        maxValueWidthHaz = (largeur - capWidth) / 2;
                    return result && value <= maxValueWidthHaz;
                }
                else if (cylindreExterneNode.getValue() != null)
                {
                    double capWidth = chamferNode.getHeelWidthNode().getValue();
                    // An ACROSS cylinder uses its length with the same two formulas as the
                    // parallelepiped.
                    if (cylindreExterneNode.getOrientationNode().getValue() == EnumOrientation.ACROSS)
                    {
                        double largeur = cylindreExterneNode.getLongueurNode().getValue();
                        double maxValueWidthHaz;
                        if (AsymmetricChamfer.class.isAssignableFrom(chamferNode.getValue().getClass()))
                            maxValueWidthHaz = largeur / 2 - (capWidth - gap / 2);
                        else
                            maxValueWidthHaz = (largeur - capWidth) / 2;
                        return result && value <= maxValueWidthHaz;
                    }
                    else
                    {
                        // Along the axis, widths are turned into angles on the outer circle: pi -
                        // 2*acos(c / 2R) is the central angle of a chord c on radius R. If c
                        // exceeds 2R, acos gives NaN, the comparison is false and the width fails.
                        if (AsymmetricChamfer.class.isAssignableFrom(chamferNode.getValue().getClass()))
                        {
                            double alpha1 = Math.PI - 2 * Math.acos((capWidth - gap / 2) / (2 * cylindreExterneNode.getRayonExterneNode().getValue()));
                            // Example: with R = 100 and a HAZ width of 20, acos(0.1) is about
                            // 1.4706, so alpha is about 0.2003 rad.
                            double alpha = Math.PI - 2 * Math.acos((value) / 2 / cylindreExterneNode.getRayonExterneNode().getValue());
                            // In the asymmetric case the cap offset angle plus one HAZ angle must
                            // fit in half the angular sector, which is read in degrees and
                            // converted to radians.
                            return result && (alpha1 + alpha < Math.toRadians(cylindreExterneNode.getSecteurAngulaireNode().getValue() / 2));
                        }
                        else
                        {
                            // the angles of both HAZ sides and of the cap must fit in the angular sector

                            // first HAZ side
                            double alpha1 = Math.PI - 2 * Math.acos((value) / 2 / cylindreExterneNode.getRayonExterneNode().getValue());

                            // cap
                            double alpha2 = Math.PI - 2 * Math.acos(chamferNode.getHeelWidthNode().getValue() / 2 / cylindreExterneNode.getRayonExterneNode().getValue());

                            // second HAZ side
                            double alpha3 = Math.PI - 2 * Math.acos((value) / 2 / cylindreExterneNode.getRayonExterneNode().getValue());

                            // In the symmetric case both HAZ angles plus the cap angle must fit
                            // within the whole sector. Example: HAZ angles of 0.2003 each plus a
                            // cap of 0.2003 on R = 100 sum to about 0.601 rad, which is under a 90
                            // degree sector (1.571 rad).
                            return result && (alpha1 + alpha2 + alpha3 < Math.toRadians(cylindreExterneNode.getSecteurAngulaireNode().getValue()));
                        }
                    }
                }
                // A geometry that is neither a parallelepiped nor a cylinder gets only the default
                // double check.
                return result;
            }
        };
    }

    /*
     * Constructor
     */
    public UiWeldPr(UiWeld component)
    {
        super(component);
    }

    /*
     * Install
     */

    @Override
    public void install()
    {
        super.install();
        // One-way: the chamfer's class picks the card shown in the parameter panel. getClass is
        // called directly, so the chamfer is expected to be non-null here.
        addSynchro(getContext().getChamferNode().createUniSynchro(
            getComponent().getUiWeldParameter().getCardPanel(),
            "selectedItem",
            new ForwardConverter<Chamfer, EnumCardChamfer>()
            {
                @Override
                public EnumCardChamfer convertForward(Chamfer chamfer)
                {

                    return EnumCardChamfer.getValue(chamfer.getClass());

                }

            })
        );
        // Two-way: choosing a profile in the combo box replaces the chamfer with a new instance of
        // that profile's class from EnumCardChamfer.getInstance, not with an edit of the current
        // one.
        addSynchro(getContext().getChamferNode().createSynchro(
            getComponent().getUiWeldParameter().getProfileCombobox(),
            "selectedItem",
            new Converter<Chamfer, EnumCardChamfer>()
            {

                @Override
                public EnumCardChamfer convertForward(Chamfer value)
                {

                    return EnumCardChamfer.getValue(value.getClass());

                }


                @Override
                public Chamfer convertReverse(EnumCardChamfer value)
                {
                    return EnumCardChamfer.getInstance(value.chamferClass);
                }
            })
        );
        // The HAZ selector is visible only while a straight weld value exists.
        addSynchro(getWeldNode().getWeldSTSNode().createUniSynchro(getComponent(), "SelectorHazVisible", new ObjectExistenceConverter()));

        //select presence of Weld
        addSynchro(getWeldNode().createSynchro(getComponent().getSelectWeld(), "selectedItem", new AConverterWithNullSource<Weld, Boolean>()
                   {
                       // A null weld shows the presence selector as unticked.
                       @Override
                       public Boolean getValueIfSourceNull()
                       {
                           return false;
                       }

                       @Override
                       public Boolean convertForward(Weld value)
                       {
                           // On a tee weld piece, a TeeWeld equal to a freshly built default
                           // counts as no weld, so an empty tee weld leaves the box unticked.
                           boolean result = value != null;
                           if (result && getPieceNode().getPieceParametriqueNode().getGeometrieNode().getPieceTeeWeldNode().getValue() != null && value instanceof TeeWeld)
                           {
                               return !isEmptyTeeWeld((TeeWeld) value);
                           }
                           return result;
                       }

                       @Override
                       public Weld convertReverse(Boolean value)
                       {

                           // Ticking creates a weld that matches the piece: a TeeWeld for a tee
                           // weld piece, a set-in V nozzle weld built from the nozzle for a nozzle
                           // piece, otherwise a straight weld. The checks run in that order.
                           if (value)
                           {
                               if (getGeometrieNode().getPieceTeeWeldNode().getValue() != null)
                               {
                                   return ACVPresenter.getFacade().createModel(TeeWeld.class);
                               }
                               else if (getGeometrieNode().getNozzleNode().getValue() != null)
                               {
                                   return ObjectFactoryEx.createNozzleWeldSetInV(getGeometrieNode().getNozzleNode().getValue());

                               }
                               else
                               {
                                   return ACVPresenter.getFacade().createModel(WeldSTS.class);
                               }
                           }
                           else
                           {
                               // Unticking on a tee weld piece keeps a TeeWeld with both chamfers
                               // and both back strips cleared instead of removing the weld; other
                               // pieces get null.
                               if (getGeometrieNode().getPieceTeeWeldNode().getValue() != null)
                               {
                                   TeeWeld teeWeld = ACVPresenter.getFacade().createModel(TeeWeld.class);
                                   //Remove Weld in sideStrip
                                   teeWeld.setTeeWeldChamfer1(null);
                                   teeWeld.setTeeWeldChamfer2(null);
                                   teeWeld.setBackStrip1(null);
                                   teeWeld.setBackStrip2(null);
                                   return teeWeld;
                               }
                               return null;
                           }


                       }
                   }
        ));

        //Hide part of the window in few case of Piece.
        // Like Cylinder the orientation selector  will be visible
        addSynchro(getGeometrieNode().getCylindreExterneNode().createUniSynchro(getComponent(), "visiblePnlWeldDir", new ObjectExistenceConverter()));
        // The nozzle control panel shows only when the piece has a nozzle value, just as the weld
        // direction panel follows the cylinder.
        addSynchro(getGeometrieNode().getNozzleNode().createUniSynchro(getComponent(), "visiblePnlControl", new ObjectExistenceConverter()));

        addSynchro(getGeometrieNode().getCylindreExterneNode().getOrientationNode().createSynchro(getComponent().getBgOrientation(), "selectedItem"));

        //width haz
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createUniSynchro(getComponent().getUiHazParameters().getLblUnitWidth(), "value"));
        // The HAZ width field is bound through an mm/inch node and validated by the cached HAZ
        // width validator, while the unit label above follows the preference's distance unit.
        addSynchro(new MmInchValidatedNode(getHazNode().getWidthNode(), 2, 3, this).createSynchro(getComponent().getUiHazParameters().getFieldWidth(), "value", getWidthHazValidatorNode()));

        //TypeHaz -> CBXTypeHaz
        addSynchro(getHazNode().getHazTypeNode().createSynchro(getComponent().getUiHazParameters().getCBXTypeHaz(), "selectedItem"));
        // The HAZ parameters are visible only when a HAZ value exists. The next line binds the
        // selector to the type node, which is separate from the HAZ type node bound to the combo
        // box.
        addSynchro(getHazNode().createUniSynchro(getComponent(), "parametersHazVisible", new ObjectExistenceConverter()));
        addSynchro(getHazNode().getTypeNode().createSynchro(getComponent().getHazSelector(), "selectedItem"));

        addSynchro(getGeometrieNode().getNozzleNode().getControlTypeNode().createSynchro(getComponent().getBgNozzleControl(), "selectedItem"));

        // The weld selector's enabled state follows the computed node, so it greys out for angled
        // nozzles and for Cao2D5 pieces.
        addSynchro(getSelectWithWeldOrNotEnabledNode().createUniSynchro(getComponent().getSelectWeld(), "enabled"));


        //select informations to show
        addSynchro(getWeldNode().createUniSynchro(getComponent().getPanelParametre(), "selectedItem", new AForwardConverterWithNullSource<Weld, EnumWeld>()
        {

            @Override
            public EnumWeld getValueIfSourceNull()
            {
                // A null weld selects the NONE card.
                return EnumWeld.NONE;
            }

            @Override
            public EnumWeld convertForward(Weld value)
            {
                if (value != null)
                {
                    // Nozzle and tee weld cards also depend on the selector state, because an
                    // unticked tee weld piece still holds a stripped TeeWeld rather than null.
                    if (value instanceof NozzleWeld)
                    {
                        return getComponent().getSelectWeld().getSelectedItem() ? EnumWeld.NOZZLE_WELD : EnumWeld.NONE;
                    }
                    else if (value instanceof TeeWeld)
                    {
                        return getComponent().getSelectWeld().getSelectedItem() ? EnumWeld.TEE_WELD : EnumWeld.NONE;
                    }
                    else
                    {
                        // Any other non-null weld, including a straight weld, shows the butt weld
                        // card whatever the selector says.
                        return EnumWeld.BUTT_WELD;
                    }
                }
                return EnumWeld.NONE;
            }
        }));
    }

    /**
     * A tee weld counts as empty when EqualsTools finds it equal to a newly constructed TeeWeld.
     */
    private boolean isEmptyTeeWeld(TeeWeld teeWeld)
    {
        TeeWeld empty = new TeeWeld();
        return EqualsTools.INSTANCE.isEqual(teeWeld, empty);
    }

    /*
     * Compute rules
     */

    private GeometrieNode getGeometrieNode()
    {
        return getPieceNode().getPieceParametriqueNode().getGeometrieNode();
    }

    /**
     * Lazily builds a node that is true only when there is no nozzle or the nozzle angle is 90,
     * and there is also no Cao2D5 value. A nozzle at 60 degrees or any Cao2D5 piece gives false.
     */
    private IRONode<Boolean> getSelectWithWeldOrNotEnabledNode()
    {
        if (selectWithWeldOrNotEnabledNode == null)
        {

            final NozzleNode nozzleNode = getGeometrieNode().getNozzleNode();
            final IRONode<Double> nozzleAngleNode = nozzleNode.getNozzleAngleNode();
            final Cao2D5Node<Cao2D5> cao2D5Node = getGeometrieNode().getCao2D5Node();

            selectWithWeldOrNotEnabledNode = new AComputeNode<Boolean>(Boolean.class, this, nozzleNode, nozzleAngleNode, cao2D5Node)
            {

                {
                    addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue()
                {
                    // The nozzle angle is read only when a nozzle exists, because the OR stops at
                    // a null nozzle.
                    return (nozzleNode.getValue() == null || nozzleAngleNode.getValue() == 90) && cao2D5Node.getValue() == null;
                }
            };
        }
        return selectWithWeldOrNotEnabledNode;
    }

    /**
     * Every weld, geometry and HAZ node used by this presenter is reached through this context
     * piece node.
     */
    private PieceNode<Piece> getPieceNode()
    {
        return getContext().getPieceNode();
    }

    private WeldSTSNode getImpactWeldSTSNode()
    {
        return getWeldNode().getWeldSTSNode();
    }

    private WeldNode<Weld> getWeldNode()
    {
        return getPieceNode().getPieceParametriqueNode().getWeldNode();
    }

    /**
     * Gives a chamfer for a nozzle weld: K welds return their own chamfer, V welds get a new
     * default ChamferV that is not linked to the weld, and any other kind throws
     * UnsupportedOperationException.
     */
    public static Chamfer getPseudoChamfer(NozzleWeld nozzleWeld)
    {
        if (nozzleWeld instanceof NozzleWeldK)
        {
            return ((NozzleWeldK) nozzleWeld).getChamfer();
        }
        else if (nozzleWeld instanceof NozzleWeldV)
        {
            return new ChamferV();
        }
        else
        {
            throw new UnsupportedOperationException();
        }
    }

    private HazNode getHazNode()
    {
        return getImpactWeldSTSNode().getHazNode();
    }

    @Override
    protected void preInitModel()
    {
    }

    @Override
    public SpecimenContext createContext()
    {
        // The context is taken from the specimen presenter, so this panel reads and edits the same
        // node graph as that presenter.
        return ACVPresenter.getPresenter(UiSpecimenPr.class).getContext();
    }
}
