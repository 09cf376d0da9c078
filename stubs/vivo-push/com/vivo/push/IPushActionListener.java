// Stand-in for vivo push: the answer to turning push on or off; state 0 means success.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
