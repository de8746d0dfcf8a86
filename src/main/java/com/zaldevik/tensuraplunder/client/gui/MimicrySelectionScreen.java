/*
 * Shows the player's unlocked mimicry forms as a five-column grid of rendered entity previews,
 * filtered by a search box and scrolled with the wheel, and sends the picked form with its current
 * variant tag to the server. Setup builds allEntries once per form, the search callback copies
 * matching entries into filteredEntries, and drawing, clicking, key presses and scrolling all work
 * off filteredEntries and the shared scrollOffset. Drawing, click hit-testing and key handling
 * each repeat the same grid geometry, so a change to itemSize, columns, the top edge of 70 or the
 * bottom margin of 40 has to be made in all three. Key presses act on the tile under the mouse
 * position last recorded while drawing.
 */
package com.zaldevik.tensuraplunder.client.gui;

import com.zaldevik.tensuraplunder.network.C2SSelectMimicryPacket;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;
import net.minecraft.class_490;
import net.minecraft.class_7923;
import org.lwjgl.glfw.GLFW;

public class MimicrySelectionScreen extends class_437 {
    /**
     * Order of this list sets the order of tiles in the grid, since entries are built by walking
     * it.
     */
    private final List<class_2960> unlockedForms;
    /**
     * May be null, as setup checks; a form with no key here gets no variants, so its tile shows no
     * arrows and selecting it sends a null variant.
     */
    private final Map<class_2960, List<class_2487>> unlockedVariants;

    /**
     * One tile: the preview entity, the lower-cased type name used for searching, the form's
     * variant tags and the index of the variant now shown, which clicks and keys change and
     * selection reads.
     */
    private static class MimicryEntry {
        class_2960 form;
        class_1309 entity;
        String name;
        List<class_2487> variants;
        int currentVariantIndex = 0;

        MimicryEntry(class_2960 form, class_1309 entity, String name, List<class_2487> variants) {
            this.form = form;
            this.entity = entity;
            this.name = name;
            this.variants = variants;
        }

        /**
         * Reads the entity's current state into a fresh tag, merges the variant tag over a copy
         * and loads the result back, so keys the variant lacks keep the entity's current values,
         * including ones set by a variant shown earlier.
         */
        void updateEntityVariant() {
            // No variants, or an index past the end, leaves the entity untouched.
            if (variants == null || variants.isEmpty() || currentVariantIndex >= variants.size())
                return;
            try {
                class_2487 tag = variants.get(currentVariantIndex);
                // A null or empty variant tag also leaves the entity as it is.
                if (tag != null && !tag.method_33133()) {
                    class_2487 original = new class_2487();
                    entity.method_5647(original);
                    class_2487 merged = original.method_10553();
                    merged.method_10543(tag);
                    entity.method_5651(merged);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private final List<MimicryEntry> allEntries = new ArrayList<>();
    /**
     * Indexes in this list, not in allEntries, decide each tile's row and column.
     */
    private final List<MimicryEntry> filteredEntries = new ArrayList<>();
    private class_342 searchBox;
    /**
     * Pixels the grid is shifted up; kept between 0 and the scroll limit by the wheel handler and
     * reset to 0 by every search.
     */
    private int scrollOffset = 0;
    private final int itemSize = 64;
    private final int columns = 5;

    /**
     * Keeps the given list and map as they are; entities are only built later in setup.
     */
    public MimicrySelectionScreen(List<class_2960> unlockedForms,
            Map<class_2960, List<class_2487>> unlockedVariants) {
        super(class_2561.method_43470("Mimicry Selection"));
        this.unlockedForms = unlockedForms;
        this.unlockedVariants = unlockedVariants;
    }

    public static void open(List<class_2960> unlockedForms,
            Map<class_2960, List<class_2487>> unlockedVariants) {
        // Builds a new screen and hands it to the client instance to show.
        class_310.method_1551().method_1507(new MimicrySelectionScreen(unlockedForms, unlockedVariants));
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Cleared first so running setup again rebuilds the entries instead of adding them twice.
        allEntries.clear();

        // Preview entities need a world to be created in; with none, no entries are built and the
        // grid stays empty.
        if (this.field_22787 != null && this.field_22787.field_1687 != null) {
            for (class_2960 form : unlockedForms) {
                // A form id with no registered entity type is skipped.
                class_1299<?> type = class_7923.field_41177.method_17966(form).orElse(null);
                if (type != null) {
                    class_1297 entity = type.method_5883(this.field_22787.field_1687);
                    // Only living entities are kept, since drawing and variant loading use them;
                    // any other created entity is dropped.
                    if (entity instanceof class_1309 le) {
                        List<class_2487> variants = unlockedVariants != null ? unlockedVariants.get(form) : null;
                        // The name is lower-cased here so the lower-cased search text matches
                        // regardless of case.
                        MimicryEntry entry = new MimicryEntry(form, le, type.method_5897().getString().toLowerCase(),
                                variants);
                        entry.updateEntityVariant(); // Initial variant
                        allEntries.add(entry);
                    }
                }
            }
        }

        // Centred 200-pixel box: its left edge sits 100 pixels left of the screen's middle, at y
        // 30.
        this.searchBox = new class_342(this.field_22793, this.field_22789 / 2 - 100, 30, 200, 20,
                class_2561.method_43470("Search"));
        // Runs the filter on every text change.
        this.searchBox.method_1863(this::updateSearch);
        this.method_37063(this.searchBox);

        // Every name contains the empty string, so this first pass fills filteredEntries with all
        // entries.
        updateSearch("");
    }

    /**
     * Keeps entries whose name contains the lower-cased text, for example typing "Zom" keeps an
     * entry named "zombie", then jumps back to the top so the shorter list is not left scrolled
     * out of view.
     */
    private void updateSearch(String text) {
        filteredEntries.clear();
        String lowerText = text.toLowerCase();
        for (MimicryEntry entry : allEntries) {
            if (entry.name.contains(lowerText)) {
                filteredEntries.add(entry);
            }
        }
        scrollOffset = 0;
    }

    /**
     * Mouse position saved on every frame for the key handler, which gets no coordinates; -1 until
     * the first frame is drawn.
     */
    private double lastMouseX = -1;
    private double lastMouseY = -1;

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.lastMouseX = mouseX;
        this.lastMouseY = mouseY;
        // The parent render draws the background first.
        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);

        guiGraphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 10, 0xFFFFFF);

        // Centres the 320-pixel-wide grid; on a 400-pixel-wide screen startX is (400 - 320) / 2 =
        // 40.
        int startX = (this.field_22789 - (columns * itemSize)) / 2;
        int startY = 70 - scrollOffset;

        for (int i = 0; i < filteredEntries.size(); i++) {
            int col = i % columns;
            int row = i / columns;
            int x = startX + col * itemSize;
            int y = startY + row * itemSize;

            // Skips tiles lying wholly above the grid's top edge or starting within 40 pixels of
            // the bottom, which is left for the description line.
            if (y + itemSize < 70 || y > this.field_22790 - 40)
                continue;

            MimicryEntry entry = filteredEntries.get(i);

            // Draw hover background
            if (mouseX >= x && mouseX < x + itemSize && mouseY >= y && mouseY < y + itemSize) {
                guiGraphics.method_25294(x, y, x + itemSize, y + itemSize, 0x88FFFFFF);
                String desc = entry.entity.method_5864().method_5897().getString();
                if (entry.variants != null && entry.variants.size() > 1) {
                    desc += " (" + (entry.currentVariantIndex + 1) + "/" + entry.variants.size() + ")";
                }
                guiGraphics.method_27534(this.field_22793, class_2561.method_43470(desc), this.field_22789 / 2,
                        this.field_22790 - 30, 0xFFFF00);

                // Draw arrows
                if (entry.variants != null && entry.variants.size() > 1) {
                    // The arrows sit at the tile's left and right edges, 28 pixels down, matching
                    // the quarter-width click zones used for switching.
                    guiGraphics.method_25303(this.field_22793, "<", x + 2, y + itemSize / 2 - 4, 0xFFFFFF);
                    guiGraphics.method_25303(this.field_22793, ">", x + itemSize - 8, y + itemSize / 2 - 4, 0xFFFFFF);
                }
            }

            // Draw entity
            float scale = 30;
            // Normalize for very large entities to avoid clipping
            if (entry.entity.method_17682() > 2.0F) {
                scale = (30 / (entry.entity.method_17682() / 2.0F));
            }

            // Draws the entity inside the tile's box; the last two numbers are the offsets from a
            // point 10 pixels above the tile's bottom centre to the mouse.
            class_490.method_2486(
                    guiGraphics,
                    x,
                    y,
                    x + itemSize,
                    y + itemSize,
                    (int) scale,
                    0,
                    x + itemSize / 2 - mouseX,
                    y + itemSize - 10 - mouseY,
                    entry.entity);
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only the left button is handled here; other buttons and clicks off every tile go to the
        // parent, which lets the search box take its clicks.
        if (button == 0) {
            int startX = (this.field_22789 - (columns * itemSize)) / 2;
            int startY = 70 - scrollOffset;

            for (int i = 0; i < filteredEntries.size(); i++) {
                int col = i % columns;
                int row = i / columns;
                int x = startX + col * itemSize;
                int y = startY + row * itemSize;

                if (y + itemSize < 70 || y > this.field_22790 - 40)
                    continue;

                if (mouseX >= x && mouseX < x + itemSize && mouseY >= y && mouseY < y + itemSize) {
                    MimicryEntry entry = filteredEntries.get(i);

                    // Handle variant switching
                    if (entry.variants != null && entry.variants.size() > 1) {
                        // With more than one variant, the left quarter (first 16 pixels) steps
                        // back and the right quarter steps forward, both wrapping around, so going
                        // back from index 0 of three variants lands on 2.
                        if (mouseX < x + (itemSize / 4)) { // Left arrow
                            entry.currentVariantIndex--;
                            if (entry.currentVariantIndex < 0)
                                entry.currentVariantIndex = entry.variants.size() - 1;
                            entry.updateEntityVariant();
                            return true;
                        } else if (mouseX > x + itemSize - (itemSize / 4)) { // Right arrow
                            entry.currentVariantIndex++;
                            if (entry.currentVariantIndex >= entry.variants.size())
                                entry.currentVariantIndex = 0;
                            entry.updateEntityVariant();
                            return true;
                        }
                    }

                    // Otherwise select the entity
                    class_2487 selectedVariant = null;
                    if (entry.variants != null && !entry.variants.isEmpty()) {
                        selectedVariant = entry.variants.get(entry.currentVariantIndex);
                    }

                    ClientPlayNetworking.send(new C2SSelectMimicryPacket(entry.form, selectedVariant));
                    // The screen closes straight after sending, so only one selection goes out per
                    // click.
                    this.method_25419();
                    return true;
                }
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Only handle arrow keys, comma and period
        if (keyCode == GLFW.GLFW_KEY_LEFT || keyCode == GLFW.GLFW_KEY_RIGHT || keyCode == GLFW.GLFW_KEY_COMMA
                || keyCode == GLFW.GLFW_KEY_PERIOD) {
            int startX = (this.field_22789 - (columns * itemSize)) / 2;
            int startY = 70 - scrollOffset;

            for (int i = 0; i < filteredEntries.size(); i++) {
                int col = i % columns;
                int row = i / columns;
                int x = startX + col * itemSize;
                int y = startY + row * itemSize;

                // Check if this is the hovered entity
                if (y + itemSize < 70 || y > this.field_22790 - 40)
                    continue;

                // Uses the position saved while drawing, so the tile acted on is the one under the
                // mouse at the last frame.
                if (lastMouseX >= x && lastMouseX < x + itemSize && lastMouseY >= y
                        && lastMouseY < y + itemSize) {
                    MimicryEntry entry = filteredEntries.get(i);
                    if (entry.variants != null && entry.variants.size() > 1) {
                        // Left (or ,) goes back, Right (or .) goes forward
                        if (keyCode == GLFW.GLFW_KEY_LEFT || keyCode == GLFW.GLFW_KEY_COMMA) {
                            entry.currentVariantIndex--;
                            if (entry.currentVariantIndex < 0)
                                entry.currentVariantIndex = entry.variants.size() - 1;
                            entry.updateEntityVariant();
                        } else { // RIGHT or PERIOD
                            entry.currentVariantIndex++;
                            if (entry.currentVariantIndex >= entry.variants.size())
                                entry.currentVariantIndex = 0;
                            entry.updateEntityVariant();
                        }
                        // The key is consumed only when the hovered tile has several variants;
                        // otherwise it falls through to the parent.
                        return true;
                    }
                }
            }
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Scroll limit: rows times 64 minus the screen height less 110, never below 0; 12 entries
        // make 3 rows or 192 pixels, and on a 240-pixel-high screen the limit is 192 - 130 = 62.
        int maxRows = (int) Math.ceil((double) filteredEntries.size() / columns);
        int maxScroll = Math.max(0, maxRows * itemSize - (this.field_22790 - 110));

        // Each wheel step moves 20 pixels; a positive amount lowers the offset and shows rows
        // higher up.
        scrollOffset -= (int) (verticalAmount * 20);
        if (scrollOffset < 0)
            scrollOffset = 0;
        if (scrollOffset > maxScroll)
            scrollOffset = maxScroll;

        // Always reports the scroll as handled, even when the offset is already at a limit.
        return true;
    }

    @Override
    public boolean method_25421() {
        // Returning false keeps the game running rather than paused while this screen is open.
        return false;
    }
}
