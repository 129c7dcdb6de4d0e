/*
 * Collects the nodes a signal view binds to: the signal and its spectrum, the signal limits, the
 * threshold and the bandwidth and frequency results, two sets of sample, time, frequency and
 * amplitude cursors, and the time, frequency and amplitude units.
 */
package fr.pelnenia.civavisu.base.ui;

import fr.pelnenia.civavisu.base.data.ISignalInstance;
import fr.pelnenia.civavisu.core.data.curseur.IDoubleRangeNode;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;

public interface IAscanFscanContext {

	IInstanceNode<ISignalInstance> getSignalNode();

	/**
	 * AAscanFscanViewContext builds this from getSignalNode() restricted to getSignalLimits().
	 */
	IInstanceNode<ISignalInstance> getSpectreNode();

	IDoubleRangeNode getSignalLimits();

	IDoubleNode getSignalBandePassanteNode();

	/**
	 * In AAscanFscanViewContext this threshold feeds the bandwidth and the low and high frequency
	 * nodes.
	 */
	IDoubleNode getSeuil_dBNode();

	IDoubleNode getFreqMaxDoubleNode();

	IDoubleNode getFreqBasseDoubleNode();

	IDoubleNode getFreqHauteDoubleNode();

	IIntegerNode getCurseurEchantillon();

	IIntegerNode getCurseurEchantillon2();

	IValueNode<Double> getCurseurTemps();

	IValueNode<Double> getCurseur2Temps();

	IDoubleNode getCurseurFrequence();

	IDoubleNode getCurseur2Frequence();

	IValueNode<Double> getCurseurAmplitude();

	IValueNode<Double> getCurseur2Amplitude();

	IDoubleNode getAmpSignalNode();

	IDoubleNode getAmpSignal2Node();

	IUnitNode getTempsUnitNode();

	IUnitNode getFrequencyUnitNode();

	IUnitNode getAmpUnitNode();
}
