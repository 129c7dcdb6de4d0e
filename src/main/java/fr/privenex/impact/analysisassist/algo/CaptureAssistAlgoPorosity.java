/*
 * Groups porosity indications into sets of four for chamfer V and double V weld profiles: two from
 * the indications for getPa1 (ai, ak) and two from those for getPa2 (bj, bl). Each path keeps only
 * indications not yet in the input's used collection and builds a weld zone from points given by a
 * slag-algorithm profile builder. It then loops: existAi picks the next candidate from the first
 * list, and existBj, existAk and existBl look for partners tied to it by amplitude, position and
 * length. A complete set becomes one group, is marked used on the input and is removed from the
 * local lists.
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

public class CaptureAssistAlgoPorosity extends ACaptureAssistAlgo {

    public CaptureAssistAlgoPorosity() {
        // Every group built below gets this Porosity classification through
        // getTypeClassification().
        super(CaptureAssistClassificationUtil.CaptureTypeClassification.Porosity);
    }

    @Override
    public AssistAlgoResult process(CaptureAssistAlgoInput assistAlgoInput) {

        // Chamfer V is tested first, so a profile that reports both V and double V takes the V
        // path.
        if (assistAlgoInput.getDataInput().getCaptureWeldProfile().isChamferV()) {
            return processChamferV(assistAlgoInput);
        }
        if (assistAlgoInput.getDataInput().getCaptureWeldProfile().isChamferDoubleV()) {
            return processChamferDoubleV(assistAlgoInput);
        }

        // Any other profile ends the call with an unchecked exception that has no message, and no
        // groups are returned.
        throw new RuntimeException();
    }

    /**
     * Double V variant: the search is the same as in processChamferV, but the zone is made from
     * four rectangles and eight areas built from the double V slag builder's points.
     */
    private AssistAlgoResult processChamferDoubleV(CaptureAssistAlgoInput assistAlgoInput) {
        AssistAlgoResult assistAlgoResult = new AssistAlgoResult();
        ICaptureAssistWeldProfile profile = assistAlgoInput.getDataInput().getCaptureWeldProfile();
        AssistAnalysisInput algoInput = assistAlgoInput.getDataInput().getAlgoInput();
        CaptureAssistAnalysisInputUser userInput = assistAlgoInput.getDataInput().getUserInput();

        List<CaptureAssistIndicationInput> aDataSetTmp = assistAlgoInput.getIndications(assistAlgoInput.getPa1());
        List<CaptureAssistIndicationInput> bDataSetTmp = assistAlgoInput.getIndications(assistAlgoInput.getPa2());

        // The indications are copied into new lists, skipping those already used, so indications
        // claimed by an earlier pass on the same input are not reconsidered. The local lists can
        // then shrink without changing the lists they came from.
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

        CaptureAssistAlgoSlag.ProfileDoubleVSlagBuilder builder = new CaptureAssistAlgoSlag.ProfileDoubleVSlagBuilder(profile, algoInput);


        List<CaptureBoundingBox> rects = new ArrayList<>();
        // Each box takes the x of one builder point and the y of another; for example, the first
        // spans from point 4's x and point 2's y to point 3's x and y.
        rects.add(new CaptureBoundingBox(builder.buildPoint4().getX(), builder.buildPoint2().getY(), builder.buildPoint3().getX(), builder.buildPoint3().getY()));
        rects.add(new CaptureBoundingBox(builder.buildPoint6().getX(), builder.buildPoint6().getY(), builder.buildPoint5().getX(), builder.buildPoint7().getY() ));
        rects.add(new CaptureBoundingBox(builder.buildPoint12().getX(), builder.buildPoint10().getY(), builder.buildPoint11().getX(), builder.buildPoint11().getY()));
        rects.add(new CaptureBoundingBox(builder.buildPoint14().getX(), builder.buildPoint14().getY(), builder.buildPoint13().getX(), builder.buildPoint15().getY()));

        List<CaptureAssistWeldShape.Area> areas = new ArrayList<>();
        // Each area is a pair of builder points plus a flag; what the flag does is decided inside
        // CaptureAssistWeldShape.
        areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint1(), builder.buildPoint3(), true));
        areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint5(), builder.buildPoint7(), false));
        areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint9(), builder.buildPoint11(), true));
        areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint13(), builder.buildPoint15(), false));
        areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint16(), builder.buildPoint14(), false));
        areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint12(), builder.buildPoint10(), true));
        areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint8(), builder.buildPoint6(), false));
        areas.add(new CaptureAssistWeldShape.Area(builder.buildPoint4(), builder.buildPoint2(), true));

        // existAi and existAk test ellipse centres against this zone; it is built once and reused
        // for the whole loop.
        CaptureAssistWeldShape zone = new CaptureAssistWeldShape(rects, areas, builder.getPoint2ds());

        boolean process = true;
        // The index is passed to existAi, which advances it for each element it examines, so each
        // search resumes after the last candidate instead of restarting at the head of the list.
        StateIndex index = new StateIndex();


        while (process) {
            // The loop runs again only when existAi returned a candidate, so it ends once a scan
            // from the current index reaches the end of aDataSet without a match.
            process = false;

            CaptureAssistIndicationInput ai = existAi(aDataSet, profile, algoInput, zone, index);

            if (ai != null) {
                // This is set even when no partners are found: the index has already moved past
                // ai, so the next pass tries the following element rather than the same ai.
                process = true;
                CaptureAssistIndicationInput bj = existBj(bDataSet, ai, profile, algoInput, userInput);
                if (bj != null) {
                    CaptureAssistIndicationInput ak = existAk(aDataSet, ai, profile, algoInput, zone);
                    if (ak != null) {
                        CaptureAssistIndicationInput bl = existBl(bDataSet, ai, ak, bj, profile, algoInput, userInput);
                        if (bl != null) {


                            // Indications are stored in the order ai, bj, ak, bl, not in list
                            // order.
                            AssistAlgoGroupement assistAlgoGroupement = new AssistAlgoGroupement();
                            assistAlgoGroupement.classification = getTypeClassification();
                            assistAlgoGroupement.indications.add(ai.getCaptureIndication());
                            assistAlgoGroupement.indications.add(bj.getCaptureIndication());

                            assistAlgoGroupement.indications.add(ak.getCaptureIndication());
                            assistAlgoGroupement.indications.add(bl.getCaptureIndication());

                            assistAlgoResult.assistAlgoGroupements.add(assistAlgoGroupement);
                            // Marking all four as used keeps them out of any later pass that
                            // filters on getUsed(), as this method does at its start.
                            assistAlgoInput.addUsed(ai);
                            assistAlgoInput.addUsed(ak);
                            assistAlgoInput.addUsed(bj);
                            assistAlgoInput.addUsed(bl);

                            // Removing ai and ak shifts the later elements of aDataSet left. The
                            // index is stepped back one so the scan resumes near the same spot; it
                            // is clamped at zero. If ak sat before ai, it is stepped back once more.
                            boolean akBeforeAi = aDataSet.indexOf(ak) < aDataSet.indexOf(ai);
                            aDataSet.remove(ai);
                            aDataSet.remove(ak);
                            bDataSet.remove(bj);
                            bDataSet.remove(bl);
                            index.index--;
                            if (akBeforeAi) {
                                index.index--;
                            }
                            if (index.index < 0) {
                                index.index = 0;
                            }
                        }
                    }
                }
            }
        }
        return assistAlgoResult;
    }

    /**
     * Single V variant: two rectangles and four areas from the V slag builder's points form the
     * zone; the matching loop and the index handling are the same as in processChamferDoubleV.
     */
    private AssistAlgoResult processChamferV(CaptureAssistAlgoInput assistAlgoInput) {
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

        CaptureAssistAlgoSlag.ProfileVSlagBuilder builder = new CaptureAssistAlgoSlag.ProfileVSlagBuilder(profile, algoInput);


        List<CaptureBoundingBox> rects = new ArrayList<>();
        rects.add(new CaptureBoundingBox(builder.buildPoint4().getX(), builder.buildPoint2().getY(), builder.buildPoint3().getX(), builder.buildPoint3().getY()));
        rects.add(new CaptureBoundingBox(builder.buildPoint6().getX(), builder.buildPoint6().getY(), builder.buildPoint5().getX(), builder.buildPoint7().getY() ));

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

            CaptureAssistIndicationInput ai = existAi(aDataSet, profile, algoInput, zone, index);

            if (ai != null) {
                process = true;
                CaptureAssistIndicationInput bj = existBj(bDataSet, ai, profile, algoInput, userInput);
                if (bj != null) {
                    CaptureAssistIndicationInput ak = existAk(aDataSet, ai, profile, algoInput, zone);
                    if (ak != null) {
                        CaptureAssistIndicationInput bl = existBl(bDataSet, ai, ak, bj, profile, algoInput, userInput);
                        if (bl != null) {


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

                            // The order must be read before the removals, because afterwards
                            // indexOf returns -1 for both and the test would always be false.
                            // Example: with aDataSet [p, q, r, s], ai = r is found at 2 and leaves
                            // the index at 3, and ak = q sits at 1. Removing both gives [p, s],
                            // the index drops to 2 and then 1, and the next scan starts at s.
                            boolean akBeforeAi = aDataSet.indexOf(ak) < aDataSet.indexOf(ai);
                            aDataSet.remove(ai);
                            aDataSet.remove(ak);
                            bDataSet.remove(bj);
                            bDataSet.remove(bl);
                            index.index--;
                            if (akBeforeAi) {
                                index.index--;
                            }
                            if (index.index < 0) {
                                index.index = 0;
                            }
                        }
                    }
                }
            }
        }

        return assistAlgoResult;
    }


    /**
     * Scans aDataSet from the stored index and returns the first indication whose maximum
     * amplitude lies between AMinP and AMaxP and whose ellipse centre is inside the zone, or null
     * when none is left.
     */
    private CaptureAssistIndicationInput existAi(List<CaptureAssistIndicationInput> aDataSet,
                                                 ICaptureAssistWeldProfile profile,
                                                 AssistAnalysisInput userinput,
                                                 ICaptureAssistWeldShape zone,
                                                 StateIndex stateIndex) {
        int start = stateIndex.index;
        for (int i = start; i < aDataSet.size(); i++) {
            // The index moves before the checks, so on return it points one past the returned
            // element; for example, a start of 2 with a match at 4 leaves it at 5.
            stateIndex.index++;
            CaptureAssistIndicationInput ai = aDataSet.get(i);
            // Both bounds are exclusive, so an amplitude equal to AMinP or AMaxP is rejected.
            boolean c1 = ai.getAmpMax() > userinput.getAMinP() && ai.getAmpMax() < userinput.getAMaxP();
            boolean c2 = zone.isIn(ai.getxEllipse(), ai.getzEllipse());

            if (c1 && c2) {
                return ai;
            }
        }
        return null;
    }


    private CaptureAssistIndicationInput existBj(List<CaptureAssistIndicationInput> bDataSet,
                                                 CaptureAssistIndicationInput ai,
                                                 ICaptureAssistWeldProfile profile,
                                                 AssistAnalysisInput userinput,
                                                 CaptureAssistAnalysisInputUser analysisInputUser) {
        // Returns the first element in list order that passes all five tests, even if a later one
        // lies closer. bj's y of maximum amplitude must be within ai's length of ai's. The longer
        // of the two lengths must exceed 20, so lengths 25 and 4 pass while 20 and 20 fail. bj's
        // amplitude must lie strictly between AMinLIF and AMaxLIF.
        for (CaptureAssistIndicationInput bj : bDataSet) {

            //equal y
            boolean c1 = Math.abs(bj.getyAmpMax() - ai.getyAmpMax()) < ai.getLength();
            //Length > 20
            boolean c2 = Math.max(ai.getLength(), bj.getLength()) > 20;
            //AmpMax  [AMinLIF ; AMaxLIF]
            boolean c3 = bj.getAmpMax() > userinput.getAMinLIF() && bj.getAmpMax() < userinput.getAMaxLIF();

            // Example: with ai x = 10 and an axial tolerance of 2, bj x must lie strictly between
            // 5 and 15; z has a fixed strict tolerance of 3 with no user term.
            boolean c4 = Math.abs(ai.getxEllipse() - bj.getxEllipse()) < 3 + analysisInputUser.getAxialTolerance();
            boolean c5 = Math.abs(ai.getzEllipse() - bj.getzEllipse()) < 3;

            if (c1 && c2 && c3 && c4 && c5) {
                return bj;
            }
        }
        return null;
    }

    /**
     * Looks in the same aDataSet for a second indication that passes ai's amplitude and zone tests
     * and sits within 1 of ai in both x and z. The first such indication in list order is
     * returned, and it may lie before or after ai.
     */
    private CaptureAssistIndicationInput existAk(List<CaptureAssistIndicationInput> aDataSet,
                                                 CaptureAssistIndicationInput ai,
                                                 ICaptureAssistWeldProfile profile,
                                                 AssistAnalysisInput userinput,
                                                 ICaptureAssistWeldShape zone
    ) {
        for (CaptureAssistIndicationInput ak : aDataSet) {
            //Dif ai
            if (ak == ai) {
                // ai is still in the list at this point, so it is skipped by reference to keep it
                // from pairing with itself.
                continue;
            }
            boolean c1 = ak.getAmpMax() > userinput.getAMinP() && ak.getAmpMax() < userinput.getAMaxP();
            boolean c2 = zone.isIn(ak.getxEllipse(), ak.getzEllipse());

            // Both tolerances are inclusive; for example, ai at (x 10, z 4) accepts ak at (11, 3)
            // but not at (12, 4).
            boolean c3 = Math.abs(ak.getxEllipse() - ai.getxEllipse()) <= 1;
            boolean c4 = Math.abs(ak.getzEllipse() - ai.getzEllipse()) <= 1;

            if (c1 && c2 && c3 && c4) {
                return ak;
            }
        }
        return null;
    }

    /**
     * Returns the first indication in bDataSet, other than bj, that is tied to ak much as bj is
     * tied to ai, or null if there is none.
     */
    private CaptureAssistIndicationInput existBl(List<CaptureAssistIndicationInput> bDataSet,
                                                 CaptureAssistIndicationInput ai,
                                                 CaptureAssistIndicationInput ak,
                                                 CaptureAssistIndicationInput bj,
                                                 ICaptureAssistWeldProfile profile,
                                                 AssistAnalysisInput userinput,
                                                 CaptureAssistAnalysisInputUser analysisInputUser
    ) {
        for (CaptureAssistIndicationInput bl : bDataSet) {

            // bj has not been removed yet, so without this skip bj itself could be returned as bl.
            if (bl == bj) {
                continue;
            }
            //equal y with ak
            boolean c1 = Math.abs(bl.getyAmpMax() - ak.getyAmpMax()) < ai.getLength();
            // Unlike in existBj, the y test compares against ak but still uses ai's length as its
            // tolerance. The amplitude window here is AMinP to AMaxP, both exclusive, rather than
            // the LIF window.
            boolean c2 = bl.getAmpMax() > userinput.getAMinP() && bl.getAmpMax() < userinput.getAMaxP();

            // The axial tolerance is the same as in existBj, 3 plus the user value, but measured
            // from ak; z must be within 3 of ak.
            boolean c3 = Math.abs(ak.getxEllipse() - bl.getxEllipse()) < 3 + analysisInputUser.getAxialTolerance();
            boolean c4 = Math.abs(ak.getzEllipse() - bl.getzEllipse()) < 3;

            if (c1 && c2 && c3 && c4) {
                return bl;
            }
        }
        return null;
    }
}
