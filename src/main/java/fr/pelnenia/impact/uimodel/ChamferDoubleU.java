/*
 * Describes a symmetric, not-straight chamfer with five extra parameters, angle1, r1, angle2, r2
 * and h2, on top of the inherited s, spacing and heel width. Each setter asks the before-hook
 * first and only on approval stores the value and fires the after-hook. buildState gathers all
 * eight values into a ChamferDoubleUState, and deepEquals compares them layer by layer through the
 * superclass chain.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.ChamferDoubleUState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB reads and writes the fields directly; propOrder fixes the XML element order of the five
 * fields declared here.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "chamferDoubleU", propOrder = { "angle1", "r1", "angle2", "r2", "h2" })
public class ChamferDoubleU extends ChamferNotStraight {
  protected double angle1;

  protected double r1;

  protected double angle2;

  protected double r2;

  protected double h2;

  static public final String PN_ANGLE1 = "angle1";
  static public final String PN_R1 = "r1";
  static public final String PN_ANGLE2 = "angle2";
  static public final String PN_R2 = "r2";
  static public final String PN_H2 = "h2";

  public double getAngle1() {
    return angle1;
  }

  public void setAngle1(double value) {
    Object oldValue = this.angle1;
    Object newValue = value;
    // A rejected change leaves angle1 untouched and sends no after-notification; every setter in
    // this class follows the same pattern.
    if (doBeforeModelDataChange(PN_ANGLE1, oldValue, newValue, null)) {
      this.angle1 = value;
      doAfterModelDataChange(PN_ANGLE1, oldValue, newValue, null);
    }
  }

  public double getR1() {
    return r1;
  }

  public void setR1(double value) {
    Object oldValue = this.r1;
    Object newValue = value;
    if (doBeforeModelDataChange(PN_R1, oldValue, newValue, null)) {
      this.r1 = value;
      doAfterModelDataChange(PN_R1, oldValue, newValue, null);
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
  protected ChamferDoubleUState buildState() {
    double angle1State = this.angle1;
    double r1State = this.r1;
    double angle2State = this.angle2;
    double r2State = this.r2;
    double h2State = this.h2;
    // s, spacing and heelWidth are inherited and read directly because they are protected.
    double sState = this.s;
    double spacingState = this.spacing;
    double heelWidthState = this.heelWidth;
    // Arguments run from the root class outward: spacing, heelWidth, s, then angle1, r1, angle2,
    // r2, h2. All are doubles, so swapping two of them would compile but put values in the wrong
    // state slots.
    return new ChamferDoubleUState(spacingState, heelWidthState, sState, angle1State, r1State, angle2State, r2State, h2State);
  }

  @Override
  public ChamferDoubleUState getState() {
    return (ChamferDoubleUState)super.getState();
  }

  @Override
  public ChamferDoubleU deepClone() {
    return (ChamferDoubleU)super.deepClone();
  }

  @Override
  public boolean deepEquals(Object other) {
    if (other == this) return true;
    // Because this compares getClass, a ChamferDoubleU never equals an instance of another class,
    // even a ChamferNotStraight with matching values.
    if (other == null || getClass() != other.getClass()) return false;
    boolean result = super.deepEquals(other);
    if (result) {
      ChamferDoubleU chamferDoubleU = (ChamferDoubleU)other;
      // Doubles are compared with ==, so a NaN field makes two objects unequal, while 0.0 and -0.0
      // count as equal.
      result = 
        angle1 == chamferDoubleU.angle1
        && r1 == chamferDoubleU.r1
        && angle2 == chamferDoubleU.angle2
        && r2 == chamferDoubleU.r2
        && h2 == chamferDoubleU.h2;
    }
    return result;
  }

  @Override
  protected String getClassName() {
    return "ChamferDoubleU";
  }
}
