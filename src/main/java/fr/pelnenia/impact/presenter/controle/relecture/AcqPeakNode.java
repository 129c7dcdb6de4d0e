/*
 * Computes one amplitude/time-of-flight peak for a single acquisition shot, recomputed whenever
 * the scan, increment or shot index node changes. computePropertyValue reads the three indices,
 * has the application fill a reused MutableAmpMaxTofData buffer and wraps its values in a new
 * Peak. getAmpNode and getTimeNode lazily expose the two parts of that peak as child nodes that
 * depend on this one.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.ceaaccess.us.IIBSTApplication;
import fr.pelnenia.civa.util.data.MutableAmpMaxTofData;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.algo.pic.IPeak;
import fr.pelnenia.impact.imagerie.algo.pic.Peak;

public class AcqPeakNode extends AComputeNode<IPeak> {
	private final IIBSTApplication application;
	private final IRONode<Integer> scanIndexNode;
	private final IRONode<Integer> incIndexNode;
	private final IRONode<Integer> shotIndexNode;
	
	/**
	 * Reused buffer that each getAmpMaxTofForTir call fills; its values are read into a new Peak
	 * before compute returns.
	 */
	private final MutableAmpMaxTofData data = new MutableAmpMaxTofData();
	
	private IRONode<Double> ampNode;
	private IRONode<Double> timeNode;
	
	public AcqPeakNode(IIBSTApplication application, IRONode<Integer> scanIndexNode, IRONode<Integer> incIndexNode, IRONode<Integer> shotIndexNode) {
		super(IPeak.class);
		this.application = application;
		this.scanIndexNode = scanIndexNode;
		this.incIndexNode = incIndexNode;
		this.shotIndexNode = shotIndexNode;
		addDependency(scanIndexNode);
		addDependency(incIndexNode);
		addDependency(shotIndexNode);
	}

	@Override
	protected IPeak computePropertyValue() {
		// The indices are unboxed before the null-application check, so a null index value throws
		// even when no application is set.
		final int scanIndex = scanIndexNode.getValue();
		final int incIndex = incIndexNode.getValue();
		final int shotIndex = shotIndexNode.getValue();
		if(application==null) {
			return Peak.NOT_DATA_PEAK;
		}
		
		try {
			// The flat shot index is split by getNbTir into quotient and remainder: with shotCount
			// 4, shotIndex 9 is passed as 9/4 = 2 and 9%4 = 1. A shotCount of 0 would throw
			// ArithmeticException.
			final int shotCount = application.getNbTir();
			application.getAmpMaxTofForTir(incIndex, scanIndex, shotIndex/shotCount, shotIndex%shotCount, data);
			return new Peak(data.getAmplitudeMax(), data.getTof());
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * @return the ampNode
	 */
	public IRONode<Double> getAmpNode() {
		if(ampNode==null) {
			// Created on the first call and cached. The anonymous node depends on this one, so it
			// recomputes from the current peak after every index change.
			ampNode = new AComputeNode<Double>(Double.class) {
				{
					addDependency(AcqPeakNode.this);
				}
				@Override
				protected Double computePropertyValue() {
					return AcqPeakNode.this.getValue().getAmp();
				}
			};
		}
		return ampNode;
	}
	
	/**
	 * @return the timeNode
	 */
	public IRONode<Double> getTimeNode() {
		if(timeNode==null) {
			// Same pattern as getAmpNode, exposing the time-of-flight part of the peak.
			timeNode = new AComputeNode<Double>(Double.class) {
				{
					addDependency(AcqPeakNode.this);
				}
				@Override
				protected Double computePropertyValue() {
					return AcqPeakNode.this.getValue().getTof();
				}
			};
		}
		return timeNode;
	}
}
