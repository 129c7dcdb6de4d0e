/*
 * Supplies the zoom view's node context for the bart server screen. The salvo ids depend on the
 * bart mode, and every salvo has one gate and skew 0. Shot counts come from the model's sequence
 * count at call time. Start and end time lists are built from the model's digit delay and range,
 * repeated once per shot, and cached per (salvo, gate) pair. Raypath lists are straight and
 * rebuilt on each call.
 */
package fr.pelnenia.impact.presenter.calibration.bartserver;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.MapKey2;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NCopyListRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.gui.calibration.bartserver.UiBartServer;
import fr.pelnenia.impact.model.data.EnumGateDefaultOneShotNoLaw;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.presenter.controle.StraightRaypathListNode;
import fr.pelnenia.impact.presenter.controle.relecture.IZoomNodeContext;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.math.geom3d.Transformation3D;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class BartServerZoomNodeContext implements IZoomNodeContext {

    // ==============================================================
    // VARIABLES
    // ==============================================================

	
    private final IModelImpact bartModelImpact; 
    private final UiBartServer.EnumBartMode bartMode;
    private final IRONode<EnumSignalForm> signalFormNode;
    
    
    // ==============================================================
    // INITIALISEURS / CONSTRUCTEURS
    // ==============================================================

	
	public BartServerZoomNodeContext(final IModelImpact bartModelImpact, final UiBartServer.EnumBartMode bartMode,				
			final INode<EnumSignalForm> signalFormNode) {
		this.bartModelImpact= bartModelImpact;
		this.bartMode= bartMode;
		this.signalFormNode= signalFormNode;
	}
    
    
    // ==============================================================
    // METHODES PUBLIQUES
    // ==============================================================
	
	
	@Override
	public Set<Integer> getSalvoIds() {
		// TEST_CONV uses the platform's maximum conventional emission channel count, unlike the
		// cursor context, which uses the overall conventional channel maximum. A maximum of 2
		// gives {0, 1}.
		if (bartMode == UiBartServer.EnumBartMode.TEST_CONV) {
			final int channelCount= GekkoUtil.getApplication().getHAL().getPlatformProperties().getCountOfConvChannelEmissionMax();
			return IntStream.rangeClosed(0, channelCount-1).boxed().collect(Collectors.toSet());
		}
		// Every other mode has the single salvo id 0.
		return Collections.singleton(Integer.valueOf(0));
	}

	
	@Override
	public Set<Integer> getGateIds(final int salvoId) {
		return Collections.singleton(EnumGateDefaultOneShotNoLaw.ASCAN_DISPLAY.getIdSoft());
	}
	
	
	@Override
	public IRONode<Integer> getShotCountNode(final int salvoId, final int gateId) {
		try {
			// The sequence count is read from the model when this runs. An interruption during
			// that read is rethrown as an unchecked RuntimeException.
			return NodeFactory.getInstance().createExternalNode(bartModelImpact.getNbSequences());
		}
		catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
	
	
	@Override
	public IRONode<EnumSignalForm> getSignalFormNode(final int salvoId) {
		return signalFormNode;
	}
	
	
	@Override
	public IRONode<Double> getAmpRefNode(final int salvoId) {
		return NodeFactory.getInstance().createExternalNode(bartModelImpact.getAmplitudeRefValue());
	}
	
	
	/**
	 * Holds one start time list per (salvo, gate) pair. A list and the shot count node it was
	 * built with are reused for every later call with the same pair.
	 */
	private final Map<MapKey2<Integer, Integer>, IListRONode<Double>> startTimeListNodeMap= new HashMap<>();
	
	@Override
	public IListRONode<Double> getStartTimeListNode(final int salvoId, final int gateId) {
		return startTimeListNodeMap.computeIfAbsent(new MapKey2<>(salvoId, gateId), key -> {
			// The digit delay node is registered on the list through addToInternal, and each shot
			// gets its value as its start time.
			final IRONode<Double> startNode= bartModelImpact.getDigitDelayNode();
			return new NCopyListRONode<Double>(startNode, getShotCountNode(salvoId, gateId)) {
				{addToInternal(startNode);}
			};
		});
	}
	

	private final Map<MapKey2<Integer, Integer>, IListRONode<Double>> endTimeListNodeMap= new HashMap<>();
	
	@Override
	public IListRONode<Double> getEndTimeListNode(final int salvoId, final int gateId) {
		return endTimeListNodeMap.computeIfAbsent(new MapKey2<>(salvoId, gateId), key -> {
			// End time is delay plus range. For example, a delay of 5 and a range of 20 give 25,
			// repeated once per shot in the cached list.
			final AComputeNode<Double> endNode= new AComputeNode<Double>(
					Double.class, bartModelImpact.getDigitDelayNode(), bartModelImpact.getRangeNode()) {
	            @Override
	            protected Double computePropertyValue() {
	            	return bartModelImpact.getDigitDelayNode().getValue() + bartModelImpact.getRangeNode().getValue();
	            }
			};
			return new NCopyListRONode<Double>(endNode, getShotCountNode(salvoId, gateId)) {
				{addToInternal(endNode);}
			};
		});
	}

	
	@Override
	public int getSkewId() {
		// The skew is fixed at 0, matching the single skew used for every gate.
		return 0;
	}
	

	@Override
	public IRONode<IAxisPositionAccessor> getScanningPositionAccessorNode() {
		// Both position accessor nodes are built from the type alone, with no accessor value
		// given.
		return NodeFactory.getInstance().createExternalNode(IAxisPositionAccessor.class);
	}
	

	@Override
	public IRONode<IAxisPositionAccessor> getIncrementPositionAccessorNode() {
		return NodeFactory.getInstance().createExternalNode(IAxisPositionAccessor.class);
	}
	
	
    @Override
    public IListRONode<RayPath3D> getRaypathListNode(final int salvoId, final int gateId) {            
        // Unlike the time lists, the raypath list is not cached, so each call builds a new list
        // over a new shot count node.
        return new StraightRaypathListNode(getShotCountNode(salvoId, gateId));
    }

	
    @Override
    public IListRONode<RayPath3D> getDirectRaypathListNode(final int salvoId, final int gateId) {
        throw new UnsupportedOperationException();
    }
    
    
    @Override
    public IRONode<Double> getDynamicNode(final int salvoId) {
        // The dynamic is fixed at 1.0 for every salvo.
        return NodeFactory.getInstance().createExternalNode(Double.valueOf(1.0));
    }
    
    
    @Override
    public IRONode<Transformation3D> getMergedTransformNode(final int subSalvoId) {
       throw new UnsupportedOperationException();
    }
    
}
