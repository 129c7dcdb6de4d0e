/*
 * Builds a read-only accessor over a domain by pairing it with a Next whose methods forward the
 * current position (numIncMec, numBalMec, numBalElec, numTir and, for element signals, numChannel)
 * to the AIBSTApplication. The position fields come from ANext and are not assigned in this file.
 * Every forwarding method handles failures the same way: an InterruptedException becomes a fresh
 * InterruptedException with the original as its cause, and any other exception is wrapped in a
 * RuntimeException.
 */
package fr.pelnenia.ceaaccess.us;

import fr.pelnenia.civa.util.data.MutableAmpMaxTofData;

/**
 * Accesseur de données IBST basique en lecture. Prend un domaine en argument.
 *
 */
public final class BasicIbstDataAccessor extends AIbstAppDataAccessorIter {
	/**
	 * The constructor is private, so this factory is the only way to get an instance. The Next is
	 * created first because the superclass constructor needs it.
	 */
	public static BasicIbstDataAccessor build(AIBSTApplication ibstApplication, IDomainDefinition domaine) throws InterruptedException {
		Next next = new Next(ibstApplication);
		return new BasicIbstDataAccessor(domaine, next);
	}
	
	private BasicIbstDataAccessor(IDomainDefinition domaine, Next next) throws InterruptedException {
		super(domaine, next);
	}
	
	private static class Next extends ANext {
		private final AIBSTApplication ibstApplication;

		public Next(AIBSTApplication ibstApplication) {
			
			this.ibstApplication = ibstApplication;
		}

		@Override
		public double[] getSumSigValuesForTir(double[] sig) throws InterruptedException {
			try {
				// The final argument 0 asks for the sum (1 would ask for the conjugate). If sig is
				// non-null and of the right size it is reused; otherwise a new array comes back.
				return ibstApplication.getSumSigValues(numIncMec, numBalMec, numBalElec, numTir, sig, 0);
			} catch (Exception e) {
				if (e instanceof InterruptedException) {
					// A new InterruptedException keeps the checked type this method declares,
					// while initCause keeps the original stack trace.
					InterruptedException intExc = new InterruptedException();
					intExc.initCause(e);
					throw intExc;
				} else
					throw new RuntimeException(e);
			}
		}
		
		@Override
		public double[] getElemSigValuesForTir(double[] sig) throws InterruptedException {
			try {
				return ibstApplication.getElemSigValues(numIncMec, numBalMec, numBalElec, numTir, numChannel, sig, 0);
			} catch (Exception e) {
				if (e instanceof InterruptedException) {
					InterruptedException intExc = new InterruptedException();
					intExc.initCause(e);
					throw intExc;
				} else
					throw new RuntimeException(e);
			}
		}
		
		@Override
		public double[] getElemSigValuesForTir(double[] sig, int aNumChannel) throws InterruptedException {
			try {
				return ibstApplication.getElemSigValues(numIncMec, numBalMec, numBalElec, numTir, aNumChannel, sig, 0);
			} catch (Exception e) {
				if (e instanceof InterruptedException) {
					InterruptedException intExc = new InterruptedException();
					intExc.initCause(e);
					throw intExc;
				} else
					throw new RuntimeException(e);
			}
		}

		@Override
		public double getMaxForTir() throws InterruptedException {
			try {
				return ibstApplication.getMaxTir(numIncMec, numBalMec, numBalElec, numTir);
			} catch (Exception e) {
				if (e instanceof InterruptedException) {
					InterruptedException intExc = new InterruptedException();
					intExc.initCause(e);
					throw intExc;
				} else
					throw new RuntimeException(e);
			}
		}

		@Override
		public double getTpsMaxForTir() throws InterruptedException {
			try {
				return ibstApplication.getTpsMaxTir(numIncMec, numBalMec, numBalElec, numTir);
			} catch (Exception e) {
				if (e instanceof InterruptedException) {
					InterruptedException intExc = new InterruptedException();
					intExc.initCause(e);
					throw intExc;
				} else
					throw new RuntimeException(e);
			}
		}

		@Override
		public void getAmpMaxTofForTir(MutableAmpMaxTofData data)
				throws InterruptedException {
			// Only checked when assertions are enabled. The result is written into data instead of
			// being returned.
			assert (data != null);
			try {
				ibstApplication.getAmpMaxTofForTir(numIncMec, numBalMec, numBalElec, numTir, data);
			} catch (Exception e) {
				if (e instanceof InterruptedException) {
					InterruptedException intExc = new InterruptedException();
					intExc.initCause(e);
					throw intExc;
				} else
					throw new RuntimeException(e);
			}
		}

		@Override
		public double[] getRayPath3D(int typeOnde, double[] trajCache) throws InterruptedException {
			try {
				// Can return null, depending on how the path was initialised.
				return ibstApplication.getTrajet3D(numIncMec, numBalMec, numBalElec, numTir, typeOnde, trajCache);
			} catch (Exception e) {
				if (e instanceof InterruptedException) {
					InterruptedException intExc = new InterruptedException();
					intExc.initCause(e);
					throw intExc;
				} else
					throw new RuntimeException(e);
			}
		}

	}
}
