/*
 * Shows a message as read-only HTML in an editor pane that fills the content panel, with a single
 * right-aligned OK button below it; initIHM runs the parent setup first and then lays out these
 * parts.
 */
package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.core.swing.editor.ImpactEditorPane;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IFontFactory;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.border.EmptyBorder;

/**
 * Generic Popup for Display Message.
 * 
 * 
 */
public abstract class DisplayMessagePopup extends PopUpOK
{
    /** Editor pane for center message. */
    private ImpactEditorPane editorPane;

    /**
     * Constructor.
     * @param title
     *            title of the popup
     */
    protected DisplayMessagePopup(ILocalizedString title)
    {
    	super(title);
    }

    @Override
    protected JButton createButtonOK()
    {
        // Labels the button with the OK-instructions resource rather than the plain OK label.
        return UiButtonFactory.createImpactButton(
        		new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.LBL_OK_INSTRUCTIONS));
    }

    @Override
    public void initIHM()
    {
        // The parent must create the content and button panels before this class lays them out.
        super.initIHM();
        this.initComponents();
    }

    private void initComponents()
    {
        getContentPanel().setLayout(new BorderLayout(0, 0));
        getContentPanel().setBorder(new EmptyBorder(15, 12, 15, 12));
        getContentPanel().add(this.getEditorPane(), BorderLayout.CENTER);
        getButtonPanel().setLayout(new FlowLayout(FlowLayout.RIGHT));
        getButtonPanel().add(this.getBtnOK());
    }

    /**
     * @return editor pane used to display the message
     */
    public ImpactEditorPane getEditorPane()
    {
        // Built once on first use, so text set through the returned pane is kept on later calls.
        if (this.editorPane == null)
        {
            this.editorPane = new ImpactEditorPane(IFontFactory.FontType.FONT_POPUP_TITLE);
            this.editorPane.setOpaque(false);
            this.editorPane.setEditable(false);
            this.editorPane.setForeground(UiColorFactory.COLOR_IMPACT_DARK_GREEN);
            this.editorPane.setContentType("text/html");
            // Makes the HTML render with the pane's own font and the dark green foreground instead
            // of the HTML kit defaults.
            this.editorPane.putClientProperty("JEditorPane.honorDisplayProperties", true);
        }
        return this.editorPane;
    }

}
