/*
 * Presents a Leanback playback row as a full-height transport overlay with a time bar, time
 * labels, a film strip, a live badge or label, a network logo and a dock of primary controls.
 * createRowViewHolder inflates the layout, builds the inner ViewHolder and then initRow puts a
 * control-bar view into the dock. onBindRowViewHolder fills the dock's bound data, seeds the time
 * bar from the PlaybackControlsRow and registers a progress callback that feeds later position,
 * buffer and duration changes into the ViewHolder's setters; onUnbindRowViewHolder removes that
 * callback. Control selections and clicks from both control-bar presenters are routed back to the
 * row's listeners through BoundData. The static formatters build the text for the time labels.
 */
package com.valroto.android.video.playback.player.ext.tv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.ThumbsBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.OnActionClickedListener;
import androidx.leanback.widget.PlaybackControlsRow;
import androidx.leanback.widget.PlaybackRowPresenter;
import androidx.leanback.widget.PlaybackSeekUi;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.SinglePresenterSelector;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.exoplayer2.util.Util;

import com.valroto.android.video.player.FoxPlayerTimeBar;
import com.valroto.android.video.player.args.StreamMedia;
import com.valroto.android.video.player.extensions.StreamMediaUtils;
import com.valroto.android.video.player.views.FoxPlayerBaseViewUI;
import com.valroto.android.video.player.views.FoxPlayerDebugView;
import com.valroto.android.video.player.views.FoxPreviewPassView;

import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;


public class FoxPlaybackTransportRowPresenter extends PlaybackRowPresenter {
    /**
     * Media description captured at construction; ViewHolder instances read it to choose the live
     * or VOD behaviour, so a null value leaves the live badge, live label, logo and VOD seek-bar
     * updates untouched.
     */
    private final StreamMedia streamMedia;
    private final Context context;
    /**
     * Both control-bar presenters are built from the same layout and share one selected listener
     * and one clicked listener, so either can serve the dock.
     */
    FoxControlBarPresenter mPlaybackControlsPresenter;
    FoxControlBarPresenter mPrimaryControlsPresenter;
    FoxControlBarPresenter.OnControlSelectedListener mOnActionSelectedListener;
    Presenter mDescriptionPresenter;
    OnActionClickedListener mOnActionClickedListener;

    public class ViewHolder extends PlaybackRowPresenter.ViewHolder implements PlaybackSeekUi,
            FoxPlayerBaseViewUI,
            FoxMediaPlayerGlueListener,
            FoxPlayerBaseViewUI.VideoOnDemandPlaybackUI.FilmStripUI {

        final FoxPreviewPassView mPreviewPassView;
        final ImageView mNetworkLogo;
        final ImageView mLiveBadge;
        final TextView mLiveLabelImageView;
        final ImageView mImageView;
        final TextView mCurrentTime;
        final TextView mTotalTime;
        final ThumbsBar mThumbsBar;
        final FoxPlayerTimeBar mSeekBar;
        final ViewGroup mFilmStripLayout;
        final FoxPlayerDebugView mDebugView;

        private final ConstraintLayout mTransportControls;

        private final ImageView filmStripThumbnailImage;
        private final ImageView filmStripFastForwardImageView;
        private final ImageView filmStripRewindImageView;
        private final TextView filmStripTimeTextView;
        private final TextView filmStripTimeMultiplierTextView;

        private final TextView titleView;
        private final TextView subtitleView;


        final ViewGroup mPrimaryControlsDock;


        BoundData mPrimaryControlsBoundData;
        FoxControlBarPresenter.ViewHolder mPrimaryControlsVh;
        boolean mInSeek;
        PlaybackSeekUi.Client mSeekClient;
        /**
         * Long.MIN_VALUE works as a "nothing set yet" sentinel, so the first real value, even 0,
         * counts as a change in setTotalTime and setCurrentPosition.
         */
        long mTotalTimeInMs = Long.MIN_VALUE;
        long mCurrentTimeInMs = Long.MIN_VALUE;
        long mContentPosition = Long.MIN_VALUE;
        long mSecondaryProgressInMs;
        final StringBuilder mTempBuilder = new StringBuilder();

        /**
         * Ad positions kept for the VOD stream; setTotalTime reapplies them to the seek bar
         * whenever the duration changes, if they are set.
         */
        private long[] vodAdMarkers;
        private boolean[] vodPlayedAdGroups;

        Object mSelectedItem;
        Presenter.ViewHolder mSelectedViewHolder;
        /**
         * Forwards the row's progress callbacks to this holder's setters; onBindRowViewHolder
         * registers it on the row and onUnbindRowViewHolder clears it again.
         */
        final PlaybackControlsRow.OnPlaybackProgressCallback mListener = new PlaybackControlsRow.OnPlaybackProgressCallback() {
            @Override
            public void onCurrentPositionChanged(PlaybackControlsRow row, long currentTimeMs) {
                ViewHolder.this.setCurrentPosition(currentTimeMs);
            }

            @Override
            public void onBufferedPositionChanged(PlaybackControlsRow row, long bufferedTimeMs) {
                ViewHolder.this.setBufferedPosition(bufferedTimeMs);
            }

            @Override
            public void onDurationChanged(PlaybackControlsRow row, long totalDurationMs) {
                ViewHolder.this.setTotalTime(totalDurationMs);
            }
        };

        @SuppressLint("RestrictedApi")
        public ViewHolder(View rootView) {
            super(rootView);
            // The bound data is created once per holder and refilled on each bind, so the control
            // bar always reaches this holder through mRowViewHolder.
            mPrimaryControlsBoundData = new BoundData();
            mTransportControls = (ConstraintLayout) rootView.findViewById(R.id.fox_transport_controls);
            mImageView = (ImageView) rootView.findViewById(R.id.image);
            mCurrentTime = (TextView) rootView.findViewById(R.id.current_time);
            mTotalTime = (TextView) rootView.findViewById(R.id.total_time);
            mSeekBar = (FoxPlayerTimeBar)rootView.findViewById(R.id.exo_progress);
            mNetworkLogo = (ImageView) rootView.findViewById(R.id.network_logo);
            mLiveLabelImageView = (TextView) rootView.findViewById(R.id.text_live);
            mLiveBadge = (ImageView) rootView.findViewById(R.id.image_live);
            mDebugView = (FoxPlayerDebugView)rootView.findViewById(R.id.debug_view);

            mFilmStripLayout = (ViewGroup)rootView.findViewById(R.id.filmstrip_layout);
            filmStripThumbnailImage = (ImageView)rootView.findViewById(R.id.filmstrip_thumbnail);
            filmStripTimeTextView = (TextView)rootView.findViewById(R.id.filmstrip_time);
            filmStripTimeMultiplierTextView = (TextView)rootView.findViewById(R.id.filmstrip_ff_rw_multiplier);
            filmStripFastForwardImageView = (ImageView)rootView.findViewById(R.id.filmstrip_fast_forward);
            filmStripRewindImageView = (ImageView)rootView.findViewById(R.id.filmstrip_rewind);

            mPreviewPassView = (FoxPreviewPassView)rootView.findViewById(R.id.fox_preview_pass_overlay);
            titleView = (TextView) rootView.findViewById(R.id.txt_title);
            subtitleView = (TextView) rootView.findViewById(R.id.txt_subtitle);
            // The preview-pass overlay is reused here with its button hidden, so it only shows
            // information.
            if (mPreviewPassView != null) {
                Button previewPassView = mPreviewPassView.findViewById(R.id.preview_pass_button);
                if (previewPassView != null) {
                    previewPassView.setVisibility(View.GONE);
                }
            }

            // The bar stays enabled so it draws progress, but it is not focusable, so D-pad focus
            // does not land on it.
            mSeekBar.setEnabled(true);
            mSeekBar.setFocusable(false);

            // For live streams, a DVR stream shows the badge image and any other live stream shows
            // the text label; only one of the two is ever visible. Non-live media leaves both as
            // inflated.
            if (streamMedia != null && streamMedia.getMediaType() == StreamMedia.MediaType.Live) {
                boolean isLiveDvr = StreamMediaUtils.isLiveDvr(streamMedia);
                if (isLiveDvr) {
                    mLiveLabelImageView.setVisibility(View.GONE);
                    mLiveBadge.setVisibility(View.VISIBLE);
                } else {
                    mLiveLabelImageView.setVisibility(View.VISIBLE);
                    mLiveBadge.setVisibility(View.GONE);
                }

                // The logo is only requested when a URL exists; otherwise the logo view keeps its
                // layout visibility.
                if (streamMedia.getNetworkLogoImageUrl() != null) {
                    setNetworkLogoImage(context, streamMedia.getNetworkLogoImageUrl());
                }
            }

            mPrimaryControlsDock = (ViewGroup) rootView.findViewById(R.id.primary_controls_dock);
            mThumbsBar = (ThumbsBar) rootView.findViewById(R.id.thumbs_row);
        }

        public void showControls(boolean show) {
            mTransportControls.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        /**
         * Crossfades by animating alpha only, so the film strip and the titles stay laid out and
         * keep their space while hidden.
         */
        public void showFilmStrip(boolean show) {
            if(show){
                titleView.animate().alpha(0);
                subtitleView.animate().alpha(0);
                mFilmStripLayout.animate().alpha(1);
            } else{
                mFilmStripLayout.animate().alpha(0);
                titleView.animate().alpha(1);
                subtitleView.animate().alpha(1);
            }
        }

        @Override
        public void setFilmStripThumbnail(Bitmap filmStripThumbnailBitmap){
            if (filmStripThumbnailImage != null) {
                filmStripThumbnailImage.setImageBitmap(filmStripThumbnailBitmap);
            }
        }

        /**
         * Makes the two direction icons exclusive; the null check covers only the fast-forward
         * view, so both icons are expected to be present together.
         */
        public void setFastForwardInFilmstrip() {
            // show fast forward
            if (filmStripFastForwardImageView != null) {
                filmStripFastForwardImageView.setVisibility(View.VISIBLE);
                filmStripRewindImageView.setVisibility(View.INVISIBLE);
            }
        }

        public void setRewindInFilmstrip() {
            // show rewind
            if (filmStripRewindImageView != null) {
                filmStripRewindImageView.setVisibility(View.VISIBLE);
                filmStripFastForwardImageView.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Builds the speed label by prefixing the multiplier, for example 4 becomes "x4".
         */
        public void setFFRWMultiplerTextView(int multiplier) {
            String multiplierText = "x" + multiplier;
            if (filmStripTimeMultiplierTextView != null) {
                filmStripTimeMultiplierTextView.setText(multiplierText);
            }
        }

        @Override
        public void showFilmStripImageView(boolean show){
            if (filmStripThumbnailImage == null) {
                return;
            }

            filmStripThumbnailImage.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        /**
         * Negative times are ignored and the label keeps its last text; a fresh builder and
         * Formatter are made on each call before ExoPlayer's time helper formats the value.
         */
        @Override
        public void setFilmStripTime(long filmStripTimeMs) {
            if (filmStripTimeTextView != null && filmStripTimeMs >= 0) {
                StringBuilder mTimeString = new StringBuilder();
                Formatter mTimeFormatter = new Formatter(mTimeString, Locale.getDefault());
                filmStripTimeTextView.setText(Util.getStringForTime(mTimeString, mTimeFormatter, filmStripTimeMs));
            }
        }

        @Override
        public ViewGroup getFilmStripLayout() {
            return mFilmStripLayout;
        }

        /**
         * A null time array is a no-op, which leaves any markers already on the seek bar in place.
         */
        @Override
        public void setAdMarkers(long[] adGroupTimesMs, boolean[] adGroupPlayed) {
            if (adGroupTimesMs == null) {
                return;
            }
            setAdMarkersOnSeekBar(adGroupTimesMs, adGroupPlayed);
        }

        /**
         * Passes the full array length as the ad-group count, so the played-flags array must be at
         * least that long.
         */
        public void setAdMarkersOnSeekBar(long[] adGroupTimesMs, boolean[] adGroupPlayed) {
            if (adGroupTimesMs != null && mSeekBar != null) {
                mSeekBar.setAdGroupTimesMs(adGroupTimesMs, adGroupPlayed, adGroupTimesMs.length);
            }
        }

        /**
         * A null subtitle is ignored and does not hide an earlier one; setSelected(true) lets a
         * marquee-style text view scroll long text.
         */
        @Override
        public void setSubTitle(String subTitle) {
            if(subTitle != null){
                subtitleView.setText(subTitle);
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setSelected(true);
            }
        }

        @Override
        public void setTitle(String title) {
            if(titleView != null) {
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
                titleView.setSelected(true);
            }
        }

        /**
         * The caption and shutter callbacks of the interface have empty bodies here, so calls to
         * them have no visible effect in this row.
         */
        @Override
        public void setClosedCaptioning(Context context, boolean checked) { }

        @Override
        public void fadeInShutterImage(long shutterFadeTimeMs) {

        }

        @Override
        public void fadeOutShutterImage(long shutterFadeTimeMs) {

        }

        @Override
        public void showShutterImage(boolean show) {

        }

        @Override
        public void setShutterImage(Context context, String shutterImageUrl) {

        }

        @Override
        public void setShowClosedCaptioningButton(boolean showClosedCaptioningButton) { }

        @Override
        public void addClosedCaptioningClickedListener(FoxPlayerBaseViewUI.OnClosedCaptioningClickedListener onClosedCaptioningClickedListener) { }

        @Override
        public void removeClosedCaptioningClickedListener(FoxPlayerBaseViewUI.OnClosedCaptioningClickedListener onClosedCaptioningClickedListener) { }

        public ImageView getNetworkLogoImage() {
            return mNetworkLogo;
        }
        /**
         * Swaps the badge drawable between its disabled and active images; it does nothing when
         * the layout has no badge view.
         */
        public void dimLiveBadge(boolean dim) {
            if(mLiveBadge != null) {
                if (dim) {
                    mLiveBadge.setImageResource(R.drawable.player_live_disabled);
                } else if (!dim){
                    mLiveBadge.setImageResource(R.drawable.player_live_on);
                }
            }
        }

        /**
         * Returns the presenter for the primary or the secondary actions of the bound row.
         */
        public Presenter getPresenter(boolean primary) {
            // Primary actions come from the row's primary actions adapter and secondary from its
            // secondary one; a null adapter yields a null presenter.
            ObjectAdapter adapter = primary ? ((PlaybackControlsRow) getRow()).getPrimaryActionsAdapter() : ((PlaybackControlsRow) getRow()).getSecondaryActionsAdapter();
            // A row without the requested adapter yields no presenter, and callers must handle
            // null.
            if (adapter == null) {
                return null;
            }
            PresenterSelector selector = adapter.getPresenterSelector();
            // A single-presenter selector returns the same presenter for any item, so no item is
            // needed to ask it.
            if (selector instanceof SinglePresenterSelector) {
                return selector.getPresenter(null);
            }
            // Otherwise the presenter is chosen for the first item, on the assumption that all
            // actions use it; an empty adapter asks the selector with a null item.
            Object firstItem = null;
            if (adapter.size() > 0) {
                firstItem = adapter.get(0);
            }
            selector = adapter.getPresenterSelector();
            if (selector == null) {
                throw new IllegalStateException("Presenter selector must not be null");
            }
            return selector.getPresenter(firstItem);
        }

        public FoxPreviewPassView getPreviewPassView() {
            return mPreviewPassView;
        }

        /**
         * Loads the image with Glide using full disk caching; the listener only logs, and
         * returning false from both callbacks lets Glide apply its own handling of the result to
         * the target view.
         */
        public void setImageViewFromUrl(Context context, String imageUrl, ImageView v) {
            if(imageUrl != null && v != null) {
                Glide.with(context).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
                        Log.w("FoxPlayerView", String.format("%s loading logo image failed to load", imageUrl));
                        Log.w("FoxPlayerView", "Glide Load failed", e);
                        if (e != null) {
                            e.logRootCauses("FoxPlayerView");
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                        Log.d("FoxPlayerView", String.format("%s logo image loaded successfully", imageUrl));
                        return false;
                    }
                }).into(v);
            }
        }

        /**
         * Makes the logo visible before the request starts, so the view is shown even while the
         * image is still loading or if the load fails.
         */
        public void setNetworkLogoImage(Context context, String networkLogoImageUri) {
            showNetworkLogo(true);
            setImageViewFromUrl(context, networkLogoImageUri, mNetworkLogo);
        }

        public void showNetworkLogo(boolean show) {
            if (mNetworkLogo != null) {
                mNetworkLogo.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public void setPlaybackSeekUiClient(PlaybackSeekUi.Client client) {
            mSeekClient = client;
        }

        @Override
        public FoxPlayerTimeBar getTimeBar() {
            return mSeekBar;
        }

        public void setUsePreviewPass(boolean show) {
            if (mPreviewPassView != null) {
                mPreviewPassView.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }

        /**
         * Updates the label only when the position differs from the last value recorded by
         * setCurrentPosition; the seek bar itself is not moved here.
         */
        public void setContentPosition(long position) {
            if (position != mCurrentTimeInMs) {
                mContentPosition = position;
                onSetCurrentPositionLabel(position);
            }
        }

        /**
         * The buffered position is both stored and drawn on the seek bar, with no ordering against
         * the current position.
         */
        @SuppressLint("RestrictedApi")
        public void setBufferedPosition(long bufferedPosition) {
            mSecondaryProgressInMs = bufferedPosition;
            mSeekBar.setBufferedPosition(bufferedPosition);
        }

        /**
         * Reports the focused control only while this row is selected; when no control has been
         * selected yet, the listener gets a null holder and null item together with the row.
         */
        public void dispatchItemSelection() {
            if (!isSelected()) {
                return;
            }
            if (mSelectedViewHolder == null) {
                if (getOnItemViewSelectedListener() != null) {
                    getOnItemViewSelectedListener().onItemSelected(null, null,
                            this, getRow());
                }
            } else {
                if (getOnItemViewSelectedListener() != null) {
                    getOnItemViewSelectedListener().onItemSelected(mSelectedViewHolder, mSelectedItem,
                            this, getRow());
                }
            }
        }

        /**
         * The position is always recorded, but the seek bar moves only for VOD and only while
         * mInSeek is false, so live playback keeps the bar set by setupLiveTimeBar.
         */
        @SuppressLint("RestrictedApi")
        public void setCurrentPosition(long currentTimeInMs) {
            if (currentTimeInMs != mCurrentTimeInMs) {
                mCurrentTimeInMs = currentTimeInMs;
            }

            if (!mInSeek && streamMedia != null && (streamMedia.getMediaType() == StreamMedia.MediaType.VideoOnDemand)) {
                mSeekBar.setPosition(currentTimeInMs);
            }
        }

        /**
         * Stores a changed duration and reapplies any stored VOD ad markers; a call with an
         * unchanged value does nothing.
         */
        public void setTotalTime(long totalTimeInMs) {

            if (mTotalTimeInMs != totalTimeInMs) {
                mTotalTimeInMs = totalTimeInMs;
                if (vodAdMarkers != null) {
                    setAdMarkers(vodAdMarkers, vodPlayedAdGroups);
                }
            }
        }

        /**
         * Called when current position in the time label needs to change. Default implementation
         * formats the position in milliseconds.
         */
        public void onSetCurrentPositionLabel(long currentTimeMs) {
            if(mCurrentTime != null) {
                formatTime(currentTimeMs, mTempBuilder);
                mCurrentTime.setText(mTempBuilder.toString());
            }
        }

        /**
         * Called when the total time in the time label needs to change. Default implementation
         * formats the total time in milliseconds.
         */
        public void onSetDurationLabel(long durationMs) {
            if(mTotalTime != null) {
                formatTime(durationMs, mTempBuilder);
                mTotalTime.setText(mTempBuilder.toString());
            }
        }

        /**
         * Sets only the bar's duration and leaves its position and labels unchanged.
         */
        public void setTimeBarDuration(long live_time_duration) {
            if(mSeekBar != null) {
                mSeekBar.setDuration(live_time_duration);
            }
        }

        /**
         * The start and now labels get clock times, and the bar spans from start to now with the
         * thumb at the end. For example, a start at 8:00 and now at 9:30 give 5,400,000 ms for
         * both duration and position, so the thumb sits at the live edge. Nothing changes if
         * either date is null.
         */
        public void setupLiveTimeBar(Date liveStartDate, Date now, boolean hasDVRWindow) {
            if(liveStartDate != null && now != null) {
                long durationMs = now.getTime() - liveStartDate.getTime();

                StringBuilder startTimeBuilder = new StringBuilder();
                StringBuilder endTimeBuilder = new StringBuilder();
                formatLiveTime(liveStartDate, startTimeBuilder);
                mCurrentTime.setText(startTimeBuilder.toString());

                formatLiveTime(now, endTimeBuilder);
                mTotalTime.setText(endTimeBuilder.toString());

                mSeekBar.setDuration(durationMs);
                mSeekBar.setPosition(durationMs);
            }
        }
    }

    /**
     * Links the control bar's bound data to the row's holder; the shared listeners cast their data
     * to this type, so any control bar bound here must get one with mRowViewHolder set.
     */
    public static class BoundData extends FoxPlaybackControlsPresenter.BoundData {
        ViewHolder mRowViewHolder;
    }

    public FoxPlaybackTransportRowPresenter(StreamMedia streamMedia, Context context) {
        this.streamMedia = streamMedia;
        this.context = context;

        // No header is shown, and the select effect is off, so the row is not dimmed when it loses
        // selection.
        setHeaderPresenter(null);
        setSelectEffectEnabled(false);

        mPlaybackControlsPresenter = new FoxControlBarPresenter(R.layout.fox_control_bar);
        mPlaybackControlsPresenter.setDefaultFocusToMiddle(true);
        mPrimaryControlsPresenter = new FoxControlBarPresenter(R.layout.fox_control_bar);
        mPrimaryControlsPresenter.setDefaultFocusToMiddle(true);

        // The selected item is stored and dispatched only when the control holder or item actually
        // changes, so repeated focus on the same control is not reported again to the row
        // listener. The action listener, though, is called on every selection, and only for Action
        // items.
        FoxControlBarPresenter.OnControlSelectedListener selectedListener =
            new FoxControlBarPresenter.OnControlSelectedListener() {
                @Override
                public void onControlSelected(Presenter.ViewHolder itemViewHolder, Object item,
                                              FoxControlBarPresenter.BoundData data) {
                    ViewHolder vh = ((BoundData)data).mRowViewHolder;
                    if (vh.mSelectedViewHolder != itemViewHolder
                            || vh.mSelectedItem != item) {
                        vh.mSelectedViewHolder = itemViewHolder;
                        vh.mSelectedItem = item;
                        vh.dispatchItemSelection();
                    }
                    if (mOnActionSelectedListener != null) {
                        if (item instanceof Action) {
                            mOnActionSelectedListener.onControlSelected(itemViewHolder, item, data);
                        }
                    }
                }
            };

        mPlaybackControlsPresenter.setOnControlSelectedListener(selectedListener);
        mPrimaryControlsPresenter.setOnControlSelectedListener(selectedListener);

        // Both control bars share a single click path through handleControlClicked.
        FoxControlBarPresenter.OnControlClickedListener clickedListener =
                (itemViewHolder, item, data) -> handleControlClicked(itemViewHolder, item, data);
        mPlaybackControlsPresenter.setOnControlClickedListener(clickedListener);
        mPrimaryControlsPresenter.setOnControlClickedListener(clickedListener);
    }

    /**
     * Must run after the ViewHolder constructor, because it uses the dock found there; the
     * control-bar view is created with the dock as its parent and then added to it.
     */
    private void initRow(ViewHolder vh) {
        vh.mPrimaryControlsVh = (FoxControlBarPresenter.ViewHolder)
                mPrimaryControlsPresenter.onCreateViewHolder(vh.mPrimaryControlsDock);
        vh.mSeekBar.setBufferedColor(getDefaultSecondaryProgressColor(vh.mPrimaryControlsDock.getContext()));
        vh.mPrimaryControlsDock.addView(vh.mPrimaryControlsVh.view);
    }

    /**
     * Uses the theme's secondary-progress color if the attribute resolves to a resource, and
     * otherwise falls back to Leanback's untheme color.
     */
    private static int getDefaultSecondaryProgressColor(Context context) {
        TypedValue outValue = new TypedValue();
        if (context.getTheme().resolveAttribute(R.attr.playbackProgressSecondaryColor, outValue, true)) {
            return context.getResources().getColor(outValue.resourceId);
        }
        return context.getResources().getColor(R.color.lb_playback_progress_secondary_color_no_theme);
    }

    /**
     * A click goes first to the row's item-click listener with the control holder and item, then,
     * for Action items only, to the action-clicked listener, if either is set.
     */
    private void handleControlClicked(Presenter.ViewHolder itemViewHolder,
                                      Object item, FoxControlBarPresenter.BoundData data) {
        ViewHolder vh = ((BoundData)data).mRowViewHolder;
        if (vh.getOnItemViewClickedListener() != null) {
            vh.getOnItemViewClickedListener().onItemClicked(itemViewHolder, item,
                    vh, vh.getRow());
        }
        if (mOnActionClickedListener != null) {
            if (item instanceof Action) {
                mOnActionClickedListener.onActionClicked((Action) item);
            }
        }
    }

    /**
     * Sets the description presenter.
     */
    public void setDescriptionPresenter(Presenter descriptionPresenter) {
        mDescriptionPresenter = descriptionPresenter;
    }

    /**
     * Sets the selected listener.
     */
    public void setOnActionSelectedListener(FoxControlBarPresenter.OnControlSelectedListener listener) {
        mOnActionSelectedListener = listener;
    }

    @Override
    public RowPresenter.ViewHolder createRowViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.fox_playback_transport_controls_row, parent, false);

        ViewGroup.LayoutParams transportRowLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.getHeight());
        view.setLayoutParams(transportRowLayoutParams);

        // listen for layout changes and force new layout params for view
        parent.addOnLayoutChangeListener((changedView, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // Compares the new height with the previous bounds; only height changes resize the
            // row, so a width-only change causes no extra layout pass.
            boolean heightChanged = changedView.getHeight() != (oldBottom - oldTop);

            if(heightChanged && (parent != null)){
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if (layoutParams != null) {
                    // Changes the existing params in place, and requestLayout is needed so the new
                    // height takes effect.
                    layoutParams.height = changedView.getHeight();
                    view.requestLayout();
                }
            }
        });

        ViewHolder vh = new ViewHolder(view);
        initRow(vh);
        return vh;
    }

    @Override
    public void onBindRowViewHolder(RowPresenter.ViewHolder holder, Object item) {
        // super must run first so getRow() returns the row being bound.
        super.onBindRowViewHolder(holder, item);
        ViewHolder vh = (ViewHolder) holder;
        PlaybackControlsRow row = (PlaybackControlsRow) vh.getRow();

        if (streamMedia != null) {
            vh.setShutterImage(context, streamMedia.getKeyArtImageUrl());
        }

        // The bound data is filled before the control bar is bound, because the shared listeners
        // read mRowViewHolder from it.
        vh.mPrimaryControlsBoundData.adapter = row.getPrimaryActionsAdapter();
        vh.mPrimaryControlsBoundData.presenter = vh.getPresenter(true);
        vh.mPrimaryControlsBoundData.mRowViewHolder = vh;
        mPlaybackControlsPresenter.onBindViewHolder(vh.mPrimaryControlsVh, vh.mPrimaryControlsBoundData);
        // The labels and bar are seeded from the row's current values before the callback is
        // registered, so later changes arrive as deltas through mListener.
        vh.setTotalTime(row.getDuration());
        vh.setCurrentPosition(row.getCurrentPosition());
        vh.setBufferedPosition(row.getBufferedPosition());
        row.setOnPlaybackProgressChangedListener(vh.mListener);
    }

    @Override
    public void onUnbindRowViewHolder(RowPresenter.ViewHolder holder) {
        ViewHolder vh = (ViewHolder) holder;
        PlaybackControlsRow row = (PlaybackControlsRow) vh.getRow();
        // The control bar is unbound and the progress callback cleared before super, so the row no
        // longer calls into a holder that may be recycled.
        mPrimaryControlsPresenter.onUnbindViewHolder(vh.mPrimaryControlsVh);
        row.setOnPlaybackProgressChangedListener(null);
        super.onUnbindRowViewHolder(holder);
    }

    /**
     * When the row comes back while holding focus, focus moves into the control dock so a control
     * is focused.
     */
    @Override
    public void onReappear(RowPresenter.ViewHolder holder) {
        ViewHolder vh = (ViewHolder) holder;
        if (vh.view.hasFocus()) {
            vh.mPrimaryControlsDock.requestFocus();
        }
    }

    @Override
    public void onRowViewSelected(RowPresenter.ViewHolder holder, boolean selected) {
        super.onRowViewSelected(holder, selected);
        // Re-dispatching on selection tells the listener which control was last selected when the
        // row regains selection.
        if (selected) {
            ((ViewHolder) holder).dispatchItemSelection();
        }
    }

    /**
     * Formats the time of day of a date to a string <code>h:mm AM</code> or <code>h:mm PM</code>
     */
    public static void formatLiveTime(Date date, StringBuilder builder) {
        Calendar c_seconds = Calendar.getInstance();
        c_seconds.setTime(date);
        int hour = c_seconds.get(Calendar.HOUR);
        int min = c_seconds.get(Calendar.MINUTE);
        int amPM = c_seconds.get(Calendar.AM_PM);

        if(hour == 0){
            builder.append(12);
            builder.append(":");
        }else{
            builder.append(hour);
            builder.append(":");
        }

        if(min == 0){
            builder.append("00");
        }else if(min > 9){
            builder.append(min);
        }else{
            builder.append("0"); builder.append(min);
        }

        if(amPM == 0){
            builder.append(" AM");
        }else {
            builder.append(" PM");
        }
    }

    /**
     * Clears the builder first, and a negative time gives "--". The hours field appears only when
     * it is nonzero, and then minutes are padded to two digits. For example, 3,725,000 ms gives
     * 3725 seconds, which is 1 h 2 min 5 s, so "1:02:05"; 65,000 ms gives "1:05". Leftover
     * milliseconds are dropped.
     */
    public static void formatTime(long timeMs, StringBuilder builder) {
        builder.setLength(0);
        if (timeMs < 0) {
            builder.append("--");
            return;
        }

        long totalSeconds = timeMs / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;

        if (hours > 0) {
            builder.append(hours).append(':');
            if (minutes < 10) {
                builder.append('0');
            }
        }
        builder.append(minutes).append(':');
        if (seconds < 10) {
            builder.append('0');
        }
        builder.append(seconds);
    }
}
