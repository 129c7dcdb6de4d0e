/*
 * Binds the specimen material tab to the material part of the shared specimen model. The material
 * name and the longitudinal and transverse wave speeds go to formatted fields, and the
 * distance-unit preference drives the speed labels, the display format and the rounding
 * resolution. Each speed field goes through a ConvertedNumberNode that combines the stored speed
 * node, a unit-switched resolution node and SpeedMeterInchConverter. Those nodes and the switched
 * nodes are created on first use and cached in fields. The save and load buttons publish topics
 * that the two subscriber methods handle by opening popups on the main frame.
 */
package fr.pelnenia.impact.presenter.prepverif.piece;

import priroVio.gui.tools.ACVContextPresenter;
import priroVio.gui.tools.ACVPresenter;
import priroVio.presenter.panels.assistants.specimen.UiSpecimenPr;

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
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.gui.prepverif.piece.UiMaterial;
import fr.pelnenia.impact.presenter.converter.unit.SpeedMeterInchConverter;
import fr.pelnenia.impact.presenter.converter.unit.SpeedUnitConverter;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.text.DecimalFormat;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiMaterialPr extends ACVContextPresenter<UiMaterial, SpecimenContext> {

    /**
     * Built once from the global context on the first call to getValidatorNode, then shared by
     * every instance of this presenter. buildValidatorNode builds a fresh node for any piece
     * passed to it instead.
     */
    private static IMultiValidatorNode validatorNode = null;

    private ConvertedNumberNode<Double, Double> vitesseOndeLConvertedNode;
    private ConvertedNumberNode<Double, Double> vitesseOndeTConvertedNode;
    /**
     * Shared by both speed converted nodes and created on the first call to getResolutionNode.
     */
    private SwitchedRONode<EnumUnit, Double> resolutionNode;
    private SwitchedRONode<EnumUnit, DecimalFormat> decimalFormatNode;

    /**
     * DecimalFormat pattern for millimetres, with no fraction digits, so 1234.5678 shows as 1235.
     */
    private final String formater4Mm = "0";
    /**
     * DecimalFormat pattern for inches, with up to three fraction digits and trailing zeros
     * dropped, so 1234.5678 shows as 1234.568 and 2.5 shows as 2.5. Three digits matches the 0.001
     * inch resolution passed to getResolutionNode.
     */
    private final String formater4Inch = "0.###";

    public UiMaterialPr(UiMaterial component) {
        super(component);
    }

    public static IMultiValidatorNode getValidatorNode() {
        if (validatorNode == null) {
            validatorNode = buildValidatorNode(DefaultContext.getGlobalContext().getImpactNode()
                                                             .getPrepVerifNode()
                                                             .getPieceNode()
                                                             .getPieceParametriqueNode());
        }
        return validatorNode;
    }

    /**
     * Gathers the validator nodes of the material's longitudinal speed, transverse speed and
     * density into a new multi-validator. Unlike getValidatorNode, it caches nothing, so each call
     * yields a separate node.
     */
    public static IMultiValidatorNode buildValidatorNode(PieceParametriqueNode pieceNode) {
        IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();

        MateriauNode materiauNode = pieceNode.getMateriauNode();
        validatorNode.addValidatorNode(materiauNode.getVitesseOndeLNode().getValidatorNode());
        validatorNode.addValidatorNode(materiauNode.getVitesseOndeTNode().getValidatorNode());
        validatorNode.addValidatorNode(materiauNode.getDensityNode().getValidatorNode());

        return validatorNode;
    }

    @Override
    protected void preInitModel() {

    }

    @Override
    public SpecimenContext createContext() {
        // Reuses the context of the UiSpecimenPr presenter, so this tab reads and writes the same
        // SpecimenContext as the specimen assistant.
        return ACVPresenter.getPresenter(UiSpecimenPr.class).getContext();
    }

    @Override
    public void install() {
        super.install();

        // These topic names are the ones subscribed to by onMateriauSauvegarder and
        // onMateriauCharger below, which is how the buttons reach those handlers.
        addAction("Equipment_Specimen_MaterialTab_SaveMaterialPopup", getComponent().getBtnSaveAs());
        addAction("Equipment_Specimen_MaterialTab_LoadMaterialPopup", getComponent().getBtnLoad());

        // Nom du matériau
        addSynchro(getMateriauNode().getIdNomNode().createSynchro(getComponent().getFtfMaterialName(), "value"));

        // The speed fields are bound to the converted nodes rather than to the raw material nodes.
        // The shown value therefore passes through the unit converter, with resolution 1 for
        // millimetres and 0.001 for inches.
        addSynchro(getVitesseOndeLConvertedNode().createSynchro(getComponent().getFtfLwSpeed(), "value"));
        addSynchro(getVitesseOndeTConvertedNode().createSynchro(getComponent().getFtfSwSpeed(), "value"));

        //	0 si mm, 0.### si inch
        addSynchro(getDecimalFormatNode(formater4Mm, formater4Inch).createUniSynchro(getComponent().getFtfLwSpeed(), "DecimalFormat"));
        addSynchro(getDecimalFormatNode(formater4Mm, formater4Inch).createUniSynchro(getComponent().getFtfSwSpeed(), "DecimalFormat"));

        // On place le texte DistanceUnit dans les labels
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblLwSpeedUnit(), "value", new SpeedUnitConverter()));
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblSwSpeedUnit(), "value", new SpeedUnitConverter()));
    }

    /**
     * The arguments are only used on the first call. Later calls return the cached node whatever
     * values are passed, so both speed nodes share the resolutions 1 and 0.001.
     */
    private IRONode<Double> getResolutionNode(double decimal4Mm, double decimal4Inch) {
        if (resolutionNode == null) {
            // Keyed on the distance-unit preference node, with one constant registered for
            // MILIMETER and one for INCH. No other EnumUnit gets a value here.
            resolutionNode = new SwitchedRONode<>(Double.class, getContext().getPreferencesNode().getDistanceUnitNode());
            resolutionNode.addRefNode(EnumUnit.MILIMETER, NodeFactory.getInstance().createExternalNode(decimal4Mm));
            resolutionNode.addRefNode(EnumUnit.INCH, NodeFactory.getInstance().createExternalNode(decimal4Inch));
        }
        return resolutionNode;
    }

    /**
     * Follows the same caching rule as getResolutionNode. install calls it twice with the same
     * patterns, and the second call returns the node made by the first, so both speed fields share
     * one pair of DecimalFormat instances.
     */
    private IRONode<DecimalFormat> getDecimalFormatNode(String decimal4Mm, String decimal4Inch) {
        if (decimalFormatNode == null) {
            decimalFormatNode = new SwitchedRONode<>(DecimalFormat.class, getContext().getPreferencesNode().getDistanceUnitNode());
            decimalFormatNode.addRefNode(EnumUnit.MILIMETER, NodeFactory.getInstance().createExternalNode(new DecimalFormat(decimal4Mm)));
            decimalFormatNode.addRefNode(EnumUnit.INCH, NodeFactory.getInstance().createExternalNode(new DecimalFormat(decimal4Inch)));
        }
        return decimalFormatNode;
    }

    private ConvertedNumberNode<Double, Double> getVitesseOndeLConvertedNode() {
        if (vitesseOndeLConvertedNode == null) {
            vitesseOndeLConvertedNode = createVitesseOndeLConvertedNode(getMateriauNode(), getResolutionNode(1, 0.001), this);
        }
        return vitesseOndeLConvertedNode;
    }

    public static ConvertedNumberNode<Double, Double> createVitesseOndeLConvertedNode(MateriauNode materiauNode,
                                                                                      IRONode<Double> resolutionNode,
                                                                                      IActivity activator) {
        return createVitesseOndeConvertedNode(materiauNode.getVitesseOndeLNode(), resolutionNode, activator);
    }

    private ConvertedNumberNode<Double, Double> getVitesseOndeTConvertedNode() {
        if (vitesseOndeTConvertedNode == null) {
            vitesseOndeTConvertedNode = createVitesseOndeTConvertedNode(getMateriauNode(), getResolutionNode(1, 0.001), this);
        }
        return vitesseOndeTConvertedNode;
    }

    public static ConvertedNumberNode<Double, Double> createVitesseOndeTConvertedNode(MateriauNode materiauNode,
                                                                                      IRONode<Double> resolutionNode,
                                                                                      IActivity activator) {
        return createVitesseOndeConvertedNode(materiauNode.getVitesseOndeTNode(), resolutionNode, activator);
    }

    /**
     * Both speed nodes are built here from the stored speed, the resolution node,
     * SpeedMeterInchConverter wrapped as an external node, and the activator. The getters above
     * pass this presenter as the activator. Being public and static, it can build the same kind of
     * node for any material.
     */
    public static ConvertedNumberNode<Double, Double> createVitesseOndeConvertedNode(INumberNode<Double> vitesseOndeNode,
                                                                                     IRONode<Double> resolutionNode,
                                                                                     IActivity activator) {
        return new ConvertedNumberNode<>(Double.class, vitesseOndeNode, resolutionNode, NodeFactory.getInstance().createExternalNode(SpeedMeterInchConverter.get()), activator);
    }

    private MateriauNode getMateriauNode() {
        return getContext().getPieceParametriqueNode().getMateriauNode();
    }

    @EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_LoadMaterialPopup")
    public void onMateriauCharger(final String topic, final UiMaterialPr data) {
        // The material chooser's mode is set to INTERNAL before its panel is put on the frame, so
        // it opens in that mode on every load request.
        UiChoixMateriauPr uiController = ACVPresenter.getUiPresenter(getComponent().getUiChoixMateriau(), UiChoixMateriauPr.class);
        uiController.getContext().setMode(AChoiceContext.ChoiceMode.INTERNAL);
        getFrameImpact().putPanel(getComponent().getUiChoixMateriau());
    }

    @EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_SaveMaterialPopup")
    public void onMateriauSauvegarder(final String topic, final UiMaterialPr data) {
        getFrameImpact().putPanel(getComponent().getMaterialSaveFileFolderPopup());
    }

}
