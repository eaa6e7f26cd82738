/*
 * Carries a download failure as an optional causing Throwable and a message.
 */
package app.device.info;

/**
 * 错误封装
 */
public class ResultError {
    public Throwable cause;//异常链

    public String message;

    public ResultError() {
    }
}
