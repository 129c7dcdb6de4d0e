/*
 * Pairs a fill algorithm with a post-fill pass and runs both on the byte buffer of an AlgoResult
 * image. The constructor picks the pair: kernel dilatation followed by naive gap filling, or
 * nearest-neighbour filling with no post pass. process fills the image and its max-id array, then
 * post-processes only inside the rectangle the fill reported. It finally stores that rectangle on
 * the result as its update region.
 */
package fr.pelnenia.civavisu.mt.common.filling;

import fr.pelnenia.civavisu.mt.common.algo.AlgoResult;
import fr.pelnenia.civavisu.mt.common.algo.Cell;
import fr.pelnenia.civavisu.mt.common.algo.IGrid;

import java.awt.Rectangle;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.security.InvalidParameterException;
import java.util.List;

public class FillingProcessor<DA, CELLDATA> implements IFillingProcessor<AlgoResult, DA, CELLDATA> {
	private final IFillingAlgorithm<CELLDATA> fillingAlgorithm;
	private final IPostFillingAlgorithm postFillingAlgorithm;

	public enum FillingAlgo {
		KERNEL_SHAPE, NEAREST_NEIGHBOR
	};

	public FillingProcessor(FillingAlgo algo) {
		switch (algo) {
		case KERNEL_SHAPE:
			this.fillingAlgorithm = new DilatationFillingAlgorithm<CELLDATA>();
			this.postFillingAlgorithm = new NaivePostFillingAlgorithm();
			break;

		case NEAREST_NEIGHBOR:
			this.fillingAlgorithm = new NNFillingAlgorithm<CELLDATA>();
			this.postFillingAlgorithm = new VoidPostFillingAlgorithm();
			break;

		default:
			/* should never be here */
			throw new UnsupportedOperationException();
		}
	}

	@Override
	public void process(AlgoResult algoResult, IGrid<DA, CELLDATA> grid, List<Cell<CELLDATA>> cells, byte[] src, Cell<CELLDATA>[] cellsExt, byte[] maxExtTmp) throws InterruptedException {
		DataBuffer dataBuff = algoResult.getImage().getRaster().getDataBuffer();
		// The buffer is written in place, so only byte-typed images are accepted, and others are
		// rejected before anything is changed.
		if (dataBuff.getDataType() != DataBuffer.TYPE_BYTE)
			throw new InvalidParameterException("image type != DataBuffer.TYPE_BYTE"); //$NON-NLS-1$
		byte[] dstBuff = ((DataBufferByte) dataBuff).getData();
		// maxExtTmp is passed on as the extension cells' source values.
		Rectangle extendedRoi = fillingAlgorithm.process(cells, src, cellsExt, maxExtTmp, dstBuff, algoResult.getMaxIds(), grid.getWidth(), grid.getHeight());
		postFillingAlgorithm.process(dstBuff, algoResult.getMaxIds(), grid.getWidth(), grid.getHeight(), extendedRoi);
		algoResult.setImageUpdateROI(extendedRoi);
	}
}
