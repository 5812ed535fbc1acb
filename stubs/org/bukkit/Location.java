// Stand-in of the Bukkit API.
package org.bukkit;

import org.bukkit.block.Block;

/**
 * No yaw or pitch, unlike Bukkit's Location; toString gives only the world name and coordinates.
 */
public class Location{
	private final World world;
	private double x, y, z;
	
	public Location(World world, double x, double y, double z){
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}
	
	public World getWorld(){
		return world;
	}
	
	public int getBlockX(){
		return (int) Math.floor(x);
	}
	
	public int getBlockY(){
		return (int) Math.floor(y);
	}
	
	public int getBlockZ(){
		return (int) Math.floor(z);
	}
	
	public Block getBlock(){
		return world.getBlockAt(getBlockX(), getBlockY(), getBlockZ());
	}
	
	public Location add(double x, double y, double z){
		this.x += x;
		this.y += y;
		this.z += z;
		return this;
	}
	
	public Location subtract(double x, double y, double z){
		return add(-x, -y, -z);
	}
	
	@Override
	public Location clone(){
		return new Location(world, x, y, z);
	}
	
	@Override
	public boolean equals(Object o){
		return o instanceof Location && toString().equals(o.toString());
	}
	
	@Override
	public int hashCode(){
		return toString().hashCode();
	}
	
	@Override
	public String toString(){
		return world.getName() + " " + x + " " + y + " " + z;
	}
}
