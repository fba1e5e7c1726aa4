// Stand-in for the Bukkit API: a few of the effects a world can play.
package org.bukkit;

public enum Effect {
  SMOKE, MOBSPAWNER_FLAMES, ENDER_SIGNAL
}
