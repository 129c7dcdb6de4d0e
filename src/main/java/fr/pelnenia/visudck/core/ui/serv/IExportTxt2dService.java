package fr.pelnenia.visudck.core.ui.serv;

import fr.pelnenia.civa.srv.IService;

/**
 * Interface des services d'export des donnees au format TXT.
 */
public interface IExportTxt2dService extends IService
{
	/**
	 * Gives the 2D data source used by the text export.
	 */
	IData2dToExportTxt exportTxt();	
}
