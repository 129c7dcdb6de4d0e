package fr.pelnenia.impact.presenter.tools.navigation.converter;

/**
 *	Convert a time value, accroding to a recorded time context (time t = time from signal origin + synchronization time)
 *
 */
public class SynchronizedTimeConverter extends ASynchronizedTimeConverter {

	private final Double synchroTime;
	
	public SynchronizedTimeConverter(Double synchroTime) {
		this.synchroTime = synchroTime;
	}

	/**
	 * Adds the synchronization offset. Example: synchroTime 5, time 12 gives 17. A null
	 * synchroTime yields null, but a null time throws on unboxing.
	 */
	@Override
	public Double convertForward(Double time) {
		if (synchroTime!=null) {
			return synchroTime + time;
		}
		return null;
	}

	/**
	 * Subtracts the offset. A null synchronizedTime throws on unboxing.
	 */
	@Override
	public Double convertReverse(Double synchronizedTime) {
		if (synchroTime!=null) {
			return synchronizedTime - synchroTime;
		}
		return null;
	}
}
