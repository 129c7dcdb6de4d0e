/*
 * Declares the theme keys for edition bar sizes as constant GuiProperty objects grouped in nested
 * interfaces, each built from a key string and an integer default. Every key string spells the
 * dotted path of the interfaces holding it, followed by the field name. For example,
 * EditionBarsProperty.GateProperty.ButtonWidth has the key
 * "EditionBarsProperty.GateProperty.ButtonWidth". The interface adds no methods to
 * IResourceManager, and EditionBarsResourceManager is its shared implementation.
 */
package priroVio.gui.editionBars;

import priroVio.gui.properties.GuiProperty;
import priroVio.gui.properties.IResourceManager;

/**
 * Edition bar sizes, keyed by the property paths below. Each key carries the value used when the
 * theme gives none.
 */
public interface IEditionBarsResourceManager extends IResourceManager {

    /**
     * Members of an interface are implicitly public and static, and fields also final, so each key
     * is one shared constant created when the interface is initialized. Code names a key by its
     * full qualified path.
     */
    interface EditionBarsProperty {
        /**
         * PopupHeight appears both here and in AAPopup, both with default 400. They are separate
         * keys because their strings differ by the AAPopup segment, so a theme can set one and
         * leave the other at its default.
         */
        interface AnalysisProperty {
            interface AAPopup {
                GuiProperty CodeCbbWidth = new GuiProperty("EditionBarsProperty.AnalysisProperty.AAPopup.CodeCbbWidth", 160);
                GuiProperty PopupHeight = new GuiProperty("EditionBarsProperty.AnalysisProperty.AAPopup.PopupHeight", 400);
                GuiProperty PopupWidth = new GuiProperty("EditionBarsProperty.AnalysisProperty.AAPopup.PopupWidth", 600);
            }
            /**
             * The widths in this group default to 600 and the heights to 400. That includes the
             * image keys, which have their own strings, so they can be themed apart from
             * PopupWidth and PopupHeight.
             */
            GuiProperty PopupFileNameWidth = new GuiProperty("EditionBarsProperty.AnalysisProperty.PopupFileNameWidth", 600);
            GuiProperty PopupHeight = new GuiProperty("EditionBarsProperty.AnalysisProperty.PopupHeight", 400);
            GuiProperty PopupImageHeight = new GuiProperty("EditionBarsProperty.AnalysisProperty.PopupImageHeight", 400);
            GuiProperty PopupImageWidth = new GuiProperty("EditionBarsProperty.AnalysisProperty.PopupImageWidth", 600);
            GuiProperty PopupWidth = new GuiProperty("EditionBarsProperty.AnalysisProperty.PopupWidth", 600);
        }
        /**
         * The only bold font size key here, default 16, against 14 for the plain FontSize below.
         */
        GuiProperty BoldFontSize = new GuiProperty("EditionBarsProperty.BoldFontSize", 16);
        /**
         * ScanProperty has a ButtonGap of its own with the same default 8 but its own key, so
         * theming one leaves the other unchanged.
         */
        GuiProperty ButtonGap = new GuiProperty("EditionBarsProperty.ButtonGap", 8);
        /**
         * GateProperty reuses the names ButtonHeight and ButtonWidth under its own keys. Their
         * defaults are 40 and 160, against 40 and 40 here, so the qualified path decides which
         * size a caller gets.
         */
        GuiProperty ButtonHeight = new GuiProperty("EditionBarsProperty.ButtonHeight", 40);
        GuiProperty ButtonWidth = new GuiProperty("EditionBarsProperty.ButtonWidth", 40);
        interface CursorProperty {
            GuiProperty CursorSelectorWidth = new GuiProperty("EditionBarsProperty.CursorProperty.CursorSelectorWidth", 160);
            GuiProperty StepButtonWidth = new GuiProperty("EditionBarsProperty.CursorProperty.StepButtonWidth", 160);
        }
        interface EditionModeSelectorProperty {
            GuiProperty Width = new GuiProperty("EditionBarsProperty.EditionModeSelectorProperty.Width", 160);
        }
        /**
         * IndicationProperty has a FontSize of its own, also 14 by default; changing either one in
         * the theme does not move the other.
         */
        GuiProperty FontSize = new GuiProperty("EditionBarsProperty.FontSize", 14);
        interface GateProperty {
            GuiProperty PopupCbbWidth = new GuiProperty("EditionBarsProperty.GateProperty.PopupCbbWidth", 160);
            GuiProperty PopupHeight = new GuiProperty("EditionBarsProperty.GateProperty.PopupHeight", 400);
            /**
             * These two share their field names with the top-level button keys but not their key
             * strings.
             */
            GuiProperty ButtonHeight = new GuiProperty("EditionBarsProperty.GateProperty.ButtonHeight", 40);
            GuiProperty ButtonWidth = new GuiProperty("EditionBarsProperty.GateProperty.ButtonWidth", 160);
            GuiProperty GateSelectorWidth = new GuiProperty("EditionBarsProperty.GateProperty.GateSelectorWidth", 110);
            /**
             * Its default is 1280, kept under the same string rules as its neighbours.
             */
            GuiProperty MinScreenResolution = new GuiProperty("EditionBarsProperty.GateProperty.MinScreenResolution", 1280);
            GuiProperty PopupFloatingGateHeight = new GuiProperty("EditionBarsProperty.GateProperty.PopupFloatingGateHeight", 400);
        }
        interface IndicationProperty {
            /**
             * All four selector widths in this group default to 160. Each has its own key, so they
             * can differ once themed.
             */
            GuiProperty AssessmentAcceptanceSelectorWidth = new GuiProperty("EditionBarsProperty.IndicationProperty.AssessmentAcceptanceSelectorWidth", 160);
            GuiProperty AssessmentTypeSelectorWidth = new GuiProperty("EditionBarsProperty.IndicationProperty.AssessmentTypeSelectorWidth", 160);
            GuiProperty CreationTypeSelectorWidth = new GuiProperty("EditionBarsProperty.IndicationProperty.CreationTypeSelectorWidth", 160);
            GuiProperty FontSize = new GuiProperty("EditionBarsProperty.IndicationProperty.FontSize", 14);
            GuiProperty ModeSelectorWidth = new GuiProperty("EditionBarsProperty.IndicationProperty.ModeSelectorWidth", 160);
            GuiProperty PopupCbbFontSize = new GuiProperty("EditionBarsProperty.IndicationProperty.PopupCbbFontSize", 14);
            /**
             * The popup combo box and the popup text field both default to a height of 40, under
             * separate keys.
             */
            GuiProperty PopupCbbHeight = new GuiProperty("EditionBarsProperty.IndicationProperty.PopupCbbHeight", 40);
            GuiProperty PopupCbbWidth = new GuiProperty("EditionBarsProperty.IndicationProperty.PopupCbbWidth", 160);
            GuiProperty PopupHeight = new GuiProperty("EditionBarsProperty.IndicationProperty.PopupHeight", 400);
            GuiProperty PopupTextFieldHeight = new GuiProperty("EditionBarsProperty.IndicationProperty.PopupTextFieldHeight", 40);
            GuiProperty PopupTextFieldWidth = new GuiProperty("EditionBarsProperty.IndicationProperty.PopupTextFieldWidth", 160);
        }
        GuiProperty LeftPadding = new GuiProperty("EditionBarsProperty.LeftPadding", 8);
        interface MotionProperty {
            GuiProperty MotionTransducerSelectorWidth = new GuiProperty("EditionBarsProperty.MotionProperty.MotionTransducerSelectorWidth", 160);
            GuiProperty MotionModeSelectorWidth = new GuiProperty("EditionBarsProperty.MotionProperty.MotionModeSelectorWidth", 160);
        }
        /**
         * The name differs from PopupIndicators below by one word. Both groups default to Height
         * 400 and Width 600 but use different key strings, so a change made to the wrong one has
         * no effect on the other.
         */
        interface PopupIndications {
            GuiProperty Height = new GuiProperty("EditionBarsProperty.PopupIndications.Height", 400);
            /**
             * These field names and their key strings share the spelling "Mesurement". The key
             * string is what identifies the entry, so the field name and the string must keep
             * matching the path.
             */
            GuiProperty MesurementTableButtonWidth = new GuiProperty("EditionBarsProperty.PopupIndications.MesurementTableButtonWidth", 600);
            GuiProperty MesurementTableCbbCursorWidth = new GuiProperty("EditionBarsProperty.PopupIndications.MesurementTableCbbCursorWidth", 160);
            GuiProperty MesurementTableCbbGateWidth = new GuiProperty("EditionBarsProperty.PopupIndications.MesurementTableCbbGateWidth", 160);
            GuiProperty MesurementTableCbbTypeWidth = new GuiProperty("EditionBarsProperty.PopupIndications.MesurementTableCbbTypeWidth", 160);
            GuiProperty MesurementTableCbbUnitWidth = new GuiProperty("EditionBarsProperty.PopupIndications.MesurementTableCbbUnitWidth", 160);
            GuiProperty MesurementTableCbbWidth = new GuiProperty("EditionBarsProperty.PopupIndications.MesurementTableCbbWidth", 160);
            GuiProperty MesurementTableHeight = new GuiProperty("EditionBarsProperty.PopupIndications.MesurementTableHeight", 400);
            GuiProperty MesurementTableWidth = new GuiProperty("EditionBarsProperty.PopupIndications.MesurementTableWidth", 600);
            GuiProperty TableCbbAcceptanceWidth = new GuiProperty("EditionBarsProperty.PopupIndications.TableCbbAcceptanceWidth", 160);
            GuiProperty TableCbbIndicationTypeWidth = new GuiProperty("EditionBarsProperty.PopupIndications.TableCbbIndicationTypeWidth", 160);
            GuiProperty TableHeaderHeight = new GuiProperty("EditionBarsProperty.PopupIndications.TableHeaderHeight", 400);
            GuiProperty Width = new GuiProperty("EditionBarsProperty.PopupIndications.Width", 600);
        }
        interface PopupIndicators {
            GuiProperty Height = new GuiProperty("EditionBarsProperty.PopupIndicators.Height", 400);
            GuiProperty Width = new GuiProperty("EditionBarsProperty.PopupIndicators.Width", 600);
        }
        GuiProperty RightPadding = new GuiProperty("EditionBarsProperty.RightPadding", 8);
        interface ScanProperty {
            GuiProperty ButtonGap = new GuiProperty("EditionBarsProperty.ScanProperty.ButtonGap", 8);
            GuiProperty MinusButtonHeight = new GuiProperty("EditionBarsProperty.ScanProperty.MinusButtonHeight", 40);
            GuiProperty MinusButtonWidth = new GuiProperty("EditionBarsProperty.ScanProperty.MinusButtonWidth", 160);
            /**
             * Default 1, the smallest default in this interface.
             */
            GuiProperty ThicknessBorder = new GuiProperty("EditionBarsProperty.ScanProperty.ThicknessBorder", 1);
        }
        interface TofdProperty {
            GuiProperty CalibrateButtonHeight = new GuiProperty("EditionBarsProperty.TofdProperty.CalibrateButtonHeight", 40);
            GuiProperty CalibrateButtonWidth = new GuiProperty("EditionBarsProperty.TofdProperty.CalibrateButtonWidth", 160);
            GuiProperty GateSelectorWidth = new GuiProperty("EditionBarsProperty.TofdProperty.GateSelectorWidth", 160);
            /**
             * This group sits one level deeper, so its keys have four dotted segments before the
             * field name, for example "EditionBarsProperty.TofdProperty.Popup.PopupHeight".
             */
            interface Popup {
                GuiProperty CbbWidth = new GuiProperty("EditionBarsProperty.TofdProperty.Popup.CbbWidth", 160);
                GuiProperty PopupHeight = new GuiProperty("EditionBarsProperty.TofdProperty.Popup.PopupHeight", 400);
            }
        }
        interface UTSettingsProperty {
            GuiProperty DataCompressionSelectorWidth = new GuiProperty("EditionBarsProperty.UTSettingsProperty.DataCompressionSelectorWidth", 160);
            /**
             * Default 12, the only font size key here below 14. The others are 14, and 16 for
             * BoldFontSize.
             */
            GuiProperty DataInfoFontSize = new GuiProperty("EditionBarsProperty.UTSettingsProperty.DataInfoFontSize", 12);
            /**
             * Widths in this group range from 76 for TextFieldWidth to 160. The
             * UtModeSelectorWidth and ReceiverSignalSelectorWidth keys both default to 120.
             */
            GuiProperty DataSampleFrequencySelectorWidth = new GuiProperty("EditionBarsProperty.UTSettingsProperty.DataSampleFrequencySelectorWidth", 90);
            GuiProperty FirPopupCbbWidth = new GuiProperty("EditionBarsProperty.UTSettingsProperty.FirPopupCbbWidth", 160);
            GuiProperty FirPopupHeight = new GuiProperty("EditionBarsProperty.UTSettingsProperty.FirPopupHeight", 400);
            GuiProperty ReceiverAveragingSelectorWidth = new GuiProperty("EditionBarsProperty.UTSettingsProperty.ReceiverAveragingSelectorWidth", 80);
            GuiProperty ReceiverFilterSelectorWidth = new GuiProperty("EditionBarsProperty.UTSettingsProperty.ReceiverFilterSelectorWidth", 110);
            GuiProperty ReceiverSignalSelectorWidth = new GuiProperty("EditionBarsProperty.UTSettingsProperty.ReceiverSignalSelectorWidth", 120);
            GuiProperty TextFieldWidth = new GuiProperty("EditionBarsProperty.UTSettingsProperty.TextFieldWidth", 76);
            GuiProperty UtModeSelectorWidth = new GuiProperty("EditionBarsProperty.UTSettingsProperty.UtModeSelectorWidth", 120);
        }
    }
}
