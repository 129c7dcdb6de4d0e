/*
 * Lays out an abstract edition bar as one grid row: the edition mode dropup on the left, a
 * stretching contents panel for subclass controls in the middle, and the OK and Back buttons on
 * the right. Paddings, button sizes and font sizes come from the edition bar and ribbon resource
 * managers; the static ones are read once when the class is initialized, the instance ones on each
 * construction. The constructor reads the selector width and then calls initIHM, which creates
 * every part through its lazy getter. getDrawShape and updateSize both use the fixed ribbon
 * height, taking the width from the parent or from the frame's content pane.
 */
package priroVio.gui.editionBars;

import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.ACVTextButton;
import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.dropup.ACVDropup;
import priroVio.gui.dropup.DropupFactory;
import priroVio.gui.dropup.IDropupFactory;
import priroVio.gui.iconButtons.ACVIconButton;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.popups.CVMessagePopup;
import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.ribbons.IRibbonResourceManager;

import fr.pelnenia.impact.core.EditionMode;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Rectangle;

public abstract class ACVEditionBar extends CVPanel 
{
	protected final int leftPadding = getEditionBarsResourceManager().getPropertyValue(IEditionBarsResourceManager.EditionBarsProperty.LeftPadding);
	// Default button
	public static final int buttonWidth = getEditionBarsResourceManager().getPropertyValue(IEditionBarsResourceManager.EditionBarsProperty.ButtonWidth);
	/**
	 * Static, so read once when the class is initialized and shared by all bars; this works only
	 * because getEditionBarsResourceManager can be called from a static context.
	 */
	public static final int buttonHeight = getEditionBarsResourceManager().getPropertyValue(IEditionBarsResourceManager.EditionBarsProperty.ButtonHeight);
	protected final int buttonGap = getEditionBarsResourceManager().getPropertyValue(IEditionBarsResourceManager.EditionBarsProperty.ButtonGap);
	protected final int rightPadding = getEditionBarsResourceManager().getPropertyValue(IEditionBarsResourceManager.EditionBarsProperty.RightPadding);
	public static final int lblFontSize = getEditionBarsResourceManager().getPropertyValue(IEditionBarsResourceManager.EditionBarsProperty.FontSize);
	public static final int lblBoldFontSize = getEditionBarsResourceManager().getPropertyValue(IEditionBarsResourceManager.EditionBarsProperty.BoldFontSize);;
	
	
	private ACVDropup<EditionMode, ILocalizedString> editionModeSeletor;
	protected CVMatrixPanel contentsPanel;
	private ACVTextButton okButton;
	private ACVTextButton btnBack;
	
	
	protected final int editionBarHeight = getRibbonResourceManager().getPropertyValue(IRibbonResourceManager.RibbonProperty.FourthRibbon.ButtonOKCancelHeight);
	/**
	 * Final but assigned in the constructor rather than inline; it must be set before initIHM
	 * runs, because getEditionModeSelector reads it, and a read before the assignment would see 0
	 * and build a zero-width selector.
	 */
	private final int widthEditionModeSelector;
	protected final int padding = getRibbonResourceManager().getPropertyValue(IRibbonResourceManager.RibbonProperty.FourthRibbon.Padding);;
	private CVMessagePopup confirmPopup;
	
	/* *********************************************************************
	 * *** CONSTRUCTORS
	 **********************************************************************/
	public ACVEditionBar()
	{
		super();
		widthEditionModeSelector = getEditionBarsResourceManager().getPropertyValue(IEditionBarsResourceManager.EditionBarsProperty.EditionModeSelectorProperty.Width);
		initIHM();
	}
	
	/* *********************************************************************
	 * *** INITIALISER
	 **********************************************************************/
	private void initIHM() 
	{
		// Three columns for the selector, the contents and the buttons; the middle one starts at
		// 500 pixels and, as the only column with a non-zero weight, takes all extra width.
		int[] columnWidths = {0, 500,0};
		double[] columnWeights = {0.0,1.0,0.0};
		int[] rowHeights = {0};
		double[] rowWeights = {0.0};
		setLayout(columnWidths, rowHeights, columnWeights, rowWeights);
		// The bar is as high as its OK and Back buttons: no insets around its parts.
		setEmptyInsets();
		addComponent(getEditionModeSelector(), 0, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE);
		addComponent(getContentsPanel(), 1, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
		addComponent(getOkButton(), 2, 0, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);
		// Back is placed in the same cell as the OK button (column 2, row 0), both anchored east,
		// so the two occupy the same place in the grid.
		addComponent(getBtnBack(), 2, 0, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);
	}
	
	/* *********************************************************************
	 * *** BUTTONS
	 **********************************************************************/

	protected final CVMatrixPanel getContentsPanel() 
	{
		if (null == contentsPanel) {
			contentsPanel = new CVMatrixPanel();
			// No insets, so subclass controls added to the contents panel start right at its edge.
			contentsPanel.setEmptyInsets();
		}
		return contentsPanel;
	}
	
	protected ACVIconButton createEditionBarIconButton(IResourcePropertyKey iconName)
	{
		// Uses the same icon key for the unselected and the selected state.
		return createEditionBarIconButton(iconName, iconName);
	}
	
	protected ACVIconButton createEditionBarIconButton(IResourcePropertyKey unselectedIconName, IResourcePropertyKey selectedIconName)
	{
		// Every edition bar icon button gets the shared default button size and a 32 by 32 icon.
		return getUiFactory().getIconButtonFactory().createFixedIconButton(buttonWidth, buttonHeight, 32, 32, unselectedIconName, selectedIconName, false);
	}
	
	/* *********************************************************************
	 * *** LAYOUT ELEMENTS PANELS
	 **********************************************************************/
	
	public ACVTextButton getOkButton() {
		if (okButton == null) {
			okButton = createFixedButton(createLS(LocalizedResources.General.BTN_OK), 80, 80);	
			okButton.setHasBorder(false);
			okButton.setTodo(true);
		}
		return okButton;
	}
	
	public ACVTextButton getBtnBack() {
		if (btnBack == null) {
			btnBack = createFixedButton(createLS(LocalizedResources.Specific.Inspection.End.LBL_BACK), 80, 80);	
			btnBack.setHasBorder(false);
		}
		return btnBack;
	}
	
	/* *********************************************************************
	 * *** DRAWING
	 **********************************************************************/
	public Rectangle getDrawShape()
	{
		int height = editionBarHeight;
		// getParent returns null until the bar is added to a container, so this must only be
		// called after that; the shape starts at 0,0, as wide as the parent and as high as the
		// ribbon's OK/Cancel button height.
		int width = getParent().getWidth();
		return new Rectangle(width,height);
	}
	
	/* *********************************************************************
	 * *** SIZE
	 **********************************************************************/
	public void updateSize()
	{
		int height = editionBarHeight;
		int width = getFrameImpact().getContentPane().getWidth();
		// Only the preferred size changes; the width follows the frame's content pane, so this has
		// to run again after the frame is resized for the bar to match it.
		setPreferredSize(new Dimension(width, height));
	}
	
	/* *********************************************************************
	 * *** GETTERS / SETTERS
	 **********************************************************************/
	public abstract EditionMode getEditionMode();
	
	public ACVDropup<EditionMode, ILocalizedString> getEditionModeSelector()
	{
		if(null == editionModeSeletor)
		{
			IDropupFactory dropupFactory = DropupFactory.getSingleton();
			// Built once, with every EditionMode value as a choice in the enum's declaration
			// order, at the width read in the constructor.
			editionModeSeletor = dropupFactory.createDropup(EditionMode.class, new CVCbbListModel(EditionMode.values()), IGui.ESize.SMALL, widthEditionModeSelector, false);
		}
		return editionModeSeletor;
	}
	
	public CVMessagePopup getConfirmPopup() 
	{    
		if(confirmPopup == null)
	    {
			// Created once and reused, so its title and message stay those set on the first call.
			confirmPopup = new CVMessagePopup(createLS(LocalizedResources.Specific.Analysis.SoftGate.SOFT_GATE_CONFIRMATION_POPUP_TITLE), 200);
			confirmPopup.setMessage(createLS(LocalizedResources.Specific.Analysis.SoftGate.SOFT_GATE_CONFIRMATION_POPUP_MSG));
	    }

		return confirmPopup;
	}
}
