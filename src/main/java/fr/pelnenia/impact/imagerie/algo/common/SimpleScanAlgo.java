package fr.pelnenia.impact.imagerie.algo.common;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;

/**
 * Algorithme de scan sans fusion, le filler est appelé pour récuperer le champ de densité de l'accessor.
 * 
 * Le rendu est associé à un modèle de couleur.
 * 
 * Le filler décide lorsqu'un pixel est absent de l'image (utilisé notamment afin d'affecter
 * la couleur spéciale de tranparence).
 * 
 * Le filler doit utiliser le modèle de couleur pour retourner un calcul efficace sinon le résultat sera difficile à
 * interprêter. 
 */
public class SimpleScanAlgo<Accessor extends IAccessor, Pixel> extends AAlgoImageGeneric<Accessor> {

	private final IScanAlgoFiller<Accessor, Pixel> filler;
	/**
	 * Kept between builds so the filler can reuse the previous grid; null before the first build.
	 */
	private IScanAlgoFiller.PixelGrid<Pixel> pixelGrid = null;

	public SimpleScanAlgo(final int nbBuffers, final IAccessorFactory<Accessor> accessorFactory, final IScanAlgoFiller<Accessor, Pixel> filler,
			final boolean autoBuildAlgoResult) {
		super(nbBuffers, accessorFactory, autoBuildAlgoResult);
		this.filler = filler;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected BufferedImage initImageResultIntern(final int w, final int h, final Accessor accessor) {
		// Algo autorisé seulement avec une image index pour le moment
		return ImageFactory.createByteIndexedImage(w, h, accessor.getIndexColorModel());
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws InterruptedException
	 */
	@Override
	protected void preBuildAlgo(final Accessor accessor) throws InterruptedException {
		// Mise à jour de la taille
		this.pixelGrid = this.filler.preBuildAlgo(accessor, getCoordContext(), pixelGrid);
	}

	/**
	 * Algorithme de rendu. En appelant le filler pour chaque pixel de la grille, cela permet de 
	 * réaliser un algorithme de scan.
	 */
	@Override
	public ImageResult buildAlgo(final ImageResult result, final Accessor accessor) {
		final int width = result.getImage().getWidth();
		final int height = result.getImage().getHeight();
		final DataBuffer dataBuffer = result.getImage().getRaster().getDataBuffer();

		if (dataBuffer.getDataType() == DataBuffer.TYPE_BYTE) {
			final byte[] pix = ((DataBufferByte) dataBuffer).getData();

			// Fill pixels
			for (int i = 0; i < width; i++) {
				for (int j = 0; j < height; j++) {
					// A null pixel means absent and is drawn with transparent index 0.
					final Pixel pixel = pixelGrid.getPixel(i, j);
					if (pixel != null) {
						final float data = this.filler.buildData(accessor, pixel);

						final float min = accessor.getMinColorThreshold();
						final float max = accessor.getMaxColorThreshold();

						int colorIndex; // Couleur choisie dans le modèle de couleur
						// La palette
						// 0 transparent
						// 1-3 invisible à cause des trous dans le cas des accesseurs multiples
						// 4-5 valeurs hors du modèle, on reprend les couleurs aux bornes
						// 6 à 255 valeurs correspondantes au modèle
						if (data < min) {
							colorIndex = 0x04;
						} else if (data > max) {
							colorIndex = 0x05;
						} else {
							// Same mapping as the merge algorithm: [min,max] maps onto indices
							// 6..255, e.g. data=min gives 6. The thresholds are read per pixel
							// from the accessor.
							colorIndex = ((int) ((data - min) / (max - min) * 249f)) + 6;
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
