package fr.pelnenia.impact.swing.group;

import fr.pelnenia.impact.core.swing.group.IFocusEffect;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.label.ImpactUnitLabel;
import fr.pelnenia.impact.core.swing.textField.ImpactBorderFactory;
import fr.pelnenia.impact.core.swing.textField.ImpactTextArea;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.uimodel.EnumUnit;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.IResourceBundleKey;
import fr.m2m.resources.LocalizedString;

import javax.swing.SwingConstants;

/**
 * Une zone de texte accompagnée d'un libellé et d'une unité.
 */
public abstract class LabelTextAreaUnit extends ImpactTextArea implements ILabelComponentUnit, IFocusEffect
{
  /**
   * The label and the unit label are not added to any container here. The caller places them using
   * getLbl and getLblUnit.
   */
  private final ImpactLabel lbl;
  private final ImpactUnitLabel lblUnit;

  public LabelTextAreaUnit(final IResourceBundleKey key, EnumUnit... units)
  {
    // The key is resolved against the default resource bundle.
    this(new LocalizedString(ResourceService.getDefault().getBundle(), key), units);
  }

  /**
   * Permet de constuire le composant avec un texte.
   */
  public LabelTextAreaUnit(ILocalizedString lst, EnumUnit... units)
  {
    super();
    // b3 is the unfocused border, and setFocused switches it to b5.
    setBorder(ImpactBorderFactory.b3);
    // initialise la zone de texte
    UiFactory.initImpactTextArea(this);
    // le libellé
    lbl = UiLabelFactory.createLabelParametre(lst);
    // Trailing alignment keeps the label text against the field that follows it.
    lbl.setHorizontalAlignment(SwingConstants.TRAILING);

    // An empty units array gives a unit label with no unit.
    lblUnit = new ImpactUnitLabel(units);
    lblUnit.setHorizontalAlignment(SwingConstants.TRAILING);
  }

  @Override
  public ImpactLabel getLbl()
  {
    return lbl;
  }

  @Override
  public ImpactUnitLabel getLblUnit()
  {
    return lblUnit;
  }

  public void setUnit(EnumUnit unit)
  {
    lblUnit.setValue(unit);
  }

  public EnumUnit getUnit()
  {
    // The cast assumes only EnumUnit values are ever stored in the unit label.
    return (EnumUnit) lblUnit.getValue();
  }

  // Getter Setter
  /**
   * Setter de la cle du texte.
   *
   * @param lst la nouvelle valeur de la cle.
   */
  public void setLocalizedString(ILocalizedString lst)
  {
    // The key belongs to the label, not to the text area, so the label text changes while the area
    // content does not.
    lbl.setLocalizedString(lst);
  }

  public ILocalizedString getLocalizedString()
  {
    return lbl.getLocalizedString();
  }

  /**
   * Setter du nom du libelle.
   * @param name la nouvelle valeur du nom.
   */
  public void setLabelName(String name)
  {
    lbl.setName(name);
  }

  /**
   * Getter du nom du libelle.
   * @return la valeur du nom.
   */
  public String getLabelName()
  {
    return lbl.getName();
  }

  @Override
  public void setVisible(boolean visible)
  {
    // Hiding the area also hides its label and unit, so that no orphaned labels stay on screen.
    super.setVisible(visible);
    getLbl().setVisible(visible);
    getLblUnit().setVisible(visible);
  }

  @Override
  public void setFocused(boolean bl)
  {
    // Only the border changes. The focus itself is not requested.
    setBorder(bl ? ImpactBorderFactory.b5 : ImpactBorderFactory.b3);
  }
}
