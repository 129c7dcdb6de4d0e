/*
 * Turns each remaining indication whose maximum amplitude reaches the detection threshold and
 * whose length reaches the punctual length into its own one-indication group, classified as a
 * potential defect. Indications already in the input's used collection are filtered out first.
 * Each grouped indication is then marked used and removed from its local list. The weld profile is
 * not checked, so this runs for any profile.
 */
package fr.privenex.impact.analysisassist.algo;

import fr.pelnenia.impact.uimodel.AssistAnalysisInput;
import fr.privenex.impact.analysisassist.CaptureAssistIndicationInput;
import fr.privenex.impact.analysisassist.userinput.CaptureAssistAnalysisInputUser;
import fr.privenex.impact.analysisassist.weld.ICaptureAssistWeldProfile;

import java.util.ArrayList;
import java.util.List;

public class CaptureAssistAlgoPotentialDefect extends ACaptureAssistAlgo {


    public CaptureAssistAlgoPotentialDefect() {
        super(CaptureAssistClassificationUtil.CaptureTypeClassification.PotentielDefect);
    }

    @Override
    public AssistAlgoResult process(CaptureAssistAlgoInput assistAlgoInput) {
        AssistAlgoResult assistAlgoResult = new AssistAlgoResult();
        ICaptureAssistWeldProfile profile = assistAlgoInput.getDataInput().getCaptureWeldProfile();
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

        boolean process = true;

        // Each pass takes the first qualifying entry from each list independently, and the loop
        // repeats while either list yields one; it ends after a pass in which both searches return
        // null.
        while (process) {
            process = false;

            //Find ai and bj
            CaptureAssistIndicationInput ai = exist(aDataSet, profile, algoInput, assistAlgoInput.getDataInput().getUserInput());
            CaptureAssistIndicationInput bj = exist(bDataSet, profile, algoInput, assistAlgoInput.getDataInput().getUserInput());
            // Groups come out interleaved, one from each list per pass; for example, lists [a1,
            // a2] and [b1] give the groups a1, b1, a2.
            if (ai != null) {
                AssistAlgoGroupement assistAlgoGroupement = new AssistAlgoGroupement();
                assistAlgoGroupement.classification = getTypeClassification();
                assistAlgoGroupement.indications.add(ai.getCaptureIndication());
                assistAlgoResult.assistAlgoGroupements.add(assistAlgoGroupement);
                // Removal is what lets the next pass reach later entries, because exist always
                // starts at the head of the list.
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
     * Both tests are inclusive: an amplitude equal to the detection threshold, or a length equal
     * to the punctual length, qualifies.
     */
    private CaptureAssistIndicationInput exist(List<CaptureAssistIndicationInput> dataSet,
                                               ICaptureAssistWeldProfile profile,
                                               AssistAnalysisInput userinput, CaptureAssistAnalysisInputUser input
    ) {

        for (CaptureAssistIndicationInput ai : dataSet) {
            boolean c1 = ai.getAmpMax() >= input.getDetectionThreshold();
            boolean c2 = ai.getLength() >= input.getPunctualLength();

            if (c1 && c2) {
                return ai;
            }
        }
        return null;
    }
}
