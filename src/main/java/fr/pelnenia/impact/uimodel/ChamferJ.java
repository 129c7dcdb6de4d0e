/*
 * Models an asymmetric chamfer with an angle and a value r, in addition to the inherited
 * orientation, s, spacing and heel width. Setters store a value only when the before-change hook
 * approves and then notify the after-hook. buildState copies every field, own and inherited, into
 * a ChamferJState, and deepEquals combines the superclass comparison with the two local fields.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.ChamferJState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "chamferJ", propOrder = { "angle", "r" })
public class ChamferJ extends AsymmetricChamfer {
  protected double angle;

  protected double r;

  static public final String PN_ANGLE = "angle";
  static public final String PN_R = "r";

  public double getAngle() {
    return angle;
  }

  public void setAngle(double value) {
    Object oldValue = this.angle;
    Object newValue = value;
    if (doBeforeModelDataChange(PN_ANGLE, oldValue, newValue, null)) {
      this.angle = value;
      doAfterModelDataChange(PN_ANGLE, oldValue, newValue, null);
    }
  }

  public double getR() {
    return r;
  }

  public void setR(double value) {
    Object oldValue = this.r;
    Object newValue = value;
    if (doBeforeModelDataChange(PN_R, oldValue, newValue, null)) {
      this.r = value;
      doAfterModelDataChange(PN_R, oldValue, newValue, null);
    }
  }

  @Override
  protected ChamferJState buildState() {
    double angleState = this.angle;
    double rState = this.r;
    // orientation and s are inherited; the state takes them between heelWidth and the local angle
    // and r.
    EnumOrientationChamfer orientationState = this.orientation;
    double sState = this.s;
    double spacingState = this.spacing;
    double heelWidthState = this.heelWidth;
    return new ChamferJState(spacingState, heelWidthState, orientationState, sState, angleState, rState);
  }

  @Override
  public ChamferJState getState() {
    return (ChamferJState)super.getState();
  }

  @Override
  public ChamferJ deepClone() {
    return (ChamferJ)super.deepClone();
  }

  @Override
  public boolean deepEquals(Object other) {
    if (other == this) return true;
    if (other == null || getClass() != other.getClass()) return false;
    boolean result = super.deepEquals(other);
    if (result) {
      ChamferJ chamferJ = (ChamferJ)other;
      // The comparison is exact: an angle of 30.0 against 30.000000001 is unequal, and NaN never
      // matches itself.
      result = 
        angle == chamferJ.angle
        && r == chamferJ.r;
    }
    return result;
  }

  @Override
  protected String getClassName() {
    return "ChamferJ";
  }
}
