/*
 * Shows a vertical popup of dropup items, one per mode in the array given at construction, created
 * through the dropup factory and kept in a map by mode. setAvailableModes picks which of those
 * items are visible, records them in the array's order and resizes the popup, and getDrawShape
 * derives the size from the visible items only. updateSize pins the popup to the left edge of the
 * frame's content pane, just above the fourth ribbon. A mouse press on the frame's mouse blocker
 * component closes the popup.
 */
package priroVio.gui.editionBars;

import priroVio.gui.dropup.ACVDropupItem;
import priroVio.gui.dropup.DropupFactory;
import priroVio.gui.dropup.IEnumMode;
import priroVio.gui.panels.assistants.CVPanel;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.gui.main.FrameImpact;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;

public abstract class ACVMenuModePopup<E extends Enum<E> & IEnumMode, P> extends CVPanel 
{
	private final List<E> availableModes = new ArrayList<E>();
	private final E[] fixModes;
	private final Map<E, ACVDropupItem<E,P>> buttonMap = new HashMap<E, ACVDropupItem<E,P>>(); 
	
	public ACVMenuModePopup(E[] fixModes)
	{
		
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.fixModes = fixModes;
		
		// Items are added in array order, which becomes their top-to-bottom order in the Y-axis
		// box; a mode listed twice makes addButton throw.
		for (int i = 0; i < fixModes.length; i++) 
		{
			E mode = fixModes[i];
			addButton(mode);
		}
		((FrameImpact)getApplication().getFrame()).getMouseBlockerComponent().addMouseListener(new MouseAdapter() {
			 @Override
			public void mousePressed(MouseEvent e) {
				close();
			}
		});
	}

	/* *********************************************************************
	 * *** SIZE
	 **********************************************************************/
	public void updateSize()
	{
		Rectangle bounds = getDrawShape();
		this.setPreferredSize(new Dimension(bounds.width,bounds.height));
		this.setMinimumSize(new Dimension(bounds.width,bounds.height));
		this.setMaximumSize(new Dimension(bounds.width,bounds.height));
		
		int height = ((FrameImpact)getApplication().getFrame()).getContentPane().getHeight();
		// For example, a content pane 800 high, a popup 120 high and a fourth ribbon 60 high give
		// y = 800 - 120 - 60 = 620, so the popup's bottom edge sits at 740, right on top of the
		// ribbon.
		this.setBounds(new Rectangle(0, height - bounds.height - this.getFourthRibbonHeight(), bounds.width, bounds.height));
	}
	
	/* *********************************************************************
	 * *** DRAWING
	 **********************************************************************/
	public Rectangle getDrawShape()
	{
		int size = availableModes.size();
		if(size > 0)
		{
			// The widest visible item gives the width of all items (each fills the popup's width),
			// and the first one the height of each. For example, 3 modes of 40 pixels each give a
			// height of 120.
			int itemWidth = 0;
			for (E mode : availableModes)
				itemWidth = Math.max(itemWidth, buttonMap.get(mode).getDrawShape().width);
			int itemHeight = buttonMap.get(availableModes.get(0)).getDrawShape().height;
			return new Rectangle(itemWidth,size * itemHeight);
		}
		return new Rectangle(0,0);
	}
	
	/* *********************************************************************
	 * *** LISTENER
	 **********************************************************************/
	public void close(){
		// Removes the panel only while the presenter reports it as showing, so a press with the
		// popup already closed does nothing.
		if(getPresenter().isPresenterShowing()){
			GekkoUtil.getFrame().removePanel(this);
		} 
	}
	
	/* *********************************************************************
	 * *** INTERNAL FUNCTION
	 **********************************************************************/
	private void addButton(E key)
	{
		// Each mode may have only one item; a duplicate throws instead of replacing the item
		// already added.
		if(buttonMap.containsKey(key))
			throw new RuntimeException("Key <" + key.toString() + "> already added !");
		else
		{
			ACVDropupItem<E,P> button = createButton(key);
			// The item is as wide as its text; it fills the popup's width, that of the widest item.
			button.setMaximumSize(new Dimension(Short.MAX_VALUE, button.getPreferredSize().height));
			buttonMap.put(key, button);
			add(button);
		}	
	}

	private ACVDropupItem<E,P> createButton(E key) 
	{
		return DropupFactory.getSingleton().createItemButton(key);
	}
	
	/* *********************************************************************
	 * *** GETTERS / SETTERS
	 **********************************************************************/

	public final ACVDropupItem<E, P> getButton(E key) 
	{
		// Returns null for a mode that was not in the constructor's array.
		return buttonMap.get(key);
	}
	
	public void setAvailableModes(List<E> modes) 
	{
		availableModes.clear();
		// Walks the fixed array rather than the given list, so the order follows the array and
		// unknown or repeated modes in the list are ignored; for example, array [A, B, C] and list
		// [C, A, X] give [A, C], with B hidden.
		for( E mode : fixModes)
		{
			if(findIndex(modes, mode)!= -1){
				availableModes.add(mode);
				getButton(mode).setVisible(true);
			}
			else
				getButton(mode).setVisible(false);
		}
		updateSize();
	}
	
	public List<E> getAvailableModes() {
		// Returns the live list, so changes a caller makes to it also change what getDrawShape
		// measures.
		return availableModes;
	}
	
	 private int findIndex(List<E> modes, E mode)
	    {
		 for(int i = 0 ; i < modes.size() ; i++)
  		 {
  			// Compares by identity, which is exact for enum constants.
  			if(mode == modes.get(i))
  				return i;
  			
  		 }
  		 return -1;
	    }
}
