/*
 * Presenter for the matrix probe-cutting panel: it binds the element counts, pitches and gaps
 * along the length and the width of the current transducer's matrix cutting node to the panel's
 * fields, and shows the overall length and width computed from them in millimetres or inches.
 * install() creates the synchros and the value listeners, and entryRoutine() fills the two size
 * labels once. Every node is looked up from the global context's current transducer at the moment
 * of the call. A static multi-validator shared by all instances gathers the validators that decide
 * whether this cutting is acceptable, and install() adds one more to it.
 */
package fr.pelnenia.impact.presenter.prepverif.sonde;

import priroVio.gui.tools.ACVPresenter;
import priroVio.gui.tools.CVUnitStringUtilities;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.ConvertedIntegerDoubleNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.MmInchValidatedNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.DecMultiMatricielNode;
import fr.pelnenia.impact.core.node.model.DecoupageNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.gui.prepverif.sonde.UiDecoupageMultiMatriciel;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;
import fr.pelnenia.impact.uimodel.DecMultiMatriciel;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.m2m.capture.license.LICFeature;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class UiDecoupageMultiMatricielPr extends ACVPresenter<UiDecoupageMultiMatriciel> {

    /** Formatteur utilisé pour l'affichage des dimensions en millimètres. */
    private final DecimalFormat formatter = GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("#.##");
    
    /** Formatteur utilisé pour l'affichage des dimensions en pouces. */
    private final DecimalFormat inchFormatter = GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("#.###");
    /**
     * Created in install() and registered on the "value" property of the three inputs of one axis;
     * each recomputes only its own axis's label.
     */
    private PropertyChangeListener updateLongueurPCL;
    private PropertyChangeListener updateLargeurPCL;
    
    /**
     * Static, so one instance serves every presenter of this class; built lazily by
     * getValidatorNode().
     */
    private static IMultiValidatorNode validatorNode;

    /**
     * Builds the node on the first call only, passing -1 to getTransducerNodeAt, and returns the
     * cached node on later calls.
     */
    public static IMultiValidatorNode getValidatorNode() {
        if (validatorNode == null) {
            validatorNode = buildValidatorNode(-1);
        }
        return validatorNode;
    }

    /**
     * Resolves the transducer node from its index and builds the validator with the license check
     * turned on.
     */
    public static IMultiValidatorNode buildValidatorNode(int numTransducer) {
        return buildValidatorNode(getTransducerNodeAt(numTransducer), true);
    }

    /**
     * Combines into one new multi-validator the validators of the width pitch, both element
     * counts, both gaps and the first emission and reception channels. The length pitch is not
     * among them; install() adds it to the shared node only.
     */
    public static IMultiValidatorNode buildValidatorNode(TransducerNode transducerNode, boolean checkLicense) {
        DecMultiMatricielNode decMultiMatricielNode = transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode();
        IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
        validatorNode.addValidatorNode(decMultiMatricielNode.getPitchLargeurNode().getValidatorNode());
        validatorNode.addValidatorNode(decMultiMatricielNode.getNbEltLongueurNode().getValidatorNode());
        validatorNode.addValidatorNode(decMultiMatricielNode.getNbEltLargeurNode().getValidatorNode());
        validatorNode.addValidatorNode(decMultiMatricielNode.getEspaceInterLargeurNode().getValidatorNode());
        validatorNode.addValidatorNode(decMultiMatricielNode.getEspaceInterLongueurNode().getValidatorNode());
        validatorNode.addValidatorNode(decMultiMatricielNode.getFirstChannelEmissionNode().getValidatorNode());
        validatorNode.addValidatorNode(decMultiMatricielNode.getFirstChannelReceptionNode().getValidatorNode());

        // Callers that pass false get a node whose result does not depend on the matrix-probe
        // license feature.
        if (checkLicense) {
            validatorNode.addValidatorNode(getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_Probe_PA_Matrix).getValidatorNode());
        }
        // The probe-type check comes from the linear cutting presenter, so both presenters use the
        // same rule.
        validatorNode.addValidatorNode(UiDecoupageMultiLineairePr.buildProbeTypeValidatorNode(transducerNode));
        return validatorNode;
    }

    /**
     * Constructeur.
     */
    public UiDecoupageMultiMatricielPr(UiDecoupageMultiMatriciel component) {
        super(component);

    }

    /**
     * Recomputes the overall length as element count times pitch minus one gap and writes it in
     * parentheses with its unit. For example, 16 elements at a 0.6 mm pitch with a 0.1 mm gap give
     * 16 × 0.6 − 0.1 = 9.5, shown as "(9.5 mm)" in millimetre mode.
     */
    private void updateLongueurValue() {
        Decoupage dec = getDecoupageNode().getValue();
        // When the current cutting is not a matrix one, the label keeps whatever text it had.
        if ((dec != null) && (dec instanceof DecMultiMatriciel)) {
            DecMultiMatriciel decMulti = (DecMultiMatriciel) dec;
            int nbElement = decMulti.getNbEltLongueur();
            double pitch = decMulti.getPitchLongueur();
            double gap = decMulti.getEspaceInterLongueur();
            // The int count is widened to double, so the product keeps its fraction.
            double longueur = nbElement * pitch -  gap;
            // In inch mode the millimetre result goes through the converter first and is formatted
            // with up to three decimals; otherwise it is formatted with up to two.
            if (getGlobalContext().getPreferencesNode().getDistanceUnitNode().getValue() == EnumUnit.INCH) {
                getComponent().getLblLengthValue().setText("("+ inchFormatter.format(MmInchConverter.get().convertForward(longueur)) + " "+ CVUnitStringUtilities.createLocalizedUnit(EnumUnit.INCH).getValue() + ")");
            }
            else {
                getComponent().getLblLengthValue().setText("("+ formatter.format(longueur) + " "+ CVUnitStringUtilities.createLocalizedUnit(EnumUnit.MILIMETER).getValue() + ")");
            }

        }
    }
    /**
     * Same computation as updateLongueurValue() but with the width count, pitch and gap, written
     * to the width label.
     */
    private void updateLargeurValue() {

        Decoupage dec = getDecoupageNode().getValue();
        if ((dec != null) && (dec instanceof DecMultiMatriciel)) {
            DecMultiMatriciel decMulti = (DecMultiMatriciel) dec;
            int nbElement = decMulti.getNbEltLargeur();
            double pitch = decMulti.getPitchLargeur();
            double gap = decMulti.getEspaceInterLargeur();
            double largeur = nbElement * pitch -  gap;
            if (getGlobalContext().getPreferencesNode().getDistanceUnitNode().getValue() == EnumUnit.INCH) {
                getComponent().getLblWidthValue().setText("("+ inchFormatter.format(MmInchConverter.get().convertForward(largeur)) + " "+ CVUnitStringUtilities.createLocalizedUnit(EnumUnit.INCH).getValue() + ")");
            }
            else {
                getComponent().getLblWidthValue().setText("("+ formatter.format(largeur) + " "+ CVUnitStringUtilities.createLocalizedUnit(EnumUnit.MILIMETER).getValue() + ")");
            }
        }
    }

    @Override
    public void install() {
        super.install();
        updateLargeurPCL = new PresenterPropertyChangeListener(this) {
            @Override
            public void propertyChangeRoutine(final PropertyChangeEvent evt) {
                updateLargeurValue();
            }
        };
        updateLongueurPCL = new PresenterPropertyChangeListener(this) {
            @Override
            public void propertyChangeRoutine(final PropertyChangeEvent evt) {
                updateLongueurValue();
            }
        };
        // The element counts are integer nodes; they are wrapped as Double nodes so the formatted
        // text fields can edit them. The next line gives the field a "0" pattern, so no decimals
        // are shown.
        INumberNode<Double> convertedNbElmtsLengthNode = new ConvertedIntegerDoubleNode(getDecMultiMatricielNode().getNbEltLongueurNode(), NodeFactory.getInstance().getZeroOneConstNode(), this);
        addSynchro(convertedNbElmtsLengthNode.createSynchro(getComponent().getFtfNbElmtsLength(),"value"));
        addSynchro(NodeFactory.getInstance().createExternalNode(ImpactView2DTools.createDecimalFormatWithMode("0", RoundingMode.HALF_UP)).createSynchro(getComponent().getFtfNbElmtsLength(),"DecimalFormat"));
        INumberNode<Double> convertedNbElmtsWidthNode = new ConvertedIntegerDoubleNode(getDecMultiMatricielNode().getNbEltLargeurNode(),NodeFactory.getInstance().getZeroOneConstNode(), this);
        addSynchro(convertedNbElmtsWidthNode.createSynchro(getComponent().getFtfNbElmtsWidth(),"value"));
        addSynchro(NodeFactory.getInstance().createExternalNode(ImpactView2DTools.createDecimalFormatWithMode("0", RoundingMode.HALF_UP)).createSynchro(getComponent().getFtfNbElmtsWidth(),"DecimalFormat"));
        // The pitch and gap nodes are wrapped in MmInchValidatedNode for display in the field; the
        // pitches pass 2 and 3, the gaps 2 and 6.
        addSynchro(new MmInchValidatedNode(getDecMultiMatricielNode().getPitchLongueurNode(),2,3,this).createSynchro(getComponent().getFtfPitchLength(),"value"));
        addSynchro(new MmInchValidatedNode(getDecMultiMatricielNode().getPitchLargeurNode(),2,3,this).createSynchro(getComponent().getFtfPitchWidth(),"value"));
        addSynchro(new MmInchValidatedNode(getDecMultiMatricielNode().getEspaceInterLargeurNode(),2,6,this).createSynchro(getComponent().getFtfGapWidth(),"value"));
        addSynchro(new MmInchValidatedNode(getDecMultiMatricielNode().getEspaceInterLongueurNode(),2,6,this).createSynchro(getComponent().getFtfGapLength(),"value"));
        // Each axis's pitch/gap validator colours both the pitch field and the gap field of that
        // axis, so a bad pair marks both fields.
        addSynchro(getPitchGapLengthValidatorNode().createUniColorSynchro(getComponent().getFtfPitchLength()));
        addSynchro(getPitchGapLengthValidatorNode().createUniColorSynchro(getComponent().getFtfGapLength()));
        addSynchro(getPitchGapWidthValidatorNode().createUniColorSynchro(getComponent().getFtfPitchWidth()));
        addSynchro(getPitchGapWidthValidatorNode().createUniColorSynchro(getComponent().getFtfGapWidth()));


        // This adds to the static shared node, not to a node built directly through
        // buildValidatorNode.
        getValidatorNode().addValidatorNode(getDecMultiMatricielNode().getPitchLongueurNode().getValidatorNode());
        // Each of the six inputs triggers a recomputation of its own axis label. The labels are
        // not recomputed when the unit preference changes; that happens only here or in
        // entryRoutine().
        getDecMultiMatricielNode().getNbEltLargeurNode().addPropertyChangeListener("value", updateLargeurPCL);
        getDecMultiMatricielNode().getPitchLargeurNode().addPropertyChangeListener("value", updateLargeurPCL);
        getDecMultiMatricielNode().getEspaceInterLargeurNode().addPropertyChangeListener("value", updateLargeurPCL);
        getDecMultiMatricielNode().getNbEltLongueurNode().addPropertyChangeListener("value", updateLongueurPCL);
        getDecMultiMatricielNode().getPitchLongueurNode().addPropertyChangeListener("value", updateLongueurPCL);
        getDecMultiMatricielNode().getEspaceInterLongueurNode().addPropertyChangeListener("value", updateLongueurPCL);

        // The four unit labels follow the distance-unit preference through synchros.
        addSynchro(getGlobalContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblUnitGapWidth(), "value"));
        addSynchro(getGlobalContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblUnitGapLength(), "value"));
        addSynchro(getGlobalContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblUnitPitchWidth(), "value"));
        addSynchro(getGlobalContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblUnitPitchLength(), "value"));
        
        // Both element-count fields display the transducer channel validity state through their
        // "enumValidityState" property.
        addSynchro(getGlobalContext().getTransducerChannelValidatyNode().createUniSynchro(getComponent().getFtfNbElmtsLength(), "enumValidityState"));
        addSynchro(getGlobalContext().getTransducerChannelValidatyNode().createUniSynchro(getComponent().getFtfNbElmtsWidth(), "enumValidityState"));
    }
    
    @Override
    protected void entryRoutine() {
        super.entryRoutine();
        updateLargeurValue();
        updateLongueurValue();
    }

    @Override
    protected void preInitModel() {
    }
    
    /**
     * Looked up again on every call from the current transducer. Listeners and synchros made in
     * install() stay on the nodes that were current at that time.
     */
    private static DecMultiMatricielNode getDecMultiMatricielNode(){
        return getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode();
    }
    
    private static DecoupageNode<Decoupage> getDecoupageNode(){
        return getGlobalContext().getCurrentTransducerNode().getSondeNode().getDecoupageNode();
    }
    
    /**
     * Built lazily, once for each instance. Each stays bound to the pitch and gap nodes of the
     * transducer that was current at its first getter call.
     */
    private IValidatorNode<Double> pitchGapLengthValidatorNode;
    private IValidatorNode<Double> pitchGapWidthValidatorNode;
    
    /**
     * Builds the length-axis pitch/gap validator through the linear presenter's helper on the
     * first call and reuses it afterwards.
     */
    public IValidatorNode<Double> getPitchGapLengthValidatorNode() {
        if(pitchGapLengthValidatorNode == null){
            pitchGapLengthValidatorNode = UiDecoupageMultiLineairePr.buildPitchGapValidatorNode(getDecMultiMatricielNode().getPitchLongueurNode(), getDecMultiMatricielNode().getEspaceInterLongueurNode());
        }
        return pitchGapLengthValidatorNode;
    }
    
    /**
     * Width-axis counterpart of getPitchGapLengthValidatorNode(), built from the width pitch and
     * width gap nodes.
     */
    public IValidatorNode<Double> getPitchGapWidthValidatorNode() {
        if(pitchGapWidthValidatorNode == null){
            pitchGapWidthValidatorNode = UiDecoupageMultiLineairePr.buildPitchGapValidatorNode(getDecMultiMatricielNode().getPitchLargeurNode(), getDecMultiMatricielNode().getEspaceInterLargeurNode());
        }
        return pitchGapWidthValidatorNode;
    }
}
