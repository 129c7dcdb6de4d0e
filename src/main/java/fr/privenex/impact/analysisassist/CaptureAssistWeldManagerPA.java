/*
 * Runs the assist classification over an inspection's G-segment indications. build keeps the
 * non-duplicate G-segment indications and collects their salvo ids. It wraps each indication that
 * has a segmentation result into a CaptureAssistIndicationInput, then builds the weld profile, the
 * model input and the data input into a filtering step. process runs that filter, then runs each
 * classification suited to the chamfer type over probe orientation pairs, collecting one result
 * per run. The processing mode is polled between steps, and on cancel an empty list is returned,
 * dropping any partial results.
 */
package fr.privenex.impact.analysisassist;

import fr.pelnenia.impact.gui.main.IFrameImpact;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationDuplicate;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.operators.segmentation.CaptureSegmentationOperatorUtil;
import fr.pelnenia.impact.uimodel.AssistAnalysisInput;
import fr.pelnenia.impact.uimodel.OperatorSegmentationResult;
import fr.privenex.impact.analysisassist.algo.CaptureAssistAlgoInput;
import fr.privenex.impact.analysisassist.algo.CaptureAssistClassificationUtil;
import fr.privenex.impact.analysisassist.algo.ICaptureAssistAlgo;
import fr.privenex.impact.analysisassist.filtering.CaptureAssistFiltering;
import fr.privenex.impact.analysisassist.userinput.CaptureAssistAnalysisInputUser;
import fr.privenex.impact.analysisassist.weld.CaptureAssistWeldProfileBuilder;
import fr.privenex.impact.analysisassist.weld.ICaptureAssistWeldProfile;

import java.util.ArrayList;
import java.util.List;

public class CaptureAssistWeldManagerPA {

    private final CaptureAssistFiltering filtering;
    private final IFrameImpact.IProcessingMode processingMode;


    public static CaptureAssistWeldManagerPA build(
            List<ICaptureIndication> captureIndications,
            AssistAnalysisInput analysisInput,
            CaptureAssistAnalysisInputUser userInput,
            IFrameImpact.IProcessingMode processingMode

    ) {

        // extraction des indications de type G-SEG
        List<CaptureAssistIndicationInput> indicationsGSeg = new ArrayList<>();
        // Each salvo id appears once, in first-seen order. Duplicates are skipped before their id
        // is recorded. An indication with no segmentation result still contributes its salvo id.
        List<Integer> salvoIds = new ArrayList<>();
        for (ICaptureIndication indic: captureIndications) {
            if (CaptureIndicationTools.isGSegmentIndication(indic)) {
                // les indications de types dupliquées ne subissent pas le classifier
                if (indic instanceof CaptureIndicationDuplicate) {
                    continue;
                }
                if (!salvoIds.contains(indic.getSalvoId())) {
                    salvoIds.add(indic.getSalvoId());
                }
                // récupération des résultats d'analyse pour cette indication
                OperatorSegmentationResult result = CaptureSegmentationOperatorUtil.getSegmentationResult(indic);
                // Indications without a segmentation result are left out of the inputs.
                if (result!=null) {
                    indicationsGSeg.add(CaptureAssistIndicationInput.build(indic, result));
                }
            }
        }

        ICaptureAssistWeldProfile weldprofile = CaptureAssistWeldProfileBuilder.buildWeldProfile(userInput.getExaminatonVolume());

        // The frequency is taken from these salvo ids, matched as salvo list indexes.
        CaptureAssistModelInput modelInput = CaptureAssistModelInput.build(salvoIds);
        CaptureAssistDataInput captureAssistDataInput = new CaptureAssistDataInput(weldprofile, analysisInput, modelInput, userInput);

        CaptureAssistFiltering filtering = CaptureAssistFiltering.build(captureAssistDataInput, indicationsGSeg, salvoIds);
        return new CaptureAssistWeldManagerPA(filtering, processingMode);
    }



    public CaptureAssistWeldManagerPA(CaptureAssistFiltering filtering, IFrameImpact.IProcessingMode processingMode) {
        this.filtering = filtering;
        this.processingMode = processingMode;
    }



    /**
     * Each call runs the filter again. Results are appended in the order of the classification
     * values and, within each one, in the pair order set below.
     */
    public List<ICaptureAssistAlgo.AssistAlgoResult> process() {

        if (processingMode.isCancel()) {
            // Checked before filtering so a cancelled run does no work at all.
            return new ArrayList<>();
        }
        CaptureAssistAlgoInput assistAlgoInput = filtering.filter();
        if (processingMode.isCancel()) {
            return new ArrayList<>();
        }


        List<ICaptureAssistAlgo.AssistAlgoResult> algoresults = new ArrayList<>();
        // With a V chamfer, a classification is kept if it is applicable for V or potential. With
        // a double V, it is kept if it is applicable for X or potential. Any other profile keeps
        // every classification.
        for (CaptureAssistClassificationUtil.CaptureTypeClassification classif: CaptureAssistClassificationUtil.CaptureTypeClassification.values()) {

            // sélection des classifications applicables au type de chanfrein
            if (assistAlgoInput.getDataInput().getCaptureWeldProfile().isChamferV()) {
                if (!(classif.isApplicableForV()||classif.isPotential())) {
                    continue;
                }
            }
            else  {
                // comprend les sans chanfrein ou mal classé ou double V
                if (assistAlgoInput.getDataInput().getCaptureWeldProfile().isChamferDoubleV()) {
                    if (!(classif.isApplicableForX()||classif.isPotential())) {
                        continue;
                    }
                }
            }
            if (processingMode.isCancel()) {
                return new ArrayList<>();
            }


            // setInputPa changes the shared input, so each process call sees the pair set just
            // before it. A paired classification yields six results: the paired algorithm on A-B,
            // C-D, B-A and D-C, then the simple algorithm on A-B and C-D.
            if (classif.hasAppairedAlgo()) {
                ICaptureAssistAlgo algoAppaired = classif.buildAppairedAlgo();
                // test des différents ordres de combinaisons de paires de sondes
                assistAlgoInput.setInputPa(CaptureAssistFiltering.OrientationPA.A, CaptureAssistFiltering.OrientationPA.B);
                algoresults.add(algoAppaired.process(assistAlgoInput));
                if (processingMode.isCancel()) {
                    return new ArrayList<>();
                }
                assistAlgoInput.setInputPa(CaptureAssistFiltering.OrientationPA.C, CaptureAssistFiltering.OrientationPA.D);
                algoresults.add(algoAppaired.process(assistAlgoInput));
                if (processingMode.isCancel()) {
                    return new ArrayList<>();
                }
                assistAlgoInput.setInputPa(CaptureAssistFiltering.OrientationPA.B, CaptureAssistFiltering.OrientationPA.A);
                algoresults.add(algoAppaired.process(assistAlgoInput));
                if (processingMode.isCancel()) {
                    return new ArrayList<>();
                }
                assistAlgoInput.setInputPa(CaptureAssistFiltering.OrientationPA.D, CaptureAssistFiltering.OrientationPA.C);
                algoresults.add(algoAppaired.process(assistAlgoInput));
                if (processingMode.isCancel()) {
                    return new ArrayList<>();
                }


                // puis l'algorithme simple sur A-B et C-D
                ICaptureAssistAlgo algo = classif.build();
                assistAlgoInput.setInputPa(CaptureAssistFiltering.OrientationPA.A, CaptureAssistFiltering.OrientationPA.B);
                algoresults.add(algo.process(assistAlgoInput));
                if (processingMode.isCancel()) {
                    return new ArrayList<>();
                }
                assistAlgoInput.setInputPa(CaptureAssistFiltering.OrientationPA.C, CaptureAssistFiltering.OrientationPA.D);
                algoresults.add(algo.process(assistAlgoInput));
                if (processingMode.isCancel()) {
                    return new ArrayList<>();
                }

            }
            else {
                // A classification without a paired algorithm yields two results (A-B, C-D), or
                // four if it is reversible (adding B-A and D-C).
                ICaptureAssistAlgo algo = classif.build();
                assistAlgoInput.setInputPa(CaptureAssistFiltering.OrientationPA.A, CaptureAssistFiltering.OrientationPA.B);
                algoresults.add(algo.process(assistAlgoInput));
                if (processingMode.isCancel()) {
                    return new ArrayList<>();
                }
                assistAlgoInput.setInputPa(CaptureAssistFiltering.OrientationPA.C, CaptureAssistFiltering.OrientationPA.D);
                algoresults.add(algo.process(assistAlgoInput));
                if (processingMode.isCancel()) {
                    return new ArrayList<>();
                }


                // si possible test aussi l'ordre inverse
                if (classif.isReversible()) {
                    assistAlgoInput.setInputPa(CaptureAssistFiltering.OrientationPA.B, CaptureAssistFiltering.OrientationPA.A);
                    algoresults.add(algo.process(assistAlgoInput));
                    if (processingMode.isCancel()) {
                        return new ArrayList<>();
                    }

                    assistAlgoInput.setInputPa(CaptureAssistFiltering.OrientationPA.D, CaptureAssistFiltering.OrientationPA.C);
                    algoresults.add(algo.process(assistAlgoInput));
                    if (processingMode.isCancel()) {
                        return new ArrayList<>();
                    }
                }
            }
        }

        // If the filter leaves no classification applicable, the list is empty, just as it is
        // after a cancel.
        return algoresults;

    }

}
