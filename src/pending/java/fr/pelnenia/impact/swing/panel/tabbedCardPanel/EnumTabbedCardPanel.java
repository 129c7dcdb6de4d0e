package fr.pelnenia.impact.swing.panel.tabbedCardPanel;

import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.resources.ResourceService;
import fr.m2m.resources.LocalizedString;

import java.awt.Component;

/**
 * Tabbed Component configured by an {@link Enum} as tab index.
 */
@SuppressWarnings("serial")
public class EnumTabbedCardPanel<E extends Enum<?>> extends ATabbedCardPanel<E>
{

	public EnumTabbedCardPanel()
	{
		this(DEFAULT_PACKPOLICY, DEFAULT_ALIGNEMENT, DEFAULT_HGAP, DEFAULT_INLINE, DEFAULT_ONLYMODEL);
	}

	public EnumTabbedCardPanel(boolean blog)
	{
		this(DEFAULT_PACKPOLICY, DEFAULT_ALIGNEMENT, DEFAULT_HGAP, DEFAULT_INLINE, DEFAULT_ONLYMODEL, blog);
	}

	/**
	 * Constructor with configuration.
	 * 
	 * @param packPolicy
	 *            default behavior of layout.
	 * @param alignement
	 * @param hGap
	 * @param inline
	 * @param onlyModel
	 *            if true, components are not laid out in the panel
	 */
	public EnumTabbedCardPanel(int packPolicy, int alignement, int hGap, boolean inline, boolean onlyModel)
	{
		super(packPolicy, alignement, hGap, inline, onlyModel);
	}

	public EnumTabbedCardPanel(int packPolicy, int alignement, int hGap, boolean inline, boolean onlyModel, boolean blog)
	{
		super(packPolicy, alignement, hGap, inline, onlyModel, blog);
	}

	/**
	 * Add new tab in container panel.
	 * 
	 * Except that caption of button is same as a localized entry in resource bundle.
	 * 
	 * @param comp
	 * @param key
	 * @return index of the added tab
	 */
	public int addTab(Component comp, E key)
	{
		// The caption comes from the default bundle entry for the enum constant; the tab is always
		// appended last.
		return super.addTab(comp, key, -1, new LocalizedString(ResourceService.getDefault().getBundle(), LangUtils.getBundleKey(key)));
	}

	@Override
	protected String convertKeyToString(E key)
	{
		// Card names are constant names, so two constants with the same name from different enums
		// would clash in one panel.
		return key.name();
	}

}
