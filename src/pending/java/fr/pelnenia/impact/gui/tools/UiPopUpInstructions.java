/*
 * An abstract message popup titled with the localized instructions label. Its editor pane sits in
 * a scroll pane that treats the frame's numeric popup as its priority component. setReference
 * loads a named HTML resource into the pane and resizes the popup to fit. The reference is
 * remembered so that updateI18n can reload the same page after a language change.
 */
package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.swing.panel.ImpactScrollPane;
import fr.pelnenia.impact.core.utils.tools.I18nSupport;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.io.IOException;

@SuppressWarnings("serial")
public abstract class UiPopUpInstructions extends DisplayMessagePopup implements I18nSupport
{

    /**
     * Stays null until setReference gets a non-null value; while null, updateI18n leaves the page
     * as it is.
     */
    private String reference = null;

    public UiPopUpInstructions()
    {
        super(new LocalizedString(ResourceService.getDefault().getBundle(),
                LocalizedResources.General.LBL_INSTRUCTIONS));
    }

    public UiPopUpInstructions(int fixedWidth)
    {
        super(new LocalizedString(ResourceService.getDefault().getBundle(),
                LocalizedResources.General.LBL_INSTRUCTIONS));
        // The width is fixed only after the superclass constructor has run with the title.
        setFixedWidth(fixedWidth);
    }

    @Override
    public void initIHM()
    {
        super.initIHM();
        ImpactScrollPane scrollPane = new ImpactScrollPane();
        // The scroll pane is given the frame's numeric popup (its slider) as priority component.
        scrollPane.setPriorityComponent(GekkoUtil.getFrame().getNumericPopup());
        scrollPane.setViewportView(getEditorPane());
        getContentPanel().setLayout(new BorderLayout());
        getContentPanel().add(scrollPane, BorderLayout.CENTER);

    }

    @Override
    public void updateI18n()
    {
        super.updateI18n();
        // Re-applying the stored reference reloads the page, and resizes the popup, in the current
        // language.
        setReference(reference);
    }

    public void setReference(String reference)
    {
        // A null argument is ignored and keeps both the stored reference and the displayed page.
        if (reference != null)
        {
            try
            {
                // Stored before loading, so a failed load still leaves the reference for the next
                // updateI18n.
                this.reference = reference;
                getEditorPane().setPage(ResourceService.getDefault()
                        .getHTMLResourceAsURL(reference));
                resizePreferredParameters();
            } catch (IOException e)
            {
                // A failed page load reaches the caller as an unchecked RuntimeException wrapping
                // the IOException, and the popup is not resized.
                throw new RuntimeException(e);
            }
        }
    }

}
