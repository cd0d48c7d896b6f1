/*
 * Presents one row of buttons. onBindViewHolder takes a BoundData whose adapter supplies the items
 * and whose presenter builds each button. The ViewHolder observes that adapter: a general change
 * rebuilds every button, and a range change rebinds buttons in place. The two listeners are read
 * when an event happens, so setting them later still takes effect. setDefaultFocusToMiddle decides
 * where focus lands after a rebuild when no button had focus.
 */
package com.valroto.android.video.playback.player.ext.tv;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.Presenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's own copy of leanback's control bar presenter (package-private there): a row of
 * control buttons, one per item of the bound adapter, that reports focus and clicks.
 */
public class FoxControlBarPresenter extends Presenter {

    public interface OnControlSelectedListener {
        void onControlSelected(Presenter.ViewHolder itemViewHolder, Object item, BoundData data);
    }

    public interface OnControlClickedListener {
        void onControlClicked(Presenter.ViewHolder itemViewHolder, Object item, BoundData data);
    }

    /**
     * Both fields must be set, because binding registers an observer on adapter and uses presenter
     * for every button.
     */
    public static class BoundData {
        public ObjectAdapter adapter;
        public Presenter presenter;
    }

    /**
     * This class is not static, so its views read the presenter's listeners and focus setting when
     * events happen.
     */
    public class ViewHolder extends Presenter.ViewHolder {
        final LinearLayout controlBar;
        /**
         * The holders stay in the same order as controlBar's children, so a holder's index is its
         * button's position.
         */
        final List<Presenter.ViewHolder> itemViewHolders = new ArrayList<>();
        BoundData data;
        final ObjectAdapter.DataObserver dataObserver = new ObjectAdapter.DataObserver() {
            @Override
            public void onChanged() {
                showControls();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // Only existing buttons are rebound: a start of 2 and a count of 3 with four
                // buttons rebinds 2 and 3. Inserts and removals are not overridden, so they follow
                // DataObserver's defaults.
                for (int i = positionStart; i < positionStart + itemCount && i < itemViewHolders.size(); i++) {
                    data.presenter.onUnbindViewHolder(itemViewHolders.get(i));
                    data.presenter.onBindViewHolder(itemViewHolders.get(i), data.adapter.get(i));
                }
            }
        };

        ViewHolder(View rootView) {
            super(rootView);
            // The layout given to the constructor must hold a LinearLayout with this id; otherwise
            // controlBar is null and showControls throws.
            controlBar = rootView.findViewById(R.id.control_bar);
        }

        /** Rebuilds the buttons from the adapter, keeping the focus on the same place. */
        void showControls() {
            // data must already be bound. The focused position is read before the old buttons are
            // removed.
            View focused = controlBar.getFocusedChild();
            int focusIndex = focused != null ? controlBar.indexOfChild(focused) : -1;
            for (Presenter.ViewHolder holder : itemViewHolders) {
                data.presenter.onUnbindViewHolder(holder);
            }
            itemViewHolders.clear();
            controlBar.removeAllViews();
            for (int i = 0; i < data.adapter.size(); i++) {
                Object item = data.adapter.get(i);
                Presenter.ViewHolder holder = data.presenter.onCreateViewHolder(controlBar);
                data.presenter.onBindViewHolder(holder, item);
                // Both listeners look up the item by the holder's current index when the event
                // arrives, so after a range rebind they report the new item.
                holder.view.setOnFocusChangeListener((v, hasFocus) -> {
                    if (hasFocus && onControlSelectedListener != null) {
                        onControlSelectedListener.onControlSelected(holder, data.adapter.get(itemViewHolders.indexOf(holder)), data);
                    }
                });
                holder.view.setOnClickListener(v -> {
                    if (onControlClickedListener != null) {
                        onControlClickedListener.onControlClicked(holder, data.adapter.get(itemViewHolders.indexOf(holder)), data);
                    }
                });
                itemViewHolders.add(holder);
                controlBar.addView(holder.view);
            }
            int count = controlBar.getChildCount();
            if (count > 0 && focusIndex >= 0) {
                // A focus index past the new end moves to the last button: focus on index 4 with
                // three buttons lands on index 2.
                controlBar.getChildAt(Math.min(focusIndex, count - 1)).requestFocus();
            } else if (count > 0 && defaultFocusToMiddle && controlBar.hasFocus()) {
                // This applies only when the bar itself holds focus: five buttons pick index 2,
                // and four buttons also pick index 2.
                controlBar.getChildAt(count / 2).requestFocus();
            }
        }
    }

    private final int layoutResourceId;
    private boolean defaultFocusToMiddle = true;
    private OnControlSelectedListener onControlSelectedListener;
    private OnControlClickedListener onControlClickedListener;

    public FoxControlBarPresenter(int layoutResourceId) {
        this.layoutResourceId = layoutResourceId;
    }

    public void setDefaultFocusToMiddle(boolean defaultFocusToMiddle) {
        this.defaultFocusToMiddle = defaultFocusToMiddle;
    }

    public void setOnControlSelectedListener(OnControlSelectedListener listener) {
        onControlSelectedListener = listener;
    }

    public void setOnControlClickedListener(OnControlClickedListener listener) {
        onControlClickedListener = listener;
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResourceId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder holder, Object item) {
        ViewHolder vh = (ViewHolder) holder;
        BoundData data = (BoundData) item;
        // The observer moves only when the adapter changes, so binding the same adapter again
        // never registers it twice.
        if (vh.data != null && vh.data.adapter != data.adapter) {
            vh.data.adapter.unregisterObserver(vh.dataObserver);
        }
        if (vh.data == null || vh.data.adapter != data.adapter) {
            data.adapter.registerObserver(vh.dataObserver);
        }
        vh.data = data;
        vh.showControls();
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder holder) {
        ViewHolder vh = (ViewHolder) holder;
        // Unregistering keeps later adapter changes from reaching a holder whose data is now null.
        if (vh.data != null) {
            vh.data.adapter.unregisterObserver(vh.dataObserver);
            vh.data = null;
        }
    }
}
