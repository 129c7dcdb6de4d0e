/*
 * Extends IUpdatableInstanceNode with updateDt, which takes a double.
 */
package fr.pelnenia.impact.utils;

public interface ISynchronizedUpdatableInstanceNode<Instance, Source> extends IUpdatableInstanceNode<Instance, Source> {
	public void updateDt(double dt);
}
