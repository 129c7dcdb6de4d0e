/*
 * Builds echo peak views for one fixed numRafale and numPorte pair. The constructor only stores
 * its inputs. Each createView call builds a fresh AlgoEchoPeak from the stored model, the parent's
 * frame reader manager and the two time-slot nodes, then wraps it in a ViewEchoPeak. The same
 * EchoPeakResult object is handed to every view built from this instance, so those views share one
 * result.
 */
package fr.pelnenia.impact.app.viewEssentials.common.others;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.app.viewEssentials.common.CommonViewEssentials;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.algo.pic.AlgoEchoPeak;
import fr.pelnenia.impact.imagerie.algo.pic.EchoPeakResult;
import fr.pelnenia.impact.imagerie.vue.common.IViewType;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.imagerie.vue.view0d.IViewEchoPeakResult;
import fr.pelnenia.impact.imagerie.vue.view0d.ViewEchoPeak;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;

public class EchoPeakViewEssentials extends CommonViewEssentials {

    private final EchoPeakResult echoPeakResult;
    private final IModelImpact modelImpact;
    /**
     * The node objects themselves are stored and handed on, and no value is read from them here,
     * so the algorithm decides when to read them.
     */
    private final IRONode<Integer> firstTimeSlotNode;
    private final IRONode<Integer> nbTimeSlotNode;
    /**
     * numRafale and numPorte are fixed for the life of this instance, and every view it creates
     * uses the same pair.
     */
    private final int numRafale;
    private final int numPorte;

    public EchoPeakViewEssentials(IIbstViewContext viewContext, FrameReaderManager frameReaderManager, EchoPeakResult echoPeakResult, IModelImpact modelImpact,
                                  IRONode<Integer> firstTimeSlotNode, IRONode<Integer> nbTimeSlotNode, int numRafale, int numPorte) {
        super(viewContext , frameReaderManager);
        this.echoPeakResult = echoPeakResult;
        this.modelImpact = modelImpact;
        this.firstTimeSlotNode = firstTimeSlotNode;
        this.nbTimeSlotNode = nbTimeSlotNode;
        this.numRafale = numRafale;
        this.numPorte = numPorte;
    }

    @Override
    public IViewType getViewType() {
        return ViewType.EchoPeak;
    }

    @Override
    public IViewEchoPeakResult createView() {
        // A new algorithm is made on each call. numRafale and numPorte go to both the view and its
        // algorithm, which keeps the two on the same pair.
        return new ViewEchoPeak(getIdName(), this, numRafale, numPorte, echoPeakResult,
                new AlgoEchoPeak(2, modelImpact, getFrameReaderManager(), firstTimeSlotNode, nbTimeSlotNode, numRafale, numPorte, false));
    }
}
