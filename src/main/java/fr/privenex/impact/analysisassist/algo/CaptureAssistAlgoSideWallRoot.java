/*
 * Groups indications from two or four indication sets into side-wall/root groupings, and picks the
 * search by the weld profile's chamfer kind. process hands off to processChamferV or
 * processChamferDoubleV. Each of these drops indications already in the input's used set, then
 * runs a chain of exist* searches in a loop: first a seed ai from set A, read from a shared
 * StateIndex cursor, then partners matched against the seed. On success it adds an
 * AssistAlgoGroupement to the result, records the members as used and removes them from the
 * working lists. Every search returns the first list entry that passes its checks, so list order
 * decides which candidate is picked.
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

import java.util.ArrayList;
import java.util.List;

public class CaptureAssistAlgoSideWallRoot extends ACaptureAssistAlgo {

    /**
     * Passes the SideWallRoot classification to the base class; the groupings built below take
     * their classification from getTypeClassification().
     */
    public CaptureAssistAlgoSideWallRoot() {
        super(CaptureAssistClassificationUtil.CaptureTypeClassification.SideWallRoot);
    }

    /**
     * Chamfer V is tested first, so a profile for which both checks held would take the single-V
     * path.
     */
    @Override public AssistAlgoResult process(CaptureAssistAlgoInput assistAlgoInput) {
        if (assistAlgoInput.getDataInput().getCaptureWeldProfile().isChamferV())
            return processChamferV(assistAlgoInput);
        if (assistAlgoInput.getDataInput().getCaptureWeldProfile().isChamferDoubleV())
            return processChamferDoubleV(assistAlgoInput);
        // Any other profile kind has no grouping rule here and fails with an unchecked exception
        // that carries no message.
        throw new RuntimeException();
    }

    /**
     * Builds four-member groups: a seed ai and a follower ak from set A (pa1), and bj and bl from
     * set B (pa2), each matched against the ones found before it. If any partner is missing, the
     * seed stays in its list but is not revisited, because the cursor has already moved past it.
     */
    private AssistAlgoResult processChamferV(CaptureAssistAlgoInput assistAlgoInput) {
        AssistAlgoResult assistAlgoResult = new AssistAlgoResult();

        ICaptureAssistWeldProfile profile = assistAlgoInput.getDataInput().getCaptureWeldProfile();
        AssistAnalysisInput algoInput = assistAlgoInput.getDataInput().getAlgoInput();
        CaptureAssistAnalysisInputUser userInput = assistAlgoInput.getDataInput().getUserInput();
        CaptureAssistModelInput modelInput = assistAlgoInput.getDataInput().getModelInput();

        // The working copies leave out indications already marked used, so nothing grouped earlier
        // on this input is reused; the removals below touch only these copies.
        List<CaptureAssistIndicationInput> aDataSetTmp = assistAlgoInput.getIndications(assistAlgoInput.getPa1());
        List<CaptureAssistIndicationInput> bDataSetTmp = assistAlgoInput.getIndications(assistAlgoInput.getPa2());

        List<CaptureAssistIndicationInput> aDataSet = new ArrayList<>();
        List<CaptureAssistIndicationInput> bDataSet = new ArrayList<>();

        for (CaptureAssistIndicationInput input : aDataSetTmp) {
            if (!assistAlgoInput.getUsed().contains(input))
                aDataSet.add(input);
        }
        for (CaptureAssistIndicationInput input : bDataSetTmp) {
            if (!assistAlgoInput.getUsed().contains(input))
                bDataSet.add(input);
        }
        // The loop repeats while a seed is found. Each pass either moves the cursor past a seed or
        // shrinks set A by two, so it ends once existAi scans to the end of the list without a
        // match.
        boolean process = true;
        StateIndex index = new StateIndex();

        while (process) {
            process = false;

            // The seed search resumes at the cursor, so a seed that found no partners earlier is
            // not retried.
            CaptureAssistIndicationInput ai = existAi(aDataSet, profile, algoInput, index, userInput);
            if (ai != null) {
                process = true;
                // bj is searched before ak because existBL needs both ak and bj, while bj is
                // checked against ai alone.
                CaptureAssistIndicationInput bj = existBj(bDataSet, ai, profile, algoInput, modelInput, userInput);
                if (bj != null) {
                    CaptureAssistIndicationInput ak = existAk(aDataSet, ai, profile, algoInput, modelInput);
                    if (ak != null) {
                        CaptureAssistIndicationInput bl = existBL(bDataSet, ak, bj, profile, algoInput, modelInput, userInput);
                        if (bl != null) {
                            // Members are added in the order ai, bj, ak, bl.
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
                            // ak's position is read before any removal, so it can be compared with
                            // the cursor, which counts positions in the list as it stood during
                            // the scan.
                            int akPos = aDataSet.indexOf(ak);
                            aDataSet.remove(ai);
                            aDataSet.remove(ak);
                            bDataSet.remove(bj);
                            bDataSet.remove(bl);
                            // The index already points past ai. Removing ai, and ak when it lies
                            // before the index, shifts the later entries left, so the index steps
                            // back by one for each (never below 0) so that the next scan does not
                            // skip the entry that moved into the freed slot.
                            if (akPos < index.index)
                                index.index--;
                            index.index--;
                            if (index.index < 0)
                                index.index = 0;
                        }

                    }
                }

            }

        }
        return assistAlgoResult;
    }

    /**
     * Returns the first entry of set A, from the cursor onward, whose peak amplitude reaches the
     * detection threshold and whose ellipse depth or peak depth lies between thickness minus S and
     * 1.2 times thickness. The cursor is bumped once per entry examined, so on return it sits one
     * past the returned entry, and on null it has moved past every remaining entry.
     */
    private CaptureAssistIndicationInput existAi(List<CaptureAssistIndicationInput> aDataSet,
    		ICaptureAssistWeldProfile profile,
                                                 AssistAnalysisInput userinput, StateIndex stateIndex, CaptureAssistAnalysisInputUser input) {
        int start = stateIndex.index;
        for (int i = start; i < aDataSet.size(); i++) {
            stateIndex.index++;
            CaptureAssistIndicationInput ai = aDataSet.get(i);
            boolean c1 = ai.getAmpMax() >= input.getDetectionThreshold();
            // Example: thickness 20 and S 2 give a depth band of 18 to 24 inclusive.
            boolean c3 = ai.getzEllipse() >= profile.getThikness() - profile.getS() && ai.getzEllipse() <= 1.2d
                    * profile.getThikness();
            boolean c4 = ai.getzAmpMax() >= profile.getThikness() - profile.getS() && ai.getzAmpMax() <= 1.2d
                    * profile.getThikness();

            if (c1 && (c3 || c4)) {
                return ai;
            }
        }
        return null;
    }

    /**
     * Returns the first B entry that pairs with ai on all of the checks below. The amplitude
     * checks use both indications, so the same bj can pass for one ai and fail for another.
     */
    private CaptureAssistIndicationInput existBj(List<CaptureAssistIndicationInput> bDataSet,
                                                 CaptureAssistIndicationInput ai, ICaptureAssistWeldProfile profile, AssistAnalysisInput userinput,
                                                 CaptureAssistModelInput modelInput,
                                                 CaptureAssistAnalysisInputUser analysisInputUser) {

        for (CaptureAssistIndicationInput bj : bDataSet) {
            // Scan positions along y must differ by less than ai's length.
            boolean c1 = Math.abs(bj.getyAmpMax() - ai.getyAmpMax()) < ai.getLength();
            // The ratio of the longer length to the shorter must be at most 3: lengths 4 and 10
            // give 2.5 and pass, while 4 and 13 give 3.25 and fail.
            boolean c2 = (Math.max(ai.getLength(), bj.getLength()) / Math.min(ai.getLength(), bj.getLength())) <= 3.0d;
            // Strictly above the threshold here, whereas the seed test in existAi also accepts
            // equality.
            boolean c3 = bj.getAmpMax() > analysisInputUser.getDetectionThreshold();

            // The stronger echo must reach AMaxLSWF, the weaker must lie between -7 and AMaxIRPV,
            // and the two must differ by more than 3 (c7). For example, amplitudes 2 and -4 differ
            // by 6 and pass c7, while 2 and 0 fail.
            boolean c5 = Math.max(ai.getAmpMax(), bj.getAmpMax()) >= userinput.getAMaxLSWF();
            boolean c6 = Math.min(ai.getAmpMax(), bj.getAmpMax()) >= -7.0d
                    && Math.min(ai.getAmpMax(), bj.getAmpMax()) <= userinput.getAMaxIRPV();
            boolean c7 = Math.abs(ai.getAmpMax() - bj.getAmpMax()) > 3.0d;

            // Both peak x positions, taken as absolute values, must be within half of G plus the
            // axial tolerance of x = 0: G 4 and tolerance 1 allow |x| up to 3.
            boolean c8 = Math.max(Math.abs(ai.getxAmpMax()), Math.abs(bj.getxAmpMax())) <= (0.5d * profile.getG()
                    + analysisInputUser.getAxialTolerance());

            // bj must lie between 0.9 and 1.2 times thickness deep, by ellipse depth (c9) or by
            // peak depth (c11): thickness 20 gives 18 to 24.
            boolean c9 = bj.getzEllipse() >= 0.9d * profile.getThikness() && bj.getzEllipse() <= 1.2d
                    * profile.getThikness();

            // The x alignment allowance is the axial tolerance plus getSpeedWaveT() / 1000 /
            // getFreqTrad(), the same wave term that the other x checks in this class add.
            boolean c10 = Math.abs(ai.getxEllipse() - bj.getxEllipse()) <= analysisInputUser.getAxialTolerance()
                    + modelInput.getSpeedWaveT() / 1000 / modelInput.getFreqTrad();

            boolean c11 = bj.getzAmpMax() >= 0.9d * profile.getThikness() && bj.getzAmpMax() <= 1.2d
                    * profile.getThikness();

            boolean c12 = Math.abs(ai.getxAmpMax() - bj.getxAmpMax()) <= analysisInputUser.getAxialTolerance()
                    + modelInput.getSpeedWaveT() / 1000 / modelInput.getFreqTrad();

            // Peak depths must be within S + 1 of each other.
            boolean c13 = Math.abs(ai.getzAmpMax() - bj.getzAmpMax()) <= profile.getS() + 1;

            // Ellipse centres aligned in x (c10) are enough on their own; otherwise the peaks must
            // be aligned both in x (c12) and in depth (c13).
            if (c1 && c2 && c3 && c5 && c6 && c7 && c8 && (c9 || c11) && (c10 || (c13 && c12))) {
                return bj;
            }

        }

        return null;
    }

    /**
     * Returns the first other A entry that lies within ai's length along y and sits at least
     * thickness minus S deep at its peak but no deeper than ai's peak. It must also be close to ai
     * in x, by ellipse centre or by peak.
     */
    private CaptureAssistIndicationInput existAk(List<CaptureAssistIndicationInput> aDataSet,
                                                 CaptureAssistIndicationInput ai,
    		ICaptureAssistWeldProfile profile, AssistAnalysisInput userinput,
                                                 CaptureAssistModelInput modelInput) {
        for (CaptureAssistIndicationInput ak : aDataSet) {
            if (ai == ak) {
                continue;
            }
            boolean c1 = Math.abs(ak.getyAmpMax() - ai.getyAmpMax()) < ai.getLength();
            boolean c2 = ak.getzAmpMax() >= profile.getThikness() - profile.getS() && ak.getzAmpMax() <= ai.getzAmpMax();

            // The x allowance is a third of thickness times tan 10°, plus the wave term: thickness
            // 30 gives 10 × 0.1763 ≈ 1.76 before the wave term is added.
            boolean c3 = Math.abs(ak.getxEllipse() - ai.getxEllipse()) <= ((1.0 / 3) * profile.getThikness()
                    * Math.tan(Math.toRadians(10)) + modelInput.getSpeedWaveT() / 1000 / modelInput.getFreqTrad());

            boolean c4 = Math.abs(ak.getxAmpMax() - ai.getxAmpMax()) <= ((1.0 / 3) * profile.getThikness() * Math.tan(
                    Math.toRadians(10)) + modelInput.getSpeedWaveT() / 1000 / modelInput.getFreqTrad());

            if (c1 && c2 && (c3 || c4)) {
                return ak;
            }
        }
        return null;
    }

    /**
     * Finds bl in set B, other than bj, that stands to bj as ak stands to ai: within bj's length
     * along y, and between thickness minus S and bj's peak depth. In x it must be near bj by the
     * tan 10° allowance and also aligned with ak within the axial tolerance, judged either both by
     * ellipse centres or both by peaks, never a mix.
     */
    private CaptureAssistIndicationInput existBL(List<CaptureAssistIndicationInput> bDataSet,
                                                 CaptureAssistIndicationInput ak,
                                                 CaptureAssistIndicationInput bj, ICaptureAssistWeldProfile profile,
    		AssistAnalysisInput userinput,
                                                 CaptureAssistModelInput modelInput,
                                                 CaptureAssistAnalysisInputUser analysisInputUser) {
        for (CaptureAssistIndicationInput bl : bDataSet) {
            if (bl == bj) {
                continue;
            }
            boolean c1 = Math.abs(bl.getyAmpMax() - bj.getyAmpMax()) < bj.getLength();
            boolean c2 = bl.getzAmpMax() >= profile.getThikness() - profile.getS()
                    && bl.getzAmpMax() <= bj.getzAmpMax();
            boolean c3 = Math.abs(bl.getxEllipse() - bj.getxEllipse()) <= ((1.0 / 3) * profile.getThikness()
                    * Math.tan(Math.toRadians(10)) + modelInput.getSpeedWaveT() / 1000 / modelInput.getFreqTrad());
            boolean c4 = Math.abs(ak.getxEllipse() - bl.getxEllipse()) <= analysisInputUser.getAxialTolerance()
                    + modelInput.getSpeedWaveT() / 1000 / modelInput.getFreqTrad();
            boolean c5 = Math.abs(bl.getxAmpMax() - bj.getxAmpMax()) <= ((1.0 / 3) * profile.getThikness()
                    * Math.tan(Math.toRadians(10)) + modelInput.getSpeedWaveT() / 1000 / modelInput.getFreqTrad());
            boolean c6 = Math.abs(ak.getxAmpMax() - bl.getxAmpMax()) <= analysisInputUser.getAxialTolerance()
                    + modelInput.getSpeedWaveT() / 1000 / modelInput.getFreqTrad();
            if (c1 && c2 && ((c3 && c4) || (c5 && c6))) {
                return bl;
            }
        }
        return null;
    }

    /**
     * Builds pairs of ai (pa1) and bj (pa2) whose ellipse centres lie in a zone of the double-V
     * profile. A pair is extended to four members with ck (pa3) and dl (pa4) only when both are
     * found; unlike the single-V path, a missing ck or dl does not block the pair.
     */
    private AssistAlgoResult processChamferDoubleV(CaptureAssistAlgoInput assistAlgoInput) {
        AssistAlgoResult assistAlgoResult = new AssistAlgoResult();

        int countDataSet      = assistAlgoInput.getCountDataSet();
        ICaptureAssistWeldProfile profile           = assistAlgoInput.getDataInput().getCaptureWeldProfile();
        AssistAnalysisInput       algoInput         = assistAlgoInput.getDataInput().getAlgoInput();
        CaptureAssistAnalysisInputUser userInput          = assistAlgoInput.getDataInput().getUserInput();
        CaptureAssistModelInput   modelInput        = assistAlgoInput.getDataInput().getModelInput();

        List<CaptureAssistIndicationInput> aDataSetTmp = assistAlgoInput.getIndications(assistAlgoInput.getPa1());
        List<CaptureAssistIndicationInput> bDataSetTmp = assistAlgoInput.getIndications(assistAlgoInput.getPa2());
        List<CaptureAssistIndicationInput> cDataSetTmp;
        List<CaptureAssistIndicationInput> dDataSetTmp;
        // With any count other than 4, sets C and D stay empty, so ck and dl are never found and
        // every group has two members.
        if (countDataSet == 4) {
            cDataSetTmp = assistAlgoInput.getIndications(assistAlgoInput.getPa3());
            dDataSetTmp = assistAlgoInput.getIndications(assistAlgoInput.getPa4());
        } else {
            cDataSetTmp = new ArrayList<>();
            dDataSetTmp = new ArrayList<>();
        }

        List<CaptureAssistIndicationInput> aDataSet = new ArrayList<>();
        List<CaptureAssistIndicationInput> bDataSet = new ArrayList<>();
        List<CaptureAssistIndicationInput> cDataSet = new ArrayList<>();
        List<CaptureAssistIndicationInput> dDataSet = new ArrayList<>();

        for (CaptureAssistIndicationInput input : aDataSetTmp) {
            if (!assistAlgoInput.getUsed().contains(input))
                aDataSet.add(input);
        }
        for (CaptureAssistIndicationInput input : bDataSetTmp) {
            if (!assistAlgoInput.getUsed().contains(input))
                bDataSet.add(input);
        }
        for (CaptureAssistIndicationInput input : cDataSetTmp) {
            if (!assistAlgoInput.getUsed().contains(input))
                cDataSet.add(input);
        }
        for (CaptureAssistIndicationInput input : dDataSetTmp) {
            if (!assistAlgoInput.getUsed().contains(input))
                dDataSet.add(input);
        }

        // ZONE 1
        CaptureAssistAlgoIncompleteRootPenetration.ProfileDoubleVIRPBuilder builder = new CaptureAssistAlgoIncompleteRootPenetration.ProfileDoubleVIRPBuilder(
                profile, userInput);
        // Zone 1 is made of two rectangles, from builder points 2 to 4 and 6 to 8, plus the
        // builder's point list. Every candidate in this path must have its ellipse centre inside
        // it (isIn).
        List<CaptureBoundingBox> rects = new ArrayList<>();
        rects.add(new CaptureBoundingBox(builder.buildPoint2().getX(), builder.buildPoint2().getY(),
                builder.buildPoint4().getX(), builder.buildPoint4().getY()));
        rects.add(new CaptureBoundingBox(builder.buildPoint6().getX(), builder.buildPoint6().getY(),
                builder.buildPoint8().getX(), builder.buildPoint8().getY()));
        ICaptureAssistWeldShape zone1 = new CaptureAssistWeldShape(rects, new ArrayList<>(),
                builder.getPoint2ds());

        boolean process = true;
        StateIndex index = new StateIndex();

        while (process) {
            process = false;

            CaptureAssistIndicationInput ai = existVVAi(aDataSet, profile, algoInput, zone1, index);
            if (ai != null) {
                // A seed keeps the loop going even when no bj matches; that seed is then left
                // behind because the cursor has passed it.
                process = true;
                CaptureAssistIndicationInput bj = existVVBj(bDataSet, ai, profile, algoInput, zone1, modelInput,
                        userInput);
                if (bj != null) {
                    // ck is matched against ai and dl against bj, independently of each other.
                    CaptureAssistIndicationInput ck = existVVCK(cDataSet, ai, profile, algoInput, zone1);
                    CaptureAssistIndicationInput dl = existVVDL(dDataSet, bj, profile, algoInput, zone1);

                    AssistAlgoGroupement assistAlgoGroupement = new AssistAlgoGroupement();
                    assistAlgoGroupement.classification = getTypeClassification();
                    assistAlgoGroupement.indications.add(ai.getCaptureIndication());
                    assistAlgoGroupement.indications.add(bj.getCaptureIndication());
                    if (ck != null && dl != null) {
                        assistAlgoGroupement.indications.add(ck.getCaptureIndication());
                        assistAlgoGroupement.indications.add(dl.getCaptureIndication());
                    }
                    assistAlgoResult.assistAlgoGroupements.add(assistAlgoGroupement);

                    aDataSet.remove(ai);
                    bDataSet.remove(bj);
                    assistAlgoInput.addUsed(ai);
                    assistAlgoInput.addUsed(bj);
                    // A ck found without a dl, or a dl without a ck, stays in its list and unused,
                    // so a later pair can still claim it.
                    if (ck != null && dl != null) {
                        cDataSet.remove(ck);
                        dDataSet.remove(dl);
                        assistAlgoInput.addUsed(ck);
                        assistAlgoInput.addUsed(dl);
                    }
                    // Only ai leaves set A here, so one step back puts the cursor on the entry
                    // that moved into ai's slot.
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
     * Seed test: peak amplitude strictly above AMaxIRPX, length over 10.0 (so exactly 10.0 fails),
     * and ellipse centre inside zone 1. As in existAi, the shared cursor advances once per entry
     * examined.
     */
    private CaptureAssistIndicationInput existVVAi(List<CaptureAssistIndicationInput> aDataSet,
    		ICaptureAssistWeldProfile profile,
                                                   AssistAnalysisInput userinput, ICaptureAssistWeldShape zone1,
                                                   StateIndex stateIndex) {
        int start = stateIndex.index;
        for (int i = start; i < aDataSet.size(); i++) {
            stateIndex.index++;
            CaptureAssistIndicationInput ai = aDataSet.get(i);
            boolean c1 = ai.getAmpMax() > userinput.getAMaxIRPX();
            boolean c2 = ai.getLength() > 10.0d;
            boolean c3 = ai.getLength() > 10.0d;
            boolean c4 = zone1.isIn(ai.getxEllipse(), ai.getzEllipse());

            if (c1 && (c2 || c3) && c4) {
                return ai;
            }
        }
        return null;
    }

    /**
     * Returns the first B entry that is within ai's length along y, above AMaxIRPX and inside zone
     * 1. Its ellipse x must be less than the axial tolerance from ai's, and its ellipse depth less
     * than S + 1 from ai's; every comparison here is strict.
     */
    private CaptureAssistIndicationInput existVVBj(List<CaptureAssistIndicationInput> bDataSet,
                                                   CaptureAssistIndicationInput ai,
                                                   ICaptureAssistWeldProfile profile, AssistAnalysisInput userinput,
                                                   ICaptureAssistWeldShape zone1,
                                                   CaptureAssistModelInput modelInput,
                                                   CaptureAssistAnalysisInputUser analysisInputUser) {
        for (CaptureAssistIndicationInput bj : bDataSet) {
            boolean c1 = Math.abs(bj.getyAmpMax() - ai.getyAmpMax()) < ai.getLength();
            boolean c2 = bj.getAmpMax() > userinput.getAMaxIRPX();
            boolean c3 = zone1.isIn(bj.getxEllipse(), bj.getzEllipse());
            boolean c5 = Math.abs(ai.getxEllipse() - bj.getxEllipse()) < analysisInputUser.getAxialTolerance()
                    && Math.abs(ai.getxEllipse() - bj.getxEllipse()) >= 0.0d;
            boolean c6 = Math.abs(ai.getzEllipse() - bj.getzEllipse()) < profile.getS() + 1.0d;
            if (c1 && c2 && c3 && c5 && c6) {
                return bj;
            }
        }
        return null;
    }

    /**
     * Returns the first C entry that is above AMaxIRPX, within ai's length along y and inside zone
     * 1; no x or depth check ties it to ai.
     */
    private CaptureAssistIndicationInput existVVCK(List<CaptureAssistIndicationInput> cDataSet,
                                                   CaptureAssistIndicationInput ai,
                                                   ICaptureAssistWeldProfile profile, AssistAnalysisInput userinput,
                                                   ICaptureAssistWeldShape zone1) {
        for (CaptureAssistIndicationInput ck : cDataSet) {
            boolean c1 = ck.getAmpMax() > userinput.getAMaxIRPX();
            boolean c2 = Math.abs(ck.getyAmpMax() - ai.getyAmpMax()) < ai.getLength();
            boolean c3 = zone1.isIn(ck.getxEllipse(), ck.getzEllipse());
            if (c1 && c2 && c3) {
                return ck;
            }
        }
        return null;
    }

    /**
     * Same test as existVVCK, applied to set D with bj's y position and length as the reference.
     */
    private CaptureAssistIndicationInput existVVDL(List<CaptureAssistIndicationInput> dDataSet,
                                                   CaptureAssistIndicationInput bj,
                                                   ICaptureAssistWeldProfile profile, AssistAnalysisInput userinput,
                                                   ICaptureAssistWeldShape zone1) {
        for (CaptureAssistIndicationInput dl : dDataSet) {
            boolean c1 = dl.getAmpMax() > userinput.getAMaxIRPX();
            boolean c2 = Math.abs(dl.getyAmpMax() - bj.getyAmpMax()) < bj.getLength();
            boolean c3 = zone1.isIn(dl.getxEllipse(), dl.getzEllipse());
            if (c1 && c2 && c3) {
                return dl;
            }
        }
        return null;
    }

}
