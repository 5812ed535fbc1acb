// Stand-in of the Bukkit API.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public class Block{
	private final Location location;
	private Material type = Material.AIR;
	private String data = "air";
	
	public Block(Location location){
		this.location = location;
	}
	
	public Location getLocation(){
		return location.clone();
	}
	
	public Material getType(){
		return type;
	}
	
	public void setType(Material type){
		this.type = type;
		data = type.name().toLowerCase();
	}
	
	// Block data is folded into its text; its material is the part before any [.
	public void setBlockData(String data){
		type = Material.valueOf(data.replaceAll("\\[.*", "").toUpperCase());
		this.data = data;
	}
	
	public String getBlockData(){
		return data;
	}
}
