/*
 * Binds the material tab of the specimen editor to the material node of the shared specimen
 * context. The name, longitudinal and transverse wave speeds and density are kept in step with
 * their text fields, and the speeds and density pass through unit-converting nodes. Display
 * formats and unit labels follow the distance-unit preference. The converted and switched nodes
 * are created lazily and cached in fields. Static helpers build the same conversion nodes and a
 * combined validator for other callers, and two event handlers open the load and save popups.
 */
package fr.pelnenia.impact.presenter.prepverif.piece;

import priroVio.gui.tools.ACVPresenter;
import fr.pelnenia.impact.context.AChoiceContext;
import fr.pelnenia.impact.context.MaterialChoiceContext;
import fr.pelnenia.impact.context.SpecimenContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.ConvertedNumberNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.SwitchedRONode;
import fr.pelnenia.impact.core.node.model.MateriauNode;
import fr.pelnenia.impact.core.node.model.PieceNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.gui.prepverif.piece.UiMateriau;
import fr.pelnenia.impact.presenter.converter.unit.DensityCentimeterInchConverter;
import fr.pelnenia.impact.presenter.converter.unit.DensityUnitConverter;
import fr.pelnenia.impact.presenter.converter.unit.SpeedMeterInchConverter;
import fr.pelnenia.impact.presenter.converter.unit.SpeedUnitConverter;
import fr.pelnenia.impact.presenter.tools.AContextPresenter;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Piece;

import java.text.DecimalFormat;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Classe Presenter <br/>
 * logiciel IMPACT
 */
public class UiMateriauPr extends AContextPresenter<UiMateriau, SpecimenContext> {

    /**
     * Shared by all instances and built on the first getValidatorNode call, so it stays bound to
     * the piece node the global context held at that moment.
     */
    private static IMultiValidatorNode validatorNode = null;

    public static IMultiValidatorNode getValidatorNode() {
        if (validatorNode == null) {
            validatorNode = buildValidatorNode(DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode());
        }

        return validatorNode;
    }

    /**
     * Merges the validators of the longitudinal speed, transverse speed and density nodes into one
     * multi-validator; the name node is not added.
     */
    public static IMultiValidatorNode buildValidatorNode(PieceNode<Piece> pieceNode) {
        IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();

        MateriauNode materiauNode = pieceNode.getPieceParametriqueNode().getMateriauNode();
        validatorNode.addValidatorNode(materiauNode.getVitesseOndeLNode().getValidatorNode());
        validatorNode.addValidatorNode(materiauNode.getVitesseOndeTNode().getValidatorNode());
        validatorNode.addValidatorNode(materiauNode.getDensityNode().getValidatorNode());

        return validatorNode;
    }

    /**
     * Values seen by the view after unit conversion; each getter creates its node once and then
     * reuses it.
     */
    private ConvertedNumberNode<Double, Double> vitesseOndeLConvertedNode;

    private ConvertedNumberNode<Double, Double> vitesseOndeTConvertedNode;

    private ConvertedNumberNode<Double, Double> densityConvertedNode;

    /**
     * Both switched nodes are keyed on the distance-unit preference node and hold one reference
     * node each for MILIMETER and INCH.
     */
    private SwitchedRONode<EnumUnit, Double> resolutionNode;

    private SwitchedRONode<EnumUnit, DecimalFormat> decimalFormatNode;

    /**
     * DecimalFormat patterns for the speed fields: "0" shows whole numbers in millimetre mode, and
     * "0.###" shows up to three decimals in inch mode (0.23307 shows as 0.233). These match
     * resolutions 1 and 0.001.
     */
    private final String formater4Mm = "0";

    private final String formater4Inch = "0.###";

    public UiMateriauPr(UiMateriau pComponent) {

        super(pComponent);
    }

    @Override
    public void install() {

        super.install();

        // These action names are the same strings as the topics that onMateriauSauvegarder and
        // onMateriauCharger subscribe to below.
        addAction("Equipment_Specimen_MaterialTab_SaveMaterialPopup", getComponent().getBtnSaveAs());
        addAction("Equipment_Specimen_MaterialTab_LoadMaterialPopup", getComponent().getBtnLoad());

        // Onglet Material
        addSynchro(getMateriauNode().getIdNomNode().createSynchro(getComponent().getFtfName(), "value"));
        // The fields bind to the converted nodes rather than the raw material nodes, so edits pass
        // through the meter/inch converter before they reach the model.
        addSynchro(getVitesseOndeLConvertedNode().createSynchro(getComponent().getFtfVitesseOndeL(), "value"));
        addSynchro(getVitesseOndeTConvertedNode().createSynchro(getComponent().getFtfVitesseOndeT(), "value"));
        addSynchro(getDensityConvertedNode().createSynchro(getComponent().getFtfDensity(), "value"));

        // Both speed fields share the single cached format node, so the patterns passed here
        // matter only if this call creates it.
        addSynchro(getDecimalFormatNode(formater4Mm, formater4Inch).createUniSynchro(getComponent().getFtfVitesseOndeL(), "DecimalFormat"));
        addSynchro(getDecimalFormatNode(formater4Mm, formater4Inch).createUniSynchro(getComponent().getFtfVitesseOndeT(), "DecimalFormat"));
        // Density uses the preference-wide format node with arguments 2 and 3 instead of the local
        // switched format.
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(getComponent().getFtfDensity(), "DecimalFormat"));

        // Unit labels follow the distance-unit preference, turned into speed or density unit text
        // by the converter given with each synchro.
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblVitesseLUnit(), "value",
                   new SpeedUnitConverter()));
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblVitesseTUnit(), "value",
                   new SpeedUnitConverter()));
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblDensityUnit(), "value",
                   new DensityUnitConverter()));
    }

    /**
     * @return the resolutionNode
     */
    private IRONode<Double> getResolutionNode(double pDecimal4Mm, double pDecimal4Inh) {

        // Built only on the first call: later calls ignore their arguments and return the cached
        // node, so both speed getters share resolution 1 for millimetre and 0.001 for inch.
        if (this.resolutionNode == null) {
            this.resolutionNode = new SwitchedRONode<>(Double.class, getContext().getPreferencesNode().getDistanceUnitNode());
            this.resolutionNode.addRefNode(EnumUnit.MILIMETER, NodeFactory.getInstance().createExternalNode(Double.valueOf(pDecimal4Mm)));
            this.resolutionNode.addRefNode(EnumUnit.INCH, NodeFactory.getInstance().createExternalNode(Double.valueOf(pDecimal4Inh)));
        }

        return this.resolutionNode;
    }

    /**
     * @return the decimalFormatNode
     */
    private IRONode<DecimalFormat> getDecimalFormatNode(String pDecimal4Mm, String pDecimal4Inh) {

        // Cached like getResolutionNode; the pattern strings are parsed into DecimalFormat objects
        // only when the node is first created.
        if (this.decimalFormatNode == null) {

            this.decimalFormatNode = new SwitchedRONode<>(DecimalFormat.class, getContext().getPreferencesNode().getDistanceUnitNode());
            this.decimalFormatNode.addRefNode(EnumUnit.MILIMETER, NodeFactory.getInstance().createExternalNode(new DecimalFormat(pDecimal4Mm)));
            this.decimalFormatNode.addRefNode(EnumUnit.INCH, NodeFactory.getInstance().createExternalNode(new DecimalFormat(pDecimal4Inh)));

        }
        return this.decimalFormatNode;
    }

    /**
     * @return le noeud de conversion pour la vitesse d'onde longitudinale
     */
    private ConvertedNumberNode<Double, Double> getVitesseOndeLConvertedNode() {

        // On first call this reads the material node through the context and passes this presenter
        // as the IActivity of the converted node.
        if (this.vitesseOndeLConvertedNode == null) {
            this.vitesseOndeLConvertedNode = createVitesseOndeLConvertedNode(getMateriauNode(), getResolutionNode(1, 0.001), this);
        }

        return this.vitesseOndeLConvertedNode;
    }

    public static ConvertedNumberNode<Double, Double> createVitesseOndeLConvertedNode(MateriauNode materiauNode, IRONode<Double> resolutionNode, IActivity activator) {
        return createVitesseOndeConvertedNode(materiauNode.getVitesseOndeLNode(), resolutionNode, activator);
    }

    /**
     * @return le noeud de conversion pour la vitesse d'onde transversale
     */
    private ConvertedNumberNode<Double, Double> getVitesseOndeTConvertedNode() {

        if (this.vitesseOndeTConvertedNode == null) {
            this.vitesseOndeTConvertedNode = createVitesseOndeTConvertedNode(getMateriauNode(), getResolutionNode(1, 0.001), this);
        }

        return this.vitesseOndeTConvertedNode;
    }

    public static ConvertedNumberNode<Double, Double> createVitesseOndeTConvertedNode(MateriauNode materiauNode, IRONode<Double> resolutionNode, IActivity activator) {
        return createVitesseOndeConvertedNode(materiauNode.getVitesseOndeTNode(), resolutionNode, activator);
    }

    /**
     * Shared by both speed factories: wraps the raw speed node with the given resolution and a
     * constant node holding the SpeedMeterInchConverter instance.
     */
    public static ConvertedNumberNode<Double, Double> createVitesseOndeConvertedNode(INumberNode<Double> vitesseOndeNode, IRONode<Double> resolutionNode, IActivity activator) {
        return new ConvertedNumberNode<>(Double.class, vitesseOndeNode, resolutionNode, NodeFactory.getInstance().createExternalNode(SpeedMeterInchConverter.get()),
                                         activator);
    }

    /**
     * @return le noeud de conversion pour la densité
     */
    private ConvertedNumberNode<Double, Double> getDensityConvertedNode() {

        // Unlike the speeds, density takes its resolution from the preferences node and uses
        // DensityCentimeterInchConverter.
        if (this.densityConvertedNode == null) {
            this.densityConvertedNode = new ConvertedNumberNode<>(Double.class, getMateriauNode().getDensityNode(),
                                                                  getContext().getPreferencesNode().getResolutionNode(),
                                                                  NodeFactory.getInstance().createExternalNode(DensityCentimeterInchConverter.get()),
                                                                  this);
        }

        return this.densityConvertedNode;
    }

    /**
     * @return le noeud matériau
     */
    private MateriauNode getMateriauNode() {

        return getContext().getPieceParametriqueNode().getMateriauNode();
    }

    /**
     * Handles the load button's topic. It switches the choice panel's context to INTERNAL mode
     * before putPanel, so the panel is shown in that mode. The cast requires the UiChoixMateriauPr
     * context to be a MaterialChoiceContext.
     */
    @EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_LoadMaterialPopup")
    public void onMateriauCharger(String pTopic, UiMateriauPr pData) {

        MaterialChoiceContext materialChoiceContext = (MaterialChoiceContext) ACVPresenter.getUiPresenter(getComponent().getUiChoixMateriau(), UiChoixMateriauPr.class).getContext();
        materialChoiceContext.setMode(AChoiceContext.ChoiceMode.INTERNAL);

        getFrameImpact().putPanel(getComponent().getUiChoixMateriau());
    }

    @EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_SaveMaterialPopup")
    public void onMateriauSauvegarder(String pTopic, UiMateriauPr pData) {

        getFrameImpact().putPanel(getComponent().getMaterialSaveFileFolderPopup());
    }

    @Override
    protected void preInitModel() {

        // TODO à remplir
    }

    /**
     * Returning the UiPiecePr context means this tab and the piece presenter edit the same
     * SpecimenContext and material node.
     */
    @Override
    protected SpecimenContext createContext() {

        // le contexte est celui défini dans le présenter parent
        return getPresenter(UiPiecePr.class).getContext();
    }
}
