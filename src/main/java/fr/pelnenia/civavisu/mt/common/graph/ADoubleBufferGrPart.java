/*
 * Double-buffers a graphic part. One instance, partBuild, is reloaded and pre-processed while the
 * other, partDraw, is drawn, hit-tested and queried. doValidateProcess swaps the two so that
 * freshly built data becomes the drawn data, then validates it. Each call locks only the instance
 * it touches, so a long pre-process does not block drawing; only the swap holds both locks.
 * Subclasses draw through doDraw, which receives the current drawing instance and the resource
 * given at construction.
 */
package fr.pelnenia.civavisu.mt.common.graph;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.IDataProgress;

import java.awt.Graphics2D;
import java.awt.Point;

public abstract class ADoubleBufferGrPart<GR> implements IGraphicPartProcess<Void> {

	// --------------------------------------------------------------------------------

	public interface IGraphicPartProcessFactory<GR> {
		IGraphicPartProcess<GR> build();
	}

	// --------------------------------------------------------------------------------

	private IGraphicPartProcess<GR> partBuild;
	private IGraphicPartProcess<GR> partDraw;
	private final GR graphicResource;

	//--------------------------------------------------------------------------------

	public ADoubleBufferGrPart(IGraphicPartProcessFactory<GR> grPartFactory, GR graphicResource) {
		this.graphicResource = graphicResource;

		// The factory is called twice so the two buffers are separate objects. If it returned the
		// same instance, the swap would change nothing, and building and drawing would work on one
		// shared part.
		partBuild = grPartFactory.build();
		partDraw = grPartFactory.build();
	}

	public ADoubleBufferGrPart(IGraphicPartProcess<GR> partBuild, IGraphicPartProcess<GR> partDraw, GR graphicResource) {
		this.graphicResource = graphicResource;

		this.partBuild = partBuild;
		this.partDraw = partDraw;
	}

	// --------------------------------------------------------------------------------

	@Override
	public final boolean preProcess(IDataProgress dp) throws InterruptedException {
		// Only the building buffer is locked, so draw and isOver on partDraw keep working during
		// pre-processing.
		synchronized (partBuild) {
			return partBuild.preProcess(dp);
		}
	}

	@Override
	public final void doValidateProcess() {
		// Both monitors are taken, drawing buffer first, while the references are exchanged. No
		// call then sees a half-swapped pair. Afterwards the instance that was just built is the
		// one drawn.
		synchronized (partDraw) {
			synchronized (partBuild) {
				IGraphicPartProcess<GR> partTmp = partBuild;
				partBuild = partDraw;
				partDraw = partTmp;
			}
		}

		synchronized (partDraw) {
			// Validation runs on the newly built data, which is now partDraw.
			partDraw.doValidateProcess();
		}
	}

	@Override
	public final void doValidateProcessInSwing() {
		synchronized (partDraw) {
			partDraw.doValidateProcessInSwing();
		}
	}

	@Override
	public final void reload(EReloadOption reloadOption) {
		synchronized (partBuild) {
			partBuild.reload(reloadOption);
		}
	}

	// --------------------------------------------------------------------------------

	@Override 
	public final void draw(Graphics2D g_ro, CoordContext ctx_ro, Void gr) {
		synchronized (partDraw) {
			// Drawing happens only once the current drawing buffer finished pre-processing.
			// Otherwise a message goes to standard error and nothing is painted. The Void argument
			// is unused; the stored resource is passed instead.
			if(partDraw.isDone()){
				doDraw(g_ro, partDraw, ctx_ro, graphicResource);
			} else {
				System.err.println("?????? ERROR -> partDraw.isNotDone() ???????");
			}
		}
	}

	protected abstract void doDraw(Graphics2D g, IGraphicPartProcess<GR> part, CoordContext ctx, GR resource);

	// --------------------------------------------------------------------------------

	@Override
	public final boolean isOver(CoordContext ctx_ro, Point p) {
		synchronized (partDraw) {
			return partDraw != null ? partDraw.isOver(ctx_ro, p) : false;
		}
	}

	// --------------------------------------------------------------------------------

	@Override
	public final boolean isDone() {
		synchronized (partDraw) {
			return partDraw.isDone();
		}
	}

}
