// Stand-in for the PayU India SDK result holder: a code (0 = no error), a status and the result text.
package com.payu.india.Model;

public class PostData {

    private int code;
    private String status;
    private String result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
