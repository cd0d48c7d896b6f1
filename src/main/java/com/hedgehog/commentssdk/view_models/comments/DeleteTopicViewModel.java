package com.hedgehog.commentssdk.view_models.comments;

import androidx.lifecycle.ViewModel;

import com.hedgehog.commentssdk.data.object_manager.ObjectManager;
import com.hedgehog.commentssdk.data.repository.LivechatRepository;
import com.hedgehog.commentssdk.data.repository.TopicRepository;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlowImpl;

public final class DeleteTopicViewModel extends ViewModel {
    public final TopicRepository repository;
    public final LivechatRepository livechatRepository;
    public final ObjectManager objectManager;
    public final StateFlowImpl _isDeleting;
    public final StateFlowImpl _deleted;

    /**
     * Repositories and object manager are shared singleton instances, not owned or cleared by this
     * view model.
     */
    public DeleteTopicViewModel() {
        this.repository = TopicRepository.INSTANCE;
        this.livechatRepository = LivechatRepository.INSTANCE;
        this.objectManager = ObjectManager.INSTANCE;
        // Deleting and deleted both start false until a delete runs.
        Boolean initialValue = Boolean.FALSE;
        StateFlowImpl isDeleting = FlowKt.MutableStateFlow(initialValue);
        this._isDeleting = isDeleting;
        StateFlowImpl deleted = FlowKt.MutableStateFlow(initialValue);
        this._deleted = deleted;
    }
}
