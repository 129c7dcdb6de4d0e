/*
 * Groups constant icon keys by the screen or widget that uses them, one nested interface per
 * group. Each constant is a lambda implementing IResourcePropertyKey, whose single method returns
 * a fixed path. In every key, the folders of that path repeat the names of the nested interfaces
 * that enclose the constant, and the file name is the constant's name followed by ".png".
 * Interface fields are implicitly public, static and final, so each key is built once and then
 * shared by every component that uses it. Nothing here checks that the named file exists, and two
 * constants with the same path string would compile without complaint.
 */
package priroVio.gui.icon;

import priroVio.gui.properties.IResourcePropertyKey;

/**
 * Keys of the gui icons. A key's resource key is the icon file, relative to the icons folder of
 * the internal resources (see {@link priroVio.gui.images.IconFactory}).
 */
public interface IconResources {

    /**
     * Edit here, CentralPanel.Button.Edit and IndicationEditionBar.Edit share a simple name but
     * point to different files, so every reference needs its group prefix to pick the right icon.
     */
    interface Activation {
        IResourcePropertyKey Edit = () -> "Activation/Edit.png";
        IResourcePropertyKey ManageLicence = () -> "Activation/ManageLicence.png";
        IResourcePropertyKey OpenEndUserLicenceAgreement = () -> "Activation/OpenEndUserLicenceAgreement.png";
        IResourcePropertyKey Refresh = () -> "Activation/Refresh.png";
    }
    /**
     * A group with a single constant still gets its own folder, so another preset icon would go
     * beside Preset.png in AdvancedTrajectory/.
     */
    interface AdvancedTrajectory {
        IResourcePropertyKey Preset = () -> "AdvancedTrajectory/Preset.png";
    }
    /**
     * LinkNone, LinkWithOffset and LinkWithoutOffset are three separate files with no shared key,
     * so each of the three states needs its own constant.
     */
    interface AnalysisEditionBar {
        IResourcePropertyKey AASettings = () -> "AnalysisEditionBar/AASettings.png";
        IResourcePropertyKey Camera = () -> "AnalysisEditionBar/Camera.png";
        IResourcePropertyKey ExportTxt = () -> "AnalysisEditionBar/ExportTxt.png";
        IResourcePropertyKey Layouts = () -> "AnalysisEditionBar/Layouts.png";
        IResourcePropertyKey LinkNone = () -> "AnalysisEditionBar/LinkNone.png";
        IResourcePropertyKey LinkWithOffset = () -> "AnalysisEditionBar/LinkWithOffset.png";
        IResourcePropertyKey LinkWithoutOffset = () -> "AnalysisEditionBar/LinkWithoutOffset.png";
        IResourcePropertyKey Report = () -> "AnalysisEditionBar/Report.png";
        IResourcePropertyKey Save = () -> "AnalysisEditionBar/Save.png";
    }
    /**
     * Minus and Plus also exist under CentralPanel.Button and ScanEditionBar with their own files,
     * so each pair can change its look without affecting the others.
     */
    interface Bart {
        IResourcePropertyKey Divide = () -> "Bart/Divide.png";
        IResourcePropertyKey Minus = () -> "Bart/Minus.png";
        IResourcePropertyKey Plus = () -> "Bart/Plus.png";
        IResourcePropertyKey X = () -> "Bart/X.png";
    }
    /**
     * Constants in each group are kept in alphabetical order. The compiler rejects a repeated name
     * within one interface, but not two constants holding the same path, so the ordering makes a
     * doubled entry easier to spot.
     */
    interface CalibrationButton {
        IResourcePropertyKey AmplitudeBalancing = () -> "CalibrationButton/AmplitudeBalancing.png";
        IResourcePropertyKey AngleHeight = () -> "CalibrationButton/AngleHeight.png";
        IResourcePropertyKey BeamBalancing = () -> "CalibrationButton/BeamBalancing.png";
        IResourcePropertyKey GridVerification = () -> "CalibrationButton/GridVerification.png";
        IResourcePropertyKey MaterialVelocity = () -> "CalibrationButton/MaterialVelocity.png";
        IResourcePropertyKey ScannerResolution = () -> "CalibrationButton/ScannerResolution.png";
        IResourcePropertyKey WedgeVelocity = () -> "CalibrationButton/WedgeVelocity.png";
        IResourcePropertyKey ZeroCalibration = () -> "CalibrationButton/ZeroCalibration.png";
    }
    /**
     * CentralPanel holds no key of its own, only the nested Button group, so its paths have two
     * folder levels: CentralPanel/Button/<name>.png.
     */
    interface CentralPanel {
        interface Button {
            IResourcePropertyKey Calculator = () -> "CentralPanel/Button/Calculator.png";
            IResourcePropertyKey Config = () -> "CentralPanel/Button/Config.png";
            IResourcePropertyKey Delete = () -> "CentralPanel/Button/Delete.png";
            IResourcePropertyKey Edit = () -> "CentralPanel/Button/Edit.png";
            IResourcePropertyKey Import = () -> "CentralPanel/Button/Import.png";
            IResourcePropertyKey LibraryFolder = () -> "CentralPanel/Button/LibraryFolder.png";
            IResourcePropertyKey Minus = () -> "CentralPanel/Button/Minus.png";
            IResourcePropertyKey NoLicense = () -> "CentralPanel/Button/NoLicense.png";
            IResourcePropertyKey Play = () -> "CentralPanel/Button/Play.png";
            IResourcePropertyKey Plus = () -> "CentralPanel/Button/Plus.png";
            IResourcePropertyKey Reset = () -> "CentralPanel/Button/Reset.png";
            IResourcePropertyKey Save = () -> "CentralPanel/Button/Save.png";
            IResourcePropertyKey Stop = () -> "CentralPanel/Button/Stop.png";
        }
    }
    /**
     * Three levels of nesting give Configuration/Motion/TrajectoryType/<name>.png. The path is
     * only the string literal and is not derived from the nesting, so moving a constant to another
     * group without editing its string leaves the file unchanged.
     */
    interface Configuration {
        interface Motion {
            interface TrajectoryType {
                IResourcePropertyKey OneLineScan = () -> "Configuration/Motion/TrajectoryType/OneLineScan.png";
                IResourcePropertyKey OneLineScanNozzleAcross = () -> "Configuration/Motion/TrajectoryType/OneLineScanNozzleAcross.png";
                IResourcePropertyKey OneLineScanNozzleAlong = () -> "Configuration/Motion/TrajectoryType/OneLineScanNozzleAlong.png";
                IResourcePropertyKey PaintBrush = () -> "Configuration/Motion/TrajectoryType/PaintBrush.png";
                IResourcePropertyKey RasterScan = () -> "Configuration/Motion/TrajectoryType/RasterScan.png";
                IResourcePropertyKey RasterScanNozzleAcross = () -> "Configuration/Motion/TrajectoryType/RasterScanNozzleAcross.png";
                IResourcePropertyKey RasterScanNozzleAlong = () -> "Configuration/Motion/TrajectoryType/RasterScanNozzleAlong.png";
                IResourcePropertyKey Time = () -> "Configuration/Motion/TrajectoryType/Time.png";
            }
        }
    }
    /**
     * Single-key group; its file sits directly in CursorEditionBar/.
     */
    interface CursorEditionBar {
        IResourcePropertyKey Data = () -> "CursorEditionBar/Data.png";
    }
    /**
     * Rotation here, ToolBar3D.Rotation and ViewToolsEditionBar.ServiceRotation are three separate
     * files in three folders.
     */
    interface DisplayOptionsPopup {
        IResourcePropertyKey Rotation = () -> "DisplayOptionsPopup/Rotation.png";
    }
    /**
     * The field Configuration here is a key, while IconResources.Configuration is a nested
     * interface. Java keeps field and type names apart, so both compile, and used as a value
     * inside this group the name means this key.
     */
    interface EndAnalysisPopup {
        IResourcePropertyKey Cancel = () -> "EndAnalysisPopup/Cancel.png";
        IResourcePropertyKey Configuration = () -> "EndAnalysisPopup/Configuration.png";
        IResourcePropertyKey Home = () -> "EndAnalysisPopup/Home.png";
        IResourcePropertyKey NewScan = () -> "EndAnalysisPopup/NewScan.png";
    }
    /**
     * Home, Configuration and Save also appear in EndAnalysisPopup, FirstRibbon,
     * AnalysisEditionBar or CentralPanel.Button; each copy has its own folder and file.
     */
    interface EndInspectionPopup {
        IResourcePropertyKey Analysis = () -> "EndInspectionPopup/Analysis.png";
        IResourcePropertyKey Configuration = () -> "EndInspectionPopup/Configuration.png";
        IResourcePropertyKey Equipment = () -> "EndInspectionPopup/Equipment.png";
        IResourcePropertyKey GoAgain = () -> "EndInspectionPopup/GoAgain.png";
        IResourcePropertyKey Home = () -> "EndInspectionPopup/Home.png";
        IResourcePropertyKey Resume = () -> "EndInspectionPopup/Resume.png";
        IResourcePropertyKey Save = () -> "EndInspectionPopup/Save.png";
        IResourcePropertyKey Settings = () -> "EndInspectionPopup/Settings.png";
    }
    /**
     * Equipment has only the nested groups Numbering and Transducer, so no file sits directly in
     * Equipment/.
     */
    interface Equipment {
        interface Numbering {
            /**
             * Numbering keys come in On/Off pairs for the rotation, X mirror and Y mirror
             * settings. Each state is a separate file, so a caller picks one of two keys rather
             * than altering a key.
             */
            IResourcePropertyKey NumberingRotationOff = () -> "Equipment/Numbering/NumberingRotationOff.png";
            IResourcePropertyKey NumberingRotationOn = () -> "Equipment/Numbering/NumberingRotationOn.png";
            IResourcePropertyKey NumberingXMirrorOff = () -> "Equipment/Numbering/NumberingXMirrorOff.png";
            IResourcePropertyKey NumberingXMirrorOn = () -> "Equipment/Numbering/NumberingXMirrorOn.png";
            IResourcePropertyKey NumberingYMirrorOff = () -> "Equipment/Numbering/NumberingYMirrorOff.png";
            IResourcePropertyKey NumberingYMirrorOn = () -> "Equipment/Numbering/NumberingYMirrorOn.png";
        }
        interface Transducer {
            IResourcePropertyKey AddTransducer = () -> "Equipment/Transducer/AddTransducer.png";
        }
    }
    /**
     * MultipleSelection and MultipleSelectionWithMerge each have On and Off files, four keys in
     * all. Import also exists under CentralPanel.Button with its own file.
     */
    interface FileFolderPopup {
        IResourcePropertyKey Cut = () -> "FileFolderPopup/Cut.png";
        IResourcePropertyKey Export = () -> "FileFolderPopup/Export.png";
        IResourcePropertyKey FileSearch = () -> "FileFolderPopup/FileSearch.png";
        IResourcePropertyKey FolderPlus = () -> "FileFolderPopup/FolderPlus.png";
        IResourcePropertyKey Import = () -> "FileFolderPopup/Import.png";
        IResourcePropertyKey MultipleSelectionOff = () -> "FileFolderPopup/MultipleSelectionOff.png";
        IResourcePropertyKey MultipleSelectionOn = () -> "FileFolderPopup/MultipleSelectionOn.png";
        IResourcePropertyKey MultipleSelectionWithMergeOff = () -> "FileFolderPopup/MultipleSelectionWithMergeOff.png";
        IResourcePropertyKey MultipleSelectionWithMergeOn = () -> "FileFolderPopup/MultipleSelectionWithMergeOn.png";
        IResourcePropertyKey Paste = () -> "FileFolderPopup/Paste.png";
        IResourcePropertyKey Up = () -> "FileFolderPopup/Up.png";
    }
    /**
     * FirstRibbon mixes direct keys (FileImage, Home and User, at FirstRibbon/<name>.png) with the
     * nested Battery, Touchscreen and Wifi groups one folder deeper. Interleaving fields and
     * nested interfaces, as here, changes no path.
     */
    interface FirstRibbon {
        interface Battery {
            /**
             * Six Battery keys, one file per state, all in FirstRibbon/Battery/.
             */
            IResourcePropertyKey ACPower = () -> "FirstRibbon/Battery/ACPower.png";
            IResourcePropertyKey Critical = () -> "FirstRibbon/Battery/Critical.png";
            IResourcePropertyKey Full = () -> "FirstRibbon/Battery/Full.png";
            IResourcePropertyKey LowLevel = () -> "FirstRibbon/Battery/LowLevel.png";
            IResourcePropertyKey Missing = () -> "FirstRibbon/Battery/Missing.png";
            IResourcePropertyKey OK = () -> "FirstRibbon/Battery/OK.png";
        }
        IResourcePropertyKey FileImage = () -> "FirstRibbon/FileImage.png";
        IResourcePropertyKey Home = () -> "FirstRibbon/Home.png";
        /**
         * Touchscreen.Disabled and Wifi.Disabled share the name Disabled but live in different
         * folders, so each must be reached through its group.
         */
        interface Touchscreen {
            IResourcePropertyKey Disabled = () -> "FirstRibbon/Touchscreen/Disabled.png";
        }
        IResourcePropertyKey User = () -> "FirstRibbon/User.png";
        /**
         * FirstRibbon.Wifi and Popup.Wifi share a nested name but hold different keys: Airplane,
         * Disabled and Ethernet exist only here, Connected and None only there. Each group has its
         * own folder.
         */
        interface Wifi {
            IResourcePropertyKey Airplane = () -> "FirstRibbon/Wifi/Airplane.png";
            IResourcePropertyKey Disabled = () -> "FirstRibbon/Wifi/Disabled.png";
            IResourcePropertyKey Ethernet = () -> "FirstRibbon/Wifi/Ethernet.png";
            IResourcePropertyKey High = () -> "FirstRibbon/Wifi/High.png";
            IResourcePropertyKey Low = () -> "FirstRibbon/Wifi/Low.png";
            IResourcePropertyKey Medium = () -> "FirstRibbon/Wifi/Medium.png";
        }
    }
    /**
     * RoiCreateIcon keeps the word Icon in both the constant and the file name. The path string is
     * used as written, so renaming the constant alone leaves the file name unchanged.
     */
    interface IndicationEditionBar {
        IResourcePropertyKey Delete = () -> "IndicationEditionBar/Delete.png";
        IResourcePropertyKey Edit = () -> "IndicationEditionBar/Edit.png";
        IResourcePropertyKey Image = () -> "IndicationEditionBar/Image.png";
        IResourcePropertyKey IndicationList = () -> "IndicationEditionBar/IndicationList.png";
        IResourcePropertyKey Merge = () -> "IndicationEditionBar/Merge.png";
        IResourcePropertyKey Refresh = () -> "IndicationEditionBar/Refresh.png";
        IResourcePropertyKey RoiCreateIcon = () -> "IndicationEditionBar/RoiCreateIcon.png";
    }
    /**
     * Locked and unlocked states are two files, so switching the look means switching keys.
     */
    interface IndicatorDisplay {
        IResourcePropertyKey IndicatorLocked = () -> "IndicatorDisplay/IndicatorLocked.png";
        IResourcePropertyKey IndicatorUnlocked = () -> "IndicatorDisplay/IndicatorUnlocked.png";
    }
    /**
     * Capslock and CapslockSelected are two files, so the selected look is a second key, as with
     * LightButton.Selected and Unselected.
     */
    interface Keyboard {
        IResourcePropertyKey Capslock = () -> "Keyboard/Capslock.png";
        IResourcePropertyKey CapslockSelected = () -> "Keyboard/CapslockSelected.png";
        IResourcePropertyKey Close = () -> "Keyboard/Close.png";
        IResourcePropertyKey Delete = () -> "Keyboard/Delete.png";
        IResourcePropertyKey Slider = () -> "Keyboard/Slider.png";
    }
    /**
     * A two-state pair of separate files; either key can be handed to a component that takes one
     * key for each state.
     */
    interface LightButton {
        IResourcePropertyKey Selected = () -> "LightButton/Selected.png";
        IResourcePropertyKey Unselected = () -> "LightButton/Unselected.png";
    }
    /**
     * Left and Right are separate files rather than one image mirrored.
     */
    interface NavigationButton {
        IResourcePropertyKey Left = () -> "NavigationButton/Left.png";
        IResourcePropertyKey Right = () -> "NavigationButton/Right.png";
    }
    /**
     * OneDrive constants use upper snake case, and their file names repeat that case exactly.
     * UPLOADED and UPLOADED_TOOLBAR, like the other _TOOLBAR keys, are distinct files.
     */
    interface OneDrive {
        IResourcePropertyKey CANCELLATION_UPLOADED = () -> "OneDrive/CANCELLATION_UPLOADED.png";
        IResourcePropertyKey CONNECTED_TOOLBAR = () -> "OneDrive/CONNECTED_TOOLBAR.png";
        IResourcePropertyKey NONE_TOOLBAR = () -> "OneDrive/NONE_TOOLBAR.png";
        IResourcePropertyKey SYNCHRO = () -> "OneDrive/SYNCHRO.png";
        IResourcePropertyKey UNSYNCHRO = () -> "OneDrive/UNSYNCHRO.png";
        IResourcePropertyKey UPLOADED = () -> "OneDrive/UPLOADED.png";
        IResourcePropertyKey UPLOADED_TOOLBAR = () -> "OneDrive/UPLOADED_TOOLBAR.png";
    }
    /**
     * Hidden and Visible are separate files for the two states.
     */
    interface Password {
        IResourcePropertyKey Hidden = () -> "Password/Hidden.png";
        IResourcePropertyKey Visible = () -> "Password/Visible.png";
    }
    /**
     * Popup has five direct keys at Popup/<name>.png, plus the nested Wifi group at
     * Popup/Wifi/<name>.png.
     */
    interface Popup {
        IResourcePropertyKey Battery = () -> "Popup/Battery.png";
        IResourcePropertyKey Crash = () -> "Popup/Crash.png";
        IResourcePropertyKey Quit = () -> "Popup/Quit.png";
        IResourcePropertyKey Temperature = () -> "Popup/Temperature.png";
        IResourcePropertyKey Warning = () -> "Popup/Warning.png";
        interface Wifi {
            IResourcePropertyKey Connected = () -> "Popup/Wifi/Connected.png";
            IResourcePropertyKey High = () -> "Popup/Wifi/High.png";
            IResourcePropertyKey Low = () -> "Popup/Wifi/Low.png";
            IResourcePropertyKey Medium = () -> "Popup/Wifi/Medium.png";
            IResourcePropertyKey None = () -> "Popup/Wifi/None.png";
        }
    }
    /**
     * Report and Reporting are separate groups with separate folders. A key's folder follows its
     * group name exactly, so the two must not be mixed up.
     */
    interface Report {
        IResourcePropertyKey CaretDown = () -> "Report/CaretDown.png";
        IResourcePropertyKey CaretUp = () -> "Report/CaretUp.png";
    }
    /**
     * Six keys, each a separate file in Reporting/.
     */
    interface Reporting {
        IResourcePropertyKey GenerateAutoTestReport = () -> "Reporting/GenerateAutoTestReport.png";
        IResourcePropertyKey GenerateBugReport = () -> "Reporting/GenerateBugReport.png";
        IResourcePropertyKey SendReport = () -> "Reporting/SendReport.png";
        IResourcePropertyKey TransferByLAN = () -> "Reporting/TransferByLAN.png";
        IResourcePropertyKey TransferByUSB = () -> "Reporting/TransferByUSB.png";
        IResourcePropertyKey WindowsAccess = () -> "Reporting/WindowsAccess.png";
    }
    /**
     * Play, Stop, Reset, Plus and Minus repeat names from CentralPanel.Button but point into
     * ScanEditionBar/.
     */
    interface ScanEditionBar {
        IResourcePropertyKey Freeze = () -> "ScanEditionBar/Freeze.png";
        IResourcePropertyKey Minus = () -> "ScanEditionBar/Minus.png";
        IResourcePropertyKey Pause = () -> "ScanEditionBar/Pause.png";
        IResourcePropertyKey Play = () -> "ScanEditionBar/Play.png";
        IResourcePropertyKey Plus = () -> "ScanEditionBar/Plus.png";
        IResourcePropertyKey Reset = () -> "ScanEditionBar/Reset.png";
        IResourcePropertyKey Setting = () -> "ScanEditionBar/Setting.png";
        IResourcePropertyKey Snapshot = () -> "ScanEditionBar/Snapshot.png";
        IResourcePropertyKey Stop = () -> "ScanEditionBar/Stop.png";
    }
    /**
     * Like CentralPanel, SecondRibbon only wraps a Button group, giving
     * SecondRibbon/Button/<name>.png. Its Config differs from CentralPanel.Button.Config only by
     * folder.
     */
    interface SecondRibbon {
        interface Button {
            IResourcePropertyKey Config = () -> "SecondRibbon/Button/Config.png";
            IResourcePropertyKey SwitchMode = () -> "SecondRibbon/Button/SwitchMode.png";
        }
    }
    /**
     * Two keys in Settings/.
     */
    interface Settings {
        IResourcePropertyKey AddSalvo = () -> "Settings/AddSalvo.png";
        IResourcePropertyKey InspectionFace = () -> "Settings/InspectionFace.png";
    }
    /**
     * Fourteen keys. FrontView, RightView, TopView and AllViews are four separate files, and so
     * are DisplayNothing, DisplayRays and DisplaySignals.
     */
    interface ToolBar3D {
        IResourcePropertyKey AllViews = () -> "ToolBar3D/AllViews.png";
        IResourcePropertyKey ColorMap = () -> "ToolBar3D/ColorMap.png";
        IResourcePropertyKey DataTo3D = () -> "ToolBar3D/DataTo3D.png";
        IResourcePropertyKey DisplayNothing = () -> "ToolBar3D/DisplayNothing.png";
        IResourcePropertyKey DisplayRays = () -> "ToolBar3D/DisplayRays.png";
        IResourcePropertyKey DisplaySignals = () -> "ToolBar3D/DisplaySignals.png";
        IResourcePropertyKey FrontView = () -> "ToolBar3D/FrontView.png";
        IResourcePropertyKey MoveView = () -> "ToolBar3D/MoveView.png";
        IResourcePropertyKey RightView = () -> "ToolBar3D/RightView.png";
        IResourcePropertyKey Rotation = () -> "ToolBar3D/Rotation.png";
        IResourcePropertyKey ScanPlanSettingsPopup = () -> "ToolBar3D/ScanPlanSettingsPopup.png";
        IResourcePropertyKey SkipMode = () -> "ToolBar3D/SkipMode.png";
        IResourcePropertyKey TopView = () -> "ToolBar3D/TopView.png";
        IResourcePropertyKey Zoom = () -> "ToolBar3D/Zoom.png";
    }
    /**
     * Three keys in Versioning/.
     */
    interface Versioning {
        IResourcePropertyKey Activate = () -> "Versioning/Activate.png";
        IResourcePropertyKey ReleaseNote = () -> "Versioning/ReleaseNote.png";
        IResourcePropertyKey Wrench = () -> "Versioning/Wrench.png";
    }
    /**
     * Most names here start with Service, but the last four start with a lower-case service, and
     * their file names keep that lower case. The literal, not the constant, sets the file name, so
     * both must be kept as written.
     */
    interface ViewToolsEditionBar {
        IResourcePropertyKey ServiceAScanDisplayEnvelope = () -> "ViewToolsEditionBar/ServiceAScanDisplayEnvelope.png";
        IResourcePropertyKey ServiceAScanDisplayRF = () -> "ViewToolsEditionBar/ServiceAScanDisplayRF.png";
        IResourcePropertyKey ServiceAScanDisplayRectified = () -> "ViewToolsEditionBar/ServiceAScanDisplayRectified.png";
        IResourcePropertyKey ServiceAmpUnitButtonPercent = () -> "ViewToolsEditionBar/ServiceAmpUnitButtonPercent.png";
        IResourcePropertyKey ServiceAmpUnitButtondB = () -> "ViewToolsEditionBar/ServiceAmpUnitButtondB.png";
        /**
         * The four ServiceConvTOF_DEP keys differ only in their two trailing unit parts, and each
         * combination is its own file.
         */
        IResourcePropertyKey ServiceConvTOF_DEP_in_in = () -> "ViewToolsEditionBar/ServiceConvTOF_DEP_in_in.png";
        IResourcePropertyKey ServiceConvTOF_DEP_in_us = () -> "ViewToolsEditionBar/ServiceConvTOF_DEP_in_us.png";
        IResourcePropertyKey ServiceConvTOF_DEP_mm_mm = () -> "ViewToolsEditionBar/ServiceConvTOF_DEP_mm_mm.png";
        IResourcePropertyKey ServiceConvTOF_DEP_mm_us = () -> "ViewToolsEditionBar/ServiceConvTOF_DEP_mm_us.png";
        /**
         * Four ServiceCursorsDRM variants (None, D, DR and DRM), each a separate file.
         */
        IResourcePropertyKey ServiceCursorsDRM_D = () -> "ViewToolsEditionBar/ServiceCursorsDRM_D.png";
        IResourcePropertyKey ServiceCursorsDRM_DR = () -> "ViewToolsEditionBar/ServiceCursorsDRM_DR.png";
        IResourcePropertyKey ServiceCursorsDRM_DRM = () -> "ViewToolsEditionBar/ServiceCursorsDRM_DRM.png";
        IResourcePropertyKey ServiceCursorsDRM_None = () -> "ViewToolsEditionBar/ServiceCursorsDRM_None.png";
        IResourcePropertyKey ServiceEyeButton = () -> "ViewToolsEditionBar/ServiceEyeButton.png";
        IResourcePropertyKey ServiceHalfSkip = () -> "ViewToolsEditionBar/ServiceHalfSkip.png";
        IResourcePropertyKey ServiceHorizontalFlip = () -> "ViewToolsEditionBar/ServiceHorizontalFlip.png";
        /**
         * ISODisabled and ISOEnabled, like Persistence_OFF and Persistence_ON below, are separate
         * files for the two states of one control.
         */
        IResourcePropertyKey ServiceISODisabled = () -> "ViewToolsEditionBar/ServiceISODisabled.png";
        IResourcePropertyKey ServiceISOEnabled = () -> "ViewToolsEditionBar/ServiceISOEnabled.png";
        IResourcePropertyKey ServiceMergedView = () -> "ViewToolsEditionBar/ServiceMergedView.png";
        IResourcePropertyKey ServicePaletteButton = () -> "ViewToolsEditionBar/ServicePaletteButton.png";
        IResourcePropertyKey ServicePersistence_OFF = () -> "ViewToolsEditionBar/ServicePersistence_OFF.png";
        IResourcePropertyKey ServicePersistence_ON = () -> "ViewToolsEditionBar/ServicePersistence_ON.png";
        IResourcePropertyKey ServiceRotation = () -> "ViewToolsEditionBar/ServiceRotation.png";
        IResourcePropertyKey ServiceSkip = () -> "ViewToolsEditionBar/ServiceSkip.png";
        IResourcePropertyKey ServiceSkipMirror = () -> "ViewToolsEditionBar/ServiceSkipMirror.png";
        /**
         * ServiceSourceAMP, ServiceSourceDEP and ServiceSourceTOF are three separate files, one
         * per choice.
         */
        IResourcePropertyKey ServiceSourceAMP = () -> "ViewToolsEditionBar/ServiceSourceAMP.png";
        IResourcePropertyKey ServiceSourceDEP = () -> "ViewToolsEditionBar/ServiceSourceDEP.png";
        IResourcePropertyKey ServiceSourceTOF = () -> "ViewToolsEditionBar/ServiceSourceTOF.png";
        IResourcePropertyKey ServiceVerticalFlip = () -> "ViewToolsEditionBar/ServiceVerticalFlip.png";
        IResourcePropertyKey serviceFullScreenButton = () -> "ViewToolsEditionBar/serviceFullScreenButton.png";
        IResourcePropertyKey serviceQuitFullScreenButton = () -> "ViewToolsEditionBar/serviceQuitFullScreenButton.png";
        IResourcePropertyKey serviceZoomInButton = () -> "ViewToolsEditionBar/serviceZoomInButton.png";
        IResourcePropertyKey serviceZoomOutButton = () -> "ViewToolsEditionBar/serviceZoomOutButton.png";
    }
}
