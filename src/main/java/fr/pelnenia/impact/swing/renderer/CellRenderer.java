package fr.pelnenia.impact.swing.renderer;

import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.core.utils.validator.IValidityStateSupport;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IFontFactory;
import fr.pelnenia.impact.core.utils.renderer.ADefaultSliderCellRenderer;
import fr.pelnenia.impact.core.utils.tools.SwingTools;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized.LocalizedStringEmpty;

import java.awt.Color;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.JPanel;

/**
 * Renderer for a cell (for list & combo).
 */
public class CellRenderer<T> extends ADefaultSliderCellRenderer<T> implements IValidityStateSupport {

	private static Color SELECTED_AND_VALID_BACKGROUND_COLOR = UiColorFactory.PAINT_ROW_SELECTED;
	private static Color SELECTED_AND_NOT_VALID_BACKGROUND_COLOR = UiColorFactory.General.Validation.Invalid.BACKGROUND_NOT_VALID;
	private Container parent;
	/**
	 * Label
	 */
	private ImpactLabel label;
	/**
	 * Main panel
	 */
	private JPanel panel;
	/**
	 * Gap for the left label
	 */
	private final int gap;

	private IValidityStateSupport.EnumValidityState validity = IValidityStateSupport.EnumValidityState.UNKNOWN;

	/**
	 * Construct an instance
	 * 
	 * @param gap the gap for the left label
	 */
	public CellRenderer(int gap) {
		// Save the gap
		this.gap = gap;
		// Creates the components
		initComponents();
	}


	/**
	 * The parent's enabled state and background decide the unselected colours. It may stay null.
	 */
	public void setParent(Container parent) {
		this.parent = parent;
	}
	/**
	 * Create the component.
	 */
	private void initComponents() {
		// Not opaque
		setOpaque(false);
		// Create layout
		GridBagLayout gridBagLayout = new GridBagLayout();
		// The 2-pixel insets leave a margin around the inner panel, where the cell background
		// shows round the selection colour.
		gridBagLayout.columnWidths = new int[] { 35, 0 };
		gridBagLayout.rowHeights = new int[] { 35, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
		// Set the layout
		setLayout(gridBagLayout);
		// Layout constraints for the panel
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.insets = new Insets(2, 2, 2, 2);
		gbc_panel.gridx = 0;
		gbc_panel.gridy = 0;
		// Add the panel
		add(getPanel(), gbc_panel);
		// Initial background color
		setBackground(getUnselectedBackgroundColor());
	}

	/**
	 * Get the main panel.
	 * 
	 * @return the main panel
	 */
	private JPanel getPanel() {
		if (panel == null) {
			// Create a non-opaque panel
			panel = UiPanelFactoryUtils.createNonOpaquePanel();
			// Create the layout
			GridBagLayout gbl_panel = new GridBagLayout();
			gbl_panel.columnWidths = new int[] { 50, 0 };
			gbl_panel.rowHeights = new int[] { 10, 0 };
			gbl_panel.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
			gbl_panel.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
			// Set the layout
			panel.setLayout(gbl_panel);
			// Specify constraints for the label
			GridBagConstraints gbc_label = new GridBagConstraints();
			gbc_label.fill = GridBagConstraints.HORIZONTAL;
			// The left inset is the gap passed to the constructor, which indents the label text.
			gbc_label.insets = new Insets(0, gap, 0, 0);
			gbc_label.gridx = 0;
			gbc_label.gridy = 0;
			// Add the label
			panel.add(getLabel(), gbc_label);
		}
		// Return the panel
		return panel;
	}

	/**
	 * Get the label.
	 * 
	 * @return the label
	 */
	public ImpactLabel getLabel() {
		if (label == null) {
			// Create a new Label
			label = UiLabelFactory.createLabelLibelleAccueil(LocalizedStringEmpty.INSTANCE);
			// Not opaque
			label.setOpaque(false);
		}
		// Return the label
		return label;
	}

	/**
	 * Order matters: a null value is drawn as disabled first, then invalid wins over the parent's
	 * state. An enabled parent with no background falls back to the valid colour.
	 */
	protected Color getUnselectedBackgroundColor(T value, boolean isValid, boolean parentEnabled, Color parentBgColor) {
		final Color bgColor;
		if (value == null) {
			bgColor = UiColorFactory.General.TextField.BACKGROUND_DISABLE;
		} else if (isValid == false) {
			bgColor = SELECTED_AND_NOT_VALID_BACKGROUND_COLOR;
		} else if (parentEnabled) {
			bgColor = parentBgColor == null ? UiColorFactory.General.Validation.Valid.BACKGROUND_VALID : parentBgColor;
		} else {
			bgColor = UiColorFactory.General.TextField.BACKGROUND_DISABLE;
		}
		return bgColor;
	}

	/**
	 * With a disabled parent, a white background gets light gray text and any other background
	 * gets black. Otherwise the text colour is picked by lightness for contrast.
	 */
	protected Color getUnselectedForegroundColor(T value, boolean isValid, Color bgColor, boolean parentEnabled, Color parentFgColor) {
		final Color fgColor;
		if (parentEnabled == false) {
			if (bgColor == UiColorFactory.IMPACT_WHITE) {
				fgColor = Color.LIGHT_GRAY;
			} else {
				fgColor = Color.BLACK;
			}
		} else {
			// Adapt the foreground color for good contrast
			fgColor = getAdaptedForegroundColor(bgColor);
		}
		return fgColor;
	}

	protected void update(JList<? extends T> list, T value, int index, boolean isSelected, boolean cellHasFocus) {
		// Validity only affects the closed combo cell (index -1); rows in the open popup list are
		// always treated as valid, even when the state is INVALID.
		boolean isValid = getEnumValidityState() != IValidityStateSupport.EnumValidityState.INVALID || index != -1;
		// With no parent set, the cell renders as if enabled, with no background from the parent.
		final boolean parentEnabled = parent == null || parent.isEnabled();
		final Color parentBgColor = parent == null ? null : parent.getBackground();
		final Color bgColor = getUnselectedBackgroundColor(value, isValid, parentEnabled, parentBgColor);
		final Color fgColor = getUnselectedForegroundColor(value, isValid, bgColor, parentEnabled, parentBgColor);

		// Goes through super because this class's own setBackground is a no-op; the override
		// blocks outside callers such as JList from changing the cell's colours.
		super.setBackground(bgColor);

		// A selected row ignores validity: it always gets the big font, white text and the opaque
		// selection panel. Unselected rows use the computed foreground and let the cell background
		// show through.
		if (isSelected == true) {
			getLabel().setFontType(IFontFactory.FontType.FONT_PARAMETRE_BIG);
			getLabel().setForeground(UiColorFactory.IMPACT_WHITE);
			getPanel().setBackground(SELECTED_AND_VALID_BACKGROUND_COLOR);
			getPanel().setOpaque(true);
		} else {
			getLabel().setFontType(IFontFactory.FontType.FONT_PARAMETRE);
			getLabel().setForeground(fgColor);
			getPanel().setOpaque(false);
		}

		if (value == null) {
			getLabel().setLocalizedString(getTextForNullValue());
		} else if (value instanceof String) {
			getLabel().setText((String) value);
		} else {
			getLabel().setLocalizedString(getTextForLabel(value));
		}
	}

	protected ILocalizedString getTextForNullValue() {
		return LocalizedStringEmpty.INSTANCE;
	}

	/**
	 * Intentionally empty and final, so list or combo code cannot override the colours set in
	 * update.
	 */
	@Override
	public final void setBackground(Color bg) {
	}

	/* (non-Javadoc)
	 * @see java.awt.Component#setForeground(java.awt.Color)
	 */
	@Override
	public final void setForeground(Color fg) {
	}

	/**
	 * Adapt the foreground color for a good constrast about background color.
	 * 
	 * @param bgColor the background color
	 * @return the adapted foreground color
	 */
	protected static Color getAdaptedForegroundColor(Color bgColor) {
		// The lightness is rounded and compared with 160: 159.6 rounds to 160 and gives black,
		// while 159.4 gives white.
		long lightness = Math.round(SwingTools.getLightness(bgColor));
		if (lightness >= 160) {
			return Color.BLACK;
		} else {
			return Color.WHITE;
		}
	}


	/**
	 * Get the text for the label
	 * 
	 * @param value the value
	 * @return the text
	 */
	protected ILocalizedString getTextForLabel(T value) {
		if (value instanceof ILocalizedString) {
			return (ILocalizedString) value;
		}
		// Values that are not ILocalizedString are looked up in the default bundle under the key
		// from LangUtils.getBundleKey.
		return new LocalizedString(ResourceService.getDefault().getBundle(), LangUtils.getBundleKey(value));
	}


	/**
	 * Returning false means mouse events in normal mode never select through this renderer.
	 */
	protected boolean checkNormalModeMouseEvent(MouseEvent e, Point hitPoint, Object value, int index) {
		// Never selectable
		return false;
	}

	public IValidityStateSupport.EnumValidityState getEnumValidityState() {
		return validity;
	}

	@Override
	public void setEnumValidityState(IValidityStateSupport.EnumValidityState enumValidityState) {
		// Setting the same state again is a no-op. The state is only stored here and is read on
		// the next update.
		if (validity == enumValidityState)
			return;
		this.validity = enumValidityState;
	}

}
