/*
 * Adds a single requestRebuild operation to the view contract.
 */
package fr.pelnenia.impact.imagerie.vue.common;

public interface IProgressiveView extends IView {

	void requestRebuild();

}
