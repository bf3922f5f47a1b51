package com.garlevel.util;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

/*
 * Saved records and key tests. Each record name has a record store of its own that holds one
 * record.
 */
public final class Util {

    /**
     * Returns the record saved under the name, or null when there is none.
     */
    public static byte[] readRecord(String name) {
        try {
            RecordStore store = RecordStore.openRecordStore(name, false);
            try {
                return store.getRecord(1);
            } finally {
                store.closeRecordStore();
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static void writeRecord(String name, byte[] data) {
        try {
            RecordStore store = RecordStore.openRecordStore(name, true);
            try {
                if (store.getNumRecords() == 0) {
                    store.addRecord(data, 0, data.length);
                } else {
                    store.setRecord(1, data, 0, data.length);
                }
            } finally {
                store.closeRecordStore();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isLeftSoftKey(int key) {
        return key == AppUtil.leftSoftKey;
    }

    public static boolean isRightSoftKey(int key) {
        return key == AppUtil.rightSoftKey;
    }

    /**
     * The fire action or the 5 key.
     */
    public static boolean isFireKey(int key, int action) {
        return action == Canvas.FIRE || key == Canvas.KEY_NUM5;
    }
}
