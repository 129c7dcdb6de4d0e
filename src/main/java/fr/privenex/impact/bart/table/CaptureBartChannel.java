/*
 * Holds the mutable state of one channel row: its number, emission and reception flags, and their
 * delays. The copy constructor with er set to true copies emission values into reception. While er
 * is set, the emission setters also overwrite reception, but the reception setters never touch
 * emission.
 */
package fr.privenex.impact.bart.table;

public class CaptureBartChannel {
	private int numChannel;
	private boolean enableReception;
	private boolean enableEmission;
	private double delayReception;
	private double delayEmission;

	// when set, reception follows the emission settings
	private boolean er;

	public CaptureBartChannel(int numChannel, boolean enableReception, boolean enableEmission, double delayReception,
			double delayEmission) {
		super();
		this.numChannel = numChannel;
		this.enableReception = enableReception;
		this.enableEmission = enableEmission;
		this.delayReception = delayReception;
		this.delayEmission = delayEmission;
	}

	/**
	 * With er true, reception takes the source's emission values; for example, source delays of
	 * emission 10 and reception 20 give a copy whose reception delay is 10. With er false, the
	 * copy keeps 20.
	 */
	public CaptureBartChannel(CaptureBartChannel captureLine, boolean er) {
		this(captureLine.getNumChannel(), er ? captureLine.isEnableEmission() : captureLine.isEnableReception(),
				captureLine.isEnableEmission(), er ? captureLine.getDelayEmission() : captureLine.getDelayReception(),
				captureLine.getDelayEmission());

		this.er = er;
	}

	public void setNumChannel(int numChannel) {
		this.numChannel = numChannel;
	}

	public void setEnableReception(boolean enableReception) {
		this.enableReception = enableReception;
	}

	/**
	 * Setting reception directly never changes emission, so the link runs one way only.
	 */
	public final void setEnableEmission(boolean enableEmission) {
		this.enableEmission = enableEmission;
		if (er)
			setEnableReception(enableEmission);

	}

	public void setDelayReception(double delayReception) {
		this.delayReception = delayReception;
	}

	public final void setDelayEmission(double delayEmission) {
		this.delayEmission = delayEmission;
		if (er)
			setDelayReception(delayEmission);
	}

	public int getNumChannel() {
		return numChannel;
	}

	public boolean isEnableReception() {
		return enableReception;
	}

	public boolean isEnableEmission() {
		return enableEmission;
	}

	public double getDelayReception() {
		return delayReception;
	}

	public double getDelayEmission() {
		return delayEmission;
	}

}
