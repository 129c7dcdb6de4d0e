/*
 * Classifies ultrasonic indications as lack of side wall fusion for V and double-V chamfer weld
 * profiles. It first builds a geometric zone from the profile dimensions and the user tolerances,
 * made of rectangles, paired-point areas and the ordered corner points. Then it repeatedly scans
 * two indication lists, both taken from the shared algo input and stripped of indications already
 * marked used. It picks the first entry that passes the amplitude, tilt, length, position and
 * tilt-sign checks. Each pick becomes its own single-indication group and is recorded as used on
 * the shared input, so later algorithms skip it.
 */
package fr.privenex.impact.analysisassist.algo;

import fr.pelnenia.impact.uimodel.AssistAnalysisInput;
import fr.privenex.impact.analysisassist.CaptureAssistIndicationInput;
import fr.privenex.impact.analysisassist.userinput.CaptureAssistAnalysisInputUser;
import fr.privenex.impact.analysisassist.weld.CaptureAssistWeldShape;
import fr.privenex.impact.analysisassist.weld.ICaptureAssistWeldProfile;
import fr.privenex.impact.analysisassist.weld.ICaptureAssistWeldShape;
import fr.privenex.impact.roi.CaptureBoundingBox;
import fr.privenex.impact.roi.math.CapturePoint2D;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags every result with the LackOfSideWallFusion classification passed to the base class. Only V
 * and double-V profiles are handled.
 */
public class CaptureAssistAlgoLackOfSideWallFusion extends ACaptureAssistAlgo {

	public CaptureAssistAlgoLackOfSideWallFusion() {
		super(CaptureAssistClassificationUtil.CaptureTypeClassification.LackOfSideWallFusion);
	}

	/**
	 * Dispatches on the chamfer type of the profile. The V test is checked first, so a profile
	 * reporting both types is treated as a single V.
	 */
	@Override
	public AssistAlgoResult process(CaptureAssistAlgoInput assistAlgoInput) {

		if (assistAlgoInput.getDataInput().getCaptureWeldProfile().isChamferV()) {
			return processChamferV(assistAlgoInput);
		} else if (assistAlgoInput.getDataInput().getCaptureWeldProfile().isChamferDoubleV()) {
			return processChamferDoubleV(assistAlgoInput);
		} else {
			// Any other profile type aborts with an unchecked exception that carries no message.
			throw new RuntimeException();
		}

	}

	/**
	 * Same flow as processChamferV, but it uses the sixteen-point double-V geometry and the
	 * existDoubleV test. That test accepts a tilt near either bevel angle.
	 */
	private AssistAlgoResult processChamferDoubleV(CaptureAssistAlgoInput assistAlgoInput) {

		AssistAlgoResult assistAlgoResult = new AssistAlgoResult();

		ICaptureAssistWeldProfile profile = assistAlgoInput.getDataInput().getCaptureWeldProfile();
		AssistAnalysisInput algoInput = assistAlgoInput.getDataInput().getAlgoInput();
		CaptureAssistAnalysisInputUser userInput = assistAlgoInput.getDataInput().getUserInput();

		// Candidates come from the lists for getPa1 and getPa2. Each list is filtered only once
		// against the used set, so indications claimed by earlier algorithms are excluded from the
		// start.
		List<CaptureAssistIndicationInput> aDataSetTmp = assistAlgoInput
				.getIndications(assistAlgoInput.getPa1());
		List<CaptureAssistIndicationInput> bDataSetTmp = assistAlgoInput
				.getIndications(assistAlgoInput.getPa2());

		List<CaptureAssistIndicationInput> aDataSet = new ArrayList<>();
		List<CaptureAssistIndicationInput> bDataSet = new ArrayList<>();

		for (CaptureAssistIndicationInput captureAssistIndicationInput : aDataSetTmp) {
			if (!assistAlgoInput.getUsed().contains(captureAssistIndicationInput))
				aDataSet.add(captureAssistIndicationInput);
		}
		for (CaptureAssistIndicationInput captureAssistIndicationInput : bDataSetTmp) {
			if (!assistAlgoInput.getUsed().contains(captureAssistIndicationInput))
				bDataSet.add(captureAssistIndicationInput);
		}

		// The builder recomputes each point on every call, so the repeated buildPointN calls below
		// yield equal, independent objects.
		ProfileDoubleVBuilder builder = new ProfileDoubleVBuilder(profile, userInput);

		List<CaptureBoundingBox> rects = new ArrayList<>();

		CapturePoint2D pt1 = builder.buildPoint1();
		CapturePoint2D pt3 = builder.buildPoint3();

		// Upper band of the first bevel: a box is added only when the examination-volume x (pt1)
		// lies beyond the axial-tolerance x (pt3), so the smaller x is passed first.
		if (pt1.getX() > pt3.getX()) {
			rects.add(new CaptureBoundingBox(pt3.getX(), pt1.getY(), pt1.getX(), pt3.getY()));
		}

		CapturePoint2D pt6 = builder.buildPoint6();
		CapturePoint2D pt8 = builder.buildPoint8();

		// Mirror of the pt1/pt3 box. Since pt6 and pt8 are pt3 and pt1 with x negated, this test
		// holds exactly when the previous one does, and both boxes are added together.
		if (pt6.getX() > pt8.getX()) {
			rects.add(new CaptureBoundingBox(pt8.getX(), pt8.getY(), pt6.getX(), pt6.getY()));
		}

		CapturePoint2D pt9 = builder.buildPoint9();
		CapturePoint2D pt11 = builder.buildPoint11();

		// Second band, using points 9 and 11. Its mirror test on pt14/pt16 below is likewise
		// equivalent, so these boxes also come in a pair.
		if (pt9.getX() > pt11.getX()) {
			rects.add(new CaptureBoundingBox(pt11.getX(), pt9.getY(), pt9.getX(), pt11.getY()));
		}

		CapturePoint2D pt14 = builder.buildPoint14();
		CapturePoint2D pt16 = builder.buildPoint16();

		if (pt14.getX() > pt16.getX()) {
			rects.add(new CaptureBoundingBox(pt16.getX(), pt16.getY(), pt14.getX(), pt14.getY()));
		}

		// Eight areas, one per consecutive point pair. Their flags run false, true, true, false
		// within each group of four points, matching the V layout repeated for the second band.
		List<CaptureAssistWeldShape.Area> areas = new ArrayList<>();
		areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint1(), builder.buildPoint2(), false));
		areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint3(), builder.buildPoint4(), true));
		areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint5(), builder.buildPoint6(), true));
		areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint7(), builder.buildPoint8(), false));
		areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint9(), builder.buildPoint10(), false));
		areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint11(), builder.buildPoint12(), true));
		areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint13(), builder.buildPoint14(), true));
		areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint15(), builder.buildPoint16(), false));

		// The zone receives the rectangles, the areas and all sixteen points in build order;
		// zone.isIn is the position test used during matching.
		CaptureAssistWeldShape zone = new CaptureAssistWeldShape(rects, areas, builder.getPoint2ds());

		// Each pass takes at most one match from each list. The loop ends after a pass with no
		// match in either list, and it always terminates because every productive pass removes at
		// least one element from a finite list.
		boolean process = true;
		while (process) {
			process = false;

			CaptureAssistIndicationInput ai = existDoubleV(aDataSet, profile, algoInput, zone, userInput);
			CaptureAssistIndicationInput bj = existDoubleV(bDataSet, profile, algoInput, zone, userInput);

			// A match becomes a group of exactly one indication. It is marked used on the shared
			// input and removed locally, so the next pass finds the next qualifying entry.
			if (ai != null) {
				AssistAlgoGroupement assistAlgoGroupement = new AssistAlgoGroupement();
				assistAlgoGroupement.classification = getTypeClassification();
				assistAlgoGroupement.indications.add(ai.getCaptureIndication());
				assistAlgoResult.assistAlgoGroupements.add(assistAlgoGroupement);
				assistAlgoInput.addUsed(ai);
				aDataSet.remove(ai);
				process = true;
			}
			if (bj != null) {
				AssistAlgoGroupement assistAlgoGroupement = new AssistAlgoGroupement();
				assistAlgoGroupement.classification = getTypeClassification();
				assistAlgoGroupement.indications.add(bj.getCaptureIndication());
				assistAlgoInput.addUsed(bj);
				assistAlgoResult.assistAlgoGroupements.add(assistAlgoGroupement);
				bDataSet.remove(bj);
				process = true;
			}

		}

		return assistAlgoResult;

	}

	/**
	 * Builds the eight-point V zone, then groups qualifying indications one per group until
	 * neither filtered list yields another match.
	 */
	private AssistAlgoResult processChamferV(CaptureAssistAlgoInput assistAlgoInput) {

		AssistAlgoResult assistAlgoResult = new AssistAlgoResult();

		ICaptureAssistWeldProfile profile = assistAlgoInput.getDataInput().getCaptureWeldProfile();
		AssistAnalysisInput algoInput = assistAlgoInput.getDataInput().getAlgoInput();
		CaptureAssistAnalysisInputUser userInput = assistAlgoInput.getDataInput().getUserInput();

		List<CaptureAssistIndicationInput> aDataSetTmp = assistAlgoInput
				.getIndications(assistAlgoInput.getPa1());
		List<CaptureAssistIndicationInput> bDataSetTmp = assistAlgoInput
				.getIndications(assistAlgoInput.getPa2());

		List<CaptureAssistIndicationInput> aDataSet = new ArrayList<>();
		List<CaptureAssistIndicationInput> bDataSet = new ArrayList<>();

		for (CaptureAssistIndicationInput captureAssistIndicationInput : aDataSetTmp) {
			if (!assistAlgoInput.getUsed().contains(captureAssistIndicationInput))
				aDataSet.add(captureAssistIndicationInput);
		}
		for (CaptureAssistIndicationInput captureAssistIndicationInput : bDataSetTmp) {
			if (!assistAlgoInput.getUsed().contains(captureAssistIndicationInput))
				bDataSet.add(captureAssistIndicationInput);
		}

		// Worked example with G=2, T (getThikness)=20, S=2, alpha1=60, axial tolerance 1 and
		// examination volume 10: pt1=(11,22), pt2≈(20.24,38), pt3≈(9.24,38), pt4=(0,22).
		ProfileVBuilder builder = new ProfileVBuilder(profile, userInput);

		List<CaptureBoundingBox> rects = new ArrayList<>();

		CapturePoint2D pt1 = builder.buildPoint1();
		CapturePoint2D pt3 = builder.buildPoint3();

		// With the example values, 11 > 9.24, so the box spans x 9.24 to 11 and y 22 to 38. Its
		// mirror spans x -11 to -9.24.
		if (pt1.getX() > pt3.getX()) {
			rects.add(new CaptureBoundingBox(pt3.getX(), pt1.getY(), pt1.getX(), pt3.getY()));
		}

		CapturePoint2D pt6 = builder.buildPoint6();
		CapturePoint2D pt8 = builder.buildPoint8();

		if (pt6.getX() > pt8.getX()) {
			rects.add(new CaptureBoundingBox(pt8.getX(), pt8.getY(), pt6.getX(), pt6.getY()));
		}

		// Area pairs (1,2), (3,4), (5,6) and (7,8). Points 5 to 8 are the mirrored images of
		// points 4 to 1.
		List<CaptureAssistWeldShape.Area> areas = new ArrayList<>();
		areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint1(), builder.buildPoint2(), false));
		areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint3(), builder.buildPoint4(), true));
		areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint5(), builder.buildPoint6(), true));
		areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint7(), builder.buildPoint8(), false));

		CaptureAssistWeldShape zone = new CaptureAssistWeldShape(rects, areas, builder.getPoint2ds());

		// Same single-indication grouping loop as the double-V path, driven by existV.
		boolean process = true;
		while (process) {
			process = false;

			CaptureAssistIndicationInput ai = existV(aDataSet, profile, algoInput, zone, userInput);
			CaptureAssistIndicationInput bj = existV(bDataSet, profile, algoInput, zone, userInput);

			if (ai != null) {
				AssistAlgoGroupement assistAlgoGroupement = new AssistAlgoGroupement();
				assistAlgoGroupement.classification = getTypeClassification();
				assistAlgoGroupement.indications.add(ai.getCaptureIndication());
				assistAlgoResult.assistAlgoGroupements.add(assistAlgoGroupement);
				aDataSet.remove(ai);
				assistAlgoInput.addUsed(ai);
				process = true;
			}
			if (bj != null) {
				AssistAlgoGroupement assistAlgoGroupement = new AssistAlgoGroupement();
				assistAlgoGroupement.classification = getTypeClassification();
				assistAlgoGroupement.indications.add(bj.getCaptureIndication());
				assistAlgoResult.assistAlgoGroupements.add(assistAlgoGroupement);
				assistAlgoInput.addUsed(bj);
				bDataSet.remove(bj);
				process = true;
			}

		}

		return assistAlgoResult;

	}

	/**
	 * Returns the first indication in list order that meets every condition, or null for an empty
	 * list or when nothing qualifies. The threshold source named userinput is the
	 * AssistAnalysisInput, while the length rule comes from the user analysis input.
	 */
	private CaptureAssistIndicationInput existV(List<CaptureAssistIndicationInput> dataSet,
			ICaptureAssistWeldProfile profile, AssistAnalysisInput userinput, ICaptureAssistWeldShape zone,
			CaptureAssistAnalysisInputUser analysisUserInput) {
		for (CaptureAssistIndicationInput ai : dataSet) {

			// Amplitude must strictly exceed the configured threshold; equality fails.
			boolean c1 = ai.getAmpMax() > userinput.getAMaxLSWF();
			// The absolute tilt must be within 6.5 of alpha1. With alpha1=60, a tilt of -55 passes
			// (|55-60|=5), while 50 fails (10).
			boolean c2 = Math.abs(Math.abs(ai.getTiltEllipse()) - profile.getAlpha1()) <= 6.5;
			// The length must be at least twice the punctual length; with a punctual length of 3,
			// a length of 6 passes.
			boolean c3 = ai.getLength() >= analysisUserInput.getPunctualLength() * 2;
			// The position test uses the ellipse x and z against the zone built by the caller.
			boolean c4 = zone.isIn(ai.getxEllipse(), ai.getzEllipse());
			// tilt direction must match the side of the weld axis
			boolean c5 = ((ai.getxEllipse() < 0 && signTilt(ai.getTiltEllipse()) < 0)
					|| (ai.getxEllipse() >= 0 && signTilt(ai.getTiltEllipse()) >= 0));

			// All five conditions must hold.
			if (c1 && c2 && c3 && c4 && c5)
				return ai;
		}
		return null;
	}

	/**
	 * Same checks as existV, except that the tilt may match either alpha1 or alpha2 within 6.5.
	 */
	private CaptureAssistIndicationInput existDoubleV(List<CaptureAssistIndicationInput> dataSet,
			ICaptureAssistWeldProfile profile, AssistAnalysisInput userinput, ICaptureAssistWeldShape zone,
			CaptureAssistAnalysisInputUser userAnalysisInput) {

		for (CaptureAssistIndicationInput ai : dataSet) {

			boolean c1 = ai.getAmpMax() > userinput.getAMaxLSWF();
			boolean c2 = Math.abs(Math.abs(ai.getTiltEllipse()) - profile.getAlpha1()) <= 6.5;
			// With alpha1=60 and alpha2=40, a tilt of 42 fails c2 but passes c3, so it is accepted
			// on the tilt rule.
			boolean c3 = Math.abs(Math.abs(ai.getTiltEllipse()) - profile.getAlpha2()) <= 6.5;

			boolean c4 = ai.getLength() >= userAnalysisInput.getPunctualLength() * 2;
			boolean c5 = zone.isIn(ai.getxEllipse(), ai.getzEllipse());
			// tilt direction must match the side of the weld axis
			boolean c6 = ((ai.getxEllipse() < 0 && signTilt(ai.getTiltEllipse()) < 0)
					|| (ai.getxEllipse() >= 0 && signTilt(ai.getTiltEllipse()) >= 0));

			// The tilt alternatives are ORed; every other condition is required.
			if (c1 && (c2 || c3) && c4 && c5 && c6)
				return ai;

		}
		return null;
	}

	/**
	 * Computes the V zone corners from profile dimensions and user tolerances, holding no cached
	 * state. Points 1 to 4 lie on the positive-x side, and points 5 to 8 are their mirror across
	 * x=0.
	 */
	private static class ProfileVBuilder {
		final ICaptureAssistWeldProfile profile;
		final CaptureAssistAnalysisInputUser userinput;

		public ProfileVBuilder(ICaptureAssistWeldProfile profile, CaptureAssistAnalysisInputUser userinput) {
			this.userinput = userinput;
			this.profile = profile;
		}

		/**
		 * The order 1 to 8 matters: it is the point list handed to the zone.
		 */
		public List<CapturePoint2D> getPoint2ds() {
			List<CapturePoint2D> point2ds = new ArrayList<>();
			point2ds.add(buildPoint1());
			point2ds.add(buildPoint2());
			point2ds.add(buildPoint3());
			point2ds.add(buildPoint4());
			point2ds.add(buildPoint5());
			point2ds.add(buildPoint6());
			point2ds.add(buildPoint7());
			point2ds.add(buildPoint8());
			return point2ds;
		}

		/**
		 * Points 8, 7, 6 and 5 negate the x of points 1, 2, 3 and 4 and keep their y.
		 */
		public CapturePoint2D buildPoint8() {
			CapturePoint2D pt = buildPoint1();
			return new CapturePoint2D(-pt.getX(), pt.getY());
		}

		public CapturePoint2D buildPoint7() {
			CapturePoint2D pt = buildPoint2();
			return new CapturePoint2D(-pt.getX(), pt.getY());
		}

		public CapturePoint2D buildPoint6() {
			CapturePoint2D pt = buildPoint3();
			return new CapturePoint2D(-pt.getX(), pt.getY());
		}

		public CapturePoint2D buildPoint5() {
			CapturePoint2D pt = buildPoint4();
			return new CapturePoint2D(-pt.getX(), pt.getY());
		}

		/**
		 * Inner corner of the lower edge: half the gap less the axial tolerance, at depth T+S. The
		 * example gives (1-1, 22) = (0, 22).
		 */
		public CapturePoint2D buildPoint4() {
			double x = profile.getG() / 2.0;
			x = x - userinput.getAxialTolerance();
			double y = profile.getThikness() + profile.getS();
			return new CapturePoint2D(x, y);
		}

		/**
		 * Shifts half the gap by the bevel offset (0.9T-S)·tan(alpha1/2), then subtracts the axial
		 * tolerance, at depth 1.9T. The example gives 16·0.5774 ≈ 9.24, so x ≈ 9.24 and y = 38.
		 */
		public CapturePoint2D buildPoint3() {
			double x = profile.getG() / 2.0;
			x = x + (0.90 * profile.getThikness() - profile.getS()) * Math.tan(Math.toRadians(profile.getAlpha1() / 2));
			x = x - userinput.getAxialTolerance();
			double y = 1.90 * profile.getThikness();
			return new CapturePoint2D(x, y);
		}

		/**
		 * Same bevel offset as point 3, but it adds the examination volume instead of subtracting
		 * the tolerance: about 1 + 9.24 + 10 = 20.24.
		 */
		public CapturePoint2D buildPoint2() {
			double x = profile.getG() / 2.0;
			x = x + (0.90 * profile.getThikness() - profile.getS()) * Math.tan(Math.toRadians(profile.getAlpha1() / 2));
			x = x + userinput.getExaminatonVolume();
			double y = 1.90 * profile.getThikness();
			return new CapturePoint2D(x, y);
		}

		/**
		 * Outer corner of the lower edge: half the gap plus the examination volume, at depth T+S.
		 */
		public CapturePoint2D buildPoint1() {
			double x = profile.getG() / 2.0;
			x = x + userinput.getExaminatonVolume();
			double y = profile.getThikness() + profile.getS();
			return new CapturePoint2D(x, y);
		}
	}


	/**
	 * Double-V zone built from two stacked bands. Points 1 to 4 use alpha2 between depths T-H+S/2
	 * and 0.9T, and points 9 to 12 use alpha1 between T+H+S/2 and 1.9T. Each band has its mirror
	 * image.
	 */
	private static class ProfileDoubleVBuilder {
		final ICaptureAssistWeldProfile profile;
		final CaptureAssistAnalysisInputUser userinput;

		public ProfileDoubleVBuilder(ICaptureAssistWeldProfile profile, CaptureAssistAnalysisInputUser userinput) {
			this.userinput = userinput;
			this.profile = profile;
		}

		public List<CapturePoint2D> getPoint2ds() {

			List<CapturePoint2D> point2ds = new ArrayList<>();

			point2ds.add(buildPoint1());
			point2ds.add(buildPoint2());
			point2ds.add(buildPoint3());
			point2ds.add(buildPoint4());
			point2ds.add(buildPoint5());
			point2ds.add(buildPoint6());
			point2ds.add(buildPoint7());
			point2ds.add(buildPoint8());
			point2ds.add(buildPoint9());
			point2ds.add(buildPoint10());
			point2ds.add(buildPoint11());
			point2ds.add(buildPoint12());
			point2ds.add(buildPoint13());
			point2ds.add(buildPoint14());
			point2ds.add(buildPoint15());
			point2ds.add(buildPoint16());

			return point2ds;
		}

		/**
		 * Points 16 to 13 mirror points 9 to 12, matching the mirroring of 8 to 5 from 1 to 4.
		 */
		public CapturePoint2D buildPoint16() {
			CapturePoint2D pt = buildPoint9();
			return new CapturePoint2D(-pt.getX(), pt.getY());
		}

		public CapturePoint2D buildPoint15() {
			CapturePoint2D pt = buildPoint10();
			return new CapturePoint2D(-pt.getX(), pt.getY());
		}

		public CapturePoint2D buildPoint14() {
			CapturePoint2D pt = buildPoint11();
			return new CapturePoint2D(-pt.getX(), pt.getY());
		}

		public CapturePoint2D buildPoint13() {
			CapturePoint2D pt = buildPoint12();
			return new CapturePoint2D(-pt.getX(), pt.getY());
		}

		/**
		 * Example with T=20, H=8, S=2, G=2 and axial tolerance 1: y = 20+8+1 = 29, x = 0.
		 */
		public CapturePoint2D buildPoint12() {
			double x = profile.getG() / 2.0;
			x = x - userinput.getAxialTolerance();
			double y = profile.getThikness() + profile.getH() + profile.getS() / 2.0;
			return new CapturePoint2D(x, y);
		}

		/**
		 * Uses the alpha1 bevel over the height T-H-S/2. The example gives 11·tan(30°) ≈ 6.35, so
		 * x ≈ 6.35 at y = 38.
		 */
		public CapturePoint2D buildPoint11() {
			double x = profile.getG() / 2.0;
			x = x + (profile.getThikness() - profile.getH() - profile.getS() / 2.0)
					* Math.tan(Math.toRadians(profile.getAlpha1() / 2));
			x = x - userinput.getAxialTolerance();
			double y = 1.90 * profile.getThikness();

			return new CapturePoint2D(x, y);
		}

		public CapturePoint2D buildPoint10() {
			double x = profile.getG() / 2.0;
			x = x + (profile.getThikness() - profile.getH() - profile.getS() / 2.0)
					* Math.tan(Math.toRadians(profile.getAlpha1() / 2));
			x = x + userinput.getExaminatonVolume();
			double y = 1.90 * profile.getThikness();

			return new CapturePoint2D(x, y);
		}

		public CapturePoint2D buildPoint9() {
			double x = profile.getG() / 2.0;
			x = x + userinput.getExaminatonVolume();
			double y = profile.getThikness() + profile.getH() + profile.getS() / 2.0;
			return new CapturePoint2D(x, y);
		}

		public CapturePoint2D buildPoint8() {
			CapturePoint2D pt = buildPoint1();
			return new CapturePoint2D(-pt.getX(), pt.getY());
		}

		public CapturePoint2D buildPoint7() {
			CapturePoint2D pt = buildPoint2();
			return new CapturePoint2D(-pt.getX(), pt.getY());
		}

		public CapturePoint2D buildPoint6() {
			CapturePoint2D pt = buildPoint3();
			return new CapturePoint2D(-pt.getX(), pt.getY());
		}

		public CapturePoint2D buildPoint5() {
			CapturePoint2D pt = buildPoint4();
			return new CapturePoint2D(-pt.getX(), pt.getY());
		}

		/**
		 * Same example values give y = 20-8+1 = 13 at x = 0.
		 */
		public CapturePoint2D buildPoint4() {

			double x = profile.getG() / 2.0;
			x = x - userinput.getAxialTolerance();
			double y = profile.getThikness() - profile.getH() + profile.getS() / 2.0;

			return new CapturePoint2D(x, y);
		}

		/**
		 * Uses the alpha2 bevel over the height H-S/2. With alpha2=60, the example gives 7·0.5774
		 * ≈ 4.04, so x ≈ 4.04 at y = 18.
		 */
		public CapturePoint2D buildPoint3() {
			// P3
			double x = profile.getG() / 2.0;
			x = x + (profile.getH() - profile.getS() / 2.0) * Math.tan(Math.toRadians(profile.getAlpha2() / 2));
			x = x - userinput.getAxialTolerance();
			double y = 0.90 * profile.getThikness();

			return new CapturePoint2D(x, y);
		}

		public CapturePoint2D buildPoint2() {
			double x = profile.getG() / 2.0;
			x = x + (profile.getH() - profile.getS() / 2.0) * Math.tan(Math.toRadians(profile.getAlpha2() / 2));
			x = x + userinput.getExaminatonVolume();
			double y = 0.90 * profile.getThikness();

			return new CapturePoint2D(x, y);
		}

		/**
		 * Outer corner: half the gap plus the examination volume, at the same depth as point 4.
		 */
		public CapturePoint2D buildPoint1() {
			double x = profile.getG() / 2.0;
			x = x + userinput.getExaminatonVolume();
			double y = profile.getThikness() - profile.getH() + profile.getS() / 2.0;

			return new CapturePoint2D(x, y);
		}
	}  

}
