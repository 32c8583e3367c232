/*
 * Loads one level from a pack's data file, levels/<pack name>.dat, read through libGDX internal
 * files. Each line of that file holds one level as JSON. load reads the requested line and lets
 * libGDX Json turn it into a Level.
 */
package com.brivatix.math.games.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.BufferedReader;
import java.io.IOException;

public class LevelLoader {
    private final Json json = new Json();

    public Level load(LevelPack levelPack, int level) {
        FileHandle fileHandle = getFileHandle(levelPack);
        String levelData = readLine(fileHandle, level);
        return json.fromJson(Level.class, levelData);
    }

    /**
     * Line numbers start at 1, so lineToRead 1 returns the first line. The reader is closed when
     * the line is found or the file ends early, and the method returns null in the second case.
     * After an IOException the loop keeps reading with the next line number.
     */
    private String readLine(FileHandle fileHandle, int lineToRead) {
        BufferedReader reader = fileHandle.reader(1024);
        for(int lineNumber = 1; ; lineNumber++) {
            try {
                String line = reader.readLine();
                if(line == null) {
                    StreamUtils.closeQuietly(reader);
                    return null;
                }
                if(lineNumber == lineToRead) {
                    StreamUtils.closeQuietly(reader);
                    return line;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private FileHandle getFileHandle(LevelPack levelPack) {
        String fileName = "levels/" + levelPack.getName() + ".dat";
        return Gdx.files.internal(fileName);
    }
}
