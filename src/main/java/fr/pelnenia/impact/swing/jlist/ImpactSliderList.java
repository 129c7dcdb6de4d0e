/*
 * Shows items through an ImpactListModel and mirrors the selected index into the model's selected
 * item, which is kept when the values are replaced.
 */
package fr.pelnenia.impact.swing.jlist;

import fr.pelnenia.impact.core.swing.list.JSliderList;
import fr.pelnenia.impact.core.theme.UiColorFactory;

import java.util.List;

public class ImpactSliderList<E> extends JSliderList<E>
{

  public ImpactSliderList()
  {
    setModel(new ImpactListModel<E>());
    setBackground(UiColorFactory.IMPACT_WHITE);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void setSelectedIndex(int index)
  {
    // -1 clears the list selection but leaves the model's selected item as it was.
    if (index == -1)
    {
      clearSelection();
      return;
    }
    
    int oldIndex = getSelectedIndex();
    ImpactListModel<E> model = (ImpactListModel<E>) getModel();
    // A repeated or too large index changes nothing.
    if (oldIndex != index && index < model.getSize())
    {
      super.setSelectedIndex(index);
      E item = model.getElementAt(index);
      model.setSelectedItem(item);
    }
  }

  @SuppressWarnings("unchecked")
  public void setAvailableValues(List<E> availableValues)
  {
    // Rebuilding is skipped for equal lists; otherwise the model is emptied, refilled and given
    // back its previous selected item.
    if (!availableValues.equals(getAvailableValues()))
    {
      ImpactListModel<E> model = (ImpactListModel<E>) getModel();
      E selectedItem = model.getSelectedItem();
      model.removeAllElements();
      model.addAllElement(availableValues);
      model.setSelectedItem(selectedItem);
    }
  }

  @SuppressWarnings("unchecked")
  public List<E> getAvailableValues()
  {
    ImpactListModel<E> model = (ImpactListModel<E>) getModel();
    return model.getAvailableItems();
  }

}
