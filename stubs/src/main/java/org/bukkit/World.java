// Stand-in for the Bukkit API: a world with no renderer, so a played effect is printed.
package org.bukkit;

public class World {
  public void playEffect(Location location, Effect effect, int data) {
    System.out.println("[effect] " + effect + " at " + location + ", data " + data);
  }
}
