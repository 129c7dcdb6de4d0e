/*
 * Builds the patch-work accessor for one salvo and gate of acquired data. The constructor wraps
 * the view's sequence cursor and dynamic range as typed nodes and records two dependency lists.
 * create() then reads those nodes, the color map and the smoothing preference each time it is
 * called. It first picks a trajectory accessor from the sequence count, the gate's synchronization
 * and the linearized flag. It then picks a gate or persistence accessor from the persistence
 * state. getPreBuildDependencies and getBuildDependencies expose the recorded lists without
 * allowing callers to modify them.
 */
package fr.pelnenia.impact.imagerie.algo.patchwork.accessor.acq;

import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.DependenciesTools;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.imagerie.algo.common.EnumPersistenceState;
import fr.pelnenia.impact.imagerie.algo.common.MagFilter;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.acq.trajet.EScanTrajetAccessor;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.acq.trajet.SScanTrajetAccessor;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.acq.trajet.SynchronizedEScanTrajetAccessor;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.acq.trajet.SynchronizedSScanTrajetAccessor;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.acq.trajet.base.ITrajetAccessor;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.base.IPatchWorkAccessor;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.base.IPatchWorkAccessorFactory;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.presenter.calibration.portes.XToolsValueNode;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ModelConstants;
import fr.pelnenia.impact.util.palette.PaletteUtil;
import fr.pelnenia.xtools.dn.IROValueNode;

import java.awt.Color;
import java.awt.image.IndexColorModel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Classe fournissant une implementation par defaut de l'interface d'acces aux donnees d'un patch-work.
 * Prise en compte des decalages d'acquisition de la rafale composant la porte d'ou provient le patch-work.
 */
public class PatchWorkAccessorFactory implements IPatchWorkAccessorFactory {
    /**
     * Source of the data accessor provider; every accessor built by create() reads samples through
     * it.
     */
    private final FrameReaderManager frameReaderManager;
    private final int numRafale, numPorte;
    private final IRONode<Integer> curseurSequenceNode;
    private final IRONode<Double> dynamiqueNode;
    /**
     * Read in create(); true on the numerization gate switches both the trajectory choice and the
     * accessor type to their linearized or synchronized forms.
     */
    private final IRONode<Boolean> linearizedNode;
    private final IRONode<EnumSignalForm> signalFormNode;
    /**
     * Chooses between direct gate reading (INITIAL) and persistence-grid reading (RUNNING or
     * STOPPED) in create().
     */
    private final IRONode<EnumPersistenceState> persistenceStateNode;
    /**
     * The pre-build list holds nodes that shape which accessor and trajectory create() builds; the
     * build list holds only the color map key, min and max, which feed the palette and thresholds.
     */
    private final List<INodeBinding<?>> preBuildDependingNodes = new ArrayList<>(), buildDependingNodes = new ArrayList<>();
    private final IModelImpact modelImpact;
    private final ColorMapNode colorMapNode;

    /**
     * Constructeur, cree une instance de PatchWorkAccessorFactory.
     *
     * @param modelImpact      modele donnant les informations de fonctionnement de la rafale d'ou provient le calcul du patch-work.
     * @param viewContext      contexte ibst fournissant les informations de calcul du patch-work : sequence courante et dynamique.
     * @param frameReaderManager le lecteur de trames, qui donne acces aux donnees mesurees par la rafale.
     * @param linearizedNode   indique si la porte doit etre linearisee.
     * @param signalFormNode   forme du signal affiche.
     * @param persistenceStateNode etat de la persistance.
     * @param numRafale        numero de la rafale dont provient le patch-work.
     * @param numPorte         identifiant de la porte de patch-work desiree.
     * @param colorMapNode     la carte de couleur sp&eacute;cifique &agrave; la g&eacute;n&eacute;ration de cette porte.
     */
    public PatchWorkAccessorFactory(final IModelImpact modelImpact, final IIbstViewContextImpact viewContext, final FrameReaderManager frameReaderManager, final IRONode<Boolean> linearizedNode, final IRONode<EnumSignalForm> signalFormNode, final IRONode<EnumPersistenceState> persistenceStateNode, final int numRafale, final int numPorte, final ColorMapNode colorMapNode) {
        this.frameReaderManager = frameReaderManager;
        this.numRafale = numRafale;
        this.numPorte = numPorte;
        this.modelImpact = modelImpact;
        this.linearizedNode = linearizedNode;
        this.signalFormNode = signalFormNode;
        this.persistenceStateNode = persistenceStateNode;
        this.colorMapNode = colorMapNode;
        // The view's cursor at index 2 is cast to an Integer value node and used as the current
        // sequence when the model has a single sequence.
        curseurSequenceNode = new XToolsValueNode<>((IROValueNode<Integer>) viewContext.getCurseurs()[2], Integer.class);
        dynamiqueNode = new XToolsValueNode<>(viewContext.getDynamiqueNode(), Double.class);

        // The salvo node is looked up by number in the global calibration context and only used
        // here to gather acquisition offset dependencies.
        final RafaleNode rafaleNode = (RafaleNode) DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, numRafale);
        final MotionNode motionNode = DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode();

        // Registering offset dependencies from both the salvo and the motion settings lets a
        // change to either one trigger a rebuild through the pre-build list.
        preBuildDependingNodes.addAll(DependenciesTools.getAcquisitionOffsetDependencies(rafaleNode, motionNode));
        preBuildDependingNodes.add(modelImpact.getImmutableModelImpactNode());
        preBuildDependingNodes.add(curseurSequenceNode);
        preBuildDependingNodes.add(dynamiqueNode);
        preBuildDependingNodes.add(persistenceStateNode);
        // The linearized flag is a pre-build dependency because it selects the path and accessor
        // type. The signal form node is read in create() and is registered too.
        preBuildDependingNodes.add(linearizedNode);
        preBuildDependingNodes.add(signalFormNode);
        buildDependingNodes.add(colorMapNode.getKeyNode());
        buildDependingNodes.add(colorMapNode.getMinNode());
        buildDependingNodes.add(colorMapNode.getMaxNode());
    }

    @Override
    public IPatchWorkAccessor create() {
        // A fixed coordinate system is built on every call and handed to whichever trajectory
        // accessor is chosen below.
        final CoordSystemImm coordSystemImm = new CoordSystemImm(0, 0, 0, 1, 0, 0, 0, 0, 1, 0, -1, 0);

        // The dynamic range is read once here and truncated to an int for every accessor
        // constructor below, so 12.7 becomes 12.
        final double dynamique = dynamiqueNode.getValue();
        // A single immutable model snapshot is used for both the trajectory and the accessor, so
        // every choice made in this call is based on the same model state.
        final IImmutableModelImpact immutableModelImpact = modelImpact.getImmutableModelImpactNode().getValue();
        final Color[] colors = PaletteUtil.getPaletteFromColorMap(colorMapNode.getValue());
        final IndexColorModel colorModel = PaletteUtil.getIndexColorModelFromPalette(colors);
        final float minColorThreshold = colorMapNode.getMinNode().getValue().floatValue();
        final float maxColorThreshold = colorMapNode.getMaxNode().getValue().floatValue();

        final MagFilter magFilter;
        // The smoothing preference maps NONE to nearest-neighbour and LINEAR to linear
        // magnification; any other value throws UnsupportedOperationException before anything is
        // built.
        switch (DefaultContext.getGlobalContext().getPreferencesNode().getSmoothModeNode().getValue()) {
            case NONE:
                magFilter = MagFilter.Nearest;
                break;
            case LINEAR:
                magFilter = MagFilter.Linear;
                break;
            default:
                throw new UnsupportedOperationException();
        }

        final ITrajetAccessor trajetAccessor;
        // With several sequences, the E-scan accessors span the whole model. With a single
        // sequence, the S-scan accessors are limited to the sequence given by the cursor.
        if (immutableModelImpact.getSequenceCount() > 1) {
            // The plain E-scan accessor is used only when the gate is not synchronized and it is
            // not the linearized numerization gate. A synchronized gate, or the numerization gate
            // with linearization on, takes the synchronized accessor.
            if (!immutableModelImpact.getGateForId(numPorte).isSynchronized() && (!linearizedNode.getValue() || numPorte != ModelConstants.NUMERIZATION_GATE_ID)) {
                trajetAccessor = new EScanTrajetAccessor(immutableModelImpact, coordSystemImm);
            } else {
                trajetAccessor = new SynchronizedEScanTrajetAccessor(immutableModelImpact, coordSystemImm);
            }
        } else {
            // Read only in the single-sequence branch, so a change to the cursor matters only when
            // there is one sequence.
            final int curseurSecquence = curseurSequenceNode.getValue();
            // Same rule as the multi-sequence case: an unsynchronized gate that is not the
            // linearized numerization gate takes the plain S-scan accessor.
            if (!immutableModelImpact.getGateForId(numPorte).isSynchronized() && (!linearizedNode.getValue() || numPorte != ModelConstants.NUMERIZATION_GATE_ID)) {
                trajetAccessor = new SScanTrajetAccessor(immutableModelImpact, coordSystemImm, curseurSecquence);
            } else {
                trajetAccessor = new SynchronizedSScanTrajetAccessor(immutableModelImpact, coordSystemImm, curseurSecquence);
            }
        }
        switch (persistenceStateNode.getValue()) {
            case INITIAL:
                // Linearized reading applies only when the flag is set and the requested gate is
                // the numerization gate; any other gate falls back to the plain gate accessor.
                if (linearizedNode.getValue() && numPorte == ModelConstants.NUMERIZATION_GATE_ID) {
                    // phaseShift is true exactly when the displayed signal form is ENVELOPE.
                    final boolean phaseShift = signalFormNode.getValue() == EnumSignalForm.ENVELOPE;
                    return new LinearizedGatePatchWorkAccessor(trajetAccessor, immutableModelImpact, frameReaderManager.getDataAccessorProvider().getGateDataAccessor(), numRafale, numPorte, (int) dynamique, colorModel, minColorThreshold, maxColorThreshold, magFilter, phaseShift);
                } else {
                    return new GatePatchWorkAccessor(trajetAccessor, frameReaderManager.getDataAccessorProvider().getGateDataAccessor(), numRafale, numPorte, (int) dynamique, colorModel, minColorThreshold, maxColorThreshold, magFilter);
                }
            case RUNNING:
            case STOPPED:
                if (linearizedNode.getValue() && numPorte == ModelConstants.NUMERIZATION_GATE_ID) {
                    final boolean phaseShift = signalFormNode.getValue() == EnumSignalForm.ENVELOPE;
                    // The persistence accessor wraps a freshly built linearized gate accessor,
                    // which then supplies the start time, end time and offset of each shot.
                    final LinearizedGatePatchWorkAccessor linearizedGatePatchWorkAccessor = new LinearizedGatePatchWorkAccessor(trajetAccessor, immutableModelImpact, frameReaderManager.getDataAccessorProvider().getGateDataAccessor(), numRafale, numPorte, (int) dynamique, colorModel, minColorThreshold, maxColorThreshold, magFilter, phaseShift);
                    // The salvo id 0 and the numerization gate id given here select the
                    // persistence grid the wrapper reads from.
                    return new PatchWorkLinearizedTcgPersistenceAccessor(linearizedGatePatchWorkAccessor, trajetAccessor, immutableModelImpact, frameReaderManager.getDataAccessorProvider(), 0, ModelConstants.NUMERIZATION_GATE_ID, (int) dynamique, colorModel, minColorThreshold, maxColorThreshold, magFilter, phaseShift);
                } else {
                    // This branch passes the numerization gate id rather than numPorte as the gate
                    // argument.
                    return new PatchWorkTcgPersistenceAccessor(trajetAccessor, frameReaderManager.getDataAccessorProvider(), numRafale, ModelConstants.NUMERIZATION_GATE_ID, (int) dynamique, colorModel, minColorThreshold, maxColorThreshold, magFilter);
                }
            // Any persistence state other than the three handled ones throws
            // UnsupportedOperationException.
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public List<INodeBinding<?>> getPreBuildDependencies() {
        // Returns a read-only view of the list filled by the constructor, so later additions to
        // the field would show through it.
        return Collections.unmodifiableList(preBuildDependingNodes);
    }

    @Override
    public List<INodeBinding<?>> getBuildDependencies() {
        return Collections.unmodifiableList(buildDependingNodes);
    }
}
