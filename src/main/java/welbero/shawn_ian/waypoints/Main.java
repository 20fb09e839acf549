package welbero.shawn_ian.waypoints;

import java.io.File;
import java.util.logging.Logger;

import welbero.shawn_ian.waypoints.user.Command;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	//Static plugin instance
	public static Plugin plugin;
	
	private Logger logger = this.getLogger();
	private String lprefix = "Waypoints > ";
	
	/*
	 * 		onEnable
	 * 
	 * This method is called when the plugin is enabled.
	 * Essentially the entry point for the plugin.
	 */
	
	public void onEnable() {
		//Log the process to the console
		logger.info(lprefix+"Loading the plugin...");
		logger.info(lprefix+"Checking the data folders...");
	
		// Writes the bundled config.yml only when none exists yet, so an edited config is left
		// alone on restart.
		saveDefaultConfig();
		//Call the checkFolders method to ensure the filesystem exists
		this.checkFolders();
		
		logger.info(lprefix+"Loading the commands...");
		//load command
		getCommand("waypoints").setExecutor(new Command(this));
		logger.info(lprefix+"Plugin has been loaded!");
		 
	}
	
	/*
	 * 		checkFolders
	 * 
	 * Ensures the correct data folders are in place.
	 * 
	 * userdata - Player data/information/etc 
	 * 
	 */
	
	private void checkFolders() {
		//creates pluginfolder
		if(!this.getDataFolder().exists())
			this.getDataFolder().mkdir();
		
		//creates userdata folder
		File dir = new File(this.getDataFolder() + "/userdata");
		// AdminWaypoints writes to "plugins/Waypoints/userdata" by hand, so this folder must
		// resolve to that same path or its createNewFile calls fail.
		if(!dir.exists())
			dir.mkdir();
	}
	
}
