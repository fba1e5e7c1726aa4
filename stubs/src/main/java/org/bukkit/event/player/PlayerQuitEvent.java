// Stand-in for the Bukkit API: a player quits.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Unlike Bukkit's, extends no Event and has no handler list.
 */
public class PlayerQuitEvent {
  private final Player player;
  private String message;

  public PlayerQuitEvent(Player player, String message) {
    this.player = player;
    this.message = message;
  }

  public Player getPlayer() {
    return player;
  }

  public String getQuitMessage() {
    return message;
  }

  public void setQuitMessage(String message) {
    this.message = message;
  }
}
