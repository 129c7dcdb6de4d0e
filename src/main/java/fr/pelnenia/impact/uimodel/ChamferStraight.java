/*
 * Symmetric chamfer with no parameters of its own: its state holds only spacing and heel width,
 * and cloning and equality defer entirely to the parent classes.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.ChamferStraightState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "chamferStraight")
public class ChamferStraight extends SymmetricChamfer {

  @Override
  protected ChamferStraightState buildState() {
    double spacingState = this.spacing;
    double heelWidthState = this.heelWidth;
    return new ChamferStraightState(spacingState, heelWidthState);
  }

  @Override
  public ChamferStraightState getState() {
    return (ChamferStraightState)super.getState();
  }

  @Override
  public ChamferStraight deepClone() {
    return (ChamferStraight)super.deepClone();
  }

  @Override
  public boolean deepEquals(Object other) {
    if (other == this) return true;
    if (other == null || getClass() != other.getClass()) return false;
    // There are no local fields, so after the exact-class test the result is whatever the
    // superclass comparison returns.
    return super.deepEquals(other);
  }

  @Override
  protected String getClassName() {
    return "ChamferStraight";
  }
}
