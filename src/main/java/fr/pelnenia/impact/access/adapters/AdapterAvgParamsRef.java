/*
 * Converts NativeAvgParamsRef objects to and from binary entry names inside an impact model entry.
 * marshal does not write anything: it queues the object under a generated name and returns that
 * name, and finalizeSave later writes each queued object by saving it natively to a temporary file
 * and copying that file into the entry. unmarshal reads the named entry back through a temporary
 * file and the native loader. setImpactModelEntry must be called before parsing or finalizing, and
 * resetBinaryFileNumber starts a fresh save session.
 */
package fr.pelnenia.impact.access.adapters;

import fr.pelnenia.impact.core.IBinaryFileNumbered;
import fr.pelnenia.impact.core.IImpactModelEntrySettable;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.NativeAvgParamsRef;
import fr.pelnenia.impact.core.utils.io.ImpactIOUtils;
import fr.pelnenia.impact.uimodel.Adapter8;
import fr.m2m.hal.exceptions.HALFileAccessException;
import fr.m2m.resources.IEntry;
import fr.m2m.resources.IImpactModelEntry;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class AdapterAvgParamsRef extends Adapter8 implements IImpactModelEntrySettable, IBinaryFileNumbered {

    /** Extension for AVG param ref file. */
    private static final String EXT = "_avgParamsRef";

    /**
     * Created lazily by getSingleton, so every caller shares one map, one counter and one model
     * entry.
     */
    private static AdapterAvgParamsRef singleton;

    public static AdapterAvgParamsRef getSingleton() {
        if (singleton == null) {
            singleton = new AdapterAvgParamsRef();
        }
        return singleton;
    }

    /**
     * Generated names mapped to objects waiting for finalizeSave; being a HashMap, the write order
     * is unspecified.
     */
    private final Map<String, NativeAvgParamsRef> paramRefMap = new HashMap<>();
    /**
     * When false, unmarshal returns null without touching the model entry.
     */
    private boolean loadBinaries = true;
    private IImpactModelEntry impactModelEntry;
    private int binaryFileNumber;

    private AdapterAvgParamsRef() {
        super();
    }

    @Override
    public Object unmarshal(final String value) {
        if (loadBinaries) {
            return parseData(value);
        } else {
            return null;
        }
    }

    @Override
    public String marshal(final Object value) {
        return printData(value);
    }

    public Object parseData(final String fileName) {
        NativeAvgParamsRef result = null;

        // The native loader only reads from a file path, so the entry contents are first copied
        // into this temporary file.
        final Path tmpFilePath;
        try {
            tmpFilePath = Files.createTempFile("AVG_ParamRef_Load", null);
        } catch (final IOException e) {
            throw new RuntimeException(e);
        }
        final IEntry entry = impactModelEntry.getBinaryEntry(Paths.get(fileName));
        try (InputStream inputStream = entry.read();
                OutputStream outputStream = Files.newOutputStream(tmpFilePath)) {
            ImpactIOUtils.copyStream(inputStream, outputStream);
            result = new NativeAvgParamsRef();
            final boolean res = result.load(tmpFilePath.toString());
            // A false return from the native load becomes a HALFileAccessException on the
            // temporary file, while an IOException from copying becomes one on the entry.
            if (!res) {
                throw new HALFileAccessException(tmpFilePath.toFile());
            }
        } catch (final IOException e) {
            throw new HALFileAccessException(entry);
        } finally {
            try {
                // Runs on success and on failure alike; a failed deletion is only logged and never
                // hides the result or the original exception.
                Files.delete(tmpFilePath);
            } catch (final IOException e) {
                LogSettings.printLn("fail to delete " + tmpFilePath + ": " + e.getMessage());
            }
        }

        return result;
    }

    public String printData(final Object obj) {
        final NativeAvgParamsRef paramRef = (NativeAvgParamsRef) obj;
        // With the counter at 2, the name is binaryFile_2_avgParamsRef and the next call gets
        // binaryFile_3_avgParamsRef.
        final String fileName = "binaryFile_" + binaryFileNumber + EXT;
        paramRefMap.put(fileName, paramRef);
        binaryFileNumber++;
        return fileName;
    }

    public void setImpactModelEntry(final IImpactModelEntry impactModelEntry) {
        this.impactModelEntry = impactModelEntry;
    }

    /**
     * Resets the counter and clears objects queued in paramRefMap by an earlier save.
     */
    public void resetBinaryFileNumber() {
        this.binaryFileNumber = 0;
        paramRefMap.clear();
    }

    public void loadBinaries(final boolean loadBinaries) {
        this.loadBinaries = loadBinaries;

    }

    /**
     * Each queued object is saved natively to a new temporary file whose bytes are then copied
     * into the binary entry of the same name. The first false from save throws an IOException and
     * leaves the remaining objects unwritten. The map is not cleared here; resetBinaryFileNumber
     * does that.
     */
    public void finalizeSave() throws IOException {
        for (final Map.Entry<String, NativeAvgParamsRef> entry : paramRefMap.entrySet()) {
            final String fileName = entry.getKey();
            final NativeAvgParamsRef paramRef = entry.getValue();
            final Path tmpFilePath = Files.createTempFile("AVG_ParamRef_Save", null);
            final boolean res = paramRef.save(tmpFilePath.toString());
            if (res) {
                final IEntry binaryEntry = impactModelEntry.getBinaryEntry(Paths.get(fileName));
                try (InputStream inputStream = Files.newInputStream(tmpFilePath);
                        OutputStream outputStream = binaryEntry.create()) {
                    ImpactIOUtils.copyStream(inputStream, outputStream);
                }
            } else {
                throw new IOException("unable to save AVG param ref in " + tmpFilePath);
            }
        }
    }
}
