/*
 * Searches two lists of indications for groups of four that fit a crack-in-the-weld-metal pattern,
 * and returns each match as one grouping tagged with this algorithm's classification. The
 * a-entries (ai, ak) come from the Pa1 indications and the b-entries (bj, bl) from the Pa2
 * indications, after dropping any already marked used. For a V chamfer there is one search, inside
 * a zone built from the weld profile. For a double-V chamfer there are two searches on the same
 * working lists, inner and then outer, so indications taken by inner are not seen by outer. Every
 * match is recorded through addUsed, and its four entries are removed from the working lists.
 */
package fr.privenex.impact.analysisassist.algo;

import fr.pelnenia.impact.uimodel.AssistAnalysisInput;
import fr.privenex.impact.analysisassist.CaptureAssistIndicationInput;
import fr.privenex.impact.analysisassist.CaptureAssistModelInput;
import fr.privenex.impact.analysisassist.userinput.CaptureAssistAnalysisInputUser;
import fr.privenex.impact.analysisassist.weld.CaptureAssistWeldShape;
import fr.privenex.impact.analysisassist.weld.ICaptureAssistWeldProfile;
import fr.privenex.impact.analysisassist.weld.ICaptureAssistWeldShape;
import fr.privenex.impact.roi.CaptureBoundingBox;
import fr.privenex.impact.roi.math.CapturePoint2D;

import java.util.ArrayList;
import java.util.List;

/**
 * Each search takes an ai inside the zone, then a bj near ai, an ak near ai, and a bl near both ak
 * and bj, taking the first candidate that passes at each step.
 */
public class CaptureAssistAlgoCrackInTheWeldMetal extends ACaptureAssistAlgo {
	

	/**
	 * Fixes the classification that getTypeClassification returns; every grouping built here
	 * carries it.
	 */
	public CaptureAssistAlgoCrackInTheWeldMetal() 
	{
		super(CaptureAssistClassificationUtil.CaptureTypeClassification.CrackInTheWeldMetal);
	}
	
	/**
	 * Only V and double-V profiles are handled; any other profile throws a RuntimeException with
	 * no message. The V test runs first, so it wins if both flags are set.
	 */
	public ICaptureAssistAlgo.AssistAlgoResult process( CaptureAssistAlgoInput assistAlgoInput ) 
	{
		if (assistAlgoInput.getDataInput().getCaptureWeldProfile().isChamferV())
			return processChamferV(assistAlgoInput);
		else if (assistAlgoInput.getDataInput().getCaptureWeldProfile().isChamferDoubleV())
			return processChamferDoubleV(assistAlgoInput);
		else throw new RuntimeException();
	}
	
	/**
	 * Runs a single scan over the V-chamfer zone and returns one grouping for each quadruple
	 * found; with no match the result has no groupings.
	 */
	private AssistAlgoResult processChamferV( CaptureAssistAlgoInput assistAlgoInput ) 
	{		
		ICaptureAssistAlgo.AssistAlgoResult assistAlgoResult = new AssistAlgoResult(); 
		
		ICaptureAssistWeldProfile profile = assistAlgoInput.getDataInput().getCaptureWeldProfile();
		AssistAnalysisInput algoInput = assistAlgoInput.getDataInput().getAlgoInput();
		CaptureAssistAnalysisInputUser userInput = assistAlgoInput.getDataInput().getUserInput();	
		CaptureAssistModelInput modelInput = assistAlgoInput.getDataInput().getModelInput(); 
		
		// Working copies are needed because matched entries are removed below, and the lists from
		// getIndications must stay as they are.
		List<CaptureAssistIndicationInput> aDataSetTmp = assistAlgoInput.getIndications(assistAlgoInput.getPa1());
		List<CaptureAssistIndicationInput> bDataSetTmp = assistAlgoInput.getIndications(assistAlgoInput.getPa2());
		
		List<CaptureAssistIndicationInput> aDataSet = new ArrayList<CaptureAssistIndicationInput>();
		List<CaptureAssistIndicationInput> bDataSet = new ArrayList<CaptureAssistIndicationInput>();
		
		// Filtering on getUsed keeps indications already claimed in the shared input from joining
		// a new group.
		for ( CaptureAssistIndicationInput input : aDataSetTmp )
			if ( ! assistAlgoInput.getUsed().contains(input) )
				aDataSet.add(input);
		
		for ( CaptureAssistIndicationInput input : bDataSetTmp )
			if ( ! assistAlgoInput.getUsed().contains(input) )
				bDataSet.add(input);
		
		// The box is built from point4's coordinates, point1's x and point2's y. With the worked
		// numbers in buildPoint1 and buildPoint2 these are x from -5.62 to 5.62 and y from 19 to
		// 23. The two areas are the right edge (point1 to point2) and its mirror on the left
		// (point3 to point4).
		ProfileVBuilder builder = new ProfileVBuilder(profile, userInput);
		List<CaptureBoundingBox> rects = new ArrayList<CaptureBoundingBox>();
		rects.add(new CaptureBoundingBox(builder.buildPoint4().getX(), builder.buildPoint4().getY(), builder.buildPoint1().getX(), builder.buildPoint2().getY()));
		List<CaptureAssistWeldShape.Area> areas = new ArrayList<CaptureAssistWeldShape.Area>();
		areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint1(), builder.buildPoint2(), false));
		areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint3(), builder.buildPoint4(), false));
		CaptureAssistWeldShape zone = new CaptureAssistWeldShape(rects, areas, builder.getPoint2ds());
		
		boolean process = true;
		// The cursor persists across passes, so each existAi call resumes where the last scan
		// stopped instead of starting again at zero.
		StateIndex state = new StateIndex();
				
		// A pass that finds no ai leaves process false and ends the loop. A pass that finds an ai
		// loops again even when the later steps fail; the cursor is already past that ai, so the
		// next pass tries the following one.
		while ( process ) {
			process = false;
			
			CaptureAssistIndicationInput ai = existAi(aDataSet, profile, algoInput, state, userInput, zone);
			if ( ai != null ) {
				process = true;
				
				// bj is looked up only in the b-list and ak only in the a-list. A failed bj, ak or
				// bl step drops this ai, with nothing marked used or removed.
				CaptureAssistIndicationInput bj = existBj(bDataSet, ai, profile, algoInput, modelInput, userInput);
				if ( bj != null ) {
					
					CaptureAssistIndicationInput ak = existAk(aDataSet, ai, profile, algoInput, modelInput);
					if ( ak != null ) {
					
						CaptureAssistIndicationInput bl = existBL(bDataSet, ak, bj, profile, algoInput, modelInput, userInput);
						if ( bl != null ) {
							// Indications are added in the order ai, bj, ak, bl.
							ICaptureAssistAlgo.AssistAlgoGroupement assistAlgoGroupement = new ICaptureAssistAlgo.AssistAlgoGroupement();
							assistAlgoGroupement.classification = this.getTypeClassification();
							assistAlgoGroupement.indications.add(ai.getCaptureIndication());
							assistAlgoGroupement.indications.add(bj.getCaptureIndication());
							assistAlgoGroupement.indications.add(ak.getCaptureIndication());
							assistAlgoGroupement.indications.add(bl.getCaptureIndication());
							assistAlgoResult.assistAlgoGroupements.add(assistAlgoGroupement);
							
							// Marking used here affects later getUsed checks on the same input,
							// including those of other algorithms that share it.
							assistAlgoInput.addUsed(ai);
							assistAlgoInput.addUsed(ak);
							assistAlgoInput.addUsed(bj);
							assistAlgoInput.addUsed(bl);
							
							// Must be read before the removals, because indexOf shifts once ai or
							// ak is gone. For example, with [ak, x, ai] the cursor is 3 after ai
							// is found; both removals leave [x], and two decrements set the cursor
							// to 1, just past x.
							boolean akBeforeAi = aDataSet.indexOf(ak) < aDataSet.indexOf(ai);
							bDataSet.remove(bl);
							aDataSet.remove(ai);
							aDataSet.remove(ak);
							bDataSet.remove(bj);
							// Removing ai, and possibly ak, before the cursor shifts later
							// elements left. Stepping the cursor back once per removed element
							// keeps the next candidate from being skipped. The clamp keeps the
							// cursor at zero or above.
							state.index--;
							if ( akBeforeAi )
								state.index--;
							if ( state.index < 0 )
								state.index = 0;
						}
					}
				}
			}
		}		
		return assistAlgoResult;
	}
	
	/**
	 * Corner points of the V-chamfer search zone. Each call recomputes from the profile and user
	 * input, so the points always reflect their current values. Points 3 and 4 mirror points 2 and
	 * 1 across x = 0.
	 */
	private static class ProfileVBuilder {
		final ICaptureAssistWeldProfile profile;
		final CaptureAssistAnalysisInputUser userinput;
		
		public ProfileVBuilder( ICaptureAssistWeldProfile profile, CaptureAssistAnalysisInputUser userinput) {
			this.userinput = userinput;
			this.profile = profile;
		}
		
		/**
		 * Order is point1, point2, point3, point4, the same points the areas use.
		 */
		public List<CapturePoint2D> getPoint2ds() {
			List<CapturePoint2D> point2ds = new ArrayList<CapturePoint2D>();
			
			point2ds.add(buildPoint1());
			point2ds.add(buildPoint2());
			point2ds.add(buildPoint3());
			point2ds.add(buildPoint4());
			
			return point2ds;
		}
		
		/**
		 * Mirror of point1: same depth, negated x.
		 */
		public CapturePoint2D buildPoint4() {
			CapturePoint2D pt = buildPoint1();
			return new CapturePoint2D(-pt.getX(), pt.getY());
		}

		public CapturePoint2D buildPoint3() {
			CapturePoint2D pt = buildPoint2();
			return new CapturePoint2D(-pt.getX(), pt.getY());
		}

		/**
		 * Same x form as point1 but taken at 1.3 times the thickness, placed at depth 2.3 times
		 * the thickness. With G=2, T=10, S=1, alpha1=60 and examination volume 0: x = 1 + (13 - 1)
		 * * tan(30°) = 7.93, y = 23.
		 */
		public CapturePoint2D buildPoint2() {
			double x = profile.getG() / 2.0;
			x += (1.3 * profile.getThikness() - profile.getS() ) * Math.tan(Math.toRadians(profile.getAlpha1() / 2.0) );
			// The examination volume is subtracted from x, which narrows the zone toward the
			// centre line.
			x -= userinput.getExaminatonVolume();
			double y = 2.3 * profile.getThikness();
			
			return new CapturePoint2D(x, y);
		}

		/**
		 * x is half of G plus (0.9T - S) times tan(alpha1/2), less the examination volume. With
		 * G=2, T=10, S=1, alpha1=60: x = 1 + 8 * 0.5774 = 5.62, y = 19.
		 */
		public CapturePoint2D buildPoint1() {
			double x = profile.getG() / 2.0;
			x += (0.9 * profile.getThikness() - profile.getS() ) * Math.tan(Math.toRadians(profile.getAlpha1() / 2.0) );
			x -= userinput.getExaminatonVolume();
			double y = 1.9 * profile.getThikness();
			
			return new CapturePoint2D(x, y);
		}
	}
	
	/**
	 * Inner and outer share aDataSet and bDataSet and append to the same result, so the order of
	 * the two calls decides which zone claims a shared indication first.
	 */
	private AssistAlgoResult processChamferDoubleV( CaptureAssistAlgoInput assistAlgoInput ) 
	{
		ICaptureAssistAlgo.AssistAlgoResult assistAlgoResult = new AssistAlgoResult(); 
		
		ICaptureAssistWeldProfile profile = assistAlgoInput.getDataInput().getCaptureWeldProfile();
		AssistAnalysisInput algoInput = assistAlgoInput.getDataInput().getAlgoInput();
		CaptureAssistAnalysisInputUser userInput = assistAlgoInput.getDataInput().getUserInput();	
		CaptureAssistModelInput modelInput = assistAlgoInput.getDataInput().getModelInput(); 
		
		List<CaptureAssistIndicationInput> aDataSetTmp = assistAlgoInput.getIndications(assistAlgoInput.getPa1());
		List<CaptureAssistIndicationInput> bDataSetTmp = assistAlgoInput.getIndications(assistAlgoInput.getPa2());
		
		List<CaptureAssistIndicationInput> aDataSet = new ArrayList<CaptureAssistIndicationInput>();
		List<CaptureAssistIndicationInput> bDataSet = new ArrayList<CaptureAssistIndicationInput>();
		
		for ( CaptureAssistIndicationInput input : aDataSetTmp )
			if ( ! assistAlgoInput.getUsed().contains(input) )
				aDataSet.add(input);
		
		for ( CaptureAssistIndicationInput input : bDataSetTmp )
			if ( ! assistAlgoInput.getUsed().contains(input) )
				bDataSet.add(input);
		
		// Inner runs first, so entries it groups are already removed when outer scans.
		inner(aDataSet, bDataSet, profile, algoInput, userInput, modelInput, assistAlgoResult, assistAlgoInput);
		// Each search keeps its own cursor, so outer starts again from the head of the reduced
		// a-list.
		outer(aDataSet, bDataSet, profile, algoInput, userInput, modelInput, assistAlgoResult, assistAlgoInput);
		
		return assistAlgoResult;
	}
	
	/**
	 * Same loop as the V case, but with the inner zone and the inner bj test. ak and bl are found
	 * by the same existAk and existBL used for V.
	 */
	private void inner( List<CaptureAssistIndicationInput> aDataSet, List<CaptureAssistIndicationInput> bDataSet,
	                    ICaptureAssistWeldProfile profile, AssistAnalysisInput algoInput,
	                    CaptureAssistAnalysisInputUser userInput, CaptureAssistModelInput modelInput,
	                    ICaptureAssistAlgo.AssistAlgoResult assistAlgoResult, CaptureAssistAlgoInput assistAlgoInput)
	{
		boolean process = true;
		StateIndex state = new StateIndex();
		
		// The inner zone spans depths 0.9T to 1.2T, which matches the depth window that
		// existVVInnerBj requires of bj.
		ProfileDoubleVInnerBuilder builder = new ProfileDoubleVInnerBuilder(profile, userInput);
		List<CaptureBoundingBox> rects = new ArrayList<CaptureBoundingBox>();
		rects.add(new CaptureBoundingBox(builder.buildPoint4().getX(), builder.buildPoint4().getY(), builder.buildPoint1().getX(), builder.buildPoint2().getY()));
		List<CaptureAssistWeldShape.Area> areas = new ArrayList<CaptureAssistWeldShape.Area>();
		areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint1(), builder.buildPoint2(), false));
		areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint3(), builder.buildPoint4(), false));
		CaptureAssistWeldShape zone = new CaptureAssistWeldShape(rects, areas, builder.getPoint2ds());
		
		while ( process ) {
			process = false;
			
			CaptureAssistIndicationInput ai = existVVInnerAi(aDataSet, profile, algoInput, state, userInput, zone);
			if ( ai != null ) {
				process = true;
				
				CaptureAssistIndicationInput bj = existVVInnerBj(bDataSet, ai, profile, algoInput, modelInput, userInput);
				if ( bj != null ) {
					
					CaptureAssistIndicationInput ak = existAk(aDataSet, ai, profile, algoInput, modelInput);
					if ( ak != null ) {
					
						CaptureAssistIndicationInput bl = existBL(bDataSet, ak, bj, profile, algoInput, modelInput, userInput);
						if ( bl != null ) {
							ICaptureAssistAlgo.AssistAlgoGroupement assistAlgoGroupement = new ICaptureAssistAlgo.AssistAlgoGroupement();
							assistAlgoGroupement.classification = this.getTypeClassification();
							assistAlgoGroupement.indications.add(ai.getCaptureIndication());
							assistAlgoGroupement.indications.add(bj.getCaptureIndication());
							assistAlgoGroupement.indications.add(ak.getCaptureIndication());
							assistAlgoGroupement.indications.add(bl.getCaptureIndication());
							assistAlgoResult.assistAlgoGroupements.add(assistAlgoGroupement);
							
							assistAlgoInput.addUsed(ai);
							assistAlgoInput.addUsed(ak);
							assistAlgoInput.addUsed(bj);
							assistAlgoInput.addUsed(bl);
							
							boolean akBeforeAi = aDataSet.indexOf(ak) < aDataSet.indexOf(ai);
							bDataSet.remove(bl);
							aDataSet.remove(ai);
							aDataSet.remove(ak);
							bDataSet.remove(bj);
							// The cursor correction works as in the V loop: one step back per
							// removed a-entry that sat before the cursor.
							state.index--;
							if ( akBeforeAi )
								state.index--;
							if ( state.index < 0 )
								state.index = 0;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Same as inner, but with the outer zone from 1.9T to 2.3T and the outer bj depth window of
	 * 1.9T to 2.25T.
	 */
	private void outer( List<CaptureAssistIndicationInput> aDataSet, List<CaptureAssistIndicationInput> bDataSet,
	                    ICaptureAssistWeldProfile profile, AssistAnalysisInput algoInput,
	                    CaptureAssistAnalysisInputUser userInput, CaptureAssistModelInput modelInput,
	                    ICaptureAssistAlgo.AssistAlgoResult assistAlgoResult, CaptureAssistAlgoInput assistAlgoInput)
	{
		boolean process = true;
		StateIndex state = new StateIndex();
		
		// A fresh StateIndex above means the scan here begins at index 0 whatever inner left
		// behind.
		ProfileDoubleVOuterBuilder builder = new ProfileDoubleVOuterBuilder(profile, userInput);
		List<CaptureBoundingBox> rects = new ArrayList<CaptureBoundingBox>();
		rects.add(new CaptureBoundingBox(builder.buildPoint4().getX(), builder.buildPoint4().getY(), builder.buildPoint1().getX(), builder.buildPoint2().getY()));
		List<CaptureAssistWeldShape.Area> areas = new ArrayList<CaptureAssistWeldShape.Area>();
		areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint1(), builder.buildPoint2(), false));
		areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint3(), builder.buildPoint4(), false));
		CaptureAssistWeldShape zone = new CaptureAssistWeldShape(rects, areas, builder.getPoint2ds());
		
		while ( process ) {
			process = false;
			
			CaptureAssistIndicationInput ai = existVVOuterAi(aDataSet, profile, algoInput, state, userInput, zone);
			if ( ai != null ) {
				process = true;
				
				CaptureAssistIndicationInput bj = existVVOuterBj(bDataSet, ai, profile, algoInput, modelInput, userInput);
				if ( bj != null ) {
					
					CaptureAssistIndicationInput ak = existAk(aDataSet, ai, profile, algoInput, modelInput);
					if ( ak != null ) {
					
						CaptureAssistIndicationInput bl = existBL(bDataSet, ak, bj, profile, algoInput, modelInput, userInput);
						if ( bl != null ) {
							ICaptureAssistAlgo.AssistAlgoGroupement assistAlgoGroupement = new ICaptureAssistAlgo.AssistAlgoGroupement();
							assistAlgoGroupement.classification = this.getTypeClassification();
							assistAlgoGroupement.indications.add(ai.getCaptureIndication());
							assistAlgoGroupement.indications.add(bj.getCaptureIndication());
							assistAlgoGroupement.indications.add(ak.getCaptureIndication());
							assistAlgoGroupement.indications.add(bl.getCaptureIndication());
							assistAlgoResult.assistAlgoGroupements.add(assistAlgoGroupement);
							
							assistAlgoInput.addUsed(ai);
							assistAlgoInput.addUsed(ak);
							assistAlgoInput.addUsed(bj);
							assistAlgoInput.addUsed(bl);
							
							boolean akBeforeAi = aDataSet.indexOf(ak) < aDataSet.indexOf(ai);
							bDataSet.remove(bl);
							aDataSet.remove(ai);
							aDataSet.remove(ak);
							bDataSet.remove(bj);
							state.index--;
							if ( akBeforeAi )
								state.index--;
							if ( state.index < 0 )
								state.index = 0;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Points 1 and 2 share one x and differ only in depth, so each area edge is vertical. x uses
	 * (H - S/2) and alpha2, less the axial tolerance.
	 */
	private static class ProfileDoubleVInnerBuilder {
		final ICaptureAssistWeldProfile profile;
		final CaptureAssistAnalysisInputUser userinput;
		
		public ProfileDoubleVInnerBuilder( ICaptureAssistWeldProfile profile, CaptureAssistAnalysisInputUser userinput) {
			this.userinput = userinput;
			this.profile = profile;
		}
		
		public List<CapturePoint2D> getPoint2ds() {
			List<CapturePoint2D> point2ds = new ArrayList<CapturePoint2D>();
			
			point2ds.add(buildPoint1());
			point2ds.add(buildPoint2());
			point2ds.add(buildPoint3());
			point2ds.add(buildPoint4());
			
			return point2ds;
		}
		
		public CapturePoint2D buildPoint4() {
			CapturePoint2D pt = buildPoint1();
			return new CapturePoint2D(-pt.getX(), pt.getY());
		}

		public CapturePoint2D buildPoint3() {
			CapturePoint2D pt = buildPoint2();
			return new CapturePoint2D(-pt.getX(), pt.getY());
		}

		public CapturePoint2D buildPoint2() {
			double x = profile.getG() / 2.0;
			// With G=2, H=4, S=1, alpha2=60: x = 1 + 3.5 * 0.5774 = 3.02, before the axial
			// tolerance is subtracted.
			x += (profile.getH() - profile.getS() / 2.0 ) * Math.tan(Math.toRadians(profile.getAlpha2() / 2.0) );
			x -= userinput.getAxialTolerance();
			// The inner zone spans 0.9T to 1.2T in depth.
			double y = 1.2 * profile.getThikness();
			
			return new CapturePoint2D(x, y);
		}

		public CapturePoint2D buildPoint1() {
			double x = profile.getG() / 2.0;
			x += (profile.getH() - profile.getS() / 2.0 ) * Math.tan(Math.toRadians(profile.getAlpha2() / 2.0) );
			x -= userinput.getAxialTolerance();
			double y = 0.9 * profile.getThikness();
			
			return new CapturePoint2D(x, y);
		}
	}
	
	/**
	 * Like the inner builder, with (T - H - S/2) and alpha1 in place of (H - S/2) and alpha2, over
	 * depths 1.9T to 2.3T.
	 */
	private static class ProfileDoubleVOuterBuilder {
		final ICaptureAssistWeldProfile profile;
		final CaptureAssistAnalysisInputUser userinput;
		
		public ProfileDoubleVOuterBuilder( ICaptureAssistWeldProfile profile, CaptureAssistAnalysisInputUser userinput) {
			this.userinput = userinput;
			this.profile = profile;
		}
		
		public List<CapturePoint2D> getPoint2ds() {
			List<CapturePoint2D> point2ds = new ArrayList<CapturePoint2D>();
			
			point2ds.add(buildPoint1());
			point2ds.add(buildPoint2());
			point2ds.add(buildPoint3());
			point2ds.add(buildPoint4());
			
			return point2ds;
		}
		
		public CapturePoint2D buildPoint4() {
			CapturePoint2D pt = buildPoint1();
			return new CapturePoint2D(-pt.getX(), pt.getY());
		}

		public CapturePoint2D buildPoint3() {
			CapturePoint2D pt = buildPoint2();
			return new CapturePoint2D(-pt.getX(), pt.getY());
		}

		public CapturePoint2D buildPoint2() {
			double x = profile.getG() / 2.0;
			// With T=10, H=4, S=1, G=2, alpha1=60: x = 1 + 5.5 * 0.5774 = 4.18, before the axial
			// tolerance is subtracted.
			x += (profile.getThikness() - profile.getH() - profile.getS() / 2.0  ) * Math.tan(Math.toRadians(profile.getAlpha1() / 2.0) );
			x -= userinput.getAxialTolerance();
			double y = 2.3 * profile.getThikness();
			
			return new CapturePoint2D(x, y);
		}

		public CapturePoint2D buildPoint1() {
			double x = profile.getG() / 2.0;
			x += (profile.getThikness() - profile.getH() - profile.getS() / 2.0 ) * Math.tan(Math.toRadians(profile.getAlpha1() / 2.0) );
			x -= userinput.getAxialTolerance();
			double y = 1.9 * profile.getThikness();
			
			return new CapturePoint2D(x, y);
		}
	}
	
	/**
	 * Linear scan for the next a-entry whose peak amplitude is strictly above the detection
	 * threshold and whose ellipse centre lies inside the zone.
	 */
	private CaptureAssistIndicationInput existAi( List<CaptureAssistIndicationInput> aDataSet, 
	                                              ICaptureAssistWeldProfile profile, 
	                                              AssistAnalysisInput userinput,
	                                              StateIndex state, 
	                                              CaptureAssistAnalysisInputUser input, 
	                                              ICaptureAssistWeldShape zone) 
	{
		int start = state.index;
		for ( int i = start; i < aDataSet.size(); ++i ) {
			// The cursor moves once for every element checked, the returned one included, so on a
			// hit it points just past ai. On a miss it ends at the list size, and the caller's
			// loop stops.
			state.index++;
			
			CaptureAssistIndicationInput ai = aDataSet.get(i);
			
			boolean c1 = ai.getAmpMax() > input.getDetectionThreshold();
			boolean c2 = zone.isIn(ai.getxEllipse(), ai.getzEllipse());
						
			if ( c1 && c2 )
				return ai;
		}
		
		return null;
	}
	
	/**
	 * Returns the first b-entry, in list order, that matches ai under the V rules, or null if none
	 * does.
	 */
	private CaptureAssistIndicationInput existBj( List<CaptureAssistIndicationInput> bDataSet, 
	                                              CaptureAssistIndicationInput ai, 
	                                              ICaptureAssistWeldProfile profile, 
	                                              AssistAnalysisInput userinput, 
	                                              CaptureAssistModelInput modelInput,
	                                              CaptureAssistAnalysisInputUser analysisInputUser) 
	{		
		for ( CaptureAssistIndicationInput bj : bDataSet ) {
			
			// The y positions of the two peaks may differ by at most ai's length, inclusive.
			boolean c1 = Math.abs(bj.getyAmpMax() - ai.getyAmpMax()) <= ai.getLength();
			// Lengths are accepted when the longer is at most three times the shorter, e.g. 6 and
			// 2 pass and 7 and 2 fail.
			boolean c2 = Math.max(ai.getLength(), bj.getLength()) / Math.min(ai.getLength(), bj.getLength()) <= 3;
			// Lengths are also accepted when the longer lies between 4 and 8 times the punctual
			// length. This alternative applies only here, not in the double-V tests.
			boolean c22 = Math.max(ai.getLength(), bj.getLength()) <= 8 * analysisInputUser.getPunctualLength()
			              && Math.max(ai.getLength(), bj.getLength()) >= 4 * analysisInputUser.getPunctualLength();
			// bj's ellipse depth must lie in the 1.9T to 2.25T window.
			boolean c3 = bj.getzEllipse() >= 1.9 * profile.getThikness()
			              && bj.getzEllipse() <= 2.25 * profile.getThikness();
			// Inclusive here, while ai must be strictly above the threshold.
			boolean c4 = bj.getAmpMax() >= analysisInputUser.getDetectionThreshold();
			// The x tolerance is the axial tolerance plus 1.5 times (speedWaveT / 1000) /
			// freqTrad. For example, speedWaveT 3200 and freqTrad 5 give 1.5 * 0.64 = 0.96, added
			// to the axial tolerance.
			boolean c6 = Math.abs(ai.getxEllipse() - bj.getxEllipse()) < analysisInputUser.getAxialTolerance()
			              + 1.5 * (modelInput.getSpeedWaveT() / 1000.0) / modelInput.getFreqTrad();
			boolean c7 = Math.abs(ai.getxAmpMax() - bj.getxAmpMax()) < analysisInputUser.getAxialTolerance()
									 + 1.5 * (modelInput.getSpeedWaveT() / 1000.0) / modelInput.getFreqTrad();

			// Either the ellipse x or the peak x may satisfy the x tolerance.
			if ( (c1 && (c2 || c22) && c3 && c4) && (c6 || c7) )
				         return bj;
		}
		
		return null;
	}
	
	/**
	 * Scans the whole a-list, including entries before the cursor, for the first partner of ai. No
	 * amplitude or zone test applies to ak.
	 */
	private CaptureAssistIndicationInput existAk( List<CaptureAssistIndicationInput> aDataSet,
	                                              CaptureAssistIndicationInput ai, ICaptureAssistWeldProfile profile, AssistAnalysisInput userinput, CaptureAssistModelInput modelInput ) {
		
		for ( CaptureAssistIndicationInput ak : aDataSet ) {
			
			// Compared by identity, so only ai itself is skipped.
			if ( ai == ak )
				continue;
			
			// The x window is (T/3) * tan(10°) + (speedWaveT / 1000) / freqTrad, with no 1.5
			// factor. For T=10, speedWaveT 3200 and freqTrad 5: 3.33 * 0.1763 + 0.64 = 1.23.
			boolean c1 = Math.abs( ak.getxEllipse() - ai.getxEllipse() ) <= ((1.0 / 3.0 * profile.getThikness()) * Math.tan(Math.toRadians(10.0))) +  (modelInput.getSpeedWaveT() / 1000.0) / modelInput.getFreqTrad();
			boolean c2 = Math.abs( ak.getxAmpMax() - ai.getxAmpMax() ) <= ((1.0 / 3.0 * profile.getThikness()) * Math.tan(Math.toRadians(10.0))) +  (modelInput.getSpeedWaveT() / 1000.0) / modelInput.getFreqTrad();
			// ak's peak must sit at least 0.5 shallower than ai's, so ak and ai can never be
			// swapped for the same pair.
			boolean c5 = ak.getzAmpMax() + 0.5 <= ai.getzAmpMax();
			// The y window is plus or minus one thickness around ai's peak, inclusive.
			boolean c6 = ak.getyAmpMax() >= ai.getyAmpMax() - profile.getThikness() && ak.getyAmpMax() <= ai.getyAmpMax() + profile.getThikness();
			
			if ( (c1 || c2) && c5 && c6 )
				return ak;
		}
		
		return null;
	}
	
	/**
	 * Finds the first b-entry other than bj that lies near bj and near ak in x, and within one
	 * thickness of ak in y.
	 */
	private CaptureAssistIndicationInput existBL( List<CaptureAssistIndicationInput> bDataSet, CaptureAssistIndicationInput ak, CaptureAssistIndicationInput bj, ICaptureAssistWeldProfile profile, AssistAnalysisInput userinput, CaptureAssistModelInput modelInput, CaptureAssistAnalysisInputUser analysisInputUser ) {
		
		for ( CaptureAssistIndicationInput bl : bDataSet ) {
			
			// Without this skip, bj could match itself, because its distance to itself is zero.
			if ( bl == bj )
				continue;
			
			// Two pairings are accepted: ellipse x close to bj and to ak, or peak x close to bj
			// and to ak.
			boolean c1 = Math.abs( bl.getxEllipse() - bj.getxEllipse() ) <= ((1.0 / 3.0 * profile.getThikness()) * Math.tan(Math.toRadians(10.0))) + (modelInput.getSpeedWaveT() / 1000.0) / modelInput.getFreqTrad();
			boolean c2 = Math.abs( ak.getxEllipse() - bl.getxEllipse() ) <= analysisInputUser.getAxialTolerance() + (modelInput.getSpeedWaveT() / 1000.0) / modelInput.getFreqTrad();
			boolean c3 = Math.abs( bl.getxAmpMax() - bj.getxAmpMax() ) <= ((1.0 / 3.0 * profile.getThikness()) * Math.tan(Math.toRadians(10.0))) + (modelInput.getSpeedWaveT() / 1000.0) / modelInput.getFreqTrad();
			// This peak test against ak uses 1.5 times the wave term, while the ellipse test
			// against ak above uses it once.
			boolean c4 = Math.abs( ak.getxAmpMax() - bl.getxAmpMax() ) <= analysisInputUser.getAxialTolerance() + 1.5 * (modelInput.getSpeedWaveT() / 1000.0) / modelInput.getFreqTrad();
			boolean c5 = bl.getyAmpMax() >= ak.getyAmpMax() - profile.getThikness() && bl.getyAmpMax() <= ak.getyAmpMax() + profile.getThikness();
					
			// Either x pairing is enough, but the y window around ak is always required.
			if ( ((c1 && c2) || (c3 && c4)) && c5 )
				return bl;
		}
		
		return null;		
	}
	
	/**
	 * Same scan and cursor advance as existAi, applied to the inner double-V zone.
	 */
	private CaptureAssistIndicationInput existVVInnerAi( List<CaptureAssistIndicationInput> aDataSet, 
	                                                     ICaptureAssistWeldProfile profile, 
	                                                     AssistAnalysisInput userinput,
	                                                     StateIndex state, 
	                                                     CaptureAssistAnalysisInputUser input, 
	                                                     CaptureAssistWeldShape zone) 
	{
		int start = state.index;
		for ( int i = start; i < aDataSet.size(); ++i ) {
			state.index++;
			
			CaptureAssistIndicationInput ai = aDataSet.get(i);
			
			boolean c1 = ai.getAmpMax() > input.getDetectionThreshold();
			boolean c2 = zone.isIn(ai.getxEllipse(), ai.getzEllipse());
						
			if ( c1 && c2 )
				return ai;
		}
		
		return null;
	}
	/**
	 * Double-V inner version of the bj test, without the punctual-length alternative for lengths.
	 */
	private CaptureAssistIndicationInput existVVInnerBj( List<CaptureAssistIndicationInput> bDataSet, 
	                                                     CaptureAssistIndicationInput ai, 
	                                                     ICaptureAssistWeldProfile profile, 
	                                                     AssistAnalysisInput userinput, 
	                                                     CaptureAssistModelInput modelInput,
	                                                     CaptureAssistAnalysisInputUser analysisInputUser) 
	{		
		for ( CaptureAssistIndicationInput bj : bDataSet ) {
			
			// Strict here, where the V test uses an inclusive bound.
			boolean c1 = Math.abs( bj.getyAmpMax( ) - ai.getyAmpMax() ) < ai.getLength();
			boolean c2 = Math.max(ai.getLength(), bj.getLength()) / Math.min(ai.getLength(), bj.getLength()) <= 3;
			// bj's depth window matches the inner zone's 0.9T to 1.2T span.
			boolean c3 = bj.getzEllipse() >= 0.9 * profile.getThikness()
			              && bj.getzEllipse() <= 1.2 * profile.getThikness();
			boolean c4 = bj.getAmpMax( ) > analysisInputUser.getDetectionThreshold();
			boolean c6 = Math.abs( ai.getxEllipse() - bj.getxEllipse() ) <= analysisInputUser.getAxialTolerance()
					         + 1.5 * (modelInput.getSpeedWaveT() / 1000.0) / modelInput.getFreqTrad();
			boolean c7 = Math.abs( ai.getxAmpMax() - bj.getxAmpMax() ) <= analysisInputUser.getAxialTolerance()
					         + 1.5 * (modelInput.getSpeedWaveT() / 1000.0) / modelInput.getFreqTrad();
			

			if ( (c1 && c2 && c3 && c4) && (c6 || c7) )
				         return bj;
		}
		
		return null;
	}
	/**
	 * Same scan and cursor advance as existAi, applied to the outer double-V zone.
	 */
	private CaptureAssistIndicationInput existVVOuterAi( List<CaptureAssistIndicationInput> aDataSet, 
	                                                     ICaptureAssistWeldProfile profile, 
	                                                     AssistAnalysisInput userinput,
	                                                     StateIndex state, 
	                                                     CaptureAssistAnalysisInputUser input, 
	                                                     CaptureAssistWeldShape zone) 
	{
		int start = state.index;
		for ( int i = start; i < aDataSet.size(); ++i ) {
			state.index++;
			
			CaptureAssistIndicationInput ai = aDataSet.get(i);
			
			boolean c1 = ai.getAmpMax() > input.getDetectionThreshold();
			boolean c2 = zone.isIn(ai.getxEllipse(), ai.getzEllipse());
						
			if ( c1 && c2 )
				return ai;
		}
		
		return null;
	}
	
	/**
	 * Same as the inner bj test except for the depth window.
	 */
	private CaptureAssistIndicationInput existVVOuterBj( List<CaptureAssistIndicationInput> bDataSet, 
	                                                     CaptureAssistIndicationInput ai, 
	                                                     ICaptureAssistWeldProfile profile, 
	                                                     AssistAnalysisInput userinput, 
	                                                     CaptureAssistModelInput modelInput,
	                                                     CaptureAssistAnalysisInputUser analysisInputUser) 
	{		
		for ( CaptureAssistIndicationInput bj : bDataSet ) {
			
			boolean c1 = Math.abs( bj.getyAmpMax( ) - ai.getyAmpMax() ) < ai.getLength();
			boolean c2 = Math.max(ai.getLength(), bj.getLength()) / Math.min(ai.getLength(), bj.getLength()) <= 3;
			// Same depth window as the V bj test, ending at 2.25T while the outer zone reaches
			// 2.3T.
			boolean c3 = bj.getzEllipse() >= 1.9 * profile.getThikness()
			              && bj.getzEllipse() <= 2.25 * profile.getThikness();
			boolean c4 = bj.getAmpMax( ) > analysisInputUser.getDetectionThreshold();
			boolean c6 = Math.abs( ai.getxEllipse() - bj.getxEllipse() ) <= analysisInputUser.getAxialTolerance()
					         + 1.5 * (modelInput.getSpeedWaveT() / 1000.0) / modelInput.getFreqTrad();
			boolean c7 = Math.abs( ai.getxAmpMax() - bj.getxAmpMax() ) <= analysisInputUser.getAxialTolerance()
									 + 1.5 * (modelInput.getSpeedWaveT() / 1000.0) / modelInput.getFreqTrad();
			
			if ( (c1 && c2 && c3 && c4) && (c6 || c7) )
				         return bj;
		}
		
		return null;
	}
}
