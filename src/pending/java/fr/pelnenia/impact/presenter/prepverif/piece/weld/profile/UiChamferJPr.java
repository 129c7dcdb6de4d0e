/*
 * Presenter for the J chamfer panel. It shares its weld context lookup, heel width trigger and
 * binding pattern with the other chamfer presenters. On install it fills the orientation combo box
 * with every EnumOrientationChamfer value. It then binds orientation, spacing, S, angle and radius
 * to the panel, with distances converted by resolution and MmInchConverter. Only S gets a
 * cross-field validator; it is cached per presenter and also built afresh by the static helpers
 * for buildValidatorNode.
 */
package fr.pelnenia.impact.presenter.prepverif.piece.weld.profile;

import fr.pelnenia.impact.context.WeldContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ChamferJNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.gui.prepverif.piece.weld.profile.UiChamferJ;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;
import fr.pelnenia.impact.presenter.prepverif.piece.UiWeldPr;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.UiModifyWeldPr;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.profile.validator.ChamferSValidatorNode;
import fr.pelnenia.impact.presenter.tools.AContextPresenter;
import fr.pelnenia.impact.uimodel.EnumOrientationChamfer;

import javax.swing.DefaultComboBoxModel;

public class UiChamferJPr extends AContextPresenter<UiChamferJ, WeldContext> {

    /**
     * Null until getSValidatorNode first builds it from the context.
     */
    private IValidatorNode<Double> sValidatorNode;

    /**
     * Static, so it can be built from the geometry and J chamfer nodes alone. It combines one new
     * cross-field S validator with the own validators of the orientation, spacing, S, angle and R
     * nodes. It has no secondary-height check, unlike the double-V and K builders.
     */
    public static IMultiValidatorNode buildValidatorNode(GeometrieNode geometrieNode, ChamferJNode chamferJNode) {
        IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
        validatorNode.addValidatorNode(buildSValidatorNode(geometrieNode, chamferJNode));
        validatorNode.addValidatorNode(chamferJNode.getEnumOrientationChamferNode().getValidatorNode());
        validatorNode.addValidatorNode(chamferJNode.getSpacingNode().getValidatorNode());
        validatorNode.addValidatorNode(chamferJNode.getSNode().getValidatorNode());
        validatorNode.addValidatorNode(chamferJNode.getAngleNode().getValidatorNode());
        validatorNode.addValidatorNode(chamferJNode.getRNode().getValidatorNode());
        return validatorNode;
    }

    public static IValidatorNode<Double> buildSValidatorNode(GeometrieNode geometrieNode,
                                                             ChamferJNode chamferNode) {
        // Pairs the geometry's epaisseur node with the chamfer's S node; the rule itself lives in
        // ChamferSValidatorNode.
        return new ChamferSValidatorNode(geometrieNode.getEpaisseurNode()
                , chamferNode.getSNode());
    }

    public UiChamferJPr(UiChamferJ component) {
        super(component);
    }

    @Override
    protected void preInitModel() {

    }

    @Override
    protected WeldContext createContext() {
        // The context comes from the modify-weld presenter found through the frame's view chain,
        // so this presenter works on the nodes that presenter holds.
        return getPresenter(getFrameImpact().getUiPrepVerif().getUiPiece().getUiWeld().getUiModifyWeld()
                , UiModifyWeldPr.class).getContext();
    }

    public IValidatorNode<Double> getSValidatorNode() {
        // Created only on the first call and then kept, so the talon synchro and any other caller
        // get one instance.
        if (sValidatorNode == null) {
            sValidatorNode = buildSValidatorNode(getContext().getGeometrieNode(), getContext().getChamferJNode());
        }
        return sValidatorNode;
    }

    @Override
    public void install() {
        super.install();
        // The combo box model is set before initSynchro binds selectedItem. An uneditable
        // JComboBox ignores a selected item that is not in its model, so the enum value coming
        // from the node needs the items to be present first.
        fillCbbOrientation();
        initSynchro();
        initListeners();
    }

    private void initListeners() {
        // Mise à jour de l'activité avec la largeur du talon de la soudure
        final AMultiInvalidationTrigger trigger = UiWeldPr.createHeelWidthUpdateTrigger(
                getContext().getPieceParametriqueNode(), getContext().getWeldNode().getWeldSTSNode());

        // One trigger, built from the parametric piece node and the weld's STS node, is given to
        // UiWeldPr and is also registered here for activity updates.
        UiWeldPr.setHeelWidthUpdateTrigger(getContext().getGeometrieNode(), getContext().getWeldNode(), trigger);

        addActivityUpdate(trigger);
    }

    private void fillCbbOrientation() {
        // Replaces any existing model with one holding every EnumOrientationChamfer value, in
        // declaration order.
        getComponent().getCbbOrientation().setModel(new DefaultComboBoxModel<>(EnumOrientationChamfer.values()));
    }

    private void initSynchro() {
        // Orientation binds to the combo's selectedItem property rather than "value".
        addSynchro(getContext().getChamferJNode().getEnumOrientationChamferNode()
                .createSynchro(getComponent().getCbbOrientation(), "selectedItem"));
        // Spacing, S and R go through a convert node built on the resolution node and
        // MmInchConverter; the angle does not.
        addSynchro(getContext().getChamferJNode().getSpacingNode().getConvertNode(getContext().getPreferencesNode()
                .getResolutionNode(), MmInchConverter.get())
                .createSynchro(getComponent().getFtfEcartement(), "value"));
        // The cached S validator is passed as the third argument, so the talon field's synchro
        // checks it.
        addSynchro(getContext().getChamferJNode().getSNode().getConvertNode(getContext().getPreferencesNode()
                .getResolutionNode(), MmInchConverter.get())
                .createSynchro(getComponent().getFtfTalon(), "value", this.getSValidatorNode()));
        addSynchro(getContext().getChamferJNode().getAngleNode()
                .createSynchro(getComponent().getFtfAngle(), "value"));
        // The angle uses decimal format (2, 2); every distance field here uses (2, 3).
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 2).
                createSynchro(getComponent().getFtfAngle(), "DecimalFormat"));
        // R is shown in FtfRayon, with its unit label getLblUnitRayon1 bound below.
        addSynchro(getContext().getChamferJNode().getRNode().getConvertNode(getContext().getPreferencesNode()
                .getResolutionNode(), MmInchConverter.get()).createSynchro(getComponent().getFtfRayon(), "value"));

        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).
                createSynchro(getComponent().getFtfEcartement(), "DecimalFormat"));
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).
                createSynchro(getComponent().getFtfRayon(), "DecimalFormat"));
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).
                createSynchro(getComponent().getFtfTalon(), "DecimalFormat"));
        // Unit labels track the distance unit node, so they change together with the converted
        // field values.
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode()
                .createSynchro(getComponent().getLblUnitEcartement(), "value"));
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode()
                .createSynchro(getComponent().getLblUnitRayon1(), "value"));
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode()
                .createSynchro(getComponent().getLblUnitTalon(), "value"));
        // Heel width is taken from the context's general chamfer node, not getChamferJNode. It is
        // bound with createUniSynchro, and its format and unit label follow the other distances.
        addSynchro(getContext().getChamferNode().getHeelWidthNode().getConvertNode(getContext().getPreferencesNode()
                .getResolutionNode(), MmInchConverter.get()).createUniSynchro(getComponent().getFieldHeelWidth(), "value"));
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).
                createSynchro(getComponent().getFieldHeelWidth(), "DecimalFormat"));
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode()
                .createSynchro(getComponent().getLblUnitHeelWidth(), "value"));
    }

}
