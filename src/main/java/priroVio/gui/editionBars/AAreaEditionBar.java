/*
 * Builds an abstract edition bar whose single panel lines up, left to right, a two-button axis
 * selector and the first-axis and second-axis panels that subclasses supply. The constructor runs
 * initComponents, which lazily creates the row panel, and that in turn calls getAxisSelector and
 * the two abstract panel getters. Those getters therefore run inside this constructor, before any
 * subclass field initializers, so subclasses must build their panels without relying on their own
 * fields being set. The same two panels are handed back through getRegisteredLazyComponents.
 */
package priroVio.gui.editionBars;

import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.colors.ColorResourceManager;
import priroVio.gui.colors.ColorResources;
import priroVio.gui.lang.localized._E;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.selectors.CVSelectorGroup;

import fr.pelnenia.impact.swing.panel.ILazyPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

public abstract class AAreaEditionBar extends CVPanel
{
	
	private CVMatrixPanel bottomCenterPanel;
	protected UiAreaFirstAxisEditionBar firstAxisPanel;
	protected UiAreaSecondAxisEditionBar secondAxisPanel;
	
	// »»»»» AEditionBar

	private CVSelectorGroup<Integer> axisSelector;
	
	// ««««« AEditionBar

	/* *********************************************************************
	 * *** CONSTRUCTORS
	 **********************************************************************/
	public AAreaEditionBar()
	{
		super();
		initComponents();
	}
	
	/* *********************************************************************
	 * *** INITIALISER
	 **********************************************************************/
	protected void initComponents()
	{
		setLayout(new BorderLayout());
		// With BorderLayout, add without a constraint places the row panel in the center, so it
		// takes all the space of the bar.
		add(getBottomCenterPanel());
	}
	
	/* *********************************************************************
	 * *** LAYOUT ELEMENTS PANELS
	 **********************************************************************/
	private CVMatrixPanel getBottomCenterPanel()
	{
		if (bottomCenterPanel == null) {
			bottomCenterPanel = new CVMatrixPanel();
			bottomCenterPanel.setBackground(ColorResourceManager.getSingleton().getColor(ColorResources.Ribbon.FourthRibbon.Background));
			// Left-aligned flow with a 9-pixel horizontal gap between the selector and the two
			// panels, and no vertical gap.
			bottomCenterPanel.setLayout(new FlowLayout(FlowLayout.LEFT,9,0));
			bottomCenterPanel.add(getAxisSelector());
			bottomCenterPanel.add(getFirstAxisPanel());
			bottomCenterPanel.add(getSecondAxisPanel());
		}
		return bottomCenterPanel;
	}
	
	// »»»»» AEditionBar

	public CVSelectorGroup<Integer> getAxisSelector()
	{
		if(null == axisSelector)
		{
			axisSelector = createSelectorGroup(Integer.class, IGui.ESize.FLEX, IGui.EAlignment.RIGHT, false);
			// The selector is typed on Integer and gets exactly two buttons, keyed 0 and 1, both
			// labeled with _E.MPTY.
			for (int cpt = 0; cpt < 2; cpt++)
				axisSelector.addButton(cpt, _E.MPTY);
		}
		
		return axisSelector;
	}
	
	public ICVButtonGroup<Integer> getAxisSelectorGrp()
	{
		return getAxisSelector().getGroupButtons();
	}
	
	// ««««« AEditionBar
	
	
	/* *********************************************************************
	 * *** INTERNAL FUNCTIONS
	 **********************************************************************/
	public abstract UiAreaFirstAxisEditionBar getFirstAxisPanel();
	public abstract UiAreaSecondAxisEditionBar getSecondAxisPanel();
	
	
	/* *********************************************************************
	 * *** LISTENER
	 **********************************************************************/
	@Override
	protected ILazyPanel[] getRegisteredLazyComponents()
	{
		// The abstract getters are called again on every call, so they should return the same
		// panel instances each time for this list to match what the row panel holds.
		return new ILazyPanel[] {getFirstAxisPanel(),getSecondAxisPanel()};
	}
	
}
