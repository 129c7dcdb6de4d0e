/*
 * Source node that rebuilds an IBST source whose signal data carries a calibration derived from
 * the dynamic node and a software gain read from the gain node. A single listener, registered on
 * both of those nodes, calls handleOnlySignalDataChange when either one changes, and the wrapped
 * source node is followed through listenTo. close undoes all these registrations. newInstance
 * takes the instance from the wrapped source node, stores the new signal part in the inherited
 * signal field, and assembles an IbstSrc around it.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.civavisu.src.ibst.AIbstSrcNode;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.civavisu.src.ibst.IbstSrc;
import fr.pelnenia.civavisu.src.ibst.calib.IbstSrcCalibration;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.UnavailableValueException;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class IbstImpactSrcNode
    extends AIbstSrcNode
{
    private final IIBSTSrcNode srcNode;

    private final IRONode<Double> dynamicNode;

    private final PropertyChangeListener signalListener;

    private final IDoubleNode gainSoftNode;

    /**
     * Multiplying by this constant turns a natural log into decibels: CST * ln(x) equals 20 *
     * log10(x).
     */
    private final static double CST = 20d / Math.log(10);

    public IbstImpactSrcNode(IIBSTSrcNode srcNode, IDoubleNode gainSoft, IRONode<Double> dynamicNode)
    {
        this.srcNode = srcNode;
        this.dynamicNode = dynamicNode;
        this.gainSoftNode = gainSoft;

        this.signalListener = new PropertyChangeListener()
        {
            @Override
            public void propertyChange(PropertyChangeEvent evt)
            {
                handleOnlySignalDataChange();
            }
        };
        
        dynamicNode.addPropertyChangeListener("value", this.signalListener);
        gainSoftNode.addPropertyChangeListener("DataNodeContent", this.signalListener);
        
        listenTo(srcNode);
    }

    @Override
    protected IIBSTSrc newInstance()
        throws UnavailableInstanceException
    {
        IIBSTSrc src = srcNode.getInstance();

        // A missing dynamic falls back to 1, which gives a 0 dB calibration shift; a dynamic of 10
        // gives -CST * ln(10), which is -20 dB.
        double dynamic = (dynamicNode.getValue() != null ? dynamicNode.getValue() : 1);
        double offset = 0d;

        try
        {
            this.signal = IbstImpactSignalDataPart.build(
                    src,
                    IbstSrcCalibration.build(src.getAmpReference(), 0d, -CST * Math.log(dynamic), null),
                    gainSoftNode.getValue(),
                    offset);
        }
        catch (UnavailableValueException | InterruptedException | NullPointerException e)
        {
            // Missing values, interruption and null values from the nodes are all rethrown
            // unchecked, so newInstance only returns once a signal part has been built.
            throw new RuntimeException(e);
        }

        return new IbstSrc(src, src, src, signal, src, src.getIndexationTool());
    }

    @Override
    public void close()
    {
        stopAllListening();
        dynamicNode.removePropertyChangeListener("value", signalListener);
        gainSoftNode.removePropertyChangeListener("DataNodeContent", signalListener);
    }
}
