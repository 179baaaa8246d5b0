/*
 * Defines every prehistoric species with its string id, the item id that produces it and a vanilla
 * mob type paired with that type's registry name. Other item and tag names are built from the id
 * on demand rather than stored. Static helpers look a species up by id or by its position in the
 * constant list, and test whether a chat component is the translatable name of any species. The
 * constant order matters, because a species' index is its position in that list.
 */
package net.garnotec.fossilsport;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Mob;

public enum FossilSpecies {
   /**
    * Inserting, removing or reordering constants shifts index() for every later species, and so
    * changes what byIndex returns for any index stored earlier. The egg item id is given per
    * constant because six species (elasmotherium, mammoth, megaloceros, platybelodon, quagga,
    * smilodon) use a "syringe_" item instead of "egg_item_". Each proxyTypeId string is written to
    * match the registry name of its proxyType, so a new constant must keep the two in step by
    * hand.
    */
   ALLIGATOR_GAR("alligator_gar", "egg_item_alligator_gar", EntityTypes.AXOLOTL, "minecraft:axolotl"),
   ALLOSAURUS("allosaurus", "egg_item_allosaurus", EntityTypes.POLAR_BEAR, "minecraft:polar_bear"),
   ANKYLOSAURUS("ankylosaurus", "egg_item_ankylosaurus", EntityTypes.COW, "minecraft:cow"),
   AQUILOLAMNA("aquilolamna", "egg_item_aquilolamna", EntityTypes.AXOLOTL, "minecraft:axolotl"),
   ARTHROPLEURA("arthropleura", "egg_item_arthropleura", EntityTypes.SILVERFISH, "minecraft:silverfish"),
   BRACHIOSAURUS("brachiosaurus", "egg_item_brachiosaurus", EntityTypes.CAMEL, "minecraft:camel"),
   CERATOSAURUS("ceratosaurus", "egg_item_ceratosaurus", EntityTypes.POLAR_BEAR, "minecraft:polar_bear"),
   CITIPATI("citipati", "egg_item_citipati", EntityTypes.CHICKEN, "minecraft:chicken"),
   COELACANTH("coelacanth", "egg_item_coelacanth", EntityTypes.AXOLOTL, "minecraft:axolotl"),
   COMPSOGNATHUS("compsognathus", "egg_item_compsognathus", EntityTypes.CHICKEN, "minecraft:chicken"),
   CONFUCIUSORNIS("confuciusornis", "egg_item_confuciusornis", EntityTypes.PARROT, "minecraft:parrot"),
   CRASSIGYRINUS("crassigyrinus", "egg_item_crassigyrinus", EntityTypes.AXOLOTL, "minecraft:axolotl"),
   DEINONYCHUS("deinonychus", "egg_item_deinonychus", EntityTypes.WOLF, "minecraft:wolf"),
   DICRANURUS("dicranurus", "egg_item_dicranurus", EntityTypes.SILVERFISH, "minecraft:silverfish"),
   DILOPHOSAURUS("dilophosaurus", "egg_item_dilophosaurus", EntityTypes.WOLF, "minecraft:wolf"),
   DIMETRODON("dimetrodon", "egg_item_dimetrodon", EntityTypes.POLAR_BEAR, "minecraft:polar_bear"),
   DIMORPHODON("dimorphodon", "egg_item_dimorphodon", EntityTypes.PARROT, "minecraft:parrot"),
   DIPLOCAULUS("diplocaulus", "egg_item_diplocaulus", EntityTypes.AXOLOTL, "minecraft:axolotl"),
   DIPLODOCUS("diplodocus", "egg_item_diplodocus", EntityTypes.CAMEL, "minecraft:camel"),
   DODO("dodo", "egg_item_dodo", EntityTypes.CHICKEN, "minecraft:chicken"),
   DRYOSAURUS("dryosaurus", "egg_item_dryosaurus", EntityTypes.COW, "minecraft:cow"),
   EDAPHOSAURUS("edaphosaurus", "egg_item_edaphosaurus", EntityTypes.POLAR_BEAR, "minecraft:polar_bear"),
   ELASMOTHERIUM("elasmotherium", "syringe_elasmotherium", EntityTypes.CAMEL, "minecraft:camel"),
   GALLIMIMUS("gallimimus", "egg_item_gallimimus", EntityTypes.COW, "minecraft:cow"),
   GASTORNIS("gastornis", "egg_item_gastornis", EntityTypes.CHICKEN, "minecraft:chicken"),
   HENODUS("henodus", "egg_item_henodus", EntityTypes.AXOLOTL, "minecraft:axolotl"),
   ICHTHYOSAURUS("ichthyosaurus", "egg_item_ichthyosaurus", EntityTypes.AXOLOTL, "minecraft:axolotl"),
   KELENKEN("kelenken", "egg_item_kelenken", EntityTypes.CHICKEN, "minecraft:chicken"),
   LIOPLEURODON("liopleurodon", "egg_item_liopleurodon", EntityTypes.AXOLOTL, "minecraft:axolotl"),
   LONCHODOMAS("lonchodomas", "egg_item_lonchodomas", EntityTypes.SILVERFISH, "minecraft:silverfish"),
   MAMMOTH("mammoth", "syringe_mammoth", EntityTypes.CAMEL, "minecraft:camel"),
   MEGALANIA("megalania", "egg_item_megalania", EntityTypes.POLAR_BEAR, "minecraft:polar_bear"),
   MEGALOCEROS("megaloceros", "syringe_megaloceros", EntityTypes.CAMEL, "minecraft:camel"),
   MEGALODON("megalodon", "egg_item_megalodon", EntityTypes.AXOLOTL, "minecraft:axolotl"),
   MEGALOGRAPTUS("megalograptus", "egg_item_megalograptus", EntityTypes.SILVERFISH, "minecraft:silverfish"),
   MEGANEURA("meganeura", "egg_item_meganeura", EntityTypes.BEE, "minecraft:bee"),
   MOSASAURUS("mosasaurus", "egg_item_mosasaurus", EntityTypes.AXOLOTL, "minecraft:axolotl"),
   NAUTILUS("nautilus", "egg_item_nautilus", EntityTypes.AXOLOTL, "minecraft:axolotl"),
   ORNITHOLESTES("ornitholestes", "egg_item_ornitholestes", EntityTypes.WOLF, "minecraft:wolf"),
   PACHYCEPHALOSAURUS("pachycephalosaurus", "egg_item_pachycephalosaurus", EntityTypes.COW, "minecraft:cow"),
   PACHYRHINOSAURUS("pachyrhinosaurus", "egg_item_pachyrhinosaurus", EntityTypes.COW, "minecraft:cow"),
   PARASAUROLOPHUS("parasaurolophus", "egg_item_parasaurolophus", EntityTypes.COW, "minecraft:cow"),
   PHORUSRHACOS("phorusrhacos", "egg_item_phorusrhacos", EntityTypes.CHICKEN, "minecraft:chicken"),
   PLATYBELODON("platybelodon", "syringe_platybelodon", EntityTypes.CAMEL, "minecraft:camel"),
   PLESIOSAURUS("plesiosaurus", "egg_item_plesiosaurus", EntityTypes.AXOLOTL, "minecraft:axolotl"),
   POSTOSUCHUS("postosuchus", "egg_item_postosuchus", EntityTypes.POLAR_BEAR, "minecraft:polar_bear"),
   PROTOCERATOPS("protoceratops", "egg_item_protoceratops", EntityTypes.COW, "minecraft:cow"),
   PSITTACOSAURUS("psittacosaurus", "egg_item_psittacosaurus", EntityTypes.COW, "minecraft:cow"),
   PTERANODON("pteranodon", "egg_item_pteranodon", EntityTypes.PARROT, "minecraft:parrot"),
   QUAGGA("quagga", "syringe_quagga", EntityTypes.HORSE, "minecraft:horse"),
   QUETZALCOATLUS("quetzalcoatlus", "egg_item_quetzalcoatlus", EntityTypes.PARROT, "minecraft:parrot"),
   SARCOSUCHUS("sarcosuchus", "egg_item_sarcosuchus", EntityTypes.POLAR_BEAR, "minecraft:polar_bear"),
   SCOTOHARPES("scotoharpes", "egg_item_scotoharpes", EntityTypes.SILVERFISH, "minecraft:silverfish"),
   SMILODON("smilodon", "syringe_smilodon", EntityTypes.CAT, "minecraft:cat"),
   SPINOSAURUS("spinosaurus", "egg_item_spinosaurus", EntityTypes.POLAR_BEAR, "minecraft:polar_bear"),
   STEGOSAURUS("stegosaurus", "egg_item_stegosaurus", EntityTypes.MOOSHROOM, "minecraft:mooshroom"),
   STURGEON("sturgeon", "egg_item_sturgeon", EntityTypes.AXOLOTL, "minecraft:axolotl"),
   THERIZINOSAURUS("therizinosaurus", "egg_item_therizinosaurus", EntityTypes.POLAR_BEAR, "minecraft:polar_bear"),
   TIKTAALIK("tiktaalik", "egg_item_tiktaalik", EntityTypes.AXOLOTL, "minecraft:axolotl"),
   TITANIS("titanis", "egg_item_titanis", EntityTypes.CHICKEN, "minecraft:chicken"),
   TRICERATOPS("triceratops", "egg_item_triceratops", EntityTypes.COW, "minecraft:cow"),
   TYRANNOSAURUS("tyrannosaurus", "egg_item_tyrannosaurus", EntityTypes.POLAR_BEAR, "minecraft:polar_bear"),
   VELOCIRAPTOR("velociraptor", "egg_item_velociraptor", EntityTypes.WOLF, "minecraft:wolf"),
   WALLISEROPS("walliserops", "egg_item_walliserops", EntityTypes.SILVERFISH, "minecraft:silverfish");

   /**
    * values() returns a new array copy on every call, so one cached copy is shared by all the
    * lookups below.
    */
   private static final FossilSpecies[] VALUES = values();

   private final String id;
   private final String eggItemId;
   /**
    * Bounded to Mob subtypes, so callers can treat the result as a Mob entity type without
    * casting.
    */
   private final EntityType<? extends Mob> proxyType;
   private final String proxyTypeId;

   private FossilSpecies(String id,
                        String eggItemId,
                        EntityType<? extends Mob> proxyType,
                        String proxyTypeId) {
      this.id = id;
      this.eggItemId = eggItemId;
      this.proxyType = proxyType;
      this.proxyTypeId = proxyTypeId;
   }

   public String id() {
      return this.id;
   }

   public String dnaItemId() {
      // Derived rather than stored; for example DODO gives "dodo_dna".
      return this.id + "_dna";
   }

   public String eggItemId() {
      return this.eggItemId;
   }

   public String proxyTag() {
      // For example TYRANNOSAURUS gives "fossil_tyrannosaurus_compat".
      return "fossil_" + this.id + "_compat";
   }

   public EntityType<? extends Mob> proxyType() {
      return this.proxyType;
   }

   public String proxyTypeId() {
      return this.proxyTypeId;
   }

   /**
    * Equal to the constant's position in VALUES, so byIndex(s.index()) returns s for every
    * species.
    */
   public int index() {
      return this.ordinal();
   }

   /**
    * Linear scan with an exact, case-sensitive comparison. An unknown id returns null, and so does
    * a null id, because equals(null) is false. Callers must handle the null.
    */
   public static FossilSpecies find(String id) {
      for (FossilSpecies species : VALUES) {
         if (species.id.equals(id)) {
            return species;
         }
      }
      return null;
   }

   public static FossilSpecies byIndex(int index) {
      // Out-of-range input falls back to DODO instead of throwing. With 64 constants the valid
      // range is 0 to 63, so byIndex(-1) and byIndex(64) both return DODO. DODO's own index is 19,
      // so a DODO result cannot tell a valid index from a bad one.
      return index >= 0 && index < VALUES.length ? VALUES[index] : DODO;
   }

   /**
    * For each species this builds a fresh translatable component keyed "entity.fossil.<id>" and
    * compares it with Component.equals. Only a component equal to that translatable form matches,
    * not one whose displayed text merely reads the same. A null name is rejected up front.
    */
   public static boolean matchesProxyName(Component name) {
      if (name == null) {
         return false;
      }
      for (FossilSpecies species : VALUES) {
         if (Component.translatable("entity.fossil." + species.id).equals(name)) {
            return true;
         }
      }
      return false;
   }
}
