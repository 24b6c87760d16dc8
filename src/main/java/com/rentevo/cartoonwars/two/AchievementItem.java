/*
 * Pairs an achievement item's index with its point value, both set in the constructor and only
 * read afterwards.
 */
package com.rentevo.cartoonwars.two;

/**
 * achievement item info object
 * 
 */
class AchievementItem
{
	private int	itemIndex;
	private int	itemPoint;

	public AchievementItem(int _itemIndex, int _itemPoint) {
		itemIndex = _itemIndex;
		itemPoint = _itemPoint;
	}

	public int getIndex()
	{
		return itemIndex;
	}

	public int getPoint()
	{
		return itemPoint;
	}
}
