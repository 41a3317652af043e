// Stand-in host: loads RTPTOOLS as NeoForge would (config under run/, mods rtptools and luckperms), starts a
// server with three levels, joins one player and reads typed lines, printing what the player would see. A hybrid
// start loads rtptools alone, with LuckPerms as a Bukkit plugin.
package example;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.dimension.DimensionType;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;
import net.teldania.rtptools.RtpTools;
import net.teldania.rtptools.client.RtpClient;

public final class ExampleHost {
    /** A person's pace: what a line shows is read a moment after it, and no two actions come closer. */
    private static final long PACE_MILLIS = 200;
    private static final Map<String, Integer> KEYS = Map.of("escape", 256, "enter", 257, "tab", 258, "up", 265, "down", 264);
    private static boolean modsLoaded;

    /** SavedData the server writes on stop, kept across a restart like the world folder. */
    public final Map<String, CompoundTag> store = new HashMap<>();
    public final GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes("Steve".getBytes()), "Steve");
    public final Minecraft minecraft = Minecraft.getInstance();
    public MinecraftServer server;
    public ServerPlayer player;
    private CommandDispatcher<CommandSourceStack> dispatcher;
    private boolean op;
    private int chatSeen;

    public ExampleHost(Path gameDir, boolean hybrid) throws ReflectiveOperationException {
        FMLPaths.loadAbsolutePaths(gameDir);
        // Each game folder starts with an empty permission store; mods are constructed once per process, as NeoForge does.
        PermissionStore.install(hybrid);
        ModList.of(hybrid ? List.of(RtpTools.ID) : List.of(RtpTools.ID, "luckperms"));
        if (!modsLoaded) {
            IEventBus modBus = BusBuilder.builder().build();
            new RtpTools(modBus);
            new RtpClient();
            modBus.post(new RegisterPayloadHandlersEvent());
            modsLoaded = true;
        }
        chatSeen = minecraft.gui.getChat().messages.size();
        start();
    }

    public static void main(String[] args) throws Exception {
        ExampleHost host = new ExampleHost(Path.of(args.length > 0 ? args[0] : "run"), args.length > 1 && args[1].equals("hybrid"));
        System.out.print(host.run(""));
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = input.readLine()) != null && !line.trim().equals("quit"); ) {
            System.out.println("> " + line);
            System.out.print(host.run(line));
        }
        host.stop();
    }

    private void start() {
        server = new MinecraftServer(store);
        level("overworld", new DimensionType(false, -64, 384, 384), (x, y, z) -> y == -64 ? Blocks.BEDROCK.defaultBlockState()
                : x < -200 ? (y < 55 ? Blocks.STONE : y < 64 ? Blocks.WATER : Blocks.AIR).defaultBlockState()
                : (y < 64 ? Blocks.STONE : y == 64 ? Blocks.GRASS_BLOCK : Blocks.AIR).defaultBlockState());
        // The nether: bedrock floor and roof, netherrack with a cave from y 32 to 40 whose floor is lava in places.
        level("the_nether", new DimensionType(true, 0, 256, 128), (x, y, z) -> (y == 0 || y == 127 ? Blocks.BEDROCK
                : y > 127 || y >= 32 && y <= 40 ? Blocks.AIR
                : y == 31 && Math.floorMod((x >> 3) + (z >> 3), 3) == 0 ? Blocks.LAVA : Blocks.NETHERRACK).defaultBlockState());
        level("the_end", new DimensionType(false, 0, 256, 256), (x, y, z) ->
                (y >= 40 && y <= 60 && (long) x * x + (long) z * z <= 600 * 600 ? Blocks.END_STONE : Blocks.AIR).defaultBlockState());
        dispatcher = new CommandDispatcher<>();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        ServerLifecycleHooks.handleServerStarted(server);
        player = new ServerPlayer(server, server.overworld(), profile);
        server.getPlayerList().placeNewPlayer(player);
        if (op) server.getPlayerList().op(profile);
        minecraft.player = new LocalPlayer(profile);
    }

    private void level(String name, DimensionType type, ServerLevel.Generator generator) {
        ResourceKey<Level> key = ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath("minecraft", name));
        ServerLevel level = new ServerLevel(server, key, type, generator);
        level.getWorldBorder().setSize(2000);
    }

    public void stop() {
        ServerLifecycleHooks.handleServerStopping(server);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        server.getPlayerList().remove(player);
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        minecraft.setScreen(null);
        minecraft.player = null;
        server.stopServer();
        ServerLifecycleHooks.handleServerStopped(server);
    }

    /** Runs one typed line and returns what the player would see afterwards. */
    public String run(String line) throws InterruptedException {
        StringBuilder out = new StringBuilder();
        String[] words = line.trim().split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "" -> {}
            case "console" -> command(rest, new CommandSourceStack(text -> out.append("console: ").append(text.getString()).append('\n'), 4, null));
            case "click" -> click(rest, out);
            case "type" -> type(rest);
            case "key" -> {
                if (minecraft.screen != null) minecraft.screen.keyPressed(KEYS.get(rest.toLowerCase(Locale.ROOT)), 0, 0);
            }
            case "tick" -> {
                for (int i = Integer.parseInt(rest); i > 0; i--) {
                    server.tickServer();
                    NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
                }
                if (minecraft.screen != null) minecraft.screen.tick();
            }
            case "wait" -> Thread.sleep(Long.parseLong(rest));
            case "op" -> {
                op = true;
                server.getPlayerList().op(profile);
            }
            case "deop" -> {
                op = false;
                server.getPlayerList().deop(profile);
            }
            case "perm" -> {
                String[] parts = rest.split(" ");
                PermissionStore.set(profile.getId(), parts[0], parts[1].equals("unset") ? null : Boolean.valueOf(parts[1]));
            }
            case "move" -> player.setPos(player.getX() + 1, player.getY(), player.getZ());
            case "restart" -> {
                stop();
                start();
            }
            default -> {
                if (!line.startsWith("/")) throw new IllegalArgumentException("Unknown line: " + line);
                command(line.substring(1), new CommandSourceStack(text -> minecraft.gui.getChat().addMessage(text),
                        player.hasPermissions(Commands.LEVEL_OWNERS) ? Commands.LEVEL_OWNERS : 0, player));
            }
        }
        Thread.sleep(PACE_MILLIS);
        see(out);
        return out.toString();
    }

    private void command(String command, CommandSourceStack source) {
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException exception) {
            source.sendFailure(Component.literal(exception.getMessage()));
        }
    }

    private void click(String text, StringBuilder out) {
        render();
        // The first active widget whose label holds the text, else the first inactive one.
        AbstractWidget target = null;
        for (var child : minecraft.screen == null ? List.<Object>of() : minecraft.screen.children()) {
            if (child instanceof AbstractWidget widget && widget.visible && widget.getMessage().getString().contains(text)
                    && (target == null || !target.active && widget.active)) target = widget;
        }
        if (target == null) {
            out.append("nothing to click: ").append(text).append('\n');
            return;
        }
        double x = target.screenX + target.screenWidth / 2, y = target.screenY + target.screenHeight / 2;
        minecraft.screen.mouseClicked(x, y, 0);
        if (minecraft.screen != null) minecraft.screen.mouseReleased(x, y, 0);
    }

    private void type(String text) {
        if (minecraft.screen == null || !(minecraft.screen.getFocused() instanceof EditBox field)) return;
        field.moveCursorToEnd(false);
        while (!field.getValue().isEmpty()) minecraft.screen.keyPressed(259, 0, 0);
        for (char c : text.toCharArray()) minecraft.screen.charTyped(c, 0);
    }

    private GuiGraphics render() {
        GuiGraphics graphics = new GuiGraphics(minecraft);
        if (minecraft.screen != null) minecraft.screen.render(graphics, -1, -1, 0);
        return graphics;
    }

    /** Prints new chat lines, the notice overlay, the open screen top to bottom and where the player stands. */
    private void see(StringBuilder out) {
        List<Component> chat = minecraft.gui.getChat().messages;
        for (; chatSeen < chat.size(); chatSeen++) {
            for (String text : chat.get(chatSeen).getString().split("\n")) {
                if (!text.isBlank()) out.append("chat: ").append(text.strip()).append('\n');
            }
        }
        GuiGraphics hud = new GuiGraphics(minecraft);
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(hud));
        hud.drawn.forEach(drawn -> out.append("notice: ").append(drawn.text()).append('\n'));
        if (minecraft.screen != null) {
            GuiGraphics graphics = render();
            List<Row> rows = new ArrayList<>();
            List<AbstractWidget> widgets = new ArrayList<>();
            for (var child : minecraft.screen.children()) {
                if (!(child instanceof AbstractWidget widget) || !widget.visible) continue;
                widgets.add(widget);
                String label = widget.getMessage().getString();
                rows.add(new Row(widget.screenY, widget.screenX, widget instanceof EditBox field
                        ? label + ": " + field.getValue()
                        : "[" + label + "]" + (widget.active ? "" : " (inactive)")));
            }
            for (GuiGraphics.Drawn drawn : graphics.drawn) {
                // A widget's own label or value is already in its row.
                boolean own = widgets.stream().anyMatch(widget -> inside(widget, drawn) && (widget instanceof EditBox
                        || widget instanceof Button && widget.getMessage().getString().contains(drawn.text())));
                if (!own && !drawn.text().isBlank()) rows.add(new Row(drawn.y(), drawn.x(), (drawn.item() ? "item " : "") + drawn.text()));
            }
            rows.sort(Comparator.comparingDouble(Row::y).thenComparingDouble(Row::x));
            out.append("screen:\n");
            rows.forEach(row -> out.append("  ").append(row.text()).append('\n'));
        }
        BlockPos below = new BlockPos((int) Math.floor(player.getX()), (int) Math.floor(player.getY()) - 1, (int) Math.floor(player.getZ()));
        out.append(String.format(Locale.ROOT, "player: %s %.1f %.1f %.1f on %s%n", player.level().dimension().location(),
                player.getX(), player.getY(), player.getZ(), player.level().getBlockState(below).getBlock()));
    }

    private static boolean inside(AbstractWidget widget, GuiGraphics.Drawn drawn) {
        return drawn.x() >= widget.screenX && drawn.x() < widget.screenX + widget.screenWidth
                && drawn.y() >= widget.screenY && drawn.y() < widget.screenY + widget.screenHeight;
    }

    private record Row(double y, double x, String text) {}
}
