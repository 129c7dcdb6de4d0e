package priroVio.gui.colors;

import fr.pelnenia.impact.core.theme.UiColorFactory;
import priroVio.gui.properties.IResourceManager;
import priroVio.gui.properties.IResourcePropertyKey;

import java.awt.Color;
import java.util.function.Supplier;

/**
 * Gives the theme colours. The palettes below read the theme (UiColorFactory) on each call, so
 * they follow a theme change.
 */
public interface IColorResourceManager extends IResourceManager {

    Color getColor(IResourcePropertyKey key);

    /**
     * Key of a colour of the palette.
     */
    interface IColorResourcePropertyKey extends IResourcePropertyKey {
        Color getColor();
    }

    enum EnumBlackColor implements IColorResourcePropertyKey {
        Black500(() -> UiColorFactory.IMPACT_BLACK);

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
            return "Color.Black." + name();
        }
    }

    enum EnumGrayColor implements IColorResourcePropertyKey {
        Gray050(() -> UiColorFactory.IMPACT_LIGHT_GRAY),
        Gray075(() -> UiColorFactory.PAINT1_PANEL),
        Gray100(() -> UiColorFactory.SEPARATOR),
        Gray400(() -> UiColorFactory.IMPACT_SHADOW_BORDER);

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
        Orange300(() -> UiColorFactory.GEKKO_1),
        Orange400(() -> UiColorFactory.GEKKO_2);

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

    enum EnumDangerColor implements IColorResourcePropertyKey {
        Red200(() -> UiColorFactory.brightenize(UiColorFactory.General.Validation.Failure.TEXT_FAILURE, 0.7)),
        Red300(() -> UiColorFactory.General.Validation.Failure.TEXT_FAILURE),
        Red400(() -> UiColorFactory.darkenize(UiColorFactory.General.Validation.Failure.TEXT_FAILURE, 0.7));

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

    enum EnumSuccessColor implements IColorResourcePropertyKey {
        Green050(() -> UiColorFactory.brightenize(UiColorFactory.General.Validation.Success.TEXT_SUCCESS, 0.5)),
        Green300(() -> UiColorFactory.General.Validation.Success.TEXT_SUCCESS),
        Green400(() -> UiColorFactory.darkenize(UiColorFactory.General.Validation.Success.TEXT_SUCCESS, 0.7));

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
