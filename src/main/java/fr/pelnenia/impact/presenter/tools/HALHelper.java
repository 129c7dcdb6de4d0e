/*
 * Wraps an IHAL to answer firmware and platform questions for the presenter. The constructor reads
 * the TFM and TFM_HR firmware properties once and builds an ascending list of TFM resolution
 * factors, a map from each factor to the firmware that provides it, the largest factor, a shared
 * TOF count reference and the smallest salvo maximum. Every later lookup by resolution factor goes
 * through that map, falling back to the plain TFM firmware when a factor is absent. The remaining
 * methods pick a firmware category for a model and mode, size TFM areas by trying TFM before
 * TFM_HR, and bring sampling periods, connectors, channels and pulse tensions back within what the
 * hardware offers.
 */
package fr.pelnenia.impact.presenter.tools;

import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.CalibrationTirs;
import fr.pelnenia.impact.uimodel.DecMono;
import fr.pelnenia.impact.uimodel.EnumChannelNumber;
import fr.pelnenia.impact.uimodel.EnumConnector;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.FtpInfo;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.DataFileTools;
import fr.pelnenia.impact.util.FTPTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.hal.IHAL;
import fr.m2m.hal.fw.EnumFirmwareCategory;
import fr.m2m.hal.fw.properties.IGekkoFwTFMProperties;
import fr.m2m.hal.fw.properties.IHALFirmwareProperties;
import fr.m2m.hal.fw.tools.tfm.IFwTFMTools;
import fr.m2m.hal.fw.tools.tfm.ITFMAreaProperties;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Helper class around IHAL.
 */
public class HALHelper implements IHALHelper
{
    /**
     * Immutable bundle tying one resolution factor to the tools, properties and category of the
     * firmware that supplies it. It is both the element of the sorted set built in the constructor
     * and the value type of fwTFMConfigMap.
     */
    private static class FwTFMConfig
    {
        /**
         * Sort key of the constructor's TreeSet and key of fwTFMConfigMap, so two configs with the
         * same factor count as one.
         */
        private final double resolutionFactor;
        private final IFwTFMTools tools;
        private final IGekkoFwTFMProperties properties;
        private final EnumFirmwareCategory firmwareCategory;

        public FwTFMConfig(double resolutionFactor,
                           IFwTFMTools tools,
                           IGekkoFwTFMProperties properties,
                           EnumFirmwareCategory firmwareCategory)
        {
            this.resolutionFactor = resolutionFactor;
            this.tools = tools;
            this.properties = properties;
            this.firmwareCategory = firmwareCategory;
        }

        public double getResolutionFactor()
        {
            return resolutionFactor;
        }

        public IFwTFMTools getTools()
        {
            return tools;
        }

        public IGekkoFwTFMProperties getProperties()
        {
            return properties;
        }

        public EnumFirmwareCategory getFirmwareCategory()
        {
            return firmwareCategory;
        }
    }

    /**
     * Every query in this class, including firmware availability, tools, properties, mux sizes and
     * platform limits, is delegated to this instance.
     */
    private final IHAL hal;

    /**
     * Filled from the sorted set in iteration order, so factors are ascending and unique; empty
     * when neither TFM nor TFM_HR firmware is available.
     */
    private final List<Double> tfmResolutionFactorList;
    /**
     * Largest factor in tfmResolutionFactorList, or 0.0 when the list is empty because the running
     * maximum starts at 0.0.
     */
    private final Double tfmResolutionFactorMax;

    /**
     * When TFM and TFM_HR both offer the same factor, TFM is added to the set first and
     * TreeSet.add ignores the later equal element, so the map holds the TFM entry for that factor.
     */
    private final Map<Double, FwTFMConfig> fwTFMConfigMap;
    /**
     * Factor 1.0 with the TFM tools and properties; getFwTFMConfigMapValue returns it for any
     * factor that is not an exact key of fwTFMConfigMap.
     */
    private final FwTFMConfig defaultTFMConfig;

    /**
     * TFM's TOF count reference, or 0 when TFM is unavailable; a present TFM_HR firmware must
     * report the same value or construction fails.
     */
    private final int tfmTofCountRef;

    /**
     * Smallest getCountOfSalvoMax among the available TFM and TFM_HR firmwares, or 0 when neither
     * is available; for example 8 and 4 give 4.
     */
    private final int salvoTFMCountMax;

    public HALHelper(IHAL hal)
    {
        this.hal = hal;

        this.defaultTFMConfig = new FwTFMConfig(1.0,
                hal.getFirmwareTools(EnumFirmwareCategory.TFM).asFwTFMTools(),
                hal.getFirmwareProperties(EnumFirmwareCategory.TFM).asFwTFMProperties(),
                EnumFirmwareCategory.TFM);

        // The comparator looks only at the resolution factor, which is what makes equal factors
        // collapse to the first config added.
        TreeSet<FwTFMConfig> tfmResolutionFactorSet = new TreeSet<>(new Comparator<FwTFMConfig>()
        {
            @Override
            public int compare(FwTFMConfig o1, FwTFMConfig o2)
            {
                return Double.compare(o1.getResolutionFactor(), o2.getResolutionFactor());
            }
        });
        // TFM is read before TFM_HR; this order decides which firmware keeps a factor both of them
        // offer.
        if (hal.isFirmwareAvailable(EnumFirmwareCategory.TFM))
        {
            IHALFirmwareProperties fwProperties = hal.getFirmwareProperties(EnumFirmwareCategory.TFM);
            fwProperties.asFwTFMProperties().getTFMResolutionFactorList().stream()
                    .forEach(resolutionFactor -> tfmResolutionFactorSet.add(new FwTFMConfig(resolutionFactor,
                            hal.getFirmwareTools(EnumFirmwareCategory.TFM).asFwTFMTools(),
                            hal.getFirmwareProperties(EnumFirmwareCategory.TFM).asFwTFMProperties(),
                            EnumFirmwareCategory.TFM)));

            this.tfmTofCountRef = fwProperties.asFwTFMProperties().getTFMTofCountRef();
        }
        else
        {
            this.tfmTofCountRef = 0;
        }
        if (hal.isFirmwareAvailable(EnumFirmwareCategory.TFM_HR))
        {
            IHALFirmwareProperties fwProperties = hal.getFirmwareProperties(EnumFirmwareCategory.TFM_HR);
            fwProperties.asFwTFMProperties().getTFMResolutionFactorList().stream()
                    .forEach(resolutionFactor -> tfmResolutionFactorSet.add(new FwTFMConfig(resolutionFactor,
                            hal.getFirmwareTools(EnumFirmwareCategory.TFM_HR).asFwTFMTools(),
                            hal.getFirmwareProperties(EnumFirmwareCategory.TFM_HR).asFwTFMProperties(),
                            EnumFirmwareCategory.TFM_HR)));

            // Both firmwares must agree on the TOF count reference because a single value is
            // stored and shared by every resolution factor.
            if (this.tfmTofCountRef != fwProperties.asFwTFMProperties().getTFMTofCountRef())
            {
                throw new RuntimeException("Different TFM TOF count ref !");
            }
        }

        // Finalize
        this.tfmResolutionFactorList = new ArrayList<>();
        // A one-element array lets the lambda below update the running maximum, since a lambda may
        // only capture effectively final locals.
        final Double[] resolFactorMax = new Double[1];
        resolFactorMax[0] = 0.0;
        this.fwTFMConfigMap = new HashMap<>();
        // forEachOrdered walks the TreeSet in ascending factor order, which is what keeps
        // tfmResolutionFactorList sorted.
        tfmResolutionFactorSet.stream().forEachOrdered((fwTFMConfig) -> {
            this.tfmResolutionFactorList.add(fwTFMConfig.getResolutionFactor());
            this.fwTFMConfigMap.put(fwTFMConfig.getResolutionFactor(), fwTFMConfig);

            if (resolFactorMax[0] < fwTFMConfig.getResolutionFactor())
            {
                resolFactorMax[0] = fwTFMConfig.getResolutionFactor();
            }
        });
        this.tfmResolutionFactorMax = resolFactorMax[0];

        // SALVO
        Integer salvoTFMCountMaxTmp = null;
        if (hal.isFirmwareAvailable(EnumFirmwareCategory.TFM))
        {
            IHALFirmwareProperties fwProperties = hal.getFirmwareProperties(EnumFirmwareCategory.TFM);

            salvoTFMCountMaxTmp = fwProperties.asFwTFMProperties().getCountOfSalvoMax();
        }
        if (hal.isFirmwareAvailable(EnumFirmwareCategory.TFM_HR))
        {
            IHALFirmwareProperties fwProperties = hal.getFirmwareProperties(EnumFirmwareCategory.TFM_HR);

            // Keeps the smaller of the two maxima: the TFM_HR value replaces the TFM one only when
            // there is no TFM value or the TFM value is larger.
            if (((salvoTFMCountMaxTmp != null) && (salvoTFMCountMaxTmp > fwProperties.asFwTFMProperties().getCountOfSalvoMax()))
                    || (salvoTFMCountMaxTmp == null))
            {
                salvoTFMCountMaxTmp = fwProperties.asFwTFMProperties().getCountOfSalvoMax();
            }
        }
        // Neither firmware available, so no salvo count is allowed.
        if (salvoTFMCountMaxTmp == null)
        {
            salvoTFMCountMaxTmp = 0;
        }

        this.salvoTFMCountMax = salvoTFMCountMaxTmp;
    }

    @Override
    public List<Double> getTFMResolutionFactorList()
    {
        // The same list instance built in the constructor is returned on every call.
        return this.tfmResolutionFactorList;
    }

    @Override
    public Double getTFMResolutionFactorMax() { return this.tfmResolutionFactorMax; }

    @Override
    public int getTFMTofCountRef()
    {
        return this.tfmTofCountRef;
    }

    /**
     * The double is boxed and matched by exact Double equality, so a factor such as 0.5000001 does
     * not find a 0.5 entry and gets the default TFM config.
     */
    private FwTFMConfig getFwTFMConfigMapValue(double resolutionFactor)
    {
        return fwTFMConfigMap.getOrDefault(resolutionFactor, defaultTFMConfig);
    }

    @Override
    public IFwTFMTools getTFMTools(double resolutionFactor)
    {
        return getFwTFMConfigMapValue(resolutionFactor).getTools();
    }

    @Override
    public IGekkoFwTFMProperties getTFMFwProperty(double resolutionFactor)
    {
        return getFwTFMConfigMapValue(resolutionFactor).getProperties();
    }

    /**
     * Decision order: PrepVerif modes force STANDARD, the BART autotest forces AUTOTEST, an ATFM
     * sweep on the first salvo gives ATFM, a model containing TFM gives TFM or TFM_HR, and
     * anything else gives STANDARD.
     */
    @Override
    public EnumFirmwareCategory getFirmwareCategory(Impact model, ModelMode modelMode)
    {
        // on force le firmware standard pour le mode PrepVerif_xxx
        switch (modelMode)
        {
            case PrepVerif_Equilibrage:
            case PrepVerif_VerificationSabotAngleHauteur:
            case PrepVerif_VerificationSabotVitesse:
            case PrepVerif_VerificationCaleVitesse:
            case PrepVerif_VerificationCodeur:
            case PrepVerif_ZeroCalibration:
            case PrepVerif_Piece:
            case PrepVerif_Sonde:
                return EnumFirmwareCategory.STANDARD;
            case Calibration_Bart_AutoTest:
                return EnumFirmwareCategory.AUTOTEST;
            default:
                {
                    // ForcingATFM
                    Rafale rafale0 = model.getCalibration().getRafales().getRafale().get(0);
                    // Only the first salvo is examined for ATFM, and get(0) requires the
                    // calibration to hold at least one salvo.
                    if (ImpactTools.isBalayageATFM(rafale0))
                    {
                        return EnumFirmwareCategory.ATFM;
                    }

                    if (DataFileTools.containsTFM(model))
                    {
                        // In the TFM branch the piece is cast to PieceParametrique because its
                        // material feeds the optimized step computation.
                        PieceParametrique pp = (PieceParametrique) model.getPrepVerif().getPiece();

                        for (Rafale r : (model.getCalibration()).getRafales().getRafale())
                        {
                            final CalibrationTirs calibrationTirs = r.getCalibTirs();
                            // Salvos whose shot calibration is not a sweep are skipped and cannot
                            // push the result to TFM_HR.
                            if (calibrationTirs instanceof CalibrationBalayage)
                            {
                                FTP ftp = (FTP) ((CalibrationBalayage) calibrationTirs).getBalayage();

                                EnumFirmwareCategory fwCatTmp;
                                switch (ftp.getSizeMode())
                                {
                                    // A manual size uses the category of the firmware that
                                    // provides exactly this resolution, or TFM when the factor is
                                    // not known.
                                    case MANUAL -> fwCatTmp = getFwTFMConfigMapValue(ftp.getResolution()).getFirmwareCategory();

                                    case OPTIMIZED ->
                                            {
                                                // The optimized step depends on the FTP mode, the
                                                // piece material, the emission transducer and the
                                                // signal form of this salvo.
                                                double tfmStepOptimized = FTPTools.computeStepOptimized(
                                                        ftp.getMode(),
                                                        pp.getMateriau(),
                                                        r.getTransducerEmission(),
                                                        r.getEnumSignalForm());

                                                // Optimized
                                                fwCatTmp = getFirmwareCategoryFromTFMAreaOptimized(ftp.getHauteur(), ftp.getLargeur(), tfmStepOptimized);
                                            }
                                    // Any size mode other than MANUAL or OPTIMIZED aborts the
                                    // selection.
                                    default -> throw new UnsupportedOperationException();
                                }

                                // Si au moins un TFM_HR, on charge alors tout en TFM HR
                                if (fwCatTmp == EnumFirmwareCategory.TFM_HR)
                                {
                                    // One salvo needing TFM_HR is enough to load TFM_HR for the
                                    // whole model, so the scan stops here.
                                    return EnumFirmwareCategory.TFM_HR;
                                }
                            }
                        }

                        // Every sweep salvo fits the standard TFM firmware.
                        return EnumFirmwareCategory.TFM;
                    }
                    else
                    {
                        return EnumFirmwareCategory.STANDARD;
                    }
                }
        }
    }

    @Override
    public boolean isTFMFwSelected()
    {
        // Reads the category currently selected in the HAL, not one computed from a model.
        switch (hal.getFirmwareCategory())
        {
            case TFM:
            case TFM_HR: return true;
            default:     return false;
        }
    }

    /**
     * Mirrors computeTFMAreaOptimizedProperties but returns a category: TFM when its optimized
     * area is valid, otherwise TFM_HR whenever that firmware exists, without testing its area,
     * otherwise TFM.
     */
    private EnumFirmwareCategory getFirmwareCategoryFromTFMAreaOptimized(double height, double width, double step)
    {
        if (hal.isFirmwareAvailable(EnumFirmwareCategory.TFM))
        {
            IFwTFMTools fwTools = hal.getFirmwareTools(EnumFirmwareCategory.TFM).asFwTFMTools();
            ITFMAreaProperties tfmAreaProperties = fwTools.computeTFMAreaOptimizedProperties(height, width, step);

            if (tfmAreaProperties.isValid())
            {
                // Premiere possibilité
                return EnumFirmwareCategory.TFM;
            }
        }

        // Test pour le HR (possible)
        if (hal.isFirmwareAvailable(EnumFirmwareCategory.TFM_HR))
        {
            return EnumFirmwareCategory.TFM_HR;
        }

        return EnumFirmwareCategory.TFM;
    }

    @Override
    public ITFMAreaProperties computeTFMAreaOptimizedProperties(double height, double width, double step)
    {
        // Stays null only when neither firmware is available, which is how the end of the method
        // tells an invalid area apart from no area at all.
        ITFMAreaProperties tfmAreaProperties = null;
        if (hal.isFirmwareAvailable(EnumFirmwareCategory.TFM))
        {
            IFwTFMTools fwTools = hal.getFirmwareTools(EnumFirmwareCategory.TFM).asFwTFMTools();
            tfmAreaProperties = fwTools.computeTFMAreaOptimizedProperties(height, width, step);

            if (tfmAreaProperties.isValid())
            {
                // Premiere possibilité
                return tfmAreaProperties;
            }
        }

        // Test pour le HR (possible)
        if (hal.isFirmwareAvailable(EnumFirmwareCategory.TFM_HR))
        {
            IFwTFMTools fwTools = hal.getFirmwareTools(EnumFirmwareCategory.TFM_HR).asFwTFMTools();
            tfmAreaProperties = fwTools.computeTFMAreaOptimizedProperties(height, width, step);

            if (tfmAreaProperties.isValid())
            {
                // Deuxieme possibilité
                return tfmAreaProperties;
            }
        }

        // Both attempts were invalid; the last one computed is returned, the TFM_HR area when that
        // firmware exists, so callers must test isValid themselves.
        if (tfmAreaProperties != null)
        {
            // Invalide mais y en a quand même un
            return tfmAreaProperties;
        }

        // Reached only when neither TFM nor TFM_HR firmware is available.
        throw new UnsupportedOperationException("No compatible TFM Fw available");
    }

    /**
     * Returns NaN when no resolution factor is available. Strict less-than keeps the first,
     * smaller factor on ties: with factors 0.5, 1 and 2, a factor of 0.75 is 0.25 from both 0.5
     * and 1 and yields 0.5.
     */
    @Override
    public double getBestEquivalentResolutionFactor(double factor, FtpInfo ftpInfo, double hauteur, double largeur)
    {
        if (ftpInfo == null)
        {
            // On prend le factor disponible le plus proche
            double delta = Double.POSITIVE_INFINITY;
            double bestFactor = Double.NaN;
            for (double resolutionAvailable : tfmResolutionFactorList)
            {
                double d = Math.abs(resolutionAvailable - factor);
                if (d < delta)
                {
                    delta = d;
                    bestFactor = resolutionAvailable;
                }
            }

            return bestFactor;
        }

        double delta = Double.POSITIVE_INFINITY;
        double bestFactor = Double.NaN;

        // With an FTP info, closeness is measured in total pixel count rather than in factor
        // value, and the requested factor is not used.
        int sizeX = ftpInfo.getCountOfPixelX();
        int sizeY = ftpInfo.getCountOfPixelY();

        for (double resolutionAvailable : tfmResolutionFactorList)
        {
            // The area is computed with the tools of the firmware that provides each candidate
            // resolution.
            ITFMAreaProperties prop = getTFMTools(resolutionAvailable).computeTFMAreaProperties(hauteur, largeur, resolutionAvailable);

            // The area's Z pixel count plays the role of the FTP info's Y count, matching how
            // computeFtpInfo fills it.
            int pixX = prop.getPixelX();
            int pixY = prop.getPixelZ();

            // compare the total pixel counts
            double d = Math.abs(pixX * pixY - sizeX * sizeY);

            // Same tie rule as above: among equal pixel-count gaps, the smallest factor wins.
            if (d < delta)
            {
                delta = d;
                bestFactor = resolutionAvailable;
            }
        }

        return bestFactor;
    }

    @Override
    public FtpInfo computeFtpInfo(FTP ftp, double tfmStepOptimized)
    {
        // MANUAL sizes the area with the firmware owning the FTP's resolution; OPTIMIZED tries the
        // optimized area and, if invalid, falls back to the area at the largest available factor.
        ITFMAreaProperties tfmAreaProperties;
        switch (ftp.getSizeMode())
        {
            case MANUAL ->
                    {
                        IFwTFMTools fwTools = getTFMTools(ftp.getResolution());
                        tfmAreaProperties = fwTools.computeTFMAreaProperties(ftp.getHauteur(), ftp.getLargeur(), ftp.getResolution());
                    }
            case OPTIMIZED ->
                    {
                        tfmAreaProperties = computeTFMAreaOptimizedProperties(ftp.getHauteur(), ftp.getLargeur(), tfmStepOptimized);
                        if (!tfmAreaProperties.isValid())
                        {
                            // Max resolution
                            tfmAreaProperties = getTFMTools(this.getTFMResolutionFactorMax())
                                    .computeTFMAreaProperties(ftp.getHauteur(), ftp.getLargeur(), this.getTFMResolutionFactorMax());
                        }
                    }
            default -> throw new UnsupportedOperationException();
        }

        // A null result means even the fallback area is invalid, so no pixel or TOF counts can be
        // given.
        if (tfmAreaProperties.isValid())
        {
            FtpInfo ftpInfo = new FtpInfo();
            // Area Z counts are stored as the FTP info's Y counts for both pixels and TOFs.
            ftpInfo.setCountOfPixelX(tfmAreaProperties.getPixelX());
            ftpInfo.setCountOfPixelY(tfmAreaProperties.getPixelZ());
            ftpInfo.setCountOfTofX(tfmAreaProperties.getTofX());
            ftpInfo.setCountOfTofY(tfmAreaProperties.getTofZ());

            return ftpInfo;
        }
        else
        {
            return null;
        }
    }

    @Override
    public int getSalvoTFMCountMax()
    {
        return this.salvoTFMCountMax;
    }

    @Override
    public int checkSamplingPeriod(
            final int samplingPeriod,
            final double freqCentrale,
            final boolean autoSampling)
    {
        int newSamplingPeriod;
        // Sampling periods always come from the STANDARD firmware, whatever firmware is currently
        // selected.
        IHALFirmwareProperties fwProperties = hal.getFirmwareProperties(EnumFirmwareCategory.STANDARD);
        List<Integer> samplingList = fwProperties.getSamplingPeriodList();

        // AUTO: calculer la valeur a partir de la frequence centrale
        if (autoSampling)
        {
            // Auto mode ignores the requested period and derives one from the central frequency
            // and the available list.
            newSamplingPeriod = ImpactTools.computeSamplingPeriod(samplingList, freqCentrale);
        }
        else
        {
            // valeur presente dans la liste, sinon la plus grande inferieure, sinon la plus petite
            int samplingMin = Integer.MAX_VALUE;
            int samplingFound = Integer.MIN_VALUE;
            for (int sampling : samplingList)
            {
                if (sampling == samplingPeriod)
                {
                    // An exact match returns at once, before the rest of the list is scanned.
                    return samplingPeriod;
                }
                else if ((sampling > samplingFound) && (sampling < samplingPeriod))
                {
                    samplingFound = sampling;
                }

                if (sampling < samplingMin)
                {
                    samplingMin = sampling;
                }
            }

            newSamplingPeriod = (samplingFound != Integer.MIN_VALUE) ? samplingFound : samplingMin;
        }

        return newSamplingPeriod;
    }

    @Override
    public List<Integer> getOtherChannelsOnSameMux(int channelIdx)
    {
        // Channels sharing a multiplexer position repeat every reception-max channels across the
        // emission range; with a mux size of 32, an emission max of 128 and channel 40, the offset
        // is 8 and the result is 8, 72 and 104.
        int muxSize = hal.getMuxUS().getCountOfPAChannelReceptionMax();
        int offset = channelIdx % muxSize;

        List<Integer> invalidChannelList = new ArrayList<>();
        for (int chIdx = offset; chIdx < hal.getMuxUS().getCountOfPAChannelEmissionMax(); chIdx += muxSize)
        {
            if (chIdx != channelIdx)
            {
                invalidChannelList.add(chIdx);
            }
        }

        return invalidChannelList;
    }

    @Override
    public boolean checkConnector(final DecMono decMono)
    {
        boolean bValid;

        // A desktop platform must use the PANTHER connector and any other platform the UT
        // connector; the method returns false only when it had to change the connector and reset
        // the channels.
        if (hal.getPlatform().isDesktop())
        {
            if (decMono.getConnector() == EnumConnector.UT_LEMO_CHANNELS)
            {
                bValid = false;
                decMono.setConnector(EnumConnector.PANTHER_LEMO_CHANNELS);
                // Switching to PANTHER places emission and reception on channels 125 and 126.
                decMono.setEmissionChannel(ImpactTools.getPhysicalChannelId(EnumChannelNumber.CHANNEL_125));
                decMono.setReceptionChannel(ImpactTools.getPhysicalChannelId(EnumChannelNumber.CHANNEL_126));
            }
            else
            {
                bValid = true;
            }
        }
        else
        {
            if (decMono.getConnector() == EnumConnector.PANTHER_LEMO_CHANNELS)
            {
                bValid = false;
                decMono.setConnector(EnumConnector.UT_LEMO_CHANNELS);
                // Switching to UT places emission and reception on channels 1 and 2.
                decMono.setEmissionChannel(ImpactTools.getPhysicalChannelId(EnumChannelNumber.CHANNEL_1));
                decMono.setReceptionChannel(ImpactTools.getPhysicalChannelId(EnumChannelNumber.CHANNEL_2));
            }
            else
            {
                bValid = true;
            }
        }

        return bValid;
    }

    /**
     * Get Pulse Tension limited by platform.
     */
    @Override
    public double checkTension(final double tension, final boolean paChannel)
    {
        // Clamps the tension to the phased-array or conventional range of the platform; with
        // limits of 10 and 100, a request of 150 gives 100 and 5 gives 10.
        if (paChannel)
        {
            if (tension > hal.getPlatformProperties().getPaPulseTensionMax())
            {
                return hal.getPlatformProperties().getPaPulseTensionMax();
            }
            else if (tension < hal.getPlatformProperties().getPaPulseTensionMin())
            {
                return hal.getPlatformProperties().getPaPulseTensionMin();
            }

            return tension;
        }
        else
        {
            // CONV
            if (tension > hal.getPlatformProperties().getConvPulseTensionMax())
            {
                return hal.getPlatformProperties().getConvPulseTensionMax();
            }
            else if (tension < hal.getPlatformProperties().getConvPulseTensionMin())
            {
                return hal.getPlatformProperties().getConvPulseTensionMin();
            }

            return tension;
        }
    }
}
