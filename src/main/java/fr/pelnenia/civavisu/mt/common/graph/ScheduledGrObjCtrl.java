package fr.pelnenia.civavisu.mt.common.graph;

import fr.pelnenia.civavisu.core.graph.IDataProgress;
import fr.pelnenia.civavisu.core.graph.part.IScheduledGrObjCtrl;

/**
 * Contrôleur d'objet graphique multithread ayant la faculté de redémarrer à la demande le processus de calcul de
 * l'objet graphique
 * 
 * @param <GR>
 *            (Graphical Ressource) le type de ressource graphique<br>
 *            Par exemple, pour une implémentation Java2D, il s'agit de java.awt.Graphics2D
 */
public final class ScheduledGrObjCtrl<GR>
    extends AGrObjCtrl<GR>
    implements IScheduledGrObjCtrl
{
    /**
     * L'objet graphique piloter
     */
    private final IBkgGrPart<GR> graphic;

    /**
     * Le traker de la progression de l'opération de calcul d'un objet graphique
     */
    private final IDataProgress dp;

    /**
     * Statut de complétion du traitement de l'objet graphique courant
     */
    private ECompletionStatus completionStatus = ECompletionStatus.NONE;

    /**
     * Objet graphique en cour d'achevement de calcul en temps masqué
     */
    private IGraphicPartProcess<? super GR> graphicPart = null;

    /**
     * IGraphicPartProcess en train d'être dessiné<br>
     * En général, il s'agit de l'IGraphicPartProcess précédent (partDraw)
     */
    private IGraphicPartProcess<? super GR> graphicPartToDraw = null;

    /**
     * IGraphicPartProcess à effectuer suivant
     */
    private IGraphicPartProcess<? super GR> next = null;

    /**
     * L'option de rechargement
     */
    private final EReloadOption reloadOption;

    /**
     * Construit un contrôleur d'objets graphiques
     * 
     * @param graphic
     *            l'objet graphique piloté par le contrôleur
     * @param dp
     *            la progression du calcul de l'objet graphique
     * @param reloadOption
     *            l'option de rechargement
     */
    public ScheduledGrObjCtrl(IBkgGrPart<GR> graphic, IDataProgress dp, EReloadOption reloadOption)
    {
        super();

        this.graphic = graphic;
        this.dp = dp;

        this.reloadOption = reloadOption;
    }

    @Override
    public void handle(IGraphicPartProcess<? super GR> grPart)
    {
        // Only the latest part is kept. A part handed in before the next rebuild replaces the
        // earlier one, which is then never processed.
        next = grPart;
    }

    @Override
    public void rebuild()
    {
        // The pending part is taken here, so any later call to handle only affects the next
        // rebuild.
        graphicPart = next;

        // The state is marked as needing an update before any work is done. Only a successful
        // postRebuildInSwing sets it back to UP_TO_DATE.
        setRebuildState(ERebuildState.NEED_UPDATE);

        // When the graphic is inactive, completionStatus stays NONE for this rebuild.
        completionStatus = ECompletionStatus.NONE;
        if (graphic.isActive())
        {
            if (graphicPart != null)
            {
                try
                {
                    dp.startTask();

                    try
                    {
                        graphicPart.reload(reloadOption);
                        // The boolean returned by preProcess is ignored. Any run that throws
                        // nothing counts as SUCCES.
                        graphicPart.preProcess(dp);

                        completionStatus = ECompletionStatus.SUCCES;
                    }
                    catch (final InterruptedException e)
                    {
                        completionStatus = ECompletionStatus.INTERRUPTED;
                    }
                    catch (final Exception e)
                    {
                        completionStatus = ECompletionStatus.ERROR;
                    }
                }
                finally
                {
                    // endTask is reached on every path once startTask has run, including
                    // interruption and errors.
                    dp.endTask();
                }
            }
            else
            {
                // With no part to process, the graphic is cleared later through
                // updateGraphic(null) in postRebuildInSwing.
                completionStatus = ECompletionStatus.ERROR;
            }
        }
    }

    @Override
    public void postRebuild()
    {
        switch (completionStatus)
        {
            case SUCCES:
            {
                graphicPart.doValidateProcess();
                // The part becomes the one to draw only after doValidateProcess has returned
                // without throwing.
                graphicPartToDraw = graphicPart;
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void postRebuildInSwing()
    {
        switch (completionStatus)
        {
            case SUCCES:
            {
                if (graphicPartToDraw != null)
                {
                    // The state is set before the Swing-side validation, so it stays UP_TO_DATE
                    // even if that call throws.
                    setRebuildState(ERebuildState.UP_TO_DATE);

                    graphicPartToDraw.doValidateProcessInSwing();

                    graphic.updateGraphic(graphicPartToDraw);
                }
                break;
            }
            case ERROR:
            {
                // null tells the graphic that processing failed.
                graphic.updateGraphic(null);
                break;
            }
            // With INTERRUPTED or NONE, the previously drawn part is left in place.
            default:
                // on n'agit pas dans ce cas
                break;
        }
    }
}
