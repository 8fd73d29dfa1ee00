// Stand-in for the Bukkit API: the plugin's name, data folder, server and config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {
	private String name;
	private File dataFolder;
	private Server server;
	private FileConfiguration config;

	/** Called by the server before onEnable(). */
	public void init(String name, File dataFolder, Server server) {
		this.name = name;
		this.dataFolder = dataFolder;
		this.server = server;
	}

	public String getName() {
		return name;
	}

	public Server getServer() {
		return server;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		File file = new File(dataFolder, "config.yml");
		try (InputStream values = file.exists() ? new FileInputStream(file) : null;
				InputStream defaults = getClass().getResourceAsStream("/config.yml")) {
			config = new FileConfiguration(values, defaults);
		} catch (IOException e) {
			// Throws on a read error, whereas Bukkit logs it and goes on without the file's
			// values.
			throw new UncheckedIOException(e);
		}
	}

	public void saveConfig() {
		dataFolder.mkdirs();
		try {
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			// Throws, whereas Bukkit logs a failed save.
			throw new UncheckedIOException(e);
		}
	}
}
