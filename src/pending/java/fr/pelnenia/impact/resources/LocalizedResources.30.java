package fr.pelnenia.impact.resources;
import fr.m2m.resources.IEditableLocalizedString;
import fr.m2m.resources.IResourceBundleKey;

/**
 * Each constant pairs a Java name with a resource bundle key string. The key text is what gets
 * looked up in the bundles, so renaming a constant is local to the code, but changing a key string
 * breaks the match with existing bundle entries.
 */
public class LocalizedResources {

    /**
     * Nested classes group keys by screen, so a key is reached by its full path, as in
     * Specific.Inspection.End.LBL_BACK.
     */
    public static class Specific {
        public static class Configuration {
            /**
             * Every key here shares the "infoResumeJobDetails." prefix, including those in the
             * nested Interior classes.
             */
            public static class JobDetails {
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_TEST_REPORT = K("infoResumeJobDetails.lblInformation");

                //region "Fields"

                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_OPERATOR_NAME = K("infoResumeJobDetails.lblField1");
                /**
                 * The lblField1 to lblField16 keys are numbered by position, and the constant
                 * names carry the meaning. Keep each number paired with its constant when
                 * reordering, since the key, not the declaration order, selects the text.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_OPERATOR_QUALIFICATION = K("infoResumeJobDetails.lblField2");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_JOB_REFERENCE = K("infoResumeJobDetails.lblField3");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_SITE_LOCATION = K("infoResumeJobDetails.lblField4");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_STANDARD_REFERENCE = K("infoResumeJobDetails.lblField5");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_PROCEDURE_REFERENCE = K("infoResumeJobDetails.lblField6");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_COMPONENT_NUMBER = K("infoResumeJobDetails.lblField7");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_COMMENTS = K("infoResumeJobDetails.lblField8");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_COUPLING = K("infoResumeJobDetails.lblField9");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_CALIBRATION_BLOCK_TYPE = K("infoResumeJobDetails.lblField10");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_COMPANY = K("infoResumeJobDetails.lblField11");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_INSPECTION_REPORT_NAME = K("infoResumeJobDetails.lblField12");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_INSPECTION_DATE = K("infoResumeJobDetails.lblField13");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_INSPECTION_TIME = K("infoResumeJobDetails.lblField14");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_SYSTEM_SERIAL_NUMBER = K("infoResumeJobDetails.lblField15");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_SYSTEM_CALIBRATION_DATE = K("infoResumeJobDetails.lblField16");

                //region "Data file"
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_DATA_FILE = K("infoResumeJobDetails.lblRecording");
                //endregion

                //region "Inspection file name"
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_INSPECTION_FILE_NAME = K("infoResumeJobDetails.lblInspectionFileName");

                /**
                 * The "lblRecording" key belongs to LBL_DATA_FILE, and the recording label below
                 * uses "lblRecording2". The two must not be swapped.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_INCREMENT_TYPE = K("infoResumeJobDetails.lblIncrementType");

                //region "Destination folder"
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_DESTINATION_FOLDER = K("infoResumeJobDetails.lblDestinationFolder");
                //endregion

                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_NUMBER = K("infoResumeJobDetails.lblIncrementType1");
                /**
                 * LBL_NUMBER and LBL_DATE_TIME reuse the lblIncrementType prefix with a numeric
                 * suffix, which ties them to LBL_INCREMENT_TYPE above.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_DATE_TIME = K("infoResumeJobDetails.lblIncrementType2");

                //region "Recording"
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_RECORDING = K("infoResumeJobDetails.lblRecording2");
                //endregion

                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_RECORDING_ALL = K("infoResumeJobDetails.lblRecordingAll");
                /**
                 * The All, Signal and Peak variants share the "lblRecording" stem but are separate
                 * keys from "lblRecording" and "lblRecording2".
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_RECORDING_SIGNAL = K("infoResumeJobDetails.lblRecordingSignal");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_RECORDING_PEAK = K("infoResumeJobDetails.lblRecordingPeak");

                //region "Data compression"
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_DATA_COMPRESSION = K("infoResumeJobDetails.lblDataCompression");
                //endregion

                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_DATA_COMPRESSION_INFO = K("infoResumeJobDetails.lblDataCompressionInfo");
                /**
                 * These keys extend "lblDataCompression" with a dotted suffix. They are distinct
                 * bundle entries, not children resolved from the parent key.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_DATA_COMPRESSION_OPTIMIZED = K("infoResumeJobDetails.lblDataCompression.optimized");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_DATA_FACTOR_COMPRESSION = K("infoResumeJobDetails.lblDataCompression.factorCompression");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_DATA_COMPRESSION_HIGH_RESOLUTION = K("infoResumeJobDetails.lblDataCompression.highResolution");
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_DATA_COMPRESSION_REDUCED_FILE_SIZE = K("infoResumeJobDetails.lblDataCompression.reducedFileSize");

                //region "Manual"
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_DATA_COMPRESSION_MANUAL = K("infoResumeJobDetails.lblDataCompression.manual");
                //endregion

                //region "LW Resolution"
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_LW_RESOLUTION = K("infoResumeJobDetails.lblLWResolution");
                //endregion

                //region "SW Resolution"
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_SW_RESOLUTION = K("infoResumeJobDetails.lblSWResolution");
                //endregion

                //region "LWRes" short
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_LW_RESOLUTION_SHORT = K("infoResumeJobDetails.lblLWResolutionShort");
                //endregion

                //region "SWRes" short
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_SW_RESOLUTION_SHORT = K("infoResumeJobDetails.lblSWResolutionShort");
                //endregion

                //region "Res" short
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_RESOLUTION_SHORT = K("infoResumeJobDetails.lblResolutionShort");
                //endregion

                //region "TFM Recording"
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_RECORDING_TFM = K("infoResumeJobDetails.lblRecordingFmc");
                //endregion

                //region "Recording TFM-FMC"
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_RECORDING_TFM_FMC = K("infoResumeJobDetails.lblRecordingTfmFmc");
                //endregion

                //region "Données"
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_DATA_SIZE = K("infoResumeJobDetails.lblDataSize");
                /**
                 * The short form is a separate key, so both texts must be kept in the bundles.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_DATA_SIZE_SHORT = K("infoResumeJobDetails.lblDataSizeShort");
                //endregion

                //region "Max Ascan Samples"
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_MAX_ASCAN_SAMPLES = K("infoResumeJobDetails.lblMaxAscanSamples");
                //endregion

                //endregion "Fields"

                public static class Interior {
                    /**
                     * Interior reuses the infoResumeJobDetails prefix, so nesting here does not
                     * change the key namespace.
                     */
                    @IEditableLocalizedString
                    public static final IResourceBundleKey LBL_LOGO = K("infoResumeJobDetails.lblLogo");

                    //region "None"
                    @IEditableLocalizedString
                    public static final IResourceBundleKey LBL_NONE = K("infoResumeJobDetails.lblNone");
                    //endregion

                    public static class Recording {
                        /**
                         * These keys are reached through Interior.Recording but still carry the
                         * flat infoResumeJobDetails prefix.
                         */
                        @IEditableLocalizedString
                        public static final IResourceBundleKey LBL_INSERT_TABLE = K("infoResumeJobDetails.lblInsertTable");
                        @IEditableLocalizedString
                        public static final IResourceBundleKey LBL_SAVE_REPORT_AUTO = K("infoResumeJobDetails.lblSaveReportAuto");
                        @IEditableLocalizedString
                        public static final IResourceBundleKey LBL_ENABLE_NUMBERING = K("infoResumeJobDetails.lblEnableNumbering");
                        /**
                         * The constant says NUMERICAL while the key says Numbering. Keep the key
                         * text as written.
                         */
                        @IEditableLocalizedString
                        public static final IResourceBundleKey LBL_AUTO_NAMING_NUMERICAL = K("infoResumeJobDetails.lblAutoNamingNumbering");
                        @IEditableLocalizedString
                        public static final IResourceBundleKey LBL_AUTO_NAMING_DATE = K("infoResumeJobDetails.lblAutoNamingDate");
                        @IEditableLocalizedString
                        public static final IResourceBundleKey LBL_AUTO_NAMING_NONE = K("infoResumeJobDetails.lblAutoNamingNone");

                        /**
                         * This is a single-key holder, nested under Recording for lookup by path
                         * only.
                         */
                        public static class PopUpReportPreview {

                            @IEditableLocalizedString
                            public static final IResourceBundleKey LBL_PREVIEW_REPORT_TITLE = K("infoResumeJobDetails.lblPreviewReportTitle");
                        }
                    }

                    /**
                     * LBL_INFORMATIONS maps to "lblInspectionInformation", not to a key named
                     * after the constant.
                     */
                    public static class PopupsInformations {
                        @IEditableLocalizedString
                        public static final IResourceBundleKey LBL_INFORMATIONS = K("infoResumeJobDetails.lblInspectionInformation");

                        /**
                         * The title and message keys for adding and deleting fields come in pairs.
                         * Each pair should be changed together.
                         */
                        @IEditableLocalizedString
                        public static final IResourceBundleKey LBL_NEW_FIELD_TITLE = K("infoResumeJobDetails.newFieldTitle");

                        @IEditableLocalizedString
                        public static final IResourceBundleKey LBL_NEW_FIELD_MSG = K("infoResumeJobDetails.newFieldMsg");

                        @IEditableLocalizedString
                        public static final IResourceBundleKey LBL_DELETE_FIELD_TITLE = K("infoResumeJobDetails.deleteFieldTitle");

                        @IEditableLocalizedString
                        public static final IResourceBundleKey LBL_DELETE_FIELD_MSG = K("infoResumeJobDetails.deleteFieldMsg");
                    }
                }
            }
        }

        /**
         * Keys in Inspection mostly use the "UiAcquisitionDepart." prefix. The nested Indicator
         * and End classes draw on other prefixes too.
         */
        public static class Inspection {
            // Common labels
            @IEditableLocalizedString
            public static final IResourceBundleKey LBL_ACTIVE = K("UiAcquisitionDepart.lblActive");

            // Specific labels
            @IEditableLocalizedString
            public static final IResourceBundleKey LBL_ACTIVE_GATE_PEAKS = K("UiAcquisitionDepart.lblActiveGatePeaks");
            /**
             * The gate peaks, gate signals and signal count labels are distinct keys that share
             * the "lblActive" stem with LBL_ACTIVE.
             */
            @IEditableLocalizedString
            public static final IResourceBundleKey LBL_ACTIVE_GATE_SIGNALS = K("UiAcquisitionDepart.lblActiveGateSignals");
            @IEditableLocalizedString
            public static final IResourceBundleKey LBL_ACTIVE_NUM_SIGNALS = K("UiAcquisitionDepart.lblActiveNumSignals");

            /**
             * LBL_ACTIVE_TFM_FMC maps to a key ending "TFMMFC", not "TFMFMC". Keep the key text
             * exactly as written.
             */
            @IEditableLocalizedString
            public static final IResourceBundleKey LBL_ACTIVE_TFM = K("UiAcquisitionDepart.lblActiveTFM");
            @IEditableLocalizedString
            public static final IResourceBundleKey LBL_ACTIVE_TFM_FMC = K("UiAcquisitionDepart.lblActiveTFMMFC");

            // Salvo indicator
            @IEditableLocalizedString
            public static final IResourceBundleKey LBL_SALVO = K("UiAcquisitionDepart.lblRafale");

            /**
             * The "notRecMessage" and "gateOnlyMessage" keys end in "Message" rather than starting
             * with "lbl". Key names here follow no single pattern.
             */
            @IEditableLocalizedString
            public static final IResourceBundleKey LBL_NOT_RECORDED = K("UiAcquisitionDepart.notRecMessage");

            @IEditableLocalizedString
            public static final IResourceBundleKey LBL_GATE_ONLY = K("UiAcquisitionDepart.gateOnlyMessage");

            /**
             * LBL_NO_SIGNAL sits in Inspection itself, apart from the missing signal gate popup
             * below.
             */
            @IEditableLocalizedString
            public static final IResourceBundleKey LBL_NO_SIGNAL = K("UiAcquisitionDepart.lblNoSignal");

            // Popup "MessageMissingMeca".
            public static class MissingMecaPopUp {
                /**
                 * The title and content keys share the "MessageMissingMecaPopup" segment.
                 * LBL_WARNING also exists in OutOfMemoryPopUp with a different key, so callers
                 * must qualify it by class.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_WARNING = K("UiAcquisitionDepart.MessageMissingMecaPopup.lblTitle");

                /**
                 * MSG is the popup body, paired with LBL_WARNING as its title.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey MSG = K("UiAcquisitionDepart.MessageMissingMecaPopup.lblContent");
            }

            // Popup "Missing signal gate".
            public static class MissingSignalGatePopUp {
                /**
                 * LBL_SALVO is declared in Inspection, here and in Indicator, each with its own
                 * key. Always qualify it by the enclosing class.
                 */
                @IEditableLocalizedString(description = "Message appears if, in PE or TOFD case, acquisition is launched without gate signal")
                public static final IResourceBundleKey LBL_SALVO = K("UiAcquisitionDepart.MessageMissingSignalGatePopup.lblSalvo");

                /**
                 * The body text is split over two keys, MSG_1 and MSG_2, so both must exist in
                 * every bundle.
                 */
                @IEditableLocalizedString(description = "Message appears if, in PE or TOFD case, acquisition is launched without gate signal")
                public static final IResourceBundleKey MSG_1 = K("UiAcquisitionDepart.MessageMissingSignalGatePopup.lblContent1");

                /**
                 * This is the second part of the message that MSG_1 starts.
                 */
                @IEditableLocalizedString(description = "Message appears if, in PE or TOFD case, acquisition is launched without gate signal")
                public static final IResourceBundleKey MSG_2 = K("UiAcquisitionDepart.MessageMissingSignalGatePopup.lblContent2");
            }

            // Popup "Out of memory".
            public static class OutOfMemoryPopUp {
                /**
                 * This uses the same constant names as MissingMecaPopUp but different keys under
                 * "MessageOutOfMemoryPopUp".
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_WARNING = K("UiAcquisitionDepart.MessageOutOfMemoryPopUp.lblTitle");

                /**
                 * MSG is the body paired with LBL_WARNING above.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey MSG = K("UiAcquisitionDepart.MessageOutOfMemoryPopUp.lblContent");
            }

            /**
             * Indicator keys use the "UiIndicatorParameterPopup." prefix, not the
             * "UiAcquisitionDepart." prefix of the outer class.
             */
            public static class Indicator {
                /**
                 * LBL_INDICATOR is the popup title key.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_INDICATOR = K("UiIndicatorParameterPopup.lblTitle");

                /**
                 * This is a separate key from the other LBL_SALVO constants in Inspection and
                 * MissingSignalGatePopUp.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_SALVO = K("UiIndicatorParameterPopup.lblSalvo");

                //region "Gate label"
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_GATE = K("UiIndicatorParameterPopup.lblGate");
                //endregion

                //region "CurrentShot"
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_CURRENT_SHOT = K("UiIndicatorParameterPopup.lblCurrentShot");
                //endregion  "CurrentShot"

                //region "Type Libellé"
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_TYPE = K("UiIndicatorParameterPopup.lblType");
                //endregion

                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_AMPLITUDE = K("UiIndicatorParameterPopup.AMPLITUDE");

                //region "type"
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_ALARM = K("UiIndicatorParameterPopup.ALARM");
                //endregion

                //region "type"
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_TIME_OF_FLIGHT = K("UiIndicatorParameterPopup.TIME_OF_FLIGHT");
                //endregion

                //region "type"
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_DEPTH = K("UiIndicatorParameterPopup.DEPTH");
                //endregion

                //region "type"
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_DISTANCE = K("UiIndicatorParameterPopup.DISTANCE");
                //endregion

                //region "type"
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_DTE = K("UiIndicatorParameterPopup.DTE");
                //endregion

                //region "type"
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_ERS = K("UiIndicatorParameterPopup.ERS");
                //endregion

                //region "type"
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_FPD = K("UiIndicatorParameterPopup.FPD");
                //endregion

                //region "Section WCD"
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_WCD = K("UiIndicatorParameterPopup.WCD");
                //endregion

                //region "Section Average"
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_AVERAGE = K("UiIndicatorParameterPopup.Average");
                //endregion

                //region "Section DataLossRate"
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_DATA_LOSS_RATE = K("UiIndicatorParameterPopup.DataLossRate");
                //endregion

                //region "Bouton supprimer"
                @IEditableLocalizedString
                public static final IResourceBundleKey BTN_DELETE = K("UiIndicatorParameterPopup.btnDelete");
                //endregion

                //region "Laser Link Average"
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_LINK_AVG = K("UiIndicatorParameterPopup.lblLinkAvg");
                //endregion
            }

            /**
             * End mixes keys from the UiAcquisitionEndPopup, UiAcquisitionDepart and
             * UiAcquisitionStoppedPopup prefixes. The class grouping does not mirror the key
             * prefix.
             */
            public static class End {
                // Message de la popup
                @IEditableLocalizedString
                public static final IResourceBundleKey DATA_RECORDED = K("UiAcquisitionEndPopup.dataRecorded");

                /**
                 * NO_DATA_RECORDED draws from the UiAcquisitionDepart prefix, unlike DATA_RECORDED
                 * above it.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey NO_DATA_RECORDED = K("UiAcquisitionDepart.lblNoDataRecorded");

                /**
                 * The coverage and loss rate keys are separate from Indicator.LBL_DATA_LOSS_RATE,
                 * which uses its own key.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey COVERAGE_RATE = K("UiAcquisitionDepart.coverageRate");

                /**
                 * Keep this distinct from Indicator.LBL_DATA_LOSS_RATE. The two hold different
                 * keys under different prefixes.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey DATA_LOSS_RATE = K("UiAcquisitionDepart.dataLossRate");

                /**
                 * MSG_SAVE and MSG_SAVE_INFO come from different key prefixes despite their shared
                 * name stem.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey MSG_SAVE=K("UiAcquisitionEndPopup.lblEndSavingMessage");
                /**
                 * This key lives under UiAcquisitionDepart, not UiAcquisitionEndPopup.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey MSG_SAVE_INFO = K("UiAcquisitionDepart.saveInfoPopupMsg");
                /**
                 * The Home, Settings and Restart labels share the "UiAcquisitionEndPopup.lbl"
                 * prefix.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_HOME = K("UiAcquisitionEndPopup.lblHome");
                /**
                 * This label shares the UiAcquisitionEndPopup prefix with LBL_HOME and
                 * LBL_RESTART.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_SETTINGS = K("UiAcquisitionEndPopup.lblSettings");
                /**
                 * This label shares the UiAcquisitionEndPopup prefix with LBL_HOME and
                 * LBL_SETTINGS.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_RESTART = K("UiAcquisitionEndPopup.lblRestart");

                /**
                 * LBL_ANALYSIS is a different key from the Analysis class further down.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_ANALYSIS = K("UiAcquisitionEndPopup.lblAnalysis");

                /**
                 * The constant drops "Title", but the key "lblProcessingTitle" keeps it.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_PROCESSING = K("UiAcquisitionEndPopup.lblProcessingTitle");

                /**
                 * These three keys come from the UiAcquisitionStoppedPopup prefix, though grouped
                 * under End.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_RESUME = K("UiAcquisitionStoppedPopup.lblResume");
                /**
                 * The constant says ANALYSIS while the key says Inspection. Keep the key text as
                 * written.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_SAVE_ANALYSIS = K("UiAcquisitionStoppedPopup.lblSaveInspection");
                /**
                 * This message pairs with LBL_SAVE_ANALYSIS and shares its key stem.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_SAVE_ANALYSIS_MESSAGE = K("UiAcquisitionStoppedPopup.lblSaveInspectionMessage");

                /**
                 * LBL_BACK uses the UiAcquisitionDepart prefix.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_BACK = K("UiAcquisitionDepart.lblBack");
            }
        }

        /**
         * Analysis holds a single key under its own "Analysis." prefix.
         */
        public static class Analysis {
            //region "Label remise à zéro"
            @IEditableLocalizedString
            public static final IResourceBundleKey LBL_ANALYSIS_RAZ_GAIN = K("Analysis.razgain");
            //endregion
        }
    }

}
