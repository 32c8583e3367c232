/*
 * Defines the fixed set of six level packs as a static table built when the class loads, each with
 * 200 levels and an empty group. The pack name also picks the data file LevelLoader reads.
 */
package com.brivatix.math.games.level;

public class LevelPack {
    /**
     * The array's order sets pack order for callers such as getSolvedLevels.
     */
    private static LevelPack[] levelPacks = new LevelPack[6];
    static {
        levelPacks[0] = new LevelPack("1_levelpack", "Beginner Pack", 200, "");
        levelPacks[1] = new LevelPack("2_levelpack", "Easy Pack", 200, "");
        levelPacks[2] = new LevelPack("3_levelpack", "Normal Pack", 200, "");
        levelPacks[3] = new LevelPack("4_levelpack", "Hard Pack", 200, "");
        levelPacks[4] = new LevelPack("5_levelpack", "Master Pack", 200, "");
        levelPacks[5] = new LevelPack("6_levelpack", "Grandmaster Pack", 200, "");
    }

    private final String name;
    private final String description;
    private final int levels;
    private final String group;

    public LevelPack(String name, String description, int levels, String group) {
        this.name = name;
        this.description = description;
        this.levels = levels;
        this.group = group;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public int getLevels() {
        return levels;
    }

    public String getGroup() {
        return group;
    }

    /**
     * Returns the shared static array itself, so changes made through it are seen by every caller.
     */
    public static LevelPack[] getLevelPacks() {
        return levelPacks;
    }

    /**
     * Returns the same text as getDescription.
     */
    public CharSequence getFullDescription() {
        return description;
    }
}
