/*
 * Shows the mod's current settings as read-only text under a title, with a Done button that goes
 * back to the screen that opened it. The setting lines are rebuilt by lines() on every background
 * draw, so the screen reflects whatever the config classes return at that moment. lines() reads
 * each value through its own config class's static getter, and no value can be changed from this
 * screen.
 */
package net.garnotec.vineryport;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

/**
 * Mod Menu's config screen: shows the settings loaded from config/vinery.json. They are changed
 * by editing the file and restarting; Done returns to the screen it was opened from.
 */
@Environment(EnvType.CLIENT)
public final class VineryConfigScreen extends Screen {
    /**
     * Opaque white, with alpha in the top byte, used for both the title and the setting lines.
     */
    private static final int TEXT = 0xFFFFFFFF;
    private final Screen parent;

    public VineryConfigScreen(Screen parent) {
        super(Component.literal("Vinery settings"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Centres a 200-wide button 28 pixels above the bottom edge; on a screen 400 wide it spans
        // x 100 to 300.
        addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, button -> onClose()).bounds(width / 2 - 100, height - 28, 200, 20).build());
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        // Title at (20, 16) with a shadow; the setting lines start 20 pixels lower without one.
        graphics.text(font, title, 20, 16, TEXT, true);
        int y = 36;
        // Each line steps down 12 pixels, so the seven lines take y 36, 48, and so on up to 108.
        for (String line : lines()) {
            graphics.text(font, line, 20, y, TEXT, false);
            y += 12;
        }
    }

    /**
     * One line per setting group, in the order of the file's sections.
     */
    static List<String> lines() {
        // The wine and npc objects are fetched once so that each line built from several of their
        // values reads them all from the same object.
        VineryWineConfig.Settings wine = VineryWineConfig.current();
        VineryNpcConfig npc = VineryExtraConfig.npc();
        return List.of(
                "blocks.grapeGrowthChance: " + VineryGrapeConfig.chance(),
                "blocks.appleGrowthChance: " + VineryFruitConfig.chance(),
                "blocks.maxFluidLevel: " + VineryMachineConfig.current().maxFluid(),
                "items.banner.giveEffect: " + VineryExtraConfig.bannerEffect(),
                "items.wine: " + wine.daysPerYear() + " days a year, a level every " + wine.yearsPerEffectLevel()
                        + " years up to " + wine.maxLevel(),
                "npc.spawnChance: " + npc.spawnChance + ", spawnWithMules: " + npc.spawnWithMules,
                "Edit config/vinery.json and restart to change these.");
    }
}
