/*
 * Reports a scenario line whose action name is not recognized, as an unchecked scenario-category
 * error.
 */
package test.fonctionnel.exception;

import test.fonctionnel.exception.base.AutoTestScenarioException;

public class AutoTestActionException extends AutoTestScenarioException {
    public AutoTestActionException(int lineIdx, String actionName) {
        super("Unknown action {" + actionName + "} at line " + lineIdx);
    }
}
