/*
 * Serves captured ultrasonic acquisition data through the AIBSTApplication reading interface. A
 * position query (line, scanning, sequence, shot) becomes a global index through the data indexer.
 * That index becomes a (frameId, shotIndex) pair by reading the two parallel arrays of the
 * index-map provider, and the signal, peak or gain stored for that pair is then read from the
 * data-access nodes. Seven read-only nodes supply these collaborators and are re-read on each
 * call. appTrigger sends a "ModelChange" event to registered listeners when any node is
 * invalidated, and updateGridTrigger empties the per-frame transducer frame cache. Geometry
 * queries build transducer frames from trigger timer and coder values when the trigger access
 * knows the frame, and otherwise fall back to the US model. getDataAccessorFor picks one of two
 * ways to enumerate a domain's recorded shots.
 */
package fr.pelnenia.impact.access;

import fr.pelnenia.ceaaccess.model.EUnit;
import fr.pelnenia.ceaaccess.model.us.IModelUS;
import fr.pelnenia.ceaaccess.us.AIBSTApplication;
import fr.pelnenia.ceaaccess.us.IDomainDefinition;
import fr.pelnenia.ceaaccess.us.IIbstAppDataAccessor;
import fr.pelnenia.ceaaccess.us.IIbstAppDataAccessorIter;
import fr.pelnenia.civa.util.data.MutableAmpMaxTofData;
import fr.pelnenia.civa.util.data.signals.ISignal;
import fr.pelnenia.civa.util.data.signals.MutableContiguousDoubleSignal;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.gainAccess.IGainDataAccess;
import fr.pelnenia.impact.access.indexer.IIbstDataIndexer;
import fr.pelnenia.impact.access.raypath.IRaypathProvider;
import fr.pelnenia.impact.access.specimen.IProfilProvider;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.presenter.controle.relecture.IIndexMapProvider;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumThresholdType;
import fr.pelnenia.impact.uimodel.Threshold;
import fr.pelnenia.impact.util.ModelConstants;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.xtools.util.TaskSerializer;
import fr.m2m.capture.collection.iterator.IntIterator;
import fr.m2m.capture.collection.list.IntList;
import fr.m2m.capture.review.data.gain.IGainData;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.m2m.hal.access.ITriggerAccess;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

public class CaptureIbstApplication extends AIBSTApplication {
	
	/**
	 * Returned by getGateId; hasSynchEvtTimes compares it with the synchro gate constant.
	 */
	private final int gateId;
	
	/**
	 * The seven nodes are read with getValue inside each method rather than copied into fields, so
	 * every query sees the node's current value, which may be null for the data-access and raypath
	 * nodes.
	 */
	private final IRONode<ITriggerAccess> triggerAccessNode;
	private final IRONode<IIbstDataIndexer> dataIndexerNode;
	private final IRONode<IIndexMapProvider> indexMapProviderNode;
	private final IRONode<IRaypathProvider> raypathProviderNode;
	private final IRONode<IDataAccess> dataAccessNode;
	private final IRONode<IGainDataAccess> gainDataAccessNode;
	private final IRONode<IProfilProvider> profilProviderNode;
	
	/**
	 * Fires a change event to every entry of appListeners when any of the seven nodes is
	 * invalidated.
	 */
	private final AMultiInvalidationTrigger appTrigger;
	/**
	 * A HashSet, so adding the same listener twice keeps one entry, and listeners are notified in
	 * no defined order.
	 */
	private final Set<PropertyChangeListener> appListeners = new HashSet<>();
	
	/**
	 * Only the index-map and raypath nodes invalidate the frame cache; changes to the other nodes
	 * leave cached entries in place.
	 */
	private final AMultiInvalidationTrigger updateGridTrigger;
	/**
	 * Maps a frameId to the frame array from getRepereTransducer; filled lazily by the three
	 * frame/raypath getters and emptied by updateGridTrigger.
	 */
	private final Map<Integer, double[]> repereCacheMap = new ConcurrentHashMap<>();	// TODO also retrieve "shot" scannings repere, and use for getDataAccessorFor

	// #### Initialisation de l'application ####
	
	public CaptureIbstApplication(IModelUS model,
			int gateId,
			IRONode<ITriggerAccess> triggerAccessNode,
			IRONode<IIbstDataIndexer> dataIndexerNode,
			IRONode<IIndexMapProvider> indexMapProviderNode,
			IRONode<IRaypathProvider> raypathProviderNode,
			IRONode<IDataAccess> dataAccessNode,
			IRONode<IGainDataAccess> gainDataAccessNode,
			IRONode<IProfilProvider> profilProviderNode
			) throws IOException {
		super(model);
		
		this.gateId = gateId;
		
		this.triggerAccessNode = triggerAccessNode;
		this.dataIndexerNode = dataIndexerNode;
		this.indexMapProviderNode = indexMapProviderNode;
		this.raypathProviderNode = raypathProviderNode;
		this.dataAccessNode = dataAccessNode;
		this.gainDataAccessNode = gainDataAccessNode;
		this.profilProviderNode = profilProviderNode;
		
		// Anonymous subclass whose instance initializer registers the dependencies as soon as the
		// trigger is built.
		appTrigger = new AMultiInvalidationTrigger() {
			{
				addDependency(triggerAccessNode);
				addDependency(dataIndexerNode);
				addDependency(indexMapProviderNode);
				addDependency(raypathProviderNode);
				addDependency(dataAccessNode);
				addDependency(gainDataAccessNode);
				addDependency(profilProviderNode);
			}
			@Override protected void invalidated() {
	            // The event carries null old and new values, so listeners only learn that
	            // something changed and must query again; it is sent synchronously on the
	            // invalidating thread.
	            appListeners.forEach(l -> l.propertyChange(new PropertyChangeEvent(CaptureIbstApplication.this, "ModelChange", null, null)));
			}
		};
		
		updateGridTrigger = new AMultiInvalidationTrigger() {
			{
				addDependency(indexMapProviderNode);
				addDependency(raypathProviderNode);
			}
			@Override protected void invalidated() {
				// Clearing forces frames to be recomputed from the new index map or raypath
				// provider on the next request.
				repereCacheMap.clear();
			}
		};
		
		// Declares the model coherent right away; no check on the nodes is made here.
		setIsModeleCoherent(true);
	}
	
	@Override public final void addPropertyChangeListener(final PropertyChangeListener pListener) {
		// The listener is stored only in appListeners, so it receives the "ModelChange" events
		// fired by appTrigger.
		appListeners.add(pListener);
	}
	
	@Override public void removePropertyChangeListener(final PropertyChangeListener pListener) {
		appListeners.remove(pListener);
	}
	
	@Override protected void releaseResources() {
		// Dropping listeners and detaching both triggers from their nodes stops further events and
		// cache clears after release.
		appListeners.clear();
		appTrigger.removeAllDependencies();
		updateGridTrigger.removeAllDependencies();
	}
	
	// TODO enlever en invalidant grid ?
	
	public void updateData() {
		// Delegates to the base-class notification; kept separate from the node-driven triggers.
		notifyDataChange();
	}
	
	// --
	
	@Override public int getNbLigne() throws InterruptedException {
		// The line count is the indexer's maximum increment count.
		return dataIndexerNode.getValue().getIncrementMaxCount();
	}

	@Override public int getNbRafale(int numLigne) throws InterruptedException {
		// The same scanning count is returned for every line; numLig is not consulted.
		return dataIndexerNode.getValue().getScanningMaxCount();
	}

	@Override public int getNbSequence() throws InterruptedException {
		return dataIndexerNode.getValue().getSequenceMaxCount();
	}

	@Override public int getNbTir() throws InterruptedException {
		return dataIndexerNode.getValue().getShotMaxCount();
	}

	@Override public int getNbVoiesElem(int numSeq) throws InterruptedException { // pas de voies
		// One channel per sequence, matching isAscanElem returning false.
		return 1;
	}

	// #### Getters associés aux données accessibles ####

	@Override public boolean arePeakStored() {
		// With no data access yet, peaks are reported as not stored.
		IDataAccess dataAccess = dataAccessNode.getValue();
		if (dataAccess != null) {
			return dataAccess.isPeakDataStored();
		} else {
			return false;
		}
	}

	@Override public boolean isAscanSomme() throws InterruptedException {
		IDataAccess dataAccess = dataAccessNode.getValue();
		if (dataAccess != null) {
			// Summed A-scans count as available exactly when signal data is stored.
			return dataAccess.isSignalDataStored();
		} else {
			return false;
		}
	}

	@Override public boolean isAscanElem() throws InterruptedException { // pas d'élémentaires
		return false;
	}
	
	@Override public boolean hasTrajets() throws InterruptedException { // TODO isSignalDataStored?
		// Path, wave-type and segment information come from the US model, not from the captured
		// data.
		return getModel().hasTrajets();
	}
	
	@Override public int getTypeOndes() throws InterruptedException { // TODO isSignalDataStored ?
		return getModel().getTypeOndes();
	}
	
	@Override public int getNumeroSegmentDansPiece() throws InterruptedException {
		return getModel().getNumeroSegmentDansPiece();
	}
	
	@Override public boolean isNumeroSegmentDansPieceOK() throws InterruptedException {
		return getModel().isNumeroSegmentDansPieceOK();
	}

	// #### Getters associés aux scannings ####
	
	@Override public double getIncrement(int numLig) throws InterruptedException {
		// Scan positions and angles are taken from the model; the captured data does not supply
		// them.
		return getModel().getIncrement(numLig);
	}
	
	@Override public double getBalayage(int numLig, int numRaf) throws InterruptedException {
		return getModel().getBalayage(numLig, numRaf);
	}
	
	@Override public double[] getDecalage(int numSeq) throws InterruptedException {
		return getModel().getDecalagePseudoTrad(numSeq);
	}
	
	@Override public boolean hasAngle() {
		return getModel().hasAngle();
	}

	@Override public double getAngle(int numTir) throws InterruptedException {
		return getModel().getAngle(numTir);
	}

	// #### Getters associes a l'enregistrement ####

	/** @return delta T de l'echantillonage. */
	@Override public double getDt() throws InterruptedException {
		IDataAccess dataAccess = dataAccessNode.getValue();
		if (dataAccess != null) {
			// NaN marks the absence of data access, as in the other timing and amplitude getters
			// below.
			return dataAccess.getTimeStep();
		} else {
			return Double.NaN;
		}
	}

	/** @return l'instant initial des A-scans. */
	@Override public double getT0() throws InterruptedException {
		IDataAccess dataAccess = dataAccessNode.getValue();
		if (dataAccess != null) {
			// The earliest start time over the data, so shorter signals may begin later than this.
			return dataAccess.getMinStartTime(); // TODO verifier qu'il n'y a pas de trous
		} else {
			return Double.NaN;
		}
	}

	/** @return le temps de fin commun a tous les A-scans */
	@Override public double getTMaxPorte() throws InterruptedException {
		IDataAccess dataAccess = dataAccessNode.getValue();
		if (dataAccess != null) {
			return dataAccess.getMaxEndTime(); // TODO verifier qu'il n'y a pas de trous
		} else {
			return Double.NaN;
		}
	}

	/** @return le nombre d'echantillons associes aux A-scans (les zones volontairement supprimees sont inclues). */
	@Override public int getNbEch() throws InterruptedException { // TODO verifier qu'il n'y a pas de trous
		IDataAccess dataAccess = dataAccessNode.getValue();
		if (dataAccess != null && dataAccess.isSignalDataStored()) {
			// Count spans the whole time window, rounded up: start 0, end 10.05, step 0.1 gives
			// 100.5, so 101 samples.
			return (int) Math.ceil((dataAccess.getMaxEndTime() - dataAccess.getMinStartTime()) / dataAccess.getTimeStep());
		} else {
			// Zero also when data access exists but signals are not stored, such as peak-only
			// data.
			return 0; // WAR 0 si pas de données pour l'instant
		}
	}

	/** @return la valeur max sur TOUS les A-scans. */
	@Override public double getMaxSigValue() throws InterruptedException {
		IDataAccess dataAccess = dataAccessNode.getValue();
		if (dataAccess != null) {
			return dataAccess.getMaxValue();
		} else {
			return Double.NaN;
		}
	}

	/** @return la valeur min sur TOUS les A-scans. */
	@Override public double getMinSigValue() throws InterruptedException {
		IDataAccess dataAccess = dataAccessNode.getValue();
		if (dataAccess != null) {
			return dataAccess.getMinValue();
		} else {
			return Double.NaN;
		}
	}
	
	/** @return la valeur maximale de référence en amplitude. */
	@Override public double getMaxReference() throws InterruptedException {
		IDataAccess dataAccess = dataAccessNode.getValue();
		if (dataAccess != null) {
			// Falls back to 1.0 rather than NaN when there is no data access.
			return dataAccess.getRefValue();
		} else {
			return 1.0;
		}
	}
	
	// #### Getters associés aux données A-scans 1D ####
	
	/** @return les valeurs du A-scan sommé associé au point de controle (numInc,numBal,numSeq,numTir). */
	// WARNING argument sig mutable dans ce contexte, ok ? // TODO
	@Override public double[] getSumSigValues(int numLig, int numRaf, int numSeq, int numTir, double[] sig, int offset) throws InterruptedException {
		// Chain used by the single-shot getters: position to global index, then the same index
		// into frameIdMap and shotIndexMap; for example index 7 with frameIdMap[7]=12 and
		// shotIndexMap[7]=3 reads getSignalData(12, 3).
		final int globalIndex = dataIndexerNode.getValue().getGlobalIndex(numLig, numRaf, numSeq, numTir);
		
		int[] frameIdMap = indexMapProviderNode.getValue().getFrameIdMap();
		int[] shotIndexMap = indexMapProviderNode.getValue().getShotIndexMap();
		
		// The index must fit both maps; otherwise sig is handed back untouched.
		if (globalIndex < 0 || globalIndex > frameIdMap.length-1 || globalIndex > shotIndexMap.length-1) return sig;

		final int frameId = frameIdMap[globalIndex];
		final int shotIndex = shotIndexMap[globalIndex];
		
		IDataAccess dataAccess = dataAccessNode.getValue();
		// A negative map entry means no data was recorded for that position, and sig is returned
		// as given.
		if (dataAccess == null || frameId < 0 || shotIndex < 0) return sig;
		
		try {
			ISignalData signalData = dataAccess.getSignalData(frameId, shotIndex);
			// Gives a cancellation point after each file read.
			TaskSerializer.checkInterrupt();
			// Copies only as many samples as both hold: a 512-slot sig with 300 samples gets its
			// first 300 slots overwritten and keeps the rest.
			int iMax = Math.min(sig.length, signalData.getSamples().size());
			for (int iSig = 0; iSig < iMax; ++iSig) {
				sig[iSig] = signalData.getSamples().get(iSig).getValue();
			}
			return sig;
			
		} catch (IOException aEx) {
			// The checked I/O failure is rethrown unchecked because the interface method only
			// declares InterruptedException.
			throw new RuntimeException(aEx);
		}
		
	}
	
	/** @return pic du signal sommé associé au point de controle (numInc, numBal, numSeq, numTir). */
	@Override public double getMaxTir(int numLig, int numRaf, int numSeq, int numTir) throws InterruptedException {
		final int globalIndex = dataIndexerNode.getValue().getGlobalIndex(numLig, numRaf, numSeq, numTir);
		
		int[] frameIdMap = indexMapProviderNode.getValue().getFrameIdMap();
		int[] shotIndexMap = indexMapProviderNode.getValue().getShotIndexMap();
		
		// Out-of-range positions and unrecorded shots give 0, while a missing signal gives NaN.
		if (globalIndex < 0 || globalIndex > frameIdMap.length-1 || globalIndex > shotIndexMap.length-1) return 0;
		
		final int frameId = frameIdMap[globalIndex];
		final int shotIndex = shotIndexMap[globalIndex];
		
		IDataAccess dataAccess = dataAccessNode.getValue();
		if (dataAccess == null || frameId < 0 || shotIndex < 0) return 0;
		
		try {
			// Stored peaks take priority; the signal is scanned only when no peak data is stored.
			if (dataAccess.isPeakDataStored()) {
				ISampleData peakData = dataAccess.getPeakData(frameId, shotIndex);
				TaskSerializer.checkInterrupt();
				return peakData.getValue();
			} else if (dataAccess.isSignalDataStored()) {
				ISignalData signalData = dataAccess.getSignalData(frameId, shotIndex);
				if (signalData == null) return Double.NaN;
				
				// WAR hardcore threshold
				Threshold threshold = new Threshold();
				// An absolute threshold at level 0 lets the detector consider the whole signal.
				threshold.setType(EnumThresholdType.ABSOLUTE);
				threshold.setLevel(0.0);
				
				// Searches for the maximum peak over the signal's full window from its start to
				// its end time, relative to the data's reference value, and returns the detected
				// amplitude.
				return PeakUtils.computePeakData(
						signalData,
						EnumModeDetection.PIC_MAX,
						signalData.getStartTime(),
						signalData.getEndTime(),
						(float) threshold.getLevel(),
						threshold.getType(),
						1f,
						dataAccess.getRefValue()).getValue();
				
			}
		} catch (IOException aEx) {
			throw new RuntimeException(aEx);
		}
		
		// Reached when neither peaks nor signals are stored.
		return Double.NaN; // TODO vers ?
	}
	
	/** @return temps du pic du signal sommé associé au point de controle (numInc, numBal, numSeq, numTir). */
	@Override public double getTpsMaxTir(int numLig, int numRaf, int numSeq, int numTir) throws InterruptedException {
		final int globalIndex = dataIndexerNode.getValue().getGlobalIndex(numLig, numRaf, numSeq, numTir);
		
		int[] frameIdMap = indexMapProviderNode.getValue().getFrameIdMap();
		int[] shotIndexMap = indexMapProviderNode.getValue().getShotIndexMap();
		
		// Out-of-range positions give 0, but a missing data access or negative map entry gives
		// positive infinity, which getSynchEvtTime turns into 0.
		if (globalIndex < 0 || globalIndex > frameIdMap.length-1 || globalIndex > shotIndexMap.length-1) return 0;
		
		final int frameId = frameIdMap[globalIndex];
		final int shotIndex = shotIndexMap[globalIndex];
		
		IDataAccess dataAccess = dataAccessNode.getValue();
		if (dataAccess == null || frameId < 0 || shotIndex < 0) return Double.POSITIVE_INFINITY; // FIXME gerer ca...
		
		try {
			if (dataAccess.isPeakDataStored()) {
				ISampleData peakData = dataAccess.getPeakData(frameId, shotIndex);
				TaskSerializer.checkInterrupt();
				// Same lookup as getMaxTir, returning the peak time instead of its amplitude.
				return peakData.getTime();
				
			} else if (dataAccess.isSignalDataStored()) {
				ISignalData signalData = dataAccess.getSignalData(frameId, shotIndex);
				if (signalData == null) return Double.NaN;
				
				// WAR hardcore threshold
				Threshold threshold = new Threshold();
				threshold.setType(EnumThresholdType.ABSOLUTE);
				threshold.setLevel(0.0);
				
				// Same peak detection as getMaxTir; only the time of the detected peak is kept.
				return PeakUtils.computePeakData(
						signalData,
						EnumModeDetection.PIC_MAX,
						signalData.getStartTime(),
						signalData.getEndTime(),
						(float) threshold.getLevel(),
						threshold.getType(),
						1f,
						dataAccess.getRefValue()).getTime();
				
			}
		} catch (IOException aEx) {
			throw new RuntimeException(aEx);
		}
		
		return Double.NaN; // TODO vers ?
	}
	
	// TODO faire pour atleindre le meme niveau en mode domaine que les autres applis
	
	@Override public IIbstAppDataAccessorIter getDataAccessorFor(IDomainDefinition domaine) throws InterruptedException {
		
		// Every range is half-open, max = start + count: start 2 with count 3 covers 2, 3 and 4.
		final int minInc = domaine.getStartIncMec();
		final int maxInc = domaine.getStartIncMec() + domaine.getNbIncMec();
		
		// The scanning range is read for the first increment only and applied to every increment
		// of the domain.
		final int minScan = domaine.getStartBalMec(minInc);
		final int maxScan = domaine.getStartBalMec(minInc) + domaine.getNbBalMec(minInc);
		
		final int minSeq = domaine.getStartBalElec();
		final int maxSeq = domaine.getStartBalElec() + domaine.getNbBalElec();
		
		final int minShot = domaine.getStartTir();
		final int maxShot = domaine.getStartTir() + domaine.getNbTir();
		
		// Node values are captured once here; the returned iterator and accessors keep using these
		// instances even if the nodes change later.
		ITriggerAccess triggerAccess = triggerAccessNode.getValue();
		IDataAccess dataAccess = dataAccessNode.getValue();
		IIbstDataIndexer dataIndexer = dataIndexerNode.getValue();
		IRaypathProvider raypathProvider = raypathProviderNode.getValue();
		
		int[] frameIdMap = indexMapProviderNode.getValue().getFrameIdMap();
		int[] shotIndexMap = indexMapProviderNode.getValue().getShotIndexMap();
		
		// WAR pas de données disponibles // TODO vers ?
		if (dataAccess == null) {
			// With no data access, the caller gets an iterator that is empty from the start.
			return new IIbstAppDataAccessorIter() {
				@Override public boolean hasNext() throws InterruptedException { return false; }
				@Override public IIbstAppDataAccessor next() throws InterruptedException, NoSuchElementException { throw new NoSuchElementException(); }
			};
		}
		
		// #### Construction map index global -> index données fichier ####
		
		// -- 1ère solution: itération par trigger et par tir --
		final int maxGlobalIndexCount = dataIndexer.getGlobalIndexCount(minInc, maxInc, minScan, maxScan, minSeq, maxSeq, minShot, maxShot);
		Iterator<Integer> indexIterator;

		// Chooses the cheaper walk: with 10 trigger frames and 4 shots per frame, 40 recorded
		// pairs are fewer than a 100-index domain, so recorded pairs are walked; otherwise the
		// domain is enumerated.
		if (triggerAccess.getFrameIds().size() * raypathProvider.getShotCount() < maxGlobalIndexCount) {
			
			// Lazily walks every (frameId, shotIndex) pair of the trigger access in frame order
			// and yields its global index, skipping pairs whose index is at or above
			// getGlobalIndexMaxCount or lies outside the domain bounds minInc..maxShot.
			indexIterator = new Iterator<Integer>() {
				
				private final IntIterator frameIterator = triggerAccess.getFrameIds().iterator();
				// -1 means the first frame has not been fetched yet.
				private int frameId = -1;
				
				// Starts at -1 so the first increment selects shot 0.
				private int shotIndex = -1;
				// -1 means no index is pending; a non-negative value is the next result.
				private int globalIndex = -1;
				private final int globalIndexMaxCount = dataIndexer.getGlobalIndexMaxCount();
				
				// Splits the global index into its four coordinates and checks each against its
				// half-open range.
				private boolean isInDomain(int index) {
					int inc = dataIndexer.getIncrementIndex(index);
					int scan = dataIndexer.getScanningIndex(index);
					int seq = dataIndexer.getSequenceIndex(index);
					int shot = dataIndexer.getShotIndex(index);
					return inc >= minInc && inc < maxInc && scan >= minScan && scan < maxScan
							&& seq >= minSeq && seq < maxSeq && shot >= minShot && shot < maxShot;
				}
				
				// Calling hasNext repeatedly does not skip entries, because a pending index is
				// kept until next consumes it.
				@Override public boolean hasNext() {
					
					// prochain
					if (globalIndex < 0) {
						
						if (frameId < 0) { // 1er coup ?
							// An empty frame list ends iteration on the first call.
							if (!frameIterator.hasNext()) return false; // déjà fini ou pas de trigger ?
							frameId = frameIterator.next();
						}
						
						do {
							// Advances the shot; past the last shot it wraps to 0 on the next
							// frame, so with 4 shots, shot 3 of one frame is followed by shot 0 of
							// the next.
							++shotIndex;
							if (shotIndex >= raypathProvider.getShotCount()) {
								shotIndex = 0;
								if (!frameIterator.hasNext()) return false; // fini
								frameId = frameIterator.next();
							}
							try {
								// The indexer maps the recorded pair back to its global index.
								globalIndex = dataIndexer.getFrameShotGlobalIndex(triggerAccess, frameId, shotIndex);
							} catch (IOException aEx) { throw new RuntimeException(aEx); } // WAR
						} while (globalIndex >= globalIndexMaxCount || (globalIndex >= 0 && !isInDomain(globalIndex)));
						
					}
					
					return true;
					
				}
				
				@Override public Integer next() {
					// Fills the pending index through hasNext, then resets it to -1 so the
					// following hasNext advances.
					if (!hasNext()) { throw new NoSuchElementException(); }
					
					// retourne résultat
					int next = globalIndex;
					globalIndex = -1; // prochain
					return next;
				}
				
				@Override public void remove() {
					throw new UnsupportedOperationException();
				}
				
			};
			
		// 2ème solution
		} else {
			
			// Orders indices by recording position, frameId first and then shotIndex, so reads
			// follow the file: index 9 at (2, 0) comes before index 3 at (8, 1); two indices
			// mapped to the same pair compare equal and only the first is kept.
			Set<Integer> dataIndices = new TreeSet<>((i1, i2) -> {
				int frameId1 = frameIdMap[i1];
				int frameId2 = frameIdMap[i2];
				int shotIndex1 = shotIndexMap[i1];
				int shotIndex2 = shotIndexMap[i2];
				int cmp = Integer.compare(frameId1, frameId2);
				if (cmp == 0) cmp = Integer.compare(shotIndex1, shotIndex2); // TODO vers ?
				return cmp;
			});
	
			// Enumerates every global index inside the domain bounds.
			Iterator<Integer> it = dataIndexer.buildGlobalIndexIterator(minInc, maxInc, minScan, maxScan, minSeq, maxSeq, minShot, maxShot);
			int globalIndexMaxCount = dataIndexer.getGlobalIndexMaxCount();
			int cpt = 0;
			while (it.hasNext()) {
				// Checks for interruption every 100 indices, at counts 0, 100, 200 and so on.
				if (cpt % 100 == 0) {
					TaskSerializer.checkInterrupt();
				}
				int globalIndex = it.next();
				// Keeps only indices below the indexer's maximum whose frame and shot entries are
				// both non-negative, so the sorted set holds recorded shots only.
				if (globalIndex < globalIndexMaxCount && frameIdMap[globalIndex] >= 0 && shotIndexMap[globalIndex] >= 0) {
					dataIndices.add(globalIndex);
				}
				++cpt;
			}
			
			indexIterator = dataIndices.iterator();
			
		}
		
		// #### Accesseur aux données ####
		return new IIbstAppDataAccessorIter() {
			
			// Delegates straight to the chosen index iterator; neither strategy checks for
			// interruption here.
			@Override public boolean hasNext() throws InterruptedException {
				return indexIterator.hasNext();
			}

			@Override public IIbstAppDataAccessor next() throws InterruptedException, NoSuchElementException {
				
				// Each accessor captures this index; its getters resolve the frame and shot again
				// from the captured maps on every call.
				int nextIndex = indexIterator.next();

				return new IIbstAppDataAccessor() {
					
					// used by getSumSigMutableSignalForTir to avoid some GC
					final MutableContiguousDoubleSignal mutableContiguousDoubleSignal = new MutableContiguousDoubleSignal();
					
					@Override
					public boolean isMutableSignalAvailable() {
						// Tells callers they may use getSumSigMutableSignalForTir.
						return true;
					}
					
					// Returns the same signal object on every call for this accessor, overwritten
					// each time, so a caller keeping values must copy them before calling again.
					@Override public ISignal getSumSigMutableSignalForTir() throws InterruptedException {
						final int frameId = frameIdMap[nextIndex];
						final int shotIndex = shotIndexMap[nextIndex];
						
						try {
							ISignalData signalData = dataAccess.getSignalData(frameId, shotIndex);
							TaskSerializer.checkInterrupt();
							// The time step is read through getDt, which consults the data-access
							// node's current value, while the signal itself comes from the
							// captured data access.
							mutableContiguousDoubleSignal.setDt( getDt() );
							mutableContiguousDoubleSignal.setEchNumStart(0);
							mutableContiguousDoubleSignal.setTStart(signalData.getStartTime());
							
							// WAR pour eviter allocation de tableau...
							double[] sig = mutableContiguousDoubleSignal.getAmplitudes();
							// A new array is made only when the sample count differs: 512 then 512
							// reuses the array, while a change to 300 replaces it.
							if (sig.length != signalData.getSamples().size()) {
								sig = new double [signalData.getSamples().size()];
								mutableContiguousDoubleSignal.setAmplitudes(sig);
							}
							
							for (int iSig = 0; iSig < sig.length; ++iSig) {
								sig[iSig] = signalData.getSamples().get(iSig).getValue();
							}
							return mutableContiguousDoubleSignal;
							
						} catch (IOException aEx) {
							throw new RuntimeException(aEx);
						}
					}
					
					// Fills the caller's array up to the shorter of the two lengths, like
					// getSumSigValues.
					@Override public double[] getSumSigValuesForTir(double[] sig) throws InterruptedException {
						final int frameId = frameIdMap[nextIndex];
						final int shotIndex = shotIndexMap[nextIndex];
						
						try {
							ISignalData signalData = dataAccess.getSignalData(frameId, shotIndex);
							TaskSerializer.checkInterrupt();
							int iMax = Math.min(sig.length, signalData.getSamples().size());
							for (int iSig = 0; iSig < iMax; ++iSig) {
								sig[iSig] = signalData.getSamples().get(iSig).getValue();
							}
							return sig;
							
						} catch (IOException aEx) {
							throw new RuntimeException(aEx);
						}
					}
					
					@Override public double[] getElemSigValuesForTir(double[] sig) throws InterruptedException {
						// No elementary channels exist in captured data, matching isAscanElem.
						throw new UnsupportedOperationException();
					}
					
					@Override public double[] getElemSigValuesForTir(double[] tmp, int aNumChannel) throws InterruptedException {
						throw new UnsupportedOperationException();
					}
					
					@Override public double getMaxForTir() throws InterruptedException {
						final int frameId = frameIdMap[nextIndex];
						final int shotIndex = shotIndexMap[nextIndex];
						
						try {
							// Reads stored peak data directly, with no fallback to computing a
							// peak from the signal as getMaxTir does.
							ISampleData peakData = dataAccess.getPeakData(frameId, shotIndex);
							TaskSerializer.checkInterrupt();
							return peakData.getValue();
							
						} catch (IOException aEx) {
							throw new RuntimeException(aEx);
						}
					}
					
					@Override public double getTpsMaxForTir() throws InterruptedException {
						final int frameId = frameIdMap[nextIndex];
						final int shotIndex = shotIndexMap[nextIndex];

						try {
							ISampleData peakData = dataAccess.getPeakData(frameId, shotIndex);
							TaskSerializer.checkInterrupt();
							return peakData.getTime();
							
						} catch (IOException aEx) {
							throw new RuntimeException(aEx);
						}
					}
					
					@Override public void getAmpMaxTofForTir(MutableAmpMaxTofData data) throws InterruptedException {
						// Combined amplitude and time-of-flight retrieval is not provided by these
						// accessors.
						throw new UnsupportedOperationException();
					}
					
					@Override public int getNumLig() {
						// The coordinate getters decompose the captured global index through the
						// indexer.
						return dataIndexer.getIncrementIndex(nextIndex);
					}
					
					@Override public int getNumRaf() {
						return dataIndexer.getScanningIndex(nextIndex);
					}
					
					@Override public int getNumSeq() {
						return dataIndexer.getSequenceIndex(nextIndex);
					}
					
					@Override public int getNumTir() {
						return dataIndexer.getShotIndex(nextIndex);
					}
					
					@Override public int getNumChannel() {
						// The only channel, since getNbVoiesElem reports one.
						return 0;
					}
					
					@Override public double[] getRayPath3D(int typeOnde, double[] trajCache) throws InterruptedException {
						int frameId = frameIdMap[nextIndex];
						int shotIndex = shotIndexMap[nextIndex];
						
						// calcul repere
						double[] repere;
						// Computed afresh on each call rather than through repereCacheMap; frames
						// unknown to the trigger access use the absolute frame.
						if (triggerAccess.getFrameIds().contains(frameId)) {
							try {
								float timer = triggerAccess.getTimer(frameId);
								IntList coders = triggerAccess.getCoders(frameId);
								repere = raypathProvider.getRepereTransducer(timer, coders);
							} catch (IOException aEx) {
								throw new RuntimeException(aEx);
							}
						} else {
							repere = Repere3D.toArray(Repere3D.ABSOLU);
						}

						// application (TODO retirer redondance code de getTrajet3D)
						double[] raypath = raypathProvider.getRaypath3DLocal(shotIndex, trajCache);
						// The provider returns null when it has no path for that shot, and null is
						// passed on.
						if (raypath == null) return null;
						// Points are stored four doubles apart, so an array of 40 holds 10 points;
						// they are moved from the probe's local frame into the computed frame in
						// place.
						Transformation3D.repere(Repere3D.fromArray(repere)).applyOnPoints(raypath, 0, raypath.length/4, 4);
						return raypath;
					}
					
				};
				
			}			
			
		};
		
	}
	
	// #### Getters associés aux données A-scans 2D ####
	
	@Override public double[] getElemSigValues(int numLig, int numRaf, int numSeq, int numTir, int numVoie, double[] sig, int offset) throws InterruptedException { // pas d'élémentaires
		// No elementary channels exist in captured data.
		throw new UnsupportedOperationException();
	}

	// #### Getters associés a la geometrie de la piece ####

	@Override public double[][] getProfilPiece2D(final double[] repere) throws InterruptedException {
		// The part profile comes from the profile provider, while defect profiles still come from
		// the model.
		return profilProviderNode.getValue().getProfilPiece(repere);
	}

	@Override public double[][] getProfilDefauts2D(double[] repere) throws InterruptedException {
		return getModel().getProfilDefauts2D(repere);
	}
	
	// #### Getters associés aux instants retard A-scans elements ####
	
	@Override public double getRetardEmission(int numLig, int numRaf, int numSeq, int numTir, int numVoie) throws InterruptedException {
		// Element delays are delegated to the model.
		return getModel().getRetardEmission(numLig, numRaf, numSeq, numTir, numVoie);
	}

	@Override public double getRetardReception(int numLig, int numRaf, int numSeq, int numTir, int numVoie) throws InterruptedException {
		return getModel().getRetardReception(numLig, numRaf, numSeq, numTir, numVoie);
	}
	
	// #### Getters associés aux positions et orientation des capteurs ####

	@Override public double[] getRepereControleCapteur(int numLig, int numRaf) throws InterruptedException {

		// The frame for a line and scanning is taken from the shot at sequence 0, shot 0.
		IIbstDataIndexer dataIndexer = dataIndexerNode.getValue();
		ITriggerAccess triggerAccess = triggerAccessNode.getValue();
		IRaypathProvider raypathProvider = raypathProviderNode.getValue();
		
		// Without a raypath provider, frames come from the model alone.
		if (raypathProvider == null) {
			return getModel().getRepereControleCapteur(numLig, numRaf);
		}

		// retrieve raypath
		int[] frameIdMap = indexMapProviderNode.getValue().getFrameIdMap();
		final int globalIndex = dataIndexer.getGlobalIndex(numLig, numRaf, 0, 0);
		// Positions beyond the frame map also fall back to the model.
		if (globalIndex < 0 || globalIndex >= frameIdMap.length) {
			return getModel().getRepereControleCapteur(numLig, numRaf);
		}
		final int frameId = frameIdMap[globalIndex];
		
		// compute repere from raypath
		if (triggerAccess.getFrameIds().contains(frameId)) {
			// Computed once per frameId until updateGridTrigger clears the cache; callers receive
			// the cached array itself.
			return repereCacheMap.computeIfAbsent(frameId, key -> { // TODO test si syncho ok
				try {
					float timer = triggerAccess.getTimer(frameId);
					IntList coders = triggerAccess.getCoders(frameId);
					return raypathProvider.getRepereTransducer(timer, coders);
				} catch (IOException aEx) {
					throw new RuntimeException(aEx); // WAR
				}
			});
		} else {
			// Frames the trigger access does not list fall back to the model.
			return getModel().getRepereControleCapteur(numLig, numRaf);
		}
	}

	@Override public double[] getRepereControlePseudoCapteur(int numLig, int numRaf, int numSeq) throws InterruptedException {

		IIbstDataIndexer dataIndexer = dataIndexerNode.getValue();
		ITriggerAccess triggerAccess = triggerAccessNode.getValue();
		IRaypathProvider raypathProvider = raypathProviderNode.getValue();
		
		if (raypathProvider == null) {
			return getModel().getRepereControlePseudoCapteur(numLig, numRaf, numSeq);
		}
		
		// retrieve raypath
		int[] frameIdMap = indexMapProviderNode.getValue().getFrameIdMap();
		// Uses shot 0 of the given sequence to locate the frame.
		final int globalIndex = dataIndexer.getGlobalIndex(numLig, numRaf, numSeq, 0);
		if (globalIndex < 0 || globalIndex >= frameIdMap.length) {
			return getModel().getRepereControlePseudoCapteur(numLig, numRaf, numSeq);
		}
		final int frameId = frameIdMap[globalIndex];
		
		// compute repere from raypath
		if (triggerAccess.getFrameIds().contains(frameId)) {
			// Shares the frameId-keyed cache with getRepereControleCapteur and getTrajet3D, so all
			// three see the same frame for a given frame.
			return repereCacheMap.computeIfAbsent(frameId, key -> { // TODO test si syncho ok
				try {
					float timer = triggerAccess.getTimer(frameId);
					IntList coders = triggerAccess.getCoders(frameId);
					return raypathProvider.getRepereTransducer(timer, coders);
				} catch (IOException aEx) {
					throw new RuntimeException(aEx); // WAR
				}
			});
		} else {
			return getModel().getRepereControlePseudoCapteur(numLig, numRaf, numSeq);
		}
	
	}

	// #### Getters associés aux trajets de propagation BEAM & RAY ####

	@Override public double[] getTrajet3D(int numLig, int numRaf, int numSeq, int numTir, int typeOnde, double[] trajCache) throws InterruptedException {

		IIbstDataIndexer dataIndexer = dataIndexerNode.getValue();
		ITriggerAccess triggerAccess = triggerAccessNode.getValue();
		IRaypathProvider raypathProvider = raypathProviderNode.getValue();
		
		if (raypathProvider == null) {
			return getModel().getTrajet3D(numLig, numRaf, numSeq, numTir, typeOnde, trajCache);
		}
		
		// retrieve raypath
		int[] frameIdMap = indexMapProviderNode.getValue().getFrameIdMap();
		int[] shotIndexMap = indexMapProviderNode.getValue().getShotIndexMap();
		
		final int globalIndex = dataIndexer.getGlobalIndex(numLig, numRaf, numSeq, numTir);
		if (globalIndex < 0 || globalIndex >= frameIdMap.length) {
			// Unlike the frame getters, an out-of-range position gives null rather than a model
			// value.
			return null;
		}
		
		final int frameId = frameIdMap[globalIndex];
		
		double[] repere;
		if (triggerAccess.getFrameIds().contains(frameId)) {
			repere = repereCacheMap.computeIfAbsent(frameId, key -> { // TODO test si syncho ok
				try {
					float timer = triggerAccess.getTimer(frameId);
					IntList coders = triggerAccess.getCoders(frameId);
					return raypathProvider.getRepereTransducer(timer, coders);
				} catch (IOException aEx) {
					throw new RuntimeException(aEx); // WAR
				}
			});
		} else {
			// Unlisted frames use the model's transducer frame for the line and scanning.
			repere = getModel().getRepereControleCapteur(numLig, numRaf);
		}
		
		// application
		final int shotIndex = shotIndexMap[globalIndex];
		double[] raypath;
		// A mapped shot index within the provider's range is used directly; otherwise the position
		// is flattened as numSeq times getNbTir plus numTir, so sequence 2, 8 shots and shot 3
		// give 19.
		if (shotIndex >= 0 && shotIndex < raypathProvider.getShotCount()) {
			raypath = raypathProvider.getRaypath3DLocal(shotIndex, trajCache);
		} else {
			raypath = raypathProvider.getRaypath3DLocal(numSeq * getNbTir() + numTir, trajCache);
		}
		// No path for the chosen shot gives null.
		if (raypath == null) {
			return null;
		}
		// Same in-place transformation of 4-double points as in getRayPath3D.
		Transformation3D.repere(Repere3D.fromArray(repere)).applyOnPoints(raypath, 0, raypath.length/4, 4);
		return raypath;
	}

	// #### Getters associés aux caractéristiques physiques ####
	
	@Override public double getFrequenceCentrale() {
		// Physical parameters come from the model.
		return getModel().getFrequenceCentrale();
	}

	// #### Informations diverses ####

	@Override public EUnit getBalayageUnite() throws InterruptedException {
		return getModel().getBalayageUnite();
	}

	@Override public EUnit getIncrementUnite() throws InterruptedException {
		return getModel().getIncrementUnite();
	}

	@Override public boolean isSimulatedData() {
		// Marks the data as acquired, not simulated.
		return false;
	}

	@Override public int getGateId() {
		return gateId;
	}
	
	@Override public double getValeurEtalonnage() throws InterruptedException {
		// TODO study : experience sur une cuve d'étalonnage (type calibre).
		return -1.0;
	}
	
	// pour rel UT 2D
	@Override public boolean hasSynchEvtTimes() throws InterruptedException {
		// Only the synchro gate provides synchronisation event times.
		return getGateId() == ModelConstants.SYNCHRO_GATE_ID;
	}
	@Override public double getSynchEvtTime(int numLig, int numRaf, int numSeq, int numTir) throws InterruptedException {
		final double peakTime = getTpsMaxTir(numLig, numRaf, numSeq, numTir);
		// Maps the positive infinity returned by getTpsMaxTir for an unrecorded shot to 0; NaN
		// passes through.
		return Double.isInfinite(peakTime) ? 0.0 : peakTime;
	}

	public int getFrameIndex(int numInc, int numBal, int numSeq, int numTir) {
		IIbstDataIndexer dataIndexer = dataIndexerNode.getValue();
		IIndexMapProvider indexMapProvider = indexMapProviderNode.getValue();
		final int globalIndex = dataIndexer.getGlobalIndex(numInc, numBal, numSeq, numTir);
		// Bounds against the indexer's maximum count; Integer.MIN_VALUE signals an out-of-range
		// position, while map entries such as negative values are returned as they are.
		if (globalIndex >= 0 && globalIndex < dataIndexer.getGlobalIndexMaxCount()) {
			return indexMapProvider.getFrameIdMap()[globalIndex];
		} else {
			return Integer.MIN_VALUE;
		}
	}
	
	public int getShotIndex (int numInc, int numBal, int numSeq, int numTir) {
		IIbstDataIndexer dataIndexer = dataIndexerNode.getValue();
		IIndexMapProvider indexMapProvider = indexMapProviderNode.getValue();
		final int globalIndex = dataIndexer.getGlobalIndex(numInc, numBal, numSeq, numTir);
		if (globalIndex >= 0 && globalIndex < dataIndexer.getGlobalIndexMaxCount()) {
			// Same bounds rule as getFrameIndex, reading the shot map instead.
			return indexMapProvider.getShotIndexMap()[globalIndex];
		} else {
			return Integer.MIN_VALUE;
		}
	}
	
	// Gains
	public double getGainAna(int numInc, int numBal, int numSeq, int numTir) throws IOException {
		IGainDataAccess gainDataAccess = gainDataAccessNode.getValue();
		int frameIndex = getFrameIndex(numInc, numBal, numSeq, numTir);
		if (gainDataAccess != null && frameIndex != Integer.MIN_VALUE) {
			// Gains are looked up by frame index and numTir; a missing data access, out-of-range
			// position or missing gain gives 0.
			IGainData gainData = gainDataAccess.getGainData(frameIndex, numTir);
			if (gainData != null) {
				return gainData.getAnalogicalGain();
			}
			return 0;
		}
		return 0;
	}
	public double getGainNum1(int numInc, int numBal, int numSeq, int numTir) throws IOException {
		IGainDataAccess gainDataAccess = gainDataAccessNode.getValue();
		int frameIndex = getFrameIndex(numInc, numBal, numSeq, numTir);
		if (gainDataAccess != null) {
			if (frameIndex != Integer.MIN_VALUE) {
				// Same lookup and zero defaults as getGainAna, returning the digital gain.
				IGainData gainData = gainDataAccess.getGainData(frameIndex, numTir);
				if (gainData != null) {
					return gainData.getDigitalGain();
				}
				return 0;
			}
		}
		return 0;
	}
	public double getGainNum2(int numInc, int numBal, int numSeq, int numTir) throws IOException {
		IGainDataAccess gainDataAccess = gainDataAccessNode.getValue();
		int frameIndex = getFrameIndex(numInc, numBal, numSeq, numTir);
		if (gainDataAccess != null) {
			if (frameIndex != Integer.MIN_VALUE) {
				// Same lookup and zero defaults as getGainAna, returning the adjustment gain.
				IGainData gainData = gainDataAccess.getGainData(frameIndex, numTir);
				if (gainData != null) {
					return gainData.getAdjustmentGain();
				}
				return 0;
			}
		}
		return 0;
	}
	
	@Override
	public double getGeomCylRadius() {
		// Cylinder radius is taken from the model.
		return getModel().getGeomCylRadius();
	}
	
}
