/*
 * Gives any IMultiLocationsAccessor subclass its getLocations by walking indexes 0 to
 * getNumberOfLocations() - 1 through getLocation(int), so subclasses only supply the count and the
 * indexed lookup.
 */
package fr.pelnenia.v3d.base.accessors.position;

import fr.pelnenia.math.geom3d.Point3D;

import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class AMultiLocationsAccessor implements IMultiLocationsAccessor
{
	
	@Override
	public Iterable<Point3D> getLocations() 
	{
		return new MultiLocationsIterable( this );
	}

	

	
	private static class MultiLocationsIterable implements Iterable<Point3D>
	{
		private final IMultiLocationsAccessor accessor;
		
		public MultiLocationsIterable(final IMultiLocationsAccessor accessor)
		{
			this.accessor = accessor;
		}

		
		@Override
		public Iterator<Point3D> iterator() 
		{
			return new MultiLocationsIterator( this.accessor );
		}
		
		
		

		private static class MultiLocationsIterator implements Iterator<Point3D>
		{
			private final IMultiLocationsAccessor accessor;
			private int nextIndex;
			
			public MultiLocationsIterator(final IMultiLocationsAccessor accessor)
			{
				this.accessor = accessor;
				this.nextIndex = 0;
			}

			
			@Override
			public boolean hasNext() 
			{
				// The count is re-read on every check, so a change in the accessor's size during
				// iteration shifts where the walk ends.
				return this.nextIndex < this.accessor.getNumberOfLocations();
			}

			@Override
			public Point3D next() 
			{
				if ( !hasNext() )
				{
					throw new NoSuchElementException();
				}
				
				// Post-increment returns the current index and then advances; with 3 locations,
				// successive calls yield indexes 0, 1 and 2, after which hasNext sees 3 < 3 as
				// false.
				return this.accessor.getLocation( this.nextIndex++ );
			}

			@Override
			public void remove() 
			{
				throw new UnsupportedOperationException();
			}	
		}
	}
}
