/*
 * Supports the amplitude calibration screen. It starts, stops and resets persistence acquisition
 * through the acquisition controller, and keeps the persistence state in a node that it owns. It
 * exposes lazily built Boolean compute nodes that decide which buttons and widgets are valid or
 * enabled. They read that state, the DAC curve list, the grObj list, computedNode, applyNode and
 * the multi-validator. It also builds numeric nodes for t0, range and TCG start point, each
 * switched by the rafale's TFM flag between a mono-element formula and an FTP-based one, plus unit
 * formatter nodes that read the view context. setViewCtx must be called before the amplitude
 * formatter is requested, and releaseResources closes the cached nodes that were built.
 */
package fr.pelnenia.impact.presenter.calibration.calibamp;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.app.IAcquisitionController;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ANumberNode;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.ListElementRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.SwitchedNumberNode;
import fr.pelnenia.impact.core.node.model.BeamBalancingNode;
import fr.pelnenia.impact.core.node.model.MateriauNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.validator.BasicDoubleValidator;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;
import fr.pelnenia.impact.imagerie.algo.common.EnumPersistenceState;
import fr.pelnenia.impact.imagerie.algo.pic.IPeak;
import fr.pelnenia.impact.imagerie.algo.pic.Peak;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpDecibelUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpPercentUnit;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.UnitFormatterBuilder;
import fr.pelnenia.impact.model.data.frame.grid.base.IFrameGrid;
import fr.pelnenia.impact.presenter.calibration.portes.GateGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.uimodel.Dac;
import fr.pelnenia.impact.uimodel.EnumDisplayDac;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.FTPTools;
import fr.pelnenia.impact.util.GateTools;
import fr.pelnenia.impact.util.ImpactCalibrationTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;
import fr.m2m.hal.EAcquisitionMode;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * implementation du support.
 */
public class CalibrationAmplitudeSupport implements ICalibrationAmplitudeSupport {
    /** Nom du noeud de la classe CalibrationAmplitudeSupport dans la couche presentation. */
    public static final String PN_CA_SUPPORT = "CalibrationAmplitudeSupport";
    /** controlleur d'acquisition. */
    private final IAcquisitionController acqController;
    /** liste de grilles correspondantes aux blocs frameView. */
    private final List<IFrameGrid> persistenceGrids = new ArrayList<>();
    /** this point permet d'interagir avec les widgets du displayPanel. */
    IIbstViewContext viewCtx;
    /** liste des courbes du DAC. */
    private final ListPropertyNode<?> listDacNode;
    /** noeud representant la liste des GrObj. */
    private final ListPropertyNode<?> listGrObjNode;
    /** activity. */
    private final IActivity activity;
    /** propriete indiquant que le tcg a ete calcule. */
    private final IRONode<Boolean> computedNode;
    /** propriete indiquant que l'application de la courbe modifie la courbe lue. */
    final IRONode<Boolean> applyNode;
    /** etat de la persistance. */
    private final INode<EnumPersistenceState> persistenceStateNode;
    /** modele applicatif. */
    final RafaleNode rafaleNode;
    /** gestionnaire de portes. */
    private final GateGrObjNodeManager<? extends Pojo> gateNodeManager;
    /** gestionnaire de curseurs. */
    private final CursorGrObjNodeManager cursorManager;
    /** position du premier point. */
    private final INumberNode<Double> departNode;
    /** propriete indiquant que la couche presentation a autorise l'application des courbes sur les données (apd). */
    private final INode<Boolean> activationNode;
    /** etat indiquant le mode d'affichage de la courbe. */
    private final IRONode<EnumDisplayDac> enumModeNode;
    /** propriete indiquant la distance « parcourue » par le tir. */
    private final INumberNode<Double> profondeurNode;
    /** facteur de décimation à appliquer. */
    private int decimationFactor = 1;
    /** propriete indiquant que les données sont linearisees. */
    private final IRONode<Boolean> linearizedNode;
    /** node validator. */
    private final IMultiValidatorNode validatorNode;
    /** recuperer la position du premier pointé. */
    private IRONode<IPeak> synchroPeakNode;
    /** synchronisation temp pour la line droite. */
    private AComputeNode<Double> synchronizingTimeNode;
    /** valider la selection de l'utilisateur sur le synchroPeak. */
    private IRONode<Boolean> synchroPeakValidNode;
    /** propriete indiquant que la couche presentation a autorise l'application du pointe. */
    private final IRONode<Boolean> tcgSynchroValidNode;
    /** porte de syncrhro. */
    private final PorteNode synchroGateNode;

    /**
     *constructeur de la classe CalibrationAmplitudeSupport.
     * @param activity node.
     * @param acqController acqController.
     * @param gateNodeManager noeud
     * @param cursorManager cursorManager du support.
     * @param rafaleNode node maitre de la rafale.
     * @param departNode departNode.
     * @param profondeurNode profondeurNode.
     * @param activationNode activationNode.
     * @param linearizedNode linearizedNode.
     */
    public CalibrationAmplitudeSupport(
            final IActivity activity,
            final IAcquisitionController acqController,
            final GateGrObjNodeManager<? extends Pojo> gateNodeManager,
            final CursorGrObjNodeManager cursorManager,
            final RafaleNode rafaleNode,
            final INumberNode<Double> departNode,
            final INumberNode<Double> profondeurNode,
            final INode<Boolean> activationNode,
            final INode<Boolean> linearizedNode) {
        // The short constructor fills the missing inputs with fixed nodes: display mode TCG,
        // computedNode, applyNode and tcgSynchroValidNode all constant true, an empty grObj list
        // and a fresh multi-validator. With computedNode stuck at true, getEnabledGainNode gives
        // INITIAL && !true = false, and getComputeDacEnabledNode is never true.
        this(activity, acqController, gateNodeManager, cursorManager,
                NodeFactory.getInstance().createExternalNode(EnumDisplayDac.TCG),
                NodeFactory.getInstance().getTrueConstNode(),
                NodeFactory.getInstance().getTrueConstNode(),
                NodeFactory.getInstance().createListNode(new ObservableListCore(), Object.class),
                rafaleNode, departNode, profondeurNode, activationNode, linearizedNode,
                NodeFactory.getInstance().getTrueConstNode(), NodeFactory.getInstance().createMultiValidatorNode());
    }

    /**
     * constructeur de la classe CalibrationAmplitudeSupport.
     * @param activity node.
     * @param acqController acqController.
     * @param computedNode si la courbe est calculate.
     * @param applyNode si la courbe est apply.
     * @param gateNodeManager noeud
     * @param cursorManager cursorManager du support.
     * @param enumModeNode disantt si l'on doit appliquer display la courbe DAC ou TCG.
     * @param listGrObjNode liste de propriete pour calculer la visibilite des grObj.
     * @param rafaleNode node maitre de la rafale.
     * @param departNode departNode.
     * @param profondeurNode profondeurNode.
     * @param activationNode activationNode.
     * @param linearizedNode linearizedNode.
     * @param tcgSynchroValidNode tcgSynchroValidNode.
     * @param validatorNode validatorNode.
     */
    public CalibrationAmplitudeSupport(
            final IActivity activity,
            final IAcquisitionController acqController,
            final GateGrObjNodeManager<? extends Pojo> gateNodeManager,
            final CursorGrObjNodeManager cursorManager,
            final IRONode<EnumDisplayDac> enumModeNode,
            final IRONode<Boolean> computedNode,
            final IRONode<Boolean> applyNode,
            final ListPropertyNode<?> listGrObjNode,
            final RafaleNode rafaleNode,
            final INumberNode<Double> departNode,
            final INumberNode<Double> profondeurNode,
            final INode<Boolean> activationNode,
            final IRONode<Boolean> linearizedNode,
            final IRONode<Boolean> tcgSynchroValidNode,
            final IMultiValidatorNode validatorNode) {
        // Stores the collaborators. Every compute node built later reads these fields at compute
        // time rather than copying their values.
        this.acqController = acqController;
        this.gateNodeManager = gateNodeManager;
        this.cursorManager = cursorManager;
        this.rafaleNode = rafaleNode;
        // The persistence state is created here and starts at INITIAL. Only startPersistence,
        // stopPersistence and resetPersistence move it, and most validity nodes depend on it.
        this.persistenceStateNode = NodeFactory.getInstance().createExternalNode(EnumPersistenceState.INITIAL);
        this.enumModeNode = enumModeNode;
        // The DAC curve list comes from the rafale's DAC node rather than from a parameter, so
        // both constructors share the same source for the curve count checks.
        this.listDacNode = rafaleNode.getCalibrationAmplitudeNode().getDacNode().getCurvesNode();
        this.listGrObjNode = listGrObjNode;
        this.activity = activity;
        this.computedNode = computedNode;
        this.applyNode = applyNode;
        this.activationNode = activationNode;
        this.linearizedNode = linearizedNode;
        this.validatorNode = validatorNode;
        this.departNode = departNode;
        this.profondeurNode = profondeurNode;
        this.tcgSynchroValidNode = tcgSynchroValidNode;
        // The synchro gate node is looked up once here. getTcgStartPointNode, getMaxTof and
        // getMinTof read it from this field, while the other numeric nodes walk rafaleNode's
        // portes node on each access.
        this.synchroGateNode = rafaleNode.getPortesNode().getPorteSynchroNode();
    }

    /**
     *
     * @return le gateNodeManager du support.
     */
    public GateGrObjNodeManager<? extends Pojo> getGateNodeManager() {
        return this.gateNodeManager;
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("PMD.NullAssignment")
    @Override
    public void setViewCtx(final IIbstViewContext viewCtx) {
        // Replacing the view context drops the three cached formatter nodes so that the next
        // getter rebuilds them against the new context. The amplitude formatter subscribes to the
        // context's amp unit node in its constructor, and the cell formatter reads the context's
        // amp reference.
        this.viewCtx = viewCtx;
        this.tofFormatterNode = null;
        this.ampFormatterNode = null;
        this.cellAmpFormatterNode = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setPersistenceGrid(final IFrameGrid grid) {
        // Appends rather than replaces, so calling it for each frameView block collects all their
        // grids. The same grid added twice is reset twice by resetPersistence.
        this.persistenceGrids.add(grid);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void clear() {
        // Only forgets the registered grids. The persistence state and the acquisition are left as
        // they are.
        this.persistenceGrids.clear();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void startPersistence() {
        // Does nothing unless the activity is active. Acquisition is stopped before the state, the
        // activation flag and the FIFO limit change, and is then restarted in lossless
        // visualization mode, so the new settings apply to a fresh acquisition run.
        if (this.activity.isActive()) {
            acqController.stop();
            this.persistenceStateNode.setValue(EnumPersistenceState.RUNNING);
            this.activationNode.setValue(true);
            // This frame cap stays in force until stopPersistence calls resetFifoMaxFrameCount.
            this.acqController.setFifoMaxFrameCount(10);
            this.acqController.start(EAcquisitionMode.VISUALIZATION_WITH_LOSSLESS);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void stopPersistence() {
        // Mirrors startPersistence: stop, mark STOPPED, restore the default FIFO frame count, then
        // restart in plain visualization mode. activationNode is not touched here and keeps the
        // value startPersistence gave it.
        if (this.activity.isActive()) {
            acqController.stop();
            this.persistenceStateNode.setValue(EnumPersistenceState.STOPPED);
            this.acqController.resetFifoMaxFrameCount();
            acqController.start(EAcquisitionMode.VISUALIZATION);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void resetPersistence() {
        // Resets every grid registered through setPersistenceGrid and returns the state to
        // INITIAL. Unlike start and stop, it ignores whether the activity is active and leaves the
        // acquisition running in its current mode.
        for (IFrameGrid persistenceGrid : this.persistenceGrids) {
            persistenceGrid.reset();
        }
        this.persistenceStateNode.setValue(EnumPersistenceState.INITIAL);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IRONode<Boolean> getPersistenceStartValidNode() {
        // Built on first request and cached. The node is registered for activity updates from its
        // instance initializer, so it is recomputed both when its dependencies change and when the
        // activity refreshes.
        if (this.persistenceStartValidNode == null) {
            this.persistenceStartValidNode = new AComputeNode<Boolean>(Boolean.class, this.activity, this.persistenceStateNode, this.listGrObjNode.getSizeNode()) {
                {
                    CalibrationAmplitudeSupport.this.activity.addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    // False only when the state is INITIAL and the grObj list is null or has no
                    // element. For example, INITIAL with 0 grObjs gives false, INITIAL with 3
                    // gives true, and RUNNING or STOPPED gives true whatever the list holds.
                    return !(CalibrationAmplitudeSupport.this.persistenceStateNode.getValue() == EnumPersistenceState.INITIAL)
                            || !(CalibrationAmplitudeSupport.this.listGrObjNode.getValue() == null || CalibrationAmplitudeSupport.this.listGrObjNode.getSizeNode().getValue() <= 0);
                }

            };
        }
        return this.persistenceStartValidNode;
    }

    /**
     * These cached nodes stay null until their getter is first called. releaseResources closes
     * each one only if it was built.
     */
    private IRONode<Boolean> persistenceStartValidNode;
    private IRONode<Boolean> persistenceStartEnabledNode;
    private IRONode<Boolean> persistenceStopValidNode;
    private IRONode<Boolean> persistenceStopEnabledNode;
    private IRONode<Boolean> persistenceResetEnabledNode;
    private IRONode<Boolean> resetDacEnabledNode;
    private IRONode<Boolean> computeDacEnabledNode;
    private IRONode<Boolean> computeDacValidNode;
    private IRONode<Boolean> saveTcgEnabledNode;

    /**
     * {@inheritDoc}
     */
    @Override
    public IRONode<Boolean> getPersistenceStopValidNode() {
        // Built lazily and registered for activity updates, with the DAC curve list size as a
        // dependency instead of the grObj list.
        if (this.persistenceStopValidNode == null) {
            this.persistenceStopValidNode = new AComputeNode<Boolean>(Boolean.class, this.activity, this.persistenceStateNode, this.listDacNode.getSizeNode()) {
                {
                    CalibrationAmplitudeSupport.this.activity.addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    // False only while RUNNING with a null or empty DAC curve list. For example,
                    // RUNNING with 0 curves gives false, RUNNING with 2 curves gives true, and any
                    // other state gives true.
                    return !(CalibrationAmplitudeSupport.this.persistenceStateNode.getValue() == EnumPersistenceState.RUNNING)
                            || !(CalibrationAmplitudeSupport.this.listDacNode.getValue() == null || CalibrationAmplitudeSupport.this.listDacNode.getSizeNode().getValue() <= 0);
                }

            };
        }
        return this.persistenceStopValidNode;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IRONode<Boolean> getPersistenceResetEnabledNode() {
        if (this.persistenceResetEnabledNode == null) {
            // The persistence state is a dependency only so that the node recomputes on state
            // changes. The value itself is just whether the activity is active.
            this.persistenceResetEnabledNode = new AComputeNode<Boolean>(Boolean.class, this.activity, this.persistenceStateNode) {
                {
                    CalibrationAmplitudeSupport.this.activity.addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    return CalibrationAmplitudeSupport.this.activity.isActive();
                }

            };
        }
        return this.persistenceResetEnabledNode;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IRONode<Boolean> getResetDacEnabledNode() {
        if (this.resetDacEnabledNode == null) {
            // Same rule as the persistence reset node. DAC list size and persistence state only
            // trigger recomputation, and the result is the activity's active flag.
            this.resetDacEnabledNode = new AComputeNode<Boolean>(Boolean.class, this.activity, this.listDacNode.getSizeNode(), this.persistenceStateNode) {
                {
                    CalibrationAmplitudeSupport.this.activity.addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    return CalibrationAmplitudeSupport.this.activity.isActive();
                }

            };
        }
        return this.resetDacEnabledNode;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IRONode<Boolean> getSaveTcgEnabledNode() {
        if (this.saveTcgEnabledNode == null) {
            // The beam balancing node is captured once, both to read it and to list it as a
            // dependency of the save node.
            final BeamBalancingNode beamBalancingNode = this.rafaleNode.getCalibrationAmplitudeNode().getCalibrationAmplitudeMultiNode().getBeamBalancingNode();
            // enumModeNode and computedNode are listed as dependencies so that changes to them
            // recompute the node. The rule below reads the balancing node, the DAC list and the
            // persistence state.
            this.saveTcgEnabledNode = new AComputeNode<Boolean>(Boolean.class, this.activity, this.enumModeNode, this.listDacNode.getSizeNode(), this.computedNode, this.persistenceStateNode,
                    beamBalancingNode) {
                {
                    CalibrationAmplitudeSupport.this.activity.addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    // A balanced beam enables saving on its own. Otherwise saving needs at least
                    // one DAC curve and a state other than RUNNING. For example, no balance, 2
                    // curves and STOPPED gives true, while the same with RUNNING gives false.
                    if (beamBalancingNode.getValue() != null && beamBalancingNode.getBalancedNode().getValue()) {
                        return true;
                    } else {
                        return CalibrationAmplitudeSupport.this.listDacNode.getValue() != null
                                && CalibrationAmplitudeSupport.this.listDacNode.getSizeNode().getValue() > 0
                                && !(CalibrationAmplitudeSupport.this.persistenceStateNode.getValue() == EnumPersistenceState.RUNNING);
                    }
                }

            };
        }
        return this.saveTcgEnabledNode;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IRONode<Boolean> getPersistenceStartEnabledNode() {
        if (this.persistenceStartEnabledNode == null) {
            this.persistenceStartEnabledNode = new AComputeNode<Boolean>(Boolean.class, activity, this.persistenceStateNode, this.validatorNode) {
                {
                    CalibrationAmplitudeSupport.this.activity.addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    // The multi-validator is checked first, so any failing validation disables
                    // start whatever the state.
                    if (!CalibrationAmplitudeSupport.this.validatorNode.getValue()) {
                        return false;
                    }
                    // Start is enabled only from INITIAL or STOPPED, which keeps a second start
                    // from being offered while RUNNING.
                    return (CalibrationAmplitudeSupport.this.persistenceStateNode.getValue() == EnumPersistenceState.INITIAL)
                            || (CalibrationAmplitudeSupport.this.persistenceStateNode.getValue() == EnumPersistenceState.STOPPED);
                }

            };
        }
        return this.persistenceStartEnabledNode;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IRONode<Boolean> getPersistenceStopEnabledNode() {
        if (this.persistenceStopEnabledNode == null) {
            // Built into a local and registered for activity updates after construction, not from
            // an instance initializer. The field is assigned only once registration is done.
            AComputeNode<Boolean> result = new AComputeNode<Boolean>(Boolean.class, activity, this.persistenceStateNode, this.validatorNode) {
                @Override
                protected Boolean computePropertyValue() {
                    if (!CalibrationAmplitudeSupport.this.validatorNode.getValue()) {
                        return false;
                    }
                    // Stop is enabled only while RUNNING, and only if the validator passes.
                    return CalibrationAmplitudeSupport.this.persistenceStateNode.getValue() == EnumPersistenceState.RUNNING;
                }

            };
            this.activity.addActivityUpdate(result);
            this.persistenceStopEnabledNode = result;
        }
        return this.persistenceStopEnabledNode;
    }

    private IRONode<Boolean> nextValidNode;

    /**
     * retourne la validation de prochaine detection.
     *
     * @return la validation de prochaine detection.
     */
    @Override
    public IRONode<Boolean> getNextDetectValidNode() {
        if (this.nextValidNode == null) {
            // Reads the state through getPersistenceStateNode, which returns the same field that
            // the other nodes use directly.
            this.nextValidNode = new AComputeNode<Boolean>(Boolean.class, this.activity, this.getPersistenceStateNode(), this.listGrObjNode.getSizeNode()) {
                {
                    CalibrationAmplitudeSupport.this.activity.addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    // False only when STOPPED with a null or empty grObj list. For example,
                    // STOPPED with 0 grObjs gives false, STOPPED with 1 gives true, and INITIAL or
                    // RUNNING always gives true.
                    return !(CalibrationAmplitudeSupport.this.getPersistenceStateNode().getValue() == EnumPersistenceState.STOPPED)
                            || !(CalibrationAmplitudeSupport.this.listGrObjNode.getValue() == null || CalibrationAmplitudeSupport.this.listGrObjNode.getSizeNode().getValue() <= 0);
                }

            };
        }
        return nextValidNode;
    }

    private IRONode<Boolean> nextEnabledNode;

    /**
     * retourne activation action validation node.
     *
     * @return activation action validation node.
     */
    @Override
    public IRONode<Boolean> getNextEnabledNode() {
        if (this.nextEnabledNode == null) {
            this.nextEnabledNode = new AComputeNode<Boolean>(Boolean.class, this.activity, this.getPersistenceStateNode()) {
                {
                    CalibrationAmplitudeSupport.this.activity.addActivityUpdate(this);
                    // The validator is added as a dependency in the initializer instead of the
                    // constructor arguments, so its changes still trigger recomputation.
                    this.addDependency(CalibrationAmplitudeSupport.this.validatorNode);
                }

                @Override
                protected Boolean computePropertyValue() {
                    if (!CalibrationAmplitudeSupport.this.validatorNode.getValue()) {
                        return false;
                    }
                    // Enabled only when validation passes and persistence has been stopped.
                    return (CalibrationAmplitudeSupport.this.getPersistenceStateNode().getValue() == EnumPersistenceState.STOPPED);
                }

            };
        }
        return nextEnabledNode;
    }

    @Override
    public INode<Boolean> getListDacEnabledNode() {
        if (this.listDacEnabledNode == null) {
            // Depends on the DAC list size and the validator, and is registered for activity
            // updates from its initializer.
            this.listDacEnabledNode = new AComputeNode<Boolean>(Boolean.class, activity, this.listDacNode.getSizeNode(), this.validatorNode) {
                {
                    CalibrationAmplitudeSupport.this.activity.addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    if (!CalibrationAmplitudeSupport.this.validatorNode.getValue()) {
                        return false;
                    }
                    // Enabled only when validation passes and the DAC curve list is non-null with
                    // at least one curve.
                    return CalibrationAmplitudeSupport.this.listDacNode.getValue() != null
                            && CalibrationAmplitudeSupport.this.listDacNode.getSizeNode().getValue() > 0;
                }

            };
        }
        return listDacEnabledNode;
    }

    private INode<Boolean> listDacEnabledNode;

    @Override
    public INode<Boolean> getListGrObjValidNode() {
        if (this.listGrObjValidNode == null) {
            // The grObj list size is the only data dependency, and activity updates refresh the
            // node as well.
            this.listGrObjValidNode = new AComputeNode<Boolean>(Boolean.class, activity, this.listGrObjNode.getSizeNode()) {
                {
                    CalibrationAmplitudeSupport.this.activity.addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    // True when the grObj list exists and holds at least one element. A null list
                    // or size 0 gives false.
                    return CalibrationAmplitudeSupport.this.listGrObjNode.getValue() != null
                            && CalibrationAmplitudeSupport.this.listGrObjNode.getSizeNode().getValue() > 0;
                }

            };
        }
        return listGrObjValidNode;
    }

    private INode<Boolean> listGrObjValidNode;

    /**
     * retoune la validation du compute .
     *
     * @return la validation du compute .
     */
    @Override
    public IRONode<Boolean> getComputeDacValidNode() {
        if (this.computeDacValidNode == null) {
            // Depends on the grObj list size and computedNode, so adding or removing grObjs and
            // finishing a computation both refresh it.
            this.computeDacValidNode = new AComputeNode<Boolean>(Boolean.class, activity, this.listGrObjNode.getSizeNode(), this.computedNode) {
                {
                    CalibrationAmplitudeSupport.this.activity.addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    // Valid when there is nothing to compute (a non-null, empty grObj list) or the
                    // computation is already done. For example, 0 grObjs gives true, 2 grObjs not
                    // yet computed gives false, and 2 grObjs computed gives true.
                    return (CalibrationAmplitudeSupport.this.listGrObjNode.getValue() != null && CalibrationAmplitudeSupport.this.listGrObjNode.getSizeNode().getValue() == 0)
                            || CalibrationAmplitudeSupport.this.computedNode.getValue();
                }

            };
        }
        return this.computeDacValidNode;
    }

    /**
     * regarder pour activer le calcul du dac.
     *
     * @return oui si on peut cliquer sur calculer.
     */
    @Override
    public IRONode<Boolean> getComputeDacEnabledNode() {
        if (this.computeDacEnabledNode == null) {
            this.computeDacEnabledNode = new AComputeNode<Boolean>(Boolean.class, activity, this.listGrObjNode.getSizeNode(), this.computedNode, this.validatorNode) {
                {
                    CalibrationAmplitudeSupport.this.activity.addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    if (!CalibrationAmplitudeSupport.this.validatorNode.getValue()) {
                        return false;
                    }
                    // Enabled only while validation passes, at least one grObj exists and
                    // computation has not run yet. Once computedNode turns true, the button turns
                    // off.
                    return CalibrationAmplitudeSupport.this.listGrObjNode.getValue() != null && CalibrationAmplitudeSupport.this.listGrObjNode.getSizeNode().getValue() > 0
                            && !CalibrationAmplitudeSupport.this.computedNode.getValue();
                }

            };
        }
        return this.computeDacEnabledNode;
    }

    /**
     * retoune la validation de l'application .
     *
     * @return la validation de l'application .
     */
    @Override
    public IRONode<Boolean> getApplyDacValidNode() {
        if (applyDacValidNode == null) {
            // Depends on the grObj size, computedNode, applyNode and the DAC size, so a change to
            // any of them recomputes the result.
            this.applyDacValidNode = new AComputeNode<Boolean>(Boolean.class, activity, this.listGrObjNode.getSizeNode(), this.computedNode, this.applyNode,
                    this.listDacNode.getSizeNode()) {
                {
                    CalibrationAmplitudeSupport.this.activity.addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    // Because && binds tighter than ||, this reads (grObj list empty, or computed,
                    // or DAC list non-empty) and applyNode. For example, 0 grObjs, not computed,
                    // apply true gives true, and any case with apply false gives false.
                    return ((CalibrationAmplitudeSupport.this.listGrObjNode.getValue() != null
                            && CalibrationAmplitudeSupport.this.listGrObjNode.getSizeNode().getValue() == 0)
                            || CalibrationAmplitudeSupport.this.computedNode.getValue()
                            || CalibrationAmplitudeSupport.this.listDacNode.getValue() != null
                            && CalibrationAmplitudeSupport.this.listDacNode.getSizeNode().getValue() > 0)
                            && CalibrationAmplitudeSupport.this.applyNode.getValue();
                }

            };
        }
        return applyDacValidNode;
    }

    private IRONode<Boolean> applyDacValidNode;

    /**
     * regarder pour activer l'application du dac.
     *
     * @return oui si on peut cliquer sur appliquer.
     */
    @Override
    public IRONode<Boolean> getApplyDacEnableNode() {
        if (applyDacEnableNode == null) {
            this.applyDacEnableNode = new AComputeNode<Boolean>(Boolean.class, activity, this.listGrObjNode.getSizeNode(), this.validatorNode) {
                {
                    CalibrationAmplitudeSupport.this.activity.addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    if (!CalibrationAmplitudeSupport.this.validatorNode.getValue()) {
                        return false;
                    }
                    // Enabled only while validation passes and at least one grObj exists. Neither
                    // computedNode nor the DAC list is consulted.
                    return CalibrationAmplitudeSupport.this.listGrObjNode.getValue() != null && CalibrationAmplitudeSupport.this.listGrObjNode.getSizeNode().getValue() > 0;
                }
            };
        }
        return applyDacEnableNode;
    }

    private IRONode<Boolean> applyDacEnableNode;

    private INode<Boolean> enabledGainNode;

    private INode<Boolean> enabledDelayDepthNode;

    /**
     * regarde dans le contexte si l'on peut cliquer sur les widgets du displayPanel.
     * Meme regle que le editable
     *
     * @return Oui si l'on peut cliquer sur les widgets
     */
    @Override
    public IRONode<Boolean> getEnabledGainNode() {
        if (this.enabledGainNode == null) {
            // Depends on computedNode and persistence state, and is registered for activity
            // updates.
            this.enabledGainNode = new AComputeNode<Boolean>(Boolean.class, activity, this.computedNode, this.getPersistenceStateNode()) {
                {
                    CalibrationAmplitudeSupport.this.activity.addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    // Gain widgets are usable only before persistence has started (INITIAL) and
                    // before computation. For example, INITIAL and not computed gives true, while
                    // STOPPED or computed gives false.
                    return CalibrationAmplitudeSupport.this.getPersistenceStateNode().getValue() == EnumPersistenceState.INITIAL
                            && !CalibrationAmplitudeSupport.this.computedNode.getValue();
                }

            };
        }
        return this.enabledGainNode;
    }

    /**
     * regarde dans le contexte si l'on peut cliquer sur les widgets du displayPanel.
     * Meme regle que le editable
     *
     * @return Oui si l'on peut cliquer sur les widgets
     */
    @Override
    public IRONode<Boolean> getEnabledDelayDepthNode() {
        if (this.enabledDelayDepthNode == null) {
            this.enabledDelayDepthNode = new AComputeNode<Boolean>(Boolean.class, activity, this.computedNode, this.getPersistenceStateNode()) {
                {
                    CalibrationAmplitudeSupport.this.activity.addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    // Same rule as the gain node: INITIAL and not yet computed.
                    return CalibrationAmplitudeSupport.this.getPersistenceStateNode().getValue() == EnumPersistenceState.INITIAL
                            && !CalibrationAmplitudeSupport.this.computedNode.getValue();
                }

            };
        }
        return this.enabledDelayDepthNode;
    }

    IRONode<Boolean> editableNode;

    @Override
    public IRONode<Boolean> getEditableNode() {
        if (this.editableNode == null) {
            // Depends on the DAC list node itself as well as its size node, so replacing the list
            // and changing its length both recompute.
            this.editableNode = new AComputeNode<Boolean>(Boolean.class, activity, this.computedNode, this.listDacNode, this.listDacNode.getSizeNode(), this.getPersistenceStateNode(), this.validatorNode) {
                {
                    CalibrationAmplitudeSupport.this.activity.addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    if (!CalibrationAmplitudeSupport.this.validatorNode.getValue()) {
                        return false;
                    }
                    // After the validator check, editing is allowed in INITIAL, or in any state
                    // once computed with at least one DAC curve. For example, STOPPED, computed, 1
                    // curve gives true, and STOPPED, not computed gives false.
                    return CalibrationAmplitudeSupport.this.getPersistenceStateNode().getValue() == EnumPersistenceState.INITIAL
                            || (CalibrationAmplitudeSupport.this.computedNode.getValue()
                            && CalibrationAmplitudeSupport.this.listDacNode.getValue() != null
                            && CalibrationAmplitudeSupport.this.listDacNode.getSizeNode().getValue() > 0);
                }

            };
        }
        return this.editableNode;
    }

    @Override
    public INode<EnumPersistenceState> getPersistenceStateNode() {
        return this.persistenceStateNode;
    }

    /**
     * A plain settable flag that starts false. Nothing in this class computes it.
     */
    private final INode<Boolean> displayTcgNode = NodeFactory.getInstance().createExternalNode(false);

    /**
     * retourne si le Tcg doit etre display.
     *
     * @return la validation du TCG
     */
    @Override
    public INode<Boolean> getDisplayTcgNode() {
        return this.displayTcgNode;
    }

    private INode<Boolean> displayTcgValidNode;

    /**
     * si le DAC est strictement "vide", alors onne doit pas afficher le TCG.
     *
     * @return la validation du TCG
     */
    @Override
    public INode<Boolean> getDisplayTcgValidNode() {
        if (this.displayTcgValidNode == null) {
            this.displayTcgValidNode = new AComputeNode<Boolean>(Boolean.class, activity, this.computedNode,
                    this.listDacNode) {
                {
                    CalibrationAmplitudeSupport.this.activity.addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    boolean result = true;
                    // Defaults to true. Only after computation does it require at least one DAC
                    // curve, so computed with 0 curves hides the TCG while not computed always
                    // allows it.
                    if (CalibrationAmplitudeSupport.this.computedNode.getValue()) {
                        int sizeList = CalibrationAmplitudeSupport.this.listDacNode.getSizeNode().getValue();
                        result = sizeList > 0;
                    }
                    return result;
                }

            };
        }
        return this.displayTcgValidNode;
    }

    /**
     *
     * @param rafaleNode le node de la rafale.
     * @return le node de validation du DAC.
     */
    public static IValidatorNode<?> buildDacValidatorNode(final RafaleNode rafaleNode) {
        // The validator covers the rafale node and also depends on the calibration amplitude node,
        // its DAC curves and the beam balanced flag, so it re-runs when any of them changes.
        return new AValidatorNode<Rafale>(rafaleNode) {
            {
                this.addDependency(rafaleNode.getCalibrationAmplitudeNode());
                this.addDependency(rafaleNode.getCalibrationAmplitudeNode().getDacNode().getCurvesNode());
                this.addDependency(rafaleNode.getCalibrationAmplitudeNode().getCalibrationAmplitudeMultiNode().getBeamBalancingNode().getBalancedNode());
            }

            @Override
            public boolean verify(final Rafale rafale) {
                // An AVG or a balanced beam in the rafale's amplitude calibration passes at once.
                // Otherwise a missing DAC passes, and an existing DAC passes only with a non-empty
                // curve.
                if (rafale != null) {
                    if (rafale.getCalibAmplitude() != null) {
                        if (ImpactCalibrationTools.hasAVG(rafale.getCalibAmplitude())) {
                            return true;
                        }
                        if (ImpactCalibrationTools.hasBalancedBeam(rafale)) {
                            return true;
                        }
                    }
                }
                // The DAC is read from rafaleNode, not from the rafale argument. For example, no
                // AVG, no balanced beam and a DAC whose curve is empty gives false.
                Dac dac = rafaleNode.getCalibrationAmplitudeNode().getDacNode().getValue();
                if (dac == null) {
                    return true;
                }
                return !dac.getCurve().isEmpty();
            }
        };
    }

    /**
     *
     * @return si la rafale est de fmc/tfm.
     */
    private boolean isTFM() {
        // Chooses the FTP-based formulas in getDt, getCountPointTcgMax, the synchronizing time and
        // the TFM branches of the t0 and range nodes.
        return ImpactTools.isBalayageFTP(this.rafaleNode.getValue());
    }

    private SwitchedNumberNode<Boolean, Double> t0SynchroNode;

    /**
     *
     * @return la position du premier pointe
     */
    @Override
    public INumberNode<Double> getT0SynchroNode() {
        if (this.t0SynchroNode == null) {
            // Switched by the rafale's TFM flag. FALSE selects the synchro-corrected node built
            // here, and TRUE reuses getT0Node, whose own TRUE branch gives the FTP t0.
            this.t0SynchroNode = new SwitchedNumberNode<Boolean, Double>(Double.class, this.rafaleNode.getIsTfmNode()){
                {
                    this.addRefNode(Boolean.FALSE, this.addToInternal(new ANumberNode<Double>(Double.class) {
                        {
                            this.addDependency(CalibrationAmplitudeSupport.this.departNode);
                            this.addDependency(CalibrationAmplitudeSupport.this.linearizedNode);
                            this.addDependency(CalibrationAmplitudeSupport.this.rafaleNode.getPortesNode().getPorteSynchroNode());
                            this.addDependency(CalibrationAmplitudeSupport.this.rafaleNode.getPortesNode().getPorteSynchroNode().getRangeNode().getSoundpathRangeNode().getStartNode());
                        }

                        @Override
                        public Double getValue() {
                            // The synchro start is subtracted only with an L0 synchro, a valid TCG
                            // synchro flag and linearized data. For example, depart 12.0 and
                            // synchro start 2.5 give 9.5, and in every other case the value is
                            // depart, 12.0.
                            if (CalibrationAmplitudeSupport.this.hasTcgSynchro() && CalibrationAmplitudeSupport.this.getTcgSynchroValidNode().getValue()) {
                                double synchroStart = CalibrationAmplitudeSupport.this.rafaleNode.getPortesNode().getPorteSynchroNode().getRangeNode().getSoundpathRangeNode().getStartNode().getValue();
                                if (CalibrationAmplitudeSupport.this.linearizedNode.getValue()) {
                                    return CalibrationAmplitudeSupport.this.departNode.getValue() - synchroStart;
                                }
                            }
                            return CalibrationAmplitudeSupport.this.departNode.getValue();
                        }

                        @Override
                        public INumberValidator<Double> getDefaultValidator() {
                            return BasicDoubleValidator.defaultValidator;
                        }
                    }));
                    this.addRefNode(Boolean.TRUE, CalibrationAmplitudeSupport.this.getT0Node());
                }
            };
        }
        return t0SynchroNode;
    }

    private SwitchedNumberNode<Boolean, Double> t0Node;

    /**
     *
     * @return la position du premier pointe
     */
    @Override
    public INumberNode<Double> getT0Node() {
        if (t0Node == null) {
            t0Node = new SwitchedNumberNode<Boolean, Double>(Double.class, this.rafaleNode.getIsTfmNode()) {
                {
                    // In the non-TFM case t0 is simply departNode, with departNode as its only
                    // dependency.
                    this.addRefNode(Boolean.FALSE, this.addToInternal(new ANumberNode<Double>(Double.class) {
                        {
                            this.addDependency(CalibrationAmplitudeSupport.this.departNode);
                        }

                        @Override
                        public Double getValue() {
                            return CalibrationAmplitudeSupport.this.departNode.getValue();
                        }

                        @Override
                        public INumberValidator<Double> getDefaultValidator() {
                            return BasicDoubleValidator.defaultValidator;
                        }
                    }));
                    this.addRefNode(Boolean.TRUE, this.addToInternal(new ANumberNode<Double>(Double.class) {
                        // The material node comes from the global context when this inner node is
                        // created. Its L and T wave speeds are dependencies, so changing the
                        // material recomputes t0.
                        MateriauNode materiauNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getMateriauNode();
                        {
                            this.addDependency(this.materiauNode.getVitesseOndeLNode());
                            this.addDependency(this.materiauNode.getVitesseOndeTNode());
                            this.addDependency(CalibrationAmplitudeSupport.this.rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode());
                            this.addDependency(CalibrationAmplitudeSupport.this.rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getModeNode());
                            this.addDependency(CalibrationAmplitudeSupport.this.rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getHauteurNode());
                            this.addDependency(CalibrationAmplitudeSupport.this.rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getProfondeurNode());
                            this.addDependency(CalibrationAmplitudeSupport.this.rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getOriginNode());
                        }

                        @Override
                        public Double getValue() {
                            // Returns 0.0 when the rafale is not an FTP sweep, even if this branch
                            // is the one selected.
                            if (!CalibrationAmplitudeSupport.this.isTFM()) {
                                return 0.0;
                            }
                            // TFM t0 is derived by FTPTools from the material and the FTP
                            // settings. Mode, height, depth and origin are all dependencies above.
                            return FTPTools.getT0(this.materiauNode.getValue(), CalibrationAmplitudeSupport.this.rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getValue());
                        }

                        @Override
                        public INumberValidator<Double> getDefaultValidator() {
                            return BasicDoubleValidator.defaultValidator;
                        }
                    }));
                }
            };
        }
        return t0Node;
    }

    private SwitchedNumberNode<Boolean, Double> rangeScaleNode;

    /**
     *
     * @return la portee, diminuee de la porte de synchro si linéarisé
     */
    @Override
    public INumberNode<Double> getRangeScaleNode() {
        if (this.rangeScaleNode == null) {
            this.rangeScaleNode = new SwitchedNumberNode<Boolean, Double>(Double.class, this.rafaleNode.getIsTfmNode()) {
                {
                    // The non-TFM range is the depth node, shortened by the synchro gate span when
                    // linearized.
                    this.addRefNode(Boolean.FALSE, this.addToInternal(new ANumberNode<Double>(Double.class) {
                        {
                            this.addDependency(CalibrationAmplitudeSupport.this.departNode);
                            this.addDependency(CalibrationAmplitudeSupport.this.profondeurNode);
                            this.addDependency(CalibrationAmplitudeSupport.this.linearizedNode);
                            this.addDependency(CalibrationAmplitudeSupport.this.tcgSynchroValidNode);
                            this.addDependency(CalibrationAmplitudeSupport.this.rafaleNode.getPortesNode().getPorteSynchroNode());
                            this.addDependency(CalibrationAmplitudeSupport.this.rafaleNode.getPortesNode().getPorteSynchroNode().getRangeNode().getSoundpathRangeNode().getStartNode());
                        }

                        @Override
                        public Double getValue() {
                            // The span is end minus start of the synchro gate's soundpath range.
                            // For example, depth 50, gate 3 to 8 and linearized data give 50 - 5 =
                            // 45, and without an L0 synchro or when not linearized the value stays
                            // 50.
                            if (CalibrationAmplitudeSupport.this.hasTcgSynchro() && CalibrationAmplitudeSupport.this.getTcgSynchroValidNode().getValue()) {
                                double synchroRange = CalibrationAmplitudeSupport.this.rafaleNode.getPortesNode().getPorteSynchroNode().getRangeNode().getSoundpathRangeNode().getEndNode().getValue() -
                                        CalibrationAmplitudeSupport.this.rafaleNode.getPortesNode().getPorteSynchroNode().getRangeNode().getSoundpathRangeNode().getStartNode().getValue();
                                if (CalibrationAmplitudeSupport.this.linearizedNode.getValue()) {
                                    return CalibrationAmplitudeSupport.this.profondeurNode.getValue() - synchroRange;
                                }
                            }
                            return CalibrationAmplitudeSupport.this.profondeurNode.getValue();
                        }

                        @Override
                        public INumberValidator<Double> getDefaultValidator() {
                            return BasicDoubleValidator.defaultValidator;
                        }
                    }));
                    // In TFM the range scale is the FTP range from getRangeNode, with no synchro
                    // correction.
                    this.addRefNode(Boolean.TRUE, CalibrationAmplitudeSupport.this.getRangeNode());
                }
            };
        }
        return rangeScaleNode;
    }

    /**
     *
     * @return vrai si la rafale a une synchro L0.
     */
    @Override
    public boolean hasTcgSynchro() {
        // Evaluated on the current rafale value at each call, with no node caching.
        return GateTools.hasSynchroL0(rafaleNode.getValue());
    }

    /**
     *
     * @return vrai si les données sont linéarisées.
     */
    @Override
    public boolean isLinearized() {
        // Read from the rafale through GateTools on each call, separately from linearizedNode.
        // getMaxTof and getMinTof rely on this one.
        return GateTools.isLinearized(rafaleNode.getValue());
    }

    private SwitchedNumberNode<Boolean, Double> tcgStartPointNode;

    /**
     *
     * @return la position du premier point du TCG
     */
    @Override
    public INumberNode<Double> getTcgStartPointNode() {
        if (this.tcgStartPointNode == null) {
            this.tcgStartPointNode = new SwitchedNumberNode<Boolean, Double>(Double.class, this.rafaleNode.getIsTfmNode()) {
                {
                    this.addRefNode(Boolean.FALSE, this.addToInternal(new ANumberNode<Double>(Double.class) {
                        {
                            this.addDependency(CalibrationAmplitudeSupport.this.departNode);
                            this.addDependency(CalibrationAmplitudeSupport.this.linearizedNode);
                            this.addDependency(CalibrationAmplitudeSupport.this.tcgSynchroValidNode);
                            this.addDependency(CalibrationAmplitudeSupport.this.rafaleNode.getPortesNode().getPorteSynchroNode());
                            this.addDependency(CalibrationAmplitudeSupport.this.rafaleNode.getPortesNode().getPorteSynchroNode().getRangeNode().getSoundpathRangeNode().getStartNode());
                            this.addDependency(CalibrationAmplitudeSupport.this.rafaleNode.getPortesNode().getLinearizeNode());
                            this.addDependency(CalibrationAmplitudeSupport.this.synchroGateNode.getRangeNode().getSoundpathRangeNode().getStartNode());
                        }

                        @Override
                        public Double getValue() {
                            // Null-safe check of the linearized flag, which also needs a synchro
                            // gate value. hasTcgSynchro and tcgSynchroValidNode are not consulted
                            // here, unlike in getT0SynchroNode.
                            Boolean linearized = CalibrationAmplitudeSupport.this.linearizedNode.getValue();
                            if (linearized != null && linearized.booleanValue() &&
                                    CalibrationAmplitudeSupport.this.synchroGateNode.getValue() != null) {
                                // For example, depart 12.0 with a synchro gate starting at 2.5 and
                                // linearized data gives a TCG start of 9.5. Without linearization
                                // or without a synchro gate, the result is 12.0.
                                double synchroTime = CalibrationAmplitudeSupport.this.synchroGateNode.getRangeNode().getSoundpathRangeNode().getStartNode().getValue().doubleValue();
                                return CalibrationAmplitudeSupport.this.departNode.getValue() - synchroTime;
                            }
                            return CalibrationAmplitudeSupport.this.departNode.getValue();
                        }

                        @Override
                        public INumberValidator<Double> getDefaultValidator() {
                            return BasicDoubleValidator.defaultValidator;
                        }
                    }));
                    // In TFM the start point follows getT0SynchroNode. Its TRUE branch is
                    // getT0Node, which gives the FTP t0.
                    this.addRefNode(Boolean.TRUE, CalibrationAmplitudeSupport.this.getT0SynchroNode());
                }
            };
        }
        return tcgStartPointNode;
    }

    private SwitchedNumberNode<Boolean, Double> rangeNode;

    /**
     *
     * @return la portee du tir
     */
    @Override
    public INumberNode<Double> getRangeNode() {
        if (this.rangeNode == null) {
            this.rangeNode = new SwitchedNumberNode<Boolean, Double>(Double.class, this.rafaleNode.getIsTfmNode()){
                {
                    // The non-TFM range is the depth node itself, passed through without
                    // correction.
                    this.addRefNode(Boolean.FALSE, CalibrationAmplitudeSupport.this.profondeurNode);
                    this.addRefNode(Boolean.TRUE, this.addToInternal(new ANumberNode<Double>(Double.class) {
                        // Uses the same global material lookup as the TFM t0 node, with wave
                        // speeds, FTP, mode and height as dependencies.
                        MateriauNode materiauNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getMateriauNode();
                        {
                            this.addDependency(this.materiauNode.getVitesseOndeLNode());
                            this.addDependency(this.materiauNode.getVitesseOndeTNode());
                            this.addDependency(CalibrationAmplitudeSupport.this.rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode());
                            this.addDependency(CalibrationAmplitudeSupport.this.rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getModeNode());
                            this.addDependency(CalibrationAmplitudeSupport.this.rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getHauteurNode());
                        }

                        @Override
                        public Double getValue() {
                            // Gives 0.0 outside an FTP sweep. Otherwise FTPTools derives the range
                            // from the material and the FTP settings.
                            if (!CalibrationAmplitudeSupport.this.isTFM()) {
                                return 0.0;
                            }
                            return FTPTools.getRange(this.materiauNode.getValue(), CalibrationAmplitudeSupport.this.rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getValue());
                        }

                        @Override
                        public INumberValidator<Double> getDefaultValidator() {
                            return BasicDoubleValidator.defaultValidator;
                        }
                    }));
                }
            };
        }
        return rangeNode;
    }

    /**
     * on recupere le Dt pour pourvoir placer correctement les curseurs a l'affichage de la courbe. Si on est en TFM,
     * on doit utiliser le formule differente.
     */
    @Override
    public double getDt() {
        // TFM takes the material from the application's model facade and computes dt with
        // FTPTools. The decimation factor applies only to the transducer-based dt, so with dt 0.01
        // and factor 4 the result is 0.04.
        if (this.isTFM()) {
            FTP ftp = this.rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getValue();
            Materiau materiau = GekkoUtil.getApplication().getImpactModelFacade().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getMateriauNode().getValue();
            return FTPTools.getDt(materiau, ftp);
        } else {
            return ImpactTools.getDt(this.rafaleNode.getTransducerEmissionNode().getValue()) * this.decimationFactor;
        }
    }

    private IRONode<IUnitFormatter> ampFormatterNode;

    /**
     *
     * @return le formateur de l'unite d'amplitude.
     */
    @Override
    public IRONode<IUnitFormatter> getAmpFormatterNode() {
        // Built on demand. The formatter's constructor subscribes to viewCtx's amp unit node, so a
        // non-null view context must be set first, and setViewCtx clears this cache so the
        // formatter is rebuilt for a new context.
        if (this.ampFormatterNode == null) {
            this.ampFormatterNode = new CalibrationAmplitudeSupportAmpFormatterNode(this, IUnitFormatter.class, activity);
        }
        return ampFormatterNode;
    }

    private IRONode<IUnitFormatter> cellAmpFormatterNode;

    @Override
    public IRONode<IUnitFormatter> getCellAmpFormatterNode() {
        if (this.cellAmpFormatterNode == null) {
            // Recomputes when the mono display mode or applyNode changes. A new view context is
            // picked up through setViewCtx clearing this cache.
            this.cellAmpFormatterNode = new AComputeNode<IUnitFormatter>(IUnitFormatter.class, activity) {
                {
                    this.addDependency(CalibrationAmplitudeSupport.this.rafaleNode.getCalibrationAmplitudeNode().getCalibrationAmplitudeMonoNode().getEnumDisplayDacNode());
                    this.addDependency(CalibrationAmplitudeSupport.this.applyNode);
                }

                @Override
                protected IUnitFormatter computePropertyValue() {
                    // Percent formatting is used when the display mode is DAC or the curve is not
                    // applied. For example, display mode TCG with apply true gives decibels.
                    boolean percent = CalibrationAmplitudeSupport.this.rafaleNode.getCalibrationAmplitudeNode().getCalibrationAmplitudeMonoNode().getEnumDisplayDacNode().getValue() == EnumDisplayDac.DAC
                            || !CalibrationAmplitudeSupport.this.applyNode.getValue();
                    // Without a view context there is no amp reference, so the formatter falls
                    // back to percent with a reference of 1.0.
                    if (CalibrationAmplitudeSupport.this.viewCtx != null) {
                        if (percent) {
                            return UnitFormatterBuilder.build(
                                    new AmpPercentUnit(CalibrationAmplitudeSupport.this.viewCtx.getAmpRefNode().getValue().doubleValue())
                                );
                        }
                        return UnitFormatterBuilder.build(
                                new AmpDecibelUnit(CalibrationAmplitudeSupport.this.viewCtx.getAmpRefNode().getValue().doubleValue())
                            );
                    } else {
                        return UnitFormatterBuilder.build(
                                new AmpPercentUnit(1.0)
                            );
                    }
                }
            };
        }
        return cellAmpFormatterNode;
    }

    private IRONode<IUnitFormatter> tofFormatterNode;

    @Override
    public IRONode<IUnitFormatter> getTofFormatterNode() {
        if (this.tofFormatterNode == null) {
            // Has no dependency beyond the activity. It reads viewCtx when computed, so a view
            // context must be set before its value is read.
            this.tofFormatterNode = new AComputeNode<IUnitFormatter>(IUnitFormatter.class, activity) {
                @Override
                protected IUnitFormatter computePropertyValue() {
                    return UnitFormatterBuilder.build(CalibrationAmplitudeSupport.this.viewCtx.getDepthForAScanUnitNode());
                }
            };
        }
        return tofFormatterNode;
    }

    @Override
    public double getRawAmp(final IUnit unit, final double gain) {
        // The decibel reference comes from the global preference gain threshold through
        // getAmpDbMax. It is only used in the non-decibel branch.
        double dbRef = ImpactCalibrationTools.getAmpDbMax(DefaultContext.getGlobalContext().getPreferencesNode().getSeuilGainNode().getValue().doubleValue());
        double amp = 0;
        // A decibel unit converts the gain directly. Any other unit converts dbRef - gain, so with
        // a reference of 80 and gain 6 the conversion gets 74. Both branches need a non-null view
        // context for its amp reference.
        if (unit instanceof AmpDecibelUnit) {
            amp = ImpactCalibrationTools.displayedToRaw(gain, this.viewCtx.getAmpRefNode().getValue());
        } else {
            amp = ImpactCalibrationTools.displayedToRaw(dbRef - gain, this.viewCtx.getAmpRefNode().getValue());
        }
        return amp;
    }

    @Override
    public boolean isPercent() {
        // Only a mono rafale displayed as DAC counts as percent. Any other rafale returns false
        // whatever its display mode.
        if (ImpactTools.isMono(this.rafaleNode.getValue())) {
            return this.rafaleNode.getCalibrationAmplitudeNode().getCalibrationAmplitudeMonoNode().getEnumDisplayDacNode().getValue() == EnumDisplayDac.DAC;
        } else {
            return false;
        }
    }

    @Override
    public IIbstViewContext getViewCtx() {
        return this.viewCtx;
    }

    @Override
    public boolean isInside(final double tof) {
        // Both bounds are inclusive, so a tof exactly at getMinTof or getMaxTof is inside.
        return tof >= this.getMinTof() && tof <= this.getMaxTof();
    }

    @Override
    public double getMaxTof() {
        double range;
        if (this.isLinearized()) {
            // When linearized, the end is the synchro-corrected t0 plus the range, minus the
            // synchro gate length. For example, 9.5 + 50 - 5 = 54.5. Otherwise it is plain t0 plus
            // range.
            range = this.getT0SynchroNode().getValue() + this.getRangeNode().getValue() - synchroGateNode.getRangeNode().getSoundpathRangeNode().getLengthNode().getValue();
        } else {
            range = this.getT0Node().getValue() + this.getRangeNode().getValue();
        }
        return range;
    }

    @Override
    public double getMinTof() {
        if (this.isLinearized()) {
            // When linearized, the start is t0 minus the synchro gate start, for example 12.0 -
            // 2.5 = 9.5. Otherwise it is the synchro-corrected t0.
            return this.getT0Node().getValue() - synchroGateNode.getRangeNode().getSoundpathRangeNode().getStartNode().getValue().doubleValue();
        } else {
            return this.getT0SynchroNode().getValue();
        }
    }

    @Override
    public int getCountPointTcgMax() {
        // The allowed point count is the hardware maximum for TFM or non-TFM minus one. A hardware
        // maximum of 16 therefore allows 15.
        return this.isTFM() ? (HardwarePropertiesManager.getCountOfDetectedPointsTcgTfmMax() - 1) : (HardwarePropertiesManager.getCountOfDetectedPointsTcgMax() - 1);
    }

    private AComputeNode<Boolean> enabledAddGrObjNode;

    /**
     *
     * @return le noeud indiquant si l'on peut encore ajouter un grObj.
     */
    @Override
    public IRONode<Boolean> getEnabledAddGrObjNode() {
        if (this.enabledAddGrObjNode == null) {
            // Registered for activity updates after construction rather than from an initializer.
            this.enabledAddGrObjNode = new AComputeNode<Boolean>(Boolean.class, this.activity, this.listGrObjNode.getSizeNode(), this.validatorNode) {
                @Override
                protected Boolean computePropertyValue() {
                    if (!CalibrationAmplitudeSupport.this.validatorNode.getValue()) {
                        return false;
                    }
                    // Adding stays enabled while the grObj count is strictly below the limit. With
                    // a limit of 15, 14 grObjs allow one more and 15 do not.
                    return CalibrationAmplitudeSupport.this.listGrObjNode.getSizeNode().getValue() < CalibrationAmplitudeSupport.this.getCountPointTcgMax();
                }

            };
            this.activity.addActivityUpdate(this.enabledAddGrObjNode);
        }
        return this.enabledAddGrObjNode;
    }

    /**
     * recuperer le temp de synchro pour la line droit.
     * @return le temps de synchro.
     */
    @Override
    public AComputeNode<Double> getSynchronizingTimeNode() {
        if (this.synchronizingTimeNode == null) {
            // Building this node also builds the synchro peak node, because it is passed as a
            // dependency.
            this.synchronizingTimeNode = new AComputeNode<Double>(Double.class, this.activity, this.linearizedNode, this.computedNode, this.applyNode,
                    this.listDacNode.getSizeNode(), this.getSynchroPeakNode()) {
                {
                    CalibrationAmplitudeSupport.this.activity.addActivityUpdate(this);
                }

                @Override
                protected Double computePropertyValue() {
                    // TFM rafales and linearized data get no synchronizing time.
                    if (CalibrationAmplitudeSupport.this.isTFM() || CalibrationAmplitudeSupport.this.linearizedNode.getValue()) {
                        return 0.0;
                    }
                    if (!CalibrationAmplitudeSupport.this.computedNode.getValue()
                            && CalibrationAmplitudeSupport.this.applyNode.getValue()
                            && CalibrationAmplitudeSupport.this.listDacNode.getSizeNode().getValue() == 0
                            && CalibrationAmplitudeSupport.this.linearizedNode.getValue()) {
                        return 0.0;
                    }
                    // A time is returned only for an L0 sweep with a synchro gate and a present,
                    // valid peak. It is that peak's time of flight, and any missing piece gives
                    // 0.0.
                    if (!ImpactTools.isBalayageL0(CalibrationAmplitudeSupport.this.rafaleNode.getValue())
                            || !GateTools.hasSynchroGate(CalibrationAmplitudeSupport.this.rafaleNode.getValue())
                            || CalibrationAmplitudeSupport.this.getSynchroPeakNode().getValue() == null
                            || !CalibrationAmplitudeSupport.this.getSynchroPeakNode().getValue().isValid()) {
                        return 0.0;
                    }
                    return CalibrationAmplitudeSupport.this.getSynchroPeakNode().getValue().getTof();
                }

            };
        }
        return this.synchronizingTimeNode;
    }

    /**
     *
     * @return recuperer le pic pour le recalage du signalTOF.
     */
    @Override
    public IRONode<IPeak> getSynchroPeakNode() {
        // Without a gate manager, a new external node holding NOT_DATA_PEAK is returned on each
        // call and nothing is cached.
        if (this.getGateNodeManager() == null) {
            return NodeFactory.getInstance().createExternalNode(Peak.NOT_DATA_PEAK);
        }
        if (this.synchroPeakNode == null) {
            // The salvo index and the cursor skew are captured once, when the cached node is
            // built. The skew is the third cursor of the view context, or 0 if no context is set
            // yet.
            int salvoId = this.rafaleNode.getPropertyIndexNode().getValue();
            int skew = 0;
            if (this.getViewCtx() != null) {
                skew = this.getViewCtx().getCurseurs()[2].getValue();
            }
            // The shot index follows the first cursor of the numerization gate along the shot
            // dimension. It selects which element of the synchro gate's peak list is returned.
            IRONode<Integer> shotIdNode = this.getCursorManager().getFirstCursorNode(salvoId, ModelConstants.NUMERIZATION_GATE_ID, skew, EnumDimension.Shot).getIndexNode();
            IListRONode<IPeak> peakListNode = this.getGateNodeManager().getPeakListNode(salvoId, ModelConstants.SYNCHRO_GATE_ID);
            // The result tracks both the peak list and the shot index node, so moving the shot
            // cursor changes the peak without rebuilding this node.
            this.synchroPeakNode = new ListElementRONode<IPeak>(IPeak.class, peakListNode, shotIdNode);
        }
        return synchroPeakNode;
    }

    /**
     * Getter on cursorManager.
     * @return the cursorManager
     */
    public CursorGrObjNodeManager getCursorManager() {
        return this.cursorManager;
    }

    /**
     *
     * @return le val du pointe sur le synchroPeak.
     */
    @Override
    public IRONode<Boolean> getSynchroPeakValidNode() {
        if (synchroPeakValidNode == null) {
            synchroPeakValidNode = new AComputeNode<Boolean>(Boolean.class, activity, this.tcgSynchroValidNode) {
                {
                    CalibrationAmplitudeSupport.this.activity.addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    // This node mirrors tcgSynchroValidNode and depends on it, so it refreshes
                    // when the flag changes as well as through activity updates.
                    return CalibrationAmplitudeSupport.this.tcgSynchroValidNode.getValue();
                }

            };
        }
        return synchroPeakValidNode;
    }

    @Override
    public IRONode<Boolean> getTcgSynchroValidNode() {
        return this.tcgSynchroValidNode;
    }

    @Override
    public void releaseResources() {

        // Each cached node is closed only if its getter ran. Nodes never requested are still null
        // and are skipped.
        if (this.nextEnabledNode != null) {
            this.nextEnabledNode.close();
        }

        if (this.listDacEnabledNode != null) {
            this.listDacEnabledNode.close();
        }

        if (this.listGrObjValidNode != null) {
            this.listGrObjValidNode.close();
        }

        if (this.persistenceStartValidNode != null) {
            this.persistenceStartValidNode.close();
        }

        if (this.persistenceStartEnabledNode != null) {
            this.persistenceStartEnabledNode.close();
        }

        if (this.persistenceStopValidNode != null) {
            this.persistenceStopValidNode.close();
        }

        if (this.persistenceStopEnabledNode != null) {
            this.persistenceStopEnabledNode.close();
        }

        if (this.persistenceResetEnabledNode != null) {
            this.persistenceResetEnabledNode.close();
        }

        if (this.resetDacEnabledNode != null) {
            this.resetDacEnabledNode.close();
        }

        if (this.computeDacEnabledNode != null) {
            this.computeDacEnabledNode.close();
        }

        if (this.computeDacValidNode != null) {
            this.computeDacValidNode.close();
        }

        if (this.saveTcgEnabledNode != null) {
            this.saveTcgEnabledNode.close();
        }

        if (this.t0SynchroNode != null) {
            this.t0SynchroNode.close();
        }

        if (this.tcgStartPointNode != null) {
            this.tcgStartPointNode.close();
        }

        if (this.rangeNode != null) {
            this.rangeNode.close();
        }

        if (this.t0Node != null) {
            this.t0Node.close();
        }

        if (this.rangeScaleNode != null) {
            this.rangeScaleNode.close();
        }

        if (synchroPeakNode != null) {
            synchroPeakNode.close();
        }

        if (this.synchronizingTimeNode != null) {
            // Besides closing, the synchronizing time node drops all its dependencies. The field
            // keeps this instance, so installNodes works on the same node.
            this.synchronizingTimeNode.close();
            this.synchronizingTimeNode.removeAllDependencies();
        }
    }

    @Override
    public void installNodes() {
        // Builds the synchronizing time node if needed and adds the synchro peak node as a
        // dependency again. This restores that dependency after releaseResources has removed all
        // of them.
        this.getSynchronizingTimeNode().addDependencies(new INodeBinding[]{this.getSynchroPeakNode()});
    }

    @Override
    public void setDecimationFactor(final int decimationFactor) {
        // The factor multiplies only the non-TFM dt in getDt. No range check is applied, so 0
        // would give a dt of 0.
        this.decimationFactor = decimationFactor;
    }

}
