/*
 * Holds the options of a wave type and turns them into a native-order byte array and back. The
 * options are either an integer onde mode with a smoothing flag and a bounce count, or a custom
 * mode string with a smoothing flag. Legacy packed integers are split by two flag bits: the
 * reflexion bit becomes one bounce and the nominal bit becomes smoothing. The static factories
 * keep their instances in one shared map keyed by the raw int. The byte size and the encoding are
 * computed on first use and then kept in the public fields.
 */
package fr.pelnenia.civavisu.core.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class WaveTypeOptions {
    /**
     * Sign bit of a legacy mode value; when set, buildFromLegacyOndeMode turns it into one bounce.
     */
    private final static int MODEREFLEXION = 0x80000000;
    private static boolean isModeReflexion(int ondeMode){
        return (ondeMode & MODEREFLEXION)!=0;
    };
    private static int removeModeReflexion(int ondeMode){
        // XOR with all ones gives the complement of the flag, so the AND clears only that bit and
        // keeps the rest of the mode.
        return ondeMode & (MODEREFLEXION ^ 0xffffffff);
    };
    /**
     * Bit 30 of a legacy mode value; when set, buildFromLegacyOndeMode turns it into smoothing.
     */
    private final static int MODENOMINAL = 0x40000000;
    private static boolean isModeNominal(int ondeMode){
        return (ondeMode & MODENOMINAL)!=0;
    };
    private static int removeModeNominal(int ondeMode){
        return ondeMode & (MODENOMINAL ^ 0xffffffff);
    };

    public static final int INTSIZE=4;
    /**
     * Two bytes per char, the width ByteBuffer.putChar writes.
     */
    public static final int CHAR_BYTE_SIZE = Character.SIZE / Byte.SIZE;

    private final int ondeMode;
    private final boolean lissage;
    private final int nbRebonds;
    private final String customMode;

    public int getOndeMode() {
        return ondeMode;
    }

    public boolean isLissage() {
        return lissage;
    }

    public int getNbRebonds(){
        return nbRebonds;
    }

    public String getCustomMode(){
        return customMode;
    }

    /**
     * Zero means not yet computed; getBBSize fills it, and encodeBB fills bb_encoding, on first
     * call.
     */
    public int bb_size=0;
    public byte[] bb_encoding;

    /**
     * All-zero instance; isNO_MODE_WAVE_TYPE_OPTION also accepts any other instance with the same
     * zero values.
     */
    public static final WaveTypeOptions NO_MODE_WAVE_TYPE_OPTION = new WaveTypeOptions(0, 0, false);

    public boolean isNO_MODE_WAVE_TYPE_OPTION() {
        return this == NO_MODE_WAVE_TYPE_OPTION || (ondeMode==0 && nbRebonds == 0 && !lissage);
    }

    public WaveTypeOptions(int ondeMode, int nbRebonds, boolean lissage) {
        this.ondeMode = ondeMode;
        this.lissage = lissage;
        this.nbRebonds = nbRebonds;
        this.customMode = null;
    }

    /**
     * A custom instance always has onde mode -1 and zero bounces, so equality and encoding rest on
     * the string and the smoothing flag.
     */
    public WaveTypeOptions(String customMode, boolean lissage) {
        this.ondeMode = -1;
        this.nbRebonds = 0;
        this.lissage = lissage;
        this.customMode = customMode;
    }

    public boolean isCustomMode(){
        return customMode!=null;
    }

    /**
     * Both factories store under the raw int they receive, so for a given int, whichever factory
     * runs first decides the instance the other returns.
     */
    private static Map<Integer, WaveTypeOptions> WAVETYPEOPTIONSCACHE = new HashMap<>();
    public static WaveTypeOptions getModeOnlyWaveType(int ondeMode) {
        WaveTypeOptions waveTypeOptions = WAVETYPEOPTIONSCACHE.get(ondeMode);
        if (waveTypeOptions == null) {
            waveTypeOptions = new WaveTypeOptions(ondeMode, 0, false);
            WAVETYPEOPTIONSCACHE.put(ondeMode, waveTypeOptions);
        }
        return waveTypeOptions;
    }

    /**
     * Example: 0xC0000005 has both flag bits; clearing the nominal bit gives 0x80000005, clearing
     * the reflexion bit gives 5, so the result is mode 5, one bounce, smoothing on.
     */
    public static WaveTypeOptions buildFromLegacyOndeMode(int legacyOndeMode){
        WaveTypeOptions waveTypeOptions = WAVETYPEOPTIONSCACHE.get(legacyOndeMode);
        if (waveTypeOptions == null) {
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

    public boolean isModeReflexion(){
        return nbRebonds>0;
    }

    /**
     * Layout is a 4-byte total size, a custom-flag byte and a smoothing byte, then either 2 bytes
     * per char or two ints: 14 bytes for a plain mode, 4+1+1+6 = 12 for the custom mode "abc".
     */
    public int getBBSize(){
        if (bb_size==0 ) {
            int numberOfBytes=INTSIZE;
            numberOfBytes+=1;
            numberOfBytes+=1;
            if (isCustomMode()) {
                numberOfBytes+= customMode.length()*CHAR_BYTE_SIZE;
            } else {
                numberOfBytes+=INTSIZE;
                numberOfBytes+=INTSIZE;
            }
            bb_size = numberOfBytes;
        }
        return bb_size;
    }

    private static byte[] encodeBB(WaveTypeOptions waveType){
        int bbSize= waveType.getBBSize();
        ByteBuffer bb = ByteBuffer.allocate( bbSize );
        // Native byte order, so decodeBB only reads back correctly under the same order.
        bb.order(ByteOrder.nativeOrder());
        // The leading int is the total length; decodeBB reads it and discards it.
        bb.putInt(bbSize);
        bb.put((byte)(waveType.isCustomMode()?1:0));
        bb.put((byte)(waveType.lissage?1:0));
        if (waveType.isCustomMode()) {
            char[] charArray = waveType.customMode.toCharArray();
            for (char c : charArray) {
                bb.putChar(c);
            }
        } else {
            bb.putInt(waveType.ondeMode);
            bb.putInt(waveType.nbRebonds);
        }
        return bb.array();
    }

    /**
     * For a custom mode, chars are read until the buffer ends, so the array must hold exactly the
     * encoded bytes and nothing after them.
     */
    public static WaveTypeOptions decodeBB(byte[] byteArray) {
        ByteBuffer bb = ByteBuffer.wrap(byteArray);
        bb.order(ByteOrder.nativeOrder());
        // skip the encoded buffer size
        bb.getInt();
            // Any flag byte other than 1 reads as false.
            boolean isCustomMode = bb.get()==1? true:false;
            boolean isAvecLissage = bb.get()==1? true:false;

            StringBuilder strb = new StringBuilder();
            if (isCustomMode) {
                while (bb.hasRemaining()) {
                    strb.append(bb.getChar());
                }
                return new WaveTypeOptions(strb.toString(), isAvecLissage);
            } else {
                int ondeMode=bb.getInt();
                int nbRebonds=bb.getInt();
                return new WaveTypeOptions(ondeMode, nbRebonds, isAvecLissage);
            }
    }

    /**
     * The array is built once and the same array is returned on every call.
     */
    public byte[] encodeBB() {
        if (bb_encoding==null) {
            this.bb_encoding= encodeBB(this);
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
        // A custom instance compares only the string and the smoothing flag; onde mode and bounce
        // count are ignored.
        if (this.isCustomMode()) {
            return customMode.equals(other.customMode) && lissage==other.lissage;
        }
        // Here this instance has a null string, so equals(null) makes a custom instance never
        // equal to a plain one.
        if (other.isCustomMode()) {
            return other.customMode.equals(customMode) && lissage==other.lissage;
        }
        return nbRebonds==other.nbRebonds && ondeMode==other.ondeMode  && lissage==other.lissage;
    }

    @Override
    public int hashCode() {
        // Custom instances all carry mode -1 and zero bounces, so instances equal by string and
        // flag also get equal hashes.
        int result = 17;
        result = 31 * result + (lissage?1:0);
        result = 31 * result + ondeMode;
        result = 31 * result + nbRebonds;
        result = 31 * result + (isCustomMode()?customMode.hashCode():0);
        return result;
    }

    @Override
    public String toString() {
        // Building the text calls encodeBB, so the byte encoding is computed and kept as a side
        // effect.
        return "[ "+
                "isCustomMode:"+isCustomMode()+
                ", "+
                "ondeMode: "+ondeMode+
                ", "+
                "lissage: "+Boolean.toString(lissage)+
                ", "+
                "nbRebonds : "+nbRebonds+
                ", "+
                "custom mode : "+customMode+
                ", "+
                "bbSize : "+bb_size+
                ", "+
                "byte buffer : "+Arrays.toString(encodeBB())+
                " ]";
    }

}
