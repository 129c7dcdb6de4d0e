/*
 * Adds a single value r to ChamferK. The setter stores r only when the before-change hook agrees
 * and then fires the after-hook. buildState returns a ChamferKVUState holding spacing, heel width,
 * orientation, s, angle1, h, angle2 and r.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.ChamferKVUState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "chamferKVU", propOrder = { "r" })
public class ChamferKVU extends ChamferK {
  protected double r;

  static public final String PN_R = "r";

  public double getR() {
    return r;
  }

  public void setR(double value) {
    Object oldValue = this.r;
    Object newValue = value;
    // When the hook declines, r keeps its value and doAfterModelDataChange is not called.
    if (doBeforeModelDataChange(PN_R, oldValue, newValue, null)) {
      this.r = value;
      doAfterModelDataChange(PN_R, oldValue, newValue, null);
    }
  }

  @Override
  protected ChamferKVUState buildState() {
    double rState = this.r;
    double angle1State = this.angle1;
    double hState = this.h;
    double angle2State = this.angle2;
    EnumOrientationChamfer orientationState = this.orientation;
    double sState = this.s;
    double spacingState = this.spacing;
    double heelWidthState = this.heelWidth;
    return new ChamferKVUState(spacingState, heelWidthState, orientationState, sState, angle1State, hState, angle2State, rState);
  }

  @Override
  public ChamferKVUState getState() {
    return (ChamferKVUState)super.getState();
  }

  @Override
  public ChamferKVU deepClone() {
    return (ChamferKVU)super.deepClone();
  }

  @Override
  public boolean deepEquals(Object other) {
    if (other == this) return true;
    if (other == null || getClass() != other.getClass()) return false;
    boolean result = super.deepEquals(other);
    if (result) {
      ChamferKVU chamferKVU = (ChamferKVU)other;
      // Only r is compared here; ChamferK's deepEquals, reached through super, has already checked
      // angle1, h and angle2.
      result = 
        r == chamferKVU.r;
    }
    return result;
  }

  @Override
  protected String getClassName() {
    return "ChamferKVU";
  }
}
