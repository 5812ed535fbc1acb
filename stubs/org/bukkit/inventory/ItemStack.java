// Stand-in of the Bukkit API.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack{
	private final Material type;
	private final int amount;
	private String name;
	
	public ItemStack(Material type){
		this(type, 1);
	}
	
	public ItemStack(Material type, int amount){
		this.type = type;
		this.amount = amount;
	}
	
	public Material getType(){
		return type;
	}
	
	public ItemMeta getItemMeta(){
		ItemMeta meta = new ItemMeta();
		meta.setDisplayName(name);
		return meta;
	}
	
	/**
	 * Keeps only the display name, unlike Bukkit.
	 */
	public boolean setItemMeta(ItemMeta meta){
		name = meta.getDisplayName();
		return true;
	}
	
	public Map<String, Object> serialize(){
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("==", "org.bukkit.inventory.ItemStack");
		map.put("type", type.name());
		map.put("amount", amount);
		if(name != null) map.put("name", name);
		return map;
	}
	
	public static ItemStack deserialize(Map<?, ?> map){
		// A missing amount fails here, where Bukkit's defaults it to 1.
		ItemStack item = new ItemStack(Material.valueOf((String) map.get("type")), (Integer) map.get("amount"));
		item.name = (String) map.get("name");
		return item;
	}
	
	@Override
	public String toString(){
		return type + " x" + amount + (name == null ? "" : " '" + name + "'");
	}
}
