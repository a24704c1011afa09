// Stand-in for SweetSheet (com.mingle.sweetpick.BlurEffect): the background effect behind the sheet;
// here a plain value holder (the stand-in dims the background instead of blurring it).
package com.mingle.sweetpick;

public class BlurEffect {
    final float radius;

    public BlurEffect(float radius) {
        this.radius = radius;
    }
}
