/*
 * Models a symmetric, not-straight chamfer that adds angle1, angle2 and h2 to the inherited s,
 * spacing and heel width. Setters go through the before and after change hooks and store a value
 * only if the before-hook approves. buildState copies all six values into a ChamferDoubleVState,
 * and deepEquals first requires the exact same class and equal inherited fields, then compares the
 * three local ones.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.ChamferDoubleVState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "chamferDoubleV", propOrder = { "angle1", "angle2", "h2" })
public class ChamferDoubleV extends ChamferNotStraight {
  protected double angle1;

  protected double angle2;

  protected double h2;

  static public final String PN_ANGLE1 = "angle1";
  static public final String PN_ANGLE2 = "angle2";
  static public final String PN_H2 = "h2";

  public double getAngle1() {
    return angle1;
  }

  public void setAngle1(double value) {
    Object oldValue = this.angle1;
    Object newValue = value;
    // If the hook returns false, both the assignment and the after-hook are skipped.
    if (doBeforeModelDataChange(PN_ANGLE1, oldValue, newValue, null)) {
      this.angle1 = value;
      doAfterModelDataChange(PN_ANGLE1, oldValue, newValue, null);
    }
  }

  public double getAngle2() {
    return angle2;
  }

  public void setAngle2(double value) {
    Object oldValue = this.angle2;
    Object newValue = value;
    if (doBeforeModelDataChange(PN_ANGLE2, oldValue, newValue, null)) {
      this.angle2 = value;
      doAfterModelDataChange(PN_ANGLE2, oldValue, newValue, null);
    }
  }

  public double getH2() {
    return h2;
  }

  public void setH2(double value) {
    Object oldValue = this.h2;
    Object newValue = value;
    if (doBeforeModelDataChange(PN_H2, oldValue, newValue, null)) {
      this.h2 = value;
      doAfterModelDataChange(PN_H2, oldValue, newValue, null);
    }
  }

  @Override
  protected ChamferDoubleVState buildState() {
    double angle1State = this.angle1;
    double angle2State = this.angle2;
    double h2State = this.h2;
    double sState = this.s;
    double spacingState = this.spacing;
    double heelWidthState = this.heelWidth;
    // Arguments go base-first: spacing, heelWidth, s, then angle1, angle2, h2. All are plain
    // doubles, so the compiler would not catch a misordering.
    return new ChamferDoubleVState(spacingState, heelWidthState, sState, angle1State, angle2State, h2State);
  }

  @Override
  public ChamferDoubleVState getState() {
    return (ChamferDoubleVState)super.getState();
  }

  @Override
  public ChamferDoubleV deepClone() {
    return (ChamferDoubleV)super.deepClone();
  }

  @Override
  public boolean deepEquals(Object other) {
    if (other == this) return true;
    if (other == null || getClass() != other.getClass()) return false;
    // super.deepEquals handles the inherited fields, such as s in ChamferNotStraight, so only the
    // three local fields are compared here.
    boolean result = super.deepEquals(other);
    if (result) {
      ChamferDoubleV chamferDoubleV = (ChamferDoubleV)other;
      result = 
        angle1 == chamferDoubleV.angle1
        && angle2 == chamferDoubleV.angle2
        && h2 == chamferDoubleV.h2;
    }
    return result;
  }

  @Override
  protected String getClassName() {
    return "ChamferDoubleV";
  }
}
