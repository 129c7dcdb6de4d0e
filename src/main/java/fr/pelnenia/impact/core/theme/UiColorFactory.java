/*
 * Holds the application's color palette as public static Color fields, plus a few helpers that
 * derive new colors from existing ones. The fields sit at the top level and under two trees of
 * nested static classes, General and Specific. darkenize and brightenize scale the RGB channels by
 * a factor and keep alpha. getLightness averages the extreme channels, and reverse inverts the
 * channels. getColor prefers a theme color over a fallback unless the theme color is fully
 * transparent. No field is final, so any code may reassign one at runtime. A field set from
 * another field copies the reference once, when its class is initialized, and does not follow
 * later reassignments.
 */
package fr.pelnenia.impact.core.theme;

import java.awt.Color;

/**
 * Theme color of the application :
 */
public class UiColorFactory {

    /**
     * Only static members exist here, so a private constructor keeps the class from being
     * instantiated; everything is reached through the class name.
     */
    private UiColorFactory() {

            /* empty contructor*/
    }

    /**
     * Multiplies each RGB channel by factor, truncates the product toward zero with the int cast,
     * and floors it at 0; alpha is passed through unchanged. Example: (200, 100, 50) with factor
     * 0.5 gives 100.0, 50.0 and 25.0, so the result is (100, 50, 25). A negative factor turns
     * every channel into 0. Nothing clamps the top, so if factor is above 1 and a product passes
     * 255, the Color constructor throws IllegalArgumentException. A factor from 0 to 1 keeps every
     * channel in range.
     */
    public static Color darkenize(Color color, double factor) {
        return new Color(//
                Math.max((int) (color.getRed() * factor), 0), //
                Math.max((int) (color.getGreen() * factor), 0), //
                Math.max((int) (color.getBlue() * factor), 0), //
                color.getAlpha());
    }

    /**
     * Divides each channel by factor, so a factor between 0 and 1 makes the color brighter, and
     * keeps alpha. Division alone cannot lift black, and barely moves tiny channels, so the method
     * first sets a small floor value i. Example with factor 0.75: i is 4 and (120, 1, 0) becomes
     * (160, 5, 0). Without the floor, the 1 would give 1.33, truncated back to 1. At factor 1 the
     * floor becomes Integer.MAX_VALUE and a black input makes the constructor throw, so factors
     * are expected strictly between 0 and 1.
     */
    public static Color brightenize(Color color, double factor) {

        int r = color.getRed();

        int g = color.getGreen();

        int b = color.getBlue();

        int alpha = color.getAlpha();

        // The floor is the whole part of 1 / (1 - factor). A factor of 0.75 gives 1 / 0.25 = 4,
        // and 0.5 gives 2. The closer factor gets to 1, the larger the floor. Dividing by zero on
        // doubles yields infinity, and the cast turns that into Integer.MAX_VALUE.
        int i = (int) (1.0 / (1.0 - factor));

        // Pure black has no channel to scale, so it is replaced outright by a gray of level i that
        // keeps the input's alpha. With factor 0.75, black becomes (4, 4, 4). A second call then
        // reaches the else branch and scales that gray to (5, 5, 5).
        if (r == 0 && g == 0 && b == 0) {

            return new Color(i, i, i, alpha);

        } else {

            // A channel between 1 and i - 1 is raised to i so that dividing by factor changes it
            // visibly. A channel of exactly 0 is left at 0, so a pure hue such as (120, 0, 0)
            // stays free of the other primaries.
            if (r > 0 && r < i) {

                r = i;

            }

            if (g > 0 && g < i) {

                g = i;

            }

            if (b > 0 && b < i) {

                b = i;

            }

            // Dividing by factor can exceed 255, so each channel is capped there before the
            // constructor sees it. With factor 0.75, 240 / 0.75 = 320 is capped to 255. A factor
            // of 0 or below never reaches sensible values here, and truncation again drops any
            // fraction.
            return new Color(Math.min((int) (r / factor), 255), //
                    Math.min((int) (g / factor), 255), //
                    Math.min((int) (b / factor), 255), //
                    alpha);

        }

    }

    /**
     * Returns the HSL-style lightness on the 0 to 255 scale: the mean of the smallest and largest
     * RGB channels, using integer division. Alpha is ignored. Example: (200, 100, 50) has min 50
     * and max 200, giving 250 / 2 = 125. (0, 255, 0) gives 255 / 2 = 127, because the half is
     * truncated.
     */
    public static int getLightness(Color color) {

        int min = Math.min(Math.min(color.getRed(), color.getGreen()), color.getBlue());

        int max = Math.max(Math.max(color.getRed(), color.getGreen()), color.getBlue());

        return (min + max) / 2;

    }

    /**
     * Subtracts each channel from 255. The three-argument constructor makes the result fully
     * opaque whatever the input's alpha, so the fully transparent (255, 255, 255, 0) becomes
     * opaque black (0, 0, 0). Example: (0, 76, 76) becomes (255, 179, 179).
     */
    public static Color reverse(Color bgColor) {

        return new Color(255 - bgColor.getRed(), //
                255 - bgColor.getGreen(), 255 - bgColor.getBlue());
    }

    /**
     * The top-level palette begins here. These fields are plain mutable statics and are
     * initialized in textual order. A later field that copies an earlier one, such as
     * PAINT_SHAPED_PANEL, gets whatever the earlier field held at that moment.
     */
    public static Color COLOR_IMPACT_DARK_GREEN = new Color(0, 76, 76);
    public static Color COLOR_IMPACT_LIGHT_GREEN = new Color(205, 218, 221);
    public static Color COLOR_BLUE_IMPACT_BORDER = new Color(38, 80, 119);

    /**
     * These share the java.awt.Color singletons. Color is immutable, so sharing them is harmless,
     * and reassigning this field does not affect Color.BLACK itself.
     */
    public static Color IMPACT_BLACK = Color.BLACK;
    public static Color IMPACT_WHITE = Color.WHITE;
    public static Color IMPACT_LIGHT_GRAY = new Color(239, 239, 239, 255);
    public static Color IMPACT_SHADOW_BORDER = new Color(128, 128, 128);

    public static Color BORDER_COMPONENT_IMPACT = new Color(38, 80, 119);
    public static Color BORDER1_CENTRAL_PANEL = new Color(73,83,86);
    /**
     * Several border colors carry an alpha below 255, for example 59 here and 140, 128 and 225
     * below. When painted they blend with what lies underneath instead of covering it.
     */
    public static Color BORDER2_CENTRAL_PANEL = new Color(255,255,255,59);
    public static Color BORDER_BUTTON_NAVIGATION_UNIQUE_SELECTED = new Color(64, 64, 64);
    public static Color BORDER1_BUTTON_NAVIGATION_SELECTED = new Color(255, 255, 255, 140);
    public static Color BORDER2_BUTTON_NAVIGATION_SELECTED = new Color(0, 0, 0, 128);
    public static Color BORDER1_BUTTON_NAVIGATION = new Color(128, 128, 128);
    public static Color BORDER2_BUTTON_NAVIGATION = new Color(0, 0, 0, 225);
    public static Color BORDER1_BUTTON_VALID =  new Color(243, 158, 37);
    public static Color BORDER2_BUTTON_VALID = new Color(255, 255, 255, 150);
    public static Color BLUE_BRIGHT = new Color(0,105,170);
    public static Color BORDER1_BUTTON_CANCEL = new Color(60,60,60);
    public static Color BORDER2_BUTTON_CANCEL = new Color(255,255,255,255);
    /**
     * Copies the reference held by BORDER_COMPONENT_IMPACT at class initialization. Reassigning
     * that field later leaves this one at the old color, so both must be set if they should stay
     * equal. A simple-name forward reference is illegal in a static initializer, so this line must
     * stay after its source.
     */
    public static Color BORDER1_BUTTON_IMPACT = BORDER_COMPONENT_IMPACT;
    public static Color BORDER2_BUTTON_IMPACT = new Color(145,158,161,100);
    public static Color BORDER1_CHECK_COMBO_BOX = new Color(179, 179, 179);
    public static Color BORDER2_CHECK_COMBO_BOX = new Color(197, 197, 197);
    public static Color BORDER1_CHECK_COMBO_BOX_ENABLED = new Color(212, 96, 33);
    public static Color BORDER2_CHECK_COMBO_BOX_ENABLED = new Color(243, 158, 37);
    public static Color BORDER_PANEL = new Color(73,83,86);
    public static Color BORDER1_SHAPED_PANEL = new Color(93,102,104);
    public static Color BORDER2_SHAPED_PANEL = new Color(255,255,255,100);

    /**
     * Black at alpha 50 gives a light dark overlay for gradients.
     * Specific.Background.TRANSPARENT_DARK holds the same value in a separate object.
     */
    public static Color PAINT_IMPACT_GRADIENT_BACKGROUND = new Color(0, 0, 0, 50);
    public static Color PAINT_IMPACT_BACKGROUND = new Color(149, 162, 165);
    public static Color PAINT1_BUTTON_CANCEL = new Color(89,89,89);
    public static Color PAINT2_BUTTON_CANCEL = new Color(42,42,42);
    public static Color PAINT1_BUTTON_IMPACT = new Color(255,255,255);
    public static Color PAINT2_BUTTON_IMPACT = new Color(205,202,191);
    public static Color PAINT1_BUTTON_TOOGLE_SELECTED = new Color(42,42,42);
    public static Color PAINT2_BUTTON_TOOGLE_SELECTED = new Color(89,89,89);
    public static Color PAINT1_PANEL = new Color(223,223,223);
    public static Color PAINT2_PANEL = new Color(243,243,243);
    /**
     * Alpha 0 makes this fully transparent. getColor treats any color with alpha 0 as absent, so
     * passing this, or PAINT_SHAPED_PANEL, as the theme color returns the supplied default
     * instead.
     */
    public static Color TRANSPARENT = new Color(255, 255, 255, 0);
    public static Color PAINT_SHAPED_PANEL = TRANSPARENT;
    /**
     * Two of the constants nearby share values with others by value only. SEPARATOR equals
     * BORDER2_CHECK_COMBO_BOX (197, 197, 197). LABEL_TITLE_1 and TITLE_2 equal the (38, 80, 119)
     * border color. Editing one does not touch the others.
     */
    public static Color PAINT_UNDEFINED_SCAN = new Color(255, 255, 255);
    public static Color PAINT_SEPARATOR = new Color(210, 210, 210);
    public static Color PAINT1_NAVIGATION_PANEL = new Color(89,89,89);
    public static Color PAINT2_NAVIGATION_PANEL = new Color(42,42,42);
    public static Color PAINT1_NAVIGATION_PANEL_DISABLED = new Color(83,87,88);
    public static Color PAINT2_NAVIGATION_PANEL_DISABLED = new Color(109,115,117);
    public static Color PAINT_ROW_SELECTED = new Color(81, 93, 97);
    public static Color PAINT_ROW_SELECTED_LIGHT = new Color(99, 114, 118);
    public static Color PAINT1_IMPACT_GRADIENT_RIBBON = new Color(34,47,51);
    public static Color PAINT2_IMPACT_GRADIENT_RIBBON = new Color(84,88,89);
    public static Color PAINT_TOP_TITLE_PANEL = new Color(239,239,239);


    public static Color TITLE_1 = new Color(60,60,60);
    public static Color TITLE_2 = new Color(38,80, 119);
    public static Color TITLE_3 = new Color(121,121,121);

    public static Color LABEL_TITLE_1 = new Color(38,80, 119);
    public static Color LABEL_UNITE = new Color(60,60, 60);


    public static Color SEPARATOR = new Color(197, 197, 197);

    /**
     * These two oranges are read again by General.Validation.Warning. That nested class copies
     * them when it is first initialized, so a reassignment made here before that point is what the
     * warning fields will hold.
     */
    public static Color GEKKO_1 = new Color(255, 128, 0);
    public static Color GEKKO_2 = new Color(179, 89, 0);




    /**
     * General and its nested classes hold no methods, only color fields. Each nested class is
     * initialized on its own first use, and touching one does not initialize its siblings.
     */
    public static class General {

        public static class Validation {

            public static class Success {

                @IEditableColor
                public static Color TEXT_SUCCESS = Color.GREEN;

                @IEditableColor
                public static Color BACKGROUND_SUCCESS = Color.GREEN;

                @IEditableColor
                public static Color FOREGROUND_SUCCESS = Color.BLACK;

            }

            public static class Failure {

                /**
                 * Failure and Invalid use the same red-on-white scheme, but through separate
                 * fields, so changing one scheme leaves the other as it is.
                 */
                @IEditableColor
                public static Color TEXT_FAILURE = Color.RED;

                @IEditableColor
                public static Color BACKGROUND_FAILURE = Color.RED;

                @IEditableColor
                public static Color FOREGROUND_FAILURE = Color.WHITE;

            }

            public static class Invalid {

                @IEditableColor
                public static Color TEXT_NOT_VALID = Color.RED;

                @IEditableColor
                public static Color BACKGROUND_NOT_VALID = Color.RED;

                @IEditableColor
                public static Color FOREGROUND_NOT_VALID = Color.WHITE;

            }

            public static class Warning {

                @IEditableColor
                public static Color TEXT_WARNING = Color.ORANGE;

                @IEditableColor
                public static Color BACKGROUND_WARNING = Color.ORANGE;

                @IEditableColor
                public static Color FOREGROUND_WARNING = Color.BLACK;

                /**
                 * These read the top-level orange fields. Reading them during this class's
                 * initialization triggers UiColorFactory's own initialization first, so the values
                 * are never null at this point.
                 */
                @IEditableColor
                public static Color IMPACT_WARNING_1 = GEKKO_1;

                @IEditableColor
                public static Color IMPACT_WARNING_2 = GEKKO_2;
            }

            public static class Valid {

                /**
                 * Valid is the only group here whose text and background differ in color (black on
                 * white). The NOT_EDITABLE pair switches to white on gray.
                 */
                @IEditableColor
                public static Color TEXT_VALID = Color.BLACK;

                @IEditableColor
                public static Color BACKGROUND_VALID = Color.WHITE;

                @IEditableColor
                public static Color FOREGROUND_VALID = Color.BLACK;

                @IEditableColor
                public static Color BACKGROUND_VALID_NOT_EDITABLE = Color.GRAY;

                @IEditableColor
                public static Color FOREGROUND_VALID_NOT_EDITABLE = Color.WHITE;
            }

            public static class NonActive {
                @IEditableColor(description = "Use to highlight non actif object (like DAC point)")
                public static Color BACKGROUND_UNSELECTED = Color.ORANGE;

                /**
                 * Color.ORANGE.darker() builds a new Color once, at class initialization, and
                 * later reassignments of Color constants cannot change it because Color is
                 * immutable.
                 */
                @IEditableColor(description = "Use to highlight non actif object (like DAC point)")
                public static Color BACKGROUND_SELECTED = Color.ORANGE.darker();

                @IEditableColor(description = "Use to highlight non actif object (like DAC point)")
                public static Color FOREGROUND_UNSELECTED = Color.BLACK;

                @IEditableColor(description = "Use to highlight non actif object (like DAC point)")
                public static Color FOREGROUND_SELECTED = Color.WHITE;
            }

            public static class Disabled {
                /**
                 * These are the default disabled background and foreground under
                 * General.Validation. ImageButton.State.Disabled has its own separate light-gray
                 * background field.
                 */
                @IEditableColor
                public static Color BACKGROUND = Color.LIGHT_GRAY;

                @IEditableColor
                public static Color FOREGROUND = Color.DARK_GRAY;
            }

            public static class NoLicense {

                /**
                 * Each brighter() or darker() call returns a new Color. BACKGROUND and
                 * BACKGROUND_SELECTED are therefore equal by value but distinct objects, so
                 * comparing them needs equals rather than ==.
                 */
                @IEditableColor
                public static Color BACKGROUND = Color.ORANGE.brighter();

                @IEditableColor
                public static Color FOREGROUND = Color.ORANGE.darker();

                @IEditableColor
                public static Color BACKGROUND_SELECTED = Color.ORANGE.brighter();

                @IEditableColor
                public static Color FOREGROUND_SELECTED = Color.ORANGE.darker();

                @IEditableColor
                public static Color BACKGROUND_DISABLED = Color.ORANGE.brighter();

                @IEditableColor
                public static Color FOREGROUND_DISABLED = Color.ORANGE.darker();

                @IEditableColor
                public static Color MESSAGE = Color.RED;

            }

            /**
             * IncompatibleVersion and IncompatiblePlatform currently hold identical values but are
             * independent fields. Unlike NoLicense, they have no DISABLED pair.
             */
            public static class IncompatibleVersion {

                @IEditableColor
                public static Color BACKGROUND = Color.ORANGE.brighter();

                @IEditableColor
                public static Color FOREGROUND = Color.ORANGE.darker();

                @IEditableColor
                public static Color BACKGROUND_SELECTED = Color.ORANGE.brighter();

                @IEditableColor
                public static Color FOREGROUND_SELECTED = Color.ORANGE.darker();

                @IEditableColor
                public static Color MESSAGE = Color.ORANGE;

            }

            /**
             * This group uses neutral white, black and gray instead of the orange of the other
             * incompatibility groups. It is the only one to add MESSAGE_SELECTED, which switches
             * the message to white on the gray selected background.
             */
            public static class IncompatibleAnalysisVersion {

                @IEditableColor
                public static Color BACKGROUND = Color.WHITE;

                @IEditableColor
                public static Color FOREGROUND = Color.BLACK;

                @IEditableColor
                public static Color BACKGROUND_SELECTED = Color.GRAY;

                @IEditableColor
                public static Color FOREGROUND_SELECTED = Color.WHITE;

                @IEditableColor
                public static Color MESSAGE = Color.BLACK;

                @IEditableColor
                public static Color MESSAGE_SELECTED = Color.WHITE;

            }

            public static class IncompatiblePlatform {

                @IEditableColor
                public static Color BACKGROUND = Color.ORANGE.brighter();

                @IEditableColor
                public static Color FOREGROUND = Color.ORANGE.darker();

                @IEditableColor
                public static Color BACKGROUND_SELECTED = Color.ORANGE.brighter();

                @IEditableColor
                public static Color FOREGROUND_SELECTED = Color.ORANGE.darker();

                @IEditableColor
                public static Color MESSAGE = Color.ORANGE;

            }

            /**
             * Built from Color.RED the same way NoLicense is built from orange. Both selected and
             * unselected backgrounds are the same brightened red.
             */
            public static class Corrupted {

                @IEditableColor
                public static Color BACKGROUND = Color.RED.brighter();

                @IEditableColor
                public static Color FOREGROUND = Color.RED.darker();

                @IEditableColor
                public static Color BACKGROUND_SELECTED = Color.RED.brighter();

                @IEditableColor
                public static Color FOREGROUND_SELECTED = Color.RED.darker();

                @IEditableColor
                public static Color MESSAGE = Color.RED;

            }

            public static class Version {
                /**
                 * Holds the same RGB as Specific.Laws.Text.valid, in a separate object.
                 */
                @IEditableColor
                public static Color VERSION_ACTIVE = new Color(10, 128, 10); //Dark green
            }

            public static class OldFormat {
                @IEditableColor
                public static Color FOREGROUND = new Color(0, 0, 0);
            }
        }

        public static class Selection {

            /**
             * Holds the same value as View.CURSOR_1 and View.CURSOR_BOX_FOREGROUND. All three are
             * separate fields with no link between them.
             */
            @IEditableColor
            public static Color HIGHLIGHT = new Color(255, 162, 0);
        }

        public static class TextField {

            public static Color BACKGROUND_DISABLE = new Color(238, 238, 238);

            public static Color FOREGROUND_DISABLE = Color.BLACK;
        }

        public static class Gate {

            /**
             * GATE_1 to GATE_7 form an ordered list of seven colors. Profil repeats the same
             * sequence (yellow, white, green, red, blue, orange, cyan) in its own fields.
             */
            @IEditableColor(description = "Porte utilisée par les assistants pour faire une mesure")
            public static Color MEASURE_GATE = Color.WHITE;

            @IEditableColor(description = "Première couleur utilisée pour les zones TCG, les portes")
            public static Color GATE_1 = Color.YELLOW;

            @IEditableColor
            public static Color GATE_2 = Color.WHITE;

            @IEditableColor
            public static Color GATE_3 = Color.GREEN;

            @IEditableColor
            public static Color GATE_4 = Color.RED;

            @IEditableColor
            public static Color GATE_5 = Color.BLUE;

            @IEditableColor
            public static Color GATE_6 = Color.ORANGE;

            @IEditableColor
            public static Color GATE_7 = Color.CYAN;

        }

        public static class Profil {

            /**
             * PROFIL_1 to PROFIL_7 mirror the gate sequence value for value, yet remain
             * independent of it.
             */
            @IEditableColor(description = "Première couleur utilisée pour les profils de pièce")
            public static Color PROFIL_1 = Color.YELLOW;

            @IEditableColor
            public static Color PROFIL_2 = Color.WHITE;

            @IEditableColor
            public static Color PROFIL_3 = Color.GREEN;

            @IEditableColor
            public static Color PROFIL_4 = Color.RED;

            @IEditableColor
            public static Color PROFIL_5 = Color.BLUE;

            @IEditableColor
            public static Color PROFIL_6 = Color.ORANGE;

            @IEditableColor
            public static Color PROFIL_7 = Color.CYAN;

        }





        public static class View {
            /**
             * The view background is black. Several entries below default to white or near-white
             * so that they stand out against it.
             */
            @IEditableColor
            public static Color BACKGROUND = Color.BLACK;

            /**
             * NO_DETECTION and SYNCHRO_LOSS share the gray (180, 180, 180). They cannot be told
             * apart unless one of them is reassigned.
             */
            @IEditableColor
            public static Color NO_DETECTION = new Color(180, 180, 180);

            @IEditableColor
            public static Color SYNCHRO_LOSS = new Color(180, 180, 180);

            @IEditableColor(description = "Couleur du signal AScan, des échodyns, ...")
            public static Color SIGNAL = new Color(255, 255, 0);

            @IEditableColor
            public static Color REMANENCE = new Color(128, 128, 0);

            @IEditableColor(description = "Couleur sombre du profile de la pièce")
            public static Color PROFIL_DARK = new Color(255, 255, 255);

            @IEditableColor(description = "Couleur claire du profile de la pièce")
            public static Color PROFIL_LIGHT = new Color(255, 255, 255);

            /**
             * CURSOR_1 to CURSOR_3 each have a matching _SHADOW field further down. All three
             * shadows default to white.
             */
            @IEditableColor
            public static Color CURSOR_1 = new Color(255, 162, 0);

            @IEditableColor
            public static Color CURSOR_2 = new Color(245, 245, 245);

            @IEditableColor
            public static Color CURSOR_3 = new Color(150, 188, 66);

            @IEditableColor
            public static Color CURSOR_RAYPATH = new Color(0, 245, 245);

            @IEditableColor
            public static Color CURSOR_BOX_FOREGROUND = new Color(255, 162, 0);

            @IEditableColor
            public static Color CURSOR_BOX_BACKGROUND = new Color(245, 245, 245);

            @IEditableColor
            public static Color CURSOR_1_SHADOW = new Color(255, 255, 255);

            @IEditableColor
            public static Color CURSOR_2_SHADOW = new Color(255, 255, 255);

            @IEditableColor
            public static Color CURSOR_3_SHADOW = new Color(255, 255, 255);

            /**
             * Scale holds one color per axis or quantity plus a shared foreground and background.
             * DEPTH and V hold the same RGB, (0, 0, 130), as separate objects.
             */
            public static class Scale {

                @IEditableColor
                public static Color INCREMENT = new Color(154, 0, 154);

                @IEditableColor
                public static Color SCANNING = new Color(0, 118, 53);

                @IEditableColor
                public static Color SKEW = new Color(10, 53, 255);

                @IEditableColor
                public static Color SEQUENCE = new Color(242, 95, 14);

                @IEditableColor
                public static Color SHOT = new Color(245, 127, 61);

                @IEditableColor
                public static Color CHANNEL = new Color(244, 172, 66);

                @IEditableColor
                public static Color AMPLITUDE = new Color(255, 100, 255);

                @IEditableColor
                public static Color TIME = new Color(0, 176, 240);

                @IEditableColor
                public static Color DEPTH = new Color(0, 0, 130);

                @IEditableColor
                public static Color FREQUENCY = new Color(101, 109, 120);

                @IEditableColor
                public static Color X = new Color(255, 0, 0);

                @IEditableColor
                public static Color Y = new Color(0, 176, 80);

                @IEditableColor
                public static Color Z = new Color(0, 0, 255);

                @IEditableColor
                public static Color U = new Color(159, 9, 5);

                @IEditableColor
                public static Color V = new Color(0, 0, 130);

                @IEditableColor
                public static Color FOREGROUND = Color.WHITE;

                @IEditableColor
                public static Color BACKGROUND = Color.LIGHT_GRAY;
            }

            public static class Title {

                /**
                 * Each of the eight numbered groups, and the ALL group, follows one pattern. The
                 * selected background is the group color and the selected foreground is white. The
                 * unselected background is (204, 204, 204), and the unselected foreground repeats
                 * the group color. For example, group 2 uses (250, 133, 75) for both
                 * BACKGROUND_SELECTED_2 and FOREGROUND_UNSELECTED_2. The pattern is kept by value
                 * only, so changing a group color means editing two fields.
                 */
                @IEditableColor
                public static Color BACKGROUND_SELECTED_ALL = new Color(120, 60, 120);

                @IEditableColor
                public static Color BACKGROUND_UNSELECTED_ALL = new Color(204, 204, 204);

                @IEditableColor
                public static Color FOREGROUND_SELECTED_ALL = new Color(255, 255, 255);

                @IEditableColor
                public static Color FOREGROUND_UNSELECTED_ALL = new Color(120, 60, 120);

                @IEditableColor
                public static Color BACKGROUND_SELECTED_1 = new Color(60, 60, 60);

                @IEditableColor
                public static Color BACKGROUND_UNSELECTED_1 = new Color(204, 204, 204);

                @IEditableColor
                public static Color FOREGROUND_SELECTED_1 = new Color(255, 255, 255);

                @IEditableColor
                public static Color FOREGROUND_UNSELECTED_1 = new Color(60, 60, 60);

                @IEditableColor
                public static Color BACKGROUND_SELECTED_2 = new Color(250, 133, 75);

                @IEditableColor
                public static Color BACKGROUND_UNSELECTED_2 = new Color(204, 204, 204);

                @IEditableColor
                public static Color FOREGROUND_SELECTED_2 = new Color(255, 255, 255);

                @IEditableColor
                public static Color FOREGROUND_UNSELECTED_2 = new Color(250, 133, 75);

                @IEditableColor
                public static Color BACKGROUND_SELECTED_3 = new Color(73, 108, 179);

                @IEditableColor
                public static Color BACKGROUND_UNSELECTED_3 = new Color(204, 204, 204);

                @IEditableColor
                public static Color FOREGROUND_SELECTED_3 = new Color(255, 255, 255);

                @IEditableColor
                public static Color FOREGROUND_UNSELECTED_3 = new Color(73, 108, 179);

                @IEditableColor
                public static Color BACKGROUND_SELECTED_4 = new Color(149, 55, 53);

                @IEditableColor
                public static Color BACKGROUND_UNSELECTED_4 = new Color(204, 204, 204);

                @IEditableColor
                public static Color FOREGROUND_SELECTED_4 = new Color(255, 255, 255);

                @IEditableColor
                public static Color FOREGROUND_UNSELECTED_4 = new Color(149, 55, 53);

                @IEditableColor
                public static Color BACKGROUND_SELECTED_5 = new Color(148, 138, 84);

                @IEditableColor
                public static Color BACKGROUND_UNSELECTED_5 = new Color(204, 204, 204);

                @IEditableColor
                public static Color FOREGROUND_SELECTED_5 = new Color(255, 255, 255);

                @IEditableColor
                public static Color FOREGROUND_UNSELECTED_5 = new Color(148, 138, 84);

                @IEditableColor
                public static Color BACKGROUND_SELECTED_6 = new Color(112, 48, 160);

                @IEditableColor
                public static Color BACKGROUND_UNSELECTED_6 = new Color(204, 204, 204);

                @IEditableColor
                public static Color FOREGROUND_SELECTED_6 = new Color(255, 255, 255);

                @IEditableColor
                public static Color FOREGROUND_UNSELECTED_6 = new Color(112, 48, 160);

                @IEditableColor
                public static Color BACKGROUND_SELECTED_7 = new Color(240, 128, 128);

                @IEditableColor
                public static Color BACKGROUND_UNSELECTED_7 = new Color(204, 204, 204);

                @IEditableColor
                public static Color FOREGROUND_SELECTED_7 = new Color(255, 255, 255);

                @IEditableColor
                public static Color FOREGROUND_UNSELECTED_7 = new Color(240, 128, 128);

                @IEditableColor
                public static Color BACKGROUND_SELECTED_8 = new Color(79, 94, 40);

                @IEditableColor
                public static Color BACKGROUND_UNSELECTED_8 = new Color(204, 204, 204);

                @IEditableColor
                public static Color FOREGROUND_SELECTED_8 = new Color(255, 255, 255);

                @IEditableColor
                public static Color FOREGROUND_UNSELECTED_8 = new Color(79, 94, 40);

            }

            public static class ColorMap {

                /**
                 * THRESHOLD_MIN and THRESHOLD_MAX default to the same cyan.
                 */
                @IEditableColor
                public static Color THRESHOLD_MIN = new Color(0, 187, 226);

                @IEditableColor
                public static Color THRESHOLD_MAX = new Color(0, 187, 226);

            }

            public static class Indicator {

                /**
                 * TCG and FFT_TOOLS share (0, 204, 0), which is also
                 * Specific.TofdTools.ActivatedText. FTP, AVG and TOFD_TOOLS are all white.
                 */
                @IEditableColor
                public static Color TCG = new Color(0, 204, 0);

                @IEditableColor
                public static Color FTP = new Color(255, 255, 255);

                @IEditableColor
                public static Color SKEW = new Color(255, 200, 0);

                @IEditableColor(description = "Rectangle indiquant la zone des 80% +/- tolérance")
                public static Color AREA_80 = new Color(0, 255, 0);

                @IEditableColor
                public static Color AVG = new Color(255, 255, 255);

                @IEditableColor
                public static Color SHOT_ANGLE = new Color(255, 204, 255);

                @IEditableColor
                public static Color TOFD_TOOLS = Color.WHITE;

                @IEditableColor
                public static Color FFT_TOOLS = new Color(0, 204, 0);

            }

            public static class PastilleIcon {

                /**
                 * Four icon colors, one per element kind: gray, red, green and yellow.
                 */
                @IEditableColor
                public static Color ZONE_PASTILLEICON = new Color(80, 80, 80);

                @IEditableColor
                public static Color PROBE_PASTILLEICON = new Color(255, 0, 0);

                @IEditableColor
                public static Color SPECIMEN_PASTILLEICON = new Color(0, 255, 0);

                @IEditableColor
                public static Color SCAN_PASTILLEICON = new Color(255, 255, 0);

            }

        }

        /**
         * Each button state pairs a BORDER with a BACKGROUND. Pressed, NotSelected and Disabled
         * share the border (73, 83, 86), the same value as BORDER_PANEL at the top level.
         * InvalidSelected alone uses a red border.
         */
        public static class ImageButton {

            public static class State {

                public static class Pressed {

                    @IEditableColor
                    public static Color BORDER = new Color(73, 83, 86);

                    @IEditableColor
                    public static Color BACKGROUND = new Color(240, 240, 240);

                }

                public static class Selected {

                    @IEditableColor
                    public static Color BORDER = new Color(157, 157, 157);

                    @IEditableColor
                    public static Color BACKGROUND = new Color(255, 255, 255);

                }

                public static class NotSelected {

                    @IEditableColor
                    public static Color BORDER = new Color(73, 83, 86);

                    @IEditableColor
                    public static Color BACKGROUND = new Color(255, 255, 255);

                }

                public static class Disabled {

                    @IEditableColor
                    public static Color BORDER = new Color(73, 83, 86);

                    @IEditableColor
                    public static Color BACKGROUND = Color.LIGHT_GRAY;

                }

                public static class InvalidSelected {

                    @IEditableColor
                    public static Color BORDER = Color.RED;

                    @IEditableColor
                    public static Color BACKGROUND = Color.LIGHT_GRAY;

                }

            }

        }

        public static class Button {

            public static class State {

                public static class Selected {

                    @IEditableColor
                    public static Color BACKGROUND_GRADIENT_1 = new Color(157, 157, 157);

                    @IEditableColor
                    public static Color BACKGROUND_GRADIENT_2 = new Color(123, 123, 123);

                    @IEditableColor
                    public static Color BACKGROUND_NO_GRADIENT = new Color(140, 140, 140);

                    @IEditableColor
                    public static Color FOREGROUND = new Color(255, 255, 255);

                }

                public static class NotSelected {

                    /**
                     * The two gradient stops here equal the top-level PAINT1 and PAINT2 button
                     * colors (255, 255, 255) and (205, 202, 191). The midpoint (230, 228, 223)
                     * truncates 228.5 to 228.
                     */
                    @IEditableColor(description = "Etat utilisé par les boutons 2 choix")
                    public static Color BACKGROUND_GRADIENT_1 = new Color(255, 255, 255);

                    @IEditableColor
                    public static Color BACKGROUND_GRADIENT_2 = new Color(205, 202, 191);

                    @IEditableColor
                    public static Color BACKGROUND_NO_GRADIENT = new Color(230, 228, 223);

                    @IEditableColor
                    public static Color FOREGROUND = new Color(60, 60, 60);

                }

                public static class ToDo {

                    @IEditableColor
                    public static Color BACKGROUND_GRADIENT_1 = new Color(243, 158, 37);

                    @IEditableColor
                    public static Color BACKGROUND_GRADIENT_2 = new Color(212, 96, 33);

                    @IEditableColor
                    public static Color BACKGROUND_NO_GRADIENT = new Color(227, 127, 35);

                    @IEditableColor
                    public static Color FOREGROUND = new Color(255, 255, 255);

                }

                public static class Validated {

                    /**
                     * These stops match the top-level cancel-button paints (89, 89, 89) and (42,
                     * 42, 42). (89 + 42) / 2 = 65.5 truncates to 65 for the flat color.
                     */
                    @IEditableColor
                    public static Color BACKGROUND_GRADIENT_1 = new Color(89, 89, 89);

                    @IEditableColor
                    public static Color BACKGROUND_GRADIENT_2 = new Color(42, 42, 42);

                    @IEditableColor
                    public static Color BACKGROUND_NO_GRADIENT = new Color(65, 65, 65);

                    @IEditableColor
                    public static Color FOREGROUND = new Color(255, 255, 255);

                }

            }

        }

    }

    /**
     * Specific groups colors for particular screens and widgets. Like General, it holds only
     * nested classes, each initialized on first use.
     */
    public static class Specific {

        public static class View3D {
            /**
             * The alpha of 255 written here makes these fully opaque, the same as the
             * three-argument constructor. The three RAY_ANGLE fields cover the ranges given in
             * their descriptions.
             */
            @IEditableColor(description = "annotations angles : abs(angle) < 6°")
            public static Color RAY_ANGLE_1 = new Color(22, 125, 24, 255);
            @IEditableColor(description = "annotations angles : 6° < abs(angle) < 8°")
            public static Color RAY_ANGLE_2 = new Color(237, 106, 24, 255);
            @IEditableColor(description = "annotations angles : 8° < abs(angle)")
            public static Color RAY_ANGLE_3 = new Color(0, 0, 0, 255);

            @IEditableColor
            public static Color RAY_NEARFIELD = new Color(255, 0, 0, 255);

            @IEditableColor
            public static Color RAY_FARFIELD = new Color(0, 0, 255, 255);
        }

        public static class Background {

            /**
             * SPLITTER equals the top-level PAINT_IMPACT_BACKGROUND (149, 162, 165), and
             * TRANSPARENT_DARK equals the alpha-50 black above it. Each pair is linked by value
             * only.
             */
            @IEditableColor
            public static Color DARKER_GRADIENT = new Color(102, 115, 118);

            @IEditableColor
            public static Color BRIGHTER_GRADIENT = new Color(145, 158, 161);

            @IEditableColor
            public static Color STRIPED_PATTERN = new Color(166, 177, 180);

            @IEditableColor
            public static Color SPLITTER = new Color(149, 162, 165);

            @IEditableColor
            public static Color TRANSPARENT_DARK = new Color(0,0,0,50);
        }

        public static class ProgressBar {

            /**
             * Two gradient end points for the progress bar, light gray to dark gray.
             */
            @IEditableColor
            public static Color GRADIENT_1 = Color.LIGHT_GRAY;

            @IEditableColor
            public static Color GRADIENT_2 = Color.DARK_GRAY;
        }

        public static class SplashScreen {

            @IEditableColor
            public static Color FOREGROUND = new Color(143, 143, 143);
        }

        public static class TCGEchoDyn {

            /**
             * A pale yellow, (255, 255, 153).
             */
            @IEditableColor
            public static Color WORKING_AREA = new Color(255, 255, 153);
        }

        public static class Motion {

            public static class Trajectory {

                /**
                 * Cyan, (0, 255, 255), for the trajectory surface.
                 */
                @IEditableColor
                public static Color SURFACE_COLOR = new Color(0, 255, 255);

            }

        }

        public static class Layout {

            /**
             * LAYOUT_SELECTION is the selection color. BACKGROUND_1 to BACKGROUND_9 are a numbered
             * list that alternates oranges and yellows with grays, black and white.
             */
            @IEditableColor
            public static Color LAYOUT_SELECTION = new Color(255, 170, 100);

            public static class View {

                @IEditableColor
                public static Color BACKGROUND_1 = new Color(255, 102, 0);

                @IEditableColor
                public static Color BACKGROUND_2 = new Color(204, 204, 204);

                @IEditableColor
                public static Color BACKGROUND_3 = new Color(255, 255, 255);

                @IEditableColor
                public static Color BACKGROUND_4 = new Color(255, 144, 0);

                @IEditableColor
                public static Color BACKGROUND_5 = new Color(102, 102, 102);

                @IEditableColor
                public static Color BACKGROUND_6 = new Color(0, 0, 0);

                @IEditableColor
                public static Color BACKGROUND_7 = new Color(255, 187, 0);

                @IEditableColor
                public static Color BACKGROUND_8 = new Color(153, 153, 153);

                @IEditableColor
                public static Color BACKGROUND_9 = new Color(255, 230, 5);

            }

        }

        public static class Analysis {

            public static class Indications {
                /**
                 * Each indication kind (None, Flaw, Geometry, Unknown, GSegment) has one
                 * BACKGROUND and FOREGROUND pair. Only None uses white text, on red.
                 */
                public static class None {
                    @IEditableColor
                    public static Color BACKGROUND = Color.RED;

                    @IEditableColor
                    public static Color FOREGROUND = Color.WHITE;
                }

                public static class Flaw {
                    @IEditableColor
                    public static Color BACKGROUND = Color.WHITE;

                    @IEditableColor
                    public static Color FOREGROUND = Color.BLACK;
                }

                public static class Geometry {
                    @IEditableColor
                    public static Color BACKGROUND = Color.GREEN;

                    @IEditableColor
                    public static Color FOREGROUND = Color.BLACK;
                }

                public static class Unknown {
                    @IEditableColor
                    public static Color BACKGROUND = Color.YELLOW;

                    @IEditableColor
                    public static Color FOREGROUND = Color.BLACK;
                }

                public static class GSegment {
                    @IEditableColor
                    public static Color BACKGROUND = Color.ORANGE;

                    @IEditableColor
                    public static Color FOREGROUND = Color.BLACK;
                }
            }

            public static class Table {
                public static class Header {

                    /**
                     * Header values match TableBasic.Header exactly, but in separate fields, so
                     * the two tables can be restyled independently.
                     */
                    @IEditableColor
                    public static Color BACKGROUND = new Color(243, 158, 37);

                    @IEditableColor
                    public static Color BACKGROUND_SELECTED = new Color(120, 75, 17);

                    @IEditableColor
                    public static Color FOREGROUND = Color.WHITE;

                }

                public static class TableRow {

                    /**
                     * The ACCEPTED, PENDING and REJECTED prefixes each have a selected and an
                     * unselected background. PENDING_BACKGROUND_SELECTED copies
                     * PAINT_ROW_SELECTED_LIGHT when this class is first initialized, not at later
                     * reads.
                     */
                    @IEditableColor
                    public static Color BACKGROUND_UNKNOW = new Color(200, 200, 200);

                    @IEditableColor
                    public static Color FOREGROUND_SELECTED = Color.black;

                    @IEditableColor
                    public static Color FOREGROUND_UNSELECTED = Color.darkGray;

                    @IEditableColor
                    public static Color ACCEPTED_BACKGROUND_SELECTED = Color.GREEN;

                    @IEditableColor
                    public static Color ACCEPTED_BACKGROUND_UNSELECTED = new Color(152, 251, 152);

                    @IEditableColor
                    public static Color PENDING_BACKGROUND_SELECTED = PAINT_ROW_SELECTED_LIGHT;

                    @IEditableColor
                    public static Color PENDING_BACKGROUND_UNSELECTED = new Color(200, 200, 200);

                    @IEditableColor
                    public static Color REJECTED_BACKGROUND_SELECTED = Color.RED;

                    @IEditableColor
                    public static Color REJECTED_BACKGROUND_UNSELECTED = new Color(255, 182, 193);

                }
            }


        }

        public static class TableBasic {

            public static class Header {

                @IEditableColor
                public static Color BACKGROUND = new Color(243, 158, 37);

                @IEditableColor
                public static Color BACKGROUND_SELECTED = new Color(120, 75, 17);

                @IEditableColor
                public static Color FOREGROUND = Color.WHITE;

            }

            public static class TableRow {

                /**
                 * BACKGROUND_PAIR and BACKGROUND_UNPAIR both hold (200, 200, 200), so alternate
                 * rows render alike until one of them is reassigned.
                 */
                @IEditableColor
                public static Color BACKGROUND_PAIR = new Color(200, 200, 200);

                @IEditableColor
                public static Color BACKGROUND_UNPAIR = new Color(200, 200, 200);

                /**
                 * Copies the top-level PAINT_ROW_SELECTED_LIGHT reference at initialization of
                 * this nested class.
                 */
                @IEditableColor
                public static Color BACKGROUND_SELECTED = PAINT_ROW_SELECTED_LIGHT;

                @IEditableColor
                public static Color FOREGROUND = Color.darkGray;

                @IEditableColor
                public static Color FOREGROUND_SELECTED = Color.black;

            }

        }

        public static class TreeView {

            public static class Cell {

                public static class State {

                    public static class Unselected {

                        /**
                         * Every state below has LEVEL_1 and LEVEL_2 colors plus NO_LICENSE
                         * variants. In each shown state, the NO_LICENSE values equal the licensed
                         * ones by value.
                         */
                        @IEditableColor
                        public static Color BACKGROUND_LEVEL_1 = Color.WHITE;

                        @IEditableColor
                        public static Color FOREGROUND_LEVEL_1 = Color.darkGray;

                        @IEditableColor
                        public static Color BACKGROUND_LEVEL_2 = Color.WHITE;

                        @IEditableColor
                        public static Color FOREGROUND_LEVEL_2 = Color.gray;

                        @IEditableColor
                        public static Color BACKGROUND_NO_LICENSE_LEVEL_1 = Color.WHITE;

                        @IEditableColor
                        public static Color FOREGROUND_NO_LICENSE_LEVEL_1 = Color.darkGray;

                        @IEditableColor
                        public static Color BACKGROUND_NO_LICENSE_LEVEL_2 = Color.WHITE;

                        @IEditableColor
                        public static Color FOREGROUND_NO_LICENSE_LEVEL_2 = Color.gray;

                    }

                    public static class InSelectionPath {

                        /**
                         * LEVEL_2 backgrounds here and in Selection copy the top-level
                         * row-selection colors at class initialization.
                         */
                        @IEditableColor
                        public static Color BACKGROUND_LEVEL_1 = new Color(200, 200, 200);

                        @IEditableColor
                        public static Color FOREGROUND_LEVEL_1 = Color.darkGray;

                        @IEditableColor
                        public static Color BACKGROUND_LEVEL_2 = PAINT_ROW_SELECTED_LIGHT;

                        @IEditableColor
                        public static Color FOREGROUND_LEVEL_2 = Color.gray;

                        @IEditableColor
                        public static Color BACKGROUND_NO_LICENSE_LEVEL_1 = new Color(200, 200, 200);

                        @IEditableColor
                        public static Color FOREGROUND_NO_LICENSE_LEVEL_1 = Color.darkGray;

                        @IEditableColor
                        public static Color BACKGROUND_NO_LICENSE_LEVEL_2 = PAINT_ROW_SELECTED_LIGHT;

                        @IEditableColor
                        public static Color FOREGROUND_NO_LICENSE_LEVEL_2 = Color.gray;

                    }

                    public static class Selection {

                        /**
                         * Selection uses the darker PAINT_ROW_SELECTED with white text at level 2,
                         * and the lighter one with black text at level 1.
                         */
                        @IEditableColor
                        public static Color BACKGROUND_LEVEL_1 = PAINT_ROW_SELECTED_LIGHT;

                        @IEditableColor
                        public static Color FOREGROUND_LEVEL_1 = Color.black;

                        @IEditableColor
                        public static Color BACKGROUND_LEVEL_2 = PAINT_ROW_SELECTED;

                        @IEditableColor
                        public static Color FOREGROUND_LEVEL_2 = Color.white;

                        @IEditableColor
                        public static Color BACKGROUND_NO_LICENSE_LEVEL_1 = PAINT_ROW_SELECTED_LIGHT;

                        @IEditableColor
                        public static Color FOREGROUND_NO_LICENSE_LEVEL_1 = Color.black;

                        @IEditableColor
                        public static Color BACKGROUND_NO_LICENSE_LEVEL_2 = PAINT_ROW_SELECTED;

                        @IEditableColor
                        public static Color FOREGROUND_NO_LICENSE_LEVEL_2 = Color.white;

                    }

                    public static class Compatibility {


                        /**
                         * This state defines only three fields: two backgrounds and a level-1
                         * foreground. There is no LEVEL_2 foreground and no NO_LICENSE variant.
                         */
                        @IEditableColor
                        public static Color BACKGROUND_LEVEL_1 = new Color(109, 169, 123);

                        @IEditableColor
                        public static Color BACKGROUND_LEVEL_2 = new Color(173, 207, 181);

                        @IEditableColor
                        public static Color FOREGROUND_LEVEL_1 = Color.white;


                    }

                }

            }

        }

        public static class HomeBattery {

            public static class Label {

                /**
                 * Each warning label has a LIGHT and a DARK variant; both default to red.
                 */
                @IEditableColor
                public static Color LBL_DEFAULT = Color.WHITE;

                @IEditableColor
                public static Color LBL_WARNING_LIGHT = Color.RED;

                @IEditableColor
                public static Color LBL_WARNING_DARK = Color.RED;

            }

            public static class BatteryIcon {

                /**
                 * The icon background is dark gray. The Exterior and Interior groups below supply
                 * colors per battery level.
                 */
                @IEditableColor
                public static Color BACKGROUND = Color.DARK_GRAY;

                public static class Exterior {

                    /**
                     * LIGHT and DARK variants exist per level. DARK_LEVEL_WARNING defaults to
                     * black, not orange.
                     */
                    @IEditableColor
                    public static Color EXTERIOR_NO_BATTERY = Color.BLACK;

                    @IEditableColor
                    public static Color EXTERIOR_LIGHT_LEVEL_NORMAL = Color.GREEN;

                    @IEditableColor
                    public static Color EXTERIOR_DARK_LEVEL_NORMAL = Color.GREEN;

                    @IEditableColor
                    public static Color EXTERIOR_LIGHT_LEVEL_WARNING = Color.ORANGE;

                    @IEditableColor
                    public static Color EXTERIOR_DARK_LEVEL_WARNING = Color.BLACK;

                    @IEditableColor
                    public static Color EXTERIOR_LIGHT_LEVEL_CRITICAL = Color.RED;

                    @IEditableColor
                    public static Color EXTERIOR_DARK_LEVEL_CRITICAL = Color.RED;

                    /**
                     * The SHUTDOWN fields copy the CRITICAL references, so they must stay declared
                     * after them: a simple-name forward reference does not compile. Reassigning a
                     * CRITICAL field later leaves its SHUTDOWN field unchanged.
                     */
                    @IEditableColor
                    public static Color EXTERIOR_LIGHT_LEVEL_SHUTDOWN = EXTERIOR_LIGHT_LEVEL_CRITICAL;

                    @IEditableColor
                    public static Color EXTERIOR_DARK_LEVEL_SHUTDOWN = EXTERIOR_DARK_LEVEL_CRITICAL;

                }

                public static class Interior {

                    @IEditableColor
                    public static Color INTERIOR_LEVEL_NORMAL = Color.GREEN;

                    @IEditableColor
                    public static Color INTERIOR_LEVEL_WARNING = Color.ORANGE;

                    @IEditableColor
                    public static Color INTERIOR_LEVEL_CRITICAL = Color.RED;

                    /**
                     * Copies INTERIOR_LEVEL_CRITICAL at class initialization, so it is red unless
                     * that field was changed beforehand.
                     */
                    @IEditableColor
                    public static Color INTERIOR_LEVEL_SHUTDOWN = INTERIOR_LEVEL_CRITICAL;

                }

            }

        }

        public static class Laws {

            public static class Background {
                /**
                 * These fields use mixed-case names, unlike the rest of the file. Any code that
                 * looks fields up by name must match this exact case.
                 */
                @IEditableColor
                public static Color Transmission = new Color(255, 0, 0);

                @IEditableColor
                public static Color Reception = new Color(0, 0, 255);

                @IEditableColor
                public static Color Unselected = new Color(255, 255, 255);

                @IEditableColor
                public static Color Disabled = new Color(0, 0, 0);
            }

            public static class Text {
                /**
                 * Selected and Disabled text are both white. Unselected text is black.
                 */
                @IEditableColor
                public static Color Selected = new Color(255, 255, 255);

                @IEditableColor
                public static Color Unselected = new Color(0, 0, 0);

                @IEditableColor
                public static Color Disabled = new Color(255, 255, 255);

                @IEditableColor
                public static Color valid = new Color(10, 128, 10); //Dark green
            }

        }

        public static class TofdTools {

            /**
             * ActivatedText matches Indicator.TCG (0, 204, 0). NotActivatedText matches the (38,
             * 80, 119) border and title color. Both links are by value only.
             */
            @IEditableColor
            public static Color ActivatedText = new Color(0, 204, 0);

            @IEditableColor
            public static Color NotActivatedText = new Color(38, 80, 119);
        }

    }


    /**
     * Returns themeColor unless its alpha is 0, in which case it returns defaultColor. A fully
     * transparent theme color therefore means "not set". Example: passing TRANSPARENT yields the
     * default, while the alpha-59 BORDER2_CENTRAL_PANEL is returned as is. A null themeColor
     * throws NullPointerException at getAlpha. defaultColor is returned unchecked and may be null.
     */
    public static Color getColor(Color defaultColor, Color themeColor) {

        if (themeColor.getAlpha() > 0) {
            return themeColor;
        }
        return defaultColor;
    }
}
