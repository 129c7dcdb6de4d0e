/*
 * Holds a list's items in an ArrayList and a selected item kept apart from them, and reports
 * changes through the interval events of AbstractListModel. Bulk add and remove fire events for
 * the positions changed, while setAvailableItems swaps the backing list silently.
 */
package fr.pelnenia.impact.swing.jlist;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import javax.swing.AbstractListModel;

public class ImpactListModel<E> extends AbstractListModel<E>
{
  private List<E> availableItems = new ArrayList<>();
  private E selectedItem;

  public List<E> getAvailableItems()
  {
    return availableItems;
  }

  public void setAvailableItems(List<E> availableItems)
  {
    // Stores the given list itself and fires no event, so listeners are not told of the swap.
    this.availableItems = availableItems;
  }

  public E getSelectedItem()
  {
    return selectedItem;
  }

  public void setSelectedItem(E item)
  {
    this.selectedItem = item;
  }

  @Override
  public E getElementAt(int index)
  {
    int cnt = 0;
    Iterator<E> it = availableItems.iterator();

    // Walks up to the index: for index 2 of [a, b, c] it skips a and b, then returns c. A negative
    // or too large index runs out of items and throws.
    while (it.hasNext() && cnt != index)
    {
      it.next();
      cnt++;
    }
    if (it.hasNext())
    {
      return it.next();
    }
    throw new IndexOutOfBoundsException();
  }

  public int getElementIndex(E item)
  {
    int cnt = 0;
    Iterator<E> it = availableItems.iterator();

    // Matches by reference, not equals; when nothing matches, cnt reaches the size and falls
    // through to the exception.
    while (it.hasNext() && item != it.next())
    {
      cnt++;
    }
    if (cnt < availableItems.size())
    {
      return cnt;
    }
    
   throw new NoSuchElementException();
  }

  public boolean contains(E item)
  {
    return availableItems.contains(item);
  }

  @Override
  public int getSize()
  {
    return availableItems.size();
  }

  public void addAllElement(List<E> items)
  {
    int oldSize = availableItems.size();
    availableItems.addAll(items);
    // Reports the exact range of the items appended, and nothing when none were added.
    if (availableItems.size() > oldSize)
    {
      fireIntervalAdded(this, oldSize, availableItems.size() - 1);
    }
  }

  public void removeAllElements(List<E> items)
  {
    int index = 0;
    for (Iterator<E> it = availableItems.iterator(); it.hasNext();)
    {
      if (items.contains(it.next()))
      {
        it.remove();
        fireIntervalRemoved(this, index, index);
      }
      else
      {
        // The index advances only on kept items, since a removal shifts later ones down: removing
        // b from [a, b, c] fires (1, 1) and c then keeps index 1.
        index++;
      }
    }
  }

  public void removeAllElements()
  {
    int oldSize = availableItems.size();
    availableItems.clear();
    // Reports a removal only when the list was not already empty.
    if (oldSize > 0)
    {
      fireIntervalRemoved(this, 0, oldSize - 1);
    }
  }
}
