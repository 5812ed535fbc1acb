// Stand-in of the Bukkit API.
package org.bukkit;

/**
 * Only five constants, where Bukkit's ChatColor holds every colour and format.
 */
public enum ChatColor{
	BLUE('9'), RED('c'), WHITE('f'), BOLD('l'), RESET('r');
	
	public static final char COLOR_CHAR = '\u00a7';
	private final char code;
	
	ChatColor(char code){
		this.code = code;
	}
	
	@Override
	public String toString(){
		return COLOR_CHAR + "" + code;
	}
	
	public static String translateAlternateColorCodes(char alt, String text){
		return java.util.regex.Pattern.compile(alt + "([0-9a-fk-or])", java.util.regex.Pattern.CASE_INSENSITIVE).matcher(text).replaceAll(m -> COLOR_CHAR + m.group(1).toLowerCase());
	}
	
	public static String stripColor(String text){
		return text == null ? null : text.replaceAll("(?i)" + COLOR_CHAR + "[0-9a-fk-or]", "");
	}
}
