/*
 * Scan service that chooses which data the scan view displays: amplitude, time of flight or depth.
 * A change to the data type node is passed to the view's IDisplayedDataService when the view
 * provides one, and the owner then refreshes this service. The switch action's choices come from
 * three availability nodes. When availability changes, the action is rebuilt, and a type that is
 * no longer offered is replaced by the first type still offered. Listeners on the data type, time
 * of flight and depth nodes are removed on uninstall.
 */
package fr.pelnenia.impact.scanServices;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.visudck.core.ui.serv.IDisplayedDataService;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * DataTypeScanService
 */
public class DataTypeScanService extends ScanService
{

    // Variables

    private final IDisplayedDataService serviceCivaSupport;
    private final INode<EnumDataType> dataTypeNode;
    private final PropertyChangeListener dataTypeListener;
    private final IRONode<Boolean> ampAvailableNode;
    private final IRONode<Boolean> tofAvailableNode;
    private final IRONode<Boolean> depthAvailableNode;
    private final PropertyChangeListener availabityListener;

    // Constructors

    public DataTypeScanService(final IScanLayeredPane owner, final INode<EnumDataType> dataTypeNode, final IRONode<Boolean> ampAvailableNode,
                               final IRONode<Boolean> tofAvailableNode, final IRONode<Boolean> depthAvailableNode, final IRONode<Boolean> enableNode)
    {
        // The short constructor supplies a visibility node created with the value true.
        this(owner, dataTypeNode, ampAvailableNode, tofAvailableNode, depthAvailableNode, enableNode, NodeFactory.getInstance().createExternalNode(true));
    }

    public DataTypeScanService(final IScanLayeredPane owner, final INode<EnumDataType> dataTypeNode, final IRONode<Boolean> ampAvailableNode,
                               final IRONode<Boolean> tofAvailableNode, final IRONode<Boolean> depthAvailableNode, final IRONode<Boolean> enableNode,
                               final IRONode<Boolean> visibleNode)
    {
        super(owner, enableNode, visibleNode);

        // This lookup may return null, and update checks for that before each call.
        serviceCivaSupport = owner.getScanView().getServiceComponent(IDisplayedDataService.class);
        this.dataTypeNode = dataTypeNode;
        this.dataTypeListener = new PropertyChangeListener()
        {
            @Override
            public void propertyChange(final PropertyChangeEvent evt)
            {
                update();
            }
        };

        this.dataTypeNode.addPropertyChangeListener("value", this.dataTypeListener);
        // The first update runs before the availability fields are assigned. That order works
        // because update reads only the data type node, the support service and the owner.
        update();

        this.ampAvailableNode = ampAvailableNode;
        this.tofAvailableNode = tofAvailableNode;
        this.depthAvailableNode = depthAvailableNode;
        availabityListener = new PropertyChangeListener()
        {
            @Override
            public void propertyChange(final PropertyChangeEvent evt)
            {
                updateAvailability();
            }
        };

        // Amplitude availability is read on every rebuild, but only these two nodes trigger a
        // rebuild.
        this.tofAvailableNode.addPropertyChangeListener("value", availabityListener);
        this.depthAvailableNode.addPropertyChangeListener("value", availabityListener);
        // Builds the first switch action from the current availability and corrects the data type
        // when needed.
        updateAvailability();
    }

    public INode<EnumDataType> getDataTypeNode()
    {
        return dataTypeNode;
    }

    private void update()
    {
        if (this.dataTypeNode.getValue() != null)
        {

            // Each enum value maps to the matching IDisplayedDataService constant, and any other
            // value throws UnsupportedOperationException.
            switch (this.dataTypeNode.getValue())
            {
                case AMPLITUDE:

                    if (serviceCivaSupport != null)
                    {
                        serviceCivaSupport.setDataType(IDisplayedDataService.DisplayedData.AMPLITUDE);

                    }
                    break;
                case TIME_OF_FLIGHT:

                    if (serviceCivaSupport != null)
                    {
                        serviceCivaSupport.setDataType(IDisplayedDataService.DisplayedData.TEMPS_VOL);
                    }
                    break;

                case DEPTH:

                    if (serviceCivaSupport != null)
                    {
                        serviceCivaSupport.setDataType(IDisplayedDataService.DisplayedData.PROFONDEUR);
                    }
                    break;
                default:
                    throw new UnsupportedOperationException();
            }

            // The owner refresh runs after the switch even when the support service is absent.
            if (getOwner() != null && getOwner().findService(DataTypeScanService.class) == this)
            {
                getOwner().updateService(this);
            }
        }

    }

    // Accesseurs
    private EnumDataType[] getDataTypes()
    {
        // Types are listed in the fixed order amplitude, time of flight, depth, keeping only those
        // whose node is true. For example, amplitude false with the other two true gives
        // [TIME_OF_FLIGHT, DEPTH].
        final List<EnumDataType> list = new ArrayList<>();

        if (ampAvailableNode.getValue())
        {
            list.add(EnumDataType.AMPLITUDE);
        }

        if (tofAvailableNode.getValue())
        {
            list.add(EnumDataType.TIME_OF_FLIGHT);
        }

        if (depthAvailableNode.getValue())
        {
            list.add(EnumDataType.DEPTH);
        }

        return list.toArray(new EnumDataType[list.size()]);
    }

    private void updateAvailability()
    {
        // The action is rebuilt from the fresh list before the current value is checked, so
        // cycling only offers types that are available now.
        setServiceAction(new SwitchAction<>(dataTypeNode, getDataTypes()));

        final EnumDataType currentValue = dataTypeNode.getValue();
        final List<EnumDataType> currentList = Arrays.asList(getDataTypes());

        // A current type that is missing from the list, null included, is replaced by the first
        // available type. For example, if DEPTH becomes unavailable while amplitude is available,
        // the type switches to AMPLITUDE, and that setValue fires the data type listener and so
        // update.
        if (!currentList.contains(currentValue))
        {
            dataTypeNode.setValue(currentList.get(0));
        }

        if (getOwner().findService(DataTypeScanService.class) == this)
        {
            getOwner().updateService(this);
        }
    }

    @Override
    protected void uninstallInternal()
    {
        this.dataTypeNode.removePropertyChangeListener("value", this.dataTypeListener);
        tofAvailableNode.removePropertyChangeListener("value", availabityListener);
        depthAvailableNode.removePropertyChangeListener("value", availabityListener);
    }

    @Override
    public EnumServiceType getEnumServiceType()
    {
        return EnumServiceType.DataType;
    }

}
