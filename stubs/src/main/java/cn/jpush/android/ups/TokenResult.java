// Stand-in for JPush's cn.jpush.android.ups.TokenResult (not served by Maven): the outcome of
// JPushUPSManager.turnOnPush; return code 0 means success.
package cn.jpush.android.ups;

public class TokenResult {
    private final String token;
    private final int returnCode;

    TokenResult(String token, int returnCode) {
        this.token = token;
        this.returnCode = returnCode;
    }

    public String getToken() {
        return token;
    }

    public int getReturnCode() {
        return returnCode;
    }

    @Override
    public String toString() {
        return "TokenResult{token='" + token + "', returnCode=" + returnCode + "}";
    }
}
