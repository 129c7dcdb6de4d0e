/*
 * Sorts indications from two lists (those returned for getPa1 and getPa2) into groupements
 * carrying this algorithm's classification. An indication qualifies if it meets amplitude, tilt,
 * length, zone and left/right rules. process checks the weld profile and takes the single-V or
 * double-V path. Each path builds a geometric zone from profile measurements through a nested
 * builder, then repeatedly takes the first match from each list. The used collection on the input
 * is shared state: indications already in it are skipped, and each match is added to it so later
 * passes and any later algorithm skip it.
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
 * Each matching indication becomes its own groupement with one indication, so a result may hold
 * any number of groupements, including none.
 */
public class CaptureAssistAlgoSideWallCrack extends ACaptureAssistAlgo {

    public CaptureAssistAlgoSideWallCrack() {
        // The classification given here is what getTypeClassification returns when the groupements
        // are labelled.
        super(CaptureAssistClassificationUtil.CaptureTypeClassification.SideWallCrack);
    }

    @Override
    public AssistAlgoResult process(CaptureAssistAlgoInput assistAlgoInput) {


        // The V check runs first, so a profile reporting both flags takes the single-V path.
        if (assistAlgoInput.getDataInput().getCaptureWeldProfile().isChamferV()) {
            return processChamferV(assistAlgoInput);
        } else if (assistAlgoInput.getDataInput().getCaptureWeldProfile().isChamferDoubleV()) {
            return processChamferDoubleV(assistAlgoInput);
        }
        // A profile that is neither V nor double V aborts with an unchecked exception with no
        // message, so callers must only pass those two profile kinds.
        throw new RuntimeException();
    }

    private AssistAlgoResult processChamferDoubleV(final CaptureAssistAlgoInput assistAlgoInput) {
        AssistAlgoResult assistAlgoResult = new AssistAlgoResult();

        ICaptureAssistWeldProfile profile = assistAlgoInput.getDataInput().getCaptureWeldProfile();
        AssistAnalysisInput algoInput = assistAlgoInput.getDataInput().getAlgoInput();
        CaptureAssistAnalysisInputUser userInput = assistAlgoInput.getDataInput().getUserInput();
        // The two lists are handled independently; a match in one never removes anything from the
        // other.
        List<CaptureAssistIndicationInput> aDataSetTmp = assistAlgoInput.getIndications(assistAlgoInput.getPa1());
        List<CaptureAssistIndicationInput> bDataSetTmp = assistAlgoInput.getIndications(assistAlgoInput.getPa2());

        List<CaptureAssistIndicationInput> aDataSet = new ArrayList<>();
        List<CaptureAssistIndicationInput> bDataSet = new ArrayList<>();
        // Copying into fresh lists drops indications already claimed and lets the loop below
        // remove matches without touching the lists getIndications returned.
        for (CaptureAssistIndicationInput input : aDataSetTmp) {
            if (!assistAlgoInput.getUsed().contains(input)) {
                aDataSet.add(input);
            }
        }
        for (CaptureAssistIndicationInput input : bDataSetTmp) {
            if (!assistAlgoInput.getUsed().contains(input)) {
                bDataSet.add(input);
            }
        }
        ProfileDoubleVBuilder builder = new ProfileDoubleVBuilder(profile, userInput);

        // Solid Rectangle
        List<CaptureBoundingBox> rects = new ArrayList<>();
        // A rectangle is added only when point 1 lies right of point 3. Example with G=2,
        // tolerance 1, thickness 10, H=3, S=2, alpha2=60: point 1 is (2, 8) and point 3 is (1.155,
        // 9), so the rectangle spans x 1.155 to 2 and y 8 to 9.
        CapturePoint2D pt1 = builder.buildPoint1();
        CapturePoint2D pt3 = builder.buildPoint3();
        if (pt1.getX() > pt3.getX()) {
            rects.add(new CaptureBoundingBox(pt3.getX(), pt1.getY(), pt1.getX(), pt3.getY()));

        }
        CapturePoint2D pt6 = builder.buildPoint6();
        CapturePoint2D pt8 = builder.buildPoint8();
        // Points 6 and 8 mirror 3 and 1 across x=0, so this test is true exactly when the one
        // above is; the two rectangles are added together or not at all.
        if (pt6.getX() > pt8.getX()) {
            rects.add(new CaptureBoundingBox(pt8.getX(), pt8.getY(), pt6.getX(), pt6.getY()));
        }
        CapturePoint2D pt9 = builder.buildPoint9();
        CapturePoint2D pt11 = builder.buildPoint11();
        // Same test for the upper chamfer points; with the example values plus alpha1=60, point 9
        // is (2, 14) and point 11 is (3.46, 19), so no rectangle is added here.
        if (pt9.getX() > pt11.getX()) {
            rects.add(new CaptureBoundingBox(pt11.getX(), pt9.getY(), pt9.getX(), pt11.getY()));
        }
        CapturePoint2D pt14 = builder.buildPoint14();
        CapturePoint2D pt16 = builder.buildPoint16();
        if (pt14.getX() > pt16.getX()) {
            rects.add(new CaptureBoundingBox(pt16.getX(), pt16.getY(), pt14.getX(), pt14.getY()));
        }

        /**
         * Area
         */
        List<CaptureAssistWeldShape.Area> areas = new ArrayList<>();
        // Each area pairs two points on the same side. Pairs flagged false use the points shifted
        // away from x=0 by the axial tolerance, and pairs flagged true use those shifted toward
        // it. Together the two pairs on one side are 2 × tolerance apart in x.
        areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint1(), builder.buildPoint2(), false));
        areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint3(), builder.buildPoint4(), true));
        areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint5(), builder.buildPoint6(), true));
        areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint7(), builder.buildPoint8(), false));

        areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint9(), builder.buildPoint10(), false));
        areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint11(), builder.buildPoint12(), true));
        areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint13(), builder.buildPoint14(), true));
        areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint15(), builder.buildPoint16(), false));

        // The zone's isIn test is what the selection methods use to decide whether an indication's
        // ellipse centre lies inside the shape built here.
        CaptureAssistWeldShape zone = new CaptureAssistWeldShape(rects, areas, builder.getPoint2ds());
        boolean process = true;
        // Each pass takes at most one indication from each list and repeats while either list
        // produced a match. It ends because every match is removed from its list, so the lists
        // only shrink.
        while (process) {
            process = false;

            // Both lookups happen before either list changes, so each pass judges both lists
            // against the same zone.
            CaptureAssistIndicationInput ai = existDoubleV(aDataSet, profile, algoInput, zone, userInput);
            CaptureAssistIndicationInput bj = existDoubleV(bDataSet, profile, algoInput, zone, userInput);

            if (ai != null) {
                AssistAlgoGroupement assistAlgoGroupement = new AssistAlgoGroupement();
                assistAlgoGroupement.classification = getTypeClassification();
                assistAlgoGroupement.indications.add(ai.getCaptureIndication());
                assistAlgoResult.assistAlgoGroupements.add(assistAlgoGroupement);
                // Removal from the local list stops the same indication from being found again.
                // addUsed publishes it to the shared used collection so later filtering skips it.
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

    private AssistAlgoResult processChamferV(final CaptureAssistAlgoInput assistAlgoInput) {

        AssistAlgoResult assistAlgoResult = new AssistAlgoResult();

        ICaptureAssistWeldProfile profile = assistAlgoInput.getDataInput().getCaptureWeldProfile();
        AssistAnalysisInput algoInput = assistAlgoInput.getDataInput().getAlgoInput();
        CaptureAssistAnalysisInputUser userInput = assistAlgoInput.getDataInput().getUserInput();
        List<CaptureAssistIndicationInput> aDataSetTmp = assistAlgoInput.getIndications(assistAlgoInput.getPa1());
        List<CaptureAssistIndicationInput> bDataSetTmp = assistAlgoInput.getIndications(assistAlgoInput.getPa2());

        List<CaptureAssistIndicationInput> aDataSet = new ArrayList<>();
        List<CaptureAssistIndicationInput> bDataSet = new ArrayList<>();
        for (CaptureAssistIndicationInput input : aDataSetTmp) {
            if (!assistAlgoInput.getUsed().contains(input)) {
                aDataSet.add(input);
            }
        }
        for (CaptureAssistIndicationInput input : bDataSetTmp) {
            if (!assistAlgoInput.getUsed().contains(input)) {
                bDataSet.add(input);
            }
        }
        // The single-V shape has eight points and at most two rectangles, one per side.
        ProfileVBuilder builder = new ProfileVBuilder(profile, userInput);

        // Solid Rectangle
        List<CaptureBoundingBox> rects = new ArrayList<>();
        CapturePoint2D point1 = builder.buildPoint1();
        CapturePoint2D point3 = builder.buildPoint3();
        if (point1.getX() > point3.getX()) {
            rects.add(new CaptureBoundingBox(point3.getX(), point1.getY(), point1.getX(), point3.getY()));

        }
        CapturePoint2D point6 = builder.buildPoint6();
        CapturePoint2D point8 = builder.buildPoint8();
        if (point6.getX() > point8.getX()) {
            rects.add(new CaptureBoundingBox(point8.getX(), point8.getY(), point6.getX(), point6.getY()));
        }

        /**
         * Area
         */
        List<CaptureAssistWeldShape.Area> areas = new ArrayList<>();
        areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint1(), builder.buildPoint2(), false));
        areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint3(), builder.buildPoint4(), true));
        areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint5(), builder.buildPoint6(), true));
        areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint7(), builder.buildPoint8(), false));

        CaptureAssistWeldShape zone = new CaptureAssistWeldShape(rects, areas, builder.getPoint2ds());
        boolean process = true;
        while (process) {
            process = false;

            // Like the double-V loop, matches come out in list order, since existV returns the
            // first qualifying entry.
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
                bDataSet.remove(bj);
                assistAlgoInput.addUsed(bj);
                process = true;
            }
        }
        return assistAlgoResult;
    }


    /**
     * Returns the first indication meeting all five rules, or null if none does or the list is
     * empty. The parameter named userinput is the analysis input that supplies the amplitude
     * threshold; the punctual length comes from analysisUserInput.
     */
    private CaptureAssistIndicationInput existV(final List<CaptureAssistIndicationInput> dataSet,
                                                final ICaptureAssistWeldProfile profile,
                                                final AssistAnalysisInput userinput,
                                                final ICaptureAssistWeldShape zone,
                                                final CaptureAssistAnalysisInputUser analysisUserInput) {
        for (CaptureAssistIndicationInput ai : dataSet) {
            boolean c1 = ai.getAmpMax() >= userinput.getAMaxLSWF();
            // The tilt sign is ignored here. With alpha1=30, a tilt of -45 passes (|45-30|=15) and
            // a tilt of 55 fails (25 > 20).
            boolean c2 = Math.abs(Math.abs(ai.getTiltEllipse()) - profile.getAlpha1()) <= 20.0;
            // The length must reach twice the punctual length; with a punctual length of 3, a
            // length of 5.9 fails and 6 passes.
            boolean c3 = ai.getLength() >= analysisUserInput.getPunctualLength() * 2;

            boolean c4 = zone.isIn(ai.getxEllipse(), ai.getzEllipse());
            // A centre with negative x needs a negative signTilt result; any other centre needs a
            // non-negative one, so x exactly 0 counts as the right side.
            boolean c5 = (ai.getxEllipse() < 0 && signTilt(ai.getTiltEllipse()) < 0) || (ai.getxEllipse() >= 0 && signTilt(ai.getTiltEllipse()) >= 0); // Constraint gauche / droite
            if (c1 && c2 && c3 && c4 && c5) {
                return ai;
            }
        }
        return null;
    }

    /**
     * Same rules as existV, except the tilt may be within 20 degrees of either alpha1 or alpha2.
     */
    private CaptureAssistIndicationInput existDoubleV(final List<CaptureAssistIndicationInput> dataSet,
                                                      final ICaptureAssistWeldProfile profile,
                                                      final AssistAnalysisInput userinput,
                                                      final ICaptureAssistWeldShape zone,
                                                      final CaptureAssistAnalysisInputUser analysisUserInput) {
        for (CaptureAssistIndicationInput ai : dataSet) {
            boolean c1 = ai.getAmpMax() >= userinput.getAMaxLSWF();
            boolean c2 = Math.abs(Math.abs(ai.getTiltEllipse()) - profile.getAlpha1()) <= 20.0;
            boolean c3 = Math.abs(Math.abs(ai.getTiltEllipse()) - profile.getAlpha2()) <= 20.0;
            boolean c4 = ai.getLength() >= analysisUserInput.getPunctualLength() * 2;

            boolean c5 = zone.isIn(ai.getxEllipse(), ai.getzEllipse());
            boolean c6 = (ai.getxEllipse() < 0 && signTilt(ai.getTiltEllipse()) < 0) || (ai.getxEllipse() >= 0 && signTilt(ai.getTiltEllipse()) >= 0); // Constraint gauche / droite
            // The tilt rule passes when either angle matches; with alpha1=30 and alpha2=60, a tilt
            // of 50 fails the first and passes the second.
            if (c1 && (c2 || c3) && c4 && c5 && c6) {
                return ai;
            }
        }
        return null;
    }




    /**
     * Holds the profile and user settings and computes points on demand. Points 1–4 are computed
     * on the right side and points 5–8 are their mirrors with x negated. Each call recomputes a
     * new point, so repeated calls give equal but separate objects.
     */
    private static class ProfileVBuilder {
        final ICaptureAssistWeldProfile profile;
        final CaptureAssistAnalysisInputUser userinput;

        public ProfileVBuilder(ICaptureAssistWeldProfile profile, CaptureAssistAnalysisInputUser userinput) {
            this.userinput = userinput;
            this.profile = profile;
        }

        /**
         * The points are listed in number order, 1 to 8, which runs up the right side then back
         * down the left.
         */
        public List<CapturePoint2D> getPoint2ds() {
            List<CapturePoint2D> point2ds = new ArrayList<>();
            point2ds.add(this.buildPoint1());
            point2ds.add(this.buildPoint2());
            point2ds.add(this.buildPoint3());
            point2ds.add(this.buildPoint4());
            point2ds.add(this.buildPoint5());
            point2ds.add(this.buildPoint6());
            point2ds.add(this.buildPoint7());
            point2ds.add(this.buildPoint8());
            return point2ds;
        }

        /**
         * Point 8 mirrors point 1, 7 mirrors 2, 6 mirrors 3 and 5 mirrors 4, each keeping the same
         * y.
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
         * Point 4 shares point 1's height but is shifted toward x=0 by the tolerance. With G=2,
         * tolerance 1, thickness 10 and S=2 it is (0, 12).
         */
        public CapturePoint2D buildPoint4() {
            double x = this.profile.getG() / 2.;
            x -= userinput.getAxialTolerance();
            double y = this.profile.getThikness() + this.profile.getS();
            return new CapturePoint2D(x, y);
        }

        public CapturePoint2D buildPoint3() {
            double x = this.profile.getG() / 2.;
            // The offset grows with the height 0.9 × thickness − S times the tangent of half
            // alpha1. With thickness 10, S=2 and alpha1=60 it is 7 × 0.577 ≈ 4.04, giving x ≈ 4.04
            // once G/2=1 and tolerance 1 are applied.
            x += (0.9 * this.profile.getThikness() - this.profile.getS()) * Math.tan(Math.toRadians(this.profile.getAlpha1()) / 2.0);
            x -= userinput.getAxialTolerance();
            // The upper height is fixed at 1.9 × thickness, independent of G, S and the angle; 19
            // for thickness 10.
            double y = 1.9 * this.profile.getThikness();
            return new CapturePoint2D(x, y);
        }

        public CapturePoint2D buildPoint2() {
            double x = this.profile.getG() / 2.;
            // Point 2 is point 3 moved 2 × tolerance further from x=0, about 6.04 in the example
            // above.
            x += (0.9 * this.profile.getThikness() - this.profile.getS()) * Math.tan(Math.toRadians(this.profile.getAlpha1()) / 2.0);
            x += userinput.getAxialTolerance();
            double y = 1.9 * this.profile.getThikness();
            return new CapturePoint2D(x, y);
        }

        /**
         * Point 1 starts the outer edge at thickness + S; with the example values it is (2, 12).
         */
        public CapturePoint2D buildPoint1() {
            double x = this.profile.getG() / 2.;
            x += userinput.getAxialTolerance();
            double y = this.profile.getThikness() + this.profile.getS();
            return new CapturePoint2D(x, y);
        }


    }

    /**
     * Right-side points come in two groups of four. Points 1–4 use alpha2 and run from thickness −
     * H + S/2 up to 0.9 × thickness. Points 9–12 use alpha1 and run from thickness + H + S/2 up to
     * 1.9 × thickness. Points 5–8 and 13–16 are the mirrors with x negated.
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
            point2ds.add(this.buildPoint1());
            point2ds.add(this.buildPoint2());
            point2ds.add(this.buildPoint3());
            point2ds.add(this.buildPoint4());
            point2ds.add(this.buildPoint5());
            point2ds.add(this.buildPoint6());
            point2ds.add(this.buildPoint7());
            point2ds.add(this.buildPoint8());
            point2ds.add(this.buildPoint9());
            point2ds.add(this.buildPoint10());
            point2ds.add(this.buildPoint11());
            point2ds.add(this.buildPoint12());
            point2ds.add(this.buildPoint13());
            point2ds.add(this.buildPoint14());
            point2ds.add(this.buildPoint15());
            point2ds.add(this.buildPoint16());
            return point2ds;
        }

        /**
         * Point 16 mirrors 9, 15 mirrors 10, 14 mirrors 11 and 13 mirrors 12.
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

        public CapturePoint2D buildPoint12() {
            double x = this.profile.getG() / 2.;
            x -= userinput.getAxialTolerance();
            // Point 12 and point 9 both start at thickness + H + S/2, 14 for thickness 10, H=3,
            // S=2.
            double y = this.profile.getThikness() + this.profile.getH() + this.profile.getS() / 2.;
            return new CapturePoint2D(x, y);
        }

        public CapturePoint2D buildPoint11() {
            double x = this.profile.getG() / 2.;
            // The offset is (thickness − H − S/2) × tan(alpha1/2). With thickness 10, H=3, S=2 and
            // alpha1=60 it is 6 × 0.577 ≈ 3.46, so x ≈ 3.46 after G/2=1 and tolerance 1.
            x += (this.profile.getThikness() - this.profile.getH() - this.profile.getS() / 2.) * Math.tan(Math.toRadians(this.profile.getAlpha1() / 2.0));
            x -= userinput.getAxialTolerance();
            double y = 1.9 * this.profile.getThikness();
            return new CapturePoint2D(x, y);
        }

        public CapturePoint2D buildPoint10() {
            double x = this.profile.getG() / 2.;
            // Point 10 is point 11 moved 2 × tolerance further out, about 5.46 in the example
            // above.
            x += (this.profile.getThikness() - this.profile.getH() - this.profile.getS() / 2.) * Math.tan(Math.toRadians(this.profile.getAlpha1() / 2.0));
            x += userinput.getAxialTolerance();
            double y = 1.9 * this.profile.getThikness();
            return new CapturePoint2D(x, y);
        }

        public CapturePoint2D buildPoint9() {
            double x = this.profile.getG() / 2.;
            x += userinput.getAxialTolerance();
            double y = this.profile.getThikness() + this.profile.getH() + this.profile.getS() / 2.;
            return new CapturePoint2D(x, y);
        }

        /**
         * Point 8 mirrors 1, 7 mirrors 2, 6 mirrors 3 and 5 mirrors 4.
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

        public CapturePoint2D buildPoint4() {
            double x = this.profile.getG() / 2.;
            x -= userinput.getAxialTolerance();
            // Point 4 and point 1 start at thickness − H + S/2, which is 8 for thickness 10, H=3,
            // S=2.
            double y = this.profile.getThikness() - this.profile.getH() + this.profile.getS() / 2.;
            return new CapturePoint2D(x, y);
        }

        public CapturePoint2D buildPoint3() {
            double x = this.profile.getG() / 2.;
            // The offset is (H − S/2) × tan(alpha2/2); with H=3, S=2 and alpha2=60 that is 2 ×
            // 0.577 ≈ 1.155.
            x += (this.profile.getH() - this.profile.getS() / 2.) * Math.tan(Math.toRadians(this.profile.getAlpha2() / 2.0));
            x -= userinput.getAxialTolerance();
            // The top of the lower group is fixed at 0.9 × thickness; 9 for thickness 10.
            double y = 0.9 * this.profile.getThikness();
            return new CapturePoint2D(x, y);
        }

        public CapturePoint2D buildPoint2() {
            double x = this.profile.getG() / 2.;
            // Point 2 is point 3 moved 2 × tolerance further out, about 3.155 in the example
            // above.
            x += (this.profile.getH() - this.profile.getS() / 2.) * Math.tan(Math.toRadians(this.profile.getAlpha2() / 2.0));
            x += userinput.getAxialTolerance();
            double y = 0.9 * this.profile.getThikness();
            return new CapturePoint2D(x, y);
        }

        public CapturePoint2D buildPoint1() {
            double x = this.profile.getG() / 2.;
            // Point 1 is the outer start of the lower group; with the example values it is (2, 8).
            x += userinput.getAxialTolerance();
            double y = this.profile.getThikness() - this.profile.getH() + this.profile.getS() / 2.;
            return new CapturePoint2D(x, y);
        }
    }

}
