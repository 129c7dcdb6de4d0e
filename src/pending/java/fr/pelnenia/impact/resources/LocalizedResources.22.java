package fr.pelnenia.impact.resources;
import fr.m2m.resources.IEditableLocalizedString;
import fr.m2m.resources.IResourceBundleKey;

/**
 * Déclaration des ressources localisées
 */
public class LocalizedResources {

   /**
    * Each nested class groups keys by screen, and each class is initialised by the JVM separately,
    * on first use. So the K(...) calls in one group run only when code first touches that group,
    * not when LocalizedResources loads.
    */
   public static class Specific {
      /**
       * Field names repeat across sibling classes, for example LBL_MSG_OK, BTN_RESET and
       * LBL_NUMBERING. They stay distinct only through their enclosing class, so callers must name
       * the full nested path.
       */
      public static class Equipment {
         public static class Probe {
            public static class Interior {
               public static class References {
                  /**
                   * Keys for the angle/height check screen. All of them share the
                   * "sabot.UiVerifAngleHeight." prefix. Renaming a field does not change the key
                   * string that lookups use.
                   */
                  public static class Angle_Height {
                     @IEditableLocalizedString
                     public static final IResourceBundleKey LBL_ANGLE_HEIGHT = K("sabot.UiVerifAngleHeight.lblVerifAngleHeight");
                     @IEditableLocalizedString
                     public static final IResourceBundleKey LBL_TRANSMISSION = K("sabot.UiVerifAngleHeight.lblTransmition");
                     @IEditableLocalizedString
                     public static final IResourceBundleKey LBL_VOLTAGE = K("sabot.UiVerifAngleHeight.lblVoltage");
                     @IEditableLocalizedString
                     public static final IResourceBundleKey LBL_PULSE_WIDTH = K("sabot.UiVerifAngleHeight.lblPulseWidth");
                     @IEditableLocalizedString
                     public static final IResourceBundleKey LBL_MEASURE = K("sabot.UiVerifAngleHeight.lblMeasure");
                     @IEditableLocalizedString
                     public static final IResourceBundleKey LBL_NUMBERING = K("sabot.UiVerifAngleHeight.lblNumerotation");
                     /**
                      * The ".direct" and ".inverted" keys extend the "lblNumerotation" key above
                      * by one dotted segment. Renaming the base key will not rename these two with
                      * it.
                      */
                     @IEditableLocalizedString
                     public static final IResourceBundleKey LBL_NUMBERING_DIRECT = K("sabot.UiVerifAngleHeight.lblNumerotation.direct");
                     @IEditableLocalizedString
                     public static final IResourceBundleKey LBL_NUMBERING_INVERTED = K("sabot.UiVerifAngleHeight.lblNumerotation.inverted");
                     @IEditableLocalizedString
                     public static final IResourceBundleKey LBL_ANGLE = K("sabot.UiVerifAngleHeight.lblAngle");
                     @IEditableLocalizedString
                     public static final IResourceBundleKey LBL_HEIGHT = K("sabot.UiVerifAngleHeight.lblHeight");
                     @IEditableLocalizedString
                     public static final IResourceBundleKey LBL_MSG_OK = K("sabot.UiVerifAngleHeight.lblMessageOk");
                     @IEditableLocalizedString
                     public static final IResourceBundleKey LBL_MSG_FAIL = K("sabot.UiVerifAngleHeight.lblMessageFail");
                     @IEditableLocalizedString
                     public static final IResourceBundleKey BTN_MEASURE = K("sabot.UiVerifAngleHeight.btnCompute");
                     @IEditableLocalizedString
                     public static final IResourceBundleKey BTN_RESET = K("sabot.UiVerifAngleHeight.btnReset");
                     
                     
                     /**
                      * The field names in this block do not always match the last segment of their
                      * key. For example, LBL_DIAMETER reads the "lblRadius" entry. Bundle entries
                      * must follow the string, not the field name.
                      */
                     @IEditableLocalizedString
                     public static final IResourceBundleKey LBL_WEDGE_RADIUS = K("sabot.UiVerifAngleHeight.lblWedgeRadius");
                     @IEditableLocalizedString
                     public static final IResourceBundleKey LBL_DIAMETER = K("sabot.UiVerifAngleHeight.lblRadius");
                     @IEditableLocalizedString
                     public static final IResourceBundleKey LBL_NON_CONVERGENCE = K("sabot.UiVerifAngleHeight.lblNonConvergence");
                     @IEditableLocalizedString
                     public static final IResourceBundleKey LBL_BIG_RADIUS = K("sabot.UiVerifAngleHeight.lblBigRadius");
                     @IEditableLocalizedString
                     public static final IResourceBundleKey LBL_CHANGE_WEDGE_TYPE_FLAT = K("sabot.UiVerifAngleHeight.lblChangeWedgeTypeFlat");
                     @IEditableLocalizedString
                     public static final IResourceBundleKey LBL_CHANGE_WEDGE_TYPE_ANGLED = K("sabot.UiVerifAngleHeight.lblChangeWedgeTypeAngled");

                  }
                  /**
                   * Keys for the zero calibration screen, under the "sabot.UiZeroCalibration."
                   * prefix. These are separate from the angle/height keys, even where the field
                   * names match.
                   */
                  public static class ZeroCalibration {
                     @IEditableLocalizedString
                     public static final IResourceBundleKey LBL_ZERO_CALIBRATION = K("sabot.UiZeroCalibration.lblTitle");
                     @IEditableLocalizedString
                     public static final IResourceBundleKey LBL_PARAMETERS = K("sabot.UiZeroCalibration.lblParameters");
                     @IEditableLocalizedString
                     public static final IResourceBundleKey LBL_HEIGHT = K("sabot.UiZeroCalibration.lblHeight");
                     @IEditableLocalizedString
                     public static final IResourceBundleKey LBL_MEASURE = K("sabot.UiZeroCalibration.lblMeasure");
                     @IEditableLocalizedString
                     public static final IResourceBundleKey LBL_CHANNEL = K("sabot.UiZeroCalibration.lblChannel");
                     @IEditableLocalizedString
                     public static final IResourceBundleKey LBL_SELECT_ECHO = K("sabot.UiZeroCalibration.lblSelectOneOrManyEcho");
                     @IEditableLocalizedString
                     public static final IResourceBundleKey LBL_SELECT_SECOND_ECHO = K("sabot.UiZeroCalibration.lblSelectSecondEcho");
                     @IEditableLocalizedString
                     public static final IResourceBundleKey LBL_MSG_OK = K("sabot.UiZeroCalibration.lblMeasureDone");
                     @IEditableLocalizedString
                     public static final IResourceBundleKey LBL_MSG_FAIL = K("sabot.UiZeroCalibration.lblMeasureFailed");
                     @IEditableLocalizedString
                     public static final IResourceBundleKey BTN_MEASURE = K("sabot.UiZeroCalibration.btnCompute");
                     @IEditableLocalizedString
                     public static final IResourceBundleKey BTN_RESET = K("sabot.UiZeroCalibration.btnReset");
                     /**
                      * This key is tagged for the InternalTester user level, unlike its
                      * neighbours. Keep the attribute if the key moves, so the entry stays at that
                      * level.
                      */
                     @IEditableLocalizedString(userLevel = IEditableLocalizedString.EnumUserLevel.InternalTester)
                     public static final IResourceBundleKey BTN_80_PERCENT = K("sabot.UiZeroCalibration.btnPercent");
                  }
                  /**
                   * These keys sit directly in References rather than in a screen group. They use
                   * two different prefixes, "sonde.UiConfigurationSabot." and
                   * "repere.UiRepereSabotIncline.".
                   */
                  @IEditableLocalizedString
                  public static final IResourceBundleKey BTN_ANGLE_HEIGHT = K("sonde.UiConfigurationSabot.btnAngleHeight");
                  @IEditableLocalizedString
                  public static final IResourceBundleKey BTN_ZERO_CALIBRATION = K("sonde.UiConfigurationSabot.btnZeroCalibration");
                  /**
                   * LBL_H and LBL_L are both restricted to the InternalTester level, while the
                   * other reference labels keep the default.
                   */
                  @IEditableLocalizedString(userLevel = IEditableLocalizedString.EnumUserLevel.InternalTester)
                  public static final IResourceBundleKey LBL_H = K("repere.UiRepereSabotIncline.lblH");
                  @IEditableLocalizedString(userLevel = IEditableLocalizedString.EnumUserLevel.InternalTester)
                  public static final IResourceBundleKey LBL_L = K("repere.UiRepereSabotIncline.lblL");
                  @IEditableLocalizedString
                  public static final IResourceBundleKey LBL_REFERENCE = K("repere.UiRepereSabotIncline.lblRepere");
                  /**
                   * This has the same field name as Angle_Height.LBL_NUMBERING but reads a
                   * different key under "repere.". Changing the text in one place does not change
                   * the other.
                   */
                  @IEditableLocalizedString
                  public static final IResourceBundleKey LBL_NUMBERING = K("repere.UiRepereSabotIncline.lblNumerotation");
                  @IEditableLocalizedString
                  public static final IResourceBundleKey LBL_NUMBERING_DIRECT = K("repere.UiRepereSabotIncline.lblNumerotation.direct");
                  @IEditableLocalizedString
                  public static final IResourceBundleKey LBL_NUMBERING_INVERTED = K("repere.UiRepereSabotIncline.lblNumerotation.inverted");
                  @IEditableLocalizedString
                  public static final IResourceBundleKey LBL_NORMALIZED_HEIGHT = K("repere.UiRepereSabotIncline.lblHauteurNormalise");
                  @IEditableLocalizedString
                  public static final IResourceBundleKey LBL_FRONT = K("repere.UiRepereSabotIncline.lblAvant");
                  @IEditableLocalizedString
                  public static final IResourceBundleKey LBL_MIDDLE = K("repere.UiRepereSabotIncline.lblMilieu");
                  @IEditableLocalizedString
                  public static final IResourceBundleKey LBL_BEAM = K("repere.UiRepereSabotIncline.lblEmergence");
                  @IEditableLocalizedString
                  public static final IResourceBundleKey LBL_BACK = K("repere.UiRepereSabotIncline.lblArriere");
               }
  
               /**
                * Keys for the delete-probe confirmation pop-up. Both share the
                * "sonde.UiDeleteTransducer." prefix.
                */
               public static class DeletePopUp {
                  @IEditableLocalizedString
                  public static final IResourceBundleKey LBL_DELETE_CONFIRMATION = K("sonde.UiDeleteTransducer.lblDeleteConfirmation");
                  @IEditableLocalizedString
                  public static final IResourceBundleKey LBL_DELETE_PROBE = K("sonde.UiDeleteTransducer.lblDeleteTitle");
               }

               /**
                * Keys for the amplitude balancing screen, under "sonde.UiEquilibrage.". The
                * TBLTITLE_ fields are column headers, and LBL_OK, LBL_KO and LBL_NONE are the
                * three result labels.
                */
               public static class AmplitudeBalancing {
                  @IEditableLocalizedString
                  public static final IResourceBundleKey LBL_AMPLITUDE_BALANCING = K("sonde.UiEquilibrage.lblEquilibrage");
                  @IEditableLocalizedString
                  public static final IResourceBundleKey LBL_AMPLITUDE_BALANCING_RESULT = K("sonde.UiEquilibrage.lblEquilibrageRslt");
                  @IEditableLocalizedString
                  public static final IResourceBundleKey BTN_BALANCE = K("sonde.UiEquilibrage.btnEquilibrer");
                  @IEditableLocalizedString
                  public static final IResourceBundleKey BTN_RESET = K("sonde.UiEquilibrage.btnRAZ");
                  @IEditableLocalizedString
                  public static final IResourceBundleKey LBL_CONFIGURATION = K("sonde.UiEquilibrage.lblConfiguration");
                  @IEditableLocalizedString
                  public static final IResourceBundleKey BTN_ACTIVATE_ALL = K("sonde.UiEquilibrage.btnActivateAll");
                  @IEditableLocalizedString
                  public static final IResourceBundleKey BTN_DEACTIVATE_ALL = K("sonde.UiEquilibrage.btnDeactivateAll");
                  @IEditableLocalizedString
                  public static final IResourceBundleKey LBL_CHANNEL_STATUS = K("sonde.UiEquilibrage.lblTitlePopupInfo");
                  @IEditableLocalizedString
                  public static final IResourceBundleKey TBLTITLE_CHANNEL = K("sonde.UiEquilibrage.tableTitleNumVoie");
                  @IEditableLocalizedString
                  public static final IResourceBundleKey TBLTITLE_COEFF = K("sonde.UiEquilibrage.tableTitleCoeff");
                  /**
                   * The field name says "ACTIVED", but the key ends in "tableTitleEnabled". The
                   * key string is what must exist in the bundle.
                   */
                  @IEditableLocalizedString
                  public static final IResourceBundleKey TBLTITLE_ACTIVED = K("sonde.UiEquilibrage.tableTitleEnabled");
                  @IEditableLocalizedString
                  public static final IResourceBundleKey LBL_OK = K("sonde.UiEquilibrage.lblEquilibrageOK");
                  @IEditableLocalizedString
                  public static final IResourceBundleKey LBL_KO = K("sonde.UiEquilibrage.lblEquilibrageKO");
                  @IEditableLocalizedString
                  public static final IResourceBundleKey LBL_NONE = K("sonde.UiEquilibrage.lblEquilibrageNone");
                  /**
                   * Like the zero calibration percent button, this key is restricted to
                   * InternalTester. Note that the key segment is spelt "btnPerCent" here, not
                   * "btnPercent".
                   */
                  @IEditableLocalizedString(userLevel = IEditableLocalizedString.EnumUserLevel.InternalTester)
                  public static final IResourceBundleKey BTN_80_PERCENT = K("sonde.UiEquilibrage.btnPerCent");
               }
            }
         }
         /**
          * Scanner-level keys use short, unprefixed names such as "Scanner". A bundle entry named
          * exactly "Scanner" must exist alongside entries that start with "Scanner.".
          */
         public static class Scanner {
            @IEditableLocalizedString
            public static final IResourceBundleKey LBL_RESOLUTION = K("Scanner.Resolution");
            @IEditableLocalizedString
            public static final IResourceBundleKey LBL_INPUT = K("Scanner.Input");
            @IEditableLocalizedString
            public static final IResourceBundleKey LBL_SCANNER = K("Scanner");
            @IEditableLocalizedString
            public static final IResourceBundleKey LBL_RESUME_ON = K("Scanner.Resume.lbl_on");
            @IEditableLocalizedString
            public static final IResourceBundleKey LBL_RESUME_OFF = K("Scanner.Resume.lbl_off");

            /**
             * Keys for the scanner detail screens. Most use the "coder." prefix, but some reuse
             * "codeur.UiCodeur." and "InfoCodeur." entries. The prefix is not uniform within this
             * group.
             */
            public static class Interior {
             @IEditableLocalizedString
             public static final IResourceBundleKey SCANNER = K("coder.coder");
             @IEditableLocalizedString
             public static final IResourceBundleKey ENCODED_AXIS = K("coder.axisCount");
             @IEditableLocalizedString
             public static final IResourceBundleKey SCANNER_TYPE = K("coder.scannerType");
             @IEditableLocalizedString
             public static final IResourceBundleKey SCANNER_MODE = K("coder.scannerMode");
             @IEditableLocalizedString
             public static final IResourceBundleKey INPUT = K("coder.input");
             /**
              * INPUT_0 to INPUT_2 give one key per input index. Supporting another input needs a
              * new key here and a bundle entry for it.
              */
             @IEditableLocalizedString
             public static final IResourceBundleKey INPUT_0 = K("coder.input.input0");
             @IEditableLocalizedString
             public static final IResourceBundleKey INPUT_1 = K("coder.input.input1");
             @IEditableLocalizedString
             public static final IResourceBundleKey INPUT_2 = K("coder.input.input2");
             @IEditableLocalizedString
             public static final IResourceBundleKey RESOLUTION = K("coder.resolution");
             @IEditableLocalizedString
             public static final IResourceBundleKey INVERTED = K("coder.direction.inverted");
             @IEditableLocalizedString
             public static final IResourceBundleKey BTN_CALIBRATION = K("coder.calibration");
             @IEditableLocalizedString
             public static final IResourceBundleKey BTN_CALIBRATION_SINUS = K("coder.calibrationSinus");
             @IEditableLocalizedString
             public static final IResourceBundleKey BTN_SET_SINUS = K("coder.SetSinus");
             /**
              * LBL_SCANNER here is a separate key from Scanner.LBL_SCANNER in the enclosing class.
              * Only the enclosing class name tells them apart.
              */
             @IEditableLocalizedString
             public static final IResourceBundleKey LBL_CONFIGURATION = K("codeur.UiCodeur.lblConfiguration");
             @IEditableLocalizedString
             public static final IResourceBundleKey LBL_SCANNER = K("codeur.UiCodeur.lblCodeur");
             @IEditableLocalizedString
             public static final IResourceBundleKey LBL_SUMMARY = K("codeur.UiCodeur.panelVisuelCodeur.lblTitre1");
             @IEditableLocalizedString
             public static final IResourceBundleKey SCANNER_INFO = K("InfoCodeur.lblNoData");
             @IEditableLocalizedString
             public static final IResourceBundleKey TRANSLATION = K("coder.translation");
             @IEditableLocalizedString
             public static final IResourceBundleKey ROTATION = K("coder.rotation");
             /**
              * One key per axis type label. Adding a scanner type needs its own key here and a
              * matching bundle entry.
              */
             @IEditableLocalizedString
             public static final IResourceBundleKey ONE_AXIS_TYPE = K("coder.oneAxisType");
             @IEditableLocalizedString
             public static final IResourceBundleKey TWO_AXIS_TYPE = K("coder.twoAxisType");
             @IEditableLocalizedString
             public static final IResourceBundleKey R_THETA_AXIS_TYPE = K("coder.rThetaAxisType");
             @IEditableLocalizedString
             public static final IResourceBundleKey BRAS_SINUS_AXIS_TYPE = K("coder.SinusAxisType");
             @IEditableLocalizedString
             public static final IResourceBundleKey NOZZLE_TYPE = K("coder.nozzleType");
             @IEditableLocalizedString
             public static final IResourceBundleKey ROLL_SCAN_TYPE = K("coder.rollScanType");
             @IEditableLocalizedString
             public static final IResourceBundleKey INFO_AXIS_CALIBRATION = K("coder.infoAxisCalibration");
             /**
              * The INFO_ACTION_* keys add one dotted segment each to "coder.infoAction", which is
              * itself a key. The base entry and each child entry must all be present.
              */
             @IEditableLocalizedString
             public static final IResourceBundleKey INFO_ACTION = K("coder.infoAction");
             @IEditableLocalizedString
             public static final IResourceBundleKey INFO_ACTION_PLAY_PAUSE = K("coder.infoAction.playPause");
             @IEditableLocalizedString
             public static final IResourceBundleKey INFO_ACTION_INCREMENT = K("coder.infoAction.increment");
             @IEditableLocalizedString
             public static final IResourceBundleKey INFO_ACTION_RESET = K("coder.infoAction.reset");
             @IEditableLocalizedString
             public static final IResourceBundleKey INCREMENT_BUTTON = K("coder.incrementButton");

             /**
              * Labels for the two scanner modes, quadrature and clock/direction.
              */
             public static class ScannerMode {
                @IEditableLocalizedString
                public static final IResourceBundleKey QUADRATURE = K("coder.quadrature");
                @IEditableLocalizedString
                public static final IResourceBundleKey CLOCK_DIR = K("coder.clock_dir");
             }
                    
             /**
              * Keys for the axis position initialisation pop-up.
              */
             public static class ScannerPositionCalibration {
                @IEditableLocalizedString
                public static final IResourceBundleKey INIT_AXIS_POPUP_TITLE = K("coder.initAxisTitle");
                @IEditableLocalizedString
                public static final IResourceBundleKey AXIS_POSITION = K("coder.axis.position");
             }
             /**
              * Keys for the scanner calibration screen. All use the
              * "calibcodeur.UiCalibrationCodeur." prefix.
              */
             public static class ScannerCalibration {
                @IEditableLocalizedString
                public static final IResourceBundleKey BTN_RESET = K("calibcodeur.UiCalibrationCodeur.btnRAZ");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_SCANNER_CALIBRATION = K("calibcodeur.UiCalibrationCodeur.lblCalibrationCodeur");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_LENGTH = K("calibcodeur.UiCalibrationCodeur.lblLength");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_RESOLUTION = K("calibcodeur.UiCalibrationCodeur.lblResolution");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_CURRENT_VALUE = K("calibcodeur.UiCalibrationCodeur.lblCoderValue");
             }
            }
         }
      }
      
    
      /**
       * Keys for the calibration summary screen. Most are the "lblTitre1" title of one summary
       * panel per calibration kind, and the panel name is the only part of the key that differs.
       */
      public static class Settings {
         @IEditableLocalizedString
         public static final IResourceBundleKey BTN_NEXT = K("UiResumeCalibration.btnValiderSuivant");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_FOCAL_LAWS = K("UiResumeCalibration.resumePanelCalibrationBalayage.lblTitre1");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_AMPLITUDE_CALIBRATION_MULTI = K("UiResumeCalibration.resumePanelCalibrationAmplitude.lblTitre1");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_AMPLITUDE_CALIBRATION_MONO = K("UiResumeCalibration.resumePanelCalibrationAmplitudeMono.lblTitre1");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_TOFD_CALIBRATION = K("UiResumeCalibration.resumePanelCalibrationTofdConv.lblTitre1");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_TFM_CALIBRATION = K("UiResumeCalibration.resumePanelCalibrationBalayageTFM.lblTitre1");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_ATFM_CALIBRATION = K("UiResumeCalibration.resumePanelCalibrationBalayageATFM.lblTitre1");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_RAY_TRACING = K("UiResumeCalibration.resumePanelCalibrationRayTracing.lblTitre1");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_BART = K("UiResumeCalibration.resumePanelCalibrationBart.lblTitre1");
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_GATES = K("UiResumeCalibration.resumePanelPorte.lblTitre1");
         /**
          * The field name says inspection, but the key reads "lblRafales". Bundle entries must
          * match the string.
          */
         @IEditableLocalizedString
         public static final IResourceBundleKey LBL_INSPECTION = K("UiResumeCalibration.lblRafales");

      }


   }
}
