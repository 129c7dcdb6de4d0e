/*
 * Gives any IMultiOrientationsAccessor subclass its getOrientations by walking indexes 0 to
 * getNumberOfOrientations() - 1 through getOrientation(int); each getOrientations call and each
 * iterator() call builds a new object, so every iteration starts again at index 0.
 */
package fr.pelnenia.v3d.base.accessors.position;

import fr.pelnenia.math.geom3d.Orientation3D;

import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class AMultiOrientationsAccessor implements IMultiOrientationsAccessor
{

	@Override
	public Iterable<Orientation3D> getOrientations() 
	{
		return new MultiOrientationsIterable( this );
	}

		
	
	private static class MultiOrientationsIterable implements Iterable<Orientation3D>
	{
		private final IMultiOrientationsAccessor accessor;
		
		public MultiOrientationsIterable(final IMultiOrientationsAccessor accessor)
		{
			this.accessor = accessor;
		}

		
		@Override
		public Iterator<Orientation3D> iterator() 
		{
			return new MultiOrientationsIterator( this.accessor );
		}
		
		
		

		private static class MultiOrientationsIterator implements Iterator<Orientation3D>
		{
			private final IMultiOrientationsAccessor accessor;
			private int nextIndex;
			
			public MultiOrientationsIterator(final IMultiOrientationsAccessor accessor)
			{
				this.accessor = accessor;
				this.nextIndex = 0;
			}

			
			@Override
			public boolean hasNext() 
			{
				// The count is re-read on each check, so the end of the walk follows the
				// accessor's current size.
				return this.nextIndex < this.accessor.getNumberOfOrientations();
			}

			@Override
			public Orientation3D next() 
			{
				if ( !hasNext() )
				{
					throw new NoSuchElementException();
				}
				
				return this.accessor.getOrientation( this.nextIndex++ );
			}

			@Override
			public void remove() 
			{
				// The walk is read-only; removal is refused rather than passed on to the accessor.
				throw new UnsupportedOperationException();
			}	
		}
	}
}
