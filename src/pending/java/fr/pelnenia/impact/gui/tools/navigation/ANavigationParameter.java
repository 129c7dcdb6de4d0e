/*
 * Lays out a parameter row in a GridBagLayout: a bold label in row 0, the main component in row 1
 * and, when allowed, a unit label to its right. Subclasses supply the main component through
 * createMainComponent(), which getMainComponent() calls once and caches. The label and the unit
 * label are built lazily in the same way. The constructor builds the layout at once, so
 * createMainComponent() runs inside the superclass constructor, before any subclass constructor
 * body. Enabling and the enabled state go through the main component only.
 */
package fr.pelnenia.impact.gui.tools.navigation;

import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.label.ImpactLabelMulti;
import fr.pelnenia.impact.gui.tools.UnitStringUtilities;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanel;
import fr.pelnenia.impact.uimodel.EnumUnit;
import priroVio.gui.lang.localized.ILocalizedString;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;

/**
 * Panel showing a label above a main component, with an optional unit label beside it.
 * Subclasses provide the main component through createMainComponent().
 */
@SuppressWarnings("serial")
public abstract class ANavigationParameter<C extends JComponent> extends APanel {

	// Composants afficher sur le ANavigationParameter
	private ImpactLabel lblField;
	/**
	 * Built on first call to getMainComponent() and reused after that, including across layout
	 * rebuilds.
	 */
	private C mainComponent;
	private ImpactLabelMulti<EnumUnit> lblUnit;

	// item
	private ILocalizedString lst;
	/**
	 * When true, the label and field may span extra columns instead of one.
	 */
	private boolean large;
	/**
	 * Keeps the unit column in use when large is set; when large is false the unit label is added
	 * whatever this value is.
	 */
	private boolean unit;
	/**
	 * When true, the grid collapses to a single column with no margin or unit column.
	 */
	private boolean withoutMargin = false;
	
	public ANavigationParameter(ILocalizedString lst) {
		this(lst, false, true, false);
	}
	
	public ANavigationParameter(ILocalizedString lst, boolean withoutMargin) {
		this(lst, false, true, withoutMargin);
	}
	
	/**
	 * Flags are stored before initComponent() because the layout reads them while placing
	 * components.
	 */
	public ANavigationParameter(ILocalizedString lst, boolean large, boolean unit, boolean withoutMargin) {
		super();
		this.large = large;
		this.unit = unit;
		this.lst = lst;
		this.withoutMargin = withoutMargin;
		initComponent();
	}
	
	/**
	 * Rebuilds the layout with the cached components, so the same instances are added again with
	 * fresh constraints.
	 */
	@Override
	public void initIHM() {
		initComponent();
	}

	/**
	 * Only the main component changes; the panel's own enabled flag is left as it is, and
	 * isEnabled() reports the main component.
	 */
	@Override
	public void setEnabled(boolean b) {
		mainComponent.setEnabled(b);
	}
	
	public boolean isEnabled() {
		return mainComponent.isEnabled();
	}

	/**
	 * Create the layout and initialize the components addition
	 */
	private void initComponent() {
		setOpaque(false);
		GridBagLayout gridBagLayout = new GridBagLayout();
		if(withoutMargin) {
			// Single column 65 pixels wide, holding both the label and the field.
			gridBagLayout.columnWidths = new int[]{65};
			gridBagLayout.columnWeights = new double[]{0.0};
		}
		else {
			// Three columns: a 20 pixel margin, the 65 pixel field column and a 35 pixel unit
			// column.
			gridBagLayout.columnWidths = new int[]{20, 65, 35};
			gridBagLayout.columnWeights = new double[]{0.0, 0.0, 0.0};
		}
		// Rows: 20 pixels for the label, 40 for the field and a 3 pixel spacer.
		gridBagLayout.rowHeights = new int[]{20, 40, 3};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0};
		setLayout(gridBagLayout);

		// label field
		add(getLblField(), getLblFieldGridBagConstraints());

		// field
		GridBagConstraints gbc_field = new GridBagConstraints();
		gbc_field.anchor = GridBagConstraints.CENTER;
		gbc_field.fill = GridBagConstraints.HORIZONTAL;
		if(withoutMargin) {
			gbc_field.gridx = 0;
		}
		else {
			gbc_field.gridx = 1;
		}
		gbc_field.gridy = 1;
		// Example: large=true, unit=false with margin gives gridwidth 2, so the field covers
		// columns 1 and 2 where the unit would sit.
		if ((large == false) || unit == true) {
			gbc_field.gridwidth = 1;
		} else {
			if(withoutMargin)
				gbc_field.gridwidth = 1;
			else
				gbc_field.gridwidth = 2;
		}
		add(getMainComponent(), gbc_field);

		// label unit (not added for large fields without unit, nor without margin)
		if ((large == false) || unit == true) {
			// The unit label goes in column 2 only when that column exists, so it is never added
			// in the margin-less layout.
			if(!withoutMargin) {
				GridBagConstraints gbc_lblUnit = new GridBagConstraints();
				gbc_lblUnit.anchor = GridBagConstraints.CENTER;
				// A 5 pixel left inset keeps the unit text apart from the field.
				gbc_lblUnit.insets = new Insets(0, 5, 0, 0);
				gbc_lblUnit.gridx = 2;
				gbc_lblUnit.gridy = 1;
				add(getLblUnit(), gbc_lblUnit);
			}
		}
	}

	/**
	 * Get the label constraints to use in the gridbaglayout
	 * @return the constraints of the label field
	 */
	protected GridBagConstraints getLblFieldGridBagConstraints() {
		GridBagConstraints gbc_lbl = new GridBagConstraints();
		gbc_lbl.anchor = GridBagConstraints.CENTER;
		if(withoutMargin) {
			gbc_lbl.gridx = 0;
		}
		else {
			gbc_lbl.gridx = 1;
		}
		gbc_lbl.gridy = 0;
		// Example with margin: large with unit gives gridwidth 3 from column 1, and large without
		// unit gives 2, which covers the field and unit columns.
		if (large == false) {
			gbc_lbl.gridwidth = 1;
		} else {
			// add to have the good size on 'large' spannable label
			if(withoutMargin)
				gbc_lbl.gridwidth = 1;
			else if(unit)
				gbc_lbl.gridwidth = 3;
			else
				gbc_lbl.gridwidth = 2;
		}
		return gbc_lbl;
	}

	/*******************************
	 * Label field
	 *******************************/

	public ImpactLabel getLblField() {
		// Created once from the localized string given at construction; setLbl() later changes its
		// text on this same instance.
		if (lblField == null) {
			lblField = UiLabelFactory.createLabelParametreBold(this.lst);
		}
		return lblField;
	}

	/*******************************
	 * Main field
	 *******************************/

	protected abstract C createMainComponent();

	public C getMainComponent() {
		if (mainComponent == null) {
			mainComponent = createMainComponent();
		}
		return mainComponent;
	}

	/*******************************
	 * Label unit
	 *******************************/

	/**
	 * Lazily creates the unit label through createLblUnit()
	 * @return the unit label
	 */
	public ImpactLabelMulti<EnumUnit> getLblUnit() {
		if (lblUnit == null) {
			lblUnit = createLblUnit();
		}
		return lblUnit;
	}

	/**
	 * Registers ten units, each keyed by its enum value with its localized text; subclasses may
	 * override this to offer another set.
	 */
	protected ImpactLabelMulti<EnumUnit> createLblUnit() {
		ImpactLabelMulti<EnumUnit> labelMulti = UiLabelFactory.createLabelMulti(EnumUnit.class);
		labelMulti.addValue(EnumUnit.MICROSECONDS, UnitStringUtilities.createLocalizedUnit(EnumUnit.MICROSECONDS));
		labelMulti.addValue(EnumUnit.MILIMETER, UnitStringUtilities.createLocalizedUnit(EnumUnit.MILIMETER));
		labelMulti.addValue(EnumUnit.INCH, UnitStringUtilities.createLocalizedUnit(EnumUnit.INCH));
		labelMulti.addValue(EnumUnit.DECIBEL, UnitStringUtilities.createLocalizedUnit(EnumUnit.DECIBEL));
		labelMulti.addValue(EnumUnit.KILOHERZ, UnitStringUtilities.createLocalizedUnit(EnumUnit.KILOHERZ));
		labelMulti.addValue(EnumUnit.PERCENT, UnitStringUtilities.createLocalizedUnit(EnumUnit.PERCENT));
		labelMulti.addValue(EnumUnit.METER_PER_SECOND, UnitStringUtilities.createLocalizedUnit(EnumUnit.METER_PER_SECOND));
		labelMulti.addValue(EnumUnit.INCH_PER_MICROSECOND, UnitStringUtilities.createLocalizedUnit(EnumUnit.INCH_PER_MICROSECOND));
		labelMulti.addValue(EnumUnit.SECONDS, UnitStringUtilities.createLocalizedUnit(EnumUnit.SECONDS));
		labelMulti.addValue(EnumUnit.DEGREE, UnitStringUtilities.createLocalizedUnit(EnumUnit.DEGREE));
		return labelMulti;
	}

	/**
	 * Keeps the stored string in step with the displayed label, so a later rebuild shows the new
	 * text.
	 */
	public void setLbl(ILocalizedString lst) {
		this.lst = lst;
		getLblField().setLocalizedString(lst);
	}
	
	/**
	 * Calling this creates the unit label if it is absent, even in layouts where it is never
	 * added.
	 */
	public void setLabelForeground(Color color) {
		getLblField().setForeground(color);
		getLblUnit().setForeground(color);
	}
}
