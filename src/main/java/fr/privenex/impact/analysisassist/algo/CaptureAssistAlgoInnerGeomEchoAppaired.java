/*
 * Pairs indications seen from the first and second probe orientations (pa1, pa2) into
 * two-indication InnerGeomEcho groups. process copies both sets and drops anything already in the
 * shared usedForGeometry list. It then alternates existAi, which finds the next candidate in the
 * first set, and existBj, which finds that candidate's partner in the second. Each pair found goes
 * into the result and into both the used and usedForGeometry lists of the input, so later
 * algorithms see it as consumed.
 */
package fr.privenex.impact.analysisassist.algo;

import fr.pelnenia.impact.uimodel.AssistAnalysisInput;
import fr.privenex.impact.analysisassist.CaptureAssistIndicationInput;
import fr.privenex.impact.analysisassist.userinput.CaptureAssistAnalysisInputUser;
import fr.privenex.impact.analysisassist.weld.ICaptureAssistWeldProfile;

import java.util.ArrayList;
import java.util.List;

public class CaptureAssistAlgoInnerGeomEchoAppaired extends ACaptureAssistAlgo {

    public CaptureAssistAlgoInnerGeomEchoAppaired() {
        super(CaptureAssistClassificationUtil.CaptureTypeClassification.InnerGeomEcho);
    }

    @Override
    public AssistAlgoResult process(CaptureAssistAlgoInput assistAlgoInput) {
        AssistAlgoResult assistAlgoResult = new AssistAlgoResult();

        ICaptureAssistWeldProfile profile = assistAlgoInput.getDataInput().getCaptureWeldProfile();
        AssistAnalysisInput userinput = assistAlgoInput.getDataInput().getAlgoInput();
        List<CaptureAssistIndicationInput> aDataSetTmp = assistAlgoInput.getIndications(assistAlgoInput.pa1);
        List<CaptureAssistIndicationInput> bDataSetTmp = assistAlgoInput.getIndications(assistAlgoInput.pa2);

        List<CaptureAssistIndicationInput> aDataSet = new ArrayList<>();
        List<CaptureAssistIndicationInput> bDataSet = new ArrayList<>();

        for (CaptureAssistIndicationInput input : aDataSetTmp) {
            if (!assistAlgoInput.getUsedForGeometry().contains(input)) {
                aDataSet.add(input);
            }
        }

        for (CaptureAssistIndicationInput input : bDataSetTmp) {
            if (!assistAlgoInput.getUsedForGeometry().contains(input)) {
                bDataSet.add(input);
            }
        }

        boolean process = true;
        StateIndex index = new StateIndex();
        // A StateIndex keeps the scan position between existAi calls, so a candidate with no
        // partner is not retried. The loop stops once existAi reaches the end of aDataSet.
        while (process) {
            process = false;
            //Condition
            CaptureAssistIndicationInput ai = existAi(aDataSet, profile, userinput, assistAlgoInput.getDataInput().getUserInput(), index);
            if (ai != null) {
                process = true;
                CaptureAssistIndicationInput bj = existBj(bDataSet, ai, profile, userinput);
                if (bj != null) {

                    AssistAlgoGroupement assistAlgoGroupement = new AssistAlgoGroupement();
                    assistAlgoGroupement.classification = getTypeClassification();
                    assistAlgoGroupement.indications.add(ai.getCaptureIndication());
                    assistAlgoGroupement.indications.add(bj.getCaptureIndication());

                    assistAlgoResult.assistAlgoGroupements.add(assistAlgoGroupement);

                    assistAlgoInput.addUsedForGeometry(ai);
                    assistAlgoInput.addUsedForGeometry(bj);

                    assistAlgoInput.addUsed(ai);
                    assistAlgoInput.addUsed(bj);

                    aDataSet.remove(ai);
                    bDataSet.remove(bj);

                    // Removing ai shifted the later elements left by one, so the index steps back
                    // to resume just after ai: from [x0, x1, x2] with x1 matched, index 2 becomes
                    // 1, which now points at x2.
                    index.index--;
                    if (index.index < 0)
                        index.index = 0;
                }
            }
        }

        return assistAlgoResult;
    }

    /**
     * Returns the first indication from index.index onward that passes (c1 and c2) or (c3, c4 and
     * c5), and also c6. index.index is advanced for every element examined, whether or not it
     * matches.
     */
    private CaptureAssistIndicationInput existAi(
            List<CaptureAssistIndicationInput> aDataSet,
            ICaptureAssistWeldProfile profile,
            AssistAnalysisInput userinput,
            CaptureAssistAnalysisInputUser input,
            StateIndex index) {
        for (int i = index.index; i < aDataSet.size(); i++) {
            index.index++;
            CaptureAssistIndicationInput ai = aDataSet.get(i);
            boolean c1 = (ai.getAmpMax() > input.getDetectionThreshold());
            // For a thickness of 20, c2 needs zAmpMax at least 18.8 and zEllipse at most 22, and
            // c4 needs zEllipse between 21 and 25.
            boolean c2 = (ai.getzAmpMax() >= 0.94 *profile.getThikness() && ai.getzEllipse() <= 1.1  * profile.getThikness());
            boolean c3 = (ai.getAmpMax() > input.getDetectionThreshold() && ai.getAmpMax() < userinput.getAMaxLSWF());
            boolean c4 = (ai.getzEllipse() >= 1.05 *  profile.getThikness() && ai.getzEllipse() <= 1.25  * profile.getThikness());
            boolean c5 = (Math.abs(ai.getxEllipse()) >= 0.5 * profile.getG());

            // The tilt sign must oppose the side of x: x at or above 0 needs a negative signTilt,
            // and x below 0 needs a non-negative one.
            boolean c6 = (ai.getxEllipse() >= 0 && signTilt(ai.getTiltEllipse()) < 0)
                    ||
                    ai.getxEllipse() < 0 && signTilt(ai.getTiltEllipse()) >= 0;

            if ((c1 && c2) || (c3 && c4 && c5)) {
                if (c6) {
                    return ai;
                }
            }

        }

        return null;
    }

    private CaptureAssistIndicationInput existBj(
            List<CaptureAssistIndicationInput> bDataSet,
            CaptureAssistIndicationInput ai,
            ICaptureAssistWeldProfile profile,
            AssistAnalysisInput userinput) {
        // The first match in list order wins: the y of the amplitude maxima within ai's length,
        // ellipse x at least G apart, and ellipse depths less than 3 apart.
        for (CaptureAssistIndicationInput bj : bDataSet) {
            boolean c1 = Math.abs(bj.getyAmpMax() - ai.getyAmpMax()) < ai.getLength();
            boolean c2 =  Math.abs(ai.getxEllipse() - bj.getxEllipse()) >= profile.getG();
            boolean c3 = Math.abs(ai.getzEllipse() - bj.getzEllipse()) < 3;

            if (c1 && c2 && c3) {
                return bj;
            }
        }
        return null;
    }


}
