/*
 * Finds root-crack patterns made of four indications, two from set A and two from set B. process
 * drops indications already in the shared used collection. For each A candidate from existAi it
 * then looks for a B match (existBj), a second A indication near the first (existAk) and a second
 * B indication near both (existBL). A complete quartet becomes one grouping, is recorded as used
 * and is removed from the working lists. An A candidate that fails any later step is passed over,
 * because the shared StateIndex has already moved past it.
 */
package fr.privenex.impact.analysisassist.algo;

import fr.pelnenia.impact.uimodel.AssistAnalysisInput;
import fr.privenex.impact.analysisassist.CaptureAssistIndicationInput;
import fr.privenex.impact.analysisassist.CaptureAssistModelInput;
import fr.privenex.impact.analysisassist.filtering.CaptureAssistFiltering;
import fr.privenex.impact.analysisassist.userinput.CaptureAssistAnalysisInputUser;
import fr.privenex.impact.analysisassist.weld.ICaptureAssistWeldProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * Algorithme de détection des fissures en racine
 *
 */
public class CaptureAssistAlgoRootCrack extends ACaptureAssistAlgo {

	public CaptureAssistAlgoRootCrack() {
		super(CaptureAssistClassificationUtil.CaptureTypeClassification.RootCrack);
	}

	@Override
	public AssistAlgoResult process(CaptureAssistAlgoInput assistAlgoInput) {
		AssistAlgoResult assistAlgoResult = new AssistAlgoResult();
		ICaptureAssistWeldProfile profile = assistAlgoInput.getDataInput().getCaptureWeldProfile();
		AssistAnalysisInput algoInput = assistAlgoInput.getDataInput().getAlgoInput();
		CaptureAssistAnalysisInputUser userInput = assistAlgoInput.getDataInput().getUserInput();
		CaptureAssistModelInput modelInput = assistAlgoInput.getDataInput().getModelInput();

		// Here the two sets are always orientations A and B, not ones selected on the input.
		List<CaptureAssistIndicationInput> aDataSetTmp = assistAlgoInput.getIndications(CaptureAssistFiltering.OrientationPA.A);
		List<CaptureAssistIndicationInput> bDataSetTmp = assistAlgoInput.getIndications(CaptureAssistFiltering.OrientationPA.B);

		List<CaptureAssistIndicationInput> aDataSet = new ArrayList<>();
		List<CaptureAssistIndicationInput> bDataSet = new ArrayList<>();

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
		StateIndex state = new StateIndex();
		while(process) {
			process = false;
			CaptureAssistIndicationInput ai = existAi(aDataSet, profile, algoInput, state, userInput);
			if (ai != null) {
				process = true;
				CaptureAssistIndicationInput bj = existBj(bDataSet, ai, profile, algoInput, modelInput, userInput);
				if (bj != null) {
					CaptureAssistIndicationInput ak = existAk(aDataSet, ai, profile, algoInput, modelInput);
					if (ak != null) {
						CaptureAssistIndicationInput bl = existBL(bDataSet, ak, bj, profile, algoInput, modelInput, userInput);
						if(bl != null)
						{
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

							// ak may sit before ai, so removing both can move later elements back
							// by two; index then steps back once more for the removed ak.
							if (aDataSet.indexOf(ak) < aDataSet.indexOf(ai)) {
								state.index--;
							}
							// The position check must run before these removals, because indexOf
							// on a removed element returns -1 and the extra step back would be
							// lost.
							aDataSet.remove(ai);
							aDataSet.remove(ak);
							bDataSet.remove(bj);
							bDataSet.remove(bl);

							// Worked case: ai at 3 leaves index 4. With ak at 1, the index drops
							// to 3 above and to 2 here, and after both removals the old element 4
							// sits at position 2. With ak after ai, only this step applies.
							state.index--;
							if (state.index < 0) {
								state.index = 0;
							}
						}						
					}
				}
			}
		}		
		return assistAlgoResult;
	}

	private CaptureAssistIndicationInput existAi(List<CaptureAssistIndicationInput> aDataSet, ICaptureAssistWeldProfile profile,
			AssistAnalysisInput userinput, StateIndex state, CaptureAssistAnalysisInputUser input) {
		// Scans forward from the shared index, advancing it per examined element. A candidate
		// needs amplitude above the detection threshold and at most AMaxIRPV. It also needs z of
		// ellipse or z of maximum between 0.9 and 1.2 times the thickness; thickness 20 gives 18
		// to 24.
		int start = state.index;
		for (int i = start; i < aDataSet.size(); i++) {
			state.index ++;
			CaptureAssistIndicationInput ai = aDataSet.get(i);
			boolean c1 = ai.getAmpMax() > input.getDetectionThreshold() && ai.getAmpMax() <= userinput.getAMaxIRPV();
			boolean c3 = ai.getzEllipse() >= 0.9 * profile.getThikness()
					&& ai.getzEllipse() <= 1.2 * profile.getThikness();
			boolean c4 = ai.getzAmpMax() >= 0.9 * profile.getThikness()
					&& ai.getzAmpMax() <= 1.2 * profile.getThikness();

			if (c1 && (c3 || c4)) {
				return ai;
			}
		}
		return null;
	}

	private CaptureAssistIndicationInput existBj(List<CaptureAssistIndicationInput> bDataSet,
			CaptureAssistIndicationInput ai, ICaptureAssistWeldProfile profile, AssistAnalysisInput userinput,
			CaptureAssistModelInput modelInput, CaptureAssistAnalysisInputUser analysisInputUser) {
		// Returns the first B indication whose y of maximum is within ai's length of ai's, whose
		// length ratio to ai is at most 3, and whose amplitude is above the threshold but at most
		// AMaxIRPV. Its z of ellipse or z of maximum must also lie between 0.87 and 1.2 times the
		// thickness.
		for (CaptureAssistIndicationInput bj : bDataSet) {
			boolean c1 = Math.abs(bj.getyAmpMax() - ai.getyAmpMax()) < ai.getLength();
			boolean c2 = Math.max(ai.getLength(), bj.getLength()) / Math.min(ai.getLength(), bj.getLength()) <= 3;
			boolean c3 = bj.getAmpMax() > analysisInputUser.getDetectionThreshold();
			boolean c4 = bj.getAmpMax() <= userinput.getAMaxIRPV();
			boolean c6 = bj.getzEllipse() >= 0.87 * profile.getThikness() && bj.getzEllipse() <= 1.2 * profile.getThikness()
					;
			// The x tolerance adds speedWaveT/1000 divided by freqTrad, so 3230 and 5 add 0.646. x
			// of ellipse qualifies alone, while x of maximum also needs z of maximum within
			// profile.getS() + 1.
			boolean c7 = Math.abs(ai.getxEllipse() - bj.getxEllipse()) <= analysisInputUser.getAxialTolerance() + (modelInput.getSpeedWaveT()/1000) / (modelInput.getFreqTrad()) ;
			boolean c8 = Math.abs(ai.getxAmpMax() - bj.getxAmpMax()) <= analysisInputUser.getAxialTolerance() + (modelInput.getSpeedWaveT()/1000) / (modelInput.getFreqTrad());
			boolean c9 = bj.getzAmpMax() >= 0.87 * profile.getThikness() && bj.getzAmpMax() <= 1.2 * profile.getThikness();
			boolean c10 = Math.abs(ai.getzAmpMax() - bj.getzAmpMax()) <= profile.getS() + 1;
			
			if (c1 && c2 && c3 && c4 && (c6 || c9) && (c7 || (c8 && c10))) {
				return bj;
			}
		}
		return null;
	}

	private CaptureAssistIndicationInput existAk(List<CaptureAssistIndicationInput> aDataSet,
			CaptureAssistIndicationInput ai, ICaptureAssistWeldProfile profile, AssistAnalysisInput userinput,
			CaptureAssistModelInput modelInput) {
		// Looks for a second A indication, skipping ai by identity. It must lie within ai's length
		// in y and have a z of maximum not above ai's.
		for (CaptureAssistIndicationInput ak : aDataSet) {
			if(ai == ak) {
				continue;
			}
			boolean c1 = Math.abs(ak.getyAmpMax() - ai.getyAmpMax()) < ai.getLength();
			boolean c2 = ak.getzAmpMax() <= ai.getzAmpMax();

			// The x window is a third of the thickness times tan 10 degrees plus the
			// speed/frequency term. Thickness 30 with 3230 and 5 gives about 1.76 + 0.646 ≈ 2.41.
			boolean c4 = Math.abs(ak.getxEllipse() - ai.getxEllipse()) < (1.0 / 3 * profile.getThikness() * (Math.tan(Math.toRadians(10)))) + (modelInput.getSpeedWaveT()/1000) / (modelInput.getFreqTrad()) ;
			boolean c5 = Math.abs(ak.getxAmpMax() - ai.getxAmpMax()) < (1.0 / 3 * profile.getThikness() * (Math.tan(Math.toRadians(10)))) + (modelInput.getSpeedWaveT()/1000) / (modelInput.getFreqTrad());
			if (c1 && c2 && (c4 || c5)) {
				return ak;
			}
		}
		return null;
	}

	private CaptureAssistIndicationInput existBL(List<CaptureAssistIndicationInput> bDataSet,
			CaptureAssistIndicationInput ak, CaptureAssistIndicationInput bj, 
			ICaptureAssistWeldProfile profile, AssistAnalysisInput userinput,
			CaptureAssistModelInput modelInput, CaptureAssistAnalysisInputUser analysisInputUser) {
		// The second B indication must differ from bj, lie within bj's length in y and have a z of
		// maximum not above bj's. Either its x of ellipse or its x of maximum must sit inside the
		// thickness-based window around bj and within the axial tolerance of ak's same x.
		for (CaptureAssistIndicationInput bl : bDataSet) {
			if (bl == bj) {
				continue;
			}
			boolean c1 = Math.abs(bl.getyAmpMax() - bj.getyAmpMax()) < bj.getLength();
			boolean c2 = bl.getzAmpMax() <= bj.getzAmpMax();
			
			boolean c4 = Math.abs(bl.getxEllipse() - bj.getxEllipse()) < 1.0 / 3 * profile.getThikness() * (Math.tan(Math.toRadians(10))) + (modelInput.getSpeedWaveT()/1000) / (modelInput.getFreqTrad()) ;
			boolean c5 = Math.abs(ak.getxEllipse() - bl.getxEllipse()) < analysisInputUser.getAxialTolerance();
			boolean c6 = Math.abs(bl.getxAmpMax() - bj.getxAmpMax()) < 1.0 / 3 * profile.getThikness() * (Math.tan(Math.toRadians(10))) + (modelInput.getSpeedWaveT()/1000) / (modelInput.getFreqTrad());
			boolean c7 = Math.abs(ak.getxAmpMax() - bl.getxAmpMax()) < analysisInputUser.getAxialTolerance();
			if (c1 && c2 && ((c4 && c5) || (c6 && c7))) {
				return bl;
			}
		}

		return null;
	}

}
