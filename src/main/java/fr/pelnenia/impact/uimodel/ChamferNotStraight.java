/*
 * Abstract middle layer for the symmetric chamfers that carry an extra value s; it registers
 * ChamferV, ChamferDoubleV, ChamferU, ChamferDoubleU and ChamferX for JAXB. It contributes a
 * guarded setter for s, a ChamferNotStraightState holding spacing, heel width and s, and an
 * equality check on s that ChamferDoubleU and ChamferDoubleV reach through their super.deepEquals
 * calls.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.ChamferNotStraightState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "chamferNotStraight", propOrder = { "s" })
@XmlSeeAlso({ ChamferV.class, ChamferDoubleV.class, ChamferU.class, ChamferDoubleU.class, ChamferX.class })
public abstract class ChamferNotStraight extends SymmetricChamfer {
  protected double s;

  static public final String PN_S = "s";

  public double getS() {
    return s;
  }

  public void setS(double value) {
    Object oldValue = this.s;
    Object newValue = value;
    // s changes only when the before-hook returns true; otherwise neither the field nor the
    // after-hook is touched.
    if (doBeforeModelDataChange(PN_S, oldValue, newValue, null)) {
      this.s = value;
      doAfterModelDataChange(PN_S, oldValue, newValue, null);
    }
  }

  @Override
  protected ChamferNotStraightState buildState() {
    double sState = this.s;
    double spacingState = this.spacing;
    double heelWidthState = this.heelWidth;
    return new ChamferNotStraightState(spacingState, heelWidthState, sState);
  }

  @Override
  public ChamferNotStraightState getState() {
    return (ChamferNotStraightState)super.getState();
  }

  @Override
  public ChamferNotStraight deepClone() {
    return (ChamferNotStraight)super.deepClone();
  }

  @Override
  public boolean deepEquals(Object other) {
    if (other == this) return true;
    // The class test uses the runtime class, so two different subclasses never get as far as
    // comparing s.
    if (other == null || getClass() != other.getClass()) return false;
    boolean result = super.deepEquals(other);
    if (result) {
      ChamferNotStraight chamferNotStraight = (ChamferNotStraight)other;
      result = 
        s == chamferNotStraight.s;
    }
    return result;
  }

  @Override
  protected String getClassName() {
    return "ChamferNotStraight";
  }
}
