package fr.pelnenia.impact.measurements.indicators;

import fr.pelnenia.impact.core.ServicesCivaModel;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.presenter.controle.relecture.indications.avg.CaptureAvg;
import fr.pelnenia.impact.presenter.controle.relecture.indications.avg.ICaptureAvg;
import fr.pelnenia.xtools.util.TaskSerializer;

import javax.swing.SwingUtilities;

/**
 * Classe support du calcul AVG/EFBH des indicateurs.
 *
 */
public final class CaptureIndicatorAvgSupport {

    /**
     * Runs the EFBH computations on the shared computing thread, one at a time.
     */
    private final TaskSerializer<Double> taskSerializer;
    private final CaptureAvg.IAvgTaskResult avgTaskResult;
    /**
     * Read on the Swing thread each time a computation is requested; false means the request is
     * dropped.
     */
    private final IRONode<Boolean> avgIndicatorStatusNode; // node qui active/desactive l'affichage de l
                                                           // 'indicateur AVG/EFBH

    /**
     * Constructeur.
     *
     * @param avgTaskResult : interface de resultat du calcul
     * @param avgIndicatorStatusNode: node qui active/desactive l'affichage des 'indicateurs AVG/EFBH
     */
    public CaptureIndicatorAvgSupport(CaptureAvg.IAvgTaskResult avgTaskResult, IRONode<Boolean> avgIndicatorStatusNode) {
        this.avgTaskResult = avgTaskResult;
        taskSerializer = new TaskSerializer<Double>(ServicesCivaModel.getComputingThread());
        this.avgIndicatorStatusNode = avgIndicatorStatusNode;
    }

    /**
     * Constructeur.
     *
     * @param avgTaskResult : interface de resultat du calcul
     */
    public CaptureIndicatorAvgSupport(CaptureAvg.IAvgTaskResult avgTaskResult) {
        // Without a status node, a node fixed at true is used, so computations are always
        // submitted.
        this(avgTaskResult, NodeFactory.getInstance().createExternalNode(Boolean.valueOf(true), false)); // peut
                                                                                                         // toujours
                                                                                                         // s'activer
    }

    /**
     * Calcul de EFBH.
     *
     * @param seq : numero de sequence
     * @param tir: numero de tir
     * @param gain : gain en decibel
     * @param amp: amplitude
     * @param tof: temps de vol
     * @param captureAvg: interface
     */
    public void computeAVG_EFBH(final int seq, final int tir, final double gain, final double amp, final double tof,
            final ICaptureAvg captureAvg) {
        // The status check and the submission happen on the Swing event thread, not on the
        // caller's thread.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                if (avgIndicatorStatusNode.getValue() == true) {
                    // Each request goes to retry with the flag false; the result is delivered
                    // through postProcess to avgTaskResult.
                    taskSerializer.retry(new Task(seq, tir, gain, amp, tof, captureAvg), false);
                }
            }
        });
    }

    /**
     * Classe TASK Background.
     *
     */
    private class Task implements TaskSerializer.BackgroundTask<Double> {

        final int seq;
        final int tir;
        final double gain;
        final double amp;
        final double tof;
        ICaptureAvg captureAvg;

        public Task(int seq, int tir, double gain, double amp, double tof, ICaptureAvg captureAvg) {
            this.seq = seq;
            this.tir = tir;
            this.gain = gain;
            this.amp = amp;
            this.tof = tof;
            this.captureAvg = captureAvg;
        }

        @Override
        public void postProcess(Double result) {
            avgTaskResult.postResult(result); // on transmet le resultat a l'interface
        }

        @Override
        public Double call() throws Exception {
            // The callback starts at NaN, so a null captureAvg, or a computation that never posts
            // a result, returns NaN.
            ResultSynch resultSynch = new ResultSynch();
            if (captureAvg != null) { // calcul de EFBH
                // The result is read right after this call returns, so a value posted later from
                // another thread is not picked up.
                captureAvg.computeAVG_EFBH(seq, tir, gain, amp, tof, resultSynch);
            }
            return resultSynch.getAvg_efbh();
        }

        // ****************************************************************************************************************
        // Classe de callback AVG
        // ****************************************************************************************************************
        /**
         * Classe de resultat de la tache.
         *
         */
        private class ResultSynch implements CaptureAvg.IAvgTaskResult {

            double avg_efbh = Double.NaN;

            protected double getAvg_efbh() {
                return avg_efbh;
            }

            @Override
            public void postResult(double avg_efbh) {
                this.avg_efbh = avg_efbh;
            }
        }
    }
}
