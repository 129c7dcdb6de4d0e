/*
 * Describes the top ribbon's look. Its background is a GuiProperty under a colour key, paired with
 * a supplier of the theme's validated button gradient colour. Its getters name the icon resource
 * keys for the home, file image and user buttons.
 */
package priroVio.gui.ribbons.states;

import fr.pelnenia.impact.core.theme.UiColorFactory;
import priroVio.gui.icon.IconResources;
import priroVio.gui.properties.GuiProperty;
import priroVio.gui.properties.IResourcePropertyKey;

/**
 * Look of the first (top) ribbon: the dark ribbon colour of the theme and its button icons.
 */
public class FirstRibbonState extends RibbonState {

    private static final GuiProperty BACKGROUND = new GuiProperty("Color.Ribbon.FirstRibbon.Background",
            () -> UiColorFactory.General.Button.State.Validated.BACKGROUND_GRADIENT_2);

    public FirstRibbonState() {
        super(BACKGROUND);
    }

    public IResourcePropertyKey getHomeIcon() {
        return IconResources.FirstRibbon.Home;
    }

    public IResourcePropertyKey getFileImageIcon() {
        return IconResources.FirstRibbon.FileImage;
    }

    public IResourcePropertyKey getUserIcon() {
        return IconResources.FirstRibbon.User;
    }
}
