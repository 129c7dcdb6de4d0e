/*
 * Assigns each salvo a side label from its transducer skew and analysis index offset, then keeps
 * only the indications worth passing to the analysis algorithm. The static build step reads the
 * skew and offset for every salvo id from the global impact node and labels the salvo A, B, C or
 * D. It then wraps the salvo-to-label map in a TrPositionning. filter drops indications that have
 * no segmentation result, no usable length, a length not above the punctual length, or a point
 * outside the weld shape, and hands the rest plus the TrPositionning to a new
 * CaptureAssistAlgoInput.
 */
package fr.privenex.impact.analysisassist.filtering;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.uimodel.OperatorSegmentationResult;
import fr.pelnenia.impact.util.ImpactTools;
import fr.privenex.impact.analysisassist.CaptureAssistDataInput;
import fr.privenex.impact.analysisassist.CaptureAssistIndicationInput;
import fr.privenex.impact.analysisassist.algo.CaptureAssistAlgoInput;
import fr.privenex.impact.roi.math.CapturePoint2D;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Filtering of Indication 
 */
public class CaptureAssistFiltering {
	

	private final CaptureAssistDataInput input;
	
	private final List<CaptureAssistIndicationInput> indications;


	private final TrPositionning trPositionning;


    /**
     * Create and initialize a filtering
     * @param captureAssistDataInput input data
     * @param indications indication input
     * @param salvoIds index of salvi(s)
     * @return an instance of this algorithm
     */
    public static CaptureAssistFiltering build(CaptureAssistDataInput captureAssistDataInput, List<CaptureAssistIndicationInput> indications, List<Integer> salvoIds) {
    	
        //Build map position salvo
        Map<Integer, Positionning> map = new HashMap<Integer, Positionning>();
        
        // Labels still free. Each salvo removes the label it takes, so the first salvo on a side
        // gets A or B and the next one on that side falls back to C or D.
        List<OrientationPA> orientationPAs = new ArrayList<OrientationPA>();
        for (OrientationPA apa : OrientationPA.values()) {
			orientationPAs.add(apa);
		}
        
        for (int salvoIndex = 0; salvoIndex < salvoIds.size(); salvoIndex++) {
			
        	int salvo = salvoIds.get(salvoIndex);
        	
        	Positionning positionning = new Positionning();
        	positionning.offsetIndex = ImpactTools.computeAnalysisIndexOffset(DefaultContext.getGlobalContext().getImpactNode().getValue(), salvo);
        	positionning.skewProbe = ImpactTools.getTransducerOrientation(DefaultContext.getGlobalContext().getImpactNode().getValue(), salvo);
        	
	        //C or A
        	if (positionning.skewProbe == 90 || positionning.skewProbe == -270) {
				
                if( positionning.offsetIndex < 0){
                	if (orientationPAs.contains(OrientationPA.A)) {
                		positionning.orientationPA = OrientationPA.A;	
                	} else {
                		positionning.orientationPA = OrientationPA.C;
                	}
                    
                } 
                
			} 
        	
	        //D or B
        	if (positionning.skewProbe == 270 || positionning.skewProbe == -90) {
				
                if( positionning.offsetIndex > 0){
                  //B
                	if (orientationPAs.contains(OrientationPA.B)) {
                		positionning.orientationPA = OrientationPA.B;
                	} else {
                		positionning.orientationPA = OrientationPA.D;
                	}
                    
                } 
			} 
        	
        	orientationPAs.remove(positionning.orientationPA);
        	map.put(salvo, positionning);
		}
        
        //Inverse PA for Right or Left
        TrPositionning trPositionning = new TrPositionning(map);
        // With four salvos, the salvo whose absolute offset is closer to A's keeps or takes label
        // B. For example, A at -10, B at 30 and D at 12 gives diff1 20 and diff2 2, so the B and D
        // labels swap.
        if (map.size() == 4) {
			
        	Positionning positionningA = trPositionning.getPositionning(OrientationPA.A);
        	Positionning positionningB = trPositionning.getPositionning(OrientationPA.B);
        	Positionning positionningD = trPositionning.getPositionning(OrientationPA.D);
        	
        	double diff1 = Math.abs(Math.abs(positionningA.offsetIndex) - Math.abs(positionningB.offsetIndex));
        	double diff2 = Math.abs(Math.abs(positionningA.offsetIndex) - Math.abs(positionningD.offsetIndex));
        	
        	if (diff2 < diff1) {
				//B  become D and D become B
        		positionningB.orientationPA = OrientationPA.D;
        		positionningD.orientationPA = OrientationPA.B;
			}
		}
        

		return new CaptureAssistFiltering(captureAssistDataInput, indications, trPositionning);
	}

	
	public CaptureAssistFiltering(CaptureAssistDataInput input, List<CaptureAssistIndicationInput> indications, TrPositionning trPositionning) {
        this.input = input;
		this.indications = indications;
		this.trPositionning = trPositionning;
	}

	/**
	 * Keeps the indications longer than the punctual length and located in the weld
	 * @return the algorithm input with the kept indications
	 */
	public CaptureAssistAlgoInput filter() {

		// The output is created first, so it carries the positioning even when every indication is
		// dropped.
		CaptureAssistAlgoInput algoInput = new CaptureAssistAlgoInput(input, trPositionning);
		
		for (CaptureAssistIndicationInput indication : indications) {

			OperatorSegmentationResult result = indication.getResult();
			if (result == null) {
				continue;
			}
			// Null or NaN lengths are skipped here rather than compared with the punctual length
			// below.
			Double delta6dB = result.getLength();
			if (delta6dB == null || Double.isNaN(delta6dB)) {
				continue;
			}
			// The comparison is strict: with a punctual length of 5, a length of exactly 5 is
			// dropped and 5.1 is kept.
			if (delta6dB <= input.getUserInput().getPunctualLength()) {
				continue;
			}
			if (result != null) {
				// Only the single point (XEllipse3D, ZEllipse3D) is tested against the weld
				// cross-section, so that point alone decides whether the indication is kept.
				if (input.getCaptureWeldProfile().getWeldShape().isIn(new CapturePoint2D(result.getXEllipse3D(), result.getZEllipse3D()))) {
				} else {
					//Not In the Weld
					continue;
				}
			}
			algoInput.addIndication(indication);
		}
		return algoInput;
	}

	/**
	 * Per-salvo record filled by build. orientationPA may be null when the skew and offset pair
	 * matched neither branch.
	 */
	public static class Positionning {
		public OrientationPA orientationPA;
		public double skewProbe;
		public double offsetIndex;
	}
	
	public enum OrientationPA{
		A,
		B,
		C,
		D
	}
	
	/**
	 * Lookup view over the salvo-to-Positionning map from build. It keeps the map it is given
	 * rather than a copy.
	 */
	public static class TrPositionning {
		private final Map<Integer, Positionning> map;
		
		public TrPositionning(Map<Integer, Positionning> map) {
			this.map = map;
		}
		
		/**
		 * The salvo must be one passed to build. An unknown id gives null from the map and a
		 * NullPointerException here.
		 */
		public OrientationPA getPositionning(int salvo) {
			return map.get(salvo).orientationPA;
		}
		
		public int getCountPA() {
			return map.size();
		}
		
		/**
		 * Linear scan that returns the first entry with that label, or null. If two salvos share a
		 * label, which one comes back depends on HashMap iteration order.
		 */
		public Positionning getPositionning(OrientationPA orientationPA) {
			for (Integer i : map.keySet()) {
				if (map.get(i).orientationPA == orientationPA) {
					return map.get(i);
				}
			}
			return null;
		}
	}
	
	
}
