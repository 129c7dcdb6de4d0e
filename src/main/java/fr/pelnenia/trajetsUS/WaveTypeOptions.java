/*
 * Describes how a ray path's wave is computed: either an integer mode with a bounce count,
 * smoothing flag, maximum time and coordinate flag, or a custom mode string with a smoothing flag.
 * Static factories build instances from plain modes or from a legacy int whose top two bits carry
 * reflection and nominal flags, caching them by that int. Instances serialize to a native-order
 * byte array whose leading int gives its own length, and decodeBB uses that length to choose the
 * layout.
 */
package fr.pelnenia.trajetsUS;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class WaveTypeOptions {

  /**
   * The sign bit of a legacy mode flags reflection; 0x40000000 below marks nominal mode, which the
   * legacy builder maps to smoothing.
   */
  private static final int MODEREFLEXION = 0x80000000;
  private static boolean isModeReflexion(int ondeMode) {
    return (ondeMode & MODEREFLEXION) != 0;
  }
  private static int removeModeReflexion(int ondeMode) {
    return ondeMode & ~MODEREFLEXION;
  }
  private static final int MODENOMINAL = 0x40000000;
  private static boolean isModeNominal(int ondeMode) {
    return (ondeMode & MODENOMINAL) != 0;
  }
  private static int removeModeNominal(int ondeMode) {
    return ondeMode & ~MODENOMINAL;
  }

  private final int ondeMode;
  private final boolean lissage;
  private final int nbRebonds;
  private final String customMode;
  private final double tMax;
  private final boolean localCoordinates;

  public int getOndeMode() {
    return ondeMode;
  }

  public boolean isLissage() {
    return lissage;
  }

  public int getNbRebonds() {
    return nbRebonds;
  }

  public String getCustomMode() {
    return customMode;
  }

  public double getTMax() {
    return tMax;
  }

  public boolean areCoordinatesLocal() {
    return localCoordinates;
  }

  /**
   * Shared instance with mode 0, no bounce, no smoothing, tMax -1 and global coordinates.
   */
  public final static WaveTypeOptions NO_MODE_WAVE_TYPE_OPTION = new WaveTypeOptions(0, 0, false);

  /**
   * Both getModeOnlyWaveType and buildFromLegacyOndeMode use this map, so whichever call stores a
   * key first decides the instance later returned for it.
   */
  private final static Map<Integer, WaveTypeOptions> WAVETYPEOPTIONSCACHE = new HashMap<>();

  // taille de l'encodage non custom incluant tMax et localCoordinates
  private static final int BBSize_v2 = 21 + 1 + 1;

  public boolean isNO_MODE_WAVE_TYPE_OPTION() {
    // The value test checks only mode, bounces and smoothing; a custom instance never passes
    // because its mode is -1.
    return this == NO_MODE_WAVE_TYPE_OPTION || (ondeMode == 0 && nbRebonds == 0 && !lissage);
  }

  public WaveTypeOptions(int ondeMode, int nbRebonds, boolean isAvecLissage) {
    this(ondeMode, nbRebonds, isAvecLissage, -1d, false);
  }

  public WaveTypeOptions(int ondeMode, int nbRebonds, boolean isAvecLissage, double tMax, boolean localCoordinates) {
    this.ondeMode = ondeMode;
    this.lissage = isAvecLissage;
    this.nbRebonds = nbRebonds;
    this.customMode = null;
    this.tMax = tMax;
    this.localCoordinates = localCoordinates;
  }

  public WaveTypeOptions(String customMode, boolean isAvecLissage) {
    // Custom instances fix mode at -1, no bounces, tMax -1 and global coordinates; only the string
    // and smoothing are encoded.
    this.ondeMode = -1;
    this.nbRebonds = 0;
    this.lissage = isAvecLissage;
    this.customMode = customMode;
    this.tMax = -1d;
    this.localCoordinates = false;
  }

  public boolean isCustomMode() {
    return customMode != null;
  }

  public static WaveTypeOptions getModeOnlyWaveType(int ondeMode) {
    return WAVETYPEOPTIONSCACHE.computeIfAbsent(ondeMode, p -> new WaveTypeOptions(p, 0, false));
  }

  public static WaveTypeOptions buildFromLegacyOndeMode(int legacyOndeMode) {
    WaveTypeOptions waveTypeOptions = WAVETYPEOPTIONSCACHE.get(legacyOndeMode);
    if (waveTypeOptions == null) {
      // Example: 0xC0000003 carries both flags and gives mode 3 with smoothing and one bounce;
      // 0x00000003 gives mode 3 with neither.
      boolean isAvecLissage = isModeNominal(legacyOndeMode);
      boolean isAvecReflexion = isModeReflexion(legacyOndeMode);
      int ondeMode = legacyOndeMode;
      int rebonds = 0;
      if (isAvecLissage) {
        ondeMode = removeModeNominal(ondeMode);
      }
      if (isAvecReflexion) {
        ondeMode = removeModeReflexion(ondeMode);
        rebonds = 1;
      }
      waveTypeOptions = new WaveTypeOptions(ondeMode, rebonds, isAvecLissage);
      WAVETYPEOPTIONSCACHE.put(legacyOndeMode, waveTypeOptions);
    }
    return waveTypeOptions;
  }

  public static WaveTypeOptions buildFullParams(int ondeMode, int nbRebonds, boolean lissage, double tMax, boolean localCoordinates) {
    return new WaveTypeOptions(ondeMode, nbRebonds, lissage, tMax, localCoordinates);
  }

  public boolean isModeReflexion() {
    return nbRebonds > 0;
  }

  /**
   * Lazily filled caches: a size of 0 means not yet computed and a null encoding means not yet
   * built.
   */
  public int bb_size;
  public byte[] bb_encoding;

  public int getBBSize() {
    if (bb_size == 0) {
      int numberOfBytes = 0;
      numberOfBytes += Integer.BYTES;
      numberOfBytes++; // isCustomMode
      numberOfBytes++; // isAvecLissage
      if (isCustomMode()) {
        // Non-custom encodings take 4+1+1+4+4+8+1 = 23 bytes, the BBSize_v2 value; a custom string
        // of length 2 takes 4+1+1+2*2 = 10.
        numberOfBytes += customMode.length() * Character.BYTES;
      } else {
        numberOfBytes+=Integer.BYTES;
        numberOfBytes+=Integer.BYTES;
        numberOfBytes+=Double.BYTES;
        numberOfBytes++; // localCoordinates
      }
      bb_size = numberOfBytes;
    }
    return bb_size;
  }

  private static byte[] encodeBB(WaveTypeOptions waveType) {
    int bbSize = waveType.getBBSize();
    ByteBuffer bb = ByteBuffer.allocate(bbSize);
    bb.order(ByteOrder.nativeOrder());
    bb.putInt(bbSize); // First put the hint for decoding the number of bytes to use.
    bb.put((byte) (waveType.isCustomMode() ? 1 : 0));
    bb.put((byte) (waveType.lissage ? 1 : 0));
    if (waveType.isCustomMode()) {
      char[] charArray = waveType.customMode.toCharArray();
      for (char c : charArray) {
        bb.putChar(c);
      }
    } else {
      bb.putInt(waveType.ondeMode);
      bb.putInt(waveType.nbRebonds);
      bb.putDouble(waveType.tMax);
      bb.put((byte) (waveType.localCoordinates ? 1 : 0));
    }
    // Every byte of the buffer is written, so the backing array is exactly bbSize bytes.
    return bb.array();
  }

  public static WaveTypeOptions decodeBB(byte[] byteArray) {
    ByteBuffer bb = ByteBuffer.wrap(byteArray);
    bb.order(ByteOrder.nativeOrder());
    int size = bb.getInt(); // First get the hint for decoding.
    boolean isCustomMode = bb.get() == 1;
    boolean isAvecLissage = bb.get() == 1;
    StringBuilder strb = new StringBuilder();
    if (isCustomMode) {
      // Chars are read until the array ends, so the array must hold one encoding and nothing after
      // it.
      while (bb.hasRemaining()) {
        strb.append(bb.getChar());
      }
      return new WaveTypeOptions(strb.toString(), isAvecLissage);
    } else {
      int ondeMode = bb.getInt();
      int nbRebonds = bb.getInt();
      double tMax = -1;
      boolean localCoordinates = false;
      // Any other size hint reads no further fields, leaving tMax at -1 and localCoordinates
      // false.
      if (size == BBSize_v2) {
        tMax = bb.getDouble();
        localCoordinates = bb.get()==1;
      }
      return new WaveTypeOptions(ondeMode, nbRebonds, isAvecLissage, tMax, localCoordinates);
    }
  }

  public byte[] encodeBB() {
    if (bb_encoding == null) {
      // Built once; the same array is returned on every later call.
      bb_encoding = encodeBB(this);
    }
    return bb_encoding;
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof WaveTypeOptions)) {
      return false;
    }

    if (obj == this) {
      return true;
    }

    WaveTypeOptions other = (WaveTypeOptions) obj;

    // When either side is custom, only the string, smoothing and coordinate flag are compared;
    // mode, bounces and tMax are not.
    if (isCustomMode()) {
      return customMode.equals(other.customMode) && lissage == other.lissage
              && localCoordinates==other.localCoordinates;
    }

    if (other.isCustomMode()) {
      return other.customMode.equals(customMode) && lissage == other.lissage
              && localCoordinates==other.localCoordinates;
    }

    // Non-custom instances match on every field but the custom string.
    return nbRebonds == other.nbRebonds
            && ondeMode == other.ondeMode
            && lissage == other.lissage
            && tMax==other.tMax
            && localCoordinates==other.localCoordinates;
  }

  @Override
  public int hashCode() {
    int result = 17;
    result = 31 * result + (lissage ? 1 : 0);
    result = 31 * result + (localCoordinates ? 1 : 0);
    result = 31 * result + ondeMode;
    result = 31 * result + nbRebonds;
    // tMax is truncated to an int, so 1.2 and 1.7 add the same term.
    result = 31 * result + (int) tMax;
    result = 31 * result + (isCustomMode() ? customMode.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Calling encodeBB here builds and caches the byte encoding as a side effect.
    return "[" + " isCustomMode:" + isCustomMode() + ','
            + " ondeMode: " + ondeMode + ','
            + " lissage: " + lissage + ','
            + " localCoordinates: " + localCoordinates + ','
            + " nbRebonds : " + nbRebonds + ','
            + " tMax : " + tMax + ','
            + " custom mode : " + customMode + ','
            + " bbSize : " + bb_size + ','
            + " byte buffer : " + Arrays.toString(encodeBB()) + " ]";
  }
}
