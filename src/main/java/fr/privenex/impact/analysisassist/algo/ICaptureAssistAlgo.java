/*
 * Contract for assist algorithms: process turns an algorithm input into a result listing groupings
 * of indications, each tagged with a classification.
 */
package fr.privenex.impact.analysisassist.algo;

import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;

import java.util.ArrayList;
import java.util.List;

public interface ICaptureAssistAlgo {


    /**
     * One grouping of indications; classification stays null until the algorithm sets it.
     */
    class AssistAlgoGroupement {
        public CaptureAssistClassificationUtil.CaptureTypeClassification classification = null;
        public final List<ICaptureIndication> indications = new ArrayList<>();
    }

    /**
     * Mutable container that algorithms append groupings to.
     */
    class AssistAlgoResult {
        public final List<AssistAlgoGroupement> assistAlgoGroupements = new ArrayList<>();
    }

    CaptureAssistClassificationUtil.CaptureTypeClassification getTypeClassification();

    AssistAlgoResult process(CaptureAssistAlgoInput assistAlgoInput);


}
