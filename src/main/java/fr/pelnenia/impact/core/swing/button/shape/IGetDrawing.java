/*
 * Lets a holder hand out its drawing object, typed as some IResetable.
 */
package fr.pelnenia.impact.core.swing.button.shape;

public interface IGetDrawing<T extends IResetable> {

	T getDrawing();

}
