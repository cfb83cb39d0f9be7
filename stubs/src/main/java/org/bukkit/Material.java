// Stand-in for the Bukkit API: the materials that the plug-in, its config.yml and its tests name.
package org.bukkit;

public enum Material {
    IRON_PICKAXE, DIAMOND_SHOVEL, IRON_SWORD, DIAMOND_HOE, DIAMOND_AXE, PLAYER_HEAD,
    STONE, COAL_ORE, IRON_ORE, DIAMOND_ORE, DIRT, SAND, GRAVEL, OAK_LOG, BIRCH_LOG, SPRUCE_LOG,
    WHEAT, CARROTS, CARROT, POTATOES, POTATO, SUGAR_CANE, ZOMBIE_SPAWN_EGG, SKELETON_SPAWN_EGG, CREEPER_SPAWN_EGG;

    /** The material of that exact name, or null when there is none. */
    public static Material getMaterial(String name) {
        try {
            return valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
