/*
 * Callback contract in which one method receives a non-null list of loaded topics and the other
 * signals finish without data.
 */
package qmyx.topiccallback;

import com.evsazo.bcfa.bean.topic.TopicBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 话题回调
 */
public interface TopicCallback {

    /**
     * 话题数据返回
     */
    void onTopicsLoaded(@NotNull List<TopicBean> bean);

    void finish();
}
