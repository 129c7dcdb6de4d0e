/*
 * Binds a chamfer profile's model nodes (spacing, s, two angles, two radii and h) to the fields of
 * its view, and checks s and h against the piece thickness and the radii. The static builders take
 * a geometry node and a chamfer node and return validator nodes, so they can be used without a
 * presenter; buildValidatorNode gathers them into one multi-validator. The instance getters build
 * the s and h validators from the context on first use and cache them for the field synchros.
 * install calls super.install, then initSynchro to wire values, formats and unit labels, then
 * initListeners to register a heel width update trigger.
 */
package fr.pelnenia.impact.presenter.prepverif.piece.weld.profile;

import fr.pelnenia.impact.context.WeldContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ChamferXUUNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.gui.prepverif.piece.weld.profile.UiChamferXUU;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;
import fr.pelnenia.impact.presenter.prepverif.piece.UiWeldPr;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.UiModifyWeldPr;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.profile.validator.ChamferSValidatorNode;
import fr.pelnenia.impact.presenter.tools.AContextPresenter;

/**
 * Presenter for {@link fr.pelnenia.impact.gui.prepverif.piece.weld.profile.UiChamferXUU}
 */
public class UiChamferXUUPr extends AContextPresenter<UiChamferXUU, WeldContext> {
    //====== Attributes ======
    private IValidatorNode<Double> sValidatorNode;
    /**
     * Like sValidatorNode, stays null until its getter first builds it from the context. The same
     * instance is then returned on every later call, so the h field synchro and any other caller
     * share one validator.
     */
    private IValidatorNode<Double> hValidatorNode;
    //====== Static helpers ======
    public static IMultiValidatorNode buildValidatorNode(GeometrieNode geometrieNode, ChamferXUUNode chamferXUUNode) {
        // Holds the two cross-field checks built below plus the own validator of each of the seven
        // chamfer nodes. As a result, s and h are checked both on their own and against the other
        // values.
        IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
        // This method is static, so it builds new validator instances and does not reuse a
        // presenter's cached fields.
        validatorNode.addValidatorNode(buildSValidatorNode(geometrieNode, chamferXUUNode));
        validatorNode.addValidatorNode(buildHValidatorNode(geometrieNode, chamferXUUNode));
        validatorNode.addValidatorNode(chamferXUUNode.getSpacingNode().getValidatorNode());
        validatorNode.addValidatorNode(chamferXUUNode.getSNode().getValidatorNode());
        validatorNode.addValidatorNode(chamferXUUNode.getAngle1Node().getValidatorNode());
        validatorNode.addValidatorNode(chamferXUUNode.getAngle2Node().getValidatorNode());
        validatorNode.addValidatorNode(chamferXUUNode.getR1Node().getValidatorNode());
        validatorNode.addValidatorNode(chamferXUUNode.getR2Node().getValidatorNode());
        validatorNode.addValidatorNode(chamferXUUNode.getHNode().getValidatorNode());
        return validatorNode;
    }
    public static IValidatorNode<Double> buildSValidatorNode(GeometrieNode geometrieNode, ChamferXUUNode chamferNode) {
        // Pairs the s node with the piece thickness node taken from the geometry node.
        return new ChamferSValidatorNode(geometrieNode.getEpaisseurNode(), chamferNode.getSNode());
    }
    public static IValidatorNode<Double> buildHValidatorNode(GeometrieNode geometrieNode, ChamferXUUNode chamferNode) {
        // The nodes are fetched once, when the validator is built. verify calls getValue on them
        // each time, so it always reads their current values.
        IRONode<Double> thicknessNode = geometrieNode.getEpaisseurNode();
        IRONode<Double> r1Node = chamferNode.getR1Node();
        IRONode<Double> r2Node = chamferNode.getR2Node();
        IRONode<Double> sNode = chamferNode.getSNode();
        return new AValidatorNode<Double>(chamferNode.getHNode()) {
            {
                // Registers each node that verify reads besides h, so the dependency list matches
                // the inputs of the rule.
                addDependency(thicknessNode);
                addDependency(r1Node);
                addDependency(r2Node);
                addDependency(sNode);
            }

            @Override
            public boolean verify(Double h) {
                // With no chamfer value present, any h passes, including a null one.
                if (chamferNode.getValue() == null) {
                    return true;
                } else {
                    // These unbox to double, so once a chamfer value is present a null h, thickness,
                    // r1, r2 or s fails validation before any unboxing.
                    if (h == null || thicknessNode.getValue() == null || r1Node.getValue() == null
                        || r2Node.getValue() == null || sNode.getValue() == null) return false;
                    double thickness = thicknessNode.getValue();
                    double r1 = r1Node.getValue();
                    double r2 = r2Node.getValue();
                    double s = sNode.getValue();
                    // Lower bound: h must be at least r2 + s/2. With r2 = 3 and s = 2, any h below
                    // 4 fails.
                    if (h < r2 + s / 2.0) return false;
                    // Upper bound: h must be at most thickness - (r1 + s/2). With thickness = 20,
                    // r1 = 4 and s = 2, the limit is 15, so h must lie in [4, 15]. If r1 + r2 + s
                    // exceeds the thickness, the lower bound is above the upper one and every h
                    // fails.
                    if (h > thickness - (r1 + s / 2.0)) return false;
                    // Both bounds are inclusive, so an h equal to either limit passes.
                    return true;
                }
            }
        };
    }
    //====== Constructor ======
    public UiChamferXUUPr(UiChamferXUU component) {super(component);}
    //====== Public API ======
    public IValidatorNode<Double> getSValidatorNode() {
        // Needs getContext to return a context with geometry and chamfer nodes; initSynchro calls
        // this getter only after super.install.
        if (sValidatorNode == null) {
            sValidatorNode = buildSValidatorNode(getContext().getGeometrieNode(), getContext().getChamferXUUNode());
        }
        return sValidatorNode;
    }
    public IValidatorNode<Double> getHValidatorNode() {
        if (hValidatorNode == null) {
            hValidatorNode = buildHValidatorNode(getContext().getGeometrieNode(), getContext().getChamferXUUNode());
        }
        return hValidatorNode;
    }
    //====== Overridden ======
    @Override
    public void install() {
        // super.install runs first; initSynchro and initListeners then read the context and
        // component through getContext and getComponent.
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
        // The same trigger is handed to the geometry and weld nodes and then registered on this
        // presenter through addActivityUpdate.
        UiWeldPr.setHeelWidthUpdateTrigger(getContext().getGeometrieNode(), getContext().getWeldNode(), trigger);
        addActivityUpdate(trigger);
    }

    private void initSynchro() {
        // Length values pass through a conversion node built from the resolution preference and
        // the mm/inch converter before reaching the field. Spacing gets no extra validator here.
        addSynchro(getContext().getChamferXUUNode().getSpacingNode()
            .getConvertNode(
                getContext().getPreferencesNode().getResolutionNode(),
                MmInchConverter.get()
            )
            .createSynchro(getComponent().getFtfEcartement(), "value"));
        // The s field is tied to the cached s validator, so an out-of-range s is flagged at the
        // field.
        addSynchro(getContext().getChamferXUUNode().getSNode()
            .getConvertNode(
                getContext().getPreferencesNode().getResolutionNode(),
                MmInchConverter.get()
            )
            .createSynchro(getComponent().getFtfTalon(), "value", getSValidatorNode()));
        // Angles are bound directly, without the mm/inch conversion used for lengths, and have no
        // extra validator.
        addSynchro(getContext().getChamferXUUNode().getAngle1Node()
            .createSynchro(getComponent().getFtfAngle1(), "value"));
        addSynchro(getContext().getChamferXUUNode().getAngle2Node()
            .createSynchro(getComponent().getFtfAngle2(), "value"));
        // Angle fields use getDecimalFormatNode(2, 2), while length fields below use
        // getDecimalFormatNode(2, 3).
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 2)
            .createSynchro(getComponent().getFtfAngle1(), "DecimalFormat"));
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 2)
            .createSynchro(getComponent().getFtfAngle2(), "DecimalFormat"));
        addSynchro(getContext().getChamferXUUNode().getR1Node()
            .getConvertNode(
                getContext().getPreferencesNode().getResolutionNode(),
                MmInchConverter.get()
            )
            .createSynchro(getComponent().getFtfRayon1(), "value"));
        addSynchro(getContext().getChamferXUUNode().getR2Node()
            .getConvertNode(
                getContext().getPreferencesNode().getResolutionNode(),
                MmInchConverter.get()
            )
            .createSynchro(getComponent().getFtfRayon2(), "value"));
        // The h field is tied to the cached h validator, which reads thickness, r1, r2 and s.
        addSynchro(getContext().getChamferXUUNode().getHNode()
            .getConvertNode(
                getContext().getPreferencesNode().getResolutionNode(),
                MmInchConverter.get()
            )
            .createSynchro(getComponent().getFtfH(), "value", getHValidatorNode()));
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3)
            .createSynchro(getComponent().getFtfEcartement(), "DecimalFormat"));
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3)
            .createSynchro(getComponent().getFtfH(), "DecimalFormat"));
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3)
            .createSynchro(getComponent().getFtfRayon1(), "DecimalFormat"));
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3)
            .createSynchro(getComponent().getFtfRayon2(), "DecimalFormat"));
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3)
            .createSynchro(getComponent().getFtfTalon(), "DecimalFormat"));
        // Each of the five length fields gets a unit label that follows the distance unit
        // preference; the angle fields get none.
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode()
            .createSynchro(getComponent().getLblUnitEcartement(), "value"));
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode()
            .createSynchro(getComponent().getLblUnitTalon(), "value"));
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode()
            .createSynchro(getComponent().getLblUnitH(), "value"));
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode()
            .createSynchro(getComponent().getLblUnitRayon1(), "value"));
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode()
            .createSynchro(getComponent().getLblUnitRayon2(), "value"));
        // Heel width //
        addSynchro(getContext().getChamferNode().getHeelWidthNode()
            .getConvertNode(
                getContext().getPreferencesNode().getResolutionNode(),
                MmInchConverter.get()
            )
            .createUniSynchro(getComponent().getFieldHeelWidth(), "value"));
        // The heel width value above comes from getChamferNode rather than getChamferXUUNode, and
        // it is bound with createUniSynchro instead of createSynchro. Its format and unit label
        // follow the same length preferences as the other fields.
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
        // view path. Every field and validator here therefore reads the same WeldContext nodes as
        // that presenter.
        return getPresenter(
            getFrameImpact().getUiPrepVerif().getUiPiece().getUiWeld().getUiModifyWeld(),
            UiModifyWeldPr.class
        ).getContext();
    }
}
