package com.lordavia.commonapi.entiy;

import java.io.Serializable;

/**
 * 历史工单 (GET repairs): one ticket in the list. Serializable, because the detail screen gets it
 * in its Intent. status 0 waiting, 1 answered, 2 finished; issue_type indexes the feedback type
 * array.
 */
public class RepairHistoryBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private int status;
    private int issue_type;
    private String issue_content;
    private RepairDetail.Record last_record;

    public String getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public int getIssue_type() {
        return issue_type;
    }

    public String getIssue_content() {
        return issue_content;
    }

    /**
     * The latest message on the ticket; null when there is none yet.
     */
    public RepairDetail.Record getLast_record() {
        return last_record;
    }
}
