/*
 * Searches two lists of indications, one fetched for getPa1 and one for getPa2, for sets of four
 * that fit a pattern, and returns each set as a group labelled with this algorithm's
 * classification. The weld profile picks the path: a V chamfer gets one search, and a double V
 * chamfer gets an inner search followed by an outer one over the same lists. Each search first
 * builds a zone from eight points computed by a nested builder from profile dimensions and user
 * tolerances. It then loops: find a seed ai in the zone, a partner bj in the second list, another
 * first-list entry ak near ai, and a bl in the second list near ak and bj. Indications already in
 * the input's used set are skipped, and members of each completed group are added to that set and
 * dropped from the local lists.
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
 * Keeps no state between calls: lists, zones and cursors are locals of one process call. The only
 * effect outside the returned result is the addUsed calls on the input.
 */
public class CaptureAssistAlgoToeCrack extends ACaptureAssistAlgo {

    /**
     * Fixes the classification this algorithm reports; each group built below is labelled through
     * getTypeClassification().
     */
    public CaptureAssistAlgoToeCrack() {
        super(CaptureAssistClassificationUtil.CaptureTypeClassification.ToeCrack);
    }

    @Override
    public ICaptureAssistAlgo.AssistAlgoResult process(CaptureAssistAlgoInput assistAlgoInput) {
        // The profile shape picks the search. The V test comes first, so a profile answering true
        // to both is handled as a single V. A profile that is neither ends in an unchecked
        // RuntimeException with no message, which reaches the caller instead of an empty result.
        if (assistAlgoInput.getDataInput().getCaptureWeldProfile().isChamferV()) return processChamferV(assistAlgoInput);
        else if (assistAlgoInput.getDataInput().getCaptureWeldProfile().isChamferDoubleV())
            return processChamferDoubleV(assistAlgoInput);
        else
            throw new RuntimeException();

    }

    /**
     * Single V search: one zone built by ProfileVBuilder and one pass of the four-step match loop.
     * The result holds zero or more groups of four, in the order they were found.
     */
    private ICaptureAssistAlgo.AssistAlgoResult processChamferV(CaptureAssistAlgoInput assistAlgoInput) {
        ICaptureAssistAlgo.AssistAlgoResult assistAlgoResult = new ICaptureAssistAlgo.AssistAlgoResult();
        final ICaptureAssistWeldProfile profile = assistAlgoInput.getDataInput().getCaptureWeldProfile();
        final AssistAnalysisInput algoInput = assistAlgoInput.getDataInput().getAlgoInput();
        final CaptureAssistAnalysisInputUser userInput = assistAlgoInput.getDataInput().getUserInput();
        final CaptureAssistModelInput modelInput = assistAlgoInput.getDataInput().getModelInput();

        // Seeds ai and ak are only ever taken from the first list, and bj and bl only from the
        // second.
        List<CaptureAssistIndicationInput> aDataSetTmp = assistAlgoInput.getIndications(assistAlgoInput.getPa1());
        List<CaptureAssistIndicationInput> bDataSetTmp = assistAlgoInput.getIndications(assistAlgoInput.getPa2());

        List<CaptureAssistIndicationInput> aDataSet = new ArrayList<>();
        List<CaptureAssistIndicationInput> bDataSet = new ArrayList<>();

        // Copies only indications not yet in the used set, so anything grouped earlier on the same
        // input is ignored. The copies are local and mutable, which lets the loop remove matched
        // entries without removing anything from the lists getIndications returned.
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


        // Stays true while a seed ai is found; the loop stops only when existAi scans to the end
        // of aDataSet without a hit. A seed that yields no complete group still keeps the loop
        // going, because the cursor has already moved past it.
        boolean process = true;
        // Cursor into aDataSet shared with existAi: it is where the next seed search starts, and
        // existAi advances it past every entry it examines.
        StateIndex state = new StateIndex();
        ProfileVBuilder builder = new ProfileVBuilder(profile, userInput);

        // An axis-aligned box is added only when point 1 lies to the right of point 3. Example
        // with G=2, thickness 20, S=2, alpha1=60 (tan 30° ≈ 0.577), examination volume 10 and
        // axial tolerance 2: point 1 = (20.24, 38) and point 3 = (12.86, 46), so the box spans x
        // 12.86 to 20.24 and 38 to 46 in the second coordinate.
        List<CaptureBoundingBox> rects = new ArrayList<>();
        CapturePoint2D pt1 = builder.buildPoint1();
        CapturePoint2D pt3 = builder.buildPoint3();
        if (pt1.getX() > pt3.getX()) rects.add(new CaptureBoundingBox(pt3.getX(), pt1.getY(), pt1.getX(), pt3.getY()));

        CapturePoint2D pt6 = builder.buildPoint6();
        CapturePoint2D pt8 = builder.buildPoint8();
        // Mirror of the box above, since points 6 and 8 are points 3 and 1 with x negated; in the
        // example it spans x -20.24 to -12.86. Point 8 goes first here so the first corner still
        // has the smaller x.
        if (pt6.getX() > pt8.getX()) rects.add(new CaptureBoundingBox(pt8.getX(), pt8.getY(), pt6.getX(), pt6.getY()));


        // The four areas pair consecutive points 1-2, 3-4, 5-6 and 7-8; the outer two carry false
        // and the middle two true, and CaptureAssistWeldShape decides what that flag does.
        List<CaptureAssistWeldShape.Area> areas = new ArrayList<>();
        areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint1(), builder.buildPoint2(), false));
        areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint3(), builder.buildPoint4(), true));
        areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint5(), builder.buildPoint6(), true));
        areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint7(), builder.buildPoint8(), false));
        // Every buildPointN call recomputes its point from the profile, so the list passed through
        // getPoint2ds holds the same points used for the boxes and areas as long as profile and
        // user input are unchanged in between.
        CaptureAssistWeldShape zone = new CaptureAssistWeldShape(rects, areas, builder.getPoint2ds());

        while (process) {
            process = false;
            // The seed must be strictly above the detection threshold and inside the zone, tested
            // with its ellipse x and z.
            CaptureAssistIndicationInput ai = existAi(aDataSet, profile, algoInput, state, userInput, zone);
            if (ai != null) {
                process = true;
                // bj is the first b-list entry that passes existBj, so list order decides which
                // candidate wins when several qualify.
                CaptureAssistIndicationInput bj = existBj(bDataSet, ai, profile, algoInput, modelInput, userInput);
                if (bj != null) {
                    // ak is searched over the whole aDataSet, not from the cursor, so it may sit
                    // before or after ai in the list.
                    CaptureAssistIndicationInput ak = existAk(aDataSet, ai, profile, algoInput, modelInput);
                    if (ak != null) {
                        // bl must be near both ak and bj. If bj, ak or bl is missing, nothing is
                        // removed and the next iteration resumes from the entry after ai.
                        CaptureAssistIndicationInput bl = existBL(bDataSet, ak, bj, profile, algoInput, modelInput, userInput);
                        if (bl != null) {
                            {
                                //Group the four indications
                                ICaptureAssistAlgo.AssistAlgoGroupement assistAlgoGroupement = new ICaptureAssistAlgo.AssistAlgoGroupement();
                                assistAlgoGroupement.classification = getTypeClassification();
                                // Order inside a group is always ai, bj, ak, bl, whatever list
                                // positions they came from.
                                assistAlgoGroupement.indications.add(ai.getCaptureIndication());
                                assistAlgoGroupement.indications.add(bj.getCaptureIndication());
                                assistAlgoGroupement.indications.add(ak.getCaptureIndication());
                                assistAlgoGroupement.indications.add(bl.getCaptureIndication());
                                assistAlgoResult.assistAlgoGroupements.add(assistAlgoGroupement);
                            }
                            // Marking all four in the shared used set keeps later searches on the
                            // same input, such as the outer search after the inner one, from
                            // reusing them.
                            assistAlgoInput.addUsed(ai);
                            assistAlgoInput.addUsed(ak);
                            assistAlgoInput.addUsed(bj);
                            assistAlgoInput.addUsed(bl);
                            // The b-list has no cursor, so removal order among bj and bl does not
                            // matter.
                            bDataSet.remove(bl);
                            // The cursor is repaired before removal because indexOf must still
                            // find ai and ak. existAi left the cursor at ai's index plus one.
                            // Removing ai shifts later entries down one, and an ak lying before ai
                            // shifts them one more. Example: list e0, e1(ak), e2, e3(ai), e4
                            // leaves the cursor at 4; this line makes it 3, the decrement below
                            // makes it 2, and after removal e4 sits at index 2.
                            if (aDataSet.indexOf(ak) < aDataSet.indexOf(ai)) state.index--;
                            aDataSet.remove(ai);
                            aDataSet.remove(ak);
                            bDataSet.remove(bj);
                            // Accounts for ai's own removal, so the cursor lands on the entry that
                            // followed ai.
                            state.index--;
                            // Keeps the cursor from being a negative start index for existAi.
                            if (state.index < 0) state.index = 0;
                        }
                    }
                }
            }
        }
        return assistAlgoResult;
    }

    /**
     * Computes the eight points of the single V zone. Points 1 to 4 lie on the positive x side:
     * half the gap G plus a bevel offset, a depth term times the tangent of half alpha1, then
     * either plus the examination volume or minus the axial tolerance. Points 5 to 8 mirror points
     * 4 to 1 across x = 0, and nothing is cached.
     */
    private static class ProfileVBuilder {
        final ICaptureAssistWeldProfile profile;
        final CaptureAssistAnalysisInputUser userinput;

        public ProfileVBuilder(final ICaptureAssistWeldProfile profile, final CaptureAssistAnalysisInputUser userinput) {
            this.userinput = userinput;
            this.profile = profile;
        }


        /**
         * Returns a fresh list of points 1 to 8 in numeric order, recomputed on each call.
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
         * Points 8, 7, 6 and 5 are points 1, 2, 3 and 4 reflected across x = 0 with the same
         * second coordinate, which makes the zone symmetric about x = 0.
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
         * Same depth factor 0.9 and height as point 1, but the axial tolerance is subtracted
         * instead of the examination volume being added. With the example values it is (8.24, 38).
         */
        public CapturePoint2D buildPoint4() {
            double x = profile.getG() / 2.0;
            // The offset is (0.9·thickness − S)·tan(alpha1/2); in the example (18 − 2)·0.577 ≈
            // 9.24, giving a base x of about 10.24.
            x += (0.9 * profile.getThikness() - profile.getS()) * Math.tan(Math.toRadians(profile.getAlpha1() / 2.0));
            x -= userinput.getAxialTolerance();
            double y = 1.9 * profile.getThikness();
            return new CapturePoint2D(x, y);
        }

        /**
         * Depth factor 1.3 and height 2.3·thickness, minus the axial tolerance; the example gives
         * base 14.86 and point (12.86, 46).
         */
        public CapturePoint2D buildPoint3() {
            double x = profile.getG() / 2.0;
            x += (1.3 * profile.getThikness() - profile.getS()) * Math.tan(Math.toRadians(profile.getAlpha1() / 2.0));
            x -= userinput.getAxialTolerance();
            double y = 2.3 * profile.getThikness();
            return new CapturePoint2D(x, y);
        }

        /**
         * Shares point 3's offset and height but adds the examination volume; example (24.86, 46).
         */
        public CapturePoint2D buildPoint2() {
            double x = profile.getG() / 2.0;
            x += (1.3 * profile.getThikness() - profile.getS()) * Math.tan(Math.toRadians(profile.getAlpha1() / 2.0));
            x += userinput.getExaminatonVolume();
            double y = 2.3 * profile.getThikness();
            return new CapturePoint2D(x, y);
        }

        /**
         * Depth factor 0.9, height 1.9·thickness, plus the examination volume; example (20.24,
         * 38). Points 1 and 3 drive the box test in the search methods.
         */
        public CapturePoint2D buildPoint1() {
            double x = profile.getG() / 2.0;
            x += (0.9 * profile.getThikness() - profile.getS()) * Math.tan(Math.toRadians(profile.getAlpha1() / 2.0));
            x += userinput.getExaminatonVolume();
            double y = 1.9 * profile.getThikness();
            return new CapturePoint2D(x, y);
        }
    }


    /**
     * Double V search: copies the unused indications as the V path does, then runs the inner and
     * outer searches in turn on the same two lists and the same result.
     */
    private ICaptureAssistAlgo.AssistAlgoResult processChamferDoubleV(CaptureAssistAlgoInput assistAlgoInput) {
        ICaptureAssistAlgo.AssistAlgoResult assistAlgoResult = new ICaptureAssistAlgo.AssistAlgoResult();
        final ICaptureAssistWeldProfile profile = assistAlgoInput.getDataInput().getCaptureWeldProfile();
        final AssistAnalysisInput algoInput = assistAlgoInput.getDataInput().getAlgoInput();
        final CaptureAssistAnalysisInputUser userInput = assistAlgoInput.getDataInput().getUserInput();
        final CaptureAssistModelInput modelInput = assistAlgoInput.getDataInput().getModelInput();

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

        // inner runs first and removes its matches from aDataSet and bDataSet, so outer only sees
        // what inner left. Swapping these calls can change which groups are formed.
        inner(aDataSet, bDataSet, profile, algoInput, userInput, modelInput, assistAlgoResult, assistAlgoInput);
        outer(aDataSet, bDataSet, profile, algoInput, userInput, modelInput, assistAlgoResult, assistAlgoInput);


        return assistAlgoResult;
    }

    /**
     * Same loop as processChamferV, with the zone from ProfileDoubleVInnerBuilder and the inner
     * seed and partner tests; ak and bl use the shared existAk and existBL. It writes into the
     * passed-in result and lists instead of returning.
     */
    private void inner(List<CaptureAssistIndicationInput> aDataSet, List<CaptureAssistIndicationInput> bDataSet, ICaptureAssistWeldProfile profile, AssistAnalysisInput algoInput, CaptureAssistAnalysisInputUser userInput, CaptureAssistModelInput modelInput, ICaptureAssistAlgo.AssistAlgoResult assistAlgoResult, CaptureAssistAlgoInput assistAlgoInput) {
        boolean process = true;
        StateIndex state = new StateIndex();
        ProfileDoubleVInnerBuilder builder = new ProfileDoubleVInnerBuilder(profile, userInput);

        List<CaptureBoundingBox> rects = new ArrayList<>();
        CapturePoint2D pt1 = builder.buildPoint1();
        CapturePoint2D pt3 = builder.buildPoint3();
        // Inner points 1 and 3 share one base x, so this box exists whenever the examination
        // volume plus the axial tolerance is positive.
        if (pt1.getX() > pt3.getX()) rects.add(new CaptureBoundingBox(pt3.getX(), pt1.getY(), pt1.getX(), pt3.getY()));

        CapturePoint2D pt6 = builder.buildPoint6();
        CapturePoint2D pt8 = builder.buildPoint8();
        if (pt6.getX() > pt8.getX()) rects.add(new CaptureBoundingBox(pt8.getX(), pt8.getY(), pt6.getX(), pt6.getY()));


        List<CaptureAssistWeldShape.Area> areas = new ArrayList<>();
        areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint1(), builder.buildPoint2(), false));
        areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint3(), builder.buildPoint4(), true));
        areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint5(), builder.buildPoint6(), true));
        areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint7(), builder.buildPoint8(), false));
        CaptureAssistWeldShape zone = new CaptureAssistWeldShape(rects, areas, builder.getPoint2ds());

        while (process) {
            process = false;
            CaptureAssistIndicationInput ai = existVVInnerAi(aDataSet, profile, algoInput, state, userInput, zone);
            if (ai != null) {
                process = true;
                // The inner partner test looks for bj between 0.9 and 1.2 thickness in z, the same
                // heights the inner zone spans.
                CaptureAssistIndicationInput bj = existVVInnerBj(bDataSet, ai, profile, algoInput, modelInput, userInput);
                if (bj != null) {
                    CaptureAssistIndicationInput ak = existAk(aDataSet, ai, profile, algoInput, modelInput);
                    if (ak != null) {
                        CaptureAssistIndicationInput bl = existBL(bDataSet, ak, bj, profile, algoInput, modelInput, userInput);
                        if (bl != null) {
                            {
                                //Group the four indications
                                ICaptureAssistAlgo.AssistAlgoGroupement assistAlgoGroupement = new ICaptureAssistAlgo.AssistAlgoGroupement();
                                assistAlgoGroupement.classification = getTypeClassification();
                                assistAlgoGroupement.indications.add(ai.getCaptureIndication());
                                assistAlgoGroupement.indications.add(bj.getCaptureIndication());
                                assistAlgoGroupement.indications.add(ak.getCaptureIndication());
                                assistAlgoGroupement.indications.add(bl.getCaptureIndication());
                                assistAlgoResult.assistAlgoGroupements.add(assistAlgoGroupement);
                            }
                            assistAlgoInput.addUsed(ai);
                            assistAlgoInput.addUsed(ak);
                            assistAlgoInput.addUsed(bj);
                            assistAlgoInput.addUsed(bl);
                            bDataSet.remove(bl);
                            if (aDataSet.indexOf(ak) < aDataSet.indexOf(ai)) state.index--;
                            aDataSet.remove(ai);
                            aDataSet.remove(ak);
                            bDataSet.remove(bj);
                            state.index--;
                            if (state.index < 0) state.index = 0;
                        }
                    }
                }
            }
        }
    }

    /**
     * Outer counterpart of inner, using the ProfileDoubleVOuterBuilder zone and the outer seed and
     * partner tests, with its own cursor starting at zero.
     */
    private void outer(List<CaptureAssistIndicationInput> aDataSet, List<CaptureAssistIndicationInput> bDataSet, ICaptureAssistWeldProfile profile, AssistAnalysisInput algoInput, CaptureAssistAnalysisInputUser userInput, CaptureAssistModelInput modelInput, ICaptureAssistAlgo.AssistAlgoResult assistAlgoResult, CaptureAssistAlgoInput assistAlgoInput) {
        boolean process = true;
        StateIndex state = new StateIndex();
        ProfileDoubleVOuterBuilder builder = new ProfileDoubleVOuterBuilder(profile, userInput);

        List<CaptureBoundingBox> rects = new ArrayList<>();
        CapturePoint2D pt1 = builder.buildPoint1();
        CapturePoint2D pt3 = builder.buildPoint3();
        // As in the inner search, points 1 and 3 share one base x, so whether this box exists
        // depends only on the examination volume and axial tolerance.
        if (pt1.getX() > pt3.getX()) rects.add(new CaptureBoundingBox(pt3.getX(), pt1.getY(), pt1.getX(), pt3.getY()));

        CapturePoint2D pt6 = builder.buildPoint6();
        CapturePoint2D pt8 = builder.buildPoint8();
        if (pt6.getX() > pt8.getX()) rects.add(new CaptureBoundingBox(pt8.getX(), pt8.getY(), pt6.getX(), pt6.getY()));

        List<CaptureAssistWeldShape.Area> areas = new ArrayList<>();
        areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint1(), builder.buildPoint2(), false));
        areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint3(), builder.buildPoint4(), true));
        areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint5(), builder.buildPoint6(), true));
        areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint7(), builder.buildPoint8(), false));
        CaptureAssistWeldShape zone = new CaptureAssistWeldShape(rects, areas, builder.getPoint2ds());

        while (process) {
            process = false;
            CaptureAssistIndicationInput ai = existVVOuterAi(aDataSet, profile, algoInput, state, userInput, zone);
            if (ai != null) {
                process = true;
                // The outer partner band is 1.9 to 2.25 thickness, the same band existBj uses for
                // the single V.
                CaptureAssistIndicationInput bj = existVVOuterBj(bDataSet, ai, profile, algoInput, modelInput, userInput);
                if (bj != null) {
                    CaptureAssistIndicationInput ak = existAk(aDataSet, ai, profile, algoInput, modelInput);
                    if (ak != null) {
                        CaptureAssistIndicationInput bl = existBL(bDataSet, ak, bj, profile, algoInput, modelInput, userInput);
                        if (bl != null) {
                            {
                                //Group the four indications
                                ICaptureAssistAlgo.AssistAlgoGroupement assistAlgoGroupement = new ICaptureAssistAlgo.AssistAlgoGroupement();
                                assistAlgoGroupement.classification = getTypeClassification();
                                assistAlgoGroupement.indications.add(ai.getCaptureIndication());
                                assistAlgoGroupement.indications.add(bj.getCaptureIndication());
                                assistAlgoGroupement.indications.add(ak.getCaptureIndication());
                                assistAlgoGroupement.indications.add(bl.getCaptureIndication());
                                assistAlgoResult.assistAlgoGroupements.add(assistAlgoGroupement);
                            }
                            assistAlgoInput.addUsed(ai);
                            assistAlgoInput.addUsed(ak);
                            assistAlgoInput.addUsed(bj);
                            assistAlgoInput.addUsed(bl);
                            bDataSet.remove(bl);
                            if (aDataSet.indexOf(ak) < aDataSet.indexOf(ai)) state.index--;
                            aDataSet.remove(ai);
                            aDataSet.remove(ak);
                            bDataSet.remove(bj);
                            state.index--;
                            if (state.index < 0) state.index = 0;
                        }
                    }
                }
            }
        }
    }

    /**
     * Points of the inner double V zone: depth term H − S/2 with half of alpha2, heights 0.9 and
     * 1.2 thickness. Unlike the single V builder, all four positive-x points share one base x and
     * differ only by the added examination volume or the subtracted axial tolerance.
     */
    private static class ProfileDoubleVInnerBuilder {
        final ICaptureAssistWeldProfile profile;
        final CaptureAssistAnalysisInputUser userinput;


        public ProfileDoubleVInnerBuilder(final ICaptureAssistWeldProfile profile, final CaptureAssistAnalysisInputUser userinput) {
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

            return point2ds;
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

        public CapturePoint2D buildPoint4() {
            double x = profile.getG() / 2.0;
            // Example with G=2, H=10, S=2, alpha2=60 and thickness 20: base x = 1 + (10 − 1)·0.577
            // ≈ 6.20, so with axial tolerance 2 this point is (4.20, 18).
            x += (profile.getH() - profile.getS() / 2.0) * Math.tan(Math.toRadians(profile.getAlpha2() / 2.0));
            x -= userinput.getAxialTolerance();
            double y = 0.9 * profile.getThikness();
            return new CapturePoint2D(x, y);
        }

        /**
         * In the same example this point is (4.20, 24); points 1 and 2 add the examination volume
         * to the same base, giving 16.20 with volume 10.
         */
        public CapturePoint2D buildPoint3() {
            double x = profile.getG() / 2.0;
            x += (profile.getH() - profile.getS() / 2.0) * Math.tan(Math.toRadians(profile.getAlpha2() / 2.0));
            x -= userinput.getAxialTolerance();
            double y = 1.2 * profile.getThikness();
            return new CapturePoint2D(x, y);
        }

        public CapturePoint2D buildPoint2() {
            double x = profile.getG() / 2.0;
            x += (profile.getH() - profile.getS() / 2.0) * Math.tan(Math.toRadians(profile.getAlpha2() / 2.0));
            x += userinput.getExaminatonVolume();
            double y = 1.2 * profile.getThikness();
            return new CapturePoint2D(x, y);
        }

        public CapturePoint2D buildPoint1() {
            double x = profile.getG() / 2.0;
            x += (profile.getH() - profile.getS() / 2.0) * Math.tan(Math.toRadians(profile.getAlpha2() / 2.0));
            x += userinput.getExaminatonVolume();
            double y = 0.9 * profile.getThikness();
            return new CapturePoint2D(x, y);
        }
    }


    /**
     * Points of the outer double V zone: depth term thickness − H − S/2 with half of alpha1, at
     * heights 1.9 and 2.3 thickness, the same heights as the single V zone.
     */
    private static class ProfileDoubleVOuterBuilder {
        final ICaptureAssistWeldProfile profile;
        final CaptureAssistAnalysisInputUser userinput;


        public ProfileDoubleVOuterBuilder(final ICaptureAssistWeldProfile profile, final CaptureAssistAnalysisInputUser userinput) {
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

            return point2ds;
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

        public CapturePoint2D buildPoint4() {
            double x = profile.getG() / 2.0;
            // Example with thickness 20, H=10, S=2, G=2 and alpha1=60: (20 − 10 − 1)·0.577 ≈ 5.20,
            // base x ≈ 6.20, so with axial tolerance 2 this point is (4.20, 38).
            x += (profile.getThikness() - profile.getH() - profile.getS() / 2.0) * Math.tan(Math.toRadians(profile.getAlpha1() / 2.0));
            x -= userinput.getAxialTolerance();
            double y = 1.9 * profile.getThikness();
            return new CapturePoint2D(x, y);
        }

        public CapturePoint2D buildPoint3() {
            double x = profile.getG() / 2.0;
            x += (profile.getThikness() - profile.getH() - profile.getS() / 2.0) * Math.tan(Math.toRadians(profile.getAlpha1() / 2.0));
            x -= userinput.getAxialTolerance();
            double y = 2.3 * profile.getThikness();
            return new CapturePoint2D(x, y);
        }

        public CapturePoint2D buildPoint2() {
            double x = profile.getG() / 2.0;
            x += (profile.getThikness() - profile.getH() - profile.getS() / 2.0) * Math.tan(Math.toRadians(profile.getAlpha1() / 2.0));
            x += userinput.getExaminatonVolume();
            double y = 2.3 * profile.getThikness();
            return new CapturePoint2D(x, y);
        }

        public CapturePoint2D buildPoint1() {
            double x = profile.getG() / 2.0;
            x += (profile.getThikness() - profile.getH() - profile.getS() / 2.0) * Math.tan(Math.toRadians(profile.getAlpha1() / 2.0));
            x += userinput.getExaminatonVolume();
            double y = 1.9 * profile.getThikness();
            return new CapturePoint2D(x, y);
        }
    }

    /**
     * Seed search from the cursor: returns the first entry whose maximum amplitude is strictly
     * above the detection threshold and whose ellipse position is inside the zone. The cursor
     * moves once per entry examined, including the one returned, so it ends at the hit's index
     * plus one, or at the list size when nothing matches. An empty list, or a cursor at or past
     * the end, returns null and leaves the cursor as it was.
     */
    private CaptureAssistIndicationInput existAi(final List<CaptureAssistIndicationInput> aDataSet, final ICaptureAssistWeldProfile profile, final AssistAnalysisInput userinput, final StateIndex state, final CaptureAssistAnalysisInputUser input, ICaptureAssistWeldShape zone) {
        int start = state.index;
        for (int i = start; i < aDataSet.size(); i++) {
            state.index++;
            CaptureAssistIndicationInput ai = aDataSet.get(i);
            //Is ai into the zone 1-8 profile V ?
            boolean c1 = ai.getAmpMax() > input.getDetectionThreshold();
            boolean c2 = zone.isIn(ai.getxEllipse(), ai.getzEllipse());
            if (c1 && c2) return ai;
        }
        return null;
    }

    /**
     * Partner search in the b-list: returns the first entry passing the y, length, height,
     * amplitude and x tests. Here the y and amplitude tests are inclusive, and the length rule
     * also accepts a longest length between 4 and 8 punctual lengths when the ratio exceeds 3.
     */
    private CaptureAssistIndicationInput existBj(final List<CaptureAssistIndicationInput> bDataSet, final CaptureAssistIndicationInput ai, final ICaptureAssistWeldProfile profile, final AssistAnalysisInput userinput, final CaptureAssistModelInput modelInput, final CaptureAssistAnalysisInputUser analysisInputUser) {
        for (CaptureAssistIndicationInput bj : bDataSet) {
            //bj y within ai length of ai y
            boolean c1 = Math.abs(bj.getyAmpMax() - ai.getyAmpMax()) <= ai.getLength();
            //bj length and ai length ratio at most 3, or longest length between 4 and 8 punctual lengths
            boolean c2 = Math.max(ai.getLength(), bj.getLength()) / Math.min(ai.getLength(), bj.getLength()) <= 3.0;
            // Example: punctual length 2 accepts longest lengths from 8 to 16, so ai length 4 and
            // bj length 15 fail the ratio (3.75) but pass here.
            boolean c22 = (Math.max(ai.getLength(), bj.getLength()) <= 8.0 * analysisInputUser.getPunctualLength()) && (Math.max(ai.getLength(), bj.getLength()) >= 4.0 * analysisInputUser.getPunctualLength());
            //bj z comprise entre 1,9*epaisseur et 2.25*epaisseur
            boolean c3 = bj.getzEllipse() >= 1.9 * profile.getThikness() && bj.getzEllipse() <= 2.25 * profile.getThikness();
            //bj intensité >= seuil détection
            boolean c4 = bj.getAmpMax() >= analysisInputUser.getDetectionThreshold();
            //bj x close to ai x (axial tolerance + 1.5 wavelength)
            boolean c6 = Math.abs(ai.getxEllipse() - bj.getxEllipse()) < (analysisInputUser.getAxialTolerance() + 1.5 * (modelInput.getSpeedWaveT() / 1000.0) / modelInput.getFreqTrad());
            // The bound is the axial tolerance plus 1.5 times speedWaveT/1000 divided by freqTrad,
            // compared strictly. Example: axial tolerance 2, speedWaveT 3230 and freqTrad 5 give 2
            // + 1.5·0.646 ≈ 2.97.
            boolean c7 = Math.abs(ai.getxAmpMax() - bj.getxAmpMax()) < (analysisInputUser.getAxialTolerance() + 1.5 * (modelInput.getSpeedWaveT() / 1000.0) / modelInput.getFreqTrad());
            // Only one of the two x tests must hold, either on ellipse centres or on
            // maximum-amplitude positions.
            if (c1 && (c2 || c22) && c3 && c4 && (c6 || c7)) return bj;
        }
        return null;
    }

    /**
     * Finds another a-list entry near ai, regardless of zone, threshold or cursor. It must be
     * close to ai in x, at least 0.5 lower in z at maximum amplitude, and within one thickness of
     * ai in y. The check against ai compares references.
     */
    private CaptureAssistIndicationInput existAk(final List<CaptureAssistIndicationInput> aDataSet, final CaptureAssistIndicationInput ai, final ICaptureAssistWeldProfile profile, final AssistAnalysisInput userinput, final CaptureAssistModelInput modelInput) {
        for (CaptureAssistIndicationInput ak : aDataSet) {
            if (ai == ak) continue;    //ak must be different from ai
            //Ak x close to ai x (angle 0 to 10 over a third of the thickness, plus one wavelength)
            boolean c1 = Math.abs(ak.getxEllipse() - ai.getxEllipse()) <= (1.0 / 3.0) * profile.getThikness() * Math.tan(Math.toRadians(10)) + (modelInput.getSpeedWaveT()) / 1000.0 / modelInput.getFreqTrad();
            // Example: thickness 30 gives 10·tan 10° ≈ 1.76, and with speedWaveT 3230 and freqTrad
            // 5 the bound is about 1.76 + 0.646 ≈ 2.41. Either this test or the ellipse-centre
            // test is enough.
            boolean c2 = Math.abs(ak.getxAmpMax() - ai.getxAmpMax()) <= (1.0 / 3.0) * profile.getThikness() * Math.tan(Math.toRadians(10)) + (modelInput.getSpeedWaveT()) / 1000.0 / modelInput.getFreqTrad();
            //Ak altitude -0,5 mm < ai altitude
            boolean c5 = ak.getzAmpMax() + 0.5 <= ai.getzAmpMax();
            //Ak y comprise entre - 1 epaisseur et + 1 epaisseur de ai ymax
            boolean c6 = ak.getyAmpMax() >= ai.getyAmpMax() - profile.getThikness() && ak.getyAmpMax() <= ai.getyAmpMax() + profile.getThikness();


            // Equal heights fail c5, since ak's z must be at least 0.5 below ai's.
            if ((c1 || c2) && c5 && c6) return ak;
        }
        return null;
    }

    /**
     * Finds another b-list entry tied to both bj and ak: any entry other than bj, compared by
     * reference, that is close to bj and ak in x and within one thickness of ak in y.
     */
    private CaptureAssistIndicationInput existBL(final List<CaptureAssistIndicationInput> bDataSet, final CaptureAssistIndicationInput ak,
                                                 final CaptureAssistIndicationInput bj, final ICaptureAssistWeldProfile profile,
                                                 final AssistAnalysisInput userinput, final CaptureAssistModelInput modelInput, final CaptureAssistAnalysisInputUser analysisInputUser) {
        // Scans the whole b-list, so bl may come before or after bj.
        for (CaptureAssistIndicationInput bl : bDataSet) {
            if (bl == bj) continue; //bl must be different from bj
            //Bl x close to bj x (angle 0 to 10 over a third of the thickness, plus one wavelength)
            boolean c1 = Math.abs(bl.getxEllipse() - bj.getxEllipse()) <= (1.0 / 3.0) * profile.getThikness() * Math.tan(Math.toRadians(10)) + (modelInput.getSpeedWaveT()) / 1000.0 / modelInput.getFreqTrad();
            //Ak x close to bl x (axial tolerance plus one wavelength)
            boolean c2 = Math.abs(ak.getxEllipse() - bl.getxEllipse()) <= (analysisInputUser.getAxialTolerance() + (modelInput.getSpeedWaveT()) / 1000.0 / modelInput.getFreqTrad());
            //Bl x of max amplitude close to bj x of max amplitude
            boolean c3 = Math.abs(bl.getxAmpMax() - bj.getxAmpMax()) <= (1.0 / 3.0) * profile.getThikness() * Math.tan(Math.toRadians(10)) + (modelInput.getSpeedWaveT()) / 1000.0 / modelInput.getFreqTrad();
            //Ak x of max amplitude close to bl x of max amplitude
            boolean c4 = Math.abs(ak.getxAmpMax() - bl.getxAmpMax()) <= (analysisInputUser.getAxialTolerance() + 1.5 * (modelInput.getSpeedWaveT() / 1000.0) / modelInput.getFreqTrad());
            //Bl y compris entre ak y +/- 1 epaisseur
            boolean c5 = (bl.getyAmpMax() >= ak.getyAmpMax() - profile.getThikness()) && (bl.getyAmpMax() <= (ak.getyAmpMax() + profile.getThikness()));

            // Because && binds tighter than ||, this reads (c1 && c2) || (c3 && c4): the
            // ellipse-centre pair or the maximum-amplitude pair must both hold, and c5 is always
            // required. The ak bound in c4 uses 1.5 wavelength terms, while c2 uses one.
            if ((c1 && c2 || c3 && c4) && (c5)) return bl;
        }
        return null;
    }

    /**
     * Same scan and cursor handling as existAi: the first entry from the cursor that is strictly
     * above the threshold and inside the zone passed in, here the inner one.
     */
    private CaptureAssistIndicationInput existVVInnerAi(List<CaptureAssistIndicationInput> aDataSet, ICaptureAssistWeldProfile profile, AssistAnalysisInput userinput, StateIndex state, CaptureAssistAnalysisInputUser input, CaptureAssistWeldShape zone) {
        int start = state.index;
        for (int i = start; i < aDataSet.size(); i++) {
            state.index++;
            CaptureAssistIndicationInput ai = aDataSet.get(i);
            //Is ai into the zone 1-8 ?
            boolean c1 = ai.getAmpMax() > input.getDetectionThreshold();
            boolean c2 = zone.isIn(ai.getxEllipse(), ai.getzEllipse());
            if (c1 && c2) return ai;
        }
        return null;
    }

    /**
     * Inner partner test. Unlike existBj, the y and amplitude tests are strict, a length ratio of
     * at most 3 is the only length rule, and the height band is 0.9 to 1.2 thickness.
     */
    private CaptureAssistIndicationInput existVVInnerBj(List<CaptureAssistIndicationInput> bDataSet, CaptureAssistIndicationInput ai, ICaptureAssistWeldProfile profile, AssistAnalysisInput userinput, CaptureAssistModelInput modelInput, CaptureAssistAnalysisInputUser analysisInputUser) {
        for (CaptureAssistIndicationInput bj : bDataSet) {
            //bj y within ai length of ai y
            boolean c1 = Math.abs(bj.getyAmpMax() - ai.getyAmpMax()) < ai.getLength();
            //bj length and ai length ratio at most 3
            boolean c2 = Math.max(ai.getLength(), bj.getLength()) / Math.min(ai.getLength(), bj.getLength()) <= 3.0;
            //bj z comprise entre 0,9 epaisseur et 1.2 epaisseur
            boolean c3 = bj.getzEllipse() >= 0.9 * profile.getThikness() && bj.getzEllipse() <= 1.2 * profile.getThikness();
            //bj intensité > seuil détection
            boolean c4 = bj.getAmpMax() > analysisInputUser.getDetectionThreshold();
            //bj x close to ai x (axial tolerance + 1.5 wavelength)
            boolean c6 = Math.abs(ai.getxEllipse() - bj.getxEllipse()) <= (analysisInputUser.getAxialTolerance() + 1.5 * (modelInput.getSpeedWaveT() / 1000.0) / modelInput.getFreqTrad());
            boolean c7 = Math.abs(ai.getxAmpMax() - bj.getxAmpMax()) <= (analysisInputUser.getAxialTolerance() + 1.5 * (modelInput.getSpeedWaveT() / 1000.0) / modelInput.getFreqTrad());

            // All four scalar tests must pass, plus either x test; the first qualifying bj in list
            // order is returned.
            if (c1 && c2 && c3 && c4 && (c6 || c7)) return bj;
        }
        return null;
    }

    /**
     * Outer seed search, the same logic as existVVInnerAi; only the zone passed in differs.
     */
    private CaptureAssistIndicationInput existVVOuterAi(List<CaptureAssistIndicationInput> aDataSet, ICaptureAssistWeldProfile profile, AssistAnalysisInput userinput, StateIndex state, CaptureAssistAnalysisInputUser input, CaptureAssistWeldShape zone) {
        int start = state.index;
        for (int i = start; i < aDataSet.size(); i++) {
            state.index++;
            CaptureAssistIndicationInput ai = aDataSet.get(i);
            //Is ai into the zone 1-8 ?
            boolean c1 = ai.getAmpMax() > input.getDetectionThreshold();
            boolean c2 = zone.isIn(ai.getxEllipse(), ai.getzEllipse());
            if (c1 && c2) return ai;
        }
        return null;
    }

    /**
     * Outer partner test: the same strict rules as existVVInnerBj, but with the 1.9 to 2.25
     * thickness height band.
     */
    private CaptureAssistIndicationInput existVVOuterBj(List<CaptureAssistIndicationInput> bDataSet, CaptureAssistIndicationInput ai, ICaptureAssistWeldProfile profile, AssistAnalysisInput userinput, CaptureAssistModelInput modelInput, CaptureAssistAnalysisInputUser analysisInputUser) {
        for (CaptureAssistIndicationInput bj : bDataSet) {
            //bj y within ai length of ai y
            boolean c1 = Math.abs(bj.getyAmpMax() - ai.getyAmpMax()) < ai.getLength();
            //bj length and ai length ratio at most 3
            boolean c2 = Math.max(ai.getLength(), bj.getLength()) / Math.min(ai.getLength(), bj.getLength()) <= 3.0;
            //bj z comprise entre 1,9 epaisseur et 2.25 epaisseur
            boolean c3 = bj.getzEllipse() >= 1.9 * profile.getThikness() && bj.getzEllipse() <= 2.25 * profile.getThikness();
            //bj intensité > seuil détection
            boolean c4 = bj.getAmpMax() > analysisInputUser.getDetectionThreshold();
            //bj x close to ai x (axial tolerance + 1.5 wavelength)
            boolean c6 = Math.abs(ai.getxEllipse() - bj.getxEllipse()) <= (analysisInputUser.getAxialTolerance() + 1.5 * (modelInput.getSpeedWaveT() / 1000.0) / modelInput.getFreqTrad());
            boolean c7 = Math.abs(ai.getxAmpMax() - bj.getxAmpMax()) <= (analysisInputUser.getAxialTolerance() + 1.5 * (modelInput.getSpeedWaveT() / 1000.0) / modelInput.getFreqTrad());

            // A zero or negative length makes the ratio test behave unlike the usual case, so the
            // lengths the caller supplies decide whether c2 can pass.
            if (c1 && c2 && c3 && c4 && (c6 || c7)) return bj;
        }
        return null;
    }

}
