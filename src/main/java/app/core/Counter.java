/*
 * A serializable int counter starting at 0; increment adds one and setCount overwrites it.
 */
package app.core;

import java.io.Serializable;

public class Counter implements Serializable {

    public int count = 0;

    public void increment() {
        count++;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
