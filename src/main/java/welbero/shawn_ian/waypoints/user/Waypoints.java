/*
 * Stores, reads and changes each player's waypoints in a YAML file named by the player's UUID
 * under plugins/Waypoints/userdata. Every method rebuilds that path and loads the file fresh, then
 * checks that the name maps to a Location. Methods that change data save right away. No state is
 * kept in memory between calls, so the file is the only thing the methods share. Names are
 * configuration paths, so a '.' makes nested sections; isUnderWaypoint and the Location checks
 * keep one waypoint from being hidden inside another.
 */
package welbero.shawn_ian.waypoints.user;

import java.io.File;
import java.io.IOException;
import java.util.Set;

import welbero.shawn_ian.waypoints.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class Waypoints {
	public static void addWaypoint(Player player, String name, Location loc){
		String uuid = player.getUniqueId().toString();
		File file = new File("plugins/Waypoints/userdata/"+uuid+".yml");
		// The file is created empty on first use. If creation throws, the stack trace is only
		// printed and the method carries on.
		if(!file.exists()){
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		YamlConfiguration data = YamlConfiguration.loadConfiguration(file);
		// Names are used as configuration paths. Lookups are case-sensitive, so "Home" and "home"
		// are different waypoints, and a '.' in a name splits it into nested sections, so a name under
		// an existing waypoint is refused too.
		if(data.contains(name) || isUnderWaypoint(data, name)){
			player.sendMessage(ChatColor.RED+"You already have a waypoint with this name.");
			return;
		}
		// Location is serialized by Bukkit's configuration API, so the entry keeps the world,
		// coordinates, yaw and pitch.
		data.set(name, loc);
		try {
			data.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
		player.sendMessage(ChatColor.GREEN+"Created a waypoint called "+ChatColor.DARK_GREEN+name+ChatColor.GREEN+"!");
	}
	public static void removeWaypoint(Player player, String name){
		String uuid = player.getUniqueId().toString();
		File file = new File("plugins/Waypoints/userdata/"+uuid+".yml");
		if(!file.exists()){
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		YamlConfiguration data = YamlConfiguration.loadConfiguration(file);
		// The instanceof test rejects both a missing name and a section, so "home" holding only
		// "home.old" cannot be removed as a waypoint.
		if(!(data.get(name) instanceof Location)){
			player.sendMessage(ChatColor.RED+"You do not have a waypoint with this name.");
			return;
		}
		// Setting null deletes the key from the configuration.
		data.set(name, null);
		try {
			data.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
		player.sendMessage(ChatColor.RED+"Removed the waypoint "+ChatColor.DARK_RED+name+ChatColor.RED+"!");
		
	}
	public static void teleportToWaypoint(final Player player, final String name){
		String uuid = player.getUniqueId().toString();
		File file = new File("plugins/Waypoints/userdata/"+uuid+".yml");
		// A missing file gets its own message here instead of being created.
		if(!file.exists()){
			player.sendMessage(ChatColor.RED+"You do not have any waypoints.");
			return;
		}
		YamlConfiguration data = YamlConfiguration.loadConfiguration(file);
		if(!(data.get(name) instanceof Location)){
			player.sendMessage(ChatColor.RED+"You do not have a waypoint with this name.");
			return;
		}
		// delay comes from the plugin's main config. getInt gives 0 when the key is absent, which
		// means an instant teleport.
		int delay = Main.getPlugin(Main.class).getConfig().getInt("delay");
		// The target is read now, so moving or removing the waypoint during the wait does not
		// change where the delayed task sends the player.
		final Location loc = (Location) data.get(name);
		if(player.hasPermission("waypoints.bypassdelay") || delay == 0){
			player.sendMessage(ChatColor.YELLOW+"Sending you to your waypoint "+ChatColor.GOLD+name+ChatColor.YELLOW+".");
			player.teleport(loc);
		}
		else{
			if(delay == 1){
				player.sendMessage(ChatColor.YELLOW+"Sending you to your waypoint "+ChatColor.GOLD+name+ChatColor.YELLOW+" in "+delay+" second.");
			}
			else{
				player.sendMessage(ChatColor.YELLOW+"Sending you to your waypoint "+ChatColor.GOLD+name+ChatColor.YELLOW+" in "+delay+" seconds.");
			}
			// delay is in seconds, the scheduler counts in ticks (20 per second)
			Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getPlugin(Main.class), new Runnable(){
			@Override
				public void run() {
				player.sendMessage(ChatColor.YELLOW+"Sending you to your waypoint "+ChatColor.GOLD+name+ChatColor.YELLOW+".");
				player.teleport(loc);
				}
			},delay*20);
		}
	}
	/**
	 * The Location under an existing name is overwritten in place. Like remove, it refuses names
	 * that are missing or are sections.
	 */
	public static void moveWaypoint(Player player, String name, Location loc){
		String uuid = player.getUniqueId().toString();
		File file = new File("plugins/Waypoints/userdata/"+uuid+".yml");
		if(!file.exists()){
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		YamlConfiguration data = YamlConfiguration.loadConfiguration(file);
		if(!(data.get(name) instanceof Location)){
			player.sendMessage(ChatColor.RED+"You do not have a waypoint with this name.");
			return;
		}
		data.set(name, loc);
		try {
			data.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
		player.sendMessage(ChatColor.GREEN+"Moved the waypoint "+ChatColor.DARK_GREEN+name+ChatColor.GREEN+" to your current location!");
	}
	public static void renameWaypoint(Player player, String name, String newname){
		String uuid = player.getUniqueId().toString();
		File file = new File("plugins/Waypoints/userdata/"+uuid+".yml");
		if(!file.exists()){
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		YamlConfiguration data = YamlConfiguration.loadConfiguration(file);
		// The old name must hold a Location, not a section.
		if(!(data.get(name) instanceof Location)){
			player.sendMessage(ChatColor.RED+"You do not have a waypoint with this name.");
			return;
		}
		// && binds tighter than ||, so the new name is refused if it exists, or if it lies under
		// some waypoint other than the one being renamed. Renaming "home" to "home.old" passes:
		// contains("home.old") is false while "home" is a Location, and the prefix test skips the
		// under-waypoint check. Renaming a waypoint to its own name is refused, since contains is
		// true.
		if(data.contains(newname) || !newname.startsWith(name+".") && isUnderWaypoint(data, newname)){ 
			player.sendMessage(ChatColor.RED+"You already have a waypoint with this name.");
			return;
		}
		Location loc = (Location) data.get(name);
		// The old key is cleared before the new one is set. In the "home" to "home.old" case,
		// clearing afterwards would delete the new section "home" and the moved waypoint inside
		// it.
		data.set(name, null);
		data.set(newname, loc);
		try {
			data.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
		player.sendMessage(ChatColor.GREEN+"Renamed the waypoint "+ChatColor.DARK_GREEN+name+ChatColor.GREEN+" to "+ChatColor.DARK_GREEN+newname+ChatColor.GREEN+"!");
	}
	public static void displayWaypointsAsString(Player player){
		String uuid = player.getUniqueId().toString();
		File file = new File("plugins/Waypoints/userdata/"+uuid+".yml");
		// The file is loaded once for this emptiness test and again below. getKeys(false) lists
		// only top-level keys, so a nested waypoint shows by its first part: "home.old" appears as
		// "home".
		if(!file.exists() || YamlConfiguration.loadConfiguration(file).getKeys(false).isEmpty()){
			player.sendMessage(ChatColor.RED+"You do not have any waypoints.");
			return;
		}
		YamlConfiguration data = YamlConfiguration.loadConfiguration(file);
		Set<String> keys = data.getKeys(false);
		String s = "";
		// A single key gives the singular heading, for example "Your waypoint: home.".
		if(keys.size() == 1){
			s = ChatColor.YELLOW+"Your waypoint: "+ChatColor.GOLD;
		}
		else{
			s = ChatColor.YELLOW+"Your waypoints: "+ChatColor.GOLD;
		}
		int i = 0;
		// i counts keys so that the last one ends with "." instead of ", ". For example, keys
		// [home, mine] give "home, mine.".
		for(String d:keys){
			++i;
			if(i == keys.size()){
				s = s+d+ChatColor.WHITE+".";
			}
			else{
				s = s+d+ChatColor.WHITE+", "+ChatColor.GOLD;
			}
		}
		player.sendMessage(s);
	}
	public static void displayWaypointsInfo(Player player, String name){
		String uuid = player.getUniqueId().toString();
		File file = new File("plugins/Waypoints/userdata/"+uuid+".yml");
		if(!file.exists()){
			player.sendMessage(ChatColor.RED+"You do not have any waypoints.");
			return;
		}
		YamlConfiguration data = YamlConfiguration.loadConfiguration(file);
		if(!(data.get(name) instanceof Location)){
			player.sendMessage(ChatColor.RED+"You do not have a waypoint with this name.");
			return;
		}
		Location loc = (Location) data.get(name);
		player.sendMessage(ChatColor.GOLD+"--------- "+ChatColor.YELLOW.toString()+ChatColor.BOLD+"Info about waypoint: '"+name+"'"+ChatColor.GOLD+" ---------");
		// The world name comes from the stored Location's world. X, Y and Z print as raw doubles,
		// for example 100.5.
		player.sendMessage(ChatColor.YELLOW+"World: "+ChatColor.GOLD+loc.getWorld().getName());
		player.sendMessage(ChatColor.YELLOW+"X: "+ChatColor.GOLD+loc.getX());
		player.sendMessage(ChatColor.YELLOW+"Y: "+ChatColor.GOLD+loc.getY());
		player.sendMessage(ChatColor.YELLOW+"Z: "+ChatColor.GOLD+loc.getZ());
	}
	/**
	 * True where a part of the name before a '.' is a waypoint; saving the name would replace that
	 * waypoint with a section. For example, "home.old" is under the waypoint "home".
	 */
	public static boolean isUnderWaypoint(YamlConfiguration data, String name){
		// Each '.' position i marks a prefix to test; for "a.b.c" the loop checks "a" and then
		// "a.b". A name without a '.' skips the loop and gives false.
		for(int i = name.indexOf('.'); i != -1; i = name.indexOf('.', i+1)){
			if(data.get(name.substring(0, i)) instanceof Location){
				return true;
			}
		}
		return false;
	}
}
