// Stand-in of the Bukkit API.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Inventory{
	private final ItemStack[] items;
	private final String title;
	
	public Inventory(int size, String title){
		items = new ItemStack[size];
		this.title = title;
	}
	
	public ItemStack getItem(int slot){
		return items[slot];
	}
	
	public void setItem(int slot, ItemStack item){
		items[slot] = item;
	}
	
	public ItemStack[] getContents(){
		return items.clone();
	}
	
	public void setContents(ItemStack[] contents){
		Arrays.fill(items, null);
		// A longer array throws an index error here, where Bukkit throws IllegalArgumentException.
		System.arraycopy(contents, 0, items, 0, contents.length);
	}
	
	static String slots(ItemStack[] items){
		List<String> list = new ArrayList<>();
		for(int i = 0; i < items.length; i++){
			if(items[i] != null) list.add(i + ":" + items[i]);
		}
		return list.toString();
	}
	
	@Override
	public String toString(){
		return "'" + title + "' " + slots(items);
	}
}
