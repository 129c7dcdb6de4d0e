package fr.pelnenia.impact.imagerie.algo.common;

import fr.pelnenia.impact.uimodel.EnumMergeStrategy;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.util.List;

/**
 * Algorithme de scan avec fusion, le filler est appelé pour récuperer les champs de densité des différents
 * accessors qui en comportent.
 * 
 * Le rendu est associé à un modèle de couleur.
 * 
 * Le filler décide lorsqu'un pixel est absent de l'image (utilisé notamment pour fusionner et
 * connaitre le type de calcul à réaliser ainsi que pour affecter
 * la couleur spéciale de tranparence).
 * 
 * Le filler doit utiliser le modèle de couleur pour retourner un calcul efficace sinon le résultat sera difficile à
 * interprêter. 
 */
public class MergeScanAlgo<Accessor extends IAccessor, Pixel> extends AAlgoImageGeneric<MergeAccessor<Accessor>> {

	private final IScanAlgoFiller<Accessor, Pixel> filler;

	@SuppressWarnings("unchecked")
	private IScanAlgoFiller.PixelGrid<Pixel>[] pixelGrids = null;

	public MergeScanAlgo(final int nbBuffers, final IAccessorFactory<MergeAccessor<Accessor>> accessorFactory, final IScanAlgoFiller<Accessor, Pixel> filler,
			final boolean autoBuildAlgoResult) {
		super(nbBuffers, accessorFactory, autoBuildAlgoResult);
		this.filler = filler;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected BufferedImage initImageResultIntern(final int w, final int h, final MergeAccessor<Accessor> accessor) {
		// Algo autorisé seulement avec une image index pour le moment
		return ImageFactory.createByteIndexedImage(w, h, accessor.getIndexColorModel());
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws InterruptedException
	 */
	@Override
	protected void preBuildAlgo(final MergeAccessor<Accessor> accessor) throws InterruptedException {
		final List<Accessor> accessors = accessor.getAccessors();

		// Mise à jour de la taille
		if (pixelGrids == null || pixelGrids.length != accessors.size())
			pixelGrids = new IScanAlgoFiller.PixelGrid[accessors.size()];

		for (int index = 0; index < accessors.size(); index++) {
			pixelGrids[index] = this.filler.preBuildAlgo(accessors.get(index), getCoordContext(), pixelGrids[index]);
		}
	}

	/**
	 * Algorithme de rendu. En appelant successivement les différents fillers pour chaque accessors, cela permet de 
	 * réaliser un algorithme de scan. Une fusion des valeurs de chaque accessors sera réalisée.
	 */
	@Override
	public ImageResult buildAlgo(final ImageResult result, final MergeAccessor<Accessor> accessor) {
		final int width = result.getImage().getWidth();
		final int height = result.getImage().getHeight();
		final DataBuffer dataBuffer = result.getImage().getRaster().getDataBuffer();

		if (dataBuffer.getDataType() == DataBuffer.TYPE_BYTE) {
			final byte[] pix = ((DataBufferByte) dataBuffer).getData();

			final List<Accessor> accessors = accessor.getAccessors();

			// Fill pixels
			for (int i = 0; i < width; i++) {
				for (int j = 0; j < height; j++) {
					float mergedData = Float.NaN;
					int present = 0;
					for (int index = 0; index < accessors.size(); index++) {
						// Grids are indexed like accessors, so preBuildAlgo must have run for the
						// current list.
						final Pixel pixel = pixelGrids[index].getPixel(i, j);
						if (pixel == null) {
							// Si absent dans le cas d'un merge en mode corrélation, on abandonne le calcul
							if (accessor.getMergeStrategy() == EnumMergeStrategy.CORRELATION) {
								mergedData = Float.NaN;
								break;
							} else { // Absent d'un accessor on n'en tient pas compte dans le merge
								continue;
							}
						}
						final float data = this.filler.buildData(accessors.get(index), pixel);
						present++;
						// Sinon on fusionne.
						if (Float.isNaN(mergedData))
							mergedData = data; // Borne
						else
							switch (accessor.getMergeStrategy()) {
								case MAX:
									// MAX keeps the value with the largest magnitude but retains
									// its sign.
									if (Math.abs(data) > Math.abs(mergedData))
										mergedData = data;
									break;
								case MEAN:
									mergedData += data; // PM. on divisera par le nombre de présents
									break;
								case CORRELATION:
									// Product of all values: with 0.5 and 0.4 the result is 0.2.
									mergedData *= data;
									break;
								default:
									throw new UnsupportedOperationException();
							}
					}
					if (accessor.getMergeStrategy() == EnumMergeStrategy.MEAN) {
						// Divides by the number of accessors present at this pixel: 4 and 6
						// with one of three absent give 5.
						mergedData /= present;
					}
					
					if (!Float.isNaN(mergedData)) { // Il y a qq chose à dessiner
						final float min = accessor.getMinColorThreshold();
						final float max = accessor.getMaxColorThreshold();

						int colorIndex; // Couleur choisie dans le modèle de couleur
						// La palette
						// 0 transparent
						// 1-3 invisible à cause des trous dans le cas des accesseurs multiples
						// 4-5 valeurs hors du modèle, on reprend les couleurs aux bornes
						// 6 à 255 valeurs correspondantes au modèle
						if (mergedData < min) {
							colorIndex = 0x04;
						} else if (mergedData > max) {
							colorIndex = 0x05;
						} else {
							// Maps [min,max] onto indices 6..255: mergedData=max gives 249+6=255,
							// halfway gives 130. If max equals min, the division is by zero.
							colorIndex = ((int) ((mergedData - min) / (max - min) * 249f)) + 6;
						}

						// Index is stored at column i, row j of a row-major byte raster.
						pix[i + j * width] = (byte) (colorIndex & 0xFF);
					} else {
						pix[i + j * width] = 0x00;
					}
				}
			}
			
		} else {
			throw new UnsupportedOperationException();
		}

		return result;
	}

	@Override
	protected void releaseResourcesInternal() {
		// Rien
	}

}
