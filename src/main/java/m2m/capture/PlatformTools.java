/*
 * Maps hardware platform and multiplexer identifiers to product types, and lists the emulated
 * systems that can be simulated. convert is a pure switch from an EnumPlatform and EnumMuxUS pair
 * to an EProductType, and it throws on any pair it does not list. EnumMuxSimul pairs each
 * simulated system with a label key, a raw hardware identification file, and its emulated platform
 * and multiplexer. getFromPlatform finds a constant by that pair, and build picks the constants
 * offered to the user. The active flag of each constant is mutable state shared across the JVM,
 * since enum constants are singletons.
 */
package m2m.capture;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.properties.IResourcePropertyKey;

import fr.pelnenia.impact.core.utils.IActivable;
import fr.pelnenia.impact.core.utils.ILicenseInfo;
import fr.m2m.capture.review.platform.EProductType;
import fr.m2m.hal.platform.EnumMuxUS;
import fr.m2m.hal.platform.EnumPlatform;

import java.util.ArrayList;
import java.util.List;

public final class PlatformTools {
    /**
     * Private contrstuctor
     * This class contains only static methods and not shall be used in object
     * way
     */
    private PlatformTools() {
    }

    /**
     * Real and emulated variants of a platform share one branch: convert(PANTHER_EMU, MUX_64x128)
     * returns PANTHER_64x128, while convert(GEKKO, MUX_32x128) throws because the Gekko branch
     * accepts only MUX_64x64.
     */
    public static EProductType convert(EnumPlatform platform, EnumMuxUS muxus) {
        switch (platform) {
        // PC_NO_EMU goes through the Panther branch, so it accepts the same eight multiplexer
        // sizes.
        case PC_NO_EMU:
        case PANTHER:
        case PANTHER_EMU:
            switch (muxus) {
            case MUX_256x256:
                return EProductType.PANTHER_256x256;
            case MUX_128x128:
                return EProductType.PANTHER_128x128;
            case MUX_128x256:
                return EProductType.PANTHER_128x256;
            case MUX_64x256:
                return EProductType.PANTHER_64x256;
            case MUX_16x64:
                return EProductType.PANTHER_16x64;
            case MUX_64x128:
                return EProductType.PANTHER_64x128;
            case MUX_32x128:
                return EProductType.PANTHER_32x128;
            case MUX_64x64:
                return EProductType.PANTHER_64x64;
            default:
                throw new RuntimeException("Invalid platform !");
            }
        case GEKKO:
        case GEKKO_EMU:
            switch (muxus) {
            case MUX_64x64:
                return EProductType.GEKKO_64x64;
            default:
                throw new RuntimeException("Invalid platform !");
            }
        // Salamander and Iguana platforms map to GEKKO product types, so convert(IGUANA_EMU,
        // MUX_64x128) yields GEKKO_64x128.
        case SALAMANDER:
        case SALAMANDER_EMU:
        case IGUANA:
        case IGUANA_EMU:
            switch (muxus) {
            case MUX_64x128:
                return EProductType.GEKKO_64x128;
            case MUX_32x128:
                return EProductType.GEKKO_32x128;
            case MUX_64x64:
                return EProductType.GEKKO_64x64;
            default:
                throw new RuntimeException("Invalid platform !");
            }
        case MANTIS:
        case MANTIS_EMU:
            switch (muxus) {
            case MUX_16x64:
                return EProductType.MANTIS_16x64;
            default:
                throw new RuntimeException("Invalid platform !");
            }
        // Any platform not listed above throws; a null platform makes the switch itself throw
        // NullPointerException.
        default:
            throw new RuntimeException("Invalid platform !");
        }
    }

    /**
     * Each constant describes one emulated system. Every constant uses an _EMU platform, and each
     * platform and multiplexer pair appears once, so getFromPlatform has at most one match.
     */
    public enum EnumMuxSimul implements IActivable, ILicenseInfo, IResourcePropertyKey {
        /**
         * The last argument marks a common platform; only the four constants passing true, the
         * three Salamander ones and Mantis, survive build(false).
         */
        GEKKO_64x64(LocalizedResources.Specific.Home.InfoSystem.ProductName.LBL_GEKKO_REV_C_64_64, "raw/hwid_Gekko_RevC_64x64.raw",
                EnumPlatform.GEKKO_EMU, EnumMuxUS.MUX_64x64, false),

        SALAMANDER_32x128(LocalizedResources.Specific.Home.InfoSystem.ProductName.LBL_GEKKO_REV_D_32_128, "raw/hwid_Salamander_RevD_32x128.raw",
                EnumPlatform.SALAMANDER_EMU, EnumMuxUS.MUX_32x128, true),
        SALAMANDER_64x128(LocalizedResources.Specific.Home.InfoSystem.ProductName.LBL_GEKKO_REV_D_64_128, "raw/hwid_Salamander_RevD_64x128.raw",
                EnumPlatform.SALAMANDER_EMU, EnumMuxUS.MUX_64x128, true),
        SALAMANDER_64x64(LocalizedResources.Specific.Home.InfoSystem.ProductName.LBL_GEKKO_REV_D_64_64, "raw/hwid_Salamander_RevD_64x64.raw",
                EnumPlatform.SALAMANDER_EMU, EnumMuxUS.MUX_64x64, true),

        IGUANA_64x128(LocalizedResources.Specific.Home.InfoSystem.ProductName.LBL_IGUANA_REV_A_64_128, "raw/hwid_Iguana_RevB_64x128.raw",
                EnumPlatform.IGUANA_EMU, EnumMuxUS.MUX_64x128, false),

        MANTIS_16x64(LocalizedResources.Specific.Home.InfoSystem.ProductName.LBL_MANTIS_16_64, "raw/hwid_Mantis_RevC_16x64.raw",
                EnumPlatform.MANTIS_EMU, EnumMuxUS.MUX_16x64, true),

        PANTHER_32x128(LocalizedResources.Specific.Home.InfoSystem.ProductName.LBL_PANTHER_32_128, "raw/hwid_Desktop_RevA_32x128.raw",
                EnumPlatform.PANTHER_EMU, EnumMuxUS.MUX_32x128, false),
        PANTHER_64x128(LocalizedResources.Specific.Home.InfoSystem.ProductName.LBL_PANTHER_64_128, "raw/hwid_Desktop_RevA_64x128.raw",
                EnumPlatform.PANTHER_EMU, EnumMuxUS.MUX_64x128, false),
        PANTHER_64x256(LocalizedResources.Specific.Home.InfoSystem.ProductName.LBL_PANTHER_64_256, "raw/hwid_Desktop_RevA_64x256.raw",
                EnumPlatform.PANTHER_EMU, EnumMuxUS.MUX_64x256, false),
        PANTHER_128x256(LocalizedResources.Specific.Home.InfoSystem.ProductName.LBL_PANTHER_128_256, "raw/hwid_Desktop_RevA_128x256.raw",
                EnumPlatform.PANTHER_EMU, EnumMuxUS.MUX_128x256, false),
        PANTHER_64x64(LocalizedResources.Specific.Home.InfoSystem.ProductName.LBL_PANTHER_64_64, "raw/hwid_Desktop_RevA_64x64.raw",
                EnumPlatform.PANTHER_EMU, EnumMuxUS.MUX_64x64, false),
        PANTHER_128x128(LocalizedResources.Specific.Home.InfoSystem.ProductName.LBL_PANTHER_128_128, "raw/hwid_Desktop_RevA_128x128.raw",
                EnumPlatform.PANTHER_EMU, EnumMuxUS.MUX_128x128, false),
        PANTHER_256x256(LocalizedResources.Specific.Home.InfoSystem.ProductName.LBL_PANTHER_256_256, "raw/hwid_Desktop_RevA_256x256.raw",
                EnumPlatform.PANTHER_EMU, EnumMuxUS.MUX_256x256, false),;

        /**
         * getResourceKey delegates to this key, so the label text comes from the wrapped resource
         * key.
         */
        private final IResourcePropertyKey key;
        /**
         * Starts true for every constant; setActive changes it for every user of that constant for
         * the rest of the JVM run.
         */
        private boolean active = true;
        /**
         * Identification HW Raw (Prod File)
         */
        private final String hwIdRaw;

        private final EnumPlatform enumPlatform;
        private final EnumMuxUS enumMuxUS;
        /**
         * Read only by build to filter the default list.
         */
        private final boolean commonPlatform;

        private EnumMuxSimul(IResourcePropertyKey key, String hwIdRaw, EnumPlatform enumPlatform, EnumMuxUS enumMuxUS, boolean commonPlatform) {
            this.key = key;
            this.hwIdRaw = hwIdRaw;
            this.enumPlatform = enumPlatform;
            this.enumMuxUS = enumMuxUS;
            this.commonPlatform = commonPlatform;
        }

        private boolean isCommonPlatform() {
            return commonPlatform;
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
            // Licensing never restricts simulation systems: every constant reports a license as
            // available.
            return true;
        }

        @Override
        public String getResourceKey() {
            return key.getResourceKey();
        }

        /**
         * Get identification HW Raw (Prod File)
         * 
         * @return hwIdRaw raw file path
         */
        public String getHwIdRaw() {
            return hwIdRaw;
        }

        public EnumPlatform getEnumPlatform() {
            return enumPlatform;
        }

        public EnumMuxUS getEnumMuxUS() {
            return enumMuxUS;
        }

        /**
         * Linear search in declaration order that matches only emulated platforms:
         * getFromPlatform(PANTHER, MUX_64x64) throws, while (PANTHER_EMU, MUX_64x64) returns
         * PANTHER_64x64. No match, including null arguments, throws RuntimeException.
         */
        public static EnumMuxSimul getFromPlatform(EnumPlatform enumPlatform, EnumMuxUS enumMuxUS) {
            for (EnumMuxSimul elem : EnumMuxSimul.values()) {
                if ((elem.getEnumPlatform() == enumPlatform) && (elem.getEnumMuxUS() == enumMuxUS)) {
                    return elem;
                }
            }
            throw new RuntimeException("Simulation System not found");
        }

        /**
         * Returns a new list in declaration order. When showAllPlatform is true it holds all 13
         * constants; otherwise it holds SALAMANDER_32x128, SALAMANDER_64x128, SALAMANDER_64x64 and
         * MANTIS_16x64. The active flag is not consulted.
         */
        public static List<EnumMuxSimul> build(boolean showAllPlatform) {
            List<EnumMuxSimul> list = new ArrayList<>();
            for (EnumMuxSimul emw : values()) {
                if (showAllPlatform) {
                    list.add(emw);
                } else if (emw.isCommonPlatform()) {
                    list.add(emw);
                }
            }
            return list;
        }
    }
}
