// Stand-in for the Bukkit API: hands the static calls on to the stand-in server.
package org.bukkit;

import org.bukkit.entity.Player;

public final class Bukkit {
	static Server server;

	public static World getWorld(String name) {
		// Any name yields a world here; Bukkit returns null for unknown ones.
		return server.getWorld(name);
	}

	public static Player[] getOnlinePlayers() {
		return server.players.values().toArray(new Player[0]);
	}
}
