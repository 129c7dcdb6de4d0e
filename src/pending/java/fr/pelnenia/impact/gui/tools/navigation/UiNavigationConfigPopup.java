/*
 * Adds a gain section to the navigation configuration popup, on top of the panel that the base
 * popup builds. getPanel takes the base panel and places the gain panel in its row 2. The gain
 * panel is built once from lazily created getters: a separator, a gain management label with a
 * checkbox, and an analog and a digital gain row, each with a double text field and a decibel unit
 * label. The gainEnabled value switches both gain fields on or off and is announced to listeners
 * under PN_GAIN_ENABLED.
 */
package fr.pelnenia.impact.gui.tools.navigation;

import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.label.ImpactUnitLabel;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.m2m.resources.LocalizedString;

import java.awt.Color;
import java.awt.GridBagConstraints;

import javax.swing.JCheckBox;

public class UiNavigationConfigPopup extends UiPrfConfigBasePopup {
	
	/**
	 * Property name of the change event fired by setGainEnabled, so listeners can subscribe to
	 * gain toggles by this name.
	 */
	public final static String PN_GAIN_ENABLED = "gainEnabled";
	
	private ImpactMatrixPanel gainPanel;
	// 1st Line
	private ImpactLabel lblGainManagement;
	private JCheckBox splitGainAlgoCheckbox;
	// 2nd Line
	private ImpactLabel lblGainAna;
	private NumberImpactTextField<Double> ftfGainAna;
	private ImpactLabel lblGainAnaUnit;
	// 3rd Line
	private ImpactLabel lblGainDigit;
	private NumberImpactTextField<Double> ftfGainDigit;
	private ImpactLabel lblGainDigitUnit;
	
	/**
	 * Holds one of three states: null until first set, and null again if set so, in which case the
	 * gain fields are left as they are.
	 */
	private Boolean gainEnabled;
	/**
	 * Create the navigation configuration popup, with its gain settings.
	 */
	public UiNavigationConfigPopup() {
		//Popup title
		super(LocalizedResources.Specific.Navigation.TTL_NAVIGATION_POPUP, 600);
	}
	
	/**
	 * Built once on first call, so later calls return the same panel with its components already
	 * placed, and each getter below supplies a single shared instance.
	 */
	public ImpactMatrixPanel getGainPanel() {
		if(gainPanel == null) {
			gainPanel = new ImpactMatrixPanel();
			

			// Seven rows are declared while only four are filled: separator, gain management,
			// analog gain and digital gain.
			int rows[] = new int[]{0, 0, 0, 0, 0, 0, 0};
			gainPanel.setDefaultInsets(defaultInsets);
			gainPanel.setLayout(true, getDefaultColumns(), rows);
			
			// curRow goes up by one after each line, so the separator lands in row 0, gain
			// management in row 1, analog gain in row 2 and digital gain in row 3.
			int curRow = 0;
			// The separator spans ten columns across the whole panel width.
			gainPanel.addComponent(getSeparator(0), 0, curRow, 10, 1, GridBagConstraints.CENTER);
			curRow++;
			// Each row label starts at column 1, spans three columns and is anchored east, so its
			// text sits right next to the control in column 4.
			gainPanel.addComponent(getLblGainManagement(), 1, curRow, 3, 1, GridBagConstraints.EAST);
			gainPanel.addComponent(getSplitGainAlgoCheckbox(), 4, curRow, 2, 1, GridBagConstraints.CENTER);
			curRow++;
			gainPanel.addComponent(getLblGainAna(), 1, curRow, 3, 1, GridBagConstraints.EAST);
			// Field and unit use the short form of addComponent, taking one cell each, in columns
			// 4 and 5.
			gainPanel.addComponent(getFtfGainAna(), 4, curRow);
			gainPanel.addComponent(getLblGainAnaUnit(), 5, curRow);
			
			curRow++;
			gainPanel.addComponent(getLblGainDigit(), 1, curRow, 3, 1, GridBagConstraints.EAST);
			gainPanel.addComponent(getFtfGainDigit(), 4, curRow);
			gainPanel.addComponent(getLblGainDigitUnit(), 5, curRow);
		}
		return gainPanel;
	}
	
	@Override
	protected ImpactMatrixPanel getPanel() {
		ImpactMatrixPanel panel = super.getPanel();
		
		// The gain panel goes into row 2 of the base popup panel.
		panel.addComponent(getGainPanel(), 0, 2);
		
		return panel;
	}
	
	public ImpactLabel getLblGainManagement() {
		if(lblGainManagement == null) {
			// Text comes from the default resource bundle; trailing alignment keeps it flush
			// against the checkbox column on its right.
			lblGainManagement = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Navigation.LBL_GAIN_MANAGEMENT));
			lblGainManagement.setHorizontalAlignment(ImpactLabel.TRAILING);
		}
		return lblGainManagement;
	}
	
	public JCheckBox getSplitGainAlgoCheckbox() {
		if(splitGainAlgoCheckbox == null) {
			splitGainAlgoCheckbox = UiFactory.createCheckBox(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.LBL_AUTO));
			splitGainAlgoCheckbox.setForeground(Color.BLACK);
		}
		return splitGainAlgoCheckbox;
	}
	
	public ImpactLabel getLblGainAna() {
		if(lblGainAna == null) {
			lblGainAna = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Navigation.LBL_GAIN_ANALOG));
			lblGainAna.setHorizontalAlignment(ImpactLabel.TRAILING);
		}
		return lblGainAna;
	}
	
	public NumberImpactTextField<Double> getFtfGainAna() {
		if(ftfGainAna == null) {
			// Its enabled state is driven by setGainEnabled, which only changes it for a non-null
			// value.
			ftfGainAna = UiFactory.createDoubleTextField();
		}
		return ftfGainAna;
	}
	
	public ImpactLabel getLblGainAnaUnit() {
		if(lblGainAnaUnit == null) {
			// Each gain row gets its own decibel label instance, because a Swing component can
			// belong to only one parent container.
			lblGainAnaUnit = new ImpactUnitLabel(EnumUnit.DECIBEL);
		}
		return lblGainAnaUnit;
	}
	
	public ImpactLabel getLblGainDigit() {
		if(lblGainDigit == null) {
			lblGainDigit = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Navigation.LBL_GAIN_DIGITAL));
			lblGainDigit.setHorizontalAlignment(ImpactLabel.TRAILING);
		}
		return lblGainDigit;
	}
	
	public NumberImpactTextField<Double> getFtfGainDigit() {
		if(ftfGainDigit == null) {
			ftfGainDigit = UiFactory.createDoubleTextField();
		}
		return ftfGainDigit;
	}
	
	public ImpactLabel getLblGainDigitUnit() {
		if(lblGainDigitUnit == null) {
			lblGainDigitUnit = new ImpactUnitLabel(EnumUnit.DECIBEL);
		}
		return lblGainDigitUnit;
	}
	
	/**
	 * @return the gainEnabled
	 */
	public Boolean getGainEnabled() {
		// Returns null when the value was never set or was last set to null.
		return gainEnabled;
	}
	
	/**
	 * @param gainEnabled the gainEnabled to set
	 */
	public void setGainEnabled(Boolean gainEnabled) {
		// This compares Boolean references, not values.
		if(this.gainEnabled != gainEnabled) {
			// The previous value is saved before it is overwritten, so the fired event reports
			// both sides of the change, for example false then true.
			Boolean oldGainEnabled = this.gainEnabled;
			this.gainEnabled = gainEnabled;
			
			// A null value still fires the change event but leaves both gain fields in their
			// current enabled state.
			if(this.gainEnabled != null) {
				getFtfGainAna().setEnabled(gainEnabled);
				getFtfGainDigit().setEnabled(gainEnabled);
			}

			// Listeners receive PN_GAIN_ENABLED with the old and new values, either of which may
			// be null.
			firePropertyChange(PN_GAIN_ENABLED, oldGainEnabled, gainEnabled);
		}
	}
	
	
	
}
