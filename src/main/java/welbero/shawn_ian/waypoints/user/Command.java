/*
 * Handles the /waypoints command for players. It checks that the sender is a player, picks a
 * subcommand by the first argument, then checks that subcommand's permission before the exact
 * argument count. It then hands the player and arguments to the static methods of Waypoints or
 * AdminCommand. Because the permission check comes first, a player who lacks it is told so even
 * when the usage is also wrong. Every path for this command name returns true, so Bukkit never
 * prints the registered usage text.
 */
package welbero.shawn_ian.waypoints.user;

import welbero.shawn_ian.waypoints.Main;
import welbero.shawn_ian.waypoints.admin.AdminCommand;

import mkremins.fanciful.FancyMessage;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Command implements CommandExecutor{
	
	private Main plugin;
	
	public Command(Main main) {
		this.plugin=main;
	}
	/**
	 * Subcommand names are compared case-insensitively, so /wp CREATE works like /wp create.
	 * Waypoint names in args are passed on unchanged, and their case matters later.
	 */
	public boolean onCommand(CommandSender sender, org.bukkit.command.Command cmd, String label, String[] args){   
	// Only this command name is handled; any other name reaching this executor falls through to
	// return false, which tells Bukkit to show that command's usage.
	if(cmd.getName().equalsIgnoreCase("waypoints")){
		// Console and command blocks get a server log line instead of a reply, because everything
		// below casts the sender to Player.
		if(!(sender instanceof Player)) {Bukkit.getLogger().info("You must be a player to use this command."); return true;}
		Player player = (Player)sender;
		// With no arguments, as in a bare /wp, only the three-line banner is shown.
		if(args.length < 1){
			String prefix = ChatColor.YELLOW+"Waypoints "+ChatColor.DARK_GRAY+"// "+ChatColor.GRAY;
			player.sendMessage(prefix+"Developer: "+ChatColor.AQUA+"plugin_dev");
			player.sendMessage(prefix+"Version: "+ChatColor.GREEN+"1.0");
			player.sendMessage(prefix+"Help: "+ChatColor.GOLD+"/wp help");
			return true;
		}
		// Each help line is built with Fanciful: hovering shows the tooltip, and a click uses
		// suggest, which places the usage text in the player's chat input for editing instead of
		// sending it.
		if(args[0].equalsIgnoreCase("help") || args[0].equalsIgnoreCase("?")){
			player.sendMessage(ChatColor.GOLD+"----------- "+ChatColor.YELLOW.toString()+ChatColor.BOLD+"Waypoints Commands"+ChatColor.GOLD+" -----------");
			new FancyMessage(ChatColor.YELLOW+"/wp create <name>")
				.tooltip(ChatColor.GREEN+"Click to run this command!")
				.suggest("/wp create <name>")
				.then(ChatColor.GRAY+" - Create a new waypoint.")
				.send(player);
			new FancyMessage(ChatColor.YELLOW+"/wp remove <name>")
				.tooltip(ChatColor.GREEN+"Click to run this command!")
				.suggest("/wp remove <name>")
				.then(ChatColor.GRAY+" - Remove a waypoint.")
				.send(player);
			new FancyMessage(ChatColor.YELLOW+"/wp teleport <name>")
				.tooltip(ChatColor.GREEN+"Click to run this command!")
				.suggest("/wp teleport <name>")
				.then(ChatColor.GRAY+" - Teleport to a waypoint.")
				.send(player);
			new FancyMessage(ChatColor.YELLOW+"/wp info <name>")
				.tooltip(ChatColor.GREEN+"Click to run this command!")
				.suggest("/wp info <name>")
				.then(ChatColor.GRAY+" - Gives info about the waypoint.")
				.send(player);
			new FancyMessage(ChatColor.YELLOW+"/wp movehere <name>")
				.tooltip(ChatColor.GREEN+"Click to run this command!")
				.suggest("/wp movehere <name>")
				.then(ChatColor.GRAY+" - Move a waypoint to your location.")
				.send(player);
			new FancyMessage(ChatColor.YELLOW+"/wp rename <name> <new name>")
				.tooltip(ChatColor.GREEN+"Click to run this command!")
				.suggest("/wp rename <name> <new name>")
				.then(ChatColor.GRAY+" - Rename a waypoint.")
				.send(player);
			new FancyMessage(ChatColor.YELLOW+"/wp list")
				.tooltip(ChatColor.GREEN+"Click to run this command!")
				.suggest("/wp list")
				.then(ChatColor.GRAY+" - Gives a list of all your waypoints.")
				.send(player);
			return true;
		}
		// create stores the player's current location. Exactly one name is allowed, so /wp create
		// my home (three arguments) gives the usage error rather than a name with a space.
		if(args[0].equalsIgnoreCase("create")){
			if(!player.hasPermission("waypoints.use.create")){
				player.sendMessage(ChatColor.RED+"You do not have permissions to use this command!");
				return true;
			}
			if(args.length != 2){
				player.sendMessage(ChatColor.RED+"Incorrect command usage, use "+ChatColor.DARK_RED+"/wp help"+ChatColor.RED+" for more help!");
				return true;
			}
			Waypoints.addWaypoint(player, args[1], player.getLocation());
			return true;
		}
		if(args[0].equalsIgnoreCase("remove")){
			if(!player.hasPermission("waypoints.use.remove")){
				player.sendMessage(ChatColor.RED+"You do not have permissions to use this command!");
				return true;
			}
			if(args.length != 2){
				player.sendMessage(ChatColor.RED+"Incorrect command usage, use "+ChatColor.DARK_RED+"/wp help"+ChatColor.RED+" for more help!");
				return true;
			}
			Waypoints.removeWaypoint(player, args[1]);
			return true;
		}
		// tp is accepted here as a second spelling of teleport, though the help list shows only
		// teleport.
		if(args[0].equalsIgnoreCase("teleport") || args[0].equalsIgnoreCase("tp")){
			if(!player.hasPermission("waypoints.use.teleport")){
				player.sendMessage(ChatColor.RED+"You do not have permissions to use this command!");
				return true;
			}
			if(args.length != 2){
				player.sendMessage(ChatColor.RED+"Incorrect command usage, use "+ChatColor.DARK_RED+"/wp help"+ChatColor.RED+" for more help!");
				return true;
			}
			Waypoints.teleportToWaypoint(player, args[1]);
			return true;
		}
		if(args[0].equalsIgnoreCase("movehere")){
			if(!player.hasPermission("waypoints.use.movehere")){
				player.sendMessage(ChatColor.RED+"You do not have permissions to use this command!");
				return true;
			}
			if(args.length != 2){
				player.sendMessage(ChatColor.RED+"Incorrect command usage, use "+ChatColor.DARK_RED+"/wp help"+ChatColor.RED+" for more help!");
				return true;
			}
			Waypoints.moveWaypoint(player, args[1], player.getLocation());
			return true;
		}
		// rename is the one subcommand needing three arguments: the subcommand, the old name and
		// the new one.
		if(args[0].equalsIgnoreCase("rename")){
			if(!player.hasPermission("waypoints.use.rename")){
				player.sendMessage(ChatColor.RED+"You do not have permissions to use this command!");
				return true;
			}
			if(args.length != 3){
				player.sendMessage(ChatColor.RED+"Incorrect command usage, use "+ChatColor.DARK_RED+"/wp help"+ChatColor.RED+" for more help!");
				return true;
			}
			Waypoints.renameWaypoint(player, args[1], args[2]);
			return true;
		}
		if(args[0].equalsIgnoreCase("list")){
			if(!player.hasPermission("waypoints.use.list")){
				player.sendMessage(ChatColor.RED+"You do not have permissions to use this command!");
				return true;
			}
			// list takes no name, so any extra argument, as in /wp list all, gives the usage
			// error.
			if(args.length != 1){
				player.sendMessage(ChatColor.RED+"Incorrect command usage, use "+ChatColor.DARK_RED+"/wp help"+ChatColor.RED+" for more help!");
				return true;
			}
			Waypoints.displayWaypointsAsString(player);
			return true;
		}
		if(args[0].equalsIgnoreCase("info")){
			if(!player.hasPermission("waypoints.use.info")){
				player.sendMessage(ChatColor.RED+"You do not have permissions to use this command!");
				return true;
			}
			if(args.length != 2){
				player.sendMessage(ChatColor.RED+"Incorrect command usage, use "+ChatColor.DARK_RED+"/wp help"+ChatColor.RED+" for more help!");
				return true;
			}
			Waypoints.displayWaypointsInfo(player, args[1]);
			return true;
		}
		if(args[0].equalsIgnoreCase("admin")){
			if(!player.hasPermission("waypoints.admin")){
				player.sendMessage(ChatColor.RED+"You do not have permissions to use this command!");
				return true;
			}
			// Only a minimum length of two is checked here. The whole args array still has "admin"
			// at index 0, so the admin subcommand sits at args[1].
			if(args.length < 2){
				player.sendMessage(ChatColor.RED+"Incorrect command usage, use "+ChatColor.DARK_RED+"/wp admin help"+ChatColor.RED+" for more help!");
				return true;
			}
			AdminCommand.adminCommand(player, args);
			return true;
		}
		// Any other first argument, such as a misspelled subcommand, lands here.
		player.sendMessage(ChatColor.RED+"Incorrect command usage, use "+ChatColor.DARK_RED+"/wp help"+ChatColor.RED+" for more help!");
		return true;
		
	}
	// Reached only when the command name is not waypoints.
	return false;
    }
}
