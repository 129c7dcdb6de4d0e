/*
 * Abstract base for layout choice panels that passes its title and the right panel and right image
 * flags unchanged to UiChoixBase.
 */
package fr.pelnenia.impact.gui.reglages.layouts;

import priroVio.gui.lang.localized.ILocalizedString;

import fr.pelnenia.impact.gui.tools.UiChoixBase;

public abstract class AChoixLayout extends UiChoixBase {
    protected AChoixLayout(ILocalizedString title, boolean rightPanelActivated, boolean rightImageActivated) {
        super(title, rightPanelActivated, rightImageActivated);
    }
}
