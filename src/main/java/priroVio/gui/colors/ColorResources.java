/*
 * Colour keys grouped by component area, from axes views and edition cursors to gates, overlays,
 * ribbons, tab buttons and view origins. Each key is a GuiProperty built from a resource path and
 * a lambda. The lambda reads its UiColorFactory field only when it runs, not when the key is
 * created. Several keys read the same theme field, so changing that field changes all of them.
 * Each path is "Color." followed by the nested interface names and the field name.
 */
package priroVio.gui.colors;

import fr.pelnenia.impact.core.theme.UiColorFactory;
import priroVio.gui.properties.GuiProperty;

/**
 * Keys of the component colours. Each reads its colour from the current theme (UiColorFactory)
 * when asked, so a theme change shows on the next paint.
 */
public interface ColorResources {

    /**
     * Axes view colours: colour map labels, a background and usually a foreground for each
     * dimension, and the zoom zone background.
     */
    interface AxesView {
        interface ColorMap {
            /**
             * The two threshold labels differ only in background, THRESHOLD_MAX and THRESHOLD_MIN
             * of the colour map; both foregrounds read IMPACT_BLACK.
             */
            interface Label {
                GuiProperty THRESHOLD_MAX_BACKGROUND = new GuiProperty("Color.AxesView.ColorMap.Label.THRESHOLD_MAX_BACKGROUND", () -> UiColorFactory.General.View.ColorMap.THRESHOLD_MAX);
                GuiProperty THRESHOLD_MAX_FOREGROUND = new GuiProperty("Color.AxesView.ColorMap.Label.THRESHOLD_MAX_FOREGROUND", () -> UiColorFactory.IMPACT_BLACK);
                GuiProperty THRESHOLD_MIN_BACKGROUND = new GuiProperty("Color.AxesView.ColorMap.Label.THRESHOLD_MIN_BACKGROUND", () -> UiColorFactory.General.View.ColorMap.THRESHOLD_MIN);
                GuiProperty THRESHOLD_MIN_FOREGROUND = new GuiProperty("Color.AxesView.ColorMap.Label.THRESHOLD_MIN_FOREGROUND", () -> UiColorFactory.IMPACT_BLACK);
            }
        }
        /**
         * Every FOREGROUND in this group reads the same Scale.FOREGROUND, so only the backgrounds
         * tell dimensions apart.
         */
        interface Dimension {
            interface Amplitude {
                /**
                 * For example, the key with path "Color.AxesView.Dimension.Amplitude.BACKGROUND"
                 * yields whatever Scale.AMPLITUDE holds when its lambda runs.
                 */
                GuiProperty BACKGROUND = new GuiProperty("Color.AxesView.Dimension.Amplitude.BACKGROUND", () -> UiColorFactory.General.View.Scale.AMPLITUDE);
                GuiProperty FOREGROUND = new GuiProperty("Color.AxesView.Dimension.Amplitude.FOREGROUND", () -> UiColorFactory.General.View.Scale.FOREGROUND);
            }
            interface Channel {
                GuiProperty BACKGROUND = new GuiProperty("Color.AxesView.Dimension.Channel.BACKGROUND", () -> UiColorFactory.General.View.Scale.CHANNEL);
                GuiProperty FOREGROUND = new GuiProperty("Color.AxesView.Dimension.Channel.FOREGROUND", () -> UiColorFactory.General.View.Scale.FOREGROUND);
            }
            interface Depth {
                GuiProperty BACKGROUND = new GuiProperty("Color.AxesView.Dimension.Depth.BACKGROUND", () -> UiColorFactory.General.View.Scale.DEPTH);
                GuiProperty FOREGROUND = new GuiProperty("Color.AxesView.Dimension.Depth.FOREGROUND", () -> UiColorFactory.General.View.Scale.FOREGROUND);
            }
            interface Distance {
                /**
                 * Distance reads Scale.SCANNING, the same field as Scan, so the two dimensions
                 * share a background.
                 */
                GuiProperty BACKGROUND = new GuiProperty("Color.AxesView.Dimension.Distance.BACKGROUND", () -> UiColorFactory.General.View.Scale.SCANNING);
                GuiProperty FOREGROUND = new GuiProperty("Color.AxesView.Dimension.Distance.FOREGROUND", () -> UiColorFactory.General.View.Scale.FOREGROUND);
            }
            interface Frequency {
                GuiProperty BACKGROUND = new GuiProperty("Color.AxesView.Dimension.Frequency.BACKGROUND", () -> UiColorFactory.General.View.Scale.FREQUENCY);
                GuiProperty FOREGROUND = new GuiProperty("Color.AxesView.Dimension.Frequency.FOREGROUND", () -> UiColorFactory.General.View.Scale.FOREGROUND);
            }
            interface Increment {
                GuiProperty BACKGROUND = new GuiProperty("Color.AxesView.Dimension.Increment.BACKGROUND", () -> UiColorFactory.General.View.Scale.INCREMENT);
                GuiProperty FOREGROUND = new GuiProperty("Color.AxesView.Dimension.Increment.FOREGROUND", () -> UiColorFactory.General.View.Scale.FOREGROUND);
            }
            interface Scan {
                GuiProperty BACKGROUND = new GuiProperty("Color.AxesView.Dimension.Scan.BACKGROUND", () -> UiColorFactory.General.View.Scale.SCANNING);
                GuiProperty FOREGROUND = new GuiProperty("Color.AxesView.Dimension.Scan.FOREGROUND", () -> UiColorFactory.General.View.Scale.FOREGROUND);
            }
            interface Shot {
                GuiProperty BACKGROUND = new GuiProperty("Color.AxesView.Dimension.Shot.BACKGROUND", () -> UiColorFactory.General.View.Scale.SHOT);
                GuiProperty FOREGROUND = new GuiProperty("Color.AxesView.Dimension.Shot.FOREGROUND", () -> UiColorFactory.General.View.Scale.FOREGROUND);
            }
            /**
             * Skew has only a BACKGROUND; there is no Skew FOREGROUND key.
             */
            interface Skew {
                GuiProperty BACKGROUND = new GuiProperty("Color.AxesView.Dimension.Skew.BACKGROUND", () -> UiColorFactory.General.View.Scale.SKEW);
            }
            interface Time {
                GuiProperty BACKGROUND = new GuiProperty("Color.AxesView.Dimension.Time.BACKGROUND", () -> UiColorFactory.General.View.Scale.TIME);
                GuiProperty FOREGROUND = new GuiProperty("Color.AxesView.Dimension.Time.FOREGROUND", () -> UiColorFactory.General.View.Scale.FOREGROUND);
            }
            interface TofdDepth {
                /**
                 * TofdDepth reads Scale.DEPTH like Depth, so both show the same background colour.
                 */
                GuiProperty BACKGROUND = new GuiProperty("Color.AxesView.Dimension.TofdDepth.BACKGROUND", () -> UiColorFactory.General.View.Scale.DEPTH);
                GuiProperty FOREGROUND = new GuiProperty("Color.AxesView.Dimension.TofdDepth.FOREGROUND", () -> UiColorFactory.General.View.Scale.FOREGROUND);
            }
        }
        /**
         * The zoom zone reads Scale.BACKGROUND, a field no other key in this interface uses.
         */
        GuiProperty ZOOM_ZONE_BACKGROUND = new GuiProperty("Color.AxesView.ZOOM_ZONE_BACKGROUND", () -> UiColorFactory.General.View.Scale.BACKGROUND);
    }
    interface EditionBar {
        /**
         * Data, Measure and Reference read View.CURSOR_1, CURSOR_2 and CURSOR_3, in that order.
         */
        interface Cursor {
            GuiProperty Data = new GuiProperty("Color.EditionBar.Cursor.Data", () -> UiColorFactory.General.View.CURSOR_1);
            GuiProperty Measure = new GuiProperty("Color.EditionBar.Cursor.Measure", () -> UiColorFactory.General.View.CURSOR_2);
            GuiProperty Reference = new GuiProperty("Color.EditionBar.Cursor.Reference", () -> UiColorFactory.General.View.CURSOR_3);
        }
    }
    /**
     * GATE_n reads General.Gate.GATE_n for n from 1 to 7, giving seven gate colours.
     */
    interface Gate {
        GuiProperty GATE_1 = new GuiProperty("Color.Gate.GATE_1", () -> UiColorFactory.General.Gate.GATE_1);
        GuiProperty GATE_2 = new GuiProperty("Color.Gate.GATE_2", () -> UiColorFactory.General.Gate.GATE_2);
        GuiProperty GATE_3 = new GuiProperty("Color.Gate.GATE_3", () -> UiColorFactory.General.Gate.GATE_3);
        GuiProperty GATE_4 = new GuiProperty("Color.Gate.GATE_4", () -> UiColorFactory.General.Gate.GATE_4);
        GuiProperty GATE_5 = new GuiProperty("Color.Gate.GATE_5", () -> UiColorFactory.General.Gate.GATE_5);
        GuiProperty GATE_6 = new GuiProperty("Color.Gate.GATE_6", () -> UiColorFactory.General.Gate.GATE_6);
        GuiProperty GATE_7 = new GuiProperty("Color.Gate.GATE_7", () -> UiColorFactory.General.Gate.GATE_7);
    }
    /**
     * A selected image panel gets a border colour; an unselected one gets a background and a
     * border from the ImageButton NotSelected state.
     */
    interface ImagePanel {
        interface Selected {
            /**
             * Selection.HIGHLIGHT is shared with Indicator.Selected.BACKGROUND.
             */
            GuiProperty BORDER = new GuiProperty("Color.ImagePanel.Selected.BORDER", () -> UiColorFactory.General.Selection.HIGHLIGHT);
        }
        interface Unselected {
            /**
             * The unselected BORDER reads the same field as the palette colour
             * EnumGrayColor.Gray400.
             */
            GuiProperty BACKGROUND = new GuiProperty("Color.ImagePanel.Unselected.BACKGROUND", () -> UiColorFactory.General.ImageButton.State.NotSelected.BACKGROUND);
            GuiProperty BORDER = new GuiProperty("Color.ImagePanel.Unselected.BORDER", () -> UiColorFactory.General.ImageButton.State.NotSelected.BORDER);
        }
    }
    /**
     * Indicator backgrounds for three cases. Alarm reads the validation failure background,
     * Default reads the unselected button background without gradient, and Selected reads the
     * selection highlight.
     */
    interface Indicator {
        interface Alarm {
            GuiProperty BACKGROUND = new GuiProperty("Color.Indicator.Alarm.BACKGROUND", () -> UiColorFactory.General.Validation.Failure.BACKGROUND_FAILURE);
        }
        interface Default {
            /**
             * Same theme field as TabButton.Background.STANDARD and the palette colour
             * EnumGrayColor.Gray075.
             */
            GuiProperty BACKGROUND = new GuiProperty("Color.Indicator.Default.BACKGROUND", () -> UiColorFactory.General.Button.State.NotSelected.BACKGROUND_NO_GRADIENT);
        }
        interface Selected {
            GuiProperty BACKGROUND = new GuiProperty("Color.Indicator.Selected.BACKGROUND", () -> UiColorFactory.General.Selection.HIGHLIGHT);
        }
    }
    interface Label {
        interface Unit {
            /**
             * Same field as the palette colour EnumBlackColor.Black500.
             */
            GuiProperty DEFAULT = new GuiProperty("Color.Label.Unit.DEFAULT", () -> UiColorFactory.General.Button.State.NotSelected.FOREGROUND);
        }
    }
    /**
     * OVERLAY_n reads General.Profil.PROFIL_n for n from 1 to 7.
     */
    interface Overlay {
        GuiProperty OVERLAY_1 = new GuiProperty("Color.Overlay.OVERLAY_1", () -> UiColorFactory.General.Profil.PROFIL_1);
        GuiProperty OVERLAY_2 = new GuiProperty("Color.Overlay.OVERLAY_2", () -> UiColorFactory.General.Profil.PROFIL_2);
        GuiProperty OVERLAY_3 = new GuiProperty("Color.Overlay.OVERLAY_3", () -> UiColorFactory.General.Profil.PROFIL_3);
        GuiProperty OVERLAY_4 = new GuiProperty("Color.Overlay.OVERLAY_4", () -> UiColorFactory.General.Profil.PROFIL_4);
        GuiProperty OVERLAY_5 = new GuiProperty("Color.Overlay.OVERLAY_5", () -> UiColorFactory.General.Profil.PROFIL_5);
        GuiProperty OVERLAY_6 = new GuiProperty("Color.Overlay.OVERLAY_6", () -> UiColorFactory.General.Profil.PROFIL_6);
        GuiProperty OVERLAY_7 = new GuiProperty("Color.Overlay.OVERLAY_7", () -> UiColorFactory.General.Profil.PROFIL_7);
    }
    interface Ribbon {
        interface CentralPanel {
            /**
             * The central panel background reads the ImageButton Selected background.
             */
            GuiProperty Background = new GuiProperty("Color.Ribbon.CentralPanel.Background", () -> UiColorFactory.General.ImageButton.State.Selected.BACKGROUND);
        }
        interface FirstRibbon {
            /**
             * First ribbon text colours. Error reads the failure text colour (also used by
             * EnumDangerColor.Red300), Warning reads the warning text colour, and Text reads the
             * validated button foreground.
             */
            GuiProperty Error = new GuiProperty("Color.Ribbon.FirstRibbon.Error", () -> UiColorFactory.General.Validation.Failure.TEXT_FAILURE);
            GuiProperty Text = new GuiProperty("Color.Ribbon.FirstRibbon.Text", () -> UiColorFactory.General.Button.State.Validated.FOREGROUND);
            GuiProperty Warning = new GuiProperty("Color.Ribbon.FirstRibbon.Warning", () -> UiColorFactory.General.Validation.Warning.TEXT_WARNING);
        }
        interface FourthRibbon {
            /**
             * The only key here that reads a Specific field rather than a General one:
             * Background.DARKER_GRADIENT.
             */
            GuiProperty Background = new GuiProperty("Color.Ribbon.FourthRibbon.Background", () -> UiColorFactory.Specific.Background.DARKER_GRADIENT);
        }
        interface ThirdRibbon {
            /**
             * Reads the validated button background without gradient, the Validated counterpart of
             * the NotSelected field used by TabButton and Indicator.Default.
             */
            GuiProperty Background = new GuiProperty("Color.Ribbon.ThirdRibbon.Background", () -> UiColorFactory.General.Button.State.Validated.BACKGROUND_NO_GRADIENT);
        }
    }
    interface TabButton {
        interface Background {
            GuiProperty STANDARD = new GuiProperty("Color.TabButton.Background.STANDARD", () -> UiColorFactory.General.Button.State.NotSelected.BACKGROUND_NO_GRADIENT);
        }
    }
    interface View {
        /**
         * Probe, Scan, Specimen and TFMZone each read their own PastilleIcon field of
         * General.View.
         */
        interface Origin {
            GuiProperty Probe = new GuiProperty("Color.View.Origin.Probe", () -> UiColorFactory.General.View.PastilleIcon.PROBE_PASTILLEICON);
            GuiProperty Scan = new GuiProperty("Color.View.Origin.Scan", () -> UiColorFactory.General.View.PastilleIcon.SCAN_PASTILLEICON);
            GuiProperty Specimen = new GuiProperty("Color.View.Origin.Specimen", () -> UiColorFactory.General.View.PastilleIcon.SPECIMEN_PASTILLEICON);
            GuiProperty TFMZone = new GuiProperty("Color.View.Origin.TFMZone", () -> UiColorFactory.General.View.PastilleIcon.ZONE_PASTILLEICON);
        }
    }
}
