package com.lordavia.commonapi.entiy;

/**
 * 常见问题 (questions): a title and the page that answers it.
 */
public class QuestionBean {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
