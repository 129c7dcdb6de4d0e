/*
 * Validates a scan configuration by checking that, for each shot angle of the scan, the sine of
 * the angle times the ratio vitesseSabot / vitessePiece does not exceed one. Dependencies on the
 * angle, shot-count and wave-type nodes of the scan sub-nodes, and on the three velocity nodes,
 * make the check rerun when any of them changes. The check applies only when the scan sub-node
 * holding a value matches the scan type given at construction. Otherwise, and for a null scan, the
 * validator reports the scan as valid.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.gui.calibration.calibbal.UiCalibrationBalayage;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.util.ImpactTools;

public class RefractionValidatorNode extends AValidatorNode<Balayage> {
    
    private final UiCalibrationBalayage.EnumTypeBalayage typeBalayage;
    private final DoublePropertyNode vitesseSabotNode;
    private final DoublePropertyNode vitessePieceTNode;
    private final DoublePropertyNode vitessePieceLNode;
    private final BalayageNode<Balayage> balayageNode;
    
    public RefractionValidatorNode(
            BalayageNode<Balayage> balayageNode,
            DoublePropertyNode vitesseSabotNode,
            DoublePropertyNode vitessePieceLNode,
            DoublePropertyNode vitessePieceTNode,
            IActivity activity,
            UiCalibrationBalayage.EnumTypeBalayage typeBalayage) {
        
        super(balayageNode, activity);
        
        addDependency(balayageNode.getBalayageSectorielNode().getAngleDebutNode());
        addDependency(balayageNode.getBalayageSectorielNode().getAngleFinNode());
        addDependency(balayageNode.getBalayageSectorielNode().getNbTirNode());
        addDependency(balayageNode.getBalayageElectroniqueNode().getAngleNode());
        addDependency(balayageNode.getBalayageCompoundNode().getAngleDebutNode());
        addDependency(balayageNode.getBalayageCompoundNode().getAngleFinNode());
        addDependency(balayageNode.getBalayageCompoundNode().getAngleStepNode());
        addDependency(balayageNode.getTypeOndeNode());
        
        addDependency(vitessePieceLNode);
        addDependency(vitessePieceTNode);
        addDependency(vitesseSabotNode);
        
        this.vitessePieceTNode = vitessePieceTNode;
        this.vitessePieceLNode = vitessePieceLNode;
        this.vitesseSabotNode = vitesseSabotNode;
        this.typeBalayage = typeBalayage;
        this.balayageNode = balayageNode;
    }
    
    @Override
    public boolean verify(Balayage balayage) {
        if (!isActive()) {
            // An inactive validator accepts every value, so only the validator matching the active
            // scan type can reject it.
            return true;
        }
        if (balayage == null) {
            return true;
        }

        boolean isValid = true;
        
        // Each scan type supplies a shot count, an angular step and a start angle; other types,
        // FTP included, skip the check and stay valid.
        switch(typeBalayage) {
        case ELECTRONIQUE:
            // The electronic scan is checked as a single shot at its angle, hence a count of 1 and
            // a step of 0.
            isValid = isRefractionValid(
                    1, 
                    0., 
                    balayageNode.getBalayageElectroniqueNode().getAngleNode().getValue().doubleValue());
            break;
        case SECTORIEL:
            // The sectorial shot count is computed from the scan itself rather than read from the
            // nbTir node.
            isValid = isRefractionValid(
                    ImpactTools.computeNbTirs((BalayageSectoriel) balayage),
                    balayageNode.getBalayageSectorielNode().getPasAngulaireNode().getValue().doubleValue(),
                    balayageNode.getBalayageSectorielNode().getAngleDebutNode().getValue().doubleValue());
            break;
        case COMPOUND:
            // These compound values are unboxed, so the shot count and step nodes must hold
            // non-null values here.
            isValid = isRefractionValid(
                    balayageNode.getBalayageCompoundNode().getNbTirNode().getValue(),
                    balayageNode.getBalayageCompoundNode().getAngleStepNode().getValue(),
                    balayageNode.getBalayageCompoundNode().getAngleDebutNode().getValue().doubleValue());
            break;
        default:
            break;
        }

        return isValid;
    }
    
    private boolean isRefractionValid(int nbTirs, double pasAngulaire, double angleDebut) {
        // Without the vitesseSabot value nothing can be checked, so the scan is accepted.
        if (vitesseSabotNode.getValue() == null) {
            return true;
        }
        Double sinAngleIncident = 0.;

        // The wave type selects the part velocity: ONDE_L uses the L node, and any other type,
        // null included, uses the T node.
        Double vitessePiece = balayageNode.getTypeOndeNode().getValue() == EnumTypeOnde.ONDE_L ?
                vitessePieceLNode.getValue() :
                vitessePieceTNode.getValue();
        if (vitessePiece == null) {
            return true;
        }
        Double rapportVitesse = vitesseSabotNode.getValue() / vitessePiece;

        // Each index i produced by MathUtil.count(nbTirs) gives a shot at angleDebut + i *
        // pasAngulaire degrees.
        for (int i : MathUtil.count(nbTirs)) {
            sinAngleIncident = Math.sin(Math.toRadians(angleDebut + i * pasAngulaire)) * rapportVitesse;

            // Example: with ratio 3240 / 2330 ≈ 1.39, a 40° shot gives 0.643 × 1.39 ≈ 0.89 and
            // passes, while a 50° shot gives 0.766 × 1.39 ≈ 1.07 and fails. A sine above one has
            // no real angle.
            if (sinAngleIncident > 1) {
                return false;
            }
        }

        return true;

    }

    /**
     * The first non-null sub-scan, checked in the order electronic, sectorial, compound, FTP,
     * decides which type is active; if none is set, the validator is inactive.
     */
    protected boolean isActive() {
        if (balayageNode.getBalayageElectroniqueNode().getValue() != null) {
            return typeBalayage == UiCalibrationBalayage.EnumTypeBalayage.ELECTRONIQUE;
        }
        else if (balayageNode.getBalayageSectorielNode().getValue() != null) {
            return typeBalayage == UiCalibrationBalayage.EnumTypeBalayage.SECTORIEL;
        }
        else if (balayageNode.getBalayageCompoundNode().getValue() != null) {
            return typeBalayage == UiCalibrationBalayage.EnumTypeBalayage.COMPOUND;
        }
        else if (balayageNode.getFTPNode().getValue() != null) {
            return typeBalayage == UiCalibrationBalayage.EnumTypeBalayage.FTP;
        }
        return false;
    }
}
