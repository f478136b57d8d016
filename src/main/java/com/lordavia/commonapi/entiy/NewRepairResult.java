package com.lordavia.commonapi.entiy;

/**
 * 新建工单结果 (POST repairs): the id of the new repair ticket.
 */
public class NewRepairResult {
    private String id;

    public String getId() {
        return id;
    }
}
