// Stand-in for the Bukkit API: a player joins.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Unlike Bukkit's, extends no Event and has no handler list.
 */
public class PlayerJoinEvent {
  private final Player player;
  private String message;

  public PlayerJoinEvent(Player player, String message) {
    this.player = player;
    this.message = message;
  }

  public Player getPlayer() {
    return player;
  }

  public String getJoinMessage() {
    return message;
  }

  public void setJoinMessage(String message) {
    this.message = message;
  }
}
