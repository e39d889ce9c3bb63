/*
 * Turns a GameState into a flat run of ints in RMS and back. save writes level, health, energy,
 * exp, money, fame and stage, then five int arrays element by element, and load reads them in that
 * same order into an existing GameState. getSlot builds its summary by loading into a fresh state.
 * Two small checks read dish and card counts.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

/**
 * Keeps the three save slots, one record store per slot whose first record holds a whole
 * GameState. A store that cannot be opened, read or written answers false or an empty slot, so the
 * game goes on without it.
 */
final class SaveStore {

    /**
     * 判断是否可以学习菜：还没有的菜才能学
     */
    static boolean isDishLearnable(final int nDish, final GameState state) {
        // Learnable only while the entry is exactly 0; any positive value already counts as held.
        return state.dishUnlocks[nDish] == 0;
    }

    /**
     * 判断是否可以使用卡：持有的卡才能用
     */
    static boolean isCardUsable(final int nCard, final GameState state) {
        return state.cardCounts[nCard] > 0;
    }

    /**
     * 存档位概要：[0]为0表示空位，1表示有存档；[1]等级，[2]进度，[3]金钱
     */
    static int[] getSlot(final int slot) {
        // A throwaway state: only level, stage and money are kept from it.
        GameState state = new GameState();
        if (load(slot, state)) {
            return new int[] { 1, state.level, state.stage, state.money };
        }
        // All zeros, so entry 0 marks the slot as empty.
        return new int[4];
    }

    /**
     * 把整个GameState写入存档位
     */
    static boolean save(final int slot, final GameState state) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(state.level);
            out.writeInt(state.health);
            out.writeInt(state.energy);
            out.writeInt(state.exp);
            out.writeInt(state.money);
            out.writeInt(state.fame);
            out.writeInt(state.stage);
            // Arrays go without a length prefix, so load relies on the receiving arrays having the
            // same lengths and order.
            write(out, state.skillRanks);
            write(out, state.dishUnlocks);
            write(out, state.cardCounts);
            write(out, state.itemCounts);
            write(out, state.questDone);
            byte[] data = bytes.toByteArray();
            RecordStore store = RecordStore.openRecordStore("save" + slot, true);
            // A new store's first record gets id 1, so later saves overwrite record 1 in place.
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 从存档位读出整个GameState
     */
    static boolean load(final int slot, final GameState state) {
        try {
            // Not created on load: a missing store throws and reads as an empty slot.
            RecordStore store = RecordStore.openRecordStore("save" + slot, false);
            byte[] data = store.getRecord(1);
            store.closeRecordStore();
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            state.level = in.readInt();
            state.health = in.readInt();
            state.energy = in.readInt();
            state.exp = in.readInt();
            state.money = in.readInt();
            state.fame = in.readInt();
            state.stage = in.readInt();
            read(in, state.skillRanks);
            read(in, state.dishUnlocks);
            read(in, state.cardCounts);
            read(in, state.itemCounts);
            read(in, state.questDone);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static void write(final DataOutputStream out, final int[] values) throws IOException {
        for (int i = 0; i < values.length; i++) {
            out.writeInt(values[i]);
        }
    }

    /**
     * Fills the given array completely; a record too short ends in an exception, which load
     * catches.
     */
    private static void read(final DataInputStream in, final int[] values) throws IOException {
        for (int i = 0; i < values.length; i++) {
            values[i] = in.readInt();
        }
    }
}
