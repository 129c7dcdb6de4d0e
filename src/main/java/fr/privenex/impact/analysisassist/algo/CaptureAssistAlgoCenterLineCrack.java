/*
 * Groups four indications into a centre-line crack finding: two from the first indication set (ai,
 * ak) and two from the second (bj, bl), tested against a zone built from weld-profile points.
 * process picks the V or double-V variant. Both variants filter out indications already in the
 * used set, then call existAi, existBj, existAk and existBl in that order, each depending on
 * earlier matches. A StateIndex cursor carries existAi's scan position across rounds. Each matched
 * quadruplet is recorded as a grouping, added to the used set and removed from the local lists.
 */
package fr.privenex.impact.analysisassist.algo;

import fr.pelnenia.impact.uimodel.AssistAnalysisInput;
import fr.privenex.impact.analysisassist.CaptureAssistIndicationInput;
import fr.privenex.impact.analysisassist.CaptureAssistModelInput;
import fr.privenex.impact.analysisassist.algo.CaptureAssistAlgoSlag.ProfileDoubleVSlagBuilder;
import fr.privenex.impact.analysisassist.algo.CaptureAssistAlgoSlag.ProfileVSlagBuilder;
import fr.privenex.impact.analysisassist.algo.CaptureAssistClassificationUtil.CaptureTypeClassification;
import fr.privenex.impact.analysisassist.userinput.CaptureAssistAnalysisInputUser;
import fr.privenex.impact.analysisassist.weld.CaptureAssistWeldShape;
import fr.privenex.impact.analysisassist.weld.CaptureAssistWeldShape.Area;
import fr.privenex.impact.analysisassist.weld.ICaptureAssistWeldProfile;
import fr.privenex.impact.analysisassist.weld.ICaptureAssistWeldShape;
import fr.privenex.impact.roi.CaptureBoundingBox;

import java.util.ArrayList;
import java.util.List;

/**
 *   CenterLineCrack detector
 *
 */
public class CaptureAssistAlgoCenterLineCrack extends ACaptureAssistAlgo {



    public CaptureAssistAlgoCenterLineCrack( ) {
        // Every grouping this detector emits is tagged CenterLineCrack through
        // getTypeClassification.
        super(CaptureTypeClassification.CenterLineCrack);
    }


    /**
     * Dispatches on the weld profile; V is tested first, so a profile reporting both V and double
     * V takes the V path.
     */
    @Override
    public AssistAlgoResult process(CaptureAssistAlgoInput assistAlgoInput) {
        if (assistAlgoInput.getDataInput().getCaptureWeldProfile().isChamferV()) {
            return processChamferV(assistAlgoInput);
        }
        if (assistAlgoInput.getDataInput().getCaptureWeldProfile().isChamferDoubleV()) {
            return processChamferDoubleV(assistAlgoInput);
        }
        // Any other profile shape ends in an unchecked exception with no message rather than an
        // empty result.
        throw new RuntimeException();
    }

    /**
     * Same quadruplet search as the V case, but over a weld shape with four rectangles and eight
     * areas; matched indications are dropped from the local lists and are added to the shared
     * used set.
     */
    private AssistAlgoResult processChamferDoubleV(CaptureAssistAlgoInput assistAlgoInput) {
        AssistAlgoResult assistAlgoResult = new AssistAlgoResult();
        ICaptureAssistWeldProfile profile = assistAlgoInput.getDataInput().getCaptureWeldProfile();
        CaptureAssistAnalysisInputUser userInput = assistAlgoInput.getDataInput().getUserInput();
        AssistAnalysisInput algoInput = assistAlgoInput.getDataInput().getAlgoInput();
        CaptureAssistModelInput modelInput = assistAlgoInput.getDataInput().getModelInput();
        List<CaptureAssistIndicationInput> aDataSetTmp = assistAlgoInput.getIndications(assistAlgoInput.getPa1());
        List<CaptureAssistIndicationInput> bDataSetTmp = assistAlgoInput.getIndications(assistAlgoInput.getPa2());
        List<CaptureAssistIndicationInput> aDataSet = new ArrayList<>();
        List<CaptureAssistIndicationInput> bDataSet = new ArrayList<>();
        // Indications already in the input's used set are skipped, so each indication joins at
        // most one grouping; the lists from getIndications are only read, never changed.
        for (CaptureAssistIndicationInput input: aDataSetTmp) { if (assistAlgoInput.getUsed().contains(input)) {continue;} aDataSet.add(input); }
        for (CaptureAssistIndicationInput input: bDataSetTmp) { if (assistAlgoInput.getUsed().contains(input)) {continue;} bDataSet.add(input); }

        //
        // Build the slag buy using Point builder
        //
        final ProfileDoubleVSlagBuilder builder = new ProfileDoubleVSlagBuilder(profile,algoInput);

        //
        // Initializing Slag
        //
        List<CaptureBoundingBox> rects = new ArrayList<CaptureBoundingBox>();
        // Four bounding boxes, each mixing coordinates from several builder points; together with
        // the eight areas and the builder's point list they form the zone every in-zone test uses.
        rects.add(new CaptureBoundingBox(builder.buildPoint4().getX(),builder.buildPoint2().getY(),
                                          builder.buildPoint3().getX(),builder.buildPoint3().getY()));
        rects.add(new CaptureBoundingBox(builder.buildPoint6().getX(),builder.buildPoint6().getY(),
                                          builder.buildPoint5().getX(),builder.buildPoint7().getY()));
        rects.add(new CaptureBoundingBox(builder.buildPoint12().getX(),builder.buildPoint10().getY(),
                                          builder.buildPoint11().getX(),builder.buildPoint11().getY()));
        rects.add(new CaptureBoundingBox(builder.buildPoint14().getX(),builder.buildPoint14().getY(),
                                          builder.buildPoint13().getX(),builder.buildPoint15().getY()));
        List<Area> areas = new ArrayList<Area>();
        areas.add(new Area(builder.buildPoint1(), builder.buildPoint3(), true)); //Per1
        areas.add(new Area(builder.buildPoint5(), builder.buildPoint7(), false)); //VA1
        areas.add(new Area(builder.buildPoint9(), builder.buildPoint11(), true)); //Per2
        areas.add(new Area(builder.buildPoint13(), builder.buildPoint15(), false)); //VB1
        areas.add(new Area(builder.buildPoint16(), builder.buildPoint14(), false)); //CentreA
        areas.add(new Area(builder.buildPoint12(), builder.buildPoint10(), true)); // CentreB
        areas.add(new Area(builder.buildPoint8(), builder.buildPoint6(), false)); // VA2
        areas.add(new Area(builder.buildPoint4(), builder.buildPoint2(), true)); // PER4
        // existBl does not test this zone; only ai, bj and ak must lie in it.
        CaptureAssistWeldShape zone = new CaptureAssistWeldShape(rects, areas, builder.getPoint2ds());

        //
        // looping on Indications
        //
        boolean process = true;
        StateIndex index = new StateIndex();
        // process becomes true whenever existAi returns a candidate, even when no quadruplet
        // forms, so the loop only ends once the cursor has scanned past the last remaining a
        // indication.
        while(process) {
            process = false;
            CaptureAssistIndicationInput ai = existAi(aDataSet, profile,algoInput,zone, index);
            if (ai!=null) {
                process = true;
                // bj is searched before ak and only the first matching bj is returned, so an ai
                // whose first bj leads to no ak or bl is given up; later bj candidates are never
                // tried for it.
                CaptureAssistIndicationInput bj = existBj(bDataSet, ai,profile,algoInput,zone, modelInput, userInput);
                if (bj!=null) {
                    CaptureAssistIndicationInput ak = existAk(aDataSet, ai,profile,algoInput,zone, modelInput);
                    if (ak!=null) {
                        CaptureAssistIndicationInput bl = existBl(bDataSet, ai, ak, bj, profile,algoInput, modelInput, userInput);
                        if (bl!=null) {
                            AssistAlgoGroupement assistAlgoGroupement = new AssistAlgoGroupement();
                            assistAlgoGroupement.classification = getTypeClassification();
                            assistAlgoGroupement.indications.add(ai.getCaptureIndication());
                            assistAlgoGroupement.indications.add(bj.getCaptureIndication());
                            assistAlgoGroupement.indications.add(ak.getCaptureIndication());
                            assistAlgoGroupement.indications.add(bl.getCaptureIndication());
                            assistAlgoResult.assistAlgoGroupements.add(assistAlgoGroupement);
                            // Marking all four in the input's used set keeps any later call that
                            // filters on getUsed from regrouping them.
                            assistAlgoInput.addUsed(ai);
                            assistAlgoInput.addUsed(ak);
                            assistAlgoInput.addUsed(bj);
                            assistAlgoInput.addUsed(bl);
                            // Must run before the removals, since indexOf returns -1 for an
                            // element no longer present. Example: in [x, ak, y, ai, z] ai sits at
                            // 3 and leaves the cursor at 4; ak at 1 lowers it to 3, the list
                            // becomes [x, y, z], and the decrement below gives 2, which is z.
                            if (aDataSet.indexOf(ak) < aDataSet.indexOf(ai)) {index.index--;}
                            aDataSet.remove(ai);
                            aDataSet.remove(ak);
                            bDataSet.remove(bj);
                            bDataSet.remove(bl);

                            index.index--;
                            // The clamp keeps the start index of the next existAi scan
                            // non-negative.
                            if (index.index<0) {index.index=0;}
                        }
                    }
                }
            }
        }
        return assistAlgoResult;
    }


    /**
     * Builds a zone of two bounding boxes and four areas from a ProfileVSlagBuilder, then runs the
     * same ai, bj, ak, bl loop as the double-V path.
     */
    private AssistAlgoResult processChamferV(CaptureAssistAlgoInput assistAlgoInput) {
        AssistAlgoResult assistAlgoResult = new AssistAlgoResult();
        ICaptureAssistWeldProfile profile = assistAlgoInput.getDataInput().getCaptureWeldProfile();
        CaptureAssistAnalysisInputUser userInput = assistAlgoInput.getDataInput().getUserInput();
        AssistAnalysisInput algoInput = assistAlgoInput.getDataInput().getAlgoInput();
        CaptureAssistModelInput modelInput = assistAlgoInput.getDataInput().getModelInput();
        List<CaptureAssistIndicationInput> aDataSetTmp = assistAlgoInput.getIndications(assistAlgoInput.getPa1());
        List<CaptureAssistIndicationInput> bDataSetTmp = assistAlgoInput.getIndications(assistAlgoInput.getPa2());
        List<CaptureAssistIndicationInput> aDataSet = new ArrayList<>();
        List<CaptureAssistIndicationInput> bDataSet = new ArrayList<>();
        // The used-set filter runs only once, so indications matched during the loop are taken out
        // of the local lists explicitly instead.
        for (CaptureAssistIndicationInput input: aDataSetTmp) { if (assistAlgoInput.getUsed().contains(input)) {continue;} aDataSet.add(input); }
        for (CaptureAssistIndicationInput input: bDataSetTmp) { if (assistAlgoInput.getUsed().contains(input)) {continue;} bDataSet.add(input); }

        //
        // Build the slag buy using Point builder
        //
        final ProfileVSlagBuilder builder = new ProfileVSlagBuilder(profile,algoInput);

        //
        // Initializing Slag
        //
        List<CaptureBoundingBox> rects = new ArrayList<CaptureBoundingBox>();
        rects.add(new CaptureBoundingBox(builder.buildPoint4().getX(),builder.buildPoint2().getY(),
                  builder.buildPoint3().getX(),builder.buildPoint3().getY()));
        rects.add(new CaptureBoundingBox(builder.buildPoint6().getX(),builder.buildPoint6().getY(),
                  builder.buildPoint5().getX(),builder.buildPoint7().getY()));
        List<Area> areas = new ArrayList<Area>();
        areas.add(new Area(builder.buildPoint1(), builder.buildPoint3(), true)); //Per1
        areas.add(new Area(builder.buildPoint5(), builder.buildPoint7(), false)); //VA1
        areas.add(new Area(builder.buildPoint8(), builder.buildPoint6(), false)); //VA2
        areas.add(new Area(builder.buildPoint4(), builder.buildPoint2(), true)); //Per4

        CaptureAssistWeldShape zone = new CaptureAssistWeldShape(rects, areas, builder.getPoint2ds());

        //
        // looping on Indications
        //
        boolean process = true;
        StateIndex index = new StateIndex();
        while(process) {
            process = false;
            // existAi advances the cursor past every element it inspects, so an ai that fails to
            // complete a quadruplet is not tried again.
            CaptureAssistIndicationInput ai = existAi(aDataSet, profile,algoInput,zone, index);
            if (ai!=null) {
                process = true;
                CaptureAssistIndicationInput bj = existBj(bDataSet, ai,profile,algoInput,zone, modelInput, userInput);
                if (bj!=null) {
                    CaptureAssistIndicationInput ak = existAk(aDataSet, ai,profile,algoInput,zone, modelInput);
                    if (ak!=null) {
                        CaptureAssistIndicationInput bl = existBl(bDataSet, ai, ak, bj, profile,algoInput, modelInput, userInput);
                        if (bl!=null) {
                            AssistAlgoGroupement assistAlgoGroupement = new AssistAlgoGroupement();
                            assistAlgoGroupement.classification = getTypeClassification();
                            assistAlgoGroupement.indications.add(ai.getCaptureIndication());
                            assistAlgoGroupement.indications.add(bj.getCaptureIndication());
                            assistAlgoGroupement.indications.add(ak.getCaptureIndication());
                            assistAlgoGroupement.indications.add(bl.getCaptureIndication());
                            assistAlgoResult.assistAlgoGroupements.add(assistAlgoGroupement);
                            assistAlgoInput.addUsed(ai);
                            assistAlgoInput.addUsed(ak);
                            assistAlgoInput.addUsed(bj);
                            assistAlgoInput.addUsed(bl);
                            // Compared before the removals because indexOf gives -1 once an
                            // element is gone; ak may lie before ai since existAk scans the whole
                            // list.
                            if (aDataSet.indexOf(ak) < aDataSet.indexOf(ai)) {index.index--;}
                            aDataSet.remove(ai);
                            aDataSet.remove(ak);
                            bDataSet.remove(bj);
                            bDataSet.remove(bl);

                            // Compensates for the removal of ai so the next scan starts at the
                            // element that followed it; when ak sits before ai, the cursor has
                            // already been stepped back once more.
                            index.index--;
                            if (index.index<0) {index.index=0;}
                        }
                    }
                }
            }
        }
        return assistAlgoResult;
    }

    /**
     * Returns the first indication at or after the cursor whose maximum amplitude reaches AMaxCLC
     * (inclusive) and whose ellipse centre lies in the zone. The cursor is bumped once per
     * inspected element, so it ends one past the match, or at the list size when nothing matches
     * and null is returned.
     */
    private CaptureAssistIndicationInput existAi(List<CaptureAssistIndicationInput> aDataSet,
                                          ICaptureAssistWeldProfile profile,
                                          AssistAnalysisInput userinput,
                                          ICaptureAssistWeldShape zone,
                                          StateIndex stateIndex) {
        int start = stateIndex.index;
        for (int i=start; i<aDataSet.size(); i++) {
            stateIndex.index++;
            CaptureAssistIndicationInput ai = aDataSet.get(i);
            boolean c1 = ai.getAmpMax()>=userinput.getAMaxCLC();
            boolean c2 = zone.isIn(ai.getxEllipse(), ai.getzEllipse());
            if (c1 && c2) {
                return ai;
            }
        }
        return null;
    }

    /**
     * First b indication paired with ai: amplitude-maximum y within ai's length (inclusive),
     * ellipse centre in the zone, x gap no more than the axial tolerance plus
     * speedWaveT/1000/freqTrad, and z gap at most 3.0. No amplitude threshold applies here.
     */
    private CaptureAssistIndicationInput existBj(List<CaptureAssistIndicationInput> bDataSet,
                                          CaptureAssistIndicationInput ai,
                                          ICaptureAssistWeldProfile profile,
                                          AssistAnalysisInput userinput,
                                          ICaptureAssistWeldShape zone,
                                          CaptureAssistModelInput modelInput, CaptureAssistAnalysisInputUser inputUser) {

        for (CaptureAssistIndicationInput bj: bDataSet) {
            boolean c1 = Math.abs(bj.getyAmpMax()-ai.getyAmpMax())<=ai.getLength();
            boolean c2 = zone.isIn(bj.getxEllipse(), bj.getzEllipse());
            // Example: tolerance 1.0, speedWaveT 3200 and freqTrad 5 give 1.0 + 3.2/5 = 1.64, so
            // an x gap of 1.6 passes and 1.7 fails.
            boolean c3 = Math.abs(ai.getxEllipse() - bj.getxEllipse())<=(inputUser.getAxialTolerance()+( (modelInput.getSpeedWaveT()/1000.0)/modelInput.getFreqTrad()));
            boolean c4 = Math.abs(ai.getzEllipse()-bj.getzEllipse())<=3.0;

            if (c1 && c2 && c3 && c4) {
                return bj;
            }
        }
        return null;
    }

    /**
     * Scans the whole a list, including entries before the cursor, for a second indication other
     * than ai (compared by reference) with amplitude strictly above AMaxCLC, inside the zone, and
     * axially close to ai.
     */
    private CaptureAssistIndicationInput existAk(List<CaptureAssistIndicationInput> aDataSet,
                                          CaptureAssistIndicationInput ai,
                                          ICaptureAssistWeldProfile profile,
                                          AssistAnalysisInput userinput,
                                          ICaptureAssistWeldShape zone,
                                          CaptureAssistModelInput modelInput) {
        for (CaptureAssistIndicationInput ak: aDataSet) {
            if (ak==ai) {continue;}

            boolean c1 = ak.getAmpMax()>userinput.getAMaxCLC();
            boolean c2 = zone.isIn(ak.getxEllipse(), ak.getzEllipse());
            // The limit is a third of the thickness times tan 10° plus the same wave term:
            // thickness 30 gives 10 × 0.1763 ≈ 1.76, plus 0.64 from the previous example ≈ 2.40.
            boolean c3 = Math.abs(ak.getxEllipse() - ai.getxEllipse())<=(  ((1.0/3.0)*profile.getThikness()*Math.tan(Math.toRadians(10.0))) +(modelInput.getSpeedWaveT()/1000.0/modelInput.getFreqTrad()));

            if (c1 && c2 && c3) {
                return ak;
            }
        }
        return null;
    }

    /**
     * Looks for a b indication other than bj: y within bj's length, amplitude strictly above
     * AMaxCLC, and x within tolerance plus wave term and z within 3.0, both measured against ak
     * rather than bj. No zone test is made.
     */
    private CaptureAssistIndicationInput existBl(List<CaptureAssistIndicationInput> bDataSet,
                                         CaptureAssistIndicationInput ai,
                                         CaptureAssistIndicationInput ak,
                                         CaptureAssistIndicationInput bj,
                                         ICaptureAssistWeldProfile profile,
                                         AssistAnalysisInput userinput,
                                          CaptureAssistModelInput modelInput, CaptureAssistAnalysisInputUser inputUser) {
        for (CaptureAssistIndicationInput bl: bDataSet) {
            if (bl==bj) {continue;}

            // The comparisons with bj's length and with the 3.0 z gap are strict here, unlike the
            // inclusive ones in existBj, so a gap exactly equal to the limit is rejected.
            boolean c1 = Math.abs(bl.getyAmpMax()-bj.getyAmpMax())<bj.getLength();
            boolean c2 = bl.getAmpMax()>userinput.getAMaxCLC();
            boolean c3 = Math.abs(ak.getxEllipse() - bl.getxEllipse())<=(inputUser.getAxialTolerance()+((modelInput.getSpeedWaveT()/1000.0)/modelInput.getFreqTrad()));
            boolean c4 = Math.abs(ak.getzEllipse() - bl.getzEllipse())<3.0;


            if (c1 && c2 && c3 && c4) {
                return bl;
            }
        }
        return null;
    }



}
