/*
 * Extends ChamferK with two more values, r1 and r2, using the same guarded setters as the rest of
 * the hierarchy. buildState builds the whole state again with all nine values rather than reusing
 * ChamferK's, and deepEquals relies on ChamferK for the inherited comparisons before checking r1
 * and r2.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.ChamferKUUState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "chamferKUU", propOrder = { "r1", "r2" })
public class ChamferKUU extends ChamferK {
  protected double r1;

  protected double r2;

  static public final String PN_R1 = "r1";
  static public final String PN_R2 = "r2";

  public double getR1() {
    return r1;
  }

  public void setR1(double value) {
    Object oldValue = this.r1;
    Object newValue = value;
    // Both values are boxed to Double for the hook; on a false return r1 keeps its old value and
    // the after-hook is skipped.
    if (doBeforeModelDataChange(PN_R1, oldValue, newValue, null)) {
      this.r1 = value;
      doAfterModelDataChange(PN_R1, oldValue, newValue, null);
    }
  }

  public double getR2() {
    return r2;
  }

  public void setR2(double value) {
    Object oldValue = this.r2;
    Object newValue = value;
    if (doBeforeModelDataChange(PN_R2, oldValue, newValue, null)) {
      this.r2 = value;
      doAfterModelDataChange(PN_R2, oldValue, newValue, null);
    }
  }

  @Override
  protected ChamferKUUState buildState() {
    double r1State = this.r1;
    double r2State = this.r2;
    double angle1State = this.angle1;
    double hState = this.h;
    double angle2State = this.angle2;
    EnumOrientationChamfer orientationState = this.orientation;
    double sState = this.s;
    double spacingState = this.spacing;
    double heelWidthState = this.heelWidth;
    // Nine arguments, base-first: spacing, heelWidth, orientation, s, angle1, h, angle2, r1, r2.
    return new ChamferKUUState(spacingState, heelWidthState, orientationState, sState, angle1State, hState, angle2State, r1State, r2State);
  }

  @Override
  public ChamferKUUState getState() {
    return (ChamferKUUState)super.getState();
  }

  @Override
  public ChamferKUU deepClone() {
    return (ChamferKUU)super.deepClone();
  }

  @Override
  public boolean deepEquals(Object other) {
    if (other == this) return true;
    // This class test makes a ChamferK unequal to a ChamferKUU even when all their shared values
    // are identical.
    if (other == null || getClass() != other.getClass()) return false;
    boolean result = super.deepEquals(other);
    if (result) {
      ChamferKUU chamferKUU = (ChamferKUU)other;
      result = 
        r1 == chamferKUU.r1
        && r2 == chamferKUU.r2;
    }
    return result;
  }

  @Override
  protected String getClassName() {
    return "ChamferKUU";
  }
}
