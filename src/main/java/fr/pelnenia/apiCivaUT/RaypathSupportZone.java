/*
 * Wraps one long handle, ptr, and forwards every operation to static APICivaUTModel methods,
 * always passing ptr first. The 2D operations also send the position's values, and rasterize adds
 * the grid's size and bounds. Block queries come back as a flat double array, which
 * unserializeBlocks turns into immutable Block objects that each hold two Shots. Call close last:
 * it hands ptr to deleteRaypathSupportZone, while every other method keeps passing that same ptr.
 */
package fr.pelnenia.apiCivaUT;

import fr.pelnenia.apiCivaUT.math.IGrid;
import fr.pelnenia.apiCivaUT.math.IPosition;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

class RaypathSupportZone implements IRaypathSupportZone {
	RaypathSupportZone(long ptr) {
		this.ptr = ptr;
	}

	@Override
	public boolean[] rasterize(IPosition position, IGrid grid) {
		double[] positionValues = position.getValues();
		// Order matters to the receiving call: size is {U, V} and bounds is {minU, maxU, minV,
		// maxV}.
		int[] size = { grid.getSizeU(), grid.getSizeV() };
		double[] bounds = { grid.getMinU(), grid.getMaxU(), grid.getMinV(), grid.getMaxV() };
		return APICivaUTModel.rasterizeRaypathSupportZone(this.ptr, positionValues, size, bounds);
	}

	@Override
	public Stream<IRaypathSupportZoneBlock> getBlocks2D(IPosition position) {
		double[] positionValues = position.getValues();
		double[] values = APICivaUTModel.getBlocks2DRaypathSupportZone(this.ptr, positionValues);
		// The cast is needed because a Stream<Block> is not a Stream<IRaypathSupportZoneBlock> in
		// Java generics; it never fails, since Block implements that interface.
		return unserializeBlocks(values).stream().map(IRaypathSupportZoneBlock.class::cast);
	}

	@Override
	public Stream<IRaypathSupportZoneBlock> getBlocks3D() {
		double[] values = APICivaUTModel.getBlocks3DRaypathSupportZone(this.ptr);
		return unserializeBlocks(values).stream().map(IRaypathSupportZoneBlock.class::cast);
	}

	@Override
	public void writeMesh2D(IPosition position, String filePath, FileFormat fileFormat) {
		double[] positionValues = position.getValues();
		APICivaUTModel.writeMesh2DRaypathSupportZone(this.ptr, positionValues, filePath, toInt(fileFormat));
	}

	@Override
	public void writeMesh3D(String filePath, FileFormat fileFormat) {
		APICivaUTModel.writeMesh3DRaypathSupportZone(this.ptr, filePath, toInt(fileFormat));
	}

	@Override
	public void close() {
		APICivaUTModel.deleteRaypathSupportZone(this.ptr);
	}

	/**
	 * values[0] holds the block count n, followed by n records of BLOCK_SIZE (19) doubles each, so
	 * block i starts at 1 + 19*i. For n = 2 the array needs 39 values, and the second block starts
	 * at index 20. A count of zero yields an empty list, and the int cast truncates the stored
	 * count.
	 */
	private static List<Block> unserializeBlocks(double[] values) {
		final int n = (int) values[0];
		final List<Block> blocks = new ArrayList<>(n);

		for (int i = 0; i < n; ++i) {
			blocks.add(unserializeBlock(values, 1 + BLOCK_SIZE * i));
		}
		return blocks;
	}

	/**
	 * A block record is its skip index followed by two shot records. For a block at offset 20, the
	 * skip index is at 20, the first shot at 21 to 29 and the last shot at 30 to 38.
	 */
	private static Block unserializeBlock(double[] values, int offset) {
		final int skipIndex = (int) values[offset];
		final Shot firstShot = unserializeShot(values, offset + 1);
		final Shot lastShot = unserializeShot(values, offset + 1 + SHOT_SIZE);

		return new Block(skipIndex, firstShot, lastShot);
	}

	/**
	 * Reads SHOT_SIZE (9) consecutive doubles: coord, the first and last times, then the first
	 * point's x, y, z and the last point's x, y, z.
	 */
	private static Shot unserializeShot(double[] values, int offset) {
		final double coord = values[offset + 0];
		final double firstTime = values[offset + 1];
		final double lastTime = values[offset + 2];
		final double firstX = values[offset + 3];
		final double firstY = values[offset + 4];
		final double firstZ = values[offset + 5];
		final double lastX = values[offset + 6];
		final double lastY = values[offset + 7];
		final double lastZ = values[offset + 8];

		return new Shot(coord, firstTime, lastTime, firstX, firstY, firstZ, lastX, lastY, lastZ);
	}

	private static class Shot implements IRaypathSupportZonePseudoShot {
		public final double coord;
		public final double firstTime;
		public final double lastTime;
		public final double firstX;
		public final double firstY;
		public final double firstZ;
		public final double lastX;
		public final double lastY;
		public final double lastZ;

		public Shot(
			double coord,
			double firstTime,
			double lastTime,
			double firstX,
			double firstY,
			double firstZ,
			double lastX,
			double lastY,
			double lastZ
		) {
			this.coord = coord;
			this.firstTime = firstTime;
			this.lastTime = lastTime;
			this.firstX = firstX;
			this.firstY = firstY;
			this.firstZ = firstZ;
			this.lastX = lastX;
			this.lastY = lastY;
			this.lastZ = lastZ;
		}

		@Override
		public double getCoord() {
			return this.coord;
		}

		@Override
		public double getFirstTime() {
			return this.firstTime;
		}

		@Override
		public double getLastTime() {
			return this.lastTime;
		}

		@Override
		public double getFirstX() {
			return this.firstX;
		}

		@Override
		public double getFirstY() {
			return this.firstY;
		}

		@Override
		public double getFirstZ() {
			return this.firstZ;
		}

		@Override
		public double getLastX() {
			return this.lastX;
		}

		@Override
		public double getLastY() {
			return this.lastY;
		}

		@Override
		public double getLastZ() {
			return this.lastZ;
		}
	}

	private static class Block implements IRaypathSupportZoneBlock {
		public final int skipIndex;
		public final Shot firstShot;
		public final Shot lastShot;

		public Block(int skipIndex, Shot firstShot, Shot lastShot) {
			this.skipIndex = skipIndex;
			this.firstShot = firstShot;
			this.lastShot = lastShot;
		}

		@Override
		public int getSkipIndex() {
			return this.skipIndex;
		}

		@Override
		public IRaypathSupportZonePseudoShot getFirstPseudoShot() {
			return this.firstShot;
		}

		@Override
		public IRaypathSupportZonePseudoShot getLastPseudoShot() {
			return this.lastShot;
		}
	}

	/**
	 * Maps the format to the integer code that the mesh writers send on. A null format fails with
	 * NullPointerException at the switch.
	 */
	private static int toInt(IRaypathSupportZone.FileFormat fileFormat) {
		switch (fileFormat) {
			case GMSH_ASCII:
				return 0;
			case VTK_ASCII:
				return 1;
			default:
				throw new UnsupportedOperationException("unsupported format: " + fileFormat);
		}
	}

	private final long ptr;
	/**
	 * SHOT_SIZE and BLOCK_SIZE must match the layout of the arrays returned by the block queries,
	 * or every offset after the first block shifts.
	 */
	private static final int SHOT_SIZE = 9;
	private static final int BLOCK_SIZE = 1 + 2 * SHOT_SIZE;
}
