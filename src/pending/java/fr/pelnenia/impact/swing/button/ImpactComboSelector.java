/*
 * A button that works as a drop-down selector: it shows the current item with text, icon and
 * foreground color from pluggable localizator, iconizator and colorizator strategies, and on click
 * opens a popup list of the model's items above or below itself. Each setter stores its value on
 * the button, updates the button's look and fires a named property change. The popup listens for
 * these events to swap its list model and recompute a fixed cell size. The popup is built once,
 * while the constructor runs, and is then reused. Clicking a row writes that item back through
 * setSelectedItem and hides the popup.
 */
package fr.pelnenia.impact.swing.button;

import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.button.shape.DrawCache2Borders;
import fr.pelnenia.impact.core.swing.button.shape.DrawCache2BordersAdapter;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.theme.UiColorFactory.General.Button;
import fr.pelnenia.impact.core.utils.IFontFactory;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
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
import java.util.logging.Logger;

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

public class ImpactComboSelector<E> extends JShapedButton {

    // ATTRIBUTES

    private ComboSelectorPopup<E> popup;

    /**
     * Opens the shared popup on click, but only when the model holds at least two items, so a
     * model of zero or one item never opens it.
     */
    private final ActionListener actionListener;

    /**
     * Chosen once in the constructor from the drop direction and the lightness of the default
     * foreground, and put back by setIconizator(null).
     */
    private final Icon dropIcon;

    /**
     * Starts null; the constructor never sets it, so the button shows no item text until
     * setSelectedItem is called.
     */
    private E selectedItem;
    private ListModel<E> listModel;

    private DropDirection dropDirection;
    /**
     * When true, the button's own text is always set to the empty string by setSelectedItem and
     * setLocalizator, while popup rows still render text.
     */
    private boolean iconButton;

    /**
     * Defaults to a toString-based localizator. Set to null, the button text becomes empty, and
     * popup rows fall back to toString.
     */
    private IComboBoxLocalizator<E> localizator;
    private IComboBoxColorizator<E> colorizator;
    private IComboBoxIconizator<E> iconizator;

    // CONST

    public static final String PN_SELECTED_ITEM = "selectedItem";

    /**
     * Both popup listeners observe this event: one swaps the JList model and the other recomputes
     * the cell size from the new items.
     */
    public static final String PN_LIST_MODEL = "listModel";

    public static final String PN_LOCALIZATOR = "localizator";
    public static final String PN_COLORIZATOR = "colorizator";
    public static final String PN_ICONIZATOR = "iconizator";

    /**
     * Together with the list-model, localizator and iconizator names, these two events trigger the
     * popup's cell-size recomputation; selected-item and colorizator changes do not.
     */
    public static final String PN_FONT_TYPE = "fontType";
    public static final String PN_MARGIN = "margin";

    // TYPE

    public enum DropDirection {UP, DOWN}

    // CTOR

    public ImpactComboSelector() {
        // Empty model, drop direction UP, text mode.
        this(createEmptyListModel());
    }

    public ImpactComboSelector(DropDirection dropDirection) {
        this(createEmptyListModel(), dropDirection);
    }

    public ImpactComboSelector(DropDirection dropDirection, boolean iconButton) {
        this(createEmptyListModel(), dropDirection, iconButton);
    }

    public ImpactComboSelector(ListModel<E> listModel) {
        this(listModel, DropDirection.UP);
    }

    public ImpactComboSelector(ListModel<E> listModel, DropDirection dropDirection) {
        this(listModel, dropDirection, false);
    }

    /**
     * The field order matters: the model must be set before the popup is built at the listener
     * step, because the popup's JList is created from getListModel().
     */
    public ImpactComboSelector(ListModel<E> listModel, DropDirection dropDirection, boolean iconButton) {

        this.listModel = listModel;
        this.dropDirection = dropDirection;
        this.iconButton = iconButton;

        // Localizator, model and default graphics

        localizator = createDefaultLocalizator();

        // A lightness above 127 marks a light foreground, so the "_light" arrow images are used;
        // otherwise the "_dark" ones are.
        if (UiColorFactory.getLightness(getDefaultForeground()) > 127) {
            if (dropDirection == DropDirection.UP) {
                dropIcon = ResourceService.getDefault().getIconFor("upArrow_light.png", super.getImageAdviserListener());
            } else if (dropDirection == DropDirection.DOWN) {
                dropIcon = ResourceService.getDefault().getIconFor("downArrow_light.png", super.getImageAdviserListener());
            } else {
                // Only a null drop direction reaches this branch, so null is rejected with
                // UnsupportedOperationException; the dark branch below behaves the same.
                throw new UnsupportedOperationException();
            }
        } else {
            if (dropDirection == DropDirection.UP) {
                dropIcon = ResourceService.getDefault().getIconFor("upArrow_dark.png", super.getImageAdviserListener());
            } else if (dropDirection == DropDirection.DOWN) {
                dropIcon = ResourceService.getDefault().getIconFor("downArrow_dark.png", super.getImageAdviserListener());
            } else {
                throw new UnsupportedOperationException();
            }
        }

        setIcon(dropIcon);
        // Fires PN_MARGIN, but the popup does not exist yet, so no size listener sees it.
        setMargin(new Insets(12, 15, 13, 0));
        // LEADING text position puts the item text before the arrow icon; setIconizator switches
        // to TRAILING when item icons are used.
        setHorizontalTextPosition(SwingConstants.LEADING);
        setHorizontalAlignment(SwingConstants.LEADING);

        // Listener

        actionListener = createActionListener(this);
        addActionListener(actionListener);

        // Colors

        setForeground(getDefaultForeground());
        setBackground(getDefaultBackground());
    }

    private static <E> ActionListener createActionListener(final ImpactComboSelector<E> comboSelector) {
        // Resolved once, when the listener is created; getPopup caches the instance, so showPopup
        // and this listener open the same popup.
        final ComboSelectorPopup<E> popup = comboSelector.getPopup();
        return new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if (comboSelector.getListModel().getSize() > 1) {
                    popup.show();
                }
            }
        };
    }

    // INTERFACE

    public DrawCache2Borders getDrawing() {
        // Rings with inset 2, border width 1 and border offset 3. For a 100x40 button the clip is
        // a 96x36 rectangle at (2,2) with arc 2, border 1 is 98x38 at (1,1) with arc 2, and border
        // 2 covers the full 100x40 with arc 6.
        return new DrawCache2BordersAdapter(this) {

            /** Shape default Inset */
            protected final int inset = 2;

            /** Shape border width */
            protected int borderWidth = 1;

            /** Inner Border Offset */
            protected final int borderOffset = (inset + borderWidth);

            protected Paint createClipColor() {
                float[] dist = {0.33f, 1.0f};
                Color[] colors = {UiColorFactory.brightenize(Button.State.Validated.BACKGROUND_GRADIENT_1, 0.95),
                        UiColorFactory.darkenize(Button.State.Validated.BACKGROUND_GRADIENT_2, 0.8)};
                // Vertical gradient from y=1 to height-1. The first color holds until 33% of that
                // span and then blends into the darkened second color at the bottom.
                return new LinearGradientPaint(1, 1, 0, getHeight() - 1, dist, colors);
            }

            public Area createClipArea() {
                Shape p = new RoundRectangle2D.Double(inset, inset, (getWidth() - 2 * inset), (getHeight() - 2 * inset), 2 * borderWidth, 2 * borderWidth);

                return new Area(p);
            }

            public Area createBorderArea1() {
                Shape p = new RoundRectangle2D.Double(borderWidth, borderWidth, (getWidth() - 2 * borderWidth), (getHeight() - 2 * borderWidth), 2 * borderWidth, 2 * borderWidth);

                return new Area(p);
            }

            public Area createBorderArea2() {
                // Outermost ring; its larger arc (2 x borderOffset) keeps its corners rounder than
                // the inner shapes.
                Shape p = new RoundRectangle2D.Double(0, 0, (getWidth()), component.getHeight(), 2 * borderOffset, 2 * borderOffset);

                return new Area(p);
            }

            public Paint createDisabledClipColor() {
                float[] dist = {0.33f, 1.0f};
                // Same gradient geometry as the enabled clip, but with the fixed disabled
                // navigation-panel colors.
                Color[] colors = {UiColorFactory.PAINT1_NAVIGATION_PANEL_DISABLED, UiColorFactory.PAINT2_NAVIGATION_PANEL_DISABLED};
                return new LinearGradientPaint(1, 1, 0, getHeight() - 1, dist, colors);
            }

            public Paint createBorderColor1() {
                return UiColorFactory.BORDER1_BUTTON_CANCEL;
            }

            public Paint createBorderColor2() {
                return Button.State.Validated.BACKGROUND_GRADIENT_1;
            }
        };
    }

    // READ

    public Color getDefaultForeground() {
        return Button.State.Validated.FOREGROUND;
    }

    public Color getDefaultBackground() {
        return Button.State.Validated.BACKGROUND_NO_GRADIENT;
    }

    public Color getSelectedForeground() {
        return Button.State.Selected.FOREGROUND;
    }

    public Color getSelectedBackground() {
        return Button.State.Selected.BACKGROUND_NO_GRADIENT;
    }

    public DropDirection getDropDirection() {
        return dropDirection;
    }

    // EVENTS

    @Override
    public void setMargin(Insets margin) {
        // Read before the super call so the event carries the previous insets.
        Insets oldMargin = getMargin();
        super.setMargin(margin);
        firePropertyChange(PN_MARGIN, oldMargin, margin);
    }

    @Override
    public void setFontType(IFontFactory.FontType fontType) {
        IFontFactory.FontType oldFontType = getFontType();
        super.setFontType(fontType);
        // The popup listens for this event and resizes its cells for the new font.
        firePropertyChange(PN_FONT_TYPE, oldFontType, fontType);
    }

    @Override
    protected void updateFont() {
        super.updateFont();
        // Revalidates so the button's preferred size follows the new font in layout.
        revalidate();
    }

    // SETTER

    public void setSelectedItem(E item) {
        // Applies the item in three independent steps (text, icon, foreground) and then notifies
        // listeners. A null item with the default localizator throws NullPointerException from
        // toString.
        E oldItem = selectedItem;
        selectedItem = item;
        if ((getLocalizator() != null) && (!iconButton)) {
            setLocalizedString(getLocalizator().getTextFor(item));
        } else {
            setLocalizedString(LocalizedStringEmpty.INSTANCE);
        }
        // Without an iconizator the current icon, normally the drop arrow, is left unchanged.
        if (getIconizator() != null) {
            setIcon(getIconizator().getIconFor(item));
        }
        if (getColorizator() != null) {
            setForeground(getColorizator().getColorFor(item));
        } else {
            setForeground(getDefaultForeground());
        }
        // Component.firePropertyChange skips the event when the old and new values are equal and
        // non-null, so reselecting the same item notifies no one.
        firePropertyChange(PN_SELECTED_ITEM, oldItem, item);
    }

    // GETTER

    public E getSelectedItem() {
        return selectedItem;
    }

    // SETTER

    public void setListModel(ListModel<E> listModel) {
        ListModel<E> oldListModel = this.listModel;
        // The current selectedItem is kept even if it is absent from the new model.
        this.listModel = listModel;
        revalidate();
        firePropertyChange(PN_LIST_MODEL, oldListModel, listModel);
    }

    // GETTER

    public ListModel<E> getListModel() {
        return listModel;
    }

    // SETTER

    public void setLocalizator(IComboBoxLocalizator<E> localizator) {
        IComboBoxLocalizator<E> oldLocalizator = this.localizator;
        this.localizator = localizator;
        if ((localizator != null) && (!iconButton)) {
            // Refreshes the button text for the current item. With the default localizator and a
            // null selection this throws NullPointerException.
            setLocalizedString(localizator.getTextFor(getSelectedItem()));
        } else {
            setLocalizedString(LocalizedStringEmpty.INSTANCE);
        }
        revalidate();
        // Fires after revalidate; the popup recomputes its cell widths from the new texts.
        firePropertyChange(PN_LOCALIZATOR, oldLocalizator, localizator);
    }

    // GETTER

    public IComboBoxLocalizator<E> getLocalizator() {
        return localizator;
    }

    // SETTER

    public void setColorizator(IComboBoxColorizator<E> colorizator) {
        IComboBoxColorizator<E> oldColorizator = this.colorizator;
        this.colorizator = colorizator;
        if (colorizator != null) {
            // Recolors only the button; popup rows read the colorizator live each time they
            // render.
            setForeground(colorizator.getColorFor(getSelectedItem()));
        } else {
            setForeground(getDefaultForeground());
        }
        firePropertyChange(PN_COLORIZATOR, oldColorizator, colorizator);
        reset();
    }

    // GETTER

    public IComboBoxColorizator<E> getColorizator() {
        return colorizator;
    }

    // SETTER

    public void setIconizator(IComboBoxIconizator<E> iconizator) {
        IComboBoxIconizator<E> oldIconizator = this.iconizator;
        this.iconizator = iconizator;
        if (iconizator != null) {
            setIcon(iconizator.getIconFor(getSelectedItem()));
            // TRAILING puts the text after the item icon, the reverse of the arrow layout.
            setHorizontalTextPosition(SwingConstants.TRAILING);
        } else {
            setIcon(dropIcon);
            setHorizontalTextPosition(SwingConstants.LEADING);
        }
        firePropertyChange(PN_ICONIZATOR, oldIconizator, iconizator);

        reset();
    }

    // GETTER

    public IComboBoxIconizator<E> getIconizator() {
        return iconizator;
    }

    // ACTIONS

    public ComboSelectorPopup<E> getPopup() {
        // Lazy creation. The constructor triggers it, so the popup exists for the whole life of
        // the button.
        if (popup == null) {
            popup = new ComboSelectorPopup<>(this, getDefaultConsignUiPopup());
        }
        return popup;
    }

    /**
     * Overridable hook that supplies the popup's alignment and extra margins; it is read only
     * once, when the popup is built.
     */
    protected ConsignUiPopup getDefaultConsignUiPopup() {
        return ConsignUiPopup.buildDefault();
    }

    public void showPopup() {
        getPopup().show();
    }

    // VALUES

    public static class ConsignUiPopup {

        /**
         * Horizontal alignment given to each popup row label, as a SwingConstants value.
         */
        public int alignment;
        /**
         * Extra pixels added to the computed cell width after the button's insets; the cell height
         * gets marginY the same way.
         */
        public int marginX;
        public int marginY;

        public static ConsignUiPopup buildDefault() {
            ConsignUiPopup popup = new ConsignUiPopup();
            popup.alignment = SwingConstants.LEADING;
            popup.marginX = 5;
            popup.marginY = 5;
            return popup;
        }
    }

    // LOCAL CLASS

    private static class ComboSelectorPopup<E> extends JPopupMenu {

        // ATTRIBUTES

        private final ImpactComboSelector<E> comboSelector;
        /**
         * A single JList placed directly in the popup. It shares the combo's model until a
         * PN_LIST_MODEL event swaps it.
         */
        private final JList<E> list;
        private final PropertyChangeListener listModelListener;
        /**
         * One listener instance registered for five property names, so any of them recomputes the
         * fixed cell size.
         */
        private final PropertyChangeListener comboSizeListener;

        // CTOR

        public ComboSelectorPopup(ImpactComboSelector<E> comboSelector, ConsignUiPopup consign) {

            this.comboSelector = comboSelector;

            // Skin
            setBorder(new LineBorder(Color.BLACK, 1));

            // List
            list = createList(comboSelector, consign.alignment);
            // No sizes are set here. The fixed cell width and height stay at JList defaults until
            // a watched property changes.
            add(list);

            // List Model
            listModelListener = createListModelListener();
            comboSelector.addPropertyChangeListener(PN_LIST_MODEL, listModelListener);

            // Size
            comboSizeListener = createComboSizeListener(consign.marginX, consign.marginY);
            // Reads list.getModel(), so on a model change it relies on the list already holding
            // the new model.
            comboSelector.addPropertyChangeListener(PN_LIST_MODEL, comboSizeListener);
            comboSelector.addPropertyChangeListener(PN_LOCALIZATOR, comboSizeListener);
            comboSelector.addPropertyChangeListener(PN_ICONIZATOR, comboSizeListener);
            comboSelector.addPropertyChangeListener(PN_FONT_TYPE, comboSizeListener);
            comboSelector.addPropertyChangeListener(PN_MARGIN, comboSizeListener);
        }

        // HELPERS

        private static <E> JList<E> createList(ImpactComboSelector<E> comboSelector, int alignment) {
            // Colors come from the combo's fixed theme getters, not from its current foreground.
            JList<E> list = new JList<>(comboSelector.getListModel());
            list.setUI(createListUI(comboSelector));
            list.setBorder(null);
            list.setForeground(comboSelector.getDefaultForeground());
            list.setBackground(comboSelector.getDefaultBackground());
            list.setSelectionForeground(comboSelector.getSelectedForeground());
            list.setSelectionBackground(comboSelector.getSelectedBackground());
            list.setCellRenderer(createCellRenderer(comboSelector, alignment));
            return list;
        }

        /**
         * Replaces the standard mouse handling so the list selection tracks the hovered row as a
         * highlight rather than a chosen value.
         */
        private static <E> ListUI createListUI(final ImpactComboSelector<E> comboSelector) {
            return new BasicListUI() {

                @Override
                protected MouseInputListener createMouseInputListener() {
                    return new MouseInputHandler() {

                        @Override
                        public void mouseMoved(MouseEvent e) {
                            // Moving the pointer selects the row under it, which the renderer
                            // paints with the selection colors.
                            int index = locationToIndex(list, e.getPoint());
                            list.setSelectedIndex(index);
                        }

                        @Override
                        public void mouseExited(MouseEvent e) {
                            // Clears the highlight when the pointer leaves, so no row looks
                            // selected on the next open.
                            list.clearSelection();
                        }

                        @Override
                        public void mouseEntered(MouseEvent e) {
                            int index = locationToIndex(list, e.getPoint());
                            list.setSelectedIndex(index);
                        }

                        @Override
                        public void mouseClicked(MouseEvent e) {
                            int index = locationToIndex(list, e.getPoint());

                            // Logs the field name, the previous item, the clicked item and the
                            // current time in milliseconds before the change.
                            Logger.getLogger(getClass().getName()).info("FIELD " + UiFactory.getName(comboSelector) + " " + comboSelector.getSelectedItem() + " " + list.getModel().getElementAt(index) + " TIME " + System.currentTimeMillis());
                            // The only path from the popup back to the button; it updates text,
                            // icon and color and fires PN_SELECTED_ITEM.
                            comboSelector.setSelectedItem((E) list.getModel().getElementAt(index));

                            comboSelector.getPopup().hide();
                            // Clears the highlight left by the last hover so it does not reappear
                            // when the popup is next shown.
                            list.clearSelection();
                        }
                    };
                }
            };
        }

        private static <E> ListCellRenderer<E> createCellRenderer(final ImpactComboSelector<E> comboSelector, int alignment) {
            // One label is shared by every row, so each call resets all of its properties;
            // anything left unset would carry over from the previous row.
            final ImpactLabel label = new ImpactLabel();
            label.setHorizontalAlignment(alignment);
            label.setOpaque(true);
            return new ListCellRenderer<E>() {

                @Override
                public Component getListCellRendererComponent(JList<? extends E> list, E value, int index, boolean selected, boolean focused) {
                    // A colorizator overrides the selection foreground, while the background still
                    // follows selection.
                    if (comboSelector.getColorizator() != null) {
                        label.setForeground(comboSelector.getColorizator().getColorFor(value));
                    } else if (selected) {
                        label.setForeground(list.getSelectionForeground());
                    } else {
                        label.setForeground(list.getForeground());
                    }
                    if (selected) {
                        label.setBackground(list.getSelectionBackground());
                    } else {
                        label.setBackground(list.getBackground());
                    }
                    if (comboSelector.getLocalizator() != null) {
                        label.setLocalizedString(comboSelector.getLocalizator().getTextFor(value));
                    } else {
                        // Without a localizator the row shows toString, so a null value throws
                        // NullPointerException here.
                        label.setLocalizedString(new LocalizedStringConstant(value.toString()));
                    }
                    if (comboSelector.getIconizator() != null) {
                        label.setIcon(comboSelector.getIconizator().getIconFor(value));
                    } else {
                        // Cleared explicitly because the shared label would otherwise keep the
                        // last row's icon.
                        label.setIcon(null);
                    }

                    int top = comboSelector.getMargin().top;
                    int left = comboSelector.getMargin().left;
                    int bottom = comboSelector.getMargin().bottom;
                    int right = comboSelector.getMargin().right;

                    // Copies the combo's current margin so row text lines up with the button text.
                    label.setBorder(new EmptyBorder(top, left, bottom, right));

                    label.setFontType(comboSelector.getFontType());

                    return label;
                }
            };
        }

        private PropertyChangeListener createListModelListener() {
            return new PropertyChangeListener() {

                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    // Pulls the model from the combo instead of the event value; both hold the
                    // same new model.
                    list.setModel(comboSelector.getListModel());
                }
            };
        }

        private PropertyChangeListener createComboSizeListener(final int marginX, final int marginY) {
            return new PropertyChangeListener() {

                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    // Compute new size
                    FontMetrics fontMetrics = getFontMetrics(comboSelector.getFont());
                    int maxWidth = 0;
                    // Starting height is one line of text. Per-item height adds only the icon
                    // height, so text height is never added to it.
                    int maxHeight = fontMetrics.getMaxAscent() + fontMetrics.getMaxDescent();
                    // Visits each item index for the current model size; an empty model leaves
                    // maxWidth at 0.
                    for (int index : MathUtil.count(list.getModel().getSize())) {
                        E item = list.getModel().getElementAt(index);
                        int width = 0;
                        int height = 0;
                        if (comboSelector.getIconizator() != null) {
                            Icon icon = comboSelector.getIconizator().getIconFor(item);
                            width += icon.getIconWidth();
                            // Icon and text widths add, because the icon sits beside the text; the
                            // height takes the icon's alone.
                            height += icon.getIconHeight();
                        }
                        if (comboSelector.getLocalizator() != null) {
                            ILocalizedString text = comboSelector.getLocalizator().getTextFor(item);
                            // Without a localizator the text adds no width, even though rows then
                            // render toString.
                            width += fontMetrics.stringWidth(text.getValue());
                        }
                        if (width > maxWidth) {
                            maxWidth = width;
                        }
                        if (height > maxHeight) {
                            maxHeight = height;
                        }
                    }

                    // TODO : find another way to add cursor size
                    if (comboSelector.getIconizator() == null) {
                        // Reserves 10 pixels for the drop arrow, which is shown only when no
                        // iconizator is set.
                        maxWidth += 10;
                    }

                    // Apply the existing margin
                    Insets insets = comboSelector.getInsets();
                    // getInsets includes the combo's border and margin, so rows match the button's
                    // padding.
                    maxWidth += insets.left + insets.right;
                    maxHeight += insets.top + insets.bottom;

                    // Apply margin
                    maxWidth += marginX;
                    // Worked example: texts 40 and 60 wide, no iconizator, left and right insets
                    // 15 and 0, marginX 5 gives 60 + 10 + 15 + 0 + 5 = 90 pixels of width.
                    maxHeight += marginY;

                    // Set list size
                    list.setFixedCellWidth(maxWidth);
                    // Fixed sizes make every row the same size, so the popup's preferred size
                    // follows the item count.
                    list.setFixedCellHeight(maxHeight);

                    // Revalidates so the popup's preferred size, read by show, reflects the new
                    // cell size.
                    list.revalidate();
                }
            };
        }

        // HOOK

        public void show() {

            // Taken before showing, so it is the layout size of the list plus the popup border.
            Dimension popupSize = getPreferredSize();

            switch (comboSelector.getDropDirection()) {
                case UP:
                    // Centers horizontally on the combo: a 120-wide combo and a 90-wide popup give
                    // x = 15. A negative y of the full popup height places it directly above.
                    show(comboSelector, (comboSelector.getWidth() - popupSize.width) / 2, -popupSize.height);
                    break;
                case DOWN:
                    // Starts at the combo's bottom edge, directly below it.
                    show(comboSelector, (comboSelector.getWidth() - popupSize.width) / 2, comboSelector.getHeight());
                    break;
            }

        }

        public void hide() {
            // Only hides the popup; the list and its listeners stay in place for the next show.
            setVisible(false);
        }
    }

    // HELPERS

    public static <E> ListModel<E> createEmptyListModel() {
        return new AbstractListModel<E>() {

            @Override
            public int getSize() {
                // Always empty, so the action listener never opens the popup and the size loop
                // does no iterations.
                return 0;
            }

            @Override
            public E getElementAt(int index) {
                // Never reached by callers that respect getSize, since index 0 is already out of
                // range.
                throw new UnsupportedOperationException();
            }
        };
    }

    public static <E> IComboBoxLocalizator<E> createDefaultLocalizator() {
        return new IComboBoxLocalizator<E>() {

            @Override
            public ILocalizedString getTextFor(E item) {
                // Uses toString for text, so a null item throws NullPointerException.
                return new LocalizedStringConstant(item.toString());
            }
        };
    }
}
