/*
 * Builds the per-shot peaks of one gate directly from that gate's own application, with no synchro
 * offset. The gate's first scan and increment cursor index nodes serve both as the dependencies
 * and as the position read in compute. Every shot of every sequence is read into one reused buffer
 * and stored in an EchoPeak. getTimeListNode exposes the peak times as a list node, which close
 * also closes.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.ceaaccess.us.IIBSTApplication;
import fr.pelnenia.civa.util.data.MutableAmpMaxTofData;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.AComputeListNode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.imagerie.algo.pic.EchoPeak;
import fr.pelnenia.impact.imagerie.algo.pic.IEchoPeak;
import fr.pelnenia.impact.util.GateKey;
import fr.pelnenia.impact.util.ModelConstants;

import java.util.Map;

public class AcqUnsynchronizedPeakNode extends AComputeNode<IEchoPeak> {
	private final GateKey gateKey;
	private final Map<GateKey, IIBSTApplication> applicationMap;
	private final CursorGrObjNodeManager cursorGrObjNodeManager;
	
	private IListRONode<Double> timeListNode;
	
	private final MutableAmpMaxTofData data = new MutableAmpMaxTofData();

	public AcqUnsynchronizedPeakNode(GateKey gateKey, Map<GateKey, IIBSTApplication> applicationMap, 
			CursorGrObjNodeManager cursorGrObjNodeManager) {
		super(null);
		this.gateKey = gateKey;
		this.applicationMap = applicationMap;
		this.cursorGrObjNodeManager = cursorGrObjNodeManager;
		// Both cursor nodes must exist when this node is built, because getIndexNode is called
		// directly on the lookup result.
		addDependencies(cursorGrObjNodeManager.getFirstCursorNode(gateKey.getSalvoId(), gateKey.getGateId(), gateKey.getSkewId(), EnumDimension.Scan).getIndexNode());
		addDependencies(cursorGrObjNodeManager.getFirstCursorNode(gateKey.getSalvoId(), gateKey.getGateId(), gateKey.getSkewId(), EnumDimension.Increment).getIndexNode());
	}

	@Override
	protected IEchoPeak computePropertyValue() {
		// Both the numerization gate and a gate with no application give INVALID_ECHO_PEAK.
		if(gateKey.getGateId()==ModelConstants.NUMERIZATION_GATE_ID) {
			return EchoPeak.INVALID_ECHO_PEAK;
		}
		final IIBSTApplication application = applicationMap.get(gateKey);
		if(application!=null) {
			final IRONode<Integer> scanIndexNode = cursorGrObjNodeManager.getFirstCursorNode(gateKey.getSalvoId(), gateKey.getGateId(), gateKey.getSkewId(), EnumDimension.Scan).getIndexNode();
			final IRONode<Integer> incIndexNode = cursorGrObjNodeManager.getFirstCursorNode(gateKey.getSalvoId(), gateKey.getGateId(), gateKey.getSkewId(), EnumDimension.Increment).getIndexNode();
			final int scanIndex = scanIndexNode.getValue();
			final int incIndex = incIndexNode.getValue();
			try {
				final int shotCount = application.getNbTir();
				final int seqCount = application.getNbSequence();
				// The size is getNbTir times getNbSequence. With getNbTir 3, shot 7 is read as 7/3
				// = 2 and 7%3 = 1.
				EchoPeak echoPeak = new EchoPeak(shotCount * seqCount);
				for(int shotIndex : MathUtil.count(shotCount * seqCount)) {
					application.getAmpMaxTofForTir(incIndex, scanIndex, shotIndex/shotCount, shotIndex%shotCount, data);
					echoPeak.setPeak(shotIndex, data.getAmplitudeMax(), data.getTof());						
				}
				return echoPeak;
			} catch (InterruptedException e) {
				// Interruption is rethrown unchecked because this override declares no checked
				// exceptions.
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
		// peak, in index order.
		if(timeListNode==null) {
			timeListNode = new AComputeListNode<Double>() {
				{
					addDependencies(AcqUnsynchronizedPeakNode.this);
				}

				@Override
				protected ObservableListCore<Double> computePropertyValue() {
					ObservableListCore<Double> tofList = new ObservableListCore<Double>();
					IEchoPeak echoPeak = AcqUnsynchronizedPeakNode.this.getValue();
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
		// Closing this node also closes the time list node it created, if any.
		if(timeListNode!=null) {
			timeListNode.close();
		}
	}
}
