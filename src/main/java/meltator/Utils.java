/*
 * Static helpers for the plug-in: they turn &-colour codes into Minecraft colour codes for chat
 * and item names, write a player inventory's armour and contents to <data folder>/<name>.yml, and
 * put them back into a player from that same file. restoreInventory reads only what saveInventory
 * wrote, so a name must be saved before it is restored.
 */
package meltator;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;

public class Utils{
	
	public static String chat(String s){
		// Only an & followed by a colour or format character is replaced, so &c becomes the
		// section sign plus c (red); any other & is left as it is.
		return ChatColor.translateAlternateColorCodes('&', s);
	}
	
	public static ItemStack createItem(Material material, String name){
		ItemStack item = new ItemStack(material);
		ItemMeta meta = item.getItemMeta();
		// The name goes through chat, so & codes in it show as colours on the item.
		meta.setDisplayName(chat(name));
		item.setItemMeta(meta);
		return item;
	}
	
	/**
	 * Writes the contents and armour to <data folder>/<name>.yml, the kit files that /cd create
	 * checks for.
	 */
	public static void saveInventory(PlayerInventory inv, String name, Main plugin) throws IOException{
		YamlConfiguration c = new YamlConfiguration();
		c.set("inventory.armor", inv.getArmorContents());
		c.set("inventory.content", inv.getContents());
		// Saving again under the same name replaces the earlier file.
		c.save(new File(plugin.getDataFolder(), name + ".yml"));
	}
	
	@SuppressWarnings("unchecked")
	public static void restoreInventory(String name, Player p, Main plugin) throws IOException{
		YamlConfiguration c = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), name + ".yml"));
		// The arrays are read back as lists.
		p.getInventory().setArmorContents(((List<ItemStack>) c.get("inventory.armor")).toArray(new ItemStack[0]));
		p.getInventory().setContents(((List<ItemStack>) c.get("inventory.content")).toArray(new ItemStack[0]));
	}
	
}
