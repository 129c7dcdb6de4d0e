package fr.pelnenia.civavisu.mt.common.graph;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.IDataProgress;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.HashMap;

/**
 * Objet graphique multithread mettant un cache sur un objet graphique<br>
 * Il s'agit d'une classe de implémentation pour Java2D
 * 
 * @param <GR>
 *            (Graphical Ressource) le type de ressource graphique<br>
 *            Par exemple, pour une implémentation Java2D, il s'agit de java.awt.Graphics2D
 */
public class ImageCacheGrPart<GR>
    implements IGraphicPartProcess<Void>
{
    /**
     * Les attributs de rendu hors écran
     */
    private static final HashMap<RenderingHints.Key, Object> renderAttrs = new HashMap<RenderingHints.Key, Object>();

    /**
     * These hints are shared by every instance and filled once at class load; they are only added
     * to the cache image's graphics.
     */
    static
    {
        renderAttrs.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        renderAttrs.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        renderAttrs.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
    }

    /**
     * IGraphicPartProcess à être bufferisé
     * Cet objet peut se baser sur des ressources de travail (graphicalRessouce)
     */
    private final IGraphicPartProcess<GR> part;

    private final GR graphicalRessource;

    /**
     * Contexte de l'image cache
     * Indique aussi l'endroit où est construit cette image
     */
    private final CoordContext ctx;

    /**
     * Image cache dans laquelle l'IGraphicPartProcess est tracé
     */
    private BufferedImage cache;

    /**
     * Construction d'un objet graphique mis en cache
     * 
     * @param content
     *            objet graphique à être bufferisé
     * @param gr
     *            ressource graphique utilisée pour le tracé de l'objet graphique
     * @param ctx
     *            contexte de l'image cache<br>
     *            Indique aussi l'endroit où est construit cette image
     */
    public ImageCacheGrPart(IGraphicPartProcess<GR> content, GR gr, CoordContext ctx)
    {
        this.part = content;
        this.graphicalRessource = gr;
        this.ctx = ctx;
    }

    @Override
    public void draw(Graphics2D gRo, CoordContext ctxRo, Void grRes)
    {
        // Nothing is drawn until the wrapped part reports isDone(), or when no current context is
        // given.
        if ( (ctxRo != null) && part.isDone())
        {
            AffineTransform tr = null;

            // Without a build context there is neither a cache size nor a reference frame, so
            // nothing is drawn.
            if (ctx != null)
            {
                // When the contexts are equal, tr stays null and the image is drawn as is.
                // Otherwise, cache pixels go to user space through ctx and then to the current
                // drawing space through ctxRo.
                if (!ctxRo.equals(ctx))
                {
                    tr = ctx.getDraw2UserTransform();
                    tr.preConcatenate(ctxRo.getUser2DrawTransform());
                }
                // nouveau BufferedImage
                {
                    // The image is allocated once, with the size of ctx, and then reused.
                    // Math.max(1, ...) is needed because BufferedImage rejects a width or height
                    // of zero.
                    if (cache == null)
                    {
                        cache = new BufferedImage(Math.max(1, ctx.getDevDrawWidth()), Math.max(1, ctx
                            .getDevDrawHeight()), BufferedImage.TYPE_INT_ARGB);
                    }

                    // cache rempli
                    {
                        // The part is redrawn into the cache on every call, on top of what the
                        // image already holds, since it is never cleared.
                        Graphics2D gima = (Graphics2D) cache.getGraphics();
                        try
                        {
                            gima.addRenderingHints(renderAttrs);
                            part.draw(gima, ctx, graphicalRessource);
                        }
                        finally
                        {
                            gima.dispose();
                        }
                    }
                }
                gRo.drawImage(cache, tr, null);
            }
        }
    }

    @Override
    public void reload(EReloadOption reloadOption)
    {
        if (part != null)
        {
            part.reload(reloadOption);
        }
    }

    @Override
    public boolean preProcess(IDataProgress dp)
        throws InterruptedException
    {
        // With no build context the part is never preprocessed, and the result is reported as a
        // failure.
        if ( (part != null) && (ctx != null))
        {
            return part.preProcess(dp);
        }

        return false;
    }

    @Override
    public boolean isOver(CoordContext user, Point pixel)
    {
        return (part != null) ? part.isOver(user, pixel) : false;
    }

    @Override
    public final void doValidateProcess()
    {
        if (part != null)
        {
            part.doValidateProcess();
        }
    }

    @Override
    public final void doValidateProcessInSwing()
    {
        if (part != null)
        {
            part.doValidateProcessInSwing();
        }
    }

    @Override
    public boolean isDone()
    {
        return part.isDone();
    }
}
