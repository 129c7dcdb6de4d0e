package fr.pelnenia.impact.presenter.controle.rapport;

import priroVio.gui.lang.IResourceBundle;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.LocalizedString;
import priroVio.gui.tools.CVLangUtils;
import priroVio.gui.tools.CVUnitStringUtilities;
import fr.pelnenia.civavisu.us.common.rapport.model.ARapportItemElement;
import fr.pelnenia.civavisu.us.common.rapport.model.MultipleElement;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportItemElement;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportItemElementProperty;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportTabItemElement;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicDoubleEntry;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicDoubleTabColumn;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicIntegerEntry;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicIntegerTabColumn;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicNumberEntry;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicStringEntry;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicStringTabColumn;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicTabColumn;
import fr.pelnenia.civavisu.us.common.rapport.model.values.EEntryValueUnit;
import fr.pelnenia.civavisu.us.common.rapport.model.values.ElementTab;
import fr.pelnenia.common.ui.fmt.IToStringConverter;
import fr.pelnenia.impact.core.node.model.EnumConfigSonde;
import fr.pelnenia.impact.imagerie.ibst.unit.DegreeUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.MegaherzUnit;
import fr.pelnenia.impact.presenter.controle.rapport.calibration.CalibratedBasicDoubleEntry;
import fr.pelnenia.impact.presenter.controle.rapport.calibration.CalibratedBasicStringEntry;
import fr.pelnenia.impact.presenter.infos.InfoTransducer;
import fr.pelnenia.impact.uimodel.CalibrationTofdConv;
import fr.pelnenia.impact.uimodel.ConfigSondeTOFD;
import fr.pelnenia.impact.uimodel.DecMono;
import fr.pelnenia.impact.uimodel.DecMonoCirculaire;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.DecMultiMatriciel;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.EnumRepereConvention;
import fr.pelnenia.impact.uimodel.Equilibrage;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.JobDetails;
import fr.pelnenia.impact.uimodel.ReglageHardTransducer;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.Sonde;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactTools;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RapportItemBuilder {
    /**
     * Langage manager.
     */
    private static final IResourceBundle resourceBundle = LocalizationResourceManager.getSingleton().getLangManager()
            .getBundle();

    /**
     * Converter for millimeter inch conversion.
     */
    private static final IToStringConverter mmInchConverter = new ReportMmInchConverter();

    /**
     * Converter for speeds in metric or inch units.
     */
    private static final IToStringConverter speedMmInchConverter = new ReportSpeedMeterInchConverter();

    /**
     * Converter for megahertz values.
     */
    private static final IToStringConverter megahertzConverter = new RapportUnitConverter(MegaherzUnit.get());

    /**
     * Converter for degree values.
     */
    private static final IToStringConverter degreeConverter = new RapportUnitConverter(DegreeUnit.get());

    /**
     * Converter for number of elements.
     */
    private static final IToStringConverter elementsConverter = new IToStringConverter() {

        @Override
        public String valueToString(Object arg0) {
            // Appends the localized unit for elements to the value, separated by a single space.
            return arg0 + " " + CVUnitStringUtilities.createLocalizedElmtsUnit().getValue();
        }
    };

    /**
     * Build the probe sub element.
     *
     * @param impact             project
     * @param transducer         transducer to treat
     * @param transducerElements list of transducer's elements in which the probe element must be added
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void buildProbeSubElement(Impact impact, Transducer transducer,
                                             List<ARapportItemElement<?>> transducerElements) {
        // Build the probe group
        String probeName = ImpactRapportTextResourceProvider.getTransducersProbeLabel();

        // Building name
        ARapportItemElement<?> probeNameEntry = new RapportItemElement(
                ImpactRapportTextResourceProvider.getTransducersNameLabel(),
                new BasicStringEntry(transducer.getIdNom()), false, false);

        // Building configuration
        ARapportItemElement<?> probeConfigurationEntry = new RapportItemElement(
                ImpactRapportTextResourceProvider.getTransducersConfigurationLabel(),
                new BasicStringEntry(LocalizationResourceManager.getSingleton().getLangManager().getBundle().getString(
                        EnumConfigSonde.getEnumConfigSonde(transducer.getSonde().getConfigurationSonde()))), false, false);

        // Building geometry (linear, matrix, etc.)
        ARapportItemElement<?> probeGeometryEntry = new RapportItemElement(
                ImpactRapportTextResourceProvider.getTransducersGeometryLabel(),
                new BasicStringEntry(resourceBundle.getString(CVLangUtils.getBundleKey(transducer.getSonde().getDecoupage()))), false, false);

        List<BasicTabColumn<?, ?>> columns = new ArrayList<>();

        // Rebuilding tab's values
        // frequency
        double freqCentrale = formatDouble(Sonde.class, "freqCentrale",
                transducer.getSonde().getFreqCentrale());
        BasicDoubleTabColumn frequencyColumn = new BasicDoubleTabColumn(
                ImpactRapportTextResourceProvider.getTransducersFrequencyLabel(),
                new BasicDoubleEntry(freqCentrale, megahertzConverter, EEntryValueUnit.NONE));
        columns.add(frequencyColumn);

        // number of elements
        BasicIntegerTabColumn eltNumber = new BasicIntegerTabColumn(
                ImpactRapportTextResourceProvider.getTransducersEltNumberLabel(),
                new BasicIntegerEntry(
                        ImpactTools.computeNbElements(transducer),
                        elementsConverter,
                        EEntryValueUnit.NONE));
        columns.add(eltNumber);

        double[] pitches;
        pitches = ImpactTools.computePitches(transducer.getSonde().getDecoupage());

        // When no pitch can be computed, no pitch column is added and the table simply has fewer
        // columns.
        if (pitches != null) {
            // A single pitch value is reported as the linear pitch; two or more are read as length
            // then width of a matrix layout, and only the first two are used.
            if (pitches.length == 1) {
                // pitch
                BasicDoubleTabColumn pitchColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getTransducersPitchLabel(),
                        new BasicDoubleEntry(formatDouble(DecMultiLineaire.class, "pitch", pitches[0]),
                                mmInchConverter, EEntryValueUnit.NONE));
                columns.add(pitchColumn);
            } else {
                // pitch length
                BasicDoubleTabColumn pitchLengthColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getTransducersPitchLengthLabel(),
                        new BasicDoubleEntry(formatDouble(DecMultiMatriciel.class, "pitchLongueur", pitches[0]),
                                mmInchConverter, EEntryValueUnit.NONE));
                columns.add(pitchLengthColumn);

                // pitch width
                BasicDoubleTabColumn pitchWidthColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getTransducersPitchWidthLabel(),
                        new BasicDoubleEntry(formatDouble(DecMultiMatriciel.class, "pitchLargeur", pitches[1]),
                                mmInchConverter, EEntryValueUnit.NONE));
                columns.add(pitchWidthColumn);
            }
        }

        Decoupage decoupage = transducer.getSonde().getDecoupage();

        // A circular single-element cut-out has only a diameter; every other cut-out is reported
        // by length and width.
        if (decoupage instanceof DecMonoCirculaire) {
            // diameter
            BasicDoubleTabColumn diameterColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getTransducersDiameterLabel(),
                    new BasicDoubleEntry(ImpactTools.computeDecoupageLength(decoupage), mmInchConverter, EEntryValueUnit.NONE));
            columns.add(diameterColumn);
        } else {
            // length
            BasicDoubleTabColumn lengthColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getTransducersLengthLabel(),
                    new BasicDoubleEntry(ImpactTools.computeDecoupageLength(decoupage), mmInchConverter, EEntryValueUnit.NONE));
            columns.add(lengthColumn);

            // width
            BasicDoubleTabColumn widthColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getTransducersWidthLabel(),
                    new BasicDoubleEntry(ImpactTools.computeDecoupageWidth(decoupage), mmInchConverter, EEntryValueUnit.NONE));
            columns.add(widthColumn);
        }
        // The PCS column appears only for TOFD probe configurations.
        if (transducer.getSonde().getConfigurationSonde() instanceof ConfigSondeTOFD) {
            double pcs = ImpactTools.getPcsTofd(impact, transducer);

            // PCS
            BasicDoubleTabColumn pcsColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getTransducersPCSLabel(),
                    new BasicDoubleEntry(formatDouble(CalibrationTofdConv.class, "computedPCS", pcs),
                            mmInchConverter,
                            EEntryValueUnit.NONE));
            columns.add(pcsColumn);
        }
        // ultrasound setup frequency
        double frqEchant = formatDouble(ReglageHardTransducer.class, "freqEch",
                1000d / transducer.getReglageHardTransducer().getSamplingPeriod());
        BasicDoubleTabColumn frqColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupFrequencyLabel(),
                new BasicDoubleEntry(frqEchant, megahertzConverter,
                        EEntryValueUnit.NONE));
        columns.add(frqColumn);

        String isFIRPresent;
        // With the filter on, the FIR description comes from the transducer info; with it off, a
        // fixed "off" label is shown.
        if (transducer.getSonde().isFilterOn()) {
            isFIRPresent = (InfoTransducer.getFirInfoTransducer(transducer.getSonde()).getValue());
        } else {
            isFIRPresent = ImpactRapportTextResourceProvider.getUltrasoundSetupFIROffLabel();
        }
        BasicStringTabColumn FIROnOffColumn = new BasicStringTabColumn(ImpactRapportTextResourceProvider.getUltrasoundSetupFIRLabel(),
                new BasicStringEntry(isFIRPresent));
        columns.add(FIROnOffColumn);

        // The table element is given an empty label because the probe group label already names
        // it.
        ARapportItemElement<?> probeCaracteristics = new RapportTabItemElement("", new ElementTab(columns), false, false);

        // Creating the list
        ArrayList<ARapportItemElement<?>> rapportItemElements = new ArrayList<>();
        // The order here sets the order of entries in the probe group: name, configuration,
        // geometry, then the characteristics table, followed by any single-element channel
        // entries.
        rapportItemElements.addAll(Arrays.asList(probeNameEntry, probeConfigurationEntry, probeGeometryEntry,
                probeCaracteristics));

        // case single-element probe
        if (decoupage instanceof DecMono decMono) {
            ARapportItemElement<?> probeConnectorEntry = new RapportItemElement(
                    ImpactRapportTextResourceProvider.getTransducersConnectorLabel(),
                    new BasicStringEntry(resourceBundle.getString(CVLangUtils.getBundleKey(decMono.getConnector()))),
                    false, false);

            rapportItemElements.add(probeConnectorEntry);

            ARapportItemElement<?> probeEmissionChannelEntry = new RapportItemElement(
                    ImpactRapportTextResourceProvider.getTransducersEmissionChannelLabel(),
                    new BasicIntegerEntry(decMono.getEmissionChannel() + 1, EEntryValueUnit.NONE),
                    false, false);

            rapportItemElements.add(probeEmissionChannelEntry);

            // A reception channel is listed only for TRL or TOFD probes, where emission and
            // reception use separate channels.
            if (ImpactTools.isTRL(transducer) || ImpactTools.isTOFD(transducer)) {
                ARapportItemElement<?> probeReceptionChannelEntry = new RapportItemElement(
                        ImpactRapportTextResourceProvider.getTransducersReceptionChannelLabel(),
                        new BasicIntegerEntry(decMono.getReceptionChannel() + 1, EEntryValueUnit.NONE),
                        false, false);

                rapportItemElements.add(probeReceptionChannelEntry);
            }
        }

        ARapportItemElement<?> probeGroup = new RapportItemElementProperty(probeName,
                new MultipleElement(rapportItemElements),
                false, false);
        transducerElements.add(probeGroup);
    }

    /**
     * Build the wedge sub element.
     *
     * @param transducer         transducer to treat
     * @param transducerElements list of transducer's elements in which the wedge element must be added
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void buildWedgeSubElement(Transducer transducer, List<ARapportItemElement<?>> transducerElements) {
        // Build the wedge group
        String wedgeName;

        // Without a wedge, no wedge group is added to the transducer elements.
        if (transducer.getSabot() != null) {
            wedgeName = ImpactRapportTextResourceProvider.getTransducersWedgeLabel();

            // wedge name
            ARapportItemElement<?> wedgeNameEntry = new RapportItemElement(
                    ImpactRapportTextResourceProvider.getTransducersNameLabel(),
                    new BasicStringEntry(transducer.getSabot().getIdNom()), false, false);

            List<BasicTabColumn<?, ?>> columns = new ArrayList<>();

            // 'angle' parameter (only in case of inclined wedge)
            boolean angleHeightCalibrated = false;
            // The angle column and the angle/height calibration flag exist only for an inclined
            // wedge; for other geometries the flag stays false.
            if (SabotIncline.class.isAssignableFrom(transducer.getSabot().getGeometrieSabot().getClass())) {
                angleHeightCalibrated = ((SabotIncline) transducer.getSabot().getGeometrieSabot())
                        .isAngleHeightCalibrated();

                BasicDoubleTabColumn wedgeAngleColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getTransducersAngleLabel(),
                        new CalibratedBasicDoubleEntry(formatDouble(SabotIncline.class, "angle",
                                ((SabotIncline) transducer.getSabot().getGeometrieSabot()).getAngle()), degreeConverter,
                                EEntryValueUnit.NONE, angleHeightCalibrated));
                columns.add(wedgeAngleColumn);
            }

            // 'height' parameter (useful for inclined and straight wedges)
            EnumRepereConvention enumRepere = ImpactTools.getRepereConventionSabotIncline(transducer.getSabot());

            String strRepere = "";
            // The repère convention suffix is appended to the height label only when one applies;
            // otherwise the label is left unchanged.
            if (enumRepere != null) {
                strRepere = " (" + enumRepere.toString() + ")";
            }

            BasicDoubleTabColumn wedgeHeightColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getTransducersHeightLabel() + strRepere,
                    new CalibratedBasicDoubleEntry(formatDouble(SabotIncline.class, "ha",
                            ImpactTools.computeHauteurSabot(transducer.getSabot())), mmInchConverter,
                            EEntryValueUnit.NONE,
                            transducer.getSabot().getGeometrieSabot().isZeroCalibrated() || angleHeightCalibrated));
            columns.add(wedgeHeightColumn);

            // 'length' parameter
            BasicDoubleTabColumn wedgeLengthColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getTransducersLengthLabel(),
                    new BasicDoubleEntry(formatDouble(SabotIncline.class, "longueur",
                            transducer.getSabot().getGeometrieSabot().getLongueur()), mmInchConverter, EEntryValueUnit.NONE));
            columns.add(wedgeLengthColumn);

            // 'width' parameter
            BasicDoubleTabColumn wedgeWidthColumn = new BasicDoubleTabColumn(ImpactRapportTextResourceProvider.getTransducersWidthLabel(),
                    new BasicDoubleEntry(formatDouble(SabotIncline.class, "largeur",
                            transducer.getSabot().getGeometrieSabot().getLargeur()), mmInchConverter, EEntryValueUnit.NONE));
            columns.add(wedgeWidthColumn);

            // 'speed' parameter
            double speed = transducer.getSabot().getGeometrieSabot().getVitesse();
            BasicDoubleTabColumn speedColumn = new BasicDoubleTabColumn(
                    resourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.LBL_VELOCITY),
                    new CalibratedBasicDoubleEntry(speed, speedMmInchConverter, EEntryValueUnit.NONE,
                            transducer.getSabot().getGeometrieSabot().isVitesseCalibrated()));
            columns.add(speedColumn);

            // Amplitude balancing
            Equilibrage equilibrage = transducer.getEquilibrage();
            // The amplitude balancing column is added only when balancing exists and is
            // calibrated; it holds no value, only the calibrated "OK" label.
            if (equilibrage != null) {
                if (equilibrage.isCalibrated()) {
                    BasicStringTabColumn amplitudeBalancingCalibratedColumn = new BasicStringTabColumn(
                            new LocalizedString(resourceBundle, LocalizedResources.Specific.Equipment.Probe.Interior.AmplitudeBalancing.LBL_AMPLITUDE_BALANCING).getValue(),
                            new CalibratedBasicStringEntry("", true) {

                                @Override
                                public String getCalibratedLabel() {
                                    return resourceBundle.getString(
                                            LocalizedResources.Specific.Equipment.Probe.Interior.AmplitudeBalancing.LBL_OK);
                                }
                            });
                    columns.add(amplitudeBalancingCalibratedColumn);
                }
            }

            // TRL
            if (transducer.getSabot().getGeometrieSabot().getTrl() != null) {
                buildTRLWedge(transducer.getSabot().getGeometrieSabot().getTrl(), columns);
            }

            ARapportItemElement<?> wedgeCharacteristics = new RapportTabItemElement("", new ElementTab(columns),
                    false, false);

            ARapportItemElement<?> wedgeGroup = new RapportItemElementProperty(wedgeName,
                    new MultipleElement(wedgeNameEntry, wedgeCharacteristics), false, false);

            transducerElements.add(wedgeGroup);
        }
    }

    /**
     * Build the calibrated channels sub element.
     *
     * @param impact             project
     * @param transducer         transducer to treat
     * @param jobDetails         job to treat (useful to get recording informations)
     * @param transducerElements list of transducer's elements in which the calibration element must be added
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void buildCalibrationSubElement(Impact impact, Transducer transducer, JobDetails jobDetails,
                                                   List<ARapportItemElement<?>> transducerElements) {
        boolean isCalibTCG = (getVisibleInsertTCGTable(impact));
        boolean isInsertCalibTab = ((JobDetails) jobDetails).getJobRecording().isInsertCalibTable();

        // Channel calibration group
        Equilibrage equilibrage = transducer.getEquilibrage();
        if (equilibrage != null) {
            // The calibration table is added only when balancing is calibrated, the project shows
            // the TCG insert table and the job recording asks for the calibration table; otherwise
            // nothing is appended to the list.
            if (equilibrage.isCalibrated() && isCalibTCG && isInsertCalibTab) {
                List<Double> coeffs = transducer.getEquilibrage().getAmplicationParVoie();
                List<Integer> disabledChannels = transducer.getEquilibrage().getDisabledChannels();

                // All three column arrays share this size so that every table row lines up with
                // one coefficient.
                int size = coeffs.size();

                BasicIntegerEntry[] channelStringEntry = new BasicIntegerEntry[size];
                BasicStringEntry[] gainStringEntry = new BasicStringEntry[size];
                BasicStringEntry[] activatedStringEntry = new BasicStringEntry[size];
                DecimalFormat format = new DecimalFormat("#.##");
                for (int i = 0; i <coeffs.size();i++) {
                    // Channel numbers are shown one-based, so the first coefficient is reported as
                    // channel 1.
                    channelStringEntry[i] = new BasicIntegerEntry(i + 1, EEntryValueUnit.NONE);
                    // Converts each linear amplitude coefficient to decibels with 20·log10; a
                    // coefficient of 2.0 gives about 6.02 dB, 1.0 gives 0 dB and 0.5 gives about
                    // -6.02 dB.
                    double gainValue = 20 * Math.log10((coeffs.get(i)));
                    // The "#.##" pattern keeps at most two decimals and drops trailing zeros, so
                    // 6.0206 is printed as "6.02" and 0.0 as "0".
                    String formattedValue = format.format(gainValue);

                    // A coefficient of exactly 0 makes log10 return negative infinity, which
                    // DecimalFormat would print as an infinity sign, so the cell shows "NA"
                    // instead.
                    if (Double.isInfinite(gainValue)) {
                        formattedValue = "NA";
                    } 
                    
                    gainStringEntry[i] = new BasicStringEntry(formattedValue);

                    // Disabled channels are matched by their zero-based list index, while the
                    // displayed channel number above is one-based.
                    if (disabledChannels.contains(i)) {
                        activatedStringEntry[i] = new BasicStringEntry("No");
                    } else {
                        activatedStringEntry[i] = new BasicStringEntry("Yes");
                    }
                }

                ElementTab calibrationTab = new ElementTab(
                        new BasicIntegerTabColumn(
                                ImpactRapportTextResourceProvider.getTransducersCalibrationChannelLabel(),
                                channelStringEntry),
                        new BasicStringTabColumn(ImpactRapportTextResourceProvider.getTransducersCalibrationGainLabel(),
                                gainStringEntry),
                        new BasicStringTabColumn(
                                ImpactRapportTextResourceProvider.getTransducersCalibrationActivatedLabel(),
                                activatedStringEntry));

                String calibrationName = ImpactRapportTextResourceProvider.getTransducersCalibrationLabel();

                ARapportItemElement<?> calibrationCharacteristics = new RapportTabItemElement("", calibrationTab, false,
                        false);

                ARapportItemElement<?> calibrationGroup = new RapportItemElementProperty(calibrationName,
                        new MultipleElement(calibrationCharacteristics), false, false);

                transducerElements.add(calibrationGroup);
            }
        }
    }

}
