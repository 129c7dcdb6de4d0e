/*
 * Builds and caches reactive nodes for each salvo/gate pair of an installed IGateGrObjNodeContext.
 * These include peak lists shifted by synchronization times, ray path lists switched by
 * linearization, per-shot min/max time windows, distance and depth bounds, and start/end time
 * lists clamped to the time window. install must run before any getter that reads the context. It
 * binds the selection id nodes to the context and registers one SelectedNode and one gate node per
 * key it enumerates. uninstall closes every cached node and every provider created since, then
 * clears them. createGateNodeProvider gathers one gate's cached nodes into a GateNodeProvider,
 * which limits the peak and ray path lists to a skew window and builds single-shot and editable
 * nodes on first request.
 */
package fr.pelnenia.impact.presenter.calibration.portes;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.AListRONode;
import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.ComputedNode;
import fr.pelnenia.impact.core.node.ConvertedListRONode;
import fr.pelnenia.impact.core.node.ConvertedNode;
import fr.pelnenia.impact.core.node.ConvertedRONode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IPropertyManager;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListElementRONode;
import fr.pelnenia.impact.core.node.NCopyListRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.RefNode;
import fr.pelnenia.impact.core.node.RefRONode;
import fr.pelnenia.impact.core.node.SelectedNode;
import fr.pelnenia.impact.core.node.SubListRONode;
import fr.pelnenia.impact.core.node.SwitchedListRONode;
import fr.pelnenia.impact.core.node.SwitchedNode;
import fr.pelnenia.impact.core.node.SwitchedRONode;
import fr.pelnenia.impact.core.node.model.ATFMNode;
import fr.pelnenia.impact.core.node.model.FTPNode;
import fr.pelnenia.impact.core.node.model.IGateNode;
import fr.pelnenia.impact.core.node.model.IRangeNode;
import fr.pelnenia.impact.core.node.model.MateriauNode;
import fr.pelnenia.impact.core.node.model.RangeNode;
import fr.pelnenia.impact.core.node.model.RangeNode.RangeType;
import fr.pelnenia.impact.core.node.switched.SwitchedGateNode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.core.utils.collection.CollectionUtil;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.imagerie.algo.common.UVGateAlgo;
import fr.pelnenia.impact.imagerie.algo.pic.IPeak;
import fr.pelnenia.impact.imagerie.algo.pic.Peak;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.presenter.converter.LambdaConverter;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.IAScanGateGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.IBScanGateGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.IDepthEchoGateGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.IDistanceEchoGateGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.ISScanGateGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.ISideViewGateGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.ITopViewGateGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.navigation.converter.node.SynchronizedTimeConverterListNode;
import fr.pelnenia.impact.presenter.tools.navigation.converter.node.SynchronizedTimeConverterNode;
import fr.pelnenia.impact.presenter.tools.navigation.converter.node.ThresholdConverterNode;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.EnumThresholdType;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.Patchwork;
import fr.pelnenia.impact.util.FTPTools;
import fr.pelnenia.impact.util.GateKey;
import fr.pelnenia.impact.util.ModelConstants;
import fr.pelnenia.xtools.geom.g1d.Interval;
import fr.pelnenia.xtools.geom.g3d.Point3d;

import java.awt.Color;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

import org.jdesktop.beansbinding.Converter;

/**
 * Gestionnaire des INode d'une collection de portes
 *
 * @param <Gate> Type des Gate de la collection
 */
public class GateGrObjNodeManager<Gate extends Pojo> {
    /**
     * Read-only reference node for the disabled state. install and uninstall both repoint it, to
     * the constant false node and to nothing, so a node given through setDisableNode only lasts
     * until the next install or uninstall. SelectableNode reads it to decide whether a gate can be
     * selected.
     */
    private final RefRONode<Boolean> disableNode;
    /**
     * Called by each SelectedNode created in install when the selection changes. The no-argument
     * constructor passes a callback that does nothing.
     */
    private final SelectedNode.ISelectionCallback<GateKey> selectionCallback;
    /**
     * Reference nodes that install points at the context's selected salvo and gate id nodes, and
     * uninstall detaches. selectedGateKeyNode reads and writes through these two nodes, so a
     * change in either one changes the selected key.
     */
    private final RefNode<Integer> selectedSalvoIdNode;
    private final RefNode<Integer> selectedGateIdNode;
    /**
     * Composite selection node: its value is a GateKey built from the two id nodes, or null when
     * either id is null.
     */
    private final INode<GateKey> selectedGateKeyNode;
    /**
     * One SelectedNode per GateKey enumerated during install. A key that was not enumerated then,
     * or any key after uninstall, has no entry, so getSelectedNode returns null for it.
     */
    private final Map<GateKey, INode<Boolean>> selectedNodeMap = new HashMap<>();
    /**
     * Switches on selectedGateKeyNode among the gate nodes that install registers under their
     * keys, so it follows whichever gate is currently selected.
     */
    private SwitchedGateNode<GateKey, Gate> selectedGateNode;
    /**
     * Null until the first install. Every getter that reads it fails with a NullPointerException
     * before that. uninstall does not clear it.
     */
    private IGateGrObjNodeContext<Gate> context;

    /**
     * Per-gate caches of derived nodes, keyed by GateKey. They are filled on first request and
     * closed and emptied by uninstall. The cached nodes keep references to the context nodes that
     * existed when they were built, so they only stay meaningful while that same context is
     * installed.
     */
    private final Map<GateKey, IListRONode<IPeak>> peakListNodeMap = new HashMap<>();
    private final Map<GateKey, IListRONode<RayPath3D>> raypathListNodeMap = new HashMap<>();
    private final Map<GateKey, IListRONode<RayPath3D>> directRaypathListNodeMap = new HashMap<>();
    /**
     * Synchronization time per shot for each gate. This map is filled through
     * getSynchroTimeListNode, not computeIfAbsent, because building one entry recursively builds
     * the entries of earlier gates.
     */
    private final Map<GateKey, IListRONode<Double>> synchroTimeListNodeMap = new HashMap<>();
    private final Map<GateKey, IListRONode<Double>> minTimeListNodeMap = new HashMap<>();
    private final Map<GateKey, IListRONode<Double>> maxTimeListNodeMap = new HashMap<>();
    private final Map<GateKey, IRONode<Double>> minDepthNodeMap = new HashMap<>();
    private final Map<GateKey, IRONode<Double>> maxDepthNodeMap = new HashMap<>();
    private final Map<GateKey, IRONode<Double>> minDistanceNodeMap = new HashMap<>();
    private final Map<GateKey, IRONode<Double>> maxDistanceNodeMap = new HashMap<>();
    private final Map<GateKey, IListRONode<Double>> startTimeListNodeMap = new HashMap<>();
    private final Map<GateKey, IListRONode<Double>> endTimeListNodeMap = new HashMap<>();
    /**
     * Set of the keys whose gate node currently holds a non-null value. It stays unset until
     * install gives it a computed node.
     */
    private final RefRONode<Set<GateKey>> curentGateKeysNode = new RefRONode<>(null);
    /**
     * Every provider returned by createGateNodeProvider since the last uninstall. uninstall
     * releases their resources and then forgets them.
     */
    private final List<GateNodeProvider> gateNodeProviders = new LinkedList<>();

    /**
     * Constructeur.
     */
    public GateGrObjNodeManager() {
        // Default constructor: selection changes are forwarded to a callback that does nothing.
        this(gateKey -> {
        });
    }

    /**
     * Constructeur.
     *
     * @param selectionCallback callback appelé lorsque la sélection est modifiée
     */
    public GateGrObjNodeManager(SelectedNode.ISelectionCallback<GateKey> selectionCallback) {
        // Builds the selection nodes only. Nothing here touches a context, so no per-gate node can
        // be used until install.
        this.selectionCallback = selectionCallback;

        this.disableNode = new RefRONode<>(Boolean.class);
        this.selectedSalvoIdNode = new RefNode<>(Integer.class);
        this.selectedGateIdNode = new RefNode<>(Integer.class);
        // Anonymous node whose property manager both derives and splits the key. Declaring the two
        // id nodes as dependencies makes this node refresh whenever either id changes.
        this.selectedGateKeyNode = new ANode<GateKey>(GateKey.class) {
            @Override
            protected IPropertyManager<GateKey> createPropertyManager() {
                addDependency(selectedSalvoIdNode);
                addDependency(selectedGateIdNode);
                return new IPropertyManager<GateKey>() {
                    @Override
                    public GateKey getPropertyValue() {
                        // Yields a key only when both ids are set. For example, salvo 2 and gate 5
                        // give GateKey(2, 5), while salvo 2 with no gate gives null.
                        return selectedSalvoIdNode.getValue() == null || selectedGateIdNode.getValue() == null ? null
                                : new GateKey(selectedSalvoIdNode.getValue(), selectedGateIdNode.getValue());
                    }

                    @Override
                    public void setPropertyValue(GateKey value) {
                        // Writing a key writes its salvo id and gate id into the two id nodes,
                        // which forward them to the context once installed. Writing null clears
                        // both, so reading back gives null again.
                        if (value != null) {
                            selectedSalvoIdNode.setValue(value.getSalvoId());
                            selectedGateIdNode.setValue(value.getGateId());
                        } else {
                            selectedSalvoIdNode.setValue(null);
                            selectedGateIdNode.setValue(null);
                        }
                    }
                };
            }
        };
        // Starts with no gate nodes registered. install adds one gate node per enumerated key, and
        // uninstall removes them all.
        this.selectedGateNode = new SwitchedGateNode<>(null, this.selectedGateKeyNode);
    }

    /**
     * Installation du gestionnaire sur un contexte.
     */
    public void install(IGateGrObjNodeContext<Gate> context) {
        // uninstall does not read the context, so it is harmless on the first install. On later
        // calls it closes every node built from the previous context before the new one is bound.
        uninstall(); // To be sure all previous nodes are release
        this.context = context;
        // Resets the disabled state to constant false. Any earlier setDisableNode call is dropped
        // here, so callers must set a custom disable node after install.
        disableNode.setRefNode(NodeFactory.getInstance().getFalseConstNode());
        selectedSalvoIdNode.setRefNode(context.getSelectedSalvoIdNode());
        selectedGateIdNode.setRefNode(context.getSelectedGateIdNode());

        // Walks every salvo and then every gate id of that salvo as reported now. Each (salvo,
        // gate) pair gets a SelectedNode sharing the composite selection node and callback, and
        // its context gate node is registered in the switched gate node. Gates the context reports
        // later get neither.
        context.getAllSalvoIds().forEach(salvoId -> context.getAllGateIds(salvoId).forEach(gateId -> {
            GateKey gateKey = new GateKey(salvoId, gateId);
            this.selectedNodeMap.put(gateKey, new SelectedNode<>(this.selectedGateKeyNode, gateKey, this.selectionCallback));
            this.selectedGateNode.addRefNode(gateKey, context.getGateNode(salvoId, gateId));
        }));

        // Computed node that depends on the gate node of every pair enumerated at install time, so
        // it recomputes when any of those gates changes.
        curentGateKeysNode.setRefNode(new AComputeNode<Set<GateKey>>(null) {
            {
                context.getAllSalvoIds().forEach(salvoId -> context.getAllGateIds(salvoId).forEach(gateId ->
                        addDependencies(context.getGateNode(salvoId, gateId))));
            }

            @Override
            protected Set<GateKey> computePropertyValue() {
                Set<GateKey> gateKeys = new HashSet<>();
                context.getAllSalvoIds().forEach(salvoId -> context.getAllGateIds(salvoId).forEach(gateId -> {
                    // A gate counts as current only when its node value is non-null. For example,
                    // with three enumerated gates of which one has a null value, the set holds two
                    // keys.
                    if (context.getGateNode(salvoId, gateId).getValue() != null) {
                        gateKeys.add(new GateKey(salvoId, gateId));
                    }
                }));
                return gateKeys;
            }
        });
    }

    /**
     * Déinstallation du gestionnaire.
     */
    public void uninstall() {
        // Closes a cached node. Each map is emptied right after it is closed, so a later getter
        // builds a fresh node instead of returning a closed one.
        BiConsumer<GateKey, IRONode<?>> cleaner = (gateKey, node) -> node.close();

        // Detaches the selection ids from the context first, so the composite key stops following
        // the old context's selection.
        this.selectedSalvoIdNode.resetRefNode();
        this.selectedGateIdNode.resetRefNode();

        // Closes every per-gate SelectedNode and drops them. The switched gate node then loses its
        // registered gate nodes.
        this.selectedNodeMap.forEach(cleaner);
        this.selectedNodeMap.clear();
        this.selectedGateNode.removeAllRefNode();

        // Detaches the current-keys node and closes the computed node that install had set, if
        // there was one.
        this.curentGateKeysNode.resetRefNode().ifPresent(INodeBinding::close);

        this.directRaypathListNodeMap.forEach(cleaner);
        this.directRaypathListNodeMap.clear();

        this.peakListNodeMap.forEach(cleaner);
        this.peakListNodeMap.clear();

        this.raypathListNodeMap.forEach(cleaner);
        this.raypathListNodeMap.clear();

        this.synchroTimeListNodeMap.forEach(cleaner);
        this.synchroTimeListNodeMap.clear();

        this.minTimeListNodeMap.forEach(cleaner);
        this.minTimeListNodeMap.clear();

        this.maxTimeListNodeMap.forEach(cleaner);
        this.maxTimeListNodeMap.clear();

        this.minDepthNodeMap.forEach(cleaner);
        this.minDepthNodeMap.clear();

        this.maxDepthNodeMap.forEach(cleaner);
        this.maxDepthNodeMap.clear();

        this.minDistanceNodeMap.forEach(cleaner);
        this.minDistanceNodeMap.clear();

        this.maxDistanceNodeMap.forEach(cleaner);
        this.maxDistanceNodeMap.clear();

        this.startTimeListNodeMap.forEach(cleaner);
        this.startTimeListNodeMap.clear();

        this.endTimeListNodeMap.forEach(cleaner);
        this.endTimeListNodeMap.clear();

        // Each provider closes the window nodes, sub-lists and on-demand nodes it built itself
        // before the provider list is cleared.
        this.gateNodeProviders.forEach(GateNodeProvider::releaseResources);
        this.gateNodeProviders.clear();

        // Leaves the disabled state unbound until the next install or setDisableNode.
        this.disableNode.resetRefNode();
    }

    /**
     * Préciser le noeud de désactivation
     *
     * @param disableNode le noeud de désactivation
     */
    public void setDisableNode(IRONode<Boolean> disableNode) {
        // Overrides the constant false installed by install. The effect lasts only until the next
        // install or uninstall, which both repoint this node.
        this.disableNode.setRefNode(disableNode);
    }

    /**
     * Renvoie le noeud de désactivation.
     *
     * @return un RefRONode<Boolean>
     */
    public RefRONode<Boolean> getDisableNode() {
        // Returns the same reference node for the manager's whole lifetime. Observers therefore
        // keep working across install and uninstall, although its target changes.
        return disableNode;
    }

    /**
     * Renvoie l'ensemble des identifiants des tirs
     *
     * @return un Set d'entier
     */
    public Set<Integer> getAllSalvoIds() {
        // Delegates to the installed context, so it throws before the first install.
        return context.getAllSalvoIds();
    }

    /**
     * Renvoie l'ensemble des identifiants des portes
     *
     * @return un Set d'entier
     */
    public Set<Integer> getAllGateIds(int salvoId) {
        // Delegates to the installed context for the given salvo.
        return context.getAllGateIds(salvoId);
    }

    /**
     * Renvoie le noeud de linéarisation
     *
     * @return un IRONode<Boolean>
     */
    public IRONode<Boolean> getLinearizedNode(int salvoId) {
        // Linearization flag of the salvo, as given by the context. It selects between
        // unsynchronized and synchronized ray paths and patchworks.
        return context.getLinearizedNode(salvoId);
    }

    /**
     * @return un IGateNode<Gate>
     */
    public IGateNode<Gate> getGateNode(int salvoId, int gateId) {
        // Returns the context's own gate node, not the switched selected gate node.
        return context.getGateNode(salvoId, gateId);
    }

    /**
     * @return un INode<Integer>
     */
    public INode<Integer> getSelectedSalvoIdNode() {
        return selectedSalvoIdNode;
    }

    /**
     * @return un INode<Integer>
     */
    public INode<Integer> getSelectedGateIdNode() {
        return selectedGateIdNode;
    }

    /**
     * @return un INode<GateKey>
     */
    public INode<GateKey> getSelectedGateKeyNode() {
        return selectedGateKeyNode;
    }

    /**
     * @return un IGateNode<Gate>
     */
    public IGateNode<Gate> getSelectedGateNode() {
        // Gate node that follows the current selection through selectedGateKeyNode.
        return selectedGateNode;
    }

    /**
     * @return un INode<Boolean>
     */
    public INode<Boolean> getSelectedNode(int salvoId, int gateId) {
        // Builds a key and looks it up. Returns null for pairs not enumerated at install time.
        return selectedNodeMap.get(new GateKey(salvoId, gateId));
    }

    /**
     * @return un IRONode<Set<GateKey>>
     */
    public IRONode<Set<GateKey>> getCurrentGateKeysNode() {
        // Returns null until install has set the computed node.
        return curentGateKeysNode;
    }

    /**
     * Renvoie le noeud de liste des pics
     *
     * @return un IListRONode<IPeak>
     */
    public IListRONode<IPeak> getPeakListNode(int salvoId, int gateId) {
        // Cached per key. The wrapper has the same size as the context's peak list and depends on
        // both that list and the gate's synchronization time list, so a change to either
        // recomputes the affected shots.
        return peakListNodeMap.computeIfAbsent(new GateKey(salvoId, gateId), k -> {
            IListRONode<IPeak> peakListNode = context.getPeakListNode(salvoId, gateId);
            IListRONode<Double> synchroTimeListNode = getSynchroTimeListNode(salvoId, gateId);
            return new AListRONode<IPeak>(peakListNode.getSizeNode()) {
                {
                    addDependency(peakListNode);
                    addDependency(synchroTimeListNode);
                }

                @Override
                protected IPeak computeValueAt(int shotIndex) {
                    // If the synchronization time is missing or not finite (NaN, +Inf, -Inf)
                    // => the synchronization loss peak is returned
                    IPeak peak = peakListNode.getValueAt(shotIndex);
                    // The synchronization time is checked first. A null, NaN or infinite time
                    // yields SYNCHRO_LOSS_PEAK even when the raw peak is null or invalid.
                    // Otherwise null or invalid peaks pass through unchanged, and a valid peak is
                    // moved by the time. For example, tof 12.0 with synchronization time 3.5 gives
                    // a new Peak with the same amplitude and tof 15.5.
                    Double synchroTime = synchroTimeListNode.getValueAt(shotIndex);
                    if ((synchroTime == null) || !java.lang.Double.isFinite(synchroTime)) {
                        return Peak.SYNCHRO_LOSS_PEAK;
                    } else if (peak == null || !peak.isValid()) {
                        return peak;
                    } else {
                        return new Peak(peak.getAmp(), peak.getTof() + synchroTime);
                    }
                }
            };
        });
    }

    /**
     * Renvoie le noeud de liste des trajets (dépendant de la linéarisation)
     *
     * @return un IListRONode<RayPath3D>
     */
    public IListRONode<RayPath3D> getRaypathListNode(int salvoId, int gateId) {
        // Cached per key. The result switches on the salvo's linearization flag: null and false
        // both select the context's unsynchronized ray paths, and true selects the synchronized
        // ones.
        return raypathListNodeMap.computeIfAbsent(new GateKey(salvoId, gateId), k -> {
            IRONode<Boolean> linearizedNode = context.getLinearizedNode(salvoId);
            IListRONode<RayPath3D> unsynchronizedRaypathListNode = context.getRaypathListNode(salvoId, gateId);
            IListRONode<RayPath3D> synchronizedRaypathListNode = context.getSynchronizedRaypathListNode(salvoId, gateId);

            return new SwitchedListRONode<Boolean, RayPath3D>(linearizedNode) {
                {
                    addRefNode(null, unsynchronizedRaypathListNode);
                    addRefNode(false, unsynchronizedRaypathListNode);
                    addRefNode(true, synchronizedRaypathListNode);
                }
            };
        });
    }

    /**
     * Renvoie le noeud de liste des trajets directs (dépendant de la linéarisation)
     *
     * @return un IListRONode<RayPath3D>
     */
    public IListRONode<RayPath3D> getDirectRaypathListNode(int salvoId, int gateId) {
        // Same switch as for the ray paths, applied to the direct ray paths. The distance, depth
        // and time-window nodes below use this list.
        return directRaypathListNodeMap.computeIfAbsent(new GateKey(salvoId, gateId), k -> {
            IRONode<Boolean> linearizedNode = context.getLinearizedNode(salvoId);
            IListRONode<RayPath3D> unsynchronizedDirectRaypathListNode = context.getDirectRaypathListNode(salvoId, gateId);
            IListRONode<RayPath3D> synchronizedDirectRaypathListNode = context.getSynchronizedDirectRaypathListNode(salvoId, gateId);

            return new SwitchedListRONode<Boolean, RayPath3D>(linearizedNode) {
                {
                    addRefNode(null, unsynchronizedDirectRaypathListNode);
                    addRefNode(false, unsynchronizedDirectRaypathListNode);
                    addRefNode(true, synchronizedDirectRaypathListNode);
                }
            };
        });
    }

    /**
     * Looks up the cache with get and put rather than computeIfAbsent. Building a node recurses
     * into this method for earlier gates of the same salvo, and HashMap.computeIfAbsent does not
     * allow its mapping function to modify the map it is filling.
     */
    private IListRONode<Double> getSynchroTimeListNode(int salvoId, int gateId) {
        GateKey gateKey = new GateKey(salvoId, gateId);
        IListRONode<Double> synchroTimeListNode = this.synchroTimeListNodeMap.get(gateKey);
        if (synchroTimeListNode == null) {
            synchroTimeListNode = buildSynchroTimeListNode(salvoId, gateId);
            this.synchroTimeListNodeMap.put(gateKey, synchroTimeListNode);
        }
        return synchroTimeListNode;
    }

    /**
     * Builds the per-shot synchronization time of one gate, sized by that gate's peak count. Other
     * nodes add this time to peak times of flight and feed it to the synchronized time converters.
     */
    private IListRONode<Double> buildSynchroTimeListNode(int salvoId, int gateId) {
        IRONode<Integer> peakCountNode = context.getPeakListNode(salvoId, gateId).getSizeNode();

        IRONode<Boolean> linearizedNode = context.getLinearizedNode(salvoId);

        IGateNode<?> gateNode = context.getGateNode(salvoId, gateId);
        // Peaks of the salvo's dedicated synchronization gate. They are used when the gate is not
        // synchronized on another gate.
        IListRONode<IPeak> synchroGatePeakListNode = context.getPeakListNode(salvoId, ModelConstants.SYNCHRO_GATE_ID);

        // build SwitchedListRONode for transitive
        SwitchedListRONode<Integer, Double> synchroTimeListNode = new SwitchedListRONode<>(gateNode.getSynchroIdNode());
        SwitchedListRONode<Integer, IPeak> synchroPeakListNode = new SwitchedListRONode<>(gateNode.getSynchroIdNode());
        // Visits the salvo's gates in the order given by SYNCHRO_FIRST_GATE_ID_COMPARATOR and
        // stops at the first gate not ordered before this one. Only earlier gates can therefore be
        // referenced, which ends the recursion. For example, with the order A, B, C, building C
        // registers A and B, building B registers A, and building A registers nothing.
        for (int previousGateId : CollectionUtil.sort(context.getAllGateIds(salvoId), ModelConstants.SYNCHRO_FIRST_GATE_ID_COMPARATOR)) {
            if (ModelConstants.SYNCHRO_FIRST_GATE_ID_COMPARATOR.compare(previousGateId, gateId) >= 0) {
                break;
            }

            // The recursive call builds and caches the earlier gate's own synchronization time
            // list, so chains of synchronized gates add their times up.
            synchroTimeListNode.addRefNode(previousGateId, getSynchroTimeListNode(salvoId, previousGateId));
            synchroPeakListNode.addRefNode(previousGateId, context.getPeakListNode(salvoId, previousGateId));
        }

        return new AListRONode<Double>(peakCountNode) {
            {
                // The switched lists become internal nodes of the result and also dependencies, so
                // a change in the chosen earlier gate or its data recomputes this list.
                addDependency(addToInternal(synchroTimeListNode));
                addDependency(addToInternal(synchroPeakListNode));
                addDependency(synchroGatePeakListNode);
            }

            @Override
            protected Double computeValueAt(int elementIndex) {
                // A synchronized gate takes the referenced gate's synchronization time plus that
                // gate's peak time of flight at the same shot. For example, 2.0 plus 7.5 gives
                // 9.5. If either is missing, NaN is returned, which getPeakListNode turns into the
                // synchronization loss peak.
                if (gateNode.getSynchronizationNode().getValue() == EnumTypeSynchronisation.SYNCHRONISEE) {
                    Double synchroTime = synchroTimeListNode.getValueAt(elementIndex);
                    IPeak synchroPeak = synchroPeakListNode.getValueAt(elementIndex);
                    if (synchroTime != null && synchroPeak != null) {
                        return synchroTime + synchroPeak.getTof();
                    } else {
                        return Double.NaN;
                    }
                } else {
                    // only if linearized
                    IPeak synchroGatePeak = synchroGatePeakListNode.getValueAt(elementIndex);
                    // Otherwise the time is the negated time of flight of the synchronization gate
                    // peak, and only when the salvo is linearized and that peak exists. For
                    // example, tof 4.0 gives -4.0. In every other case it is 0.0, which leaves
                    // peak times unchanged.
                    return (synchroGatePeak != null && linearizedNode.getValue()) ? -synchroGatePeak.getTof() : 0.0;
                }
            }
        };
    }

    /**
     * Renvoie le noeud de liste du temps minimal
     *
     * @return un IListRONode<Double>
     */
    public IListRONode<Double> getMinTimeListNode(int salvoId, int gateId) {
        // Cached per key. The branch is chosen from the scan values at the first call: an FTP
        // configuration, then an ATFM configuration, then the digitization window. That node stays
        // in the cache until uninstall, even if the scan type changes.
        return minTimeListNodeMap.computeIfAbsent(new GateKey(salvoId, gateId), k -> {

            if (context.getBalayageNode(salvoId).getFTPNode().getValue() != null) {
                // FTP
                MateriauNode materiauNode = context.getPieceNode().getMateriauNode();
                FTPNode ftpNode = context.getBalayageNode(salvoId).getFTPNode();
                // FTP case: one start time computed from the material wave speeds and the FTP
                // parameters it depends on. NCopyListRONode then repeats it for each shot.
                IRONode<Double> minTimeNode = new AComputeNode<Double>(Double.class, materiauNode.getVitesseOndeLNode(),
                        materiauNode.getVitesseOndeTNode(), ftpNode.getModeNode(), ftpNode.getProfondeurNode(), ftpNode.getHauteurNode(), ftpNode.getOriginNode()) {
                    @Override
                    protected Double computePropertyValue() {
                        return FTPTools.getT0(materiauNode.getValue(), ftpNode.getValue());
                    }
                };

                IRONode<Integer> shotCountNode = context.getShotCountNode(salvoId, gateId);
                // Repeats the single value shotCount times. The scalar node is made internal so it
                // belongs to this list.
                return new NCopyListRONode<Double>(minTimeNode, shotCountNode) {
                    {
                        addToInternal(minTimeNode);
                    }
                };
            } else if (context.getBalayageNode(salvoId).getATFMNode().getValue() != null) {
                // ATFM
                MateriauNode materiauNode = context.getPieceNode().getMateriauNode();
                ATFMNode atfmNode = context.getBalayageNode(salvoId).getATFMNode();
                IRONode<Double> minTimeNode;
                // gate 30 uses the profile zone
                if (gateId == ModelConstants.ATFM_PROFIL_GATE_ID) {
                    minTimeNode = new AComputeNode<Double>(Double.class,
                            materiauNode.getVitesseOndeLNode(), materiauNode.getVitesseOndeTNode(),
                            atfmNode.getZoneProfileDepthNode(), atfmNode.getZoneProfileHeightNode()) {
                        @Override
                        protected Double computePropertyValue() {
                            return FTPTools.getProfileT0(materiauNode.getValue(), atfmNode.getValue());
                        }
                    };
                } else {
                    minTimeNode = new AComputeNode<Double>(Double.class,
                            materiauNode.getVitesseOndeLNode(), materiauNode.getVitesseOndeTNode(),
                            atfmNode.getZoneInspectionDepthNode(), atfmNode.getZoneInspectionHeightNode()) {
                        @Override
                        protected Double computePropertyValue() {
                            return FTPTools.getT0(materiauNode.getValue(), atfmNode.getValue());
                        }
                    };
                }

                IRONode<Integer> shotCountNode = context.getShotCountNode(salvoId, gateId);
                return new NCopyListRONode<Double>(minTimeNode, shotCountNode) {
                    {
                        addToInternal(minTimeNode);
                    }
                };
            } else {
                // Default case: the start of the window depends on how the gate is synchronized,
                // and is then shifted per shot by that gate's synchronization time.
                IRONode<Integer> shotCountNode = context.getShotCountNode(salvoId, gateId);
                IGateNode<?> gateNode = context.getGateNode(salvoId, gateId);
                IRONode<Double> digitStartNode = context.getDigitStartNode(salvoId);

                IRONode<EnumTypeSynchronisation> synchroTypeNode = gateNode.getSynchronizationNode();
                // Gates that are not synchronized, and gates that synchronize others, start at the
                // salvo's digitization start. A synchronized gate starts at zero, and the per-shot
                // converter then places it relative to its synchronization time.
                IRONode<Double> minTimeNode = new SwitchedRONode<EnumTypeSynchronisation, Double>(Double.class, synchroTypeNode) {
                    {
                        addRefNode(EnumTypeSynchronisation.NON, digitStartNode);
                        addRefNode(EnumTypeSynchronisation.SYNCHRONISANTE, digitStartNode);
                        addRefNode(EnumTypeSynchronisation.SYNCHRONISEE, NodeFactory.getInstance().getZeroConstNode());
                    }
                };

                // Synchronize
                IListRONode<Double> synchroTimeListNode = getSynchroTimeListNode(salvoId, gateId);
                // One converter per shot, built from the synchronization type and that shot's
                // synchronization time. It turns the repeated base value into the shot's actual
                // minimum time.
                IListRONode<Converter<Double, Double>> synchronizedConverterListNode = new SynchronizedTimeConverterListNode(shotCountNode,
                        synchroTypeNode, synchroTimeListNode);

                // Convert
                NCopyListRONode<Double> minTimeListNode = new NCopyListRONode<Double>(minTimeNode, shotCountNode) {
                    {
                        addToInternal(minTimeNode);
                    }
                };
                // Applies each shot's converter to the repeated value at the same index. Both
                // inputs become internal nodes of the result.
                return new ConvertedListRONode<Double, Double>(minTimeListNode, synchronizedConverterListNode) {
                    {
                        addToInternal(minTimeListNode);
                        addToInternal(synchronizedConverterListNode);
                    }
                };
            }
        });
    }

    /**
     * Renvoie le noeud de liste du temps Max
     *
     * @return un IListRONode<Double>
     */
    public IListRONode<Double> getMaxTimeListNode(int salvoId, int gateId) {
        // Same three cases as getMinTimeListNode, with the branch chosen at the first call and
        // cached until uninstall.
        return maxTimeListNodeMap.computeIfAbsent(new GateKey(salvoId, gateId), k -> {

            if (context.getBalayageNode(salvoId).getFTPNode().getValue() != null) {
                // FTP
                MateriauNode materiauNode = context.getPieceNode().getMateriauNode();
                FTPNode ftpNode = context.getBalayageNode(salvoId).getFTPNode();
                // FTP case: the end of the window is the start time plus time step times sample
                // count. For example, T0 = 5, Dt = 0.1 and 200 samples give 25. The Y pixel count
                // node is a dependency because the sample count comes from the FTP info.
                IRONode<Double> maxTimeNode = new AComputeNode<Double>(Double.class, materiauNode.getVitesseOndeLNode(),
                        materiauNode.getVitesseOndeTNode(), ftpNode.getModeNode(), ftpNode.getProfondeurNode(), ftpNode.getHauteurNode(), ftpNode.getOriginNode(), ftpNode.getFtpInfoNode().getCountOfPixelYNode()) {
                    @Override
                    protected Double computePropertyValue() {
                        return FTPTools.getT0(materiauNode.getValue(), ftpNode.getValue())
                                + FTPTools.getDt(materiauNode.getValue(), ftpNode.getValue()) * FTPTools.getNbEch(ftpNode.getFtpInfoNode().getValue());
                    }
                };
                IRONode<Integer> shotCountNode = context.getShotCountNode(salvoId, gateId);
                return new NCopyListRONode<Double>(maxTimeNode, shotCountNode) {
                    {
                        addToInternal(maxTimeNode);
                    }
                };
            } else if (context.getBalayageNode(salvoId).getATFMNode().getValue() != null) {
                // ATFM
                MateriauNode materiauNode = context.getPieceNode().getMateriauNode();
                ATFMNode atfmNode = context.getBalayageNode(salvoId).getATFMNode();
                IRONode<Double> maxTimeNode;
                // gate 30 uses the profile zone
                if (gateId == ModelConstants.ATFM_PROFIL_GATE_ID) {
                    maxTimeNode = new AComputeNode<Double>(Double.class, materiauNode.getVitesseOndeLNode(),
                            materiauNode.getVitesseOndeTNode(), atfmNode.getZoneProfileDepthNode(), atfmNode.getZoneProfileHeightNode(), atfmNode.getZoneProfileFtpInfoNode()) {
                        @Override
                        protected Double computePropertyValue() {
                            return FTPTools.getProfileT0(materiauNode.getValue(), atfmNode.getValue())
                                    + FTPTools.getProfileDt(materiauNode.getValue(), atfmNode.getValue()) * FTPTools.getNbEch(atfmNode.getZoneProfileFtpInfoNode().getValue());
                        }
                    };
                } else {
                    maxTimeNode = new AComputeNode<Double>(Double.class, materiauNode.getVitesseOndeLNode(),
                            materiauNode.getVitesseOndeTNode(), atfmNode.getZoneInspectionDepthNode(), atfmNode.getZoneInspectionHeightNode(),
                            atfmNode.getZoneInspectionFtpInfoNode().getCountOfPixelYNode()) {
                        @Override
                        protected Double computePropertyValue() {

                            return FTPTools.getT0(materiauNode.getValue(), atfmNode.getValue())
                                    + FTPTools.getDt(materiauNode.getValue(), atfmNode.getValue()) * FTPTools.getNbEch(atfmNode.getZoneInspectionFtpInfoNode().getValue());
                        }
                    };
                }
                IRONode<Integer> shotCountNode = context.getShotCountNode(salvoId, gateId);
                return new NCopyListRONode<Double>(maxTimeNode, shotCountNode) {
                    {
                        addToInternal(maxTimeNode);
                    }
                };
            } else {
                // Default case: the end of the window depends on the synchronization type and is
                // shifted per shot by the converter, as for the minimum.
                IRONode<Integer> shotCountNode = context.getShotCountNode(salvoId, gateId);
                IGateNode<?> gateNode = context.getGateNode(salvoId, gateId);
                IRONode<Double> digitEndNode = context.getDigitEndNode(salvoId);
                IRONode<Double> digitLengthNode = context.getDigitLengthNode(salvoId);

                IRONode<EnumTypeSynchronisation> synchroTypeNode = gateNode.getSynchronizationNode();
                // Unsynchronized and synchronizing gates end at the digitization end. A
                // synchronized gate ends at the digitization length, so its window before
                // conversion is [0, length].
                IRONode<Double> maxTimeNode = new SwitchedRONode<EnumTypeSynchronisation, Double>(Double.class, synchroTypeNode) {
                    {
                        addRefNode(EnumTypeSynchronisation.NON, digitEndNode);
                        addRefNode(EnumTypeSynchronisation.SYNCHRONISANTE, digitEndNode);
                        addRefNode(EnumTypeSynchronisation.SYNCHRONISEE, digitLengthNode);
                    }
                };

                // Synchronize
                IListRONode<Double> synchroTimeListNode = getSynchroTimeListNode(salvoId, gateId);
                // Same per-shot converter as the minimum time uses, so both window bounds shift
                // together for each shot.
                IListRONode<Converter<Double, Double>> synchronizedConverterListNode = new SynchronizedTimeConverterListNode(shotCountNode,
                        synchroTypeNode, synchroTimeListNode);

                // Convert
                IListRONode<Double> maxTimeListNode = new NCopyListRONode<Double>(maxTimeNode, shotCountNode) {
                    {
                        addToInternal(maxTimeNode);
                    }
                };
                // Combines each shot's repeated maximum with its converter, and owns both inputs.
                return new ConvertedListRONode<Double, Double>(maxTimeListNode, synchronizedConverterListNode) {
                    {
                        addToInternal(maxTimeListNode);
                        addToInternal(synchronizedConverterListNode);
                    }
                };
            }
        });
    }

    /**
     * Renvoie le noeud de la distance minimale
     *
     * @return un IRONode<Double>
     */
    public IRONode<Double> getMinDistanceNode(int salvoId, int gateId) {
        // Cached per key. For each shot, the horizontal bound is the smaller X of the direct ray
        // path positions at that shot's min and max times. The node's value is the smallest of
        // these over all shots.
        return minDistanceNodeMap.computeIfAbsent(new GateKey(salvoId, gateId), k -> {
            IListRONode<RayPath3D> directRaypathListNode = getDirectRaypathListNode(salvoId, gateId);
            IListRONode<Double> minTimeListNode = getMinTimeListNode(salvoId, gateId);
            IListRONode<Double> maxTimeListNode = getMaxTimeListNode(salvoId, gateId);
            IRONode<Integer> shotCountNode = context.getShotCountNode(salvoId, gateId);

            IListRONode<Double> minDistanceListNode = new AListRONode<Double>(shotCountNode) {
                {
                    addDependency(directRaypathListNode);
                    addDependency(minTimeListNode);
                    addDependency(maxTimeListNode);
                }

                @Override
                protected Double computeValueAt(int index) {
                    RayPath3D raypath = directRaypathListNode.getValueAt(index);
                    Double minTime = minTimeListNode.getValueAt(index);
                    Double maxTime = maxTimeListNode.getValueAt(index);

                    // A shot with a missing ray path, missing time or missing position gives
                    // +infinity, which the minimum below ignores unless every shot is missing.
                    if (raypath == null || minTime == null || maxTime == null
                            || raypath.getPosition(minTime) == null || raypath.getPosition(maxTime) == null) {
                        return Double.POSITIVE_INFINITY;
                    } else {
                        // else nearest border within x window
                        return Math.min(raypath.getPosition(minTime).getX(), raypath.getPosition(maxTime).getX());
                    }
                }
            };
            // minDistance is the smallest of all
            return new AComputeNode<Double>(Double.class) {
                {
                    addDependency(addToInternal(minDistanceListNode));
                }

                @Override
                protected Double computePropertyValue() {
                    List<Double> minDistanceList = minDistanceListNode.getValue();
                    // +infinity is the identity of min. For example, shots [12, 8, +inf] give 8,
                    // and an empty list gives +infinity.
                    return minDistanceList.stream().reduce(Double.POSITIVE_INFINITY, Math::min);
                }
            };
        });
    }

    /**
     * Renvoie le noeud de la distance maximale
     *
     * @return un IRONode<Double>
     */
    public IRONode<Double> getMaxDistanceNode(int salvoId, int gateId) {
        // Mirror of getMinDistanceNode: each shot takes the larger X at its min and max times, and
        // the node takes the largest over all shots.
        return maxDistanceNodeMap.computeIfAbsent(new GateKey(salvoId, gateId), k -> {
            IListRONode<RayPath3D> directRaypathListNode = getDirectRaypathListNode(salvoId, gateId);
            IListRONode<Double> minTimeListNode = getMinTimeListNode(salvoId, gateId);
            IListRONode<Double> maxTimeListNode = getMaxTimeListNode(salvoId, gateId);
            IRONode<Integer> shotCountNode = context.getShotCountNode(salvoId, gateId);

            IListRONode<Double> maxDistanceListNode = new AListRONode<Double>(shotCountNode) {
                {
                    addDependency(directRaypathListNode);
                    addDependency(minTimeListNode);
                    addDependency(maxTimeListNode);
                }

                @Override
                protected Double computeValueAt(int index) {
                    RayPath3D raypath = directRaypathListNode.getValueAt(index);
                    Double minTime = minTimeListNode.getValueAt(index);
                    Double maxTime = maxTimeListNode.getValueAt(index);

                    // Missing data gives -infinity, which the maximum below ignores.
                    if (raypath == null || maxTime == null || minTime == null
                            || raypath.getPosition(minTime) == null || raypath.getPosition(maxTime) == null) {
                        return Double.NEGATIVE_INFINITY;
                    } else {
                        // else farthest border within x window
                        return Math.max(raypath.getPosition(minTime).getX(), raypath.getPosition(maxTime).getX());
                    }
                }
            };
            // maxDistance is the largest of all
            return new AComputeNode<Double>(Double.class) {
                {
                    addDependency(addToInternal(maxDistanceListNode));
                }

                @Override
                protected Double computePropertyValue() {
                    List<Double> maxDistanceList = maxDistanceListNode.getValue();
                    // -infinity is the identity of max. For example, shots [30, 25, -inf] give 30,
                    // and an empty list gives -infinity.
                    return maxDistanceList.stream().reduce(Double.NEGATIVE_INFINITY, Math::max);
                }
            };
        });
    }

    /**
     * Renvoie le noeud de la profondeur minimale
     *
     * @return un IRONode<Double>
     */
    public IRONode<Double> getMinDepthNode(int salvoId, int gateId) {
        // Cached per key. For each shot the depth bound is the Z of the direct ray path at the
        // shot's min time only. The node's value is the smallest over all shots, or +infinity when
        // none is available.
        return minDepthNodeMap.computeIfAbsent(new GateKey(salvoId, gateId), k -> {
            IListRONode<RayPath3D> directRaypathListNode = getDirectRaypathListNode(salvoId, gateId);
            IListRONode<Double> minTimeListNode = getMinTimeListNode(salvoId, gateId);
            IRONode<Integer> shotCountNode = context.getShotCountNode(salvoId, gateId);

            IListRONode<Double> minDepthListNode = new AListRONode<Double>(shotCountNode) {
                {
                    addDependency(directRaypathListNode);
                    addDependency(minTimeListNode);
                }

                @Override
                protected Double computeValueAt(int index) {
                    RayPath3D raypath = directRaypathListNode.getValueAt(index);
                    Double minTime = minTimeListNode.getValueAt(index);

                    if (raypath == null || minTime == null
                            || raypath.getPosition(minTime) == null) {
                        return Double.POSITIVE_INFINITY;
                    } else {
                        // else nearest border within y window
                        Point3d minPos = raypath.getPosition(minTime);
                        return (minPos != null) ? minPos.getZ() : Double.POSITIVE_INFINITY;
                    }
                }
            };
            // minDepth is the smallest of all
            return new AComputeNode<Double>(Double.class) {
                {
                    addDependency(addToInternal(minDepthListNode));
                }

                @Override
                protected Double computePropertyValue() {
                    List<Double> minDepthList = minDepthListNode.getValue();
                    // For example, shot depths [4.0, 2.5, +inf] give 2.5.
                    return minDepthList.stream().reduce(Double.POSITIVE_INFINITY, Math::min);
                }
            };
        });
    }

    /**
     * Renvoie le noeud de la profondeur maximale
     *
     * @return un IRONode<Double>
     */
    public IRONode<Double> getMaxDepthNode(int salvoId, int gateId) {
        // Cached per key. For each shot the depth bound is the Z of the direct ray path at the
        // shot's max time. The node's value is the largest over all shots, or -infinity when none
        // is available.
        return maxDepthNodeMap.computeIfAbsent(new GateKey(salvoId, gateId), k -> {
            IListRONode<RayPath3D> directRaypathListNode = getDirectRaypathListNode(salvoId, gateId);
            IListRONode<Double> maxTimeListNode = getMaxTimeListNode(salvoId, gateId);
            IRONode<Integer> shotCountNode = context.getShotCountNode(salvoId, gateId);

            IListRONode<Double> maxDepthListNode = new AListRONode<Double>(shotCountNode) {
                {
                    addDependency(directRaypathListNode);
                    addDependency(maxTimeListNode);
                }

                @Override
                protected Double computeValueAt(int index) {
                    RayPath3D raypath = directRaypathListNode.getValueAt(index);
                    Double maxTime = maxTimeListNode.getValueAt(index);

                    if (raypath == null || maxTime == null
                            || raypath.getPosition(maxTime) == null) {
                        return Double.NEGATIVE_INFINITY;
                    } else {
                        // else farthest border within y window
                        Point3d maxPos = raypath.getPosition(maxTime);
                        return (maxPos != null) ? maxPos.getZ() : Double.NEGATIVE_INFINITY;
                    }
                }
            };
            // maxDepth is the largest of all
            return new AComputeNode<Double>(Double.class) {
                {
                    addDependency(addToInternal(maxDepthListNode));
                }

                @Override
                protected Double computePropertyValue() {
                    List<Double> maxDepthList = maxDepthListNode.getValue();
                    // For example, shot depths [18.0, 20.5, -inf] give 20.5.
                    return maxDepthList.stream().reduce(Double.NEGATIVE_INFINITY, Math::max);
                }
            };
        });
    }

    /**
     * Renvoie le noeud de liste du temps de début
     *
     * @return un IListRONode<Double>
     */
    public IListRONode<Double> getStartTimeListNode(int salvoId, int gateId) {
        // Cached per key. The per-shot gate start time goes through three steps: a raw value from
        // the gate range, the per-shot synchronization converter, and a clamp into that shot's
        // [min, max] time window.
        return startTimeListNodeMap.computeIfAbsent(new GateKey(salvoId, gateId), k -> {

            IGateNode<?> gateNode = context.getGateNode(salvoId, gateId);
            IRONode<Integer> shotCountNode = context.getShotCountNode(salvoId, gateId);
            IListRONode<RayPath3D> directRaypathListNode = getDirectRaypathListNode(salvoId, gateId);
            // Depends on the direct ray paths and on every range field it can read, so a change to
            // the range type or to any bound recomputes all shots.
            IListRONode<Double> startTimeListNode = new AListRONode<Double>(shotCountNode) {
                {
                    addDependency(directRaypathListNode);
                    addDependency(gateNode.getRangeNode().getTypeNode());
                    addDependency(gateNode.getRangeNode().getSoundpathRangeNode().getStartNode());
                    addDependency(gateNode.getRangeNode().getDepthRangeNode().getStartNode());
                    addDependency(gateNode.getRangeNode().getDistanceAndDepthRangeNode().getStartDistanceNode());
                    addDependency(gateNode.getRangeNode().getDistanceAndDepthRangeNode().getEndDistanceNode());
                    addDependency(gateNode.getRangeNode().getDistanceAndDepthRangeNode().getStartDepthNode());
                    addDependency(gateNode.getRangeNode().getDistanceAndDepthRangeNode().getEndDepthNode());
                }

                @Override
                protected Double computeValueAt(int index) {
                    RayPath3D directRaypath = directRaypathListNode.getValueAt(index);
                    // A gate node with no value yields null for every shot, and the limitation
                    // converter keeps that null.
                    if (gateNode.getValue() != null) {
                        switch (gateNode.getRangeNode().getTypeNode().getValue()) {
                            // Soundpath: the stored start time, used as it is before
                            // synchronization. Depth: the time at which the direct ray path
                            // reaches the start depth. DistanceAndDepth: the earliest time of the
                            // interval over which the ray path crosses the distance-depth area, or
                            // +infinity when there is no such interval.
                            case Soundpath:
                                return gateNode.getRangeNode().getSoundpathRangeNode().getStartNode().getValue();
                            case Depth:
                                return UVGateAlgo.computeCartesianTimeFromDepth(directRaypath, gateNode.getRangeNode().getDepthRangeNode().getStartNode().getValue());
                            case DistanceAndDepth:
                                double xmin = gateNode.getRangeNode().getDistanceAndDepthRangeNode().getStartDistanceNode().getValue();
                                double xmax = gateNode.getRangeNode().getDistanceAndDepthRangeNode().getEndDistanceNode().getValue();
                                double ymin = gateNode.getRangeNode().getDistanceAndDepthRangeNode().getStartDepthNode().getValue();
                                double ymax = gateNode.getRangeNode().getDistanceAndDepthRangeNode().getEndDepthNode().getValue();
                                Interval interval = UVGateAlgo.computeTimeIntervalFromUVArea(directRaypath, xmin, xmax, ymin, ymax);
                                return interval != null ? interval.getMin() : Double.POSITIVE_INFINITY;
                            default:
                                throw new UnsupportedOperationException();
                        }
                    }
                    return null;
                }
            };

            // Same converter chain as the min and max time lists, so the start time is expressed
            // on the same time axis as its window.
            IRONode<EnumTypeSynchronisation> synchroTypeNode = gateNode.getSynchronizationNode();
            IListRONode<Double> synchroTimeListNode = getSynchroTimeListNode(salvoId, gateId);
            IListRONode<Converter<Double, Double>> synchronizedConverterListNode = new SynchronizedTimeConverterListNode(shotCountNode,
                    synchroTypeNode, synchroTimeListNode);

            // Convert
            IListRONode<Double> synchronizedStartListNode = new ConvertedListRONode<Double, Double>(startTimeListNode,
                    synchronizedConverterListNode) {
                {
                    addToInternal(startTimeListNode);
                    addToInternal(synchronizedConverterListNode);
                }
            };

            /* limitation between min and max time */
            IListRONode<Double> minTimeListNode = getMinTimeListNode(salvoId, gateId);
            IListRONode<Double> maxTimeListNode = getMaxTimeListNode(salvoId, gateId);
            // One converter per shot, sized like the raw start list. Forward bounds the start time
            // into that shot's window, and reverse returns the value unchanged. For example, start
            // 3 with window [5, 40] gives 5, and a +infinity start from an empty area gives 40.
            IListRONode<Converter<Double, Double>> limitationConverterListNode = new AListRONode<Converter<Double, Double>>(startTimeListNode.getSizeNode()) {
                {
                    addDependency(minTimeListNode);
                    addDependency(maxTimeListNode);
                }

                @Override
                protected Converter<Double, Double> computeValueAt(int index) {
                    Double minTime = minTimeListNode.getValueAt(index);
                    Double maxTime = maxTimeListNode.getValueAt(index);
                    return new Converter<Double, Double>() {
                        @Override
                        public Double convertForward(Double startTime) {
                            // Any missing input gives null rather than a bounded value.
                            if (startTime == null || minTime == null || maxTime == null) {
                                return null;
                            } else {
                                return MathUtil.clamp(startTime, minTime, maxTime);
                            }
                        }

                        @Override
                        public Double convertReverse(Double value) {
                            return value;
                        }
                    };
                }
            };
            // Applies the bounding converter to the synchronized start times. Both intermediate
            // lists become internal nodes of the result.
            return new ConvertedListRONode<Double, Double>(synchronizedStartListNode,
                    limitationConverterListNode) {
                {
                    addToInternal(synchronizedStartListNode);
                    addToInternal(limitationConverterListNode);
                }
            };
        });
    }

    /**
     * Renvoie le noeud de liste du temps de fin
     *
     * @return un IListRONode<Double>
     */
    public IListRONode<Double> getEndTimeListNode(int salvoId, int gateId) {
        // Cached per key. Mirror of getStartTimeListNode for the end of the gate: the raw end
        // value is synchronized, then bounded into the shot's time window.
        return endTimeListNodeMap.computeIfAbsent(new GateKey(salvoId, gateId), k -> {
            IGateNode<?> gateNode = context.getGateNode(salvoId, gateId);
            IRONode<Integer> shotCountNode = context.getShotCountNode(salvoId, gateId);
            IListRONode<RayPath3D> directRaypathListNode = getDirectRaypathListNode(salvoId, gateId);
            IListRONode<Double> endTimeListNode = new AListRONode<Double>(shotCountNode) {
                {
                    addDependency(directRaypathListNode);
                    addDependency(gateNode.getRangeNode().getTypeNode());
                    addDependency(gateNode.getRangeNode().getSoundpathRangeNode().getEndNode());
                    addDependency(gateNode.getRangeNode().getDepthRangeNode().getEndNode());
                    addDependency(gateNode.getRangeNode().getDistanceAndDepthRangeNode().getStartDistanceNode());
                    addDependency(gateNode.getRangeNode().getDistanceAndDepthRangeNode().getEndDistanceNode());
                    addDependency(gateNode.getRangeNode().getDistanceAndDepthRangeNode().getStartDepthNode());
                    addDependency(gateNode.getRangeNode().getDistanceAndDepthRangeNode().getEndDepthNode());
                }

                @Override
                protected Double computeValueAt(int index) {
                    RayPath3D directRaypath = directRaypathListNode.getValueAt(index);
                    // Soundpath: the stored end time. Depth: the time at the end depth.
                    // DistanceAndDepth: the latest time of the area interval, or -infinity when
                    // there is none, which the bounding step then raises to the shot's min time.
                    if (gateNode.getValue() != null) {
                        switch (gateNode.getRangeNode().getTypeNode().getValue()) {
                            case Soundpath:
                                return gateNode.getRangeNode().getSoundpathRangeNode().getEndNode().getValue();
                            case Depth:
                                return UVGateAlgo.computeCartesianTimeFromDepth(directRaypath, gateNode.getRangeNode().getDepthRangeNode().getEndNode().getValue());
                            case DistanceAndDepth:
                                double xmin = gateNode.getRangeNode().getDistanceAndDepthRangeNode().getStartDistanceNode().getValue();
                                double xmax = gateNode.getRangeNode().getDistanceAndDepthRangeNode().getEndDistanceNode().getValue();
                                double ymin = gateNode.getRangeNode().getDistanceAndDepthRangeNode().getStartDepthNode().getValue();
                                double ymax = gateNode.getRangeNode().getDistanceAndDepthRangeNode().getEndDepthNode().getValue();
                                Interval interval = UVGateAlgo.computeTimeIntervalFromUVArea(directRaypath, xmin, xmax, ymin, ymax);
                                return interval != null ? interval.getMax() : Double.NEGATIVE_INFINITY;
                            default:
                                throw new UnsupportedOperationException();
                        }
                    }
                    return null;
                }
            };

            IRONode<EnumTypeSynchronisation> synchroTypeNode = gateNode.getSynchronizationNode();
            IListRONode<Double> synchroTimeListNode = getSynchroTimeListNode(salvoId, gateId);
            IListRONode<Converter<Double, Double>> synchronizedConverterListNode = new SynchronizedTimeConverterListNode(shotCountNode,
                    synchroTypeNode, synchroTimeListNode);

            // Convert
            IListRONode<Double> synchronizedEndListNode = new ConvertedListRONode<Double, Double>(endTimeListNode,
                    synchronizedConverterListNode) {
                {
                    addToInternal(endTimeListNode);
                    addToInternal(synchronizedConverterListNode);
                }
            };

            /* limitation between min and max time */
            IListRONode<Double> minTimeListNode = getMinTimeListNode(salvoId, gateId);
            IListRONode<Double> maxTimeListNode = getMaxTimeListNode(salvoId, gateId);
            // Per-shot bounding converter for end times. For example, end 50 with window [5, 40]
            // gives 40. Reverse returns the value unchanged.
            IListRONode<Converter<Double, Double>> limitationConverterListNode = new AListRONode<Converter<Double, Double>>(endTimeListNode.getSizeNode()) {
                {
                    addDependency(minTimeListNode);
                    addDependency(maxTimeListNode);
                }

                @Override
                protected Converter<Double, Double> computeValueAt(int index) {
                    Double minTime = minTimeListNode.getValueAt(index);
                    Double maxTime = maxTimeListNode.getValueAt(index);
                    return new Converter<Double, Double>() {
                        @Override
                        public Double convertForward(Double endTime) {
                            if (endTime == null || minTime == null || maxTime == null) {
                                return null;
                            } else {
                                return MathUtil.clamp(endTime, minTime, maxTime);
                            }
                        }

                        @Override
                        public Double convertReverse(Double value) {
                            return value;
                        }
                    };
                }
            };
            return new ConvertedListRONode<Double, Double>(synchronizedEndListNode,
                    limitationConverterListNode) {
                {
                    addToInternal(synchronizedEndListNode);
                    addToInternal(limitationConverterListNode);
                }
            };
        });
    }

    /**
     * Renvoie l'objet node provider de la porte.
     *
     * @return Le GateNodeProvider lié à la porte.
     */
    public GateNodeProvider createGateNodeProvider(int salvoId, int gateId,
                                                   IRONode<Integer> shotIndexNode, IRONode<Integer> skewIndexNode,
                                                   IRONode<Boolean> editableNode) {
        IRONode<IAxisPositionAccessor> scanPositionAccessorNode = context.getScanPositionAccessorNode(salvoId, gateId);

        IListRONode<IPeak> peakListNode = getPeakListNode(salvoId, gateId);

        IListRONode<RayPath3D> raypathListNode = getRaypathListNode(salvoId, gateId);
        IListRONode<Double> minTimeListNode = getMinTimeListNode(salvoId, gateId);
        IListRONode<Double> maxTimeListNode = getMaxTimeListNode(salvoId, gateId);

        IRONode<Double> minDistanceNode = getMinDistanceNode(salvoId, gateId);
        IRONode<Double> maxDistanceNode = getMaxDistanceNode(salvoId, gateId);
        IRONode<Double> minDepthNode = getMinDepthNode(salvoId, gateId);
        IRONode<Double> maxDepthNode = getMaxDepthNode(salvoId, gateId);

        IListRONode<Double> synchroTimeListNode = getSynchroTimeListNode(salvoId, gateId);
        IListRONode<Double> startTimeListNode = getStartTimeListNode(salvoId, gateId);
        IListRONode<Double> endTimeListNode = getEndTimeListNode(salvoId, gateId);

        IRONode<Integer> shotCountNode = context.getShotCountNode(salvoId, gateId);
        // Each provider gets its own selectable node combining its editable flag with the
        // manager's disable node.
        IRONode<Boolean> selectableNode = new SelectableNode(editableNode, disableNode);
        // May be null for a gate that install did not enumerate.
        INode<Boolean> selectedNode = getSelectedNode(salvoId, gateId);

        GateNodeProvider gateNodeProvider = new GateNodeProvider(salvoId, gateId,
                scanPositionAccessorNode,
                peakListNode,
                raypathListNode,
                minTimeListNode,
                maxTimeListNode,
                minDistanceNode, maxDistanceNode,
                minDepthNode, maxDepthNode,
                synchroTimeListNode,
                startTimeListNode,
                endTimeListNode,
                shotCountNode,
                shotIndexNode,
                skewIndexNode,
                editableNode,
                selectableNode, selectedNode);
        gateNodeProviders.add(gateNodeProvider);
        return gateNodeProvider;
    }

    /**
     * Provider de node pour les vues d'une porte
     */
    private class GateNodeProvider implements ISScanGateGrObjNodeProvider,
            IBScanGateGrObjNodeProvider,
            IAScanGateGrObjNodeProvider,
            IDistanceEchoGateGrObjNodeProvider,
            IDepthEchoGateGrObjNodeProvider,
            ITopViewGateGrObjNodeProvider,
            ISideViewGateGrObjNodeProvider {
        /**
         * Identify the gate whose context nodes the on-demand getters read.
         */
        private final int salvoId;
        private final int gateId;
        private IRONode<IAxisPositionAccessor> scanPositionAccessorNode;

        /**
         * The peak and ray path lists are limited to the skew window. The other per-shot lists are
         * kept as they were given.
         */
        private final IListRONode<IPeak> shotPeakListNode;
        private final IListRONode<RayPath3D> shotRaypathListNode;
        private final IListRONode<Double> shotMinTimeListNode;
        private final IListRONode<Double> shotMaxTimeListNode;
        private final IListRONode<Double> shotSynchroTimeListNode;
        private final IListRONode<Double> shotStartTimeListNode;
        private final IListRONode<Double> shotEndTimeListNode;

        private final IRONode<Integer> shotIndexNode;
        private final IRONode<Boolean> editableNode;
        private final IRONode<Boolean> selectableNode;
        private final INode<Boolean> selectedNode;

        /**
         * Bounds of the skew window: from = skew × shotCount and to = (skew + 1) × shotCount. For
         * example, skew 2 and 50 shots give [100, 150).
         */
        private final IRONode<Integer> fromShotIndexNode;
        private final IRONode<Integer> toShotIndexNode;
        // Nodes calculated on demand
        private IRONode<Double> synchroTimeNode;
        private IRONode<IPeak> peakNode;

        private IRONode<Double> minTimeNode;
        private IRONode<Double> maxTimeNode;
        private IRONode<Boolean> timeEditableNode;
        private INode<Double> startTimeNode;
        private INode<Double> endTimeNode;

        private IRONode<Double> minThresholdNode;
        private IRONode<Double> maxThresholdNode;
        private IRONode<Boolean> thresholdEditableNode;
        private INode<Double> thresholdNode;
        private IRONode<Double> floatingThresholdNode;
        private IRONode<Boolean> positiveThresholdVisibilityNode;
        private IRONode<Boolean> negativeThresholdVisibilityNode;

        private IRONode<Double> minDepthNode;
        private IRONode<Double> maxDepthNode;
        private IRONode<Boolean> depthEditableNode;
        private INode<Double> startDepthNode;
        private INode<Double> endDepthNode;

        private IRONode<Double> minDistanceNode;
        private IRONode<Double> maxDistanceNode;
        private IRONode<Boolean> distanceEditableNode;
        private INode<Double> startDistanceNode;
        private INode<Double> endDistanceNode;


        private IRONode<Patchwork> patchworkNode;
        private IRONode<Color> colorNode;

        public GateNodeProvider(int salvoId, int gateId,
                                IRONode<IAxisPositionAccessor> scanPositionAccessorNode,
                                IListRONode<IPeak> shotPeakListNode,
                                IListRONode<RayPath3D> shotRaypathListNode,
                                IListRONode<Double> shotMinTimeListNode, IListRONode<Double> shotMaxTimeListNode,
                                IRONode<Double> minDistanceNode, IRONode<Double> maxDistanceNode,
                                IRONode<Double> minDepthNode, IRONode<Double> maxDepthNode,
                                IListRONode<Double> shotSynchroTimeListNode,
                                IListRONode<Double> shotStartTimeListNode, IListRONode<Double> shotEndTimeListNode,
                                IRONode<Integer> shotCountNode,
                                IRONode<Integer> shotIndexNode,
                                IRONode<Integer> skewIndexNode,
                                IRONode<Boolean> editableNode,
                                IRONode<Boolean> selectableNode, INode<Boolean> selectedNode) {
            this.salvoId = salvoId;
            this.gateId = gateId;

            // Both bounds recompute when the skew index or the shot count changes, so the windowed
            // lists move with them.
            this.fromShotIndexNode = new ComputedNode<>(Integer.class, () -> skewIndexNode.getValue() * shotCountNode.getValue(), skewIndexNode, shotCountNode);
            this.toShotIndexNode = new ComputedNode<>(Integer.class, () -> (skewIndexNode.getValue() + 1) * shotCountNode.getValue(), skewIndexNode, shotCountNode);

            this.scanPositionAccessorNode = scanPositionAccessorNode;
            // Sub-lists of the manager's cached lists between the two computed bounds. The
            // provider owns and closes these wrappers.
            this.shotPeakListNode = new SubListRONode<>(shotPeakListNode, this.fromShotIndexNode, this.toShotIndexNode);
            this.shotRaypathListNode = new SubListRONode<>(shotRaypathListNode, this.fromShotIndexNode, this.toShotIndexNode);
            this.shotMinTimeListNode = shotMinTimeListNode;
            this.shotMaxTimeListNode = shotMaxTimeListNode;
            this.minDistanceNode = minDistanceNode;
            this.maxDistanceNode = maxDistanceNode;
            this.minDepthNode = minDepthNode;
            this.maxDepthNode = maxDepthNode;
            this.shotSynchroTimeListNode = shotSynchroTimeListNode;
            this.shotStartTimeListNode = shotStartTimeListNode;
            this.shotEndTimeListNode = shotEndTimeListNode;
            this.shotIndexNode = shotIndexNode;
            this.editableNode = editableNode;
            this.selectableNode = selectableNode;
            this.selectedNode = selectedNode;
        }

        @Override
        public IRONode<IAxisPositionAccessor> getScanPositionAccessorNode() {
            return scanPositionAccessorNode;
        }

        /**
         * Synchronization time at the current shot index. Start and end time converters use it for
         * Soundpath gates.
         */
        private IRONode<Double> getSynchroTimeNode() {
            if (this.synchroTimeNode == null) {
                this.synchroTimeNode = new ListElementRONode<>(Double.class, this.shotSynchroTimeListNode, this.shotIndexNode);
            }
            return this.synchroTimeNode;
        }

        @Override
        public IRONode<IPeak> getPeakNode() {
            if (this.peakNode == null) {
                // Peak at the current shot index within the skew-windowed peak list.
                this.peakNode = new ListElementRONode<>(IPeak.class, getShotPeakListNode(), this.shotIndexNode);
            }
            return this.peakNode;
        }

        @Override
        public IListRONode<IPeak> getShotPeakListNode() {
            return this.shotPeakListNode;
        }

        @Override
        public IUnitFormatter getAmpUnitFormatter() {
            // Formatters come straight from the context for this gate on every call, and are not
            // cached.
            return context.getAmpUnitFormatter(salvoId, gateId);
        }

        @Override
        public IUnitFormatter getTofUnitFormatter() {
            return context.getTofUnitFormatter(salvoId, gateId);
        }

        @Override
        public IRONode<Double> getMinTimeNode() {
            if (this.minTimeNode == null) {
                // Minimum time at the current shot index of the full per-shot list.
                this.minTimeNode = new ListElementRONode<>(Double.class, getShotMinTimeListNode(), this.shotIndexNode);
            }
            return this.minTimeNode;
        }

        @Override
        public IRONode<Double> getMaxTimeNode() {
            if (this.maxTimeNode == null) {
                this.maxTimeNode = new ListElementRONode<>(Double.class, getShotMaxTimeListNode(), this.shotIndexNode);
            }
            return this.maxTimeNode;
        }

        @Override
        public IRONode<Boolean> getTimeEditableNode() {
            // Time can be edited directly for Soundpath and Depth ranges, but not for
            // DistanceAndDepth, whose times come from the area. A null type means not editable.
            if (this.timeEditableNode == null) {
                final IRONode<RangeType> rangeTypeNode = context.getGateNode(salvoId, gateId).getRangeNode().getTypeNode();
                this.timeEditableNode = new AComputeNode<Boolean>(Boolean.class, rangeTypeNode) {
                    @Override
                    protected Boolean computePropertyValue() {
                        RangeType rangeType = rangeTypeNode.getValue();
                        if (rangeType == null)
                            return false;
                        switch (rangeType) {
                            case Soundpath:
                            case Depth:
                                return true;
                            case DistanceAndDepth:
                                return false;
                            default:
                                throw new UnsupportedOperationException();
                        }
                    }
                };
            }
            return this.timeEditableNode;
        }

        @Override
        public INode<Double> getStartTimeNode() {
            // Writable start time that switches on the range type. Soundpath maps the stored start
            // through the synchronized-time converter. Depth maps the stored start depth through a
            // converter built from the current ray path, whose forward turns depth into time and
            // whose reverse turns time into depth. DistanceAndDepth reads the computed per-shot
            // start time.
            if (this.startTimeNode == null) {
                IGateNode<Gate> gateNode = context.getGateNode(salvoId, gateId);
                // Ray path of the current shot within the skew window, used only by the depth
                // converter.
                IRONode<RayPath3D> raypathNode = new ListElementRONode<>(RayPath3D.class, getShotRaypathListNode(), this.shotIndexNode);
                IRONode<Converter<Double, Double>> synchronisedTimeConverterNode = new SynchronizedTimeConverterNode(gateNode.getSynchronizationNode(), getSynchroTimeNode());
                IRONode<Converter<Double, Double>> cartesianDepthConverterNode = new AComputeNode<Converter<Double, Double>>(null) {
                    {
                        addDependency(addToInternal(raypathNode));
                    }

                    @Override
                    protected Converter<Double, Double> computePropertyValue() {
                        RayPath3D raypath = raypathNode.getValue();
                        // With no ray path for the shot, the converter node holds null instead of
                        // a converter.
                        if (raypath != null) {
                            return new LambdaConverter<>(t -> UVGateAlgo.computeCartesianTimeFromDepth(raypath, t),
                                    p -> UVGateAlgo.computeCartesianDepth(raypath, p));
                        } else {
                            return null;
                        }
                    }
                };
                this.startTimeNode = new SwitchedNode<RangeNode.RangeType, Double>(Double.class, gateNode.getRangeNode().getTypeNode()) {
                    {
                        addRefNode(RangeType.Soundpath, addToInternal(new ConvertedNode<>(Double.class, gateNode.getRangeNode().getSoundpathRangeNode().getStartNode(), addToInternal(synchronisedTimeConverterNode))));
                        addRefNode(RangeType.Depth, addToInternal(new ConvertedNode<>(Double.class, gateNode.getRangeNode().getDepthRangeNode().getStartNode(), addToInternal(cartesianDepthConverterNode))));
                        addRefNode(RangeType.DistanceAndDepth, addToInternal(new ListElementRONode<>(Double.class, getShotStartTimeListNode(), GateNodeProvider.this.shotIndexNode)));
                    }
                };
            }
            return this.startTimeNode;
        }

        @Override
        public INode<Double> getEndTimeNode() {
            // Same construction as getStartTimeNode, reading the end fields of each range and the
            // computed per-shot end time.
            if (this.endTimeNode == null) {
                IGateNode<Gate> gateNode = context.getGateNode(salvoId, gateId);
                IRONode<RayPath3D> raypathNode = new ListElementRONode<>(RayPath3D.class, getShotRaypathListNode(), this.shotIndexNode);
                IRONode<Converter<Double, Double>> synchronisedTimeConverterNode = new SynchronizedTimeConverterNode(gateNode.getSynchronizationNode(), getSynchroTimeNode());
                IRONode<Converter<Double, Double>> cartesianDepthConverterNode = new AComputeNode<Converter<Double, Double>>(null) {
                    {
                        addDependency(addToInternal(raypathNode));
                    }

                    @Override
                    protected Converter<Double, Double> computePropertyValue() {
                        RayPath3D raypath = raypathNode.getValue();
                        if (raypath != null) {
                            return new LambdaConverter<>(t -> UVGateAlgo.computeCartesianTimeFromDepth(raypath, t),
                                    p -> UVGateAlgo.computeCartesianDepth(raypath, p));
                        } else {
                            return null;
                        }
                    }
                };
                this.endTimeNode = new SwitchedNode<RangeNode.RangeType, Double>(Double.class, gateNode.getRangeNode().getTypeNode()) {
                    {
                        addRefNode(RangeType.Soundpath, addToInternal(new ConvertedNode<>(Double.class, gateNode.getRangeNode().getSoundpathRangeNode().getEndNode(), addToInternal(synchronisedTimeConverterNode))));
                        addRefNode(RangeType.Depth, addToInternal(new ConvertedNode<>(Double.class, gateNode.getRangeNode().getDepthRangeNode().getEndNode(), addToInternal(cartesianDepthConverterNode))));
                        addRefNode(RangeType.DistanceAndDepth, addToInternal(new ListElementRONode<>(Double.class, getShotEndTimeListNode(), GateNodeProvider.this.shotIndexNode)));
                    }
                };
            }
            return this.endTimeNode;
        }

        @Override
        public IRONode<Double> getMinThresholdNode() {
            // Lower threshold bound: constant 0 passed through a converter built from the salvo's
            // reference amplitude. It therefore moves when that reference changes.
            if (this.minThresholdNode == null) {
                IRONode<Double> ampRefNode = context.getAmpRefNode(salvoId);
                IRONode<? extends Converter<Double, Double>> converterNode = new ThresholdConverterNode(ampRefNode);
                this.minThresholdNode = new ConvertedRONode<Double, Double>(Double.class, NodeFactory.getInstance().getZeroConstNode(), converterNode) {
                    {
                        addToInternal(converterNode);
                    }
                };
            }
            return this.minThresholdNode;
        }

        @Override
        public IRONode<Double> getMaxThresholdNode() {
            // Upper threshold bound: constant 1 passed through the same kind of
            // reference-amplitude converter.
            if (this.maxThresholdNode == null) {
                IRONode<Double> ampRefNode = context.getAmpRefNode(salvoId);
                IRONode<? extends Converter<Double, Double>> converterNode = new ThresholdConverterNode(ampRefNode);
                this.maxThresholdNode = new ConvertedRONode<Double, Double>(Double.class, NodeFactory.getInstance().getOneConstNode(), converterNode) {
                    {
                        addToInternal(converterNode);
                    }
                };
            }
            return this.maxThresholdNode;
        }

        @Override
        public IRONode<Boolean> getThresoldEditableNode() {
            if (this.thresholdEditableNode == null) {
                // The threshold is always editable. This reuses the shared constant true node.
                this.thresholdEditableNode = NodeFactory.getInstance().getTrueConstNode();
            }
            return this.thresholdEditableNode;
        }

        @Override
        public INode<Double> getThresholdNode() {
            if (this.thresholdNode == null) {
                IGateNode<?> gateNode = context.getGateNode(salvoId, gateId);
                IRONode<Double> ampRefNode = context.getAmpRefNode(salvoId);
                IRONode<? extends Converter<Double, Double>> converterNode = new ThresholdConverterNode(ampRefNode);
                // Writable view of the gate's threshold level, passed through the
                // reference-amplitude converter so it shares the scale of the two bounds.
                this.thresholdNode = new ConvertedNode<Double, Double>(Double.class, gateNode.getThresholdNode().getLevelNode(), converterNode) {
                    {
                        addToInternal(converterNode);
                    }
                };
            }
            return this.thresholdNode;
        }

        @Override
        public IRONode<Double> getMinFloatingThresholdNode() {
            if (this.floatingThresholdNode == null) {
                IGateNode<?> gateNode = context.getGateNode(salvoId, gateId);
                // Converts the floating gate's minimum level from decibels to an amplitude ratio:
                // 10^(dB / 20). For example, -20 dB gives 0.1 and -6 dB gives about 0.501. The
                // result is null when no floating gate is set or it is not active.
                this.floatingThresholdNode = new AComputeNode<Double>(Double.class, gateNode.getFloatingGateNode().getActivationNode(), gateNode.getFloatingGateNode().getLeveldBMinNode()) {
                    @Override
                    protected Double computePropertyValue() {
                        if (gateNode.getFloatingGateNode().getValue() != null && gateNode.getFloatingGateNode().getActivationNode().getValue()) {
                            double minLeveldB = gateNode.getFloatingGateNode().getLeveldBMinNode().getValue();
                            return Math.pow(10, minLeveldB / 20);
                        } else {
                            return null;
                        }
                    }
                };
            }
            return this.floatingThresholdNode;
        }

        @Override
        public IRONode<Boolean> getNegativeThresholdVisibilityNode() {
            // The negative threshold line is shown for ABSOLUTE and NEGATIVE threshold types and
            // hidden for POSITIVE. It is hidden when the gate has no value. The node is cached in
            // the field this getter tests.
            if (this.positiveThresholdVisibilityNode == null) {
                IGateNode<?> gateNode = context.getGateNode(salvoId, gateId);
                this.positiveThresholdVisibilityNode = new AComputeNode<Boolean>(Boolean.class, gateNode, gateNode.getThresholdNode().getTypeNode()) {
                    @Override
                    protected Boolean computePropertyValue() {
                        if (gateNode.getValue() == null) {
                            return false;
                        }
                        switch (gateNode.getThresholdNode().getTypeNode().getValue()) {
                            case ABSOLUTE:
                            case NEGATIVE:
                                return true;
                            case POSITIVE:
                                return false;
                            default:
                                throw new UnsupportedOperationException();
                        }
                    }
                };
            }
            return this.positiveThresholdVisibilityNode;
        }

        @Override
        public IRONode<Boolean> getPositiveThresholdVisibilityNode() {
            // The positive threshold line is shown for ABSOLUTE and POSITIVE threshold types and
            // hidden for NEGATIVE. It is hidden when the gate has no value.
            if (this.negativeThresholdVisibilityNode == null) {
                IGateNode<?> gateNode = context.getGateNode(salvoId, gateId);
                this.negativeThresholdVisibilityNode = new AComputeNode<Boolean>(Boolean.class, gateNode, gateNode.getThresholdNode().getTypeNode()) {
                    @Override
                    protected Boolean computePropertyValue() {
                        if (gateNode.getValue() == null) {
                            return false;
                        }
                        switch (gateNode.getThresholdNode().getTypeNode().getValue()) {
                            case ABSOLUTE:
                            case POSITIVE:
                                return true;
                            case NEGATIVE:
                                return false;
                            default:
                                throw new UnsupportedOperationException();
                        }
                    }
                };
            }
            return this.negativeThresholdVisibilityNode;
        }

        @Override
        public IRONode<Boolean> getDepthEditableNode() {
            // Depth can be edited for Depth and DistanceAndDepth ranges, not for Soundpath. A null
            // type means not editable.
            if (this.depthEditableNode == null) {
                final IRONode<RangeType> rangeTypeNode = context.getGateNode(salvoId, gateId).getRangeNode().getTypeNode();
                this.depthEditableNode = new AComputeNode<Boolean>(Boolean.class, rangeTypeNode) {
                    @Override
                    protected Boolean computePropertyValue() {
                        if (rangeTypeNode.getValue() == null) {
                            return false;
                        }
                        switch (rangeTypeNode.getValue()) {
                            case Soundpath:
                                return false;
                            case Depth:
                            case DistanceAndDepth:
                                return true;
                            default:
                                throw new UnsupportedOperationException();
                        }
                    }
                };
            }
            return this.depthEditableNode;
        }

        @Override
        public INode<Double> getStartDepthNode() {
            // Writable start depth that switches on the range type. Soundpath has no depth and
            // gets a node created with null. Depth uses the depth range start, and
            // DistanceAndDepth uses the area's start depth.
            if (this.startDepthNode == null) {
                final IRangeNode rangeNode = context.getGateNode(salvoId, gateId).getRangeNode();
                this.startDepthNode = new SwitchedNode<RangeNode.RangeType, Double>(Double.class, rangeNode.getTypeNode()) {
                    {
                        addRefNode(RangeType.Soundpath, NodeFactory.getInstance().createExternalNode(null));
                        addRefNode(RangeType.Depth, rangeNode.getDepthRangeNode().getStartNode());
                        addRefNode(RangeType.DistanceAndDepth, rangeNode.getDistanceAndDepthRangeNode().getStartDepthNode());
                    }
                };
            }
            return this.startDepthNode;
        }

        @Override
        public INode<Double> getEndDepthNode() {
            // Same switch as getStartDepthNode, for the end depth of each range type.
            if (this.endDepthNode == null) {
                final IRangeNode rangeNode = context.getGateNode(salvoId, gateId).getRangeNode();
                this.endDepthNode = new SwitchedNode<RangeNode.RangeType, Double>(Double.class, rangeNode.getTypeNode()) {
                    {
                        addRefNode(RangeType.Soundpath, NodeFactory.getInstance().createExternalNode(null));
                        addRefNode(RangeType.Depth, rangeNode.getDepthRangeNode().getEndNode());
                        addRefNode(RangeType.DistanceAndDepth, rangeNode.getDistanceAndDepthRangeNode().getEndDepthNode());
                    }
                };
            }
            return this.endDepthNode;
        }

        @Override
        public IRONode<Boolean> getDistanceEditableNode() {
            // Distance can be edited only for the DistanceAndDepth range type. A null type means
            // not editable.
            if (this.distanceEditableNode == null) {
                final IRONode<RangeType> rangeTypeNode = context.getGateNode(salvoId, gateId).getRangeNode().getTypeNode();
                this.distanceEditableNode = new AComputeNode<Boolean>(Boolean.class, rangeTypeNode) {
                    @Override
                    protected Boolean computePropertyValue() {
                        if (rangeTypeNode.getValue() == null) {
                            return false;
                        }
                        switch (rangeTypeNode.getValue()) {
                            case Soundpath:
                            case Depth:
                                return false;
                            case DistanceAndDepth:
                                return true;
                            default:
                                throw new UnsupportedOperationException();
                        }
                    }
                };
            }
            return this.distanceEditableNode;
        }

        @Override
        public INode<Double> getStartDistanceNode() {
            // Start distance exists only for DistanceAndDepth. Soundpath and Depth each get a
            // separate node created with null.
            if (this.startDistanceNode == null) {
                final IRangeNode rangeNode = context.getGateNode(salvoId, gateId).getRangeNode();
                this.startDistanceNode = new SwitchedNode<RangeNode.RangeType, Double>(Double.class, rangeNode.getTypeNode()) {
                    {
                        addRefNode(RangeType.Soundpath, NodeFactory.getInstance().createExternalNode(null));
                        addRefNode(RangeType.Depth, NodeFactory.getInstance().createExternalNode(null));
                        addRefNode(RangeType.DistanceAndDepth, rangeNode.getDistanceAndDepthRangeNode().getStartDistanceNode());
                    }
                };
            }
            return this.startDistanceNode;
        }

        @Override
        public INode<Double> getEndDistanceNode() {
            // Same switch as getStartDistanceNode, for the end distance of the area.
            if (this.endDistanceNode == null) {
                final IRangeNode rangeNode = context.getGateNode(salvoId, gateId).getRangeNode();
                this.endDistanceNode = new SwitchedNode<RangeNode.RangeType, Double>(Double.class, rangeNode.getTypeNode()) {
                    {
                        addRefNode(RangeType.Soundpath, NodeFactory.getInstance().createExternalNode(null));
                        addRefNode(RangeType.Depth, NodeFactory.getInstance().createExternalNode(null));
                        addRefNode(RangeType.DistanceAndDepth, rangeNode.getDistanceAndDepthRangeNode().getEndDistanceNode());
                    }
                };
            }
            return this.endDistanceNode;
        }

        @Override
        public IRONode<Double> getMinTimeRangeNode() {
            // Time range limits come directly from the context for this gate, not from the
            // per-shot min and max time lists.
            return context.getMinRangeNode(salvoId, gateId);
        }

        @Override
        public IRONode<Double> getMaxTimeRangeNode() {
            return context.getMaxRangeNode(salvoId, gateId);
        }

        @Override
        public IListRONode<RayPath3D> getShotRaypathListNode() {
            return this.shotRaypathListNode;
        }

        @Override
        public IListRONode<Double> getShotMinTimeListNode() {
            return this.shotMinTimeListNode;
        }

        @Override
        public IListRONode<Double> getShotMaxTimeListNode() {
            return this.shotMaxTimeListNode;
        }

        /**
         * Renvoie le noeud de la distance minimale
         *
         * @return un IRONode<Double>
         */
        @Override
        public IRONode<Double> getMinDistanceNode() {
            return minDistanceNode;
        }

        /**
         * Renvoie le noeud de la distance maximale
         *
         * @return un IRONode<Double>
         */
        @Override
        public IRONode<Double> getMaxDistanceNode() {
            return maxDistanceNode;
        }

        /**
         * Renvoie le noeud de la profondeur minimale
         *
         * @return un IRONode<Double>
         */
        @Override
        public IRONode<Double> getMinDepthNode() {
            return minDepthNode;
        }

        /**
         * Renvoie le noeud de la profondeur maximale
         *
         * @return un IRONode<Double>
         */
        @Override
        public IRONode<Double> getMaxDepthNode() {
            return maxDepthNode;
        }

        @Override
        public IListRONode<Double> getShotStartTimeListNode() {
            return this.shotStartTimeListNode;
        }

        @Override
        public IListRONode<Double> getShotEndTimeListNode() {
            return this.shotEndTimeListNode;
        }

        @Override
        public IRONode<Patchwork> getPatchworkNode() {
            // Switches on the salvo's linearization flag: false selects the context's patchwork
            // and true selects its synchronized patchwork. No patchwork is registered for a null
            // flag.
            if (this.patchworkNode == null) {
                this.patchworkNode = new SwitchedRONode<Boolean, Patchwork>(Patchwork.class, context.getLinearizedNode(salvoId)) {
                    {
                        addRefNode(false, context.getPatchworkNode(salvoId, gateId));
                        addRefNode(true, context.getSynchronizedPatchworkNode(salvoId, gateId));
                    }
                };
            }
            return this.patchworkNode;
        }

        @Override
        public IRONode<Integer> getSkipCountNode() {
            // Delegates to the context for the salvo, with no caching.
            return context.getSkipCountNode(salvoId);
        }

        @Override
        public INode<Boolean> getSelectedNode() {
            return this.selectedNode;
        }

        @Override
        public IRONode<Boolean> getSelectableNode() {
            return selectableNode;
        }

        @Override
        public IRONode<Boolean> getEditableNode() {
            return editableNode;
        }

        @Override
        public IRONode<Color> getColorNode() {
            if (this.colorNode == null) {
                IGateNode<?> gateNode = context.getGateNode(salvoId, gateId);
                // Built on first request from the gate node and closed by releaseResources.
                this.colorNode = new GateColorNode(gateNode);
            }
            return this.colorNode;
        }

        @Override
        public void releaseResources() {
            // Closes the window bounds and the per-shot lists held by the provider, then each
            // on-demand node that was built. The manager's uninstall calls this before dropping
            // the provider.
            this.fromShotIndexNode.close();
            this.toShotIndexNode.close();
            this.shotPeakListNode.close();
            this.shotRaypathListNode.close();
            this.shotMinTimeListNode.close();
            this.shotMaxTimeListNode.close();
            this.shotStartTimeListNode.close();
            this.shotEndTimeListNode.close();
            if (this.peakNode != null) {
                this.peakNode.close();
            }
            if (this.minTimeNode != null) {
                this.minTimeNode.close();
            }
            if (this.maxTimeNode != null) {
                this.maxTimeNode.close();
            }
            if (this.timeEditableNode != null) {
                this.timeEditableNode.close();
            }
            if (this.startTimeNode != null) {
                this.startTimeNode.close();
            }
            if (this.endTimeNode != null) {
                this.endTimeNode.close();
            }
            if (this.minThresholdNode != null) {
                this.minThresholdNode.close();
            }
            if (this.maxThresholdNode != null) {
                this.maxThresholdNode.close();
            }
            if (this.thresholdEditableNode != null) {
                this.thresholdEditableNode.close();
            }
            if (this.thresholdNode != null) {
                this.thresholdNode.close();
            }
            if (this.floatingThresholdNode != null) {
                this.floatingThresholdNode.close();
            }
            if (this.positiveThresholdVisibilityNode != null) {
                this.positiveThresholdVisibilityNode.close();
            }
            if (this.negativeThresholdVisibilityNode != null) {
                this.negativeThresholdVisibilityNode.close();
            }
            if (this.depthEditableNode != null) {
                this.depthEditableNode.close();
            }
            if (this.startDepthNode != null) {
                this.startDepthNode.close();
            }
            if (this.endDepthNode != null) {
                this.endDepthNode.close();
            }
            if (this.distanceEditableNode != null) {
                this.distanceEditableNode.close();
            }
            if (this.startDistanceNode != null) {
                this.startDistanceNode.close();
            }
            if (this.endDistanceNode != null) {
                this.endDistanceNode.close();
            }
            if (this.patchworkNode != null) {
                this.patchworkNode.close();
            }
            if (this.colorNode != null) {
                this.colorNode.close();
            }
        }
    }

    /**
     * True only when the gate is editable and the manager is not disabled. Both nodes are passed
     * to the superclass as dependencies, so a change in either recomputes the value.
     */
    private static class SelectableNode extends AComputeNode<Boolean> {
        private final IRONode<Boolean> editableNode;
        private final IRONode<Boolean> disableNode;

        public SelectableNode(IRONode<Boolean> editableNode, IRONode<Boolean> disableNode) {
            super(Boolean.class, editableNode, disableNode);
            this.editableNode = editableNode;
            this.disableNode = disableNode;
        }

        @Override
        protected Boolean computePropertyValue() {
            // Both inputs are unboxed, so each must hold a non-null value. For example, editable
            // true and disabled false give true, while disabled true gives false whatever the
            // editable flag.
            return this.editableNode.getValue() && !this.disableNode.getValue();
        }
    }
}
