/*
 * A client-side admin panel that edits the server's messages, cooldowns, search settings and
 * ordered list of world destinations through a small page state machine. build() sizes the panel
 * and creates the widgets for the current page, and renderPage draws the text, dividers and
 * previews around them. Typed text is copied into a draft map keyed by field key, which survives
 * widget rebuilds, while originals holds the loaded values so dirty() can route navigation through
 * the DISCARD page. Every save serializes a whole Settings with JsonData and sends it as "save",
 * and accept() applies the server's reply code, moving to the page stored in afterSave on "saved".
 */
package net.teldania.rtptools.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.teldania.rtptools.Messages;
import net.teldania.rtptools.config.Destination;
import net.teldania.rtptools.config.Settings;
import net.teldania.rtptools.network.JsonData;
import net.teldania.rtptools.network.Packets;

final class AdminScreen extends PanelScreen {
    /**
     * WORLD edits one destination, DELETE confirms removing it, and DISCARD is shown by navigate()
     * when leaving a page whose fields were changed.
     */
    private enum Page {
        DASHBOARD, MESSAGES, COOLDOWNS, ADVANCED, WORLDS, WORLD, DELETE, DISCARD
    }

    /**
     * Four worlds per list page; ROW_STEP is the row pitch and ROW_HEIGHT the drawn row height,
     * leaving a 4 unit gap between rows.
     */
    private static final int LIST_ROWS = 4;
    private static final int CONTENT_PADDING = 16;
    private static final int ROW_TOP = 102;
    private static final int ROW_HEIGHT = 36;
    private static final int ROW_STEP = 40;
    private static final int WORLD_LIST_MAX_HEIGHT = 380;
    /**
     * Field text colours: invalid() sets INVALID, and the field's responder resets it to TEXT on
     * the next edit.
     */
    private static final int TEXT = 0xFFECECEC, INVALID = 0xFFFF7777;
    /**
     * Lazily filled by itemIds() and shared by every instance of the screen.
     */
    private static List<String> itemIds;

    private final Suggestions suggestions = new Suggestions();
    /**
     * Field key to suggestion values; only keys present here open the suggestion list.
     */
    private final Map<String, List<String>> completions = new HashMap<>();
    private final Map<String, EditBox> fields = new HashMap<>();
    /**
     * Text typed per field key, kept across rebuilds so a rebuilt field shows it instead of the
     * loaded value.
     */
    private final Map<String, String> draft = new HashMap<>();
    private final Map<String, String> originals = new HashMap<>();
    /**
     * Each arrow button mapped to whether its move is possible, so updateButtons() can combine
     * that with busy.
     */
    private final Map<PanelButton, Boolean> moveButtons = new HashMap<>();
    private final List<FieldLabel> labels = new ArrayList<>();
    private final List<SideNote> notes = new ArrayList<>();
    /**
     * afterSave is the page to show once the server answers "saved"; returnPage and discardTarget
     * are the two exits of the DISCARD page.
     */
    private Page page = Page.DASHBOARD, afterSave, returnPage, discardTarget;
    private Integer afterSaveListPage;
    /**
     * A null editingId means a new world is being created; selectedDimension is the id the world
     * form starts with.
     */
    private String editingId, selectedDimension = "";
    private boolean customRadius;

    AdminScreen(Packets.PanelData panelData) {
        super(panelData);
    }

    private Settings settings() {
        return data.admin().settings();
    }

    private List<Destination> worlds() {
        return settings().worlds();
    }

    @Override
    protected int revision() {
        return data.admin().revision();
    }

    @Override
    protected String pageKey() {
        return page.name().toLowerCase(Locale.ROOT);
    }

    @Override
    protected int pageCount() {
        // Ceiling division with a floor of one page, e.g. 9 worlds give (9 + 3) / 4 = 3 pages and
        // an empty list still gives 1.
        return Math.max(1, (worlds().size() + LIST_ROWS - 1) / LIST_ROWS);
    }

    @Override
    void accept(Packets.PanelData next, String code, boolean error) {
        // A reply ends the pending request, so busy is cleared before anything else.
        busy = false;
        // A reply without admin data closes the screen, and any code is shown in chat instead of
        // on the panel.
        if (next.admin() == null) {
            onClose();
            if (!code.isEmpty()) CenteredChat.show(next.prefix(), Messages.text(code));
            return;
        }
        // A failed request drops the pending save target so a later "saved" does not jump to a
        // stale page.
        if (error) clearPendingSave();
        data = next;
        if (code.isEmpty()) clearFeedback();
        else showFeedback(Messages.text(code), error);
        switch (code) {
            // After a save or reload the drafts are discarded because the new data now holds the
            // values; only "saved" applies afterSave, while a stored list page is applied for both
            // codes.
            case "saved", "reloaded" -> {
                draft.clear();
                if (code.equals("saved") && afterSave != null) page = afterSave;
                if (afterSaveListPage != null) listPage = afterSaveListPage;
                clearPendingSave();
                rebuildWidgets();
            }
            // On a conflict the drafts are dropped and the world and delete pages fall back to the
            // list instead of editing against replaced data.
            case "error.conflict" -> {
                draft.clear();
                if (page == Page.WORLD || page == Page.DELETE) page = Page.WORLDS;
                rebuildWidgets();
            }
            // Any other code only refreshes button states, so widgets and typed text stay as they
            // are.
            default -> updateButtons();
        }
    }

    @Override
    void status(String message, boolean error) {
        if (error) clearPendingSave();
        super.status(message, error);
    }

    private void clearPendingSave() {
        afterSave = null;
        afterSaveListPage = null;
    }

    @Override
    protected void build() {
        // Keeps the list page in range when the list shrinks, e.g. deleting the only world on page
        // 3 of 3 leaves 2 pages and moves listPage from 2 to 1.
        if (page == Page.WORLDS) listPage = Math.min(listPage, pageCount() - 1);
        switch (page) {
            case DASHBOARD -> panel(260, 364);
            case MESSAGES -> panel(360, formHeight(287));
            case COOLDOWNS, ADVANCED -> panel(340, formHeight(303));
            case WORLDS -> panel(420, worldCreateY() + 68, 420, pageCount() > 1 ? 380 : worldCreateY() + 68);
            case WORLD -> panel(512, 456);
            case DELETE, DISCARD -> panel(340, formHeight(128), 512, 456);
            default -> {
            }
        }
        // These registries are refilled by the page builders below; draft is left intact so typed
        // text can refill the new fields.
        fields.clear();
        labels.clear();
        originals.clear();
        completions.clear();
        moveButtons.clear();
        notes.clear();
        suggestions.close();
        // DELETE and DISCARD get no back button; they are left through their own two buttons or
        // Escape.
        if (page == Page.DASHBOARD) closeButton();
        else if (page != Page.DELETE && page != Page.DISCARD) button(8, 6, 52, "back", this::back).setHeight(18);
        switch (page) {
            case DASHBOARD -> dashboard();
            case MESSAGES -> messagesForm();
            case COOLDOWNS -> cooldownsForm();
            case ADVANCED -> advancedForm();
            case WORLDS -> worldList();
            case WORLD -> worldForm();
            case DELETE -> deletion();
            case DISCARD -> discard();
        }
    }

    private void dashboard() {
        // The dashboard has no fields, so dirty() is false here and navigate() always switches
        // pages directly.
        iconButton(58, ROW_TOP, 144, "☰", "admin.worlds", () -> navigate(Page.WORLDS));
        iconButton(58, 130, 144, "✉", "admin.messages", () -> navigate(Page.MESSAGES));
        iconButton(58, 158, 144, "⌛", "admin.cooldowns", () -> navigate(Page.COOLDOWNS));
        iconButton(58, 186, 144, "⚒", "advanced", () -> navigate(Page.ADVANCED));
        button(58, 296, 144, "reload", () -> send("reload", ""));
    }

    private PanelButton iconButton(int x, int y, int width, String icon, String key, Runnable action) {
        return addButton(x, y, width, Component.literal(icon + " ").append(Messages.text(key)), false, action);
    }

    private void worldList() {
        // Only the rows of the current list page are built, e.g. listPage 1 covers indexes 4 to 7;
        // the +7 sets the buttons inside the 36 unit row.
        int start = listPage * LIST_ROWS;
        for (int i = start; i < Math.min(worlds().size(), start + LIST_ROWS); i++) {
            Destination world = worlds().get(i);
            // The loop index is copied into index because the lambdas below need an effectively
            // final value.
            int index = i, y = ROW_TOP + 7 + (i - start) * ROW_STEP;
            button(236, y, 88, "configure", () -> edit(world));
            // Arrows at the ends of the list are built but marked inactive, and that flag is
            // recorded in moveButtons.
            moveButton(332, y, "↑", "world.up", i > 0, () -> moveWorld(index, -1));
            moveButton(362, y, "↓", "world.down", i + 1 < worlds().size(), () -> moveWorld(index, 1));
        }
        if (pageCount() > 1) pagination(worldListBottom() + 16);
        button((panelWidth - 140) / 2, worldCreateY(), 140, "world.create", () -> edit(null));
    }

    private void moveButton(int x, int y, String icon, String key, boolean active, Runnable action) {
        // Arrow buttons always get a narration, but a tooltip only when the move is possible.
        var button = addButton(x + 2, y + 2, 18, Component.literal(icon), false, action).secondary()
                .narration(Messages.text(key));
        button.setHeight(18);
        if (active) button.setTooltip(Tooltip.create(Messages.text(key)));
        moveButtons.put(button, active);
    }

    /**
     * Swaps the world with its neighbour in a copy and saves the whole settings; the list then
     * reopens on the page holding the moved world, e.g. moving index 4 up gives destination 3 and
     * page 0.
     */
    private void moveWorld(int index, int direction) {
        int destination = index + direction;
        // A move past either end of the list does nothing.
        if (destination < 0 || destination >= worlds().size()) return;
        var reordered = new ArrayList<>(worlds());
        Collections.swap(reordered, index, destination);
        afterSave = Page.WORLDS;
        afterSaveListPage = destination / LIST_ROWS;
        send("save", JsonData.write(settings().withWorlds(reordered)));
    }

    private int worldListBottom() {
        // Rows on the current page, clamped to 1..4 so an empty list still reserves one row; the
        // trailing row gap is removed, e.g. 2 rows give 102 + 80 - 4 = 178.
        int rows = Math.max(1, Math.min(LIST_ROWS, worlds().size() - listPage * LIST_ROWS));
        return ROW_TOP + rows * ROW_STEP - (ROW_STEP - ROW_HEIGHT);
    }

    private int worldCreateY() {
        // Leaves 38 extra units for the pagination line when there is more than one page, e.g. 178
        // + 16 = 194 on a single page.
        return worldListBottom() + CONTENT_PADDING + (pageCount() > 1 ? 38 : 0);
    }

    private void messagesForm() {
        var value = settings();
        // Values are shown with an "s" suffix and read back through SecondsInput when saving.
        formRows(132, List.of(new FormField("prefix", 160, value.prefix(), 96)), 114);
        formRows(140, List.of(new FormField("titleSeconds", 52, value.titleSeconds() + "s", 4)), 238);
        saveButton(287);
    }

    private void cooldownsForm() {
        var value = settings();
        formRows(140,
                List.of(new FormField("normalCooldownSeconds", 84, value.normalCooldownSeconds() + "s", 8),
                        new FormField("vipCooldownSeconds", 84, value.vipCooldownSeconds() + "s", 8)), 114, 176);
        formRows(140, List.of(new FormField("delaySeconds", 64, value.delaySeconds() + "s", 8)), 254);
        saveButton(303);
    }

    private void advancedForm() {
        var value = settings();
        formRows(140,
                List.of(new FormField("maxAttempts", 80, value.maxAttempts(), 8),
                        new FormField("timeoutSeconds", 64, value.timeoutSeconds() + "s", 8),
                        new FormField("borderMargin", 84, value.borderMargin(), 8)), 114, 176, 254);
        saveButton(303);
    }

    private static int formHeight(int actionY) {
        // Panel height below the action row: the 22 unit button, padding and 30 more, e.g. 287
        // gives 355.
        return actionY + 22 + CONTENT_PADDING + 30;
    }

    private void saveButton(int y) {
        button((panelWidth - 112) / 2, y, 112, "save", this::saveForm);
    }

    // Lays out the fields in one column with their notes beside them, centered as a block.
    private void formRows(int noteWidth, List<FormField> fields, int... ys) {
        // The label column is as wide as the widest field, title or scaled help text, and the note
        // column as wide as the widest wrapped note line after scaling; the block is then centred
        // with a 20 unit gap.
        var scale = helpScale();
        int labelWidth = 0, noteColumnWidth = 0;
        for (var field : fields) {
            labelWidth = Math.max(labelWidth, Math.max(field.width(), font.width(fieldTitle(field.key()))));
            labelWidth = Math.max(labelWidth,
                    (int) Math.ceil(font.width(Messages.text("help." + field.key())) * scale));
            // Notes are drawn scaled, so they wrap at noteWidth / scale unscaled font units to
            // fill noteWidth on screen.
            var wrapped = font.split(Messages.text("note." + field.key()), (int) (noteWidth / scale));
            noteColumnWidth = Math.max(noteColumnWidth, (int) Math.ceil(
                    (wrapped.stream().mapToInt(font::width).max().orElse(0)) * scale));
        }
        int x = (panelWidth - labelWidth - 20 - noteColumnWidth) / 2;
        for (int i = 0; i < fields.size(); i++) {
            FormField field = fields.get(i);
            // ys must supply one y per field, in the same order as the field list.
            int y = ys[i];
            addField(field.key(), x, y, field.width(), field.value(), field.max());
            label(field.key(), x, y - 13, labelWidth, false);
            notes.add(new SideNote("note." + field.key(), x + labelWidth + 20, y + 10, noteWidth, 5));
        }
    }

    /**
     * Drafts from any earlier world are dropped; a new world starts on the first unused dimension,
     * or an empty id if none is left, with border radius.
     */
    private void edit(Destination world) {
        draft.clear();
        editingId = world == null ? null : world.id();
        selectedDimension = world == null ? unusedDimensions().stream().findFirst().orElse("") : world.id();
        customRadius = world != null && world.customRadius();
        page = Page.WORLD;
        rebuildWidgets();
    }

    /**
     * Dimensions reported by the server that no destination uses yet.
     */
    private List<String> unusedDimensions() {
        return data.admin().dimensions().stream()
                .filter(id -> worlds().stream().noneMatch(w -> w.id().equals(id))).toList();
    }

    /**
     * The stored world matching editingId, or for a new world a default with the selected id, no
     * name, a grass block icon and border radius.
     */
    private Destination currentWorld() {
        return worlds().stream().filter(world -> world.id().equals(editingId)).findFirst()
                .orElse(new Destination(selectedDimension, "", "minecraft:grass_block", false, null, null));
    }

    /**
     * Every registered item id except air, sorted, computed once and reused for the icon
     * suggestions.
     */
    private static List<String> itemIds() {
        if (itemIds == null)
            itemIds = BuiltInRegistries.ITEM.keySet().stream().map(ResourceLocation::toString)
                    .filter(id -> !id.equals("minecraft:air")).sorted().toList();
        return itemIds;
    }

    private void worldForm() {
        Destination world = currentWorld();
        field("world.name", 24, 112, 224, world.name(), 48);
        field("world.id", 24, 170, 224, selectedDimension, 128);
        // Id suggestions are only offered when creating, since an existing world's id is locked in
        // updateButtons().
        if (editingId == null) completions.put("world.id", unusedDimensions());
        field("world.icon", 24, 228, 224, world.icon(), 128);
        completions.put("world.icon", itemIds());
        // Toggling the radius mode copies the typed text into draft first, so the rebuild keeps
        // it.
        iconButton(64, 298, 144, customRadius ? "◎" : "□", customRadius ? "radius.custom" : "radius.border", () -> {
            customRadius = !customRadius;
            remember();
            rebuildWidgets();
        });
        numberField("world.min", 76, 366, 72, 104, world.min());
        numberField("world.max", 196, 366, 72, 104, world.max());
        // The save button sits further right when the delete button takes its place.
        button(editingId == null ? 346 : 388, 374, 92, "save", this::saveWorld);
        // The typed values are remembered so cancelling the deletion refills the world form with
        // them.
        if (editingId != null) addButton(304, 374, 72, Component.literal("× ")
                .append(Messages.text("delete")), true, () -> {
                    remember();
                    page = Page.DELETE;
                    rebuildWidgets();
                });
    }

    private void deletion() {
        // Removes the entry with editingId from a copy of the list, saves it and returns to the
        // world list on success.
        addButton(24, 128, 140, Messages.text("delete.confirm"), true, () -> {
            var remaining = new ArrayList<>(worlds());
            remaining.removeIf(world -> world.id().equals(editingId));
            afterSave = Page.WORLDS;
            send("save", JsonData.write(settings().withWorlds(remaining)));
        });
        // Cancel returns to the world form, whose fields are refilled from the draft remembered
        // before entering this page.
        button(176, 128, 140, "cancel", () -> {
            page = Page.WORLD;
            rebuildWidgets();
        });
    }

    private void discard() {
        // Discarding drops the drafts and goes on to the page that was requested; unlike the clean
        // path of navigate(), listPage is left as it was.
        addButton(24, 128, 140, Messages.text("discard"), true, () -> {
            draft.clear();
            page = discardTarget;
            clearFeedback();
            rebuildWidgets();
        });
        // Keep editing returns to the page that was left, with its fields refilled from the
        // remembered draft.
        button(176, 128, 140, "keep.editing", () -> {
            page = returnPage;
            rebuildWidgets();
        });
    }

    private void saveForm() {
        // seconds() and integer() mark the bad field and throw, and NumberFormatException is an
        // IllegalArgumentException, so the catch below simply stops the save.
        try {
            var current = settings();
            Settings next = switch (page) {
                case MESSAGES -> current.withMessages(value("prefix"), seconds("titleSeconds", 1, 30));
                case COOLDOWNS -> current.withCooldowns(seconds("delaySeconds", 0, 60),
                        seconds("normalCooldownSeconds", 0, 604800), seconds("vipCooldownSeconds", 0, 604800));
                case ADVANCED -> current.withSearch(integer("maxAttempts", 1, 1024), seconds("timeoutSeconds", 5, 300),
                        integer("borderMargin", 0, 1_000_000));
                default -> throw new IllegalStateException("Not a settings form");
            };
            // A blank prefix is refused on every form, though only the messages form can change
            // it.
            if (next.prefix().isBlank()) {
                invalid("prefix");
                return;
            }
            // After a successful save the same form is shown again.
            afterSave = page;
            send("save", JsonData.write(next));
        } catch (IllegalArgumentException ignored) {
        }
    }

    private void saveWorld() {
        // Checks run in order: a parseable id, an id not already used when creating, an icon that
        // resolves to an item, then the radius; any failure returns before sending.
        try {
            String id = value("world.id");
            String icon = value("world.icon");
            if (ResourceLocation.tryParse(id) == null) {
                invalid("world.id");
                return;
            }
            if (editingId == null && worlds().stream().anyMatch(world -> world.id().equals(id))) {
                showFeedback(Messages.text("error.duplicate"), true);
                return;
            }
            if (WorldCard.icon(icon).isEmpty()) {
                invalid("world.icon");
                return;
            }
            Destination current = currentWorld();
            // With border radius the stored min and max are kept unchanged, so switching back to
            // custom radius finds the old numbers.
            Integer min = current.min(), max = current.max();
            if (customRadius) {
                min = integer("world.min", 0, 29_999_983);
                max = integer("world.max", 1, 29_999_984);
            }
            // Bounds are rejected when min is not below max, e.g. 500 and 500; the check is
            // skipped if either is null.
            if (min != null && max != null && min >= max) {
                invalid("world.min");
                return;
            }
            var world = new Destination(id, value("world.name"), icon, customRadius, min, max);
            var next = new ArrayList<>(worlds());
            // An edited world replaces the entry equal to currentWorld() in place, keeping the
            // order; otherwise the world is appended at the end.
            int index = next.indexOf(current);
            if (editingId != null && index >= 0) next.set(index, world);
            else next.add(world);
            afterSave = Page.WORLDS;
            send("save", JsonData.write(settings().withWorlds(next)));
        } catch (IllegalArgumentException ignored) {
        }
    }

    /**
     * Out-of-range values are turned into NumberFormatException so both failure paths mark the
     * field and rethrow, e.g. "2000" for maxAttempts exceeds 1024.
     */
    private int integer(String key, int min, int max) {
        try {
            int value = Integer.parseInt(value(key));
            if (value < min || value > max)
                throw new NumberFormatException();
            return value;
        } catch (NumberFormatException error) {
            invalid(key);
            throw error;
        }
    }

    private int seconds(String key, int min, int max) {
        try {
            // SecondsInput parses text such as "30s" within the given range; on failure the field
            // is marked and the exception rethrown.
            return SecondsInput.parse(value(key), min, max);
        } catch (IllegalArgumentException error) {
            invalid(key);
            throw error;
        }
    }

    private void invalid(String key) {
        // Shows an error naming the field, then focuses it and turns its text red if it exists on
        // this page.
        showFeedback(Messages.text("error.field", Messages.text("field." + key)), true);
        var field = fields.get(key);
        if (field != null) {
            setFocused(field);
            field.setTextColor(INVALID);
        }
    }

    private String value(String key) {
        // Requires the key to be a field of the current page; the text is trimmed before parsing.
        return fields.get(key).getValue().trim();
    }

    private void field(String key, int x, int y, int width, Object value, int max) {
        addField(key, x, y, width, value, max);
        label(key, x, y - 13, width, false);
    }

    private void numberField(String key, int centerX, int y, int width, int labelWidth, Integer value) {
        addField(key, centerX - width / 2, y, width, value, 8);
        label(key, centerX - labelWidth / 2, y - 13, labelWidth, true);
    }

    private void addField(String key, int x, int y, int width, Object value, int max) {
        EditBox field = new EditBox(font, x, y, width, 20, Messages.text("field." + key));
        field.setMaxLength(max);
        String initial = value == null ? "" : value.toString();
        // originals keeps the loaded value, while the field shows the draft if one exists.
        originals.put(key, initial);
        field.setValue(draft.getOrDefault(key, initial));
        field.setTextColor(TEXT);
        // The responder is attached after setValue, so only user edits write to the draft; each
        // edit also clears the red colour and reopens suggestions while focused.
        field.setResponder(text -> {
            draft.put(key, text);
            field.setTextColor(TEXT);
            if (completions.containsKey(key) && field.isFocused())
                suggestions.show(field, completions.get(key), key.equals("world.icon"));
        });
        addRenderableWidget(field);
        fields.put(key, field);
    }

    private void label(String key, int x, int y, int width, boolean centered) {
        labels.add(new FieldLabel(key, fieldTitle(key), x, y, width, centered));
    }

    private Component fieldTitle(String key) {
        // Keys without an icon still get the leading space before the label.
        String icon = switch (key) {
            case "prefix" -> "✉";
            case "delaySeconds", "normalCooldownSeconds", "titleSeconds", "timeoutSeconds" -> "⌛";
            case "vipCooldownSeconds" -> "★";
            case "borderMargin" -> "□";
            case "maxAttempts", "world.id", "world.min", "world.max" -> "⌖";
            case "world.icon" -> "▣";
            case "world.name" -> "✎";
            default -> "";
        };
        return Component.literal(icon + " ").append(Messages.text("field." + key));
    }

    @Override
    protected void updateButtons() {
        super.updateButtons();
        // Move buttons are enabled only when idle and the move is possible; every field is locked
        // while busy.
        moveButtons.forEach((button, active) -> button.active = !busy && active);
        fields.values().forEach(field -> {
            field.active = !busy;
            field.setEditable(!busy);
        });
        if (page == Page.WORLD) {
            // An existing world's id cannot be changed; min and max only accept input with a
            // custom radius and lose focus when disabled.
            fields.get("world.id").setEditable(!busy && editingId == null);
            for (String key : List.of("world.min", "world.max")) {
                var field = fields.get(key);
                field.active = !busy && customRadius;
                field.setEditable(field.active);
                if (!field.active) field.setFocused(false);
            }
        }
    }

    private void remember() {
        // Copies the current text of every field into draft so the next rebuild shows it.
        fields.forEach((key, field) -> draft.put(key, field.getValue()));
    }

    private boolean dirty() {
        // Compares the untrimmed field text with the loaded values; on the world form a changed
        // radius mode also counts as a change.
        return fields.entrySet().stream()
                .anyMatch(entry -> !entry.getValue().getValue().equals(originals.get(entry.getKey())))
                || page == Page.WORLD && customRadius != currentWorld().customRadius();
    }

    private void navigate(Page destination) {
        // With unsaved changes the text is kept and the DISCARD page records where to return and
        // where to go; otherwise drafts are dropped and the list starts on its first page.
        if (dirty()) {
            remember();
            returnPage = page;
            discardTarget = destination;
            page = Page.DISCARD;
        } else {
            draft.clear();
            page = destination;
            listPage = 0;
        }
        clearFeedback();
        rebuildWidgets();
    }

    private void back() {
        // Back does nothing while a request is pending.
        if (busy)
            return;
        switch (page) {
            case DASHBOARD -> onClose();
            // Leaving the world form goes through navigate() so unsaved edits are caught; DELETE
            // and DISCARD return without that check.
            case WORLD -> navigate(Page.WORLDS);
            case DELETE -> {
                page = Page.WORLD;
                rebuildWidgets();
            }
            case DISCARD -> {
                page = returnPage;
                rebuildWidgets();
            }
            default -> navigate(Page.DASHBOARD);
        }
    }

    @Override
    public void resize(Minecraft minecraft, int width, int height) {
        // Field text is copied into draft first so it can refill the fields if the widgets are
        // rebuilt for the new size.
        remember();
        super.resize(minecraft, width, height);
    }

    @Override
    protected void renderPage(GuiGraphics graphics, int mouseX, int mouseY) {
        switch (page) {
            case DASHBOARD -> {
                graphics.fill(24, 224, panelWidth - 24, 225, UiTheme.ACCENT);
                graphics.drawCenteredString(font, Messages.text("admin.configurations"), panelWidth / 2, 240,
                        UiTheme.LIGHT);
                centeredLines(graphics, Messages.text("admin.reload.description"), 260, panelWidth - 48, 0xFFAAAAAA, 2);
            }
            case MESSAGES -> {
                renderPrefixPreview(graphics);
                divider(graphics, 24, 209, panelWidth - 48);
            }
            case COOLDOWNS, ADVANCED -> divider(graphics, 24, 225, panelWidth - 48);
            case WORLDS -> renderWorldList(graphics);
            case WORLD -> {
                divider(graphics, 24, 282, 224);
                smallLines(graphics, Messages.text(customRadius ? "radius.help.custom" : "radius.help.border"), 24, 328,
                        224, 2, true);
                graphics.fill(272, 96, 273, 410, UiTheme.ACCENT);
                graphics.drawCenteredString(font, Messages.text("card.preview"), 392, 99, UiTheme.LIGHT);
                var preview = previewWorld();
                WorldCard.preview(graphics, 330, 112, preview, data.borders().get(preview.id()));
                smallLines(graphics, Messages.text("card.preview.help"), 296, 328, 192, 2, true);
            }
            case DELETE, DISCARD -> renderConfirmation(graphics);
        }
        // Labels are cut to their width, and min and max labels are greyed while border radius is
        // selected; help text is drawn 37 units below each label.
        for (var label : labels) {
            String text = font.plainSubstrByWidth(label.text().getString(), label.width());
            int x = label.centered() ? label.x() + (label.width() - font.width(text)) / 2 : label.x();
            boolean disabled = page == Page.WORLD && !customRadius
                    && (label.key().equals("world.min") || label.key().equals("world.max"));
            graphics.drawString(font, text, x, label.y(), disabled ? 0xFF737A75 : 0xFFDADADA, false);
            smallLines(graphics, Messages.text("help." + label.key()), label.x(), label.y() + 37, label.width(), 2,
                    label.centered());
        }
        // Notes are centred on centerY: at scale 0.85 a 3-line note is 25.5 units tall, so centerY
        // 124 gives a top of round(111.25) = 111.
        float scale = helpScale();
        for (var note : notes) {
            var component = Messages.text(note.key());
            int lines = Math.min(note.limit(), font.split(component, (int) (note.width() / scale)).size());
            smallLines(graphics, component, note.x(),
                    Math.round(note.centerY() - lines * 10 * scale / 2), note.width(), note.limit(), false);
        }
    }

    private void renderPrefixPreview(GuiGraphics graphics) {
        // The preview box is 30 units tall and the text sits in the middle, e.g. a 9 unit line
        // height gives padding 10.
        int border = 30 - font.lineHeight, padding = border / 2;
        // The preview follows the live prefix text, read through Text.legacy and clipped to the
        // panel width minus margins and padding.
        var value = font.substrByWidth(Text.legacy(fields.get("prefix").getValue()),
                panelWidth - 48 - padding * 2);
        int width = font.width(value) + padding * 2, x = (panelWidth - width) / 2;
        graphics.fill(x, 163, x + width, 193, 0xFF202420);
        graphics.fill(x, 163, x + 2, 193, UiTheme.ACCENT);
        graphics.drawCenteredString(font, Language.getInstance().getVisualOrder(value), panelWidth / 2,
                163 + padding, 0xFFFFFFFF);
    }

    // The first paragraph is the question, the optional second one a small upper-case warning.
    private void renderConfirmation(GuiGraphics graphics) {
        // Only the first newline splits the text, so any further newlines stay in the warning.
        var message = Messages.text(page == Page.DELETE ? "delete.help" : "discard.help").getString();
        String[] sections = message.split("\n", 2);
        centeredLines(graphics, Component.literal(sections[0]), 92, panelWidth - 48, 0xFFAAAAAA, 2);
        if (sections.length < 2) return;
        float warningScale = 0.5f;
        graphics.pose().pushPose();
        graphics.pose().translate(panelWidth / 2f, 106, 0);
        graphics.pose().scale(warningScale, warningScale, 1);
        // The warning is drawn at half size, so it wraps at twice the width and at most three
        // lines are shown.
        var warning = font.split(Component.literal(sections[1].toUpperCase(Locale.ROOT)),
                (int) ((panelWidth - 48) / warningScale));
        for (int line = 0; line < Math.min(3, warning.size()); line++)
            graphics.drawString(font, warning.get(line),
                    -font.width(warning.get(line)) / 2, line * 10, 0xFF5F6761, false);
        graphics.pose().popPose();
    }

    private void renderWorldList(GuiGraphics graphics) {
        // Uses the same start index and row positions as worldList(), so each drawn row lines up
        // with its buttons placed 7 units lower.
        int start = listPage * LIST_ROWS;
        if (worlds().isEmpty())
            centeredLines(graphics, Messages.text("admin.world.empty"), ROW_TOP + 4, panelWidth - 48, 0xFFAAAAAA, 3);
        for (int i = start; i < Math.min(worlds().size(), start + LIST_ROWS); i++) {
            Destination world = worlds().get(i);
            int y = ROW_TOP + (i - start) * ROW_STEP;
            graphics.fill(24, y, 396, y + ROW_HEIGHT, 0xFF202420);
            graphics.fill(24, y, 26, y + ROW_HEIGHT, UiTheme.ACCENT);
            graphics.renderItem(WorldCard.icon(world.icon()), 36, y + 10);
            graphics.drawString(font,
                    font.plainSubstrByWidth(Text.destination(world).getString(), 164), 60, y + 6, 0xFFEAEAEA, false);
            graphics.drawString(font, font.plainSubstrByWidth(world.id(), 164), 60, y + 20, 0xFF858585, false);
        }
        if (pageCount() > 1) {
            Component pagination = Messages.text("pagination", listPage + 1, pageCount());
            graphics.drawCenteredString(font, pagination, panelWidth / 2, worldListBottom() + 23,
                    0xFFAAAAAA);
        }
    }

    private Destination previewWorld() {
        // Built from the live field text so the card preview follows typing.
        return new Destination(value("world.id"), value("world.name"), value("world.icon"), customRadius,
                previewNumber("world.min"), previewNumber("world.max"));
    }

    private Integer previewNumber(String key) {
        try {
            // Negative numbers are shown as 0, and text that does not parse gives null.
            return Math.max(0, Integer.parseInt(value(key)));
        } catch (NumberFormatException ignored) {
            return null;
        }
    }

    private void divider(GuiGraphics graphics, int x, int y, int width) {
        graphics.fill(x, y, x + width, y + 1, UiTheme.ACCENT);
    }

    // Help text shrinks once the effective on-screen scale is large enough to stay readable.
    private float helpScale() {
        // Combined panel and window scale, e.g. 1 × 2 = 2, which is at least 1.4 and gives 0.85.
        return scale() * minecraft.getWindow().getGuiScale() >= 1.4 ? 0.85f : 1f;
    }

    private void smallLines(GuiGraphics graphics, Component text, int x, int y, int width, int maxLines,
            boolean centered) {
        float scale = helpScale();
        graphics.pose().pushPose();
        graphics.pose().translate(x, y, 0);
        graphics.pose().scale(scale, scale, 1);
        // Text is wrapped at width / scale in scaled units so each line fills width once drawn;
        // lines are 10 scaled units apart.
        var lines = font.split(text, (int) (width / scale));
        for (int line = 0; line < Math.min(lines.size(), maxLines); line++) {
            var visual = lines.get(line);
            int lineX = centered ? ((int) (width / scale) - font.width(visual)) / 2 : 0;
            graphics.drawString(font, visual, lineX, line * 10, 0xFF929B94, false);
        }
        graphics.pose().popPose();
    }

    @Override
    protected void renderOverlay(GuiGraphics graphics, int mouseX, int mouseY) {
        suggestions.render(graphics, font, mouseX, mouseY);
    }

    @Override
    public boolean mouseClicked(double x, double y, int button) {
        // Clicks are converted to panel coordinates; an open suggestion list gets the click first.
        double localX = mouseX(x), localY = mouseY(y);
        if (suggestions.click(localX, localY))
            return true;
        boolean handled = super.mouseClicked(x, y, button);
        // After normal handling, clicking a focused field with completions reopens its
        // suggestions, except the locked id of an existing world and while busy.
        completions.forEach((key, values) -> {
            var field = fields.get(key);
            if (field.isFocused() && field.isMouseOver(localX, localY) && !busy
                    && (editingId == null || !key.equals("world.id")))
                suggestions.show(field, values, key.equals("world.icon"));
        });
        return handled;
    }

    @Override
    public boolean mouseScrolled(double x, double y, double scrollX, double scrollY) {
        // Scrolling goes to the suggestion list first and only otherwise to the screen.
        return suggestions.scroll(mouseX(x), mouseY(y), scrollY) || super.mouseScrolled(x, y, scrollX, scrollY);
    }

    @Override
    public boolean keyPressed(int key, int scan, int modifiers) {
        // An open suggestion list consumes keys it handles before Escape or any other binding sees
        // them.
        if (suggestions.key(key))
            return true;
        // Escape goes back one step instead of closing the screen.
        if (key == InputConstants.KEY_ESCAPE) {
            back();
            return true;
        }
        return super.keyPressed(key, scan, modifiers);
    }

    private record FormField(String key, int width, Object value, int max) {}

    private record FieldLabel(String key, Component text, int x, int y, int width, boolean centered) {}

    private record SideNote(String key, int x, int centerY, int width, int limit) {}
}
