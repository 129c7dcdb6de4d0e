/*
 * Pairs indications from two sets, selected by getPa1 and getPa2, into two-indication
 * potential-defect groupings. process removes any indication already in the input's used
 * collection. It then repeatedly asks existAi for the next A candidate and existBj for its first
 * matching B partner. Each matched pair becomes a grouping, is recorded as used and is removed
 * from the working lists. A shared StateIndex keeps the A scan moving forward between calls.
 */
package fr.privenex.impact.analysisassist.algo;

import fr.pelnenia.impact.uimodel.AssistAnalysisInput;
import fr.privenex.impact.analysisassist.CaptureAssistIndicationInput;
import fr.privenex.impact.analysisassist.userinput.CaptureAssistAnalysisInputUser;
import fr.privenex.impact.analysisassist.weld.ICaptureAssistWeldProfile;

import java.util.ArrayList;
import java.util.List;

public class CaptureAssistAlgoPotentialDefectAppaired extends ACaptureAssistAlgo{

	public CaptureAssistAlgoPotentialDefectAppaired() {
		super(CaptureAssistClassificationUtil.CaptureTypeClassification.PotentielDefect);
	}

	@Override
	public AssistAlgoResult process(CaptureAssistAlgoInput assistAlgoInput) {
		AssistAlgoResult assistAlgoResult = new AssistAlgoResult();
		ICaptureAssistWeldProfile profile = assistAlgoInput.getDataInput().getCaptureWeldProfile();
		AssistAnalysisInput algoInput = assistAlgoInput.getDataInput().getAlgoInput();
		CaptureAssistAnalysisInputUser userInput = assistAlgoInput.getDataInput().getUserInput();

		List<CaptureAssistIndicationInput> aDataSetTmp = assistAlgoInput.getIndications(assistAlgoInput.getPa1());
		List<CaptureAssistIndicationInput> bDataSetTmp = assistAlgoInput.getIndications(assistAlgoInput.getPa2());

		List<CaptureAssistIndicationInput> aDataSet = new ArrayList<>();
		List<CaptureAssistIndicationInput> bDataSet = new ArrayList<>();
		// Only indications not yet in the shared used collection take part, so one already grouped
		// on this input is not paired again.
		for (CaptureAssistIndicationInput input : aDataSetTmp) {
			if(!assistAlgoInput.getUsed().contains(input)) {
				aDataSet.add(input);
			}
		}
		for (CaptureAssistIndicationInput input : bDataSetTmp) {
			if(!assistAlgoInput.getUsed().contains(input)) {
				bDataSet.add(input);
			}
		}

		boolean process = true;
		StateIndex index = new StateIndex();
		// The loop runs while existAi still finds a candidate. An A candidate with no B partner
		// stays in the list but is passed over, because the index has already moved beyond it.
		while(process) {
			process = false;
			CaptureAssistIndicationInput ai = existAi(aDataSet,  profile, algoInput,index,userInput);
			if(ai != null) {
				process = true;
				CaptureAssistIndicationInput bj = existBj(bDataSet, ai, profile, algoInput, userInput);
				if(bj != null) {
					AssistAlgoGroupement assistAlgoGroupement = new AssistAlgoGroupement();
					assistAlgoGroupement.classification = getTypeClassification();
					assistAlgoGroupement.indications.add(ai.getCaptureIndication());
					assistAlgoGroupement.indications.add(bj.getCaptureIndication());
					assistAlgoResult.assistAlgoGroupements.add(assistAlgoGroupement);

					assistAlgoInput.addUsed(ai);
					assistAlgoInput.addUsed(bj);

					aDataSet.remove(ai);
					bDataSet.remove(bj);

					// existAi left the index one past ai, and removing ai shifts the next element
					// into ai's slot, so stepping back one resumes there. Example: ai at 2 leaves
					// index 3; after removal the old element 3 sits at 2.
					index.index--;
					if(index.index < 0) {
						index.index = 0;
					}
				}

			}
		}
		return assistAlgoResult;
	}

	private CaptureAssistIndicationInput existAi(List<CaptureAssistIndicationInput>  aDataSet, ICaptureAssistWeldProfile profile,
			AssistAnalysisInput userinput, StateIndex index,	CaptureAssistAnalysisInputUser input) {
		// Resumes at the shared index and advances it once for every examined element, the
		// returned one included, so later calls do not re-check earlier elements unless the caller
		// steps the index back.
		int start = index.index;
		for(int i = start ; i < aDataSet.size() ;i++) {
			index.index++;
			CaptureAssistIndicationInput ai = aDataSet.get(i);
			boolean c1 = ai.getAmpMax() > input.getDetectionThreshold();
			boolean c2 = ai.getLength() >= input.getPunctualLength();
			if(c1 && c2) {
				return ai;
			}
		}
		return null;

	}

	private CaptureAssistIndicationInput existBj(List<CaptureAssistIndicationInput> bDataSet, CaptureAssistIndicationInput ai, ICaptureAssistWeldProfile profile,
			AssistAnalysisInput userinput, CaptureAssistAnalysisInputUser analysisInputUser) {
		// Returns the first B indication in list order that meets every test: amplitude within 9
		// of ai's, y of maximum within 1.1 times ai's length, longer-to-shorter length ratio under
		// 4, and amplitude above the detection threshold. Its x of ellipse or x of maximum must
		// also lie within 1.2 times the axial tolerance, so a tolerance of 5 gives 6. Its z must
		// be close by one of two measures: ellipse difference at most 3, or maximum difference
		// under 3.
		for (CaptureAssistIndicationInput bj : bDataSet) {
			boolean c1 = Math.abs(bj.getAmpMax()-ai.getAmpMax()) < 9;
			boolean c2 = Math.abs(bj.getyAmpMax() - ai.getyAmpMax()) < 1.1 * ai.getLength();
			boolean c3 = Math.max(bj.getLength(), ai.getLength()) / Math.min(bj.getLength(), ai.getLength()) < 4;
			boolean c4 = bj.getAmpMax() > analysisInputUser.getDetectionThreshold();
			boolean c5 = Math.abs(ai.getxEllipse() - bj.getxEllipse()) < 1.2 * analysisInputUser.getAxialTolerance();
			boolean c6 = Math.abs(ai.getxAmpMax() - bj.getxAmpMax()) < 1.2 * analysisInputUser.getAxialTolerance();
			boolean c7 = Math.abs(ai.getzEllipse() - bj.getzEllipse()) <= 3;
			boolean c8 = Math.abs(ai.getzAmpMax() - bj.getzAmpMax()) < 3;
			if (c1 && c2 && c3 && c4 && (c5 || c6) && (c7 || c8)) {
				return bj;
			}

		}
		return null;
	}


}
