/*
 * Drives the whole plug-in through the test server's console: join, cmd, click, break, place, kill
 * and papi lines act as a player would, and run returns what was printed or logged. Results are
 * checked in that output, in the open inventory, in the economy balance and in the database row
 * read back through Main's getters. Each test uses its own player whose name starts with Test, so
 * rows don't clash and TestServer removes them afterwards. The test that rewrites config.yml
 * restores it in finally.
 */
package andrzej.pl.ajobs.main;

import static andrzej.pl.ajobs.TestServer.capture;
import static andrzej.pl.ajobs.TestServer.run;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import andrzej.pl.ajobs.TestServer;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import net.md_5.bungee.api.ChatColor;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import server.Console;

class JobsTest {
    /**
     * In the order of the jobs menu's slots 2 to 6, so JOBS[slot - 2] is the job at that slot.
     */
    static final String[] JOBS = {"Miner", "Digger", "Hunter", "Farmer", "Woodcutter"};
    static Console console;

    @BeforeAll
    static void start() throws Exception {
        console = TestServer.start();
    }

    static String config(String path) {
        return Main.getInstance().getConfig().getString(path);
    }

    /**
     * Joins first so that the player exists and has a UUID, then overwrites the default row that
     * the join wrote; values run miner, woodcutter, farmer, hunter, digger, as saveStats takes
     * them.
     */
    static void setStats(String name, String job, String... values) {
        run("join " + name);
        Main.getInstance().saveStats(name, console.player(name).getUniqueId().toString(), job, values[0], values[1], values[2], values[3], values[4]);
    }

    /** Job, then miner, woodcutter, farmer, hunter, digger. */
    static List<String> stats(String name) {
        Main main = Main.getInstance();
        return List.of(main.getJob(name), main.getMiner(name), main.getWoodcutter(name), main.getFarmer(name), main.getHunter(name), main.getDigger(name));
    }

    static Inventory openMenu(String name) {
        // The top inventory of the player's open view, which is the menu opened last.
        return console.player(name).getOpenInventory().getTopInventory();
    }

    static double balance(String name) {
        return Main.economy.getBalance(console.player(name));
    }

    @Test
    void startWritesTheDefaultConfigAndCreatesTheTable() throws Exception {
        // TestServer deletes config.yml before the start, so saveDefaultConfig writes the bundled
        // resource byte for byte.
        byte[] defaults = Main.class.getResourceAsStream("/config.yml").readAllBytes();
        assertArrayEquals(defaults, Files.readAllBytes(new File(TestServer.FOLDER, "AJobs/config.yml").toPath()));
        assertTrue(TestServer.DATABASE.tableExists("ajobs_stats"));
        assertSame(Bukkit.getServicesManager().getRegistration(Economy.class).getProvider(), Main.economy);
    }

    @Test
    void joinCreatesARecordOnlyForNewPlayers() {
        // A first join writes job Miner and "0" for all five values; the second join, after
        // setStats, leaves the row as it is.
        run("join TestNew");
        assertEquals(List.of("Miner", "0", "0", "0", "0", "0"), stats("TestNew"));
        setStats("TestNew", "Hunter", "1", "2", "3", "4", "5");
        run("join TestNew");
        assertEquals(List.of("Hunter", "1", "2", "3", "4", "5"), stats("TestNew"));
    }

    @Test
    void jobsCommandOpensTheJobsMenuWithTheStats() {
        setStats("TestMenu", "Farmer", "1.5", "2", "0.25", "4", "5");
        // menu prints the open inventory; its last line is slot 13, the player's head, with each
        // value shown to two places, such as "1.5" as 1.50.
        String out = run("cmd TestMenu jobs", "menu TestMenu");
        Inventory menu = openMenu("TestMenu");
        // Two rows of nine, with the job items in slots 2 to 6.
        assertEquals(18, menu.getSize());
        for (int i = 0; i < JOBS.length; i++) {
            ItemMeta meta = menu.getItem(2 + i).getItemMeta();
            String job = JOBS[i].toLowerCase();
            assertEquals(JobListener.colorize(config("gui." + job)), meta.getDisplayName());
            assertEquals(List.of(JobListener.colorize(config("gui." + job + "-lore")), JobListener.colorize(config("gui." + job + "-lore2")),
                    JobListener.colorize(config("gui.change-job"))), meta.getLore());
        }
        assertTrue(out.endsWith("13 PLAYER_HEAD 'Your job' Job: Farmer | Levels: | Miner: 1.50 | Woodcutter: 2.00 | Farmer: 0.25"
                + " | Hunter: 4.00 | Digger: 5.00"), out);
    }

    @Test
    void rightClickJoinsEachJobAndKeepsTheStats() {
        setStats("TestJoin", "Miner", "1", "2", "3", "4", "5");
        // Counting down from Woodcutter makes every click a change of job, since the player starts
        // as Miner, which sits at slot 2 and comes last.
        for (int slot = 6; slot >= 2; slot--) {
            run("cmd TestJoin jobs");
            InventoryClickEvent click = new InventoryClickEvent(console.player("TestJoin").getOpenInventory(), slot, ClickType.RIGHT);
            String out = capture(() -> Bukkit.getPluginManager().callEvent(click));
            // The click is cancelled so the item stays in the menu, and the five values survive
            // the change of job.
            assertTrue(click.isCancelled());
            assertEquals("[TestJoin] You joined the job " + JOBS[slot - 2], out);
            assertEquals(List.of(JOBS[slot - 2], "1", "2", "3", "4", "5"), stats("TestJoin"));
        }
    }

    @Test
    void leftClickOpensEachJobsListWithItsPay() {
        run("join TestList");
        for (int slot = 2; slot <= 6; slot++) {
            String job = JOBS[slot - 2];
            run("cmd TestList jobs", "click TestList " + slot + " left");
            Inventory menu = openMenu("TestList");
            // The title comes from keys such as guiMinerblock.name; the entries come from
            // hunterMobs for the hunter and from <job>Block for the others.
            assertEquals(JobListener.colorize(config("gui" + job + "block.name")), menu.getTitle());
            assertEquals(54, menu.getSize());
            List<String> entries = Main.getInstance().getConfig().getStringList(job.equals("Hunter") ? "hunterMobs" : job.toLowerCase() + "Block");
            for (int i = 0; i < entries.size(); i++) {
                // Each entry is a name with its price appended, so dropping capitals and
                // underscores leaves the price: GRAVEL2 gives 2.
                String pay = entries.get(i).replaceAll("[A-Z_]", "");
                assertEquals(List.of(JobListener.colorize(config("gui" + job + "block.lore")).replace("%money%", pay)), menu.getItem(i).getItemMeta().getLore());
            }
            // Only as many slots are filled as the list has entries.
            assertNull(menu.getItem(entries.size()));
        }
    }

    @Test
    void aClickInAnyListGoesBackToTheJobsMenu() {
        run("join TestBack");
        for (int slot = 2; slot <= 6; slot++) {
            run("cmd TestBack jobs", "click TestBack " + slot + " left");
            // A right click on slot 0 of any list is cancelled and reopens the jobs menu.
            InventoryClickEvent click = new InventoryClickEvent(console.player("TestBack").getOpenInventory(), 0, ClickType.RIGHT);
            Bukkit.getPluginManager().callEvent(click);
            assertTrue(click.isCancelled());
            assertEquals(JobListener.colorize("AJobs by Example_Dev"), openMenu("TestBack").getTitle());
        }
    }

    @Test
    void listedBlocksPayInTheirOwnJob() {
        setStats("TestMiner", "Miner", "1", "0", "0", "0", "0");
        // A paid action deposits the amount shown and raises that job's own value by 0.1, here
        // miner from 1 to 1.1.
        assertEquals("[TestMiner action bar] +4.10$", run("break TestMiner COAL_ORE"));
        assertEquals(List.of("Miner", "1.1", "0", "0", "0", "0"), stats("TestMiner"));
        assertEquals(4.1, balance("TestMiner"), 1e-9);

        setStats("TestDigger", "Digger", "0", "0", "0", "0", "0");
        assertEquals("[TestDigger action bar] +1.10$", run("break TestDigger DIRT"));
        // The digger's gain lands in the last column.
        assertEquals(List.of("Digger", "0", "0", "0", "0", "0.1"), stats("TestDigger"));

        setStats("TestWoodcutter", "Woodcutter", "0", "0", "0", "0", "0");
        assertEquals("[TestWoodcutter action bar] +2.10$", run("break TestWoodcutter OAK_LOG"));
        assertEquals(List.of("Woodcutter", "0", "0.1", "0", "0", "0"), stats("TestWoodcutter"));
    }

    @Test
    void unlistedBlocksAndOtherJobsBlocksPayNothing() {
        setStats("TestOther", "Miner", "0", "0", "0", "0", "0");
        // A miner gets nothing for an unlisted block or for blocks that other jobs list, and
        // nothing is printed.
        assertEquals("", run("break TestOther STONE", "break TestOther DIRT", "break TestOther OAK_LOG", "break TestOther WHEAT 7"));
        assertEquals(List.of("Miner", "0", "0", "0", "0", "0"), stats("TestOther"));
        assertEquals(0.0, balance("TestOther"));
    }

    @Test
    void placingAListedBlockStopsPayForFiveSeconds() {
        String[][] cases = {{"TestPlaceMiner", "Miner", "COAL_ORE"}, {"TestPlaceDigger", "Digger", "SAND"}, {"TestPlaceWood", "Woodcutter", "BIRCH_LOG"}};
        for (String[] c : cases) {
            setStats(c[0], c[1], "0", "0", "0", "0", "0");
            // Placing a listed block starts the cooldown, so breaking it right away pays nothing.
            assertEquals("", run("place " + c[0] + " " + c[2], "break " + c[0] + " " + c[2]));
            // 4900 ms after placing is still within the cooldown, while at 5000 ms the break pays
            // again.
            Main.getInstance().cooldowns.put(c[0], System.currentTimeMillis() - 4900);
            assertEquals("", run("break " + c[0] + " " + c[2]));
            Main.getInstance().cooldowns.put(c[0], System.currentTimeMillis() - 5000);
            assertTrue(run("break " + c[0] + " " + c[2]).startsWith("[" + c[0] + " action bar]"));
        }
    }

    @Test
    void farmerIsPaidForFullyGrownCropsOnly() {
        setStats("TestFarmer", "Farmer", "0", "0", "0", "0", "0");
        // The trailing number is the crop's age: 6 and 0 pay nothing, and only 7 pays.
        assertEquals("", run("break TestFarmer WHEAT 6", "break TestFarmer CARROTS 0"));
        assertEquals("[TestFarmer action bar] +3.10$", run("break TestFarmer WHEAT 7"));
        assertEquals(List.of("Farmer", "0", "0", "0.1", "0", "0"), stats("TestFarmer"));
    }

    @Test
    void decimalPricesAndPluralCropsAreListedAndPaid() throws Exception {
        File file = new File(TestServer.FOLDER, "AJobs/config.yml");
        String defaults = Files.readString(file.toPath());
        // Makes two prices fractional and puts two farmer entries where CARROTS3 was; reloadConfig
        // makes the plug-in read the edited file.
        Files.writeString(file.toPath(), defaults.replace("GRAVEL2", "GRAVEL0.5").replace("ZOMBIE5", "ZOMBIE5.5")
                .replace("CARROTS3", "POTATOES2, SUGAR_CANE1"));
        Main.getInstance().reloadConfig();
        try {
            run("join TestDecimal", "cmd TestDecimal jobs", "click TestDecimal 5 left");
            // The POTATOES entry is shown as the POTATO item, while SUGAR_CANE keeps its own
            // material.
            assertEquals("POTATO SUGAR_CANE", openMenu("TestDecimal").getItem(1).getType() + " " + openMenu("TestDecimal").getItem(2).getType());
            run("cmd TestDecimal jobs", "click TestDecimal 3 left");
            assertEquals(Material.GRAVEL, openMenu("TestDecimal").getItem(2).getType());

            setStats("TestDecimal", "Digger", "0", "0", "0", "0", "0");
            // At value 0 the pay is the listed price plus 0.10, so 0.5 gives 0.60, 5.5 gives 5.60
            // and 2 gives 2.10.
            assertEquals("[TestDecimal action bar] +0.60$", run("break TestDecimal GRAVEL"));
            assertEquals("", run("place TestDecimal GRAVEL", "break TestDecimal GRAVEL"));
            setStats("TestDecimal", "Hunter", "0", "0", "0", "0", "0");
            assertEquals("[TestDecimal action bar] +5.60$", run("kill TestDecimal ZOMBIE"));
            setStats("TestDecimal", "Farmer", "0", "0", "0", "0", "0");
            assertEquals("[TestDecimal action bar] +2.10$", run("break TestDecimal POTATOES 7"));
        } finally {
            // Restored even when an assertion fails, so later tests see the default prices.
            Files.writeString(file.toPath(), defaults);
            Main.getInstance().reloadConfig();
        }
    }

    @Test
    void hunterIsPaidForListedMobsItKills() {
        setStats("TestHunter", "Hunter", "0", "0", "0", "0", "0");
        // A zombie that dies with no killer pays nothing, and so does a killed COW, which is not
        // listed.
        assertEquals("", run("death ZOMBIE", "kill TestHunter COW"));
        assertEquals("[TestHunter action bar] +5.10$", run("kill TestHunter ZOMBIE"));
        assertEquals(List.of("Hunter", "0", "0", "0", "0.1", "0"), stats("TestHunter"));
        assertEquals(5.1, balance("TestHunter"), 1e-9);
    }

    @Test
    void placeholdersShowTheJobAndValues() {
        setStats("TestPapi", "Farmer", "1", "2", "3", "4", "5.5");
        // Values are shown to two places; the hook does not answer salary, so that placeholder is
        // left as typed.
        assertEquals("Farmer 1.00 5.50 4.00 3.00 2.00 %ajobs_salary%", run("papi TestPapi %ajobs_job% %ajobs_miner% %ajobs_digger%"
                + " %ajobs_hunter% %ajobs_farmer% %ajobs_woodcutter% %ajobs_salary%"));
        PlaceholderHook hook = new PlaceholderHook(Main.getInstance());
        assertEquals("[Example_Dev] 1.0", hook.getAuthor() + " " + hook.getVersion());
    }

    @Test
    void colorHexTurnsHexTagsAndAmpersandCodesIntoColours() {
        // <#RRGGBB> tags in either case become hex colours, and &l becomes bold.
        assertEquals(ChatColor.of("#12AB34") + "a" + ChatColor.of("#ffffff") + "b" + ChatColor.BOLD + "c",
                new PlaceholderHook(Main.getInstance()).colorHex("<#12AB34>a<#ffffff>b&lc"));
    }
}
