/*
 * Pairs indications from the pa1 and pa2 orientations into two-indication LackOfInterRunFusion
 * groups, restricted to a zone derived from the weld profile. process picks the single-V or
 * double-V variant from the profile. Both variants build a CaptureAssistWeldShape from points
 * computed by a slag profile builder, then run the same pairing loop with existAi and existBj.
 * Candidates already in the shared used list are excluded, and each pair found is added to the
 * result and to the used list, but not to usedForGeometry.
 */
package fr.privenex.impact.analysisassist.algo;

import fr.pelnenia.impact.uimodel.AssistAnalysisInput;
import fr.privenex.impact.analysisassist.CaptureAssistIndicationInput;
import fr.privenex.impact.analysisassist.userinput.CaptureAssistAnalysisInputUser;
import fr.privenex.impact.analysisassist.weld.CaptureAssistWeldShape;
import fr.privenex.impact.analysisassist.weld.ICaptureAssistWeldProfile;
import fr.privenex.impact.analysisassist.weld.ICaptureAssistWeldShape;
import fr.privenex.impact.roi.CaptureBoundingBox;

import java.util.ArrayList;
import java.util.List;

public class CaptureAssistAlgoLackOfInterRunFusion extends ACaptureAssistAlgo {

    public CaptureAssistAlgoLackOfInterRunFusion() {
        super(CaptureAssistClassificationUtil.CaptureTypeClassification.LackOfInterRunFusion);
    }

    @Override
    public AssistAlgoResult process(CaptureAssistAlgoInput assistAlgoInput) {

        // isChamferV is tested first, so a profile reporting both shapes takes the single-V path.
        // A profile reporting neither raises a RuntimeException.
        if (assistAlgoInput.getDataInput().getCaptureWeldProfile().isChamferV()) {
            return processChamferV(assistAlgoInput);
        } else if (assistAlgoInput.getDataInput().getCaptureWeldProfile().isChamferDoubleV()) {
            return processChamferDoubleV(assistAlgoInput);
        }

        throw new RuntimeException();
    }

    /**
     * Double-V variant: the zone is made of four bounding boxes and eight areas built from points
     * 1 to 16 of ProfileDoubleVSlagBuilder, against the two boxes and four areas of the single-V
     * variant.
     */
    private AssistAlgoResult processChamferDoubleV(CaptureAssistAlgoInput assistAlgoInput) {
        AssistAlgoResult assistAlgoResult = new AssistAlgoResult();

        ICaptureAssistWeldProfile profile = assistAlgoInput.getDataInput().getCaptureWeldProfile();
        AssistAnalysisInput algoInput = assistAlgoInput.getDataInput().getAlgoInput();
        CaptureAssistAnalysisInputUser userInput = assistAlgoInput.getDataInput().getUserInput();

        List<CaptureAssistIndicationInput> aDataSetTmp = assistAlgoInput.getIndications(assistAlgoInput.getPa1());
        List<CaptureAssistIndicationInput> bDataSetTmp = assistAlgoInput.getIndications(assistAlgoInput.getPa2());

        List<CaptureAssistIndicationInput> aDataSet = new ArrayList<>();
        List<CaptureAssistIndicationInput> bDataSet = new ArrayList<>();

        // Only indications absent from the shared used list are candidates. Working on copies lets
        // the loop remove paired items without altering the stored lists.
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

        //Initialisation de la zone
        CaptureAssistAlgoSlag.ProfileDoubleVSlagBuilder builder = new CaptureAssistAlgoSlag.ProfileDoubleVSlagBuilder(profile, algoInput);

        List<CaptureBoundingBox> rects = new ArrayList<>();
        // Each box mixes coordinates of several builder points: the first takes x from point 4, y
        // from point 2, and both x and y from point 3.
        rects.add(new CaptureBoundingBox(builder.buildPoint4().getX(), builder.buildPoint2().getY(),
                builder.buildPoint3().getX(), builder.buildPoint3().getY()));
        rects.add(new CaptureBoundingBox(builder.buildPoint6().getX(), builder.buildPoint6().getY(),
                builder.buildPoint5().getX(), builder.buildPoint7().getY()));
        rects.add(new CaptureBoundingBox(builder.buildPoint12().getX(), builder.buildPoint10().getY(),
                builder.buildPoint11().getX(), builder.buildPoint11().getY()));
        rects.add(new CaptureBoundingBox(builder.buildPoint14().getX(), builder.buildPoint14().getY(),
                builder.buildPoint13().getX(), builder.buildPoint15().getY()));

        List<CaptureAssistWeldShape.Area> areas = new ArrayList<>();
        // Each area takes two builder points and a boolean flag, all passed as given to
        // CaptureAssistWeldShape. This list repeats the four single-V areas and adds a second set
        // of four from points 9 to 16 with the same flag pattern.
        areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint1(), builder.buildPoint3(), true));
        areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint5(), builder.buildPoint7(), false));
        areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint9(), builder.buildPoint11(), true));
        areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint13(), builder.buildPoint15(), false));
        areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint16(), builder.buildPoint14(), false));
        areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint12(), builder.buildPoint10(), true));
        areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint8(), builder.buildPoint6(), false));
        areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint4(), builder.buildPoint2(), true));

        // The zone also receives the builder's full point list through getPoint2ds.
        CaptureAssistWeldShape zone = new CaptureAssistWeldShape(rects, areas, builder.getPoint2ds());

        // This is the same pairing loop as in processChamferV. StateIndex keeps the scan position
        // across existAi calls, so a candidate without a partner is passed over and not retried,
        // and the loop ends when existAi reaches the end of aDataSet.
        boolean process = true;
        StateIndex index = new StateIndex();
        while (process) {
            process = false;
            //Condition
            CaptureAssistIndicationInput ai = existAi(aDataSet, profile, algoInput, zone, index);
            if (ai != null) {
                process = true;
                CaptureAssistIndicationInput bj = existBj(bDataSet, ai, profile, algoInput, userInput);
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

                    // Removing ai moved the later elements left by one, so the index steps back to
                    // resume at the element right after ai. Example: [x0, x1, x2] with x1 matched
                    // leaves index 2, which becomes 1 and now points at x2.
                    index.index--;
                    if (index.index < 0)
                        index.index = 0;
                }
            }
        }

        return assistAlgoResult;
    }

    /**
     * Single-V variant: a zone of two bounding boxes and four areas built from points 1 to 8 of
     * ProfileVSlagBuilder.
     */
    private AssistAlgoResult processChamferV(CaptureAssistAlgoInput assistAlgoInput) {
        AssistAlgoResult assistAlgoResult = new AssistAlgoResult();

        ICaptureAssistWeldProfile profile = assistAlgoInput.getDataInput().getCaptureWeldProfile();
        CaptureAssistAnalysisInputUser userInput = assistAlgoInput.getDataInput().getUserInput();
        AssistAnalysisInput algoInput = assistAlgoInput.getDataInput().getAlgoInput();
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

        //Initialisation de la zone
        CaptureAssistAlgoSlag.ProfileVSlagBuilder builder = new CaptureAssistAlgoSlag.ProfileVSlagBuilder(profile, algoInput);

        List<CaptureBoundingBox> rects = new ArrayList<>();
        rects.add(new CaptureBoundingBox(builder.buildPoint4().getX(), builder.buildPoint2().getY(),
                builder.buildPoint3().getX(), builder.buildPoint3().getY()));
        rects.add(new CaptureBoundingBox(builder.buildPoint6().getX(), builder.buildPoint6().getY(),
                builder.buildPoint5().getX(), builder.buildPoint7().getY()));

        List<CaptureAssistWeldShape.Area> areas = new ArrayList<>();
        areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint1(), builder.buildPoint3(), true));
        areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint5(), builder.buildPoint7(), false));
        areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint8(), builder.buildPoint6(), false));
        areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint4(), builder.buildPoint2(), true));

        CaptureAssistWeldShape zone = new CaptureAssistWeldShape(rects, areas, builder.getPoint2ds());

        boolean process = true;
        StateIndex index = new StateIndex();
        while (process) {
            process = false;
            //Condition
            CaptureAssistIndicationInput ai = existAi(aDataSet, profile, algoInput, zone, index);
            if (ai != null) {
                process = true;
                CaptureAssistIndicationInput bj = existBj(bDataSet, ai, profile, algoInput, userInput);
                if (bj != null) {

                    AssistAlgoGroupement assistAlgoGroupement = new AssistAlgoGroupement();
                    assistAlgoGroupement.classification = getTypeClassification();
                    assistAlgoGroupement.indications.add(ai.getCaptureIndication());
                    assistAlgoGroupement.indications.add(bj.getCaptureIndication());

                    assistAlgoResult.assistAlgoGroupements.add(assistAlgoGroupement);

                    // Only used is updated here, unlike the InnerGeomEcho pairing, which also
                    // fills usedForGeometry.
                    assistAlgoInput.addUsed(ai);
                    assistAlgoInput.addUsed(bj);

                    aDataSet.remove(ai);
                    bDataSet.remove(bj);

                    index.index--;
                    if (index.index < 0)
                        index.index = 0;
                }
            }
        }

        return assistAlgoResult;
    }


    /**
     * Returns the first indication from stateIndex.index onward whose maximum amplitude lies
     * strictly between AMinLIF and AMaxLIF and whose ellipse centre (x, z) lies inside the zone.
     * Every element examined advances stateIndex.index, and null means the list is exhausted.
     */
    private CaptureAssistIndicationInput existAi(List<CaptureAssistIndicationInput> aDataSet,
                                                 ICaptureAssistWeldProfile profile,
                                                 AssistAnalysisInput userinput,
                                                 ICaptureAssistWeldShape zone, StateIndex stateIndex) {
        for (int i = stateIndex.index; i < aDataSet.size(); i++) {
            stateIndex.index++;
            CaptureAssistIndicationInput ai = aDataSet.get(i);

            boolean c1 = (ai.getAmpMax() > userinput.getAMinLIF() && ai.getAmpMax() < userinput.getAMaxLIF());
            boolean c2 = zone.isIn(ai.getxEllipse(), ai.getzEllipse());

            if (c1 && c2) {
                return ai;
            }
        }

        return null;
    }

    /**
     * Returns the first bj in list order that meets c1, c2 and c3, plus either the ellipse-centre
     * test (c4 and c5) or the amplitude-maximum position test (c6 and c7). Returns null if none
     * does.
     */
    private CaptureAssistIndicationInput existBj(List<CaptureAssistIndicationInput> bDataSet,
                                                 CaptureAssistIndicationInput ai,
                                                 ICaptureAssistWeldProfile profile,
                                                 AssistAnalysisInput userinput,
                                                 CaptureAssistAnalysisInputUser analysisInputUser) {
        for (CaptureAssistIndicationInput bj : bDataSet) {
            // With ai of length 10, the y positions of the two amplitude maxima may differ by at
            // most 11.
            boolean c1 = (Math.abs(bj.getyAmpMax() - ai.getyAmpMax()) <= 1.1 * ai.getLength());
            // Only the longer of the two indications needs to reach the punctual length.
            boolean c2 = (Math.max(ai.getLength(), bj.getLength()) >= analysisInputUser.getPunctualLength());
            // bj must fall in the same amplitude window that existAi applies to ai.
            boolean c3 = (bj.getAmpMax() > userinput.getAMinLIF() && bj.getAmpMax() < userinput.getAMaxLIF());

            // The x limits widen with the axial tolerance but the z limits do not: with a
            // tolerance of 2, x must differ by less than 5 and z by less than 3.
            boolean c4 = (Math.abs(ai.getxEllipse() - bj.getxEllipse()) < 3+analysisInputUser.getAxialTolerance() );
            boolean c5 = (Math.abs(ai.getzEllipse() - bj.getzEllipse()) < 3);

            boolean c6 = (Math.abs(ai.getxAmpMax() - bj.getxAmpMax()) < 3+analysisInputUser.getAxialTolerance());
            boolean c7 = (Math.abs(ai.getzAmpMax() - bj.getzAmpMax()) < 3);

            if (c1 && c2 && c3) {
                if ((c4 && c5) ||
                        (c6 && c7)) {
                    return bj;
                }
            }
        }

        return null;
    }

}
