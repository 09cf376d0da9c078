package app.task;

/**
 * 进度监听类
 */
public interface ProgressListener {

    /**
     * 更新进度时调用
     */
    void onProgress(int pos, double current);

    /**
     * 更新结束时调用
     */
    void onFinish();
}
