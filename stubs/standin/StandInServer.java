// Stand-in of the Paper server: loads the plug-in that plugin.yml names, keeps players, runs ticks of
// 50 ms with scheduled tasks, dispatches commands, fires events, and reads console commands from stdin.
package standin;

import java.io.*;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.*;

import org.bukkit.*;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.*;
import org.bukkit.event.inventory.*;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.*;
import org.bukkit.scheduler.*;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, BukkitScheduler {

    private final PrintStream out;
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, String> permissionDefaults = new HashMap<>();
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private final JavaPlugin plugin;
    private final StandInPlayer console;
    private long currentTick;

    @SuppressWarnings("unchecked")
    public StandInServer(File folder, PrintStream out) throws Exception {
        this.out = out;
        // The console acts as an operator who is never online.
        console = new StandInPlayer("console", true, out, permissionDefaults);
        Bukkit.setServer(this);
        Map<String, Object> yml;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            yml = new Yaml().load(in);
        }
        ((Map<String, Map<String, String>>) yml.get("commands")).forEach((label, spec) ->
                commands.put(label, new PluginCommand(spec.get("usage"))));
        ((Map<String, Map<String, String>>) yml.get("permissions")).forEach((name, spec) ->
                permissionDefaults.put(name, spec.get("default")));
        String name = (String) yml.get("name");
        plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(name, new File(folder, "plugins/" + name), commands);
        // onEnable follows construction directly, with no onLoad step before it as on the server.
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        StandInServer server = new StandInServer(new File(args.length > 0 ? args[0] : "target/server"), out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        do {
            line = in.readLine();
        } while (server.run(line == null ? "stop" : line));
    }

    /** Runs one console command and prints what it says; false once the server has stopped. */
    public boolean run(String line) {
        String[] w = line.trim().split("\\s+");
        try {
            switch (w[0]) {
                case "join" -> players.put(w[1], new StandInPlayer(w[1], w.length > 2 && w[2].equals("op"),
                        out, permissionDefaults));
                case "give" -> player(w[1]).inventory.setItem(slot(w[2]), egg(w.length > 3 ? w[3] : ""));
                case "effect" -> {
                    PotionEffectType type = Registry.POTION_EFFECT_TYPE.get(NamespacedKey.minecraft(w[2]));
                    player(w[1]).addPotionEffect(new PotionEffect(Objects.requireNonNull(type, "unknown effect"),
                            w[4].equals("infinite") ? PotionEffect.INFINITE_DURATION : Integer.parseInt(w[4]) * 20,
                            Integer.parseInt(w[3]) - 1, false, true, true));
                }
                case "drop" -> {
                    fire(new PlayerDropItemEvent(player(w[1])));
                    player(w[1]).inventory.setItem(slot(w[2]), null);
                }
                case "pickup" -> {
                    fire(new EntityPickupItemEvent(player(w[1])));
                    player(w[1]).inventory.setItem(slot(w[2]), egg(""));
                }
                case "store" -> store(player(w[1]), slot(w[2]), w[3]);
                case "place" -> {
                    StandInPlayer p = player(w[1]);
                    boolean placed = !fire(new BlockPlaceEvent(p, p.inventory.getItem(slot(w[2]))));
                    if (placed) {
                        p.inventory.setItem(slot(w[2]), null);
                    }
                    out.println(placed ? "placed" : "refused");
                }
                case "kill" -> {
                    // The inventory is kept; the player respawns at once, with no effects.
                    fire(new PlayerDeathEvent(player(w[1])));
                    player(w[1]).respawn();
                }
                case "quit" -> {
                    fire(new PlayerQuitEvent(player(w[1])));
                    players.remove(w[1]).online = false;
                }
                case "cmd", "tab" -> command(w[0].equals("cmd"), w[1], line.stripLeading().split(" ", 3)[2]);
                case "tick" -> tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
                case "status" -> out.println(player(w[1]).status());
                case "stop" -> {
                    plugin.onDisable();
                    return false;
                }
                case "" -> {
                }
                default -> out.println("unknown console command: " + w[0]);
            }
        } catch (RuntimeException | InterruptedException e) {
            out.println("error: " + e);
        }
        return true;
    }

    private StandInPlayer player(String name) {
        return Objects.requireNonNull(players.get(name), "no player " + name + " online");
    }

    private static int slot(String name) {
        int extra = Arrays.asList(StandInPlayer.EXTRA_SLOTS).indexOf(name);
        return extra >= 0 ? 36 + extra : Integer.parseInt(name);
    }

    /** A dragon egg; the word "named", "lore" or "model" gives it that meta. */
    private static ItemStack egg(String word) {
        ItemStack egg = new ItemStack(Material.DRAGON_EGG, 1);
        if (!word.isEmpty()) {
            egg.setItemMeta(new StandInPlayer.Meta(word));
        }
        return egg;
    }

    /** With a chest open, tries to move the item in the slot into the chest in the given way. */
    private void store(StandInPlayer p, int slot, String way) {
        StandInPlayer.Inventory chest = new StandInPlayer.Inventory(InventoryType.CHEST, 27);
        InventoryView view = () -> chest;
        ItemStack item = p.inventory.getItem(slot);
        Event event = switch (way) {
            case "shift" -> new InventoryClickEvent(view, p, p.inventory, ClickType.SHIFT_LEFT, item, null, -1);
            case "cursor" -> new InventoryClickEvent(view, p, chest, ClickType.LEFT, null, item, -1);
            case "key" -> new InventoryClickEvent(view, p, chest, ClickType.NUMBER_KEY, null, null, slot);
            default -> new InventoryDragEvent(view, p, item, Set.of(0, 1));
        };
        boolean stored = !fire(event);
        if (stored) {
            chest.setItem(0, item);
            p.inventory.setItem(slot, null);
        }
        out.println(stored ? "stored" : "refused");
    }

    private void command(boolean run, String senderName, String commandLine) {
        CommandSender sender = senderName.equals("console") ? console : player(senderName);
        String[] words = commandLine.split(" ", -1);
        PluginCommand command = commands.get(words[0]);
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        if (command == null) {
            sender.sendMessage("Unknown command.");
        } else if (run) {
            command.execute(sender, words[0], args);
        } else {
            List<String> completions = command.tabComplete(sender, words[0], args);
            out.println(completions.isEmpty() ? "(no completions)" : String.join(" ", completions));
        }
    }

    private void tick(int count) throws InterruptedException {
        for (int i = 0; i < count; i++) {
            Thread.sleep(50);
            currentTick++;
            players.values().forEach(StandInPlayer::tickEffects);
            for (Task task : new ArrayList<>(tasks)) {
                if (!task.cancelled && task.next <= currentTick) {
                    task.run.run();
                    task.next += task.period;
                    task.cancelled |= task.period <= 0;
                }
            }
            tasks.removeIf(task -> task.cancelled);
        }
    }

    /** True when the event ends cancelled. */
    private boolean fire(Event event) {
        callEvent(event);
        return event instanceof Cancellable && ((Cancellable) event).isCancelled();
    }

    /** Calls each handler that takes this event's type. */
    @Override
    public void callEvent(Event event) {
        // Handlers run in registration order whatever their priority, and even when they set
        // ignoreCancelled and the event is already cancelled; the server sorts by priority and
        // skips those.
        for (Map.Entry<Listener, Method> handler : handlers) {
            if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.getValue().invoke(handler.getKey(), event);
                } catch (ReflectiveOperationException e) {
                    // A handler's exception escapes to the caller here and ends up as an error
                    // line from run; the server logs it and goes on with the other handlers.
                    throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName(), e);
                }
            }
        }
    }

    @Override
    public void registerEvents(Listener listener, Plugin owner) {
        // Only public methods are seen here; the server also registers a listener's non-public
        // handlers.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(Map.entry(listener, method));
            }
        }
    }

    @Override
    public BukkitTask runTask(Plugin owner, Runnable task) {
        return runTaskTimer(owner, task, 1, 0);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin owner, Runnable task, long delay, long period) {
        // A period of 0 runs once here; the server treats 0 as 1 and repeats the task every tick.
        Task scheduled = new Task(task, currentTick + Math.max(1, delay), period);
        tasks.add(scheduled);
        return scheduled;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public Player getPlayer(UUID id) {
        return players.values().stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        // A live view of the map, not the unmodifiable collection the server returns.
        return players.values();
    }

    /** A scheduled task; a period of 0 or less runs it once. */
    private static final class Task implements BukkitTask {

        private final Runnable run;
        private final long period;
        private long next;
        private boolean cancelled;

        Task(Runnable run, long next, long period) {
            this.run = run;
            this.next = next;
            this.period = period;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }
}
