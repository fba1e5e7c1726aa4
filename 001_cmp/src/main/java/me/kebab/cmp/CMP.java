/*
 * Bukkit plugin that replaces player join and quit messages with configured templates and can play
 * a configured effect where a player joins. On enable it registers itself as the listener, writes
 * the default config if none exists, and caches the two feature flags. The event handlers read the
 * message and effect text from the config on each event, but the flags are set only in onEnable.
 * The cmp command gives a permitted player an info screen, a help page, or a preview of the join
 * and leave actions.
 */
package me.kebab.cmp;

import java.util.logging.Logger;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class CMP extends JavaPlugin implements Listener {

	/**
	 * Both flags are assigned only in onEnable, so later config edits do not change them while the
	 * plugin runs.
	 */
	public boolean broadcastEnabled;
	public boolean effectEnabled;

	public void onEnable(){

		// Register Events
		getServer().getPluginManager().registerEvents(this, this);

		//Save Default Config
		saveDefaultConfig();

		// Basic Logging
		PluginDescriptionFile pdfFile = this.getDescription();
		Logger logger = this.getLogger();

		// Configuration
		broadcastEnabled = getConfig().getBoolean("Broadcast");
		effectEnabled = getConfig().getBoolean("JoinEffects.enabled");

		// Final Startup
		registerEvents();
		logger.info(pdfFile.getName() + " v" + pdfFile.getVersion() + " has been enabled!");

	}

	// Events
	// Registry
	public void registerEvents(){
	}

	// Player Join
	@EventHandler	
	public void onPlayerJoin(PlayerJoinEvent e){
		Player p = e.getPlayer();
		Location loc = p.getLocation();
		if(broadcastEnabled){
			// The '&' to '§' swap runs before the placeholders are filled, so "&aHi %name%" for
			// Steve becomes "§aHi Steve", and an '&' inside a name stays as it is.
			e.setJoinMessage(getConfig().getString("PlayerJoinBroadcast.message").replaceAll("&", "§").replaceAll("%name%", p.getName()).replaceAll("%displayname%", p.getDisplayName()));
		}
		if(effectEnabled){
			// The config value is uppercased to match the enum constant, so "smoke" selects SMOKE;
			// a name with no matching constant makes valueOf throw.
			loc.getWorld().playEffect(loc, Effect.valueOf(getConfig().getString("JoinEffects.effect").toUpperCase()), 1);
		}
	}
	
	// Player Leave
	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent e){
		Player p = e.getPlayer();
		if(broadcastEnabled){
			e.setQuitMessage(getConfig().getString("PlayerLeaveBroadcast.message").replaceAll("&", "§").replaceAll("%name%", p.getName()).replaceAll("%displayname%", p.getDisplayName()));
		}
	}
	
	// Commands
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		// CMP
		if(cmd.getName().equalsIgnoreCase("cmp")){
			// A console sender becomes null here and falls through to the no-access message.
			Player p = sender instanceof Player ? (Player) sender : null;
			if(p != null && p.hasPermission("cmp.*")){
				if(args.length == 0){
					// Divide
					p.sendMessage("§b===============[OO]===============");
					// Basic Info
					p.sendMessage("§fCustom Messages Plus");
					p.sendMessage("§bBy SampleDev");
					p.sendMessage("§fVersion 0.3");
					// Help
					p.sendMessage("§c/cmp help for help.");
					// Divide
					p.sendMessage("§b===============[OO]===============");
				}else if(args.length > 0){
					// Help
					if(args[0].equalsIgnoreCase("help") || args[0].equalsIgnoreCase("h")){
						// Divide
						p.sendMessage("§8===============[§7CMP Help §8|§7 Page 1/1§8]===============");
						// Info
						p.sendMessage("§f<>=Required, []=Optional");
						// Command Details
						p.sendMessage("§b/cmp §8: §7Main CMP command.");
						p.sendMessage("§b/cmp preview <join/leave> §8: §7Preview the join/leave actions.");
						// Divide
						p.sendMessage("§8===============[§7CMP Help §8|§7 Page 1/1§8]===============");
					}else if(args[0].equalsIgnoreCase("preview")){
						// Preview needs a second word; "/cmp preview" alone only gets the usage
						// line.
						if(args.length >= 2){
							if(args[1].equalsIgnoreCase("join")){
								if(broadcastEnabled){
									// This preview is broadcast to every online player, not just
									// the sender, and nothing is sent when broadcasts are
									// disabled.
									this.getServer().broadcastMessage(getConfig().getString("PlayerJoinBroadcast.message").replaceAll("&", "§").replaceAll("%name%", p.getName()).replaceAll("%displayname%", p.getDisplayName()));
								}
								if(effectEnabled){
									p.getLocation().getWorld().playEffect(p.getLocation(), Effect.valueOf(getConfig().getString("JoinEffects.effect").toUpperCase()), 1);
								}
							}else if(args[1].equalsIgnoreCase("leave")){
								// The leave preview only broadcasts the message, because the quit
								// handler plays no effect.
								if(broadcastEnabled){
									this.getServer().broadcastMessage(getConfig().getString("PlayerLeaveBroadcast.message").replaceAll("&", "§").replaceAll("%name%", p.getName()).replaceAll("%displayname%", p.getDisplayName()));
								}
							}else{
								p.sendMessage("§cInvalid arguments! Usage: §8/cmp preview <join/leave>");
							}
						}else{
							p.sendMessage("§cInvalid arguments! Usage: §8/cmp preview <join/leave>");
						}
					}
				}
			}else{
				sender.sendMessage("§cYou do not have access to this command.");
			}
		}
		// This always returns true, so Bukkit never shows its own usage text, and an unknown
		// subcommand gets no reply.
		return true;
	}

}
