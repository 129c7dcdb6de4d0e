/*
 * Holds the two numeric parameters that every chamfer variant shares, spacing and heel width, and
 * exposes them through setters guarded by the inherited change hooks. Subclasses add their own
 * fields and override buildState, getState, deepClone, deepEquals and getClassName, each one
 * building on the members declared here. The JAXB annotations bind fields directly and register
 * the two abstract subtypes.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.ChamferState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Parameters that represent general symmetric or asymmetric chamfers.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "chamfer", propOrder = { "spacing", "heelWidth" })
@XmlSeeAlso({ SymmetricChamfer.class, AsymmetricChamfer.class })
public abstract class Chamfer extends Pojo {
  protected double spacing;

  protected double heelWidth;

  // Property names passed to the change hooks; they match the field names and the propOrder
  // entries.
  static public final String PN_SPACING = "spacing";
  static public final String PN_HEELWIDTH = "heelWidth";

  public double getSpacing() {
    return spacing;
  }

  public void setSpacing(double value) {
    Object oldValue = this.spacing;
    Object newValue = value;
    // The field changes only when the before-hook returns true. For example, with spacing at 1.0,
    // setSpacing(2.5) passes ("spacing", 1.0, 2.5, null) boxed as Double; a false result leaves
    // 1.0 in place and skips the after-hook.
    if (doBeforeModelDataChange(PN_SPACING, oldValue, newValue, null)) {
      this.spacing = value;
      doAfterModelDataChange(PN_SPACING, oldValue, newValue, null);
    }
  }

  public double getHeelWidth() {
    return heelWidth;
  }

  public void setHeelWidth(double value) {
    Object oldValue = this.heelWidth;
    Object newValue = value;
    if (doBeforeModelDataChange(PN_HEELWIDTH, oldValue, newValue, null)) {
      this.heelWidth = value;
      doAfterModelDataChange(PN_HEELWIDTH, oldValue, newValue, null);
    }
  }

  @Override
  protected ChamferState buildState() {
    double spacingState = this.spacing;
    double heelWidthState = this.heelWidth;
    return new ChamferState(spacingState, heelWidthState);
  }

  @Override
  public ChamferState getState() {
    return (ChamferState)super.getState();
  }

  @Override
  public Chamfer deepClone() {
    return (Chamfer)super.deepClone();
  }

  @Override
  public boolean deepEquals(Object other) {
    if (other == this) return true;
    if (other == null || getClass() != other.getClass()) return false;
    boolean result = super.deepEquals(other);
    if (result) {
      Chamfer chamfer = (Chamfer)other;
      result = 
        spacing == chamfer.spacing
        && heelWidth == chamfer.heelWidth;
    }
    return result;
  }

  protected String getClassName() {
    return "Chamfer";
  }
}
