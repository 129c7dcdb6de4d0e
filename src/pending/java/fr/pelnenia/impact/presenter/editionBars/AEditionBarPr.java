/*
 * Base presenter for edition bars, tying the bar's function selector to the global edition mode.
 * On install it binds the selected item both ways to the global edition mode node. It also feeds
 * the selector's list from a computed node of allowed modes. On entry it pushes the bar's own mode
 * into the global node, and saving re-enters the context. The allowed list depends on the current
 * rafale and on the relecture flag of the model mode.
 */
package fr.pelnenia.impact.presenter.editionBars;

import fr.pelnenia.impact.context.IManageContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ModificationNode;
import fr.pelnenia.impact.gui.editionBars.AEditionBar;
import fr.pelnenia.impact.presenter.tools.AContextPresenter;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;

import javax.swing.DefaultListModel;

import org.jdesktop.beansbinding.Converter;

public abstract class AEditionBarPr<C extends AEditionBar, K extends IManageContext> extends AContextPresenter<C, K>
{

    /**
     * Built lazily by its getter, so it stays null until install first asks for it.
     */
    private IRONode<DefaultListModel<EditionMode>> availableEditionModeListNode;

    protected ModificationNode modificationNode;

    public AEditionBarPr(C component)
    {
        super(component);

    }

    @Override
    public void install()
    {
        super.install();

        // Forward conversion passes the global mode through convertedUT before the selector shows
        // it; the reverse direction stores the selected mode unchanged.
        addSynchro(DefaultContext.getGlobalContext().getEditionModeNode().createSynchro(((AEditionBar) getComponent()).getFunctionSelector(), "selectedItem",

        new Converter<EditionMode, EditionMode>()
        {

            @Override
            public EditionMode convertForward(EditionMode arg0)
            {
                return arg0.convertedUT();
            }

            @Override
            public EditionMode convertReverse(EditionMode arg0)
            {
                return arg0;
            }
        }));

        // One-way only: the selector's list model follows the computed node, and nothing flows
        // back.
        addSynchro(getAvailableEditionModeListNode().createUniSynchro(((AEditionBar) getComponent()).getFunctionSelector(), "listModel"));

    }

    @Override
    protected void entryRoutine()
    {
        super.entryRoutine();
        // On entry the bar's own mode replaces whatever mode the global node held.
        EditionMode editionMode = ((AEditionBar) getComponent()).getEditionMode();
        DefaultContext.getGlobalContext().getEditionModeNode().setValue(editionMode);

    }

    @Override
    protected void onSave()
    {
        ((IManageContext) getContext()).entry();
    }

    private IRONode<DefaultListModel<EditionMode>> getAvailableEditionModeListNode()
    {
        // Created once per presenter. The instance initializer below registers the node for
        // activity updates, so the null check keeps that registration from happening again.
        if (availableEditionModeListNode == null)
        {
            availableEditionModeListNode = new AComputeNode<DefaultListModel<EditionMode>>(null, this)
            {

                {
                    // Recomputes when the current rafale changes. AEditionBarPr.this is needed
                    // because plain this refers to the anonymous node.
                    addDependency(DefaultContext.getGlobalContext().getCurrentRafaleNode());
                    AEditionBarPr.this.addActivityUpdate(this);
                }

                @Override
                protected DefaultListModel<EditionMode> computePropertyValue()
                {

                    Rafale currentRafale = DefaultContext.getGlobalContext().getCurrentRafaleNode().getValue();
                    DefaultListModel<EditionMode> models = new DefaultListModel<EditionMode>();

                    // Cursor is always the first entry. In relecture the list is Cursor,
                    // Indication, Analysis, AnalysisArea, AnalysisOffsets and SoftGate, plus
                    // TofdTools for a TOFD rafale, which gives 7 entries. Otherwise the list is
                    // Cursor, Scan, AcquisitionArea and AcquisitionOffsets, plus Gate unless
                    // ImpactTools reports FTP or ATFM balayage. An FTP rafale outside relecture
                    // therefore gives 4 entries.
                    models.addElement(EditionMode.Cursor);

                    if (DefaultContext.getGlobalContext().getModelModeNode().getValue().isRelecture())
                    {
                        models.addElement(EditionMode.Indication);

                        models.addElement(EditionMode.Analysis);
                        models.addElement(EditionMode.AnalysisArea);
                        models.addElement(EditionMode.AnalysisOffsets);
                        models.addElement(EditionMode.SoftGate);

                        if (ImpactTools.isTOFDMode(currentRafale))
                        {
                            models.addElement(EditionMode.TofdTools);
                        }
                    }
                    else
                    {
                        models.addElement(EditionMode.Scan);

                        models.addElement(EditionMode.AcquisitionArea);
                        models.addElement(EditionMode.AcquisitionOffsets);
                        if ((ImpactTools.isBalayageFTP(currentRafale) == false) && (ImpactTools.isBalayageATFM(currentRafale) == false))
                        {
                            models.addElement(EditionMode.Gate);
                        }
                    }

                    return models;
                }
            };
        }

        return availableEditionModeListNode;
    }

    public ModificationNode getModificationNode()
    {
        // Created on the first call and reused for the presenter's lifetime.
        if (modificationNode == null)
        {
            modificationNode = new ModificationNode(this);
        }

        return modificationNode;
    }

    protected UiMenuModePopupPr getUiMenuModePopupPr()
    {
        // Fetches the presenter for the frame's mode popup menu through APresenter, asking for a
        // UiMenuModePopupPr.
        return (UiMenuModePopupPr) APresenter.getUiPresenter(getFrameImpact().getUiImpact().getUiMenuModePopup(), UiMenuModePopupPr.class);
    }

}
