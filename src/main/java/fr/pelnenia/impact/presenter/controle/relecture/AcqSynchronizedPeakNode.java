/*
 * Builds the per-shot peaks of one gate of a salvo, taking the gate's synchronisation into
 * account. The gate's cursor indices select a position. If the gate is synchronized, peaks are
 * read from its own application and each time is shifted by the time of the matching shot in the
 * synchro gate's node, taken from the shared map. Otherwise amplitudes and times are read from the
 * synchro gate's application. getTimeListNode turns the peaks into a list of times, and close also
 * closes that list.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.ceaaccess.us.IIBSTApplication;
import fr.pelnenia.civa.util.data.MutableAmpMaxTofData;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.AComputeListNode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.IGateNode;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.imagerie.algo.pic.EchoPeak;
import fr.pelnenia.impact.imagerie.algo.pic.IEchoPeak;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.GateKey;
import fr.pelnenia.impact.util.GateTools;
import fr.pelnenia.impact.util.ModelConstants;

import java.util.Map;

public class AcqSynchronizedPeakNode extends AComputeNode<IEchoPeak> {
	private final GateKey gateKey;
	/**
	 * Shared map of these nodes by gate key; compute looks up the synchro gate's entry here to
	 * read its per-shot times.
	 */
	private final Map<GateKey, AcqSynchronizedPeakNode> shotEchoPeakNodeMap;
	private final Map<GateKey, IIBSTApplication> applicationMap;
	private final IGateNode<?> gateNode;
	private final CursorGrObjNodeManager cursorGrObjNodeManager;
	
	private IListRONode<Double> timeListNode;
	
	/**
	 * data receives reads from this gate's application in the synchronized case; syncData receives
	 * reads from the synchro gate's application in the other case.
	 */
	private final MutableAmpMaxTofData data = new MutableAmpMaxTofData();
	private final MutableAmpMaxTofData syncData = new MutableAmpMaxTofData();

	public AcqSynchronizedPeakNode(GateKey gateKey, Map<GateKey, AcqSynchronizedPeakNode> shotEchoPeakNodeMap, Map<GateKey, IIBSTApplication> applicationMap, 
			CursorGrObjNodeManager cursorGrObjNodeManager, IGateNode<?> gateNode) {
		super(null);
		this.gateKey = gateKey;
		this.shotEchoPeakNodeMap = shotEchoPeakNodeMap;
		this.gateNode = gateNode;
		this.applicationMap = applicationMap;
		this.cursorGrObjNodeManager = cursorGrObjNodeManager;
		// Registers the first scan and increment cursor index nodes of every gate of the salvo at
		// this skew, skipping missing ones, so that moving any of them triggers a recompute. These
		// cursor index nodes are the only dependencies registered here.
		for(int gateId : cursorGrObjNodeManager.getContext().getGateIdSet(gateKey.getSalvoId())) {
			ConvertedCursorNode<Double,Double> scanCursorNode = cursorGrObjNodeManager.getFirstCursorNode(gateKey.getSalvoId(), gateId, gateKey.getSkewId(), EnumDimension.Scan);
			if(scanCursorNode!=null) {
				addDependencies(scanCursorNode.getIndexNode());
			}
			ConvertedCursorNode<Double,Double> incrementCursorNode = cursorGrObjNodeManager.getFirstCursorNode(gateKey.getSalvoId(), gateId, gateKey.getSkewId(), EnumDimension.Increment);
			if(incrementCursorNode!=null) {
				addDependencies(incrementCursorNode.getIndexNode());
			}
		}
	}

	@Override
	protected IEchoPeak computePropertyValue() {
		// The numerization gate never gets peaks.
		if(gateKey.getGateId()==ModelConstants.NUMERIZATION_GATE_ID) {
			return EchoPeak.INVALID_ECHO_PEAK;
		}
		final Integer synchroId = gateNode.getSynchroIdNode().getValue();
		// A null synchro id means no synchro gate is set, so the result is invalid.
		if(synchroId==null) {
			return EchoPeak.INVALID_ECHO_PEAK;
		}
		final GateKey synchroGateKey = new GateKey(gateKey.getSalvoId(), synchroId, gateKey.getSkewId()); 
		
		final Rafale rafale = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().get(gateKey.getSalvoId());
		// A gate counts as synchronized only when its synchro id differs from SYNCHRO_GATE_ID and
		// GateTools.isSynchronized also agrees for this gate of the salvo's Rafale.
		final boolean isSynchronized = synchroId != ModelConstants.SYNCHRO_GATE_ID && GateTools.isSynchronized(rafale, gateKey.getGateId());
		
		if(isSynchronized) {
			final IIBSTApplication application = applicationMap.get(gateKey);
			
			// With no application for this gate, execution falls through to the INVALID_ECHO_PEAK
			// return at the end.
			if(application!=null) {
				// Unlike the constructor, these lookups assume that both cursor nodes exist for
				// this gate; if one is missing, getIndexNode throws NullPointerException.
				final IRONode<Integer> scanIndexNode = cursorGrObjNodeManager.getFirstCursorNode(gateKey.getSalvoId(), gateKey.getGateId(), gateKey.getSkewId(), EnumDimension.Scan).getIndexNode();
				final IRONode<Integer> incIndexNode = cursorGrObjNodeManager.getFirstCursorNode(gateKey.getSalvoId(), gateKey.getGateId(), gateKey.getSkewId(), EnumDimension.Increment).getIndexNode();
				final int scanIndex = scanIndexNode.getValue();
				final int incIndex = incIndexNode.getValue();
				try {
					final int shotCount = application.getNbTir();
					final int seqCount = application.getNbSequence();
					// One peak per shot across all sequences: with getNbTir 4 and getNbSequence 3
					// there are 12 peaks, indexed 0 to 11.
					EchoPeak echoPeak = new EchoPeak(shotCount * seqCount);
					for(int shotIndex : MathUtil.count(shotCount * seqCount)) {
						application.getAmpMaxTofForTir(incIndex, scanIndex, shotIndex/shotCount, shotIndex%shotCount, data);
						// The synchro gate's node must be in the map, or this throws. Its time is
						// looked up by the flat shot index, so each shot gets the offset of the
						// matching synchro shot.
						double syncTof = shotEchoPeakNodeMap.get(synchroGateKey).getValue().getTime(shotIndex);
						// For example, a tof of 12.0 with a synchro time of 3.5 stores 15.5.
						echoPeak.setPeak(shotIndex, data.getAmplitudeMax(), data.getTof()+syncTof);						
					}
					return echoPeak;
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
			}
		} else {
			// For an unsynchronized gate, peaks come from the synchro gate's application, still
			// positioned by this gate's cursors. If that application is missing, the result is
			// invalid.
			IIBSTApplication syncApplication = applicationMap.get(synchroGateKey);
			if(syncApplication==null) {
				return EchoPeak.INVALID_ECHO_PEAK;
			}
			IRONode<Integer> scanIndexNode = cursorGrObjNodeManager.getFirstCursorNode(gateKey.getSalvoId(), gateKey.getGateId(), gateKey.getSkewId(), EnumDimension.Scan).getIndexNode();
			IRONode<Integer> incIndexNode = cursorGrObjNodeManager.getFirstCursorNode(gateKey.getSalvoId(), gateKey.getGateId(), gateKey.getSkewId(), EnumDimension.Increment).getIndexNode();
			final int scanIndex = scanIndexNode.getValue();
			final int incIndex = incIndexNode.getValue();
			try {
				final int shotCount = syncApplication.getNbTir();
				final int seqCount = syncApplication.getNbSequence();
				EchoPeak echoPeak = new EchoPeak(shotCount * seqCount);
				for(int shotIndex : MathUtil.count(shotCount * seqCount)) {
					syncApplication.getAmpMaxTofForTir(incIndex, scanIndex, shotIndex/shotCount, shotIndex%shotCount, syncData);
					// For a linearized Rafale the time is forced to 0; otherwise the synchro
					// gate's own time of flight is kept.
					if(GateTools.isLinearized(rafale)) {
						echoPeak.setPeak(shotIndex, syncData.getAmplitudeMax(), 0d);						
					} else {
						echoPeak.setPeak(shotIndex, syncData.getAmplitudeMax(), syncData.getTof());
					}
				}
				return echoPeak;
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}			
		}
		
		return EchoPeak.INVALID_ECHO_PEAK;
	}
	
	/**
	 * @return the timeListNode
	 */
	public IListRONode<Double> getTimeListNode() {
		// Built once on demand. Each recompute creates a fresh list holding the time of every
		// peak, in peak index order.
		if(timeListNode==null) {
			timeListNode = new AComputeListNode<Double>() {
				{
					addDependencies(AcqSynchronizedPeakNode.this);
				}

				@Override
				protected ObservableListCore<Double> computePropertyValue() {
					ObservableListCore<Double> tofList = new ObservableListCore<Double>();
					IEchoPeak echoPeak = AcqSynchronizedPeakNode.this.getValue();
					for(int peakIndex : MathUtil.count(echoPeak.getPeakCount())) {
						tofList.add(echoPeak.getTime(peakIndex));
					}
					return tofList;
				}
				
			};
		}
		return timeListNode;
	}
	
	@Override
	public void close() {
		super.close();
		// This node owns the time list node, so it closes it here if it was ever created.
		if(timeListNode!=null) {
			timeListNode.close();
		}
	}
}
