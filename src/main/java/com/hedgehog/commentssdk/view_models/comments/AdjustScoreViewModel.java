package com.hedgehog.commentssdk.view_models.comments;

import androidx.lifecycle.ViewModel;

import com.hedgehog.commentssdk.data.repository.TopicRepository;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlowImpl;

public final class AdjustScoreViewModel extends ViewModel {
    public final TopicRepository repository;
    public final StateFlowImpl _isAdjusting;
    public final StateFlowImpl _adjusted;

    public AdjustScoreViewModel() {
        this.repository = TopicRepository.INSTANCE;
        // Both flags start false and are tracked separately, so in-progress and finished states
        // can differ.
        Boolean initialValue = Boolean.FALSE;
        StateFlowImpl isAdjusting = FlowKt.MutableStateFlow(initialValue);
        this._isAdjusting = isAdjusting;
        StateFlowImpl adjusted = FlowKt.MutableStateFlow(initialValue);
        this._adjusted = adjusted;
    }
}
