/*
 * Offers three choices, each mapped to one EnumRepereSabot value, which can be shown with a
 * translated label and switched on or off. Each constant looks up its resource key once when it is
 * built and delegates getResourceKey to that key. The licence check is fixed to true.
 */
package fr.pelnenia.impact.core.node.model;

import priroVio.gui.properties.IResourcePropertyKey;
import priroVio.gui.tools.CVLangUtils;

import fr.pelnenia.impact.core.utils.IActivable;
import fr.pelnenia.impact.core.utils.ILicenseInfo;
import fr.pelnenia.impact.uimodel.EnumRepereSabot;

public enum EnumWedgeReference implements IActivable, ILicenseInfo, IResourcePropertyKey {

  FrontReference(EnumRepereSabot.AVANT),
  BeamExit(EnumRepereSabot.EMERGENCE),
  BackReference(EnumRepereSabot.ARRIERE);

  /**
   * Enum constants are single shared instances, so setActive changes the flag for every user of
   * that constant; all three constants start active.
   */
  private boolean active = true;
  private final IResourcePropertyKey key;
  private final EnumRepereSabot value;

  EnumWedgeReference(EnumRepereSabot value) {
    // The bundle key is resolved once, when the enum is initialised, so getResourceKey never looks
    // it up again.
    this.key = CVLangUtils.getBundleKey(value);
    this.value = value;
  }

  @Override
  public boolean isActive() {
    return active;
  }

  @Override
  public void setActive(boolean active) {
    this.active = active;
  }

  @Override
  public boolean isLicenseAvailable() {
    return true;
  }
  
  @Override
  public String getResourceKey() {
    return key.getResourceKey();
  }
  
  public EnumRepereSabot getValue() {
    return value;
  }
}
