/*
 * Navigation context for calibrating the piece's L and T wave speeds during a time calibration.
 * Almost every getter delegates to the CalibrationTempsNode, obtained by casting the base class's
 * clone node. The parametric piece node is held separately and is written only by validate.
 * validate copies each speed into the piece's material, but only when that speed's calibrated flag
 * is set. It then marks the step as validated. Units and number formats come from the preferences
 * node, and the current salvo comes from the global context. The TOFD flag is a computed node
 * built on first request and then reused.
 */
package fr.pelnenia.impact.context;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.core.node.model.CalibrationTempsNode;
import fr.pelnenia.impact.core.node.model.EnumConnectorNode;
import fr.pelnenia.impact.core.node.model.EnumEtatEtapeNode;
import fr.pelnenia.impact.core.node.model.EnumTypeOndeNode;
import fr.pelnenia.impact.core.node.model.GainNode;
import fr.pelnenia.impact.core.node.model.MateriauNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.uimodel.CalibrationTemps;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.util.ImpactTools;

import java.text.DecimalFormat;

/**
 * Contexte de navigation de la calibration des vitesses de la pièce.
 */
public class SpecimenSpeedContext extends ANavigationContext<CalibrationTemps> {

    // Attributs
    private final PieceParametriqueNode pieceNode;
    /**
     * Stays null until the first getIsTofdNode call, which builds the node and caches it here.
     */
    private IRONode<Boolean> isTofdNode;

    @Override
    public void validate() {
        // The base validation runs before the speeds are copied into the material.
        super.validate();

        // The flag is unboxed into a primitive here, so the node must hold a non-null value.
        boolean vitesseOndeLCalibrated = getVitesseOndeLCalibratedNode().getValue();
        // A speed reaches the material only when it is marked calibrated. Otherwise the material
        // keeps its previous speed and flag. This code only ever sets the material's flag to true,
        // never back to false.
        if (vitesseOndeLCalibrated) {
            pieceNode.getMateriauNode().getVitesseOndeLNode().setValue(getVitesseOndeLNode().getValue());
            pieceNode.getMateriauNode().getVitesseOndeLCalibratedNode().setValue(vitesseOndeLCalibrated);
        }
        // The T speed is handled independently: for example, with L calibrated and T not, only the
        // L speed and flag are copied.
        boolean vitesseOndeTCalibrated = getVitesseOndeTCalibratedNode().getValue();
        if (vitesseOndeTCalibrated) {
            pieceNode.getMateriauNode().getVitesseOndeTNode().setValue(getVitesseOndeTNode().getValue());
            pieceNode.getMateriauNode().getVitesseOndeTCalibratedNode().setValue(vitesseOndeTCalibrated);
        }

        // The step is marked VALIDE even when neither speed was calibrated.
        getEnumEtatEtapNode().setValue(EnumEtatEtape.VALIDE);
    }

    // Constructeur
    /**
     * Constructeur.
     *
     * @param calibrationTempsNode Le {@link CalibrationTempsNode} sous-jacent.
     * @param pieceNode            Le {@link PieceParametriqueNode} associé.
     */
    public SpecimenSpeedContext(CalibrationTempsNode calibrationTempsNode, PieceParametriqueNode pieceNode) {
        // The piece node is kept outside the base context; validate writes to it directly.
        super(calibrationTempsNode, CalibrationTemps.class);
        this.pieceNode = pieceNode;
    }

    private CalibrationTempsNode getCalibrationTempsNode() {
        return (CalibrationTempsNode) getCloneNode();
    }

    @Override
    public IRONode<Boolean> getIsTofdNode() {
        if (isTofdNode == null) {
            AComputeNode<Boolean> result = new AComputeNode<>(Boolean.class) {
                @Override
                protected Boolean computePropertyValue() {
                    // Returns false when there is no transducer or no probe, so that isTOFD is
                    // never called without a probe.
                    if (getTransducerNode().getValue() == null || getTransducerNode().getSondeNode().getValue() == null)
                        return false;
                    return ImpactTools.isTOFD(getTransducerNode().getValue());
                }
            };
            // The dependency path is resolved once, at creation, through the transducer's probe
            // configuration, and it is the only dependency registered for this computed node.
            result.addDependency(getTransducerNode().getSondeNode().getConfigurationSondeNode().getConfigSondeTOFDNode());
            isTofdNode = result;
        }
        return isTofdNode;
    }

    public EnumConnectorNode getEnumConnectorNode() {
        return getCalibrationTempsNode().getEnumConnectorNode();
    }

    public INavigationParameterNodes getNavigationParameterNodes() {
        // The calibration node itself acts as the navigation parameter set.
        return getCalibrationTempsNode();
    }

    /**
     * Returns the node given to the constructor, not a node obtained from the base context.
     */
    public PieceParametriqueNode getPieceNode() {
        return pieceNode;
    }

    public MateriauNode getMateriauNode() {
        return getPieceNode().getMateriauNode();
    }

    /**
     * These are the calibration's own speeds; they stay separate from the material's speeds until
     * validate copies them.
     */
    public DoublePropertyNode getVitesseOndeLNode() {
        return getCalibrationTempsNode().getVitesseOndeLNode();
    }

    public DoublePropertyNode getVitesseOndeTNode() {
        return getCalibrationTempsNode().getVitesseOndeTNode();
    }

    public BooleanPropertyNode getVitesseOndeLCalibratedNode() {
        return getCalibrationTempsNode().getVitesseOndeLCalibratedNode();
    }

    public BooleanPropertyNode getVitesseOndeTCalibratedNode() {
        return getCalibrationTempsNode().getVitesseOndeTCalibratedNode();
    }

    /**
     * Renvoie le {@link PorteNode}.
     *
     * @return Le {@link PorteNode}.
     */
    public PorteNode getPorteNode() {
        return getCalibrationTempsNode().getPorteNode();
    }

    public DoublePropertyNode getTempsNode() {
        return getCalibrationTempsNode().getTempsNode();
    }

    public DoublePropertyNode getDistanceReflecteurNode() {
        return getCalibrationTempsNode().getDistanceReflecteurNode();
    }

    public DoublePropertyNode getD1Node() {
        return getCalibrationTempsNode().getD1Node();
    }

    public DoublePropertyNode getD2Node() {
        return getCalibrationTempsNode().getD2Node();
    }

    public IntegerPropertyNode getNbElementsNode() {
        return getCalibrationTempsNode().getNbElementsNode();
    }

    public IntegerPropertyNode getEmissionChannelNode() {
        return getCalibrationTempsNode().getEmissionChannelNode();
    }

    public IntegerPropertyNode getReceptionChannelNode() {
        return getCalibrationTempsNode().getReceptionChannelNode();
    }

    @Override
    public DoublePropertyNode getDepartNode() {
        return getCalibrationTempsNode().getDepartNode();
    }

    @Override
    public DoublePropertyNode getProfondeurNode() {
        return getCalibrationTempsNode().getProfondeurNode();
    }

    @Override
    public GainNode getGainNode() {
        return getCalibrationTempsNode().getGainNode();
    }

    public EnumTypeOndeNode getEnumTypeOndeNode() {
        return getCalibrationTempsNode().getEnumTypeOndeNode();
    }

    public EnumEtatEtapeNode getEnumEtatEtapNode() {
        // The step state lives under getEtatNode on the calibration node.
        return getCalibrationTempsNode().getEtatNode();
    }

    public TransducerNode getTransducerNode() {
        return getCalibrationTempsNode().getTransducerNode();
    }

    @Override
    public INumberNode<Double> getGainAnaElementaireNode() {
        // Both gain sub-nodes are read from the calibration node's GainNode, the same one that
        // getGainNode returns.
        return getCalibrationTempsNode().getGainNode().getGainAnaElementaireNode();
    }

    @Override
    public INumberNode<Double> getGainNumSommeNode() {
        return getCalibrationTempsNode().getGainNode().getGainNumSommeNode();
    }

    @Override
    public IRONode<EnumUnit> getDistanceUnitNode() {
        // The distance unit, the general unit and the decimal format all come from the preferences
        // node, not from the calibration.
        return getPreferencesNode().getDistanceUnitNode();
    }


    @Override
    public IRONode<EnumUnit> getEnumUnitNode() {
        return getPreferencesNode().getEnumUnitNode();
    }


    @Override
    public INode<DecimalFormat> getDistanceDFNode() {
        return getPreferencesNode().getDecimalFormatNode();
    }

    @Override
    public IRONode<Double> getSamplingFrequencyNode() {
        // Reached through the transducer's hardware settings, so it changes with the chosen
        // transducer.
        return getTransducerNode().getReglageHardTransducerNode().getSamplingFrequencyNode();
    }

    @Override
    public RafaleNode getCurrentRafaleNode() {
        // Read from the global context, not from this calibration.
        return DefaultContext.getGlobalContext().getCurrentRafaleNode();
    }
}
