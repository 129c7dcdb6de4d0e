/*
 * Models an asymmetric chamfer with angle1, h and angle2, and serves as the concrete base for
 * ChamferKVU, ChamferKUU and ChamferKUV, which XmlSeeAlso registers with JAXB. Setters make each
 * assignment depend on the before-change hook and notify the after-hook afterwards. buildState
 * packs orientation, s, spacing, heel width and the three local values into a ChamferKState. Each
 * subclass overrides buildState again, so the state type returned depends on the runtime class.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.ChamferKState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Unlike Chamfer and ChamferNotStraight, this class is not abstract, so a plain ChamferK can be
 * created and marshalled alongside its subclasses.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "chamferK", propOrder = { "angle1", "h", "angle2" })
@XmlSeeAlso({ ChamferKVU.class, ChamferKUU.class, ChamferKUV.class })
public class ChamferK extends AsymmetricChamfer {
  protected double angle1;

  protected double h;

  protected double angle2;

  static public final String PN_ANGLE1 = "angle1";
  static public final String PN_H = "h";
  static public final String PN_ANGLE2 = "angle2";

  public double getAngle1() {
    return angle1;
  }

  public void setAngle1(double value) {
    Object oldValue = this.angle1;
    Object newValue = value;
    // A rejected change keeps the current angle1 and fires no after-hook.
    if (doBeforeModelDataChange(PN_ANGLE1, oldValue, newValue, null)) {
      this.angle1 = value;
      doAfterModelDataChange(PN_ANGLE1, oldValue, newValue, null);
    }
  }

  public double getH() {
    return h;
  }

  public void setH(double value) {
    Object oldValue = this.h;
    Object newValue = value;
    if (doBeforeModelDataChange(PN_H, oldValue, newValue, null)) {
      this.h = value;
      doAfterModelDataChange(PN_H, oldValue, newValue, null);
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

  @Override
  protected ChamferKState buildState() {
    double angle1State = this.angle1;
    double hState = this.h;
    double angle2State = this.angle2;
    EnumOrientationChamfer orientationState = this.orientation;
    double sState = this.s;
    double spacingState = this.spacing;
    double heelWidthState = this.heelWidth;
    // Argument order is spacing, heelWidth, orientation, s, angle1, h, angle2; the three
    // subclasses pass the same prefix and add their own values after it.
    return new ChamferKState(spacingState, heelWidthState, orientationState, sState, angle1State, hState, angle2State);
  }

  @Override
  public ChamferKState getState() {
    return (ChamferKState)super.getState();
  }

  @Override
  public ChamferK deepClone() {
    return (ChamferK)super.deepClone();
  }

  @Override
  public boolean deepEquals(Object other) {
    if (other == this) return true;
    if (other == null || getClass() != other.getClass()) return false;
    boolean result = super.deepEquals(other);
    if (result) {
      ChamferK chamferK = (ChamferK)other;
      result = 
        angle1 == chamferK.angle1
        && h == chamferK.h
        && angle2 == chamferK.angle2;
    }
    return result;
  }

  @Override
  protected String getClassName() {
    return "ChamferK";
  }
}
