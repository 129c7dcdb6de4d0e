/*
 * Classifies single indications from the Pa1 and Pa2 data sets as InnerGeomEcho, creating one
 * grouping per indication. Candidates already in the geometry-used set are dropped up front. Each
 * pass then takes at most one qualifying indication from each list, and a qualifying indication
 * must have no matching data on the other list's PA. A chosen indication is added to both the used
 * and geometry-used sets.
 */
package fr.privenex.impact.analysisassist.algo;

import fr.pelnenia.impact.uimodel.AssistAnalysisInput;
import fr.privenex.impact.analysisassist.CaptureAssistIndicationInput;
import fr.privenex.impact.analysisassist.filtering.CaptureAssistFiltering;
import fr.privenex.impact.analysisassist.userinput.CaptureAssistAnalysisInputUser;
import fr.privenex.impact.analysisassist.weld.ICaptureAssistWeldProfile;

import java.util.ArrayList;
import java.util.List;

public class CaptureAssistAlgoInnerGeomEcho extends ACaptureAssistAlgo {

    public CaptureAssistAlgoInnerGeomEcho() {
        super(CaptureAssistClassificationUtil.CaptureTypeClassification.InnerGeomEcho);
    }

    @Override
    public AssistAlgoResult process(CaptureAssistAlgoInput assistAlgoInput) {
        AssistAlgoResult assistAlgoResult = new AssistAlgoResult();
        final ICaptureAssistWeldProfile profile = assistAlgoInput.getDataInput().getCaptureWeldProfile();
        final AssistAnalysisInput algoInput = assistAlgoInput.getDataInput().getAlgoInput();
        final CaptureAssistAnalysisInputUser userInput = assistAlgoInput.getDataInput().getUserInput();
        final List<CaptureAssistIndicationInput> aDataSetTmp = assistAlgoInput.getIndications(assistAlgoInput.getPa1());
        final List<CaptureAssistIndicationInput> bDataSetTmp = assistAlgoInput.getIndications(assistAlgoInput.getPa2());
        final List<CaptureAssistIndicationInput> aDataSet = new ArrayList<>();
        final List<CaptureAssistIndicationInput> bDataSet = new ArrayList<>();

        for (final CaptureAssistIndicationInput input : aDataSetTmp) {
            // This filter uses the geometry-used set, not the general used set. Indications
            // already in the general used set still reach exist and are handled in the loop.
            if (!assistAlgoInput.getUsedForGeometry().contains(input)) {
                aDataSet.add(input);
            }
        }
        for (final CaptureAssistIndicationInput input : bDataSetTmp) {
            if (!assistAlgoInput.getUsedForGeometry().contains(input)) {
                bDataSet.add(input);
            }
        }


        boolean process = true;
        // Every found candidate is removed from its list whether or not it is grouped. Each pass
        // therefore shrinks a list, and the loop ends once both searches return null.
        while (process) {
            process = false;
            // Each search receives the other list's PA, so a Pa1 entry is checked for data on Pa2
            // and a Pa2 entry on Pa1.
            CaptureAssistIndicationInput ai = exist(aDataSet, profile, algoInput, userInput, assistAlgoInput,assistAlgoInput.getPa2());
            CaptureAssistIndicationInput bj = exist(bDataSet, profile, algoInput, userInput, assistAlgoInput,assistAlgoInput.getPa1());

            // A candidate that is already in the general used set is removed from its list without
            // being classified, and the loop goes on so that later candidates are reached.
            if (ai != null) {
                if (!assistAlgoInput.getUsed().contains(ai)) {
                    AssistAlgoGroupement assistAlgoGroupement = new AssistAlgoGroupement();
                    assistAlgoGroupement.classification = getTypeClassification();
                    assistAlgoGroupement.indications.add(ai.getCaptureIndication());
                    assistAlgoResult.assistAlgoGroupements.add(assistAlgoGroupement);
                    assistAlgoInput.addUsed(ai);
                    assistAlgoInput.addUsedForGeometry(ai);
                    aDataSet.remove(ai);
                    process = true;

                } else {
                    aDataSet.remove(ai);
                    process = true;
                }
            }
            if (bj != null) {
                if (!assistAlgoInput.getUsed().contains(bj)) {
                    AssistAlgoGroupement assistAlgoGroupement = new AssistAlgoGroupement();
                    assistAlgoGroupement.classification = getTypeClassification();
                    assistAlgoGroupement.indications.add(bj.getCaptureIndication());
                    assistAlgoResult.assistAlgoGroupements.add(assistAlgoGroupement);
                    assistAlgoInput.addUsed(bj);
                    assistAlgoInput.addUsedForGeometry(bj);
                    bDataSet.remove(bj);
                    process = true;
                } else {
                    bDataSet.remove(bj);
                    process = true;
                }
            }
        }
        return assistAlgoResult;
    }

    /**
     * Returns the first entry in list order that meets either depth rule and has a tilt sign
     * opposing its x side. It must also show no data on the opposite PA. An entry failing only
     * that last check is skipped but left in the list.
     */
    private CaptureAssistIndicationInput exist(final List<CaptureAssistIndicationInput> dataSet,
                                               final ICaptureAssistWeldProfile profile,
                                               final AssistAnalysisInput algoInput,
                                               final CaptureAssistAnalysisInputUser userInput,
                                               final CaptureAssistAlgoInput assistAlgoInput,
                                               final CaptureAssistFiltering.OrientationPA orientationOpposite) {
        for (CaptureAssistIndicationInput ai : dataSet) {
            final boolean c1 = ai.getAmpMax() > userInput.getDetectionThreshold();
            // Example for c2: with thickness 20, zAmpMax must be at least 18.8 and zEllipse at
            // most 22.
            final boolean c2 = ai.getzAmpMax() >= 0.94 * profile.getThikness() && ai.getzEllipse() <= 1.1 * profile.getThikness();
            // c3 to c5 form the second rule. The amplitude must be strictly between the detection
            // threshold and AMaxLSWF, and zEllipse must lie from 1.05 to 1.25 times the thickness
            // (21 to 25 for thickness 20). |xEllipse| must be at least half of getG().
            final boolean c3 = (ai.getAmpMax() > userInput.getDetectionThreshold()) && (ai.getAmpMax() < algoInput.getAMaxLSWF());
            final boolean c4 = (ai.getzEllipse() >= 1.05 * profile.getThikness()) && (ai.getzEllipse() <= 1.25 * profile.getThikness());
            final boolean c5 = Math.abs(ai.getxEllipse()) >= 0.5 * profile.getG();
            // An x below 0 needs signTilt at or above 0, and an x at or above 0 needs signTilt
            // below 0. So an entry at exactly x 0 counts as the positive side.
            final boolean c6 = (ai.getxEllipse() < 0 && (signTilt(ai.getTiltEllipse()) >= 0)) ||
                    (ai.getxEllipse() >= 0 && (signTilt(ai.getTiltEllipse()) < 0));

            if (((c1 && c2) || (c3 && c4 && c5)) && c6) {
                if (!CaptureAssistClassificationUtil.existDataOppositePa(ai,algoInput,userInput,assistAlgoInput.buildOppositePa(orientationOpposite))) {
                    return ai;
                }
            }
        }
        return null;
    }


}
