/*
 * Presenter for the K chamfer panel. It takes its WeldContext from the modify-weld presenter. On
 * install it fills the orientation combo box, binds orientation, spacing, S, both angles, H and
 * the heel width to the panel, and adds the heel width activity trigger. S and H each get a
 * cross-field validator, built lazily and cached for the field synchros. The static builders
 * create fresh ones for buildValidatorNode, which also collects each chamfer node's own validator.
 */
package fr.pelnenia.impact.presenter.prepverif.piece.weld.profile;

import fr.pelnenia.impact.context.WeldContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ChamferKNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.gui.prepverif.piece.weld.profile.UiChamferK;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;
import fr.pelnenia.impact.presenter.prepverif.piece.UiWeldPr;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.UiModifyWeldPr;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.profile.validator.ChamferSValidatorNode;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.profile.validator.ChamferXHValidatorNode;
import fr.pelnenia.impact.presenter.tools.AContextPresenter;
import fr.pelnenia.impact.uimodel.ChamferK;
import fr.pelnenia.impact.uimodel.EnumOrientationChamfer;

import javax.swing.DefaultComboBoxModel;

public class UiChamferKPr extends AContextPresenter<UiChamferK, WeldContext> {

    /**
     * Cached on first call to getSValidatorNode.
     */
    private IValidatorNode<Double> sValidatorNode;
    /**
     * Cached on first call to getHValidatorNode.
     */
    private IValidatorNode<Double> hValidatorNode;

    /**
     * Static, so the full check can be assembled from a geometry node and a ChamferKNode without a
     * presenter. The cross-field S and H validators are added first, then the own validators of
     * spacing, S, both angles and H. Orientation's own validator is not added here, unlike in the
     * J builder.
     */
    public static IMultiValidatorNode buildValidatorNode(GeometrieNode geometrieNode, ChamferKNode<ChamferK> chamferKNode) {
        IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
        validatorNode.addValidatorNode(buildSValidatorNode(geometrieNode, chamferKNode));
        validatorNode.addValidatorNode(buildHValidatorNode(geometrieNode, chamferKNode));
        validatorNode.addValidatorNode(chamferKNode.getSpacingNode().getValidatorNode());
        validatorNode.addValidatorNode(chamferKNode.getSNode().getValidatorNode());
        validatorNode.addValidatorNode(chamferKNode.getAngle1Node().getValidatorNode());
        validatorNode.addValidatorNode(chamferKNode.getAngle2Node().getValidatorNode());
        validatorNode.addValidatorNode(chamferKNode.getHNode().getValidatorNode());
        return validatorNode;
    }

    public static IValidatorNode<Double> buildSValidatorNode(GeometrieNode geometrieNode, ChamferKNode<ChamferK> chamferNode) {
        // Compares the chamfer's S node with the geometry's epaisseur node through
        // ChamferSValidatorNode.
        return new ChamferSValidatorNode(geometrieNode.getEpaisseurNode()
                , chamferNode.getSNode());
    }

    public static IValidatorNode<Double> buildHValidatorNode(GeometrieNode geometrieNode, ChamferKNode<ChamferK> chamferNode) {
        // Uses ChamferXHValidatorNode with the epaisseur, S and H nodes, whereas the double-V
        // presenter uses ChamferDoubleHValidatorNode for its H2.
        return new ChamferXHValidatorNode(geometrieNode.getEpaisseurNode()
                , chamferNode.getSNode(), chamferNode.getHNode());
    }

    public UiChamferKPr(UiChamferK component) {
        super(component);
    }

    @Override
    protected void preInitModel() {

    }

    @Override
    protected WeldContext createContext() {
        // Returns the context of the modify-weld presenter found through the frame's view chain;
        // no new context is created here.
        return getPresenter(getFrameImpact().getUiPrepVerif().getUiPiece().getUiWeld().getUiModifyWeld()
                , UiModifyWeldPr.class).getContext();
    }

    public IValidatorNode<Double> getSValidatorNode() {
        // Built from the current context on the first call, then returned unchanged on later
        // calls.
        if (sValidatorNode == null) {
            sValidatorNode = buildSValidatorNode(getContext().getGeometrieNode(), getContext().getChamferKNode());
        }
        return sValidatorNode;
    }

    public IValidatorNode<Double> getHValidatorNode() {
        // Same lazy caching, for the H validator attached to FtfH.
        if (hValidatorNode == null) {
            hValidatorNode = buildHValidatorNode(getContext().getGeometrieNode(), getContext().getChamferKNode());
        }
        return hValidatorNode;
    }

    @Override
    public void install() {
        super.install();
        // The combo box must hold the enum values before initSynchro binds selectedItem, since an
        // uneditable JComboBox will not select an item absent from its model.
        fillCbbOrientation();
        initSynchro();
        initListeners();
    }

    private void initListeners() {
        // Mise à jour de l'activité avec la largeur du talon de la soudure
        final AMultiInvalidationTrigger trigger = UiWeldPr.createHeelWidthUpdateTrigger(
                getContext().getPieceParametriqueNode(), getContext().getWeldNode().getWeldSTSNode());

        // The trigger is built once and passed both to UiWeldPr and to addActivityUpdate, so both
        // register the same object.
        UiWeldPr.setHeelWidthUpdateTrigger(getContext().getGeometrieNode(), getContext().getWeldNode(), trigger);

        addActivityUpdate(trigger);
    }

    private void fillCbbOrientation() {
        // Installs a fresh model holding all EnumOrientationChamfer values, discarding whatever
        // model the combo had.
        getComponent().getCbbOrientation().setModel(new DefaultComboBoxModel<>(EnumOrientationChamfer.values()));
    }

    private void initSynchro() {
        // Orientation binds through the combo's selectedItem property.
        addSynchro(getContext().getChamferKNode().getEnumOrientationChamferNode()
                .createSynchro(getComponent().getCbbOrientation(), "selectedItem"));
        // Distances are bound through a convert node on the resolution node and MmInchConverter,
        // so fields hold converted values while the chamfer nodes keep their own.
        addSynchro(getContext().getChamferKNode().getSpacingNode().getConvertNode(getContext().getPreferencesNode()
                .getResolutionNode(), MmInchConverter.get())
                .createSynchro(getComponent().getFtfEcartement(), "value"));
        // The talon field's synchro receives the cached S validator as its third argument.
        addSynchro(getContext().getChamferKNode().getSNode().getConvertNode(getContext().getPreferencesNode()
                .getResolutionNode(), MmInchConverter.get())
                .createSynchro(getComponent().getFtfTalon(), "value", this.getSValidatorNode()));
        // Both angles bind directly without conversion, and use decimal format (2, 2) below.
        addSynchro(getContext().getChamferKNode().getAngle1Node()
                .createSynchro(getComponent().getFtfAngle1(), "value"));
        addSynchro(getContext().getChamferKNode().getAngle2Node()
                .createSynchro(getComponent().getFtfAngle2(), "value"));
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 2).
                createSynchro(getComponent().getFtfAngle1(), "DecimalFormat"));
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 2).
                createSynchro(getComponent().getFtfAngle2(), "DecimalFormat"));
        // H drives FtfH through the same conversion and carries the cached H validator.
        addSynchro(getContext().getChamferKNode().getHNode().getConvertNode(getContext().getPreferencesNode()
                .getResolutionNode(), MmInchConverter.get())
                .createSynchro(getComponent().getFtfH(), "value", this.getHValidatorNode()));

        // Distance fields use decimal format node (2, 3), different from the angles' (2, 2).
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).
                createSynchro(getComponent().getFtfEcartement(), "DecimalFormat"));
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).
                createSynchro(getComponent().getFtfH(), "DecimalFormat"));
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).
                createSynchro(getComponent().getFtfTalon(), "DecimalFormat"));
        // Unit labels follow the distance unit node; here only the spacing, talon and heel width
        // labels are bound.
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode()
                .createSynchro(getComponent().getLblUnitEcartement(), "value"));
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode()
                .createSynchro(getComponent().getLblUnitTalon(), "value"));
        // Heel width is read from the context's general chamfer node, not the K node, and is bound
        // with createUniSynchro through the mm/inch convert node.
        addSynchro(getContext().getChamferNode().getHeelWidthNode().getConvertNode(getContext().getPreferencesNode()
                .getResolutionNode(), MmInchConverter.get()).createUniSynchro(getComponent().getFieldHeelWidth(), "value"));
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).
                createSynchro(getComponent().getFieldHeelWidth(), "DecimalFormat"));
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode()
                .createSynchro(getComponent().getLblUnitHeelWidth(), "value"));
    }

}
