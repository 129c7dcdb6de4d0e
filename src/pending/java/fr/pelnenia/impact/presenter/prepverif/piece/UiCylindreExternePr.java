/*
 * Presents the external cylinder specimen: its length, its thickness, its angular sector, and a
 * diameter computed from the outer radius. The static builders give validators that need no
 * presenter instance; UiGeometriePr uses buildValidatorNode for the Cylinder specimen type.
 * install binds the model nodes to widgets through mm/inch nodes, unit labels, a colour check on
 * the thickness against the radius, and a converter that shows inch equivalents when the preferred
 * unit is mm. The presenter reuses the SpecimenContext of the piece presenter, like the other
 * piece presenters.
 */
package fr.pelnenia.impact.presenter.prepverif.piece;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.context.SpecimenContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.ExternalValidatorNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.CylindreExterneNode;
import fr.pelnenia.impact.core.node.model.PieceNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.operators.MultiplicationNode;
import fr.pelnenia.impact.gui.prepverif.piece.UiCylindreExterne;
import fr.pelnenia.impact.gui.tools.UnitStringUtilities;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.presenter.tools.AContextPresenter;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Piece;
import fr.m2m.capture.license.LICFeature;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConcat;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.lang.localized.LocalizedStringEmpty;

import java.text.DecimalFormat;

import org.jdesktop.beansbinding.Converter;

public class UiCylindreExternePr extends AContextPresenter<UiCylindreExterne, SpecimenContext> {

    /**
     * Shared by every instance and created by getInchConverter on its first call.
     */
    private static Converter<Double, ILocalizedString> inchConverter;
    /**
     * Cached per presenter so that the thickness colour synchro always uses the same instance.
     */
    private IValidatorNode<Double> thicknessValidatorNode;

    /**
     * Combines the length validator, a fresh thickness-below-radius check and the thickness node's
     * own validator. The cylinder license feature validator is added only when verifyLicense is
     * true. The check built here is a separate instance from the presenter's cached
     * getThicknessValidatorNode.
     */
    public static IMultiValidatorNode buildValidatorNode(PieceNode<Piece> pieceNode, boolean verifyLicense) {
        IMultiValidatorNode r = NodeFactory.getInstance().createMultiValidatorNode();
        CylindreExterneNode cylindreExterneNode = pieceNode.getPieceParametriqueNode().getGeometrieNode()
                .getCylindreExterneNode();
        r.addValidatorNode(cylindreExterneNode.getLongueurNode().getValidatorNode());
        r.addValidatorNode(buildThicknessValidatorNode(cylindreExterneNode));
        r.addValidatorNode(cylindreExterneNode.getEpaisseurNode().getValidatorNode());
        if (verifyLicense)
            r.addValidatorNode(getApplication().getLicenseManager().getLicenseFeatureNode()
                    .getFeatureNode(LICFeature.LICF_Specimen_Cylinder).getValidatorNode());
        return r;
    }

    public UiCylindreExternePr(UiCylindreExterne _component) {
        super(_component);
    }

    /**
     * Returns an empty label when the preferred distance unit is already inch. Otherwise it
     * divides the mm value by 25.4, formats it with the preference decimal format (3, 3) and
     * appends the inch unit text. For example, 50.8 becomes 2 formatted, then a space, then the
     * inch unit.
     */
    public static Converter<Double, ILocalizedString> getInchConverter() {
        if (inchConverter == null) {
            inchConverter = new AForwardConverterWithNullSource<Double, ILocalizedString>() {

                @Override
                public ILocalizedString getValueIfSourceNull() {
                    return LocalizedStringEmpty.INSTANCE;
                }

                @Override
                public ILocalizedString convertForward(Double arg0) {
                    ILocalizedString ls;
                    if (GekkoUtil.getApplication().getImpactModelFacade().getPreferencesNode().getDistanceUnitNode()
                            .getValue() == EnumUnit.INCH) {
                        ls = LocalizedStringEmpty.INSTANCE;
                    } else { // si pieces initialement en mm

                        // 25.4 is the number of mm per inch. The trailing space separates the
                        // number from the unit string joined on the next lines.
                        String diameterMm = ((DecimalFormat) DefaultContext.getGlobalContext().getPreferencesNode()
                                .getDecimalFormatNode(3, 3).getValue()).format(arg0 / 25.4) + " ";
                        ILocalizedString diameterMmLS = new LocalizedStringConstant(diameterMm);
                        ILocalizedString diameterMmUnitLS = UnitStringUtilities.createLocalizedUnit(EnumUnit.INCH);
                        ls = new LocalizedStringConcat(diameterMmLS, diameterMmUnitLS);
                    }
                    return ls;
                }
            };
        }
        return inchConverter;
    }

    @Override
    protected void preInitModel() {
    }

    /**
     * Built on first call from this presenter's cylinder node, then reused.
     */
    public IValidatorNode<Double> getThicknessValidatorNode() {
        if (this.thicknessValidatorNode == null) {
            this.thicknessValidatorNode = buildThicknessValidatorNode(getCylindreExterneNode());
        }
        return thicknessValidatorNode;
    }

    /**
     * Checks the thickness node. A null thickness passes. Any other thickness must be strictly
     * less than the outer radius, which is read each time verify runs: with a radius of 50, a
     * thickness of 49.9 passes and 50 fails. The initializer registers the radius as a dependency,
     * so changing the radius can trigger the check again.
     */
    public static IValidatorNode<Double> buildThicknessValidatorNode(final CylindreExterneNode cylindreExterneNode) {
        IValidatorNode<Double> thicknessValidatorNode = new ExternalValidatorNode<Double>(
                cylindreExterneNode.getEpaisseurNode()) {
            {
                addDependency(cylindreExterneNode.getRayonExterneNode());
            }

            @Override
            public boolean verify(Double value) {
                if (value == null) {
                    return true;
                }
                double R = cylindreExterneNode.getRayonExterneNode().getValue();
                return value < R;
            }
        };
        return thicknessValidatorNode;
    }

    @Override
    public void install() {
        super.install();

        addSynchro(NodeFactory.getInstance().createMmInchNode(getCylindreExterneNode().getLongueurNode(), 1, 2)
                .createSynchro(getComponent().getFieldLongueur(), "value"));

        addSynchro(NodeFactory.getInstance().createMmInchNode(getCylindreExterneNode().getEpaisseurNode())
                .createSynchro(getComponent().getFieldEpaisseur(), "value"));
        // coloration du champs trop gros par rapport au rayon
        addSynchro(getThicknessValidatorNode().createUniColorSynchro(getComponent().getFieldEpaisseur()));

        // The displayed diameter is the product of the outer radius, an external node holding the
        // radius validator's resolution, and the constant two. For example, radius 50 and
        // resolution 1 give 100.
        double resolution = getCylindreExterneNode().getRayonExterneNode().getDefaultValidator().getResolution();
        final MultiplicationNode ouDiam = new MultiplicationNode(
                getCylindreExterneNode().getRayonExterneNode(),
                NodeFactory.getInstance().createExternalNode(resolution),
                NodeFactory.getInstance().getTwoConstNode());

        // The field named for the radius shows this product through an mm/inch node, with one and
        // two passed as extra arguments. The inch label reads the same product.
        addSynchro(NodeFactory.getInstance().createMmInchNode(ouDiam, 1, 2)
                .createSynchro(getComponent().getFieldRayon(), "value"));

        addSynchro(ouDiam.createSynchro(getComponent().getLblDiameterInch(),
                "localizedString", getInchConverter()));
        // The thickness inch label uses the same converter, so it is filled only when the
        // preferred unit is mm.
        addSynchro(getCylindreExterneNode().getEpaisseurNode().createSynchro(getComponent().getLblThicknessInch(),
                "localizedString", getInchConverter()));

        // format
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3)
                .createSynchro(getComponent().getFieldEpaisseur(), "DecimalFormat"));

        addSynchro(getCylindreExterneNode().getSecteurAngulaireNode()
                .createSynchro(getComponent().getFtfSecteurAngulaire(), "value"));

        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblLengthUnit(),
                "value"));
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode()
                .createSynchro(getComponent().getLblDiameterUnit(), "value"));
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode()
                .createSynchro(getComponent().getLblThicknessUnit(), "value"));

        installWidgetConstraints();

        // The heel width check from UiWeldPr is built from the weld's WeldSTS node and the
        // parametric piece. It colours both the diameter field and the angular sector field.
        UiWeldPr.HeelWidthValidatorNode largVal = new UiWeldPr.HeelWidthValidatorNode(
                getPieceParametriqueNode().getWeldNode().getWeldSTSNode(), getPieceParametriqueNode());
        addSynchro(largVal.createUniColorSynchro(getComponent().getFieldRayon()));
        addSynchro(largVal.createUniColorSynchro(getComponent().getFtfSecteurAngulaire()));
    }

    private void installWidgetConstraints() {
    }

    private CylindreExterneNode getCylindreExterneNode() {
        return getPieceParametriqueNode().getGeometrieNode().getCylindreExterneNode();
    }

    private PieceParametriqueNode getPieceParametriqueNode() {
        return getContext().getPieceParametriqueNode();
    }

    /**
     * Takes the context of the UiPiecePr presenter, so this presenter and the piece presenter edit
     * one specimen model.
     */
    @Override
    protected SpecimenContext createContext() {
        return getPresenter(getFrameImpact().getUiPrepVerif().getUiPiece(), UiPiecePr.class)
                .getContext();
    }
}
