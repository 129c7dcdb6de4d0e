/*
 * Turns a measurement identity into a measurement object of type T.
 */
package fr.pelnenia.impact.measurements;

public interface ICaptureMeasFactory<T extends ICaptureMeas> {

	public T build(CaptureMeasIdentite identite);

}
