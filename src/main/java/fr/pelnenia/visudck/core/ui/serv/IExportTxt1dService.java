/*
 * Gives text export its 1D data; unlike the 2D service, it extends no IService.
 */
package fr.pelnenia.visudck.core.ui.serv;

public interface IExportTxt1dService
{
	IData1dToExportTxt exportTxt();	
}
