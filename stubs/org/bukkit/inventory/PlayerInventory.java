// Stand-in of the Bukkit API.
package org.bukkit.inventory;

import java.util.Arrays;

// 36 slots and 4 armour slots.
public class PlayerInventory extends Inventory{
	private final ItemStack[] armor = new ItemStack[4];
	
	/**
	 * getContents gives 36 slots here, while Bukkit's also includes armour and off-hand.
	 */
	public PlayerInventory(){
		super(36, "inventory");
	}
	
	public ItemStack[] getArmorContents(){
		return armor.clone();
	}
	
	public void setArmorContents(ItemStack[] items){
		Arrays.fill(armor, null);
		System.arraycopy(items, 0, armor, 0, items.length);
	}
	
	@Override
	public String toString(){
		return "contents " + slots(getContents()) + " armour " + slots(armor);
	}
}
