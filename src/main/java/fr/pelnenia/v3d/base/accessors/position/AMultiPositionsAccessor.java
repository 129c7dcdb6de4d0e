/*
 * Gives any IMultiPositionsAccessor subclass its getPositions as a lazy index walk over
 * getPosition(int), from 0 up to but excluding getNumberOfPositions(); no positions are fetched
 * until next() asks for them.
 */
package fr.pelnenia.v3d.base.accessors.position;

import fr.pelnenia.math.geom3d.Repere3D;

import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class AMultiPositionsAccessor implements IMultiPositionsAccessor
{

	@Override
	public Iterable<Repere3D> getPositions() 
	{
		return new MultiPositionsIterable( this );
	}

		
	
	private static class MultiPositionsIterable implements Iterable<Repere3D>
	{
		private final IMultiPositionsAccessor accessor;
		
		public MultiPositionsIterable(final IMultiPositionsAccessor accessor)
		{
			this.accessor = accessor;
		}

		
		@Override
		public Iterator<Repere3D> iterator() 
		{
			return new MultiPositionsIterator( this.accessor );
		}
		
		
		

		private static class MultiPositionsIterator implements Iterator<Repere3D>
		{
			private final IMultiPositionsAccessor accessor;
			private int nextIndex;
			
			public MultiPositionsIterator(final IMultiPositionsAccessor accessor)
			{
				this.accessor = accessor;
				this.nextIndex = 0;
			}

			
			@Override
			public boolean hasNext() 
			{
				return this.nextIndex < this.accessor.getNumberOfPositions();
			}

			@Override
			public Repere3D next() 
			{
				// Reusing hasNext() means that calling next past the end, or on an accessor with
				// zero positions, throws NoSuchElementException instead of asking getPosition for
				// an out-of-range index.
				if ( !hasNext() )
				{
					throw new NoSuchElementException();
				}
				
				// Each call fetches the frame at call time, so the values reflect the accessor's
				// state when next() runs.
				return this.accessor.getPosition( this.nextIndex++ );
			}

			@Override
			public void remove() 
			{
				throw new UnsupportedOperationException();
			}
			
			
		}
	}
}
