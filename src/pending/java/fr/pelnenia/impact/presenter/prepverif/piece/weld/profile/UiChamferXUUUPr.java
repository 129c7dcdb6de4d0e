/*
 * Binds a chamfer profile with three angles, three radii and two heights (h and h2) to the fields
 * of its view, and checks the values against one another and the piece thickness. The static
 * builders return five cross-field validators: s and h2 against the thickness, h against the
 * thickness, r2, h2 and s, r3 against h2 and s, and angle1 against angle2. buildValidatorNode
 * gathers these five with each node's own validator. The instance getters build each validator
 * from the context on first use and cache it for the field synchros; angle1 and angle2 share one
 * instance. install runs super.install, then initSynchro, then initListeners, which registers a
 * heel width update trigger.
 */
package fr.pelnenia.impact.presenter.prepverif.piece.weld.profile;

import fr.pelnenia.impact.context.WeldContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ChamferXUUUNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.gui.prepverif.piece.weld.profile.UiChamferXUUU;
import fr.pelnenia.impact.presenter.prepverif.piece.UiWeldPr;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.UiModifyWeldPr;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.profile.validator.ChamferDoubleAngleValidatorNode;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.profile.validator.ChamferSValidatorNode;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.profile.validator.ChamferURValidatorNode;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.profile.validator.ChamferXHValidatorNode;
import fr.pelnenia.impact.presenter.tools.AContextPresenter;

/**
 * Presenter for {@link fr.pelnenia.impact.gui.prepverif.piece.weld.profile.UiChamferXUUU}
 */
public class UiChamferXUUUPr extends AContextPresenter<UiChamferXUUU, WeldContext> {
    //====== Attributes ======
    private IValidatorNode<Double> sValidatorNode;
    private IValidatorNode<Double> hValidatorNode;
    private IValidatorNode<Double> h2ValidatorNode;
    private IValidatorNode<Double> r3ValidatorNode;
    /**
     * A single validator covering both angle1 and angle2; the two angle field synchros both
     * receive this one cached instance.
     */
    private IValidatorNode<Double> doubleAngleValidatorNode;
    //====== Static helpers =====
    public static IMultiValidatorNode buildValidatorNode(GeometrieNode geometrieNode, ChamferXUUUNode chamferXUUUNode) {
        // Holds the five cross-field checks plus the own validator of each of the ten chamfer
        // nodes (spacing, s, the three angles, the three radii, h and h2).
        IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
        validatorNode.addValidatorNode(buildSValidatorNode(geometrieNode, chamferXUUUNode));
        validatorNode.addValidatorNode(buildHValidatorNode(geometrieNode, chamferXUUUNode));
        validatorNode.addValidatorNode(buildH2ValidatorNode(geometrieNode, chamferXUUUNode));
        validatorNode.addValidatorNode(buildDoubleAngleValidatorNode(chamferXUUUNode));
        // Among the values, only spacing, angle3, r1 and r2 have no cross-field builder here; they
        // are checked only by their own node validators.
        validatorNode.addValidatorNode(buildR3ValidatorNode(chamferXUUUNode));
        validatorNode.addValidatorNode(chamferXUUUNode.getSpacingNode().getValidatorNode());
        validatorNode.addValidatorNode(chamferXUUUNode.getSNode().getValidatorNode());
        validatorNode.addValidatorNode(chamferXUUUNode.getAngle1Node().getValidatorNode());
        validatorNode.addValidatorNode(chamferXUUUNode.getAngle2Node().getValidatorNode());
        validatorNode.addValidatorNode(chamferXUUUNode.getAngle3Node().getValidatorNode());
        validatorNode.addValidatorNode(chamferXUUUNode.getR1Node().getValidatorNode());
        validatorNode.addValidatorNode(chamferXUUUNode.getR2Node().getValidatorNode());
        validatorNode.addValidatorNode(chamferXUUUNode.getR3Node().getValidatorNode());
        validatorNode.addValidatorNode(chamferXUUUNode.getHNode().getValidatorNode());
        validatorNode.addValidatorNode(chamferXUUUNode.getH2Node().getValidatorNode());
        return validatorNode;
    }
    public static IValidatorNode<Double> buildSValidatorNode(GeometrieNode geometrieNode, ChamferXUUUNode chamferNode) {
        return new ChamferSValidatorNode(geometrieNode.getEpaisseurNode(), chamferNode.getSNode());
    }
    public static IValidatorNode<Double> buildHValidatorNode(GeometrieNode geometrieNode, ChamferXUUUNode chamferNode) {
        // Unlike the XUU presenter, h depends on h2 rather than r1. The nodes are fetched once,
        // but verify reads their current values each time.
        IRONode<Double> thicknessNode = geometrieNode.getEpaisseurNode();
        IRONode<Double> r2Node = chamferNode.getR2Node();
        IRONode<Double> h2Node = chamferNode.getH2Node();
        IRONode<Double> sNode = chamferNode.getSNode();

        return new AValidatorNode<Double>(chamferNode.getHNode()) {
            {
                // Registers each node that verify reads besides h.
                addDependency(thicknessNode);
                addDependency(r2Node);
                addDependency(h2Node);
                addDependency(sNode);
            }

            @Override
            public boolean verify(Double h) {
                // With no chamfer value the check passes and the unboxing below is skipped; once a
                // value exists, any null input fails validation.
                if (chamferNode.getValue() == null) {
                    return true;
                } else {
                    if (h == null || thicknessNode.getValue() == null || r2Node.getValue() == null
                        || h2Node.getValue() == null || sNode.getValue() == null) return false;
                    double thickness = thicknessNode.getValue();
                    double r2 = r2Node.getValue();
                    double h2 = h2Node.getValue();
                    double s = sNode.getValue();
                    // Shallower case
                    if (h < h2 + s / 2.0) return false;
                    // Here the upper limit is the thickness itself, not thickness minus r1 and s/2
                    // as in the XUU presenter.
                    if (h > thickness) return false;
                    // Too high case: the part of h above h2 + s/2 may be at most 2 × r2. With h2 =
                    // 5, s = 2, r2 = 3 and thickness = 20, h must lie in [6, 12]. For example, h =
                    // 13 fails because 13 − 6 = 7 > 6. All three bounds are inclusive.
                    if (h - (h2 + s / 2.0) > 2.0 * r2) return false; // Too high case
                    return true;
                }
            }
        };
    }
    public static IValidatorNode<Double> buildH2ValidatorNode(GeometrieNode geometrieNode, ChamferXUUUNode chamferNode) {
        // Checks h2 using the thickness and s nodes.
        return new ChamferXHValidatorNode(geometrieNode.getEpaisseurNode(), chamferNode.getSNode(), chamferNode.getH2Node());
    }
    //====== Constructor ======
    public UiChamferXUUUPr(UiChamferXUUU component) {super(component);}
    //====== Public API ======
    public IValidatorNode<Double> getSValidatorNode() {
        // Like every getter here, this needs getContext to return a context with geometry and
        // chamfer nodes; initSynchro calls it after super.install.
        if (sValidatorNode == null) {
            sValidatorNode = buildSValidatorNode(getContext().getGeometrieNode(), getContext().getChamferXUUUNode());
        }
        return sValidatorNode;
    }
    public IValidatorNode<Double> getHValidatorNode() {
        if (hValidatorNode == null) {
            hValidatorNode = buildHValidatorNode(getContext().getGeometrieNode(), getContext().getChamferXUUUNode());
        }
        return hValidatorNode;
    }
    public IValidatorNode<Double> getH2ValidatorNode() {
        if (h2ValidatorNode == null) {
            h2ValidatorNode = buildH2ValidatorNode(getContext().getGeometrieNode(), getContext().getChamferXUUUNode());
        }
        return h2ValidatorNode;
    }
    public IValidatorNode<Double> getR3ValidatorNode() {
        if (r3ValidatorNode == null) {
            r3ValidatorNode = buildR3ValidatorNode(getContext().getChamferXUUUNode());
        }
        return r3ValidatorNode;
    }
    public static IValidatorNode<Double> buildR3ValidatorNode(ChamferXUUUNode chamferNode) {
        // r3 is checked against h2 and s only; the piece thickness is not involved.
        return new ChamferURValidatorNode(chamferNode.getR3Node(), chamferNode.getH2Node(), chamferNode.getSNode());
    }
    public IValidatorNode<Double> getDoubleAngleValidatorNode() {
        // Built once and returned to both the angle1 and angle2 synchros, so both fields report
        // through the same validator.
        if (doubleAngleValidatorNode == null) {
            doubleAngleValidatorNode = buildDoubleAngleValidatorNode(getContext().getChamferXUUUNode());
        }
        return doubleAngleValidatorNode;
    }
    public static IValidatorNode<Double> buildDoubleAngleValidatorNode(ChamferXUUUNode chamferNode) {
        // Takes the angle1 and angle2 nodes; angle3 is not part of this check.
        return new ChamferDoubleAngleValidatorNode(chamferNode.getAngle1Node(), chamferNode.getAngle2Node());
    }
    //====== Overridden ======
    @Override
    public void install() {
        // super.install runs first; initSynchro and initListeners then read the context and
        // component.
        super.install();
        initSynchro();
        initListeners();
    }

    private void initListeners() {
        // Trigger to update weldSTS when model change
        AMultiInvalidationTrigger trigger = UiWeldPr.createHeelWidthUpdateTrigger(
            getContext().getPieceParametriqueNode(),
            getContext().getWeldNode().getWeldSTSNode()
        );
        // The same trigger is handed to the geometry and weld nodes, then registered on this
        // presenter through addActivityUpdate.
        UiWeldPr.setHeelWidthUpdateTrigger(getContext().getGeometrieNode(), getContext().getWeldNode(), trigger);
        addActivityUpdate(trigger);
    }

    private void initSynchro() {
        // Length nodes are wrapped with NodeFactory.createMmInchNode, not with getConvertNode plus
        // the resolution preference and MmInchConverter as in the XUU presenter.
        addSynchro(NodeFactory.getInstance().createMmInchNode(getContext().getChamferXUUUNode().getSpacingNode())
            .createSynchro(getComponent().getFtfEcartement(), "value"));
        addSynchro(NodeFactory.getInstance().createMmInchNode(getContext().getChamferXUUUNode().getSNode())
            .createSynchro(getComponent().getFtfTalon(), "value", getSValidatorNode()));
        // Angle1 and angle2 both pass the shared double-angle validator, so editing either one
        // rechecks the pair.
        addSynchro(getContext().getChamferXUUUNode().getAngle1Node()
            .createSynchro(getComponent().getFtfAngle1(), "value", getDoubleAngleValidatorNode()));
        addSynchro(getContext().getChamferXUUUNode().getAngle2Node()
            .createSynchro(getComponent().getFtfAngle2(), "value", getDoubleAngleValidatorNode()));
        // Angle3 has no extra validator at its field.
        addSynchro(getContext().getChamferXUUUNode().getAngle3Node()
            .createSynchro(getComponent().getFtfAngle3(), "value"));
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 2)
            .createSynchro(getComponent().getFtfAngle1(), "DecimalFormat"));
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 2)
            .createSynchro(getComponent().getFtfAngle2(), "DecimalFormat"));
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 2)
            .createSynchro(getComponent().getFtfAngle3(), "DecimalFormat"));
        addSynchro(NodeFactory.getInstance().createMmInchNode(getContext().getChamferXUUUNode().getR1Node())
            .createSynchro(getComponent().getFtfRayon1(), "value"));
        addSynchro(NodeFactory.getInstance().createMmInchNode(getContext().getChamferXUUUNode().getR2Node())
            .createSynchro(getComponent().getFtfRayon2(), "value"));
        // Only the r3 field gets a cross-field validator; the r1 and r2 fields do not.
        addSynchro(NodeFactory.getInstance().createMmInchNode(getContext().getChamferXUUUNode().getR3Node())
            .createSynchro(getComponent().getFtfRayon3(), "value", getR3ValidatorNode()));
        // The h node is bound to the field named FtfH1, and h2 to FtfH2.
        addSynchro(NodeFactory.getInstance().createMmInchNode(getContext().getChamferXUUUNode().getHNode())
            .createSynchro(getComponent().getFtfH1(), "value", getHValidatorNode()));
        addSynchro(NodeFactory.getInstance().createMmInchNode(getContext().getChamferXUUUNode().getH2Node())
            .createSynchro(getComponent().getFtfH2(), "value", getH2ValidatorNode()));
        // Length fields use getDecimalFormatNode(2, 3), while the angle fields above use
        // getDecimalFormatNode(2, 2).
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3)
            .createSynchro(getComponent().getFtfEcartement(), "DecimalFormat"));
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3)
            .createSynchro(getComponent().getFtfH1(), "DecimalFormat"));
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3)
            .createSynchro(getComponent().getFtfH2(), "DecimalFormat"));
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3)
            .createSynchro(getComponent().getFtfRayon1(), "DecimalFormat"));
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3)
            .createSynchro(getComponent().getFtfRayon2(), "DecimalFormat"));
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3)
            .createSynchro(getComponent().getFtfRayon3(), "DecimalFormat"));
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3)
            .createSynchro(getComponent().getFtfTalon(), "DecimalFormat"));
        // Each of the seven length fields gets a unit label that follows the distance unit
        // preference; the label named H goes with the FtfH1 field, and no angle field gets a
        // label.
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode()
            .createSynchro(getComponent().getLblUnitEcartement(), "value"));
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode()
            .createSynchro(getComponent().getLblUnitTalon(), "value"));
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode()
            .createSynchro(getComponent().getLblUnitH(), "value"));
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode()
            .createSynchro(getComponent().getLblUnitH2(), "value"));
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode()
            .createSynchro(getComponent().getLblUnitRayon1(), "value"));
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode()
            .createSynchro(getComponent().getLblUnitRayon2(), "value"));
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode()
            .createSynchro(getComponent().getLblUnitRayon3(), "value"));
        // Heel width //
        addSynchro(NodeFactory.getInstance().createMmInchNode(getContext().getChamferNode().getHeelWidthNode())
            .createUniSynchro(getComponent().getFieldHeelWidth(), "value"));
        // The heel width value above comes from getChamferNode and is bound with createUniSynchro;
        // its format and unit label use the same length preferences.
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3)
            .createSynchro(getComponent().getFieldHeelWidth(), "DecimalFormat"));
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode()
            .createSynchro(getComponent().getLblUnitHeelWidth(), "value"));
    }
    /**
     * Left empty; this presenter does no work at this step.
     */
    @Override
    protected void preInitModel() {}
    @Override
    protected WeldContext createContext() {
        // The context is the one held by the UiModifyWeldPr presenter, found through the frame's
        // view path, so this presenter shares its WeldContext nodes.
        return getPresenter(
            getFrameImpact().getUiPrepVerif().getUiPiece().getUiWeld().getUiModifyWeld(),
            UiModifyWeldPr.class
        ).getContext();
    }

}
