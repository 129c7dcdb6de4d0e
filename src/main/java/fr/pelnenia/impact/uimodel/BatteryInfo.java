/*
 * Holds one battery's reading as an XML-bound model object: an int level and three enum statuses
 * for charging, level and type. Each setter sends the change through doBeforeModelDataChange,
 * writes the field only if that returns true, then calls doAfterModelDataChange. buildState copies
 * the four values straight into a BatteryInfoState, since there are no nested objects to convert.
 * deepClone and deepEquals apply the same pattern to these four fields after the inherited step.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.BatteryInfoState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for BatteryInfo complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "batteryInfo", propOrder = { "level", "batteryChargingStatus", "batteryLevelStatus", "batteryType" })
@SuppressWarnings("all")
public class BatteryInfo extends Pojo {

  // Neither this field nor setLevel has a range check. Any int, including a negative one or one
  // above 100, is stored if the hooks allow it.
  protected int level;

  // Each enum field is bound as a required string-typed schema element. Java still lets it be
  // null.
  @XmlElement(required = true)
  @XmlSchemaType(name = "string")
  protected EnumBatteryChargingStatus batteryChargingStatus;

  @XmlElement(required = true)
  @XmlSchemaType(name = "string")
  protected EnumBatteryLevelStatus batteryLevelStatus;

  @XmlElement(required = true)
  @XmlSchemaType(name = "string")
  protected EnumBatteryType batteryType;

  // Each name matches its field and propOrder entry, and tells both hooks which property is
  // changing.
  public static final String PN_LEVEL = "level";

  public static final String PN_BATTERYCHARGINGSTATUS = "batteryChargingStatus";

  public static final String PN_BATTERYLEVELSTATUS = "batteryLevelStatus";

  public static final String PN_BATTERYTYPE = "batteryType";

  /**
   * Gets the value of the level property.
   *
   */
  public int getLevel() {
    return level;
  }

  /**
   * Sets the value of the level property.
   *
   */
  public void setLevel(int value) {
    // The int is boxed to an Integer so the hooks take a general Object; for example, setLevel(80)
    // passes the old Integer and an Integer 80.
    Object oldValue = this.level;
    Object newValue = value;
    // When the before-hook returns false, level keeps its old value and the after-hook is never
    // called.
    if (doBeforeModelDataChange(PN_LEVEL, oldValue, newValue, null)) {
      this.level = value;
      doAfterModelDataChange(PN_LEVEL, oldValue, newValue, null);
    }
  }

  /**
   * Gets the value of the batteryChargingStatus property.
   *
   * @return
   *     possible object is
   *     {@link EnumBatteryChargingStatus }
   *
   */
  public EnumBatteryChargingStatus getBatteryChargingStatus() {
    return batteryChargingStatus;
  }

  /**
   * Sets the value of the batteryChargingStatus property.
   *
   * @param value
   *     allowed object is
   *     {@link EnumBatteryChargingStatus }
   *
   */
  public void setBatteryChargingStatus(EnumBatteryChargingStatus value) {
    // A null status is accepted here and reaches the hooks as a null newValue.
    Object oldValue = this.batteryChargingStatus;
    Object newValue = value;
    if (doBeforeModelDataChange(PN_BATTERYCHARGINGSTATUS, oldValue, newValue, null)) {
      this.batteryChargingStatus = value;
      doAfterModelDataChange(PN_BATTERYCHARGINGSTATUS, oldValue, newValue, null);
    }
  }

  /**
   * Gets the value of the batteryLevelStatus property.
   *
   * @return
   *     possible object is
   *     {@link EnumBatteryLevelStatus }
   *
   */
  public EnumBatteryLevelStatus getBatteryLevelStatus() {
    return batteryLevelStatus;
  }

  /**
   * Sets the value of the batteryLevelStatus property.
   *
   * @param value
   *     allowed object is
   *     {@link EnumBatteryLevelStatus }
   *
   */
  public void setBatteryLevelStatus(EnumBatteryLevelStatus value) {
    Object oldValue = this.batteryLevelStatus;
    Object newValue = value;
    if (doBeforeModelDataChange(PN_BATTERYLEVELSTATUS, oldValue, newValue, null)) {
      this.batteryLevelStatus = value;
      doAfterModelDataChange(PN_BATTERYLEVELSTATUS, oldValue, newValue, null);
    }
  }

  /**
   * Gets the value of the batteryType property.
   *
   * @return
   *     possible object is
   *     {@link EnumBatteryType }
   *
   */
  public EnumBatteryType getBatteryType() {
    return batteryType;
  }

  /**
   * Sets the value of the batteryType property.
   *
   * @param value
   *     allowed object is
   *     {@link EnumBatteryType }
   *
   */
  public void setBatteryType(EnumBatteryType value) {
    Object oldValue = this.batteryType;
    Object newValue = value;
    if (doBeforeModelDataChange(PN_BATTERYTYPE, oldValue, newValue, null)) {
      this.batteryType = value;
      doAfterModelDataChange(PN_BATTERYTYPE, oldValue, newValue, null);
    }
  }

  // Every field is a primitive or an enum, so the values go into BatteryInfoState as they are.
  // There are no getState calls, so no nested null can break the build.
  @Override
  protected BatteryInfoState buildState() {
    int levelState = this.level;
    EnumBatteryChargingStatus batteryChargingStatusState = this.batteryChargingStatus;
    EnumBatteryLevelStatus batteryLevelStatusState = this.batteryLevelStatus;
    EnumBatteryType batteryTypeState = this.batteryType;
    return new BatteryInfoState(levelState, batteryChargingStatusState, batteryLevelStatusState, batteryTypeState);
  }

  // Only narrows the inherited return type for callers.
  @Override
  public BatteryInfoState getState() {
    return (BatteryInfoState) super.getState();
  }

  @Override
  public BatteryInfo deepClone() {
    // level is not copied below. Its value in the result is whatever the inherited deepClone
    // produced.
    BatteryInfo result = (BatteryInfo) super.deepClone();
    // Enum constants are shared, so assigning the same constant is enough. A null field is skipped
    // and keeps whatever the inherited copy set.
    if (this.batteryChargingStatus != null) {
      result.batteryChargingStatus = this.batteryChargingStatus;
    }
    if (this.batteryLevelStatus != null) {
      result.batteryLevelStatus = this.batteryLevelStatus;
    }
    if (this.batteryType != null) {
      result.batteryType = this.batteryType;
    }
    return result;
  }

  @Override
  public boolean deepEquals(Object other) {
    if (other == this) {
      return true;
    }
    // Requires an exact class match, so an instance of a subclass never equals a plain
    // BatteryInfo.
    if ((other == null) || (this.getClass() != other.getClass())) {
      return false;
    }
    boolean result = super.deepEquals(other);
    if (result) {
      BatteryInfo batteryInfo = (BatteryInfo) other;
      // level is compared with ==, and the enums go through the two-argument deepEquals. The first
      // mismatch ends the && chain.
      result = ((((this.level == batteryInfo.level) && deepEquals(this.batteryChargingStatus, batteryInfo.batteryChargingStatus)) && deepEquals(this.batteryLevelStatus, batteryInfo.batteryLevelStatus))
          && deepEquals(this.batteryType, batteryInfo.batteryType));
    }
    return result;
  }

  @Override
  protected String getClassName() {
    return "BatteryInfo";
  }

}
