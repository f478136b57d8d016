/*
 * Lifecycle contract for one ad view: containers attach and detach it, and the host pauses,
 * resumes and destroys it.
 */
package com.lordavia.ad.base;

import android.view.ViewGroup;

public interface AdViewController {

    // 销毁
    void destroy();

    // 当一个容器接纳这个组件
    void attachContainer(ViewGroup adContainer);

    // 当一个容器不再使用这个组件,会把这个组件移除
    void detachContainer(ViewGroup adContainer);

    // 暂停这次广告
    void pause();

    // 恢复这次广告
    void resume();
}
