/*
 * Reads hardware limits once, while the class initializes, and serves them through static getters.
 * The static block passes the path to loadPropertyFile, which fills a PropertiesHelper from
 * hardware.properties or, when that file is absent, from each PropertyNames constant's name and
 * default string. It then copies every key into its own static field as a double or an int. The
 * enum is the single list of keys and defaults, so a new limit needs a constant, a field, a read
 * in loadPropertyFile and a getter. Nothing writes the fields afterwards, so a changed file takes
 * effect only in a new JVM.
 */
package fr.pelnenia.impact.core;

import fr.m2m.capture.properties.PropertiesHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Holds hardware limits as static fields, filled once when the class initializes. When the file is
 * absent, every field takes its enum default.
 */
public class HardwarePropertiesManager {

    /**
     * cfg/hardware.properties under GEK_APP_HOME (relative to the working directory when it is
     * unset), so this path is never null. The null check in the static block therefore never
     * skips loading. A missing file is caught later by the exists test instead.
     */
    private static String PROP_FILE_PATH = new File(System.getenv("GEK_APP_HOME"), "cfg" + File.separator + "hardware.properties").getPath();

    /**
     * Each constant's name() is the property key and its string is the default. Keys read with
     * getInt have whole-number defaults such as "64000", while decimal text like "20.0" is used
     * only with getDouble.
     */
    public enum PropertyNames {
        GainNumTCGMax("40"),
        GainNumTCGMin("-6"),
        GainNumBeamBalancingMax("40"),
        GainNumBeamBalancingMin("-6"),
        RatioDeltaTofAssistantGridVerif("3"),
        RatioDeltaTofTCG("1"),
        RatioDeltaTofTCGManual("2"),
        RatioDeltaTofTCGMono("1"),
        CountOfDetectedPointsTcgMax("16"),
        GainAnaSeuilRepartitionGainTCG("30"),
        CountOfScannerMax("3"),
        CountOfGateMax("6"),
        CountOfCScanMax("16"),
        CountOfSampleMin100MHz("16"),
        CountOfSampleMin("2"),
        CountOfSampleMax("64000"),
        CountOfColumnTcgMax("1024"),
        CountOfDetectedPointsTcgTfmMax("8"),
        StorageAcquisitionCodeurReserve("20.0"),
        RatioCompressionFactor("2.0"),
        ;

        private final String defaultValue;

        PropertyNames(String defaultValue) {
            this.defaultValue = defaultValue;
        }

        public String getDefaultValue() {
            return defaultValue;
        }
    }

    /**
     * Only loadPropertyFile writes these fields, and the static block runs it before any getter
     * can execute, so a zero is returned only when zero was loaded.
     */
    private static double gainNumTCGMax;
    private static double gainNumTCGMin;
    private static double gainNumBeamBalancingMax;
    private static double gainNumBeamBalancingMin;
    private static double ratioDeltaTofAssistantGridVerif;
    private static double ratioDeltaTofTCG;
    private static double ratioDeltaTofTCGManual;
    private static double ratioDeltaTofTCGMono;
    /**
     * Fields typed int are the ones read with getInt, so changing a type here means changing the
     * read in loadPropertyFile and the getter's return type.
     */
    private static int countOfColumnTcgMax;
    private static int countOfDetectedPointsTcgTfmMax;
    private static int countOfDetectedPointsTcgMax;
    private static double gainAnaSeuilRepartitionGainTCG;
    private static int countOfGateMax;
    private static int countOfCScanMax;
    private static int countOfSampleMin;
    private static int countOfSampleMin100MHz;
    private static int countOfSampleMax;
    private static int countOfScannerMax;
    private static double storageAcquisitionCodeurReserve;
    private static double ratioCompressionFactor;

    static {
        // Static initializers run in textual order, so PROP_FILE_PATH is already assigned here.
        // Moving this block above that field would make it see null, skip loading and leave every
        // limit at zero.
        if(PROP_FILE_PATH != null) {
            // A RuntimeException from loading aborts class initialization. The first use of the
            // class then throws ExceptionInInitializerError, and later uses throw
            // NoClassDefFoundError.
            loadPropertyFile(PROP_FILE_PATH);
        }
    }


    /**
     * When the file does not exist, the enum defaults are read instead. When the file exists but
     * cannot be read, both checked exceptions are wrapped in RuntimeException.
     */
    private static void loadPropertyFile(final String filename) {
        PropertiesHelper props = new PropertiesHelper();

        try {
            File file = new File(filename);
            if(!file.exists()) {
                // Writes every constant, for example key "CountOfSampleMax" with value "64000", so
                // each later read finds its key.
                for(PropertyNames name : PropertyNames.values()) {
                    props.setProperty(name.name(), name.getDefaultValue());
                }
            } else {
                // Defaults are not written on this branch; the helper holds only what the file
                // contains.
                props.load(file);
            }
        } catch (FileNotFoundException e) {
            // FileNotFoundException is a subclass of IOException, so it must be caught first; both
            // paths wrap the cause unchanged.
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        // These reads happen only after a successful load or the defaults. Their order does not
        // matter, because each field depends on its own key alone.
        gainNumTCGMax = props.getDouble(PropertyNames.GainNumTCGMax);
        gainNumTCGMin = props.getDouble(PropertyNames.GainNumTCGMin);
        gainNumBeamBalancingMax = props.getDouble(PropertyNames.GainNumBeamBalancingMax);
        gainNumBeamBalancingMin = props.getDouble(PropertyNames.GainNumBeamBalancingMin);

        ratioDeltaTofAssistantGridVerif = props.getDouble(PropertyNames.RatioDeltaTofAssistantGridVerif);

        ratioDeltaTofTCG = props.getDouble(PropertyNames.RatioDeltaTofTCG);
        ratioDeltaTofTCGManual = props.getDouble(PropertyNames.RatioDeltaTofTCGManual);
        ratioDeltaTofTCGMono = props.getDouble(PropertyNames.RatioDeltaTofTCGMono);

        countOfDetectedPointsTcgMax = props.getInt(PropertyNames.CountOfDetectedPointsTcgMax);
        gainAnaSeuilRepartitionGainTCG = props.getDouble(PropertyNames.GainAnaSeuilRepartitionGainTCG);

        // With defaults, the scanner, gate and C-scan maxima are 3, 6 and 16.
        countOfScannerMax = props.getInt(PropertyNames.CountOfScannerMax);
        countOfGateMax = props.getInt(PropertyNames.CountOfGateMax);
        countOfCScanMax = props.getInt(PropertyNames.CountOfCScanMax);
        countOfSampleMin = props.getInt(PropertyNames.CountOfSampleMin);
        countOfSampleMin100MHz = props.getInt(PropertyNames.CountOfSampleMin100MHz);
        // With defaults, sample counts range from 2 to 64000, and CountOfSampleMin100MHz raises
        // the minimum to 16.
        countOfSampleMax = props.getInt(PropertyNames.CountOfSampleMax);

        countOfColumnTcgMax = props.getInt(PropertyNames.CountOfColumnTcgMax);
        countOfDetectedPointsTcgTfmMax = props.getInt(PropertyNames.CountOfDetectedPointsTcgTfmMax);

        storageAcquisitionCodeurReserve = props.getDouble(PropertyNames.StorageAcquisitionCodeurReserve);
        ratioCompressionFactor = props.getDouble(PropertyNames.RatioCompressionFactor);
    }

    /**
     * Returns the enum default of 40 when no hardware.properties file was found.
     */
    public static double getGainNumTCGMax() {
        return gainNumTCGMax;
    }

    public static double getGainNumTCGMin() {
        // Lower bound of the TCG gain range, which is -6 to 40 with defaults.
        return gainNumTCGMin;
    }

    public static double getGainNumBeamBalancingMax() {
        return gainNumBeamBalancingMax;
    }

    public static double getGainNumBeamBalancingMin() {
        // Defaults give the same -6 to 40 range as the TCG gain.
        return gainNumBeamBalancingMin;
    }

    public static double getRatioDeltaTofAssistantGridVerif() {
        return ratioDeltaTofAssistantGridVerif;
    }

    public static double getRatioDeltaTofTCG() {
        return ratioDeltaTofTCG;
    }

    public static double getRatioDeltaTofTCGManual() {
        return ratioDeltaTofTCGManual;
    }

    public static double getRatioDeltaTofTCGMono() {
        return ratioDeltaTofTCGMono;
    }

    public static int getCountOfDetectedPointsTcgMax() {
        return countOfDetectedPointsTcgMax;
    }

    public static double getGainAnaSeuilRepartitionGainTCG() {
        return gainAnaSeuilRepartitionGainTCG;
    }

    public static int getCountOfScannerMax() {
        return countOfScannerMax;
    }

    public static int getCountOfGateMax() {
        return countOfGateMax;
    }

    public static int getCountOfCScanMax() {
        return countOfCScanMax;
    }

    public static int getCountOfSampleMin() {
        return countOfSampleMin;
    }

    public static int getCountOfSampleMin100MHz() {
        return countOfSampleMin100MHz;
    }

    /**
     * Returns the enum default of 64000 when the file was missing.
     */
    public static int getCountOfSampleMax() {
        return countOfSampleMax;
    }

    public static int getCountOfColumnTcgMax() {
        // Returns 1024 when the file was missing.
        return countOfColumnTcgMax;
    }

    public static int getCountOfDetectedPointsTcgTfmMax() {
        return countOfDetectedPointsTcgTfmMax;
    }

    public static double getStorageAcquisitionCodeurReserve() {
        return storageAcquisitionCodeurReserve;
    }

    public static double getRatioCompressionFactor() {
        // Returns 2.0 when the file was missing.
        return ratioCompressionFactor;
    }
}
