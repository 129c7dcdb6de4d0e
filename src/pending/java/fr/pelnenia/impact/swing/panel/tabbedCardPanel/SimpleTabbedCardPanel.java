package fr.pelnenia.impact.swing.panel.tabbedCardPanel;

import priroVio.gui.lang.localized.ILocalizedString;

import java.awt.Component;

@SuppressWarnings("serial")
public class SimpleTabbedCardPanel extends ATabbedCardPanel<Integer>
{

	public SimpleTabbedCardPanel()
	{
		this(DEFAULT_PACKPOLICY, DEFAULT_ALIGNEMENT, DEFAULT_HGAP, DEFAULT_INLINE, DEFAULT_ONLYMODEL);
	}

	/**
	 * Constructor with configuration.
	 * 
	 * @param packPolicy
	 *            default behaviour of layout.
	 * @param alignment
	 * @param hGap
	 * @param inline
	 * @param onlyModel
	 *            if true, components are not laid out in the panel
	 */
	public SimpleTabbedCardPanel(int packPolicy, int alignment, int hGap, boolean inline, boolean onlyModel)
	{
		super(packPolicy, alignment, hGap, inline, onlyModel);
	}

	/**
	 * Add new tab in container panel.
	 * 
	 * The key of the tab is the current tab count.
	 * 
	 * @param comp
	 * @param localizedString
	 * @return index of the added tab
	 */
	public int addTab(Component comp, ILocalizedString localizedString)
	{
		// The key is the tab count before adding, so keys are 0, 1, 2...; after removeTab a new
		// key can match an existing one and replace its map entry.
		int idx = getTabCount();
		// The same number is used as both key and button position.
		return super.addTab(comp, idx, idx, localizedString);
	}

	@Override
	protected String convertKeyToString(Integer key)
	{
		return key.toString();
	}

}
