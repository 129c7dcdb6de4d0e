/*
 * Extends the base preference popup with a gain section appended below the rows the base has
 * already laid out. fillGainPanel advances the shared row counter and places a separator, a bold
 * heading, rows for analog, digital and total gain in decibels, and an attenuator selector. Every
 * widget is created lazily by its getter, so the layout and outside callers share the same
 * instances. gainEnabled is a separate Boolean that toggles the analog field and is published as a
 * PN_GAIN_ENABLED property change.
 */
package priroVio.gui.popups.prf;

import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.labels.unit.UnitLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lightButton.LightButton;
import priroVio.gui.lightButton.LightButtonFactory;
import priroVio.gui.selectableButtons.ACVSelectableButton;
import priroVio.gui.textFields.CVNumberTextField;
import priroVio.gui.toggleButtons.CVBoolSelector;

import fr.pelnenia.impact.uimodel.EnumUnit;

import java.awt.GridBagConstraints;

public class UiNavigationConfigPopup extends UiPrfConfigBasePopup {

  /**
   * Property name fired by setGainEnabled; listeners registered for it receive the old and new
   * Boolean values.
   */
  public static final String PN_GAIN_ENABLED = "gainEnabled";
  private ACVLabel lblGainManagement;
  private ACVLabel lblGainAna;
  private LightButton gainLightButton;
  private ACVSelectableButton btnGainBulb;
  private CVNumberTextField<Double> ftfGainAna;
  private ACVLabel lblGainAnaUnit;
  private ACVLabel lblGainDigit;
  private CVNumberTextField<Double> ftfGainDigit;
  private ACVLabel lblGainDigitUnit;
  private ACVLabel lblGainTotal;
  private CVNumberTextField<Double> ftfGainTotal;
  private ACVLabel lblGainTotalUnit;
  private Boolean gainEnabled;
  private CVBoolSelector<Boolean> chkConvAttenuator;

  public UiNavigationConfigPopup() {
    super(LocalizedResources.Specific.Navigation.TTL_NAVIGATION_POPUP, 700);
    fillGainPanel();
  }

  /**
   * Starts from the row value the base constructor left and increments it before each use; with
   * row at 5 on entry, the separator goes to row 6, the heading to 7, the gain rows to 8 through
   * 10, and the attenuator to row 11.
   */
  public void fillGainPanel() {
    this.row++;
    getCentralPanel().addHSeparator(0, this.row, getDefaultColumns().length);
    this.row++;
    getCentralPanel().addComponent(getLblGainManagement(), 0, this.row, getDefaultColumns().length - 1, 1, GridBagConstraints.WEST);
    this.row++;
    getCentralPanel().addComponent(getLblGainAna(), 0, this.row, 1, 1, GridBagConstraints.WEST);
    // The analog field sits inside the light button, which spans columns 3 and 4, while the
    // digital and total fields occupy column 4 alone; unit labels go in column 5.
    getCentralPanel().addComponent(getGainLightButton(), 3, this.row, 2, 1, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL);
    getCentralPanel().addComponent(getLblGainAnaUnit(), 5, this.row, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);
    this.row++;
    getCentralPanel().addComponent(getLblGainDigit(), 0, this.row, 1, 1, GridBagConstraints.WEST);
    getCentralPanel().addComponent(getFtfGainDigit(), 4, this.row, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);
    getCentralPanel().addComponent(getLblGainDigitUnit(), 5, this.row, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);
    this.row++;
    getCentralPanel().addComponent(getLblGainTotal(), 0, this.row, 1, 1, GridBagConstraints.WEST);
    getCentralPanel().addComponent(getFtfGainTotal(), 4, this.row, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);
    getCentralPanel().addComponent(getLblGainTotalUnit(), 5, this.row, 1, 1, GridBagConstraints.EAST, GridBagConstraints.NONE);
    this.row++;
    // The selector's own label spans columns 0 to 2, and the selector itself sits right-aligned in
    // column 4.
    getCentralPanel().addComponent(getChkConvAttenuator().getLbl(), 0, this.row, 3, 1, GridBagConstraints.WEST);
    getCentralPanel().addComponent(getChkConvAttenuator(), 4, this.row, 1, 1, GridBagConstraints.EAST);
  }

  public ACVLabel getLblGainManagement() {
    if (this.lblGainManagement == null) {
      this.lblGainManagement = createLabelParameterBold(createLS(LocalizedResources.Specific.Navigation.LBL_GAIN_MANAGEMENT));
    }
    return this.lblGainManagement;
  }

  public ACVSelectableButton getBtnGainBulb() {
    if (this.btnGainBulb == null) {
      this.btnGainBulb = LightButtonFactory.getSingleton().createSelectableButton(IGui.ESize.SMALL);
    }
    return this.btnGainBulb;
  }

  public LightButton getGainLightButton() {
    if (this.gainLightButton == null) {
      // Combines the bulb button and the analog gain field into one light button aligned left;
      // calling it also creates both parts if they do not exist yet.
      this.gainLightButton = createLightButton(getBtnGainBulb(), getFtfGainAna(), IGui.EAlignment.LEFT);
    }
    return this.gainLightButton;
  }

  public ACVLabel getLblGainAna() {
    if (this.lblGainAna == null) {
      this.lblGainAna = createLabelParameter(createLS(LocalizedResources.Specific.Navigation.LBL_GAIN_ANALOG));
    }
    return this.lblGainAna;
  }

  public CVNumberTextField<Double> getFtfGainAna() {
    if (this.ftfGainAna == null) {
      this.ftfGainAna = createDoubleField();
    }
    return this.ftfGainAna;
  }

  public ACVLabel getLblGainAnaUnit() {
    if (this.lblGainAnaUnit == null) {
      this.lblGainAnaUnit = new UnitLabel(EnumUnit.DECIBEL);
    }
    return this.lblGainAnaUnit;
  }

  public ACVLabel getLblGainDigit() {
    if (this.lblGainDigit == null) {
      this.lblGainDigit = createLabelParameter(createLS(LocalizedResources.Specific.Navigation.LBL_GAIN_DIGITAL));
    }
    return this.lblGainDigit;
  }

  public CVNumberTextField<Double> getFtfGainDigit() {
    if (this.ftfGainDigit == null) {
      this.ftfGainDigit = createDoubleField();
      // The digital gain field is disabled when first built, unlike the analog and total fields.
      this.ftfGainDigit.setEnabled(false);
    }
    return this.ftfGainDigit;
  }

  public ACVLabel getLblGainDigitUnit() {
    if (this.lblGainDigitUnit == null) {
      this.lblGainDigitUnit = new UnitLabel(EnumUnit.DECIBEL);
    }
    return this.lblGainDigitUnit;
  }

  public ACVLabel getLblGainTotal() {
    if (this.lblGainTotal == null) {
      this.lblGainTotal = createLabelParameter(createLS(LocalizedResources.Specific.Navigation.LBL_GAIN_TOTAL));
    }
    return this.lblGainTotal;
  }

  public CVNumberTextField<Double> getFtfGainTotal() {
    if (this.ftfGainTotal == null) {
      this.ftfGainTotal = createDoubleField();
    }
    return this.ftfGainTotal;
  }

  public ACVLabel getLblGainTotalUnit() {
    if (this.lblGainTotalUnit == null) {
      this.lblGainTotalUnit = new UnitLabel(EnumUnit.DECIBEL);
    }
    return this.lblGainTotalUnit;
  }

  public Boolean getGainEnabled() {
    return this.gainEnabled;
  }

  public void setGainEnabled(final Boolean gainEnabled) {
    // Acts only when the argument differs from the stored reference. A null value is stored and
    // fired but leaves the analog field's enabled state unchanged; true or false enables or
    // disables that field.
    if (this.gainEnabled != gainEnabled) {
      final Boolean oldGainEnabled = this.gainEnabled;
      this.gainEnabled = gainEnabled;
      if (gainEnabled != null) {
        getFtfGainAna().setEnabled(gainEnabled.booleanValue());
      }
      firePropertyChange(PN_GAIN_ENABLED, oldGainEnabled, gainEnabled);
    }
  }

  public CVBoolSelector<Boolean> getChkConvAttenuator() {
    if (this.chkConvAttenuator == null) {
      // Two-value selector built from a bold label, passing Boolean.FALSE and then Boolean.TRUE as
      // its values.
      this.chkConvAttenuator = createCentralLeftSelector(createLabelParameterBold(createLS(LocalizedResources.Specific.Navigation.LBL_CONV_ATTENUATOR)), Boolean.FALSE, Boolean.TRUE);
    }
    return this.chkConvAttenuator;
  }

  /**
   * Exposes the selector's button group so callers can read or listen for the chosen Boolean.
   */
  public ICVButtonGroup<Boolean> getChkConvAttenuatorSelector() {
    return getChkConvAttenuator().getGroupButtons();
  }
}
