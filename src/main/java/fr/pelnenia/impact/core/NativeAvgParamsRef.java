package fr.pelnenia.impact.core;

import fr.pelnenia.apiCivaUT.APICivaLibrary;
import fr.pelnenia.apiCivaUT.APICivaUTModel;
import fr.pelnenia.apiCivaUT.AVGParamsRef;
import fr.pelnenia.apiCivaUT.AVGParamsRefEx;

import java.io.File;

/**
 * Wraps one native AVG parameter reference obtained from the shared wrap library, loading it from
 * and saving it to files through that library. The wrapped reference is either null or the one
 * most recently loaded or passed in.
 */
public class NativeAvgParamsRef {

    private static final APICivaLibrary wl = APICivaUTModel.getWrapLibrary();
    private AVGParamsRefEx avgParamsRef;


    public NativeAvgParamsRef() {
    }

    public NativeAvgParamsRef(AVGParamsRefEx avgParamsRef) {
        this.avgParamsRef = avgParamsRef;
    }


    /**
     * The previous reference is closed first, so a missing file or a null result from the library
     * leaves nothing held and returns false.
     */
    public boolean load(String filename) {
        free();
        File f = new File(filename);
        if (f.exists()) {
            avgParamsRef = wl.AVG_loadParam(filename);
        }
        return avgParamsRef != null;
    }

    public boolean save(String filename) {
        wl.AVG_saveParam(filename, this.avgParamsRef);
        return true;
    }

    /**
     * Closes the native reference and drops it; a close failure is rethrown unchecked and leaves
     * the field set.
     */
    private void free() {
        if (avgParamsRef != null) {
            try {
                avgParamsRef.close();
                avgParamsRef = null;
            }
            catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Equality is identity of the wrapped reference, so two wrappers that both hold null are
        // equal.
        return obj != null && obj instanceof NativeAvgParamsRef && this.avgParamsRef == ((NativeAvgParamsRef)obj).avgParamsRef;
    }

    public AVGParamsRef getAvgParamsRef() {
        return avgParamsRef;
    }
}
