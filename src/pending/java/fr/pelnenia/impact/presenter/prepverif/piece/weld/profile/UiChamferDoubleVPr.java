/*
 * Presenter for the double-V chamfer panel. It takes its WeldContext from the modify-weld
 * presenter. On install it binds the spacing, S, both angles, H2 and the heel width to the panel's
 * fields, converting distances through the resolution node and MmInchConverter. Two cross-field
 * validators, for S and H2, are built lazily, cached, and attached to their fields' synchros. The
 * static builders make fresh validators for buildValidatorNode, which gathers them together with
 * each chamfer node's own validator.
 */
package fr.pelnenia.impact.presenter.prepverif.piece.weld.profile;

import fr.pelnenia.impact.context.WeldContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ChamferDoubleVNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import priroVio.gui.panels.assistants.specimen.UiChamferDoubleV;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;
import fr.pelnenia.impact.presenter.prepverif.piece.UiWeldPr;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.UiModifyWeldPr;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.profile.validator.ChamferDoubleHValidatorNode;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.profile.validator.ChamferSValidatorNode;
import fr.pelnenia.impact.presenter.tools.AContextPresenter;

public class UiChamferDoubleVPr extends AContextPresenter<UiChamferDoubleV, WeldContext> {

    /**
     * Both start null and are filled on first use by getSValidatorNode and getH2ValidatorNode.
     */
    private IValidatorNode<Double> sValidatorNode, h2ValidatorNode;

    /**
     * Static, so a caller holding only the geometry and chamfer nodes can build the whole check
     * without a presenter. The two cross-field validators are added first, then each node's own
     * validator, so S and H2 are checked both alone and against other nodes. Each call creates new
     * cross-field validators, separate from the ones this presenter caches.
     */
    public static IMultiValidatorNode buildValidatorNode(GeometrieNode geometrieNode,
                                                         ChamferDoubleVNode chamferDoubleVNode) {
        IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
        validatorNode.addValidatorNode(buildSValidatorNode(geometrieNode, chamferDoubleVNode));
        validatorNode.addValidatorNode(buildH2ValidatorNode(geometrieNode, chamferDoubleVNode));
        validatorNode.addValidatorNode(chamferDoubleVNode.getSpacingNode().getValidatorNode());
        validatorNode.addValidatorNode(chamferDoubleVNode.getSNode().getValidatorNode());
        validatorNode.addValidatorNode(chamferDoubleVNode.getAngle1Node().getValidatorNode());
        validatorNode.addValidatorNode(chamferDoubleVNode.getAngle2Node().getValidatorNode());
        validatorNode.addValidatorNode(chamferDoubleVNode.getH2Node().getValidatorNode());
        return validatorNode;
    }

    /**
     * Built from the geometry's epaisseur node and the chamfer's S node; the comparison itself is
     * done by ChamferSValidatorNode.
     */
    public static IValidatorNode<Double> buildSValidatorNode(GeometrieNode geometrieNode,
                                                             ChamferDoubleVNode chamferNode) {
        return new ChamferSValidatorNode(geometrieNode.getEpaisseurNode()
                , chamferNode.getSNode());
    }

    /**
     * Receives the epaisseur, S and H2 nodes in that order, so the H2 check is given S and
     * epaisseur as well as H2.
     */
    public static IValidatorNode<Double> buildH2ValidatorNode(GeometrieNode geometrieNode,
                                                              ChamferDoubleVNode chamferNode) {
        return new ChamferDoubleHValidatorNode(geometrieNode.getEpaisseurNode()
                , chamferNode.getSNode(), chamferNode.getH2Node());
    }

    public UiChamferDoubleVPr(UiChamferDoubleV component) {
        super(component);
    }

    @Override
    protected void preInitModel() {

    }

    /**
     * Does not create a context of its own: it reaches the modify-weld view through the frame's
     * view chain and returns that presenter's context.
     */
    @Override
    protected WeldContext createContext() {
        return getPresenter(getFrameImpact().getUiPrepVerif().getUiPiece().getUiWeld().getUiModifyWeld()
                , UiModifyWeldPr.class).getContext();
    }

    public IValidatorNode<Double> getSValidatorNode() {
        // Built once from the current context and then reused, so every later call returns the
        // instance already attached to the S field.
        if (sValidatorNode == null) {
            sValidatorNode = buildSValidatorNode(getContext().getGeometrieNode()
                    , getContext().getChamferDoubleVNode());
        }
        return sValidatorNode;
    }

    public IValidatorNode<Double> getH2ValidatorNode() {
        // Same lazy pattern as getSValidatorNode, using the H2 builder.
        if (h2ValidatorNode == null) {
            h2ValidatorNode = buildH2ValidatorNode(getContext().getGeometrieNode()
                    , getContext().getChamferDoubleVNode());
        }
        return h2ValidatorNode;
    }

    @Override
    public void install() {
        // super.install runs first. initSynchro then reads the context and the lazy validators,
        // and initListeners adds the heel width trigger last.
        super.install();
        initSynchro();
        initListeners();
    }

    private void initListeners() {
        // Mise à jour de l'activité avec la largeur du talon de la soudure
        final AMultiInvalidationTrigger trigger = UiWeldPr.createHeelWidthUpdateTrigger(
                getContext().getPieceParametriqueNode(), getContext().getWeldNode().getWeldSTSNode());

        // The same trigger object is handed to UiWeldPr for the geometry and weld nodes and then
        // registered here as an activity update.
        UiWeldPr.setHeelWidthUpdateTrigger(getContext().getGeometrieNode(), getContext().getWeldNode(), trigger);

        addActivityUpdate(trigger);
    }

    private void initSynchro() {
        // Distance nodes are wrapped in a convert node keyed on the preferred resolution and
        // MmInchConverter, so the field is bound to the converted value rather than the raw node.
        addSynchro(getContext().getChamferDoubleVNode().getSpacingNode().getConvertNode(getContext().getPreferencesNode()
                        .getResolutionNode(), MmInchConverter.get())
                .createSynchro(getComponent().getFtfEcartement(), "value"));
        // The third argument attaches the cached cross-field S validator to the talon field's
        // synchro.
        addSynchro(getContext().getChamferDoubleVNode().getSNode().getConvertNode(getContext().getPreferencesNode()
                        .getResolutionNode(), MmInchConverter.get())
                .createSynchro(getComponent().getFtfTalon(), "value", getSValidatorNode()));
        // Angles are bound directly, with no convert node, so the mm/inch preference does not
        // touch them.
        addSynchro(getContext().getChamferDoubleVNode().getAngle1Node()
                .createSynchro(getComponent().getFtfAngle1(), "value"));
        addSynchro(getContext().getChamferDoubleVNode().getAngle2Node()
                .createSynchro(getComponent().getFtfAngle2(), "value"));
        // Angle fields use decimal format node (2, 2), while the distance fields below use (2, 3).
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 2).
                createSynchro(getComponent().getFtfAngle1(), "DecimalFormat"));
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 2).
                createSynchro(getComponent().getFtfAngle2(), "DecimalFormat"));
        // H2 drives FtfHauteurSecondaire and carries the cached H2 validator, in the same way as
        // the talon field.
        addSynchro(getContext().getChamferDoubleVNode().getH2Node().getConvertNode(getContext().getPreferencesNode()
                        .getResolutionNode(), MmInchConverter.get())
                .createSynchro(getComponent().getFtfHauteurSecondaire(), "value", getH2ValidatorNode()));

        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).
                createSynchro(getComponent().getFtfEcartement(), "DecimalFormat"));
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).
                createSynchro(getComponent().getFtfHauteurSecondaire(), "DecimalFormat"));
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).
                createSynchro(getComponent().getFtfTalon(), "DecimalFormat"));
        // Each distance field's unit label follows the distance unit node, so the label matches
        // the converted value beside it.
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode()
                .createSynchro(getComponent().getLblUnitEcartement(), "value"));
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode()
                .createSynchro(getComponent().getLblUnitHauteurSecondaire(), "value"));
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode()
                .createSynchro(getComponent().getLblUnitTalon(), "value"));
        // Heel width is read from the context's general chamfer node, not the double-V node, and
        // is bound with createUniSynchro instead of createSynchro. It still goes through the same
        // mm/inch conversion.
        addSynchro(getContext().getChamferNode().getHeelWidthNode().getConvertNode(getContext().getPreferencesNode()
                .getResolutionNode(), MmInchConverter.get()).createUniSynchro(getComponent().getFieldHeelWidth(), "value"));
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).
                createSynchro(getComponent().getFieldHeelWidth(), "DecimalFormat"));
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode()
                .createSynchro(getComponent().getLblUnitHeelWidth(), "value"));
    }
}
