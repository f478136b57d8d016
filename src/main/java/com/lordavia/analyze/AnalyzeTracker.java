package com.lordavia.analyze;

/**
 * 定义所有的算平台需要实现的功能接口，方便上层调用
 */
public interface AnalyzeTracker {
    /**
     * 上传方法内映射的事件
     *
     * @param eventId 事件ID
     * @param arg     参数1，参数2...
     */
    void trackEventMap(String eventId, String[]... arg);

    /**
     * 自定义异常日志。开发者可以通过SDK提供的函数，上报自定义异常信息。
     *
     * @param error  Throwable 异常
     * @param detail 自定义详细描述
     */
    void logException(Throwable error, String detail);

    /**
     * 注销用户 ID
     *
     * @param t 注销用户 ID 类型
     */
    void signOff(UserIdType t);

    /**
     * 上传有数值的事件
     *
     * @param eventId    事件ID
     * @param eventProp  事件属性
     * @param eventValue 事件属性值
     */
    void trackFloatEvent(String eventId, String eventProp, float eventValue);

    /**
     * 注册用户 ID
     *
     * @param t  注册用户 ID 类型
     * @param id 用户 ID
     */
    void signIn(UserIdType t, String id);

    /**
     * 上传带字符串的事件
     *
     * @param eventId    事件ID
     * @param eventProp  事件属性
     * @param eventValue 事件属性值
     */
    void trackStringEvent(String eventId, String eventProp, String eventValue);
}
