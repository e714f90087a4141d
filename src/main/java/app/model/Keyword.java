/*
 * Holds a named key and its info text split into lines.
 */
package app.model;

import android.util.Log;

public class Keyword {
    private int id;
    private String key;
    private String name;
    private String[] lines;
    private int kind;

    public Keyword(int id, String name, String key, String infoString) {
        this.id = id;
        this.name = name;
        this.key = key;
        // A null info string leaves lines null; "a\nb" gives ["a", "b"].
        if(infoString != null)
            this.lines = infoString.split("\n");
        this.kind = 8901;
        // Every construction writes the name and key to the debug log.
        Log.d("Test_Key", name+" :: "+key);
    }

    public String getKey() {
        return key;
    }

    public String[] getLines() {
        return lines;
    }

    public String getName() {
        return name;
    }
}
