/*
 * Stand-in for the Android-PickerView library (com.bigkoo.pickerview), written for this project.
 * Only the members the app calls are provided: a dialog with a title and three linked wheels.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.view.WheelOptions;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private final NumberPicker wheel3;

    private ArrayList<T> options1 = new ArrayList<T>();
    private ArrayList<ArrayList<T>> options2;
    private ArrayList<ArrayList<ArrayList<T>>> options3;

    private int pos1;
    private int pos2;
    private int pos3;
    private boolean cyclic1;
    private boolean cyclic2;
    private boolean cyclic3;

    /** True while the wheels are being filled from code; user-change handling is skipped then. */
    private boolean refreshing;

    private WheelOptions.OnItemOneSelectListen itemOneListen;
    private WheelOptions.OnItemTwoSelectListen itemTwoListen;
    private OnOptionsSelectListener selectListener;

    public OptionsPickerView(Context context) {
        super(context);
        wheel1 = addWheel();
        wheel2 = addWheel();
        wheel3 = addWheel();

        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (refreshing) {
                    return;
                }
                pos1 = newVal;
                pos2 = 0;
                pos3 = 0;
                refresh();
                if (itemOneListen != null) {
                    itemOneListen.onItemOneListen(newVal, new WheelOptions.Callback() {
                        @Override
                        public void callback(int position) {
                            pos1 = position;
                            refresh();
                        }
                    });
                }
            }
        });
        wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (refreshing) {
                    return;
                }
                pos2 = newVal;
                pos3 = 0;
                refresh();
                if (itemTwoListen != null) {
                    itemTwoListen.onItemTwoListen(pos1, newVal, new WheelOptions.Callback() {
                        @Override
                        public void callback(int position) {
                            pos2 = position;
                            refresh();
                        }
                    });
                }
            }
        });
        wheel3.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (!refreshing) {
                    pos3 = newVal;
                }
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    selectListener.onOptionsSelect(pos1, pos2, pos3);
                }
                dialog.dismiss();
            }
        });
    }

    /** Sets (or replaces) the lists; the wheels are always linked (the app passes linkage = true). */
    public void setPicker(ArrayList<T> options1, ArrayList<ArrayList<T>> options2,
                          ArrayList<ArrayList<ArrayList<T>>> options3, boolean linkage) {
        this.options1 = options1 != null ? options1 : new ArrayList<T>();
        this.options2 = options2;
        this.options3 = options3;
        refresh();
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        this.cyclic1 = cyclic1;
        this.cyclic2 = cyclic2;
        this.cyclic3 = cyclic3;
        refresh();
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        pos1 = option1;
        pos2 = option2;
        pos3 = option3;
        refresh();
    }

    public void setOnItemOneListen(WheelOptions.OnItemOneSelectListen listen) {
        this.itemOneListen = listen;
    }

    public void setOnItemTwoListen(WheelOptions.OnItemTwoSelectListen listen) {
        this.itemTwoListen = listen;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.selectListener = listener;
    }

    /** Re-reads the newest lists into the three wheels at the current (clamped) positions. */
    private void refresh() {
        refreshing = true;
        try {
            pos1 = fill(wheel1, labels(options1), pos1, cyclic1);
            List<T> second = item(options2, pos1);
            pos2 = fill(wheel2, labels(second), pos2, cyclic2);
            List<T> third = item(item(options3, pos1), pos2);
            pos3 = fill(wheel3, labels(third), pos3, cyclic3);
        } finally {
            refreshing = false;
        }
    }

    /** The element at index, or null when the list is missing or too short. */
    private static <E> E item(List<E> list, int index) {
        if (list == null || index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }

    private static String[] labels(List<?> list) {
        if (list == null) {
            return new String[0];
        }
        String[] labels = new String[list.size()];
        for (int i = 0; i < labels.length; i++) {
            Object o = list.get(i);
            labels[i] = o == null ? "" : String.valueOf(o);
        }
        return labels;
    }
}
