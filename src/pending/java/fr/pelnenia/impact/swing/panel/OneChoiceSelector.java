/*
 * Shows a row of mutually exclusive toggle buttons, one per key of type T, and reports the chosen
 * key. Each button is kept both in a key-to-button HashMap and in an ImpactButtonGroup, and the
 * group owns selection, order, enabling and property-change listeners. The add, insert and remove
 * methods update the map, the group and this component's children together. After each change to
 * the set of buttons or their visibility, updateVisibility gives the visible buttons their start,
 * middle, end or single shape and revalidates.
 */
package fr.pelnenia.impact.swing.panel;

import fr.pelnenia.impact.core.swing.button.ImpactButtonGroup;
import fr.pelnenia.impact.core.swing.button.SelectItemButton;
import fr.pelnenia.impact.core.swing.button.ShapeToggleButton;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConstant;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;

public class OneChoiceSelector<T> extends JComponent
{

    /**
     * Default height handed to each button through setHauteur.
     */
    protected static final int DEFAULT_HEIGHT = 47;

    private LayoutManager layout;

    private final Map<T, SelectItemButton> buttons;


    private final ImpactButtonGroup group;

    /**
     * Fixed at construction and applied to every button that add and insert create.
     */
    private final int hauteur;

    private Insets insets;

	private boolean isForm;

    public OneChoiceSelector()
    {
	    this(DEFAULT_HEIGHT, false);
    }


    public OneChoiceSelector(boolean isForm){
        // Unlike the two-flag constructor, this one never forces equal widths.
        this(DEFAULT_HEIGHT, false, null, isForm);
    }

	public OneChoiceSelector(boolean isForm, boolean forceWidthEqual){
		this(DEFAULT_HEIGHT, forceWidthEqual, null, isForm);
	}

    public OneChoiceSelector(int hauteur, boolean forceWidthEqual)
    {
	    this(hauteur, forceWidthEqual, null);
    }

    public OneChoiceSelector(int hauteur, boolean forceWidthEqual, Insets insets){
        this(hauteur, forceWidthEqual, insets, false);
    }

    public OneChoiceSelector(int hauteur, boolean forceWidthEqual, Insets insets, boolean isForm)
    {
        this.hauteur = hauteur;
        this.insets = insets;
        this.isForm = isForm;

        if (forceWidthEqual)
        {
            // A GridLayout with a nonzero row count ignores its column count, so one row gives
            // every button the same width. Form mode drops the 1-pixel horizontal gap.
            layout = new GridLayout(1, 3, isForm ? 0: 1, 0);
        }
        else
        {
            layout = new FlowLayout(FlowLayout.LEFT, isForm ? 0: 1, 0);
        }

        setLayout(layout);

        group = UiFactory.createImpactButtonGroup(this);
        buttons = new HashMap<>();
    }


    @Override
    public final void addPropertyChangeListener(PropertyChangeListener listener)
    {
	    // Listeners are registered on the group, not on this component, so they receive the
	    // group's events instead of this component's own property changes.
	    group.addPropertyChangeListener(listener);
    }


    @Override
    public final void removePropertyChangeListener(PropertyChangeListener listener)
    {
	    group.removePropertyChangeListener(listener);
    }


    @Override
    public final void addPropertyChangeListener(String propertyName, PropertyChangeListener listener)
    {
	    group.addPropertyChangeListener(propertyName, listener);
    }


    @Override
    public final void removePropertyChangeListener(String propertyName, PropertyChangeListener listener)
    {
	    group.removePropertyChangeListener(propertyName, listener);
    }


    protected int getHauteur()
    {
	return hauteur;
    }


    /**
     * Compute what part of the choice to display (start, middle or end).
     */
    private void updateVisibility()
    {
	// Only visible buttons are shaped, in the group's order, so hidden buttons leave no gap in the
	// joined look. Each visible button must be a ShapeToggleButton or the cast fails. Example:
	// three visible buttons become DEBUT, INTERMEDIARE, FIN; two become DEBUT, FIN; one becomes
	// COMPLET.
	List<AbstractButton> list = group.getVisibleButtonList();
	for (int i = 0; i < list.size(); i++)
	{
	    if (list.size() == 1)
	    {
		((ShapeToggleButton) list.get(i)).setType(ShapeToggleButton.EnumTypeButton.COMPLET);
	    }
	    else if (i == 0)
	    {
		((ShapeToggleButton) list.get(i)).setType(ShapeToggleButton.EnumTypeButton.DEBUT);
	    }
	    else if (i < list.size() - 1)
	    {
		((ShapeToggleButton) list.get(i)).setType(ShapeToggleButton.EnumTypeButton.INTERMEDIARE);
	    }
	    else
	    {
		((ShapeToggleButton) list.get(i)).setType(ShapeToggleButton.EnumTypeButton.FIN);
	    }
	}

	revalidate();
    }


    public void setVisibleKeys(Collection<T> keys)
    {

	for (Map.Entry<T, SelectItemButton> entry : buttons.entrySet())
	{
	    T key = entry.getKey();
	    SelectItemButton button = entry.getValue();
	    // Keys absent from the collection are hidden; keys in it that have no button are ignored.
	    button.setVisible(keys.contains(key));
	}
	updateVisibility();
    }


    public Collection<T> getVisibleKeys()
    {
	// The order follows HashMap iteration, not the on-screen order.
	List<T> visibleKeys = new ArrayList<>();
	for (Map.Entry<T, SelectItemButton> entry : buttons.entrySet())
	{
	    T key = entry.getKey();
	    SelectItemButton button = entry.getValue();
	    if (button.isVisible())
		visibleKeys.add(key);
	}

	return visibleKeys;
    }


    public void addButtonForKey(final T key, final Icon icon)
    {
	addButtonForKey(key, "", icon, null);
    }

    public void addButtonForKey(final T key, final Icon icon, final Icon selectedIcon)
    {
        addButtonForKey(key, "", icon, selectedIcon);
    }

    public void addButtonForKey(final T key, final String value)
    {
	addButtonForKey(key, value, null, null);
    }


    public void addButtonForKey(final T key, final String value, final Icon icon, final Icon selectedIcon)
    {

	addButtonForKey(key, new LocalizedStringConstant(value), icon, selectedIcon);
    }

    public void addButtonForKey(final T key, final ILocalizedString localizedString)
    {
        addButtonForKey(key, localizedString, null);
    }

    public void addButtonForKey(final T key, final ILocalizedString localizedString, final Icon icon)
    {
        addButtonForKey(key, localizedString, icon, null);
    }

    public void addButtonForKey(final T key, final ILocalizedString localizedString, final Icon icon, final Icon selectedIcon)
    {
        SelectItemButton item;
        // Form mode builds the button through the factory as a bool-selector toggle button;
        // otherwise a plain SelectItemButton is used.
        if(isForm){
            item = createValueButton(localizedString);
        }else{
            item = new SelectItemButton(localizedString);
        }
        if (insets != null) {
            item.setMargin(insets);
        }
        if(icon != null)
            item.setIcon(icon);
        if(selectedIcon != null)
            item.setSelectedIcon(selectedIcon);
        item.setHauteur(hauteur);
        // The map and the group must stay in step; removal looks up the map to find the child to
        // remove.
        buttons.put(key, item);
        group.addButtonForKey(key, item);
        add(item);

        updateVisibility();
    }


    public void insertButtonForKey(final int index, final T key, final String value)
    {
	insertButtonForKey(index, key, new LocalizedStringConstant(value));
    }


    public void insertButtonForKey(final int index, final T key, final ILocalizedString localizedString)
    {
        SelectItemButton item;
        if(isForm){
            item = createValueButton(localizedString);
        }else{
            item = new SelectItemButton(localizedString);
        }
        if (insets != null) {
            item.setMargin(insets);
        }
        item.setHauteur(hauteur);
        Iterator<Map.Entry<T, SelectItemButton>> iterator = buttons.entrySet().iterator();
        // Advancing the iterator index times requires index to be at most the number of buttons; a
        // larger index makes next throw NoSuchElementException.
        for (int i = 0; i < index; i++)
        {
	        iterator.next();
        }
        item.setHauteur(hauteur);
        buttons.put(key, item);
        group.insertButtonForKey(index, key, item);
        // re-add every button of the group so the component order follows the group order
        for (int i : MathUtil.count(group.getSize()))
        {
            // Container.add on a button that is already a child removes it and appends it again,
            // so after this loop the children follow the group's order, new button included.
            add(group.getButtonAtIndex(i));
        }

        updateVisibility();
    }

    private SelectItemButton createValueButton(ILocalizedString lsText)
    {
        SelectItemButton result = createDefaultValueButton(lsText);
        result.setHauteur(getHauteur());
        return result;
    }

    private static <T> SelectItemButton createDefaultValueButton(ILocalizedString localizedString)
    {
        return UiButtonFactory.createImpactBoolSelectorToggleButton(localizedString);
    }


    public String getTextForKey(T key)
    {
	    // The key must have a button; an unknown key makes get return null and getText throw
	    // NullPointerException.
	    return buttons.get(key).getText();
    }


	public void removeButtonForKey(T[] key)
	{
		// A null or empty array removes nothing but still refreshes the shapes.
		if (key != null && key.length > 0)
		{
			for (T keyItem : key)
			{
				SelectItemButton item = buttons.get(keyItem);

				// Each key leaves the map, the children and the group, which keeps all three in
				// step.
				buttons.remove(keyItem);
				remove(item);
				group.removeButtonForKey(keyItem);
			}
		}

		updateVisibility();
	}


    public void removeButtonForKey(T key)
    {
	SelectItemButton item = buttons.get(key);

	buttons.remove(key);
	remove(item);
	group.removeButtonForKey(key);

	updateVisibility();
    }


    public void setSelectedItem(T key)
    {
	    group.setSelectedItem(key);
    }


    public T getSelectedItem()
    {
	    // Unchecked cast: the group hands back the key as Object and it is taken to be a T.
	    return (T) group.getSelectedItem();
    }


    @Override
    public void setEnabled(boolean b)
    {
	    // Only the group's buttons change state; this component's own enabled flag is left as it
	    // was.
	    group.setEnabled(b);
    }


    public void setSelectedIndex(Integer value)
    {
	    group.setSelectedIndex(value);
    }


	/**
	 * @return Integer selectedIndex
	 */
	public Integer getSelectedIndex()
    {
		return group.getSelectedIndex();
	}

	public Integer getNumberOfItems() {
		return group.getSize();
	}

	public ImpactButtonGroup getGroup()
	{
		return group;
	}

	public Map<T, SelectItemButton> getButtons()
	{
		// Returns the live map, not a copy, so changes made through it bypass the group and the
		// children.
		return buttons;
	}
}
