// Stand-in of the Bukkit API.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent{
	private final Player player;
	private final Inventory inventory;
	private final int slot;
	
	public InventoryClickEvent(Player player, Inventory inventory, int slot){
		this.player = player;
		this.inventory = inventory;
		this.slot = slot;
	}
	
	public Player getWhoClicked(){
		return player;
	}
	
	public Inventory getInventory(){
		return inventory;
	}
	
	public ItemStack getCurrentItem(){
		return inventory.getItem(slot);
	}
	
	public void setCancelled(boolean cancel){
		// Clicks in the stand-in move no items, so there is nothing to cancel.
	}
}
