// Stand-in of the Bukkit API.
package org.bukkit.attribute;

public enum Attribute{
	GENERIC_MAX_HEALTH;
	
	// The attribute instance is folded in: every player of the stand-in has the default 20.
	public double getValue(){
		return 20;
	}
}
