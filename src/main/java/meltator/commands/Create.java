/*
 * Implements the /meltator command, its tab completion and a one-row options menu for setting up
 * the arena. join alternates players between Defenders and Attackers and, once Attackers reach
 * general.teamsize, runs a ten-second countdown that calls start on the Game this class created.
 * The admin subcommands create, start and end drive that same Game, while timelimit and teamsize
 * write the config values that Game and join read. The menu stores the flag and spawn coordinates
 * and both team kits, and the countdown id in task is shared with start and end so either can
 * cancel it.
 */
package meltator.commands;

import meltator.Game;
import meltator.Main;
import meltator.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;

/**
 * Handles /meltator. Any player may use join; the rest needs the cd.admin permission. This
 * class also listens for clicks while the options menu is open.
 */
public class Create implements CommandExecutor, Listener, TabCompleter{

	private Main plugin;
	/**
	 * Built by the create subcommand; the join countdown, start and end all act on it, so it must
	 * exist before state leaves none.
	 */
	private Game game;
	/**
	 * The open options menu; clicks and closes are matched against this exact inventory.
	 */
	private Inventory inv;
	/**
	 * timer counts the pre-game seconds and task holds that countdown's scheduler id.
	 */
	private int timer, task;
	
	public Create(Main plugin){
		this.plugin = plugin;
		// Constructing this object is what wires it up as the command executor.
		plugin.getCommand("meltator").setExecutor(this);
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		// Returning false makes Bukkit show the command's usage text.
		if(args.length == 0) return false;
		
		if(args[0].equalsIgnoreCase("join")){
			if(!(sender instanceof Player)) {
				sender.sendMessage(Utils.chat(plugin.getConfig().getString("general.console_error_message")));
				return true;
			}
			
			// Joining is only possible while a created game waits for players and is not full.
			if(Game.state != Game.gameState.waiting || Game.Attackers.getSize() >= plugin.getConfig().getInt("general.teamsize")){
				sender.sendMessage(Utils.chat("&cGame has not been started or is in progress right now, please wait for next game!"));
				return true;
			} else if(Game.Attackers.hasEntry(sender.getName()) || Game.Defenders.hasEntry(sender.getName())){
				sender.sendMessage(Utils.chat("&cYou are already in this game!"));
				return true;
			}

			// Equal sizes send the player to Defenders, otherwise to Attackers, so Defenders fill
			// first. With teamsize 2 the joins go D, A, D, A, and the fourth brings Attackers to 2
			// with both teams full; Attackers never outnumber Defenders, so checking Attackers
			// alone is enough.
			if(Game.Defenders.getSize() == Game.Attackers.getSize()){
				Game.Defenders.addEntry(sender.getName());
				Bukkit.broadcastMessage(Utils.chat(sender.getName() + " has joined the &9&lDefenders"));
			} else {
				Game.Attackers.addEntry(sender.getName());
				Bukkit.broadcastMessage(Utils.chat(sender.getName() + " has joined the &c&lAttackers"));
			}
			
			if(Game.Attackers.getSize() >= plugin.getConfig().getInt("general.teamsize")){
				Bukkit.broadcastMessage(Utils.chat("&6&l[MeltaTor]: &bGame is starting with &a" + plugin.getConfig().getInt("general.teamsize") + 
						" &bplayers on each team!"));
				
				
			// The repeating task first runs after 20 ticks and announces 10 down to 1, so start is
			// called about eleven seconds after the last join.
			timer = 10;
				
			task = Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
				
					@Override
					public void run() {
						if(timer <= 0){
							// Cancelled before start so the next tick does not call start again.
							Bukkit.getScheduler().cancelTask(task);
							game.start();
							// Integer division: a limit of 90 seconds is announced as 1 minute.
							Bukkit.broadcastMessage(Utils.chat("&6&l[MeltaTor]: &bGame has begun! &c&lAttackers &bhave &c" + plugin.getConfig().getInt("general.time") / 60 + " minutes &bto destroy the &9&lDefenders &bbed!"));
						} else {
							Bukkit.broadcastMessage(Utils.chat("&6&l[MeltaTor]: &aGame starting in &e" + timer + " seconds!"));
							timer--;
						}
					}
				}, 20L, 20L);
			}
			return true;
		}
		
		// Only players are checked, so the console reaches every admin subcommand without a
		// permission test.
		if(sender instanceof Player){
			if(!sender.hasPermission("cd.admin")){
				sender.sendMessage(Utils.chat(plugin.getConfig().getString("general.permission_error")));
				return true;
			}
		}	
		//admin subcommands
		if(args[0].equalsIgnoreCase("create")){
			World world;
			if(args.length == 2){
				try{
					// Bukkit.getWorld returns null for an unknown name, so the next call throws
					// the NullPointerException caught below.
					world = Bukkit.getWorld(args[1]);
					world.getWorldFolder();
				} catch(NullPointerException e){
					sender.sendMessage(Utils.chat("&cError the world '" + args[1] + "' does not exist!"));
					return true;
				}
			} else if(sender instanceof Player && args.length == 1){
				world = ((Player) sender).getWorld();
			} else {
				sender.sendMessage(Utils.chat("&cUsage: /cd create [world]"));
				return true;
			}
			
			File attackerInvFile = new File(plugin.getDataFolder().getAbsolutePath(), "attackerInv.yml");
			File defenderInvFile = new File(plugin.getDataFolder().getAbsolutePath(), "defenderInv.yml");
			// Both kits must exist because start restores them by the names attackerInv and
			// defenderInv, the same names the menu saves under.
			if(!attackerInvFile.exists() || !defenderInvFile.exists()){
				sender.sendMessage(Utils.chat("&cNo saved inventory has been found for attackers or defenders, please save an inventory using /cd options!"));
				return true;
			}
			
			if(Game.state != Game.gameState.none){
				sender.sendMessage(Utils.chat("&cPlease end current game first!"));
				return true;
			}
			
			// A new Game registers the teams and re-reads the spawn and flag locations from the
			// current config, so menu changes take effect at the next create.
			game = new Game(plugin, world);
			game.create();
			Bukkit.broadcastMessage(Utils.chat("&6&l[MeltaTor]: &bGame has been created on &a'" + world.getName() + "'&b - &e" + plugin.getConfig().getInt("general.teamsize") * 2 + " &bplayers are needed to start!"));
			return true;
		}
		
		if(args[0].equalsIgnoreCase("timelimit")){
			if(args.length != 2){
				sender.sendMessage(Utils.chat("&cUsage: /cd timelimit <seconds>"));
				return true;
			}
			
			try{
				// Only a Game built afterwards reads the new value into its countdown; the start
				// announcements read the config each time.
				plugin.getConfig().set("general.time", Integer.parseInt(args[1]));
				plugin.saveConfig();
				sender.sendMessage(Utils.chat("&6&l[MeltaTor]: &bSet the time limit to &a" + Integer.parseInt(args[1])));
			}catch(NumberFormatException e){
				sender.sendMessage(Utils.chat("Error time limit must be an integer!"));
				return true;
			}
			return true;
		}
		
		if(args[0].equalsIgnoreCase("teamsize")){
			if(args.length != 2){
				sender.sendMessage(Utils.chat("&cUsage: /cd teamsize <maxPlayers>"));
				return true;
			}
			
			try{
				// join reads teamsize on every call, so a change also affects a round that is
				// already waiting.
				plugin.getConfig().set("general.teamsize", Integer.parseInt(args[1]));
				plugin.saveConfig();
				sender.sendMessage(Utils.chat("&6&l[MeltaTor]: &bSet the team limit to &a" + Integer.parseInt(args[1])));
			}catch(NumberFormatException e){
				sender.sendMessage(Utils.chat("Error team size must be an integer!"));
				return true;
			}
			return true;
		}
		
		if(args[0].equalsIgnoreCase("start")){
			if(Game.state != Game.gameState.waiting){
				sender.sendMessage(Utils.chat("&cNo game has been created or game has already started!"));
				return true;
			}
			
			Bukkit.broadcastMessage(Utils.chat("&6&l[MeltaTor]: &bGame has been &cFORCED &bto &astart! &c&lAttackers &bhave &e" + plugin.getConfig().getInt("general.time") / 60 + " minutes &bto destroy the &9&lDefenders &bbed!"));
			// Cancels any join countdown in progress so it does not call start a second time when
			// it finishes.
			Bukkit.getScheduler().cancelTask(task);
			game.start();
			return true;
		}
		
		if(args[0].equalsIgnoreCase("end")){
			if(Game.state == Game.gameState.none){
				sender.sendMessage(Utils.chat("&cNo game has been created!"));
				return true;
			}
			
			Bukkit.broadcastMessage(Utils.chat("&6&l[MeltaTor]: &bGame has been &cFORCED &bto &4end!"));
			// Also stops a countdown that would otherwise start a round that has already ended.
			Bukkit.getScheduler().cancelTask(task);
			game.endGame();
			return true;
		}
		
		if(args[0].equalsIgnoreCase("options")){
			if(!(sender instanceof Player)) {
				sender.sendMessage(Utils.chat(plugin.getConfig().getString("general.console_error_message")));
				return true;
			}
			
			// Registered each time the menu opens and unregistered in onClose, so clicks are only
			// watched while a menu is open.
			plugin.getServer().getPluginManager().registerEvents(this, plugin);
			inv = Bukkit.createInventory(null, 9, ChatColor.RED+""+ChatColor.BOLD+"MeltaTor Options");
			inv.setItem(0,  Utils.createItem(Material.WHITE_BED, "&bSet flag location"));
			inv.setItem(1,  Utils.createItem(Material.RED_WOOL, "&bSet &c&lAttackers &bspawn"));
			inv.setItem(2,  Utils.createItem(Material.RED_DYE, "&bSet &c&lAttackers &binventory to current inventory"));
			inv.setItem(3,  Utils.createItem(Material.BLUE_WOOL, "&bSet &9&lDefenders &bspawn"));
			inv.setItem(4,  Utils.createItem(Material.LIGHT_BLUE_DYE, "&bSet &9&lDefenders &binventory to current inventory"));
			((Player) sender).openInventory(inv);
			return true;
		}
		
		
		
		return false;
	}
	
	@EventHandler
	public void onClick(InventoryClickEvent e){
		// Clicks on empty slots or in other inventories are ignored; cancelling keeps the menu
		// icons from being taken.
		if(e.getCurrentItem() == null || !e.getInventory().equals(inv)) return;
		e.setCancelled(true);
		Location loc = e.getWhoClicked().getLocation();
		
		// Block coordinates of where the clicker stands. Game adds 0.5 to the spawns but uses the
		// flag as stored, and start then puts the bed's foot one block north of it.
		if(e.getCurrentItem().getType().equals(Material.WHITE_BED)){
			plugin.getConfig().set("flag.x", loc.getBlockX());
			plugin.getConfig().set("flag.y", loc.getBlockY());
			plugin.getConfig().set("flag.z", loc.getBlockZ());
			plugin.saveConfig();
			e.getWhoClicked().sendMessage(Utils.chat("&6&l[MeltaTor]: &bSet the flag position to: &a" + loc.getBlockX() + " " + loc.getBlockY() + " " + loc.getBlockZ()));
			e.getWhoClicked().closeInventory();
			return;
		} else if(e.getCurrentItem().getType().equals(Material.RED_WOOL)){
			plugin.getConfig().set("AttackSpawn.x", loc.getBlockX());
			plugin.getConfig().set("AttackSpawn.y", loc.getBlockY());
			plugin.getConfig().set("AttackSpawn.z", loc.getBlockZ());
			plugin.saveConfig();
			e.getWhoClicked().sendMessage(Utils.chat("&6&l[MeltaTor]: &bSet the &c&lAttackers &bspawn to: &a" + loc.getBlockX() + " " + loc.getBlockY() + " " + loc.getBlockZ()));
			e.getWhoClicked().closeInventory();
			return;
		} else if(e.getCurrentItem().getType().equals(Material.BLUE_WOOL)){
			plugin.getConfig().set("DefenseSpawn.x", loc.getBlockX());
			plugin.getConfig().set("DefenseSpawn.y", loc.getBlockY());
			plugin.getConfig().set("DefenseSpawn.z", loc.getBlockZ());
			plugin.saveConfig();
			e.getWhoClicked().sendMessage(Utils.chat("&6&l[MeltaTor]: &bSet the &9&lDefenders &bspawn to: &a" + loc.getBlockX() + " " + loc.getBlockY() + " " + loc.getBlockZ()));
			e.getWhoClicked().closeInventory();
			return;
		} else if(e.getCurrentItem().getType().equals(Material.LIGHT_BLUE_DYE)){
			try {
				Utils.saveInventory(e.getWhoClicked().getInventory(), "defenderInv", plugin);
			} catch (IOException e1) {
				e1.printStackTrace();
				return;
			}
			e.getWhoClicked().sendMessage(Utils.chat("&6&l[MeltaTor]: &bSet the &9&lDefenders &binventory to your inventory"));
			e.getWhoClicked().closeInventory();
			return;
		} else if(e.getCurrentItem().getType().equals(Material.RED_DYE)){
			try {
				Utils.saveInventory(e.getWhoClicked().getInventory(), "attackerInv", plugin);
			} catch (IOException e1) {
				e1.printStackTrace();
				return;
			}
			e.getWhoClicked().sendMessage(Utils.chat("&6&l[MeltaTor]: &bSet the &c&lAttackers &binventory to your inventory"));
			e.getWhoClicked().closeInventory();
			return;
		}
	}
	
	@EventHandler
	public void onClose(InventoryCloseEvent e){
		// Only this class's menu closing drops all of its listeners.
		if(e.getInventory().equals(inv)) HandlerList.unregisterAll(this);
	}

	@Override
	public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
		
		List<String> list = new ArrayList<>();
		// Only the first argument is completed.
		if (args.length > 1) return list;

		list.add("join");
		
		// Players without cd.admin see only join; the console sees every subcommand.
		if (sender instanceof Player && !sender.hasPermission("cd.admin")){
			return list;
		}
		
		list.add("create");
		list.add("options");
		list.add("start");
		list.add("end");
		list.add("teamsize");
		list.add("timelimit");
		return list;
	}
}
