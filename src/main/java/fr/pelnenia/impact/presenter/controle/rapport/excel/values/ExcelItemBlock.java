/*
 * Container item that stacks its sub-items vertically and decorates its own cell range with a thin
 * border box and, for some class ids, a light grey fill. When built with the separator flag, it
 * reports extra rows below its content, taking the count from the report builder. The decorator
 * subtracts those rows again, so the box and fill cover only the content rows and the separator
 * rows stay plain.
 */
package fr.pelnenia.impact.presenter.controle.rapport.excel.values;

import fr.pelnenia.impact.presenter.controle.rapport.ImpactRapportEXCELBuilder;
import fr.pelnenia.impact.presenter.controle.rapport.excel.declare.IExcelExporterDecoratorAny;
import fr.pelnenia.impact.presenter.controle.rapport.excel.util.ExcelExporterDecoratorContext;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.EExcelContainerSubItemOrientation;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.IExcelItem;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;

public class ExcelItemBlock extends ExcelItemOrientable
{
	/**
	 * Registered by the constructor; the box corners come from the item's position plus its
	 * lengths on X and Y.
	 */
	private final IExcelExporterDecoratorAny decorBlock = new IExcelExporterDecoratorAny()
	{
		@Override
		public void decor(ExcelExporterDecoratorContext decoratorContext)
		{
			IExcelItem item = decoratorContext.getItem();
			int x0 = item.getPosition().getX();
			int lx = item.getCaseOnXLenght();
			int x1 = x0+lx;

			int y0 = item.getPosition().getY();
			// getCaseOnYLenght includes the separator rows, so they are removed here: content
			// height 5 with 1 separator row reports 6, and ly is back to 5.
			int ly = (item.getCaseOnYLenght() - nbrSeparateCaseOnY);
			int y1 = y0+ly;

			ExcelItemContainerTools.makeBox(x0, y0, x1, y1, BorderStyle.THIN, decoratorContext.getExporter());

			// "block" and "blockFile" get a fill of 240 grey and "insideBlock" a darker 230; the
			// other ids listed, and any unlisted id, keep the border only.
			if ( item.getClassId().equals("block"))
			{
				XSSFColor color = ExcelItemContainerTools.createCustomColor(240, 240, 240);
				ExcelItemContainerTools.makeColor(x0, y0, x1, y1, color, decoratorContext.getExporter());
			}
			if ( item.getClassId().equals("insideBlock"))
			{
				XSSFColor color = ExcelItemContainerTools.createCustomColor(230, 230, 230);
				ExcelItemContainerTools.makeColor(x0, y0, x1, y1, color, decoratorContext.getExporter());
			}

			if ( item.getClassId().equals("blockFile"))
			{
				XSSFColor color = ExcelItemContainerTools.createCustomColor(240, 240, 240);
				ExcelItemContainerTools.makeColor(x0, y0, x1, y1, color, decoratorContext.getExporter());
			}

			if ( item.getClassId().equals("blockContent"))
			{
			}

			if ( item.getClassId().equals("block img"))
			{
			}

			if ( item.getClassId().equals("insideBlock img"))
			{
			}

			if ( item.getClassId().equals("blockContent img"))
			{
			}

			if ( item.getClassId().equals("blockLogo img"))
			{
			}
		}
	};

	/**
	 * Stays 0 unless the constructor flag is true; read by both the decorator and
	 * getCaseOnYLenght.
	 */
	int nbrSeparateCaseOnY;

	public ExcelItemBlock(IExcelItem itemParent, String tagName, String classId, boolean useSeparateCaseOnY)
	{
		super(itemParent, tagName, classId, EExcelContainerSubItemOrientation.Vertical);
		addDecorator(decorBlock);

		if ( useSeparateCaseOnY ==true)
		{
			nbrSeparateCaseOnY = ImpactRapportEXCELBuilder.itemBlock_nbrSeparateCaseOnY;
		}
	}

	@Override
	public boolean isGraphicBox()
	{
		return true;
	}

	@Override
	public int getCaseOnYLenght()
	{
		// Adds the separator rows to the height computed by the superclass, so layout reserves
		// them below the block.
		return super.getCaseOnYLenght()+nbrSeparateCaseOnY;
	}
}
