/*
 * Declares the stdcall native functions of a data provider library for JNA: initialize it,
 * register, find, update, read and unregister probes by a numeric id, then terminate.
 */
package fr.pelnenia.impact.application;

import com.sun.jna.platform.win32.WinDef.UINT;
import com.sun.jna.platform.win32.WinDef.UINTByReference;
import com.sun.jna.ptr.ByteByReference;
import com.sun.jna.ptr.FloatByReference;
import com.sun.jna.win32.StdCallLibrary;
import com.sun.jna.win32.W32APIFunctionMapper;
import com.sun.jna.win32.W32APITypeMapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Each boolean result reports whether the native call succeeded; ids and values come back through
 * the ByReference arguments.
 */
public interface IDataProviderAPINative extends StdCallLibrary {

    /**
     * Double-brace initialization builds an anonymous HashMap subclass; the map stays mutable and
     * is shared by every user of the constant.
     */
    final static Map<String, Object> OPTIONS = new HashMap<String, Object>() {{
        // ASCII mapping passes Java Strings, such as the probe name given to DP_Spy_FindProbe, as
        // narrow char strings.
        put(OPTION_TYPE_MAPPER, W32APITypeMapper.ASCII);
        put(OPTION_FUNCTION_MAPPER, W32APIFunctionMapper.ASCII);
    }};

    /** Initialize Data Provider   */
    boolean DP_Spy_Initialize();

    /** Register a new probe */
    boolean DP_Spy_RegisterNewProbe(DPSpyProbeNative dpProbeNative, UINTByReference targetId);

    /** Update existing probe */
    boolean DP_Spy_UpdateProbe(UINT targetId, float value, boolean nowrite);

    /** Unregister existing probe */
    boolean DP_Spy_UnregisterProbe(UINT targetId);

    /** Find probe name */
    boolean DP_Spy_FindProbe(String dpName, UINTByReference targetId);

    /** Get probe value */
    boolean DP_Spy_GetProbeValue(UINT targetId, FloatByReference targetValue, ByteByReference targetValid);

    /** Terminate Data Provider   */
    void DP_Spy_Terminate();
    
}
