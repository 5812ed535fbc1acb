// Stand-in of the Bukkit API.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public final class Bukkit{
	private static Server server;
	
	public static void setServer(Server s){
		server = s;
	}
	
	public static Server getServer(){
		return server;
	}
	
	public static Player getPlayer(String name){
		return server.getPlayer(name);
	}
	
	public static World getWorld(String name){
		return server.getWorld(name);
	}
	
	public static Server getScheduler(){
		return server;
	}
	
	public static int broadcastMessage(String message){
		return server.broadcastMessage(message);
	}
	
	// The inventory holder is folded into Player; the plug-in passes null.
	public static Inventory createInventory(Player holder, int size, String title){
		return new Inventory(size, title);
	}
	
	// Block data is folded into its text, e.g. blue_bed[part=head].
	public static String createBlockData(String data){
		return data;
	}
}
