package fr.pelnenia.civavisu.us.data;

import fr.pelnenia.civavisu.core.graph.image.ImageData;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class ImageFragmentOptim extends ImageData {

	/**
	 * ensemble des fragmentImage
	 * découpage: <nbFragments, numTraj, firstSample, lastSample>_{pixel}, les autres fragments du pixel sont dans plusieursFragments
	 */
	short[] fragmentImage = null;
	HashMap<Integer, List<FragmentInfo>> plusieursFragments = null;
	
	public static final int FRAGMENT_DE_FIN = -1;

	/**
	 * Instancier une image fragmentImage
	 * 
	 * @param xmin
	 * @param ymin
	 * @param xmax
	 * @param ymax
	 * @param width
	 * @param height
	 */
	public ImageFragmentOptim(final double xmin, final double ymin, final double xmax, final double ymax, final int width,
			final int height) {
		super(xmin, ymin, xmax, ymax, width, height);
		// Each pixel takes four shorts: the fragment count, then the first fragment's trajectory,
		// first sample and last sample.
		this.fragmentImage = new short[height * width*4];
		// The map is keyed by the pixel's index in the short array (already multiplied by 4). It
		// holds only the second and later fragments of a pixel.
		this.plusieursFragments = new HashMap<Integer, List<FragmentInfo>>((int)(0.15*height*width));
		clearFragmentImage();
	}
	
	public void clearFragmentImage() {
		Arrays.fill(this.fragmentImage, (short)0);
		this.plusieursFragments.clear();
	}
	
	
	
	
	public void clearFragment(int iligne, int icol) {
		int iPx = (iligne * super.getWidth() + icol)*4;
		// A map entry exists only when the count is above 1, so this removal never finds a missing
		// key.
		if(fragmentImage[iPx]>1)
			this.plusieursFragments.remove(iPx).clear();
		Arrays.fill(this.fragmentImage, iPx, iPx+4, (short)0);
	}

	/**
	 * Permet d'ajouter un fragment au pixel (iligne, icol).
	 * <p>
	 * Conventions du tableau retourne par computeFragmentImageIntTab:
	 * - 2 shorts (x, y) representant l'endroit ds l'image
	 * - 1 short representant le nombre de fragments au pixel
	 * - (3 shorts (le trajet, le firstSample et le lastSample) * nbFRagments)
	 * - fin image: FRAGMENT_DE_FIN, FRAGMENT_DE_FIN, 0
	 * <p>
	 * 
	 * @param iligne
	 * @param icol
	 * @param numTraj
	 * @param firstSample
	 * @param lastSample
	 */
	public void addFragment(int iligne, int icol, int numTraj, int firstSample, int lastSample) {
		int iPx = (iligne * super.getWidth() + icol)*4;
		// A count of 0 means the pixel is empty, so the first fragment is stored inline. Values
		// are cast to short and wrap above 32767.
		if (this.fragmentImage[iPx] == 0) {			//le cas le plus simple : premier fragment du pixel
			this.fragmentImage[iPx] = 1;
			this.fragmentImage[iPx + 1] = (short) numTraj;
			this.fragmentImage[iPx + 2] = (short) firstSample;
			this.fragmentImage[iPx + 3] = (short) lastSample;
		} else if(this.fragmentImage[iPx] > 0) {		//les cas qui sont plus compliques
			List<FragmentInfo> value;
			// The list is created on the second fragment, so the list always holds count - 1
			// entries.
			if(this.fragmentImage[iPx]==1) {
				value = new ArrayList<FragmentInfo>();	//value represente le tableau de plusieurs fragments au meme pixel
				plusieursFragments.put(iPx, value);
			}
			else
				value = plusieursFragments.get(iPx);
			FragmentInfo fi2 = new FragmentInfo(numTraj, firstSample, lastSample);
			value.add(fi2);
			// The count is a short, so it wraps after 32767 fragments. A negative count makes
			// later adds do nothing.
			fragmentImage[iPx] = (short) (fragmentImage[iPx] + 1);
		}
	}

	@Override
	public short[] getData() {
		return null;
	}

	private int computeFragmentImageSize() {
		int result = 0;
		int width = super.getWidth();
		int height = super.getHeight();
		
		int iPx = 0;
		int fiPx = 0;
		for(int y = 0; y < height; ++y)					//pour chaque pixel
			for(int x = 0; x < width; ++x) {
				iPx = ((y * width) + x)<<2;		//recuperer le nombre de fragments du pixel
				fiPx = fragmentImage[iPx];
				if(fiPx>0) {
					// A non-empty pixel takes six shorts. A pixel with 3 fragments takes 6 + 2*3 =
					// 12. Empty pixels are skipped, unlike ImageFragment.
					result += 6;					//x, y, nbFragments + le premier fragment
					if(fiPx>1)
						result += (fiPx-1)*3;		//puis les fragments moins un
				}
			}
		result += 3;//on laisse la place pour la fin de tableau
		return result;
	}
	
	public short[] computeFragmentImageIntTab(Rectangle boundingBox) {
		short[] fiti = null;
	
		int size = computeFragmentImageSize();
		//verify free memory
		long freeMemory = Runtime.getRuntime().maxMemory() - (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory());
		int nbAttempt = 0;
		// The check sizes for 4 bytes per entry, though the array holds shorts. It retries garbage
		// collection up to five times before failing.
		while (freeMemory <= (size * Integer.SIZE/Byte.SIZE) && nbAttempt < 5) {
			System.gc();
			System.runFinalization();
			freeMemory = Runtime.getRuntime().maxMemory() - (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory());
			nbAttempt++;
		}
		if (freeMemory <= (size * Integer.SIZE/Byte.SIZE)) {
			throw new OutOfMemoryError("Not enough space to allocate integer array of size : " + size);
		}
		
		fiti = new short[size];
		int n = 0;
		int width = super.getWidth();
		int height = super.getHeight();
		
		int minX, maxX, minY, maxY, iPx;
		maxX = 0;
		maxY = 0;
		minX = width;
		minY = height;
		for(int y = 0; y < height; ++y)
			for(int x = 0; x < width; ++x) {
				iPx = ((y * width) + x)<<2;
				if(fragmentImage[iPx] > 0) {
					fiti[n++] = (short)x;
					fiti[n++] = (short)y;
					fiti[n++] = fragmentImage[iPx];
					//the first fragment
					fiti[n++] = fragmentImage[iPx+1];//num traj
					fiti[n++] = fragmentImage[iPx+2];//firstSample
					fiti[n++] = fragmentImage[iPx+3];//lastSample
					//the later fragments
					if(fragmentImage[iPx]>1) {
						// Entry 0 of the pixel's fragments lives in the short array, so list index
						// i-1 gives fragment i.
						List<FragmentInfo> lFrag = plusieursFragments.get(iPx);//le element en 0 est dans short[], donc le moins un
						for(int i = 1; i < fragmentImage[iPx]; ++i) {
							FragmentInfo fi = lFrag.get(i-1);
							fiti[n++] = (short)fi.numTrajet;//num traj
							fiti[n++] = (short)fi.firstSample;//firstSample
							fiti[n++] = (short)fi.lastSample;//lastSample
						}
					}
					if (minX > x) {
						minX = x;
					}
					if (maxX < x) {
						maxX = x;
					}
					if (minY > y) {
						minY = y;
					}
					if (maxY < y) {
						maxY = y;
					}
				}
			}
		// If no pixel has fragments, the box gets x = width, y = height and extents of at most zero.
		// Width and height are max - min + 1, counting the last pixel.
		if(boundingBox != null) {
			boundingBox.setBounds(minX, minY, maxX - minX + 1, maxY - minY + 1);
		}
		// -1 and -1 mark the end, followed by a count of 0.
		fiti[n++] = ImageFragmentOptim.FRAGMENT_DE_FIN;//marqueur de fin de tableau
		fiti[n++] = ImageFragmentOptim.FRAGMENT_DE_FIN;
		fiti[n++] = 0;
		return fiti;
	}
}
