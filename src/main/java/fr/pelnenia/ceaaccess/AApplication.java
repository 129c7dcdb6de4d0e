package fr.pelnenia.ceaaccess;

import fr.pelnenia.ceaaccess.model.IModel;
import fr.pelnenia.xtools.util.WeakPropertyChangeSupport;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

/**
 * Base of every application: holds its model and notifies listeners of changes, always on the
 * Swing event thread.
 */
public abstract class AApplication<M extends IModel>
{
	// Types d'applications
	public static final int APP_UNKNOWN = 0;
	public static final int APP_IBST = 2;
	public static final int APP_CARTO_CF = 4;
	public static final int APP_CHAMP = 3;
	public static final int APP_ATHENA = 5;
	public static final int APP_COUPLAGE = 9;
	public static final int APP_XRAY = 1001;
	public static final int APP_SPECTRE = 1002;
	public static final int APP_SMARTUS = 1003;
	public static final int APP_OGModes = 1005;
	public static final int APP_FIELD_EC = 1006;
	public static final int APP_MULTICF = 1007;
	public static final int APP_OGChamp = 1010;
	public static final int APP_OGDefaut = 1011;
	public static final int APP_IBST_FTP = 1020;
	/**
	 * Created lazily by the first addPropertyChangeListener, so it stays null while nothing
	 * listens.
	 */
	private WeakPropertyChangeSupport chg_;
	private M model;

	private boolean isValid_ = true;

	public AApplication(M model)
	{
		super();
		this.model = model;
	}

	public void invalideApplication()
	{
		// One-way switch: nothing here sets the flag back to true.
		isValid_ = false;
	}

	public abstract int getApplicationType();

	protected boolean isValid()
	{
		return isValid_;
	}

	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		// Lazy creation means removing a listener or notifying before any add does nothing.
		if (chg_ == null)
			chg_ = new WeakPropertyChangeSupport(this);
		chg_.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener)
	{
		if (chg_ != null)
			chg_.removePropertyChangeListener(listener);
	}

	protected final void notifyChange(final PropertyChangeEvent evt)
	{
		if (chg_ != null)
		{
			// Pour être sûr que la notification est (toujours) effectuée dans
			// le bon thread :
			if (SwingUtilities.isEventDispatchThread())
			{
				chg_.firePropertyChange(evt);
			} else
			{
				// Off the event thread the same call is queued to the EDT, where it re-enters and
				// takes the first branch, so listeners only ever run on the EDT.
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						notifyChange(evt);
					}
				});
			}
		}
	}

	/**
	 * @return the model
	 */
	public final M getModel()
	{
		return model;
	}

	/**
	 * Remplace le modèle de l'application.
	 * 
	 * @param model
	 */
	public void setModel(M model)
	{
		// Replaces the model without notifying listeners.
		this.model = model;
	}

	/**
	 * Demande à l'application de libérer les ressources (OpenGL, SWIG, ...).
	 * 
	 * Cette méthode doit être implémentée par la classe dérivée pour les applications
	 * gérées par l'interface graphique.
	 * 
	 */
	protected void releaseResources()
	{
		// Implémentation de base : ne fait rien
	}
}
