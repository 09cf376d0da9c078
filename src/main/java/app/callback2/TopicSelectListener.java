/*
 * Callback that receives the selected topic, declared non-null.
 */
package app.callback2;

import com.evsazo.bcfa.bean.topic.TopicBean;

import org.jetbrains.annotations.NotNull;

public interface TopicSelectListener {
    void onTopicSelected(@NotNull TopicBean data);
}
