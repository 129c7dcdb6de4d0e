package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.BatteriesInfoState;
import fr.pelnenia.impact.uimodel.state.BatteryInfoState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for BatteriesInfo complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "batteriesInfo", propOrder = { "globalLevel", "globalLevelStatus", "firstBattery", "secondBattery", "acPowerStatus", "lifeTimeInSecond", "lifeTimeFormatted" })
@SuppressWarnings("all")
public class BatteriesInfo extends Pojo {

  protected int globalLevel;

  @XmlElement(required = true)
  @XmlSchemaType(name = "string")
  protected EnumBatteryLevelStatus globalLevelStatus;

  @XmlElement(required = true)
  protected BatteryInfo firstBattery;

  @XmlElement(required = true)
  protected BatteryInfo secondBattery;

  @XmlElement(required = true)
  @XmlSchemaType(name = "string")
  protected EnumACPowerStatus acPowerStatus;

  // Kept alongside lifeTimeFormatted with no link in this class; setting one does not update the
  // other.
  protected int lifeTimeInSecond;

  @XmlElement(required = true)
  protected String lifeTimeFormatted;

  public static final String PN_GLOBALLEVEL = "globalLevel";

  public static final String PN_GLOBALLEVELSTATUS = "globalLevelStatus";

  public static final String PN_FIRSTBATTERY = "firstBattery";

  public static final String PN_SECONDBATTERY = "secondBattery";

  public static final String PN_ACPOWERSTATUS = "acPowerStatus";

  public static final String PN_LIFETIMEINSECOND = "lifeTimeInSecond";

  public static final String PN_LIFETIMEFORMATTED = "lifeTimeFormatted";

  /**
   * Gets the value of the globalLevel property.
   *
   */
  public int getGlobalLevel() {
    return globalLevel;
  }

  /**
   * Sets the value of the globalLevel property.
   *
   */
  public void setGlobalLevel(int value) {
    // A vetoed change leaves globalLevel untouched and sends no after-notification.
    Object oldValue = this.globalLevel;
    Object newValue = value;
    if (doBeforeModelDataChange(PN_GLOBALLEVEL, oldValue, newValue, null)) {
      this.globalLevel = value;
      doAfterModelDataChange(PN_GLOBALLEVEL, oldValue, newValue, null);
    }
  }

  /**
   * Gets the value of the globalLevelStatus property.
   *
   * @return
   *     possible object is
   *     {@link EnumBatteryLevelStatus }
   *
   */
  public EnumBatteryLevelStatus getGlobalLevelStatus() {
    return globalLevelStatus;
  }

  /**
   * Sets the value of the globalLevelStatus property.
   *
   * @param value
   *     allowed object is
   *     {@link EnumBatteryLevelStatus }
   *
   */
  public void setGlobalLevelStatus(EnumBatteryLevelStatus value) {
    Object oldValue = this.globalLevelStatus;
    Object newValue = value;
    if (doBeforeModelDataChange(PN_GLOBALLEVELSTATUS, oldValue, newValue, null)) {
      this.globalLevelStatus = value;
      doAfterModelDataChange(PN_GLOBALLEVELSTATUS, oldValue, newValue, null);
    }
  }

  /**
   * Gets the value of the firstBattery property.
   *
   * @return
   *     possible object is
   *     {@link BatteryInfo }
   *
   */
  public BatteryInfo getFirstBattery() {
    return firstBattery;
  }

  /**
   * Sets the value of the firstBattery property.
   *
   * @param value
   *     allowed object is
   *     {@link BatteryInfo }
   *
   */
  public void setFirstBattery(BatteryInfo value) {
    Object oldValue = this.firstBattery;
    Object newValue = value;
    if (doBeforeModelDataChange(PN_FIRSTBATTERY, oldValue, newValue, null)) {
      this.firstBattery = value;
      doAfterModelDataChange(PN_FIRSTBATTERY, oldValue, newValue, null);
    }
  }

  /**
   * Gets the value of the secondBattery property.
   *
   * @return
   *     possible object is
   *     {@link BatteryInfo }
   *
   */
  public BatteryInfo getSecondBattery() {
    return secondBattery;
  }

  /**
   * Sets the value of the secondBattery property.
   *
   * @param value
   *     allowed object is
   *     {@link BatteryInfo }
   *
   */
  public void setSecondBattery(BatteryInfo value) {
    Object oldValue = this.secondBattery;
    Object newValue = value;
    if (doBeforeModelDataChange(PN_SECONDBATTERY, oldValue, newValue, null)) {
      this.secondBattery = value;
      doAfterModelDataChange(PN_SECONDBATTERY, oldValue, newValue, null);
    }
  }

  /**
   * Gets the value of the acPowerStatus property.
   *
   * @return
   *     possible object is
   *     {@link EnumACPowerStatus }
   *
   */
  public EnumACPowerStatus getAcPowerStatus() {
    return acPowerStatus;
  }

  /**
   * Sets the value of the acPowerStatus property.
   *
   * @param value
   *     allowed object is
   *     {@link EnumACPowerStatus }
   *
   */
  public void setAcPowerStatus(EnumACPowerStatus value) {
    Object oldValue = this.acPowerStatus;
    Object newValue = value;
    if (doBeforeModelDataChange(PN_ACPOWERSTATUS, oldValue, newValue, null)) {
      this.acPowerStatus = value;
      doAfterModelDataChange(PN_ACPOWERSTATUS, oldValue, newValue, null);
    }
  }

  /**
   * Gets the value of the lifeTimeInSecond property.
   *
   */
  public int getLifeTimeInSecond() {
    return lifeTimeInSecond;
  }

  /**
   * Sets the value of the lifeTimeInSecond property.
   *
   */
  public void setLifeTimeInSecond(int value) {
    Object oldValue = this.lifeTimeInSecond;
    Object newValue = value;
    if (doBeforeModelDataChange(PN_LIFETIMEINSECOND, oldValue, newValue, null)) {
      this.lifeTimeInSecond = value;
      doAfterModelDataChange(PN_LIFETIMEINSECOND, oldValue, newValue, null);
    }
  }

  /**
   * Gets the value of the lifeTimeFormatted property.
   *
   * @return
   *     possible object is
   *     {@link String }
   *
   */
  public String getLifeTimeFormatted() {
    return lifeTimeFormatted;
  }

  /**
   * Sets the value of the lifeTimeFormatted property.
   *
   * @param value
   *     allowed object is
   *     {@link String }
   *
   */
  public void setLifeTimeFormatted(String value) {
    Object oldValue = this.lifeTimeFormatted;
    Object newValue = value;
    if (doBeforeModelDataChange(PN_LIFETIMEFORMATTED, oldValue, newValue, null)) {
      this.lifeTimeFormatted = value;
      doAfterModelDataChange(PN_LIFETIMEFORMATTED, oldValue, newValue, null);
    }
  }

  // Both batteries are dereferenced, so firstBattery and secondBattery must be non-null when a
  // state is requested, although deepClone and deepEquals accept nulls.
  @Override
  protected BatteriesInfoState buildState() {
    int globalLevelState = this.globalLevel;
    EnumBatteryLevelStatus globalLevelStatusState = this.globalLevelStatus;
    BatteryInfoState firstBatteryState = this.firstBattery.getState();
    BatteryInfoState secondBatteryState = this.secondBattery.getState();
    EnumACPowerStatus acPowerStatusState = this.acPowerStatus;
    int lifeTimeInSecondState = this.lifeTimeInSecond;
    String lifeTimeFormattedState = this.lifeTimeFormatted;
    // The argument order follows propOrder and must match the BatteriesInfoState constructor.
    return new BatteriesInfoState(globalLevelState, globalLevelStatusState, firstBatteryState, secondBatteryState, acPowerStatusState, lifeTimeInSecondState, lifeTimeFormattedState);
  }

  @Override
  public BatteriesInfoState getState() {
    return (BatteriesInfoState) super.getState();
  }

  @Override
  public BatteriesInfo deepClone() {
    // Only the two BatteryInfo children are re-cloned with the new object as their parent. The
    // enums and the String are immutable, so sharing their references is enough.
    BatteriesInfo result = (BatteriesInfo) super.deepClone();
    if (this.globalLevelStatus != null) {
      result.globalLevelStatus = this.globalLevelStatus;
    }
    if (this.firstBattery != null) {
      result.firstBattery = (BatteryInfo) this.firstBattery.deepClone(result);
    }
    if (this.secondBattery != null) {
      result.secondBattery = (BatteryInfo) this.secondBattery.deepClone(result);
    }
    if (this.acPowerStatus != null) {
      result.acPowerStatus = this.acPowerStatus;
    }
    // Strings are immutable, so copying the reference is equivalent to copying the value.
    if (this.lifeTimeFormatted != null) {
      result.lifeTimeFormatted = this.lifeTimeFormatted;
    }
    return result;
  }

  @Override
  public boolean deepEquals(Object other) {
    if (other == this) {
      return true;
    }
    // Exact class comparison keeps equality symmetric between this type and any subclass.
    if ((other == null) || (this.getClass() != other.getClass())) {
      return false;
    }
    boolean result = super.deepEquals(other);
    if (result) {
      BatteriesInfo batteriesInfo = (BatteriesInfo) other;
      // The ints are compared by value. The enums, the String and the nested batteries use the
      // null-tolerant deepEquals helper, so two nulls compare equal.
      result = (((((((this.globalLevel == batteriesInfo.globalLevel) && deepEquals(this.globalLevelStatus, batteriesInfo.globalLevelStatus)) && deepEquals(this.firstBattery, batteriesInfo.firstBattery))
          && deepEquals(this.secondBattery, batteriesInfo.secondBattery)) && deepEquals(this.acPowerStatus, batteriesInfo.acPowerStatus)) && (this.lifeTimeInSecond == batteriesInfo.lifeTimeInSecond))
          && deepEquals(this.lifeTimeFormatted, batteriesInfo.lifeTimeFormatted));
    }
    return result;
  }

  @Override
  protected String getClassName() {
    return "BatteriesInfo";
  }

}
