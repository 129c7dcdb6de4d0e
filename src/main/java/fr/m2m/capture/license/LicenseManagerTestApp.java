package fr.m2m.capture.license;

import fr.pelnenia.impact.application.WrapperHALApp;
import fr.m2m.hal.CaptureHalApiProvider;
import fr.m2m.hal.IHAL;
import fr.m2m.hal.platform.EnumMuxUS;
import fr.m2m.hal.platform.EnumPlatform;

import java.io.File;

public class LicenseManagerTestApp {

    /**
     * Throws when no HAL provider is available. Otherwise one directory, GEK_APP_HOME/HAL, is
     * passed for all three roots, and platform and mux are left to auto-detection.
     */
    private static IHAL createHAL(){
        IHAL hal = CaptureHalApiProvider.getHAL();
        if (hal == null)
        {
            throw new RuntimeException("No HAL API found !");
        }
        else
        {
            //--------------------------------------------------------------------------------------------------------------
            // Initialize the HAL (HardWare Abstration Layer)
            // Select this directory as the root of all others
            //--------------------------------------------------------------------------------------------------------------
            File halRoot = new File(System.getenv("GEK_APP_HOME"), "HAL");
            hal.initialize(halRoot, halRoot, halRoot, EnumPlatform.AUTO, EnumMuxUS.MUX_AUTO);
        }
        return hal;
    }

    /**
     * Creates the HAL and starts an online license manager on top of it.
     */
    public static void main (String[] args) {

        boolean viewerMode= false;

        IHAL hal = createHAL();
        WrapperHALApp wrapperHal = new WrapperHALApp(hal);
        LicenseManagerOnline licenseManager = new LicenseManagerOnline(wrapperHal, viewerMode);



    }
}
