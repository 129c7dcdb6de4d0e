package fr.pelnenia.impact.imagerie.vue.view0d;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.imagerie.algo.encoder.MdrAlgo;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentials;

import javax.swing.SwingUtilities;

public class MdrView extends AViewAlgo0D<MdrAlgo.Result, MdrAlgo> {

    private final INode<Boolean> alarmNode;

    private long lastTime = -1;
    private final double timeAlarm;

    /**
     *
     * @param idName Ident de l'algorithme associé à cette vue, cet ident idname doit vérifier : {@link fr.pelnenia.impact.imagerie.algo.common.IIdentifier#identifier(int, int) IIdentifier.identifier(salvoId, gateId)}
     * @param viewEssentials Gestionnaire de la vue
     * @param salvoId Id du salve associé à l'algorithme
     * @param gateId Id de la porte pour laquelle on requiert le résultat
     * @param alarmNode Noeud sur lequel l'alarme est positionnée
     * @param algo Algorithme
     */
    public MdrView(String idName, IViewEssentials viewEssentials, int salvoId, int gateId, INode<Boolean> alarmNode, MdrAlgo algo) {
        super(idName, viewEssentials, salvoId, gateId, algo);
        this.alarmNode = alarmNode;
        // The configured time is in seconds; it is turned into ms to compare with
        // currentTimeMillis, e.g. 2.5 gives 2500.
        timeAlarm = GekkoUtil.getApplication().getAppProperties().getMDRAlarmTime() * 1000.;
    }

    @Override
    protected void requestRepaintAlgoResult(MdrAlgo.Result algoResult) {
        // l'alarme reste affichée pendant timeAlarm ms après sa dernière levée
        boolean b;
        if ((algoResult != null) && algoResult.getAlarm()) {
            b = true;
            // Each new raise restarts the hold period.
            lastTime = System.currentTimeMillis();
        } else {
            if (lastTime != -1) {
                long time = System.currentTimeMillis() - lastTime;

                // Still within the hold window: b stays false and the alarm node keeps showing
                // true.
                b = time > timeAlarm;
                if(b) {
                    // Hold expired; resetting to -1 lets later cleared results be written
                    // immediately.
                    lastTime = -1;
                }
            } else {
                b = true;
            }
        }
        SwingUtilities.invokeLater(new Runnable() {
            // exécution dans l'ihm
            @Override
            public void run() {
                // A null result never changes the alarm node, even when b is true.
                if(b && algoResult != null) {
                    alarmNode.setValue(algoResult.getAlarm());
                }
                repaintDone();
            }
        });
    }

}
