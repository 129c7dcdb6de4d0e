package fr.m2m.capture.license;

import java.util.Date;

/**
 * Immutable validity record. The dates are kept by reference, so changing a Date after
 * construction changes this object too.
 */
public class ProductValidity {
	private final boolean	timeLimited;
	private final boolean	usable;
	private final boolean	present;
	private final boolean	expired;
	private final Date		timeStart;
	private final long		totalTime;		/// maximum number of usage seconds allowed
	private final Date		timeEnd;
	
	/**
	 * Création d'une validité perpétuelle.
	 * @param valid Indique si la licence est utilisable ou non
	 * @return La licence perpétuelle
	 */
	public static ProductValidity createPerpetualProductValidity(boolean valid) {
		// Not time limited, present, and never expired; the dates are null and totalTime is 0, so
		// callers must not read the dates unless isTimeLimited is true.
		return new ProductValidity(false, valid, true, false, null, 0, null);
	}
	
	public ProductValidity(boolean timeLimited, boolean usable,
		boolean present, boolean expired, Date timeStart, long totalTime, Date timeEnd) {
		super();
		this.timeLimited = timeLimited;
		this.usable = usable;
		this.present = present;
		this.expired = expired;
		this.timeStart = timeStart;
		this.totalTime = totalTime;
		this.timeEnd = timeEnd;
	}

	/// true if period limit are applied
	public boolean isTimeLimited() {
		return timeLimited;
	}

	/// true if enough time is still available
	public boolean isUsable() {
		return usable;
	}

	/// true if option composition is present
	public boolean isPresent() {
		return present;
	}

	public boolean isExpired() {
		return expired;
	}

	/// Key subsription start date
	public Date getTimeStart() {
		return timeStart;
	}

	/// maximum number of usage seconds allowed
	public long getTotalTime() {
		return totalTime;
	}

	/// Key subscription end date
	public Date getTimeEnd() {
		return timeEnd;
	}
}
