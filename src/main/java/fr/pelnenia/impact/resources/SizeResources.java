/*
 * Holds fixed integer layout sizes for the user interface, grouped into nested static classes
 * whose nesting follows screens, pop-ups and widgets, so a caller reads a value through a
 * qualified path such as SizeResources.Specific.Navigation.LEFT_MARGIN. General gathers sizes
 * shared across the application, and Specific gathers sizes for single parts of it. There is no
 * state, method or order of calls: every value is a static final int, and most nested classes are
 * empty and only reserve a named place. Fields set from literals are compile-time constants, so
 * Java copies them into each class that reads them, and those classes must be recompiled after a
 * value changes.
 */
package fr.pelnenia.impact.resources;

import fr.pelnenia.impact.GeneralInfo;

public class SizeResources {

    /**
     * Groups sizes by window or widget kind rather than by screen; only Frame, Background,
     * SplashScreen, Wizards and Navigation declare values, and every other class below is an empty
     * namespace.
     */
    public static class General {

        public static class Frame {
            /**
             * The frame minimum size is taken from GeneralInfo instead of a local literal, so
             * these two follow that class; if GeneralInfo.WIDTH and HEIGHT are themselves constant
             * expressions, these fields are inlined into readers just like the literals elsewhere
             * in this class.
             */
            public static final int GEKKO_FRAME_MIN_WIDTH = GeneralInfo.WIDTH;
            public static final int GEKKO_FRAME_MIN_HEIGHT = GeneralInfo.HEIGHT;
        }

        public static class Background {
            /**
             * A literal height, independent of the frame size above, so enlarging the frame
             * through GeneralInfo does not change it.
             */
            public static final int VERSION_INFO_TEXT_HEIGHT = 24;
        }

        /**
         * Empty namespace: adding a size here only needs a new static final field, and no caller
         * can depend on this class for a value until one exists.
         */
        public static class Configuration {

        }

        public static class License {

        }

        public static class ScreenShot {

        }

        public static class Debug {

        }

        public static class TaskLoadThread {

        }

        public static class ImpactToolbar3D {

        }

        public static class Palette {

        }

        public static class Keyboard {

        }

        public static class SplashScreen {

            /**
             * Product label position on the splash screen, x then y; both are fixed literals that
             * do not scale with GeneralInfo.WIDTH or HEIGHT, so a splash layout of another size
             * needs both values revised together.
             */
            public static final int PRODUCT_LABEL_X = 720;
            public static final int PRODUCT_LABEL_Y = 398;
        }

        /**
         * One empty class per pop-up kind; none declares a value yet, so each only reserves a path
         * such as General.PopUp.SaveAs.
         */
        public static class PopUp {

            public static class Generic{

            }

            public static class Browse{

            }

            public static class Process{

            }

            public static class Display{

            }

            public static class ImportExport{

            }

            /**
             * Within PopUp and its members the simple name Image resolves to this nested class, so
             * code written there that needs java.awt.Image must use the qualified name.
             */
            public static class Image{

            }

            public static class Battery{

            }

            public static class Delete{

            }

            public static class SaveAs{

            }
        }

        public static class Units {

		}

        public static class ParamHard{

            public static class UiBarre{

            }
        }

        public static class Views {

            public static class ScanType {

            }

            public static class Indicators{

            }

            public static class Services{

            }
        }

        /**
         * The nested Long and Short hide java.lang.Long and java.lang.Short for any code inside
         * Axis, which must write java.lang.Long or java.lang.Short to reach the wrapper types.
         */
        public static class Axis{

            public static class Long{

            }

            public static class Short{

            }
        }

        public static class Wizards {

            /**
             * Width of the wizard right column, kept in General so one edit reaches every class
             * that reads this constant after recompilation.
             */
            public static final int RIGHT_COLUMNS_WIDTH = 300;
        }

        public static class Navigation {
            /**
             * The tab button height of 49 is 14 less than the 63 used for the bars in Specific;
             * the fields are independent, so changing a bar height leaves this one as it is.
             */
            public static final int TAB_BUTTON_HEIGHT = 49;
        }

    }

    // Contains size resources (in pixels) by specific part of the application
    public static class Specific {

        public static class Home {

            /**
             * BATTERY_WIDTH is a width while the two 63 values are heights; this
             * NAVIGATION_BAR_HEIGHT is a separate field from
             * Specific.Navigation.NAVIGATION_BAR_HEIGHT with the same value, so editing one leaves
             * the other at 63.
             */
            public static final int BATTERY_WIDTH = 110;
            public static final int NAVIGATION_BAR_HEIGHT = 63;
            public static final int NAVIGATION_BUTTON_HEIGHT = 63;

            public static class FileTreeView {

            }

            public static class PopUpQuit {

            }

            public static class PopUpDelete {

            }

            public static class PopUpCopy {

            }

            public static class PopUpImport {

            }

            public static class PopUpExport {

            }

            public static class PopUpUpgrade {

            }

            public static class PopUpAppRecovering {

            }

            public static class Application {

            }

            public static class Inspection {

            }

            public static class Wizard {

            }

            public static class InfoSystem {

            }

            /**
             * Nesting follows the preference screens down to single combo boxes, as in
             * Preferences.SystemParameters.Localization.Edition.Timezones.CboTimezone; every level
             * below Preferences is empty.
             */
            public static class Preferences {

                public static class SystemParameters {

                    public static class Localization {

                        public static class Edition {

                            /**
                             * Date and Time are member classes, so inside Edition these simple
                             * names refer to them and shadow any imported type of the same name.
                             */
                            public static class Date {

                            }

                            public static class Time {

                            }

                            public static class Timezones {

                                public static class CboTimezoneGroup {

                                }

                                public static class CboTimezone {

                                }
                            }
                        }
                    }

                    public static class Screen {

                    }
                }

                public static class UTParameters {

                    public static class Units {

                    }

                    public static class ASCAN {

                    }

                    public static class TCGCalibration {

                    }
                }
            }

        }

        public static class Navigation {

            /**
             * The parts add up along each axis: 20 + 65 + 35 gives 120 across, and 20 + 40 + 3
             * gives 63, equal to NAVIGATION_BAR_HEIGHT; editing one height part without the others
             * breaks that equality.
             */
            public static final int LEFT_MARGIN = 20;
            public static final int CENTER_WIDTH = 65;
            public static final int RIGHT_MARGIN = 35;
            public static final int TOP_MARGIN = 20;
            public static final int CENTER_HEIGHT = 40;
            public static final int BOTTOM_MARGIN = 3;
            public static final int NAVIGATION_BAR_HEIGHT = 63;

        }

        public static class EditionBar {

            /**
             * Same margin and centre scheme as Navigation with a narrower left margin and a taller
             * centre: 5 + 65 + 35 gives 105 across, and 15 + 45 + 3 gives 63, equal to
             * EDITION_BAR_HEIGHT; CENTER_WIDTH, RIGHT_MARGIN and BOTTOM_MARGIN match Navigation
             * but are separate fields.
             */
            public static final int LEFT_MARGIN = 5;
            public static final int CENTER_WIDTH = 65;
            public static final int RIGHT_MARGIN = 35;
            public static final int TOP_MARGIN = 15;
            public static final int CENTER_HEIGHT = 45;
            public static final int BOTTOM_MARGIN = 3;
            public static final int EDITION_BAR_HEIGHT = 63;
        }

        /**
         * Equipment splits into Specimen, Probe and Scanner paths, and declares no value at any
         * depth.
         */
        public static class Equipment {

            public static class Specimen {

                public static class Summary {

                }

                public static class Interior {

                    public static class DXF {

                    }

                    public static class Geometry {

                        public static class ExternalCylinder {

                        }

                        public static class Plate {

                        }

                        public static class Nozzle {

                        }

                        public static class PieceTeeWeld {

                        }
                    }

                    public static class Weld {

                        public static class Edition {

                            public static class Symmetry {

                            }

                            public static class Profile {

                                public static class Chamfer {

                                    /**
                                     * One empty class per chamfer profile name, kept exactly as
                                     * written, including combined forms such as X_UV and K_VU.
                                     */
                                    public static class J {

                                    }

                                    public static class U {

                                    }

                                    public static class V {

                                    }

                                    public static class K {

                                    }

                                    public static class Y {

                                    }

                                    public static class X_UU {

                                    }

                                    public static class X_UV {

                                    }

                                    public static class X_VU {

                                    }

                                    public static class X_VV {

                                    }

                                    public static class X_UUU {

                                    }

                                    public static class X_UUV {

                                    }

                                    public static class X_VVU {

                                    }

                                    public static class X_VVV {

                                    }

                                    public static class K_UU {

                                    }

                                    public static class K_UV {

                                    }

                                    public static class K_VU {

                                    }

                                    /**
                                     * Double hides java.lang.Double for code inside Chamfer, and
                                     * its own U and V are types distinct from Chamfer.U and
                                     * Chamfer.V, so references must give the full path.
                                     */
                                    public static class Double {

                                        public static class U {

                                        }

                                        public static class V {

                                        }
                                    }

                                    public static class Straight {

                                    }
                                }
                            }
                        }
                    }

                    public static class Material {

                        public static class VelocityCalibration {

                        }
                    }

                    public static class MultiLayer {

                    }

                    public static class Thickness {

                    }

                    public static class Trimming {

                    }

                    public static class CAD {

                    }
                }
            }

            public static class Probe {

                public static class Summary {

                }

                public static class Interior {

                    public static class SelectProbe {

                    }

                    public static class Configuration {

                        public static class ProbeSE {

                        }

                        public static class ProbeTOFD {

                        }
                    }

                    public static class DicingGeometry {

                        public static class Rectangular {

                        }

                        public static class Circular {

                        }

                        public static class Linear {

                        }

                        public static class MultiMatrix {

                        }
                    }

                    /**
                     * Wedge.Info, Wedge.Angled.Info and Wedge.L0.Info are three different classes
                     * sharing one simple name, so a reference must state which path it means.
                     */
                    public static class Wedge {

                        public static class Info {

                        }

                        public static class Angled {

                            public static class Info {

                            }
                        }

                        public static class L0 {

                            public static class Info {

                            }
                        }

                        public static class Visual {

                        }

                        public static class Velocity {

                        }

                        public static class TRL {

                        }
                    }

                    public static class References {

                        public static class Angle_Height {

                        }

                        public static class ZeroCalibration {

                        }
                    }

                    public static class ForbidDeletion {

                    }

                    public static class DeletePopUp {

                    }

                    public static class AmplitudeBalancing {

                    }
                }
            }

            public static class Scanner {

                public static class Interior {

                    public static class ScannerPositionCalibration {

                    }

                    public static class ScannerCalibration {

                    }
                }
            }
        }

        public static class Settings {

            public static class FocalLaws {

                public static class Summary {

                }

                public static class Interior {

                    public static class SectorScan {

                        public static class Options {

                        }
                    }

                    public static class LinearScan {

                        public static class Options {

                        }
                    }

                    public static class CIVALaws {

                    }

                    public static class TFM {

                        public static class Mode {

                        }

                        public static class Zone {

                        }

                        public static class Options {

                        }

                        /**
                         * A nested class of TFM with no link to any model type of the same name;
                         * within TFM the simple name Transducer resolves to this class.
                         */
                        public static class Transducer {

                        }

                        public static class PopUp {

                            public static class ComputeError {

                            }
                        }
                    }

                    public static class ATFM {

                        public static class Zone {

                        }

                        public static class Options {

                        }
                    }
                }
            }

            public static class TOFD {

                public static class Summary {

                }

                public static class Interior {

                    public static class PopUpGateSettings {

                    }
                }
            }

            public static class Gates {

                /**
                 * The class name Sumary is used as written here, so qualified references must
                 * spell it the same way, unlike the Summary classes of sibling groups.
                 */
                public static class Sumary {

                }

                public static class Interior {

                    public static class NewGate {

                    }
                }
            }

            public static class AmplitudeCalibration {

                public static class Summary {

                }

                public static class Interior {

                    public static class Multi {

                        /**
                         * Step1 and Step2 are separate types, and the PopUpInformation classes
                         * under Step2 and under AVG are different classes despite the shared name.
                         */
                        public static class TCG {

                            public static class Step1 {

                            }

                            public static class Step2 {

                                public static class PopUpInformation {

                                }

                                public static class PopUpCompute {

                                }
                            }
                        }

                        public static class AVG {

                            public static class PopUpInformation {

                            }
                        }
                    }

                    public static class Mono {

                    }
                }
            }

            public static class Bart {

                public static class Summary {

                }

                public static class Interior {

                }
            }
        }

        /**
         * Specific.Configuration is a different class from General.Configuration; code importing
         * both must qualify at least one of them.
         */
        public static class Configuration {

            public static class Motion {

                public static class Interior {

                    public static class References {

                    }

                    public static class Trajectory {

                    }
                }
            }

            public static class Display {

                public static class Interior {
                }
            }

            public static class Summary {

            }

            public static class JobDetails {

                public static class Interior {

                    public static class Recording {

                        public static class PopUpReportPreview {

                        }
                    }

                    public static class PopupsInformations {

                    }
                }
            }
        }

        /**
         * Specific.Inspection is distinct from Specific.Home.Inspection, and none of its member
         * classes declares a value.
         */
        public static class Inspection {

            public static class WaitingPopUp {

            }

            public static class MissingMecaPopUp {

            }

            public static class MissingSignalGatePopUp {

            }

            public static class Indicator {


            }

            public static class End {


            }
        }

        /**
         * Like the other groups of Specific from Settings onward, Analysis declares no constants;
         * Rapport.Generation holds one empty class per report section.
         */
        public static class Analysis {

            public static class AsapPlugin {


            }

            public static class Indications {


            }

            public static class PopUpIndications {


            }

            public static class Rapport {

                public static class Generation {

                    public static class InspectionContext {


                    }

                    public static class Remarks {


                    }

                    public static class Indications {


                    }

                    public static class ScanningSetup {


                    }

                    public static class Specimen {


                    }

                    public static class Transducers {


                    }

                    public static class UltrasoundSetup {


                    }

                    public static class InspectionData {


                    }
                }

                public static class PopUpSave {


                }


            }

            /**
             * Analysis.End and Inspection.End are separate empty classes sharing one simple name.
             */
            public static class End {


            }

        }

    }

}
