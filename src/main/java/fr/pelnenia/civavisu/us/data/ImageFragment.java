/*
 * Keeps a list of trajectory fragments (trajectory number, first and last sample) for each pixel
 * at index row * width + column, and flattens all pixels into one reusable int array: x, y, count,
 * then three ints per fragment, ending with -1, -1, 0.
 */
package fr.pelnenia.civavisu.us.data;

import fr.pelnenia.civavisu.core.graph.image.ImageData;

import java.util.ArrayList;
import java.util.List;

public final class ImageFragment extends ImageData {

	/**
	 * liste des fragments de chaque pixel (indice ligne * width + colonne)
	 */
	private List<FragmentInfo>[] fragmentImage = null;
	/**
	 * Buffer returned by getFragmentImageIntTab; kept between calls and reallocated only when too
	 * small, so each call overwrites the array earlier callers received.
	 */
	int[] fiti = null;
	private final int width, height;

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
	public ImageFragment(final double xmin, final double ymin, final double xmax, final double ymax, final int width,
			final int height) {
		super(xmin, ymin, xmax, ymax, width, height);
		this.width = width;
		this.height = height;
		// Every pixel gets an empty list up front, so addFragment and clearFragment never meet a
		// null slot.
		this.fragmentImage = new List[height * width];
		for (int i = 0; i < height; ++i) {
			for (int j = 0; j < width; ++j) {
				this.fragmentImage[(i * width) + j] = new ArrayList<FragmentInfo>(5);
			}
		}
	}
	
	public void clearFragmentImage() {
		for (int i = 0; i < this.height; ++i) {
			for (int j = 0; j < this.width; ++j) {
				this.fragmentImage[(i * width) + j].clear();
			}
		}
	}

	public void addFragment(int iligne, int icol, int numTraj, int firstSample, int lastSample) {
		fragmentImage[(iligne * this.width) + icol].add(new FragmentInfo(numTraj, firstSample, lastSample));
	}
	
	public void clearFragment(int iligne, int icol) {
		fragmentImage[(iligne * this.width) + icol].clear();
	}

	@Deprecated
	@Override
	public short[] getData() {
		return null;
	}

	public List<FragmentInfo>[] getFragmentImage() {
		return fragmentImage;
	}

	public int[] getFragmentImageIntTab() {
		int nbPixel = getHeight()*getWidth();
		int nbFrag = 0;
		for (int i = 0; i < height; ++i) {
			for (int j = 0; j < width; ++j) {
				nbFrag += fragmentImage[(i * width) + j].size();
			}
		}
		// Three ints per pixel header, three per fragment and three for the end marker, plus 20%
		// slack; e.g. 4 pixels and 5 fragments give (15 + 12) * 1.2 = 32.4, truncated to 32, plus
		// 3 = 35, against the 30 actually written.
		int nbInt = (int)((nbFrag*3 + nbPixel*3)*1.2) + 3;
		boolean creerFiti = false;
		if(fiti==null)
			creerFiti = true;
		else if(nbInt > fiti.length)
			creerFiti = true;
		if(creerFiti) {
			System.out.println(" ! Nouveau Fiti ! ; nbInt: "+nbInt);
			fiti = new int[nbInt];
		}
		int n = 0;
		for(int y = 0; y < height; ++y)
			for(int x = 0; x < width; ++x) {
				fiti[n++] = x;
				fiti[n++] = y;
				int size = fragmentImage[(y * width) + x].size();
				fiti[n++] = size;
				for(int k = 0; k < size; ++k) {
					FragmentInfo frag = fragmentImage[(y * width) + x].get(k);
					fiti[n++] = frag.numTrajet;
					fiti[n++] = frag.firstSample;
					fiti[n++] = frag.lastSample;
				}
			}
		// End marker; slots after it keep values from earlier calls.
		fiti[n++] = -1;
		fiti[n++] = -1;
		fiti[n++] = 0;
		return fiti;
	}
}
