/*
 * A button that works as a compact combo box. Clicking it shows a popup holding a JList over the
 * same ListModel. Clicking a row makes that item the selection and closes the popup. Optional
 * localizator, iconizator and colorizator strategies supply the text, icon and foreground; both
 * the button and the popup's cell renderer consult them. Each setter fires a property change,
 * which the popup listens to so it can swap its list model and recompute fixed row sizes. The
 * popup is built once during construction and reused, opening above or below the button according
 * to the drop direction.
 */
package fr.pelnenia.impact.swing.button;

import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.button.shape.DrawCache2Borders;
import fr.pelnenia.impact.core.swing.button.shape.DrawCache2BordersAdapter;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.combobox.renderer.IComboBoxColorizator;
import fr.pelnenia.impact.swing.combobox.renderer.IComboBoxIconizator;
import fr.pelnenia.impact.swing.combobox.renderer.IComboBoxLocalizator;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.lang.localized.LocalizedStringEmpty;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.LinearGradientPaint;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Area;
import java.awt.geom.RoundRectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractListModel;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ListUI;
import javax.swing.plaf.basic.BasicListUI;

public class ImpactComboBoxSelector<E> extends JShapedButton
{
	/**
	 * Chooses which arrow image is loaded and whether the popup opens above or below the button.
	 */
	public enum DropDirection
	{
		UP,
		DOWN;
	}
	
	/**
	 * Created lazily by getPopup, but the constructor already forces its creation so the click
	 * listener can capture it.
	 */
	private ComboSelectorPopup<E> popup;
	private final ActionListener actionListener;
	/**
	 * Arrow icon picked at construction and restored whenever the iconizator is cleared.
	 */
	private final Icon dropIcon;

	private E selectedItem;
	private ListModel<E> listModel;
	private DropDirection dropDirection;
	/**
	 * When true, the button never shows text, only its icon.
	 */
	private boolean iconButton;
	private IComboBoxLocalizator<E> localizator;
	private IComboBoxColorizator<E> colorizator;
	private IComboBoxIconizator<E> iconizator;

	public static final String PN_SELECTED_ITEM = "selectedItem";
	public static final String PN_LIST_MODEL = "listModel";
	public static final String PN_LOCALIZATOR = "localizator";
	public static final String PN_COLORIZATOR = "colorizator";
	public static final String PN_ICONIZATOR = "iconizator";
	/**
	 * PN_FONT_TYPE and PN_MARGIN are not fired in this class, yet the popup listens for both names
	 * to resize its rows.
	 */
	public static final String PN_FONT_TYPE = "fontType";
	public static final String PN_MARGIN = "margin";

	public ImpactComboBoxSelector()
	{
		this(createEmptyListModel());
	}
	
	public ImpactComboBoxSelector(DropDirection dropDirection)
	{
		this(createEmptyListModel(), dropDirection);
	}
	
	public ImpactComboBoxSelector(DropDirection dropDirection, boolean iconButton)
	{
		this(createEmptyListModel(), dropDirection, iconButton);
	}

	public ImpactComboBoxSelector(ListModel<E> listModel)
	{
		// Defaults to opening upward, with text shown.
		this(listModel, DropDirection.UP);
	}

	public ImpactComboBoxSelector(ListModel<E> listModel, DropDirection dropDirection)
	{
		this(listModel, dropDirection, false);
	}
	
	public ImpactComboBoxSelector(ListModel<E> listModel, DropDirection dropDirection, boolean iconButton)
	{
		// The list model must be assigned before createActionListener runs below, because building
		// the popup reads getListModel to construct its JList.
		this.listModel = listModel;
		this.dropDirection = dropDirection;
		this.iconButton = iconButton;
		
		this.localizator = createDefaultLocalizator();
		
		// Light arrow images are used when the default foreground's lightness exceeds 127, dark
		// ones otherwise. The choice is fixed for the button's lifetime because dropIcon is final.
		if (UiColorFactory.getLightness(getDefaultForeground()) > 127)
		{
			if (dropDirection == DropDirection.UP)
			{
				this.dropIcon = ResourceService.getDefault().getIconFor("upArrow_light.png", getImageAdviserListener());
			}
			else if (dropDirection == DropDirection.DOWN)
			{
				this.dropIcon = ResourceService.getDefault().getIconFor("downArrow_light.png", getImageAdviserListener());
			}
			else
			{
				// Only reached when dropDirection is null, since both enum values are handled, so
				// a null direction fails construction.
				throw new UnsupportedOperationException();
			}
		}
		else
		{
			if (dropDirection == DropDirection.UP)
			{
				this.dropIcon = ResourceService.getDefault().getIconFor("upArrow_dark.png", getImageAdviserListener());
			}
			else if (dropDirection == DropDirection.DOWN)
			{
				this.dropIcon = ResourceService.getDefault().getIconFor("downArrow_dark.png", getImageAdviserListener());
			}
			else
			{
				throw new UnsupportedOperationException();
			}
		}
		setIcon(dropIcon);
		
		// The popup's cell renderer copies this margin into each row's border, so row text starts
		// at the same indent as the button text.
		setMargin(new Insets(10, 15, 10, 5));
		// LEADING text position puts the text before the icon, so the drop arrow sits after the
		// label.
		setHorizontalTextPosition(SwingConstants.LEADING);
		setHorizontalAlignment(SwingConstants.LEADING);

		// Building the listener builds the popup through getPopup, which registers its property
		// listeners on this button. The localizator assignment above happened earlier and fired
		// nothing, so the popup never heard it.
		actionListener = createActionListener(this);
		addActionListener(actionListener);
		
		setForeground(getDefaultForeground());
		setBackground(getDefaultBackground());
	}
	
	/**
	 * The popup is fetched once here and captured, so every click shows the same instance.
	 */
	private static <E> ActionListener createActionListener(ImpactComboBoxSelector<E> comboSelector)
	{
		ComboSelectorPopup<E> popup = comboSelector.getPopup();
		return new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				popup.show();
			}
		};
	}

	/**
	 * Three rounded rectangles drive the shaped painting. The clip and first border are inset by
	 * e1 = 3 on each side with arc 6, and the outer border fills the whole component with arc 2 *
	 * e3 = 16. For a 100 by 40 button, the inner shapes are 94 by 34 starting at (3, 3).
	 */
	public DrawCache2Borders getDrawing()
	{
		return new DrawCache2BordersAdapter(this)
		{
			protected final int e1 = 3;
			protected final int e2 = 5;
			protected final int e3 = (e1 + e2);
			
			protected Paint createClipColor()
			{
				// The top color holds until a third of the height, then blends into the darkened
				// bottom color by the last row.
				float[] dist = new float[]{ 0.33f, 1.0f };
				Color topColor = UiColorFactory.brightenize(UiColorFactory.General.Button.State.ToDo.BACKGROUND_GRADIENT_1, 0.95);
				Color bottomColor = UiColorFactory.darkenize(UiColorFactory.General.Button.State.ToDo.BACKGROUND_GRADIENT_2, 0.80);
				Color[] colors = new Color[]{ topColor, bottomColor };
				return new LinearGradientPaint(1, 1, 0, getHeight() - 1, dist, colors);
			}

			public Area createClipArea()
			{
				Shape p = new RoundRectangle2D.Double(e1, e1, getWidth() - (2 * e1), (getHeight() - (2 * e1)), (2 * e1), (2 * e1));
				return new Area(p);
			}
			
			public Area createBorderArea1()
			{
				Shape p = new RoundRectangle2D.Double(e1, e1, (getWidth() - (2 * e1)), (getHeight() - (2 * e1)), (2 * e1), (2 * e1));
				return new Area(p);
			}
			
			public Area createBorderArea2()
			{
				Shape p = new RoundRectangle2D.Double(0, 0, getWidth(), (component.getHeight()), (2 * e3), (2 * e3));
				return new Area(p);
			}
		};
	}
	
	//-----------------------------------------------------------------------//
	//																		 //
	//	Colors																 //
	//																		 //
	//-----------------------------------------------------------------------//
	
	public Color getDefaultForeground()
	{
		// Also the color whose lightness selects the arrow images in the constructor, and the text
		// color whenever no colorizator is set.
		return Color.WHITE;
	}
	
	public Color getDefaultBackground()
	{
		// Used for the button and as the popup list's unselected row background.
		return Color.WHITE;
	}
	
	public Color getSelectedForeground()
	{
		return Color.WHITE;
	}
	
	public Color getSelectedBackground()
	{
		// Highlights the row under the pointer in the popup, because hovering drives the list
		// selection there.
		return UiColorFactory.General.Button.State.ToDo.BACKGROUND_GRADIENT_2;
	}
	
	//-----------------------------------------------------------------------//
	//																		 //
	//	Other Getters														 //
	//																		 //
	//-----------------------------------------------------------------------//

	public DropDirection getDropDirection()
	{
		return dropDirection;
	}
	
	//-----------------------------------------------------------------------//
	//																		 //
	//	Update																 //
	//																		 //
	//-----------------------------------------------------------------------//

	protected void updateFont()
	{
		// Revalidating after the font changes makes the button's preferred size follow the new
		// text metrics.
		super.updateFont();
		revalidate();
	}

	//-----------------------------------------------------------------------//
	//																		 //
	//	Setters and Getters													 //
	//																		 //
	//-----------------------------------------------------------------------//
	
	public void setSelectedItem(E item)
	{
		// Called by client code and by the popup on a row click. Text is blanked in icon-button
		// mode or without a localizator. The icon is replaced only when an iconizator exists, so
		// otherwise the arrow stays. With the default localizator, a null item throws
		// NullPointerException from toString.
		E oldItem = selectedItem;
		this.selectedItem = item;
		
		if ((getLocalizator() != null) && (iconButton == false))
		{
			setLocalizedString(getLocalizator().getTextFor(item));
		}
		else
		{
			setLocalizedString(LocalizedStringEmpty.INSTANCE);
		}
		
		if (getIconizator() != null)
		{
			setIcon(getIconizator().getIconFor(item));
		}

		if (getColorizator() != null)
		{
			setForeground(getColorizator().getColorFor(item));
		}
		else
		{
			setForeground(getDefaultForeground());
		}
		// Fired last, so listeners see the text, icon and color already updated.
		firePropertyChange(PN_SELECTED_ITEM, oldItem, item);
	}
	
	public E getSelectedItem()
	{
		return selectedItem;
	}
	
	public void setListModel(ListModel<E> newListModel)
	{
		ListModel<E> oldListModel = this.listModel;
		this.listModel = newListModel;
		// Firing PN_LIST_MODEL makes the popup point its JList at the new model and recompute row
		// sizes. The size listener reads the list's model, so its result depends on the model
		// listener having run first.
		revalidate();
		firePropertyChange(PN_LIST_MODEL, oldListModel, newListModel);
	}
	
	public ListModel<E> getListModel()
	{
		return listModel;
	}

	public void setLocalizator(IComboBoxLocalizator<E> localizator)
	{
		IComboBoxLocalizator<E> oldLocalizator = this.localizator;
		this.localizator = localizator;

		// The localizator is applied to the current selection at once. That selection is null
		// until an item is chosen, so a localizator set early must accept null.
		if ((localizator != null) && (iconButton == false))
		{
			setLocalizedString(localizator.getTextFor(getSelectedItem()));
		}
		else
		{
			setLocalizedString(LocalizedStringEmpty.INSTANCE);
		}
		
		revalidate();
		firePropertyChange(PN_LOCALIZATOR, oldLocalizator, localizator);
	}
	
	public IComboBoxLocalizator<E> getLocalizator()
	{
		return localizator;
	}

	public void setColorizator(IComboBoxColorizator<E> colorizator)
	{
		IComboBoxColorizator<E> oldColorizator = this.colorizator;
		this.colorizator = colorizator;
		
		if (colorizator != null)
		{
			// Recolors the button text from the current selection, which may still be null.
			setForeground(colorizator.getColorFor(getSelectedItem()));
		}
		else
		{
			setForeground(getDefaultForeground());
		}
		firePropertyChange(PN_COLORIZATOR, oldColorizator, colorizator);
	}
	
	public IComboBoxColorizator<E> getColorizator()
	{
		return colorizator;
	}

	public void setIconizator(IComboBoxIconizator<E> iconizator)
	{
		IComboBoxIconizator<E> oldIconizator = this.iconizator;
		this.iconizator = iconizator;
		
		// An iconizator replaces the arrow with the item's icon and moves the text after it.
		// Removing it restores the arrow and puts the text back before it.
		if (iconizator != null)
		{
			setIcon(iconizator.getIconFor(getSelectedItem()));
			setHorizontalTextPosition(SwingConstants.TRAILING);
		}
		else
		{
			setIcon(dropIcon);
			setHorizontalTextPosition(SwingConstants.LEADING);
		}
		
		revalidate();
		firePropertyChange(PN_ICONIZATOR, oldIconizator, iconizator);
	}
	
	public IComboBoxIconizator<E> getIconizator()
	{
		return iconizator;
	}

	//-----------------------------------------------------------------------//
	//																		 //
	//	Popup																 //
	//																		 //
	//-----------------------------------------------------------------------//
	
	public ComboSelectorPopup<E> getPopup()
	{
		if (popup == null)
		{
			popup = new ComboSelectorPopup<>(this);
		}
		return popup;
	}

	private static class ComboSelectorPopup<E> extends JPopupMenu
	{
		private final ImpactComboBoxSelector<E> comboSelector;
		private final JList<E> list;
		private final PropertyChangeListener listModelListener;
		private final PropertyChangeListener comboSizeListener;

		public ComboSelectorPopup(ImpactComboBoxSelector<E> comboSelector)
		{
			this.comboSelector = comboSelector;
			
			setBorder(new LineBorder(Color.BLACK, 1));
			
			list = createList(comboSelector);
			add(list);
			
			listModelListener = createListModelListener();
			// Keeps the list pointed at the button's current model.
			comboSelector.addPropertyChangeListener(PN_LIST_MODEL, listModelListener);

			comboSizeListener = createComboSizeListener();
			// Row sizes depend on the items, their text and icons, the font and the margin, so any
			// of these property names triggers a recompute.
			comboSelector.addPropertyChangeListener(PN_LIST_MODEL, comboSizeListener);
			comboSelector.addPropertyChangeListener(PN_LOCALIZATOR, comboSizeListener);
			comboSelector.addPropertyChangeListener(PN_ICONIZATOR, comboSizeListener);
			comboSelector.addPropertyChangeListener(PN_FONT_TYPE, comboSizeListener);
			comboSelector.addPropertyChangeListener(PN_MARGIN, comboSizeListener);
		}
		
		private static <E> JList<E> createList(ImpactComboBoxSelector<E> comboSelector)
		{
			// The list gets the same model reference as the button, not a copy of its items.
			JList<E> list = new JList<>(comboSelector.getListModel());
			list.setUI(createListUI(comboSelector));

			list.setBorder(null);
			list.setForeground(Color.BLACK);
			list.setBackground(comboSelector.getDefaultBackground());
			// Hover highlighting uses the button's selected colors.
			list.setSelectionForeground(comboSelector.getSelectedForeground());
			list.setSelectionBackground(comboSelector.getSelectedBackground());
			
			list.setCellRenderer(createCellRenderer(comboSelector));
			
			return list;
		}
		
		private static <E> ListUI createListUI(ImpactComboBoxSelector<E> comboSelector)
		{
			return new BasicListUI()
			{
				protected MouseInputListener createMouseInputListener()
				{
					// Inside this handler, list is BasicListUI's own field holding the installed
					// JList, since the enclosing method is static.
					return new BasicListUI.MouseInputHandler()
					{
						public void mouseMoved(MouseEvent e)
						{
							// The list selection here only marks the hovered row; the combo's
							// chosen item changes only on a click.
							int index = locationToIndex(list, e.getPoint());
							list.setSelectedIndex(index);
						}
						
						public void mouseExited(MouseEvent e)
						{
							list.clearSelection();
						}
						
						public void mouseEntered(MouseEvent e)
						{
							int index = locationToIndex(list, e.getPoint());
							list.setSelectedIndex(index);
						}

						public void mouseClicked(MouseEvent e)
						{
							// JList.locationToIndex returns the nearest row, so a click below the
							// last row picks the last item. After the choice, the popup closes and
							// the hover mark is cleared so it does not show on the next opening.
							int index = locationToIndex(list, e.getPoint());
							comboSelector.setSelectedItem((E) list.getModel().getElementAt(index));
							comboSelector.getPopup().hide();
							list.clearSelection();
						}
					};
				}
			};
		}
		
		private static <E> ListCellRenderer<E> createCellRenderer(ImpactComboBoxSelector<E> comboSelector)
		{
			// One label is reused for every row, so each call below must reset every property it
			// touches, including clearing the icon when there is no iconizator.
			final ImpactLabel label = new ImpactLabel()
			{
			};
			label.setHorizontalAlignment(SwingConstants.LEADING);
			label.setOpaque(true);
			
			return new ListCellRenderer<E>()
			{
				public Component getListCellRendererComponent(JList<? extends E> list, E value, int index, boolean selected, boolean focused)
				{
					// A colorizator overrides the selection foreground, so colored items keep
					// their color while hovered and only the background marks the hover.
					if (comboSelector.getColorizator() != null)
					{
						label.setForeground(comboSelector.getColorizator().getColorFor(value));
					}
					else if (selected)
					{
						label.setForeground(list.getSelectionForeground());
					}
					else
					{
						label.setForeground(list.getForeground());
					}
					
					if (selected)
					{
						label.setBackground(list.getSelectionBackground());
					}
					else
					{
						label.setBackground(list.getBackground());
					}

					if (comboSelector.getLocalizator() != null)
					{
						label.setLocalizedString(comboSelector.getLocalizator().getTextFor(value));
					}
					else
					{
						// Without a localizator the row falls back to toString, so a null element
						// throws here.
						label.setLocalizedString(new LocalizedStringConstant(value.toString()));
					}
					
					if (comboSelector.getIconizator() != null)
					{
						label.setIcon(comboSelector.getIconizator().getIconFor(value));
					}
					else
					{
						label.setIcon(null);
					}

					// Rows copy the button's margin (top 10, left 15, bottom 10, right 5 unless
					// changed), aligning row text with the button text.
					int top = comboSelector.getMargin().top;
					int left = comboSelector.getMargin().left;
					int bottom = comboSelector.getMargin().bottom;
					int right = comboSelector.getMargin().right;
					label.setBorder(new EmptyBorder(top, left, bottom, right));
					
					label.setFontType(comboSelector.getFontType());

					return label;
				}
			};
		}
		
		private PropertyChangeListener createListModelListener()
		{
			return new PropertyChangeListener()
			{
				public void propertyChange(PropertyChangeEvent evt)
				{
					// Reads the model from the button rather than from the event; the two match
					// after setListModel.
					list.setModel(comboSelector.getListModel());
				}
			};
		}

		private PropertyChangeListener createComboSizeListener()
		{
			return new PropertyChangeListener()
			{
				public void propertyChange(PropertyChangeEvent evt)
				{
					// Sizes come from the button's font. Height starts at one line of text and is
					// raised only by a taller icon. Width is icon plus text, and text counts only
					// when a localizator is set.
					FontMetrics fontMetrics = getFontMetrics(comboSelector.getFont());
					
					int maxWidth = 0;
					int maxHeight = (fontMetrics.getMaxAscent() + fontMetrics.getMaxDescent());

					for (int i : MathUtil.count(list.getModel().getSize()))
					{
						E item = list.getModel().getElementAt(i);
					
						int width = 0;
						int height = 0;
						
						if (comboSelector.getIconizator() != null)
						{
							Icon icon = comboSelector.getIconizator().getIconFor(item);
							width += icon.getIconWidth();
							height += icon.getIconHeight();
						}
						
						if (comboSelector.getLocalizator() != null)
						{
							ILocalizedString str = comboSelector.getLocalizator().getTextFor(item);
							width += fontMetrics.stringWidth(str.getValue());
						}
						
						if (width > maxWidth)
						{
							maxWidth = width;
						}
						
						if (height > maxHeight)
						{
							maxHeight = height;
						}
					}
					
					// Without item icons, 10 pixels are added to the width.
					if (comboSelector.getIconizator() == null)
					{
						maxWidth += 10;
					}
					
					// Example: text 60 wide, no iconizator, line height 16 and insets of 10, 15,
					// 10, 5 give a width of 60 + 10 + 20 + 5 = 95 and a height of 16 + 20 + 5 =
					// 41.
					Insets insets = comboSelector.getInsets();
					maxWidth += insets.left + insets.right;
					maxHeight += insets.top + insets.bottom;
					
					maxWidth += 5;
					maxHeight += 5;
					
					// Fixed cell sizes make every row the same size as the widest and tallest
					// item.
					list.setFixedCellWidth(maxWidth);
					list.setFixedCellHeight(maxHeight);
					list.revalidate();
				}
			};
		}
		
		public void show()
		{
			// Centers the popup horizontally on the button: a 100 wide button and a 140 wide popup
			// give x = (100 - 140) / 2 = -20. UP puts the popup's bottom edge at the button's top,
			// and DOWN puts its top edge at the button's bottom.
			Dimension popupSize = getPreferredSize();

			switch (comboSelector.getDropDirection())
			{
				case UP:
					show(comboSelector, (comboSelector.getWidth() - popupSize.width) / 2, -popupSize.height);
					break;
					
				case DOWN:
					show(comboSelector, (comboSelector.getWidth() - popupSize.width) / 2, comboSelector.getHeight());
					break;
			}
		}

		public void hide()
		{
			// Only changes visibility; the popup and its list are kept for the next click.
			setVisible(false);
		}
	}
	
	//-----------------------------------------------------------------------//
	//																		 //
	//	Factories															 //
	//																		 //
	//-----------------------------------------------------------------------//
	
	public static <E> ListModel<E> createEmptyListModel()
	{
		// Default model with no items; getElementAt throws for any index.
		return new AbstractListModel<E>()
		{
			public int getSize()
			{
				return 0;
			}
			
			public E getElementAt(int index)
			{
				throw new UnsupportedOperationException();
			}
		};
	}
	
	public static <E> IComboBoxLocalizator<E> createDefaultLocalizator()
	{
		return new IComboBoxLocalizator<E>()
		{
			public ILocalizedString getTextFor(E item)
			{
				// Calls toString on the item, so it needs a non-null item. Because the constructor
				// installs this localizator, setSelectedItem(null) on a fresh button throws.
				return new LocalizedStringConstant(item.toString());
			}
		};
	}
	
	//-----------------------------------------------------------------------//
	//																		 //
	//	Other																 //
	//																		 //
	//-----------------------------------------------------------------------//
	
	protected Dimension getButtonSize()
	{
		// Reports the preferred size, which follows the text, icon, font and margin set through
		// this class.
		return getPreferredSize();
	}
}
