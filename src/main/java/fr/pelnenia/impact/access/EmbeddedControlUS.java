/*
 * Builds and owns, for a single salvo, the graph of read-only nodes that turns digitised frames
 * into per-gate capture data. The constructor wires shared nodes first (profile, position
 * extraction, raypaths, patchwork, triggers, gain, indexing), then picks the set of gate ids for
 * the salvo's scan type. For each id it builds a raypath provider, a plain and a decimated data
 * access chain, and a CaptureIbstApplication, all stored in maps keyed by gate id. Delta gates are
 * built last because they read entries already put in those maps. Getters expose the nodes,
 * saveCache writes the peak caches, and close releases applications and closes every node recorded
 * in closables.
 */
package fr.pelnenia.impact.access;

import priroVio.presenter.panels.assistants.specimen.UiSpecimenPr;

import fr.pelnenia.impact.access.dataAccess.PeakCacheDataAccess;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.dataAccess.node.DataAccessNode;
import fr.pelnenia.impact.access.dataAccess.node.DeltaGateDataAccessNode;
import fr.pelnenia.impact.access.dataAccess.node.LinearizedDigitDataAccessNode;
import fr.pelnenia.impact.access.dataAccess.node.PeakCacheDataAccessNode;
import fr.pelnenia.impact.access.dataAccess.node.SoftGateDataAccessNode;
import fr.pelnenia.impact.access.dataAccess.node.TofdToolsDataAccessNode;
import fr.pelnenia.impact.access.gainAccess.GainDataAccessNode;
import fr.pelnenia.impact.access.gainAccess.IGainDataAccess;
import fr.pelnenia.impact.access.indexer.IIbstDataIndexer;
import fr.pelnenia.impact.access.indexer.node.IbstDataIndexerNode;
import fr.pelnenia.impact.access.indexer.node.IndexMapProviderNode;
import fr.pelnenia.impact.access.model.ModelUSImpact;
import fr.pelnenia.impact.access.raypath.AtfmInspectionRaypathsNode;
import fr.pelnenia.impact.access.raypath.AtfmProfilRaypathsNode;
import fr.pelnenia.impact.access.raypath.BiclRaypathsNode;
import fr.pelnenia.impact.access.raypath.ComputedPatchworkNode;
import fr.pelnenia.impact.access.raypath.ComputedRaypathsNode;
import fr.pelnenia.impact.access.raypath.IPositionExtractorProvider;
import fr.pelnenia.impact.access.raypath.IRaypathProvider;
import fr.pelnenia.impact.access.raypath.IRaypathReferenceComputer;
import fr.pelnenia.impact.access.raypath.RaypathProviderNode;
import fr.pelnenia.impact.access.raypath.RaypathReferenceComputerNode;
import fr.pelnenia.impact.access.raypath.TfmRaypathsNode;
import fr.pelnenia.impact.access.specimen.IProfilProvider;
import fr.pelnenia.impact.access.specimen.ProfilProviderNode;
import fr.pelnenia.impact.access.triggerAccess.node.TriggerCacheAccessNode;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.merge.IMergedManager;
import fr.pelnenia.impact.core.node.AComputeListNode;
import fr.pelnenia.impact.core.node.ConstListRONode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidityNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.SoftGateMapNode;
import fr.pelnenia.impact.core.node.model.SoftGateNode;
import fr.pelnenia.impact.core.utils.TrueActivity;
import fr.pelnenia.impact.core.utils.collection.CollectionUtil;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.presenter.calibration.portes.SynchronizedPatchworkNode;
import fr.pelnenia.impact.presenter.controle.relecture.IIndexMapProvider;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.Patchwork;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.CaptureCacheFileSaveException;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;
import fr.pelnenia.impact.utils.AtfmProfileShotCountNode;
import fr.pelnenia.impact.utils.ShotCountNode;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.access.ITriggerAccess;
import fr.m2m.resources.AcquisitionInfoProperties;
import fr.m2m.resources.IImpactDataEntry;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

/**
 * 
 * Classe regroupant l ensemble des donnees utiles dans le cas d"un control embarqué.
 *
 */
public final class EmbeddedControlUS
{
	/**
	 * Identifiant de rafale.
	 */
	private final int salvoId;
	
	/**
	 * Component containing the US Impact Model.
	 */
	private final ModelUSImpact modelImpact ;
	
	/**
	 * Noeud donnant accès aux triggers.
	 */
	private final IRONode<ITriggerAccess> triggerAccessNode;

	/**
	 * Noeud donnant accès aux corrections de gain.
	 */
	private final IRONode<IGainDataAccess> gainDataAccessNode;

	/**
	 * Noeud gérant l'indexation des données.
	 */
	private final IRONode<IIbstDataIndexer> dataIndexerNode;
	
	/**
	 * Noeud gérant la mappe des indexations par tir.
	 */
	private final IRONode<IIndexMapProvider> indexMapProviderNode;
	
	/**
	 * Map des providers de raypaths pour chaque applications de control possible.
	 */
	private final Map<Integer, IRONode<IRaypathProvider>> raypathProviderNodeMap = new HashMap<>();

	/**
	 * Map des fournisseurs de voies pour chaque applications de control possible.
	 */
	private final Map<Integer, IRONode<IDataAccess>> dataAccessNodeMap = new HashMap<>();
	
	/**
	 * Map des fournisseurs de voies decimees pour chaque applications de control possible.
	 */
	private final Map<Integer, IRONode<IDataAccess>> decimatedDataAccessNodeMap = new HashMap<>();

	/**
	 * Map des applications de controle possibles.
	 */
	private final Map<Integer, CaptureIbstApplication> applicationMap = new HashMap<>();
	
	/**
	 * Donnees de l'assistant renseigne ou calcule si non renseigne. 
	 */
	private final IRONode<IProfilProvider> profilProviderNode;
	
    /**
     * Every node this instance creates and must close; close() calls INodeBinding::close on each
     * one. Being a set, a node added twice is closed once. Nodes taken from impactNode or the
     * balayage node are not added here, so close() leaves them open.
     */
    private final Set<IRONode<?>> closables = new HashSet<>(128);

    /**
	 * Projection de l'assemblage de la piece sur le plan detecteur.
	 */
	private final IRONode<Patchwork> patchworkNode;
	
	/**
	 * Taken from the balayage node for ATFM, FTP and imported-laws scans; otherwise built here
	 * from patchworkNode and the computed raypaths.
	 */
	private final IRONode<Patchwork> synchronizedPatchworkNode;



	/**
	 * Constructeur a partir de raypaths et des donnees numerisees.
	 */
	public EmbeddedControlUS(IFrameAccess frameAccess, IImpactDataEntry dataEntryAccess, ModelUSImpact modelImpact, ImpactNode impactNode, int salvoId, AcquisitionInfoProperties acqProperties, HardwareInfoProperties hwProperties, IMergedManager mergeManager)
	{
		super() ;
		// Kept because saveCache needs it to address the data entries of this salvo.
		this.salvoId = salvoId ;
		this.modelImpact = modelImpact ;
		
		// salvoId serves directly as the index into the salvo list, so it must be a valid position
		// in that list.
		RafaleNode rafaleNode = impactNode.getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, salvoId);
		PieceParametriqueNode pieceNode = impactNode.getPrepVerifNode().getPieceNode().getPieceParametriqueNode();

		final IRONode<EnumOrientation> orientationNode = impactNode.getReglageNode().getMotionNode().getTrajectoryNode().getOrientationNode();
		final IRONode<EnumReflexionDisplay> reflexionDisplayNode = impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getEnumReflexionDisplayNode();
		final IRONode<Integer>  skipCountNode = impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getNbSkipsNode();
		PieceParametriqueNode computingSpecimenNode = impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getSoftSpecimenNode().getPieceNode().getPieceParametriqueNode();
		// The validity node and the profile provider are built from the acquisition-layout
		// specimen (computingSpecimenNode). The profile provider also receives the preparation
		// piece (pieceNode), so both specimens feed the profile.
		IValidityNode validityNode = UiSpecimenPr.buildValidatorNode(computingSpecimenNode, TrueActivity.get());
		this.profilProviderNode = new ProfilProviderNode(computingSpecimenNode, pieceNode, impactNode, salvoId, validityNode);
		closables.add(this.profilProviderNode);

		boolean hardwareAxisInversion = acqProperties.getHardwareAxisInversion();
		// The axis-inversion flag is read once here from the acquisition properties; a later
		// change to the properties does not reach this node.
		final IRONode<IPositionExtractorProvider> positionExtractorProviderNode = new PositionExtractorProviderNode(impactNode, rafaleNode, hardwareAxisInversion);

		// This reference computer and the position extractor are shared by every raypath provider
		// built below. The extractor also feeds the data indexers.
		final IRONode<IRaypathReferenceComputer> raypathReferenceComputerNode = new RaypathReferenceComputerNode(impactNode, rafaleNode, computingSpecimenNode, positionExtractorProviderNode);
		closables.add(positionExtractorProviderNode);
		closables.add(raypathReferenceComputerNode);

		final IRONode<RaypathContainer> raypathsNode;
		final IRONode<RaypathContainer> profilRaypathsNode;
		{
			final BalayageNode<Balayage> balayageNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
			// The branches are checked in a fixed order: ATFM, then FTP, then imported laws, then
			// computed raypaths. The first non-null balayage value wins. profilRaypathsNode is set
			// only in the ATFM branch and is null otherwise. Only the ATFM profile gate reads it.
			if (balayageNode.getATFMNode().getValue() != null) {
				raypathsNode = new AtfmInspectionRaypathsNode(pieceNode, balayageNode.getATFMNode());
				profilRaypathsNode = new AtfmProfilRaypathsNode(pieceNode, balayageNode.getATFMNode());
				// In the three branches that use the balayage node, patchwork nodes come from it
				// and are not registered in closables. Only the raypath nodes created here are
				// registered.
				patchworkNode = balayageNode.getPatchworkNode();
				synchronizedPatchworkNode = balayageNode.getSynchronizedPatchworkNode();
				closables.add(raypathsNode);
				closables.add(profilRaypathsNode);
			} else if (balayageNode.getFTPNode().getValue() != null) {
				raypathsNode = new TfmRaypathsNode(pieceNode, balayageNode.getFTPNode());
				profilRaypathsNode = null;
				patchworkNode = balayageNode.getPatchworkNode();
				synchronizedPatchworkNode = balayageNode.getSynchronizedPatchworkNode();
				closables.add(raypathsNode);
			} else if (balayageNode.getBalayageImportCivaLawsNode().getValue() != null) {
				raypathsNode = new BiclRaypathsNode(balayageNode.getBalayageImportCivaLawsNode());
				profilRaypathsNode = null;
				patchworkNode = balayageNode.getPatchworkNode();
				synchronizedPatchworkNode = balayageNode.getSynchronizedPatchworkNode();
				closables.add(raypathsNode);
			} else {
				// With no ATFM, FTP or imported laws, raypaths and patchwork are computed from the
				// orientation and the computing specimen. All three nodes are created here, so all
				// three are registered for closing.
				raypathsNode = new ComputedRaypathsNode(impactNode, rafaleNode, orientationNode, computingSpecimenNode);
				profilRaypathsNode = null;
				patchworkNode = new ComputedPatchworkNode(impactNode, rafaleNode, orientationNode, computingSpecimenNode);
				synchronizedPatchworkNode = new SynchronizedPatchworkNode(patchworkNode, raypathsNode);
				closables.add(raypathsNode);
				closables.add(patchworkNode);
				closables.add(synchronizedPatchworkNode);
			}
		}

		CaptureGateUtil.getGateCompressionFactor(impactNode.getValue(), salvoId);
		
		// Wrapping frameAccess in an external node lets the trigger, gain and every DataAccessNode
		// below depend on one shared node.
		final IRONode<IFrameAccess> frameAccessNode = NodeFactory.getInstance().createExternalNode(frameAccess);
		this.triggerAccessNode = new TriggerCacheAccessNode(frameAccessNode);
		this.gainDataAccessNode = new GainDataAccessNode(frameAccessNode, impactNode, salvoId);
		closables.add(frameAccessNode);
		closables.add(this.triggerAccessNode);
		closables.add(gainDataAccessNode);

		// The shot count feeds the main index map provider. The ATFM profile gate builds its own
		// count and indexer instead.
		final IRONode<Integer> shotCountNode = new ShotCountNode(rafaleNode);
		closables.add(shotCountNode);
		// The main indexer and index map are shared by every application except the ATFM profile
		// one.
		this.dataIndexerNode = new IbstDataIndexerNode(positionExtractorProviderNode, impactNode, salvoId, mergeManager, acqProperties);
		this.indexMapProviderNode = new IndexMapProviderNode(this.dataIndexerNode, this.triggerAccessNode, shotCountNode);
		closables.add(this.dataIndexerNode);
		closables.add(this.indexMapProviderNode);

		// Any checked IOException raised while building the gate chains is rethrown unchecked at
		// the end of the constructor.
		try {
	        Set<Integer> dataIds;
	        // Chooses which gate ids get a chain. Example: a non-FTP, non-ATFM salvo with 3 gates
	        // and a synchro gate gives {NUMERIZATION_GATE_ID, SYNCHRO_GATE_ID, 0, 1, 2}; without a
	        // synchro gate it gives {NUMERIZATION_GATE_ID, 0, 1, 2}. FTP always adds gate 0, plus
	        // TFM_RAW_DATA_ID when raw firmware TFM data is kept.
	        if (ImpactTools.isBalayageFTP(rafaleNode.getValue())) {
	            if (GekkoUtil.getApplication().getAppProperties().keepFwTFMRawData()) {
	                dataIds = IntStream.of(ModelConstants.NUMERIZATION_GATE_ID, ModelConstants.TFM_RAW_DATA_ID, 0).boxed().collect(Collectors.toSet());
	            } else {
	                dataIds = IntStream.of(ModelConstants.NUMERIZATION_GATE_ID, 0).boxed().collect(Collectors.toSet());
	            }
	        }
	        else if (ImpactTools.isBalayageATFM(rafaleNode.getValue())) {
	            dataIds = IntStream.of(ModelConstants.ATFM_PROFIL_GATE_ID, ModelConstants.ATFM_SPECIMEN_GATE_ID, 0).boxed().collect(Collectors.toSet());
	        }
	        else {
                // With a gate count of 0, IntStream.range adds nothing, and only the numerization
                // id (and synchro id, if any) remain.
                int gateCount = rafaleNode.getPortesNode().getListPorteNode().getSizeNode().getValue();
                Stream<Integer> gateIdStream;
                if (rafaleNode.getPortesNode().getPorteSynchroNode().getValue() != null) {
                    gateIdStream = IntStream.concat(IntStream.of(ModelConstants.NUMERIZATION_GATE_ID, ModelConstants.SYNCHRO_GATE_ID), IntStream.range(0, gateCount)).boxed();
                }
                else {
                    gateIdStream = IntStream.concat(IntStream.of(ModelConstants.NUMERIZATION_GATE_ID), IntStream.range(0, gateCount)).boxed();
                }
                dataIds = gateIdStream.collect(Collectors.toSet());
	        }

	        final IRONode<IDataAccess> digitDataAccessNode;
	        final IRONode<IDataAccess> decimatedDigitDataAccessNode;
	        // The digit nodes built here are the base that later chains wrap. Only the last
	        // constructor argument differs between the two nodes. For the numerization gate it is
	        // !isTOFDMode, so in TOFD mode both nodes get false.
	        if (dataIds.contains(ModelConstants.NUMERIZATION_GATE_ID)) {
	            final IRONode<IRaypathProvider> digitRaypathProviderNode = new RaypathProviderNode(raypathReferenceComputerNode, raypathsNode, patchworkNode, synchronizedPatchworkNode, reflexionDisplayNode, skipCountNode, NodeFactory.getInstance().getFalseConstNode());
	            digitDataAccessNode = new DataAccessNode(frameAccessNode, this.triggerAccessNode, digitRaypathProviderNode, hwProperties, impactNode, salvoId, ModelConstants.NUMERIZATION_GATE_ID, false);
	            decimatedDigitDataAccessNode = new DataAccessNode(frameAccessNode, this.triggerAccessNode, digitRaypathProviderNode, hwProperties, impactNode, salvoId, ModelConstants.NUMERIZATION_GATE_ID, !ImpactTools.isTOFDMode(rafaleNode.getValue()));
	            closables.add(digitRaypathProviderNode);
	            closables.add(digitDataAccessNode);
	            closables.add(decimatedDigitDataAccessNode);
	        }
	        else if (ImpactTools.isBalayageATFM(rafaleNode.getValue())) {
	            final IRONode<IRaypathProvider> digitRaypathProviderNode = new RaypathProviderNode(raypathReferenceComputerNode, raypathsNode, patchworkNode, synchronizedPatchworkNode, reflexionDisplayNode, skipCountNode, NodeFactory.getInstance().getFalseConstNode());
	            digitDataAccessNode = new DataAccessNode(frameAccessNode, this.triggerAccessNode, digitRaypathProviderNode, hwProperties, impactNode, salvoId, ModelConstants.ATFM_SPECIMEN_GATE_ID, false);
	            decimatedDigitDataAccessNode = new DataAccessNode(frameAccessNode, this.triggerAccessNode, digitRaypathProviderNode, hwProperties, impactNode, salvoId, ModelConstants.ATFM_SPECIMEN_GATE_ID, true);
	            closables.add(digitRaypathProviderNode);
	            closables.add(digitDataAccessNode);
	            closables.add(decimatedDigitDataAccessNode);
	        }
	        else {
	            // Otherwise the base digit nodes are bare external IDataAccess nodes. The
	            // soft-gate and linearized nodes below can still be given a node to depend on.
	            digitDataAccessNode = NodeFactory.getInstance().createExternalNode(IDataAccess.class);
                decimatedDigitDataAccessNode = NodeFactory.getInstance().createExternalNode(IDataAccess.class);
                closables.add(digitDataAccessNode);
                closables.add(decimatedDigitDataAccessNode);
	        }

	        final IRONode<IDataAccess> synchroDataAccessNode;
	        // The synchro gate is built before the loop because the numerization and soft-gate
	        // chains need synchroDataAccessNode and its map entries. Its plain chain is raw
	        // DataAccessNode, then SoftGateDataAccessNode, then PeakCacheDataAccessNode. Its
	        // decimated chain has no peak cache.
	        if (dataIds.contains(ModelConstants.SYNCHRO_GATE_ID)) {
	            final IRONode<IRaypathProvider> synchroGateRaypathProviderNode = new RaypathProviderNode(raypathReferenceComputerNode, raypathsNode, patchworkNode, synchronizedPatchworkNode, reflexionDisplayNode, skipCountNode, NodeFactory.getInstance().getFalseConstNode());
	            final IRONode<IDataAccess> synchroDigitDataAccessNode = new DataAccessNode(frameAccessNode, this.triggerAccessNode, synchroGateRaypathProviderNode, hwProperties, impactNode, salvoId, ModelConstants.SYNCHRO_GATE_ID, false);
	            // The synchro gate gets a ConstListRONode built with no arguments as its
	            // synchronizing list. The plain and decimated soft-gate nodes share it.
	            final IListRONode<IDataAccess> synchronizingSynchroDataAccessListNode = new ConstListRONode<>();
	            final IRONode<IDataAccess> synchroSoftGateDigitDataAccessNode = new SoftGateDataAccessNode(synchroDigitDataAccessNode, digitDataAccessNode, synchronizingSynchroDataAccessListNode, synchroGateRaypathProviderNode, impactNode, salvoId, ModelConstants.SYNCHRO_GATE_ID);
	            // The peak cache is fed with the peaks, horizontal-echo and vertical-echo entries
	            // stored for this salvo and the synchro gate id.
	            final PeakCacheDataAccessNode peakCacheDataAccessNode = new PeakCacheDataAccessNode(synchroSoftGateDigitDataAccessNode, dataEntryAccess.getDataPeaksEntry(salvoId, ModelConstants.SYNCHRO_GATE_ID), dataEntryAccess.getDataHEchoEntry(salvoId, ModelConstants.SYNCHRO_GATE_ID), dataEntryAccess.getDataVEchoEntry(salvoId, ModelConstants.SYNCHRO_GATE_ID));
	            final CaptureIbstApplication synchroGateApplication = new CaptureIbstApplication(modelImpact, ModelConstants.SYNCHRO_GATE_ID, this.triggerAccessNode, this.dataIndexerNode, this.indexMapProviderNode, synchroGateRaypathProviderNode, peakCacheDataAccessNode, gainDataAccessNode, this.profilProviderNode);

	            this.raypathProviderNodeMap.put(ModelConstants.SYNCHRO_GATE_ID, synchroGateRaypathProviderNode);
	            this.dataAccessNodeMap.put(ModelConstants.SYNCHRO_GATE_ID, peakCacheDataAccessNode);
	            this.applicationMap.put(ModelConstants.SYNCHRO_GATE_ID, synchroGateApplication);
	            final IRONode<IDataAccess> decimatedSynchroDataAccessNode = new DataAccessNode(frameAccessNode, this.triggerAccessNode, synchroGateRaypathProviderNode, hwProperties, impactNode, salvoId, ModelConstants.SYNCHRO_GATE_ID, true);
	            final IRONode<IDataAccess> decimatedSynchroSoftGateDigitDataAccessNode = new SoftGateDataAccessNode(decimatedSynchroDataAccessNode, decimatedDigitDataAccessNode, synchronizingSynchroDataAccessListNode, synchroGateRaypathProviderNode, impactNode, salvoId, ModelConstants.SYNCHRO_GATE_ID);
	            this.decimatedDataAccessNodeMap.put(ModelConstants.SYNCHRO_GATE_ID, decimatedSynchroSoftGateDigitDataAccessNode);
	            closables.add(synchroGateRaypathProviderNode);
	            closables.add(synchroDigitDataAccessNode);
	            closables.add(synchronizingSynchroDataAccessListNode);
	            closables.add(synchroSoftGateDigitDataAccessNode);
	            closables.add(peakCacheDataAccessNode);
	            closables.add(decimatedSynchroDataAccessNode);
	            closables.add(decimatedSynchroSoftGateDigitDataAccessNode);

	            // The peak-cached synchro access is what the linearized numerization chain below
	            // receives.
	            synchroDataAccessNode = peakCacheDataAccessNode;
	        }
	        else {
	            // With no synchro gate, the linearized chain gets a bare external node. It is not
	            // registered in closables.
	            synchroDataAccessNode = NodeFactory.getInstance().createExternalNode(IDataAccess.class);
	        }

            // The synchro id is skipped because it was handled above. Any id not matched by a
            // branch reaches the final else and throws.
            for (int dataId : CollectionUtil.exclude(dataIds, ModelConstants.SYNCHRO_GATE_ID)) {
            	if (dataId==ModelConstants.NUMERIZATION_GATE_ID) {
            		// In TOFD mode the raypath provider takes the salvo's linearize node as its
            		// last input. The data comes from TofdToolsDataAccessNode, built once over the
            		// plain and once over the decimated digit node.
            		if (ImpactTools.isTOFDMode(rafaleNode.getValue())) {
            			final IRONode<IRaypathProvider> digitRaypathProviderNode = new RaypathProviderNode(raypathReferenceComputerNode, raypathsNode, patchworkNode, synchronizedPatchworkNode, reflexionDisplayNode, skipCountNode, rafaleNode.getPortesNode().getLinearizeNode());
						final IRONode<IDataAccess> tofdTools = new TofdToolsDataAccessNode(digitDataAccessNode, this.dataIndexerNode, this.indexMapProviderNode, impactNode, salvoId, dataId);
						final CaptureIbstApplication ibstApplication = new CaptureIbstApplication(modelImpact, ModelConstants.NUMERIZATION_GATE_ID, this.triggerAccessNode, this.dataIndexerNode, this.indexMapProviderNode, digitRaypathProviderNode, tofdTools, gainDataAccessNode, this.profilProviderNode);
						this.raypathProviderNodeMap.put(ModelConstants.NUMERIZATION_GATE_ID, digitRaypathProviderNode);
						this.dataAccessNodeMap.put(ModelConstants.NUMERIZATION_GATE_ID, tofdTools);
						this.applicationMap.put(ModelConstants.NUMERIZATION_GATE_ID, ibstApplication);

						final IRONode<IDataAccess> decimatedTofdToolsDataAccessNode = new TofdToolsDataAccessNode(decimatedDigitDataAccessNode, this.dataIndexerNode, this.indexMapProviderNode, impactNode, salvoId, dataId);
						this.decimatedDataAccessNodeMap.put(ModelConstants.NUMERIZATION_GATE_ID,decimatedTofdToolsDataAccessNode);

						closables.add(digitRaypathProviderNode);
						closables.add(tofdTools);
						closables.add(decimatedTofdToolsDataAccessNode);
					} else if (ImpactTools.isBalayageFTP(rafaleNode.getValue()) || ImpactTools.isBalayageATFM(rafaleNode.getValue())) {
						final IRONode<IRaypathProvider> digitRaypathProviderNode = new RaypathProviderNode(raypathReferenceComputerNode, raypathsNode, patchworkNode, synchronizedPatchworkNode, reflexionDisplayNode, skipCountNode, NodeFactory.getInstance().getFalseConstNode());
		                final CaptureIbstApplication ibstApplication = new CaptureIbstApplication(modelImpact, dataId, this.triggerAccessNode, this.dataIndexerNode, this.indexMapProviderNode, digitRaypathProviderNode, digitDataAccessNode, gainDataAccessNode, this.profilProviderNode);
		                this.raypathProviderNodeMap.put(dataId, digitRaypathProviderNode);
		                this.dataAccessNodeMap.put(dataId, digitDataAccessNode);
		                this.applicationMap.put(dataId, ibstApplication);
		                this.decimatedDataAccessNodeMap.put(dataId, decimatedDigitDataAccessNode);
		                closables.add(digitRaypathProviderNode);
	            	}
	            	else {
	            		// The default numerization chain linearizes the digit data with the
	            		// synchro access. The plain map gets the bare linearized node, while the
	            		// decimated map gets it wrapped in a peak cache keyed by this gate id.
	            		// saveCache therefore finds this gate's cache through the decimated map.
	            		final IRONode<IRaypathProvider> digitRaypathProviderNode = new RaypathProviderNode(raypathReferenceComputerNode, raypathsNode, patchworkNode, synchronizedPatchworkNode, reflexionDisplayNode, skipCountNode, rafaleNode.getPortesNode().getLinearizeNode());
						final IRONode<IDataAccess> digitLinearizedDataAccessNode = new LinearizedDigitDataAccessNode(digitDataAccessNode, synchroDataAccessNode, digitRaypathProviderNode, impactNode, salvoId);
						final CaptureIbstApplication ibstApplication = new CaptureIbstApplication(modelImpact, dataId, this.triggerAccessNode, this.dataIndexerNode, this.indexMapProviderNode, digitRaypathProviderNode, digitLinearizedDataAccessNode, gainDataAccessNode, this.profilProviderNode);
						this.raypathProviderNodeMap.put(dataId, digitRaypathProviderNode);
						this.dataAccessNodeMap.put(dataId, digitLinearizedDataAccessNode);
						this.applicationMap.put(dataId, ibstApplication);

						final IRONode<IDataAccess> decimatedDigitLinearizedDataAccessNode = new LinearizedDigitDataAccessNode(decimatedDigitDataAccessNode, synchroDataAccessNode, digitRaypathProviderNode, impactNode, salvoId);
						final IRONode<IDataAccess> peakCacheDecimatedDataAccessNode = new PeakCacheDataAccessNode(decimatedDigitLinearizedDataAccessNode, dataEntryAccess.getDataPeaksEntry(salvoId, dataId), dataEntryAccess.getDataHEchoEntry(salvoId, dataId), dataEntryAccess.getDataVEchoEntry(salvoId, dataId));
						this.decimatedDataAccessNodeMap.put(dataId, peakCacheDecimatedDataAccessNode);
						closables.add(digitRaypathProviderNode);
						closables.add(digitLinearizedDataAccessNode);
						closables.add(decimatedDigitLinearizedDataAccessNode);
	            	}
				} else if (dataId == ModelConstants.TFM_RAW_DATA_ID) {
					// TFM raw data gets its own raw DataAccessNode pair built for TFM_RAW_DATA_ID,
					// with the plain node and the decimated node differing only in the last
					// argument.
					final IRONode<IRaypathProvider> rawDataRaypathProviderNode = new RaypathProviderNode(raypathReferenceComputerNode, raypathsNode, patchworkNode, synchronizedPatchworkNode, reflexionDisplayNode, skipCountNode, NodeFactory.getInstance().getFalseConstNode());
					final IRONode<IDataAccess> rawDataAccessNode = new DataAccessNode(frameAccessNode, this.triggerAccessNode, rawDataRaypathProviderNode, hwProperties, impactNode, salvoId, ModelConstants.TFM_RAW_DATA_ID, false);
					final CaptureIbstApplication ibstApplication = new CaptureIbstApplication(modelImpact, ModelConstants.TFM_RAW_DATA_ID, this.triggerAccessNode, this.dataIndexerNode, this.indexMapProviderNode, rawDataRaypathProviderNode, rawDataAccessNode, gainDataAccessNode, this.profilProviderNode);
					this.raypathProviderNodeMap.put(ModelConstants.TFM_RAW_DATA_ID, rawDataRaypathProviderNode);
					this.dataAccessNodeMap.put(ModelConstants.TFM_RAW_DATA_ID, rawDataAccessNode);
					this.applicationMap.put(ModelConstants.TFM_RAW_DATA_ID, ibstApplication);
					final IRONode<IDataAccess> decimatedRawDataAccessNode = new DataAccessNode(frameAccessNode, this.triggerAccessNode, rawDataRaypathProviderNode, hwProperties, impactNode, salvoId, ModelConstants.TFM_RAW_DATA_ID, true);
					this.decimatedDataAccessNodeMap.put(ModelConstants.TFM_RAW_DATA_ID, decimatedRawDataAccessNode);
					closables.add(rawDataRaypathProviderNode);
					closables.add(rawDataAccessNode);
					closables.add(decimatedRawDataAccessNode);
				} else if (dataId == ModelConstants.ATFM_PROFIL_GATE_ID) {
					// The ATFM profile gate builds a separate shot count, indexer (extra true
					// argument) and index map. Its raypath provider reads profilRaypathsNode, so
					// its application is indexed apart from the specimen data.
					IRONode<Integer> atfmProfilShotCountNode = new AtfmProfileShotCountNode(rafaleNode);
					closables.add(atfmProfilShotCountNode);
					final IRONode<IIbstDataIndexer> profilDataIndexerNode = new IbstDataIndexerNode(positionExtractorProviderNode, impactNode, salvoId, mergeManager, acqProperties, true);
					final IRONode<IIndexMapProvider> profilIndexMapProviderNode = new IndexMapProviderNode(profilDataIndexerNode, this.triggerAccessNode, atfmProfilShotCountNode);
					final IRONode<IRaypathProvider> profilRaypathProviderNode = new RaypathProviderNode(raypathReferenceComputerNode, profilRaypathsNode, patchworkNode, synchronizedPatchworkNode, reflexionDisplayNode, skipCountNode, NodeFactory.getInstance().getFalseConstNode());
					final IRONode<IDataAccess> dataAccessNode = new DataAccessNode(frameAccessNode, this.triggerAccessNode, profilRaypathProviderNode, hwProperties, impactNode, salvoId, ModelConstants.ATFM_PROFIL_GATE_ID, false);
					final CaptureIbstApplication ibstApplication = new CaptureIbstApplication(modelImpact, ModelConstants.ATFM_PROFIL_GATE_ID, this.triggerAccessNode, profilDataIndexerNode, profilIndexMapProviderNode, profilRaypathProviderNode, dataAccessNode, gainDataAccessNode, this.profilProviderNode);
					this.raypathProviderNodeMap.put(ModelConstants.ATFM_PROFIL_GATE_ID, profilRaypathProviderNode);
					this.dataAccessNodeMap.put(ModelConstants.ATFM_PROFIL_GATE_ID, dataAccessNode);
					this.applicationMap.put(ModelConstants.ATFM_PROFIL_GATE_ID, ibstApplication);

					final IRONode<IDataAccess> decimatedDataAccessNode = new DataAccessNode(frameAccessNode, this.triggerAccessNode, profilRaypathProviderNode, hwProperties, impactNode, salvoId, ModelConstants.ATFM_PROFIL_GATE_ID, true);
					this.decimatedDataAccessNodeMap.put(ModelConstants.ATFM_PROFIL_GATE_ID, decimatedDataAccessNode);

					closables.add(profilDataIndexerNode);
					closables.add(profilIndexMapProviderNode);
					closables.add(profilRaypathProviderNode);
					closables.add(dataAccessNode);
					closables.add(decimatedDataAccessNode);
				}
				else if (dataId == ModelConstants.ATFM_SPECIMEN_GATE_ID) {
					// The ATFM specimen gate reuses the base digit nodes built with
					// ATFM_SPECIMEN_GATE_ID above, and registers only its raypath provider.
					final IRONode<IRaypathProvider> digitRaypathProviderNode = new RaypathProviderNode(raypathReferenceComputerNode, raypathsNode, patchworkNode, synchronizedPatchworkNode, reflexionDisplayNode, skipCountNode, NodeFactory.getInstance().getFalseConstNode());
					final CaptureIbstApplication ibstApplication = new CaptureIbstApplication(modelImpact, ModelConstants.ATFM_SPECIMEN_GATE_ID, this.triggerAccessNode, this.dataIndexerNode, this.indexMapProviderNode, digitRaypathProviderNode, digitDataAccessNode, gainDataAccessNode, this.profilProviderNode);
					this.raypathProviderNodeMap.put(ModelConstants.ATFM_SPECIMEN_GATE_ID, digitRaypathProviderNode);
					this.dataAccessNodeMap.put(ModelConstants.ATFM_SPECIMEN_GATE_ID, digitDataAccessNode);
					this.applicationMap.put(ModelConstants.ATFM_SPECIMEN_GATE_ID, ibstApplication);
					this.decimatedDataAccessNodeMap.put(ModelConstants.ATFM_SPECIMEN_GATE_ID, decimatedDigitDataAccessNode);
					closables.add(digitRaypathProviderNode);
				}
				else if (dataId < ModelConstants.BASIC_GATE_ID_COUNT) {
					final SoftGateMapNode softGateMapNode = impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getSoftGateMapNode();
					final SoftGateNode softGateNode = softGateMapNode.getElementNodeAt(salvoId, dataId);
					// True when this gate is set to SYNCHRONISEE; it is the raypath provider's
					// last input. Other providers get the false constant, the linearize node, or
					// (delta gates) the true constant.
					final IRONode<Boolean> synchronizedNode = softGateNode.getSynchronizationNode().getIsNode(EnumTypeSynchronisation.SYNCHRONISEE);

					// create & save the node that will provide the list of all dependent gates' data access
					final IListRONode<IDataAccess> synchronizingDataAccessListNode = new AComputeListNode<IDataAccess>() {
						{
							// Recomputation follows every data access node in dataAccessNodeMap at
							// this point and the soft-gate nodes of each id from MathUtil.range(0,
							// dataId). A change of an earlier gate's synchronisation therefore
							// refreshes this list.
							addDependencies(dataAccessNodeMap.values());
							for (int gateId : MathUtil.range(0, dataId)) {
								addDependency(softGateMapNode.getElementNodeAt(salvoId, gateId));
							}
						}

						@Override
						protected ObservableListCore<IDataAccess> computePropertyValue()
						{
							// Walks the synchronisation chain from this gate, adding the access of
							// each gate it jumps to. Example: gate 2 on gate 1, gate 1 on gate 0,
							// gate 0 not synchronised gives [access(1), access(0)]. A gate that is
							// not synchronised gives an empty list.
							ObservableListCore<IDataAccess> dataAccessList = new ObservableListCore<>();
							int gateId = dataId;
							SoftGateNode gateNode = softGateNode;
							// The walk ends only on reaching a gate whose synchronisation is not
							// SYNCHRONISEE.
							while (gateNode.getSynchronizationNode().getValue() == EnumTypeSynchronisation.SYNCHRONISEE) {
								final int synchroGateId = gateNode.getSynchroIdNode().getValue();
								gateId = synchroGateId;
								gateNode = softGateMapNode.getElementNodeAt(salvoId, gateId);
								// The map is read when the list is computed, not when it is built.
								// Each gate on the chain must have its entry by then, or get
								// returns null and getValue throws.
								dataAccessList.add(dataAccessNodeMap.get(gateId).getValue());
							}
							return dataAccessList;
						}
					};

					// create & save the raypath provider node
					final IRONode<IRaypathProvider> gateRaypathProviderNode = new RaypathProviderNode(raypathReferenceComputerNode, raypathsNode, patchworkNode, synchronizedPatchworkNode, reflexionDisplayNode, skipCountNode, synchronizedNode);

					// create & save the data access nodes
					final IRONode<IDataAccess> gateDigitDataAccessNode = new DataAccessNode(frameAccessNode, this.triggerAccessNode, gateRaypathProviderNode, hwProperties, impactNode, salvoId, dataId, false);
					// The plain soft-gate node combines this gate's raw access, the base digit
					// access and the accesses of the gates it is synchronised on.
					final IRONode<IDataAccess> synchroSoftGateDigitDataAccessNode = new SoftGateDataAccessNode(gateDigitDataAccessNode, digitDataAccessNode, synchronizingDataAccessListNode, gateRaypathProviderNode, impactNode, salvoId, dataId);


					// Only the plain chain is peak-cached, using the entries stored for this salvo
					// and gate. The decimated chain below stops at its soft-gate node.
					final PeakCacheDataAccessNode peakCacheDataAccessNode = new PeakCacheDataAccessNode(synchroSoftGateDigitDataAccessNode, dataEntryAccess.getDataPeaksEntry(salvoId, dataId), dataEntryAccess.getDataHEchoEntry(salvoId, dataId), dataEntryAccess.getDataVEchoEntry(salvoId, dataId));
					final CaptureIbstApplication ibstApplication = new CaptureIbstApplication(modelImpact, dataId, this.triggerAccessNode, this.dataIndexerNode, this.indexMapProviderNode, gateRaypathProviderNode, peakCacheDataAccessNode, gainDataAccessNode, this.profilProviderNode);
					this.raypathProviderNodeMap.put(dataId, gateRaypathProviderNode);
					this.dataAccessNodeMap.put(dataId, peakCacheDataAccessNode);
					this.applicationMap.put(dataId, ibstApplication);

					final IRONode<IDataAccess> decimatedDataAccessNode = new DataAccessNode(frameAccessNode, this.triggerAccessNode, gateRaypathProviderNode, hwProperties, impactNode, salvoId, dataId, true);
					final IRONode<IDataAccess> decimatedSynchroSoftGateDigitDataAccessNode = new SoftGateDataAccessNode(decimatedDataAccessNode, decimatedDigitDataAccessNode, synchronizingDataAccessListNode, gateRaypathProviderNode, impactNode, salvoId, dataId);
					this.decimatedDataAccessNodeMap.put(dataId, decimatedSynchroSoftGateDigitDataAccessNode);

					//save the nodes for close
					closables.add(synchronizingDataAccessListNode);
					// The list node, raypath provider and both chains are registered so close()
					// releases them.
					closables.add(gateRaypathProviderNode);
					closables.add(gateDigitDataAccessNode);
					closables.add(synchroSoftGateDigitDataAccessNode);

					closables.add(peakCacheDataAccessNode);
					closables.add(decimatedDataAccessNode);
					closables.add(decimatedSynchroSoftGateDigitDataAccessNode);

				} else {
					// Reached for any id that is at least BASIC_GATE_ID_COUNT and matches no
					// special id.
					throw new UnsupportedOperationException();
				}
			}
			
			// Runs after the loop because each delta gate reads the finished entries of its first
			// and second gates from both access maps. A gate missing from a map is passed on as
			// null.
			for (int deltaGateId : ImpactTools.getDeltaGateIds(dataIds)) {
				final int firstGateId = ImpactTools.getDeltaFirstGateId(deltaGateId);
				final int secondGateId = ImpactTools.getDeltaSecondGateId(deltaGateId);
				
				// create & save the raypath provider node
				final IRONode<IRaypathProvider> deltaGateRaypathProviderNode = new RaypathProviderNode(raypathReferenceComputerNode, raypathsNode, patchworkNode, synchronizedPatchworkNode, reflexionDisplayNode, skipCountNode, NodeFactory.getInstance().getTrueConstNode());
				
				// create & save the data access nodes
				final IRONode<IDataAccess> deltaGateDataAccessNode = new DeltaGateDataAccessNode(this.dataAccessNodeMap.get(firstGateId) , this.dataAccessNodeMap.get(secondGateId), impactNode, salvoId, deltaGateId);
				// Delta gates share the main indexer, index map, gain and profile, like ordinary
				// gates.
				final CaptureIbstApplication deltaGateApplication = new CaptureIbstApplication(modelImpact, deltaGateId, this.triggerAccessNode, this.dataIndexerNode, this.indexMapProviderNode, deltaGateRaypathProviderNode, deltaGateDataAccessNode, gainDataAccessNode, this.profilProviderNode);
				this.raypathProviderNodeMap.put(deltaGateId, deltaGateRaypathProviderNode);
				this.dataAccessNodeMap.put(deltaGateId, deltaGateDataAccessNode);
				this.applicationMap.put(deltaGateId, deltaGateApplication);

				// The decimated delta node mirrors the plain one, combining the decimated accesses
				// of the same two gates.
				final IRONode<IDataAccess> deltaGateDecimatedDataAccessNode = new DeltaGateDataAccessNode(this.decimatedDataAccessNodeMap.get(firstGateId) , this.decimatedDataAccessNodeMap.get(secondGateId), impactNode, salvoId, deltaGateId);
				this.decimatedDataAccessNodeMap.put(deltaGateId, deltaGateDecimatedDataAccessNode);
				
				//save the nodes for close
				closables.add(deltaGateRaypathProviderNode);
				closables.add(deltaGateDataAccessNode);
				closables.add(deltaGateDecimatedDataAccessNode);
			}
		}
		catch (IOException ex) {
			// Wraps the IOException so the constructor keeps an unchecked signature.
			throw new RuntimeException(ex);
		}


	}
	
	/**
	 * Returns the live key view of applicationMap, so it reflects later changes; after close() it
	 * is empty.
	 */
	public Set<Integer> getGateIds() {
		return this.applicationMap.keySet();
	}

	public IRONode<ITriggerAccess> getTriggerAccessNode() {
		return this.triggerAccessNode;
	}
	
	public IRONode<IGainDataAccess> getGainDataAccessNode() {
		return this.gainDataAccessNode;
	}
	
	public IRONode<IIbstDataIndexer> getIbstDataIndexerNode() {
		return this.dataIndexerNode;
	}
	
	public IRONode<IIndexMapProvider> getIndexMapProviderNode() {
		return this.indexMapProviderNode;
		
	}
	
	public IRONode<IProfilProvider> getProfilProviderNode() {
		return this.profilProviderNode;
	}
	
	public IRONode<Patchwork> getPatchworkNode() {
		return this.patchworkNode;
	}
	
	public IRONode<Patchwork> getSynchronizedPatchworkNode() {
		return this.synchronizedPatchworkNode;
	}

	/**
	 * Returns null for an id with no chain. This map is not cleared by close(), so entries stay
	 * available after it.
	 */
	public IRONode<IRaypathProvider> getRaypathProviderNode(int dataId) {
		return this.raypathProviderNodeMap.get(dataId);
	}
	
	/**
	 * Returns null for an unknown id, and for every id after close().
	 */
	public IRONode<IDataAccess> getDataAccessNode(int dataId) {
		return this.dataAccessNodeMap.get(dataId);
	}
	
	/**
	 * Returns null for an unknown id, and for every id after close().
	 */
	public IRONode<IDataAccess> getDecimatedDataAccessNode(int dataId) {
		return this.decimatedDataAccessNodeMap.get(dataId);
	}
	
	/**
	 * Returns null for an unknown id, and for every id after close().
	 */
	public CaptureIbstApplication getApplication(int dataId) {
		return this.applicationMap.get(dataId);
	}
	
	public boolean isFTP()
	{
		// Delegates to the model, not to the salvo that built the chains.
		return this.modelImpact.isFTP();
	}

	public boolean isATFM()
	{
		return this.modelImpact.isATFM();
	}

	public boolean isPA() {
		// Multi-element mode is reported by the model's isMultiElem flag.
		return this.modelImpact.isMultiElem() ;
	}

	/**
	 * Order matters: applications are invalidated and released while their nodes still exist, then
	 * the model resources, then the maps are cleared and finally every registered node is closed.
	 * Clearing applicationMap makes a later saveCache iterate over no gates.
	 */
	public void close() throws IOException
	{
		for(CaptureIbstApplication app : applicationMap.values()) {
			app.invalideApplication();
			app.releaseResources();
		}
		modelImpact.releaseResources();

		this.dataAccessNodeMap.clear();
		this.decimatedDataAccessNodeMap.clear();
		this.applicationMap.clear();

		// An exception thrown by one node's close stops the forEach, and the remaining nodes stay
		// open.
		closables.forEach(INodeBinding::close);
	}

	/**
	 * For each gate, uses the plain access if it is a PeakCacheDataAccess and otherwise the
	 * decimated one. Synchro and soft gates are thus saved from the plain chain and linearized
	 * numerization from the decimated chain. Gates with neither are skipped.
	 */
	public void saveCache(IImpactDataEntry impactDataFile, boolean overwrite)
	{
		for (int gateId : getGateIds()) {
			// getValue may trigger the node's computation. Both maps hold an entry for every id in
			// applicationMap, so get does not return null here.
			IDataAccess dataAccess = this.dataAccessNodeMap.get(gateId).getValue() ;
			if ((dataAccess == null) || !(dataAccess instanceof PeakCacheDataAccess)) {
				dataAccess = decimatedDataAccessNodeMap.get(gateId).getValue() ;
			}
			if ((dataAccess != null) && (dataAccess instanceof PeakCacheDataAccess)) {
				try {
					((PeakCacheDataAccess) dataAccess).saveCache(
						impactDataFile.getDataPeaksEntry(this.salvoId, gateId),
						impactDataFile.getDataHEchoEntry(this.salvoId, gateId),
						impactDataFile.getDataVEchoEntry(this.salvoId, gateId), 
						overwrite
					) ;
				}
				catch (CaptureCacheFileSaveException e) {
					// A failed save is printed and the loop goes on with the next gate, so one
					// failure does not stop the others.
					e.printStackTrace();
				}
			}
		}
	}
}
