/*
 * Presents the U-joint geometry panel: install() runs the base setup, then initSynchro() binds the
 * spacing, talon, angle and radius fields, their unit labels and the heel-width field to nodes of
 * the SpecimenContext that createContext() takes from the UiSpecimenPr presenter. Distance values
 * pass through nodes made by createMmInchNode, while the angle node is bound directly. The talon
 * field is checked by an S validator that getSValidatorNode() builds once and caches. The static
 * buildValidatorNode() assembles a multi-validator from the nodes passed in, with no presenter
 * instance needed.
 */
package priroVio.presenter.panels.assistants.specimen;

import priroVio.gui.panels.assistants.specimen.UiChamferU;
import priroVio.gui.tools.ACVContextPresenter;

import fr.pelnenia.impact.context.SpecimenContext;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ChamferUNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.profile.validator.ChamferSValidatorNode;

/**
 * Presenter pour la géométrie des joints à U.
 * 
 */
public class UiChamferUPr extends ACVContextPresenter<UiChamferU, SpecimenContext> {

    /**
     * Cached talon (S) validator; null until getSValidatorNode() first runs, then reused by every
     * later call.
     */
    private IValidatorNode<Double> sValidatorNode;

    /**
     * Builder du validator node
     * 
     * @param geometrieNode
     *            geometrieNode
     * @param chamferUNode
     *            chamferUNode
     * @return IMultiValidatorNode
     */
    public static IMultiValidatorNode buildValidatorNode(GeometrieNode geometrieNode, ChamferUNode chamferUNode) {
        // Gathers five validators: a new epaisseur-based S check, then the own validators of the
        // spacing, S, angle and radius nodes. The S value is therefore checked twice, and this S
        // check is a different instance from the one cached by getSValidatorNode().
        IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
        validatorNode.addValidatorNode(buildSValidatorNode(geometrieNode, chamferUNode));
        validatorNode.addValidatorNode(chamferUNode.getSpacingNode().getValidatorNode());
        validatorNode.addValidatorNode(chamferUNode.getSNode().getValidatorNode());
        validatorNode.addValidatorNode(chamferUNode.getAngleNode().getValidatorNode());
        validatorNode.addValidatorNode(chamferUNode.getRNode().getValidatorNode());
        return validatorNode;
    }

    /**
     * Builder du validator node de s
     * 
     * @param geometrieNode
     *            geometrieNode
     * @param chamferNode
     *            chamferUNode
     * @return IValidatorNode double
     */
    public static IValidatorNode<Double> buildSValidatorNode(GeometrieNode geometrieNode, ChamferUNode chamferNode) {
        // Built from both the geometry's epaisseur node and the S node; every call returns a new
        // instance.
        return new ChamferSValidatorNode(geometrieNode.getEpaisseurNode(), chamferNode.getSNode());
    }

    /**
     * Constructeur
     * 
     * @param component
     *            component
     */
    public UiChamferUPr(UiChamferU component) {
        super(component);
    }

    /**
     * Permet de récupérer le validator sur le s
     * 
     * @return the sValidatorNode
     */
    public IValidatorNode<Double> getSValidatorNode() {
        // Lazy build: the first call reads the geometry and U-chamfer nodes from the context, and
        // later calls return the same object even if the context's nodes have since changed.
        if (sValidatorNode == null) {
            sValidatorNode = buildSValidatorNode(getContext().getGeometrieNode(), getContext().getChamferUNode());
        }
        return sValidatorNode;
    }

    @Override
    public void install() {
        super.install();

        initSynchro();

        initListeners();
    }

    /**
     * Enregistre les listeners
     */
    private void initListeners() {

    }

    /**
     * Enregistre les synchronisations
     */
    private void initSynchro() {

        // Spacing is wrapped by a createMmInchNode node before binding to the field's value
        // property, as are talon, radius and heel width; only the angle is bound raw.
        addSynchro(NodeFactory.getInstance().createMmInchNode(getContext().getChamferUNode().getSpacingNode())
                .createSynchro(getComponent().getFtfSpacing(), "value"));

        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createUniSynchro(getComponent().getFtfSpacing(), "decimalFormat"));

        // The talon synchro is the only one here given a validator, and calling
        // getSValidatorNode() at this point also fills the cache.
        addSynchro(NodeFactory.getInstance().createMmInchNode(getContext().getChamferUNode().getSNode()).createSynchro(getComponent().getFtfTalon(), "value", getSValidatorNode()));

        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createUniSynchro(getComponent().getFtfTalon(), "decimalFormat"));

        addSynchro(getContext().getChamferUNode().getAngleNode()
                .createSynchro(getComponent().getFtfAngle(), "value"));

        addSynchro(NodeFactory.getInstance().createMmInchNode(getContext().getChamferUNode().getRNode())
                .createSynchro(getComponent().getFtfRadius(), "value"));

        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createUniSynchro(getComponent().getFtfRadius(), "decimalFormat"));

        // Bindings

        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblSpacingUnit(), "value"));

        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblHeelUnit(), "value"));

        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblRadiusUnit(), "value"));

        // Heel width comes from getChamferNode() rather than the U-specific node, and is bound
        // with createUniSynchro instead of createSynchro.
        addSynchro(NodeFactory.getInstance().createMmInchNode(getContext().getChamferNode().getHeelWidthNode())
        .createUniSynchro(getComponent().getFieldHeelWidth(), "value"));

        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(getComponent()
                .getFieldHeelWidth(), "DecimalFormat"));

        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent()
                .getLblHeelWidthUnit(), "value"));
    }

    @Override
    public SpecimenContext createContext() {
        // Returns the context held by the UiSpecimenPr presenter, so this panel reads and writes
        // the same SpecimenContext object as that presenter.
        return getPresenter(UiSpecimenPr.class).getContext();
    }

    @Override
    protected void preInitModel() {
    }
}
