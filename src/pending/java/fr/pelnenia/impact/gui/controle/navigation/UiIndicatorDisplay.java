/*
 * Abstract transparent tile that lays out the labels of one indicator in a ten-column, four-row
 * GridBagLayout: a salvo text with a lock icon, the detection mode, data type, gate and shot tags,
 * the value with its unit, the skew, and a main and a secondary name. Each label is created lazily
 * by its getter, so initIHM, the colour methods and outside callers all share the same instances.
 * The alarm flag and setModeEdition choose the gradient, opacity and label colours. setAlarm also
 * repaints the owning view's navigation panel.
 */
package fr.pelnenia.impact.gui.controle.navigation;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.effect.IEffectStandAlone;
import fr.pelnenia.impact.core.imaging.EnumGradientType;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.utils.IFontFactory.FontType;
import fr.pelnenia.impact.core.utils.gesture.IPressEventController;
import fr.pelnenia.impact.core.utils.gesture.IPressSupport;
import fr.pelnenia.impact.core.utils.gesture.PressEventController;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanel;
import priroVio.gui.lang.localized.LocalizedStringEmpty;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * UiIndicatorDisplay abstraction
 *
 */
public abstract class UiIndicatorDisplay extends APanel implements IPressSupport, IEffectStandAlone {

	/**
	 * Set only by setAlarm; setModeEdition(false) reads it to choose between the alarm look and
	 * the default look.
	 */
	private boolean alarm;

	/** lblValue */
	private JLabel lblValue;

	private boolean editionMode;

	/* parent */
	private final UiNavigationSwitcherViewBase parent;

	/**
	 * Press event controller
	 */
	private IPressEventController controller;

	/**
	 * lblSalvo
	 */
	private ImpactLabel lblSalvo;
	/**
	 * lblGate
	 */
	private ImpactLabel lblGate;
	/**
	 * lblShot
	 */
	private ImpactLabel lblShot;
	/**
	 * LblDataType
	 */
	private ImpactLabel lblDataType;

	/**
	 * lblUnit
	 */
	private ImpactLabel lblUnit;

	/**
	 * lblSkew
	 */
	private ImpactLabel lblSkew;

	/**
	 * iconLocked
	 */
	private ImpactLabel iconLocked;

	/**
	 * Detection mode
	 */
	private ImpactLabel lblDetectionMode;

	/**
	 * Main indicator name
	 */
	private ImpactLabel lblIndicatorMainName;

	/** Secondary indicator name */
	private ImpactLabel lblIndicatorSecName;

	/**
	 * Kept alongside the copy passed to super so getContext can return it.
	 */
	private final IGlobalContext context;

	/**
	 * Constructor's Class UiIndicatorDisplay
	 * @param context
	 * @param parent
	 */
	public UiIndicatorDisplay(final IGlobalContext context, final UiNavigationSwitcherViewBase parent) {
		super(context);
		this.context = context;
		this.parent = parent;
	}

	public IGlobalContext getContext() {
		return context;
	}

	/*============================================*/
	/* region : initialization */
	/*============================================*/

	@Override
	public void initIHM() {
		// Builds the grid. The label getters called here create each label on first use.
		initComponent();
	}

	private void initComponent() {
		this.setOpaque(false);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Minimum width is 10 + 8x20 + 10 = 180 px. Column 5 is the only one with weight, so it
		// takes all extra width. Rows add up to 5+15+25+15 = 60 px, and rows 0 and 2 share any
		// extra height equally.
		gridBagLayout.columnWidths = new int[]{10, 20, 20, 20, 20, 20, 20, 20, 20, 10};
		gridBagLayout.rowHeights = new int[]{5, 15, 25, 15};
		gridBagLayout.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0};
		gridBagLayout.rowWeights = new double[]{1.0, 0.0, 1.0, 0.0};
		this.setLayout(gridBagLayout);

		// Row 1, columns 0 to 2, anchored bottom-left: the salvo text followed directly by the
		// lock icon, with no gaps.
		JPanel panelCheckBoxLblSalvo =  new JPanel();
		panelCheckBoxLblSalvo.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		panelCheckBoxLblSalvo.add(getLblSalvo());
		panelCheckBoxLblSalvo.add(getIconLocked());
		panelCheckBoxLblSalvo.setOpaque(false);
		GridBagConstraints gbc_panelCheckBoxLblSalvo = new GridBagConstraints();
		gbc_panelCheckBoxLblSalvo.anchor = GridBagConstraints.SOUTHWEST;
		gbc_panelCheckBoxLblSalvo.gridx = 0;
		gbc_panelCheckBoxLblSalvo.gridy = 1;
		gbc_panelCheckBoxLblSalvo.gridwidth = 3;
		this.add(panelCheckBoxLblSalvo, gbc_panelCheckBoxLblSalvo);

		// Row 1, columns 3 to 9: the detection mode, data type, gate and shot tags, right-aligned
		// below a 3 px top padding.
		JPanel panelIndicatorName = new JPanel();
		panelIndicatorName.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		panelIndicatorName.add(getLblDetectionMode());
		panelIndicatorName.add(getLblDataType());
		panelIndicatorName.add(getLblGate());
		panelIndicatorName.add(getLblShot());
		panelIndicatorName.setOpaque(false);
		panelIndicatorName.setBorder(BorderFactory.createEmptyBorder(3, 0, 0, 0));
		GridBagConstraints gbc_panelIndocatorName = new GridBagConstraints();
		gbc_panelIndocatorName.anchor = GridBagConstraints.SOUTHEAST;
		gbc_panelIndocatorName.fill = GridBagConstraints.BOTH;
		gbc_panelIndocatorName.gridx = 3;
		gbc_panelIndocatorName.gridy = 1;
		gbc_panelIndocatorName.gridwidth = 7;
		this.add(panelIndicatorName, gbc_panelIndocatorName);


		// Row 2, columns 5 to 9: the value followed by its unit, anchored bottom-right so it lines
		// up with the main name on the same row.
		JPanel panelValue = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		panelValue.add(getLblValue());
		panelValue.add(getLblUnit());
		panelValue.setOpaque(false);

		GridBagConstraints gbc_lblValue = new GridBagConstraints();
		gbc_lblValue.anchor = GridBagConstraints.SOUTHEAST;
		gbc_lblValue.gridx = 5;
		gbc_lblValue.gridy = 2;
		gbc_lblValue.gridwidth = 5;
		this.add(panelValue, gbc_lblValue);

		// Row 3, under the value, aligned right across columns 5 to 9.
		GridBagConstraints gbc_lblSkew = new GridBagConstraints();
		gbc_lblSkew.anchor = GridBagConstraints.EAST;
		gbc_lblSkew.gridx = 5;
		gbc_lblSkew.gridy = 3;
		gbc_lblSkew.gridwidth = 5;
		this.add(getLblSkew(), gbc_lblSkew);

		// Row 2, columns 0 to 4. The label fills its cell, which lets the right alignment set in
		// its getter push the text against the value.
		GridBagConstraints gbc_lblIndicatorMainName = new GridBagConstraints();
		gbc_lblIndicatorMainName.anchor = GridBagConstraints.SOUTHEAST;
		gbc_lblIndicatorMainName.gridx = 0;
		gbc_lblIndicatorMainName.gridy = 2;
		gbc_lblIndicatorMainName.gridwidth = 5;
		gbc_lblIndicatorMainName.fill = GridBagConstraints.BOTH;
		this.add(getLblIndicatorMainName(), gbc_lblIndicatorMainName);


		// Row 3, under the main name, across the same five columns.
		GridBagConstraints gbc_lblIndicatorSecName = new GridBagConstraints();
		gbc_lblIndicatorSecName.anchor = GridBagConstraints.EAST;
		gbc_lblIndicatorSecName.gridx = 0;
		gbc_lblIndicatorSecName.gridy = 3;
		gbc_lblIndicatorSecName.gridwidth = 5;
		this.add(getLblIndicatorSecName(), gbc_lblIndicatorSecName);
	}
	/*============================================*/
	/* endregion : */
	/*============================================*/

	/*============================================*/
	/* region : properties */
	/*============================================*/

	public ImpactLabel getLblSalvo() {
		if (lblSalvo == null) {
			// Starts empty and grey. setValueColor later replaces the grey with the current state
			// colour.
			lblSalvo = UiLabelFactory.createClassicLabel(LocalizedStringEmpty.INSTANCE, FontType.FONT_INDICATOR_TYPE);
			lblSalvo.setForeground(Color.GRAY);
			lblSalvo.setBorder(BorderFactory.createEmptyBorder(4,0,0,0));
		}
		return lblSalvo;
	}

	public ImpactLabel getIconLocked() {
		if (iconLocked == null) {
			iconLocked = UiLabelFactory.createClassicLabel(LocalizedStringEmpty.INSTANCE, FontType.FONT_INDICATOR_TYPE);
			// Empty text with only the locked icon, taken from the resource service.
			iconLocked.setIcon(ResourceService.getDefault().getIconFor("locked.png", null));
		}
		return iconLocked;
	}

	public JLabel getLblGate() {

		if (lblGate == null) {
			lblGate = UiLabelFactory.createClassicLabel(LocalizedStringEmpty.INSTANCE, FontType.FONT_INDICATOR_TYPE);
			// Fixed text "G", not localized, until a caller sets another.
			lblGate.setText("G");
		}
		return lblGate;
	}

	public ImpactLabel getLblShot() {

		if (lblShot == null) {
			lblShot = UiLabelFactory.createClassicLabel(LocalizedStringEmpty.INSTANCE, FontType.FONT_INDICATOR_TYPE);
		}
		return lblShot;
	}

	public JLabel getLblValue() {
		if (lblValue == null) {
			// The only label built with createLabel and the value font; the others use
			// createClassicLabel.
			lblValue = UiLabelFactory.createLabel(LocalizedStringEmpty.INSTANCE, FontType.FONT_INDICATOR_VALUE);
		}
		return lblValue;
	}

	public ImpactLabel getLblDataType() {
		if (lblDataType == null) {
			lblDataType = UiLabelFactory.createClassicLabel(LocalizedStringEmpty.INSTANCE, FontType.FONT_INDICATOR_TYPE);
			// Placeholder text "Data" until a caller replaces it.
			lblDataType.setText("Data");
		}
		return lblDataType;
	}

	public ImpactLabel getLblIndicatorMainName() {
		if (lblIndicatorMainName == null) {
			lblIndicatorMainName = UiLabelFactory.createClassicLabel(LocalizedStringEmpty.INSTANCE, FontType.FONT_INDICATOR_MAIN_NAME);
			// Right alignment only takes effect because initComponent makes this label fill its
			// grid cell.
			lblIndicatorMainName.setHorizontalAlignment(ImpactLabel.RIGHT);
		}
		return lblIndicatorMainName;
	}

	public ImpactLabel getLblIndicatorSecName() {
		if (lblIndicatorSecName == null) {
			lblIndicatorSecName = UiLabelFactory.createClassicLabel(LocalizedStringEmpty.INSTANCE, FontType.FONT_INDICATOR_TYPE);
		}
		return lblIndicatorSecName;
	}

	public ImpactLabel getLblUnit() {
		if (lblUnit == null) {
			// Built by the unit label factory, with an 8 px top and 2 px left offset from the
			// value.
			lblUnit = UiLabelFactory.createLabelUnite(LocalizedStringEmpty.INSTANCE);
			lblUnit.setBorder(BorderFactory.createEmptyBorder(8, 2, 0, 0));
		}
		return lblUnit;
	}

	public ImpactLabel getLblSkew() {
		if (lblSkew == null) {
			lblSkew = UiLabelFactory.createClassicLabel(LocalizedStringEmpty.INSTANCE, FontType.FONT_INDICATOR_TYPE);
		}
		return lblSkew;
	}

	public ImpactLabel getLblDetectionMode() {
		if (this.lblDetectionMode == null) {
			this.lblDetectionMode = UiLabelFactory.createClassicLabel(LocalizedStringEmpty.INSTANCE, FontType.FONT_INDICATOR_TYPE);
		}
		return this.lblDetectionMode;
	}

	public final void setPressed(final boolean pressed) {
	}

	private void setIndicatorColor(Color color)
	{
	}

	/**
	 * Edition mode wins over alarm. Leaving edition mode restores the look that matches the alarm
	 * flag: for example, with alarm true, setModeEdition(false) gives white text on the ALARM
	 * gradient, not the default.
	 */
	public void setModeEdition(boolean edition) {
		this.editionMode = edition;
		if (edition) {
			this.setOpaque(true);
			this.setIndicatorColor(Color.WHITE);
			this.setValueColor(Color.WHITE);
			this.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY, 0));
			this.setGradientType(EnumGradientType.SELECTED_INDICATOR_PANEL);
		} else {
			this.setBorder(BorderFactory.createEmptyBorder());
			if (alarm) {
				this.setIndicatorColor(Color.WHITE);
				this.setValueColor(Color.WHITE);
				this.setOpaque(true);
				this.setGradientType(EnumGradientType.ALARM);
			} else {
				this.setOpaque(false);
				this.setIndicatorColor(Color.GRAY);
				this.setValueColor(Color.BLACK);
				this.setGradientType(EnumGradientType.DEFAULT);
			}
		}
	}

	/**
	 * Covers every text label; the lock icon label keeps its own colour. Calling the getters also
	 * creates any label that does not exist yet.
	 */
	private void setValueColor(Color color) {
		this.getLblSalvo().setForeground(color);
		this.getLblValue().setForeground(color);
		this.getLblUnit().setForeground(color);
		this.getLblSkew().setForeground(color);
		this.getLblIndicatorMainName().setForeground(color);
		this.getLblIndicatorSecName().setForeground(color);
		this.getLblShot().setForeground(color);
		this.getLblDataType().setForeground(color);
		this.getLblGate().setForeground(color);
		this.getLblDetectionMode().setForeground(color);
	}

	/*============================================*/
	/* endregion : */
	/*============================================*/

	/**
	 * The press event controller for the component
	 *
	 * @return the press event controller
	 */
	public IPressEventController getPressEventController() {
		// Created once and bound to this panel, which serves as the press support.
		if (this.controller == null) {
			this.controller = new PressEventController(this);
		}
		return this.controller;
	}

	/**
	 *
	 * @return true if displayed in acquisition mode
	 */
	public boolean isAcquisition() {
		// getClass().toString() returns "class " plus the fully qualified name, so any subclass
		// whose name contains "Acquisition" anywhere gives true; for example a class named
		// UiIndicatorDisplayAcquisition does.
		final String className = this.getClass().toString();
		return className.contains("Acquisition");
	}

	/**
	 * Applies the alarm look, or the default look when false, whatever the edition state, so
	 * calling it during edition replaces the edition gradient. The border is left as it is.
	 */
	public void setAlarm(boolean alarm) {
		this.alarm = alarm;
		if (alarm) {
			this.setIndicatorColor(Color.WHITE);
			this.setValueColor(Color.WHITE);
			this.setOpaque(true);
			this.setGradientType(EnumGradientType.ALARM);
		} else {
			this.setIndicatorColor(Color.GRAY);
			this.setValueColor(Color.BLACK);
			this.setOpaque(false);
			this.setGradientType(EnumGradientType.DEFAULT);
		}
		// parent is dereferenced here, so a tile built with a null parent fails on this call. The
		// repaint makes the colour change show in the containing navigation panel.
		parent.getPanelNavigation().repaint();
	}

	/**
	 * Returns the value of the feature 'alarm'.
	 *
	 * @return the value of the feature 'alarm' as a {@link boolean}.
	 */
	public boolean isAlarm() {
		return this.alarm;
	}

}
