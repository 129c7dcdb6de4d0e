/*
 * Holds the run-wide settings for a test script, fixed at construction and read through getters.
 * CmdLineContext scales each line's time by the velocity and clamps it between the minimum and
 * maximum wait times. It also copies the field accessibility, synchronous execution and command
 * timeout values into every parsed line.
 */
package test.fonctionnel.application;

public class ExecutionContext {
	/**
	 * Multiplier applied to each line's time, so a line time of 1000 ms with velocity 0.5 becomes
	 * 500 ms before clamping.
	 */
	private final double velocity;
	/**
	 * Upper clamp in ms for a line's wait time, where 0 disables it; 500 ms with a maximum of 300
	 * waits 300 ms.
	 */
	private final int waitTimeMax;
	private final int waitTimeMin;
	private final boolean fastExecution;
	private final double synchroTimeoutCoeff;
	private final int synchroTimeoutMin;
	private final boolean checkFieldAccessibility;
	private final boolean synchronousExecution;
	private final long commandTimeout;

	public ExecutionContext(final double velocity,
	                        final int waitTimeMax,
	                        final int waitTimeMin,
	                        final boolean fastExecution,
	                        final double synchroTimeoutCoeff,
	                        final int synchroTimeoutMin,
	                        final boolean checkFieldAccessibility,
	                        final boolean synchronousExecution,
	                        final long commandTimeout) {
		this.velocity = velocity;
		this.waitTimeMax = waitTimeMax;
		this.waitTimeMin = waitTimeMin;
		this.fastExecution = fastExecution;
		this.synchroTimeoutCoeff = synchroTimeoutCoeff;
		this.synchroTimeoutMin = synchroTimeoutMin;
		this.checkFieldAccessibility = checkFieldAccessibility;
		this.synchronousExecution = synchronousExecution;
		this.commandTimeout = commandTimeout;
	}

	public double getVelocity() {
		return velocity;
	}

	public int getWaitTimeMax() {
		return waitTimeMax;
	}

	public int getWaitTimeMin() {
		return waitTimeMin;
	}

	public boolean isFastExecution() {
		return fastExecution;
	}

	public double getSynchroTimeoutCoeff() {
		return synchroTimeoutCoeff;
	}

	public int getSynchroTimeoutMin() {
		return synchroTimeoutMin;
	}

	public boolean getCheckFieldAccessibility() {
		return checkFieldAccessibility;
	}

	public boolean isSynchronousExecution() {
		return synchronousExecution;
	}

	public long getCommandTimeout() {
		return commandTimeout;
	}
}
