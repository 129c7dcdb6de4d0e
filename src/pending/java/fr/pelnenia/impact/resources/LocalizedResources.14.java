package fr.pelnenia.impact.resources;

import fr.pelnenia.impact.core.LogSettings;
import fr.m2m.resources.IEditableLocalizedString;
import fr.m2m.resources.IResourceBundleKey;

/*
 * Resource keys for the home screen's popups, end popup, application and inspection instructions,
 * and the wizard names, plus a lookup from a wizard name to its key.
 */
public class LocalizedResources {

    /// SPECIFIC
    public static class Specific {
        /**
         * Keys for the home screen, grouped by popup or panel. Each field is a constant built once
         * when its class is initialized.
         */
        public static class Home {
            /**
             * Keys for the popup that creates or edits a user account, including its password
             * validation and deletion messages.
             */
            public static class PopUpEditUserAccount {
                @IEditableLocalizedString
                public static final IResourceBundleKey TITLE_CREATE = K("PopUpEditUserAccount.ttlCreate");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey TITLE_EDIT = K("PopUpEditUserAccount.ttlEdit");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey INVALID_CURRENT_PWD = K("PopUpEditUserAccount.invalidCurrentPwd");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey INVALID_CONFIRM_PWD = K("PopUpEditUserAccount.invalidConfirmPwd");
                
                /**
                 * The field name and the key text differ; the key "PopUpEditUserAccount.validPwd"
                 * is what resolves the string, so renaming the field does not change the looked-up
                 * text.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey DISPLAY_NONE = K("PopUpEditUserAccount.validPwd");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey USER_EXISTS = K("PopUpEditUserAccount.userExist");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey DELETE_USER = K("PopUpEditUserAccount.deleteUser");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey MSG_DELETE_USER = K("PopUpEditUserAccount.msgDeleteUser");
            }
            
            /**
             * Keys in this group use the prefix "UiEndPopup." rather than the class name, so new
             * entries must follow that prefix to sit with their siblings in the bundle.
             */
            public static class PopupEnd {
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_WINDOW_ACCESS = K("UiEndPopup.lblWindowAccess");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_LOGOFF = K("UiEndPopup.lblLogOff");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_SHUTDOWN = K("UiEndPopup.lblShutdown");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_SHUTDOWN_AND_REPORT = K("UiEndPopup.lblShutdownAndReport");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_QUIT = K("UiEndPopup.lblQuit");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_QUIT_AND_REPORT = K("UiEndPopup.lblQuitAndReport");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_CANCEL = K("UiEndPopup.lblCancel");
                
                /**
                 * The key text is "lblProcessingTitle", not a name matching the field; edit the
                 * bundle entry under that key to change this label.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_END_MESSAGE = K("UiEndPopup.lblProcessingTitle");
            }
            
            /**
             * Holds only the instruction text for the application panel.
             */
            public static class Application {
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_INSTRUCTIONS_CONTENT = K("UiHome.Application.lblInstructionsContent");
            }
            
            /**
             * Keys for the inspection panel, including the title, body and detail lines of the
             * merge instructions.
             */
            public static class Inspection {
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_INSTRUCTIONS_CONTENT = K("UiHome.Inspection.lblInstructionsContent");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_MERGE_INSTRUCTIONS_TITLE = K("UiHome.Inspection.lblMergeInstructionsTitle");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_MERGE_INSTRUCTIONS_CONTENT = K("UiHome.Inspection.lblMergeInstructionsContent");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_MERGE_INSTRUCTIONS_COMPATIBLE_CONTENT = K("UiHome.Inspection.lblMergeInstructionsCompatibleContent");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_MERGE_INSTRUCTIONS_SELECTED_FILES = K("UiHome.Inspection.lblMergeInstructionsSelectedFiles");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_MERGE_INSTRUCTIONS_SIZE = K("UiHome.Inspection.lblMergeInstructionsSize");
            }
            
            /**
             * The instruction text plus one label key per wizard, and the lookup from a wizard
             * name to its label key.
             */
            public static class Wizard {
                @IEditableLocalizedString
                public static final IResourceBundleKey LBL_INSTRUCTIONS_CONTENT = K("UiHome.Wizard.lblInstructionsContent");
                
                /**
                 * Maps a wizard name to the key of its display label. Matching is exact and
                 * case-sensitive, and every case's string equals the suffix of the key it returns
                 * (for example "ASAP" gives "UiHome.Wizard.lblName.ASAP"). Adding a wizard needs
                 * both a new key field below and a new case here; a field with no case is never
                 * returned by this method. A null name throws NullPointerException from the string
                 * switch rather than reaching the default branch.
                 */
                public static IResourceBundleKey getWizardNameBundleKey(final String wizardName) {
                    switch (wizardName) {
                        case "ASAP": return WIZARD_ASAP;
                        case "ATFM_linear_array": return WIZARD_ATFM_linear_array;
                        case "PA_Automated_corrosion_mapping": return WIZARD_PA_Automated_corrosion_mapping;
                        case "PA_Butt_weld_inspection": return WIZARD_PA_Butt_weld_inspection;
                        case "PA_Composite_inspection": return WIZARD_PA_Composite_inspection;
                        case "PA_Corrosion_mapping": return WIZARD_PA_Corrosion_mapping;
                        case "PA_Fillet_weld_inspection": return WIZARD_PA_Fillet_weld_inspection;
                        case "PA_Girth_weld_inspection": return WIZARD_PA_Girth_weld_inspection;
                        case "PA_Nozzle_inspection": return WIZARD_PA_Nozzle_inspection;
                        case "TFM_Butt_weld_inspection": return WIZARD_TFM_Butt_weld_inspection;
                        case "TFM_Composite_inspection": return WIZARD_TFM_Composite_inspection;
                        case "TFM_Corrosion_mapping": return WIZARD_TFM_Corrosion_mapping;
                        case "TFM_Girth_weld_inspection": return WIZARD_TFM_Girth_weld_inspection;
                        case "UT_Automated_Corrosion_mapping": return WIZARD_UT_Automated_Corrosion_mapping;
                        
                        // From here on the cases cover configuration and probe wizards; the names
                        // above cover inspection wizards. Several names begin with a digit, which
                        // works here only because they are string values and not identifiers.
                        case "Configuration_PA_64_el_5_MHz": return WIZARD_Configuration_PA_64_el_5_MHz;
                        case "Configuration_PA_128": return WIZARD_Configuration_PA_128;
                        case "Dual_linear_array": return WIZARD_Dual_linear_array;
                        case "Dual_matrix_array": return WIZARD_Dual_matrix_array;
                        case "Linear_array": return WIZARD_Linear_array;
                        case "Matrix_array": return WIZARD_Matrix_array;
                        case "Dual_element_transducer": return WIZARD_Dual_element_transducer;
                        case "Single_element_transducer": return WIZARD_Single_element_transducer;
                        case "Time_of_flight_diffraction": return WIZARD_Time_of_flight_diffraction;
                        case "1_PA_TOFD": return WIZARD_1_PA_TOFD;
                        case "1_PA_multi_salvos": return WIZARD_1_PA_multi_salvos;
                        case "2_PA_Dual": return WIZARD_2_PA_Dual;
                        case "2_PA_TOFD": return WIZARD_2_PA_TOFD;
                        case "2_PA_multi_salvos": return WIZARD_2_PA_multi_salvos;
                        case "TFM_dual_linear_array": return WIZARD_TFM_dual_linear_array;
                        case "TFM_dual_matrix_array": return WIZARD_TFM_dual_matrix_array;
                        case "TFM_linear_array": return WIZARD_TFM_linear_array;
                        case "TFM_matrix_array": return WIZARD_TFM_matrix_array;
                        case "TFM_multi_modes": return WIZARD_TFM_multi_modes;
                        
                        // Any name with no case, including an empty string or one differing only
                        // in letter case, is logged and falls through to INVALID_KEY. Callers
                        // therefore never get null back and should compare against INVALID_KEY to
                        // detect an unknown wizard.
                        default: LogSettings.printLn("Unknown wizard name <" + wizardName + "> !");
                            break;
                    }
                    // Reached only from the default branch, since every case returns directly.
                    return IResourceBundleKey.INVALID_KEY;
                }
                
                /**
                 * This key differs from WIZARD_Linear_array only by the case of "Array". The
                 * lookup above returns WIZARD_Linear_array for "Linear_array", and "Linear_Array"
                 * goes to the default branch, so this key is never returned by it.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey WIZARD_Linear_Array = K("UiHome.Wizard.lblName.Linear_Array");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey WIZARD_ASAP = K("UiHome.Wizard.lblName.ASAP");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey WIZARD_ATFM_linear_array = K("UiHome.Wizard.lblName.ATFM_linear_array");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey WIZARD_PA_Automated_corrosion_mapping = K("UiHome.Wizard.lblName.PA_Automated_corrosion_mapping");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey WIZARD_PA_Butt_weld_inspection = K("UiHome.Wizard.lblName.PA_Butt_weld_inspection");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey WIZARD_PA_Composite_inspection = K("UiHome.Wizard.lblName.PA_Composite_inspection");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey WIZARD_PA_Corrosion_mapping = K("UiHome.Wizard.lblName.PA_Corrosion_mapping");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey WIZARD_PA_Fillet_weld_inspection = K("UiHome.Wizard.lblName.PA_Fillet_weld_inspection");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey WIZARD_PA_Girth_weld_inspection = K("UiHome.Wizard.lblName.PA_Girth_weld_inspection");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey WIZARD_PA_Nozzle_inspection = K("UiHome.Wizard.lblName.PA_Nozzle_inspection");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey WIZARD_TFM_Butt_weld_inspection = K("UiHome.Wizard.lblName.TFM_Butt_weld_inspection");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey WIZARD_TFM_Composite_inspection = K("UiHome.Wizard.lblName.TFM_Composite_inspection");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey WIZARD_TFM_Corrosion_mapping = K("UiHome.Wizard.lblName.TFM_Corrosion_mapping");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey WIZARD_TFM_Girth_weld_inspection = K("UiHome.Wizard.lblName.TFM_Girth_weld_inspection");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey WIZARD_UT_Automated_Corrosion_mapping = K("UiHome.Wizard.lblName.UT_Automated_Corrosion_mapping");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey WIZARD_Configuration_PA_64_el_5_MHz = K("UiHome.Wizard.lblName.Configuration_PA_64_el_5_MHz");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey WIZARD_Configuration_PA_128 = K("UiHome.Wizard.lblName.Configuration_PA_128");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey WIZARD_Dual_linear_array = K("UiHome.Wizard.lblName.Dual_linear_array");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey WIZARD_Dual_matrix_array = K("UiHome.Wizard.lblName.Dual_matrix_array");
                
                /**
                 * This is the key returned for "Linear_array"; keep it distinct from
                 * WIZARD_Linear_Array above when renaming either.
                 */
                @IEditableLocalizedString
                public static final IResourceBundleKey WIZARD_Linear_array = K("UiHome.Wizard.lblName.Linear_array");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey WIZARD_Matrix_array = K("UiHome.Wizard.lblName.Matrix_array");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey WIZARD_Dual_element_transducer = K("UiHome.Wizard.lblName.Dual_element_transducer");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey WIZARD_Single_element_transducer = K("UiHome.Wizard.lblName.Single_element_transducer");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey WIZARD_Time_of_flight_diffraction = K("UiHome.Wizard.lblName.Time_of_flight_diffraction");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey WIZARD_1_PA_TOFD = K("UiHome.Wizard.lblName.1_PA_TOFD");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey WIZARD_1_PA_multi_salvos = K("UiHome.Wizard.lblName.1_PA_multi_salvos");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey WIZARD_2_PA_Dual = K("UiHome.Wizard.lblName.2_PA_Dual");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey WIZARD_2_PA_TOFD = K("UiHome.Wizard.lblName.2_PA_TOFD");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey WIZARD_2_PA_multi_salvos = K("UiHome.Wizard.lblName.2_PA_multi_salvos");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey WIZARD_TFM_dual_linear_array = K("UiHome.Wizard.lblName.TFM_dual_linear_array");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey WIZARD_TFM_dual_matrix_array = K("UiHome.Wizard.lblName.TFM_dual_matrix_array");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey WIZARD_TFM_linear_array = K("UiHome.Wizard.lblName.TFM_linear_array");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey WIZARD_TFM_matrix_array = K("UiHome.Wizard.lblName.TFM_matrix_array");
                
                @IEditableLocalizedString
                public static final IResourceBundleKey WIZARD_TFM_multi_modes = K("UiHome.Wizard.lblName.TFM_multi_modes");
            }
        }
    }
}
