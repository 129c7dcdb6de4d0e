/*
 * Presents the X-joint geometry panel, which carries two angles and an extra h value besides
 * spacing and talon. install() runs the base setup, then initSynchro() binds each field and unit
 * label to nodes of the SpecimenContext that createContext() takes from the UiWeldPr presenter.
 * Two validators, one for S and one for h, are built lazily and cached, and the talon and h
 * synchros each attach one. The static buildValidatorNode() collects the same kinds of checks from
 * the nodes passed in, with no presenter needed.
 */
package priroVio.presenter.panels.assistants.specimen;

import priroVio.gui.panels.assistants.specimen.UiChamferXVV;
import priroVio.gui.tools.ACVContextPresenter;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.context.SpecimenContext;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ChamferXVVNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.profile.validator.ChamferSValidatorNode;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.profile.validator.ChamferXHValidatorNode;

/**
 * Presenter pour la géométrie des Joints en X.
 * 
 */
public class UiChamferXVVPr extends ACVContextPresenter<UiChamferXVV, SpecimenContext> {

    /**
     * Cached talon (S) validator; null until getSValidatorNode() first runs.
     */
    private IValidatorNode<Double> sValidatorNode;
    /**
     * Cached h validator; null until getHValidatorNode() first runs.
     */
    private IValidatorNode<Double> hValidatorNode;

    /**
     * Builder du validator node
     * 
     * @param geometrieNode
     *            geometrieNode
     * @param chamferXVVNode
     *            chamferXVVNode
     * @return IMultiValidatorNode
     */
    public static IMultiValidatorNode buildValidatorNode(GeometrieNode geometrieNode, ChamferXVVNode chamferXVVNode) {
        // Collects seven validators: new S and h checks built against the epaisseur, then the own
        // validators of the spacing, S, angle 1, angle 2 and h nodes.
        IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();

        validatorNode.addValidatorNode(buildSValidatorNode(geometrieNode, chamferXVVNode));
        validatorNode.addValidatorNode(buildHValidatorNode(geometrieNode, chamferXVVNode));

        validatorNode.addValidatorNode(chamferXVVNode.getSpacingNode().getValidatorNode());
        validatorNode.addValidatorNode(chamferXVVNode.getSNode().getValidatorNode());
        validatorNode.addValidatorNode(chamferXVVNode.getAngle1Node().getValidatorNode());
        validatorNode.addValidatorNode(chamferXVVNode.getAngle2Node().getValidatorNode());
        validatorNode.addValidatorNode(chamferXVVNode.getHNode().getValidatorNode());
        return validatorNode;
    }

    /**
     * Builder du validator node de s
     * 
     * @param geometrieNode
     *            geometrieNode
     * @param chamferNode
     *            chamferXVVNode
     * @return IValidatorNode double
     */
    public static IValidatorNode<Double> buildSValidatorNode(GeometrieNode geometrieNode, ChamferXVVNode chamferNode) {
        return new ChamferSValidatorNode(geometrieNode.getEpaisseurNode(), chamferNode.getSNode());
    }

    /**
     * Builder du validator node de h
     * 
     * @param geometrieNode
     *            geometrieNode
     * @param chamferNode
     *            chamferXVVNode
     * @return IValidatorNode double
     */
    public static IValidatorNode<Double> buildHValidatorNode(GeometrieNode geometrieNode, ChamferXVVNode chamferNode) {

        // Unlike the S check, the h check receives the S node along with the epaisseur and h
        // nodes; each call returns a new instance.
        return new ChamferXHValidatorNode(geometrieNode.getEpaisseurNode(), chamferNode.getSNode(), chamferNode.getHNode());
    }

    /**
     * Constructeur
     * 
     * @param component
     *            component
     */
    public UiChamferXVVPr(UiChamferXVV component) {
        super(component);
    }

    /**
     * Permet de récupérer le validator sur le s
     * 
     * @return the sValidatorNode
     */
    public IValidatorNode<Double> getSValidatorNode() {
        // The first call builds from the context's geometry and XVV chamfer nodes; later calls
        // return the cached object.
        if (sValidatorNode == null) {
            sValidatorNode = buildSValidatorNode(getContext().getGeometrieNode(), getContext().getChamferXVVNode());
        }
        return sValidatorNode;
    }

    /**
     * Permet de récupérer le validator sur le h
     * 
     * @return the hValidatorNode
     */
    public IValidatorNode<Double> getHValidatorNode() {
        // Follows the same lazy pattern as the S getter but uses its own field, so the two
        // validators never overwrite each other.
        if (hValidatorNode == null) {
            hValidatorNode = buildHValidatorNode(getContext().getGeometrieNode(), getContext().getChamferXVVNode());
        }
        return hValidatorNode;
    }

    @Override
    public void install() {
        // Base install runs first, then the synchros, which call both lazy getters and so fill
        // both caches.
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
        addSynchro(NodeFactory.getInstance().createMmInchNode(getContext().getChamferXVVNode().getSpacingNode())
                .createSynchro(getComponent().getFtfEcartement(), "value"));

        // The talon value passes through a createMmInchNode wrapper and is checked by the cached S
        // validator.
        addSynchro(NodeFactory.getInstance().createMmInchNode(getContext().getChamferXVVNode().getSNode())
                .createSynchro(getComponent().getFtfTalon(), "value", getSValidatorNode()));

        // Both angles bind straight to their nodes with no unit wrapper and take format arguments
        // (2, 2), while the distance fields below take (2, 3).
        addSynchro(getContext().getChamferXVVNode().getAngle1Node().createSynchro(getComponent().getFtfAngle1(), "value"));
        addSynchro(getContext().getChamferXVVNode().getAngle2Node().createSynchro(getComponent().getFtfAngle2(), "value"));
        
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 2).createSynchro(getComponent().getFtfAngle1(), "DecimalFormat"));
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 2).createSynchro(getComponent().getFtfAngle2(), "DecimalFormat"));

        // h is the second validated field, using the cached h validator built from the epaisseur,
        // S and h nodes.
        addSynchro(NodeFactory.getInstance().createMmInchNode(getContext().getChamferXVVNode().getHNode())
                .createSynchro(getComponent().getFtfH(), "value", getHValidatorNode()));

        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(getComponent().getFtfEcartement(), "DecimalFormat"));
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(getComponent().getFtfH(), "DecimalFormat"));
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(getComponent().getFtfTalon(), "DecimalFormat"));

        // Binding
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblUnitEcartement(), "value"));
        // The spacing, talon and h unit labels all follow the preferences' distance unit node.
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblUnitTalon(), "value"));
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblUnitH(), "value"));

        // Heel width reads getChamferNode(), not the XVV node, and is bound with createUniSynchro
        // rather than createSynchro.
        addSynchro(NodeFactory.getInstance().createMmInchNode(getContext().getChamferNode().getHeelWidthNode())
                .createUniSynchro(getComponent().getFieldHeelWidth(), "value"));
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(getComponent().getFieldHeelWidth(), "DecimalFormat"));
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblUnitHeelWidth(), "value"));
    }

    @Override
    public SpecimenContext createContext() {
        // Unlike the other chamfer panels, this one takes its context from the UiWeldPr presenter,
        // reached through the static ACVPresenter.getPresenter.
        return ACVPresenter.getPresenter(UiWeldPr.class).getContext();
    }

    @Override
    protected void preInitModel() {
    }
}
