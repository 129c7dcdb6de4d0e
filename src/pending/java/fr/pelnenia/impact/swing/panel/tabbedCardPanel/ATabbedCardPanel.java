package fr.pelnenia.impact.swing.panel.tabbedCardPanel;

import fr.pelnenia.impact.core.swing.button.ImpactButtonGroup;
import fr.pelnenia.impact.core.swing.button.JShapedToggleButton;
import fr.pelnenia.impact.core.swing.button.shape.DrawCache2BordersSelectable;
import fr.pelnenia.impact.core.swing.button.shape.TabToggleButtonDetachedShape;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IFontFactory;
import fr.pelnenia.impact.presenter.tools.IPresenterSupport;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.panel.ILazyPanel;
import fr.pelnenia.impact.swing.panel.ImpactCardLayout;
import fr.pelnenia.impact.swing.panel.TabButtonPanel;
import fr.pelnenia.impact.swing.panel.UiPanelFactory;
import priroVio.gui.lang.localized.ILocalizedString;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * Tabed container panel.
 * 
 * This panel handle tabs as buttons on a panelBouton. then selected tabsetSelectedItem(...) and more see
 * {@link EnumTabbedCardPanel} or {@link SimpleTabbedCardPanel}.
 * 
 * This component use a {@link ImpactCardLayout}
 */
public abstract class ATabbedCardPanel<T> extends JPanel implements ILazyPanel, IPresenterSupport
{
	private T defaultTabKey;

	/**
	 * One entry per tab: its button, its card and whether it may be selected; isEnabled is set
	 * once when the tab is added and never changed here.
	 */
	private class Value
	{
		final JShapedToggleButton button;
		final Component comp;
		final boolean isEnabled;

		public Value(Component comp, boolean e, JShapedToggleButton button)
		{
			this.button = button;
			this.comp = comp;
			this.isEnabled = e;
		}
	};

	/** Key of the currently selected tab */
	private T selectedItem = null;
	/** Card layout that for a page by tab */
	private ImpactCardLayout cardlayout;
	/** Panel de button de tab */
	private final TabButtonPanel panelBouton;
	/** Panel de gesion des cards */
	private JPanel panelCard;
	/** Pack policy given to the card layout */
	private final int packPolicy;
	/** Groupe de boutons */
	private ImpactButtonGroup buttonGroup;
	/** Correspondence between the tab key and a object that represent it */
	private final Map<T, Value> map;
	/** Data know if we started dispatch Entry and dispatch Leave */
	private boolean dispatchEventsEnabled = true;

	/**Presenterleaving*/
	private boolean childPresentersLeaving;

	/**
	 * Passed unchanged to UiFactory.createImpactButtonGroup when the button group is first
	 * created.
	 */
	private boolean blog;

	// //////////////////////////////////////////////////
	// default constructor value
	// //////////////////////////////////////////////////

	public final static int DEFAULT_PACKPOLICY = 3;
	public final static int DEFAULT_ALIGNEMENT = 0;
	public static final int DEFAULT_HGAP = 8;
	public static final boolean DEFAULT_INLINE = true;
	public static final boolean DEFAULT_ONLYMODEL = false;

	public ATabbedCardPanel()
	{
		this(DEFAULT_PACKPOLICY, DEFAULT_ALIGNEMENT, DEFAULT_HGAP, DEFAULT_INLINE, DEFAULT_ONLYMODEL);
	}

	/**
	 * Constructeur avec configuration
	 * 
	 * @param packPolicy
	 *            comportement par defaut du layout
	 * @param alignment
	 *            alignement des boutons ({@link TabButtonPanel})
	 * @param hGap
	 *            espace horizontal entre les boutons ({@link TabButtonPanel})
	 * @param inline
	 *            {@link TabButtonPanel}
	 * @param onlyModel
	 *            si true, les composants ne sont pas places dans le panel
	 */
	public ATabbedCardPanel(int packPolicy, int alignment, int hGap, boolean inline, boolean onlyModel)
	{
		this(packPolicy, alignment, hGap, inline, onlyModel, true);
	}

	public ATabbedCardPanel(int packPolicy, int alignment, int hGap, boolean inline, boolean onlyModel, boolean blog)
	{
		this.packPolicy = packPolicy;
		this.blog = blog;
		panelBouton = new TabButtonPanel(alignment, hGap, inline);

		// Insertion order is tab order: removeTab picks the neighbour, setSelectedIndex counts
		// keys and getFirstTabKeyVisible scans in this order.
		map = new LinkedHashMap<T, Value>();
		// With onlyModel the bar and cards are still built lazily and kept in sync, but never
		// added to this panel.
		if (!onlyModel)
			initComponents();
	}

	/**
	 * Starting or stop panel events ({@link ILazyPanel#doShow()}, {@link ILazyPanel#entry()}, {@link ILazyPanel#leave()}).
	 * 
	 * @param dispatchEventsEnabled
	 */
	public void setDispatchEventsEnabled(boolean dispatchEventsEnabled)
	{
		this.dispatchEventsEnabled = dispatchEventsEnabled;
	}

	/**
	 * Know if we can disptach events ( {@link ILazyPanel#doShow()}, {@link ILazyPanel#entry()}, {@link ILazyPanel#leave()}
	 * 
	 * @return
	 */
	private boolean isDispatchEventsEnabled()
	{
		return dispatchEventsEnabled;
	}

	// //////////////////////////////////////////////////
	// Tab management
	// //////////////////////////////////////////////////

	/**
	 * Ajout d'un nouveau onglet (bouton + panel a afficher)
	 * 
	 * @param comp
	 * @param tabKey
	 *            cle attribuee pour le bouton de l'onlet. Utilisee dans {@link #setSelectedItem(Object)}
	 * @param idx
	 *            Index place du bouton. (-1 if you wann lat case.)
	 * @param localizedString
	 *            Title du bouton
	 * @return idx index of the tab.
	 */
	protected int addTab(Component comp, T tabKey, int idx, ILocalizedString localizedString)
	{
		JShapedToggleButton bouton = new TabbedCardButton(localizedString);

		// With idx -1 the button goes last, so its index is the new component count minus one,
		// e.g. 3 buttons before gives index 3.
		getPanelBouton().addToggleButton(bouton, idx);
		// We change idx if we said -1.
		if (idx == -1)
			idx = getPanelBouton().getComponentCount() - 1;

		getButtonGroup().addButtonForKey(tabKey, bouton);

		// The card name must match convertKeyToString(tabKey), since show() looks cards up by that
		// string; here it relies on toString() giving the same text.
		getPanelCard().add(comp, tabKey.toString());

		// A key added twice replaces the map entry while the first button and card stay in their
		// panels.
		map.put(tabKey, new Value(comp, true, bouton));

		return idx;
	}

	/**
	 * Know if a tab is visible
	 * 
	 * @param tabKey
	 * @return
	 */
	public boolean isTabVisible(T tabKey)
	{
		boolean visible = false;
		Value v = map.get(tabKey);
		if (v != null)
		{
			visible = v.button.isVisible();
		}
		return visible;
	}

	/**
	 * Changement de visibilite d'un onglet
	 * 
	 * @param tabKey
	 * @param b
	 */
	public void setTabVisible(T tabKey, boolean b)
	{
		Value v = map.get(tabKey);
		if (v != null)
		{
			v.button.setVisible(b);
		}

		// Keys are compared by identity, as in setSelectedItem. Hiding the selected tab moves
		// selection to the first selectable tab; if there is none, the hidden tab stays selected.
		if (!b && getSelectedItem() == tabKey)
		{
			T key = getFirstTabKeyVisible();
			if (key != null)
				setSelectedItem(key);
		}
	}

	/**
	 * Changement de titre d'un onglet
	 * 
	 * @param tabKey cle d'un onglet present
	 * @param lsTitle
	 */
	public void setTabTitle(T tabKey, ILocalizedString lsTitle)
	{
		// Throws NullPointerException if the key has no tab.
		map.get(tabKey).button.setLocalizedString(lsTitle);
	}

	/**
	 * On renvoie une clé qui n'est pas à null si l'on a une clé qui est visible et active, c'est à dier sélectionnable
	 * 
	 * @return
	 */
	private T getFirstTabKeyVisible()
	{
		for (Map.Entry<T, Value> entry : map.entrySet())
		{
			// Tests the button's visibility, so a tab hidden by setTabVisible is not chosen here.
			if (entry.getValue().button.isVisible() && entry.getValue().isEnabled)
				return entry.getKey();
		}

		return null;
	}

	/**
	 * @param key
	 * @return the button of the tab, or null if the key is unknown
	 */
	public JShapedToggleButton getButtonForKey(Object key)
	{
		if (map.containsKey(key))
		{
			return map.get(key).button;
		}
		return null;
	}

	private PropertyChangeListener pclBgSelectedItem;

	private PropertyChangeListener getBgSelectedItemPCL()
	{
		if (pclBgSelectedItem == null)
		{
			pclBgSelectedItem = new PropertyChangeListener()
			{
				@Override
				public void propertyChange(PropertyChangeEvent evt)
				{
					// Button clicks flow back through setSelectedItem; its identity check stops
					// the loop when it pushes the same key into the group again.
					setSelectedItem((T) getButtonGroup().getSelectedItem());
				}
			};
		}
		return pclBgSelectedItem;
	}

	private ImpactButtonGroup getButtonGroup()
	{
		if (buttonGroup == null)
		{
			buttonGroup = UiFactory.createImpactButtonGroup(this, blog);
			buttonGroup.addPropertyChangeListener("selectedItem", getBgSelectedItemPCL());
		}
		return buttonGroup;
	}

	// //////////////////////////////////////////////////
	// Getter / Setter
	// //////////////////////////////////////////////////

	private CardLayout getCardlayout()
	{
		if (cardlayout == null)
		{
			cardlayout = new ImpactCardLayout(packPolicy);
		}
		return cardlayout;
	}

	/**
	 * @return the panelBouton
	 */
	public final TabButtonPanel getPanelBouton()
	{
		return panelBouton;
	}

	/**
	 * @return the panelCard
	 */
	public JPanel getPanelCard()
	{
		if (panelCard == null)
		{
			panelCard = UiPanelFactory.createGradientPanel();
			panelCard.setLayout(getCardlayout());
		}
		return panelCard;
	}

	/**
	 * Gets index of current selected item.
	 * 
	 * @return Null if all selected item has been remove
	 */
	public Integer getSelectedIndex()
	{
		return getButtonGroup().getSelectedIndex();
	}

	/**
	 * Initialization du panelBouton.
	 */
	private void initComponents()
	{
		setLayout(new BorderLayout(0, 0));
		this.add(getPanelBouton(), BorderLayout.NORTH);
		this.add(getPanelCard());
	}

	public boolean isButtonOpaque()
	{
		return panelBouton.isOpaque();
	}

	public void removeTab(T key)
	{
		if (map.containsKey(key))
		{
			// The successor is chosen before removal: the tab after the selected one, else the one
			// before. It is only applied when the removed tab is the selected one.
			Object oldSelectedItem = getSelectedItem();
			List<T> tmp = new ArrayList<T>(map.keySet());

			T newSelectedItem = null;
			// If nothing is selected, indexOf gives -1 and the pick is not applied.
			if (tmp.indexOf(oldSelectedItem) + 1 < tmp.size())
			{
				newSelectedItem = tmp.get(tmp.indexOf(oldSelectedItem) + 1);
			}
			else if (tmp.indexOf(oldSelectedItem) - 1 >= 0)
			{
				newSelectedItem = tmp.get(tmp.indexOf(oldSelectedItem) - 1);
			}
			Value value = map.get(key);

			getPanelBouton().removeToggleButton(value.button);
			getButtonGroup().removeButtonForKey(key);
			getPanelCard().remove(value.comp);
			map.remove(key);
			// May be null when the last tab goes, which clears the shown card.
			if (oldSelectedItem == key)
				setSelectedItem(newSelectedItem);
		}
	}

	public void removeAllTabs()
	{
		getPanelBouton().removeAllToggleButton();
		getPanelCard().removeAll();
		// Only cleared if it exists, to avoid creating the group just to empty it.
		if (buttonGroup != null)
		{
			buttonGroup.clear();
		}
		map.clear();
		setSelectedItem(null);
	}

	public int getTabCount()
	{
		return map.size();
	}

	public void setButtonOpaque(boolean isOpaque)
	{
		getPanelBouton().setOpaque(isOpaque);
	}

	public void setCardBorder(Border border)
	{
		getPanelCard().setBorder(border);
	}

	public void setSelectedIndex(Integer index)
	{
		Iterator<T> it = map.keySet().iterator();
		// Walks the keys in insertion order; an index out of range throws NoSuchElementException
		// and a null index throws NullPointerException.
		for (int idx = 0; idx < index; idx++)
		{
			it.next();
		}
		T key = it.next();
		setSelectedItem(key);
	}

	/**
	 * Propage {@link ILazyPanel#entry()} to the card layout.
	 */
	private void updateEntryStatus()
	{
		if (cardlayout != null)
		{
			cardlayout.updateEntryStatus();
		}
	}

	/**
	 * Propage {@link ILazyPanel#leave()} to the card layout.
	 */
	private void updateLeaveStatus()
	{
		if (cardlayout != null)
		{
			cardlayout.updateLeaveStatus();
		}
	}

	/**
	 * Propage {@link ILazyPanel#doShow()} to the card layout.
	 */
	private void updateShowStatus()
	{
		if (cardlayout != null)
		{
			cardlayout.updateShowStatus();
		}
	}

	public void setSelectedItem(T key)
	{
		T oldSelectedItem = getSelectedItem();
		// Identity comparison, not equals. A key with no tab is accepted and only fires the
		// change; a tab added as disabled is never selected.
		if (oldSelectedItem != key && (key == null || map.get(key) == null || map.get(key).isEnabled))
		{
			selectedItem = key;
			if (buttonGroup != null)
			{
				// The group is not created here, so selecting before any tab exists does not build
				// it.
				buttonGroup.setSelectedItem(selectedItem);
			}
			if (selectedItem != null)
			{
				// We show panel for a item.
				show(convertKeyToString(selectedItem));

			}
			else
			{
				// We clean view.
				show(null);
			}

			// Fired last so listeners see the new card already shown.
			firePropertyChange("selectedItem", oldSelectedItem, key);
		}
	}

	/**
	 * Put the default selection
	 * panel.
	 */
	public void setSelectedItemByDefault()
	{
		if (defaultTabKey != null)
			setSelectedItem(defaultTabKey);
	}

	/**
	 * Know if the Default item is selected
	 * 
	 * @return
	 */
	public boolean isDefaultItemSelected()
	{
		return defaultTabKey != null && getSelectedItem() == defaultTabKey;
	}

	/**
	 * Convert a value of the key type in Sting type.
	 * 
	 * @param key cle of the tab
	 * @return String value.
	 */
	protected abstract String convertKeyToString(T key);

	/**
	 * @return the selectedItem
	 */
	public T getSelectedItem()
	{
		return selectedItem;
	}

	/**
	 * Chnage la tab selectionnee
	 * 
	 * @param id page a afficher (name de de la page)
	 */
	private void show(String id)
	{
		getCardlayout().show(getPanelCard(), id);
	}

	// //////////////////////////////////////////////////
	// ILazyPanel impl
	// //////////////////////////////////////////////////

	@Override
	public void entry()
	{
		// When dispatch is off, entry, leave and doShow are dropped, not queued.
		if (isDispatchEventsEnabled())
			updateEntryStatus();
	}

	@Override
	public void leave()
	{
		if (isDispatchEventsEnabled())
			updateLeaveStatus();
	}

	@Override
	public void doShow()
	{
		if (isDispatchEventsEnabled())
			updateShowStatus();
	}

	@Override
	public boolean isPresenterLeaving()
	{
		return childPresentersLeaving;
	}

	@Override
	public void setPresenterLeaving(boolean presenterLeaving)
	{
		childPresentersLeaving = presenterLeaving;
		// Only direct children are told; nested cards get the flag through panelBouton or
		// panelCard only if those implement IPresenterSupport.
		for (Component c : getComponents())
		{
			if (IPresenterSupport.class.isAssignableFrom(c.getClass()))
			{
				((IPresenterSupport) c).setPresenterLeaving(presenterLeaving);
			}
		}
	}

	public void setDefaultTab(T defaultTabKey)
	{
		this.defaultTabKey = defaultTabKey;
	}

	public T getDefaultTab()
	{
		return defaultTabKey;
	}

	class TabbedCardButton extends JShapedToggleButton
	{
		private static final long serialVersionUID = 7843549596351798706L;

		public TabbedCardButton(ILocalizedString localizedString)
		{
			super(localizedString, IFontFactory.FontType.FONT_ONGLET_FORMULAIRE, null);
			setHauteur(44);
		}

		@Override
		public DrawCache2BordersSelectable getDrawing()
		{
			return new TabToggleButtonDetachedShape(this);
		}

		@Override
		protected void paintComponent(Graphics g)
		{
			super.paintComponent(g);
			// Unselected tabs in inline mode get a one-pixel line along their bottom edge.
			if (!isSelected() && panelBouton.isInline())
			{
				g.setColor(UiColorFactory.BORDER_COMPONENT_IMPACT);
				g.drawLine(0, getHeight() - 1, getWidth() - 1, getHeight() - 1);
			}
		}

	}

}
