// Stand-in of the Bukkit API.
// The human entity and the inventory holder are folded in.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.command.CommandSender;
import org.bukkit.event.HandlerList;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender{
	private final String name;
	/**
	 * A new random id per object, so reconnecting changes it; Bukkit keeps a player's id.
	 */
	private final UUID id = UUID.randomUUID();
	private final PlayerInventory inventory = new PlayerInventory();
	private String displayName;
	private Location location;
	private Inventory open;
	private boolean op;
	private double health = 20;
	private int food = 20;
	
	public Player(String name, Location location){
		this.name = name;
		displayName = name;
		this.location = location;
	}
	
	@Override
	public String getName(){
		return name;
	}
	
	public UUID getUniqueId(){
		return id;
	}
	
	@Override
	public void sendMessage(String message){
		Bukkit.getServer().print(name, message);
	}
	
	public String getDisplayName(){
		return displayName;
	}
	
	public void setDisplayName(String name){
		displayName = name;
	}
	
	public void setOp(boolean op){
		this.op = op;
	}
	
	// An op has every permission, other players none.
	public boolean hasPermission(String permission){
		return op;
	}
	
	public Location getLocation(){
		return location.clone();
	}
	
	public World getWorld(){
		return location.getWorld();
	}
	
	public boolean teleport(Location to){
		location = to.clone();
		return true;
	}
	
	public double getHealth(){
		return health;
	}
	
	public void setHealth(double health){
		this.health = health;
	}
	
	public int getFoodLevel(){
		return food;
	}
	
	public void setFoodLevel(int food){
		this.food = food;
	}
	
	public Attribute getAttribute(Attribute attribute){
		return attribute;
	}
	
	public PlayerInventory getInventory(){
		return inventory;
	}
	
	/**
	 * Null when nothing is open; Bukkit returns an InventoryView, the player's own one in that
	 * case.
	 */
	public Inventory getOpenInventory(){
		return open;
	}
	
	public void openInventory(Inventory inventory){
		closeInventory();
		open = inventory;
	}
	
	public void closeInventory(){
		if(open == null) return;
		Inventory closed = open;
		open = null;
		HandlerList.call(new InventoryCloseEvent(closed));
	}
}
