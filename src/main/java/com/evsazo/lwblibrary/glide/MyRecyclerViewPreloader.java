/*
 * A RecyclerView scroll listener that keeps all of the superclass's default callbacks.
 */
package com.evsazo.lwblibrary.glide;

import androidx.recyclerview.widget.RecyclerView;

public final class MyRecyclerViewPreloader extends RecyclerView.OnScrollListener {
}
