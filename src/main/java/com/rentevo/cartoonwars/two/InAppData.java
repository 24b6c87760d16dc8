/*
 * Describes one in-app purchase offer of either gold or SP, picked by an item type (0 for gold, 1
 * for SP) and a price index from 0 to 5. The nested enum maps that price index to the amount
 * granted, a display name and a price tier. getItemDolla maps the same index to a dollar figure.
 * The first constructor looks up item and pay codes from built-in tables. The second takes the
 * code and buy sequence from the caller. Every enum-backed getter passes itemPriceInx to the
 * constant chosen from itemType.
 */
package com.rentevo.cartoonwars.two;

/**
 * inapp item info object
 * 
 * 
 */
public class InAppData
{
	/**
	 * Set only when itemType is 0 or 1. Any other type leaves it null, so getItemPrice,
	 * getItemName and getItem would then fail.
	 */
	private EnumItemType enumItemType;
	private String		itemCode;
	private String		payCode;
	private String		itemName;

	private int			itemType;
	/**
	 * Index 0..5 shared by every lookup table here; values outside it hit each table's default
	 * case.
	 */
	private int			itemPriceInx;

	/**
	 * Stays -1 after the type/index constructor; only the four-argument constructor sets a caller
	 * value.
	 */
	private int			itemBuySeq;

	/**
	 * Each constant supplies its own amount and name tables, while the price tier in getPrice is
	 * shared by both.
	 */
	enum EnumItemType
	{
		GOLD {
			// Amount of gold granted, e.g. index 3 gives 45000; any index outside 0..5 gives 0.
			@Override
			public int getItem(int index)
			{
				int item;
				switch (index)
				{
					case 0:
						item = 3000;
						break;
					case 1:
						item = 9900;
						break;
					case 2:
						item = 18000;
						break;
					case 3:
						item = 45000;
						break;
					case 4:
						item = 162000;
						break;
					case 5:
						item = 300000;
						break;
					default:
						item = 0;
						break;
				}
				return item;
			}

			@Override
			public String getName(int index)
			{
				// Stays empty when index is outside 0..5. Korean is checked before Japanese, and
				// every other language falls to the last branch.
				String name = "";

				if (JNINatives.isKorean()) {
					switch (index)
					{
						case 0:
							name = "3,000 Gold";
							break;
						case 1:
							name = "9,900 Gold";
							break;
						case 2:
							name = "18,000 Gold";
							break;
						case 3:
							name = "45,000 Gold";
							break;
						case 4:
							name = "162,000 Gold";
							break;
						case 5:
							name = "300,000 Gold";
							break;
						default:
							break;
					}
				} else if (JNINatives.isJapanese()) {
					switch (index)
					{
						case 0:
							name = "3,000 ゴ-ルド";
							break;
						case 1:
							name = "9,900 ゴ-ルド";
							break;
						case 2:
							name = "18,000 ゴ-ルド";
							break;
						case 3:
							name = "45,000 ゴ-ルド";
							break;
						case 4:
							name = "162,000 ゴ-ルド";
							break;
						case 5:
							name = "300,000 ゴ-ルド";
							break;
						default:
							break;
					}
				} else {
					switch (index)
					{
						case 0:
							name = "3,000 Gold";
							break;
						case 1:
							name = "9,900 Gold";
							break;
						case 2:
							name = "18,000 Gold";
							break;
						case 3:
							name = "45,000 Gold";
							break;
						case 4:
							name = "162,000 Gold";
							break;
						case 5:
							name = "300,000 Gold";
							break;
						default:
							break;
					}
				}

				return name;
			}
		},
		SP {
			// SP granted, e.g. index 4 gives 1620; out-of-range index gives 0.
			@Override
			public int getItem(int index)
			{
				int item;
				switch (index)
				{
					case 0:
						item = 30;
						break;
					case 1:
						item = 100;
						break;
					case 2:
						item = 180;
						break;
					case 3:
						item = 450;
						break;
					case 4:
						item = 1620;
						break;
					case 5:
						item = 3000;
						break;
					default:
						item = 0;
						break;
				}
				return item;
			}

			@Override
			public String getName(int index)
			{
				String name = "";
				if (JNINatives.isKorean()) {
					switch (index)
					{
						case 0:
							name = "30 SP";
							break;
						case 1:
							name = "100 SP";
							break;
						case 2:
							name = "180 SP";
							break;
						case 3:
							name = "450 SP";
							break;
						case 4:
							name = "1,620 SP";
							break;
						case 5:
							name = "3,000 SP";
							break;
						default:
							break;
					}
				} else if (JNINatives.isJapanese()) {
					switch (index)
					{
						case 0:
							name = "30 SP";
							break;
						case 1:
							name = "100 SP";
							break;
						case 2:
							name = "180 SP";
							break;
						case 3:
							name = "450 SP";
							break;
						case 4:
							name = "1,620 SP";
							break;
						case 5:
							name = "3,000 SP";
							break;
						default:
							break;
					}
				} else {
					switch (index)
					{
						case 0:
							name = "30 SP";
							break;
						case 1:
							name = "100 SP";
							break;
						case 2:
							name = "180 SP";
							break;
						case 3:
							name = "450 SP";
							break;
						case 4:
							name = "1,620 SP";
							break;
						case 5:
							name = "3,000 SP";
							break;
						default:
							break;
					}
				}
				return name;
			}
		};

		/**
		 * Keyed by index alone, so gold index 2 and SP index 2 both return 5. An unknown index
		 * returns 10000000.
		 */
		public int getPrice(int index)
		{
			int price;
			switch (index)
			{
				case 0:
					price = 1;
					break;
				case 1:
					price = 3;
					break;
				case 2:
					price = 5;
					break;
				case 3:
					price = 10;
					break;
				case 4:
					price = 30;
					break;
				case 5:
					price = 50;
					break;
				default:
					price = 10000000;
					break;
			}
			return price;
		}

		public abstract int getItem(int index);

		public abstract String getName(int index);
	}

	/**
	 * Fills itemCode and payCode from the type/index tables. An index outside 0..5, or a type
	 * other than 0 or 1, leaves both null.
	 */
	public InAppData(int _itemType, int _itemPriceInx) {

		itemType = _itemType;
		itemPriceInx = _itemPriceInx;
		itemBuySeq = -1;
		itemCode = null;
		switch (_itemType)
		{
			case 0:
				enumItemType = EnumItemType.GOLD;
				switch (_itemPriceInx)
				{
					case 0:
						itemCode = "ctw2_3000g";
						payCode = "gd_3000";
						itemBuySeq = -1;
						break;
					case 1:
						itemCode = "ctw2_9900g";
						payCode = "gd_9900";
						itemBuySeq = -1;
						break;
					case 2:
						itemCode = "ctw2_18000g";
						payCode = "gd_18000";
						itemBuySeq = -1;
						break;
					case 3:
						itemCode = "ctw2_50000g";
						payCode = "gd_45000";
						itemBuySeq = -1;
						break;
					case 4:
						itemCode = "ctw2_162000g";
						payCode = "gd_162000";
						itemBuySeq = -1;
						break;
					case 5:
						itemCode = "ctw2_300000g";
						payCode = "gd_300000";
						itemBuySeq = -1;
						break;
					default:
						break;
				}
				break;

			case 1:
				enumItemType = EnumItemType.SP;
				switch (_itemPriceInx)
				{
					case 0:
						itemCode = "ctw2_30sp";
						payCode = "sp_30";
						itemBuySeq = -1;
						break;
					case 1:
						itemCode = "ctw2_100sp";
						payCode = "sp_100";
						itemBuySeq = -1;
						break;
					case 2:
						itemCode = "ctw2_180sp";
						payCode = "sp_180";
						itemBuySeq = -1;
						break;
					case 3:
						itemCode = "ctw2_450sp";
						payCode = "sp_450";
						itemBuySeq = -1;
						break;
					case 4:
						itemCode = "ctw2_1620sp";
						payCode = "sp_1620";
						itemBuySeq = -1;
						break;
					case 5:
						itemCode = "ctw2_3000sp";
						payCode = "sp_3000";
						itemBuySeq = -1;
						break;
					default:
						break;
				}
				break;
		}

		switch (_itemType)
		{
			case 0:
				enumItemType = EnumItemType.GOLD;
				break;
			case 1:
				enumItemType = EnumItemType.SP;
				break;
		}
	}

	/**
	 * Uses the caller's item code and buy sequence. payCode and itemName are not assigned here and
	 * stay null.
	 */
	public InAppData(String _itemCode, int _itemType, int _itemPriceInx, int _itemBuySeq) {
		itemType = _itemType;
		itemPriceInx = _itemPriceInx;
		itemCode = _itemCode;
		itemBuySeq = _itemBuySeq;

		switch (_itemType)
		{
			case 0:
				enumItemType = EnumItemType.GOLD;
				break;

			case 1:
				enumItemType = EnumItemType.SP;
				break;
		}
	}

	/**
	 * Price tier from the shared enum table for this offer's index.
	 */
	public int getItemPrice()
	{
		return enumItemType.getPrice(itemPriceInx);
	}

	public int getItemType()
	{
		return itemType;
	}

	/**
	 * Localized name chosen when this is called, so the result follows the current JNINatives
	 * language checks.
	 */
	public String getItemName()
	{
		return enumItemType.getName(itemPriceInx);
	}

	public String getItemName2()
	{
		return itemName;
	}

	public String getItemCode()
	{
		return itemCode;
	}
	
	public String getPayCode()
	{
		return payCode;
	}

	public int getItemBuySeq()
	{
		return itemBuySeq;
	}

	/**
	 * Quantity of gold or SP this offer grants, from the selected constant's table.
	 */
	public int getItem()
	{
		return enumItemType.getItem(itemPriceInx);
	}

	public int getItemPriceIndex()
	{
		return itemPriceInx;
	}

	/**
	 * Depends only on itemPriceInx, not on type, so gold and SP at index 1 both report 2.99. An
	 * unknown index yields 1000000.0.
	 */
	public float getItemDolla()
	{
		float price = 0.0f;

		switch (itemPriceInx)
		{
			case 0:
				price = 0.99f;
				break;
			case 1:
				price = 2.99f;
				break;
			case 2:
				price = 4.99f;
				break;
			case 3:
				price = 9.99f;
				break;
			case 4:
				price = 29.99f;
				break;
			case 5:
				price = 49.99f;
				break;
			default:
				price = 1000000.0f;
				break;
		}

		return price;
	}
}
