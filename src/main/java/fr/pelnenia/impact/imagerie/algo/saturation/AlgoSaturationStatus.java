/*
 * Produces the saturation status of the shot picked by two integer nodes, a burst index and a
 * time-slot index. A listener on both nodes requests a pre-build after every transaction. The
 * pre-build copies the node values into fields, and the build then reads the status at those
 * indices from the saturation table of the frame reader manager's accessor. The initial result is
 * DISABLED. Releasing resources stops the listening.
 */
package fr.pelnenia.impact.imagerie.algo.saturation;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.core.constant.SaturationStatus;
import fr.pelnenia.impact.imagerie.algo.common.AAlgoImpact;
import fr.pelnenia.impact.imagerie.algo.common.IAccessor;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;

public class AlgoSaturationStatus extends AAlgoImpact<IAccessor, SaturationStatus> {

    private final FrameReaderManager frameReaderManager;
    private final IIntegerNode rafNode;
    private final IIntegerNode tirNode;
    private int numRafale;
    private int numTimeSlot;
    
    private final ANodeListener nodeListener;

    public AlgoSaturationStatus(int nbBuffers, IIbstViewContextImpact viewContext, FrameReaderManager frameReaderManager,
            IIntegerNode rafNode, boolean autoBuildAlgoResult) {
        // The time-slot node is the fourth cursor of the view context.
        this(nbBuffers, 
             frameReaderManager, rafNode, viewContext.getCurseurs()[3], 
             autoBuildAlgoResult);
    }

    public AlgoSaturationStatus(int nbBuffers, FrameReaderManager frameReaderManager, IIntegerNode rafNode,
            IIntegerNode tirNode, boolean autoBuildAlgoResult) {
        // Passes a null accessor factory.
        super(nbBuffers, null, autoBuildAlgoResult);

        this.frameReaderManager = frameReaderManager;
        this.rafNode = rafNode;
        this.tirNode = tirNode;

        this.nodeListener = new ANodeListener() {
            @Override
            protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
                super.postProcessTransaction();
                requestPreBuildAlgo();
            }
        };

        this.nodeListener.listenTo(rafNode);
        this.nodeListener.listenTo(tirNode);
        
        // Runs once the listener is attached to both nodes.
        updateAlgo(new CoordContext());
    }

    @Override
    protected SaturationStatus buildAlgoResult(CoordContext ctx, IAccessor accessor) {
        return SaturationStatus.DISABLED;
    }

    @Override
    protected void preBuildAlgo(IAccessor accessor) {
        // Snapshot used by buildAlgo as table indices; values outside the table bounds raise
        // ArrayIndexOutOfBoundsException there.
        this.numRafale = rafNode.getValue();
        this.numTimeSlot = tirNode.getValue();
    }
    
    @Override
    public SaturationStatus buildAlgo(SaturationStatus result, IAccessor accessor) {
        return frameReaderManager.getDataAccessorProvider().getSaturationAccessor()
                .getSaturation()[numRafale][numTimeSlot].status;
    }

    @Override
    protected void releaseResourcesInternal() {
        // After this, changes to either node no longer trigger a pre-build.
        this.nodeListener.stopAllListening();
    }

}
