package unnamed;

import java.io.IOException;

/**
 * Reads a level's 90 cells from /levels.txt: one line a level, one base-36 digit a cell, row by
 * row (0 empty, 1..9 and a..i for 1..18).
 */
public final class LevelDecoder {

    public final byte[] decode(int level) {
        byte[] cells = new byte[90];
        try {
            String[] lines = NetworkUtil.split(NetworkUtil.readResource("/levels.txt"), '\n');
            String line = lines[level - 1];
            for (int i = 0; i < cells.length; i++) {
                cells[i] = (byte) Character.digit(line.charAt(i), 36);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cells;
    }
}
