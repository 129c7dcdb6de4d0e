package fr.pelnenia.civavisu.core.graph;

import fr.pelnenia.civavisu.core.graph.capture.ICapture;
import fr.pelnenia.civavisu.core.ui.ICvView;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.dnd.DragGestureEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.beans.PropertyChangeEvent;

/**
 * Classe abstraite servant de proxy à un autre objet graphique (le client).
 * Le proxy devient le propriétaire du client et lui délègue le dessin, la gestion des évènements souris-clavier
 * et la capture, tout en relayant vers son propre propriétaire les demandes du client
 * (capture des évènements, contexte graphique, métriques de police) et ses changements de propriétés.
 *
 * @param <G> la classe de l'objet client.
 */
public abstract class AGrObjProxy<G extends GrObj> extends GrObj implements GrObj.Owner
{
	/**
	 * The proxied object; set once, and the proxy registers itself as its owner so the client's
	 * requests to its owner reach the proxy.
	 */
	private final G client;

	public AGrObjProxy(G client)
	{
		this.client = client;
		// Must run after the field is set: startGrabEvents and stopGrabEvents compare their
		// argument against this client.
		client.setOwner(this);
	}

	@Override
	public IProgressStatus getProgressStatus()
	{
		return client.getProgressStatus();
	}

	/**
	 * Intercepte la méthode permettant d'ajouter un objet graphique dans une vue.
	 */
	@Override
	public void installe(ICvView view)
	{
		client.installe(view);
	}

	/**
	 * Intercepte la méthode permettant de retirer un objet graphique d'une vue.
	 */
	@Override
	public void desinstalle(ICvView view)
	{
		client.desinstalle(view);
	}

	/**
	 * Intercepte la méthode permettant de gérer l'activation.
	 * Le client est informé du changement d'activité de son propriétaire.
	 */
	@Override
	public void setActive(boolean active)
	{
		super.setActive(active);
		// The client's active state depends on its owner's, so it is told to re-check once the
		// proxy's own flag has changed.
		client.checkOwnerActiveChanged();
	}

	/**
	 * Intercepte la méthode permettant de rendre visible ou non l'objet graphique.
	 * La visibilité du client dépend donc toujours de celle du proxy.
	 */
	@Override
	public void setVisible(boolean visible)
	{
		// The client is updated first, so it already matches by the time changeVisible reports the
		// proxy's new visibility.
		client.setVisible(visible);
		changeVisible(visible);
	}

	@Override
	public void draw(Graphics2D g, CoordContext ctx)
	{
		client.draw(g, ctx);
	}

	@Override
	public void releaseResources()
	{
		client.releaseResources();
	}

	@Override
	public void fireCoordContextChange(CoordContext ctx)
	{
		// The proxy updates itself first, then passes the same context down to the client.
		super.fireCoordContextChange(ctx);
		client.fireCoordContextChange(ctx);
	}

	//----------- Gestion des évènements souris-clavier ------------
	@Override
	public boolean mouseClicked(MouseEvent e, CoordContext ctx)
	{
		return client.mouseClicked(e, ctx);
	}

	@Override
	public boolean mouseEntered(MouseEvent e, CoordContext ctx)
	{
		return client.mouseEntered(e, ctx);
	}

	@Override
	public boolean mouseExited(MouseEvent e, CoordContext ctx)
	{
		return client.mouseExited(e, ctx);
	}

	@Override
	public boolean mousePressed(MouseEvent e, CoordContext ctx)
	{
		return client.mousePressed(e, ctx);
	}

	@Override
	public boolean mouseReleased(MouseEvent e, CoordContext ctx)
	{
		return client.mouseReleased(e, ctx);
	}

	@Override
	public boolean mouseDragged(MouseEvent e, CoordContext ctx)
	{
		return client.mouseDragged(e, ctx);
	}

	@Override
	public boolean mouseWheeled(MouseWheelEvent e, CoordContext ctx)
	{
		return client.mouseWheeled(e, ctx);
	}

	@Override
	public boolean mouseMoved(MouseEvent e, CoordContext ctx)
	{
		return client.mouseMoved(e, ctx);
	}

	@Override
	public boolean keyReleased(KeyEvent e, CoordContext ctxRo)
	{
		return client.keyReleased(e, ctxRo);
	}

	@Override
	public boolean keyTyped(KeyEvent e, CoordContext ctxRo)
	{
		return client.keyTyped(e, ctxRo);
	}

	@Override
	public boolean keyPressed(KeyEvent e, CoordContext ctx)
	{
		return client.keyPressed(e, ctx);
	}

	@Override
	public boolean dragGestureRecognized(DragGestureEvent dge, CoordContext ctx)
	{
		return client.dragGestureRecognized(dge, ctx);
	}

	@Override
	public Cursor getCurrentCursor(CoordContext ctx)
	{
		return client.getCurrentCursor(ctx);
	}

	//----------- Method of the PropertyChangeListener ------------
	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		// Rebuilt with the proxy as source, so the owner sees changes as coming from the proxy and
		// never from the hidden client.
		PropertyChangeEvent newevt = new PropertyChangeEvent(this, evt.getPropertyName(), evt.getOldValue(), evt.getNewValue());
		notifyOwner(newevt);
	}
	//--------------------------------------------------

	/**
	 * Retourne le client géré par le proxy.
	 * @return le client géré par le proxy.
	 */
	protected final G getClient()
	{
		return client;
	}

	/**
	 * Intercepte toutes les déclarations de gestion des évènement souris-clavier du client vers le propriétaire
	 * et les fait passer par la méthode équivalente du proxy.
	 * @return le résultat retourné par le propriétaire du proxy.
	 */
	@Override
	public boolean startGrabEvents(GrObj gr)
	{
		// Only the proxied client may grab events through this proxy; any other object is
		// rejected.
		if (gr != client)
			throw new IllegalArgumentException();
		// With no owner there is nobody to forward to, so this is a state error rather than a
		// silent false.
		GrObj.Owner owner = getOwner();
		if (owner == null)
			throw new IllegalStateException();
		// The proxy takes the client's place, so the owner grabs events for the proxy, which then
		// delegates them to the client.
		return owner.startGrabEvents(this);
	}

	/**
	 * Intercepte toutes les déclarations de gestion des évènement souris-clavier du client vers le propriétaire
	 * et les fait passer par la méthode équivalente du proxy.
	 * @return le résultat retourné par le propriétaire du proxy.
	 */
	@Override
	public boolean stopGrabEvents(GrObj gr)
	{
		// A null argument is rejected explicitly, as is any object other than the client.
		if (gr == null || gr != client)
			throw new IllegalArgumentException();
		GrObj.Owner owner = getOwner();
		if (owner == null)
			throw new IllegalStateException();
		// Must mirror startGrabEvents: the grab is released under the proxy's identity, the one
		// the owner registered.
		return owner.stopGrabEvents(this);
	}

	@Override
	public FontMetrics getFontMetrics(Font font)
	{
		// Font metrics come from the proxy's owner; calling this before the proxy is attached
		// throws.
		GrObj.Owner owner = getOwner();
		if (owner == null)
			throw new IllegalStateException();
		return owner.getFontMetrics(font);
	}

	@Override
	public Graphics getGraphicsContext()
	{
		// Same rule as getFontMetrics: an owner is required.
		GrObj.Owner owner = getOwner();
		if (owner == null)
			throw new IllegalStateException();
		return owner.getGraphicsContext();
	}

	/**
	 * Intercepte la demande de capture pour la laisser au client.
	 * @param ctx un objet CoordContext.
	 * @return l'objet de capture retourné par le client.
	 */
	@Override
	public ICapture getCapture(final CoordContext ctx)
	{
		return client.getCapture(ctx);
	}

	/**
	 * Cette méthode intercepte l'évènement de changement d'activité du propriétaire du proxy et le répercute sur le client.
	 */
	@Override
	protected void checkOwnerActiveChanged()
	{
		super.checkOwnerActiveChanged();
		client.checkOwnerActiveChanged();
	}

	/**
	 * Cette méthode permet de passer en mode idle, pour le proxy comme pour le client.
	 */
	@Override
	public final void setIdleMode()
	{
		// Both the proxy and the client are put into idle mode; final so subclasses cannot drop
		// either half.
		super.setIdleMode();
		client.setIdleMode();
	}

	/**
	 * Le proxy est en mode idle si le proxy et l'objet qu'il masque sont en mode idle.
	 * @return vrai si le proxy et le client sont en mode idle.
	 */
	@Override
	public boolean isIdleMode()
	{
		// Idle only when both are idle, so a busy client keeps the proxy out of idle mode.
		return super.isIdleMode() && client.isIdleMode();
	}
}
