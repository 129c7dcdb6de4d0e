/*
 * Scan service that lets the user switch the amplitude unit between decibel and percent through a
 * unit node. A listener on the node's value property asks the owner to refresh this service
 * whenever the unit changes. The refresh happens only when this instance is the AmpUnitScanService
 * the owner finds. The listener is removed again on uninstall.
 */
package fr.pelnenia.impact.scanServices;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * AmpUnitScanService
 */
public class AmpUnitScanService extends ScanService
{
    // Variables

    private final INode<EnumUnit> ampUnitNode;
    private final PropertyChangeListener ampUnitListener;

    // Methods

    @Override
    public EnumServiceType getEnumServiceType()
    {
        return EnumServiceType.AmpUnit;
    }

    // Accessors

    public INode<EnumUnit> getAmpUnitNode()
    {
        return ampUnitNode;
    }

    // Utils

    private void update()
    {
        // No refresh happens for a null unit or a missing owner, and none happens when the owner
        // resolves a different AmpUnitScanService instance, so only the registered instance drives
        // updates.
        if (ampUnitNode.getValue() != null && getOwner() != null && getOwner().findService(AmpUnitScanService.class) == this)
        {
            getOwner().updateService(this);
        }
    }

    @Override
    protected void uninstallInternal()
    {
        ampUnitNode.removePropertyChangeListener("value", ampUnitListener);
    }

    // Constructors

    AmpUnitScanService(
            final IScanLayeredPane owner,
            final INode<EnumUnit> ampUnitNode,
            final IRONode<Boolean> enableNode)
    {
        super(owner, enableNode);
        this.ampUnitNode = ampUnitNode;
        ampUnitListener = new PropertyChangeListener()
        {
            @Override
            public void propertyChange(final PropertyChangeEvent evt)
            {
                update();
            }
        };
        this.ampUnitNode.addPropertyChangeListener("value", ampUnitListener);
        // Runs once during construction, so a unit that is already set reaches the owner without
        // waiting for a change event.
        update();
        // The action gets the unit node and the two values it may take, decibel and then percent.
        setServiceAction(new SwitchAction<>(ampUnitNode, new EnumUnit[]{EnumUnit.DECIBEL, EnumUnit.PERCENT}));
    }
}
