/*
 * Pairs one indication from each set into an excess-of-penetration grouping when both sit at a
 * depth between 1.0 and 1.2 times the profile thickness and are axially separated by at least the
 * profile's G. process filters out used indications, then alternates existAi and existBj under a
 * StateIndex cursor, recording each pair and marking both as used.
 */
package fr.privenex.impact.analysisassist.algo;

import fr.pelnenia.impact.uimodel.AssistAnalysisInput;
import fr.privenex.impact.analysisassist.CaptureAssistIndicationInput;
import fr.privenex.impact.analysisassist.algo.CaptureAssistClassificationUtil.CaptureTypeClassification;
import fr.privenex.impact.analysisassist.userinput.CaptureAssistAnalysisInputUser;
import fr.privenex.impact.analysisassist.weld.ICaptureAssistWeldProfile;

import java.util.ArrayList;
import java.util.List;

public class CaptureAssistAlgoExcesOfPenetration extends ACaptureAssistAlgo {

    public CaptureAssistAlgoExcesOfPenetration() {
        super(CaptureTypeClassification.ExcesOfPenetration);
    }

    @Override
    public AssistAlgoResult process(CaptureAssistAlgoInput assistAlgoInput) {
        AssistAlgoResult assistAlgoResult = new AssistAlgoResult();
        ICaptureAssistWeldProfile profile = assistAlgoInput.getDataInput().getCaptureWeldProfile();
        CaptureAssistAnalysisInputUser userInput = assistAlgoInput.getDataInput().getUserInput();
        AssistAnalysisInput algoInput = assistAlgoInput.getDataInput().getAlgoInput();
        List<CaptureAssistIndicationInput> aDataSetTmp = assistAlgoInput.getIndications(assistAlgoInput.getPa1());
        List<CaptureAssistIndicationInput> bDataSetTmp = assistAlgoInput.getIndications(assistAlgoInput.getPa2());
        List<CaptureAssistIndicationInput> aDataSet = new ArrayList<>();
        List<CaptureAssistIndicationInput> bDataSet = new ArrayList<>();
        // The filter runs once up front; matched indications are later removed from the local
        // lists directly.
        for (CaptureAssistIndicationInput input: aDataSetTmp) { if (assistAlgoInput.getUsed().contains(input)) {continue;} aDataSet.add(input); }
        for (CaptureAssistIndicationInput input: bDataSetTmp) { if (assistAlgoInput.getUsed().contains(input)) {continue;} bDataSet.add(input); }

        //
        // looping on Indications
        //
        boolean process = true;
        StateIndex index = new StateIndex();
        // Stops only when existAi finds no further candidate after the cursor; an ai with no
        // matching bj is skipped, not retried.
        while(process) {
            process = false;
            CaptureAssistIndicationInput ai = existAi(aDataSet, profile,algoInput, index);
            if (ai!=null) {
                process = true;
                CaptureAssistIndicationInput bj = existBj(bDataSet, ai,profile,algoInput, userInput);
                if (bj!=null) {
                    AssistAlgoGroupement assistAlgoGroupement = new AssistAlgoGroupement();
                    assistAlgoGroupement.classification = getTypeClassification();
                    assistAlgoGroupement.indications.add(ai.getCaptureIndication());
                    assistAlgoGroupement.indications.add(bj.getCaptureIndication());
                    assistAlgoResult.assistAlgoGroupements.add(assistAlgoGroupement);
                    assistAlgoInput.addUsed(ai);
                    assistAlgoInput.addUsed(bj);

                    aDataSet.remove(ai);
                    bDataSet.remove(bj);
                    // Only ai comes from the a list here, so one decrement puts the cursor on the
                    // element that followed it. For example, ai at 2 leaves the cursor at 3, and
                    // after the removal the cursor points at the new index 2.
                    index.index--;
                    if (index.index<0) {index.index=0;}
                }
            }
        }
        return assistAlgoResult;
    }

    /**
     * Returns the first a indication from the cursor on with amplitude strictly above AMaxEOP and
     * either its ellipse z or its amplitude-maximum z inside [1.0, 1.2] times the thickness; the
     * cursor moves one step per inspected element.
     */
    private CaptureAssistIndicationInput existAi(List<CaptureAssistIndicationInput> aDataSet,
                                                 ICaptureAssistWeldProfile profile,
                                                 AssistAnalysisInput userinput,
                                                 StateIndex stateIndex) {
    	int start = stateIndex.index;
        for (int i=start; i<aDataSet.size(); i++) {
            stateIndex.index++;
            CaptureAssistIndicationInput ai = aDataSet.get(i);
            boolean c1 = ai.getAmpMax()>userinput.getAMaxEOP();
            // Example: thickness 20 accepts z from 20 to 24 inclusive, so 19.9 or 24.1 fails this
            // test.
            boolean c2 = (ai.getzEllipse()>=(1.0*profile.getThikness())) && (ai.getzEllipse()<=(1.2*profile.getThikness()));
            boolean c3 = (ai.getzAmpMax()>=(1.0*profile.getThikness())) && (ai.getzAmpMax()<=(1.2*profile.getThikness()));
            if (c1 && (c2 || c3)) {
                return ai;
            }
        }
        return null;
    }

    /**
     * First b indication whose amplitude-maximum y lies strictly within ai's length, that passes
     * the same depth and amplitude tests as ai, and whose x gap from ai, by ellipse or by
     * amplitude-maximum position, falls in [G, G + axial tolerance].
     */
    private CaptureAssistIndicationInput existBj(List<CaptureAssistIndicationInput> bDataSet,
                                                 CaptureAssistIndicationInput ai,
                                                 ICaptureAssistWeldProfile profile,
                                                 AssistAnalysisInput userinput, CaptureAssistAnalysisInputUser inputUser) {

        for (CaptureAssistIndicationInput bj: bDataSet) {
            boolean c1 = Math.abs(bj.getyAmpMax()-ai.getyAmpMax())<ai.getLength();
            boolean c2 = (bj.getzEllipse()>=(1.0*profile.getThikness())) && (bj.getzEllipse()<=(1.2*profile.getThikness())) ;
            boolean c3 = (bj.getzAmpMax()>=(1.0*profile.getThikness())) && (bj.getzAmpMax()<=(1.2*profile.getThikness())) ;
            boolean c4 = bj.getAmpMax()>userinput.getAMaxEOP();
            // Example: G 2.0 and tolerance 1.0 accept gaps from 2.0 to 3.0, so 1.5 (too close) and
            // 3.2 both fail.
            boolean c5 = Math.abs(ai.getxEllipse() - bj.getxEllipse())<=(profile.getG()+inputUser.getAxialTolerance()) && (Math.abs(ai.getxEllipse() - bj.getxEllipse())>=profile.getG());
            boolean c6 = Math.abs(ai.getxAmpMax() - bj.getxAmpMax())<=(profile.getG()+inputUser.getAxialTolerance()) && (Math.abs(ai.getxAmpMax() - bj.getxAmpMax())>=profile.getG());

            if (c1 && (c2 || c3) && c4 && (c5 || c6)) {
                return bj;
            }
        }
        return null;
    }
}
