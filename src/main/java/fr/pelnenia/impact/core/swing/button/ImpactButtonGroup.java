/*
 * Groups buttons under one Swing ButtonGroup and binds each button to a key object, publishing the
 * selection and the size as bean properties. Buttons are kept in three places that must stay
 * aligned: the map from key to button, the ordered list that gives indexes, and the ButtonGroup
 * that enforces single selection. A click reaches the shared MyActionListener, which logs the
 * button's index if a logger is set and then selects its key through setSelectedItem, firing
 * "selectedItem". The enabled and visible flags are applied only to the buttons grouped at the
 * time of the call.
 */
package fr.pelnenia.impact.core.swing.button;

import fr.pelnenia.impact.core.utils.maths.MathUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeSupport;
import java.beans.VetoableChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;

import org.jdesktop.beans.AbstractBean;

public class ImpactButtonGroup extends AbstractBean

{

	public interface ImpactBGLogger
	{
		void log (int index);
	}
	
	protected ButtonGroup buttonGroup;

	protected List<AbstractButton> listButton ;

	/**
	 * Stocke la correspondance objet -> bouton.
	 */
	protected Map<Object, AbstractButton> map ;
	
	public int getSize()
	{
		return map.size();
	}
	
	public ButtonGroup getButtonGroup()
	{
		return buttonGroup;
	}	
	
	protected ActionListener actionListener;
	
	/**
	 * ajout de Logger
	 */
	protected ImpactBGLogger logger = null;
	
	
	private class MyActionListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			AbstractButton button = (AbstractButton) e.getSource();
			// Log
			if (logger != null)
			{
				// Linear scan by identity over the ordered list, so the logged value is the
				// button's position, e.g. 2 for the third button in the list.
				for (int i : MathUtil.count(listButton.size()))
				{
					if (listButton.get(i) == button)
					{
						logger.log(i);
						break;
					}
				}
			}
			
			// Reverse lookup by identity; the first key found for the clicked button becomes the
			// selected item.
			for (Iterator<Map.Entry<Object, AbstractButton>> iterator = map.entrySet().iterator() ; iterator.hasNext() ;)
			{
				Map.Entry<Object, AbstractButton> entry = iterator.next();
				if (entry.getValue() == button)
				{
					setSelectedItem(entry.getKey());
					break;
				}
			}
		}
	}

	public ImpactButtonGroup()
	{
		super();
		init();
	}
	
	public ImpactButtonGroup(Object source)
	{
		super(new PropertyChangeSupport(source), new VetoableChangeSupport(source));
		init();
	}
	
	/**
	 * Permet de partager les états
	 * @param key
	 * @return
	 */
	public ButtonModel getButtonModelForKey(Object key) {
		return map.get(key).getModel();
	}
	
	public AbstractButton getButtonForKey(Object key) {
		return map.get(key);
	}
	
	/**
	 * Permet d'ajouter un bouton à l'Impactbuttongroup.
	 * @param key
	 * @param button
	 */
	public void addButtonForKey(Object key, AbstractButton button)
	{
		// A key already present is ignored, so the existing button stays and no "size" event
		// fires.
		if (!map.containsKey(key))
		{
			int oldSize = map.size();
			listButton.add(button);
			map.put(key, button);
			buttonGroup.add(button);
			button.addActionListener(actionListener);
			firePropertyChange("size",oldSize,map.size());
		}
	}
	
	/**
	 * Permet d'insérer un bouton à la position index dans l'ImpactButtonGroup
	 * @param index
	 * @param key
	 * @param button
	 */
	public void insertButtonForKey(int index, Object key, AbstractButton button)
	{
		if (!map.containsKey(key))
		{
			int oldSize = map.size();
			// The index only places the button in the ordered list, because the ButtonGroup and
			// the map keep no order. As List.add requires, it must lie between 0 and the list
			// size.
			listButton.add(index,button);
			map.put(key, button);
			buttonGroup.add(button);
			button.addActionListener(actionListener);
			firePropertyChange("size",oldSize,map.size());
		}
	}
	
	/**
	 * Permet de supprimer un bouton de l'ImpactbuttonGroup.
	 * @param key
	 */
	public void removeButtonForKey(Object key)
	{
		if (map.containsKey(key))
		{
			int oldSize = map.size();
			AbstractButton button = map.get(key);
			// The button is dropped from the group and the list only if the group still holds it;
			// its listener and its map entry are removed either way.
			for (Enumeration<AbstractButton> itertor = buttonGroup.getElements() ; itertor.hasMoreElements();)
			{
				AbstractButton ab = itertor.nextElement();
				if (ab == button)
				{
					buttonGroup.remove(ab);
					listButton.remove(ab);
					break;
				}
			}
			button.removeActionListener(actionListener);
			map.remove(key);
			
			firePropertyChange("size",oldSize,map.size());
		}
	}
	
	private Object selectedItem = null;
	

	/**
	 * Permet de sélectionner un objet.
	 * @param key
	 */
	public void setSelectedItem(Object key)
	{
		Object oldSelectedItem = getSelectedItem();
		// Keys are compared by identity, so an equal but distinct key counts as a change. A key
		// absent from the map is still stored and announced, but no button gets selected.
		if (oldSelectedItem != key)
		{
			selectedItem = key;
			if (map.containsKey(key))
			{
				// Selecting through the ButtonGroup deselects the group's previously selected
				// button.
				buttonGroup.setSelected(map.get(key).getModel(), true);
			}
			firePropertyChange("selectedItem", oldSelectedItem, key);
		}
	}
	
	/**
	 * Permet d'obtenir l'objet actuellement sélectionné.
	 * @return
	 */
	public Object getSelectedItem()
	{
		return selectedItem;
	}
	
	private boolean isEnabled= true;
	
	public void setEnabled(boolean b)
	{
		for (Enumeration<AbstractButton> itertor = buttonGroup.getElements() ; itertor.hasMoreElements();)
		{
			itertor.nextElement().setEnabled(b);
		}
		// The flag records the last call; buttons added afterwards keep their own state.
		isEnabled= b;
	}
	
	public boolean isEnabled()
	{
		return isEnabled;
	}
	
	private boolean visible= true;
	
	public void setVisible(boolean b)
	{
		for (Enumeration<AbstractButton> itertor = buttonGroup.getElements() ; itertor.hasMoreElements();)
		{
			itertor.nextElement().setVisible(b);
		}
		visible= b;
	}
	
	public boolean isVisible()
	{
		return visible;
	}
	
	
	
	/**
	 * Permet de sélectionner l'index.
	 * @param value
	 */
	public void setSelectedIndex(Integer value)
	{
		// Negative indexes are ignored. An index at or past the list size gives a null button,
		// which matches no entry, so nothing changes.
		if (value >= 0)
		{
			AbstractButton ab = getButtonAtIndex(value);
			for (Iterator<Map.Entry<Object, AbstractButton>> iterator = map.entrySet().iterator() ; iterator.hasNext() ;)
			{
				Map.Entry<Object, AbstractButton> entry = iterator.next();
				if (entry.getValue().equals(ab))
				{
					setSelectedItem(entry.getKey());
				}
			}
		}
	}
	
	/**
	 * Permet de recupérer l'index sélectionné.
	 * @return
	 */
	public Integer getSelectedIndex()
	{
		// Reads the selection from the ButtonGroup rather than from selectedItem, and returns -1
		// when no button is selected.
		ButtonModel bm = buttonGroup.getSelection();
		if (bm != null)
		{
			for (Integer i = 0; i < listButton.size();i++)
			{
				if (listButton.get(i).getModel() == bm)
				{
					return i;
				}
			}
		}		
		return -1;
	}
	
	/**
	 * Permet de récupérer le button à l'index souhaité.
	 * @param index
	 * @return
	 */
	public AbstractButton getButtonAtIndex(int index)
	{
		if (index < listButton.size())
		{
			return listButton.get(index);
		}
		return null;
	}
	
	/**
	 * Permet de récuperer la clé à l'index souhaité.
	 * @param index
	 * @return
	 */
	public Object getKeyAtIndex(int index)
	{
		// Throws IndexOutOfBoundsException for an index outside the list, unlike getButtonAtIndex,
		// which returns null past the end.
		AbstractButton button = listButton.get(index);
		
		for (Iterator<Map.Entry<Object, AbstractButton>> iterator = map.entrySet().iterator() ; iterator.hasNext() ;)
		{
			Map.Entry<Object, AbstractButton> entry = iterator.next();
			if (entry.getValue().equals(button))
			{
				return entry.getKey();
			}
		}
		return null;
	}
	
	
	/**
	 * Permet d'initialiser une Impactbuttongroup.
	 */
	private void init()
	{
		map = new HashMap<Object, AbstractButton>();
		buttonGroup = new ButtonGroup();
		actionListener = new MyActionListener();
		listButton = Collections.synchronizedList(new ArrayList<AbstractButton>());
	}
	/**
	 * Permet de nettoyer la liste des boutons relative au buttonGroup.
	 */
	public void clear()
	{
		// A fresh ButtonGroup replaces the old one, and neither a "size" nor a "selectedItem"
		// event is fired.
		buttonGroup = new ButtonGroup();
		listButton.clear();
		map.clear();
		selectedItem = null;
	}

	/**
	 * Permet de déssélectionner un buttonGroup et tout ces éléments.
	 */
	public void clearSelection()
	{
		buttonGroup.clearSelection();
	}
	
	/**
	 * Permet d'ajouter un logger.
	 * @param logger
	 */
	public void setLogger(ImpactBGLogger logger)
	{
		this.logger = logger;
	}
	
	public List<AbstractButton> getListButton()
	{
		return listButton;	
	}
	
	public List<AbstractButton> getVisibleButtonList()
	{
		// Returns a new list in button order; it does not follow later changes of visibility.
		List<AbstractButton> visibleButtonList = new ArrayList<AbstractButton>();
		for (AbstractButton button : listButton)
		{
			if (button.isVisible())
			{
				visibleButtonList.add(button);
			}
		}		
		return visibleButtonList;
	}
}
