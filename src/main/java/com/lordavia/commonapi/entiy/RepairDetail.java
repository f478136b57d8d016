package com.lordavia.commonapi.entiy;

import java.io.Serializable;
import java.util.List;

/**
 * 工单详情 (GET repairs/{id}, reply): the ticket's type and creation time, and its messages.
 */
public class RepairDetail {
    private int issue_type;
    private String created_at;
    private List<Record> records;

    public int getIssue_type() {
        return issue_type;
    }

    public String getCreated_at() {
        return created_at;
    }

    public List<Record> getRecords() {
        return records;
    }

    /**
     * One message: its text, time, author and images (image_type names the storage, e.g.
     * "huawei"). Serializable, as RepairHistoryBean holds one.
     */
    public static class Record implements Serializable {
        private static final long serialVersionUID = 1L;
        private String issue_content;
        private String created_at;
        private User2 user;
        private List<String> issue_images;
        private String image_type;

        public String getIssue_content() {
            return issue_content;
        }

        public String getCreated_at() {
            return created_at;
        }

        public User2 getUser() {
            return user;
        }

        public List<String> getIssue_images() {
            return issue_images;
        }

        public String getImage_type() {
            return image_type;
        }
    }
}
