package fr.pelnenia.impact.swing.panel.tabbedCardPanel;

import priroVio.gui.lang.localized.ILocalizedString;

import java.awt.Component;

@SuppressWarnings("serial")
public class SimpleTabbedCardPanel extends ATabbedCardPanel<Integer>
{

	private int nextKey;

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
	 * The key of the tab is a counter value that is not reused until removeAllTabs, which starts
	 * it again at 0 so that a refilled panel keys its tabs by position.
	 * 
	 * @param comp
	 * @param localizedString
	 * @return index of the added tab
	 */
	public int addTab(Component comp, ILocalizedString localizedString)
	{
		// The button position is the tab count before adding; the key comes from a counter,
		// so after removeTab a new key never matches an existing one.
		int idx = getTabCount();
		return super.addTab(comp, nextKey++, idx, localizedString);
	}

	@Override
	public void removeAllTabs()
	{
		super.removeAllTabs();
		nextKey = 0;
	}

	@Override
	protected String convertKeyToString(Integer key)
	{
		return key.toString();
	}

}
