/*
 * Builds and caches the view contexts that feed acquisition views, one per shot-burst number and
 * gate number, and the plan-fixed managers derived from them. A context is built on its first
 * request: a source-node factory is picked from the scan kind of the burst's model, then wrapped
 * in gain, burst and preferences layers. Later requests for the same pair get the cached instance
 * until clear() releases every cached context and empties both caches. Plan-fixed managers receive
 * this manager and ask it for their parent contexts, so they share its cache.
 */
package fr.pelnenia.impact.presenter.controle.acquisition.viewContextMgr;

import priroVio.gui.tools.ACVScanPresenter;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.MapKey2;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.ibst.ISrcNodeFactory;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpact;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpactChildGain;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpactChildPreferences;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpactChildRafale;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpactChildRafaleProfile;
import fr.pelnenia.impact.imagerie.ibst.SrcNodeFTPFactory;
import fr.pelnenia.impact.imagerie.ibst.SrcNodePorteBalElecFactory;
import fr.pelnenia.impact.imagerie.ibst.SrcNodePorteFactory;
import fr.pelnenia.impact.imagerie.ibst.SrcNodePorteMultiPlanFactory;
import fr.pelnenia.impact.imagerie.ibst.provider.AtfmInspectionInfoProvider;
import fr.pelnenia.impact.imagerie.ibst.provider.AtfmProfilInfoProvider;
import fr.pelnenia.impact.imagerie.ibst.provider.FtpInfoProvider;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ModelConstants;

import java.util.HashMap;
import java.util.Map;

public class DefaultViewContextManager implements IViewContextManager {

    /**
     * Supplies the per-burst model, the reset-scans node, the frame reader manager and the
     * record-started node used when building contexts.
     */
    private final ACVScanPresenter<?, ?> ownerPr;
    /**
     * Cache of built contexts, keyed by the pair (burst number, gate number).
     */
    private final Map<MapKey2<Integer, Integer>, IIbstViewContextImpact> viewContextMap = new HashMap<>();
    /**
     * One plan-fixed manager per plan index, created on first request and dropped by clear().
     */
    private final Map<Integer, IViewContextManager> multiPlanFixedViewContextManagerMap = new HashMap<>();


    public DefaultViewContextManager(ACVScanPresenter<?, ?> ownerPr) {
        this.ownerPr = ownerPr;
    }

    @Override
    public IIbstViewContextImpact getViewContext(int numRafale, int numPorte) {
        // A fresh key object is built per call, so a lookup hits only when MapKey2 treats equal
        // number pairs as equal keys.
        MapKey2<Integer, Integer> key = new MapKey2<>(numRafale, numPorte);
        IIbstViewContextImpact viewContext = viewContextMap.get(key);
        if (viewContext == null) {
            // Built only on a cache miss. A later call for the same pair returns this instance
            // without rebuilding it.
            viewContext = createIIbstViewContextImpact(numRafale, numPorte);
            viewContextMap.put(key, viewContext);
        }
        return viewContext;
    }

    private IIbstViewContextImpact createIIbstViewContextImpact(int numRafale, int numPorte) {
        ISrcNodeFactory srcNodeFactory;

        // The burst node is read before the scan kind is tested because the electronic and mono
        // branches both need its linearize node.
        RafaleNode rafaleNode = getRafaleNode(numRafale);
        IRONode<Boolean> linearizedNode = rafaleNode.getPortesNode().getLinearizeNode();

        // Source Node
        if (isBalayageFTP(numRafale)) {
            srcNodeFactory = new SrcNodeFTPFactory(
                    ownerPr.getModelImpact(numRafale),
                    ownerPr.getResetScansNode(),
                    false,
                    FtpInfoProvider.get());  // FTP
        } else if (isBalayageATFM(numRafale)) {
            // In ATFM mode the profile gate uses the profile info provider. Every other gate
            // number uses the inspection provider.
            if (numPorte == ModelConstants.ATFM_PROFIL_GATE_ID) {
                srcNodeFactory = new SrcNodeFTPFactory(
                        ownerPr.getModelImpact(numRafale),
                        ownerPr.getResetScansNode(),
                        false,
                        AtfmProfilInfoProvider.get());   // ATFM, PorteProfil
            } else {
                srcNodeFactory = new SrcNodeFTPFactory(
                        ownerPr.getModelImpact(numRafale),
                        ownerPr.getResetScansNode(),
                        false,
                        AtfmInspectionInfoProvider.get());  // ATFM, !PorteProfil
            }
        } else if (isBalayageElectronique(numRafale)) {
            srcNodeFactory = new SrcNodePorteBalElecFactory(
                    ownerPr.getModelImpact(numRafale),
                    ownerPr.getResetScansNode(),
                    ownerPr.getFrameReaderManager(),
                    numRafale,
                    0,
                    numPorte,
                    linearizedNode);
        } else if (isBalayageSectoriel(numRafale)) {
            srcNodeFactory = new SrcNodePorteMultiPlanFactory(
                    ownerPr.getModelImpact(numRafale),
                    ownerPr.getResetScansNode(),
                    ownerPr.getFrameReaderManager(),
                    numRafale,
                    0,
                    numPorte);
        } else {
            srcNodeFactory = new SrcNodePorteFactory(
                    ownerPr.getModelImpact(numRafale),
                    ownerPr.getResetScansNode(),
                    ownerPr.getFrameReaderManager(),
                    numRafale,
                    0,
                    numPorte,
                    linearizedNode);  // Mono / A Plat
        }

        // Layers are stacked innermost first: base source, gain fed by the factory's zero constant
        // node, burst, then preferences. The outermost layer is the one cached and returned.
        IIbstViewContextImpact viewContext = new IbstViewContextImpact(srcNodeFactory);
        IIbstViewContextImpact viewContextGain = new IbstViewContextImpactChildGain(viewContext, NodeFactory.getInstance().getZeroConstNode());
        IIbstViewContextImpact viewContextRafale;
        // The profile gate gets a burst layer built from the burst node rather than from the burst
        // and gate numbers.
        if (numPorte == ModelConstants.ATFM_PROFIL_GATE_ID) {
            viewContextRafale = new IbstViewContextImpactChildRafaleProfile(getRafaleNode(numRafale), viewContextGain);
        } else {
            viewContextRafale = new IbstViewContextImpactChildRafale(numRafale, numPorte, viewContextGain);
        }
        // The preferences layer also follows the record-started node and an external node created
        // from the gate number.
        return new IbstViewContextImpactChildPreferences(viewContextRafale, ownerPr.getRecordStartedNode(), rafaleNode, NodeFactory.getInstance().createExternalNode(numPorte));
    }

    @Override
    public IViewContextManager getMultiPlanFixedViewContextManager(int planIndex) {
        // Boxed-integer keys, so each plan index maps to at most one manager.
        IViewContextManager multiPlanFixedViewContextManager = multiPlanFixedViewContextManagerMap.get(planIndex);
        if (multiPlanFixedViewContextManager == null) {
            // Passing this lets the new manager reuse this manager's cached contexts as its
            // parents.
            multiPlanFixedViewContextManager = new MultiPlanFixedViewContextManager(this, planIndex);
            multiPlanFixedViewContextManagerMap.put(planIndex, multiPlanFixedViewContextManager);
        }
        return multiPlanFixedViewContextManager;
    }

    private boolean isBalayageFTP(int numRaf) {
        IModelImpact modelImpact = ownerPr.getModelImpact(numRaf);
        return modelImpact != null && modelImpact.isFTP();
    }

    private boolean isBalayageATFM(int numRaf) {
        IModelImpact modelImpact = ownerPr.getModelImpact(numRaf);
        return modelImpact != null && modelImpact.isATFM();
    }

    /**
     * @return true si balayage électronique (plus d'une séquence)
     */
    private boolean isBalayageElectronique(int numRaf) {
        try {
            IModelImpact modelImpact = ownerPr.getModelImpact(numRaf);
            return modelImpact != null && modelImpact.getNbSequences() > 1;
        } catch (InterruptedException e) {
            // The checked interruption from reading the model is rethrown unchecked, so the
            // factory-selection chain needs no throws clause.
            throw new RuntimeException(e);
        }
    }

    private boolean isBalayageSectoriel(int numRaf) {
        try {
            IModelImpact modelImpact = ownerPr.getModelImpact(numRaf);
            // Sectoral scanning is recognised by more than one E shot at index 0 of the model. A
            // null model counts as false.
            return modelImpact != null && modelImpact.getNbTirsE(0) > 1;
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    private RafaleNode getRafaleNode(int numRaf) {
        // Looks the burst up by its position in the global calibration node's burst list. The cast
        // assumes the node at that index is a RafaleNode.
        return (RafaleNode) DefaultContext.getGlobalContext()
                .getImpactNode()
                .getCalibrationNode()
                .getRafalesNode()
                .getListRafaleNode()
                .getNodeAt(Rafale.class, numRaf);
    }

    @Override
    public void clear() {
        // Resources are released before the map is emptied, because after clearing, the contexts
        // are no longer reachable from this manager.
        for (IIbstViewContextImpact viewCtx : viewContextMap.values()) {
            viewCtx.releaseResources();
        }
        viewContextMap.clear();
        multiPlanFixedViewContextManagerMap.clear();
    }

}
