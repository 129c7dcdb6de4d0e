package fr.pelnenia.impact.imagerie.algo.patchwork.accessor.acq;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.imagerie.algo.common.EnumPersistenceState;
import fr.pelnenia.impact.imagerie.algo.common.MagFilter;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.acq.trajet.BScanTrajetAccessor;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.acq.trajet.base.ITrajetAccessor;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.base.IPatchWorkAccessor;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.base.IPatchWorkAccessorFactory;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.model.data.frame.data.GateDataAccessor;
import fr.pelnenia.impact.presenter.calibration.portes.XToolsValueNode;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.palette.PaletteUtil;
import fr.pelnenia.xtools.dn.IROValueNode;

import java.awt.Color;
import java.awt.image.IndexColorModel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Classe fournissant une implementation de l'interface d'acces aux donnees d'un patch-work qui n'est pas calcule
 * sur le trajet d'acquisition brut : le patch-work est place sur un trajet d'acquisition de type B-scan.
 */
public final class NotTruePatchWorkAccessorFactory implements IPatchWorkAccessorFactory {
    private final FrameReaderManager frameReaderManager;
    private final int numRafale, numPorte;
    private final IRONode<Integer> curseurSequence;
    private final IRONode<Double> dynamiqueNode;
    /**
     * Pre-build nodes change which accessor and path are built; build nodes only affect the colour
     * mapping, so they are kept in separate lists.
     */
    private final List<INodeBinding<?>> preBuildDependingNodes = new ArrayList<>(), buildDependingNodes = new ArrayList<>();
    private final IModelImpact modelImpact;
    private final ColorMapNode colorMapNode;

    /**
     * The persistence state starts as INITIAL and is never changed here, so create() builds a
     * GatePatchWorkAccessor unless an outside setter moves the node to RUNNING or STOPPED.
     */
    private final INode<EnumPersistenceState> persistenceStateNode = NodeFactory.getInstance().createExternalNode(EnumPersistenceState.INITIAL);

    /**
     * Constructeur, cree une instance de NotTruePatchWorkAccessorFactory.
     *
     * @param modelImpact      modele donnant les informations de fonctionnement de la rafale d'ou provient le calcul du patch-work.
     * @param viewContext      contexte ibst fournissant les informations de calcul du patch-work : sequence courante et dynamique.
     * @param frameReaderManager le lecteur de trames, qui donne acces aux donnees mesurees par la rafale.
     * @param numRafale        numero de la rafale dont provient le patch-work.
     * @param numPorte         identifiant de la porte de patch-work desiree.
     * @param colorMapNode     la carte de couleur sp&eacute;cifique &agrave; la g&eacute;n&eacute;ration de cette porte.
     */
    public NotTruePatchWorkAccessorFactory(final IModelImpact modelImpact, final IIbstViewContextImpact viewContext, final FrameReaderManager frameReaderManager, final int numRafale, final int numPorte, final ColorMapNode colorMapNode) {
        this.frameReaderManager = frameReaderManager;
        this.numRafale = numRafale;
        this.numPorte = numPorte;
        this.modelImpact = modelImpact;
        // The dynamic node is wrapped so it can be registered as a dependency and read as a Double
        // in create().
        dynamiqueNode = new XToolsValueNode<>(viewContext.getDynamiqueNode(), Double.class);
        // Cursor index 2 of the view context is taken as the current sequence; the cast assumes
        // that cursor holds an Integer.
        this.curseurSequence = new XToolsValueNode<>((IROValueNode<Integer>) viewContext.getCurseurs()[2], Integer.class);
        final RafaleNode rafaleNode = (RafaleNode) DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, numRafale);
        this.colorMapNode = colorMapNode;

        this.preBuildDependingNodes.add(dynamiqueNode);
        this.preBuildDependingNodes.add(curseurSequence);
        // The wedge delay of this salvo is a pre-build dependency, so a change to it triggers a
        // new accessor.
        this.preBuildDependingNodes.add(rafaleNode.getAcquisitionWedgeDelayNode());
        this.preBuildDependingNodes.add(modelImpact.getImmutableModelImpactNode());
        this.preBuildDependingNodes.add(persistenceStateNode);
        // Only the key, min and max of the colour map are watched; other colour map changes do not
        // trigger a rebuild.
        this.buildDependingNodes.add(colorMapNode.getKeyNode());
        this.buildDependingNodes.add(colorMapNode.getMinNode());
        this.buildDependingNodes.add(colorMapNode.getMaxNode());
    }

    @Override
    public IPatchWorkAccessor create() {
        final GateDataAccessor gateDataAccessor = frameReaderManager.getDataAccessorProvider().getGateDataAccessor();
        final double dynamique = dynamiqueNode.getValue();
        final Color[] colors = PaletteUtil.getPaletteFromColorMap(colorMapNode.getValue());
        final IndexColorModel colorModel = PaletteUtil.getIndexColorModelFromPalette(colors);
        final float minColorThreshold = colorMapNode.getMinNode().getValue().floatValue();
        final float maxColorThreshold = colorMapNode.getMaxNode().getValue().floatValue();

        final MagFilter magFilter;
        // Only NONE and LINEAR smoothing are handled; any other mode makes create() fail.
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

// on place le patch-work sur un trajet de type B-Scan bien qu'il ne soit pas calcule sur le trajet d'acquisition.
        try {
            int firstTrajetNum, nbTrajet;

// si le nombre de sequences de tirs est superieur a 1, on prend un trajet par sequence a partir du premier.
            if (modelImpact.getNbSequences() > 1) {
                firstTrajetNum = 0;
                nbTrajet = modelImpact.getNbSequences();

// si le nombre de sequences de tirs est unique, on se place sur la sequence courante uniquement
            } else {
                // With one sequence, the paths are the shots of the current sequence, nbTir /
                // nbGroup per block. For example 64 shots in 4 groups give 16 paths, and sequence
                // 2 starts at path 32.
                final int numSeq = curseurSequence.getValue();
                final int nbTir = modelImpact.getNbTirs();
                final int nbGroup = modelImpact.getNbGroupesTirs();
                // Integer division drops any remainder shots, and nbGroup must not be zero.
                nbTrajet = nbTir / nbGroup;
                firstTrajetNum = numSeq * nbTrajet;
            }
            trajetAccessor = new BScanTrajetAccessor(firstTrajetNum, nbTrajet);
        } catch (InterruptedException e) {
            // An interrupt while reading the model is rethrown unchecked because create() cannot
            // declare it.
            throw new RuntimeException(e);
        }

        // INITIAL reads gate data directly; RUNNING and STOPPED read through the TCG persistence
        // accessor.
        switch (persistenceStateNode.getValue()) {
            case INITIAL:
                return new GatePatchWorkAccessor(trajetAccessor, gateDataAccessor, numRafale, numPorte, (float) dynamique, colorModel, minColorThreshold, maxColorThreshold, magFilter);
            case RUNNING:
            case STOPPED:
                return new PatchWorkTcgPersistenceAccessor(trajetAccessor, frameReaderManager.getDataAccessorProvider(), numRafale, numPorte, (float) dynamique, colorModel, minColorThreshold, maxColorThreshold, magFilter);
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public List<INodeBinding<?>> getPreBuildDependencies() {
        return Collections.unmodifiableList(preBuildDependingNodes);
    }

    @Override
    public List<INodeBinding<?>> getBuildDependencies() {
        return Collections.unmodifiableList(buildDependingNodes);
    }
}
