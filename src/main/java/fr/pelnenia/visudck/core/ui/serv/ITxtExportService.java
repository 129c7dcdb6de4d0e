package fr.pelnenia.visudck.core.ui.serv;

import fr.pelnenia.civa.srv.IService;

/**
 * Service d'export des donnees au format TXT.
 */
public interface ITxtExportService extends IService
{
	/**
	 * Realise l'export des données au format texte
	 */
	void export();
}
