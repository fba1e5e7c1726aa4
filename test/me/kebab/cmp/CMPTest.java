/*
 * Drives the CMP plug-in end to end: each test may write a config.yml into a fresh temporary
 * folder, has the Server load the plug-in through the test's own class loader, feeds it typed
 * lines and then inspects the captured standard output. The Server, players and world print
 * instead of returning values, so every assertion counts exact substrings in that output. ON and
 * config(false) differ only in the Broadcast and JoinEffects.enabled flags, which lets the on and
 * off cases be checked against the same message templates.
 */
package me.kebab.cmp;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.*;
import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Runs against the module's own CMP, which the stand-in server loads and feeds typed lines.
class CMPTest {
  static final String ON = config(true);

  @TempDir
  Path dir;

  /**
   * The templates use & colour codes and %name%/%displayname% placeholders; the tests expect the
   * template's & to become § while an & inside a display name stays, so "join Steve &aSteve"
   * prints §eSteve is &aSteve.
   */
  static String config(boolean on) {
    return "Broadcast: " + on + "\nPlayerJoinBroadcast: {message: '&e%name% is %displayname%'}\n"
        + "PlayerLeaveBroadcast: {message: '&c%name% left'}\nJoinEffects: {enabled: " + on + ", effect: smoke}\n";
  }

  // Enables the plug-in with this config.yml (null: none yet), types the lines, returns what is printed.
  String run(String config, String... lines) throws Exception {
    // With null no file is written, so the plug-in must create config.yml itself; a second run
    // within one test sees the file left by the first.
    if (config != null) {
      Files.createDirectories(dir.resolve("CMP"));
      Files.writeString(dir.resolve("CMP/config.yml"), config);
    }
    PrintStream out = System.out;
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // Every message and effect is printed to System.out, so swapping it captures the whole
    // transcript; the finally restores it even when load or run throws.
    System.setOut(new PrintStream(bytes, true, "UTF-8"));
    try {
      Server server = new Server();
      // The test class loader supplies the module's plugin.yml and bundled config.yml, and dir
      // becomes the parent of the CMP data folder the tests write into.
      server.load(getClass().getClassLoader(), dir.toFile());
      server.run(new StringReader(String.join("\n", lines)));
    } finally {
      System.setOut(out);
    }
    return bytes.toString("UTF-8");
  }

  /**
   * Counts non-overlapping matches: removing them all shortens the text by count times length,
   * e.g. a 5-character text found twice in 30 characters leaves 20, and (30 - 20) / 5 = 2.
   */
  static int count(String out, String text) {
    return (out.length() - out.replace(text, "").length()) / text.length();
  }

  @Test
  void enableWritesTheDefaultConfigAndKeepsAnExistingOne() throws Exception {
    // The first run has no file, so the bundled config is copied byte for byte; the second writes
    // ON first and checks that loading leaves it untouched.
    run(null);
    assertArrayEquals(getClass().getResourceAsStream("/config.yml").readAllBytes(), Files.readAllBytes(dir.resolve("CMP/config.yml")));
    run(ON);
    assertEquals(ON, Files.readString(dir.resolve("CMP/config.yml")));
  }

  @Test
  void joinSendsTheMessageToEveryoneAndPlaysTheEffect() throws Exception {
    // Alex's join reaches only Alex, and Steve's join reaches both, so the two-line sequence
    // appears once; each of the two joins plays one effect.
    String out = run(ON, "join Alex", "join Steve &aSteve");
    assertEquals(1, count(out, "[to Alex] §eSteve is &aSteve\n[to Steve] §eSteve is &aSteve\n"));
    assertEquals(2, count(out, "[effect] SMOKE"));
  }

  @Test
  void quitSendsTheLeaveMessage() throws Exception {
    assertEquals(1, count(run(ON, "join Alex", "join Steve", "quit Steve"), "[to Alex] §cSteve left\n"));
  }

  @Test
  void offFlagsKeepTheServersMessagesAndPlayNoEffect() throws Exception {
    String out = run(config(false), "join Alex", "join Steve", "quit Steve");
    // With the flags off the server's own texts remain: only Steve is online for his join, and
    // only Alex remains to hear him leave.
    assertEquals(1, count(out, "[to Steve] §eSteve joined the game\n[to Alex] §eSteve left the game\n"));
    assertEquals(0, count(out, "[effect]"));
  }

  @Test
  void cmpShowsTheBannerAndHelpTheHelpPage() throws Exception {
    // Of the three commands, exactly one prints the banner and two print the help-page line.
    String out = run(ON, "op Steve", "join Steve", "Steve /cmp", "Steve /cmp help", "Steve /cmp h");
    assertEquals(1, count(out, "[to Steve] §fCustom Messages Plus\n"));
    assertEquals(2, count(out, "[to Steve] §b/cmp preview <join/leave> §8: §7Preview the join/leave actions.\n"));
  }

  @Test
  void previewSendsTheMessagesToEveryoneAndPlaysTheEffect() throws Exception {
    // Alex is already online, so both players get Steve's real join and the join preview, two
    // copies; the effects are two real joins plus one preview, three in all, and nobody quits, so
    // only the leave preview prints the leave lines.
    String out = run(ON, "join Alex", "op Steve", "join Steve S", "Steve /cmp preview join", "Steve /cmp preview leave");
    assertEquals(2, count(out, "[to Alex] §eSteve is S\n[to Steve] §eSteve is S\n"));
    assertEquals(3, count(out, "[effect] SMOKE"));
    assertEquals(1, count(out, "[to Alex] §cSteve left\n[to Steve] §cSteve left\n"));
  }

  @Test
  void previewWithoutJoinOrLeaveAnswersWithTheUsage() throws Exception {
    String out = run(ON, "op Steve", "join Steve", "Steve /cmp preview", "Steve /cmp preview x");
    assertEquals(2, count(out, "[to Steve] §cInvalid arguments! Usage: §8/cmp preview <join/leave>\n"));
  }

  @Test
  void playerWithoutPermissionOrConsoleGetsNoAccess() throws Exception {
    // Alex is never opped and the console is refused as well, giving three denials.
    String out = run(ON, "join Alex", "Alex /cmp", "Alex /cmp help", "console /cmp");
    assertEquals(3, count(out, "] §cYou do not have access to this command.\n"));
  }
}
