/*
 * JUnit tests of whole matches run by console lines and ticks (20 a second). Players joining
 * alternate between Defenders and Attackers, and a full attacking team starts a 10-second
 * countdown. The start sends each player with the team's kit to the team's spawn and places the
 * defenders' bed at the flag. The game then ends by timeout, bed break, /cd end or server stop,
 * and each of these puts the players' own inventories and places back and removes the bed, as
 * RESTORED expects.
 */
package meltator;

import static org.junit.jupiter.api.Assertions.*;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class MatchTest extends PluginTest{
	
	/**
	 * The bed at the flag block (10 64 20) is the head, with its foot one block north at z 19,
	 * both facing south.
	 */
	static final String BED = "[look] world 10.0 64.0 20.0: BLUE_BED blue_bed[facing=south,occupied=false,part=head]\n"
			+ "[look] world 10.0 64.0 19.0: BLUE_BED blue_bed[facing=south,occupied=false,part=foot]\n";
	/**
	 * Alice as a defender after the start: centred on the defenders' spawn block (20 64 40),
	 * holding the defender kit, with her own bread and armour gone.
	 */
	static final String ALICE = "[look Alice] world 20.5 64.0 40.5 name Alice health 20.0 food 20 contents [0:IRON_SWORD x1, 1:BOW x1] armour [] open null\n";
	
	@Test
	void joinsAlternateAndAFullAttackersTeamStartsTheCountdown(){
		arena();
		// Alice and Carol join the Defenders and Bob and Dave the Attackers; Eve, the fifth, is
		// turned away.
		String out = run("connect Carol", "connect Dave", "connect Eve", "cd create world", "as Alice /cd join", "as Bob /cd join", "as Carol /cd join", "as Dave /cd join",
				"as Eve /cd join", "tick 219");
		// This starts without the [all] tag because endsWith only checks the tail of the output.
		String expected = "Alice has joined the Defenders\n[all] Bob has joined the Attackers\n[all] Carol has joined the Defenders\n[all] Dave has joined the Attackers\n"
				+ "[all] [MeltaTor]: Game is starting with 2 players on each team!\n[Eve] " + CommandTest.NOT_STARTED;
		// One countdown message a second, from 10 down to 1, all within the 219 ticks.
		for(int i = 10; i > 0; i--) expected += "[all] [MeltaTor]: Game starting in " + i + " seconds!\n";
		assertTrue(out.endsWith(expected), out);
		// The 220th tick begins the game, and the 600-second default is announced as 10 minutes.
		assertTrue(run("tick 1").contains("Game has begun! Attackers have 10 minutes"));
		// Game.state is a static field, shared by every test.
		assertEquals(Game.gameState.started, Game.state);
	}
	
	@Test
	void startSendsPlayersToTheirSpawnsWithKitsAndPlacesTheBed(){
		arena();
		for(Player p : new Player[]{Bukkit.getPlayer("Alice"), Bukkit.getPlayer("Bob")}){
			// Lowered health and food show that the start sets both back to 20.
			p.setHealth(5);
			p.setFoodLevel(3);
		}
		// Four joins fill the teams, then Carol and Dave quit, leaving Alice and Bob to check
		// after the forced start.
		run("connect Carol", "connect Dave", "cd create world", "as Alice /cd join", "as Bob /cd join", "as Carol /cd join", "as Dave /cd join", "quit Carol",
				"quit Dave");
		assertTrue(run("cd start").contains("FORCED to start!"));
		// The team colour goes before the name, blue for defenders and red for attackers, with
		// white after it.
		assertEquals(ChatColor.BLUE + "Alice" + ChatColor.WHITE, Bukkit.getPlayer("Alice").getDisplayName());
		assertEquals(ChatColor.RED + "Bob" + ChatColor.WHITE, Bukkit.getPlayer("Bob").getDisplayName());
		// Bob lands centred on the attackers' spawn block (0.5 64 0.5) with only the sword.
		assertEquals(ALICE + "[look Bob] world 0.5 64.0 0.5 name Bob health 20.0 food 20 contents [0:IRON_SWORD x1] armour [] open null\n" + BED,
				run("look Alice", "look Bob", "look world 10 64 20", "look world 10 64 19"));
	}
	
	@Test
	void startOrEndWhileWaitingStopTheCountdownAndLeaveTheArena(){
		arena();
		// A marker beside the bed's place that must still be red wool after games that end before
		// they begin.
		Bukkit.getWorld("world").getBlockAt(10, 64, 21).setType(Material.RED_WOOL);
		// cd start and cd end both stop a running countdown, so 240 ticks later no 'Game starting'
		// message appears; stop while a game waits prints none either.
		assertFalse(run("cd teamsize 1", "cd create world", "as Alice /cd join", "as Bob /cd join", "cd start", "tick 240", "cd end",
				"cd create world", "as Alice /cd join", "as Bob /cd join", "cd end", "tick 240", "cd create world", "stop").contains("Game starting"));
		assertEquals(Material.RED_WOOL, Bukkit.getWorld("world").getBlockAt(10, 64, 21).getType());
	}
	
	@Test
	void theDefendersWinWhenTheTimeRunsOut(){
		arena();
		// A 301-second limit lasts 6020 ticks, so this run stops just before the end.
		run("cd timelimit 301", "cd create world", "as Alice /cd join", "as Bob /cd join", "cd start");
		String out = run("tick 6020");
		// Remaining time is announced at 5, 3 and 1 minutes and at 10 and 0 seconds.
		for(String left : new String[]{"5 minutes", "3 minutes", "1 minute", "10 seconds", "0 seconds"}) assertTrue(out.contains(": " + left + " remaining!\n"), left);
		// No other count, such as 11 seconds, and no win yet in those 6020 ticks.
		assertFalse(out.contains("11 seconds") || out.contains("won"));
		// The tick after 0 seconds remaining, the defenders win.
		assertTrue(run("tick 1").contains("The Defenders have won the game!"));
		// After the win, 40 more ticks print nothing.
		assertEquals("", run("tick 40"));
		assertEquals(RESTORED, restored());
	}
	
	@Test
	void onlyAnAttackerBreaksTheBed(){
		match();
		// A block away from the bed, to show a player in the game may break other blocks.
		Bukkit.getWorld("world").getBlockAt(1, 64, 1).setType(Material.RED_WOOL);
		// The defenders and players outside the game cannot break the bed, and both halves stay.
		assertEquals("[Alice] You cannot break your own bed!\n[Eve] You cannot break the bed, you are not part of this game!\n" + BED + "[look] world 1.0 64.0 1.0: AIR air\n",
				run("connect Eve", "break Alice 10 64 20", "break Eve 10 64 19", "break Alice 1 64 1", "look world 10 64 20", "look world 10 64 19", "look world 1 64 1"));
		// An attacker breaking the bed's head wins at once, which also ends the game and restores
		// everyone.
		assertTrue(run("break Bob 10 64 20").contains("Bob has broken the defenders bed and the Attackers have won!"));
		assertEquals(RESTORED, restored());
	}
	
	@Test
	void teamMembersDropNothingAndRespawnAtTheirSpawnWithTheKit(){
		match();
		// Eve, outside the game, keeps her drops while Alice drops nothing; Alice respawns at the
		// server spawn and, one tick later, is at her team's spawn with the kit again.
		String out = run("connect Eve", "give Eve BREAD 2", "kill Alice", "kill Eve", "look Alice", "tick 1", "look Alice", "look Eve");
		assertTrue(out.endsWith("[Alice dropped] []\n[Eve dropped] [BREAD x2]\n[look Alice] world 0.0 64.0 0.0 name Alice health 20.0 food 20 contents [] armour [] open null\n"
				+ ALICE + "[look Eve] world 0.0 64.0 0.0 name Eve health 20.0 food 20 contents [] armour [] open null\n"), out);
	}
	
	@Test
	void endRestoresPlayersAndRemovesTheBed(){
		match();
		// A forced end during the match restores players and removes the bed just as a win does.
		assertTrue(run("cd end").contains("FORCED to end!"));
		assertEquals(RESTORED, restored());
	}
	
	@Test
	void serverStopDuringAMatchRestoresPlayers(){
		match();
		// Stopping the server disables the plug-in, which restores players too.
		run("stop");
		assertEquals(RESTORED, restored());
	}
}
