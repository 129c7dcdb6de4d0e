/*
 * Draws an A-scan, amplitude against time, into a buffered image. Each build clears the image,
 * fills the persistence envelope if the accessor offers one, then strokes the current signal on
 * top. Persistence start, stop and reset are forwarded to the accessor factory, and the cache
 * returned while persistence runs is kept for getPersistenceCache. Paths are built in user units
 * and mapped to device pixels through the coordinate context. With the long A-scan option on and
 * more samples than pixels, only the largest-magnitude sample of each pixel column is plotted.
 */
package fr.pelnenia.impact.imagerie.algo.ascan;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.base.IAScanAccessor;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.base.IAScanAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.base.IAScanPersistenceAccessor;
import fr.pelnenia.impact.imagerie.algo.common.AAlgoImage;
import fr.pelnenia.impact.imagerie.algo.common.IAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.common.ImageFactory;
import fr.pelnenia.impact.imagerie.algo.common.ImageResult;
import fr.pelnenia.impact.moteur.algo.IAlgoPersistence;
import fr.m2m.capture.collection.list.FloatList;
import fr.m2m.capture.collection.list.tools.FloatListTools;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;

public class AlgoAScan extends AAlgoImage<IAScanAccessor, ImageResult> implements IAlgoPersistence<float[]> {

    /**
     * Stays null until a build sees a persistence accessor whose persistence is running;
     * afterwards it keeps the last cache until the next such build.
     */
    private float[] persistenceCache;
    private static final Color lineColor = UiColorFactory.General.View.SIGNAL;
    private static final Color persistenceColor = UiColorFactory.General.View.REMANENCE;

    /**
     * Ne pas utiliser directement et en dehors de la méthode buildAlgo.
     */
    private final AffineTransform transformCache = new AffineTransform();
       
    
    public AlgoAScan(int nbBuffers, IAccessorFactory<IAScanAccessor> accessorFactory, boolean autoBuildAlgoResult) {
        super(nbBuffers, accessorFactory, autoBuildAlgoResult);
    }

    @Override
    protected void preBuildAlgo(IAScanAccessor accessor) {
    }    
    
    @Override
    protected BufferedImage initImageResultIntern(int w, int h, IAScanAccessor accessor) {
        return ImageFactory.createCompatibleImage(w, h, 1);
    }
    
    @Override
    protected ImageResult createInstanceImageResult(BufferedImage image, Rectangle clip) {
        return new ImageResult(image, clip);
    }    
    
    private void resetImage(CoordContext ctx, ImageResult output) {
    	Graphics2D gr = (Graphics2D) output.getImage().getGraphics();
    	// Clears only the area given by the context's draw size, filled with the graphics'
    	// background colour.
    	gr.clearRect(0, 0, ctx.getDevDrawWidth(), ctx.getDevDrawHeight());
    }
    
    @Override
	public IAScanAccessorFactory getAccessorFactory() {
		// Throws ClassCastException if the factory given to the constructor is not an
		// IAScanAccessorFactory, and all three persistence methods rely on this cast.
		return (IAScanAccessorFactory) super.getAccessorFactory();
	}
    
    @Override
    public void persistenceStart() {
    	getAccessorFactory().startPersistence();
    }
    
    @Override
    public void persistenceStop() {
    	getAccessorFactory().stopPersistence();
    }    
    
    @Override
    public void persistenceReset() {
    	getAccessorFactory().resetPersistence();    	
    }
    
    @Override
    public float[] getPersistenceCache() {
    	return this.persistenceCache;
    }
    
    @Override
    public ImageResult buildAlgo(ImageResult result, IAScanAccessor accessor) { 
    	resetImage(getCoordContext(), result);    	
    	Graphics2D gr = (Graphics2D) result.getImage().getGraphics().create(); // Crée une copie ; permet de réinitialiser les modifs basiques comme la couleur / stroke est modifié...
    	// One path object is reused for all draws of this build; draw resets it before each use.
    	GeneralPath generalPath = new GeneralPath(GeneralPath.WIND_NON_ZERO, 1024);
        if (accessor instanceof IAScanPersistenceAccessor) {
            IAScanPersistenceAccessor accessorPersistence = (IAScanPersistenceAccessor)accessor;
            if (accessorPersistence.persistenceRunning()) {
                // The cache is refreshed only while persistence runs; otherwise the previously
                // stored array is kept.
                this.persistenceCache = accessorPersistence.updateCache();
            }
            // The envelope is drawn as a band symmetric about zero: a cached sample of -3 yields
            // +3 here and -3 in the mirrored list.
            FloatList positiveCachedSamples = FloatListTools.transform(accessorPersistence.getCachedSamples(), Math::abs);
            FloatList negativeCachedSamples = FloatListTools.transform(positiveCachedSamples, s -> -s);
            // The negative list is derived from the positive one, so both sizes match; the check
            // just skips the fill when the cache is empty.
            if ((positiveCachedSamples.size()!= 0) && (negativeCachedSamples.size() != 0)) {
                draw(gr, generalPath, getCoordContext(), accessorPersistence.getStartTime(), accessorPersistence.getCachedTimePeriod(), positiveCachedSamples, persistenceColor, true);
                draw(gr, generalPath, getCoordContext(), accessorPersistence.getStartTime(), accessorPersistence.getCachedTimePeriod(), negativeCachedSamples, persistenceColor, true);
            }
        }
        // The live signal is drawn last so it is stroked on top of the persistence band.
        draw(gr, generalPath, getCoordContext(), accessor.getStartTime(), accessor.getTimePeriod(), accessor.getSamples(), lineColor, false);
        gr.dispose();
        return result;
    }    
    
    
    protected void draw(Graphics2D gr, GeneralPath generalPath, CoordContext ctx, double t0, double dt, FloatList samples, Color lineColor, boolean filledPath) {        
        // Clears points left over from the previous draw of this build.
        generalPath.reset();
        buildGeneralPath(generalPath, ctx, t0, dt, samples);
        gr.setPaint(lineColor);
        if (filledPath) {
            // The path already ends on the zero line, so closing it joins back to its start at
            // (t0, 0) and the fill covers the area between curve and baseline.
            generalPath.closePath();
            gr.fill(generalPath);
        } else {
            gr.draw(generalPath);
        }
    }        
    
    private void buildGeneralPath(GeneralPath generalPath, CoordContext ctx, double t0, double dt, FloatList samples) {
    	// With no samples the path stays empty.
    	if(! samples.isEmpty()) {
    		int sampleCount = samples.size();
    		generalPath.moveTo(t0, 0);
    		
    		// Optimisation ascan infini
    		int nbPixel = ctx.getDevDrawWidth();    
    		// Example: dt 0.01, 1000 samples, 200 pixels gives a width of 10 and r 0.05, so each
    		// column consumes 5 samples and 200 points are plotted instead of 1000.
    		if (GekkoUtil.getApplication().getAppProperties().getLongAscanOptimization() && sampleCount > nbPixel) {
    			double physWidth = dt * sampleCount;
    			double r = physWidth / nbPixel;
    			double t = 0;
    			int sampleIndex = 0;
    			for(int i=0; i<nbPixel; i++) {
    				int maxSampleIndex = sampleIndex;
    				// Float.MIN_VALUE is the smallest positive float, so any sample of larger
    				// magnitude replaces it; a column of zeros leaves the point at that tiny
    				// value.
    				float maxAmp = Float.MIN_VALUE;
    				// t is the time of the next unread sample relative to t0; samples are consumed
    				// while they fall before the column's right edge.
    				while(t < (i+1)*r && sampleIndex < sampleCount) {
    					float amp = samples.get(sampleIndex);
    					if(Math.abs(amp) > Math.abs(maxAmp)) {
    						maxSampleIndex = sampleIndex;
    						maxAmp = amp;
    					}
    					sampleIndex++;
    					t = sampleIndex*dt;
    				}
    				// The x coordinate uses the chosen sample's own time, so a peak keeps its true
    				// position inside the column.
    				generalPath.lineTo((float)(t0+maxSampleIndex*dt), maxAmp);
    			}
    		} else {
    			for(int i=0; i<sampleCount; i++) {		
    				generalPath.lineTo((float)(t0+i*dt), samples.get(i));
    			}
    		}
    		
    		// The last point drops back to zero at the final sample's time, so the shape ends on
    		// the baseline.
    		generalPath.lineTo((float)(t0+(sampleCount-1)*dt), 0);    		
    		// All points so far are in user units (time, amplitude); they are converted to device
    		// pixels in one step once the path is complete.
    		generalPath.transform(ctx.getUser2DrawTransform(transformCache));
    	}
    }
    
    @Override
    protected void releaseResourcesInternal() {
    	// Rien à faire
    }
}
