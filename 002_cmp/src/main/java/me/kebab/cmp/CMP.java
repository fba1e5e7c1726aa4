/*
 * Replaces the server's join and quit messages with templates from the config, can play a
 * configured effect where a player joins, and answers a /cmp command with an info screen, a help
 * page or a preview of those actions. The two flags are read once in onEnable. The message
 * templates and effect name are reread from the config on each use.
 */
package me.kebab.cmp;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class CMP extends JavaPlugin implements Listener {

  /**
   * Set only in onEnable. Broadcast gates both the join and quit messages, including their
   * previews.
   */
  public boolean broadcastEnabled;
  public boolean effectEnabled;

  public void onEnable() {
    getServer().getPluginManager().registerEvents(this, this);
    // Must run before the getConfig reads, so a fresh install gets the bundled defaults written
    // before the flags are taken from them.
    saveDefaultConfig();
    broadcastEnabled = getConfig().getBoolean("Broadcast");
    effectEnabled = getConfig().getBoolean("JoinEffects.enabled");

    registerEvents();
  }

  /*
   * Listeners
   */

  @EventHandler
  public void onPlayerJoin(PlayerJoinEvent e) {
    Player p = e.getPlayer();
    Location loc = p.getLocation();

    if (broadcastEnabled) {
      // "&" becomes the section sign Minecraft uses for colour codes, and %name% and %displayname%
      // are filled in from the joining player.
      e.setJoinMessage(getConfig().getString("PlayerJoinBroadcast.message")
      .replaceAll("&", "§")
      .replaceAll("%name%", p.getName())
      .replaceAll("%displayname%", p.getDisplayName()));
    }
    
    if (effectEnabled) {
      // The effect name is upper-cased before Effect.valueOf, so "smoke" matches SMOKE. A name
      // with no matching constant makes valueOf throw. The 1 is passed as the effect's data value.
      loc.getWorld().playEffect(loc, Effect.valueOf(getConfig().getString("JoinEffects.effect").toUpperCase()), 1);
    }
  }
  
  @EventHandler
  public void onPlayerQuit(PlayerQuitEvent e) {
    Player p = e.getPlayer();

    if (broadcastEnabled) {
      // Same substitution as on join, but using the leave template.
      e.setQuitMessage(getConfig().getString("PlayerLeaveBroadcast.message")
      .replaceAll("&", "§")
      .replaceAll("%name%", p.getName())
      .replaceAll("%displayname%", p.getDisplayName()));
    }
  }

  /*
   * Commands
   */

  public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
    if (cmd.getName().equalsIgnoreCase("cmp")) {
      // Console senders end up with null here and fall through to the no-access reply, because the
      // branch needs a player holding cmp.*.
      Player p = sender instanceof Player ? (Player) sender : null;

      if (p != null && p.hasPermission("cmp.*")) {
        if (args.length == 0) {
          p.sendMessage("§b===============[OO]===============");
          p.sendMessage("§fCustom Messages Plus");
          p.sendMessage("§bBy ExampleDev");
          p.sendMessage("§fVersion 0.3");
          p.sendMessage("§c/cmp help for help.");
          p.sendMessage("§b===============[OO]===============");
        }else if (args.length > 0) {
          // A first argument that is none of help, h or preview gets no reply at all.
          if (args[0].equalsIgnoreCase("help") || args[0].equalsIgnoreCase("h")) {
            p.sendMessage("§8===============[§7CMP Help §8|§7 Page 1/1§8]===============");
            p.sendMessage("§f<>=Required, []=Optional");
            p.sendMessage("§b/cmp §8: §7Main CMP command.");
            p.sendMessage("§b/cmp preview <join/leave> §8: §7Preview the join/leave actions.");
            p.sendMessage("§8===============[§7CMP Help §8|§7 Page 1/1§8]===============");
          }else if (args[0].equalsIgnoreCase("preview")) {
            if (args.length >= 2) {
              if (args[1].equalsIgnoreCase("join")) {
                if (broadcastEnabled) {
                  // The preview goes to every online player through broadcastMessage, not just the
                  // sender, with the sender's names filled in.
                  getServer().broadcastMessage(getConfig().getString("PlayerJoinBroadcast.message")
                  .replaceAll("&", "§")
                  .replaceAll("%name%", p.getName())
                  .replaceAll("%displayname%", p.getDisplayName()));
                }
                
                if (effectEnabled) {
                  p.getLocation().getWorld().playEffect(p.getLocation(), Effect.valueOf(getConfig().getString("JoinEffects.effect").toUpperCase()), 1);
                }
              }else if (args[1].equalsIgnoreCase("leave")) {
                if (broadcastEnabled) {
                  getServer().broadcastMessage(getConfig().getString("PlayerLeaveBroadcast.message")
                  .replaceAll("&", "§")
                  .replaceAll("%name%", p.getName())
                  .replaceAll("%displayname%", p.getDisplayName()));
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
    // Returning true on every path means Bukkit never prints the command's usage text.
    return true;
  }
  
  public void registerEvents() {}

}
