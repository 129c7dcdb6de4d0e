package fr.pelnenia.impact.core.utils.renderer;

import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.panel.ISliderMouseListener;
import fr.pelnenia.impact.core.theme.UiColorFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.JPanel;

/**
 * Base renderer for slider lists: a single panel instance is returned for every cell, so all
 * per-cell state must be reset on each render. It also records the last hit index for mouse
 * handling.
 */
public abstract class ADefaultSliderCellRenderer<E> extends JPanel implements ImpactListCellRenderer<E>,
		ISliderMouseListener
{
	/**
	 * Stays -1 until the first render, after which it holds the selection mode of the last list
	 * rendered.
	 */
	protected int selectionMode = -1;
	protected JList<? extends E> list;
	/**
	 * Stays -1 until a mouse event has been checked.
	 */
	private int lastIndexSelected = -1;

	// Attribute indicating if a line must be drawn as a separator in the bottom of the tag
	private boolean drawSeparator = true;

	// Color used for the unselectedBackgroundColor of the item
	protected Color unselectedBackgroundColor = UiColorFactory.IMPACT_WHITE;

	// Color used for the selectedBackgroundColor of the item
	private Color selectedBackgroundColor = UiColorFactory.PAINT_ROW_SELECTED;

	/**
	 * Constructs a <code>ADefaultSliderCellRenderer</code>.
	 */
	public ADefaultSliderCellRenderer()
	{
		// Placeholder list so that getList never returns null before the first render replaces it.
		this(new JList<>());
	}

	public ADefaultSliderCellRenderer(JList<? extends E> list)
	{
		this.list = list;
		// Set directly because only internalUpdate switches colours later. A color changed by the
		// setter is used only from the next render.
		super.setBackground(unselectedBackgroundColor);
	}

	/**
	 * Sets the drawSeparator attribute.
	 *
	 * @param drawSeparator
	 * 		the new value of the drawSeparator attribute
	 */
	protected void setDrawSeparator(boolean drawSeparator)
	{
		this.drawSeparator = drawSeparator;
	}

	/**
	 * {@inheritDoc}
	 *
	 * @return this JPanel instance
	 */
	@Override
	public Component getListCellRendererComponent(JList<? extends E> list, E value, int index, boolean isSelected, boolean cellHasFocus)
	{
		// Update the list reference
		this.list = list;

		// Update the selection mode
		selectionMode = list.getSelectionMode();

		// Call the update method to apply the value
		internalUpdate(list, value, index, isSelected, cellHasFocus);
		// Returning the same instance means its state must be fully reset on each call, or values
		// from the previous cell leak into the next one.
		return this;
	}

	/**
	 * Returns the selection mode of the list last rendered by this cell renderer.
	 *
	 * @return the selection mode
	 */
	public int getSelectionMode()
	{
		return selectionMode;
	}

	/**
	 * The subclass handles the event first. The index is stored afterwards, so during that call
	 * getLastListHitIndex still returns the previous hit.
	 */
	@Override
	public boolean checkMouseEvent(MouseEvent e, Point hitPoint, Object value, int index)
	{
		boolean result = checkNormalModeMouseEvent(e, hitPoint, value, index);
		lastIndexSelected = index;
		return result;
	}

	/**
	 * Handles a mouse event received by the cell.
	 *
	 * @param e
	 * 		the mouse event
	 * @param hitPoint
	 * 		the location of the mouse event
	 * @param value
	 * 		the object values displayed in the rendering component
	 * @param index
	 * 		the position in the list of the object displayed in the cell
	 *
	 * @return true if the cell value have to be updated otherwise false.
	 */
	protected abstract boolean checkNormalModeMouseEvent(MouseEvent e, Point hitPoint, Object value, int index);

	/**
	 * The separator is drawn after super.paint so the children and background cannot cover it.
	 */
	@Override
	public void paint(Graphics g)
	{
		super.paint(g);
		if (drawSeparator)
		{
			// Works on a copy so the color change does not leak into the caller's Graphics.
			Graphics g2d = g.create();
			g2d.setColor(UiColorFactory.PAINT_SEPARATOR);
			// Drawn at height - 1 because a line at getHeight() would fall just outside the cell.
			g2d.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1);
			g2d.dispose();
		}
	}

	@Override
	public JList<? extends E> getList()
	{
		return list;
	}

	@Override
	public int getLastListHitIndex()
	{
		return lastIndexSelected;
	}

	/**
	 * Paints a translucent red rectangle over the whole cell.
	 *
	 * @param g
	 * 		the graphics used to paint the renderer
	 */
	protected void setForegroundMultipleSelection(Graphics g)
	{
		Graphics g2 = g.create();
		// Alpha 100 of 255 leaves the cell content visible, at about 39% opacity.
		g2.setColor(new Color(255, 0, 0, 100));
		g2.fillRect(0, 0, getWidth(), getHeight());
		g2.dispose();
	}

	/**
	 * Method that manage the changes to be applied to a button that can be visible when a cell if selected.
	 *
	 * @param button
	 * 		the JShapedButton to update according ot the mouse event
	 * @param e
	 * 		the MouseEvent used to know the change to apply
	 * @param hitPoint
	 * 		the last point where the mouse has been used
	 *
	 * @return true if the button model has been updated
	 */
	protected final boolean manageButtonPress(JShapedButton button, MouseEvent e, Point hitPoint)
	{
		// A press always counts. A drag counts only while the button is enabled, so a disabled
		// button cannot be armed by dragging onto it.
		if (e.getID() == MouseEvent.MOUSE_PRESSED
				|| (e.getID() == MouseEvent.MOUSE_DRAGGED && button.isEnabled()))
		{
			// hitPoint must use the same coordinate space as the button bounds, meaning the cell's
			// own coordinates.
			if (button.getBounds().contains(hitPoint))
			{
				button.getModel().setArmed(true);
				return true;
			}
			else if (button.getModel().isArmed())
			{
				button.getModel().setArmed(false);
				return true;
			}
		}
		// Any other event, such as a release, changes nothing here, and the subclass must handle
		// it.
		return false;
	}

	// Method called to apply the value on the object displayed in the renderer.
	protected void internalUpdate(JList<? extends E> list, E value, int index, boolean isSelected, boolean cellHasFocus)
	{
		// Set the background according to the selection value
		setBackground(isSelected ? selectedBackgroundColor : unselectedBackgroundColor);

		// Update the cell values
		update(list, value, index, isSelected, cellHasFocus);
	}

	/**
	 * Method called internally in {@link #getListCellRendererComponent(javax.swing.JList, Object, int, boolean, boolean)} to update the cell renderer.
	 *
	 * @param list
	 * 		the list used to display data
	 * @param value
	 * 		the data in the list at the index for this cell renderer
	 * @param index
	 * 		the index of the list for which this cell renderer represents the date
	 * @param isSelected
	 * 		true if the cell is selected
	 * @param cellHasFocus
	 * 		true if the cell has focus
	 */
	protected abstract void update(JList<? extends E> list, E value, int index, boolean isSelected, boolean cellHasFocus);

	/**
	 * Returns the unselectedBackgroundColor used to draw the item.
	 *
	 * @return the unselectedBackgroundColor of the item
	 */
	public Color getUnselectedBackgroundColor()
	{
		return unselectedBackgroundColor;
	}

	/**
	 * Sets the unselectedBackgroundColor of the item.
	 *
	 * @param unselectedBackgroundColor
	 * 		the unselectedBackgroundColor of the item
	 */
	public void setUnselectedBackgroundColor(Color unselectedBackgroundColor)
	{
		this.unselectedBackgroundColor = unselectedBackgroundColor;
	}

	/**
	 * Returns the selectedBackgroundColor used the change the item background when it is selected.
	 *
	 * @return the selectedBackgroundColor of the selected item
	 */
	public Color getSelectedBackgroundColor()
	{
		return selectedBackgroundColor;
	}

	/**
	 * Sets the selectedBackgroundColor of the item that is used when the item is selected.
	 *
	 * @param selectedBackgroundColor
	 * 		the selectedBackgroundColor of the selected item
	 */
	public void setSelectedBackgroundColor(Color selectedBackgroundColor)
	{
		this.selectedBackgroundColor = selectedBackgroundColor;
	}
}
