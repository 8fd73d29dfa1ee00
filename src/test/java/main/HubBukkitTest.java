package main;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HubBukkitTest {
	/**
	 * The tail of the line Player.teleport prints for the hub that setHub stores; doubles print
	 * with a decimal part, so 70 becomes 70.0.
	 */
	private static final String HUB = " teleported to nether 1.5 70.0 -3.0 90.0 15.0";
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	@TempDir
	File plugins;
	private Server server;
	private Path config;

	@BeforeEach
	void start() throws Exception {
		// Set before the server is built so the message printed while enabling lands in out, which
		// the first test reads without a reset.
		System.setOut(new PrintStream(out, true, UTF_8));
		server = new Server(plugins);
		config = plugins.toPath().resolve("HubTeleport/config.yml");
	}

	/**
	 * Clears earlier output first, so the result holds only what these lines printed, such as a
	 * join teleport, with the final newline trimmed.
	 */
	private String run(String... lines) throws Exception {
		out.reset();
		for (String line : lines) {
			server.run(line);
		}
		return out.toString(UTF_8).trim();
	}

	private String setHub() throws Exception {
		return run("admin join serverhub.sethub", "admin move nether 1.5 70 -3 90 15", "admin /sethub");
	}

	@Test
	void enableWritesTheDefaultsAndStopDisables() throws Exception {
		assertTrue(out.toString(UTF_8).contains("The plugin is now activated!"));
		assertTrue(Files.readString(config).contains("world: world"));
		server.stop();
		assertTrue(out.toString(UTF_8).endsWith("The plugin is now deactivated!\n"));
	}

	@Test
	void sethubSavesTheSpot() throws Exception {
		assertTrue(setHub().endsWith("Successfully set the hub in the world §6nether§b!"));
		assertTrue(Files.readString(config).contains("nether\n  x: 1.5\n  y: 70.0\n  z: -3.0\n  yaw: 90.0\n  pitch: 15.0"));
	}

	@Test
	void hubTeleportsAfterARestart() throws Exception {
		setHub();
		server.stop();
		// A fresh server on the same folder must read the hub from the saved file.
		server = new Server(plugins);
		run("bob join serverhub.hub", "bob move world 0 0 0 0 0");
		assertEquals("bob" + HUB, run("bob /hub"));
	}

	@Test
	void hubReloadReadsTheEditedFile() throws Exception {
		run("alice join serverhub.hub serverhub.reload");
		Files.writeString(config, "hub: {world: end, x: 5, y: 6, z: 7, yaw: 0, pitch: 0}");
		assertTrue(run("alice /hub reload").endsWith("Config reloadet!"));
		assertEquals("alice teleported to end 5.0 6.0 7.0 0.0 0.0", run("alice /hub"));
	}

	@Test
	void huballTeleportsEveryone() throws Exception {
		setHub();
		String said = run("bob join", "alice join serverhub.huball", "alice /huball");
		// Five teleports: bob and alice each on joining, then admin, bob and alice from /huball,
		// since admin stays online after setHub.
		assertEquals(5, said.lines().filter(line -> line.endsWith(HUB)).count());
		assertTrue(said.endsWith("Successfully teleported everyone to the hub!"));
	}

	@Test
	void quitKicksWithThePluginsName() throws Exception {
		run("alice join serverhub.quit");
		assertEquals("alice was kicked: HubTeleport", run("alice /quit"));
		// Kicking removed alice from the online map, so the server turns down her next line.
		assertEquals("alice is not online.", run("alice /hub"));
	}

	@Test
	void hubhelpListsTheCommands() throws Exception {
		String said = run("alice join serverhub.hubhelp", "alice /hubhelp");
		assertEquals(8, said.lines().filter(line -> line.startsWith("[alice] §1[§6HubTeleport§1]§b")).count());
	}

	@Test
	void hubSignTeleportsInAnyLetterCase() throws Exception {
		setHub();
		run("alice join serverhub.signtp");
		// The second sign line is §C[HUB], in upper case in both the colour code and the word.
		assertEquals("alice" + HUB, run("alice sign Welcome to|§C[HUB]|the|hub"));
	}

	@Test
	void joinTeleportsToTheHub() throws Exception {
		setHub();
		assertEquals("carol" + HUB, run("carol join"));
	}

	@Test
	void missingPermissionsAreRefused() throws Exception {
		run("bob join", "carol join serverhub.hub");
		Files.writeString(config, "hub: {world: end}");
		String said = run("bob /sethub", "bob /hub", "bob /huball", "bob /quit", "bob /hubhelp", "bob sign |§c[Hub]||",
				"carol /hub reload");
		// Seven inputs but six lines, all of them bob's: each of his refusals prints one line, and
		// carol's refused reload adds none.
		assertEquals(6, said.lines().count());
		assertTrue(said.lines().allMatch(line -> line.startsWith("[bob] §1[§6HubTeleport§1]§cYou don't have")));
		// Carol still lands in world rather than the end world just written, so the file was not
		// read again.
		assertEquals("carol teleported to world 0.0 64.0 0.0 0.0 0.0", run("carol /hub"));
	}

	@Test
	void theConsoleIsRefused() throws Exception {
		String said = run("/sethub", "/hub", "/huball", "/quit", "/hubhelp");
		assertEquals(5, said.lines().filter(line -> line.startsWith("[HubTeleport] Only a player")).count());
	}

	@Test
	void otherSignsAndBlocksDoNothing() throws Exception {
		run("alice join serverhub.signtp");
		// None may match: the marker lacks its colour code, sits on the first line, or has a
		// trailing space, and the click hits a block that is no sign.
		assertEquals("", run("alice sign |[Hub]||", "alice sign §c[Hub]|||", "alice sign |§c[Hub] ||", "alice click"));
	}
}
