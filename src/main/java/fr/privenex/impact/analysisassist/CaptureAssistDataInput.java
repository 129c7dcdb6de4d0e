/*
 * Immutable holder that brings together the weld profile, the algorithm input, the model input and
 * the user input for assisted analysis. Each value is stored as passed to the constructor and
 * returned unchanged by its getter.
 */
package fr.privenex.impact.analysisassist;

import fr.pelnenia.impact.uimodel.AssistAnalysisInput;
import fr.privenex.impact.analysisassist.userinput.CaptureAssistAnalysisInputUser;
import fr.privenex.impact.analysisassist.weld.ICaptureAssistWeldProfile;

public class CaptureAssistDataInput {
  private final ICaptureAssistWeldProfile captureWeldProfile;
  private final AssistAnalysisInput input;
  private final CaptureAssistAnalysisInputUser userInput;
  private final CaptureAssistModelInput modelInput;

  /**
   * Note the parameter order, in which model input comes before user input.
   */
  public CaptureAssistDataInput(ICaptureAssistWeldProfile captureWeldProfile, AssistAnalysisInput input, CaptureAssistModelInput modelInput, CaptureAssistAnalysisInputUser userInput) {
    this.captureWeldProfile = captureWeldProfile;
    this.input = input;
    this.userInput = userInput;
    this.modelInput = modelInput;
  }

  public ICaptureAssistWeldProfile getCaptureWeldProfile() {
    return captureWeldProfile;
  }

  /**
   * Returns the AssistAnalysisInput passed to the constructor as input.
   */
  public AssistAnalysisInput getAlgoInput() {
    return input;
  }

  public CaptureAssistAnalysisInputUser getUserInput() {
    return userInput;
  }

  public CaptureAssistModelInput getModelInput() {
    return modelInput;
  }
}
