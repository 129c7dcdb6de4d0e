/*
 * Reports a scenario line with an unrecognized parameter type; the inherited getMessage prefixes
 * the text with "[Scenario Error]".
 */
package test.fonctionnel.exception;

import test.fonctionnel.exception.base.AutoTestScenarioException;

public class AutoTestUnknownParameterTypeException extends AutoTestScenarioException {
    public AutoTestUnknownParameterTypeException(int lineIdx, String paramaterType) {
        super("Unknown parameter type {" + paramaterType + "} at line " + lineIdx);
    }
}
