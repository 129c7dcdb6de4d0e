package fr.pelnenia.impact.core.swing.panel;

import java.awt.Image;

import javax.swing.JComponent;

/**
 * Panel able to manage "pages", I.E : JComponents on which user can interact and
 * easily move from one page/component to another.
 */

public interface IPageLayeredPane {
	/** Add a page at the end of layer */
	public void addPage(JComponent page);

	/** Add a page to the layer */
	public void addPage(JComponent page, int position);

	/** Add a page to the layer */
	public void addPage(JComponent page, int position, boolean transition);

	/** Add a page to the end of the layer */
	public void addPage(JComponent page, boolean transition);

	/** Add a page with given width and height */
	public void addPageWidth(JComponent page, int width, int height, boolean transition);

	/** Remove the wanted page given its position */
	public void removePage(int position);

	/**
	 * Remove the first JComponent that match with the given one. Do nothing if this
	 * page does not belong to this layer of page
	 */
	public void removePage(JComponent page);

	/**
	 * Remove all pages from the layer. This methods do nothing if the layer is
	 * empty.
	 */
	public void removeAllPages();

	/** Set the background image of the panel */
	public void setBackgroundImage(Image image);

	/** Show the wanted page */
	public void showPage(int position, boolean transition);

	/** Show the page with the given position. */
	public void setSelected(int value);

	/** Get the current position selected inside the layered Pane. */
	public int getSelected();

	/** Show the wanted page */
	public void showPage(JComponent page, boolean animation);

	/** Show the next page. */
	public void next();

	/** Show the previous page. */
	public void previous();

	/** Add a new listener to the layered panel. */
	public void addPageListener(IPageListener listener);

	/**
	 * Remove a listener from the layered panel.
	 */
	public void removePageListener(IPageListener listener);

	/** Display the front text in addition to the background text */
	public void setDisplayBackgroundText(boolean value);

	/** Set the front text */
	public void setFrontText(String text);

	/** Hide next and previous button */
	public void hideShowButton(boolean hide);

	/**
	 * Return true if an animation taken into account by the layeredPane is running,
	 * else return false.
	 */
	public boolean isAnimationRunning();

	/**
	 * Returns true if moving to the previous page is allowed.
	 */
	public boolean isPreviousPageActionAllowed();

	/**
	 * Returns true if moving to the next page is allowed; counterpart of
	 * isPreviousPageActionAllowed.
	 */
	public boolean isNextPageActionAllowed();

	/** Returns the page corresponding at the wanted position. */
	public JComponent getPage(int position);

	/**
	 * Number of pages currently held by the layer.
	 */
	public int getPageCount();

	/**
	 * Prepares the pane for a list of listSize entries.
	 */
	public void initFakeListPanel(int listSize);
}
