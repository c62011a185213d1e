package com.quanotia.spinluckyspingame.wheel;

/**
 * One slice of a prize wheel: its text, icon drawable id and colour.
 */
public class WheelItem {
    public String text;
    public int icon;
    public int color;
}
