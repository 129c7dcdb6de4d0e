package fr.pelnenia.util.interval;

// Les intervalles incluent la borne basse mais pas la borne haute
public interface IInterval {
	/**
	 * AInterval derives every other query here from these two bounds alone.
	 */
	int getFrom();
	int getTo();
	int getLength();
	
	boolean isEmpty();
	boolean isIn(final int value);
	boolean intersects(final IInterval interval);
	boolean contains(final IInterval interval);
}
