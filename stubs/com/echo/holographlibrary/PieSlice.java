// Stand-in for HoloGraphLibrary's PieSlice: the library is not served here. The app only builds
// slices (title, colour, value) and never draws them in a graph.
package com.echo.holographlibrary;

public class PieSlice {

    private String title;
    private int color;
    private float value;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
