/*
 * Builds the lists of gate ids offered for measurement capture from the salvos in the global
 * calibration model, maps a gate id back to its gate type, and checks a measure's platforms
 * against the licence state. The nested view nodes tie a capture to the shared global view state:
 * each computes an Integer gate, salvo or skew value that is recomputed when the globally selected
 * gate, salvo or view changes. CursorSnapShotNode combines a salvo node, a gate node and a skew
 * node into a key, and reads the cursor values that a CursorGrObjNodeManager holds for that key
 * into one snapshot per dimension. Each view node registers dependencies on shared global nodes in
 * its constructor, and the salvo node also registers a listener, so releaseViewNode undoes them
 * when the node is discarded. The snapshot node moves its cursor dependencies to the new key
 * whenever that key changes, before it reads any values.
 */
package fr.pelnenia.impact.measurements;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpactMultiPlan;
import fr.pelnenia.impact.imagerie.v3d.ViewScan3DContainer;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.ICaptureViewContextToSourceUniqueIdAccessor;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.ListModel;

/**
 * Holds static helpers and nested node types only; the private constructor below prevents
 * instances.
 */
public final class CaptureMeasUtil {

    private CaptureMeasUtil() {

    }

    /**
     * Gets the gate ids represent all.
     *
     * @param salvoId
     *            the salvo id
     * @return the gate ids represent all
     */
    public static Integer[] getGateIdsRepresentAll(int salvoId) {
        // Result order is the synchro gate id first, when the salvo has a synchro gate, then each
        // gate index that MathUtil.count yields for the salvo's gate count. Unlike getGateIds, no
        // Current, delta, ATFM or all-gates id is ever added here.
        List<Integer> gateIdList = new ArrayList<Integer>();
        // The salvo is looked up in the global calibration model with salvoId as the node key. A
        // missing node, a null salvo or a salvo without gates each yields an empty array rather
        // than an exception.
        RafaleNode rafaleNode = (RafaleNode) DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, salvoId);

        if (rafaleNode != null) {
            Rafale rafale = rafaleNode.getValue();

            if (rafale != null && (rafale.getPortes() != null)) {
                if (rafale.getPortes().getPorteSynchro() != null) {
                    gateIdList.add(ModelConstants.SYNCHRO_GATE_ID);
                }

                for (int gateIndex : MathUtil.count(rafale.getPortes().getPorte().size())) {
                    gateIdList.add(gateIndex);
                }
            }
        }
        return gateIdList.toArray(new Integer[gateIdList.size()]);
    }

    /**
     * Gets the gate ids of all salvos.
     *
     * @param captureMeasGateTypes
     *            the capture meas gate types
     * @return the gate ids
     */
    public static Integer[] getGateIds(List<CaptureMeasGateType> captureMeasGateTypes) {
        // Merges the requested gate types over every salvo in the global list into one
        // duplicate-free list that keeps first-insertion order. Current comes first, then each
        // salvo adds its synchro id, gate indexes, delta ids and ATFM pair, and the all-gates id
        // may be appended last. An empty type list gives an empty array.
        List<Integer> gateIdList = new ArrayList<Integer>();
        ListModel<Rafale> listRafale = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getListModel();
        if (captureMeasGateTypes.contains(CaptureMeasGateType.Current) && !gateIdList.contains(ModelConstants.CURRENT_GATE_ID)) {
            gateIdList.add(ModelConstants.CURRENT_GATE_ID);
        }
        // Every add in this loop is guarded by contains, so an index or special id produced by
        // several salvos appears only once in the result.
        for (int i = 0; i < listRafale.getSize(); i++) {
            Rafale rafale = listRafale.getElementAt(i);

            if (rafale.getPortes() != null) {
                if (rafale.getPortes().getPorteSynchro() != null && captureMeasGateTypes.contains(CaptureMeasGateType.Gsynch) && !gateIdList.contains(ModelConstants.SYNCHRO_GATE_ID)) {
                    gateIdList.add(ModelConstants.SYNCHRO_GATE_ID);
                }
                if (captureMeasGateTypes.contains(CaptureMeasGateType.Gx)) {
                    // Gx adds the gate indexes of every salvo that has gates, not only those of
                    // the selected salvo.
                    for (int gateIndex : MathUtil.count(rafale.getPortes().getPorte().size())) {
                        if (!gateIdList.contains(gateIndex)) {
                            gateIdList.add(gateIndex);
                        }
                    }
                }

                if (captureMeasGateTypes.contains(CaptureMeasGateType.DeltaG)) {
                    // Delta ids come from ImpactTools for the whole salvo and pass through the
                    // same duplicate guard as the gate indexes.
                    for (int gateId : ImpactTools.getDeltaGateIds(rafale)) {
                        if (!gateIdList.contains(gateId)) {
                            gateIdList.add(gateId);
                        }
                    }
                }
            }
            // The ATFM test sits outside the gates-null check, so a salvo without gates can still
            // contribute the two ATFM ids. Both ids are added together, and only once, however
            // many ATFM salvos exist.
            if (captureMeasGateTypes.contains(CaptureMeasGateType.ATFM)) {
                if (ImpactTools.isBalayageATFM(rafale)) {
                    if (!gateIdList.contains(ModelConstants.ATFM_PROFIL_GATE_ID)) {
                        gateIdList.add(ModelConstants.ATFM_PROFIL_GATE_ID);
                    }
                    if (!gateIdList.contains(ModelConstants.ATFM_SPECIMEN_GATE_ID)) {
                        gateIdList.add(ModelConstants.ATFM_SPECIMEN_GATE_ID);
                    }
                }
            }
        }
        // The all-gates entry is offered only when it would cover at least two real ids. With
        // Current present, the list must already hold more than two entries; without it, more than
        // one. E.g. {Current, Gx, AllGates} over one salvo with two gates gives [Current, g0, g1],
        // whose size of 3 appends ALL_GATES_ID. With one gate the list is [Current, g0] and
        // nothing is appended.
        if (captureMeasGateTypes.contains(CaptureMeasGateType.AllGates) && !gateIdList.contains(ModelConstants.ALL_GATES_ID)) {
            if (gateIdList.contains(ModelConstants.CURRENT_GATE_ID)) {
                if (gateIdList.size() > 2) {
                    gateIdList.add(ModelConstants.ALL_GATES_ID);
                }
            }
            else if (gateIdList.size() > 1) {
                gateIdList.add(ModelConstants.ALL_GATES_ID);
            }
        }

        // When the list is exactly Current plus one other id, Current is removed and only that id
        // remains. Continuing the example, [Current, g0] becomes [g0]. Because the all-gates step
        // needs more than two entries when Current is present, Current plus all-gates never forms
        // such a pair.
        if (gateIdList.size() == 2 && gateIdList.contains(ModelConstants.CURRENT_GATE_ID)) {
            gateIdList.remove(gateIdList.indexOf(ModelConstants.CURRENT_GATE_ID));
        }
        return gateIdList.toArray(new Integer[gateIdList.size()]);
    }

    /**
     * Gets the gate ids of the given salvo.
     *
     * @param captureMeasGateTypes
     *            the capture meas gate types
     * @param salvoId
     *            the salvo id
     * @return the gate ids
     */
    public static List<Integer> getGateIds(List<CaptureMeasGateType> captureMeasGateTypes, int salvoId) {
        // Follows the same construction and rules as the array version, but is limited to the
        // salvo at position salvoId in the global list model and returns the mutable list itself.
        List<Integer> gateIdList = new ArrayList<Integer>();
        ListModel<Rafale> listRafale = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getListModel();
        if (captureMeasGateTypes.contains(CaptureMeasGateType.Current) && !gateIdList.contains(ModelConstants.CURRENT_GATE_ID)) {
            gateIdList.add(ModelConstants.CURRENT_GATE_ID);
        }
        // An index outside the list model is not an error: only a requested Current survives, and
        // then the all-gates and trimming rules run on it. So {Current, AllGates} with salvoId -1
        // returns [Current], since one entry neither reaches the all-gates threshold nor forms a
        // pair to trim.
        if (salvoId >= 0 && salvoId < listRafale.getSize()) {
            Rafale rafale = listRafale.getElementAt(salvoId);

            if (rafale.getPortes() != null) {
                if (rafale.getPortes().getPorteSynchro() != null && captureMeasGateTypes.contains(CaptureMeasGateType.Gsynch) && !gateIdList.contains(ModelConstants.SYNCHRO_GATE_ID)) {
                    gateIdList.add(ModelConstants.SYNCHRO_GATE_ID);
                }
                if (captureMeasGateTypes.contains(CaptureMeasGateType.Gx)) {
                    for (int gateIndex : MathUtil.count(rafale.getPortes().getPorte().size())) {
                        if (!gateIdList.contains(gateIndex)) {
                            gateIdList.add(gateIndex);
                        }
                    }
                }

                if (captureMeasGateTypes.contains(CaptureMeasGateType.DeltaG)) {
                    for (int gateId : ImpactTools.getDeltaGateIds(rafale)) {
                        if (!gateIdList.contains(gateId)) {
                            gateIdList.add(gateId);
                        }
                    }
                }
            }
            // As in the array version, the ATFM ids do not depend on the salvo having gates.
            if (captureMeasGateTypes.contains(CaptureMeasGateType.ATFM)) {
                if (ImpactTools.isBalayageATFM(rafale)) {
                    if (!gateIdList.contains(ModelConstants.ATFM_PROFIL_GATE_ID)) {
                        gateIdList.add(ModelConstants.ATFM_PROFIL_GATE_ID);
                    }
                    if (!gateIdList.contains(ModelConstants.ATFM_SPECIMEN_GATE_ID)) {
                        gateIdList.add(ModelConstants.ATFM_SPECIMEN_GATE_ID);
                    }
                }
            }
        }
        // Example without Current: {Gx, AllGates} on a salvo with two gates gives [g0, g1], whose
        // size of 2 exceeds 1, so ALL_GATES_ID is appended. With one gate, [g0] stays alone.
        if (captureMeasGateTypes.contains(CaptureMeasGateType.AllGates) && !gateIdList.contains(ModelConstants.ALL_GATES_ID)) {
            if (gateIdList.contains(ModelConstants.CURRENT_GATE_ID)) {
                if (gateIdList.size() > 2) {
                    gateIdList.add(ModelConstants.ALL_GATES_ID);
                }
            }
            else if (gateIdList.size() > 1) {
                gateIdList.add(ModelConstants.ALL_GATES_ID);
            }
        }

        // This trims in the same way as the array version, e.g. [Current, SYNCHRO_GATE_ID] becomes
        // just the synchro id.
        if (gateIdList.size() == 2 && gateIdList.contains(ModelConstants.CURRENT_GATE_ID)) {
            gateIdList.remove(gateIdList.indexOf(ModelConstants.CURRENT_GATE_ID));
        }
        return gateIdList;
    }

    /**
     * Gets a the CaptureMeasGateType given a Value of GateId
     *
     * @param value
     *            the value
     * @return the type from value
     */
    public static CaptureMeasGateType getTypeFromValue(Integer value) {
        // Reverses the id lists built above; a null id yields null rather than a type.
        if (value == null) {
            return null;
        }

        // The two ATFM ids are tested first, so they map to ATFM wherever they sit relative to the
        // ranges below.
        if (value == ModelConstants.ATFM_PROFIL_GATE_ID) {
            return CaptureMeasGateType.ATFM;
        }
        if (value == ModelConstants.ATFM_SPECIMEN_GATE_ID) {
            return CaptureMeasGateType.ATFM;
        }

        // Order matters here: Current is checked before the test for ids below
        // MIN_SPECIAL_GATE_ID, so Current is never reported as Gx. Any other id below that bound
        // counts as an ordinary gate index.
        if (value == ModelConstants.CURRENT_GATE_ID) {
            return CaptureMeasGateType.Current;
        }
        else if (value < ModelConstants.MIN_SPECIAL_GATE_ID) {
            return CaptureMeasGateType.Gx;
        }
        else if (value == ModelConstants.SYNCHRO_GATE_ID) {
            return CaptureMeasGateType.Gsynch;
        }
        else if (value == ModelConstants.ALL_GATES_ID) {
            return CaptureMeasGateType.AllGates;
        }
        else if (value >= ModelConstants.MIN_SPECIAL_GATE_ID && value <= ModelConstants.DELTA_4_3_GATE_ID) {
            // Synchro and all-gates ids are matched before this range test, so they keep their own
            // type even if they fall between MIN_SPECIAL_GATE_ID and DELTA_4_3_GATE_ID. Any id
            // above that upper bound that was not matched earlier returns null.
            return CaptureMeasGateType.DeltaG;
        }
        else {
            // gate not found
            return null;
        }
    }

    /**
     * The Class GateViewNode.
     */
    public static class GateViewNode extends AViewNode {

        /** The gate node. */
        private final INode<Integer> gateNode;

        /** The view node. */
        private final IRONode<Integer> viewNode;

        /**
         * Instantiates a new gate view node.
         *
         * @param gateNode
         *            the gate node
         */
        public GateViewNode(INode<Integer> gateNode) {
            // Turns a capture's gate choice into a concrete gate. The node depends on both the
            // capture's gate node and the shared global current gate index, so it recomputes when
            // either changes, and releaseViewNode drops both.
            super();
            this.gateNode = gateNode;
            addDependency(gateNode);
            this.viewNode = DefaultContext.getGlobalContext().getCurrentPorteIndexProperty();
            addDependency(viewNode);
        }

        /**
         * When the capture's gate is the CURRENT_GATE_ID placeholder and a global current gate
         * exists, the global index is returned, so the placeholder with global index 2 yields 2.
         * With no global index, or with any other chosen gate, the chosen value passes through
         * unchanged, placeholder included.
         */
        @Override
        protected Integer computePropertyValue() {
            if ((gateNode.getValue() == ModelConstants.CURRENT_GATE_ID) && (viewNode.getValue() != null)) {
                int currentGateId = viewNode.getValue();

                return currentGateId;
            }

            return gateNode.getValue();
        }

        /* (non-Javadoc)
         * @see fr.pelnenia.impact.measurements.CaptureMeasUtil.AViewNode#releaseViewNode()
         */
        @Override
        public void releaseViewNode() {
            // Both dependencies registered in the constructor are removed; afterwards the node
            // follows neither source.
            removeDependencies(gateNode);
            removeDependencies(viewNode);
        }
    }

    /**
     * The Class AViewNode.
     */
    public static abstract class AViewNode extends AComputeNode<Integer> {

        /**
         * Instantiates a new a view node.
         */
        public AViewNode() {
            // Every view node holds an Integer and is registered with global context nodes by its
            // subclass constructor; releaseViewNode is the counterpart that undoes those
            // registrations.
            super(Integer.class);
        }

        /**
         * Release view node.
         */
        public abstract void releaseViewNode();
    }

    /**
     * The Class SalvoViewNode.
     */
    public static class SalvoViewNode extends AViewNode {

        /** The salvo node. */
        private final INode<Integer> salvoNode;

        /** The view node. */
        private final IRONode<Integer> viewNode;

        /**
         * While this holds true, the value of this node stays fixed and the capture's salvo node
         * no longer follows the global salvo selection.
         */
        private final IRONode<Boolean> lockedNode;

        /**
         * Holds the last salvo index returned. While locked it is returned again; while unlocked
         * it is refreshed from the global index on each compute.
         */
        private transient Integer currentValue;

        /** The listener. */
        private final PropertyChangeListener listener = new PropertyChangeListener() {

            // Writes each change of the global salvo index into the capture's own salvo node
            // unless locked. This keeps the capture's salvo, not just this node's value, in step
            // with the selection.
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                if (lockedNode.getValue()) {
                    return;
                }

                salvoNode.setValue(viewNode.getValue());
            }
        };

        /**
         * Instantiates a new salvo view node.
         *
         * @param salvoNode
         *            the salvo node
         * @param lockedNode
         *            the locked node
         */
        public SalvoViewNode(INode<Integer> salvoNode, IRONode<Boolean> lockedNode) {
            // The listener is attached first, and the initial sync then depends on the lock. When
            // locked, the capture keeps its salvo, so salvo 1 stays 1 while the global index is 3.
            // When unlocked, the capture's salvo is overwritten with the global index, giving 3 in
            // that example.
            super();
            this.salvoNode = salvoNode;
            this.lockedNode = lockedNode;
            this.viewNode = DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty();
            addDependency(viewNode);
            viewNode.addPropertyChangeListener("value", listener);

            if (lockedNode.getValue()) {
                this.currentValue = salvoNode.getValue();
            }
            else {
                salvoNode.setValue(viewNode.getValue());
                this.currentValue = viewNode.getValue();
            }
        }

        /**
         * lockedNode is not registered as a dependency, so toggling the lock does not by itself
         * trigger a recompute; the lock is read when a change of the global index triggers one.
         */
        @Override
        protected Integer computePropertyValue() {

            if (lockedNode.getValue()) {
                return currentValue;
            }
            else {
                this.currentValue = viewNode.getValue();
                return currentValue;
            }
        }

        /* (non-Javadoc)
         * @see fr.pelnenia.impact.measurements.CaptureMeasUtil.AViewNode#releaseViewNode()
         */
        @Override
        public void releaseViewNode() {
            // The listener must be removed as well as the dependency; otherwise a discarded node
            // would keep writing global salvo changes into the capture's salvo node.
            removeDependencies(viewNode);
            viewNode.removePropertyChangeListener("value", listener);
        }
    }

    /**
     * The Class SkewViewNode.
     */
    public static class SkewViewNode extends AViewNode {

        /** The view node. */
        private final IRONode<IView> viewNode;

        /** The context to source unique id accessor. */
        private final ICaptureViewContextToSourceUniqueIdAccessor contextToSourceUniqueIdAccessor;

        /**
         * Instantiates a new skew view node.
         *
         * @param contextToSourceUniqueIdAccessor
         *            the context to source unique id accessor
         */
        public SkewViewNode(ICaptureViewContextToSourceUniqueIdAccessor contextToSourceUniqueIdAccessor) {
            // Skew follows the globally selected view node only. It is recomputed when the
            // selection changes, not when the selected view's context changes without a new
            // selection.
            super();
            this.contextToSourceUniqueIdAccessor = contextToSourceUniqueIdAccessor;
            this.viewNode = DefaultContext.getGlobalContext().getSelectedViewNode();
            addDependency(viewNode);
        }

        /**
         * Gets the skew or default.
         *
         * @param skewDefault
         *            the skew default
         * @return the skew or default
         */
        private int getSkewOrDefault(int skewDefault) {
            // Skew comes from the source unique id of the selected view's imaging context. When
            // that id contains "FDM" and splitting on it gives exactly two parts, the second part
            // is parsed as the skew, so "ABCFDM3" splits into ["ABC", "3"] and yields 3.
            IView view = viewNode.getValue();

            if (view != null && view.getViewEssentials() != null) {
                // 3D scan containers, views without essentials, contexts that are not
                // IIbstViewContextImpact and a null source id all give the default.
                if (!(view instanceof ViewScan3DContainer)) {
                    if (view.getViewEssentials().getViewContext() instanceof IIbstViewContextImpact) {
                        // The id is obtained through the accessor supplied at construction,
                        // applied to the context of the selected view.
                        String sogo = contextToSourceUniqueIdAccessor.getSourceUniqueId((IIbstViewContext) view.getViewEssentials().getViewContext());
                        if (sogo != null) {
                            if (sogo.contains("FDM")) {
                                String[] split = sogo.split("FDM");
                                // "ABCFDM" falls through to the default because split drops the
                                // trailing empty part and leaves one element, as does "AFDMBFDMC"
                                // with three parts. A non-numeric second part makes parseInt throw
                                // NumberFormatException out of the compute.
                                if (split != null && split.length == 2) {
                                    return Integer.parseInt(split[1]);
                                }
                            }
                        }
                    }
                }
            }
            return skewDefault;
        }

        @Override
        protected Integer computePropertyValue() {
            // The default of 0 is returned whenever no skew can be read from the selected view.
            return getSkewOrDefault(0);
        }

        /* (non-Javadoc)
         * @see fr.pelnenia.impact.measurements.CaptureMeasUtil.AViewNode#releaseViewNode()
         */
        @Override
        public void releaseViewNode() {
            removeDependencies(viewNode);
        }
    }

    /**
     * The Class SkewViewNode to use with Acq
     */
    public static class SkewViewAcqNode extends AViewNode {

        /** The view node. */
        private final IRONode<IView> viewNode;

        /**
         * Instantiates a new skew view acq node.
         *
         */
        public SkewViewAcqNode() {
            // In this acquisition variant, the skew is the plan number of a multi-plan imaging
            // context rather than a value parsed from a source id.
            super();
            this.viewNode = DefaultContext.getGlobalContext().getSelectedViewNode();
            addDependency(viewNode);
        }

        /**
         * Gets the skew or default.
         *
         * @param skewDefault
         *            the skew default
         * @return the skew or default
         */
        private int getSkewOrDefault(int skewDefault) {
            IView view = viewNode.getValue();

            // A null view, a 3D scan container, missing essentials or a context that is not
            // multi-plan each yields the default of 0.
            if (view != null && !(view instanceof ViewScan3DContainer) && view.getViewEssentials() != null) {
                if (view.getViewEssentials().getViewContext() instanceof IIbstViewContextImpactMultiPlan) {
                    // The plan value is returned as is, with no range check.
                    return ((IIbstViewContextImpactMultiPlan) view.getViewEssentials().getViewContext()).getPlan();
                }
            }
            return skewDefault;
        }

        @Override
        protected Integer computePropertyValue() {
            return getSkewOrDefault(0);
        }

        /* (non-Javadoc)
         * @see fr.pelnenia.impact.measurements.CaptureMeasUtil.AViewNode#releaseViewNode()
         */
        @Override
        public void releaseViewNode() {
            removeDependencies(viewNode);
        }
    }

    /**
     * The Class CursorSnapShotNode.
     */
    public static class CursorSnapShotNode extends AComputeNode<CursorAllSnapShot> {

        /** The salvo node. */
        private final IRONode<Integer> salvoNode;

        /** The gate node. */
        private final IRONode<Integer> gateNode;

        /** The skew node. */
        private final IRONode<Integer> skewNode;

        /** The manager. */
        private final CursorGrObjNodeManager manager;

        /** The current salvo. */
        private int currentSalvo;

        /** The current gate. */
        private int currentGate;

        /** The current skew. */
        private int currentSkew;

        /**
         * Instantiates a new cursor snap shot node.
         *
         * @param manager
         *            the manager
         * @param salvoNode
         *            the salvo node
         * @param gateNode
         *            the gate node
         * @param skewNode
         *            the skew node
         */
        public CursorSnapShotNode(CursorGrObjNodeManager manager, IRONode<Integer> salvoNode, IRONode<Integer> gateNode, IRONode<Integer> skewNode) {
            // Salvo, gate and skew values are unboxed into ints here and in each compute, so all
            // three nodes must hold non-null values. The current key is stored before addListener
            // runs, because addListener uses these fields to find the cursor nodes to depend on.
            super(CursorAllSnapShot.class);

            this.salvoNode = salvoNode;
            this.gateNode = gateNode;
            this.skewNode = skewNode;
            this.manager = manager;
            this.currentSalvo = salvoNode.getValue();
            this.currentGate = gateNode.getValue();
            this.currentSkew = skewNode.getValue();
            addListener();
            addDependency(salvoNode);
            addDependency(gateNode);
            addDependency(skewNode);
            // The visible cursor count is also a dependency, so a change in the number of visible
            // cursors refreshes the snapshot.
            addDependency(manager.getVisibleCursorCountNode());
        }

        /**
         * Recomputes when a key node, the visible count or any cursor node of the current key
         * changes. Each call builds a fresh snapshot object rather than mutating the previous one.
         */
        @Override
        protected CursorAllSnapShot computePropertyValue() {
            int newSalvoId = salvoNode.getValue();
            int newGateId = gateNode.getValue();
            int newSkewId = skewNode.getValue();

            // switch the cursor dependencies when salvo, gate or skew changed
            if (newSalvoId != currentSalvo || currentGate != newGateId || newSkewId != currentSkew) {
                // removeListener must run while the fields still hold the old key, since it looks
                // the cursor nodes up by those fields. The fields are then updated and addListener
                // registers the new key's nodes, so moving from gate 1 to gate 2 drops the gate 1
                // cursor nodes and adds those of gate 2.
                removeListener();
                this.currentSalvo = newSalvoId;
                this.currentGate = newGateId;
                this.currentSkew = newSkewId;
                addListener();
            }

            CursorAllSnapShot cursorAllSnapShot = new CursorAllSnapShot();
            // buildSnapShot always returns a new object, so the map gets an entry for each
            // EnumDimension value, with valid false where the key has no first cursor.
            for (EnumDimension type : EnumDimension.values()) {

                // The key read at the start of this compute is passed in, so the values come from
                // the same nodes that were just registered as dependencies.
                CursorSnapShot cursorSnapShot = buildSnapShot(type, manager, newSalvoId, newGateId, newSkewId);
                if (cursorSnapShot != null) {
                    cursorAllSnapShot.mapCursor.put(type, cursorSnapShot);
                }

            }
            return cursorAllSnapShot;
        }

        /**
         * Adds the listener.
         */
        private void addListener() {
            // Each of the four lookups per dimension may return null; only the nodes the manager
            // actually has for the current key become dependencies.
            for (EnumDimension type : EnumDimension.values()) {
                if (manager.getFirstCursorNode(currentSalvo, currentGate, currentSkew, type) != null) {
                    addDependency(manager.getFirstCursorNode(currentSalvo, currentGate, currentSkew, type));
                }
                if (manager.getSecondCursorNode(currentSalvo, currentGate, currentSkew, type) != null) {
                    addDependency(manager.getSecondCursorNode(currentSalvo, currentGate, currentSkew, type));
                }
                if (manager.getThirdCursorNode(currentSalvo, currentGate, currentSkew, type) != null) {
                    addDependency(manager.getThirdCursorNode(currentSalvo, currentGate, currentSkew, type));
                }
                if (manager.getCursorUnitTypeNode(currentSalvo, currentGate, currentSkew, type) != null) {
                    addDependency(manager.getCursorUnitTypeNode(currentSalvo, currentGate, currentSkew, type));
                }
            }

        }

        /**
         * Removes the listener.
         */
        private void removeListener() {
            // Mirrors addListener for the key held in the fields at the time of the call.
            for (EnumDimension type : EnumDimension.values()) {
                removeDependencies(manager.getFirstCursorNode(currentSalvo, currentGate, currentSkew, type));
                removeDependencies(manager.getSecondCursorNode(currentSalvo, currentGate, currentSkew, type));
                removeDependencies(manager.getThirdCursorNode(currentSalvo, currentGate, currentSkew, type));
                removeDependencies(manager.getCursorUnitTypeNode(currentSalvo, currentGate, currentSkew, type));
            }
        }

    }

    /**
     * Builds the snap shot
     *
     * @param cursorType
     *            the cursor type
     * @param manager
     *            the manager
     * @param salvoId
     *            the salvo id
     * @param gateId
     *            the gate id
     * @param skewId
     *            the skew id
     * @return the cursor snap shot
     */
    private static CursorSnapShot buildSnapShot(EnumDimension cursorType, CursorGrObjNodeManager manager, int salvoId, int gateId, int skewId) {
        // A field with no backing node keeps its default of 0, 0.0, false or null, so callers can
        // tell a usable snapshot only through valid, which is set only when the first cursor node
        // exists.
        CursorSnapShot cursorSnapShot = new CursorSnapShot();

        if (manager.getFirstCursorNode(salvoId, gateId, skewId, cursorType) != null) {
            // doubleValue is called on the node's value, so an existing cursor node must hold a
            // non-null value or a NullPointerException is thrown.
            cursorSnapShot.cursorData = manager.getFirstCursorNode(salvoId, gateId, skewId, cursorType).getValue().doubleValue();
            cursorSnapShot.valid = true;
        }
        if (manager.getFirstCursorNode(salvoId, gateId, skewId, cursorType) != null) {
            cursorSnapShot.cursorDataIndex = manager.getFirstCursorNode(salvoId, gateId, skewId, cursorType).getIndexNode().getValue();
        }

        if (manager.getSecondCursorNode(salvoId, gateId, skewId, cursorType) != null) {
            // The second and third cursor nodes fill the reference and measure values and indexes
            // in the same way as the first.
            cursorSnapShot.cursorReference = manager.getSecondCursorNode(salvoId, gateId, skewId, cursorType).getValue().doubleValue();
        }
        if (manager.getSecondCursorNode(salvoId, gateId, skewId, cursorType) != null) {
            cursorSnapShot.cursorReferenceIndex = manager.getSecondCursorNode(salvoId, gateId, skewId, cursorType).getIndexNode().getValue();
        }

        if (manager.getThirdCursorNode(salvoId, gateId, skewId, cursorType) != null) {
            cursorSnapShot.cursorMeasure = manager.getThirdCursorNode(salvoId, gateId, skewId, cursorType).getValue().doubleValue();
        }
        if (manager.getThirdCursorNode(salvoId, gateId, skewId, cursorType) != null) {
            cursorSnapShot.cursorMeasureIndex = manager.getThirdCursorNode(salvoId, gateId, skewId, cursorType).getIndexNode().getValue();
        }
        if (manager.getCursorUnitTypeNode(salvoId, gateId, skewId, cursorType) != null) {
            cursorSnapShot.cursorUnit = manager.getCursorUnitTypeNode(salvoId, gateId, skewId, cursorType).getValue();
        }
        // Raw values come from separate raw cursor nodes for the same key, whereas the raw unit is
        // looked up by dimension alone, independent of salvo, gate and skew.
        if (manager.getFirstRawCursorNode(salvoId, gateId, skewId, cursorType) != null) {
            cursorSnapShot.cursorRawData = manager.getFirstRawCursorNode(salvoId, gateId, skewId, cursorType).getValue().doubleValue();
        }
        if (manager.getSecondRawCursorNode(salvoId, gateId, skewId, cursorType) != null) {
            cursorSnapShot.cursorRawReference = manager.getSecondRawCursorNode(salvoId, gateId, skewId, cursorType).getValue().doubleValue();
        }
        if (manager.getThirdRawCursorNode(salvoId, gateId, skewId, cursorType) != null) {
            cursorSnapShot.cursorRawMeasure = manager.getThirdRawCursorNode(salvoId, gateId, skewId, cursorType).getValue().doubleValue();
        }
        if (manager.getCursorRawUnitType(cursorType) != null) {
            cursorSnapShot.cursorRawUnit = manager.getCursorRawUnitType(cursorType);
        }
        // cursorCount is fixed at 3, matching the first, second and third cursors looked up above.
        // cursorCountVisible is read from the manager and stays 0 when that node's value is null.
        cursorSnapShot.cursorCount = 3;
        if (manager.getVisibleCursorCountNode().getValue() != null) {
            cursorSnapShot.cursorCountVisible = manager.getVisibleCursorCountNode().getValue();
        }
        return cursorSnapShot;

    }

    /**
     * The Class CursorAllSnapShot.
     */
    public static class CursorAllSnapShot {

        /** The map cursor. */
        public final HashMap<EnumDimension, CursorSnapShot> mapCursor = new HashMap<EnumDimension, CursorSnapShot>();

        /**
         * Instantiates a new cursor all snap shot.
         */
        public CursorAllSnapShot() {

        }

    }

    /**
     * The Class CursorSnapShot.
     */
    public static class CursorSnapShot {

        /** The valid. */
        public boolean valid;

        /** The cursor count visible. */
        public int cursorCountVisible;

        /** The cursor count. */
        public int cursorCount;

        /** The cursor data index. */
        public int cursorDataIndex;

        /** The cursor reference index. */
        public int cursorReferenceIndex;

        /** The cursor measure index. */
        public int cursorMeasureIndex;

        /** The cursor raw data. */
        public double cursorRawData;

        /** The cursor raw reference. */
        public double cursorRawReference;

        /** The cursor raw measure. */
        public double cursorRawMeasure;

        /** The cursor raw unit. */
        public EnumUnit cursorRawUnit;

        /** The cursor data. */
        public double cursorData;

        /** The cursor reference. */
        public double cursorReference;

        /** The cursor measure. */
        public double cursorMeasure;

        /** The cursor unit. */
        public EnumUnit cursorUnit;

        /**
         * Instantiates a new cursor snap shot.
         */
        public CursorSnapShot() {

        }

        /**
         * Sets the equal to.
         *
         * @param snapShotTmp
         *            the new equal to
         */
        public void setEqualTo(CursorSnapShot snapShotTmp) {
            // Copies every field of the given snapshot into this one, with units copied by
            // reference, so an existing instance can be refreshed in place. A null argument throws
            // NullPointerException.
            this.cursorDataIndex = snapShotTmp.cursorDataIndex;
            this.cursorReferenceIndex = snapShotTmp.cursorReferenceIndex;
            this.cursorMeasureIndex = snapShotTmp.cursorMeasureIndex;
            this.cursorCount = snapShotTmp.cursorCount;
            this.cursorCountVisible = snapShotTmp.cursorCountVisible;
            this.cursorRawData = snapShotTmp.cursorRawData;
            this.cursorRawReference = snapShotTmp.cursorRawReference;
            this.cursorRawMeasure = snapShotTmp.cursorRawMeasure;
            this.cursorRawUnit = snapShotTmp.cursorRawUnit;
            this.cursorData = snapShotTmp.cursorData;
            this.cursorReference = snapShotTmp.cursorReference;
            this.cursorMeasure = snapShotTmp.cursorMeasure;
            this.cursorUnit = snapShotTmp.cursorUnit;
            this.valid = snapShotTmp.valid;
        }

    }

    /**
     * Check if software licence has license (pro)
     *
     * @param captureMeasIdentite
     *            the capture meas identite
     * @param licenceProValid
     *            the licence pro valid
     * @return true, if successful
     */
    public static boolean checkLicencePro(CaptureMeasIdentite captureMeasIdentite, boolean licenceProValid) {
        // With a valid pro licence, a measure is accepted only if its platform list contains Pro;
        // without one, it is accepted if the list contains Pc or Go. So [Pc] passes only when
        // licenceProValid is false, while [Pro, Pc] passes in both cases.
        if (licenceProValid) {
            return captureMeasIdentite.getPlatform().contains(CaptureMeasLicence.Pro);
        }
        else {
            if (captureMeasIdentite.getPlatform().contains(CaptureMeasLicence.Pc) || captureMeasIdentite.getPlatform().contains(CaptureMeasLicence.Go)) {
                return true;
            }
            else {
                return false;
            }
        }
    }
}
