// Stand-in of the Bukkit API.
// Its options are folded in. Dotted keys address nested sections; item stacks are saved as maps
// and arrays as lists, as in the real API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.Yaml;

@SuppressWarnings("unchecked")
public class FileConfiguration{
	private Map<String, Object> root = new LinkedHashMap<>();
	private FileConfiguration defaults;
	private boolean copyDefaults;
	
	public FileConfiguration options(){
		return this;
	}
	
	public FileConfiguration copyDefaults(boolean copy){
		copyDefaults = copy;
		return this;
	}
	
	public void setDefaults(FileConfiguration defaults){
		this.defaults = defaults;
	}
	
	/**
	 * A nested section comes back as a plain Map, where Bukkit gives a ConfigurationSection.
	 */
	public Object get(String path){
		Object value = root;
		for(String key : path.split("\\.")){
			value = value instanceof Map ? ((Map<String, Object>) value).get(key) : null;
		}
		return value == null && defaults != null ? defaults.get(path) : value;
	}
	
	public int getInt(String path){
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}
	
	public String getString(String path){
		Object value = get(path);
		return value == null ? null : value.toString();
	}
	
	/**
	 * A null value stays as a key holding null, where Bukkit removes the key; a path through a
	 * value that is not a section throws here, where Bukkit replaces it.
	 */
	public void set(String path, Object value){
		String[] keys = path.split("\\.");
		Map<String, Object> section = root;
		for(int i = 0; i < keys.length - 1; i++){
			section = (Map<String, Object>) section.computeIfAbsent(keys[i], k -> new LinkedHashMap<>());
		}
		section.put(keys[keys.length - 1], value);
	}
	
	public void save(File file) throws IOException{
		if(copyDefaults && defaults != null) fill(root, defaults.root);
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), new Yaml().dump(toYaml(root)));
	}
	
	public void loadFromString(String contents){
		Object loaded = fromYaml(new Yaml().load(contents));
		root = loaded instanceof Map ? (Map<String, Object>) loaded : new LinkedHashMap<>();
	}
	
	private static void fill(Map<String, Object> section, Map<String, Object> defaults){
		for(Map.Entry<String, Object> e : defaults.entrySet()){
			Object value = section.putIfAbsent(e.getKey(), toYaml(e.getValue()));
			if(value instanceof Map && e.getValue() instanceof Map) fill((Map<String, Object>) value, (Map<String, Object>) e.getValue());
		}
	}
	
	private static Object toYaml(Object value){
		if(value instanceof ItemStack) return ((ItemStack) value).serialize();
		if(value instanceof Object[]) value = Arrays.asList((Object[]) value);
		if(value instanceof List) return ((List<Object>) value).stream().map(FileConfiguration::toYaml).toList();
		if(value instanceof Map){
			Map<String, Object> map = new LinkedHashMap<>();
			((Map<String, Object>) value).forEach((k, v) -> map.put(k, toYaml(v)));
			return map;
		}
		return value;
	}
	
	private static Object fromYaml(Object value){
		if(value instanceof Map && ((Map<?, ?>) value).containsKey("==")) return ItemStack.deserialize((Map<?, ?>) value);
		if(value instanceof List) ((List<Object>) value).replaceAll(FileConfiguration::fromYaml);
		if(value instanceof Map) ((Map<String, Object>) value).replaceAll((k, v) -> fromYaml(v));
		return value;
	}
}
