package fr.pelnenia.impact.imagerie.vue.view0d;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.DesorientationNode;
import fr.pelnenia.impact.core.node.model.IndicatorNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.imagerie.algo.pic.AlgoIndicatorDisplay;
import fr.pelnenia.impact.imagerie.algo.pic.PeakIndicator;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentials;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.EnumAlgoType;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;

import javax.swing.SwingUtilities;

/** Vue d'un {@link AlgoIndicatorDisplay indicateur}.
 * <br>
 */
public class IndicatorView extends AViewAlgo0D<PeakIndicator, AlgoIndicatorDisplay> {

    private final IndicatorNode indicatorNode;

    /**
     *
     * @param idName Ident de l'algorithme associé à cette vue, cet ident idname doit vérifier : {@link fr.pelnenia.impact.imagerie.algo.common.IIdentifier#identifier(int, int) IIdentifier.identifier(salvoId, gateId)}
     * @param viewEssentials Gestionnaire de la vue
     * @param salvoId Id du salve associé à l'algorithme
     * @param gateId Id de la porte pour laquelle on requiert le résultat
     * @param algo Algorithme
     * @param indicatorNode Noeud recevant le résultat de l'indicateur
     */
    public IndicatorView(String idName, IViewEssentials viewEssentials, int salvoId, int gateId, AlgoIndicatorDisplay algo, IndicatorNode indicatorNode) {
        super(idName, viewEssentials, salvoId, gateId, algo);
        this.indicatorNode = indicatorNode;
    }

    @Override
    protected void requestRepaintAlgoResult(PeakIndicator result) {
        // A null result updates nothing, but repaintDone is still signalled so the refresh cycle
        // is not left waiting.
        if (result == null) {
            repaintDone();
            return;
        }
        SwingUtilities.invokeLater(new Runnable() {
            // exécution dans l'ihm
            @Override
            public void run() {
                // Runs on the Swing event thread because it writes UI nodes; both counts come from
                // the salvo's rafale, and nbPlan is assumed non-zero since it divides the total
                // number of shots.
                int nbPlan = ImpactTools.getNbPlan(getDesorientationNode(indicatorNode.getSalvoNode().getValue()).getValue());
                // Shots per plane: e.g. 12 shots over 3 planes gives nbTir = 4, so a raw shot
                // index of 9 is shown as 9 % 4 = 1.
                int nbTir = ImpactTools.computeNbTirs(getRafaleNode(indicatorNode.getSalvoNode().getValue()).getValue()) / nbPlan;

                // set the gate's result
                indicatorNode.getGateResultNode().setValue(result.getGate());

                // A NaN value marks an invalid result; the node then receives null instead of NaN.
                if (!Double.isNaN(result.getValue())) {
                    // le résultat est valide
                    indicatorNode.getValueNode().setValue(result.getValue());
                    indicatorNode.getShotNode().setValue(result.getShot() % nbTir);
                    indicatorNode.getSkewNode().setValue(result.getSkew());
                } else {
                    indicatorNode.getValueNode().setValue(null);
                    // For a PEAK indicator the shot and skew stay meaningful even without a value,
                    // so they are still published; other types clear the shot.
                    if(indicatorNode.getAlgoTypeNode().getValue() == EnumAlgoType.PEAK) {
                        indicatorNode.getShotNode().setValue(result.getShot() % nbTir);
                        indicatorNode.getSkewNode().setValue(result.getSkew());
                    } else {
                        indicatorNode.getShotNode().setValue(null);
                    }
                }
                repaintDone();
            }
        });
    }

    /**
     * @return the rafale list node
     */
    private static ListPropertyNode<Rafale> getRafaleListNode() {
        return DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode();
    }

    /**
     * @param idx
     * @return the rafale node at idx
     */
    private static RafaleNode getRafaleNode(int idx) {
        // Cast assumes every entry of the rafale list is a RafaleNode.
        return (RafaleNode)getRafaleListNode().getNodeAt(Rafale.class, idx);
    }

    /**
     * @param idx
     * @return the balayage node at idx
     */
    private static BalayageNode<Balayage> getBalayageNode(int idx) {
        return getRafaleNode(idx).getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
    }

    /**
     * @param idx
     * @return the desorientation node at idx
     */
    private static DesorientationNode getDesorientationNode(int idx) {
        return getBalayageNode(idx).getBalayageSectorielNode().getDesorientationNode();
    }

    /**
     * Clears the published shot after the parent releases, so no stale shot is left once the view
     * is gone.
     */
    @Override
    public void releaseResources() {
        // appel à la méthode de la classe mère
        super.releaseResources();
        // puis relache les ressources.
        indicatorNode.getShotNode().setValue(null);
    }
}
