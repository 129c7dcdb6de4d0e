/*
 * Loads and caches AWT images, keyed by URL for internal resources and by path string for files,
 * and derives scaled, inverted and grayscale-inverted variants. A lookup first checks the caches.
 * On a miss it asks the default Toolkit for the image and polls until the size is known, falling
 * back to a placeholder image on error. Each non-buffered image gets one observer whose callbacks
 * pass size, property, completion and scaling events to weakly held listeners registered per
 * image, and release a latch that synchronous loads wait on. setProperties must run before any
 * call that builds an internal URL or checks the external repository path, since both read the
 * shared static properties.
 */
package fr.pelnenia.impact.core.imaging;

import fr.pelnenia.impact.core.KeyboardShortcuts;
import fr.pelnenia.impact.core.LogSettings;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.color.ColorSpace;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ByteLookupTable;
import java.awt.image.ColorConvertOp;
import java.awt.image.ImageObserver;
import java.awt.image.LookupOp;
import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * The weak maps keyed by image drop observers, scaled copies and listener lists once the image is
 * unreachable elsewhere, while the URL and path caches and mapToPath hold their images strongly.
 */
class ImageProviderToolkit implements IImageProvider {

	/**
	 * Fallback image for a null URL or a failed size load, built lazily by getVisuelNull.
	 */
	private static Image visualNull;
	private static Image visualFolder;

	// ** Attributes related to Images **
	// by URL
	private final Map<URL, Image> mapUrlImages          	= new HashMap<URL, Image>(250);
	// by path
	private final Map<String, Image> mapPathImages          = new HashMap<String, Image>(100);		
	/**
	 * Reverse lookup from a cached image to its file, filled only alongside the URL and path
	 * caches; getScaledImage uses it to decide whether a scaled copy may be cached.
	 */
	private final Map<Image, Path> mapToPath				= new HashMap<>(350);
	
	/**
	 * One observer per non-buffered image, shared by size polling, readiness checks and loads, so
	 * their callbacks reach the same one-shot flags and latch.
	 */
	private final Map<Image, BasicLoader> mapImageObservers	= new WeakHashMap<>();
	/**
	 * Scaled copies per original image, searched by exact width and height.
	 */
	private final Map<Image, List<ScaledImageProperties>> mapScaledImages = new WeakHashMap<>();

	// ** Attributes related to Image Listeners **
	private final Map<Image, List<WeakReference<ImageAdviserListener>>>  mapListeners = new WeakHashMap<Image, List<WeakReference<ImageAdviserListener>>>();

	/**
	 * Shared by every instance and by the static prepareImage helper; all getImage, checkImage and
	 * prepareImage calls go through it.
	 */
	private final static Toolkit TOOLKIT = Toolkit.getDefaultToolkit();

	/**
	 * Counts URL requests that missed the URL cache; only read by the memory reports.
	 */
	private static int CPT = 0;
	/**
	 * Counts size loads that ended without error or abort.
	 */
	private static int CPT_LS = 0;

	/**
	 * Reassigned by every constructor call and shared statically by all instances.
	 */
	private static BufferedImageOp invertOp;
	private static BufferedImageOp grayscaleOp;
	/**
	 * Lazily built 256-entry table used by the invert filter.
	 */
	private static byte[] inverter = null;
	/**
	 * Static, so the last setProperties call applies to every instance.
	 */
	private static IImageProviderProperties imageProviderProperties;

	/**
	 * Lists the five map sizes and both counters, one per line using the platform line separator;
	 * the constructor binds it to a keyboard shortcut.
	 */
	@Override
	public String getLogDisplayImageProviderManagerMemory() {
		StringBuilder sb = new StringBuilder();
		sb.append(System.getProperty("line.separator"));
		sb.append("----------------- Image Provider Manager Memory Info -----------------");
		sb.append(System.getProperty("line.separator"));

		sb.append("# mapUrlImages size = " + this.mapUrlImages.size());
		sb.append(System.getProperty("line.separator"));

		sb.append("# mapPathImages size = " + this.mapPathImages.size());
		sb.append(System.getProperty("line.separator"));

		sb.append("# mapImageObservers size = " + this.mapImageObservers.size());
		sb.append(System.getProperty("line.separator"));

		sb.append("# mapScaledImages size = " + this.mapScaledImages.size());
		sb.append(System.getProperty("line.separator"));
		
		sb.append("# mapListeners size = " + this.mapListeners.size());
		sb.append(System.getProperty("line.separator"));

		sb.append("# CPT = " + CPT);
		sb.append(System.getProperty("line.separator"));
		
		sb.append("# CPT_LS = " + CPT_LS);
		sb.append(System.getProperty("line.separator"));
		
		sb.append("----------------------------------------------------------------------");

		return sb.toString();
	}

	/**
	 * Same summary plus every entry of each map; a listener whose weak reference was cleared
	 * prints as null through String.valueOf.
	 */
	@Override
	public String getLogDisplayImageProviderManagerMemoryDetails() {
		StringBuilder sb = new StringBuilder();
		sb.append(System.getProperty("line.separator"));
		sb.append("----------------- Image Provider Manager Memory Info -----------------");
		sb.append(System.getProperty("line.separator"));

		sb.append("# mapUrlImages size = " + this.mapUrlImages.size());
		sb.append(System.getProperty("line.separator"));
		for(Map.Entry<URL, Image> item : this.mapUrlImages.entrySet() ) {
			sb.append(" URL=<" + item.getKey().getPath() +  ">  Image=" + item.getValue().toString());
			sb.append(System.getProperty("line.separator"));
		}
		
		sb.append("# mapPathImages size = " + this.mapPathImages.size());
		sb.append(System.getProperty("line.separator"));
		for(Map.Entry<String, Image> item : this.mapPathImages.entrySet() ) {
			sb.append(" Path=<" + item.getKey() +  ">  Image=" + item.getValue().toString());
			sb.append(System.getProperty("line.separator"));
		}

		sb.append("# mapImageObservers size = " + this.mapImageObservers.size());
		sb.append(System.getProperty("line.separator"));
		for(Map.Entry<Image, BasicLoader> item : this.mapImageObservers.entrySet() ) {
			sb.append(" Image=<" + item.getKey().toString() +  ">  BasicLoader=" + item.getValue().toString());
			sb.append(System.getProperty("line.separator"));
		}

		sb.append("# mapScaledImages size = " + this.mapScaledImages.size());
		sb.append(System.getProperty("line.separator"));
		for(Map.Entry<Image,  List<ScaledImageProperties>> item : this.mapScaledImages.entrySet() ) {
			sb.append(" Image=<" + item.getKey().toString() +  "> :");
			sb.append(System.getProperty("line.separator"));
			for( ScaledImageProperties scale : item.getValue()) {
				sb.append("    H=" + scale.height + " W=" + scale.width + " img=" + scale.scaledImage.toString());
				sb.append(System.getProperty("line.separator"));
			}
		}
		
		sb.append("# mapListeners size = " + this.mapListeners.size());
		sb.append(System.getProperty("line.separator"));
		for(Map.Entry<Image, List<WeakReference<ImageAdviserListener>>> item : this.mapListeners.entrySet() ) {
			sb.append(" Image=<" + item.getKey().toString() +  "> :");
			sb.append(System.getProperty("line.separator"));
			for(WeakReference<ImageAdviserListener> wr : item.getValue()) {
				sb.append("    imageAdviserLster="  + String.valueOf(wr.get()));
				sb.append(System.getProperty("line.separator"));
			}
		}

		sb.append("# CPT = " + CPT);
		sb.append(System.getProperty("line.separator"));
		
		sb.append("# CPT_LS = " + CPT_LS);
		sb.append(System.getProperty("line.separator"));
		
		sb.append("----------------------------------------------------------------------");

		return sb.toString();
	}

	/**
	 * Rebuilds the shared invert and grayscale operations and registers two shortcuts on the Y
	 * key, one printing the short report and one the detailed report; the two registrations differ
	 * only in their last boolean flag.
	 */
	public ImageProviderToolkit() {
		
		invertOp = createInvertFilter();
		grayscaleOp = new ColorConvertOp(ColorSpace.getInstance(ColorSpace.CS_GRAY), null);

		KeyboardShortcuts.addKeyboardShorcut("Display Image Provider Manager Memory", true, true, false, KeyEvent.VK_Y, new Runnable() {
			@Override
			public void run() {
				LogSettings.printLn(getLogDisplayImageProviderManagerMemory());
			}
		});

		KeyboardShortcuts.addKeyboardShorcut("Display Image Provider Manager Memory Details", true, true, true, KeyEvent.VK_Y, new Runnable() {
			@Override
			public void run() {
				LogSettings.printLn(getLogDisplayImageProviderManagerMemoryDetails());
			}
		});
	}
	
	/**
	 * If images/visuelNull.png cannot be read, loadImageSize hands back the 10x10 placeholder,
	 * which then stays the fallback and is also cached under that URL.
	 */
	@Override
	public Image getVisuelNull() {
		if(visualNull == null){
			// temporary placeholder so that a failed load below does not call back into this method
			visualNull = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
			visualNull =  getImageFor(createURL("images/visuelNull.png"));
		}
		return visualNull;
	}
	
	/**
	 * Loaded once and reused; a failed load stores the fallback image here instead.
	 */
	@Override
	public Image getVisualFolder() {
		if(visualFolder == null){
			visualFolder =  getImageFor(createURL("images/Folder.png"));
		}
		return visualFolder;
	}

	/**
	 * Maps each sample value v to 255 - v, e.g. 0 to 255 and 200 to 55; the byte cast keeps the
	 * low eight bits of each result.
	 */
	public byte[] getByteArrayInverter() {
		if (ImageProviderToolkit.inverter == null) {
			ImageProviderToolkit.inverter = new byte[256];
			for (int i = 0; i < 256; i++) {
				ImageProviderToolkit.inverter[i] = (byte) (255 - i);
			}
		}
		return ImageProviderToolkit.inverter;
	}

	/**
	 * Resolves a path under the internal resources directory. Canonicalising collapses segments
	 * such as .. so that different spellings of one file produce the same URL cache key. An
	 * IOException becomes an unchecked RuntimeException.
	 */
	private URL createURL(String relativePath) {

		try {
			return new File(imageProviderProperties.getInternalResourcesDirPath()+"/"+relativePath).getCanonicalFile().toURI().toURL();
		} catch (IOException e) {
			throw new RuntimeException(e);
		} 
	}

	/**
	 * Offset 0 lets a sample value index the table directly, so value v is replaced by
	 * inverter[v].
	 */
	private BufferedImageOp createInvertFilter() {
		ByteLookupTable table = new ByteLookupTable(0, this.getByteArrayInverter());
		LookupOp inversion = new LookupOp(table, null);

		return inversion;
	}
	
	@Override
	public Image getInternalImage (final String relativePath) {
		return getImageFor(createURL(relativePath));
	}
	
	@Override
	public Image getInternalImage (final String relativePath, final ImageAdviserListener listener) {
		return getImageFor(createURL(relativePath),listener);
	}

	private Image getImageFor(URL url) {
		return getImageFor(url, null);
	}
	
	/**
	 * Returns the cached image for the URL, or loads it and caches it together with its path.
	 */
	private Image getImageFor(URL url, final ImageAdviserListener listener) {
		Image img = this.mapUrlImages.get(url);
		// A null URL overrides the cache lookup with the fallback image, so img is non-null and
		// only the listener branch below can run.
		if(url == null){
			img = getVisuelNull();
		}
		if (img == null) {
			CPT++;
			img = this.TOOLKIT.getImage(url);
			// The listener is registered before the size load so it receives the size and
			// properties callbacks fired during polling.
			if(listener != null){
				this.addImageListener(img, new WeakReference<ImageAdviserListener>(listener));
			}
			// May return the fallback image instead of the Toolkit image; the fallback is then
			// cached under this URL.
			img = this.loadImageSize(img);
			// With a listener the full decode runs synchronously, so this call blocks until
			// ALLBITS arrives.
			if(listener != null){
				this.loadImage(img);
			}
			this.mapUrlImages.put(url, img);
			// A URL that cannot become a URI leaves the image out of mapToPath, which only stops
			// its scaled copies from being cached.
			try {
				this.mapToPath.put(img, Paths.get(url.toURI()));
			} catch (URISyntaxException e) {
			}
		}else if (listener != null){
			// A cached image that is already complete gets no listener, since no further callbacks
			// would reach it.
			if(!this.isImageReady(img)){
				this.addImageListener(img, new WeakReference<ImageAdviserListener>(listener));
			}
		}
		return img;
	}
	
	@Override
	public Image getImageFor(final String path) {
		return getImageFor(path, null);
	}
	

	/**
	 * Toolkit.createImage returns an image not shared with other callers, and nothing here stores
	 * it, so each call gives a fresh image.
	 */
	@Override
	public Image createImageFor(final String path) {
		return this.TOOLKIT.createImage(path);
	}
	
	/**
	 * Path-keyed counterpart of the URL lookup, without the counter. Paths containing the external
	 * repository path are loaded on every call and never cached. A cached fallback image counts as
	 * a miss, so a failed file is retried.
	 */
	@Override
	public Image getImageFor(final String path, final ImageAdviserListener listener) {
		boolean notToSave = path.contains(imageProviderProperties.getExternalRepositoryPath());
		Image img = this.mapPathImages.get(path);
		if (img == null || img == getVisuelNull()) {
			img = this.TOOLKIT.getImage(path);
			if(listener != null){
				this.addImageListener(img, new WeakReference<ImageAdviserListener>(listener));
			}
			img = this.loadImageSize(img);
			if(listener != null){
				this.loadImage(img);
			}
			if(!notToSave){
				this.mapPathImages.put(path, img);
				this.mapToPath.put(img, Paths.get(path));
			}
		}
		return img;
	}

	/**
	 * Blocks the caller, checking every 15 ms, until the Toolkit reports width or height, or an
	 * error or abort. While sizeLoadMode is true the observer asks AWT to stop after the size
	 * arrives; the full decode is requested later through prepareImage with the same observer. On
	 * error it returns the fallback image, and an interrupted sleep becomes a RuntimeException.
	 */
	private Image loadImageSize(Image img) {
		boolean currentImageLoaded = false;
		boolean error = false;
		BasicLoader obs = this.getImageObserverFor(img);
		obs.sizeLoadMode = true;
		prepareImage(img, -1, -1, obs);
		try {
			while (!currentImageLoaded && !error) { 
				Thread.sleep(15);
				int flags = TOOLKIT.checkImage(img, -1, -1, obs);
				currentImageLoaded = (flags & (ImageObserver.WIDTH | ImageObserver.HEIGHT)) != 0;
				error = (flags & ImageObserver.ERROR)  != 0 || (flags & ImageObserver.ABORT) != 0;
			}
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		if(error){
			return getVisuelNull();
		}
		CPT_LS++;
		obs.sizeLoadMode = false;
		return img;
	}

	/**
	 * BufferedImages get no observer because their pixels are already in memory; the null is
	 * passed on to Toolkit and Image calls.
	 */
	@Override
	public BasicLoader getImageObserverFor(Image img) {
		if (img instanceof BufferedImage) {
			return null;
		}
		BasicLoader obs = this.mapImageObservers.get(img);
		if (obs == null) {
			obs = new OriginalImageLoader();
			this.mapImageObservers.put(img, obs);
		}
		return obs;
	}
	
	/**
	 * Image.getHeight returns -1 while the height is unknown; the observer then receives the later
	 * size callback.
	 */
	@Override
	public int getImageHeight(Image img) {
		return img.getHeight(this.getImageObserverFor(img));
	}
	
	@Override
	public int getImageWidth(Image img) {
		return img.getWidth(this.getImageObserverFor(img));
	}
	
	@Override
	public Image getScaledImage (Image img, int width, int height, int hints) {
		return this.getScaledImage(img, width, height, hints, null, false);
	}

	@Override
	public Image getScaledImage (Image img, int width, int height, int hints, final ImageAdviserListener listener) {
		return this.getScaledImage(img, width, height, hints, listener, false);
	}
	static boolean prepareImage(Image image, int w, int h, ImageObserver obs) {
		return TOOLKIT.prepareImage(image, w, h, obs);
	}

	/**
	 * Sizes below 1 are raised to 1, e.g. 0 x -5 becomes 1 x 1. The cache key is width and height
	 * only, so a later request with other hints returns the copy scaled with the first hints.
	 * Copies of images with no recorded path, or with a path in the external repository, are
	 * rebuilt on every call.
	 */
	private Image getScaledImage(Image img, int width, int height, int hints, final ImageAdviserListener listener, boolean synchrone) {
		width = (width < 1) ? 1 : width;
		height = (height < 1) ? 1 : height;
		Image scaledImage = isScaledImagePresent(img, width, height);
		if(scaledImage == null){
			// A fresh observer per scaled copy carries the original image through to
			// imageScaledLoaded.
			ScaleImageLoader obs = new ScaleImageLoader(img);
			scaledImage = img.getScaledInstance(width, height, hints);
			Path p = this.mapToPath.get(img);
			boolean notToSave = p == null || p.toString().contains(imageProviderProperties.getExternalRepositoryPath());
			if(!notToSave){
				this.addScaleImage(img, new ScaledImageProperties(width, height, scaledImage));
			}
			// ATTENTION getScaledInstance peut renvoyer un objet BufferedImage :
			// l'observateur n'est mémorisé que pour les autres types d'image
			if(!(scaledImage instanceof BufferedImage)){
				this.mapImageObservers.put(scaledImage, obs);
			}
			if(listener != null && !synchrone){
				this.addImageListener(scaledImage, new WeakReference<ImageAdviserListener>(listener));
			}
			// Starts the scaling; in synchronous mode, if the copy is not yet complete, the call
			// waits on the observer's latch.
			boolean prepared = prepareImage(scaledImage, width, height, obs);
			if (synchrone && !prepared) {
				obs.waitForCompletion();
			}
		}else{
			if(listener != null && !synchrone){
				if(!this.isImageReady(scaledImage)){
					this.addImageListener(scaledImage, new WeakReference<ImageAdviserListener>(listener));
				}
			}
		}
		return scaledImage;
	}
	
	/**
	 * Creates the per-image list on first use. ScaledImageProperties does not override equals, so
	 * the contains check matches only the same instance.
	 */
	private void addScaleImage(Image img, ScaledImageProperties prop) {
		List<ScaledImageProperties> propList = this.mapScaledImages.get(img);
		if(propList == null){
			//Pour éviter les ConcurrentModificationException, le List est modifiable en concurrence
			propList = new CopyOnWriteArrayList<>();
			this.mapScaledImages.put(img,propList);
		}
		if(!propList.contains(prop)){
			propList.add(prop);
		}
	}

	/**
	 * Returns the first entry whose size matches exactly, or null when the image has no list or no
	 * match.
	 */
	private Image isScaledImagePresent(Image img, int width, int height) {
		List<ScaledImageProperties> propList = this.mapScaledImages.get(img);
		if(propList != null){
			for(ScaledImageProperties prop : propList){
				if(prop.width == width && prop.height == height){
					return prop.scaledImage;
				}
			}
		}
		return null;
	}
	
	@Override
	public boolean isImageReady(Image img) {
		return isImageReady(img,-1,-1);
	}
	
	/**
	 * True only once ALLBITS is set; width and height of -1 ask about the unscaled image.
	 */
	@Override
	public boolean isImageReady(Image img, int width, int height) {
		return (TOOLKIT.checkImage(img, width, height, this.getImageObserverFor(img)) & (ImageObserver.ALLBITS)) != 0;
	}

	private boolean isImageSizeAvailable(Image img) {
		return (TOOLKIT.checkImage(img, -1, -1, this.getImageObserverFor(img)) & (ImageObserver.WIDTH | ImageObserver.HEIGHT)) != 0;
	}
	
	private boolean loadImage (Image img) {
		return loadImage(img, null, true);
	}
	
	@Override
	public boolean loadImage (Image img, boolean synchrone) {
		return loadImage(img, null, synchrone);
	}
	
	@Override
	public boolean loadImage (Image img, final ImageAdviserListener listener) {
		return loadImage(img, listener, true);
	}
	
	/**
	 * Returns true at once for a complete image. Otherwise a listener is registered only in
	 * asynchronous mode, since a synchronous caller waits here instead. The result is true in
	 * synchronous mode after the wait, and in asynchronous mode only when prepareImage reports the
	 * image already complete.
	 */
	@Override
	public boolean loadImage (Image img, final ImageAdviserListener listener, boolean synchrone) {
		if(!this.isImageReady(img)){
			if(listener != null && !synchrone){
				this.addImageListener(img, new WeakReference<ImageAdviserListener>(listener));
			}
			BasicLoader basicLoader = this.getImageObserverFor(img);
			boolean prepared = prepareImage(img, -1, -1, basicLoader);
			if (synchrone && !prepared) {
				basicLoader.waitForCompletion();
			}
			return synchrone || prepared;
		}
		return true;
	}
	
	/**
	 * Runs under the lock on mapListeners, so it cannot interleave with the notifiers' reads and
	 * removals. Complete or buffered images are skipped because no later callback would deliver to
	 * them.
	 */
	@Override
	public void addImageListener(Image img, WeakReference<ImageAdviserListener> listener) {
		synchronized (this.mapListeners) {
		if((!this.isImageReady(img)) && !(img instanceof BufferedImage)){
			List<WeakReference<ImageAdviserListener>> listenerList = this.mapListeners.get(img);
			if(listenerList == null){
				//Pour éviter les ConcurrentModificationException, le List est modifiable en concurrence
				listenerList = new CopyOnWriteArrayList<WeakReference<ImageAdviserListener>>();
				listenerList.add(listener);
				this.mapListeners.put(img,listenerList);
			}else if(!listenerList.contains(listener)){
				listenerList.add(listener);
			}
		}
		}
	}
	
	/**
	 * Takes and removes the list under the lock, then calls listeners outside it, so listener code
	 * never runs while mapListeners is held. Listeners whose weak reference was cleared are
	 * skipped. The entry is removed because ALLBITS is the last event for the image.
	 */
	private void imageFullyLoaded(Image image, int width, int height) {
		List<WeakReference<ImageAdviserListener>> listenerList;
		synchronized (this.mapListeners) {
			listenerList = this.mapListeners.get(image);
			this.mapListeners.remove(image);
		}
		if(listenerList != null && !listenerList.isEmpty()){
			for(WeakReference<ImageAdviserListener> listener : listenerList){
				ImageAdviserListener iAL = listener.get();
				if(iAL != null){
					iAL.imageFullyLoaded(image, width, height);
				}
			}
		}
	}
	
	/**
	 * Leaves the list in place, since the full-load event still follows.
	 */
	private void imagePropertiesAvailable(Image image, int width, int height) {
		List<WeakReference<ImageAdviserListener>> listenerList;
		synchronized (this.mapListeners) {
			listenerList = this.mapListeners.get(image);
		}
		if(listenerList != null && !listenerList.isEmpty()){
			for(WeakReference<ImageAdviserListener> listener : listenerList){
				ImageAdviserListener iAL = listener.get();
				if(iAL != null){
					iAL.imagePropertiesLoaded(image, width, height);
				}
			}
		}
	}
	
	/**
	 * Works like imageFullyLoaded but for a scaled copy, passing its original image along.
	 */
	private void imageScaledLoaded(Image scaledImage, Image originalImage, int width, int height) {
		List<WeakReference<ImageAdviserListener>> listenerList;
		synchronized (this.mapListeners) {
			listenerList = this.mapListeners.get(scaledImage);
			this.mapListeners.remove(scaledImage);
		}
		if(listenerList != null && !listenerList.isEmpty()){
			for(WeakReference<ImageAdviserListener> listener : listenerList){
				ImageAdviserListener iAL = listener.get();
				if(iAL != null){
					iAL.imageScaledLoaded(scaledImage, originalImage, width, height);
				}
			}
		}
	}
	
	/**
	 * Size event; the list stays registered for the events that follow.
	 */
	private void imageSized(Image image, int width, int height) {
		List<WeakReference<ImageAdviserListener>> listenerList;
		synchronized (this.mapListeners) {
			listenerList = this.mapListeners.get(image);
		}
		if(listenerList != null && !listenerList.isEmpty()){
			for(WeakReference<ImageAdviserListener> listener : listenerList){
				ImageAdviserListener iAL = listener.get();
				if(iAL != null){
					iAL.imageSizeLoaded(image, width, height);
				}
			}
		}
	}

	/**
	 * Inverts each colour sample through the lookup table, e.g. an RGB pixel (200, 0, 255) becomes
	 * (55, 255, 0). Returns null for an image with zero width or height.
	 */
	@Override
	public BufferedImage createSelectedStateImage(BufferedImage originalImage) {
		if (originalImage.getWidth() > 0 && originalImage.getHeight() > 0) {
			BufferedImage selectedStateImage = new BufferedImage(originalImage.getWidth(), originalImage.getHeight(), originalImage.getType());
			invertOp.filter(originalImage, selectedStateImage);
			return selectedStateImage;
		}
		return null;
	}
	
	/**
	 * Converts to grayscale in a temporary image of the same type, then inverts that, giving an
	 * inverted grey version of the original; also returns null for an empty image.
	 */
	@Override
	public BufferedImage createPressedStateImage(BufferedImage originalImage) {

		if (originalImage.getWidth() > 0 && originalImage.getHeight() > 0) {
			BufferedImage selectedStateImage = new BufferedImage(originalImage.getWidth(), originalImage.getHeight(), originalImage.getType());
			BufferedImage tmp = new BufferedImage(originalImage.getWidth(), originalImage.getHeight(), originalImage.getType());
			grayscaleOp.filter(originalImage, tmp);
			invertOp.filter(tmp, selectedStateImage);
			
			return selectedStateImage;
		}
		return null;
	}

	/**
	 * Each flag makes its notification fire at most once per image, even if AWT reports the same
	 * bits again. A size callback also passes the properties test, so the first WIDTH or HEIGHT
	 * update fires both imageSized and imagePropertiesAvailable. The latch is released before
	 * listeners hear of the full load.
	 */
	private class OriginalImageLoader  extends BasicLoader{

		private boolean allDataAvailable = false;
		private boolean propertiesAvailable = false;
		private boolean widthHeightAvailable = false;

		public OriginalImageLoader() {

		}

		@Override
		public void imageOperation(Image img, int infoflags, int x, int y, int width, int height)  {
			if((infoflags & (ImageObserver.WIDTH | ImageObserver.HEIGHT)) != 0 && !widthHeightAvailable){
				//Size are available
				imageSized(img, width, height);
				widthHeightAvailable = true;
			}
			if((infoflags & (ImageObserver.WIDTH | ImageObserver.HEIGHT | ImageObserver.PROPERTIES)) != 0 && !propertiesAvailable){
				//Properties are available
				imagePropertiesAvailable(img, width, height);
				propertiesAvailable = true;
			}
			if((infoflags & (ImageObserver.ALLBITS)) != 0 && !allDataAvailable){
				//Image is fully loaded
				this.notifyCompletion();
				imageFullyLoaded(img, width, height);
				allDataAvailable = true;
			}
		}
	}

	/**
	 * Cache entry pairing one requested size with its scaled copy.
	 */
	private class ScaledImageProperties {
		int width;
		int height;
		Image scaledImage;

		public ScaledImageProperties(int width, int height, Image newImage) {
			this.width = width;
			this.height = height;
			this.scaledImage  = newImage;
		}
	}

	/**
	 * Observer for one scaled copy. It reacts only to ALLBITS, releasing the latch and reporting
	 * the copy together with its original.
	 */
	private class ScaleImageLoader  extends BasicLoader{

		private final Image originalImage;
		private boolean scaledImageAvailable = false;
		
		public ScaleImageLoader(Image originalImage) {
			this.originalImage = originalImage;
		}

		@Override
		public void imageOperation(Image img, int infoflags, int x, int y, int width, int height) {
			if((infoflags & (ImageObserver.ALLBITS)) != 0 && !scaledImageAvailable){
				//Image is fully loaded
				this.notifyCompletion();
				ImageProviderToolkit.this.imageScaledLoaded(img, this.originalImage, width, height);
				scaledImageAvailable = true;
			}
		}
	}

	/**
	 * Base observer with a one-shot latch. Once notifyCompletion has run, every later
	 * waitForCompletion returns at once, and an interrupted wait becomes a RuntimeException.
	 */
	private static abstract class BasicLoader implements ImageObserver{

		private final CountDownLatch countDownLatch = new CountDownLatch(1);
		//1ère phase = true : chargement de la taille
		//2ème phase = false : décodage de l'image
		private boolean sizeLoadMode = false;

		protected abstract void imageOperation(Image img, int infoflags, int x, int y, int width, int height);

		@Override
		public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
			this.imageOperation(img, infoflags, x, y, width, height);
			// Returning true asks AWT for more updates. In size mode it stops once WIDTH or
			// HEIGHT is set. In decode mode it stops once ALLBITS arrives.
			return sizeLoadMode ? ((infoflags & (WIDTH | HEIGHT)) == 0) : ((infoflags & (ALLBITS)) == 0);
		}

		public void waitForCompletion() {
			try {
				this.countDownLatch.await();
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}

		protected void notifyCompletion() {
			this.countDownLatch.countDown();
		}
	}	

	/**
	 * Stored in a static field, so it takes effect for every instance. It must be called before
	 * createURL and path lookups, which dereference it.
	 */
	@Override
	public void setProperties(IImageProviderProperties properties) {
		imageProviderProperties = properties;
	}
}
