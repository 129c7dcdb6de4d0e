/*
 * Detects slag-type pairings between two sets of ultrasonic indications and returns each matched
 * pair as a grouping tagged with this algorithm's classification. process picks a V or double-V
 * routine from the weld profile, and a nested builder turns the profile dimensions into mirrored
 * points that define the weld zone's rectangles and areas. Each routine drops indications already
 * in the input's shared used set, then repeatedly takes the next in-zone, in-amplitude indication
 * from the first set and looks for a matching one in the second. Matched indications are added to
 * the used set and removed locally, so no indication is paired twice.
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
 * Both routines share the same matching loop and the existAi/existBj criteria; only the zone
 * geometry differs between the single-V and double-V profiles.
 */
public class CaptureAssistAlgoSlag extends ACaptureAssistAlgo {

    /**
     * Computes the eight points of a single-V profile from thickness T, gap G, S and bevel angle
     * alpha1. Odd points lie on the positive-x side and each even point is the previous odd point
     * mirrored across x = 0.
     */
    public static class ProfileVSlagBuilder {

        final ICaptureAssistWeldProfile profile;
        final AssistAnalysisInput userinput;

        public ProfileVSlagBuilder(ICaptureAssistWeldProfile profile, AssistAnalysisInput userinput) {
            this.userinput = userinput;
            this.profile = profile;
        }

        /**
         * Returns the points in fixed order 1 to 8; CaptureAssistWeldShape receives this list as
         * its third argument.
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

        public CapturePoint2D buildPoint8() {
            final CapturePoint2D pt = buildPoint7();
            return new CapturePoint2D(-pt.getX(), pt.getY());
        }

        /**
         * Upper outer point: x widens G/2 by (T - S - 3) times tan(alpha1/2), y is 2T - 2. With
         * G=2, T=10, S=1 and alpha1=60, x = 1 + 6 × tan(30°) ≈ 4.46 and y = 18.
         */
        public CapturePoint2D buildPoint7() {
            double x = profile.getG() / 2;
            x += (profile.getThikness() - profile.getS() - 3) * Math.tan(Math.toRadians(profile.getAlpha1() / 2));
            final double y = 2 * profile.getThikness() - 2;
            return new CapturePoint2D(x, y);

        }

        public CapturePoint2D buildPoint6() {
            final CapturePoint2D pt = buildPoint5();
            return new CapturePoint2D(-pt.getX(), pt.getY());
        }

        /**
         * Lower edge of the upper band at y = T + S + 1, which is 12 for T=10 and S=1.
         */
        public CapturePoint2D buildPoint5() {
            final double x = profile.getG() / 2;
            final double y = profile.getThikness() + profile.getS() + 1;
            return new CapturePoint2D(x, y);
        }

        public CapturePoint2D buildPoint4() {
            final CapturePoint2D pt = buildPoint3();
            return new CapturePoint2D(-pt.getX(), pt.getY());
        }

        /**
         * Upper edge of the lower band at y = T - S - 1, which is 8 for T=10 and S=1, so the two
         * bands leave a gap of 2S + 2 around y = T.
         */
        public CapturePoint2D buildPoint3() {
            final double x = profile.getG() / 2;
            final double y = profile.getThikness() - profile.getS() - 1;
            return new CapturePoint2D(x, y);
        }


        public CapturePoint2D buildPoint2() {
            final CapturePoint2D pt = buildPoint1();
            return new CapturePoint2D(-pt.getX(), pt.getY());
        }

        /**
         * Same x as point 7 but at y = 2. The local y equals the literal passed to the
         * constructor.
         */
        public CapturePoint2D buildPoint1() {
            double x = profile.getG() / 2;
            x += (profile.getThikness() - profile.getS() - 3) * Math.tan(Math.toRadians(profile.getAlpha1() / 2));
            final double y = 2;
            return new CapturePoint2D(x, 2);
        }
    }

    /**
     * Computes the sixteen points of a double-V profile. Points 1 to 8 cover the lower half (y
     * from 2 up to T - 2) and points 9 to 16 the upper half (y from T + 2 up to 2T - 2). The band
     * gaps are centred on T - H and T + H with half-width S/2 + 1. The outer points use alpha1 and
     * the points next to y = T use alpha2.
     */
    public static class ProfileDoubleVSlagBuilder {

        final ICaptureAssistWeldProfile profile;
        final AssistAnalysisInput userinput;

        public ProfileDoubleVSlagBuilder(ICaptureAssistWeldProfile profile, AssistAnalysisInput userinput) {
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

        // -- 8 point part 2
        public CapturePoint2D buildPoint16() {
            final CapturePoint2D pt = buildPoint15();
            return new CapturePoint2D(-pt.getX(), pt.getY());
        }

        /**
         * Outer upper point: G/2 widened by (T - H - S/2 - 3) times tan(alpha1/2), at y = 2T - 2.
         * This matches point 1's x, so the top and bottom edges are equally wide.
         */
        public CapturePoint2D buildPoint15() {
            double x = profile.getG() / 2;
            x += (profile.getThikness() - profile.getH() - profile.getS() / 2 - 3) * Math.tan(Math.toRadians(profile.getAlpha1() / 2));
            final double y = 2 * profile.getThikness() - 2;
            return new CapturePoint2D(x, y);
        }

        public CapturePoint2D buildPoint14() {
            final CapturePoint2D pt = buildPoint13();
            return new CapturePoint2D(-pt.getX(), pt.getY());
        }

        /**
         * Lower edge of the topmost band, at T + H + S/2 + 1.
         */
        public CapturePoint2D buildPoint13() {
            final double x = profile.getG() / 2;
            final double y = profile.getThikness() + profile.getH() + profile.getS() / 2 + 1;
            return new CapturePoint2D(x, y);
        }

        public CapturePoint2D buildPoint12() {
            final CapturePoint2D pt = buildPoint11();
            return new CapturePoint2D(-pt.getX(), pt.getY());
        }

        /**
         * Upper edge of the band just above the centre line, at T + H - S/2 - 1.
         */
        public CapturePoint2D buildPoint11() {
            final double x = profile.getG() / 2;
            final double y = profile.getThikness() + profile.getH() - profile.getS() / 2 - 1;
            return new CapturePoint2D(x, y);
        }


        public CapturePoint2D buildPoint10() {
            final CapturePoint2D pt = buildPoint9();
            return new CapturePoint2D(-pt.getX(), pt.getY());
        }

        /**
         * Point just above the centre line at y = T + 2, widened by (H - S/2 - 3) times
         * tan(alpha2/2). It shares its x with point 7, which sits at y = T - 2.
         */
        public CapturePoint2D buildPoint9() {
            double x = profile.getG() / 2;
            x += (profile.getH() - profile.getS() / 2 - 3) * Math.tan(Math.toRadians(profile.getAlpha2() / 2));
            final double y = profile.getThikness() + 2;
            return new CapturePoint2D(x, y);
        }


        //-- 8 point part 1
        public CapturePoint2D buildPoint8() {
            final CapturePoint2D pt = buildPoint7();
            return new CapturePoint2D(-pt.getX(), pt.getY());
        }

        public CapturePoint2D buildPoint7() {
            double x = profile.getG() / 2;
            x += (profile.getH() - profile.getS() / 2 - 3) * Math.tan(Math.toRadians(profile.getAlpha2() / 2));
            final double y = profile.getThikness() - 2;
            return new CapturePoint2D(x, y);
        }

        public CapturePoint2D buildPoint6() {
            final CapturePoint2D pt = buildPoint5();
            return new CapturePoint2D(-pt.getX(), pt.getY());
        }

        /**
         * Lower edge of the band just below the centre line, at T - H + S/2 + 1.
         */
        public CapturePoint2D buildPoint5() {
            final double x = profile.getG() / 2;
            final double y = profile.getThikness() - profile.getH() + profile.getS() / 2 + 1;
            return new CapturePoint2D(x, y);
        }

        public CapturePoint2D buildPoint4() {
            final CapturePoint2D pt = buildPoint3();
            return new CapturePoint2D(-pt.getX(), pt.getY());
        }

        /**
         * Upper edge of the bottom band, at T - H - S/2 - 1. With T=20, H=8 and S=2 this gives y =
         * 10, and point 5 gives y = 14.
         */
        public CapturePoint2D buildPoint3() {
            final double x = profile.getG() / 2;
            final double y = profile.getThikness() - profile.getH() - profile.getS() / 2 - 1;
            return new CapturePoint2D(x, y);
        }

        public CapturePoint2D buildPoint2() {
            final CapturePoint2D pt = buildPoint1();
            return new CapturePoint2D(-pt.getX(), pt.getY());
        }

        /**
         * Outer lower point at y = 2, widened by (T - H - S/2 - 3) times tan(alpha1/2).
         */
        public CapturePoint2D buildPoint1() {
            double x = profile.getG() / 2;
            x += (profile.getThikness() - profile.getH() - profile.getS() / 2 - 3) * Math.tan(Math.toRadians(profile.getAlpha1() / 2));
            final double y = 2;
            return new CapturePoint2D(x, 2);
        }

    }


    /**
     * Fixes this algorithm's classification to Slag. getTypeClassification returns it and each
     * grouping is tagged with it.
     */
    public CaptureAssistAlgoSlag() {
        super(CaptureAssistClassificationUtil.CaptureTypeClassification.Slag);
    }

    /**
     * The V check runs first, so a profile that reports both chamfer kinds is handled as single-V.
     * A profile that reports neither throws a RuntimeException without a message.
     */
    @Override
    public AssistAlgoResult process(CaptureAssistAlgoInput assistAlgoInput) {

        if (assistAlgoInput.getDataInput().getCaptureWeldProfile().isChamferV()) {
            return processChamferV(assistAlgoInput);

        }
        if (assistAlgoInput.getDataInput().getCaptureWeldProfile().isChamferDoubleV()) {
            return processChamferDoubleV(assistAlgoInput);
        }
        throw new RuntimeException();


    }

    /**
     * Double-V variant of processChamferV: the same filtering and pairing loop, but with a zone
     * built from sixteen points, four rectangles and eight areas.
     */
    private AssistAlgoResult processChamferDoubleV(CaptureAssistAlgoInput assistAlgoInput) {
        AssistAlgoResult assistAlgoResult = new AssistAlgoResult();

        final ICaptureAssistWeldProfile profile = assistAlgoInput.getDataInput().getCaptureWeldProfile();
        final CaptureAssistAnalysisInputUser userInput = assistAlgoInput.getDataInput().getUserInput();
        final AssistAnalysisInput algoInput = assistAlgoInput.getDataInput().getAlgoInput();

        final List<CaptureAssistIndicationInput> aDataSetTmp = assistAlgoInput.getIndications(assistAlgoInput.getPa1());
        final List<CaptureAssistIndicationInput> bDataSetTmp = assistAlgoInput.getIndications(assistAlgoInput.getPa2());

        final List<CaptureAssistIndicationInput> aDataSet = new ArrayList<>();
        final List<CaptureAssistIndicationInput> bDataSet = new ArrayList<>();

        // Keeps only indications not yet in the shared used set, so groupings already claimed are
        // never re-paired here.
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


        final ProfileDoubleVSlagBuilder builder = new ProfileDoubleVSlagBuilder(profile, algoInput);

        final List<CaptureBoundingBox> rects = new ArrayList<>();
        // Each rectangle spans x from -G/2 to G/2, between the y of the band's lower point and the
        // y of its upper point.
        rects.add(new CaptureBoundingBox(builder.buildPoint4().getX(), builder.buildPoint2().getY(), builder.buildPoint3().getX(), builder.buildPoint3().getY()));

        rects.add(new CaptureBoundingBox(builder.buildPoint6().getX(), builder.buildPoint6().getY(), builder.buildPoint5().getX(), builder.buildPoint7().getY()));

        // rect2 part 2
        rects.add(new CaptureBoundingBox(builder.buildPoint12().getX(), builder.buildPoint10().getY(), builder.buildPoint11().getX(), builder.buildPoint11().getY()));

        rects.add(new CaptureBoundingBox(builder.buildPoint14().getX(), builder.buildPoint14().getY(), builder.buildPoint13().getX(), builder.buildPoint15().getY()));

        final List<CaptureAssistWeldShape.Area> areas = new ArrayList<>();

        // Areas pair a point with the point above it on the same side. The positive-x pairs are
        // listed first and their mirrored pairs after, with the flag set as shown for each.
        areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint1(), builder.buildPoint3(), true));
        areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint5(), builder.buildPoint7(), false));

        areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint9(), builder.buildPoint11(), true));
        areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint13(), builder.buildPoint15(), false));
        areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint16(), builder.buildPoint14(), false));
        areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint12(), builder.buildPoint10(), true));


        areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint8(), builder.buildPoint6(), false));
        areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint4(), builder.buildPoint2(), true));


        final CaptureAssistWeldShape zone = new CaptureAssistWeldShape(rects, areas, builder.getPoint2ds());
        boolean process = true;

        // Holds the scan position into aDataSet across calls, so each existAi call resumes where
        // the previous one stopped.
        final StateIndex index = new StateIndex();
        while (process) {
            process = false;

            // The loop ends only when no further candidate ai remains from the current position.
            // An ai without a partner is skipped, because the index has already moved past it.
            final CaptureAssistIndicationInput ai = existAi(aDataSet, profile, algoInput, zone, index);

            if (ai != null) {
                process = true;
                final CaptureAssistIndicationInput bj = existBj(bDataSet, ai, profile, algoInput, userInput);

                if (bj != null) {
                    final AssistAlgoGroupement assistAlgoGroupement = new AssistAlgoGroupement();
                    assistAlgoGroupement.classification = getTypeClassification();
                    assistAlgoGroupement.indications.add(ai.getCaptureIndication());
                    assistAlgoGroupement.indications.add(bj.getCaptureIndication());
                    assistAlgoResult.assistAlgoGroupements.add(assistAlgoGroupement);

                    assistAlgoInput.addUsed(ai);
                    assistAlgoInput.addUsed(bj);

                    // Removing the pair shrinks aDataSet, so the index steps back by one to land
                    // on the element that moved into ai's slot. For [a0, a1, a2], if a1 matches,
                    // the index is 2. After removal the list is [a0, a2] and the index becomes 1,
                    // which points at a2. Clamping keeps the index from going negative.
                    aDataSet.remove(ai);
                    bDataSet.remove(bj);

                    index.index--; // move back one finded ai
                    if(index.index<0){
                        index.index =0;
                    }

                }

            }

        }


        return assistAlgoResult;
    }

    /**
     * Single-V pairing: builds a two-band zone, then pairs a-set indications with b-set
     * indications until no in-zone candidate remains.
     */
    private AssistAlgoResult processChamferV(CaptureAssistAlgoInput assistAlgoInput) {

        final AssistAlgoResult assistAlgoResult = new AssistAlgoResult();

        final ICaptureAssistWeldProfile profile = assistAlgoInput.getDataInput().getCaptureWeldProfile();
        final CaptureAssistAnalysisInputUser userInput = assistAlgoInput.getDataInput().getUserInput();
        final AssistAnalysisInput algoInput = assistAlgoInput.getDataInput().getAlgoInput();

        final List<CaptureAssistIndicationInput> aDataSetTmp = assistAlgoInput.getIndications(assistAlgoInput.getPa1());
        final List<CaptureAssistIndicationInput> bDataSetTmp = assistAlgoInput.getIndications(assistAlgoInput.getPa2());

        final List<CaptureAssistIndicationInput> aDataSet = new ArrayList<>();
        final List<CaptureAssistIndicationInput> bDataSet = new ArrayList<>();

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


        final ProfileVSlagBuilder builder = new ProfileVSlagBuilder(profile, algoInput);

        final List<CaptureBoundingBox> rects = new ArrayList<>();
        // The lower band runs from y = 2 to T - S - 1 and the upper band from T + S + 1 to 2T - 2.
        // Both span x from -G/2 to G/2.
        rects.add(new CaptureBoundingBox(builder.buildPoint4().getX(), builder.buildPoint2().getY(), builder.buildPoint3().getX(), builder.buildPoint3().getY()));

        // rect 1
        rects.add(new CaptureBoundingBox(builder.buildPoint6().getX(), builder.buildPoint6().getY(), builder.buildPoint5().getX(), builder.buildPoint7().getY()));

        // Areas on the positive side (1 to 3, 5 to 7) come first, followed by their mirrored
        // counterparts (8 to 6, 4 to 2).
        final List<CaptureAssistWeldShape.Area> areas = new ArrayList<>();

        areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint1(), builder.buildPoint3(), true));
        areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint5(), builder.buildPoint7(), false));

        areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint8(), builder.buildPoint6(), false));
        areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint4(), builder.buildPoint2(), true));


        final CaptureAssistWeldShape zone = new CaptureAssistWeldShape(rects, areas, builder.getPoint2ds());
        boolean process = true;

        final StateIndex index = new StateIndex();
        while (process) {
            process = false;

            // Same resume-and-step-back index handling as the double-V loop. A matched pair is
            // recorded in the shared used set, so later callers of getUsed see it.
            final CaptureAssistIndicationInput ai = existAi(aDataSet, profile, algoInput, zone, index);

            if (ai != null) {
                process = true;
                final CaptureAssistIndicationInput bj = existBj(bDataSet, ai, profile, algoInput, userInput);

                if (bj != null) {
                    final AssistAlgoGroupement assistAlgoGroupement = new AssistAlgoGroupement();
                    assistAlgoGroupement.classification = getTypeClassification();
                    assistAlgoGroupement.indications.add(ai.getCaptureIndication());
                    assistAlgoGroupement.indications.add(bj.getCaptureIndication());
                    assistAlgoResult.assistAlgoGroupements.add(assistAlgoGroupement);

                    assistAlgoInput.addUsed(ai);
                    assistAlgoInput.addUsed(bj);
                    aDataSet.remove(ai);
                    bDataSet.remove(bj);

                    index.index--; // move back one finded ai
                    if(index.index<0){
                        index.index =0;
                    }
                }

            }

        }


        return assistAlgoResult;
    }

    /**
     * Linear scan from stateIndex.index. The index is incremented before each element is tested,
     * so on a match it already points one past the returned ai. When the scan fails it ends at
     * aDataSet.size(), and an empty list returns null without moving the index.
     */
    private CaptureAssistIndicationInput existAi(List<CaptureAssistIndicationInput> aDataSet, ICaptureAssistWeldProfile profile, AssistAnalysisInput userinput, ICaptureAssistWeldShape zone, StateIndex stateIndex) {
        final int start = stateIndex.index;

        for (int i = start; i < aDataSet.size(); i++) {

            stateIndex.index++;
            final CaptureAssistIndicationInput ai = aDataSet.get(i);

            // -- a
            final boolean c1 = ai.getAmpMax() > userinput.getAMinSLG() && ai.getAmpMax() < userinput.getAMaxSLG();

            // -- b ok exist in weld shape
            final boolean c2 = zone.isIn(ai.getxEllipse(), ai.getzEllipse());

            // Only the ellipse centre is tested against the zone, not the ellipse outline.
            if (c1 && c2) {
                return ai;
            }


        }
        return null;
    }

    /**
     * Returns the first bj in list order that meets every test, scanning from the start of
     * bDataSet each time. Null means ai stays unpaired.
     */
    private CaptureAssistIndicationInput existBj(List<CaptureAssistIndicationInput> bDataSet, CaptureAssistIndicationInput ai, ICaptureAssistWeldProfile profile, AssistAnalysisInput userinput, CaptureAssistAnalysisInputUser assistAnalysisInputUser) {
        for (CaptureAssistIndicationInput bj : bDataSet) {

            // -- 1
            final boolean c1 = Math.abs(bj.getyAmpMax() - ai.getyAmpMax()) < ai.getLength();

            // -- 2 of amplitude
            final boolean c2 = bj.getAmpMax() > userinput.getAMinSLG() && bj.getAmpMax() < userinput.getAMaxSLG();

            // -- 3 of amplitude max (similarity calculated with 6db)
            final boolean c3 = Math.abs(ai.getAmpMax() - bj.getAmpMax()) < 6;

            // -- 4 and 5  ellipse contour equality
            final boolean c4 = Math.abs(ai.getxEllipse() - bj.getxEllipse()) < 3 + assistAnalysisInputUser.getAxialTolerance();
            final boolean c5 = Math.abs(ai.getzEllipse() - bj.getzEllipse()) < 3;

            // -- 6 and 7  amp max equality
            final boolean c6 = Math.abs(ai.getxAmpMax() - bj.getxAmpMax()) < 3 + assistAnalysisInputUser.getAxialTolerance();
            final boolean c7 = Math.abs(ai.getzAmpMax() - bj.getzAmpMax()) < 3;


            // Position match succeeds if either the ellipse centres or the maximum-amplitude
            // points coincide on both axes. The y, amplitude-range and amplitude-similarity tests
            // must hold in all cases.
            if (c1 && c2 && c3 && ((c4 && c5) || (c6 && c7))) {
                return bj;
            }
        }
        return null;
    }


}
