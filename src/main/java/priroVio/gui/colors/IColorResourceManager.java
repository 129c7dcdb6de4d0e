/*
 * A colour lookup by key plus five palette enums (black, gray, primary, danger and success) whose
 * constants are keys that carry their own colour. Each constant holds a Supplier that reads a
 * UiColorFactory field on every getColor call. Its resource key is a fixed prefix plus its
 * constant name. ColorResourceManager and ColorDictionaryManager answer these constants by calling
 * getColor on them.
 */
package priroVio.gui.colors;

import fr.pelnenia.impact.core.theme.UiColorFactory;
import priroVio.gui.properties.IResourceManager;
import priroVio.gui.properties.IResourcePropertyKey;

import java.awt.Color;
import java.util.function.Supplier;

/**
 * Gives the theme colours. The palettes below read theme-editable colours of UiColorFactory on
 * each call, so they follow a theme change.
 */
public interface IColorResourceManager extends IResourceManager {

    /**
     * Colour for any resource key; ColorResourceManager implements it by delegating to
     * getPropertyValue.
     */
    Color getColor(IResourcePropertyKey key);

    /**
     * Key of a colour of the palette.
     */
    interface IColorResourcePropertyKey extends IResourcePropertyKey {
        /**
         * Colour carried by the key itself, read without any resource lookup.
         */
        Color getColor();
    }

    enum EnumBlackColor implements IColorResourcePropertyKey {
        Black500(() -> UiColorFactory.General.Button.State.NotSelected.FOREGROUND);

        /**
         * A Supplier rather than a Color, so the theme field is read on each call rather than once
         * when the enum initializes.
         */
        private final Supplier<Color> color;

        EnumBlackColor(final Supplier<Color> color) {
            this.color = color;
        }

        @Override
        public Color getColor() {
            return color.get();
        }

        @Override
        public String getResourceKey() {
            // For example, Black500 gives "Color.Black.Black500"; renaming a constant changes its
            // key.
            return "Color.Black." + name();
        }
    }

    /**
     * Gray050 is the validity background for valid or unknown values in ColorDictionaryManager and
     * the background of ACVComboBox; Gray100 draws its item separators.
     */
    enum EnumGrayColor implements IColorResourcePropertyKey {
        Gray050(() -> UiColorFactory.General.ImageButton.State.Pressed.BACKGROUND),
        Gray075(() -> UiColorFactory.General.Button.State.NotSelected.BACKGROUND_NO_GRADIENT),
        Gray100(() -> UiColorFactory.General.ImageButton.State.Selected.BORDER),
        Gray400(() -> UiColorFactory.General.ImageButton.State.NotSelected.BORDER);

        private final Supplier<Color> color;

        EnumGrayColor(final Supplier<Color> color) {
            this.color = color;
        }

        @Override
        public Color getColor() {
            return color.get();
        }

        @Override
        public String getResourceKey() {
            return "Color.Gray." + name();
        }
    }

    enum EnumPrimaryColor implements IColorResourcePropertyKey {
        Orange300(() -> UiColorFactory.General.Button.State.ToDo.BACKGROUND_NO_GRADIENT),
        Orange400(() -> UiColorFactory.General.Button.State.ToDo.BACKGROUND_GRADIENT_2);

        private final Supplier<Color> color;

        EnumPrimaryColor(final Supplier<Color> color) {
            this.color = color;
        }

        @Override
        public Color getColor() {
            return color.get();
        }

        @Override
        public String getResourceKey() {
            return "Color.Primary." + name();
        }
    }

    /**
     * Red200 is the invalid validity background; Red300 shares its field with
     * Ribbon.FirstRibbon.Error.
     */
    enum EnumDangerColor implements IColorResourcePropertyKey {
        Red200(() -> UiColorFactory.General.Validation.Corrupted.BACKGROUND),
        Red300(() -> UiColorFactory.General.Validation.Failure.TEXT_FAILURE),
        Red400(() -> UiColorFactory.General.Validation.Corrupted.FOREGROUND);

        private final Supplier<Color> color;

        EnumDangerColor(final Supplier<Color> color) {
            this.color = color;
        }

        @Override
        public Color getColor() {
            return color.get();
        }

        @Override
        public String getResourceKey() {
            return "Color.Danger." + name();
        }
    }

    /**
     * Green050 reads a Specific analysis table field; the other two read General validation
     * fields.
     */
    enum EnumSuccessColor implements IColorResourcePropertyKey {
        Green050(() -> UiColorFactory.Specific.Analysis.Table.TableRow.ACCEPTED_BACKGROUND_UNSELECTED),
        Green300(() -> UiColorFactory.General.Validation.Success.TEXT_SUCCESS),
        Green400(() -> UiColorFactory.General.Validation.Version.VERSION_ACTIVE);

        private final Supplier<Color> color;

        EnumSuccessColor(final Supplier<Color> color) {
            this.color = color;
        }

        @Override
        public Color getColor() {
            return color.get();
        }

        @Override
        public String getResourceKey() {
            return "Color.Success." + name();
        }
    }
}
