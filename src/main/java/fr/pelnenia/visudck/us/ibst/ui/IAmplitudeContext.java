/*
 * Gives access to amplitude data as nodes: the amplitude signal and TOF values, their maximum
 * counterparts holding asynchronously valued instances, and the signal instance along with a
 * limited variant.
 */
package fr.pelnenia.visudck.us.ibst.ui;

import fr.pelnenia.civavisu.base.data.ISignalInstance;
import fr.pelnenia.xtools.dn.AROValueNode;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.asynchvaluenode.IAsynchValuedInstance;

public interface IAmplitudeContext {

    public IValueNode<Double> getAmpSignalNode();

    public IValueNode<Double> getTOFNode();

    public AROValueNode<IAsynchValuedInstance<Double>> getAmpMaxNode();

    public AROValueNode<IAsynchValuedInstance<Double>> getMaxTOFNode();

    public IInstanceNode<ISignalInstance> getSignalNode();

    IInstanceNode<ISignalInstance> getLimitedSignalNode();
}
