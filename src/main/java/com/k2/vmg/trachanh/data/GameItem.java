package com.k2.vmg.trachanh.data;

/**
 * An item of the shop and how many of it the user holds.
 */
public class GameItem {
	public int id;
	public String name;
	public int price;
	/**
	 * quantity counts what the user holds, so 0 means the item is not held.
	 */
	public int quantity;
	public int type;
	public String image;

	public GameItem(int id, String name, int price, int quantity, int type, String image) {
		this.id = id;
		this.name = name;
		this.price = price;
		this.quantity = quantity;
		this.type = type;
		this.image = image;
	}
}
