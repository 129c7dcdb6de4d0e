/*
 * Binds a combo box's selected index to an Integer value node in both directions. When the user
 * selects an item, that item's position is written into the node. After each node transaction, the
 * node's value is applied back as the selected index.
 */
package fr.pelnenia.civavisu.core.ui;

import fr.pelnenia.xtools.dn.ADataNodeListener;
import fr.pelnenia.xtools.dn.IValueNode;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

public class IntNodeComboBox extends JComboBox
{
	private static final long serialVersionUID = -8844684631152176030L;

	private IValueNode <Integer> intNode;
	
	private ComboListener comboL;

	private NodeListener nodeL;

	/**
	 * @param items
	 */
	public IntNodeComboBox(String [] items, IValueNode <Integer> iNode) 
	{
		super (items);
		comboL = new ComboListener();
		nodeL = new NodeListener();
		intNode = iNode;
		// The initial selection is made before the item listener is added, so it does not write
		// back into the node.
		resetComboBox();
		this.addItemListener(comboL);
		nodeL.listenTo(intNode);
		
	}

	private void resetComboBox()
	{
		// A null node leaves the selection as it is. JComboBox rejects an index below -1 or at or
		// beyond the item count.
		if(intNode!=null)
			setSelectedIndex(this.intNode.getValue());
	}
	
	private class ComboListener implements ItemListener
	{
		@Override
		public void itemStateChanged(ItemEvent e) 
		{
			// Only SELECTED events are handled, which skips the DESELECTED event that comes with
			// each switch. A node that cannot be set is left alone.
			if (intNode != null && intNode.isSettable() && e.getStateChange() == ItemEvent.SELECTED) 
			{
				boolean trouve = false;
				int indItem = 0;
				for(int i = 0; i<getItemCount() && !trouve; i++)
				{
					Object obj = getItemAt(i);
					// Items are matched by identity, and the loop stops at the first match.
					if(e.getItem()==obj)
					{
						trouve = true;
						indItem = i;
					}
				}
				
				intNode.setValue(indItem);
			}
		}
	}
	
	private class NodeListener extends ADataNodeListener
	{
		@Override
		protected void postProcessTransaction()
		{
			// This runs after each node transaction and re-syncs the selection with the node.
			resetComboBox();
		}
	}
}
