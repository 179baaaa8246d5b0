/*
 * Lists the diets, each with a display label, an unmodifiable set of accepted food types and a
 * refusal message for items that are not food for it.
 */
package net.garnotec.fossilsport;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public enum PrehistoricDiet {
    CARNIVORE("Carnivore", FossilsFood.Type.MEAT),
    HERBIVORE("Herbivore", FossilsFood.Type.PLANT),
    OMNIVORE("Omnivore", FossilsFood.Type.MEAT, FossilsFood.Type.PLANT, FossilsFood.Type.FISH),
    PISCIVORE("Fish eater", FossilsFood.Type.FISH),
    CARNIVORE_EGG("Meat and eggs", FossilsFood.Type.MEAT, FossilsFood.Type.EGG),
    INSECTIVORE("Insectivore", FossilsFood.Type.MEAT),
    PISCI_CARNIVORE("Meat and fish", FossilsFood.Type.MEAT, FossilsFood.Type.FISH),
    PASSIVE("Does not eat");

    public final String label;
    public final Set<FossilsFood.Type> foods;
    PrehistoricDiet(String label, FossilsFood.Type... values) {
        // Built as an EnumSet and exposed through an unmodifiable view; PASSIVE passes no types,
        // so its set is empty.
        this.label = label; EnumSet<FossilsFood.Type> set = EnumSet.noneOf(FossilsFood.Type.class);
        Collections.addAll(set, values); foods = Collections.unmodifiableSet(set);
    }
    /**
     * The switch covers every constant without a default, so any new constant needs a message here
     * before the switch compiles again.
     */
    public String refusal() {
        return switch (this) {
            // INSECTIVORE accepts exactly the same foods as CARNIVORE, so it shares the same
            // message.
            case CARNIVORE, INSECTIVORE -> "This carnivore needs meat. Try raw chicken.";
            case HERBIVORE -> "This herbivore needs plant food. Try seeds.";
            case OMNIVORE -> "This item is not food for this creature. Check its Dinopedia food list.";
            case PISCIVORE -> "This creature eats fish. Check its Dinopedia food list.";
            case CARNIVORE_EGG -> "This creature eats meat and eggs. Check its Dinopedia food list.";
            case PISCI_CARNIVORE -> "This creature eats meat and fish. Check its Dinopedia food list.";
            case PASSIVE -> "This species does not eat.";
        };
    }
}
