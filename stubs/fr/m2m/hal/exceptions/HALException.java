/*
 * Stand-in for the device HAL library (fr.m2m.hal.exceptions.HALException): only the members the program calls,
 * written from its callers. The settings data hold what the program sets; the device side is
 * a plain emulated device.
 */
package fr.m2m.hal.exceptions;

/** An error of the device layer, with what the program has to do to recover. */
public class HALException extends RuntimeException {

	public enum RecoveryAction {
		None, SwRestart, HwRestart, HwShutdown
	}

	private final RecoveryAction recoveryAction;

	public HALException(String message) {
		this(message, null, RecoveryAction.None);
	}

	public HALException(String message, Throwable cause) {
		this(message, cause, RecoveryAction.None);
	}

	public HALException(String message, Throwable cause, RecoveryAction recoveryAction) {
		super(message, cause);
		this.recoveryAction = recoveryAction;
	}

	public RecoveryAction getRecoveryAction() {
		return recoveryAction;
	}
}
