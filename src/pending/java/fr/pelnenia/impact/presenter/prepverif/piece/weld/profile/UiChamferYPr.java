/*
 * Presenter for the Y-groove chamfer form. It binds the orientation combo and the spacing, talon
 * and angle fields to the Y-chamfer nodes of a WeldContext borrowed from the modify-weld
 * presenter, and adds a read-only heel width display. Distances pass through a millimetre/inch
 * conversion node driven by the preferences' resolution, while the angle does not. The static
 * builders let a parent assemble this form's validators without creating an instance. The talon
 * validator instance, though, is cached per presenter and attached to the talon field.
 */
package fr.pelnenia.impact.presenter.prepverif.piece.weld.profile;

import fr.pelnenia.impact.context.WeldContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ChamferYNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.gui.prepverif.piece.weld.profile.UiChamferY;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;
import fr.pelnenia.impact.presenter.prepverif.piece.UiWeldPr;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.UiModifyWeldPr;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.profile.validator.ChamferSValidatorNode;
import fr.pelnenia.impact.presenter.tools.AContextPresenter;
import fr.pelnenia.impact.uimodel.EnumOrientationChamfer;

import javax.swing.DefaultComboBoxModel;

public class UiChamferYPr extends AContextPresenter<UiChamferY, WeldContext> {
    /**
     * Built on first use by getSValidatorNode and then reused, so the talon field binding and any
     * other caller share one instance.
     */
    private IValidatorNode<Double> sValidatorNode;

    /**
     * Static so that UiProfilePr can collect this form's rules without an instance. It combines
     * five checks: a freshly built talon-versus-thickness validator, plus the validators already
     * carried by the spacing, S, angle and orientation nodes. The first is a new object, separate
     * from the cached sValidatorNode.
     */
    public static IMultiValidatorNode buildValidatorNode(GeometrieNode geometrieNode, ChamferYNode chamferYNode) {
        IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
        validatorNode.addValidatorNode(buildSValidatorNode(geometrieNode, chamferYNode));
        validatorNode.addValidatorNode(chamferYNode.getSpacingNode().getValidatorNode());
        validatorNode.addValidatorNode(chamferYNode.getSNode().getValidatorNode());
        validatorNode.addValidatorNode(chamferYNode.getAngleNode().getValidatorNode());
        validatorNode.addValidatorNode(chamferYNode.getEnumOrientationChamferNode().getValidatorNode());

        return validatorNode;
    }

    /**
     * Pairs the geometry's thickness (epaisseur) node with the chamfer's S node, so the check sees
     * both values.
     */
    public static IValidatorNode<Double> buildSValidatorNode(GeometrieNode geometrieNode, ChamferYNode chamferYNode) {
        return new ChamferSValidatorNode(geometrieNode.getEpaisseurNode(), chamferYNode.getSNode());
    }

    public UiChamferYPr(UiChamferY component) {
        super(component);
    }

    /**
     * Lazy init reads getContext(), so the first call must come once the context exists; there is
     * no locking.
     */
    public IValidatorNode<Double> getSValidatorNode() {
        if (sValidatorNode == null) {
            sValidatorNode = buildSValidatorNode(getContext().getGeometrieNode(), getContext().getChamferYNode());
        }

        return sValidatorNode;
    }

    @Override
    public void install() {
        // The combo model is set before the bindings because a non-editable JComboBox only selects
        // items found in its model. If the model were still empty, the initial selectedItem push
        // would be ignored.
        super.install();
        fillCbbOrientation();
        initSynchro();
        initListeners();
    }

    private void initListeners() {
            // gestion du talon
            AMultiInvalidationTrigger trigger = UiWeldPr.createHeelWidthUpdateTrigger(getContext().getPieceParametriqueNode(), getContext().getWeldNode().getWeldSTSNode());
            // The trigger watches the parametric piece and the weld STS node, and is then
            // registered against the geometry and weld nodes so the heel width gets recomputed.
            UiWeldPr.setHeelWidthUpdateTrigger(getContext().getGeometrieNode(), getContext().getWeldNode(), trigger);
            // Ties the trigger to this presenter's activity handling rather than leaving it always
            // on.
            addActivityUpdate(trigger);
     }

    private void fillCbbOrientation() {
        // Offers every EnumOrientationChamfer constant, in declaration order.
        getComponent().getCbbOrientation().setModel(new DefaultComboBoxModel<EnumOrientationChamfer>(EnumOrientationChamfer.values()));
    }

    private void initSynchro() {
        // The orientation is bound straight to the combo's selected item, with no conversion.
        addSynchro(getContext().getChamferYNode().getEnumOrientationChamferNode().createSynchro(getComponent().getCbbOrientation(), "selectedItem"));
        // Spacing is shown in the user's distance unit at the preferred resolution, through the
        // converted node rather than the raw one.
        addSynchro(getContext().getChamferYNode().getSpacingNode().getConvertNode(getContext().getPreferencesNode().getResolutionNode(), MmInchConverter.get()).createSynchro(getComponent().getFtfEcartement(), "value"));
        // The talon binding carries getSValidatorNode(), so input is checked against the piece
        // thickness as it is entered.
        addSynchro(getContext().getChamferYNode().getSNode().getConvertNode(getContext().getPreferencesNode().getResolutionNode(), MmInchConverter.get()).createSynchro(getComponent().getFtfTalon(), "value", getSValidatorNode()));
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(getComponent().getFtfEcartement(), "DecimalFormat"));
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(getComponent().getFtfTalon(), "DecimalFormat"));
        // The angle is bound unconverted and gets its own format on the next line, distinct from
        // the one used for distances.
        addSynchro(getContext().getChamferYNode().getAngleNode().createSynchro(getComponent().getFtfAngle(), "value"));
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 2).createSynchro(getComponent().getFtfAngle(), "DecimalFormat"));
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblUnitEcartement(), "value"));
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblUnitTalon(), "value"));
        
        // largeur du talon (affichage seul)
        addSynchro(getContext().getChamferNode().getHeelWidthNode().getConvertNode(getContext().getPreferencesNode().getResolutionNode(), MmInchConverter.get()).createUniSynchro(getComponent().getFieldHeelWidth(), "value"));
        // The heel width is bound one-way, so the field only displays the value held on the
        // generic chamfer node. This line and the next give it the same format and unit label as
        // the talon field.
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(getComponent().getFieldHeelWidth(), "DecimalFormat"));
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblUnitHeelWidth(), "value"));
    }

    /**
     * Nothing to prepare; the model lives in the shared context.
     */
    @Override
    protected void preInitModel() {

    }

    @Override
    protected WeldContext createContext() {
        // Reuses the modify-weld presenter's context, so this form edits the same nodes as the
        // other tabs of that popup.
        return getPresenter(getFrameImpact().getUiPrepVerif().getUiPiece().getUiWeld().getUiModifyWeld(), UiModifyWeldPr.class).getContext();
    }
}
