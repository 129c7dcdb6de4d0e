/*
 * Extends the edition bar presenter with the gate editing fields. Install first runs the base
 * bindings. It then binds each soundpath, depth, 2D distance and 2D depth bound to the gate
 * context, with a validator warning color, a unit label and a decimal format. The threshold field
 * gets its value and the current rafale's amplitude unit. The gate selector is fed the selected
 * salvo's gate ids, with text from a localizator and colors from a colorizator. A
 * multi-invalidation trigger rebuilds that colorizator whenever the salvo, its gate id set or the
 * gate color changes.
 */
package fr.pelnenia.impact.presenter.editionBars;

import fr.pelnenia.impact.context.IGateContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ImpactModelUtilities;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.gui.editionBars.AGateEditionBar;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.combobox.model.FixedComboBoxModel;
import fr.pelnenia.impact.swing.combobox.renderer.IComboBoxColorizator;
import fr.pelnenia.impact.swing.combobox.renderer.IComboBoxLocalizator;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.util.ImpactTools;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized.LocalizedStringEmpty;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.ListModel;

/**
 * Contient la méthode install qui crée toutes les jonctions avec les différents éléments de l'UI.
 */
public abstract class AGateEditionBarPr<C extends AGateEditionBar, K extends IGateContext> extends AEditionBarPr<C, K>
{

    public AGateEditionBarPr(C component)
    {
        super(component);
    }

    /**
     * Lazily built by getGateColorTrigger; install adds its dependencies and registers it for
     * activity updates.
     */
    private AMultiInvalidationTrigger gateColorTrigger;

    @Override
    public void install()
    {
        super.install();

        // Taken from the global context rather than the gate context, so the threshold unit
        // follows the current rafale's amplitude unit.
        INode<EnumUnit> ampUnitNode = DefaultContext.getGlobalContext().getCurrentRafaleAmpUnitNode();

        // synchro gateType
        addSynchro(((IGateContext) getContext()).getGateNode().getRangeNode().getTypeNode().createUniSynchro(((AGateEditionBar) getComponent()).getCardPanel(), "selectedItem"));

        // synchro soundpathStart
        ((AGateEditionBar) getComponent()).getSoundpathStartField().setModifyOnAdjusting(false);
        // Each bound follows the same four steps: a two-way value binding with the gate context
        // node, a warning color driven by that node's validator, a one-way unit label, and a
        // decimal format from preferences. Start fields use the default decimal format node and
        // end fields use getDecimalFormatNode(2, 3); keep that split when adding a bound.
        addSynchro(((IGateContext) getContext()).getSoundpathStartNode().createSynchro(((AGateEditionBar) getComponent()).getSoundpathStartField(), "value", null, true, false));
        addSynchro(((IGateContext) getContext()).getSoundpathStartNode().getValidatorNode().createUniColorWarningSynchro(((AGateEditionBar) getComponent()).getSoundpathStartField()));
        // The start and end labels of a pair are bound to the same unit node, so they always show
        // the same unit.
        addSynchro(((IGateContext) getContext()).getSoundpathUnitNode().createUniSynchro(((AGateEditionBar) getComponent()).getSoundpathStartUnitLabel(), "value"));
        addSynchro(((IGateContext) getContext()).getPreferencesNode().getDecimalFormatNode().createSynchro(((AGateEditionBar) getComponent()).getSoundpathStartField(), "decimalFormat"));

        // synchro soundpathEnd
        ((AGateEditionBar) getComponent()).getSoundpathEndField().setModifyOnAdjusting(false);
        addSynchro(((IGateContext) getContext()).getSoundpathEndNode().createSynchro(((AGateEditionBar) getComponent()).getSoundpathEndField(), "value", null, true, false));
        addSynchro(((IGateContext) getContext()).getSoundpathEndNode().getValidatorNode().createUniColorWarningSynchro(((AGateEditionBar) getComponent()).getSoundpathEndField()));
        addSynchro(((IGateContext) getContext()).getSoundpathUnitNode().createUniSynchro(((AGateEditionBar) getComponent()).getSoundpathEndUnitLabel(), "value"));
        addSynchro(((IGateContext) getContext()).getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(((AGateEditionBar) getComponent()).getSoundpathEndField(), "decimalFormat"));

        // synchro depthStart
        ((AGateEditionBar) getComponent()).getDepthStartField().setModifyOnAdjusting(false);
        addSynchro(((IGateContext) getContext()).getDepthStartNode().createSynchro(((AGateEditionBar) getComponent()).getDepthStartField(), "value", null, true, false));
        addSynchro(((IGateContext) getContext()).getDepthStartNode().getValidatorNode().createUniColorWarningSynchro(((AGateEditionBar) getComponent()).getDepthStartField()));
        addSynchro(((IGateContext) getContext()).getDepthUnitNode().createUniSynchro(((AGateEditionBar) getComponent()).getDepthStartUnitLabel(), "value"));
        addSynchro(((IGateContext) getContext()).getPreferencesNode().getDecimalFormatNode().createSynchro(((AGateEditionBar) getComponent()).getDepthStartField(), "decimalFormat"));

        // synchro depthEnd
        ((AGateEditionBar) getComponent()).getDepthEndField().setModifyOnAdjusting(false);
        addSynchro(((IGateContext) getContext()).getDepthEndNode().createSynchro(((AGateEditionBar) getComponent()).getDepthEndField(), "value", null, true, false));
        addSynchro(((IGateContext) getContext()).getDepthEndNode().getValidatorNode().createUniColorWarningSynchro(((AGateEditionBar) getComponent()).getDepthEndField()));
        addSynchro(((IGateContext) getContext()).getDepthUnitNode().createUniSynchro(((AGateEditionBar) getComponent()).getDepthEndUnitLabel(), "value"));
        addSynchro(((IGateContext) getContext()).getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(((AGateEditionBar) getComponent()).getDepthEndField(), "decimalFormat"));

        // synchro distance2DStart
        ((AGateEditionBar) getComponent()).getDistance2DStartField().setModifyOnAdjusting(false);
        addSynchro(((IGateContext) getContext()).getDistance2DStartNode().createSynchro(((AGateEditionBar) getComponent()).getDistance2DStartField(), "value", null, true, false));
        addSynchro(((IGateContext) getContext()).getDistance2DStartNode().getValidatorNode().createUniColorWarningSynchro(((AGateEditionBar) getComponent()).getDistance2DStartField()));
        // Both 2D distance labels use getDistanceUnitNode, while the depth and 2D depth labels
        // share getDepthUnitNode.
        addSynchro(((IGateContext) getContext()).getDistanceUnitNode().createUniSynchro(((AGateEditionBar) getComponent()).getDistance2DStartUnitLabel(), "value"));
        addSynchro(((IGateContext) getContext()).getPreferencesNode().getDecimalFormatNode().createSynchro(((AGateEditionBar) getComponent()).getDistance2DStartField(), "decimalFormat"));

        // synchro distance2DEnd
        ((AGateEditionBar) getComponent()).getDistance2DEndField().setModifyOnAdjusting(false);
        addSynchro(((IGateContext) getContext()).getDistance2DEndNode().createSynchro(((AGateEditionBar) getComponent()).getDistance2DEndField(), "value", null, true, false));
        addSynchro(((IGateContext) getContext()).getDistance2DEndNode().getValidatorNode().createUniColorWarningSynchro(((AGateEditionBar) getComponent()).getDistance2DEndField()));
        addSynchro(((IGateContext) getContext()).getDistanceUnitNode().createUniSynchro(((AGateEditionBar) getComponent()).getDistance2DEndUnitLabel(), "value"));
        addSynchro(((IGateContext) getContext()).getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(((AGateEditionBar) getComponent()).getDistance2DEndField(), "decimalFormat"));

        // synchro depth2DStart
        ((AGateEditionBar) getComponent()).getDepth2DStartField().setModifyOnAdjusting(false);
        addSynchro(((IGateContext) getContext()).getDepth2DStartNode().createSynchro(((AGateEditionBar) getComponent()).getDepth2DStartField(), "value", null, true, false));
        addSynchro(((IGateContext) getContext()).getDepth2DStartNode().getValidatorNode().createUniColorWarningSynchro(((AGateEditionBar) getComponent()).getDepth2DStartField()));
        addSynchro(((IGateContext) getContext()).getDepthUnitNode().createUniSynchro(((AGateEditionBar) getComponent()).getDepth2DStartUnitLabel(), "value"));
        addSynchro(((IGateContext) getContext()).getPreferencesNode().getDecimalFormatNode().createSynchro(((AGateEditionBar) getComponent()).getDepth2DStartField(), "decimalFormat"));

        // synchro depth2DEnd
        ((AGateEditionBar) getComponent()).getDepth2DEndField().setModifyOnAdjusting(false);
        addSynchro(((IGateContext) getContext()).getDepth2DEndNode().createSynchro(((AGateEditionBar) getComponent()).getDepth2DEndField(), "value", null, true, false));
        addSynchro(((IGateContext) getContext()).getDepth2DEndNode().getValidatorNode().createUniColorWarningSynchro(((AGateEditionBar) getComponent()).getDepth2DEndField()));
        addSynchro(((IGateContext) getContext()).getDepthUnitNode().createUniSynchro(((AGateEditionBar) getComponent()).getDepth2DEndUnitLabel(), "value"));
        addSynchro(((IGateContext) getContext()).getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(((AGateEditionBar) getComponent()).getDepth2DEndField(), "decimalFormat"));

        // synchro threshold
        ((AGateEditionBar) getComponent()).getThresholdField().setModifyOnAdjusting(false);
        // Unlike the bounds, the threshold has no validator color and no decimal format binding,
        // and it uses the plain two-argument synchro.
        addSynchro(((IGateContext) getContext()).getThresholdNode().createSynchro(((AGateEditionBar) getComponent()).getThresholdField(), "value"));
        addSynchro(ampUnitNode.createUniSynchro(((AGateEditionBar) getComponent()).getThresholdUnitLabel(), "value"));

        // synchro selectedGateId
        addSynchro(((IGateContext) getContext()).getSelectedGateIdNode().createSynchro(((AGateEditionBar) getComponent()).getGateSelector(), "selectedItem"));

        // liste des sondes disponibles dans la barre d'outils
        addSynchro(((IGateContext) getContext()).getSelectedSalvoGateIdSetNode().createUniSynchro(((AGateEditionBar) getComponent()).getGateSelector(), "listModel", new AForwardConverterWithNullSource<Set<Integer>, ListModel<Integer>>()
        {
            @Override
            public ListModel<Integer> getValueIfSourceNull()
            {
                // With no gate id set, the selector still gets a one-entry list holding 32 rather
                // than an empty list.
                return new FixedComboBoxModel<Integer>(new Integer[]
                { 32 });
            }

            @Override
            public ListModel<Integer> convertForward(Set<Integer> gateIdSet)
            {
                // Entries appear in the set's iteration order. The array is sized to the set, so
                // an empty set gives an empty list.
                return new FixedComboBoxModel<Integer>(gateIdSet.toArray(new Integer[gateIdSet.size()]));
            }
        }));

        // fournit à la combobox des sondes les méthodes pour traduire en chaine et colorier les différentes entrées du combobox.
        ((AGateEditionBar) getComponent()).getGateSelector().setLocalizator(createSoftGateLocalizator());
        ((AGateEditionBar) getComponent()).getGateSelector().setColorizator(createSoftGateColorizator());

        // These three nodes are the inputs that createSoftGateColorizator reads. A change in any
        // of them invalidates the trigger, and the selector gets a freshly built colorizator.
        getGateColorTrigger().addDependencies(new INodeBinding[] { ((IGateContext) getContext()).getSelectedSalvoIdNode() });
        getGateColorTrigger().addDependencies(new INodeBinding[] { ((IGateContext) getContext()).getSelectedSalvoGateIdSetNode() });
        getGateColorTrigger().addDependencies(new INodeBinding[] { ((IGateContext) getContext()).getGateNode().getColorNode() });
        // Registered through addActivityUpdate, in the same way the base class registers its
        // computed mode list.
        addActivityUpdate(getGateColorTrigger());

    }

    /**
     * Trigger refreshing the colors of the gate selector
     */
    private AMultiInvalidationTrigger getGateColorTrigger()
    {
        if (gateColorTrigger == null)
        {
            // The invalidated callback only swaps the colorizator; the selector's list and text
            // come from the synchros and the localizator set in install.
            gateColorTrigger = new AMultiInvalidationTrigger(this)
            {

                @Override
                protected void invalidated()
                {
                    ((AGateEditionBar) AGateEditionBarPr.this.getComponent()).getGateSelector().setColorizator(createSoftGateColorizator());
                }
            };
        }

        return gateColorTrigger;
    }

    /**
     * Overrides with an empty body, so no superclass version runs for this presenter.
     */
    @Override
    protected void preInitModel()
    {
        // do nothing
    }

    private IComboBoxLocalizator<Integer> createSoftGateLocalizator()
    {
        return new IComboBoxLocalizator<Integer>()
        {
            @Override
            public ILocalizedString getTextFor(Integer gateId)
            {
                // A null id shows the empty localized string.
                if (gateId == null)
                {
                    return LocalizedStringEmpty.INSTANCE;
                }
                else
                {
                    // en balayage FTP on affiche la sonde TFM, sinon le nom de la sonde
                    if (ImpactTools.isBalayageFTP(getContext().getRafaleNode().getValue()) == true)
                        return new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.LBL_TFM_GATE);
                    // In FTP balayage every id shows the same TFM label; otherwise the name comes
                    // from ImpactModelUtilities for that id. The rafale is read on each call, so
                    // the text follows the current rafale without rebuilding the localizator.
                    return ImpactModelUtilities.getGateName(gateId);
                }
            }
        };
    }

    private IComboBoxColorizator<Integer> createSoftGateColorizator()
    {
        // Colors are copied into this map now, so later color changes are seen only once a new
        // colorizator is built, which is the trigger's job.
        final Map<Integer, Color> softGateColorMap = new HashMap<Integer, Color>();

        // Both values must be present; otherwise the map stays empty and getColorFor returns null
        // for every id. For example, salvo 3 with gate ids {1, 2} gives two entries, taken from
        // getGateColor(3, 1) and getGateColor(3, 2).
        if ((getContext().getSelectedSalvoIdNode().getValue() != null) && (getContext().getSelectedSalvoGateIdSetNode().getValue() != null))
        {
            // Unboxing to int is reached only after the null check above.
            int salvoId = getContext().getSelectedSalvoIdNode().getValue();
            Set<Integer> gateIdSet = getContext().getSelectedSalvoGateIdSetNode().getValue();
            for (int gateId : gateIdSet)
            {
                softGateColorMap.put(gateId, ((IGateContext) getContext()).getGateColor(salvoId, gateId));
            }
        }

        return new IComboBoxColorizator<Integer>()
        {

            @Override
            public Color getColorFor(Integer gateId)
            {
                // Any id not in the selected salvo's set, including null, gives null.
                return softGateColorMap.get(gateId);
            }
        };
    }

}
