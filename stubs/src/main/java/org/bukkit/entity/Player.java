// Stand-in for the Bukkit API: a player typed in on the stand-in server; a message to it is printed.
package org.bukkit.entity;

import java.util.Set;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
  private final String name, displayName;
  private final Location location;
  private final Set<String> ops;

  public Player(String name, String displayName, Location location, Set<String> ops) {
    this.name = name;
    this.displayName = displayName;
    this.location = location;
    this.ops = ops;
  }

  public String getName() {
    return name;
  }

  public String getDisplayName() {
    return displayName;
  }

  public Location getLocation() {
    return location;
  }

  // Every permission here is an op permission.
  public boolean hasPermission(String permission) {
    return ops.contains(name);
  }

  public void sendMessage(String message) {
    System.out.println("[to " + name + "] " + message);
  }
}
