/*
 * Zero-length interval at one position, with from and to both equal to value, so isEmpty is always
 * true.
 */
package fr.pelnenia.util.interval;

public final class EmptyInterval extends AInterval implements IInterval {
	private final int value;
	
	public EmptyInterval(final int value) {
		this.value = value;
	}
	
	@Override
	public int getFrom() {
		return this.value;
	}
	
	@Override
	public int getTo() {
		return this.value;
	}
}
