/*
 * Builds the default licensing configuration objects: the init parameters for the licensing
 * library, the mapping from feature constants to their ids, the list of metadata fields and the
 * monitor timings. Paths come from LicensingUtil, which caches them on first use. Its base
 * directory and product id should therefore be set before any of these methods run.
 */
package fr.m2m.capture.license;

import fr.m2m.nalpapi.LicensingInitParams;
import fr.m2m.nalpapi.LogLevel;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

public class LicensingConfigFactory {

    public static final String MetadataConfigFile = "MetadataConfig.xml";

    /**
     * Each constant carries the field name passed to MetadataConfig when no saved file exists;
     * declaration order sets the default field order.
     */
    public enum EMetaData {
        CURRENTACTIVATIONS("$CurrentActivations"),
        ACTIVATIONSALLOWED("$ActivationsAllowed"),
        USERACTCOUNT("$UserActCount"),
        FEATURELIST("$FeatureList"),
        PO("PO"),
        COMPANYNAME("CompanyName"),
        ISINTERNALUSE("InternalUse"),
        FEATURESRESTRICTIONS("FeaturesRestrictions");

        final String name;
        EMetaData(String name){
            this.name = name;
        }
        public String getName(){
            return name;
        }
    };

    /**
     * Each constant pairs with an id string that createFeaturesConfig registers; the ids do not
     * follow declaration order, so lookups rely on the pairing, not on position.
     */
    public enum EFeature {

        MANTISBASE("F0000"),
        MANTISP1("F0002"),
        MANTISP2("F0003"),
        MINIMUMVALIDLICENSE("F0019"),
        VIEWER("F0004"),
        CPN("F0011"),
        ASSISTEDANALYSIS("F0012"),
        PRO("F0013"),
        MUX32X128GEK("F0020"),
        MUX64X64GEK("F0021"),
        MUX64X128GEK("F0022"),
        MUX16X64MAN("F0023"),
        CAPTUREGO("F0016"),
        CAPTUREDESKTOP("F0017"),
        CAPTUREPC("F0018"),
        TFM16("F0005"),
        TFM32("F0006"),
        TFM64("F0007"),
        TFM128("F0008"),
        TFM256("F0009"),
        ATFM("F0010");

        final String id;

        EFeature(String id){
            this.id = id;
        }

        public String getId(){
            return id;
        }
    };

    public static LicensingInitParams createLicensingInitParams(){

        final LicensingInitParams initParams = new LicensingInitParams();


        // Enable product analytics
        initParams.getAnalytics().enabled = true;
        initParams.setEndUserDataFilePath(LicensingUtil.getEndUserFilePath());

        initParams.getLicensing().enabled = true;
        initParams.getLicensing().workDir = LicensingUtil.getProductFilePath();

        // Debug logging is chosen when the system property is set to any value; when the property
        // is absent, only errors are logged.
        if (System.getProperty("LicensingLogLevelDebug") == null){
            initParams.getLogconfig().level = LogLevel.ErrorOnly;
        }
        else initParams.getLogconfig().level =  LogLevel.Debug;

        initParams.getLogconfig().outputDir = LicensingUtil.getProductFilePath();

        return initParams;
    }

    public static FeaturesConfig createFeaturesConfig(){
        final FeaturesConfig newConfig = new FeaturesConfig();
        final EFeature[] tabFeature = EFeature.values();
        // Registers every feature constant, so adding a constant to EFeature is enough to make it
        // known here.
        for (EFeature feat:tabFeature) {
            newConfig.addFeatureLookup(feat, feat.getId());
        }
        return newConfig;
    }

    public static MetadataConfig createMetadataConfig(){

        MetadataConfig newConfig;

        final String filename = LicensingUtil.getProductFilePath() + MetadataConfigFile;
        final File f = new File(filename);

        // If the file exists, load it,
        // otherwise build a new config with the default fields.
        if(f.exists()){
            try {
                newConfig = MetadataConfig.createFromFile(filename);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        else {
            newConfig = new MetadataConfig();
            final EMetaData[] tabMeta = EMetaData.values();
            // Field names are added in enum order, and addField skips duplicates.
            for (EMetaData met:tabMeta) {
                newConfig.addField(met.getName());
            }

        }

        return newConfig;
    }

    public static LicenseMonitorConfig createLicenseMonitorConfig(){
        // Defaults: the server is checked every 15 seconds, a license is requested every 15
        // minutes and retried after 30 seconds when the server is unreachable, and local state is
        // refreshed every 5 minutes.
        return new LicenseMonitorConfig(    Duration.ofSeconds(15),     // @checkForServerInterval
                                            Duration.ofMinutes(15),     // @updateLicenseFromServerInterval
                                            Duration.ofSeconds(30),     // @retryRequestLicenseFromServerInterval
                                            Duration.ofMinutes(5),      // @refreshFromLocalLicenseInterval
                                            Duration.ofSeconds(15),     // @activelyUpdatingLicenseFromServerInterval
                                            ELicenseCodeMode.UserInput, // @licenseCodeMode
                                            ETrialMode.Manual           // @trialMode
        );
    }
}
