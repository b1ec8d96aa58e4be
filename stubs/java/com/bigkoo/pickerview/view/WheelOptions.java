/*
 * Stand-in for the Android-PickerView library (com.bigkoo.pickerview), written for this project.
 * Only the members the app calls are provided. This class just holds the listener interfaces
 * used by OptionsPickerView; the wheel logic lives in OptionsPickerView itself.
 */
package com.bigkoo.pickerview.view;

public class WheelOptions {

    /** Handed to the item listeners; call it with a position to reposition that wheel after new lists were set. */
    public interface Callback {
        void callback(int position);
    }

    /** Called when the user moves the first wheel. */
    public interface OnItemOneSelectListen {
        void onItemOneListen(int i, Callback cb);
    }

    /** Called when the user moves the second wheel (i = first wheel, j = second wheel). */
    public interface OnItemTwoSelectListen {
        void onItemTwoListen(int i, int j, Callback cb);
    }
}
