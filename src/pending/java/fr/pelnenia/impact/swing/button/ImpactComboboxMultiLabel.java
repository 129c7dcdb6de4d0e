/*
 * An enum-keyed button that works as a drop-down selector: it shows the current choice's localized
 * text, followed by an arrow icon, and registers the action listener returned by the abstract
 * createActionListener. Values added through addValue go to the parent multi-label button and to
 * an internal list model. A popup, created lazily, shows that model in a JList. Its selection
 * follows the mouse pointer, and a click stores the item under it as the selection and hides the
 * popup. Replacing the model through setListModel fires PN_LIST_MODEL, which the popup uses to
 * recompute its fixed cell sizes.
 */
package fr.pelnenia.impact.swing.button;

import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.core.swing.button.ImpactMultiLabelButton;
import fr.pelnenia.impact.core.swing.button.shape.DrawCache2Borders;
import fr.pelnenia.impact.core.swing.button.shape.DrawCache2BordersAdapter;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IFontFactory;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.border.RoundedCornerBorder;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConcat;
import priroVio.gui.lang.localized.LocalizedStringConstant;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.LinearGradientPaint;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Area;
import java.awt.geom.RoundRectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.logging.Logger;

import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ListUI;
import javax.swing.plaf.basic.BasicListUI;

public abstract class ImpactComboboxMultiLabel<E extends Enum<E>> extends ImpactMultiLabelButton<E>
{

	/**
	 * Built on the first getPopup call and kept afterwards. Its constructor subscribes to
	 * PN_LIST_MODEL, so only model replacements made after that first call resize its cells.
	 */
	private ComboSelectorPopup<E> popup;

	private final ActionListener actionListener;

	/**
	 * Final and chosen once in the constructor, from the default foreground's lightness and the
	 * drop direction.
	 */
	private final Icon dropIcon;

	/**
	 * Holds the last value passed to setSelectedItem. It stays null until then, because addValue
	 * does not select anything.
	 */
	private E selectedItem;

	/**
	 * Owned by this button and shared by reference with the popup's JList. setListModel copies
	 * entries into it instead of swapping the reference, so the list stays bound to it.
	 */
	private DefaultListModel<E> listModel;

	private DropDirection dropDirection;

	public enum DropDirection
	{
		UP,
		DOWN;
	}

	private int largeur = 50;
	public void setLargeur (int largeur)
	{
		this.largeur = largeur;
	}
	public int getLargeur ()
	{
		return largeur;
	}



	public static final String PN_SELECTED_ITEM = "selectedItem";

	/**
	 * Fired by setListModel with a null old value, so the event is always delivered. The new value
	 * is the argument model, not this button's own copy.
	 */
	public static final String PN_LIST_MODEL = "listModel";



	public ImpactComboboxMultiLabel(Class<E> cl, IFontFactory.FontType fontType)
	{
		// Defaults to a popup that opens above the button.
		this(cl, fontType, DropDirection.UP);
	}



	public ImpactComboboxMultiLabel(Class<E> cl, IFontFactory.FontType fontType, DropDirection dropDirection)
	{
		super(cl, fontType);
		listModel = new DefaultListModel<E>();
		this.dropDirection = dropDirection;
		// getDefaultForeground runs here, during construction, so a subclass override executes
		// before the subclass's own fields are set. A lightness above 127 selects the _light
		// arrows; anything else selects the _dark ones. The throwing branches are reached only by
		// a null direction, since the enum holds just UP and DOWN.
		if (UiColorFactory.getLightness(getDefaultForeground()) > 127)
		{
			if (dropDirection == DropDirection.UP)
			{
				dropIcon = ResourceService.getDefault().getIconFor("upArrow_light.png", this.getImageAdviserListener());
			}
			else if (dropDirection == DropDirection.DOWN)
			{
				dropIcon = ResourceService.getDefault().getIconFor("downArrow_light.png", this.getImageAdviserListener());
			}
			else
			{
				throw new UnsupportedOperationException();
			}
		}
		else
		{
			if (dropDirection == DropDirection.UP)
			{
				dropIcon = ResourceService.getDefault().getIconFor("upArrow_dark.png", this.getImageAdviserListener());
			}
			else if (dropDirection == DropDirection.DOWN)
			{
				dropIcon = ResourceService.getDefault().getIconFor("downArrow_dark.png", this.getImageAdviserListener());
			}
			else
			{
				throw new UnsupportedOperationException();
			}
		}

		this.setIcon(dropIcon);
		// The popup's renderer reuses these margins as the empty border of unselected rows, so
		// changing them also changes the row padding.
		this.setMargin(new Insets(10, 15, 10, 5));
		// LEADING places the text before the icon, so the arrow trails the label.
		this.setHorizontalTextPosition(SwingConstants.LEADING);
		this.setHorizontalAlignment(SwingConstants.CENTER);



		// The subclass hook receives this instance only after the icon, margins and alignment are
		// set.
		actionListener = createActionListener(this);
		this.addActionListener(actionListener);

		this.setForeground(getDefaultForeground());
		this.setBackground(getDefaultBackground());

	}



	// =======================================================================
	// ========== Add values in combobox ==
	// =======================================================================

	public void addValue(E key, ILocalizedString label)
	{
		super.addValue(key, label);
		// The key is appended in call order, and that order becomes the popup order. A key added
		// twice is listed twice. No PN_LIST_MODEL event is fired here, so the popup's cell sizes
		// are not recomputed.
		listModel.addElement(key);
	}

	// =======================================================================
	// ========== Abstract methods ===========================================
	// =======================================================================

	/**
	 * Creates the listener registered on the button's actions.
	 */
	protected abstract <E extends Enum<E>> ActionListener createActionListener(ImpactComboboxMultiLabel<E> comboSelector);

	// =======================================================================
	// ========== Renderer ===================================================
	// =======================================================================

	@Override
	public DrawCache2Borders getDrawing()
	{
		// A new adapter is returned on every call. It layers three rounded rectangles: the outer
		// border fills the full bounds with radius 10, the inner border is inset by 2, and the
		// fill is inset by 3 with radius 4. For a 100x40 button the fill covers (3,3) to (97,37).
		return new DrawCache2BordersAdapter(this)
		{
			protected final int e1 = 3;
			protected final int e2 = 2;
			protected final int e3 = 5;

			@Override
			protected Paint createClipColor() {
				// The gradient runs from (1,1) down to (0, height-1), so it is close to vertical.
				// Everything above 33% of that span uses the first color, and the blend ends at
				// the bottom.
				float[] dist = {0.33f, 1.0f};
				Color[] colors = {
						UiColorFactory.brightenize(UiColorFactory.General.Button.State.Validated.BACKGROUND_GRADIENT_1, 0.95),
						UiColorFactory.darkenize(UiColorFactory.General.Button.State.Validated.BACKGROUND_GRADIENT_2, 0.8)
				};
				return (new LinearGradientPaint(1.0f, 1.0f, 0.0f, getHeight() - 1, dist, colors));
			}

			public Area createClipArea()
			{
				final Shape shape = new RoundRectangle2D.Double(3.0, 3.0, getWidth()-6.0, getHeight()-6.0, 4.0, 4.0);
				return new Area(shape);
			}

			public Area createBorderArea1()
			{
				final Shape shape = new RoundRectangle2D.Double(2.0, 2.0, getWidth()-4.0, getHeight()-4.0, 4.0, 4.0);
				return new Area(shape);
			}

			public Area createBorderArea2()
			{
				final Shape shape = new RoundRectangle2D.Double(0.0, 0.0, getWidth(), component.getHeight(), 10.0, 10.0);
				return new Area(shape);
			}

			// Uses the same geometry as the enabled gradient, with disabled navigation colors.
			public Paint createDisabledClipColor()
			{
				final float[] dist = {0.33f, 1.0f};
				final Color[] colors = {UiColorFactory.PAINT1_NAVIGATION_PANEL_DISABLED, UiColorFactory.PAINT2_NAVIGATION_PANEL_DISABLED};
				return (new LinearGradientPaint(1.0f, 1.0f, 0.0f, getHeight() - 1, dist, colors));
			}

			@Override
			protected Paint createBorderColor1() {
				return UiColorFactory.BORDER_BUTTON_NAVIGATION_UNIQUE_SELECTED;
			}

			@Override
			protected Paint createBorderColor2() {
				return UiColorFactory.BORDER_BUTTON_NAVIGATION_UNIQUE_SELECTED;
			}


		};
	}



	// =======================================================================
	// ========== Colors setters/getters =====================================
	// =======================================================================

	public Color getDefaultForeground()
	{
		return Color.WHITE;
	}

	/**
	 * The popup list also uses this as its row background.
	 */
	public Color getDefaultBackground()
	{
		return Color.WHITE;
	}

	public Color getSelectedForeground()
	{
		return Color.WHITE;
	}

	/**
	 * The popup list uses this as its selection background, and hover sets that selection, so the
	 * hovered row is painted with this color.
	 */
	public Color getSelectedBackground()
	{
		return UiColorFactory.General.Button.State.ToDo.BACKGROUND_GRADIENT_1;
	}

	// =======================================================================
	// ========== Dropdown method ============================================
	// =======================================================================

	public DropDirection getDropDirection()
	{
		return dropDirection;
	}

	// =======================================================================
	// ========== Accessors ==================================================
	// =======================================================================

	public void setSelectedItem(E selectedItem)
	{
		this.selectedItem = selectedItem;
		// The displayed text comes from the resource bundle entry for the item's key. The item is
		// then also passed to the parent through setValue.
		this.setLocalizedString(new LocalizedString(ResourceService.getDefault().getBundle(), LangUtils.getBundleKey(selectedItem)));
		this.setValue(selectedItem);
	}

	public E getSelectedItem()
	{
		return selectedItem;
	}

	public void setListModel(DefaultListModel<E> listModel)
	{
		// The model is cleared before the copy. Passing the object returned by getListModel
		// therefore leaves it empty.
		this.listModel.removeAllElements();
		for (int i = 0; i < listModel.size(); i++)
		{
			this.listModel.addElement(listModel.get(i));
		}
		revalidate();
		firePropertyChange(PN_LIST_MODEL, null, listModel);
	}

	public DefaultListModel<E> getListModel()
	{
		return listModel;
	}

	public ComboSelectorPopup<E> getPopup()
	{
		// Creating the popup subscribes it to this button, so repeated calls reuse one instance
		// and one listener.
		if (popup == null)
		{
			popup = new ComboSelectorPopup<E>(this);
		}
		return popup;
	}

	// =======================================================================
	// ========== Popup in class =============================================
	// =======================================================================

	private static class ComboSelectorPopup<E extends Enum<E>> extends JPopupMenu
	{

		private final ImpactComboboxMultiLabel<E> comboSelector;

		private final JList<E> list;

		private final PropertyChangeListener comboSizeListener;



		public ComboSelectorPopup(ImpactComboboxMultiLabel<E> comboSelector)
		{
			this.comboSelector = comboSelector;
			this.setBorder(new LineBorder(Color.WHITE, 1));
			list = createList(comboSelector);
			this.add(list);

			comboSizeListener = createComboSizeListener();
			// Only PN_LIST_MODEL events trigger a size recalculation. Changes made through
			// addValue do not trigger one.
			comboSelector.addPropertyChangeListener(PN_LIST_MODEL, comboSizeListener);
		}



		private static <E extends Enum<E>> JList<E> createList(final ImpactComboboxMultiLabel<E> comboSelector)
		{
			// The list shares the combo's model, so values added later appear in it without
			// further wiring.
			final JList<E> list = new JList<E>(comboSelector.getListModel());
			list.setUI(createListUI(comboSelector));
			list.setBorder(new RoundedCornerBorder());
			list.setForeground(Color.BLACK);
			list.setBackground(comboSelector.getDefaultBackground());
			list.setSelectionForeground(comboSelector.getSelectedForeground());
			list.setSelectionBackground(comboSelector.getSelectedBackground());
			list.setCellRenderer(createCellRenderer(comboSelector));
			return list;
		}



		private static <E extends Enum<E>> ListUI createListUI(final ImpactComboboxMultiLabel<E> comboSelector)
		{
			return new BasicListUI()
			{
				@Override
				protected MouseInputListener createMouseInputListener()
				{
					return new BasicListUI.MouseInputHandler()
					{
						@Override
						public void mouseMoved(MouseEvent e)
						{
							// Moving the pointer selects the row under it, so list selection
							// serves as a hover highlight. mouseExited clears that highlight
							// again.
							final int index = locationToIndex(list, e.getPoint());
							list.setSelectedIndex(index);
						}
						@Override
						public void mouseExited(MouseEvent e)
						{
							list.clearSelection();
						}
						@Override
						public void mouseEntered(MouseEvent e)
						{
							final int index = locationToIndex(list, e.getPoint());
							list.setSelectedIndex(index);
						}
						@Override
						public void mouseClicked(MouseEvent e)
						{
							// The row under the click becomes the combo's selected item. The popup
							// is then hidden and the hover selection cleared, so no highlight
							// remains on the next open.
							final int index = locationToIndex(list, e.getPoint());
							E newItem = (E) list.getModel().getElementAt(index);
							E oldItem = comboSelector.getSelectedItem();
							comboSelector.setSelectedItem(newItem);
							comboSelector.getPopup().hide();
							list.clearSelection();

							// Logging happens only when the click carries modifier flags and
							// UiFactory.buildLog returns non-empty text.
							if(e.getModifiers() != 0)
							{
								final String cbxLog = UiFactory.buildLog(oldItem, newItem, comboSelector);
								if(cbxLog.length() > 0)
								{
									Logger.getLogger(this.getClass().getName()).info(cbxLog);
								}
							}
						}
					};
				}
			};
		}



		private static <E extends Enum<E>> ListCellRenderer<E> createCellRenderer(final ImpactComboboxMultiLabel<E> comboSelector)
		{
			// One label is shared by every cell, and JList paints it once per row. Every call must
			// therefore reset its text, colors, border and font, which is why each branch sets
			// both states.
			final ImpactLabel label = new ImpactLabel();
			label.setHorizontalAlignment(SwingConstants.LEADING);
			label.setOpaque(true);

			return new ListCellRenderer<E>()
			{
				@Override
				public Component getListCellRendererComponent(JList<? extends E> list, E value, int index, boolean selected, boolean focused)
				{
					label.setLocalizedString(new LocalizedStringConcat(
							new LocalizedString(
									ResourceService.getDefault().getBundle(), 
									LangUtils.getBundleKey(value)), 
							new LocalizedStringConstant("       ")));

					// Each row is sized to the full width of the combo button.
					label.setBounds(0, 0, comboSelector.getWidth(), label.getHeight() + 50);

					if (selected)
					{
						label.setForeground(list.getSelectionForeground());
					}
					else
					{
						label.setForeground(list.getForeground());
					}


					int top = comboSelector.getMargin().top;
					int left = comboSelector.getMargin().left;
					int bottom = comboSelector.getMargin().bottom;
					int right = comboSelector.getMargin().right;


					if (selected)
					{
						label.setBackground(list.getSelectionBackground());
						// A selected row swaps the margin padding for a RoundedCornerBorder, so
						// its text can shift slightly compared with unselected rows.
						label.setBorder(new RoundedCornerBorder());
					}
					else
					{
						label.setBackground(list.getBackground());
						label.setBorder(new EmptyBorder(top, left, bottom, right));
					}

					label.setFontType(comboSelector.getFontType());
					return label;
				}
			};
		}



		private PropertyChangeListener createComboSizeListener()
		{
			return new PropertyChangeListener()
			{
				@Override
				public void propertyChange(PropertyChangeEvent evt)
				{
					// These are the popup's metrics, computed for the combo's font. Their maximum
					// ascent plus descent is the starting row height.
					final FontMetrics fontMetrics = getFontMetrics(comboSelector.getFont());

					int maxWidth = 0;
					int maxHeight = fontMetrics.getMaxAscent() + fontMetrics.getMaxDescent();

					for (int i : MathUtil.count(list.getModel().getSize()))
					{
						final E item = list.getModel().getElementAt(i);

						final ILocalizedString str = new LocalizedString(
								ResourceService.getDefault().getBundle(), 
								LangUtils.getBundleKey(item));
						final ImpactLabel lbl = new ImpactLabel(str, comboSelector.getFontType());
						
						// The width is measured with the font of a label built for the combo's
						// font type, so it can differ from the popup's own metrics.
						final int width = lbl.getFontMetrics(lbl.getFont()).stringWidth(str.getValue());

						int height = 0;

						if (width > maxWidth)
						{
							maxWidth = width;
						}
	
						if (height > maxHeight)
						{
							maxHeight = height;
						}
					}

					// The list is never narrower than the button's preferred width. For example,
					// items measuring 80 against a preferred width of 120 give cells 120 wide.
					maxWidth = Math.max(maxWidth, (int)comboSelector.getPreferredSize().getWidth());

					final Insets insets = comboSelector.getInsets();

					// With ascent 12, descent 4 and insets of 10 on the top and bottom, each row
					// becomes 16 + 20 + 5 = 41 pixels high.
					maxHeight += insets.top + insets.bottom;
					maxHeight += 5;

					list.setFixedCellWidth(maxWidth);
					list.setFixedCellHeight(maxHeight);
					list.revalidate();

				}
			};
		}



		@Override
		public void show()
		{
			Dimension popupSize = this.getPreferredSize();

			switch (comboSelector.getDropDirection())
			{
				case UP:
				// The x value centers the popup on the button. A 100-wide button and a 140-wide
				// popup give x = -20. A y of minus the popup height puts its bottom edge on the
				// button's top edge.
				show(comboSelector, (comboSelector.getWidth() - popupSize.width) / 2, - popupSize.height);
				break;

				case DOWN:
				// A y equal to the button's height places the popup directly under the button.
				show(comboSelector, (comboSelector.getWidth() - popupSize.width) / 2, comboSelector.getHeight());

				default:
				break;
			}
		}

		@Override
		public void hide()
		{
			// Only visibility changes, so the same popup and list are reused on the next show.
			this.setVisible(false);
		}

	}

}
