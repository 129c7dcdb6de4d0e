/*
 * Pairs weld indications from the Pa1 and Pa2 data sets into groupings classified as
 * IncompleteRootPenetration. The path taken depends on the weld profile: a V-chamfer path or a
 * double-V path. Both paths first drop every indication already in the shared used set. They then
 * repeat a search: find the next qualifying a-candidate from a resumable index, then look for the
 * first b-candidate that matches it. On a match they record a grouping, add both indications to
 * the used set and remove them from the working lists. The double-V path also requires positions
 * inside a zone built by ProfileDoubleVIRPBuilder, and it may attach one Pa3 and one Pa4
 * indication.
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

public class CaptureAssistAlgoIncompleteRootPenetration extends ACaptureAssistAlgo {

    public CaptureAssistAlgoIncompleteRootPenetration() {
        super(CaptureAssistClassificationUtil.CaptureTypeClassification.IncompleteRootPenetration);
    }

    @Override
    public AssistAlgoResult process(CaptureAssistAlgoInput assistAlgoInput) {
        // The V check runs first, so a profile that reports both chamfer kinds takes the V path. A
        // profile that reports neither makes the method throw a RuntimeException with no message.
        if(assistAlgoInput.getDataInput().getCaptureWeldProfile().isChamferV()) {
            return processChamferV(assistAlgoInput);
        }
        if(assistAlgoInput.getDataInput().getCaptureWeldProfile().isChamferDoubleV()) {
            return processChamferDoubleV(assistAlgoInput);
        }
        throw new RuntimeException();
    }

    private AssistAlgoResult processChamferV(CaptureAssistAlgoInput assistAlgoInput) {
        AssistAlgoResult assistAlgoResult = new AssistAlgoResult();
        final ICaptureAssistWeldProfile profile = assistAlgoInput.getDataInput().getCaptureWeldProfile();
        final CaptureAssistAnalysisInputUser userInput = assistAlgoInput.getDataInput().getUserInput();
        final AssistAnalysisInput algoInput = assistAlgoInput.getDataInput().getAlgoInput();
        final CaptureAssistModelInput modelInput = assistAlgoInput.getDataInput().getModelInput();
        // Only the copies built below are edited by the removals in the loop. Indications already
        // in the used set of this input are left out of them, so they are never paired again here.
        final List<CaptureAssistIndicationInput> aDataSetTmp = assistAlgoInput.getIndications(assistAlgoInput.getPa1());
        final List<CaptureAssistIndicationInput> bDataSetTmp = assistAlgoInput.getIndications(assistAlgoInput.getPa2());
        final List<CaptureAssistIndicationInput> aDataSet = new ArrayList<>();
        final List<CaptureAssistIndicationInput> bDataSet = new ArrayList<>();

        for (final CaptureAssistIndicationInput input : aDataSetTmp) {
            if (!assistAlgoInput.getUsed().contains(input)) {
                aDataSet.add(input);
            }
        }
        for (final CaptureAssistIndicationInput input : bDataSetTmp) {
            if (!assistAlgoInput.getUsed().contains(input)) {
                bDataSet.add(input);
            }
        }

        // Each pass asks existVAi for the next a-candidate from index onward, and the loop stops
        // only when none is left. A candidate without a partner stays in aDataSet but is skipped,
        // because index has already moved past it. So every pass either advances index or shrinks
        // both lists, which bounds the loop.
        boolean process = true;
        StateIndex index = new StateIndex();
        while (process) {
            process = false;
            CaptureAssistIndicationInput ai = existVAi(aDataSet, profile, algoInput, index);
            if (ai != null) {
                process = true;
                CaptureAssistIndicationInput bj = existVBj(bDataSet, ai, profile, algoInput, modelInput, userInput);
                if (bj != null) {
                    AssistAlgoGroupement assistAlgoGroupement = new AssistAlgoGroupement();
                    assistAlgoGroupement.classification = getTypeClassification();
                    assistAlgoGroupement.indications.add(ai.getCaptureIndication());
                    assistAlgoGroupement.indications.add(bj.getCaptureIndication());
                    assistAlgoResult.assistAlgoGroupements.add(assistAlgoGroupement);
                    assistAlgoInput.addUsed(ai);
                    assistAlgoInput.addUsed(bj);

                    aDataSet.remove(ai);
                    bDataSet.remove(bj);

                    // existVAi left index one past the found candidate. That candidate was just
                    // removed, so the later entries shift down by one, and stepping back makes the
                    // next search resume at the first unexamined entry. Example: in aDataSet [p,
                    // q, r], finding q leaves index at 2. After q is removed the list is [p, r],
                    // and index 1 points at r.
                    index.index--;
                    if (index.index < 0) {
                        index.index = 0;
                    }
                }
            }
        }
        return assistAlgoResult;
    }

    /**
     * Returns the first entry from stateIndex.index on that meets two tests. Its maximum amplitude
     * must exceed the AMaxIRPV threshold of the algorithm input, which is passed in as userinput.
     * Its ellipse z or its maximum-amplitude z must lie within profile.getS() of the thickness,
     * bounds included. Example: thickness 20 and getS() 2 accept z from 18 to 22.
     */
    private CaptureAssistIndicationInput existVAi(final List<CaptureAssistIndicationInput> aDataSet,
                                                  final ICaptureAssistWeldProfile profile,
                                                  final AssistAnalysisInput userinput,
                                                  StateIndex stateIndex) {
        int start = stateIndex.index;
        for (int i = start; i < aDataSet.size(); i++) {
            // The counter advances for every entry examined, including the one returned. On a
            // return it sits one past the candidate, and after a full scan with no match it equals
            // the list size.
            stateIndex.index = stateIndex.index+ 1;
            CaptureAssistIndicationInput ai = aDataSet.get(i);

            final boolean c1 = (ai.getAmpMax() > userinput.getAMaxIRPV());

            final boolean c2 = ((ai.getzEllipse() >= (profile.getThikness() - profile.getS())) &&
                    (ai.getzEllipse() <= (profile.getThikness() + profile.getS())));

            final boolean c3 = ((ai.getzAmpMax() >= (profile.getThikness() - profile.getS())) &&
                    (ai.getzAmpMax() <= (profile.getThikness() + profile.getS())));


            if (c1 && (c2 || c3)) {
                return ai;
            }
        }
        return null;
    }

    /**
     * Scans bDataSet in list order and returns the first entry that passes, so the b chosen
     * depends on that order. The y positions of maximum amplitude must differ by less than ai's
     * length, and the amplitude must exceed the AMaxIRPV threshold. The x gap and z closeness may
     * be measured either between ellipse centres (c3, c4) or between maximum-amplitude points (c5,
     * c6).
     */
    private CaptureAssistIndicationInput existVBj(final List<CaptureAssistIndicationInput> bDataSet,
                                                  final CaptureAssistIndicationInput ai,
                                                  final ICaptureAssistWeldProfile profile,
                                                  final AssistAnalysisInput userinput,
                                                  final CaptureAssistModelInput modelInput,
                                                  final CaptureAssistAnalysisInputUser analysisInputUser) {
        for (CaptureAssistIndicationInput bj : bDataSet) {

            final boolean c1 = (Math.abs((bj.getyAmpMax() - ai.getyAmpMax())) < ai.getLength());

            final boolean c2 = (bj.getAmpMax() > userinput.getAMaxIRPV());

            // The x gap must fall in the half-open range [getG(), getG() + axial tolerance). With
            // getG() 2 and tolerance 1.5, gaps of 2 and 3 pass, while 1.9 and 3.5 fail.
            final boolean c3 = (Math.abs(ai.getxEllipse() - bj.getxEllipse()) < (profile.getG() + analysisInputUser.getAxialTolerance())) &&
                    (Math.abs(ai.getxEllipse() - bj.getxEllipse()) >= profile.getG());

            // The z values must differ by strictly less than getS() + 1, for example by under 3
            // when getS() is 2.
            final boolean c4 = (Math.abs(ai.getzEllipse() - bj.getzEllipse()) < (profile.getS() + 1));

            final boolean c5 = (Math.abs(ai.getxAmpMax() - bj.getxAmpMax()) < (profile.getG() + analysisInputUser.getAxialTolerance())) &&
                    (Math.abs(ai.getxAmpMax() - bj.getxAmpMax()) >= profile.getG());

            final boolean c6 = (Math.abs(ai.getzAmpMax() - bj.getzAmpMax()) < (profile.getS() + 1));


            if (c1 && c2 && (((c3 && c4) || (c5 && c6)))) {
                return bj;
            }
        }
        return null;
    }

    private AssistAlgoResult processChamferDoubleV(CaptureAssistAlgoInput assistAlgoInput) {
        AssistAlgoResult assistAlgoResult = new AssistAlgoResult();
        // Pa3 and Pa4 are read only when the input holds exactly four data sets. Otherwise
        // cDataSet and dDataSet stay empty, existVVCK and existVVDL return null, and every
        // grouping holds just the Pa1 and Pa2 indications.
        int countDataSet = assistAlgoInput.getCountDataSet();
        final ICaptureAssistWeldProfile profile = assistAlgoInput.getDataInput().getCaptureWeldProfile();
        final CaptureAssistAnalysisInputUser userInput = assistAlgoInput.getDataInput().getUserInput();
        final AssistAnalysisInput algoInput = assistAlgoInput.getDataInput().getAlgoInput();
        final CaptureAssistModelInput modelInput = assistAlgoInput.getDataInput().getModelInput();
        final List<CaptureAssistIndicationInput> cDataSet = new ArrayList<>();
        final List<CaptureAssistIndicationInput> dDataSet = new ArrayList<>();
        if(countDataSet==4) {
            final List<CaptureAssistIndicationInput> cDataSetTmp = assistAlgoInput.getIndications(assistAlgoInput.getPa3());
            final List<CaptureAssistIndicationInput> dDataSetTmp = assistAlgoInput.getIndications(assistAlgoInput.getPa4());
            for (final CaptureAssistIndicationInput input : cDataSetTmp) {
                if (!assistAlgoInput.getUsed().contains(input)) {
                    cDataSet.add(input);
                }
            }
            for (final CaptureAssistIndicationInput input : dDataSetTmp) {
                if (!assistAlgoInput.getUsed().contains(input)) {
                    dDataSet.add(input);
                }
            }
        }
        final List<CaptureAssistIndicationInput> aDataSetTmp = assistAlgoInput.getIndications(assistAlgoInput.getPa1());
        final List<CaptureAssistIndicationInput> bDataSetTmp = assistAlgoInput.getIndications(assistAlgoInput.getPa2());
        final List<CaptureAssistIndicationInput> aDataSet = new ArrayList<>();
        final List<CaptureAssistIndicationInput> bDataSet = new ArrayList<>();

        for (final CaptureAssistIndicationInput input : aDataSetTmp) {
            if (!assistAlgoInput.getUsed().contains(input)) {
                aDataSet.add(input);
            }
        }
        for (final CaptureAssistIndicationInput input : bDataSetTmp) {
            if (!assistAlgoInput.getUsed().contains(input)) {
                bDataSet.add(input);
            }
        }

        // zone1 is made of two boxes, one spanned by points 2 and 4 and one by points 6 and 8,
        // plus all eight corner points. Candidates are tested against it with isIn(xEllipse,
        // zEllipse).
        final ProfileDoubleVIRPBuilder builder = new ProfileDoubleVIRPBuilder(profile,userInput);
        final List<CaptureBoundingBox> rects = new ArrayList<>();
        // Example: getG() 2, tolerance 1, thickness 20, getH() 5 and getS() 2 give x from -3 to 3
        // for both boxes. The first box runs from y 13 to 17 and the second from 23 to 27.
        rects.add(new CaptureBoundingBox(builder.buildPoint2().getX(),builder.buildPoint2().getY(),builder.buildPoint4().getX(),builder.buildPoint4().getY()));
        rects.add(new CaptureBoundingBox(builder.buildPoint6().getX(),builder.buildPoint6().getY(),builder.buildPoint8().getX(),builder.buildPoint8().getY()));
        final ICaptureAssistWeldShape zone1 = new CaptureAssistWeldShape(rects, new ArrayList<>(), builder.getPoint2ds());


        boolean process = true;
        StateIndex index = new StateIndex();
        while (process) {
            process = false;
            CaptureAssistIndicationInput ai = existVVAi(aDataSet, profile, algoInput, zone1, index);
            if (ai != null) {
                process = true;
                CaptureAssistIndicationInput bj = existVVBj(bDataSet, ai, profile, algoInput, zone1, modelInput, userInput);
                if (bj != null) {
                    // ck is matched to ai and dl to bj, each independently. Both must be found for
                    // either to be attached. If only one matches, it is neither grouped nor marked
                    // used, so it stays available for later passes.
                    CaptureAssistIndicationInput ck = existVVCK(cDataSet, ai, profile, algoInput, zone1);
                    CaptureAssistIndicationInput dl = existVVDL(dDataSet, bj, profile, algoInput, zone1);
                    AssistAlgoGroupement assistAlgoGroupement = new AssistAlgoGroupement();
                    assistAlgoGroupement.classification = getTypeClassification();
                    assistAlgoGroupement.indications.add(ai.getCaptureIndication());
                    assistAlgoGroupement.indications.add(bj.getCaptureIndication());
                    if (ck != null && (dl != null)) {
                        assistAlgoGroupement.indications.add(ck.getCaptureIndication());
                        assistAlgoGroupement.indications.add(dl.getCaptureIndication());
                    }
                    assistAlgoResult.assistAlgoGroupements.add(assistAlgoGroupement);

                    aDataSet.remove(ai);
                    bDataSet.remove(bj);
                    assistAlgoInput.addUsed(ai);
                    assistAlgoInput.addUsed(bj);
                    if (ck != null && (dl != null)) {
                        cDataSet.remove(ck);
                        dDataSet.remove(dl);
                        assistAlgoInput.addUsed(ck);
                        assistAlgoInput.addUsed(dl);
                    }

                    // This is the same resume step as in processChamferV: it puts index back on
                    // the entry that slid into the removed candidate's slot.
                    index.index--;
                    if (index.index < 0) {
                        index.index = 0;
                    }
                }
            }
        }
        return assistAlgoResult;
    }

    /**
     * Works like existVAi but uses the AMaxIRPX threshold. In place of the depth band it requires
     * a length above 10.0 and an ellipse centre inside zone1. It moves stateIndex the same way.
     */
    private CaptureAssistIndicationInput existVVAi(final List<CaptureAssistIndicationInput> aDataSet,
                                                   final ICaptureAssistWeldProfile profile,
                                                   final AssistAnalysisInput userinput,
                                                   final ICaptureAssistWeldShape zone1,
                                                   final StateIndex stateIndex) {
        final int start = stateIndex.index;
        for (int i = start; i < aDataSet.size(); i++) {
            stateIndex.index = stateIndex.index+ 1;
            CaptureAssistIndicationInput ai = aDataSet.get(i);

            final boolean c1 = (ai.getAmpMax() > userinput.getAMaxIRPX());
            final boolean c2 = (ai.getLength() > 10.0);
            final boolean c3 = (ai.getLength() > 10.0);
            final boolean c4 = zone1.isIn(ai.getxEllipse(),ai.getzEllipse());

            if (c1 && (c2 || c3) && c4) {
                return ai;
            }
        }
        return null;
    }

    /**
     * Uses the same first-match scan as existVBj, but with the AMaxIRPX threshold. Only the
     * ellipse-centre x gap and z closeness count here, and bj's ellipse centre must also lie
     * inside zone1.
     */
    private CaptureAssistIndicationInput existVVBj(final List<CaptureAssistIndicationInput> bDataSet,
                                                   final CaptureAssistIndicationInput ai,
                                                   final ICaptureAssistWeldProfile profile,
                                                   final AssistAnalysisInput userinput,
                                                   final ICaptureAssistWeldShape zone1,
                                                   final CaptureAssistModelInput modelInput,
                                                   final CaptureAssistAnalysisInputUser analysisInputUser) {
        for (CaptureAssistIndicationInput bj : bDataSet) {

            final boolean c1 = (Math.abs(bj.getyAmpMax() - ai.getyAmpMax()) < ai.getLength());

            final boolean c2 = (bj.getAmpMax() > userinput.getAMaxIRPX());

            final boolean c3 = zone1.isIn(bj.getxEllipse(),bj.getzEllipse());

            final boolean c5 = (Math.abs(ai.getxEllipse() - bj.getxEllipse()) < (profile.getG() + analysisInputUser.getAxialTolerance())) &&
                    (Math.abs(ai.getxEllipse() - bj.getxEllipse()) >= profile.getG());

            final boolean c6 = (Math.abs(ai.getzEllipse() - bj.getzEllipse()) < (profile.getS() + 1));

            if (c1 && c2 && c3 && (c5 && c6)) {
                return bj;
            }
        }
        return null;
    }

    /**
     * Returns the first Pa3 entry that meets three tests: amplitude above the AMaxIRPX threshold,
     * y of maximum amplitude within ai's length of ai's, and ellipse centre inside zone1. It does
     * not compare x or z with ai.
     */
    private CaptureAssistIndicationInput existVVCK(final List<CaptureAssistIndicationInput> cDataSet,
                                                   final CaptureAssistIndicationInput ai,
                                                   final ICaptureAssistWeldProfile profile,
                                                   final AssistAnalysisInput userinput,
                                                   final ICaptureAssistWeldShape zone1) {
        for (CaptureAssistIndicationInput ck : cDataSet) {

            final boolean c1 = (ck.getAmpMax() > userinput.getAMaxIRPX());

            final boolean c2 = (Math.abs(ck.getyAmpMax() - ai.getyAmpMax()) < ai.getLength());

            final boolean c3 = zone1.isIn(ck.getxEllipse(),ck.getzEllipse());

            if (c1 && c2 && c3) {
                return ck;
            }
        }
        return null;
    }

    /**
     * Applies the same test as existVVCK to Pa4 entries, measured against bj's y position and
     * length.
     */
    private CaptureAssistIndicationInput existVVDL(final List<CaptureAssistIndicationInput> dDataSet,
                                                   final CaptureAssistIndicationInput bj,
                                                   final ICaptureAssistWeldProfile profile,
                                                   final AssistAnalysisInput userinput,
                                                   final ICaptureAssistWeldShape zone1) {
        for (CaptureAssistIndicationInput dl : dDataSet) {

            final boolean c1 = (dl.getAmpMax() > userinput.getAMaxIRPX());

            final boolean c2 = (Math.abs(dl.getyAmpMax() - bj.getyAmpMax()) < bj.getLength());

            final boolean c3 = zone1.isIn(dl.getxEllipse(), dl.getzEllipse());

            if (c1 && c2 && c3) {
                return dl;
            }
        }
        return null;
    }

    /**
     * Builds the corner points of the two root zones of a double-V chamfer,
     * symmetric around x = 0.
     */
    public static class ProfileDoubleVIRPBuilder {

        /**
         * The builder keeps only these two references and recomputes every point on each call.
         * Points therefore reflect the profile and user input as they are at call time.
         */
        final ICaptureAssistWeldProfile profile;
        final CaptureAssistAnalysisInputUser userinput;

        public ProfileDoubleVIRPBuilder(ICaptureAssistWeldProfile profile,CaptureAssistAnalysisInputUser userinput){
            this.userinput = userinput;
            this.profile = profile;
        }

        /**
         * Returns the points in order 1 to 8. Points 1 to 4 lie around thickness minus getH(), and
         * points 5 to 8 lie around thickness plus getH().
         */
        public List<CapturePoint2D> getPoint2ds(){
            final List<CapturePoint2D> point2ds = new ArrayList<>();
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
         * Every corner shares the x magnitude getG()/2 + 1 + axial tolerance. Points 1, 4, 5 and 8
         * take the positive x, and 2, 3, 6 and 7 take the mirrored negative x. Point 8 has y =
         * thickness + getH() + getS()/2 + 1, which gives 27 in the example above.
         */
        public CapturePoint2D buildPoint8() {
            double x = profile.getG() / 2.0;
            x += 1;
            x += this.userinput.getAxialTolerance();
            double y = (profile.getThikness() + profile.getH() + profile.getS() / 2.0) + 1;

            return new CapturePoint2D(x, y);
        }
        public CapturePoint2D buildPoint7() {
            CapturePoint2D pt = buildPoint8();
            return new CapturePoint2D(-pt.getX(), pt.getY());
        }
        public CapturePoint2D buildPoint6() {
            CapturePoint2D pt = buildPoint5();
            return new CapturePoint2D(-pt.getX(), pt.getY());
        }

        /**
         * Point 5 has y = thickness + getH() - getS()/2 - 1; thickness 20, getH() 5 and getS() 2
         * give 23.
         */
        public CapturePoint2D buildPoint5() {
            double x = profile.getG() / 2.0;
            x += 1;
            x += this.userinput.getAxialTolerance();
            double y = (profile.getThikness() + profile.getH() - profile.getS() / 2.0) - 1;

            return new CapturePoint2D(x, y);
        }

        /**
         * Point 4 has y = thickness - getH() + getS()/2 + 1, which gives 17 with the same values.
         */
        public CapturePoint2D buildPoint4() {
            double x = profile.getG() / 2.0;
            x += 1;
            x += this.userinput.getAxialTolerance();
            double y = (profile.getThikness() - profile.getH() + profile.getS() / 2.0) + 1;

            return new CapturePoint2D(x, y);
        }
        public CapturePoint2D buildPoint3() {
            CapturePoint2D pt = buildPoint4();
            return new CapturePoint2D(-pt.getX(), pt.getY());
        }
        public CapturePoint2D buildPoint2() {
            CapturePoint2D pt = buildPoint1();
            return new CapturePoint2D(-pt.getX(), pt.getY());
        }

        /**
         * Point 1 has y = thickness - getH() - getS()/2 - 1, which gives 13 with the same values.
         */
        public CapturePoint2D buildPoint1() {
            double x = profile.getG() / 2.0;
            x += 1;
            x += this.userinput.getAxialTolerance();
            double y = (profile.getThikness() - profile.getH() - profile.getS() / 2.0) - 1.0;

            return new CapturePoint2D(x, y);
        }

    }
}
