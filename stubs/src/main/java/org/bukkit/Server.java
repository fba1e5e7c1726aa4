// Stand-in for the Bukkit server: loads one plug-in jar and takes typed lines in place of players and console.
package org.bukkit;

import java.io.*;
import java.net.*;
import java.util.*;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
  private final PluginManager pluginManager = new PluginManager();
  private final Map<String, Player> online = new LinkedHashMap<>();
  private final Set<String> ops = new HashSet<>();
  private final Location spawn = new Location(new World(), 0, 64, 0);
  private PluginDescriptionFile description;
  private JavaPlugin plugin;

  public static void main(String[] args) throws Exception {
    File jar = new File(args[0]).getAbsoluteFile();
    Server server = new Server();
    server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}), jar.getParentFile());
    server.run(new InputStreamReader(System.in));
  }

  // Creates and enables the class that plugin.yml names; its data folder is named after it, in dir.
  public void load(ClassLoader loader, File dir) throws Exception {
    try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
      description = new PluginDescriptionFile(in);
    }
    plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
    plugin.init(this, description, new File(dir, description.getName()));
    plugin.onEnable();
  }

  public void run(Reader input) throws Exception {
    BufferedReader reader = new BufferedReader(input);
    for (String line; (line = reader.readLine()) != null; ) {
      String[] words = line.trim().split(" +");
      CommandSender sender = words[0].equals("console") ? m -> System.out.println("[to console] " + m) : online.get(words[0]);
      try {
        if (words[0].equals("join")) {
          Player player = new Player(words[1], words.length > 2 ? words[2] : words[1], spawn, ops);
          online.put(words[1], player);
          PlayerJoinEvent event = new PlayerJoinEvent(player, "§e" + words[1] + " joined the game");
          pluginManager.callEvent(event);
          // A join message set to null is still sent here and printed as null; Bukkit sends
          // nothing.
          broadcastMessage(event.getJoinMessage());
        } else if (words[0].equals("quit") && online.containsKey(words[1])) {
          PlayerQuitEvent event = new PlayerQuitEvent(online.remove(words[1]), "§e" + words[1] + " left the game");
          pluginManager.callEvent(event);
          broadcastMessage(event.getQuitMessage());
        } else if (words[0].equals("op")) {
          ops.add(words[1]);
        } else if (sender != null && words.length > 1 && words[1].startsWith("/")) {
          String label = words[1].substring(1).toLowerCase();
          // Aliases in plugin.yml are not matched here, unlike Bukkit.
          if (description.getCommands().contains(label)) {
            // A false result shows no plugin.yml usage here, as Bukkit would.
            plugin.onCommand(sender, new Command(label), label, Arrays.copyOfRange(words, 2, words.length));
          } else {
            sender.sendMessage("Unknown command.");
          }
        } else if (!line.isBlank()) {
          System.out.println("[server] Not understood (is the player online?): " + line);
        }
      } catch (RuntimeException e) {
        System.out.println("[error] " + e);
      }
    }
  }

  public PluginManager getPluginManager() {
    return pluginManager;
  }

  /**
   * Returns nothing; Bukkit's returns the number of recipients.
   */
  public void broadcastMessage(String message) {
    for (Player player : online.values()) {
      player.sendMessage(message);
    }
  }
}
