package fr.pelnenia.civavisu.core.ui;

import fr.pelnenia.civa.util.Flags;

/**
 * {@link CvView} linked contributor refering to a group of views to interact with.
 * The default group is {@link CvViewGroup#NONE}, which means no group.
 */
public final class CvViewGroup
{
  // ------------------------------------------------------------------------------------------------------------------------------------

  /** Constructor */
  private CvViewGroup(int value)
  {
    // Each group is a bit mask; system groups use the low bits and user groups start at bit 9.
    this.value = value;
  }

  // ------------------------------------------------------------------------------------------------------------------------------------

  /** Empty Group */
  public static final CvViewGroup NONE = new CvViewGroup(0b00000000000000000000000000000000);
  /** Zoom layer group */
  public static final CvViewGroup ZOOM_LAYER = new CvViewGroup(0b00000000000000000000000000000001);
  /** 2D/3D Cursor */
  public static final CvViewGroup CURSOR_GROUP = new CvViewGroup(0b00000000000000000000000000000010);
  /** ROI */
  public static final CvViewGroup ROI_GROUP = new CvViewGroup(0b00000000000000000000000000000100);

  /** User friendly group */
  public static final CvViewGroup GROUP1 = new CvViewGroup(0b00000000000000000000001000000000);

  /** User friendly group */
  public static final CvViewGroup GROUP2 = new CvViewGroup(0b00000000000000000000010000000000);

  /** User friendly group */
  public static final CvViewGroup GROUP3 = new CvViewGroup(0b00000000000000000000100000000000);

  /** User friendly group */
  public static final CvViewGroup GROUP4 = new CvViewGroup(0b00000000000000000001000000000000);

  // ------------------------------------------------------------------------------------------------------------------------------------

  /**
   * Returns the binary And of this group and 'group'.
   * @param group CvViewGroup
   * @return CvViewGroup
   */
  public CvViewGroup and(CvViewGroup group)
  {
    // The operations return new instances and never change this one; they can yield combinations
    // that have no named constant.
    return new CvViewGroup(this.value & group.value);
  }

  /**
   * Returns the binary Or of this group and 'group'.
   * @param group CvViewGroup
   * @return CvViewGroup
   */
  public CvViewGroup or(CvViewGroup group)
  {
    return new CvViewGroup(this.value | group.value);
  }

  /**
   * Returns the binary Xor of this group and 'group'.
   * @param group CvViewGroup
   * @return CvViewGroup
   */
  public CvViewGroup xor(CvViewGroup group)
  {
    return new CvViewGroup(this.value ^ group.value);
  }

  /**
   * Returns this group with the bits of 'group' cleared.
   * @param group CvViewGroup
   * @return CvViewGroup
   */
  public CvViewGroup not(CvViewGroup group)
  {
    // Clears the given bits: 0b0111 with 0b0010 cleared gives 0b0101.
    return new CvViewGroup(this.value & ~(group.value));
  }
  
  /**
   * Returns true of the group value is set group.
   * @param group CvViewGroup
   * @return boolean
   */
  public boolean isSet(CvViewGroup group)
  {
    // The set and clear checks are delegated to Flags on the raw int values.
    return (Flags.valueOf(this.value).isSet(group.value));
  }

  /**
   * Returns true of the group value is clear group.
   * @param group CvViewGroup
   * @return boolean
   */
  public boolean isClear(CvViewGroup group)
  {
    return (Flags.valueOf(this.value).isClear(group.value));
  }


  @Override
  public boolean equals(Object obj)
  {
    // Equality is by bit value, so a computed group equals a named constant with the same bits.
    return (obj instanceof CvViewGroup) && (this.value == ((CvViewGroup) obj).value);
  }

  @Override
  public int hashCode()
  {
    return this.value;
  }

  @Override
  @SuppressWarnings("javadoc")
  public String toString()
  {
    // Prints binary digits after a 0x prefix: ROI_GROUP shows as 0x100.
    return "0x" + Integer.toBinaryString(this.value);
  }

  /** binary value of the group */
  private final int value;
}
