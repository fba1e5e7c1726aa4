// Stand-in for the Bukkit API: hands the server's events to the registered listeners.
package org.bukkit.plugin;

import java.lang.reflect.*;
import java.util.*;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
  private final List<Listener> listeners = new ArrayList<>();

  public void registerEvents(Listener listener, JavaPlugin plugin) {
    listeners.add(listener);
  }

  // Each @EventHandler method whose parameter takes the event gets it; what one throws is printed.
  public void callEvent(Object event) throws IllegalAccessException {
    for (Listener listener : listeners) {
      for (Method method : listener.getClass().getMethods()) {
        if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
            && method.getParameterTypes()[0].isInstance(event)) {
          try {
            method.invoke(listener, event);
          } catch (InvocationTargetException e) {
            System.out.println("[error] " + e.getCause());
          }
        }
      }
    }
  }
}
