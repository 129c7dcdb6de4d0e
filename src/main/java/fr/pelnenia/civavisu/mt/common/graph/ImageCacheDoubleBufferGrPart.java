package fr.pelnenia.civavisu.mt.common.graph;

import fr.pelnenia.civavisu.core.graph.CoordContext;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.util.HashMap;

/**
 * Objet graphique multithread mettant un cache sur un objet graphique<br>
 * Il s'agit d'une classe de implémentation pour Java2D
 * 
 * @param <GR>
 *            (Graphical Ressource) le type de ressource graphique<br>
 *            Par exemple, pour une implémentation Java2D, il s'agit de java.awt.Graphics2D
 */
public class ImageCacheDoubleBufferGrPart<GR>
    extends ADoubleBufferGrPart<GR>
{
    /**
     * Les attributs de rendu hors écran
     */
    private static final HashMap<RenderingHints.Key, Object> renderAttrs = new HashMap<RenderingHints.Key, Object>();

    /**
     * These hints are shared by every instance and filled once at class load; they only add
     * quality settings to a copy of the target graphics and are never exposed.
     */
    static
    {
        renderAttrs.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        renderAttrs.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        renderAttrs.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
    }

    /**
     * Le contexte de l'image cache
     * Ce contexte a été utilisé pour construire l'image bufferisé
     */
    private final CoordContext ctx;

    /**
     * Construction d'un part devant être calculé en temps masqué, sur base son type
     * 
     * @param grPartFactory
     *            la factory permettant la construction de IGraphicPartProcess
     * @param partToDraw
     *            objet graphique initial à draw
     * @param ctx
     *            coordonnées avec lequelles a été tracé l'image bufferisée
     */
    public ImageCacheDoubleBufferGrPart(ADoubleBufferGrPart.IGraphicPartProcessFactory<GR> grPartFactory, GR partToDraw,
                                        CoordContext ctx)
    {
        super(grPartFactory, partToDraw);

        // ctx is the context the buffered image was built with; when it is null, doDraw draws
        // nothing at all.
        this.ctx = ctx;
    }

    /**
     * Construction d'un part devant être calculé en temps masqué, sur base son type
     * 
     * @param partBuild
     *            IGraphicPartProcess en cours d'achèvement de tracé en temps masqué
     * @param partDraw
     *            IGraphicPartProcess en train d'être dessiné<br>
     *            En général, il s'agit de l'IGraphicPartProcess précédent (partDraw)
     * @param partToDraw
     *            objet graphique initial à draw
     * @param ctx
     *            coordonnées avec lequelles a été tracé l'image bufferisée
     */
    public ImageCacheDoubleBufferGrPart(IGraphicPartProcess<GR> partBuild, IGraphicPartProcess<GR> partDraw,
                                        GR partToDraw, CoordContext ctx)
    {
        super(partBuild, partDraw, partToDraw);

        this.ctx = ctx;
    }

    @Override
    protected void doDraw(Graphics2D gRo, IGraphicPartProcess<GR> grPart, CoordContext ctxRo, GR grRes)
    {
        AffineTransform tr = null;

        // With no build context there is no reference to draw from, so the call does nothing.
        if (ctx != null)
        {
            // tr is derived only when the current view differs from the build context: drawing
            // space to user space through ctx, then user space back to drawing space through
            // ctxRo.
            if (!ctxRo.equals(ctx))
            {
                tr = ctx.getDraw2UserTransform();
                tr.preConcatenate(ctxRo.getUser2DrawTransform());
            }

            // tracé avec les attributs de rendu hors écran
            {
                // A copy of gRo is used so that the hints added below never reach the caller's
                // graphics.
                Graphics2D gima = (Graphics2D) gRo.create();
                try
                {
                    gima.addRenderingHints(renderAttrs);
                    if (tr != null)
                    {
                        gima.transform(tr);
                    }
                    // The part is drawn with the build context ctx, not ctxRo, so it stays
                    // consistent with how the buffered image was computed.
                    grPart.draw(gima, ctx, grRes);
                }
                finally
                {
                    // The copy is disposed in finally, so an exception thrown by draw does not
                    // leave it open.
                    gima.dispose();
                }
            }
        }
    }
}
