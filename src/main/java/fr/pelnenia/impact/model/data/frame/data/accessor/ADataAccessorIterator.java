/*
 * Walks a measurement domain as four nested counters, with i outermost, then b, s and t innermost,
 * and hands out one accessor per combination. It returns null once i passes the domain's last
 * value. Subclasses decide which (i, b) pairs exist through hasPosition and supply the accessor
 * through buildNext. One ANext is built on the first call and then changed in place, so every
 * returned accessor is the same object and must be read before the next call.
 */
package fr.pelnenia.impact.model.data.frame.data.accessor;

import fr.pelnenia.ceaaccess.us.IDomainDefinition;
import fr.pelnenia.civa.util.data.MutableAmpMaxTofData;
import fr.pelnenia.civa.util.data.signals.ISignal;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.src.ibst.IIbstGridPart;
import fr.pelnenia.civavisu.src.ibst.IIbstRayPathPart;
import fr.pelnenia.civavisu.src.ibst.dataaccessor.IDataAccessor;
import fr.pelnenia.civavisu.src.ibst.dataaccessor.IDataAccessorIterator;
import fr.pelnenia.impact.model.data.frame.OptimizedInterruptedIterator;
import fr.pelnenia.tdsalgo.Signal;

public abstract class ADataAccessorIterator extends OptimizedInterruptedIterator<IDataAccessor> implements IDataAccessorIterator {

	private final IIbstGridPart gridPart;
	private final IIbstRayPathPart rayPart;
	private final IDomainDefinition domain;

	private ANext next = null;
	
	public ADataAccessorIterator(final IIbstGridPart gp, final IIbstRayPathPart rp, final IDomainDefinition d) {
		this.gridPart = gp;
		this.rayPart = rp;
		this.domain = d;
	}
	
	@Override
	protected IDataAccessor nextIntern() throws InterruptedException {
		// The i range is start to start+count-1 inclusive, so a count of zero or less makes iMin >
		// iMax and ends iteration before any accessor is built.
		final int iMin = domain.getStartIncMec();
		final int iMax = iMin + domain.getNbIncMec() - 1;

		if(iMin > iMax)
		{
			return null;
		}
		
		// The first call lands on the very first combination without incrementing. Later calls
		// advance t and let the carries below ripple outward.
		if(null == next)
		{
			next = buildNext();
			next.i = iMin;
			next.b = domain.getStartBalMec(next.i);
			next.s = domain.getStartBalElec();
			next.t = domain.getStartTir();
		}
		else
		{
			next.t++;
		}
		
		// Each carry resets its own counter to the start. Example with start 0, 2 tirs and 1
		// balElec: t goes 0, 1, then 2, which overflows to t=0, s=1, which overflows to s=0 and
		// b+1.
		if(next.t >= domain.getStartTir() + domain.getNbTir())
		{
			next.t = domain.getStartTir();
			next.s++;
		}
		
		if(next.s >= domain.getStartBalElec() + domain.getNbBalElec())
		{
			next.s = domain.getStartBalElec();
			next.b++;
		}
		
		// The b range depends on i, so b restarts from the new i's start, and only while that i is
		// still within iMax.
		if(next.b > domain.getStartBalMec(next.i) + domain.getNbBalMec(next.i) - 1)
		{
			next.i++;
			if(next.i <= iMax)
			{
				next.b = domain.getStartBalMec(next.i);
			}
		}
		
		if(next.i > iMax)
		{
			return null;
		}
		
		// Positions are flattened as b + i * getNbRafaleMax(), so i=2, b=5 with 100 per row gives
		// 205. Rejected pairs are skipped a whole b at a time, with the same carry into i.
		while(!hasPosition(next.b + next.i * gridPart.getNbRafaleMax()))
		{
			next.b++;
			
			if(next.b > domain.getStartBalMec(next.i) + domain.getNbBalMec(next.i) - 1)
			{
				next.i++;
				if(next.i <= iMax)
				{
					next.b = domain.getStartBalMec(next.i);
				}
			}
			
			if(next.i > iMax)
			{
				return null;
			}
		}
		
		return next;
	}

	/**
	 * Receives the flattened index. Returning false skips every s and t of that b.
	 */
	protected abstract boolean hasPosition(final int position);

	/**
	 * Called only on the first nextIntern. The result is reused for every later element.
	 */
	protected abstract ANext buildNext();
	
	/**
	 * The value methods throw UnsupportedOperationException here. getAmpMaxTofValue needs both
	 * getMaxTirValue and getTimeOfFlightValue overridden.
	 */
	public abstract class ANext implements IDataAccessor
	{
		/**
		 * The iterator writes these indices on each advance, and the getters read them.
		 */
		public int i;
		public int b;
		public int s;
		public int t;

		@Override
		public void getAmpMaxTofValue(MutableAmpMaxTofData data) throws InterruptedException {
			data.setAmplitudeMax(getMaxTirValue());
			data.setTof(getTimeOfFlightValue());
		}

		@Override
		public double getPosIncMec() throws InterruptedException {
			return gridPart.getIncrement(i);
		}

		@Override
		public double getPosBalMec() throws InterruptedException {
			return gridPart.getBalayage(i, b);
		}

		@Override
		public RayPath3D getRayPath3D() throws InterruptedException {
			return rayPart.getRayPath3D(i, b, s, t);
		}

		public RayPath3D getRayPath3D(final int typeOnde) throws InterruptedException {
			return rayPart.getRayPath3D(i, b, s, t, typeOnde);
		}

		@Override
		public int getNumIncMec() {
			return i;
		}

		@Override
		public int getNumBalMec() {
			return b;
		}

		@Override
		public int getNumBalElec() {
			return s;
		}

		@Override
		public int getNumTir() {
			return t;
		}

		@Override
		public int getNumChannel() {
			// Channel is not an iterated counter, so it always reports 0.
			return 0;
		}

		public double getMaxTirValue() throws InterruptedException {
			throw new UnsupportedOperationException();
		}

		public Signal getChannelSignal() throws InterruptedException {
			throw new UnsupportedOperationException();
		}

		public ISignal getMutableChannelSignal() throws InterruptedException {
			throw new UnsupportedOperationException();
		}

		public Signal getSumSignal() throws InterruptedException {
			throw new UnsupportedOperationException();
		}

		@Override
		public ISignal getMutableSumSignal() throws InterruptedException {
			throw new UnsupportedOperationException();
		}

		public double getTimeOfFlightValue() throws InterruptedException {
			throw new UnsupportedOperationException();
		}
	}
}
