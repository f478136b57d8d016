/*
 * Mutable holder for one ad provider's id, display name, policy URL and link URL; the consent
 * dialog's provider stage turns each provider into a link to its link URL, labelled with its name.
 */
package com.lordavia.userdatacollection.core.consent;

public class AdProvider {
    private String id;
    private String linkUrl;
    private String name;
    private String policyUrl;

    /**
     * Arguments run id, name, policyUrl, linkUrl, so policyUrl comes before linkUrl here.
     */
    public AdProvider(String id, String name, String policyUrl, String linkUrl) {
        this.id = id;
        this.name = name;
        this.policyUrl = policyUrl;
        this.linkUrl = linkUrl;
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getLinkUrl() {
        return this.linkUrl;
    }

    public String getPolicyUrl() {
        return this.policyUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setPolicyUrl(String policyUrl) {
        this.policyUrl = policyUrl;
    }
}
