/*
 * Sizes and places the sub-items of an oriented container in two dimensions. ContainerAnalyse
 * sorts the children by overlay flag and preferred side; the size methods then sum lengths along
 * the stacking direction and take maxima across it. Margins on both sides and the insets are
 * added, and the result is raised to the item's minimum. setPosition resolves the container's
 * final position, then gives each child a position following the same arrangement the size methods
 * assume.
 */
package fr.pelnenia.impact.presenter.controle.rapport.excel.values;

import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.EExcelContainerSubItemOrientation;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.IExcelItem;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.IExcelItemContainerPlacement;
import fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare.IExcelItemSubItemOrientable;

import java.util.ArrayList;

public class ExcelItemContainerPlacement2D implements IExcelItemContainerPlacement
{
	/**
	 * Built anew on each call; each list keeps the order of the sub-item list.
	 */
	class ContainerAnalyse
	{
		final ArrayList<IExcelItem> listOverlayOnX = new ArrayList<IExcelItem>();
		final ArrayList<IExcelItem> listOverlayOnY = new ArrayList<IExcelItem>();

		final ArrayList<IExcelItem> listLeft = new ArrayList<IExcelItem>();
		final ArrayList<IExcelItem> listRight = new ArrayList<IExcelItem>();
		final ArrayList<IExcelItem> listTop = new ArrayList<IExcelItem>();
		final ArrayList<IExcelItem> listBottom = new ArrayList<IExcelItem>();
		final ArrayList<IExcelItem> listMiddle = new ArrayList<IExcelItem>();

		public ContainerAnalyse(IExcelItem item, EExcelContainerSubItemOrientation orientationSubItem)
		{
			analyse(item, orientationSubItem);
		}

		private void analyse(IExcelItem item, EExcelContainerSubItemOrientation orientationSubItem)
		{
			// Horizontal containers set aside only X overlays; a child flagged only as a Y overlay
			// is sorted by preference like any other, and the vertical branch does the reverse.
			if ( orientationSubItem == EExcelContainerSubItemOrientation.Horizontal)
			{
				for ( IExcelItem subItem : item.getSubItemList())
				{
					if ( subItem.isItemPositionOverlayOnX())
					{
						listOverlayOnX.add(subItem);
						continue;
					}
					// Children without a preferred position go to the middle list; a preference
					// outside the four sides throws.
					if ( subItem.isItemPreferredPosition())
					{
						switch ( subItem.getPositionPreference())
						{
						case LEFT :
							listLeft.add(subItem);
							break;
						case RIGHT :
							listRight.add(subItem);
							break;
						case TOP :
							listTop.add(subItem);
							break;
						case BOTTOM :
							listBottom.add(subItem);
							break;
						default :
							throw new RuntimeException();
						}
						continue;
					}

					listMiddle.add(subItem);
				}
			}
			else if ( orientationSubItem == EExcelContainerSubItemOrientation.Vertical)
			{
				for ( IExcelItem subItem : item.getSubItemList())
				{
					if ( subItem.isItemPositionOverlayOnY())
					{
						listOverlayOnY.add(subItem);
						continue;
					}
					if ( subItem.isItemPreferredPosition())
					{
						switch ( subItem.getPositionPreference())
						{
						case LEFT :
							listLeft.add(subItem);
							break;
						case RIGHT :
							listRight.add(subItem);
							break;
						case TOP :
							listTop.add(subItem);
							break;
						case BOTTOM :
							listBottom.add(subItem);
							break;
						default :
							throw new RuntimeException();
						}
						continue;
					}

					listMiddle.add(subItem);
				}
			}
			else
			{
				// Undefined and any other orientation throw, so callers build an analysis only for
				// horizontal or vertical.
				throw new RuntimeException();
			}
		}
	}

	/**
	 * Sizing for Undefined orientation: no child gives 0 by 0, one child gives that child's size
	 * with a warning, and more than one is reported through setException, leaving 0 by 0 if that
	 * call returns.
	 */
	public ExcelItemLength getCaseOnXYLenghtUndefined(IExcelItem item, EExcelContainerSubItemOrientation orientationSubItem)
	{
		ExcelItemLength len = new ExcelItemLength(0, 0);

		if (orientationSubItem != EExcelContainerSubItemOrientation.Undefined)
		{
			throw new RuntimeException();
		}

		if ( item.getSubItemList().size() ==0 )
		{
			len = new ExcelItemLength(0, 0);
		}
		else if ( item.getSubItemList().size() ==1 )
		{
			IExcelItem subItem = item.getSubItemList().get(0);
			len = new ExcelItemLength(subItem.getCaseOnXLenght(), subItem.getCaseOnYLenght());
			ExcelItemTools.printWarning("Item: \""+item.getNameFull()+"\" on caseX (Orientation: Undefined) for "+item.getSubItemList().size()+" subItem(s)");
		}
		else
		{
			ExcelItemTools.setException("Item: \""+item.getNameFull()+"\" error on caseX (Orientation: Undefined) for "+item.getSubItemList().size()+" subItem(s)");
		}

		return len;
	}

	@Override
	public int getCaseOnXLenght(IExcelItemSubItemOrientable item, EExcelContainerSubItemOrientation orientationSubItem)
	{
		// Left null for Undefined because ContainerAnalyse throws on that orientation.
		ContainerAnalyse analyse = orientationSubItem == EExcelContainerSubItemOrientation.Undefined ? null : new ContainerAnalyse(item, orientationSubItem);
		int marginHorizontalFull = item.getMarginHorizontal()*2;
		int lenMin = item.getCaseOnXMinimum();
		int len =0;

		if ( orientationSubItem == EExcelContainerSubItemOrientation.Undefined)
		{
			len = getCaseOnXYLenghtUndefined(item, orientationSubItem).getXLength();
		}
		else if ( orientationSubItem == EExcelContainerSubItemOrientation.Horizontal)
		{
			// Horizontal width: left, middle and right sit in one row and are summed, then each
			// top or bottom item can only widen the result. Widths 2, 3 and 1 give 6, and a top
			// item 8 wide lifts it to 8.
			ArrayList<IExcelItem> listAdd = new ArrayList<IExcelItem>();
			ArrayList<IExcelItem> listMin = new ArrayList<IExcelItem>();
			listAdd.addAll(analyse.listLeft);
			listAdd.addAll(analyse.listMiddle);
			listAdd.addAll(analyse.listRight);
			listMin.addAll(analyse.listTop);
			listMin.addAll(analyse.listBottom);

			for ( IExcelItem subItem : listAdd)
			{
				int x = subItem.getCaseOnXLenght();
				len += x;
			}
			for ( IExcelItem subItem : listMin)
			{
				int x = subItem.getCaseOnXLenght();
				if ( len < x )
				{
					len = x;
				}
			}
		}
		else if ( orientationSubItem == EExcelContainerSubItemOrientation.Vertical)
		{
			// Vertical width: the widest of top, middle and bottom forms the column, and the left
			// and right items beside it are added after the maximum is taken.
			ArrayList<IExcelItem> listAdd = new ArrayList<IExcelItem>();
			ArrayList<IExcelItem> listMin = new ArrayList<IExcelItem>();
			listAdd.addAll(analyse.listLeft);
			listAdd.addAll(analyse.listRight);
			listMin.addAll(analyse.listTop);
			listMin.addAll(analyse.listMiddle);
			listMin.addAll(analyse.listBottom);

			for ( IExcelItem subItem : listMin)
			{
				int x = subItem.getCaseOnXLenght();
				if ( len < x )
				{
					len = x;
				}
			}
			for ( IExcelItem subItem : listAdd)
			{
				int x = subItem.getCaseOnXLenght();
				len += x;
			}
		}
		else
		{
			throw new RuntimeException();
		}

		// Margins count twice, once per side, plus both insets; 8 with margin 1 and no insets
		// gives 10, and a minimum of 12 raises it to 12.
		len += marginHorizontalFull;
		len += item.getInset().getLeft();
		len += item.getInset().getRight();


		if ( len < lenMin)
		{
			len = lenMin;
		}

		return len;
	}

	@Override
	public int getCaseOnYLenght(IExcelItemSubItemOrientable item, EExcelContainerSubItemOrientation orientationSubItem)
	{
		ContainerAnalyse analyse = orientationSubItem == EExcelContainerSubItemOrientation.Undefined ? null : new ContainerAnalyse(item, orientationSubItem);
		int marginVerticalFull = item.getMarginVertical()*2;
    	int lenMin = item.getCaseOnYMinimum();
		int len = 0;

		if ( orientationSubItem == EExcelContainerSubItemOrientation.Undefined)
		{
			len = getCaseOnXYLenghtUndefined(item, orientationSubItem).getYLength();
		}
		else if ( orientationSubItem == EExcelContainerSubItemOrientation.Horizontal)
		{
			ArrayList<IExcelItem> listAdd = new ArrayList<IExcelItem>();
			ArrayList<IExcelItem> listMin = new ArrayList<IExcelItem>();
			listAdd.addAll(analyse.listTop);
			listAdd.addAll(analyse.listBottom);

			listMin.addAll(analyse.listLeft);
			listMin.addAll(analyse.listMiddle);
			listMin.addAll(analyse.listRight);

			for ( IExcelItem subItem : listMin)
			{
				int y = subItem.getCaseOnYLenght();
				if ( len < y )
				{
					len = y;
				}
			}
			for ( IExcelItem subItem : listAdd)
			{
				int y = subItem.getCaseOnYLenght();
				len += y;
			}
		}
		else if ( orientationSubItem == EExcelContainerSubItemOrientation.Vertical)
		{
			// Vertical height: top, middle and bottom are stacked and summed, then a taller left
			// or right item raises the result.
			ArrayList<IExcelItem> listAdd = new ArrayList<IExcelItem>();
			ArrayList<IExcelItem> listMin = new ArrayList<IExcelItem>();
			listAdd.addAll(analyse.listTop);
			listAdd.addAll(analyse.listMiddle);
			listAdd.addAll(analyse.listBottom);
			listMin.addAll(analyse.listLeft);
			listMin.addAll(analyse.listRight);

			for ( IExcelItem subItem : listAdd)
			{
				int y = subItem.getCaseOnYLenght();
				len += y;

			}
			for ( IExcelItem subItem : listMin)
			{
				int y = subItem.getCaseOnYLenght();
				if ( len < y )
				{
					len = y;
				}
			}
		}
		else
		{
			throw new RuntimeException();
		}

		len += marginVerticalFull;
		len += item.getInset().getTop();
		len += item.getInset().getBottom();

		// Raised to the item's minimum after margins and insets are added.
		if ( len < lenMin)
		{
			len = lenMin;
		}

		return len;
	}

	@Override
	public void setPosition(IExcelItemSubItemOrientable item, ExcelItemPosition posItemOrigin)
	{
		EExcelContainerSubItemOrientation orientationSubItem = item.getOrientationSubItem();
		int marginHorizontal = item.getMarginHorizontal();
		int marginVertical = item.getMarginVertical();

		ExcelItemTools.checkTrace(item);


		ExcelItemPosition posItemFinal;
		// A proxy overlay may move the container away from the origin it was given; without one
		// the origin is used as is.
		if ( item.getPositionProxyOverlay() != null)
		{
			posItemFinal = item.getPositionProxyOverlay().computePosition(item, posItemOrigin);
		}
		else
		{
			posItemFinal = posItemOrigin;
		}
		// Stored before the children are placed; overlay children reuse this same position.
		item.setPositionFinal(posItemFinal);

		int lx = item.getCaseOnXLenght();
		int ly = item.getCaseOnYLenght();
		posItemFinal.add(lx, ly);
		ExcelItemPosition pos = posItemFinal.add(marginHorizontal, marginVertical);

		// With Undefined orientation only a single child is placed, at the margin-adjusted origin;
		// no child places nothing.
		if ( orientationSubItem == EExcelContainerSubItemOrientation.Undefined)
		{
			if ( item.getSubItemList().size() !=0 )
			{
				if ( item.getSubItemList().size() ==1 )
				{
					IExcelItem subItem = item.getSubItemList().get(0);
					subItem.setPosition(pos);
					ExcelItemTools.printWarning("Item: \""+item.getNameFull()+"\" on caseXY (Orientation: Undefined) for "+item.getSubItemList().size()+" subItem(s)");
				}
				else
				{
					ExcelItemTools.setException("Item: \""+item.getNameFull()+"\" error on caseXY (Orientation: Undefined) for "+item.getSubItemList().size()+" subItem(s)");
				}
			}
		}
		else
		{
			ContainerAnalyse analyse = new ContainerAnalyse(item, orientationSubItem);

			if ( orientationSubItem == EExcelContainerSubItemOrientation.Horizontal)
			{

				ArrayList<IExcelItem> listPosX = new ArrayList<IExcelItem>();
				listPosX.addAll(analyse.listLeft);
				listPosX.addAll(analyse.listMiddle);
				listPosX.addAll(analyse.listRight);

				// Children start inside the left and top insets.
				int x = pos.getX()+item.getInset().getLeft();
				int y = pos.getY()+item.getInset().getTop();

				// Top items stack downward from the top-left corner.
				for ( IExcelItem subItem : analyse.listTop)
				{
					subItem.setPosition(new ExcelItemPosition(x, y));
					int iy;
					y += (iy = subItem.getCaseOnYLenght());
				}


				// Left, middle and right items share one row at the current y; maxY records the
				// tallest so bottom items clear it.
				int maxY =0;
				for ( IExcelItem subItem : listPosX)
				{
					subItem.setPosition(new ExcelItemPosition(x, y));
					int ix;
					x += (ix = subItem.getCaseOnXLenght());
					int iy = subItem.getCaseOnYLenght();
					if ( maxY < iy)
					{
						maxY = iy;
					}
				}

				// Back to the left edge, below the row: with the row starting at y 3 and heights 2
				// and 4, bottom items start at y 7.
				x = pos.getX() + item.getInset().left;
				y = y + maxY;

				for ( IExcelItem subItem : analyse.listBottom)
				{
					subItem.setPosition(new ExcelItemPosition(x, y));
					int iy;
					y += (iy = subItem.getCaseOnYLenght());
				}

				// Overlay children sit at the container's own position, ignoring margins and
				// insets, and were excluded from the size sums.
				for ( IExcelItem subItem : analyse.listOverlayOnX)
				{
					subItem.setPosition(posItemFinal);
				}
			}
			else if ( orientationSubItem == EExcelContainerSubItemOrientation.Vertical)
			{
				ArrayList<IExcelItem> listPosY = new ArrayList<IExcelItem>();
				listPosY.addAll(analyse.listTop);
				listPosY.addAll(analyse.listMiddle);
				listPosY.addAll(analyse.listBottom);

				int x = pos.getX()+item.getInset().getLeft();
				int y = pos.getY()+item.getInset().getTop();

				// Left items sit side by side along the top edge before the central column.
				for ( IExcelItem subItem : analyse.listLeft)
				{
					subItem.setPosition(new ExcelItemPosition(x, y));
					int ix;
					x += (ix = subItem.getCaseOnXLenght());
				}
				int maxX =0;
				// Top, middle and bottom items stack in one column; maxX records the widest so
				// right items clear it.
				for ( IExcelItem subItem : listPosY)
				{
					subItem.setPosition(new ExcelItemPosition(x, y));
					int iy;
					y += (iy = subItem.getCaseOnYLenght());
					int ix = subItem.getCaseOnXLenght();
					if ( maxX < ix)
					{
						maxX = ix;
					}
				}
				// Right items start past the widest column item and go back to the top inset.
				x += maxX;
				y = pos.getY() + item.getInset().getTop();
				for ( IExcelItem subItem : analyse.listRight)
				{
					subItem.setPosition(new ExcelItemPosition(x, y));
					int ix;
					x += (ix = subItem.getCaseOnXLenght());
				}

				// Y overlays share the container's own position, as in the horizontal case.
				for ( IExcelItem subItem : analyse.listOverlayOnY)
				{
					subItem.setPosition(posItemFinal);
				}
			}
			else
			{
				throw new RuntimeException();
			}
		}
	}
}
