package fr.pelnenia.impact.core.utils.renderer;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Cell renderer that exposes the list it renders and the index of the last cell hit in it.
 *
 * @param <E>
 * 		Generic used to indicate what objects are managed by this JList
 */
public interface ImpactListCellRenderer<E> extends ListCellRenderer<E>
{
	/**
	 * Returns the list that is associated with this cell renderer.
	 *
	 * @return the list that is associated with this cell renderer
	 */
	JList<? extends E> getList();

	/**
	 * Returns the index of the last cell that receive a hit in the list. If the last position is outside the list, the method should return -1 value.
	 *
	 * @return the index of the last cell that receive a hit
	 */
	int getLastListHitIndex();
}
