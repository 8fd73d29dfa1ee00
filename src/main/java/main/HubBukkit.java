/*
 * A Bukkit plugin that keeps one hub position under the hub.* keys of its config file and sends
 * players there. The sethub command writes world name, coordinates, yaw and pitch to those keys
 * and saves the file. The hub and huball commands, right-clicks on a matching sign, and every
 * player join read the same keys back into a Location and teleport to it. onEnable prepares the
 * config first and then registers this same object as its own event listener.
 */
package main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The class is both the plugin and its listener, so the event handlers below share its config with
 * the command code.
 */
public class HubBukkit extends JavaPlugin implements Listener
{
    @Override
    public void onDisable() {
        System.out.println("[HubTeleport]The plugin is now deactivated!");
    }
    
    @Override
    public void onEnable() {
    	
    	// Copies bundled defaults into the config and writes it before any event handler can read
    	// the hub keys.
    	loadConfig();
       System.out.println("[HubTeleport]The plugin is now activated!");
       // Passing this twice makes the plugin both the listener and its owner, which is what lets
       // onPlayerInteract and onPlayerJoin receive events.
       this.getServer().getPluginManager().registerEvents(this, this);
    }
    
    /**
     * Each command name is matched by its own if block rather than else-if, so only the matching
     * block acts. Every path returns true, so Bukkit never prints a command's usage text.
     */
    public boolean onCommand(final CommandSender sender, final Command cmd, final String cmdLabel, final String[] args){
    	// Non-player senders are rejected inside each command branch
    	Player p = sender instanceof Player ? (Player) sender : null;
    	// Console senders get a message on standard output and leave early, so p is non-null in
    	// the code that follows.
    	if(cmd.getName().equalsIgnoreCase("sethub")){
    		if(!(sender instanceof Player)){
    			System.out.println("[HubTeleport] Only a player can set the hub!");
    			return true;
    		}
    		if (sender instanceof Player){
    			if(p.hasPermission("serverhub.sethub")){
    		// Any arguments make the command do nothing and send no message.
    		if(args.length == 0){
    			FileConfiguration cfg = getConfig();
    			String n = p.getLocation().getWorld().getName();
        		double x = p.getLocation().getX();
        		double y = p.getLocation().getY();
        		double z = p.getLocation().getZ();
        		// Yaw and pitch are floats, widened to double here so all six stored values share
        		// one type.
        		double yaw = p.getLocation().getYaw();
        		double pitch = p.getLocation().getPitch();
        		
        		cfg.set("hub.world", n );
        		cfg.set("hub.x", x);
        		cfg.set("hub.y", y);
        		cfg.set("hub.z", z);
        		cfg.set("hub.yaw", yaw);
        		cfg.set("hub.pitch", pitch);
        		// Writing to disk keeps the hub across restarts; the readers below call getConfig
        		// and see the updated values without a reload.
        		saveConfig();
        		p.sendMessage("§1[§6HubTeleport§1]" + ChatColor.AQUA + "Successfully set the hub in the world " + ChatColor.GOLD + p.getWorld().getName() + ChatColor.AQUA + "!");
    		}
    		}else{
    			p.sendMessage("§1[§6HubTeleport§1]" + ChatColor.RED + "You don't have permissions!");
    		}
    		}
    	}
    		// The reload argument sits inside the serverhub.hub permission check, so reloading
    		// needs both serverhub.hub and serverhub.reload.
    		if(cmd.getName().equalsIgnoreCase("hub")){
        		if(!(sender instanceof Player)){
        			System.out.println("[HubTeleport] Only a player can b teleported to the hub!");
        			return true;
        		}
        		if (sender instanceof Player){
        			if(p.hasPermission("serverhub.hub")){
        		if(args.length == 0){
        			FileConfiguration cfg = getConfig();
        			
            		// FileConfiguration.getDouble returns 0 for a missing key, so before any
            		// /sethub the coordinates are 0, 0, 0.
            		double x = cfg.getDouble("hub.x");
            		double y = cfg.getDouble("hub.y");
            		double z = cfg.getDouble("hub.z");
            		double yaw = cfg.getDouble("hub.yaw");
            		double pitch = cfg.getDouble("hub.pitch");
            		String n = cfg.getString("hub.world");
            		World world = Bukkit.getWorld(n);
            		// This constructor leaves yaw and pitch at zero, so the stored angles are set
            		// on the next two lines after narrowing back to float.
            		Location  spawn = new Location(world, x, y, z);
            		spawn.setYaw((float) yaw);
            		spawn.setPitch((float) pitch);
            		p.teleport(spawn);
        		}else if (args.length == 1){
    				// equals is case-sensitive, so "/hub Reload" matches nothing. A sender without
    				// serverhub.reload gets no message at all.
    				if(args[0].equals("reload")){
    					if(p.hasPermission("serverhub.reload")){
    						this.reloadConfig();
    						p.sendMessage("§1[§6HubTeleport§1]"+ ChatColor.GREEN + "Config reloadet!");
    					}
    				}
        		}
        		}else{
        			p.sendMessage("§1[§6HubTeleport§1]" + ChatColor.RED + "You don't have permissions!");
        		}
        		}
    		}
        		
        		
    		// With arguments the command is silently ignored, and the permission message is only
    		// reached when args is empty.
    		if(cmd.getName().equalsIgnoreCase("huball")){
        		if(!(sender instanceof Player)){
        			System.out.println("[HubTeleport] Only a player can teleport all players to the hub!");
        			return true;
        		}
        		if (sender instanceof Player && args.length == 0){
        			if(p.hasPermission("serverhub.huball")){
        				// The config is read again for each online player, and the sender is among
        				// those teleported.
        				for (Player online : Bukkit.getOnlinePlayers()) {
                			FileConfiguration cfg = getConfig();
        		
                    		double x = cfg.getDouble("hub.x");
                    		double y = cfg.getDouble("hub.y");
                    		double z = cfg.getDouble("hub.z");
                    		double yaw = cfg.getDouble("hub.yaw");
                    		double pitch = cfg.getDouble("hub.pitch");
                    		String n = cfg.getString("hub.world");
                    		World world = Bukkit.getWorld(n);
                    		Location  spawn = new Location(world, x, y, z);
                    		spawn.setYaw((float) yaw);
                    		spawn.setPitch((float) pitch);
                    		online.teleport(spawn);
        				}
        				p.sendMessage("§1[§6HubTeleport§1]" + ChatColor.AQUA + "Successfully teleported everyone to the hub!");
        			}else{
            			p.sendMessage("§1[§6HubTeleport§1]" + ChatColor.RED + "You don't have permissions!");
            		}
        		}
    		}
    		
    		if(cmd.getName().equalsIgnoreCase("quit")){
        		if(!(sender instanceof Player)){
        			System.out.println("[HubTeleport] Only a player can quit the server!");
        			return true;
        		}
        		if (sender instanceof Player && args.length == 0){
            		if(p.hasPermission("serverhub.quit")){
        		
            			// The kick message is the plugin's name from its description.
            			p.kickPlayer(this.getName());
        	
        		}else {
        			p.sendMessage("§1[§6HubTeleport§1]" + ChatColor.RED + "You don't have permissions!");
        		}
        		}
    		}
    		
    		if(cmd.getName().equalsIgnoreCase("hubhelp")){
        		if(!(sender instanceof Player)){
        			System.out.println("[HubTeleport] Only a player can execute this command!");
        			return true;
        		}
        		// The list of commands is fixed text and is not built from the registered
        		// commands.
        		if(sender instanceof Player && args.length == 0){
        			if(p.hasPermission("serverhub.hubhelp")){
        				
        				p.sendMessage("§1[§6HubTeleport§1]" + ChatColor.AQUA + "Here is a list of available commands:");
        				p.sendMessage("§1[§6HubTeleport§1]" + ChatColor.AQUA + "/sethub");
        				p.sendMessage("§1[§6HubTeleport§1]" + ChatColor.AQUA + "/hub");
        				p.sendMessage("§1[§6HubTeleport§1]" + ChatColor.AQUA + "/huball");
        				p.sendMessage("§1[§6HubTeleport§1]" + ChatColor.AQUA + "/hub reload");
        				p.sendMessage("§1[§6HubTeleport§1]" + ChatColor.AQUA + "/hub");
        				p.sendMessage("§1[§6HubTeleport§1]" + ChatColor.AQUA + "/quit");
        				p.sendMessage("§1[§6HubTeleport§1]" + ChatColor.AQUA + "/hubhelp");
        			}else{
            			p.sendMessage("§1[§6HubTeleport§1]" + ChatColor.RED + "You don't have permissions!");
            		}
        		}
        		
        	}
    		
    	
    	return true;
    }
    /**
     * Reacts only to right-clicks on sign blocks whose second line, index 1, equals "§c[Hub]"
     * ignoring case. The colour code is part of the match, so a sign showing plain [Hub] does not
     * teleport.
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onPlayerInteract(final PlayerInteractEvent e) {
    	Player p = e.getPlayer();
    
    	
		
			if (e.getAction() == Action.RIGHT_CLICK_BLOCK) {
				// getClickedBlock is non-null for RIGHT_CLICK_BLOCK, and getState is checked as a
				// Sign before the cast on the next line.
				if(e.getClickedBlock().getState() instanceof Sign){
				final Sign s = (Sign)e.getClickedBlock().getState();
					if (s.getLine(1).equalsIgnoreCase("§c[Hub]")) {
						// A player without serverhub.signtp is only told so, and the event is not
						// cancelled.
						if(p.hasPermission("serverhub.signtp")){
							FileConfiguration cfg = getConfig();
		        			
		            			double x = cfg.getDouble("hub.x");
		                		double y = cfg.getDouble("hub.y");
		                		double z = cfg.getDouble("hub.z");
		                		double yaw = cfg.getDouble("hub.yaw");
		                		double pitch = cfg.getDouble("hub.pitch");
		                		String n = cfg.getString("hub.world");
		                		World world = Bukkit.getWorld(n);
		                		Location  spawn = new Location(world, x, y, z);
		                		spawn.setYaw((float) yaw);
		                		spawn.setPitch((float) pitch);
		                		p.teleport(spawn);
							 } else{
							 p.sendMessage("§1[§6HubTeleport§1]" + ChatColor.RED +  "You don't have the permission!");
							 }
						 }
							
					}
						
			}
		}
    	 
    
    
    /**
     * Every joining player is teleported to the stored hub, with no permission check, including on
     * their first join.
     */
    @EventHandler
    public void onPlayerJoin(final PlayerJoinEvent e) {
    	Player p = e.getPlayer();
    	FileConfiguration cfg = getConfig();
		
		double x = cfg.getDouble("hub.x");
		double y = cfg.getDouble("hub.y");
		double z = cfg.getDouble("hub.z");
		double yaw = cfg.getDouble("hub.yaw");
		double pitch = cfg.getDouble("hub.pitch");
		String n = cfg.getString("hub.world");
		World world = Bukkit.getWorld(n);
		Location  spawn = new Location(world, x, y, z);
		spawn.setYaw((float) yaw);
		spawn.setPitch((float) pitch);
		p.teleport(spawn);

    }
    
    public void loadConfig(){
    	FileConfiguration cfg = this.getConfig();
    	// copyDefaults(true) copies default values from the config.yml bundled in the jar into the
    	// loaded config, and saveConfig then writes the merged result to disk.
    	cfg.options().copyDefaults(true);
    	saveConfig();
    	
		
    }
    
}
