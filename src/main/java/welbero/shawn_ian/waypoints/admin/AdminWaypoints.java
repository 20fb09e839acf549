/*
 * Reads and rewrites each player's waypoints on behalf of an admin, where a waypoint is a Bukkit
 * Location stored under its name as a key in a per-player YAML file named by UUID. Every method
 * follows the same order. It refuses players who have never joined, resolves the file, loads it
 * and checks that the named key holds a Location. It then modifies and saves the file, or reads
 * from it, and reports to the issuing player. The add, remove, move and rename methods create the
 * file if it is missing, while teleport, list and info stop instead. Naming rules for dotted names
 * are shared with Waypoints.isUnderWaypoint.
 */
package welbero.shawn_ian.waypoints.admin;

import java.io.File;
import java.io.IOException;
import java.util.Set;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

import welbero.shawn_ian.waypoints.user.Waypoints;

public class AdminWaypoints {
	
	/**
	 * Stores loc under name in the target's file. The request is refused if name already exists,
	 * or if it would nest under an existing waypoint, as the comment below explains.
	 */
	public static void addWaypoint(Player player, OfflinePlayer p, String name, Location loc) {
		UUID uuid = null;
		// For a player who has never joined, no file is touched and only a refusal is sent.
		if(p.hasPlayedBefore()) {
			uuid = p.getUniqueId();
			// Every method builds this same path relative to the server's working directory. A
			// player's data is therefore keyed by UUID, not by the current name.
			File file = new File("plugins/Waypoints/userdata/"+uuid.toString()+".yml");
			if(!file.exists()) {
				try {
					// A newly created file is empty and loads as an empty configuration.
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			YamlConfiguration data = YamlConfiguration.loadConfiguration(file);
			// Names are YAML paths, and '.' separates them. "a.b" is stored as key b under a, and
			// a listing shows only "a". "a.b" is refused where "a" is a waypoint, which it would
			// replace.
			if(data.contains(name) || Waypoints.isUnderWaypoint(data, name)) {
				player.sendMessage(ChatColor.RED + "This player already has a waypoint with this name.");
				return;
			}
			data.set(name, loc);
			try {
				data.save(file);
			} catch (IOException e) {
				e.printStackTrace();
			}
			player.sendMessage(ChatColor.GREEN + "Created a waypoint called "+ChatColor.DARK_GREEN + name + ChatColor.GREEN +" for player "+ChatColor.DARK_GREEN+p.getName()+ChatColor.GREEN+"!");
			return;
		} else {
			player.sendMessage(ChatColor.RED + "This player has never been online on this server.");
			return;
		}
	}
	
	public static void removeWaypoint(Player player, OfflinePlayer p, String name) {
		UUID uuid = null;
		if(p.hasPlayedBefore()) {
			uuid = p.getUniqueId();
			File file = new File("plugins/Waypoints/userdata/"+uuid.toString()+".yml");
			if(!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			YamlConfiguration data = YamlConfiguration.loadConfiguration(file);
			// Only a stored Location counts as a waypoint. A section formed by dotted names, such
			// as "a" holding "a.b", cannot be removed by its prefix "a".
			if(!(data.get(name) instanceof Location)) {
				player.sendMessage(ChatColor.RED + "This player does not have a waypoint with this name.");
				return;
			}
			// Setting a path to null deletes that key from the configuration before it is saved.
			data.set(name, null);
			try {
				data.save(file);
			} catch (IOException e) {
				e.printStackTrace();
			}
			player.sendMessage(ChatColor.RED + "Removed the waypoint "+ChatColor.DARK_RED+name+ ChatColor.RED + " for player "+ChatColor.DARK_GREEN+p.getName()+ChatColor.GREEN+"!");
			return;
		} else {
			player.sendMessage(ChatColor.RED + "This player has never been online on this server.");
			return;
		}
	}
	
	public static void teleportToWaypoint(Player player, OfflinePlayer p, String name) {
		UUID uuid = null;
		if(p.hasPlayedBefore()) {
			uuid = p.getUniqueId();
			File file = new File("plugins/Waypoints/userdata/"+uuid.toString()+".yml");
			
			// Unlike the methods that write, this one does not create a missing file. It stops
			// with its own message.
			if(!file.exists()) {
				player.sendMessage(ChatColor.RED + "This player does not have any waypoints");
				return;
			}
			
			YamlConfiguration data = YamlConfiguration.loadConfiguration(file);
			if(!(data.get(name) instanceof Location)) {
				player.sendMessage(ChatColor.RED + "This player does not have a waypoint with this name.");
				return;
			}
			Location loc = (Location) data.get(name);
			player.sendMessage(ChatColor.YELLOW + "Sending you to your waypoint "+ChatColor.GOLD + name + ChatColor.YELLOW + " from player "+ChatColor.GOLD+p.getName()+ChatColor.YELLOW+".");
			// The stored Location, including its world, is used as it is.
			player.teleport(loc);
			return;
		} else {
			player.sendMessage(ChatColor.RED + "This player has never been online on this server.");
			return;
		}
	}
	
	public static void moveWaypoint(Player player, OfflinePlayer p, String name, Location loc) {
		UUID uuid = null;
		if(p.hasPlayedBefore()) {
			
			uuid = p.getUniqueId();
			File file = new File("plugins/Waypoints/userdata/"+uuid.toString()+".yml");
			if(!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			YamlConfiguration data = YamlConfiguration.loadConfiguration(file);
			if(!(data.get(name) instanceof Location)) {
				player.sendMessage(ChatColor.RED + "This player does not have a waypoint with this name.");
				return;
			}
			// The new Location overwrites the old one at the same key, so the name stays
			// unchanged.
			data.set(name, loc);
			try {
				data.save(file);
			} catch (IOException e) {
				e.printStackTrace();
			}
			player.sendMessage(ChatColor.GREEN + "Moved the waypoint "+ChatColor.DARK_GREEN+name + ChatColor.GREEN +" from player "
			+ChatColor.DARK_GREEN+p.getName()+ChatColor.GREEN +" to your current location!");
			return;
		} else {
			player.sendMessage(ChatColor.RED+"This player has never been online on this server.");
			return;
		}
	}
	
	public static void renameWaypoint(Player player, OfflinePlayer p, String name, String newname) {
		UUID uuid = null;
		if(p.hasPlayedBefore()) {
			
			uuid = p.getUniqueId();
			File file = new File("plugins/Waypoints/userdata/"+uuid.toString()+".yml");
			if(!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			YamlConfiguration data = YamlConfiguration.loadConfiguration(file);
			if(!(data.get(name) instanceof Location)) {
				player.sendMessage(ChatColor.RED + "This player does not have a waypoint with this name.");
				return;
			}
			// Java binds && before ||, so this reads: newname already exists, or (newname does not
			// start with name+"." and it would nest under a waypoint). The exception lets a
			// waypoint move beneath its own name. For example, renaming "home" to "home.old"
			// passes, because "home" is cleared below and then becomes a section holding "old".
			// Renaming a waypoint to its own name is refused by contains.
			if(data.contains(newname) || !newname.startsWith(name+".") && Waypoints.isUnderWaypoint(data, newname)) {
				player.sendMessage(ChatColor.RED + "This player already has a waypoint with this name.");
				return;
			}
			Location loc = (Location) data.get(name);
			// Clearing the old key before setting the new one is what makes the nested case work.
			// In the other order, setting "home.old" would turn "home" into a section, and then
			// setting "home" to null would delete it.
			data.set(name, null);
			data.set(newname, loc);
			try {
				data.save(file);
			} catch (IOException e) {
				e.printStackTrace();
			}
			player.sendMessage(ChatColor.GREEN + "Renamed the waypoint "+ChatColor.DARK_GREEN+name + ChatColor.GREEN +" from player "
			+ChatColor.DARK_GREEN+p.getName()+ChatColor.GREEN +" to "+ChatColor.DARK_GREEN+newname+ChatColor.GREEN+"!");
			return;
		} else {
			player.sendMessage(ChatColor.RED+"This player has never been online on this server.");
			return;
		}
	}
	
	public static void displayWaypointsAsString(Player player, OfflinePlayer p) {
		UUID uuid = null;
		if(p.hasPlayedBefore()) {
			uuid = p.getUniqueId();
			File file = new File("plugins/Waypoints/userdata/"+uuid.toString()+".yml");
			// An empty file counts the same as a missing one, such as a file created by remove,
			// move or rename for a player who had no waypoints.
			if(!file.exists() || YamlConfiguration.loadConfiguration(file).getKeys(false).isEmpty()) {
				player.sendMessage(ChatColor.RED + "This player does not have any waypoints.");
				return;
			}
			YamlConfiguration data = YamlConfiguration.loadConfiguration(file);
			// getKeys(false) returns top-level keys only, so a section built from dotted names is
			// listed just like a waypoint.
			Set<String> keys = data.getKeys(false);
			String s = "";
			// The heading is singular when there is exactly one key.
			if(keys.size() == 1) {
				s = ChatColor.YELLOW + p.getName() + "'s waypoint: "+ChatColor.GOLD;
			} else {
				s = ChatColor.YELLOW + p.getName() +"'s waypoints: "+ChatColor.GOLD;
			}
			int i = 0;
			// The counter detects the last key, which ends with a period while earlier keys end
			// with a comma. For example, keys home and mine give "home, mine.".
			for(String d : keys) {
				i++;
				if(i == keys.size()) {
					 s += d + ChatColor.WHITE + ".";
					 continue;
				 }
				 s += d + ChatColor.WHITE + ", " + ChatColor.GOLD;
			}
			
			player.sendMessage(s);
			return;
		} else {
			player.sendMessage(ChatColor.RED+"This player has never been online on this server.");
			return;
		}
	}
	
	public static void displayWaypointsInfo(Player player, OfflinePlayer p, String name) {
		UUID uuid = null;
		if(p.hasPlayedBefore()) {
			uuid = p.getUniqueId();
			File file = new File("plugins/Waypoints/userdata/"+uuid.toString()+".yml");
			// A missing file gets the same reply as a missing name.
			if(!file.exists()) {
				player.sendMessage(ChatColor.RED + "This player does not have a waypoint with this name.");
				return;
			}
			YamlConfiguration data = YamlConfiguration.loadConfiguration(file);
			if(!(data.get(name) instanceof Location)) {
				player.sendMessage(ChatColor.RED + "This player does not have a waypoint with this name.");
				return;
			}
			
			Location loc = (Location) data.get(name);
				
			player.sendMessage(ChatColor.GOLD + "--------- "+ChatColor.YELLOW.toString()+ChatColor.BOLD+"Info about waypoint: '"+name+"'"+ChatColor.GOLD+" ---------");
			player.sendMessage(ChatColor.YELLOW + "Owner: " + ChatColor.GOLD + p.getName());
			player.sendMessage(ChatColor.YELLOW+"World: "+ChatColor.GOLD+loc.getWorld().getName());
			// Coordinates are printed as raw doubles, such as 100.5, without rounding. Pitch and
			// yaw are not shown.
			player.sendMessage(ChatColor.YELLOW+"X: "+ChatColor.GOLD+loc.getX());
			player.sendMessage(ChatColor.YELLOW+"Y: "+ChatColor.GOLD+loc.getY());
			player.sendMessage(ChatColor.YELLOW+"Z: "+ChatColor.GOLD+loc.getZ());
			return;
		} else {
			player.sendMessage(ChatColor.RED+"This player has never been online on this server.");
			return;
		}
	}
}
