/*
 * Parses the admin form of the waypoints command and hands each subcommand to the matching static
 * method of AdminWaypoints, which does the file work and sends every reply except usage errors.
 * The subcommand word is args[1], and args[0] is never read here. Each branch checks for an exact
 * argument count, looks up the target player by name, calls AdminWaypoints and returns, so at most
 * one branch runs. Any word that matches no branch falls through to the usage message at the end.
 */
package welbero.shawn_ian.waypoints.admin;

import mkremins.fanciful.FancyMessage;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

/*
 * 
 * 			Admin Command
 * 
 * This class handles all of the command data for
 * the administrator commands.
 * 
 */


public class AdminCommand {

	/**
	 * The issuing player supplies the location for create and movehere and receives every message.
	 * args must hold at least two entries, because args[1] is read before any length check.
	 */
	public static void adminCommand(Player player, String[] args) {
		//help
		if(args[1].equalsIgnoreCase("help") || args[1].equalsIgnoreCase("?")) {
			player.sendMessage(ChatColor.GOLD + "----------- " + ChatColor.YELLOW.toString() + ChatColor.BOLD + "Waypoints Admin Commands" + ChatColor.GOLD + " -----------");
			// Each line shows one usage pattern with a hover tooltip. Clicking a line puts the
			// pattern text into the player's chat input rather than running it.
			new FancyMessage(ChatColor.YELLOW+"/wp admin create <name> <player>").tooltip(ChatColor.GREEN + "Click to run this command!").suggest("/wp admin create <name> <player>").send(player);
			new FancyMessage(ChatColor.YELLOW+"/wp admin remove <name> <player>").tooltip(ChatColor.GREEN + "Click to run this command!").suggest("/wp admin remove <name> <player>").send(player);
			new FancyMessage(ChatColor.YELLOW+"/wp admin teleport <name> <player>").tooltip(ChatColor.GREEN + "Click to run this command!").suggest("/wp admin teleport <name> <player>").send(player);
			new FancyMessage(ChatColor.YELLOW+"/wp admin info <name> <player>").tooltip(ChatColor.GREEN + "Click to run this command!").suggest("/wp admin info <name> <player>").send(player);
			new FancyMessage(ChatColor.YELLOW+"/wp admin movehere <name> <player>").tooltip(ChatColor.GREEN + "Click to run this command!").suggest("/wp admin movehere <name> <player>").send(player);
			new FancyMessage(ChatColor.YELLOW+"/wp admin rename <name> <new name> <player>").tooltip(ChatColor.GREEN + "Click to run this command!").suggest("/wp admin rename <name> <new name> <player>").send(player);
			new FancyMessage(ChatColor.YELLOW+"/wp admin list <player>").tooltip(ChatColor.GREEN + "Click to run this command!").suggest("/wp admin list <player>").send(player);
			return;
		}

		if(args[1].equalsIgnoreCase("create")) {
			// The expected shape is [*, create, name, player], so exactly four entries.
			if(args.length != 4) {
				player.sendMessage(ChatColor.RED + "Incorrect command usage, use "+ChatColor.DARK_RED+"/wp admin help"
						+ChatColor.RED+" for more help!");
				return;
			}
			// The target is looked up by name and may be offline. AdminWaypoints refuses names
			// that have never joined the server.
			OfflinePlayer p = Bukkit.getOfflinePlayer(args[3]);
			// The waypoint is placed at the issuer's own current location, not at the target's.
			AdminWaypoints.addWaypoint(player, p, args[2], player.getLocation());	
			return;
		}
		
		if(args[1].equalsIgnoreCase("remove")) {
			if(args.length != 4) {
				player.sendMessage(ChatColor.RED + "Incorrect command usage, use "+ChatColor.DARK_RED+"/wp admin help"
						+ChatColor.RED+" for more help!");
				return;
			}
			OfflinePlayer p = Bukkit.getOfflinePlayer(args[3]);
			AdminWaypoints.removeWaypoint(player, p, args[2]);	
			return;
		}
		
		// 'tp' is a short alias for teleport. The issuer is moved, not the target.
		if(args[1].equalsIgnoreCase("teleport") || args[1].equalsIgnoreCase("tp")) {
			if(args.length != 4) {
				player.sendMessage(ChatColor.RED + "Incorrect command usage, use "+ChatColor.DARK_RED+"/wp admin help"
						+ChatColor.RED+" for more help!");
				return;
			}
			OfflinePlayer p = Bukkit.getOfflinePlayer(args[3]);
			AdminWaypoints.teleportToWaypoint(player, p, args[2]);
			return;
		}
		
		if(args[1].equalsIgnoreCase("movehere")) {
			if(args.length != 4) {
				player.sendMessage(ChatColor.RED + "Incorrect command usage, use "+ChatColor.DARK_RED+"/wp admin help"
						+ChatColor.RED+" for more help!");
				return;
			}
			OfflinePlayer p = Bukkit.getOfflinePlayer(args[3]);
			// As with create, the new position is the issuer's current location.
			AdminWaypoints.moveWaypoint(player, p, args[2], player.getLocation());
			return;
		}
		
		if(args[1].equalsIgnoreCase("rename")) {
			// rename needs five entries, [*, rename, old, new, player], so here the player name is
			// at index 4 rather than 3.
			if(args.length != 5) {
				player.sendMessage(ChatColor.RED + "Incorrect command usage, use "+ChatColor.DARK_RED+"/wp admin help"
						+ChatColor.RED+" for more help!");
				return;
			}
			
			OfflinePlayer p = Bukkit.getOfflinePlayer(args[4]);
			AdminWaypoints.renameWaypoint(player, p, args[2], args[3]);
			return;
		}
		
		if(args[1].equalsIgnoreCase("list")) {
			// list takes only the player name, at index 2, so it needs three entries.
			if(args.length != 3) {
				player.sendMessage(ChatColor.RED + "Incorrect command usage, use "+ChatColor.DARK_RED+"/wp admin help"
						+ChatColor.RED+" for more help!");
				return;
			}
			OfflinePlayer p = Bukkit.getOfflinePlayer(args[2]);
			AdminWaypoints.displayWaypointsAsString(player, p);
			return;
		}
		
		if(args[1].equalsIgnoreCase("info")) {
			if(args.length !=4){
				player.sendMessage(ChatColor.RED + "Incorrect command usage, use "+ChatColor.DARK_RED+"/wp admin help"
						+ChatColor.RED+" for more help!");
				return;
			}
			OfflinePlayer p = Bukkit.getOfflinePlayer(args[3]);
			AdminWaypoints.displayWaypointsInfo(player, p, args[2]);
			return;
		}
		
		// Reached only when args[1] matches none of the words above.
		player.sendMessage(ChatColor.RED + "Incorrect command usage, use "+ChatColor.DARK_RED+"/wp admin help"
				+ChatColor.RED+" for more help!");
		
	}

}
