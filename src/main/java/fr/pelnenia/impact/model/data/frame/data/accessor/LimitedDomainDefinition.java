/*
 * Narrows another domain definition to inclusive i bounds [iMin, iMax] and b bounds [bMin, bMax],
 * and passes every other axis through unchanged. Starts take the larger of the wrapped start and
 * the limit, and ends take the smaller. Counts are then end - start + 1.
 */
package fr.pelnenia.impact.model.data.frame.data.accessor;

import fr.pelnenia.ceaaccess.us.IDomainDefinition;

public class LimitedDomainDefinition implements IDomainDefinition {
	
	private final int iMin;
	private final int iMax;
	private final int bMin;
	private final int bMax;

	private final IDomainDefinition domainDefinitionSupport;
	
	public LimitedDomainDefinition(
			final IDomainDefinition d
			,final int iMin
			,final int iMax
			,final int bMin
			,final int bMax) {
		this.domainDefinitionSupport = d;
		this.iMin = iMin;
		this.iMax = iMax;
		this.bMin = bMin;
		this.bMax = bMax;
	}
	
	@Override
	public int getAllTirsCount() throws InterruptedException {
		return domainDefinitionSupport.getAllTirsCount();
	}

	@Override
	public boolean isIn(int imp, int biz, int bi) throws InterruptedException {
		// All four bounds are inclusive and are checked before the wrapped domain is consulted. bi
		// is passed on without a limit.
		return imp >= iMin && imp <= iMax && biz >= bMin && biz <= bMax && domainDefinitionSupport.isIn(imp, biz, bi);
	}

	@Override
	public int getStartIncMec() throws InterruptedException {
		return Math.max(domainDefinitionSupport.getStartIncMec(), iMin);
	}

	@Override
	public int getEndIncMec() throws InterruptedException {
		return Math.min(domainDefinitionSupport.getEndIncMec(), iMax);
	}

	@Override
	public int getNbIncMec() throws InterruptedException {
		// Example: a wrapped i range of 0..9 with limits 3..20 gives 3..9 and a count of 7.
		// Disjoint ranges give zero or negative counts: 0..9 with limits 12..15 gives -2, which
		// ADataAccessorIterator treats as an empty domain.
		return getEndIncMec() - getStartIncMec() + 1;
	}

	@Override
	public int getStartBalMec(int i) throws InterruptedException {
		return Math.max(domainDefinitionSupport.getStartBalMec(i), bMin);
	}

	@Override
	public int getEndBalMec(int i) throws InterruptedException {
		return Math.min(domainDefinitionSupport.getEndBalMec(i), bMax);
	}

	@Override
	public int getNbBalMec(int i) throws InterruptedException {
		// Same clamp as for i, applied per i. The wrapped b range takes i, but the limits do not
		// depend on it.
		return getEndBalMec(i) - getStartBalMec(i) + 1;
	}

	@Override
	public int getStartBalElec() throws InterruptedException {
		return domainDefinitionSupport.getStartBalElec();
	}

	@Override
	public int getEndBalElec() throws InterruptedException {
		return domainDefinitionSupport.getEndBalElec();
	}

	@Override
	public int getNbBalElec() throws InterruptedException {
		return domainDefinitionSupport.getNbBalElec();
	}

	@Override
	public int getStartTir() throws InterruptedException {
		return domainDefinitionSupport.getStartTir();
	}

	@Override
	public int getEndTir() throws InterruptedException {
		return domainDefinitionSupport.getEndTir();
	}

	@Override
	public int getNbTir() throws InterruptedException {
		return domainDefinitionSupport.getNbTir();
	}

	@Override
	public int getStartChannel() throws InterruptedException {
		return domainDefinitionSupport.getStartChannel();
	}

	@Override
	public int getEndChannel() throws InterruptedException {
		return domainDefinitionSupport.getEndChannel();
	}

	@Override
	public int getNbChannels() throws InterruptedException {
		return domainDefinitionSupport.getNbChannels();
	}

}
