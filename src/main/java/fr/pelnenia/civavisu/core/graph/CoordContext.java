package fr.pelnenia.civavisu.core.graph;

import fr.pelnenia.xtools.geom.g2d.RectangularArea;
import fr.pelnenia.xtools.math.IntDimension;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;

/**
 * <code>CoordContext</code> gère le changement de repère entre l'espace de dessin et l'espace utilisateur.
 * <p>
 * Aucune méthode ne permet de modifier les attributs d'une instance, pour cela il est nécessaire de créer
 * un nouveau contexte en utilisant les méthodes newWithXxx().
 * </p>
 * <p>
 * Vocabulaire :
 * <ul>
 * <li><code>user</code> : concerne les données utilisateurs</li>
 * <li><code>draw</code> : concerne les données normalisées en interne de la plateforme</li>
 * <li><code>dev</code> : concerne les données en pixel de l'espace de dessin</li>
 * </ul>
 * </p>
 * <p>
 * Ce contexte peut s'accompagner d'une transformation vers un système local en utilisant la méthode newWithNormalizedTransform(AffineTransform transform).
 * Si transform est null, la transformation se réduit à l'identité (pas de transformation particulière).
 * </p>
 */

public final class CoordContext
{
	/** * Tranformation géométrique de changement de signe de l'axe des abscisses. */
	private static final AffineTransform MX = new AffineTransform(-1.0, 0.0, 0.0, 1.0, 1.0, 0.0);
	/** * Tranformation géométrique de changement de signe de l'axe des ordonnées. */
	private static final AffineTransform MY = new AffineTransform(1.0, 0.0, 0.0, -1.0, 0.0, 1.0);
	/** * Tranformation géométrique de rotation positive de l'axe des abscisses. */
	private static final AffineTransform RP = new AffineTransform(0.0, 1.0, -1.0, 0.0, 1.0, 0.0);
	/** * Tranformation géométrique de rotation négative de l'axe des abscisses. */
	private static final AffineTransform RM = new AffineTransform(0.0, -1.0, 1.0, 0.0, 0.0, 1.0);

	/** * Dimension en pixel de l'espace de dessin */
	private final IntDimension pixsize;
	/** * Références géographiques minimale et maximale de tracé du document */
	private final RectangularArea viewport;
	/** * Transformation géographique intermédiaire normalisée */
	private final AffineTransform normTransform;

	/** * Marges autour du graphique en pixels */
	private final MarginDimension margins;

	/** * Transformation qui va de l'utilisateur vers le dessin normalisé */
	private final AffineTransform user2normdraw;

	/**
	 * Inverse matrices computed on first use and then reused. The other fields are final, so a
	 * cached value never goes stale.
	 */
	private AffineTransform draw2user = null;
	private AffineTransform draw2userima = null;
	private AffineTransform draw2uservect = null;

	/**
	 * Constructeur vide.
	 */
	public CoordContext()
	{
		this(null, null, null, null);
	}

	/**
	 * Constructeur permettant d'instancier une instance.
	 * Les paramètres de marge sont en Pixels.
	 *
	 * @param xmin        Abscisse mini.
	 * @param ymin        Ordonnée mini.
	 * @param xmax        Abscisse maxi.
	 * @param ymax        Ordonnée maxi.
	 * @param pixwidth    Largeur de l'espace de dessin en pixels.
	 * @param pixheight   Hauteur de l'espace de dessin en pixels.
	 * @param lmargin     Marge en pixel à la gauche du graphe.
	 * @param rmargin     Marge en pixel à la droite du graphe.
	 * @param tmargin     Marge en pixel en haut du graphe.
	 * @param bmargin     Marge en pixel en bas du graphe.
	 */
	public CoordContext(double xmin, double ymin, double xmax, double ymax, int pixwidth, int pixheight, double lmargin, double rmargin, double tmargin, double bmargin)
	{
		this(new RectangularArea(xmin, ymin, xmax, ymax), new IntDimension(pixwidth, pixheight), new MarginDimension(lmargin, rmargin, tmargin, bmargin), null);
	}

	/**
	 * Constructeur de <code>CoordContext</code> avec des objets déjà constitués.
	 *
	 * @param viewport   Zone de tracé.
	 * @param pixsize    Dimension de la zone de tracé en pixel.
	 * @param marginsize Marges à réserver en pixel autour du graphe.
	 * @param transform  Matrice de transformation de coordonnées de tracé.
	 *
	 * @see CoordContext#CoordContext(double, double, double, double, int, int, double, double, double, double)
	 */
	public CoordContext(RectangularArea viewport, IntDimension pixsize, MarginDimension marginsize, AffineTransform transform)
	{
		// Vérification des paramètres
		if ( (pixsize != null) && ((pixsize.getWidth() <=0) || (pixsize.getHeight() <= 0)) || ((marginsize != null) && ((marginsize.bottom < 0) || (marginsize.left < 0 || marginsize.right < 0 || marginsize.top < 0))))
			throw new IllegalArgumentException();

		// Null arguments fall back to defaults: a unit viewport, 100x100 pixels, 15-pixel margins
		// and the identity transform.
		this.viewport = (viewport != null) ? viewport : new RectangularArea(0.0, 0.0, 1.0, 1.0);
		this.pixsize = (pixsize != null) ? pixsize : new IntDimension(100, 100);
		this.margins = ( marginsize != null) ? marginsize : new MarginDimension(15, 15, 15, 15);
		// A copy is kept so the caller's matrix is not changed by checkTransform, and later edits
		// to it cannot reach this context.
		this.normTransform = ( transform != null ) ? (AffineTransform)transform.clone() : new AffineTransform();
		// Every coefficient of the local transform is rounded to -1, 0 or 1, so only axis flips,
		// quarter turns and 0/1 shifts survive.
		checkTransform(normTransform);

		// May be null when the viewport gives no normalization transform; the user-to-draw getters
		// then return null.
		this.user2normdraw = buildUser2NormDrawTransform();
	}

	/**
	 * Retourne la marge sous le graphe en pixels.
	 *
	 * @return Marge.
	 */
	public double getBmargin()
	{
		return margins.bottom;
	}

	/**
	 * Retourne les marges autour du graphe.
	 *
	 * @return Les marges.
	 */
	public MarginDimension getMargins()
	{
		return this.margins;
	}

	/**
	 * Récupère les dimension en pixel de l'espace réel de tracé.
	 *
	 * @param dst Si fourni, il sera utilisé.
	 * @return Retourne la boite en pixel.
	 */
	public Rectangle getDevClipRect(Rectangle dst)
	{
		if (dst == null)
			dst = new Rectangle();
		
		// Marges
		int lm = (int)margins.left;
		int tm = (int)margins.top;
		int rm = (int)margins.right;
		int bm = (int)margins.bottom;

		// Dim clip
		int w = pixsize.getWidth() - lm - rm;
		int h = pixsize.getHeight() - tm - bm;

		dst.setBounds(lm, tm, w, h);
		return dst;
	} //getDevClipRect()

	/**
	 * Récupère la matrice de changement de repère de l'espace dessinable vers l'espace de tracé en pixel.
	 *
	 * @param tr Si fournie, elle sera réinitialisée avec les nouvelles valeurs.
	 * @return Retourne la matrice de changement de repère.
	 */
	public AffineTransform getDraw2DevTransform(AffineTransform tr)
	{
		// Création éventuelle
		if (tr == null)
			tr = new AffineTransform();

		// Marges
		int lm = (int)margins.left;
		int tm = (int)margins.top;

		// Tranformation pour décaler selon les marges (changement d'origine)
		tr.setTransform(1, 0, 0, 1, lm, tm);
		return tr;
	} //getDraw2DevTransform()

	/**
	 * Récupère la matrice de changement de repère de l'espace dessinable vers l'espace de tracé en pixel.
	 *
	 * @return La matrice de changement de repère.
	 */
	public AffineTransform getDraw2DevTransform()
	{
		return getDraw2DevTransform(null);
	} //getDraw2DevTransform()

	/**
	 * Retourne la valeur d'échelle de la matrice de changement de repère de l'espace dessinable vers l'espace de tracé en pixel en X.
	 *
	 * @return Valeur de l'échelle en X.
	 */
	public double getDraw2DevScaleX()
	{
		return 1d;
	}

	/**
	 * Retourne la valeur de translation de la matrice de changement de repère de l'espace dessinable vers l'espace de tracé en pixel en X.
	 *
	 * @return la valeur de translation en X.
	 */
	public double getDraw2DevTranslateX()
	{
		return (int)margins.left;
	}

	/**
	 * Retourne la valeur d'échelle de la matrice de changement de repère de l'espace dessinable vers l'espace de tracé en pixel en Y.
	 *
	 * @return la valeur de l'échelle en Y.
	 */
	public double getDraw2DevScaleY()
	{
		return 1d;
	}

	/**
	 * Retourne la valeur de translation de la matrice de changement de repère de l'espace dessinable vers l'espace de tracé en pixel en Y.
	 *
	 * @return la valeur de translation en Y.
	 */
	public double getDraw2DevTranslateY()
	{
		return (int)margins.top;
	}

	/**
	 *	Récupère la matrice de changement de repère de l'espace de tracé en pixel
	 * vers l'espace dessinable du document en normalisé.
	 *
	 * @param tr
	 *            Si elle est fournie, son contenu sera réinitialisé puis
	 *            renvoyé.
	 * @return Retourne la transformation.
	 */
	public AffineTransform getDev2DrawTransform(AffineTransform tr)
	{
		// Création éventuelle
		if (tr == null)
			tr = new AffineTransform();

		// Marges
		int lm = (int)margins.left;
		int tm = (int)margins.top;

		// Tranformation pour décaler selon les marges (changement d'origine)
		tr.setTransform(1, 0, 0, 1, -lm, -tm);
		return tr;
	} //getDev2DrawTransform()

	/**
	 * Récupère la matrice de changement de repère de l'espace de tracé en pixel
	 * vers l'espace dessinable du document.
	 *
	 * @return Retourne la transformation.
	 */
	public AffineTransform getDev2DrawTransform()
	{
		return getDev2DrawTransform(null);
	} //getDev2DrawTransform()

	/**
	 * Retourne la valeur d'échelle de la matrice de changement de repère de l'espace de tracé en pixel vers l'espace dessinable du document en X.
	 *
	 * @return La valeur d'échelle en X.
	 */
	public double getDev2DrawScaleX()
	{
		return 1;
	}

	/**
	 * Retourne la valeur de translation de la matrice de changement de repère de l'espace de tracé en pixel vers l'espace dessinable du document en X.
	 *
	 * @return La valeur de translation en X.
	 */
	public double getDev2DrawTranslateX()
	{
		return -(int)margins.left;
	}

	/**
	 * Retourne la valeur d'échelle de la matrice de changement de repère de l'espace de tracé en pixel
	 * vers l'espace dessinable du document en Y.
	 *
	 * @return la valeur d'échelle en Y.
	 */
	public double getDev2DrawScaleY()
	{
		return 1;
	}

	/**
	 * Retourne la valeur de translation de la matrice de changement de repère de l'espace de tracé en pixel
	 * vers l'espace dessinable du document en Y.
	 *
	 * @return La valeur de translation en Y.
	 */
	public double getDev2DrawTranslateY()
	{
		return -(int)margins.top;
	}

	/**
	 * Récupère la matrice de transformation de l'espace géographique du document vers l'espace normalisé de dessin.
	 *
	 * @param tr Si elle n'est pas nulle, son contenu sera remplacé par le résultat du calcul de changement de repère.
	 * @return La matrice de changement de repère.
	 */
	public AffineTransform getUser2DrawTransform(AffineTransform tr)
	{
		if (user2normdraw == null)
			return null;

		// Création éventuelle
		if (tr == null)
			tr = new AffineTransform();

		// Recopie la transformation de base
		tr.setTransform(user2normdraw);

		// Marges
		int lm = (int)margins.left;
		int tm = (int)margins.top;
		int rm = (int)margins.right;
		int bm = (int)margins.bottom;

		// Dim clip
		int w = pixsize.getWidth() - lm - rm;
		int h = pixsize.getHeight() - tm - bm;

		// Prend en compte la taille du clip.
		tr.preConcatenate(new AffineTransform(w - 1, 0, 0, h - 1, 0, 0));
		return tr;
	} //getUser2DrawTransform()

	/**
	 * Récupère la matrice de transformation de l'espace géographique du document vers l'espace normalisé de dessin après normalisation.
	 *
	 * @param tr Si elle n'est pas nulle, son contenu sera remplacé par le résultat du calcul de changement de repère.
	 * @return  La matrice de changement de repère.
	 */
	public AffineTransform getUser2DrawImageTransform(AffineTransform tr)
	{
		if (user2normdraw == null)
			return null;

		// Création éventuelle
		if (tr == null)
			tr = new AffineTransform();

		// Recopie la transformation de base
		tr.setTransform(user2normdraw);

		// Marges
		int lm = (int)margins.left;
		int tm = (int)margins.top;
		int rm = (int)margins.right;
		int bm = (int)margins.bottom;

		// Dim clip
		int w = pixsize.getWidth() - lm - rm;
		int h = pixsize.getHeight() - tm - bm;

		// Prend en compte la taille du clip
		tr.preConcatenate(new AffineTransform(w, 0, 0, h, 0, 0));
		return tr;
	} //getUser2DrawImageTransform()

	/**
	 * Récupère la matrice de changement de repère de l'espace géographique du document vers l'espace normalisé de dessin
	 * après normalisation et placement des vecteurs sur les pixels.
	 *
	 * @param tr Si elle n'est pas nulle, son contenu sera remplacé par le résultat du calcul de changement de repère.
	 *
	 * @return Retourne la matrice de changement de repère.
	 */
	public AffineTransform getUser2DrawVectorTransform(AffineTransform tr)
	{
		if (user2normdraw == null)
			return null;

		// Création éventuelle
		if (tr == null)
			tr = new AffineTransform();

		// Recopie la transformation de base
		tr.setTransform(user2normdraw);

		// Marges
		int lm = (int)margins.left;
		int tm = (int)margins.top;
		int rm = (int)margins.right;
		int bm = (int)margins.bottom;

		// Dim clip
		int w = pixsize.getWidth() - lm - rm;
		int h = pixsize.getHeight() - tm - bm;

		// Prend en compte la taille du clip et décale les vecteurs de 0,25 pixel
		tr.preConcatenate(new AffineTransform(w - 1, 0, 0, h - 1, 0.25, 0.25));
		return tr;
	} //getUser2DrawVectorTransform()

	/*
	 * Méthodes équivalentes aux méthodes précédentes mais qui renvoient un objet AffineTransform créé.
	 */
	/**
	 * Récupère la matrice de transformation de l'espace géographique du document vers l'espace normalisé de dessin.
	 *
	 * @return Le résultat de changement de repère.
	 */
	public AffineTransform getUser2DrawTransform()
	{
		return getUser2DrawTransform(null);
	} //getUser2DrawTransform()

	/**
	 * Récupère la matrice de transformation de l'espace géographique du document vers l'espace normalisé de dessin après normalisation.
	 *
	 * @return le résultat du changement de repère.
	 */
	public AffineTransform getUser2DrawImageTransform()
	{
		return getUser2DrawImageTransform(null);
	} //getUser2DrawImageTransform()

	/**
	 * Récupère la matrice de changement de repère de l'espace géographique du document vers l'espace normalisé de dessin après normalisation et placement des vecteurs sur les pixels.
	 *
	 * @return Retourne la matrice de changement de repère.
	 */
	public AffineTransform getUser2DrawVectorTransform()
	{
		return getUser2DrawVectorTransform(null);
	} //getUser2DrawVectorTransform()

	/**
	 * Récupère la matrice de transformation de l'espace normalisé de dessin vers l'espace géographique du document.
	 *
	 * @param tr Si elle n'est pas nulle, son contenu sera remplacé par le résultat du calcul de changement de repère.
	 *
	 *  @return Retourne la matrice de changement de repère.
	 */
	public AffineTransform getDraw2UserTransform(AffineTransform tr)
	{
		try
		{
			AffineTransform at = null;
			// Initialisation de l'attribut spécifique de la classe.
			if (draw2user == null)
			{
				// Inverted once and cached. A clip of width or height 1 gives a zero scale, which
				// is not invertible and ends up as an InternalError.
				AffineTransform inv = getUser2DrawTransform(null);
				if (inv != null)
					inv.invert();
				draw2user = inv;
			}

			// Mise à jour des transformations.
			if (draw2user != null)
			{
				// The cache is copied into tr or into a new matrix, never returned directly, so
				// callers cannot corrupt it.
				if (tr != null)
				{
					tr.setTransform(draw2user);
					at = tr;
				}
				else
					at = new AffineTransform(draw2user);
			}

			return at;
		}
		catch(NoninvertibleTransformException e)
		{
			// Ne doit pas arriver normalement.
			throw (InternalError)(new InternalError().initCause(e));
		}
	} //getDraw2UserTransform()

	/**
	 * Récupère la matrice de transformation de l'espace normalisé de dessin vers l'espace géographique du document sans le placement à 0,25 pixel des vecteurs.
	 *
	 * @param tr Si elle n'est pas nulle, son contenu sera remplacé par le résultat du calcul de changement de repère.
	 *
	 * @return Retourne la matrice de changement de repère.
	 */
	public AffineTransform getDraw2UserImageTransform(AffineTransform tr)
	{
		try
		{
			AffineTransform at = null;
			// Initialisation de l'attribut spécifique de la classe.
			if (draw2userima == null)
			{
				// Same caching pattern, with the w and h scaling of the image transform.
				AffineTransform inv = getUser2DrawImageTransform(null);
				if (inv != null)
					inv.invert();
				draw2userima = inv;
			}

			// Mise à jour des transformations.
			if (draw2userima != null)
			{
				if (tr != null)
				{
					tr.setTransform(draw2userima);
					at = tr;
				}
				else
					at = new AffineTransform(draw2userima);
			}

			return at;
		}
		catch(NoninvertibleTransformException e)
		{
			// Ne doit pas arriver normalement.
			throw (InternalError)(new InternalError().initCause(e));
		}
	} //getDraw2UserImageTransform()

	/**
	 * Récupère la matrice de transformation de l'espace normalisé de dessin vers l'espace géographique du document avec le placement à 0,25 pixel des vecteurs.
	 *
	 * @param tr Si elle n'est pas nulle, son contenu sera remplacé par le résultat du calcul de changement de repère.
	 *
	 * @return Retourne la matrice de changement de repère.
	 */
	public AffineTransform getDraw2UserVectorTransform(AffineTransform tr)
	{
		try
		{
			AffineTransform at = null;
			// Initialisation de l'attribut spécifique de la classe.
			if (draw2uservect == null)
			{
				// Same caching pattern; the inverse also undoes the 0.25-pixel shift.
				AffineTransform inv = getUser2DrawVectorTransform(null);
				if (inv != null)
					inv.invert();
				draw2uservect = inv;
			}

			// Mise à jour des transformations.
			if (draw2uservect != null)
			{
				if (tr != null)
				{
					tr.setTransform(draw2uservect);
					at = tr;
				}
				else
					at = new AffineTransform(draw2uservect);
			}

			return at;
		}
		catch(NoninvertibleTransformException e)
		{
			// Ne doit pas arriver normalement.
			throw (InternalError)(new InternalError().initCause(e));
		}
	} //getDraw2UserVectorTransform()

	/*
	 * Méthodes équivalentes aux précédentes mais qui renvoient un objet AffineTransform créé.
	 */
	/**
	 * Récupère la matrice de transformation de l'espace normalisé de dessin vers l'espace utilisateur.
	 *
	 * @return Retourne la matrice de changement de repère.
	 */
	public AffineTransform getDraw2UserTransform()
	{
		return getDraw2UserTransform(null);
	} //getDraw2UserTransform()

	/**
	 * Récupère la matrice de transformation de l'espace normalisé de dessin vers l'espace géographique du document sans le placement à 0,25 pixel des vecteurs.
	 *
	 * @return Le résultat de changement de repère.
	 */
	public AffineTransform getDraw2UserImageTransform()
	{
		return getDraw2UserImageTransform(null);
	} //getDraw2UserImageTransform()

	/**
	 * Récupère la matrice de transformation de l'espace normalisé de dessin vers l'espace géographique du document avec le placement à 0,25 pixel des vecteurs.
	 *
	 * @return le résultat du changement de repère.
	 */
	public AffineTransform getDraw2UserVectorTransform()
	{
		return getDraw2UserVectorTransform(null);
	} //getDraw2UserVectorTransform()

	/**
	 * Récupère la matrice de transformation de l'espace logique de tracé en pixel vers l'espace utilisateur.
	 *
	 * @param tr Si elle n'est pas nulle, son contenu sera remplacé par le résultat du calcul de changement de repère.
	 *
	 * @return Retourne la matrice de changement de repère.
	 */
	public AffineTransform getDev2UserTransform(AffineTransform tr)
	{
		// Throws NullPointerException when there is no user transform, because
		// getDraw2UserTransform then returns null.
		AffineTransform dev2user = getDraw2UserTransform(tr);
		// Concatenation applies dev-to-draw first and then draw-to-user.
		dev2user.concatenate(getDev2DrawTransform());
		return dev2user;
	} //getDev2UserTransform()

	/**
	 * Récupère la matrice de transformation de l'espace logique de tracé en pixel vers l'espace utilisateur.
	 *
	 * @return Retourne la matrice de changement de repère.
	 */
	public AffineTransform getDev2UserTransform()
	{
		return getDev2UserTransform(null);
	} //getDev2UserTransform()

	/**
	 * Récupère la matrice de transformation de l'espace géographique du document vers l'espace de tracé en pixel.
	 *
	 * @param tr Si elle n'est pas nulle, son contenu sera remplacé par le résultat du calcul de changement de repère.
	 *
	 * @return Retourne la matrice de changement de repère.
	 */
	public AffineTransform getUser2DevTransform(AffineTransform tr)
	{
		AffineTransform u2dr = getUser2DrawTransform(null);
		if (u2dr == null)
			return null;
		// Checked for null before tr is reset, so tr is left untouched when there is no user
		// transform.
		AffineTransform user2dev = getDraw2DevTransform(tr);
		// User-to-draw is applied first, then the margin offset.
		user2dev.concatenate(u2dr);
		return user2dev;
	} //getUser2DevTransform()

	/**
	 * Récupère la matrice de transformation de l'espace géographique du document vers l'espace logique de tracé en pixel.
	 *
	 * @return Retourne la matrice de changement de repère.
	 */
	public AffineTransform getUser2DevTransform()
	{
		return getUser2DevTransform(null);
	} //getUser2DevTransform()

	/**
	 * Récupère la hauteur de la zone de dessin du graphe après normalisation.
	 *
	 * @return la hauteur de la zone de dessin.
	 */
	public double getDrawHeight()
	{
		// Marges
		int tm = (int)margins.top;
		int bm = (int)margins.bottom;

		// Calcul de la taille du clip.
		int h = pixsize.getHeight() - tm - bm;

		// The 0.05 keeps the value just under the clip height: h = 70 gives 69.95.
		return h - 0.05;
	} // getDrawHeight()

	/**
	 * Récupère la largeur de la zone de dessin du graphe.
	 *
	 * @return la largeur de la zone de dessin après normalisation.
	 */
	public double getDrawWidth()
	{
		// Marges
		int lm = (int)margins.left;
		int rm = (int)margins.right;

		// Calcul de la taille du clip.
		int w = pixsize.getWidth() - lm - rm;

		return w - 0.05;
	} // getDrawWidth()

	/**
	 * Récupère la hauteur de la zone de dessin du graphe.
	 *
	 * @return la hauteur de la zone de dessin.
	 */
	public int getDevDrawHeight()
	{
		// Marges
		int tm = (int)margins.top;
		int bm = (int)margins.bottom;

		// Dim clip
		int h = pixsize.getHeight() - tm - bm;

		return h;
	} // getDevDrawHeight()

	/**
	 * Récupère la largeur de la zone de dessin du graphe.
	 *
	 * @return la largeur de la zone de dessin.
	 */
	public int getDevDrawWidth()
	{
		// Marges
		int lm = (int)margins.left;
		int rm = (int)margins.right;

		// Dim clip

		int w = pixsize.getWidth() - lm - rm;

		return w;
	} // getDevDrawWidth()

	/**
	 * Retourne la valeur en pixels d'un unité normalisé sur l'axe à l'origine.
	 *
	 * @return unité normalisée sur l'axe des abscisses.
	 */
	public double getDrawDx()
	{
		return 1d;
	} // getDrawDx()

	/**
	 * Retourne la valeur en pixels d'un unité normalisé sur l'axe à l'origine.
	 *
	 * @return unité normalisée sur l'axe des ordonnées.
	 */
	public double getDrawDy()
	{
		return 1d;
	} // getDrawDy()

	/**
	 * Retourne la marge gauche du graphe.
	 *
	 * @return Marge en pixel.
	 */
	public double getLmargin()
	{
		return margins.left;
	}

	/**
	 * Récupère la taille utilisable dans l'espace Swing de l'espace utilisateur :
	 * c'est la taille initiale avant déduction des marges.
	 *
	 * @return Dimensions.
	 *
	 * @see CoordContext#getPixheight()
	 * @see CoordContext#getPixwidth()
	 */
	public IntDimension getPixsize()
	{
		return pixsize;
	}

	/**
	 * Récupère la hauteur de tracé en pixel.
	 *
	 * @return La hauteur en pixel.
	 *
	 * @see CoordContext#getPixsize()
	 */
	public int getPixheight()
	{
		return pixsize.getHeight();
	}

	/**
	 * Récupère la largeur de tracé en pixel.
	 *
	 * @return La largeur en pixel.
	 *
	 * @see CoordContext#getPixsize()
	 */
	public int getPixwidth()
	{
		return pixsize.getWidth();
	}

	/**
	 * Retourner la marge à droite en pixel.
	 *
	 * @return La marge.
	 */
	public double getRmargin()
	{
		return margins.right;
	}

	/**
	 * Retourner la marge en haut du graphe en pixel.
	 *
	 * @return la marge à réserver.
	 */
	public double getTmargin()
	{
		return margins.top;
	}

	/**
	 * Retourner le maximum en abscisse.
	 *
	 * @return Le maximum utilisateur atteint en X.
	 */
	public double getXmax()
	{
		return viewport.getXmax();
	}

	/**
	 * Retourner le minimum de l'abscisse.
	 *
	 * @return le minimun utilisateur atteint en X.
	 */
	public double getXmin()
	{
		return viewport.getXmin();
	}

	/**
	 * Retourner le maximum de l'ordonnée.
	 *
	 * @return Le maximum utilisateur atteint en Y.
	 */
	public double getYmax()
	{
		return viewport.getYmax();
	}

	/**
	 * Retourner le minimum de l'ordonnée.
	 *
	 * @return Le minimum atteint en Y.
	 */
	public double getYmin()
	{
		return viewport.getYmin();
	}

	/**
	 * Retourner les limites géographiques du contexte.
	 *
	 * @return Un rectangle géographique.
	 */
	public RectangularArea getUserBounds()
	{
		return viewport;
	}

	/**
	 * Récupération de la transformation locale.
	 *
	 * @param tr La transformation affine.
	 * @return La transformation locale.
	 */
	public AffineTransform getLocalTransform(AffineTransform tr)
	{
		AffineTransform at = null;
		
		// A supplied tr is overwritten and returned; otherwise a new copy is made, so
		// normTransform itself never escapes.
		if (tr != null)
		{
			at = tr;
			at.setTransform(normTransform);
		}
		else
			at = new AffineTransform(normTransform);
		
		return at;
	} //getLocalTransform()

	/**
	 * Récupération de la transformation locale.
	 *
	 * @return La transformation locale.
	 */
	public AffineTransform getLocalTransform()
	{
		return getLocalTransform(null);
	} //getLocalTransform()

	/**
	 * Crée une copie du CoordContext avec une nouvelle zone utilisateur.
	 *
	 * @param xmin Limite minimum en X.
	 * @param ymin Limite minimum en Y.
	 * @param xmax Limite maximum en X.
	 * @param ymax Limite maximum en Y.
	 *
	 * @return Nouvelle instance.
	 */
	public CoordContext newWithUserCoord(double xmin, double ymin, double xmax, double ymax)
	{
		// The other parts are shared. Passing normTransform through the constructor copies and
		// rounds it again, which leaves it unchanged.
		return new CoordContext(new RectangularArea(xmin, ymin, xmax, ymax), pixsize, margins, normTransform);
	}

	/**
	 * Constructeur permettant de copier le CoordContext et d'initialiser les valeurs pour l'espace géographique.
	 *
	 * @param vp Initialise l'espace géographique
	 * @return Nouveau CoordContext.
	 */
	public CoordContext newWithUserCoord(RectangularArea vp)
	{
		return new CoordContext(vp, pixsize, margins, normTransform);
	}

	/**
	 * Constructeur permettant de copier le CoordContext et d'initialiser la taille d'affichage.
	 *
	 * @param w Largeur de la vue.
	 * @param h Hauteur de la vue.
	 * @return Nouveau CoordContext.
	 */
	public CoordContext newWithPixsize(int w, int h)
	{
		// Still validated: a non-positive width or height throws IllegalArgumentException.
		return new CoordContext(viewport, new IntDimension(w, h), margins, normTransform);
	}

	/**
	 * Constructeur permettant de copier le CoordContext et d'initialiser la taille d'affichage.
	 *
	 * @param newPixsize Nouvelle taille d'affichage.
	 * @return Nouveau CoordContext.
	 */
	public CoordContext newWithPixsize(IntDimension newPixsize)
	{
		return new CoordContext(viewport, newPixsize, margins, normTransform);
	}

	/**
	 * Constructeur permettant de copier le CoordContext et d'initialiser la transformation.
	 *
	 * @param tr La matrice de changement de repère.
	 * @return Nouveau CoordContext.
	 */
	public CoordContext newWithNormalizedTransform(AffineTransform tr)
	{
		// tr is copied and rounded to -1, 0 or 1 coefficients; null resets it to the identity.
		return new CoordContext(viewport, pixsize, margins, tr);
	}

	/**
	 * Permet de modifier directement la matrice de transformation en rajoutant un symétrie en x avant la transformation.
	 *
	 * @param tr La matrice affine à modifier.
	 */
	public static void xMirror(AffineTransform tr)
	{
		// Pre-concatenation applies the flip after tr: x becomes 1 - x, which keeps a [0,1] range
		// in [0,1].
		tr.preConcatenate(MX);
		// The caller's matrix is changed in place and then re-rounded.
		checkTransform(tr);
	}

	/**
	 * Permet de modifier directement la matrice de transformation en rajoutant un symétrie en y avant la transformation.
	 *
	 * @param tr La matrice affine à modifier.
	 */
	public static void yMirror(AffineTransform tr)
	{
		tr.preConcatenate(MY);
		checkTransform(tr);
	}

	/**
	 * Permet de modifier directement la matrice de transformation en rajoutant une rotation normale (positive) avant la transformation.
	 *
	 * @param tr La matrice affine à modifier.
	 */
	public static void directRotate(AffineTransform tr)
	{
		// Maps (x, y) to (1 - y, x), a quarter turn that stays inside the unit square.
		tr.preConcatenate(RP);
		checkTransform(tr);
	}

	/**
	 * Permet de modifier directement la matrice de transformation en rajoutant une rotation négative avant la transformation.
	 *
	 * @param tr La matrice affine à modifier.
	 */
	public static void reverseRotate(AffineTransform tr)
	{
		// Maps (x, y) to (y, 1 - x), the reverse quarter turn.
		tr.preConcatenate(RM);
		checkTransform(tr);
	}

	/**
	 * <p>
	 * Indique si la valeur
	 * <code>x</code> est dans l'espace dans l'intervalle [
	 * <code>xmin</code>,
	 * <code>xmax</code>].
	 * </p>
	 * <p>
	 * (x - xmin) * (x - xmax) <= 0
	 * </p>
	 *
	 * @param x
	 *            Valeur à tester.
	 * @return Retourne si oui ou non l'élément est contenu.
	 */
	public boolean userContainsX(double x)
	{
		// The product test works whichever bound is larger: xmin 5, xmax 2, x 3 gives 1 * -1 <= 0,
		// so true.
		return (x - viewport.getXmin()) * (x - viewport.getXmax()) <= 0;
	}

	/**
	 * Indique si la valeur
	 * <code>y</code> est dans l'espace [
	 * <code>ymin</code>,
	 * <code>ymax</code>].
	 *
	 * @param y
	 *            Valeur à tester.
	 * @return Retourne si oui ou non l'élément est contenu.
	 */
	public boolean userContainsY(double y)
	{
		return (y - viewport.getYmin()) * (y - viewport.getYmax()) <= 0;
	}

	@Override
	public String toString()
	{
		return "lmargin = " + margins.left + " ; " +
				"tmargin = " + margins.top + " ; " +
				"rmargin = " + margins.right + " ; " +
				"bmargin = " + margins.bottom + " ; " +
				"xmin = " + viewport.getXmin() + " ; " +
				"xmax = " + viewport.getXmax() + " ; " +
				"ymin = " + viewport.getYmin() + " ; " +
				"ymax = " + viewport.getYmax() + " ; " +
				"pixheight = " + pixsize.getHeight() + " ; " +
				"pixwidth = " + pixsize.getWidth();
	} // toString()

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((margins == null) ? 0 : margins.hashCode());
		result = prime * result + ((normTransform == null) ? 0 : normTransform.hashCode());
		result = prime * result + ((pixsize == null) ? 0 : pixsize.hashCode());
		result = prime * result	+ ((viewport == null) ? 0 : viewport.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CoordContext other = (CoordContext)obj;
		if (margins == null)
		{
			if (other.margins != null)
				return false;
		}
		else if (!margins.equals(other.margins))
			return false;
		if (normTransform == null)
		{
			if (other.normTransform != null)
				return false;
		}
		else if (!normTransform.equals(other.normTransform))
			return false;
		if (pixsize == null)
		{
			if (other.pixsize != null)
				return false;
		}
		else if (!pixsize.equals(other.pixsize))
			return false;
		if (viewport == null)
		{
			if (other.viewport != null)
				return false;
		}
		else if (!viewport.equals(other.viewport))
			return false;
		return true;
	}

	/**
	 * Classe interne MarginDimension.
	 * Utilisée pour gérer les marges d'un CoordContext.
	 */
	public final static class MarginDimension
	{
		/**
		 * Kept in doubles, but truncated to int wherever pixels are computed.
		 */
		final double left, right, top, bottom;

		public MarginDimension(double left, double right, double top, double bottom)
		{
			this.left = left;
			this.right = right;
			this.top = top;
			this.bottom = bottom;
		}

		/**
		 * Retourne la valeur de la marge de gauche.
		 *
		 * @return La marge.
		 */
		public double getLeft()
		{
			return left;
		}

		/**
		 * Retourne la valeur de la marge de droite.
		 *
		 * @return La marge.
		 */
		public double getRight()
		{
			return right;
		}

		/**
		 * Retourne la valeur de la marge du haut.
		 *
		 * @return La marge.
		 */
		public double getTop()
		{
			return top;
		}

		/**
		 * Retourne la valeur de la marge du bas.
		 *
		 * @return La marge.
		 */
		public double getBottom()
		{
			return bottom;
		}

		/**
		 * Follows Double.hashCode and the bit-wise equals, so 0.0 and -0.0 count as different
		 * values.
		 */
		@Override
		public int hashCode()
		{
			final int prime = 31;
			int result = 1;
			long temp;
			temp = Double.doubleToLongBits(bottom);
			result = prime * result + (int) (temp ^ (temp >>> 32));
			temp = Double.doubleToLongBits(left);
			result = prime * result + (int) (temp ^ (temp >>> 32));
			temp = Double.doubleToLongBits(right);
			result = prime * result + (int) (temp ^ (temp >>> 32));
			temp = Double.doubleToLongBits(top);
			result = prime * result + (int) (temp ^ (temp >>> 32));
			return result;
		}

		@Override
		public boolean equals(Object obj)
		{
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			MarginDimension other = (MarginDimension)obj;
			if (Double.doubleToLongBits(bottom) != Double.doubleToLongBits(other.bottom))
				return false;
			if (Double.doubleToLongBits(left) != Double.doubleToLongBits(other.left))
				return false;
			if (Double.doubleToLongBits(right) != Double.doubleToLongBits(other.right))
				return false;
			if (Double.doubleToLongBits(top) != Double.doubleToLongBits(other.top))
				return false;
			return true;
		}
	} //MarginDimension

	/**
	 * Construction de la partie fixe de la transformation géographique de l'espace du document vers l'espace de rendu en pixel.
	 *
	 * @return La matrice affine de changement de repère.
	 */
	private AffineTransform buildUser2NormDrawTransform()
	{
		AffineTransform tr = null;
		// Création de la transformation qu'il faudra appliquer à la vue pour faire  le rendu
		tr = new AffineTransform(normTransform); // recopie transformations particulieres
		AffineTransform vpNormTr = viewport.getNormalizationTransform();
		// No normalization transform means no user mapping at all; callers must handle null.
		if (vpNormTr == null)
			return null;
		tr.concatenate(vpNormTr);
		return tr;
	} //buildUser2NormDrawTransform()

	/**
	 * Vérification de la matrice : chaque coefficient est ramené à -1, 0 ou 1.
	 *
	 * @param tr La transformation à tester.
	 *
	 */
	private static void checkTransform(AffineTransform tr)
	{
		double m00, m10, m01, m11, m02, m12;
		m00 = checkValue(tr.getScaleX()); // M00
		m10 = checkValue(tr.getShearY()); // M10
		m01 = checkValue(tr.getShearX()); // M01
		m11 = checkValue(tr.getScaleY()); // M11
		m02 = checkValue(tr.getTranslateX()); // M02
		m12 = checkValue(tr.getTranslateY()); // M12
		tr.setTransform(m00, m10, m01, m11, m02, m12);
	} //checkTransform()

	/**
	 * Arrondit la valeur à -1, 0 ou 1.
	 *
	 * @param d Valeur décimale.
	 * @return La valeur arrondie.
	 */
	private static double checkValue(double d)
	{
		if (d > 0.5)
			return 1.0;

		if (d > -0.5)
			return 0.0;

		return -1.0;
	} //checkValue()
}
