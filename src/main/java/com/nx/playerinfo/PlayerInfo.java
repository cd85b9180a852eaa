/*
 * Starts the plugin by loading config.yml, registering the join and quit listener and the pi
 * command, then making sure the players folder exists and logging how many files it holds. The
 * static fields are shared with the listener and command classes.
 */
package com.nx.playerinfo;

import com.nx.playerinfo.commands.PluginCommand;
import com.nx.playerinfo.events.FileListener;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class PlayerInfo extends JavaPlugin {
	public static File configFile;
	public static FileConfiguration CFG = new YamlConfiguration();
	/**
	 * Points at one player's YAML file only until the next join, quit or pi command, each of which
	 * reassigns this field and infoCFG to the player it is handling.
	 */
	public static File infoFile;
	public static FileConfiguration infoCFG = new YamlConfiguration();

	public void onEnable() {
		saveDefaultConfig();
		configFile = new File("plugins/PlayerInfo", "config.yml");
		CFG = YamlConfiguration.loadConfiguration(configFile);
		setEvents();
		setupCommands();
		setupDirs();
	}

	@Override
	public void onDisable() {
	}

	private void setEvents() {
		getServer().getPluginManager().registerEvents(new FileListener(), this);
	}

	private void setupCommands() {
		getCommand("pi").setExecutor(new PluginCommand());
	}

	private void setupDirs() {
		File path = new File("plugins/PlayerInfo", "players");
		if (!path.exists()) {
			// mkdir creates only the last folder, so plugins/PlayerInfo must already exist for
			// this to succeed.
			path.mkdir();
			Bukkit.getLogger().info("[PlayerInfo] Creating players/ folder in plugins/PlayerInfo/.");
		} else
			Bukkit.getLogger().info("[PlayerInfo] The plugins/PlayerInfo/players folder exists, does not need to be created.");
		if (path.listFiles().length == 0)
			Bukkit.getLogger().info("[PlayerInfo] plugins/PlayerInfo/players folder is empty."); 
		else if (path.listFiles().length == 1)
			Bukkit.getLogger().info("[PlayerInfo] In plugins/PlayerInfo/players is " + path.listFiles().length + " file."); 
		else {
			Bukkit.getLogger().info("[PlayerInfo] In plugins/PlayerInfo/players are " + path.listFiles().length + " files."); 
		}
	}
}
