/*
 * Presents the choice of specimen geometry type and keeps the weld consistent with the chosen
 * geometry. buildValidatorNode registers, on the specimen type node, one validator per specimen
 * type, each taken from the presenter for that type. install fills the type combo from a computed
 * list that depends on license features and on a preference. It binds the selected type to the
 * combo and to the parameter panel, and attaches a listener that reacts to geometry changes. On
 * each entry, validConfigPiece marks each geometry type active only if it matches the current
 * probe list.
 */
package fr.pelnenia.impact.presenter.prepverif.piece;

import priroVio.presenter.panels.assistants.specimen.UiCao2D5Pr;
import fr.pelnenia.impact.context.SpecimenContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.SwitchedValidatorNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode.GeometryType;
import fr.pelnenia.impact.core.node.model.PieceNode;
import fr.pelnenia.impact.core.node.model.WeldNode;
import fr.pelnenia.impact.gui.prepverif.piece.UiGeometrie;
import fr.pelnenia.impact.presenter.converter.AForwardConverter;
import fr.pelnenia.impact.presenter.tools.AContextPresenter;
import fr.pelnenia.impact.presenter.tools.PresenterChangeListener;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.NozzleWeld;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;
import fr.pelnenia.impact.uimodel.TeeWeld;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.Weld;
import fr.pelnenia.impact.uimodel.WeldSTS;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.equals.EqualsTools;
import fr.m2m.capture.license.LICFeature;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.value.ObservableValue;

import javax.swing.DefaultComboBoxModel;

public class UiGeometriePr extends AContextPresenter<UiGeometrie, SpecimenContext> {

    /**
     * Created once by getGeoPCL and registered on the geometry node in install.
     */
    private PresenterChangeListener<Geometrie> geoPCL;
    /**
     * The list of geometry types offered in the combo, built lazily. The dependencies added in
     * getGeometriePieceAvailableNode make it recompute.
     */
    private AComputeNode<List<GeometryType>> geometriePieceAvailableNode;

    /**
     * Overload that always includes the license checks.
     */
    public static IMultiValidatorNode buildValidatorNode(PieceNode<Piece> pieceNode) {
        return buildValidatorNode(pieceNode, true);
    }

    /**
     * Six specimen types are registered. The Plane and Cylinder builders take the whole piece
     * node; the Nozzle and TWeld builders take its parametric node. Both Cao2D5 variants use
     * UiCao2D5Pr.buildValidatorNode and pass their own specimen type.
     */
    public static IMultiValidatorNode buildValidatorNode(PieceNode<Piece> pieceNode, boolean verifyLicense) {
        SwitchedValidatorNode<PieceNode.SpecimenType> switchValidatorNode =
                new SwitchedValidatorNode<>(pieceNode.getSpecimenTypeNode());

        switchValidatorNode
                .addRefNode(PieceNode.SpecimenType.Plane,
                        UiPlaquePlanePr.buildValidatorNode(pieceNode, verifyLicense));

        switchValidatorNode
                .addRefNode(PieceNode.SpecimenType.Cylinder,
                        UiCylindreExternePr.buildValidatorNode(pieceNode, verifyLicense));

        switchValidatorNode
                .addRefNode(PieceNode.SpecimenType.Nozzle,
                        UiNozzlePr.buildValidatorNode(pieceNode.getPieceParametriqueNode(), verifyLicense));

        switchValidatorNode
                .addRefNode(PieceNode.SpecimenType.TWeld,
                        UiPieceTeeWeldPr.buildValidatorNode(pieceNode.getPieceParametriqueNode(), verifyLicense));

        switchValidatorNode
                .addRefNode(PieceNode.SpecimenType.Cao2D5Plane,
                        UiCao2D5Pr.buildValidatorNode(PieceNode.SpecimenType.Cao2D5Plane, pieceNode.getPieceParametriqueNode(), verifyLicense));

        switchValidatorNode
                .addRefNode(PieceNode.SpecimenType.Cao2D5Cyl,
                        UiCao2D5Pr.buildValidatorNode(PieceNode.SpecimenType.Cao2D5Cyl, pieceNode.getPieceParametriqueNode(), verifyLicense));

        return switchValidatorNode;
    }

    public UiGeometriePr(UiGeometrie _ui) {
        super(_ui);
    }

    private PresenterChangeListener<Geometrie> getGeoPCL() {
        if (geoPCL == null) {
            geoPCL = new PresenterChangeListener<Geometrie>(this) {

                @Override
                protected void changedRoutine(ObservableValue<? extends Geometrie> arg0, Geometrie arg1, Geometrie arg2) {
                    getPieceNode().getPieceParametriqueNode().getDxfListNode().clear();
                    if (!EqualsTools.INSTANCE.isEqual(arg1, arg2)) {
                        WeldNode<Weld> weldNode = getPieceNode().getPieceParametriqueNode().getWeldNode();
                        Weld previousWeld = weldNode.getValue();
                        Weld newWeld = null;

                        // A tee weld piece always gets a new TeeWeld model. A Nozzle keeps the
                        // previous weld only if it is a NozzleWeld and the nozzle angle is exactly
                        // 90. A Cao2D5 piece always drops the weld. A plane or cylinder keeps a
                        // previous WeldSTS. For example, moving from a plane with a WeldSTS to a
                        // cylinder keeps that weld, and moving to a nozzle at 45 degrees sets the
                        // weld to null.
                        if (arg2 instanceof PieceTeeWeld) {
                            newWeld = getFacade().createModel(TeeWeld.class);
                        } else if (arg2 instanceof Nozzle) {
                            if ((previousWeld instanceof NozzleWeld) && ((Nozzle) arg2).getNozzleAngle() == 90.) {
                                newWeld = previousWeld;
                            } else {
                                newWeld = null;
                            }
                        } else if (arg2 instanceof Cao2D5) {
                            newWeld = null;
                        } else if (arg2 instanceof Parallelepipede || arg2 instanceof CylindreExterne) {
                            if ((previousWeld instanceof WeldSTS)) {
                                newWeld = previousWeld;
                            } else {
                                newWeld = null;
                            }
                        } else {
                            // Any other subtype reaches this branch, and so does a null new
                            // geometry after a non-null old one. A new geometry class therefore
                            // needs its own branch above.
                            throw new UnsupportedOperationException();
                        }
                        weldNode.setValue(newWeld);
                    }
                }
            };
        }
        return geoPCL;
    }

    private AComputeNode<List<GeometryType>> getGeometriePieceAvailableNode() {
        if (geometriePieceAvailableNode == null) {

            // The five license feature validators are fetched once and captured by the compute
            // node below. The Cao2D5 entry is tied to the advanced-specimen feature.
            final IValidatorNode<Boolean> licfSpecimenPlaneNode = getApplication().getLicenseManager()
                    .getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_Specimen_Plane).getValidatorNode();
            final IValidatorNode<Boolean> licfSpecimenCylinderNode = getApplication().getLicenseManager()
                    .getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_Specimen_Cylinder).getValidatorNode();
            final IValidatorNode<Boolean> licfSpecimenTWeldNode = getApplication().getLicenseManager()
                    .getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_Specimen_TWeld).getValidatorNode();
            final IValidatorNode<Boolean> licfSpecimenNozzleNode = getApplication().getLicenseManager()
                    .getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_Specimen_Nozzle).getValidatorNode();
            final IValidatorNode<Boolean> licfSpecimenCao2D5Node = getApplication().getLicenseManager()
                    .getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_Specimen_Advanced).getValidatorNode();

            // choix des pièces disponibles
            this.geometriePieceAvailableNode = new AComputeNode<List<GeometryType>>(null, this) {

                @Override
                protected List<GeometryType> computePropertyValue() {
                    List<GeometryType> list = new ArrayList<>();

                    // When the preference to hide items without a license is on, only licensed
                    // types are listed, in the fixed order cylinder, plane, nozzle, tee weld,
                    // Cao2D5. For example, if only the plane and cylinder licenses are held, the
                    // list is [CYLINDRE_EXTERNE, PLAQUE_PLANE]. When the preference is off, every
                    // enum constant is listed, licensed or not.
                    if (getFacade().getPreferencesNode().getHideItemWithoutLicenseNode().getValue()) {
                        if (licfSpecimenCylinderNode.getValue())
                            list.add(GeometryType.CYLINDRE_EXTERNE);
                        if (licfSpecimenPlaneNode.getValue())
                            list.add(GeometryType.PLAQUE_PLANE);
                        if (licfSpecimenNozzleNode.getValue())
                            list.add(GeometryType.NOZZLE);
                        if (licfSpecimenTWeldNode.getValue())
                            list.add(GeometryType.PIECE_TEE_WELD);
                        if (licfSpecimenCao2D5Node.getValue())
                            list.add(GeometryType.CAO_2D5);
                    } else {
                        for (GeometryType geomType : GeometryType.values()) {
                            list.add(geomType);
                        }
                    }

                    return list;
                }

            };

            // The list recomputes when any of the five licenses or the hide preference changes.
            this.geometriePieceAvailableNode.addDependency(licfSpecimenPlaneNode);
            this.geometriePieceAvailableNode.addDependency(licfSpecimenCylinderNode);
            this.geometriePieceAvailableNode.addDependency(licfSpecimenTWeldNode);
            this.geometriePieceAvailableNode.addDependency(licfSpecimenNozzleNode);
            this.geometriePieceAvailableNode.addDependency(licfSpecimenCao2D5Node);
            this.geometriePieceAvailableNode.addDependency(getFacade().getPreferencesNode().getHideItemWithoutLicenseNode());

            addActivityUpdate(this.geometriePieceAvailableNode);

        }
        return geometriePieceAvailableNode;
    }

    @Override
    public void install() {
        super.install();

        // Each new list produces a new combo model. This binding goes one way, from the node to
        // the combo.
        addSynchro(getGeometriePieceAvailableNode().createUniSynchro(getComponent().getCBXTypePiece(),
                "model", new AForwardConverter<List<GeometryType>, DefaultComboBoxModel<GeometryType>>() {

                    @Override
                    public DefaultComboBoxModel<GeometryType> convertForward(List<GeometryType> arg0) {
                        DefaultComboBoxModel<GeometryType> model = new DefaultComboBoxModel<>();
                        for (GeometryType elem : arg0) {
                            model.addElement(elem);
                        }
                        return model;
                    }
                }));

        // The geometry type is synchronised with the combo selection. A second, one-way synchro
        // then drives the selectedItem of the parameter panel from the same type.
        addSynchro(getGeometrieNode().getTypeNode().createSynchro(getComponent().getCBXTypePiece(),
                "selectedItem"));

        addSynchro(getGeometrieNode().getTypeNode().createUniSynchro(getComponent().getPanelParametre(),
                "selectedItem"));

        // Registers the listener that clears the DXF list and adjusts the weld.
        getGeometrieNode().addListener(getGeoPCL());

        // Colours the type combo with the specimen type validator built by UiPiecePr for this
        // parametric piece.
        addSynchro(UiPiecePr.buildSpecimenTypeValidatorNode(getPieceNode().getPieceParametriqueNode())
                .createUniColorSynchro(getComponent().getCBXTypePiece()));
    }

    private GeometrieNode getGeometrieNode() {
        return getPieceNode().getPieceParametriqueNode().getGeometrieNode();
    }

    private PieceNode<Piece> getPieceNode() {
        return ((SpecimenContext) getContext()).getPieceNode();
    }

    @Override
    protected void preInitModel() {

    }

    @Override
    protected void entryRoutine() {
        super.entryRoutine();
        // Recomputes on every entry which geometry types fit the current probes.
        validConfigPiece();
    }

    /**
     * For each geometry type, builds its fake specimen and ANDs the probe-match result over every
     * transducer in the list. If the list is empty, every type stays active. If one probe out of
     * two fails to match, that type is set inactive. The flag is stored on the enum constant
     * itself.
     */
    private void validConfigPiece() {
        ListPropertyNode<Transducer> palpeursNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode()
                .getTransducersNode().getListTransducerNode();
        for (GeometryType pieceType : GeometryType.values()) {
            PieceParametrique fakePar = pieceType.getFakeSpecimen();
            boolean modelOk = true;
            for (Transducer tr : palpeursNode) {
                modelOk &= ImpactTools.matchSpecimenWithProbe(fakePar, tr);
            }
            pieceType.setActive(modelOk);
        }
    }

    @Override
    protected SpecimenContext createContext() {
        return getPresenter(getFrameImpact().getUiPrepVerif().getUiPiece(), UiPiecePr.class)
                .getContext();
    }

}
