/*
 * Builds the echo accessor that reads amplitude inside a 2D zone, choosing its kind from the
 * current immutable model. It depends on the model node, the four zone component nodes and the
 * skew index node. Each create call takes a snapshot of the zone and the model and builds a new
 * accessor from them.
 */
package fr.pelnenia.impact.imagerie.algo.echody.accessor.shot.acq;

import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.Zone2DNode;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.shot.base.IEchoShotAccessor;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.shot.base.IEchoShotAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.acq.trajet.EScanTrajetAccessor;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.acq.trajet.SScanTrajetAccessor;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.acq.trajet.base.ITrajetAccessor;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.uimodel.Zone2D;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EchoShotTcgAccessorFactory implements IEchoShotAccessorFactory {

    private final FrameReaderManager frameReaderManager;
    private final IModelImpact modelImpact;

    private final int salvoId;
    private final int gateId;
    private final Zone2DNode zoneNode;
    private final IRONode<Integer> skewIndexNode;

    private final List<IRONode<?>> dependingNodes = new ArrayList<>();

    public EchoShotTcgAccessorFactory(FrameReaderManager frameReaderManager, IModelImpact modelImpact,
                                      int salvoId, int gateId, Zone2DNode zoneNode,
                                      IRONode<Integer> skewIndexNode) {
        this.frameReaderManager = frameReaderManager;
        this.modelImpact = modelImpact;
        this.salvoId = salvoId;
        this.gateId = gateId;
        this.zoneNode = zoneNode;
        this.skewIndexNode = skewIndexNode;

        dependingNodes.add(modelImpact.getImmutableModelImpactNode());

        dependingNodes.add(zoneNode.getStartXNode());
        dependingNodes.add(zoneNode.getLengthXNode());
        dependingNodes.add(zoneNode.getStartYNode());
        dependingNodes.add(zoneNode.getLengthYNode());
        dependingNodes.add(skewIndexNode);
    }

    @Override
    public IEchoShotAccessor create() {
        // The zone may be null; the ATFM and gate accessors built below then give every shot the
        // no-window marker.
        Zone2D zone = zoneNode.getValue();
        IImmutableModelImpact m = modelImpact.getImmutableModelImpactNode().getValue();
        // The FTP check runs first, so a model that reports both FTP and ATFM goes to the TFM
        // accessor.
        if (m.isFTP()) {
            return new EchoShotTfmTcgAccessor(frameReaderManager.getDataAccessorProvider(), salvoId, gateId, m.getFTP(), zone);
        }
        if (m.isATFM()) {
            return new EchoShotAtfmTcgAccessor(frameReaderManager.getDataAccessorProvider(), salvoId, gateId, m.getATFM(), zone);
        }

        ITrajetAccessor trajetAccessor;
        // A model with more than one sequence gets an E-scan trajet accessor built without the
        // skew index. A single sequence gets an S-scan trajet accessor for the chosen skew index.
        if (m.getSequenceCount() > 1) {
            trajetAccessor = new EScanTrajetAccessor(m, CoordSystemImm.OXYZ);
        } else {
            // skewIndexNode is read here and is in dependingNodes, so a change to it alone
            // triggers a rebuild.
            int index = skewIndexNode.getValue();
            trajetAccessor = new SScanTrajetAccessor(m, CoordSystemImm.OXYZ, index);
        }
        // The trajet accessor fixes which shots and ray paths the resulting accessor covers,
        // starting from its first trajet number.
        return new EchoShotGateTcgAccessor(frameReaderManager.getDataAccessorProvider(), salvoId, gateId, trajetAccessor, zone);
    }

    @Override
    public List<INodeBinding<?>> getPreBuildDependencies() {
        // Callers get a read-only view of the list filled in the constructor.
        return Collections.unmodifiableList(dependingNodes);
    }
}
