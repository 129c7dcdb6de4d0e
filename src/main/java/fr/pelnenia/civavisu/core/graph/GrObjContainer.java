/*
 * Holds an ordered list of child graphic objects and acts both as one graphic and as their owner:
 * adding a child sets its owner, coordinate context and view, and removing it undoes these and
 * releases its resources. Drawing walks the list first to last, so later children paint on top,
 * while input and cursor queries walk it last to first so the topmost child answers first. An
 * optional off-screen image caches the painted children; updates and content events mark it stale,
 * and a new context discards it. Active, idle, alpha and context changes are pushed down to
 * children.
 */
package fr.pelnenia.civavisu.core.graph;

import fr.pelnenia.civavisu.core.graph.capture.CompositeCapture;
import fr.pelnenia.civavisu.core.graph.capture.ICapture;
import fr.pelnenia.civavisu.core.ui.ICvView;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.dnd.DragGestureEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class GrObjContainer extends GrObj implements GrObj.Owner {
	/**
	 * Quality hints added to each Graphics2D opened on the cache image; drawing straight onto the
	 * caller's Graphics2D leaves its hints untouched.
	 */
	private static final HashMap<RenderingHints.Key, Object> RENDER_ATTRS = new HashMap<RenderingHints.Key, Object>();
	static {
		RENDER_ATTRS.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		RENDER_ATTRS.put( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
		RENDER_ATTRS.put( RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY );
	}
	/**
	 * Children in paint order: index 0 is drawn first and is the last one offered input events.
	 */
	private final List<GrObj> grs = new ArrayList<GrObj>();

	/**
	 * When true, input dispatch stops at the first child that reports the event handled; when
	 * false every child is offered it and the result is true if any handled it.
	 */
	private boolean evtStopIfHandled = true;
	/**
	 * Child holding the grab; while set it alone receives input events and cursor queries. Cleared
	 * when that child is removed, on removeAllGraphics and on desinstalle.
	 */
	private GrObj grabGrObj = null;
	/**
	 * Context the cache image was painted for; a context that is not equal to it makes draw
	 * discard the image.
	 */
	private CoordContext cacheCoordContext;
	private BufferedImage cache;
	/**
	 * Set by notifyUpdate and by GrObj.Content events; forces the next cached draw to wipe and
	 * repaint the image.
	 */
	private boolean bufferedImageToClear = true;
	/**
	 * Off by default, so children are painted straight onto the target on each draw.
	 */
	private boolean useCache = false;

	public void useCache( boolean used ) {
		useCache = used;
	}
	@Override
	protected void notifyUpdate() {
		bufferedImageToClear = true;
		super.notifyUpdate();
	}
	public void addGraphic( int index, GrObj obj ) {
		addGraphic(index, obj, true);
	} 
	/**
	 * A child with any owner, this container included, is rejected with IllegalStateException, so
	 * it must be removed first. An index outside 0..size appends: with three children, index 5 or
	 * -1 puts the object at position 3. The child then receives this container's current context
	 * and view so it starts in the same state as its siblings. Passing notifyUpdate false lets a
	 * caller add several objects and notify once.
	 */
	public void addGraphic( int index, GrObj obj, boolean notifyUpdate) {
		Owner oldowner = obj.getOwner();
		if ( oldowner != null )
			throw new IllegalStateException();

		if ( index >= 0 && index <= grs.size() ) {
			grs.add( index, obj );
		} else {
			grs.add( obj );
		}
		obj.setOwner( this );
		obj.fireCoordContextChange( getCurrentCoordContext() );
		obj.installe( getDestinationComponent() );
		if(notifyUpdate)
			notifyUpdate();
	}

	public void addGraphic( GrObj obj ) {
		addGraphic( -1, obj );
	}

	public void addGraphic( GrObj obj, boolean notifyUpdate ) {
		addGraphic( -1, obj, notifyUpdate );
	}

	/**
	 * Appends the array in order with a single notification; null or empty input does nothing. An
	 * already owned element throws part way through, leaving the earlier elements added and no
	 * notification sent.
	 */
	public void addGraphics( GrObj [ ] graphics ) {
		if ( graphics == null || graphics.length == 0 )
			return;

		final CoordContext currentCoordContext = getCurrentCoordContext();
		final ICvView destinationComponent = getDestinationComponent();
		final int imax = graphics.length;
		for ( int i = 0; i < imax; i++ ) {
			Owner oldowner = graphics [ i ].getOwner();
			if ( oldowner != null )
				throw new IllegalStateException();

			grs.add( graphics[i] );
			graphics [ i ].setOwner( this );
			graphics [ i ].fireCoordContextChange( currentCoordContext );
			graphics [ i ].installe( destinationComponent );
		}
		notifyUpdate();
	}

	public void removeGraphic( GrObj obj ) {
		removeGraphic( obj, true );
	} 

	/**
	 * Ignores null and objects not owned by this container. The child is detached, uninstalled and
	 * released before it leaves the list, and the grab is dropped if it held it.
	 */
	public void removeGraphic( GrObj obj, boolean notifyUpdate ) {
		if ( obj == null ) {
			return;
		}
		if ( obj.getOwner() != this ) {
			return;
		}

		obj.setOwner( null );
		obj.desinstalle( getDestinationComponent() );
		obj.releaseResources();

		grs.remove( obj );
		if ( grabGrObj == obj ) {
			grabGrObj = null;
		}
		if(notifyUpdate)
			notifyUpdate();
	}
	
	/**
	 * Each child is detached, uninstalled and released while iterating, and the list is cleared
	 * only afterwards so the loop never removes from the list it walks. Notifies even when the
	 * list was already empty.
	 */
	public void removeAllGraphics() {
		GrObj gr;
		for ( Iterator<GrObj> iter = grs.iterator(); iter.hasNext(); ) {
			gr = iter.next();
			assert gr.getOwner() == this; 
			gr.setOwner( null );
			gr.desinstalle( getDestinationComponent() );
			gr.releaseResources();
		}
		grabGrObj = null;
		grs.clear();
		notifyUpdate();
	}

	/**
	 * Read-only view of the live list, so later additions show through; getGraphics gives a
	 * snapshot instead.
	 */
	public List<GrObj> getListGraphic( ) {
		return Collections.unmodifiableList(grs);
	}

	/**
	 * Moves the child to the end of the list, so it is painted last and offered events first.
	 * Throws IllegalStateException unless this container owns it; returns whether it was in the
	 * list.
	 */
	public final boolean toFront(GrObj objToMove) {
		GrObj o = null;
		Owner oldowner = objToMove.getOwner();
		if (oldowner != this)
			throw new IllegalStateException();
		
		boolean b = grs.contains(objToMove);
		
		if ( b ) {
			//On cherche les objets a deplace
			for ( Iterator<GrObj> it = grs.iterator(); it.hasNext(); ) {
				GrObj next = it.next();
				if ( next == objToMove ) {
					// Every occurrence is removed but only one is added back, so a duplicate entry
					// collapses to a single entry at the end.
					it.remove();
					o = next;
				}
			}
			if ( null != o ) {
				//On les rajoute en fin.
				grs.add( o );
				notifyUpdate();
			}
		}
		return b;
	}

	@Override
	public void installe( ICvView view ) {
		super.installe( view );
		for ( Iterator<GrObj> it = grs.iterator(); it.hasNext(); ) {
			GrObj gr = it.next();
			gr.installe( view );
		}
	}

	@Override
	public void desinstalle( ICvView view )
	{
		// After uninstalling no child keeps the grab, so input after a later installe goes through
		// normal dispatch.
		super.desinstalle( view );
		for ( Iterator<GrObj> it = grs.iterator(); it.hasNext(); ) {
			GrObj gr = it.next();
			gr.desinstalle( view );
		}
		grabGrObj = null;
	}

	@Override
	public void setActive( boolean b ) {
		// Children re-check their state only when this container's own active flag actually flips;
		// setting the same value again leaves them alone.
		boolean oldActive = super.isActive();
		super.setActive( b );
		boolean newActive = super.isActive();
		if ( newActive != oldActive ) {
			for ( Iterator<GrObj> it = grs.iterator(); it.hasNext(); ) {
				GrObj o = it.next();
				o.checkOwnerActiveChanged();
			}
		}
	}

	@Override
	public boolean startGrabEvents( GrObj gr ) {
		if ( gr == null || !grs.contains( gr ) )
			throw new IllegalArgumentException();

		if ( grabGrObj == null ) {
			if ( startGrabEvents() ) {
				grabGrObj = gr;
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean stopGrabEvents( GrObj gr ) {
		if ( gr == null || !grs.contains( gr ) )
			throw new IllegalArgumentException();

		if ( grabGrObj == gr ) {
			if ( stopGrabEvents() ) {
				grabGrObj = null;
				return true;
			}
		}
		return false;
	}

	@Override
	public void setAlpha(double alpha) {
		super.setAlpha(alpha);
		for (GrObj gr : grs)
			gr.setAlpha(alpha);
	}
	
	@Override
	public void draw( Graphics2D g, CoordContext ctx ) {
		if (null == ctx)
			return;
		if ( !isVisible() )
			return;
		if (!useCache ){
			for ( final Iterator<GrObj> it = grs.iterator(); it.hasNext(); ) {
				final GrObj o = it.next();
				o.draw( g, ctx );
			}
		} else {
			// A zero or negative device size would make the BufferedImage constructor throw, so
			// nothing is drawn in that case.
			final int width = ctx.getDevDrawWidth(); 
			final int height = ctx.getDevDrawHeight();
			if(width <= 0 || height <= 0)
				return;
			//Si on change de context, il faut tout redessiner;
			if ( null != cacheCoordContext && !cacheCoordContext.equals( ctx ) ) {
				cache = null;
			}
			Graphics2D gima;
			// Repaints the image when it is stale or missing: a new image starts fully
			// transparent, and an existing one is wiped with a CLEAR composite so pixels of
			// removed or moved children disappear.
			if (bufferedImageToClear || null==cache ) {
				gima = null;
				if ( null == cache ) {
					// Sized to the device drawing area of the context it is painted for.
					cache = new BufferedImage( ctx.getDevDrawWidth(), ctx.getDevDrawHeight(), BufferedImage.TYPE_INT_ARGB );
					gima = (Graphics2D) cache.getGraphics();
					gima.addRenderingHints(RENDER_ATTRS);
				} else {
					gima = (Graphics2D) cache.getGraphics();
					gima.addRenderingHints(RENDER_ATTRS);
					final Composite oldComposite = gima.getComposite();
					gima.setComposite( AlphaComposite.getInstance( AlphaComposite.CLEAR, 0.0f ) );
					final Rectangle2D.Double rect = new Rectangle2D.Double( 0.0, 0.0, ctx.getDevDrawWidth(), ctx.getDevDrawHeight() );
					gima.fill( rect );
					gima.setComposite( oldComposite );
				}
				cacheCoordContext = ctx;
				// Copying the image in finally shows whatever was painted even if a child throws;
				// the stale flag then stays set, so the next draw repaints.
				try {
					for ( final Iterator<GrObj> it = grs.iterator(); it.hasNext(); ) {
						final GrObj o = it.next();
						o.draw( gima, ctx );
					}
				} finally {
					g.drawImage( cache, null, null ); 
					gima.dispose();
				}
				bufferedImageToClear = false;
			} else {
				// Cache is current: the stored image is copied without calling any child's draw.
				gima = (Graphics2D) cache.getGraphics();
				g.drawImage(cache, null, null);
				gima.dispose();
			}
		}
	}

	@Override
	public void releaseResources() {
		for ( final Iterator<GrObj> it = grs.iterator(); it.hasNext(); ) {
			final GrObj o = it.next();
			o.releaseResources();
		}
		cache = null;
	}

	@Override
	public void fireCoordContextChange( CoordContext ctx )
	{
		// Updates itself first, then passes the same context to each child.
		super.fireCoordContextChange( ctx );
		for ( final Iterator<GrObj> it = grs.iterator(); it.hasNext(); ) {
			final GrObj o = it.next();
			o.fireCoordContextChange( ctx );
		}
	}

	public boolean isEvtStopIfHandled()
	{
		return evtStopIfHandled;
	}

	public void setEvtStopIfHandled( boolean b )
	{
		evtStopIfHandled = b;
	}

	/**
	 * Delegates to the owner, so the container must be owned; with no owner this call throws
	 * NullPointerException.
	 */
	public FontMetrics getFontMetrics( Font font ) {
		return getOwner().getFontMetrics( font );
	}

	/**
	 * Same delegation to the owner as getFontMetrics.
	 */
	public Graphics getGraphicsContext() {
		return getOwner().getGraphicsContext();
	}

	/**
	 * Snapshot array; later changes to the list do not affect it.
	 */
	public GrObj [ ] getGraphics()
	{
		return grs.toArray( new GrObj [ grs.size() ] );
	}

	/**
	 * Every input handler below follows this pattern: nothing is handled without a context or
	 * while disabled or hidden; a grabbing child gets the event alone; otherwise children are
	 * tried last to first. Example with children A, B, C where C handles it: C answers first, and
	 * with evtStopIfHandled true, B and A are never called.
	 */
	public boolean mouseClicked( MouseEvent e, CoordContext ctx )
	{
		if ( ctx == null )
			return false;
		if ( !( isEnabled() && isVisible() ) )
			return false;

		if ( grabGrObj != null ) {
			return grabGrObj.mouseClicked( e, ctx );
		} else {
			boolean catched = false;
			for ( int i = grs.size() - 1; i >= 0; i-- ) {
				GrObj o = grs.get( i );
				if ( o.mouseClicked( e, ctx ) ) {
					catched = true;
					if ( evtStopIfHandled ) {
						return catched;
					}
				}
			}
			return catched;
		}
	}

	public boolean mouseEntered( MouseEvent e, CoordContext ctx )
	{
		if ( ctx == null )
			return false;
		if ( !( isEnabled() && isVisible() ) )
			return false;

		if ( grabGrObj != null ) {
			return grabGrObj.mouseEntered( e, ctx );
		} else {
			boolean catched = false;
			for ( int i = grs.size() - 1; i >= 0; i-- ) {
				GrObj o = grs.get( i );
				if ( o.mouseEntered( e, ctx ) ) {
					catched = true;
					if ( evtStopIfHandled ) {
						return catched;
					}
				}
			}
			return catched;
		}
	}

	public boolean mouseExited( MouseEvent e, CoordContext ctx )
	{
		if ( ctx == null )
			return false;
		if ( !( isEnabled() && isVisible() ) )
			return false;

		if ( grabGrObj != null ) {
			return grabGrObj.mouseExited( e, ctx );
		} else {
			boolean catched = false;
			for ( int i = grs.size() - 1; i >= 0; i-- ) {
				GrObj o = grs.get( i );
				if ( o.mouseExited( e, ctx ) ) {
					catched = true;
					if ( evtStopIfHandled ) {
						return catched;
					}
				}
			}
			return catched;
		}
	}

	public boolean mousePressed( MouseEvent e, CoordContext ctx )
	{
		if ( ctx == null )
			return false;
		if ( !( isEnabled() && isVisible() ) )
			return false;

		if ( grabGrObj != null ) {
			return grabGrObj.mousePressed( e, ctx );
		} else {
			boolean catched = false;
			for ( int i = grs.size() - 1; i >= 0; i-- ) {
				GrObj o = grs.get( i );
				if ( o.mousePressed( e, ctx ) ) {
					catched = true;
					if ( evtStopIfHandled ) {
						return catched;
					}
				}
			}
			return catched;
		}
	}

	public boolean mouseReleased( MouseEvent e, CoordContext ctx )
	{
		if ( ctx == null )
			return false;
		if ( !( isEnabled() && isVisible() ) )
			return false;

		if ( grabGrObj != null ) {
			return grabGrObj.mouseReleased( e, ctx );
		} else {
			boolean catched = false;
			for ( int i = grs.size() - 1; i >= 0; i-- ) {
				GrObj o = grs.get( i );
				if ( o.mouseReleased( e, ctx ) ) {
					catched = true;
					if ( evtStopIfHandled ) {
						return catched;
					}
				}
			}
			return catched;
		}
	}

	public boolean mouseDragged( MouseEvent e, CoordContext ctx ) {
		if ( ctx == null )
			return false;
		if ( !( isEnabled() && isVisible() ) )
			return false;

		if ( grabGrObj != null ) {
			return grabGrObj.mouseDragged( e, ctx );
		} else {
			boolean catched = false;
			for ( int i = grs.size() - 1; i >= 0; i-- ) {
				GrObj o = grs.get( i );
				if ( o.mouseDragged( e, ctx ) ) {
					catched = true;
					if ( evtStopIfHandled ) {
						return catched;
					}
				}
			}
			return catched;
		}
	}

	public boolean mouseMoved( MouseEvent e, CoordContext ctx ) {
		if ( ctx == null )
			return false;
		if ( !( isEnabled() && isVisible() ) )
			return false;

		if ( grabGrObj != null ) {
			return grabGrObj.mouseMoved( e, ctx );
		} else {
			boolean catched = false;
			for ( int i = grs.size() - 1; i >= 0; i-- ) {
				GrObj o = grs.get( i );
				if ( o.mouseMoved( e, ctx ) ) {
					catched = true;
					if ( evtStopIfHandled ) {
						return catched;
					}
				}
			}
			return catched;
		}
	}

	public boolean mouseWheeled( MouseWheelEvent e, CoordContext ctx ) 
	{
		if ( ctx == null )
			return false;
		if ( !( isEnabled() && isVisible() ) )
			return false;

		if ( grabGrObj != null ) {
			return grabGrObj.mouseWheeled( e, ctx );
		} else {
			boolean catched = false;
			for ( int i = grs.size() - 1; i >= 0; i-- ) {
				GrObj o = grs.get( i );
				if ( o.mouseWheeled( e, ctx ) ) {
					catched = true;
					if ( evtStopIfHandled ) {
						return catched;
					}
				}
			}
			return catched;
		}
	}

	public boolean keyReleased( KeyEvent e, CoordContext ctx )
	{
		if ( ctx == null )
			return false;
		if ( !( isEnabled() && isVisible() ) )
			return false;

		if ( grabGrObj != null ) {
			return grabGrObj.keyReleased( e, ctx );
		} else {
			boolean catched = false;
			for ( int i = grs.size() - 1; i >= 0; i-- ) {
				GrObj o = grs.get( i );
				if ( o.keyReleased( e, ctx ) ) {
					catched = true;
					if ( evtStopIfHandled ) {
						return catched;
					}
				}
			}
			return catched;
		}
	}

	public boolean keyTyped( KeyEvent e, CoordContext ctx )
	{
		if ( ctx == null )
			return false;
		if ( !( isEnabled() && isVisible() ) )
			return false;

		if ( grabGrObj != null ) {
			return grabGrObj.keyTyped( e, ctx );
		} else {
			boolean catched = false;
			for ( int i = grs.size() - 1; i >= 0; i-- ) {
				GrObj o = grs.get( i );
				if ( o.keyTyped( e, ctx ) ) {
					catched = true;
					if ( evtStopIfHandled ) {
						return catched;
					}
				}
			}
			return catched;
		}
	}

	public boolean keyPressed( KeyEvent e, CoordContext ctx )
	{
		if ( ctx == null )
			return false;
		if ( !( isEnabled() && isVisible() ) )
			return false;

		if ( grabGrObj != null ) {
			return grabGrObj.keyPressed( e, ctx );
		} else {
			boolean catched = false;
			for ( int i = grs.size() - 1; i >= 0; i-- ) {
				GrObj o = grs.get( i );
				if ( o.keyPressed( e, ctx ) ) {
					catched = true;
					if ( evtStopIfHandled ) {
						return catched;
					}
				}
			}
			return catched;
		}
	}

	public boolean dragGestureRecognized( DragGestureEvent e, CoordContext ctx ) {
		if ( ctx == null )
			return false;
		if ( !( isEnabled() && isVisible() ) )
			return false;

		if ( grabGrObj != null ) {
			return grabGrObj.dragGestureRecognized( e, ctx );
		} else {
			boolean catched = false;
			for ( int i = grs.size() - 1; i >= 0; i-- ) {
				GrObj o = grs.get( i );
				if ( o.dragGestureRecognized( e, ctx ) ) {
					catched = true;
					if ( evtStopIfHandled ) {
						return catched;
					}
				}
			}
			return catched;
		}
	}

	/**
	 * While a grab is held, the grabbing child's cursor is returned even if null; otherwise the
	 * first non-null cursor from the topmost child down wins, and evtStopIfHandled plays no part.
	 */
	public Cursor getCurrentCursor( CoordContext ctx ) {
		if ( ctx == null )
			return null;
		if ( !( isEnabled() && isVisible() ) )
			return null;

		if ( grabGrObj != null ) {
			return grabGrObj.getCurrentCursor( ctx );
		} else {
			for ( int i = grs.size() - 1; i >= 0; i-- ) {
				GrObj o = grs.get( i );
				Cursor cursor = o.getCurrentCursor( ctx );
				if ( cursor != null ) {
					return cursor;
				}
			}
		}
		return null;
	}

	/**
	 * Progress events only recompute this container's progress and are not forwarded. Content
	 * events mark the cache stale without notifying. Each non-progress event is re-sent to the
	 * owner with this container as source, so listeners above see the container rather than the
	 * child.
	 */
	public void propertyChange( PropertyChangeEvent evt ) {
		if ( evt.getPropertyName().equals( "GrObj.Progress" ) ) {
			recalcProgressStatus();
		} else {
			if ( evt.getPropertyName().equals( "GrObj.Content" ) ) {
				bufferedImageToClear = true;
			}
			PropertyChangeEvent newevt = new PropertyChangeEvent( this, evt.getPropertyName(), evt.getOldValue(), evt.getNewValue() );
			notifyOwner( newevt );
		}
	}

	/**
	 * One capture per child in list order; a null child leaves a null slot, so positions stay
	 * aligned with the list.
	 */
	public ICapture getCapture( CoordContext ctx )
	{
		ICapture capts [ ] = new ICapture [ grs.size() ];
		final int imax = capts.length;
		GrObj gr;
		for ( int i = 0; i < imax; i++ ) {
			gr = grs.get( i );
			if ( gr != null ) {
				capts [ i ] = gr.getCapture( ctx );
			}
		}
		return new CompositeCapture( capts );
	}

	/**
	 * As in setActive, children are re-checked only when the inherited check flips this
	 * container's active state.
	 */
	protected void checkOwnerActiveChanged() {
		boolean oldActive = isActive();
		super.checkOwnerActiveChanged();
		boolean newActive = isActive();
		if ( newActive != oldActive ) {
			for ( Iterator<GrObj> it = grs.iterator(); it.hasNext(); ) {
				GrObj o = it.next();
				o.checkOwnerActiveChanged();
			}
		}
	}

	/**
	 * Status becomes 1 if any child reports 1, otherwise 2. Start and end are the latest start and
	 * latest end among children in status 1. Example: starts 1000 and 2000 with ends 5000 and 6000
	 * give debut 2000 and fin 6000; at now 4000 the fraction is (4000-2000)/(6000-2000) = 0.5.
	 */
	protected void recalcProgressStatus() {
		int status;
		ProgressStatus pgs = (ProgressStatus)getProgressStatus();
		status = 2;
		for ( int i = 0; i < grs.size(); i++ ) {
			IProgressStatus s = ( grs.get( i ) ).getProgressStatus();
			if ( s.getStatus() == 1 ) {
				status = 1;
				break;
			}
		}
		if ( pgs.getStatus() != status ) {
			pgs.setStatus( status );
		}
		
		long fin = 0L;
		long debut = 0L;
		int n = grs.size();
		for ( int i = 0; i < n; i++ ) {
			IProgressStatus s = ( grs.get( i ) ).getProgressStatus();
			if ( s.getStatus() == 1 ) {
				long tmpstart = s.getStartTime();
				if ( tmpstart > debut ) {
					debut = tmpstart;
				}
				long tmpend = s.getEndTime();
				if ( tmpend > fin ) {
					fin = tmpend;
				}
			}
		}
		// A child start later than the stored start forces status 1; otherwise the stored start
		// becomes the base.
		if ( debut > pgs.getStartTime() ) {
			pgs.setStatus( 1 );
		} else {
			debut = pgs.getStartTime();
		}
		// Requiring fin above debut keeps the divisor positive.
		if ( fin > debut ) {
			long now = System.currentTimeMillis();
			// Once now passes the expected end, fin is raised to now, so the fraction is capped at
			// 1.0.
			if ( fin < now ) {
				fin = now;
			}
			pgs.setProgressFraction( (double) ( now - debut ) / (double) ( fin - debut ) );
		}
	}

	@Override
	public final void setIdleMode() {
		super.setIdleMode();
		for(GrObj obj : grs)
			obj.setIdleMode();
	}

	@Override
	public boolean isIdleMode() {
		boolean isIdleMode = true;
		for(GrObj obj : grs)
			isIdleMode &= obj.isIdleMode();
		
		return isIdleMode && super.isIdleMode();
	}
	
}
