// Stand-in for the Bukkit API: a player of the stand-in server, who prints what befalls it.
package org.bukkit.entity;

import java.util.Collection;
import java.util.Map;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
	private final String name;
	private final Collection<String> permissions;
	private final Map<String, Player> online;
	private Location location;

	public Player(String name, Collection<String> permissions, Location location, Map<String, Player> online) {
		this.name = name;
		this.permissions = permissions;
		this.location = location;
		this.online = online;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public boolean hasPermission(String node) {
		// Only listed nodes count here, whereas Bukkit also grants permissions by their declared
		// default, such as to operators.
		return permissions.contains(node);
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}

	public boolean teleport(Location to) {
		location = to;
		System.out.println(name + " teleported to " + to.getWorld().getName() + " " + to.getX() + " " + to.getY()
				+ " " + to.getZ() + " " + to.getYaw() + " " + to.getPitch());
		return true;
	}

	public void kickPlayer(String reason) {
		online.remove(name);
		System.out.println(name + " was kicked: " + reason);
	}
}
