/*
 * Shows a single-selection row of buttons in which only the first N of the created buttons are
 * visible, and N can change while the component is in use. The constructor builds every button
 * once and registers each in the group under its index. Changing the visible count fires a
 * property change, and a listener reacts by hiding the surplus buttons and reshaping the visible
 * ones. Selection changes are relayed from the group as this component's own "selectedItem" event.
 * When disabled, the component paints a cached translucent snapshot instead of its live children.
 */
package fr.pelnenia.impact.swing.panel;

import fr.pelnenia.impact.core.swing.button.ImpactButtonGroup;
import fr.pelnenia.impact.core.swing.button.SelectItemButton;
import fr.pelnenia.impact.core.swing.button.ShapeToggleButton;
import fr.pelnenia.impact.core.utils.tools.I18nSupport;
import fr.pelnenia.impact.swing.UiFactory;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConstant;

import java.awt.AlphaComposite;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;

/**
 * Ce composant permet de fixer le nombre de boutons "visibles" dans la totalité.<br/>
 * Soit en reconstruisant le composant, soit dynamiquement en cours d'utilisation.
 */
public class DynamicSelectOneButton extends JComponent implements I18nSupport {

	/**
	 * GridLayout gives every button the same width; FlowLayout lets each button keep its preferred
	 * width. The constructor chooses which one is used.
	 */
	private final LayoutManager layout;
	private final ImpactButtonGroup group;
	/**
	 * Cached snapshot drawn by paint while disabled; any method that changes what the buttons look
	 * like sets it to null so the next disabled paint rebuilds it.
	 */
	private BufferedImage disabledImage;
	private boolean disabled;
	private boolean useSmallMargins = false;


	/**
	 * How many buttons, counted from index 0, are shown; values above the number of buttons
	 * created simply show them all.
	 */
	private int nbVisibleButtons;

	public ImpactButtonGroup getGroup() {
		return group;
	}

	public int getNbVisibleButtons() {
		return nbVisibleButtons;
	}

	/**
	 * Only a real change fires "nbVisibleButtons"; the listener registered in the constructor
	 * reacts to that event by calling updateVisibility, so this method does not call it directly.
	 */
	public void setNbVisibleButtons(int nbVisibleButtons) {
		if (nbVisibleButtons != this.nbVisibleButtons) {
			int old = this.nbVisibleButtons;
			this.nbVisibleButtons = nbVisibleButtons;
			firePropertyChange("nbVisibleButtons", old, nbVisibleButtons); //$NON-NLS-1$
			disabledImage = null;
			repaint();
		}
	}

	/**
	 * Constructors that take no height use 47.
	 */
	public DynamicSelectOneButton(final int nbMax, final boolean useSmallMargins) {
		this(47, nbMax, false, useSmallMargins);
	}
	public DynamicSelectOneButton(final int nbMax) {
		this(47, nbMax, false, false);
	}
	public DynamicSelectOneButton(final int nbMax, final boolean forceWidthEqual, final boolean useSmallMargins) {
		this(47, nbMax, forceWidthEqual, useSmallMargins);
	}


	public DynamicSelectOneButton(final int nbMax, final int width, final boolean useSmallMargins) {
		this(47, nbMax, width, useSmallMargins);
	}
	public DynamicSelectOneButton(final int hauteur, final int nbMax, final boolean forceWidthEqual, final boolean useSmallMargins) {
		this(hauteur, nbMax, forceWidthEqual, -1, useSmallMargins);
	}
	public DynamicSelectOneButton(final int hauteur, final int nbMax, final int width, final boolean useSmallMargins) {
		this(hauteur, nbMax, true, width, useSmallMargins);
	}

	/**
	 * GridLayout is used only when equal widths are requested with no explicit width (width ==
	 * -1); any other case uses FlowLayout. For example, (47, 4, true, 60, true) gets FlowLayout
	 * and four 60x47 preferred sizes, while (47, 4, true, -1, false) gets a four-column
	 * GridLayout.
	 */
	private DynamicSelectOneButton(final int hauteur, final int nbMax, final boolean forceWidthEqual, final int width,  final boolean useSmallMargins) {
		this.useSmallMargins = useSmallMargins;
		this.nbVisibleButtons = nbMax;
		if (forceWidthEqual && width == -1) {
			layout = new GridLayout(1, nbMax, 1, 0);
		} else {
			layout = new FlowLayout(FlowLayout.LEFT, 1, 0);
		}
		setLayout(layout);
		group = UiFactory.createImpactButtonGroup(this);
		// Relays the group's selection change as this component's own event and drops the
		// snapshot, because the selected button now looks different.
		group.addPropertyChangeListener("selectedItem", new PropertyChangeListener() {
			public void propertyChange(final PropertyChangeEvent evt) {
				disabledImage = null;
				repaint();
				firePropertyChange("selectedItem", evt.getOldValue(), evt.getNewValue()); //$NON-NLS-1$
			}
		});
		for (int i=0; i<nbMax; ++i) {
			// Keys are the Integer indices 0 to nbMax-1, which is the form setButtonEnabled and
			// setSelectedItem expect when given these indices.
			final SelectItemButton si = new SelectItemButton(getLabel(i).getValue());
			if (useSmallMargins) {
				si.setMargin(new Insets(2, 5, 2, 5));
				// A fixed preferred size is applied only when small margins are used and a width
				// was given.
				if(forceWidthEqual && width > -1) {
					si.setPreferredSize(new Dimension(width, hauteur));
				}
			}
			si.setHauteur(hauteur);
			add(si);
			group.addButtonForKey(i, si);
		}
		// Shapes and visibility are set once here, because the listener that reacts to later count
		// changes is only added after this call.
		updateVisibility();
		addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(final PropertyChangeEvent evt) {
				if (evt.getPropertyName() == "nbVisibleButtons") { //$NON-NLS-1$
					updateVisibility();
				}
			}
		});
	}
	/**
	 * Returns the label set with setLabel for this index, or else the index itself as text, so
	 * button 2 shows "2" until a label is given.
	 */
	private ILocalizedString getLabel(final int numButton) {
		final ILocalizedString text = textMap.get(numButton);
		return text == null ? new LocalizedStringConstant(Integer.toString(numButton)) : text;
	}

	/**
	 * Keys with no registered button are silently ignored.
	 */
	public void setButtonEnabled(final Object key, final boolean enabled) {
		final ButtonModel buttonModel = getGroup().getButtonModelForKey(key);
		if (buttonModel != null) {
			buttonModel.setEnabled(enabled);
		}
	}

	@Override
	public final void paint(final Graphics g) {
		if (isDisabled()) {
			g.drawImage(getDisabledImage(), 0, 0, null);
		}
		else {
			super.paint(g);
		}
	}

	private BufferedImage getDisabledImage() {
		if (disabledImage == null) {
			buildDisabledImage();
		}
		return disabledImage;
	}

	/**
	 * Paints the normal children into an image the size of the component, using 0.7 alpha so the
	 * snapshot shows at 70% opacity over whatever lies behind it.
	 */
	private void buildDisabledImage() {
		disabledImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
		final Graphics2D g2d = disabledImage.createGraphics();
		g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.7f));
		super.paint(g2d);
		g2d.dispose();
	}

	/**
	 * The snapshot is not cleared here; it is built on the first disabled paint if none is cached.
	 */
	public void setDisabled(final boolean disabled) {
		this.disabled = disabled;
		repaint();
	}

	public boolean isDisabled() {
		return disabled;
	}


	/**
	 * Walks the buttons in the order the group enumerates them. With 3 visible out of 5: index 0
	 * gets DEBUT, index 1 INTERMEDIARE, index 2 FIN, and indices 3 and 4 are hidden. With 1
	 * visible, index 0 alone gets COMPLET. With 0, every button is hidden.
	 */
	private void updateVisibility() {
		int i = 0;
		final Enumeration<AbstractButton> enumeration = group.getButtonGroup().getElements();
		while(enumeration.hasMoreElements()) {
			final SelectItemButton ab = (SelectItemButton) enumeration.nextElement();
			if (i < nbVisibleButtons) {
				ab.setVisible(true);
				if(i == 0) {
					if (i < nbVisibleButtons - 1) {
						ab.setType(ShapeToggleButton.EnumTypeButton.DEBUT);
					} else {
						ab.setType(ShapeToggleButton.EnumTypeButton.COMPLET);
					}
				} else {
					if (i < nbVisibleButtons - 1) {
						ab.setType(ShapeToggleButton.EnumTypeButton.INTERMEDIARE);
					} else {
						ab.setType(ShapeToggleButton.EnumTypeButton.FIN);
					}
				}
			} else {
				ab.setVisible(false);
			}
			++i;
		}
		// Revalidation is needed so the layout stops reserving space for the hidden buttons.
		revalidate();
		disabledImage = null;
	}
	/**
	 * Rereads each button's localized text, so labels follow a language change without being set
	 * again.
	 */
	public void updateI18n() {
		final int nbButtons = group.getButtonGroup().getButtonCount();
		for (int numButton = 0; numButton < nbButtons; ++numButton) {
			group.getButtonAtIndex(numButton).setText(getLabel(numButton).getValue());
		}
	}
	private final Map<Integer, ILocalizedString> textMap = new HashMap<Integer, ILocalizedString>();
	/**
	 * The label is stored in textMap so that updateI18n can refresh it later. The index must
	 * address an existing button.
	 */
	public void setLabel(final ILocalizedString label, final int index) {
		textMap.put(index, label);
		final SelectItemButton button = (SelectItemButton) group.getButtonAtIndex(index);
		button.setText(label.getValue());
		// Very short labels get 10-pixel side margins so the button is not too narrow; for
		// example, "OK" gets them. Longer labels get 5-pixel margins only in small-margin mode,
		// and otherwise keep their current margin.
		if(label.getValue().length() < 3) {
			button.setMargin(new Insets(2, 10, 2, 10));
		} else if(useSmallMargins) {
			button.setMargin(new Insets(2, 5, 2, 5));
		}
		disabledImage = null;
		repaint();
	}

	public SelectItemButton getButtonAt(final int index) {
		return (SelectItemButton) group.getButtonAtIndex(index);
	}
	/**
	 * Selection is done by the group using the same keys as addButtonForKey; the resulting change
	 * reaches listeners through the relay set up in the constructor.
	 */
	public void setSelectedItem(final Object key) {
		getSelectedItem();
		group.setSelectedItem(key);
	}
	public Object getSelectedItem() {
		return group.getSelectedItem();
	}
}
