package adtracking;

/**
 * 广告事件上报
 */
public interface EventReporter {
    /**
     * @param action event name, such as adShow or adClick
     * @param params key-value pairs: index 0 is the key, index 1 the value
     */
    void report(String action, String[]... params);
}
