/*
 * Plain holder of three strings, content, keyStr and status; each is null until set and is
 * returned by its getter exactly as stored, with no checks.
 */
package com.evsazo.bcfa.bean.search;

public class SearchAssociateBean {

    private String content;
    private String keyStr;
    private String status;

    public String getContent() {
        return content;
    }

    public String getKeyStr() {
        return keyStr;
    }

    public String getStatus() {
        return status;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setKeyStr(String keyStr) {
        this.keyStr = keyStr;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
