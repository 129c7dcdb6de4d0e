/*
 * Builds the DAC curve shown for the current shot as a list of time-of-flight/gain points taken
 * from one of the calibration amplitude curves of a rafale node. The dependency nodes registered
 * in the constructor drive recomputation. computePropertyValue reads them and folds the shot
 * cursor into a per-plane index when a sector scan is set. It then passes each curve through
 * AlgoDACCurve with the time window and synchronizing time, and copies the points of the first
 * curve that matches. Any failed precondition yields a DacCurve with no points rather than null.
 */
package fr.pelnenia.impact.imagerie.vue.common.dac;

import fr.pelnenia.civavisu.us.common.dac.data.DacCurve;
import fr.pelnenia.civavisu.us.common.dac.data.DacCurve.DacPoint;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.presenter.calibration.calibamp.AlgoDACCurve;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.Curve;
import fr.pelnenia.impact.util.ImpactCalibrationTools;
import fr.pelnenia.impact.util.ImpactTools;

import java.util.ArrayList;
import java.util.List;

public class DacCurveNode extends AComputeNode<DacCurve> {

    private final IRONode<Integer> curseurTir;
    private final IRONode<Double> startNode;
    private final IRONode<Double> rangeNode;
    private final IRONode<Double> synchronizingTimeNode;
    private final RafaleNode rafaleNode;
    private final IRONode<Boolean> visibleNode;
    private final IRONode<Boolean> activationNode;

    public DacCurveNode(RafaleNode rafaleNode, IRONode<Integer> curseurTir, IRONode<Double> startNode, IRONode<Double> rangeNode,
                        IRONode<Double> synchronizingTimeNode, IRONode<Boolean> activationNode, IRONode<Boolean> visibleNode) {
        super(DacCurve.class);

        this.rafaleNode = rafaleNode;
        this.curseurTir = curseurTir;
        this.startNode = startNode;
        this.rangeNode = rangeNode;
        this.visibleNode = visibleNode;
        this.activationNode = activationNode;
        this.synchronizingTimeNode=synchronizingTimeNode;
        // The curves list, its size node, the rafale node and the gates' linearize node are all
        // registered, so an edit to the calibration curves or the rafale invalidates this value;
        // the linearize node is not read in computePropertyValue.
        addDependency(curseurTir);
        addDependency(rafaleNode.getCalibrationAmplitudeNode().getDacNode().getCurvesNode());
        addDependency(rafaleNode.getCalibrationAmplitudeNode().getDacNode().getCurvesNode().getSizeNode());
        addDependency(startNode);
        addDependency(rangeNode);
        addDependency(rafaleNode);
        addDependency(visibleNode);
        addDependency(activationNode);
        addDependency(synchronizingTimeNode);
        addDependency(rafaleNode.getPortesNode().getLinearizeNode());
    }

    @Override
    protected DacCurve computePropertyValue() {
        // Stays empty when any guard below fails, so consumers always receive a DacCurve, possibly
        // with no points.
        List<DacPoint> points = new ArrayList<>();
        if (activationNode.getValue() &&
                visibleNode.getValue() &&
                rafaleNode.getCalibrationAmplitudeNode().getDacNode().getCurvesNode().size() > 0 &&
                startNode.getValue() != null &&
                rangeNode.getValue() != null &&
                curseurTir.getValue() != null) {

            int idTir = curseurTir.getValue();
            double start = startNode.getValue();
            // The window runs from start to start plus range, e.g. start 10 and range 50 give end
            // 60.
            double end = start + rangeNode.getValue();
            boolean manual = ImpactCalibrationTools.isManual(rafaleNode.getCalibrationAmplitudeNode().getValue());
            final double synchronizingTime=synchronizingTimeNode.getValue();
            List<Curve> curves = rafaleNode.getCalibrationAmplitudeNode().getDacNode().getCurvesNode();
            BalayageSectoriel balayageSectoriel = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getBalayageSectorielNode().getValue();
            if (balayageSectoriel != null) {
                int nbPlan = ImpactTools.getNbPlan(balayageSectoriel.getDesorientation());
                int nbTirs = ImpactTools.computeNbTirs(balayageSectoriel);
                // Shot ids count across all planes and integer division gives the shots per plane,
                // e.g. 64 shots on 2 planes gives 32, so cursor 40 maps to curve id 8.
                idTir = idTir % (nbTirs / nbPlan);
            }
            if (curves != null) {
                for (Curve curve : curves) {

                    // Correction de la courbe : Appliquer les bornes temporelles
                    curve = AlgoDACCurve.get().updateCurvePoints(start, end, curve,synchronizingTime, 0d);

                    // In manual mode the first curve matches whatever its shot id; the break keeps
                    // the points of only one curve in the result.
                    if (curve.getIdTir() == idTir || manual) {
                        // Construire une courbe pour le gr object
                        for (int numPoint = 0; numPoint < curve.getNbPoints(); numPoint++) {
                            points.add(new DacPoint(curve.getTofs().get(numPoint), curve.getGains().get(numPoint)));
                        }
                        break;
                    }
                }
            }
        }
        return new DacCurve(points);
    }
}
