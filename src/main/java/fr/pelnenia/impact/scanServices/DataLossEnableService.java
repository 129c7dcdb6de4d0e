/*
 * Scan service that toggles a data-loss enabled flag through a boolean node, which the service
 * action cycles between false and true. A value listener asks the owner to refresh this service
 * after each change, but only when it is the DataLossEnableService the owner finds. Uninstall
 * detaches the listener. Only the owner goes to the base class, with no enable node.
 */
package fr.pelnenia.impact.scanServices;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class DataLossEnableService extends ScanService
{
    // Variables

    private final IRONode<Boolean> dataLossEnabledNode;
    private final PropertyChangeListener dataLossEnabledListener;

    // Constructor

    public DataLossEnableService(
            final IScanLayeredPane owner,
            final INode<Boolean> dataLossEnabledNode)
    {
        super(owner);
        this.dataLossEnabledNode = dataLossEnabledNode;
        this.dataLossEnabledListener = new PropertyChangeListener()
        {
            @Override
            public void propertyChange(final PropertyChangeEvent evt)
            {
                update();
            }
        };
        dataLossEnabledNode.addPropertyChangeListener("value", dataLossEnabledListener);
        update();
        setServiceAction(new SwitchAction<>(dataLossEnabledNode, new Boolean[]{Boolean.FALSE, Boolean.TRUE}));
    }

    @Override
    protected void uninstallInternal()
    {
        dataLossEnabledNode.removePropertyChangeListener("value", dataLossEnabledListener);
    }

    // Utils

    private void update()
    {
        // The refresh is skipped for a null value, a missing owner, or a different registered
        // instance.
        if (dataLossEnabledNode.getValue() != null && getOwner() != null && getOwner().findService(DataLossEnableService.class) == this)
        {
            getOwner().updateService(this);
        }
    }

    @Override
    public EnumServiceType getEnumServiceType()
    {
        return EnumServiceType.DataLossEnable;
    }
}
