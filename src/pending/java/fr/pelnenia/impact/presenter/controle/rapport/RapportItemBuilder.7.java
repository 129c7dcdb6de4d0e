package fr.pelnenia.impact.presenter.controle.rapport;

import priroVio.gui.lang.IResourceBundle;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.LocalizedString;
import priroVio.gui.tools.CVModelUtilities;
import priroVio.gui.tools.CVUnitStringUtilities;
import fr.pelnenia.civavisu.us.common.rapport.model.ARapportItemElement;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportItemElement;
import fr.pelnenia.civavisu.us.common.rapport.model.RapportTabItemElement;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicDoubleEntry;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicDoubleTabColumn;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicIntegerEntry;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicIntegerTabColumn;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicNumberEntry;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicStringEntry;
import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicTabColumn;
import fr.pelnenia.civavisu.us.common.rapport.model.values.EEntryValueUnit;
import fr.pelnenia.civavisu.us.common.rapport.model.values.ElementTab;
import fr.pelnenia.common.ui.fmt.IToStringConverter;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.imagerie.ibst.unit.DecibelUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.DegreeUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.MicrosecondUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.PercentUnit;
import fr.pelnenia.impact.presenter.tools.navigation.converter.TimeDepthConverterBuilder;
import fr.pelnenia.impact.uimodel.AVG;
import fr.pelnenia.impact.uimodel.AnalysisOffset;
import fr.pelnenia.impact.uimodel.Beam;
import fr.pelnenia.impact.uimodel.BeamBalancing;
import fr.pelnenia.impact.uimodel.CalibrationAmplitude;
import fr.pelnenia.impact.uimodel.CalibrationAmplitudeMulti;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.Curve;
import fr.pelnenia.impact.uimodel.EnumBeamBalancingMode;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.JobDetails;
import fr.pelnenia.impact.uimodel.Preferences;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.GateTools;
import fr.pelnenia.impact.util.ImpactCalibrationTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.coherency.ModelCoherency;
import java.util.List;
import org.jdesktop.beansbinding.Converter;

public class RapportItemBuilder {

   private static final IResourceBundle resourceBundle = LocalizationResourceManager.getSingleton().getLangManager().getBundle();

   private static final IToStringConverter mmInchConverter = new ReportMmInchConverter();
   private static final IToStringConverter microsecondConveter = new RapportUnitConverter(MicrosecondUnit.get());
   private static final IToStringConverter degreeConverter = new RapportUnitConverter(DegreeUnit.get());
   private static final IToStringConverter percentConverter = new RapportUnitConverter(PercentUnit.get());
   private static final IToStringConverter decibelConverter= new RapportUnitConverter(DecibelUnit.get());
   /**
    * Falls back to plain string concatenation and keeps null as null so empty cells stay empty.
    */
   private static final IToStringConverter defaultConverter = new IToStringConverter() {
      @Override
      public String valueToString(Object value) {
         if(value == null) {
            return null;
         }
         return "" + value;
      }
   };

   /**
    * Appends one table element titled tcg to elements, built from the salvo's DAC curves; decalage
    * is the time delay subtracted from every time of flight.
    */
   private static void buildTcgTableItem(Impact impact, Preferences preferences, List<ARapportItemElement<?>> elements, Rafale rafale, String tcg, double decalage, boolean previewMode) {
      ElementTab elementTab;
      CalibrationAmplitude calibAmplitude = rafale.getCalibAmplitude();
      List<Curve> curves = calibAmplitude.getDac().getCurve();

      // Preview mode only counts curves (and zones for multi calibrations with zones) instead of
      // listing every point, so it needs no depth converter or time delay.
      if (previewMode) {
         BasicIntegerEntry[] curvesEntry = new BasicIntegerEntry[1];
         curvesEntry[0] = new BasicIntegerEntry(curves.size(), EEntryValueUnit.NONE);
         BasicIntegerTabColumn curvesColumn = new BasicIntegerTabColumn(
               resourceBundle.getString(LocalizedResources.Specific.Settings.AmplitudeCalibration.Summary.LBL_CURVES),
               curvesEntry);
         // The zones column is added only when the calibration is multi and its zone list is
         // non-null; otherwise the table has the curves column alone.
         if (calibAmplitude instanceof CalibrationAmplitudeMulti && ((CalibrationAmplitudeMulti) calibAmplitude).getZones() != null) {
            BasicIntegerEntry[] zonesEntry = new BasicIntegerEntry[1];
            zonesEntry[0] = new BasicIntegerEntry(((CalibrationAmplitudeMulti) calibAmplitude).getZones().size(), EEntryValueUnit.NONE);
            BasicIntegerTabColumn zonesColumn = new BasicIntegerTabColumn(
                  resourceBundle.getString(LocalizedResources.Specific.Settings.AmplitudeCalibration.Summary.LBL_ZONES),
                  zonesEntry);
            elementTab = new ElementTab(new BasicTabColumn[] { curvesColumn, zonesColumn });
         }else {
            elementTab = new ElementTab(new BasicTabColumn[] { curvesColumn });
         }

      } else {
         // The last argument tells the depth converter whether a synchronisation gate exists; both
         // getPortes and getPorteSynchro may be null, and either null means no synchro.
         Converter<Double, Double> depthUnitConverter = TimeDepthConverterBuilder.buildDepthConverterTrajetCentral(impact, preferences.getUnit(), rafale, rafale.getPortes() != null && rafale.getPortes().getPorteSynchro() != null);

         ILocalizedString lblShot = new LocalizedString(resourceBundle, LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.TCG.Step2.PopUpInformation.LBL_SHOTS);
         ILocalizedString lblTime = new LocalizedString(resourceBundle, LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.TCG.Step2.PopUpInformation.LBL_TIME);
         ILocalizedString lblDepth= new LocalizedString(resourceBundle, LocalizedResources.General.Cursors.Short.Soundpath);
         ILocalizedString lblAmp = new LocalizedString(resourceBundle, LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.TCG.Step2.PopUpInformation.LBL_AMPLITUDE);

         int size = ImpactCalibrationTools.getNbElementsDac(calibAmplitude);
         BasicIntegerEntry[] shotIds = new BasicIntegerEntry[size];
         BasicDoubleEntry[] times = new BasicDoubleEntry[size];
         BasicDoubleEntry [] depths = new BasicDoubleEntry[size];
         BasicDoubleEntry [] amps = new BasicDoubleEntry[size];
         int i=0;
         int c=0;

         boolean hasDacMono = ImpactCalibrationTools.hasDacMono(calibAmplitude);
         boolean isManual = ImpactCalibrationTools.isManual(calibAmplitude);

         // Rows are filled in curve order, one row per curve point, so the arrays must be sized to
         // the total point count returned by getNbElementsDac; a count smaller than the points
         // visited raises ArrayIndexOutOfBoundsException.
         while (c<curves.size()) {
            Curve curve = curves.get(c);
            // Only the first row of each curve gets a shot id and later rows of that curve keep it
            // null, so the shot column shows the id once per curve; a curve with zero points still
            // writes its id, and the next curve overwrites it at the same index.
            shotIds[i] = new BasicIntegerEntry((int) curve.getIdTir(), EEntryValueUnit.NONE);
            for (int numPoint = 0; numPoint< curve.getNbPoints();numPoint++) {
               double time = curve.getTofs().get(numPoint);
               // Times are shifted by the salvo's time delay before both the time and the depth
               // conversion, e.g. a time of flight of 12.5 with a delay of 2.5 is reported as 10.0
               // µs and converted to depth from 10.0.
               times[i] = new BasicDoubleEntry(time - decalage, microsecondConveter, EEntryValueUnit.NONE);
               depths[i] = new BasicDoubleEntry(depthUnitConverter.convertForward(time - decalage), mmInchConverter, EEntryValueUnit.NONE);
               if (hasDacMono) {
                  // In the mono-DAC branch the gain is read at index i, the running row counter
                  // across curves, not at numPoint; with one curve both are equal.
                  double display = ImpactCalibrationTools.dbToPercent(curve.getGains().get(i), DefaultContext.getGlobalContext().getPreferencesNode().getSeuilGainNode().getValue().doubleValue());
                  amps[i] = new BasicDoubleEntry(display, percentConverter, EEntryValueUnit.NONE);
               } else {
                  amps[i] = new BasicDoubleEntry(curve.getGains().get(numPoint), decibelConverter, EEntryValueUnit.NONE);
               }
               ++i;
            }
            ++c;
            // manual calibration: only the first curve is reported
            if (isManual) {
               // Jumping c to the list size ends the loop after one pass, so for manual
               // calibration the remaining curves are skipped and their slots stay null.
               c = curves.size();
            }
         }
         BasicIntegerTabColumn shotColumn = new BasicIntegerTabColumn(lblShot.getValue(), shotIds);
         // The amplitude unit label must match the converter chosen per row: percent for mono DAC,
         // decibel otherwise.
         BasicDoubleTabColumn timeColumn = new BasicDoubleTabColumn(lblTime.getValue() + " (" + CVUnitStringUtilities.createLocalizedUnit(EnumUnit.MICROSECONDS).getValue() + ")", times);
         BasicDoubleTabColumn depthColumn = new BasicDoubleTabColumn(lblDepth.getValue() + " (" + CVUnitStringUtilities.createLocalizedUnit(getFacade().getPreferencesNode().getDistanceUnitNode().getValue()).getValue() + ")", depths);
         BasicDoubleTabColumn ampColumn = new BasicDoubleTabColumn(lblAmp.getValue() + " (" + (hasDacMono ? CVUnitStringUtilities.createLocalizedUnit(EnumUnit.PERCENT).getValue() : CVUnitStringUtilities.createLocalizedUnit(EnumUnit.DECIBEL).getValue()) + ")", amps);
         elementTab = new ElementTab(new BasicTabColumn[] { shotColumn, timeColumn, depthColumn, ampColumn});
      }
      elements.add(new RapportTabItemElement(tcg, elementTab, false, false));
   }

   /**
    * Appends the amplitude calibration summary of salvo salvoId to rafaleElements. Nothing is
    * added when the calibration is null or off. jobDetails may be null, in which case tables are
    * inserted.
    */
   private static void buildTcgAvgItem(Impact impact, Preferences preferences, List<ARapportItemElement<?>> rafaleElements, int salvoId, JobDetails jobDetails, boolean previewMode) {
      Rafale rafale = impact.getCalibration().getRafales().getRafale().get(salvoId);
      CalibrationAmplitude ca = rafale.getCalibAmplitude();
      String tcgTxt = resourceBundle.getString(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Mono.BTN_TCG);
      boolean insertTable = true;
      String strNone = resourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.Interior.AmplitudeBalancing.LBL_NONE);

      if (jobDetails != null) {
         insertTable = jobDetails.getJobRecording().isInsertCalibTable();
      }

      if (ca != null && ca.isOn()) {
         // AVG calibrations are reported as a single text line and never as a table.
         if (ca instanceof AVG) {
            AVG avg = (AVG) ca;
            ARapportItemElement<?> avgElement;
            String avgTxt = resourceBundle.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.AVG);
            if (insertTable) {
               // With tables requested, an AVG without a reference calibration is reported as not
               // computed instead of by name.
               if (avg.getCalibrationAVGRef() != null) {
                  avgElement = new RapportItemElement(tcgTxt, new BasicStringEntry(avgTxt));
               } else {
                  avgElement = new RapportItemElement(avgTxt,
                        new BasicStringEntry(resourceBundle.getString(LocalizedResources.Specific.Settings.AmplitudeCalibration.Summary.LBL_TCG_NOT_COMPUTED)));
               }
            } else {
               avgElement = new RapportItemElement(tcgTxt, new BasicStringEntry(avgTxt));
            }
            rafaleElements.add(avgElement);
         } else {
            double decalage;
            AnalysisOffset analysisOffset = impact.getApplication().getFamilleApp().getLayoutAcquisition().getAnalysisOffset();
            // The per-salvo time delay comes from the analysis offset when present, otherwise from
            // the motion settings; both lists are indexed by salvoId.
            if (analysisOffset != null) {
               decalage = analysisOffset.getTimeDelay().get(salvoId);
            } else {
               decalage = impact.getReglage().getMotion().getTimeDelay().get(salvoId);
            }
            if (ca instanceof CalibrationAmplitudeMulti) {
               boolean isManual = ImpactCalibrationTools.isManual(rafale.getCalibAmplitude());
               boolean hasTCG = ImpactCalibrationTools.hasTCG(rafale.getCalibAmplitude());
               // Synchronised TCG mode is reported only when the salvo has an L0 synchro gate and
               // the model is not older than the given version.
               boolean tcgSynchro = GateTools.hasSynchroL0(rafale) && ! ModelCoherency.isPreviousVersion(impact,  "3.1 a12 dev");
               boolean hasBalancedBeam = ImpactCalibrationTools.hasBalancedBeam(rafale);
               boolean isElectronique = ImpactTools.isBalayageElectronique(rafale);

               if (hasBalancedBeam) {
                  String mode = "";
                  BeamBalancing beamBalancing = ((CalibrationAmplitudeMulti) ca).getBeamBalancing();
                  if (beamBalancing.getMode() == EnumBeamBalancingMode.N_BEAMS) {
                     mode = resourceBundle.getString(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.BeamBalancing.LBL_NBEAMS);
                  } else {
                     mode = resourceBundle.getString(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.BeamBalancing.LBL_ALLBEAMS);
                  }
                  if (insertTable) {
                     int size = beamBalancing.getBeams().size();

                     // The cast assumes balanced-beam salvos always carry a CalibrationBalayage;
                     // cb is only read for mechanical scans, where the angle of each shot is
                     // looked up.
                     CalibrationBalayage cb = (CalibrationBalayage) rafale.getCalibTirs();

                     BasicDoubleEntry[] shotIds = new BasicDoubleEntry[size];
                     BasicDoubleEntry[] compensations = new BasicDoubleEntry[size];

                     ILocalizedString lblShot = new LocalizedString(resourceBundle,
                           isElectronique ? LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.TCG.Step2.PopUpInformation.LBL_SHOTS : LocalizedResources.General.LBL_ANGLE);
                     ILocalizedString lblCompensation = new LocalizedString(resourceBundle,
                           LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.BeamBalancing.LBL_COMPENSATION);

                     for (int i = 0; i < size; i++) {
                        Beam b = beamBalancing.getBeams().get(i);
                        if (isElectronique) {
                           // Electronic scans show shot ids one-based, e.g. stored shot 0 is
                           // printed as 1.
                           shotIds[i] = new BasicDoubleEntry(Double.valueOf(b.getShotId() + 1), defaultConverter, EEntryValueUnit.NONE);
                        } else {
                           shotIds[i] = new BasicDoubleEntry(CVModelUtilities.getAngle(cb.getBalayage(), b.getShotId()), degreeConverter, EEntryValueUnit.NONE);
                        }
                        compensations[i] = new BasicDoubleEntry(b.getGain(), decibelConverter, EEntryValueUnit.NONE);
                     }

                     BasicDoubleTabColumn shotColumn = new BasicDoubleTabColumn(
                           (isElectronique ? lblShot.getValue() : lblShot.getValue() + " (" + CVUnitStringUtilities.createLocalizedUnit(EnumUnit.DEGREE).getValue() + ")"),
                           shotIds);
                     BasicDoubleTabColumn gainColumn = new BasicDoubleTabColumn(
                           lblCompensation.getValue() + " (" + CVUnitStringUtilities.createLocalizedUnit(EnumUnit.DECIBEL).getValue() + ")",
                           compensations);

                     ElementTab elementTab = new ElementTab(new BasicTabColumn[] { shotColumn, gainColumn });
                     rafaleElements.add(new RapportTabItemElement(resourceBundle.getString(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.BeamBalancing.TTL_BEAM_BALANCING) + " - " + mode, elementTab,false,false));
                  } else {
                     rafaleElements.add(new RapportItemElement(resourceBundle.getString(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.BeamBalancing.TTL_BEAM_BALANCING), new BasicStringEntry(mode)));
                  }
               } else {
                  // Without beam balancing a "none" line is still added so the report always has
                  // the entry.
                  rafaleElements.add(new RapportItemElement(resourceBundle.getString(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.BeamBalancing.TTL_BEAM_BALANCING), new BasicStringEntry(strNone)));
               }

               if (hasTCG) {
                  String mode = "";

                  if (isManual) {
                     mode = resourceBundle.getString(LocalizedResources.Specific.Settings.AmplitudeCalibration.Summary.LBL_MODE_TCG_BASIC);
                     if (tcgSynchro) {
                        // Synchronised mode replaces the basic label, so manual TCG with a synchro
                        // gate shows only the synchronised label.
                        mode = resourceBundle.getString(LocalizedResources.Specific.Settings.Gates.Interior.LBL_SYNCHRONISEE);
                     }
                  } else {
                     mode = resourceBundle.getString(LocalizedResources.Specific.Settings.AmplitudeCalibration.Summary.LBL_MODE_TCG_ADVANCED);
                  }

                  if (insertTable) {
                     // The table title combines the TCG label and the mode, separated by " - ".
                     buildTcgTableItem(impact, preferences, rafaleElements, rafale, (tcgTxt + " - " + mode), decalage, previewMode);
                  } else {
                     rafaleElements.add(new RapportItemElement(tcgTxt, new BasicStringEntry(mode)));
                  }
               } else {
                  rafaleElements.add(new RapportItemElement(tcgTxt, new BasicStringEntry(strNone)));
               }
            }
               else {
                  boolean hasDacMono = ImpactCalibrationTools.hasDacMono(rafale.getCalibAmplitude());
                  // Non-multi calibrations are titled DAC when they have a mono DAC, TCG
                  // otherwise.
                  String tcg = hasDacMono ? resourceBundle.getString(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Mono.BTN_DAC) : resourceBundle.getString(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Mono.BTN_TCG);
                  if (insertTable) {
                     buildTcgTableItem(impact, preferences, rafaleElements, rafale, tcg, decalage, previewMode);
                  } else {
                     // Without a table, mono calibrations are reported as "none" rather than by
                     // mode.
                     rafaleElements.add(new RapportItemElement(tcg, new BasicStringEntry(strNone)));
                  }
               }
         }
      }
   }
}
