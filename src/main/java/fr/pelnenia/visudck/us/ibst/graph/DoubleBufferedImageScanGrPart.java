/*
 * Drives a scan algorithm as a graphic-part process with two result buffers: the algorithm writes
 * into the build slot while draw paints the draw slot. preProcess runs build or rebuild until the
 * grid is ready. reload prepares the build buffer and re-enables computing, doValidateProcess
 * swaps the two slots, and doValidateProcessInSwing publishes the draw slot to the result node.
 * The swap and draw both synchronize on this object, so drawing never sees the indices in the
 * middle of a swap.
 */
package fr.pelnenia.visudck.us.ibst.graph;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.IDataProgress;
import fr.pelnenia.civavisu.mt.common.algo.AlgoResult;
import fr.pelnenia.civavisu.mt.common.algo.IBasicGrid;
import fr.pelnenia.civavisu.mt.common.algo.IGrid;
import fr.pelnenia.civavisu.mt.common.graph.EReloadOption;
import fr.pelnenia.civavisu.mt.common.graph.IGraphicPartProcess;
import fr.pelnenia.civavisu.us.common.algo.ICellData;
import fr.pelnenia.civavisu.us.common.scan.cscan.DataAcquisition;
import fr.pelnenia.visudck.us.ibst.data.algo.IAlgoScan;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBufferByte;
import java.util.Arrays;

public class DoubleBufferedImageScanGrPart implements IGraphicPartProcess<ColorModel> {

	private final IAlgoScan<? extends ICellData> algo;
	/**
	 * Two-element array indexed by idResultBuild and idResultDraw, which always differ (0 and 1 in
	 * some order).
	 */
	private final AlgoResult[] results;

	private int idResultBuild;
	private int idResultDraw;
	private boolean rebuild;

	private final IValueNode<IAlgoResult> algoResultNode;
	
	/**
	 * Cleared once the grid is ready and set again only by reload, so no computation happens
	 * between those two points. isDone is set at the same moment and is never cleared.
	 */
	private boolean compute = true;

	private boolean isDone = false;

	public DoubleBufferedImageScanGrPart(IAlgoScan<? extends ICellData> algo, AlgoResult[] results, IValueNode<IAlgoResult> algoResultNode) {

		this.algo = algo;
		this.rebuild = false;
		this.algoResultNode = algoResultNode;

		this.results = results;
		this.idResultBuild = 0;
		this.idResultDraw = 1;
	}

	@Override
	public boolean preProcess(IDataProgress dp) throws InterruptedException {
		// A rebuild needs both the justRebuild request and a grid that is already ready; otherwise
		// a full build runs.
		final boolean flagRebuild = this.rebuild && this.algo.isGridReady();
		// !!!: if no grid then reset!
		if (!this.algo.isGridReady()){
			this.algo.resetGrid();
		}

		if (compute) {
			if (flagRebuild) {
				this.algo.rebuild(this.results[this.idResultBuild]);
			} else {
				this.algo.build(this.results[this.idResultBuild], dp);
			}
			if (this.algo.isGridReady()){
				compute = false;
				isDone = true;
			}
		}
		return true;
	}

	@Override
	public void reload(EReloadOption reloadOption) {
		switch (reloadOption) {
		case RESET:
			this.algo.resetGrid();
			break;
		case REFRESH: {
			final IGrid<DataAcquisition, ? extends ICellData> grid = this.algo.getGrid();
			final int width = grid.getWidth();
			final int height = grid.getHeight();
			final BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_INDEXED);
			// The new buffer matches the current grid size and comes with an int array of width
			// times height entries.
			this.results[this.idResultBuild] = new AlgoResult(img, new int[width * height]);
			break;
		}
		case PERSISTENCE: {
			// Zeroes the build buffer's pixels in place. The cast requires a byte-backed raster,
			// such as the indexed images made by REFRESH.
			final byte[] data = ((DataBufferByte) this.results[this.idResultBuild].getImage().getRaster().getDataBuffer()).getData();
			Arrays.fill(data, (byte) 0);
			break;
		}
		}
		compute = true;
	}

	@Override
	public synchronized void doValidateProcess() {
		// Starting from build 0 and draw 1, one swap gives build 1 and draw 0, so the buffer just
		// built becomes the one drawn.
		this.idResultBuild = (this.idResultBuild + 1) % 2;
		this.idResultDraw = (this.idResultBuild + 1) % 2;
	}

	@Override
	public synchronized void doValidateProcessInSwing() {
		this.algoResultNode.setValue(new Graphics2DAlgoResult(this.algo, this.results[this.idResultDraw]));
	}

	@Override
	public boolean isOver(final CoordContext ctx, final Point p) {
		IBasicGrid grid = this.algo.getGrid();
		if(grid == null) {
			return false;
		}
		
		Point2d pt = new Point2d(p.getX(), p.getY());
		pt = pt.getTransformed(ctx.getDev2UserTransform());
		// !!!: aware of mem flip
		final AffineTransform tr = ctx.getLocalTransform();
		// Non-zero values in both shear terms mark a transposed local transform, so x and y are
		// swapped before the grid bounds test.
		if (tr.getShearX() != 0 && tr.getShearY() != 0){
			pt = new Point2d(pt.getY(), pt.getX());
		}
		final RectangularArea r = new RectangularArea(grid.getXMin(), grid.getYMin(), grid.getXMax(), grid.getYMax());
		return r.isInside(pt);
	}

	@Override
	public final synchronized void draw(final Graphics2D g_ro, final CoordContext ctx_ro, final ColorModel colorModel) {

		// Pairs the draw buffer's raster with the caller's color model. It then paints only inside
		// that buffer's update rectangle, on a copy of the graphics, so the caller's clip is
		// unchanged.
		final BufferedImage image = new BufferedImage(colorModel, this.results[this.idResultDraw].getImage().getRaster(), false, null);
		
		final Rectangle rect = this.results[this.idResultDraw].getUpdateROI();
		
		final Graphics2D g2d = (Graphics2D) g_ro.create();

		g2d.clipRect(rect.x, rect.y, rect.width, rect.height);
		g2d.drawImage(image, 0, 0, null);
		g2d.dispose();		
	}

	public void justRebuild(boolean rebuild) {
		this.rebuild = rebuild;
	}

	public IAlgoScan<? extends ICellData> getAlgo() {
		return this.algo;
	}

	@Override
	public boolean isDone() {
		return this.isDone;
	}
}
