/*
 * Keeps a static registry of named color sets, each a list of positions paired with RGBA colors,
 * and turns each set into a 256-entry color table that is built on first use and cached per key.
 * Lookups scan listColSetPacked, which starts with the predefined sets. findColTblDefCache
 * interpolates a table through buildPixDefTbl and buildPixelTab, and getIndexColorModel adds an
 * IndexColorModel to that cache when first asked. ColSetCache then maps a normalized value to a
 * table index or packed pixel, keeping the last slot for the over-max color when a set has one.
 */
package fr.pelnenia.civavisu.core.graph.ctbl;

import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.UnavailableValueException;
import fr.pelnenia.xtools.dn.ValueNode;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class ColorSetMgr {

	// Color Maps Name
	public static final String PALLET_CIVA_KEY 						= "palletCIVA";
	public static final String PALLET_GRAY_GRADATION_POSITIF_KEY 	= "palletGrayGradation";
	public static final String PALLET_GRAY_GRADATION_NEGATIF_KEY 	= "palletGrayGradationNegatif";
	public static final String PALLET_COLOR_GRADATION_KEY 			= "palletColorGradation";

	// Color Spaces
	public static final ColorDef TRANSPARENT = new ColorDef(0, 0, 0, 0);

	// Color Predefined
	private static final ColSetPacked[] predefs = {
			new ColSetPacked(PALLET_CIVA_KEY,                       	new ColSetData(
					new Entry[]{
							new Entry(0.0,  76,76,0,255),
							new Entry(0.019569471624266144,  96,96,0,255),
							new Entry(0.13894324853228962,  174,174,0,255),
							new Entry(0.15851272015655576,   178, 171, 0, 255),
							new Entry(0.36007827788649704,   178, 41, 0, 255),
							new Entry(0.3796477495107632,   178, 14, 0, 255),
							new Entry(0.39921722113502933,   186, 0, 8, 255),
							new Entry(0.4187866927592955,   191, 0, 59, 255),
							new Entry(0.44422700587084146,   191, 0, 118, 255),
							new Entry(0.4481409001956947,   191, 0, 122, 255),
							new Entry(0.4794520547945205,   191, 0, 182, 255),
							new Entry(0.49902152641878667,   199, 16, 192, 255),
							new Entry(0.5185909980430529,   212, 10, 200, 255),
							new Entry(0.5362035225048923,   223, 1, 218, 255),
							new Entry(0.5596868884540117,   237, 0, 238, 255),
							new Entry(0.5792563600782779,   250, 0, 250, 255),
							new Entry(0.598825831702544,   247, 0, 255, 255),
							new Entry(0.6183953033268101,   234, 0, 255, 255),
							new Entry(0.6771037181996086,   203, 0, 255, 255),
							new Entry(0.6986301369863014,   186, 0, 255, 255),
							new Entry(0.776908023483366,   136, 0, 255, 255),
							new Entry(0.8003913894324853,   112, 0, 255, 255),
							new Entry(0.8199608610567515,   88, 0, 255, 255),
							new Entry(0.8395303326810176,   31, 0, 255, 255),
							new Entry(0.8590998043052838,   0, 31, 255, 255),
							new Entry(0.8786692759295499,   0, 74, 255, 255),
							new Entry(0.898238747553816,   0, 102, 255, 255),
							new Entry(0.9393346379647749,   0, 169, 255, 255),
							new Entry(0.9549902152641878, 0, 189, 255, 255),
							new Entry(0.9784735812133072, 0, 228, 255, 255),
							new Entry(1.0,  0, 255, 255, 255)
					},
					PALLET_CIVA_KEY)),
					new ColSetPacked(PALLET_GRAY_GRADATION_POSITIF_KEY, new ColSetData(
							new Entry[]{
									new Entry(0.0,  0,0,0,255),
									new Entry(1.0,  255,255,255,255)
							},
							PALLET_GRAY_GRADATION_POSITIF_KEY)),
					new ColSetPacked(PALLET_GRAY_GRADATION_NEGATIF_KEY, new ColSetData(
							new Entry[]{
									new Entry(0.0,  255,255,255,255),
									new Entry(1.0,  0,0,0,255)
							},
							PALLET_GRAY_GRADATION_NEGATIF_KEY)),
					new ColSetPacked(PALLET_COLOR_GRADATION_KEY, new ColSetData(
							new Entry[]{
									new Entry(0.0,  0,0,143,255),
									new Entry(0.0158730158730159,  0,0,159,255),
									new Entry(0.0317460317460317,  0,0,175,255),
									new Entry(0.0476190476190476,  0,0,191,255),
									new Entry(0.0634920634920635,  0,0,207,255),
									new Entry(0.0793650793650794,  0,0,223,255),
									new Entry(0.0952380952380952,  0,0,239,255),
									new Entry(0.1111111111111111,  0,0,255,255),
									new Entry(0.126984126984127,   0, 15, 255, 255),
									new Entry(0.1428571428571429,  0, 31, 255, 255),
									new Entry(0.1587301587301587,  0, 47, 255, 255),
									new Entry(0.1746031746031746,   0, 63, 255, 255),
									new Entry(0.1904761904761905,   0, 79, 255, 255),
									new Entry(0.2063492063492063,   0, 95, 255, 255),
									new Entry(0.2222222222222222,   0, 111, 255, 255),
									new Entry(0.2380952380952381,   0, 127, 255, 255),
									new Entry(0.253968253968254,   0, 143, 255, 255),
									new Entry(0.2698412698412698,    0, 159, 255, 255),
									new Entry(0.2857142857142857,   0, 175, 255, 255),
									new Entry(0.3015873015873016,   0, 191, 255, 255),
									new Entry(0.3174603174603174,   0, 207, 255, 255),
									new Entry(0.3333333333333333,   0, 223, 255, 255),
									new Entry(0.3492063492063492,   0, 239, 255, 255),
									new Entry(0.3650793650793651,   0, 255, 255, 255),
									new Entry(0.3809523809523809,   15, 255, 239, 255),
									new Entry(0.3968253968253968,   31, 255, 223, 255),
									new Entry(0.4126984126984127,   47, 255, 207, 255),
									new Entry(0.4285714285714286,   63, 255, 191, 255),
									new Entry(0.4444444444444444,   79, 255, 175, 255),
									new Entry(0.4603174603174603,   95, 255, 159, 255),
									new Entry(0.4761904761904762,   111, 255, 143, 255),
									new Entry(0.492063492063492,   127, 255, 127, 255),
									new Entry(0.5079365079365079,   143, 255, 111, 255),
									new Entry(0.5238095238095238,   159, 255, 95, 255),
									new Entry(0.5396825396825397,   175, 255, 79, 255),
									new Entry(0.5555555555555556,   191, 255, 63, 255),
									new Entry(0.5714285714285714,   207, 255, 47, 255),
									new Entry(0.5873015873015873,   223, 255, 31, 255),
									new Entry(0.6031746031746031,   239, 255, 15, 255),
									new Entry(0.6190476190476191,   255, 255, 0, 255),
									new Entry(0.6349206349206349,   255, 239, 0, 255),
									new Entry(0.6507936507936508,   255, 223, 0, 255),
									new Entry(0.6666666666666666,   255, 207, 0, 255),
									new Entry(0.6825396825396826,   255, 191, 0, 255),
									new Entry(0.6984126984126984,   255, 175, 0, 255),
									new Entry(0.7142857142857143,   255, 159, 0, 255),
									new Entry(0.7301587301587301,   255, 143, 0, 255),
									new Entry(0.746031746031746,    255, 127, 0, 255),
									new Entry(0.7619047619047619,   255, 111, 0, 255),
									new Entry(0.7777777777777778,   255, 95, 0, 255),
									new Entry(0.7936507936507936,   255, 79, 0, 255),
									new Entry(0.8095238095238095,   255, 63, 0, 255),
									new Entry(0.8253968253968254,   255, 47, 0, 255),
									new Entry(0.8412698412698413,    255, 31, 0, 255),
									new Entry(0.8571428571428571,   255, 15, 0, 255),
									new Entry(0.873015873015873,   255, 0, 0, 255),
									new Entry(0.8888888888888888,   239, 0, 0, 255),
									new Entry(0.9047619047619048,   223, 0, 0, 255),
									new Entry(0.9206349206349206,   207, 0, 0, 255),
									new Entry(0.9365079365079365,    191, 0, 0, 255),
									new Entry(0.9523809523809523,    175, 0, 0, 255),
									new Entry(0.9682539682539683,    159, 0, 0, 255),
									new Entry(0.9841269841269841,    143, 0, 0, 255),
									new Entry(1.0,  127, 0, 0, 255)
							},
							PALLET_COLOR_GRADATION_KEY))
	};

	/**
	 * Built tables per key; only findColTblDefCache fills it and removeColSetPacked empties it per
	 * key. It comes after predefs because static fields initialize in text order and it reads
	 * predefs.length.
	 */
	private static Map<String, ColSetCache> ctblCache = new HashMap<String, ColSetCache>(predefs.length);
	private static Map<String, String> mapLabels = new HashMap<>();
	/**
	 * Registered sets in order; contains, getColSetData, findColTblDefCache and the published key
	 * list all follow this order, starting with the predefined sets added by the static block
	 * below.
	 */
	private static List<ColSetPacked> listColSetPacked = new ArrayList<>();
	static {
		for (ColSetPacked colSetPacked : predefs) {
			listColSetPacked.add(colSetPacked);
		}
	}

	// Private size of color table
	private static final int COLTBLLENGTH = 256;

	/**
	 * Publishes the current keys; removeColSetPacked sets it after a removal, and its transaction
	 * hook recomputes the array from listColSetPacked.
	 */
	private static final ColorSetKeysNode COLOR_SET_KEYS_NODE = new ColorSetKeysNode();


	private ColorSetMgr() {
	}

	public static IROValueNode<String[]> getColorSetKeysNode() {
		return COLOR_SET_KEYS_NODE;
	}

	/**
	 * Linear scan by key; a null key throws NullPointerException because equals is called on it.
	 */
	public static boolean contains(final String key) {
		int max = listColSetPacked.size();
		for (int i = 0; i < max; i++) {
			if (key.equals(listColSetPacked.get(i).key)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Matches by key only, not by data, so any packed set with the same key removes the registered
	 * one.
	 */
	public static boolean removeColSetPacked(ColSetPacked colSetPacked) {
		if (colSetPacked == null) {
			return false;
		}
		String key = colSetPacked.key;
		int index = -1;
		int max = listColSetPacked.size();
		for (int i = 0; i < max; i++) {
			if (key.equals(listColSetPacked.get(i).key)) {
				index = i;
				break;
			}
		}
		if (index == -1) {
			return false;
		}else {
			// Drops the cached table too; otherwise findColTblDefCache would keep returning it,
			// because a cache hit is returned before the list is scanned.
			mapLabels.remove(key);
			ctblCache.remove(key);
			// The element at index was just read for its key, so it is non-null and the keys node
			// receives the new array.
			if (listColSetPacked.remove(index) != null) {
				COLOR_SET_KEYS_NODE.setValue(getColorSetKeys());
			}
		}
		return true;
	}

	public static ColSetData getColSetData(final String key) {
		int max = listColSetPacked.size();
		for (int i = 0; i < max; i++) {
			if (key.equals(listColSetPacked.get(i).key)) {
				return listColSetPacked.get(i).data;
			}
		}
		return null;
	}

	public static ColSetCache getColSetCache(final String key) {
		ColSetCache cache = findColTblDefCache(key);
		if (cache != null) {
			return cache;
		}
		return null;
	}

	/**
	 * Builds the IndexColorModel once per cached table and stores it there, so it is reused until
	 * the set is removed.
	 */
	public static IndexColorModel getIndexColorModel(final String key) {
		ColSetCache cache = findColTblDefCache(key);
		if (cache != null) {
			if (cache.icm == null) {
				cache.icm = buildIndexColorModel(cache.table);
			}
			return cache.icm;
		}
		return null;

	}

	// **************** Class and Interfaces **************** //

	private static String[] getColorSetKeys() {
		String[] colSets = new String[listColSetPacked.size()];
		int max = listColSetPacked.size();
		for (int i = 0; i < max; i++) {
			colSets[i] =listColSetPacked.get(i).key;
		}
		return colSets;
	}

	public static class ColorDef {
		int red, green, blue, alpha;

		private ColorDef() {
		}

		public ColorDef(int red, int green, int blue, int alpha) {
			this.red = red;
			this.green = green;
			this.blue = blue;
			this.alpha = alpha;
		}

		/**
		 * Packs this color for an image type. ARGB puts alpha, red, green and blue from the high
		 * byte down, so (255,0,0,255) gives 0xFFFF0000. BGR drops alpha and puts blue in the high
		 * byte, so red 255 alone gives 0x0000FF. Any other type throws
		 * UnsupportedOperationException.
		 */
		public int getPixel(int type) {
			final int pixel;
			switch (type) {
			case BufferedImage.TYPE_INT_ARGB:
				pixel = ((alpha << 24) + (red << 16) + (green << 8) + blue);
				break;
			case BufferedImage.TYPE_INT_BGR:
				pixel = ((blue << 16) + (green << 8) + red);
				break;
			default:
				throw new UnsupportedOperationException();
			}
			return pixel;
		}
	}

	/**
	 * finds the corresponding color table cache, building it if needed
	 *
	 * @param key
	 *            color set key
	 * @return the cache, or null if no color set has this key
	 */
	private static ColSetCache findColTblDefCache(final String key) {
		ColSetCache cache = ctblCache.get(key);
		if (cache != null) {
			return cache;
		}
		// find the predef
		ColSetPacked predef = null;
		for (ColSetPacked tbl : listColSetPacked) {
			if (tbl.key.equals(key)) {
				predef = tbl;
				break;
			}
		}
		if (predef != null) {
			// The over-max color is stored with the table so ColSetCache knows whether the last
			// slot is reserved; the model starts null and getIndexColorModel adds it.
			cache = new ColSetCache(buildPixDefTbl(predef), predef.getOverMaxColorRGBA(), null);
			ctblCache.put(key, cache);
		}
		return cache;
	}

	/**
	 * Makes an 8-bit indexed model with one entry per table slot. Alpha is ignored, and the last
	 * argument marks index 0 as the transparent pixel; getColorIndex returns only 1..255, so data
	 * never maps to it.
	 */
	private static IndexColorModel buildIndexColorModel(ColorDef[] entries) {
		int nbCols = entries.length;
		byte[] r = new byte[nbCols];
		byte[] g = new byte[nbCols];
		byte[] b = new byte[nbCols];

		for (int i = 0; i < nbCols; i++) {
			// Masking keeps the low 8 bits; the byte cast then stores 128..255 as negative values,
			// which IndexColorModel reads back as unsigned.
			r[i] = (byte) (entries[i].red & 0xff);
			g[i] = (byte) (entries[i].green & 0xff);
			b[i] = (byte) (entries[i].blue & 0xff);
		}

		return new IndexColorModel(8, nbCols, r, g, b, 0);
	}

	/**
	 * builds the color table entries from the given color set
	 *
	 * @return color table, whose last element is the over max color if one is set
	 */
	private static ColorDef[] buildPixDefTbl(ColSetPacked packed) {
		ColorDef[] pixDefTbl = new ColorDef[COLTBLLENGTH];

		// Without an over-max color, slot i samples i/255, so slot 0 samples 0.0 and slot 255
		// samples 1.0.
		if (null == packed.getOverMaxColorRGBA()) {
			for (int i = 0; i < COLTBLLENGTH; ++i) {
				double val = 0d;
				val = (double) i / 255d;
				pixDefTbl[i] = buildPixelTab(packed, val);
			}
		} else {
			// With one, only slots 0..254 are sampled, at i/254 (slot 127 samples 0.5), and slot
			// 255 holds the over-max color itself.
			for (int i = 0; i < 255; ++i) {
				double val = 0d;
				val = (double) i / 254d;
				pixDefTbl[i] = buildPixelTab(packed, val);
			}
			pixDefTbl[255] = packed.getOverMaxColorRGBA();
		}
		return pixDefTbl;
	}

	/**
	 * Interpolates the color at value between the two entries around it. Entries must be in
	 * ascending order of value, because the search stops at the first entry whose value is not
	 * smaller than the sample.
	 */
	private static ColorDef buildPixelTab(ColSetPacked packed, double value) {
		Entry[] ct = packed.getEntries();
		int imax = 0;
		// imax ends at the first entry with value >= the sample, or at ct.length when the sample
		// lies past every entry.
		while (imax < ct.length) {
			if (value <= ct[imax].value) {
				break;
			}
			++imax;
		}

		double r, g, b, a;

		// At or below the first position, the first color is used unchanged.
		if (imax == 0) {
			r = ct[0].red;
			g = ct[0].green;
			b = ct[0].blue;
			a = ct[0].alpha;
		} else if (imax == ct.length) {
			ColorDef lastColor = packed.getOverMaxColorRGBA();
			if (lastColor == null) {
				lastColor = ct[ct.length - 1];
			}
			r = lastColor.red;
			g = lastColor.green;
			b = lastColor.blue;
			a = lastColor.alpha;
		} else {
			// Two entries at the same position make a hard step: the upper entry's color is taken,
			// and the division below is avoided.
			if (Double.compare(ct[imax].value, ct[imax - 1].value) == 0) {
				r = ct[imax].red;
				g = ct[imax].green;
				b = ct[imax].blue;
				a = ct[imax].alpha;
			} else {
				// r2 is the weight of the lower entry. For entries at 0.0 with red 0 and at 1.0
				// with red 255, value 0.5 gives r2 = (1-0.5)/(1-0) = 0.5, so red = 0*0.5 + 255*0.5
				// = 127.5.
				double r2 = (ct[imax].value - value) / (ct[imax].value - ct[imax - 1].value);
				r = ((double) ct[imax - 1].red) * r2 + ((double) ct[imax].red) * (1.d - r2);
				g = ((double) ct[imax - 1].green) * r2 + ((double) ct[imax].green) * (1.d - r2);
				b = ((double) ct[imax - 1].blue) * r2 + ((double) ct[imax].blue) * (1.d - r2);
				a = ((double) ct[imax - 1].alpha) * r2 + ((double) ct[imax].alpha) * (1.d - r2);
			}
		}

		// Adding 0.5 before truncating rounds non-negative channels to the nearest integer, so
		// 127.5 becomes 128.
		return new ColorDef((int) (r + 0.5d), (int) (g + 0.5d), (int) (b + 0.5d),
				(int) (a + 0.5d));
	}

	// **************** Inner Classes / interfaces **************** //

	/**
	 * Cached color table of a color set
	 */
	public static class ColSetCache {
		/**
		 * Table as built by findColTblDefCache; when overMaxColorRGBA is set, its last slot holds
		 * that color.
		 */
		final ColorDef[] table;
		IndexColorModel icm;
		final ColorDef overMaxColorRGBA;

		public ColSetCache(ColorDef[] table, ColorDef colorDef, IndexColorModel icm) {
			this.table = table;
			this.overMaxColorRGBA = colorDef;
			this.icm = icm;
		}

		public int size() {
			return table.length;
		}

		/**
		 * @param dblIndex
		 *            value to interpolate between 0 and 1.0 excluded
		 */
		public byte getColorIndex(double dblIndex) {

			boolean saturationColor = null != overMaxColorRGBA;

			// Maps a value to a model index and leaves index 0 free. With 256 slots and no
			// over-max color, l = 254, so 0.0..1.0 give 1..255. With an over-max color, l = 253,
			// so 0.0..1.0 give 1..254, and only values from about 254/253 up reach 255, the
			// over-max slot. Negative values give 1.
			int l = saturationColor ? table.length - 3 : table.length - 2;

			int idx = (int) (l * dblIndex);

			if (idx < 0) {
				idx = 0;
			}

			if (idx > l) {
				idx = table.length - 2;
			}

			// The byte is signed, so indexes 128..255 come out negative; callers must read it as
			// unsigned.
			return (byte) (idx + 1);
		}

		public int getPixel(double dblIndex, int type) {

			boolean saturationColor = null != overMaxColorRGBA;

			// Picks the packed pixel straight from the table. Without an over-max color, l = 255
			// and 0.0..1.0 cover every slot. With one, l = 254, so 1.0 reaches slot 254 and only
			// values above it fall to slot 255. Negative values give slot 0.
			int l = saturationColor ? table.length - 2 : table.length - 1;

			int idx = (int) (l * dblIndex);

			if (idx < 0) {
				idx = 0;
			} else if (idx > l) {
				idx = table.length - 1;
			}
			return table[idx].getPixel(type);
		}
	}

	/**
	 * A color stop: a position compared against samples from 0 to 1, together with its color.
	 */
	public static class Entry extends ColorDef {
		double value;

		private Entry() {
			super(0, 0, 0, 0);
			value = 0.0;
		}

		public Entry(double value, int red, int green, int blue, int alpha) {
			super(red, green, blue, alpha);
			this.value = value;
		}

		@Override
		public String toString() {
			return red + "  " + green + " " + blue + " " + alpha + " " + value;
		}
	}

	/**
	 * Entries of a set plus its over-max color. The shorter constructors use the same key as both
	 * referenceKey and workingKey, and workingKey is what ColSetPacked.getLabel returns.
	 */
	public static class ColSetData {
		private final String workingKey;
		private final String referenceKey;
		private final Entry[] entries;
		private final ColorDef overMaxColorRGBA;

		public ColSetData(Entry[] entries, final String referenceKey) {
			this(entries, referenceKey, referenceKey, null);
		}

		public ColSetData(Entry[] entries, final String referenceKey, final ColorDef overMaxColorRGBA) {
			this(entries, referenceKey, referenceKey, overMaxColorRGBA);
		}

		public ColSetData(Entry[] entries, final String referenceKey, final String workingKey, final ColorDef overMaxColorRGBA) {
			this.entries = entries;
			this.referenceKey = referenceKey;
			this.workingKey = workingKey;
			this.overMaxColorRGBA = overMaxColorRGBA;
		}

		public Entry[] getEntries() {
			return entries;
		}

		public ColorDef getOverMaxColorRGBA() {
			return overMaxColorRGBA;
		}

		public String getWorkingKey() {
			return workingKey;
		}

		public String getReferenceKey() {
			return referenceKey;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + Arrays.hashCode(entries);
			result = prime * result + Objects.hash(overMaxColorRGBA, referenceKey, workingKey);
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (obj == null) {
				return false;
			}
			if (getClass() != obj.getClass()) {
				return false;
			}
			ColSetData other = (ColSetData) obj;
			// Arrays.equals compares entries with Object.equals, which neither Entry nor ColorDef
			// overrides, so two sets built from separate but identical Entry objects are not
			// equal.
			return Arrays.equals(entries, other.entries)
					&& Objects.equals(overMaxColorRGBA, other.overMaxColorRGBA)
					&& Objects.equals(referenceKey, other.referenceKey)
					&& Objects.equals(workingKey, other.workingKey);
		}

	}

	public static class ColSetPacked {
		private final String key;
		private final ColSetData data;

		public ColSetPacked(final String key, final ColSetData data) {
			this.key = key;
			this.data = data;
		}

		public String getKey() {
			return key;
		}

		public ColSetData getData() {
			return data;
		}

		public ColorDef getOverMaxColorRGBA() {
			return data.getOverMaxColorRGBA();
		}

		public Entry[] getEntries() {
			return data.getEntries();
		}

		public String getLabel() {
			return data.getWorkingKey();
		}

	}

	/**
	 * Key-list node; each transaction ends by recomputing the array from listColSetPacked, so
	 * after a transaction the node holds the registry's current keys.
	 */
	private static class ColorSetKeysNode extends ValueNode<String[]> {
		public ColorSetKeysNode() {
			cancelInstance();
		}

		@Override
		protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {
			changeCurrentValue(getColorSetKeys());
		}
	}

	/**
	 * True only when a registered set has the same key and equal data per ColSetData.equals; a
	 * null argument throws NullPointerException.
	 */
	public static boolean contains(ColSetPacked colsetPacked) {
		for (ColSetPacked iter : listColSetPacked) {
			if (iter.key.equals(colsetPacked.key) && iter.data.equals(colsetPacked.data)) {
				return true;
			}
		}
		return false;
	}


}
