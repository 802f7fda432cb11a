/*
 * Stand-in for the swipe-layout library (com.daimajia.swipe), which no registry here serves:
 * a RecyclerView adapter whose rows are SwipeLayouts and whose item manager remembers which
 * rows are open.
 */
package com.daimajia.swipe.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.util.Attributes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Base adapter for swipe rows. Subclasses call {@code mItemManger.bindView(itemView, position)}
 * in onBindViewHolder so that a recycled row shows the open state of its new position.
 */
public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected ItemManager mItemManger = new ItemManager();

    /**
     * The id of the SwipeLayout inside the row view at this position.
     */
    public abstract int getSwipeLayoutResourceId(int position);

    /**
     * Tracks the open positions and the open (shown) layouts. In Mode.Single, the default,
     * opening one row closes all others.
     */
    public class ItemManager {

        private Attributes.Mode mMode = Attributes.Mode.Single;
        private final Set<Integer> mOpenPositions = new HashSet<>();
        private final Set<SwipeLayout> mShownLayouts = new HashSet<>();
        /** The position each SwipeLayout is currently bound to. */
        private final Map<SwipeLayout, Integer> mBoundPositions = new HashMap<>();

        public void setMode(Attributes.Mode mode) {
            mMode = mode;
        }

        /**
         * Binds the row's SwipeLayout to the position and opens or closes it, without sliding,
         * as that position was left.
         */
        public void bindView(View view, int position) {
            SwipeLayout layout = (SwipeLayout) view.findViewById(getSwipeLayoutResourceId(position));
            if (!mBoundPositions.containsKey(layout)) {
                layout.addSwipeListener(new OpenTracker());
            }
            mBoundPositions.put(layout, position);
            if (mOpenPositions.contains(position)) {
                layout.open(false);
            } else {
                layout.close(false);
            }
        }

        /**
         * Forgets the layout as shown, so closeAllItems leaves it alone.
         */
        public void removeShownLayouts(SwipeLayout layout) {
            mShownLayouts.remove(layout);
        }

        /**
         * Closes every shown row and forgets all open positions.
         */
        public void closeAllItems() {
            mOpenPositions.clear();
            for (SwipeLayout layout : new ArrayList<>(mShownLayouts)) {
                layout.close();
            }
        }

        private class OpenTracker implements SwipeLayout.SwipeListener {

            @Override
            public void onOpen(SwipeLayout layout) {
                if (mMode == Attributes.Mode.Single) {
                    mOpenPositions.clear();
                    for (SwipeLayout other : new ArrayList<>(mShownLayouts)) {
                        if (other != layout) {
                            other.close();
                        }
                    }
                }
                mOpenPositions.add(mBoundPositions.get(layout));
                mShownLayouts.add(layout);
            }

            @Override
            public void onClose(SwipeLayout layout) {
                mOpenPositions.remove(mBoundPositions.get(layout));
                mShownLayouts.remove(layout);
            }
        }
    }
}
