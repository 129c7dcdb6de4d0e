package fr.pelnenia.xtools.dn.name;

import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.dn.name.stringvalidator.IStringValidator;

/**
 * This node provides a default name and an optional customized name. The default
 * name can't be modified if {@link #setDefaultNameSettable(boolean)} has been
 * defined as false.
 * <ul>
 * <li>Creation : with default values</li>
 * <li>Setting value : forwarded to {@link #setCustomizedName(String)}</li>
 * <li>Modifying default name : new default name is taken but the customized name
 * if defined is kept. Default name if customized not defined.</li>
 * <li>Modifying customized name :
 * <ul>
 * <li>if customized value defined : use th given customized value as internal
 * value</li>
 * <li>else : use default name as internal value</li>
 * </ul>
 * </ul>
 */
public final class DefaultValueStringNode extends ValueNode<String> implements IDefaultValueStringNode {

  /**
   * Every default and customized name passes through this validator, which may normalise it, for
   * example by trimming.
   */
  private final IStringValidator validator;
  private String defaultName;
  /**
   * True only while the current value comes from a customized name that differs from the default
   * name.
   */
  private boolean isCustomizedValueUsed = false;

  /**
   * true : default name can be modified. false : default name can't be modified.
   */
  private boolean isDefaultNameSettable;
  /**
   * Default name used when none is given.
   */
  private static String DEFAULT_VALUE = "unnamed";

  public DefaultValueStringNode(IStringValidator validator) {
    this(validator, DEFAULT_VALUE);
  }

  /**
   * @param defaultValue if null or not valid, a RuntimeException is thrown.
   */
  public DefaultValueStringNode(IStringValidator validator, String defaultValue) {
    super();

    this.isDefaultNameSettable = true;

    if (validator == null) {
      throw new RuntimeException("validator should not be null");
    }
    // The validated form replaces the given one, so the stored default is the normalised string.
    defaultValue = validator.validatesString(defaultValue);
    if (defaultValue == null) {
      throw new RuntimeException("defaultValue can't be null or not valid");
    }
    this.defaultName = defaultValue;
    this.validator = validator;

    // The node starts with the default name as its value, and no customized name is used.
    changeCurrentValue(this.defaultName);
  }

  @Override
  public void setValue(String value) {
    setCustomizedName(value);
  }

  /**
   * @param defaultName if null or not valid, a RuntimeException is thrown. Ignored
   *          if the default name is not settable.
   */
  @Override
  public void setDefaultName(String defaultName) {
    // A call made when the default name is not settable is dropped silently, with no exception
    // thrown.
    if (this.isDefaultNameSettable) {
      defaultName = validator.validatesString(defaultName);
      if (defaultName == null) {
        throw new RuntimeException("defaultName is not valid");
      }

      // The visible value follows the default name only while no customized name is used.
      if (!isCustomizedValueUsed()) {
        changeCurrentValue(defaultName);
      }

      this.defaultName = defaultName;
    }
  }

  /**
   * If null or not valid or equals to default name, use default name as internal
   * value.
   */
  @Override
  public void setCustomizedName(String customizedName) {
    customizedName = validator.validatesString(customizedName);
    // A customized name equal to the default name is treated as no customization, so a later
    // default change will still be followed.
    if (customizedName == null || customizedName.equals(this.defaultName)) {
      this.isCustomizedValueUsed = false;
      changeCurrentValue(this.defaultName);
    } else {
      this.isCustomizedValueUsed = true;
      changeCurrentValue(customizedName);
    }
  }

  @Override
  public String getDefaultName() {
    return this.defaultName;
  }

  @Override
  public boolean isCustomizedValueUsed() {
    return this.isCustomizedValueUsed;
  }

  /**
   * Affects only later setDefaultName calls. The current default name is kept.
   */
  public void setDefaultNameSettable(boolean isSettable) {
    this.isDefaultNameSettable = isSettable;
  }

  public boolean isDefaultNameSettable() {
    return this.isDefaultNameSettable;
  }
}
