// Stand-in of the Bukkit API.
package org.bukkit;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

/**
 * Bukkit's World is an interface; this stub is a class.
 */
public class World{
	private final String name;
	private final File folder;
	private final Map<String, Block> blocks = new HashMap<>();
	
	public World(String name, File folder){
		this.name = name;
		this.folder = folder;
	}
	
	public String getName(){
		return name;
	}
	
	public File getWorldFolder(){
		return folder;
	}
	
	public Block getBlockAt(int x, int y, int z){
		return blocks.computeIfAbsent(x + " " + y + " " + z, k -> new Block(new Location(this, x, y, z)));
	}
}
