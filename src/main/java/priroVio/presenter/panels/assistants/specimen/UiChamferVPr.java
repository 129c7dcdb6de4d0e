/*
 * Presents the V-joint geometry panel by binding the spacing, heel, angle and heel-width fields
 * and their unit labels to nodes of the SpecimenContext obtained from the UiSpecimenPr presenter.
 * install() runs the base setup, then initSynchro(), whose heel synchro pulls in the lazily built
 * S validator from getSValidatorNode(). The static buildValidatorNode() and buildSValidatorNode()
 * work only on the nodes passed in and can be used without a presenter.
 */
package priroVio.presenter.panels.assistants.specimen;

import priroVio.gui.panels.assistants.specimen.UiChamferV;
import priroVio.gui.tools.ACVContextPresenter;

import fr.pelnenia.impact.context.SpecimenContext;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ChamferVNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.profile.validator.ChamferSValidatorNode;

/**
 * Presenter pour la géométrie des Joints en V.
 * 
 */
public class UiChamferVPr extends ACVContextPresenter<UiChamferV, SpecimenContext> {

    private IValidatorNode<Double> sValidatorNode;

    /**
     * Builder du validator node
     * 
     * @param geometrieNode
     *            geometrieNode
     * @param chamferVNode
     *            chamferVNode
     * @return IMultiValidatorNode
     */
    public static IMultiValidatorNode buildValidatorNode(GeometrieNode geometrieNode, ChamferVNode chamferVNode) {
        // Four validators: a new epaisseur-based S check, then the own validators of the spacing,
        // S and angle nodes; unlike the U panel, there is no radius.
        IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
        validatorNode.addValidatorNode(buildSValidatorNode(geometrieNode, chamferVNode));
        validatorNode.addValidatorNode(chamferVNode.getSpacingNode().getValidatorNode());
        validatorNode.addValidatorNode(chamferVNode.getSNode().getValidatorNode());
        validatorNode.addValidatorNode(chamferVNode.getAngleNode().getValidatorNode());
        return validatorNode;
    }

    /**
     * Builder du validator node de s
     * 
     * @param geometrieNode
     *            geometrieNode
     * @param chamferNode
     *            chamferVNode
     * @return IValidatorNode double
     */
    public static IValidatorNode<Double> buildSValidatorNode(GeometrieNode geometrieNode, ChamferVNode chamferNode) {
        // Returns a new ChamferSValidatorNode on each call, so the multi-validator and the
        // presenter's cache hold distinct instances.
        return new ChamferSValidatorNode(geometrieNode.getEpaisseurNode(), chamferNode.getSNode());
    }

    /**
     * Constructeur
     * 
     * @param component
     *            component
     */
    public UiChamferVPr(UiChamferV component) {
        super(component);
    }

    /**
     * Permet de récupérer le validator sur le s
     * 
     * @return the sValidatorNode
     */
    public IValidatorNode<Double> getSValidatorNode() {
        // Built on the first call from the context's geometry and V-chamfer nodes, then reused.
        if (sValidatorNode == null) {
            sValidatorNode = buildSValidatorNode(getContext().getGeometrieNode(), getContext().getChamferVNode());
        }
        return sValidatorNode;
    }

    @Override
    public void install() {
        // Synchros are registered only after the base install, and before the listeners.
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
        addSynchro(NodeFactory.getInstance().createMmInchNode(getContext().getChamferVNode().getSpacingNode())
                .createSynchro(getComponent().getFtfSpacing(), "value"));

        // The heel field shows the S node through a createMmInchNode wrapper and is the only
        // synchro here given a validator.
        addSynchro(NodeFactory.getInstance().createMmInchNode(getContext().getChamferVNode().getSNode()).createSynchro(getComponent().getFtfHeel(), "value", getSValidatorNode()));

        // The angle binds directly to its node without a unit wrapper, and no format synchro
        // targets the angle field.
        addSynchro(getContext().getChamferVNode().getAngleNode().createSynchro(getComponent().getFtfAngle(), "value"));
        
        // The spacing and heel fields both take format arguments (2, 3) from the preferences node.
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(getComponent().getFtfSpacing(), "DecimalFormat"));
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(getComponent().getFtfHeel(), "DecimalFormat"));

        // Binding
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblSpacingUnit(), "value"));
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblHeelUnit(),"value"));

        // Heel width reads getChamferNode(), not the V-specific node, and is bound through
        // createUniSynchro on the value property.
        addSynchro(NodeFactory.getInstance().createMmInchNode(getContext().getChamferNode().getHeelWidthNode())
                .createUniSynchro(getComponent().getFieldHeelWidth(), "value"));
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(getComponent()
                .getFieldHeelWidth(), "DecimalFormat"));
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblHeelWidthUnit(), "value"));
    }

    @Override
    public SpecimenContext createContext() {
        // Reuses the SpecimenContext object held by the UiSpecimenPr presenter.
        return getPresenter(UiSpecimenPr.class).getContext();
    }

    @Override
    protected void preInitModel() {
    }
}
