// Stand-in of the Bukkit API.
package org.bukkit;

public enum Material{
	AIR, WHITE_BED, BLUE_BED, RED_WOOL, BLUE_WOOL, RED_DYE, LIGHT_BLUE_DYE, IRON_SWORD, BOW, BREAD, IRON_CHESTPLATE;
}
