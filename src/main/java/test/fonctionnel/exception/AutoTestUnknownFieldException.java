/*
 * Reports a scenario line naming a field that is not recognized, as a scenario-category error.
 */
package test.fonctionnel.exception;

import test.fonctionnel.exception.base.AutoTestScenarioException;

public class AutoTestUnknownFieldException extends AutoTestScenarioException {
    public AutoTestUnknownFieldException(int lineIdx, String fieldName) {
        super("Unknown field {" + fieldName + "} at line " + lineIdx);
    }
}
