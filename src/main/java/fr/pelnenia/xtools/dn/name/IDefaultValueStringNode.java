package fr.pelnenia.xtools.dn.name;

import fr.pelnenia.xtools.dn.IROValueNode;

/**
 * A string value node with a default name and an optional customized name that overrides it.
 */
public interface IDefaultValueStringNode extends IROValueNode<String> {

  /**
   * Sets the default name.
   */
  public void setDefaultName(String defaultValue);

  /**
   * If null or not valid or equals to default name, use default name as internal
   * value.
   */
  public void setCustomizedName(String customizedName);

  public String getDefaultName();

  public boolean isCustomizedValueUsed();

}
