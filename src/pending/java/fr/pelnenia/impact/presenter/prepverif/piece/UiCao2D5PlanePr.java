/*
 * Binds the extrusion dimension and the direction of the specimen's Cao2D5Plane node to the view,
 * and supplies a static validator that combines their checks. The presenter does not build its own
 * context; it takes the SpecimenContext of the piece presenter, so edits made here go into the
 * same specimen model the piece view uses. install reads the geometry through getContext(). The
 * length field is converted between mm and inch and formatted from preferences. The direction
 * field and its label stay bound but are forced hidden.
 */
package fr.pelnenia.impact.presenter.prepverif.piece;

import fr.pelnenia.impact.context.SpecimenContext;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.Cao2D5PlaneNode;
import fr.pelnenia.impact.gui.prepverif.piece.UiCao2D5Plane;
import fr.pelnenia.impact.presenter.tools.AContextPresenter;
import fr.m2m.capture.license.LICFeature;

public class UiCao2D5PlanePr extends AContextPresenter<UiCao2D5Plane, SpecimenContext> {

    /**
     * Collects the validators of the extrusion dimension and the direction into one
     * multi-validator. When verifyLicense is true, the validator of the advanced-specimen license
     * feature is added as well, so the license state is checked together with the two fields.
     */
    public static IMultiValidatorNode buildValidatorNode(Cao2D5PlaneNode unsNode, boolean verifyLicense) {
        IMultiValidatorNode multi = NodeFactory.getInstance().createMultiValidatorNode();
        multi.addValidatorNode(unsNode.getDimExtrusionNode().getValidatorNode());
        multi.addValidatorNode(unsNode.getDirectionNode().getValidatorNode());
        if (verifyLicense)
            multi.addValidatorNode(getApplication().getLicenseManager().getLicenseFeatureNode()
                    .getFeatureNode(LICFeature.LICF_Specimen_Advanced).getValidatorNode());
        return multi;
    }

    public UiCao2D5PlanePr(UiCao2D5Plane _component) {
        super(_component);
    }

    @Override
    protected void preInitModel() {
    }

    @Override
    protected SpecimenContext createContext() {
        // Uses the context of the UiPiecePr presenter attached to the piece view, so this
        // presenter and the piece presenter share one SpecimenContext.
        return getPresenter(getFrameImpact().getUiPrepVerif().getUiPiece(), UiPiecePr.class).getContext();
    }

    @Override
    public void install() {
        super.install();

        Cao2D5PlaneNode unsNode = getCao2D5PlaneNode();
        // Wraps the extrusion dimension in an mm/inch node before binding it to the length field,
        // so the field follows the distance unit whose label is bound below.
        addSynchro(NodeFactory.getInstance().createMmInchNode(unsNode.getDimExtrusionNode())
                .createSynchro(getComponent().getFtfLength(), "value"));
        // format
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3)
                .createSynchro(getComponent().getFtfLength(), "DecimalFormat"));
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblLengthUnit(),
                "value"));

        addSynchro(
                unsNode.getDirectionNode().createSynchro(getComponent().getFtfDirection(), "value"));
        // The direction value stays synchronised, but a constant false node drives the visible
        // property of both the field and its label one-way, so they remain hidden.
        addSynchro(NodeFactory.getInstance().getFalseConstNode().createUniSynchro(getComponent().getFtfDirection(),
                "visible"));
        addSynchro(NodeFactory.getInstance().getFalseConstNode().createUniSynchro(getComponent().getLblDirection(),
                "visible"));
    }

    @Override
    protected void entryRoutine() {
        super.entryRoutine();
    }

    private Cao2D5PlaneNode getCao2D5PlaneNode() {
        return getContext().getGeometrieNode().getCao2D5PlaneNode();
    }

}
